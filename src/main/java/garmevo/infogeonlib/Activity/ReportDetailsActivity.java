/*
 * Shows the stored details of one submitted form session, read from LocalDatabase using the "sid",
 * "nid" and "name" extras of the launching Intent. onCreate loads the report settings and code
 * rows and calls loadDetailRows to build detailRows. When enabled it calls addTotals, which adds
 * one block per code row through addReportRow and then a totals line. showDetailList then appends
 * one view per field row from DetailAdapter. A voice field opens a dialog whose MediaPlayer,
 * SeekBar, play button and status text are fields shared by playAudio, resetPlayer and
 * updateProgress; a photo opens an image dialog and a video opens VideoPlayerActivity.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import app.res.R;
import utils.AppUtils;
import base.BaseActivity;
import app.database.LocalDatabase;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.PeriodicDoneReportDetailsBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformReportCodeBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * All rows are built once in onCreate and added directly to the container layout, so no list view
 * recycles them.
 */
public class ReportDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    LinearLayout container;
    List<WebformReportDataBean> reportData;
    List<PeriodicDoneReportDetailsBean> detailRows;
    LocalDatabase dbHelper;
    /**
     * Static, so the value is shared by every instance of this activity and overwritten by each
     * onCreate; the voice click handler reads formId when it is clicked, not when the row is
     * built.
     */
    private static String sessionId;
    private static String formId;
    SeekBar seekBar;
    ImageView playButton;
    TextView statusText;
    /**
     * True once playAudio has loaded and started the current file; the play button uses it to
     * choose between resuming with start() and loading the file again, and resetPlayer clears it.
     */
    boolean playerPrepared;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so only drags by the user
     * seek the player, while the setProgress calls made by updateProgress do not.
     */
    boolean userSeeking;
    /**
     * A new player is created for each audio dialog in showAudioPlayer; the dialog's stop button
     * releases it and sets this field to null.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Created while the activity is constructed, so progressUpdater runs on the thread that built
     * the activity and may touch its views.
     */
    private final Handler handler = new Handler();
    CustomFontTextView titleText;
    ErrorReporter errorReporter;
    List<WebformReportCodeBean> reportCodes;
    List<ReportListBean> reportList;
    TableRow.LayoutParams fullParams, cellParams;
    Typeface typeface;
    /**
     * Each run calls updateProgress, which posts this runnable again after 500 ms; the loop ends
     * only when removeCallbacks is called, on pause or in resetPlayer.
     */
    private final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            updateProgress();
        }
    };
    /**
     * Track length in milliseconds, set by playAudio; updateProgress subtracts the current
     * position from it to show the time remaining.
     */
    double duration=0;
    /**
     * These flags come from the first report-list entry in onCreate, and any non-zero value turns
     * the matching column or total on. If one parse fails, the flags parsed before it keep their
     * values and the later ones stay 0.
     */
    private int code=0;
    private int revenueEnabled=0;
    private int commentEnabled=0;
    private int barcodeEnabled=0;
    private float discountEnabled=0;
    private float volumeEnabled=0;
    String fontName="";

    /**
     * Builds one vertical block for a code row. With barcode enabled, the code and barcode cells
     * stack above the table row; otherwise the code is the row's first cell. The row holds the
     * volume and revenue cells when they are enabled. Discount, comment and the after-discount
     * line go below it. A failure is reported as non-fatal, and the block is not added to the
     * container.
     */
    private void addReportRow(String code, String volume, String revenue, String comment, String discount, String final_revenue,String barcode) {
        try {

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(fullParams);
            TableRow row = new TableRow(this);
            row.setLayoutParams(fullParams);
            TextView codeText = new TextView(this);
            codeText.setGravity(Gravity.CENTER);
            codeText.setText(code);
            codeText.setBackgroundColor(Color.WHITE);
            codeText.setLayoutParams(cellParams);
            codeText.setTextSize(15);
            codeText.setTypeface(typeface);
            codeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            codeText.setBackgroundResource(R.drawable.rectangle_lines);
            if (barcodeEnabled != 0) {
                layout.addView(codeText);
                TextView barcodeText = new TextView(this);
                barcodeText.setGravity(Gravity.CENTER);
                barcodeText.setText(barcode);
                barcodeText.setBackgroundColor(Color.WHITE);
                barcodeText.setLayoutParams(cellParams);
                barcodeText.setTextSize(15);
                barcodeText.setTypeface(typeface);
                barcodeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                barcodeText.setBackgroundResource(R.drawable.rectangle_lines);
                layout.addView(barcodeText);
            } else
                row.addView(codeText);
            // The view is always created but is added to the row only when the volume flag is set.
            TextView volumeText = new TextView(this);
            if (volumeEnabled != 0) {
                volumeText.setGravity(Gravity.CENTER);
                volumeText.setText(volume);
                volumeText.setLayoutParams(cellParams);
                volumeText.setBackgroundResource(R.drawable.rectangle_lines);
                volumeText.setInputType(InputType.TYPE_CLASS_NUMBER);
                volumeText.setTextSize(15);
                volumeText.setTypeface(typeface);
                row.addView(volumeText);
            }
            TextView revenueText = new TextView(this);
            if (revenueEnabled != 0) {
                revenueText.setGravity(Gravity.CENTER);
                revenueText.setText(revenue);
                revenueText.setLayoutParams(cellParams);
                revenueText.setTextSize(15);
                revenueText.setTypeface(typeface);
                revenueText.setBackgroundResource(R.drawable.rectangle_lines);
                row.addView(revenueText);
            }
            layout.addView(row);
            // Both the discount cell above the comment and the after-discount line below it depend
            // on the same discount flag.
            if (discountEnabled != 0) {
                TextView discountText = new TextView(this);
                discountText.setGravity(Gravity.LEFT);
                discountText.setText(discount);
                discountText.setBackgroundColor(Color.WHITE);
                discountText.setBackgroundResource(R.drawable.rectangle_lines);
                discountText.setLayoutParams(cellParams);
                discountText.setTextSize(15);
                discountText.setTypeface(typeface);
                layout.addView(discountText);
                System.out.println("ahsbahb");
            }
            if (commentEnabled != 0) {
                TextView commentText = new TextView(this);
                commentText.setGravity(Gravity.LEFT);
                commentText.setText(comment);
                commentText.setBackgroundColor(Color.WHITE);
                commentText.setBackgroundResource(R.drawable.rectangle_lines);
                commentText.setLayoutParams(cellParams);
                commentText.setTextSize(15);
                commentText.setTypeface(typeface);
                commentText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                commentText.setMinLines(3);
                layout.addView(commentText);
            }
            if (discountEnabled != 0) {
                TextView after_discount = new TextView(this);
                after_discount.setGravity(Gravity.RIGHT);
                // The final revenue is shown exactly as stored in the bean; it is not recalculated
                // from revenue and discount here.
                after_discount.setText("Revenue After Discount:" + final_revenue);
                after_discount.setBackgroundColor(Color.WHITE);
                after_discount.setTextColor(Color.parseColor("#33B5E5"));
                after_discount.setLayoutParams(cellParams);
                after_discount.setTextSize(15);
                after_discount.setTypeface(typeface);
                layout.addView(after_discount);
            }
            container.addView(layout);
        } catch (Exception ex) {
            ex.printStackTrace();
            errorReporter.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false)
                    .build());
        }

    }

    /**
     * Reads every stored value for the session and turns it into detailRows. Each value's label is
     * the trimmed name of the first form field matching its field id. If that lookup returns an
     * empty list, get(0) throws and the loop stops. Rows gathered so far are kept, and the error
     * is reported.
     */
    private void loadDetailRows() {
        String pre_id = "";
        try {
            reportData = dbHelper.getWebformReportData(sessionId, "");
            detailRows = new ArrayList<PeriodicDoneReportDetailsBean>();
            for (WebformReportDataBean bean : reportData) {
                List<WebformBean> fieldName = dbHelper.getFormFields(formId, String.valueOf(bean.getFieldId()));
                PeriodicDoneReportDetailsBean detailBean = new PeriodicDoneReportDetailsBean();
                detailBean.setFieldName(fieldName.get(0).getFieldName().trim());
                detailBean.setFieldValue(bean.getFieldValue());
                detailBean.setFieldType(bean.getFieldType());
                String id = String.valueOf(bean.getFieldId());
                // Only the previous bean's id is compared, so only runs of the same field merge;
                // the merged row keeps the type of its first value. Example: field 7 with "a",
                // field 7 with "b", then field 9 with "c" gives two rows, 7 = "a,b" and 9 = "c".
                // The sequence 7, 9, 7 gives three rows.
                if (!id.equals(pre_id)) {
                    detailRows.add(detailBean);
                    pre_id = id;
                } else {
                    // consecutive values of the same field are joined into one row
                    String value = detailRows.get(detailRows.size() - 1).getFieldValue();
                    detailRows.get(detailRows.size() - 1).setFieldValue(value + "," + bean.getFieldValue());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            errorReporter.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false)
                    .build());
        }
    }

    /**
     * Adds each code row's block, then sums its revenue and final revenue with Double.parseDouble.
     * A non-numeric value throws after that row's block was added, so later rows and the totals
     * line are skipped and the exception is only printed.
     */
    private void addTotals() {
        try {
            // US symbols make the formatter write '.' as the decimal separator, so its output can
            // be parsed back with Double.parseDouble whatever the device locale is.
            DecimalFormat decim = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            double total_revenue = 0.0;
            double final_total_revenue = 0.0;
            double diff = 0.0;
            for (int i = 0; i < reportCodes.size(); i++) {
                addReportRow(reportCodes.get(i).getCode(), reportCodes.get(i).getVolume(), reportCodes.get(i).getRevenue(), reportCodes.get(i).getComment(), reportCodes.get(i).getDiscount(), reportCodes.get(i).getFinal_revenue(),reportCodes.get(i).getBarcode());
                total_revenue += Double.parseDouble(reportCodes.get(i).getRevenue());
                final_total_revenue += Double.parseDouble(reportCodes.get(i).getFinal_revenue());
            }
            // The discount is taken from the unrounded sums, and then each sum is rounded to at
            // most two decimals. Example: revenues 100 and 50.5 with finals 90 and 45.45 give
            // total 150.5, net 135.45 and discount 15.05. String.valueOf prints a whole total as,
            // for example, "100.0".
            diff = Double.parseDouble(decim.format(total_revenue - final_total_revenue));
            total_revenue = Double.parseDouble(decim.format(total_revenue));
            final_total_revenue = Double.parseDouble(decim.format(final_total_revenue));
            // With discount enabled, three lines are shown: total, discount and net. Otherwise
            // only the total is shown, and only when revenue is enabled. With neither, the code
            // blocks appear without a totals line.
            if (discountEnabled != 0) {
                TextView total_revenue_text = new TextView(this);
                total_revenue_text.setGravity(Gravity.RIGHT);
                total_revenue_text.setText("Total Revenue:" + String.valueOf(total_revenue) + "\n Total Discount:" + String.valueOf(diff) + "\n Net Revenue After Discount:" + String.valueOf(final_total_revenue));
                total_revenue_text.setBackgroundColor(Color.WHITE);
                total_revenue_text.setTextColor(Color.parseColor("#33B5E5"));
                total_revenue_text.setLayoutParams(cellParams);
                total_revenue_text.setTextSize(15);
                total_revenue_text.setTypeface(typeface);
                container.addView(total_revenue_text);
            } else {
                if (revenueEnabled != 0) {
                    TextView total_revenue_text = new TextView(this);
                    total_revenue_text.setGravity(Gravity.RIGHT);
                    total_revenue_text.setText("Total Revenue:" + String.valueOf(total_revenue));
                    total_revenue_text.setBackgroundColor(Color.WHITE);
                    total_revenue_text.setTextColor(Color.parseColor("#33B5E5"));
                    total_revenue_text.setLayoutParams(cellParams);
                    total_revenue_text.setTextSize(15);
                    total_revenue_text.setTypeface(typeface);
                    container.addView(total_revenue_text);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Uses the adapter only as a view factory: each getView call with a null convertView inflates
     * a fresh view, and the views are appended to the container in row order. Any exception stops
     * the loop silently, and views already added stay.
     */
    private void showDetailList() {
        try {
            DetailAdapter mainadapter = new DetailAdapter(ReportDetailsActivity.this, R.layout.fieldsui_contact_horizontal, detailRows);
            for (int i = 0; i < mainadapter.getCount(); i++) {
                View listItem = mainadapter.getView(i, null, null);
                container.addView(listItem);
            }
        } catch (Exception e) {
        }

    }


    /**
     * getView reads the activity's detailRows directly; showDetailList passes that same list as
     * the adapter's items.
     */
    class DetailAdapter extends ArrayAdapter<PeriodicDoneReportDetailsBean> {
        private List<PeriodicDoneReportDetailsBean> items;
        int resourceId;
        Context context;

        public DetailAdapter(Context context, int resourceId, List<PeriodicDoneReportDetailsBean> itemsource) {
            super(context, resourceId, itemsource);
            items = itemsource;
            this.context = context;
            this.resourceId = resourceId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The tag branch reuses a holder stored on a recycled view; this activity always
            // passes null, so every call inflates a new view and holder.
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.fields_display_horizontal_ui, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The VideoView is looked up outside the holder and is made visible only for video
            // rows.
            final VideoView videoview = (VideoView) convertView.findViewById(R.id.gvideo_view);
            try {
                holder.titleView.setTypeface(typeface);
                holder.titleView.setText(detailRows.get(position).getFieldName());
                // The field type is matched case-insensitively: voice, video and photo get media
                // handling, and every other type is shown as text.
                if (detailRows.get(position).getFieldType().equalsIgnoreCase("voice")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.drawable.voice_icon);
                    final String fieldValue = detailRows.get(position).getFieldValue();
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The stored value is a file name without extension; the path is built
                            // at click time from the app's external media folder, the static
                            // formId and the value plus ".mp3".
                            String path = new File(getExternalFilesDir(AppUtils.MEDIA_FOLDER) + File.separator + formId + File.separator + File.separator + fieldValue + ".mp3").getPath();
                            showAudioPlayer(path);
                        }
                    });
                } else if (detailRows.get(position).getFieldType().equalsIgnoreCase("video")) {
                    videoview.setVisibility(View.VISIBLE);
                    // A video value is a full file path; if the file is missing, the VideoView is
                    // shown with no source and no listeners.
                    final File file = new File(detailRows.get(position).getFieldValue());
                    if (file.exists()) {
                        videoview.setVideoPath(detailRows.get(position).getFieldValue());
                        // VideoView.seekTo takes milliseconds while getFrameAtTime takes
                        // microseconds; both pick a frame near the start as a preview. Once
                        // prepared, that frame becomes the view's background, and seeking is the
                        // fallback when decoding runs out of memory.
                        videoview.seekTo(3);
                        videoview.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                // Returning false leaves the touch to the VideoView's own
                                // handling.
                                playVideo(detailRows.get(position).getFieldValue());
                                return false;
                            }
                        });

                        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(file.getPath());
                                try {
                                    Bitmap bmp = mediaMetadataRetriever.getFrameAtTime(3);
                                    videoview.setBackground(new BitmapDrawable(bmp));
                                } catch (OutOfMemoryError e) {
                                    videoview.seekTo(3);

                                } finally {
                                    try {
                                        mediaMetadataRetriever.release();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                } else if (detailRows.get(position).getFieldType().equalsIgnoreCase("photo")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // The thumbnail is decoded within 50 by 50 bounds; a null bitmap leaves the
                    // layout's image in place, and tapping opens the larger dialog.
                    Bitmap bmp = AppUtils.decodeBitmap(detailRows.get(position).getFieldValue(), 50, 50);
                    if (bmp != null)
                        holder.imageView.setImageBitmap(bmp);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showImageDialog(detailRows.get(position).getFieldValue());
                        }
                    });
                } else {
                    // Date and time values go through the AppUtils formatters with the adapter's
                    // context; other types show the raw stored value, and the image view is
                    // hidden.
                    String text = detailRows.get(position).getFieldValue();
                    if (detailRows.get(position).getFieldType().equalsIgnoreCase("date"))
                        text = AppUtils.formatDate(context, text);
                    else if (detailRows.get(position).getFieldType().equalsIgnoreCase("time"))
                        text = AppUtils.formatTime(context, text);
                    holder.valueView.setText(text);
                    holder.imageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorReporter.send(new ErrorReportBuilder()
                        .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build());
            }
            return convertView;
        }

        /**
         * Caches the title, value and image views of one inflated row so a reused view needs no
         * new lookups.
         */
        private class ViewHolder {

            TextView valueView;
            TextView titleView;
            ImageView imageView;

            ViewHolder(View itemView) {
                titleView = (TextView) itemView.findViewById(R.id.ftext_view_details);
                valueView = (TextView) itemView.findViewById(R.id.fvalue_view);
                imageView = (ImageView) itemView.findViewById(R.id.fimage_view);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    }

    /**
     * reset returns the player to its idle state so setDataSource is allowed; prepare runs
     * synchronously on the calling thread. If loading throws, the exception is only printed, but
     * the seek bar, pause icon and progress loop are still set up below.
     */
    private void playAudio(String path) {
        Log.i("Selected: ", path);
        seekBar.setProgress(0);
        mediaPlayer.stop();
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            duration = mediaPlayer.getDuration();
            playerPrepared = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The seek bar's maximum is the duration in milliseconds, so its progress values can be
        // passed straight to mediaPlayer.seekTo.
        seekBar.setMax(mediaPlayer.getDuration());
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        updateProgress();
        // playerPrepared is set only when the try block completed, so after a failed load a later
        // click loads the file again through playAudio.

    }

    /**
     * Builds a non-cancelable dialog, so the stop button is the way to close it and release the
     * player. The dialog's widgets and a new MediaPlayer are stored in fields for playAudio,
     * resetPlayer and updateProgress to use. Nothing is loaded until the first play click.
     */
    private void showAudioPlayer(final String audioPath) {
        android.view.LayoutInflater li = (android.view.LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.fields_sound_ui, (ViewGroup) findViewById(R.id.fvoice_layout));

        ImageView voiceimageview = (ImageView) view.findViewById(R.id.v_image);
        playButton = (ImageView) view.findViewById(R.id.play_buttons);
        Button stopButton = (Button) view.findViewById(R.id.stop_buttons);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(view);
        final AlertDialog alert12 = builder1.create();
        alert12.setCancelable(false);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        statusText = (TextView) view.findViewById(R.id.status_text);
        mediaPlayer = new MediaPlayer();
        // After playback ends, the player is reset and playerPrepared is cleared, so the next
        // click reloads the file through playAudio.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                resetPlayer();
                statusText.setText("Click to play again");
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false makes MediaPlayer call the completion listener after an error,
                // which resets the player.
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (userSeeking) {
                    mediaPlayer.seekTo(progress);
                    Log.i("OnSeekBarChangeListener", "onProgressChanged");
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                userSeeking = false;
            }
        });

        playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only highlights the button while it is pressed; returning false lets the click
                // listener below still fire.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    playButton.setBackgroundColor(Color.parseColor("#20D5D2"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    playButton.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Three cases: pause if playing, and stop the progress loop; resume if a file is
                // prepared; otherwise load and start the file.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.play_buttons);
                    statusText.setText("Paused...");
                } else {
                    if (playerPrepared) {
                        mediaPlayer.start();
                        playButton.setImageResource(android.R.drawable.ic_media_pause);
                        statusText.setText("Playing...");
                        updateProgress();
                    } else {
                        playButton.setImageResource(android.R.drawable.ic_media_pause);
                        playAudio(audioPath);
                        statusText.setText("Playing...");
                    }
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetPlayer removes the pending progress callback before the player is released
                // and set to null.
                resetPlayer();
                mediaPlayer.release();
                mediaPlayer = null;
                alert12.dismiss();
            }
        });
        alert12.show();
    }

    /**
     * Stops and resets the player, restores the play icon, ends the progress loop, zeroes the seek
     * bar and clears playerPrepared, so the next play click loads the file again.
     */
    private void resetPlayer() {
        mediaPlayer.stop();
        mediaPlayer.reset();
        playButton.setImageResource(R.drawable.play_buttons);
        handler.removeCallbacks(progressUpdater);
        seekBar.setProgress(0);
        playerPrepared = false;
    }

    private void updateProgress() {
        // Removing the pending callback first keeps just one loop running when this is called
        // again from playAudio or a resume click.
        handler.removeCallbacks(progressUpdater);
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        double timeRemmain = (double) mediaPlayer.getCurrentPosition();
        // Example: duration 185000 ms at position 60000 ms leaves 125000 ms, shown as "Playing 2
        // min, 5 sec".
        timeRemmain = duration - timeRemmain;
        statusText.setText("Playing " + String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes((long) timeRemmain),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeRemmain) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemmain))
                )
        );
        handler.postDelayed(progressUpdater, 500);
    }

    /**
     * The image is decoded within 300 by 300 bounds; any Throwable, including OutOfMemoryError, is
     * swallowed and no dialog is shown.
     */
    public void showImageDialog(String imagepath) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final ImageView croodinatesImage = new ImageView(this);
            croodinatesImage.setPadding(10, 20, 10, 20);
            croodinatesImage.setImageBitmap(AppUtils.decodeBitmap(imagepath, 300, 300));
            builder.setView(croodinatesImage);
            AlertDialog imagedialog = builder.create();
            imagedialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * Passes the path and a true "form_flag" extra to VideoPlayerActivity; any Throwable from
     * starting it is swallowed.
     */
    public void playVideo(String videoPath) {
        try {
            System.out.println("gallery video play>>>" + videoPath);
            Intent intent = new Intent(ReportDetailsActivity.this, VideoPlayerActivity.class);
            intent.putExtra("path", videoPath);
            intent.putExtra("form_flag", true);
            startActivity(intent);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation after the activity finishes.
        overridePendingTransition(R.anim.slide_in_pop_left, R.anim.slide_out_pop_right);
    }

    /**
     * The launching Intent must carry extras, since getExtras() is dereferenced without a check.
     * If the report list is empty or its first entry fails to parse, the code flag stays 0, and no
     * code blocks or totals are shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getIntent().getExtras().getString("type");
            setContentView(R.layout.report_detail);
            fontName=getResources().getString(R.string.font_regular);
            typeface = Typeface.createFromAsset(getAssets(), "fonts/"+fontName);
            fullParams = new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT);
            // Every cell gets the same 0.4 weight, so the cells in a row share its width equally,
            // with a 3 pixel margin on each side.
            cellParams = new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT, 0.4f);
            cellParams.setMargins(3, 3, 3, 3);
            titleText = (CustomFontTextView) findViewById(R.id.titleView);
            GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
            // Catch blocks send their non-fatal reports through this tracker.
            errorReporter = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            dbHelper = new LocalDatabase(this);
            sessionId = this.getIntent().getExtras().getString("sid");
            formId = this.getIntent().getExtras().getString("nid");
            reportList = dbHelper.getReportList(formId);
            reportCodes = dbHelper.getWebformCodes(sessionId, formId);
            getSupportActionBar().setTitle(this.getIntent().getExtras().getString("name"));
        // loadDetailRows does not use the container, but addTotals and showDetailList do, so they
        // run after the container lookup.
        loadDetailRows();
        container = (LinearLayout) findViewById(R.id.containier);
        try {
            code = Integer.parseInt(reportList.get(0).getCode());
            volumeEnabled = Float.parseFloat(reportList.get(0).getVolume());
            commentEnabled = Integer.parseInt(reportList.get(0).getComment());
            revenueEnabled = Integer.parseInt(reportList.get(0).getRevenue());
            discountEnabled = Float.parseFloat(reportList.get(0).getDiscount());
            barcodeEnabled=Integer.parseInt(reportList.get(0).getBarcode());
        } catch (Exception e) {
            e.printStackTrace();
        }
            // Code blocks and totals come before the field rows, because they are added to the
            // container first.
            if ( code!= 0&& reportCodes.size()>0)
                addTotals();
        showDetailList();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button acts, by going back; every item returns true.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
