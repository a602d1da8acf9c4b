package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;
import androidx.fragment.app.DialogFragment;
import app.res.Drawables;
import app.res.ResourceIds;
import app.res.Style;
import utils.AppUtils;
import base.BaseActivity;
import listeners.ResultListeners;
import compression.VideoCompressor;
import reporting.ErrorReporter;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OnDemandFromBranchActivity extends BaseActivity implements View.OnClickListener,ResultListeners.ActionListener
{
    /**
     * Static so the picker fragments below can write into them; each answer is stored under the
     * key that was current when its picker closed.
     */
    static LinkedHashMap<String, String> timeValues = new LinkedHashMap<String, String>();
    static LinkedHashMap<String, String> dateValues = new LinkedHashMap<String, String>();
    /**
     * Must be set before a TimePickerFragment is shown, because onTimeSet stores under whatever
     * key holds at that moment.
     */
    static String selectedTimeKey;
    static String dateKey;
    TableRow.LayoutParams cellParams;
    private String accountName;
    Uri imageUri;
    boolean gpsEnabled = false;

    ArrayList<Integer> selectedIds = new ArrayList<>();
    HashMap<Integer, ImageView> photoViews = new HashMap<Integer, ImageView>();
    HashMap<Integer, VideoView> videoViews = new HashMap<Integer, VideoView>();
    HashMap<Integer, RelativeLayout> videoContainers = new HashMap<Integer, RelativeLayout>();
    List<WebformKeyValueBean> answerItems;
    List<WebformKeyValueBean> optionBeans;
    LinkedHashMap<Integer, String> videoPaths;
    ProgressDialog progressDialog2;
    Handler handler2;
    ErrorReporter crashReporter;
    /**
     * Starts at -1, meaning no media slot is chosen yet.
     */
    private int selectedIndex = -1;

    /**
     * Compresses the video at strings[0] toward strings[1] and updates the slot in selectedIndex.
     * That index is read when the task finishes, not when it starts.
     */
    class VideoCompressTask extends AsyncTask<String, Void, Boolean> {
        String outputPath = "";
        String sourcePath = "";
        @Override
        protected Boolean doInBackground(String... strings) {
            sourcePath = strings[0];
            outputPath = strings[1];
            try {
                outputPath =  VideoCompressor.getInstance(OnDemandFromBranchActivity.this).compressVideo(strings[0], strings[1]);
                // An empty result path counts as failure, the same as an exception.
                if(outputPath.isEmpty()) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try{
            progressDialog2.dismiss();
            if(aBoolean) {
                File compressedSize = new File(outputPath);
                // Integer division rounds down, so a 30.9 MB file becomes 30 and passes the 30 MB
                // limit.
                long compressedInMB = compressedSize.length() / 1024/ 1024;
                // When the file is too large, videoPaths is left unchanged and the compressed file
                // stays on disk.
                if(compressedInMB<=30) {
                    // The file from an earlier pick for this slot is deleted before being
                    // replaced, so only the newest one is kept.
                    if(videoPaths.get(selectedIndex) != null) {
                        File delFile = new File(videoPaths.get(selectedIndex));
                        if(delFile.exists()) {
                            delFile.delete();
                        }
                    }
                    videoPaths.put(selectedIndex, outputPath);
                    // All three views must exist for this slot, or only the path is stored and no
                    // preview is shown.
                    if(photoViews.get(selectedIndex) != null && videoContainers.get(selectedIndex) != null && videoViews.get(selectedIndex) != null ) {
                        photoViews.get(selectedIndex).setImageResource(Drawables.placeholderImage);
                        photoViews.get(selectedIndex).setVisibility(View.GONE);
                        videoContainers.get(selectedIndex).setVisibility(View.VISIBLE);
                        videoViews.get(selectedIndex).setVideoPath(outputPath);
                        // VideoView.seekTo takes milliseconds, whereas getFrameAtTime below takes
                        // microseconds.
                        videoViews.get(selectedIndex).seekTo(3);
                        videoViews.get(selectedIndex).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(outputPath);
                                try {
                                    // The frame is used as a static background thumbnail. If
                                    // memory runs out, the code falls back to seeking the player
                                    // instead.
                                    Bitmap bitmap=mediaMetadataRetriever.getFrameAtTime(3);
                                    videoViews.get(selectedIndex).setBackground(new BitmapDrawable(bitmap));
                                } catch (OutOfMemoryError err) {
                                    videoViews.get(selectedIndex).seekTo(3);
                                }
                            }
                        });
                    }
                } else {
                    AppUtils.showToast(OnDemandFromBranchActivity.this, getResources().getString(ResourceIds.fileTooLarge));
                }
            } else {
                // If compression fails, the uncompressed source path is still recorded, so the
                // slot keeps a video.
                videoPaths.put(selectedIndex, sourcePath);
                AppUtils.showToast(OnDemandFromBranchActivity.this,getString(ResourceIds.compressFailed) );
            }
        } catch (Exception e){
            AppUtils.showToast(OnDemandFromBranchActivity.this,getString(ResourceIds.compressFailed) );
        }
        System.out.println("compresseddd>>>"+ aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Not cancelable, so the user cannot act on the slot while compression runs.
        progressDialog2 = new ProgressDialog(OnDemandFromBranchActivity.this);
        progressDialog2.setMessage(getResources().getString(ResourceIds.compressingMessage));
        progressDialog2.setCancelable(false);
        progressDialog2.show();
    }
}

public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    TextView textView;
    int hourOfDay;
    int minuteOfHour;

    @SuppressLint("ValidFragment")
    public TimePickerFragment(TextView textView, int hourOfDay, int minuteOfHour) {
        this.textView = textView;
        this.hourOfDay = hourOfDay;
        this.minuteOfHour = minuteOfHour;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 00:00 is treated as "no time given" and replaced with the current time, so a preset
        // midnight never shows.
        if (hourOfDay == 0 && minuteOfHour == 0) {
            final Calendar c = Calendar.getInstance();
            hourOfDay = c.get(Calendar.HOUR_OF_DAY);
            minuteOfHour = c.get(Calendar.MINUTE);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), Style.dialogTheme, this, hourOfDay, minuteOfHour,
                android.text.format.DateFormat.is24HourFormat(getActivity()));
        return timePickerDialog;
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stored as HH:mm:ss with zero padding, for example 9 h 5 min becomes "09:05:00". Only the
        // displayed text goes through formatTime.
        timeValues.put(selectedTimeKey, String.format("%02d", hourOfDay)+":"+String.format("%02d",minute)+":00");
        textView.setText(AppUtils.formatTime(getActivity(), String.format("%02d", hourOfDay)+":"+String.format("%02d",minute)));
    }
}

public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    TextView textView;
    int year, month, dayOfMonth;

    @SuppressLint("ValidFragment")
    public DatePickerFragment(TextView textView, int year, int month, int dayOfMonth) {
        this.textView = textView;
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A year of 0 means no date was given, so the picker opens on today.
        if(year==0) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog date = new DatePickerDialog(getActivity(), Style.dialogTheme, this, year, month, dayOfMonth);

        date.setButton(DialogInterface.BUTTON_NEGATIVE, getString(ResourceIds.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // Cancel clears both the stored value and the field, instead of leaving
                        // the earlier date.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dateValues.put(dateKey,"");
                            textView.setText("");
                        }
                    }
                });
        return date;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is 0-based, so 1 is added. Month index 0 and day 7 become "-01-07" in
        // yyyy-MM-dd.
        dateValues.put(dateKey, year+"-"+String.format("%02d",month+1)+"-"+String.format("%02d",dayOfMonth));
        textView.setText(AppUtils.formatDate(getActivity(), year+"-"+String.format("%02d",month+1)+"-"+String.format("%02d",dayOfMonth)));
    }
}
}
