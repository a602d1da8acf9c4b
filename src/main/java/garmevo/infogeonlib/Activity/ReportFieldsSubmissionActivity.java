/*
 * Shows one form's submitted field values and their points for a chosen date range, one row per
 * field, in a vertical container. onCreate reads the form ids from the intent and seeds both ends
 * of the range. The date pickers, like onCreate, first store an epoch bound through toEpochSeconds
 * and then set a day text. A watcher on each day text then calls loadDisplayFields, which queries
 * LocalDatabase and merges rows, and renderFields, which inflates the rows. Voice, photo and video
 * rows open an audio dialog, a photo dialog or VideoPlayerActivity. The audio dialog shares
 * mediaPlayer, seekBar, playButton, statusText and the prepared and seeking flags with a handler
 * loop that refreshes progress every 500 ms.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;
import base.BaseActivity;
import app.database.LocalDatabase;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.PeriodicDoneReportDetailsBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ReportFieldsSubmissionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Static so the static DatePickerFragment can write into them; they point at the views of the
	 * most recently created screen, and setting the day texts is what triggers a reload.
	 */
	static CustomFontTextView fromDayText;
	static CustomFontTextView toDayText;
	static CustomFontTextView fromMonthText;
	static CustomFontTextView toMonthText;
	static CustomFontTextView fromYearText;
	static CustomFontTextView toYearText;
	RelativeLayout fromDateLayout;
	RelativeLayout toDateLayout;
	LocalDatabase database;
	/**
	 * Form and customer ids from the intent extras; static, and used by loadDisplayFields and, for
	 * nid, by the voice file path.
	 */
	private static String sid;
	private static String nid;
	private static String customerId;
	/**
	 * Indexed by the 0-based Calendar month, so month 0 shows "Jan".
	 */
	private static String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	LinearLayout fieldsContainer;
	/**
	 * Raw rows from the database; displayFields holds them after repeated fields are merged, and
	 * the rows are built from displayFields.
	 */
	List<WebformReportDataBean> reportFields;
	List<PeriodicDoneReportDetailsBean> displayFields;
	SeekBar seekBar;
	ImageView playButton;
	TextView statusText;
	/**
	 * True once playAudio has loaded the current file, so a play click resumes instead of loading
	 * again; stopPlayback clears it.
	 */
	boolean prepared;
	/**
	 * True only while the user drags the seek bar, so the setProgress calls from updateProgress
	 * don't seek the player.
	 */
	boolean seeking;
	public MediaPlayer mediaPlayer;
	CustomFontTextView titleText;
	ErrorReporter errorReporter;
	TableRow.LayoutParams fullParams;
	TableRow.LayoutParams weightedParams;
	Typeface typeface;
	/**
	 * Created with the activity, so progressUpdater runs on that thread; updateProgress and its
	 * callers add and remove the same Runnable to keep at most one update pending.
	 */
	private final Handler handler = new Handler();
	private final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};
	/**
	 * Length of the loaded audio in ms, taken in playAudio and used by updateProgress to show the
	 * time left.
	 */
	double durationMs = 0;
	String fontFile = "";

	/**
	 * Rebuilds displayFields for the current fromUnix and toUnix. The submission map gives each
	 * submission id its date, and the points map is keyed "sid_fieldId"; each row takes its points
	 * and date from these, falling back to "0" and "" when absent.
	 */
	private void loadDisplayFields() {
		try {
			HashMap<Integer, String> submittedDates = database
					.getFormSubmissions(customerId, nid, fromUnix, toUnix);
			HashMap<String, String> sidCidPoints = database.getFormFieldPoints(
					submittedDates, nid, sid);
			reportFields = database.getWebformSubmissionData("", sid, submittedDates,
					false);
			System.out.println("sidcid size>>>" + sidCidPoints.size());
			System.out.println("all fileds size>>>" + reportFields.size());
			String prevKey = "";
			displayFields = new ArrayList<>();
			for (WebformReportDataBean field : reportFields) {
				PeriodicDoneReportDetailsBean fieldDetails = new PeriodicDoneReportDetailsBean();
				fieldDetails.setFieldValue(field.getFieldValue());
				fieldDetails.setFieldType(field.getFieldType());
				// The same key drives the points lookup and the merging below, so the rows of one
				// field in one submission become one entry.
				String key = field.getSid() + "_" + field.getFieldId();
				if (sidCidPoints.get(key) != null) {
					fieldDetails.setPoints(sidCidPoints.get(key));
				} else {
					fieldDetails.setPoints("0");
				}
				if (submittedDates.get(field.getSid()) != null) {
					fieldDetails.setSubmittedDate(submittedDates.get(field
							.getSid()));
				} else {
					fieldDetails.setSubmittedDate("");
				}
				// consecutive rows of the same field are merged into one comma-separated value
				if (!key.equals(prevKey)) {
					displayFields.add(fieldDetails);
				} else {
					// Example: rows (sid 7, field 2, "a"), (7, 2, "b"), (7, 3, "c") give two
					// entries, "a,b" and "c". A merged entry keeps the points and date of its
					// first row, and only adjacent rows merge, so the order the database returns
					// matters.
					displayFields.get(displayFields.size() - 1).setFieldValue(
							displayFields.get(displayFields.size() - 1)
									.getFieldValue()
									+ ","
									+ field.getFieldValue());
				}
				prevKey = key;
			}
			System.out.println("combined fileds size>>>"
					+ displayFields.size());
		} catch (Exception e) {
			// The failure is reported as non-fatal. displayFields then holds whatever was built
			// before the error, or the previous list if the error came before the list was
			// replaced.
			e.printStackTrace();
			errorReporter.send(new ErrorReportBuilder()
					.setDescription(new ErrorInfo(getApplicationContext(), null)
							.getDescription(Thread.currentThread().getName(), e))
					.setFatal(false).build());
		}

	}

	/**
	 * Range bounds as epoch-second strings, written only by toEpochSeconds and read by
	 * loadDisplayFields; being static, they outlive the screen.
	 */
	private static String fromUnix = "";
	private static String toUnix = "";

	/**
	 * Date picker for one end of the range, chosen by isFromDate, which is kept in the arguments
	 * so a recreated dialog still edits the same end.
	 */
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		int year;
		int month;
		int day;
		boolean isFromDate;

		// The framework recreates the dialog through this one and then hands it its saved arguments.
		public DatePickerFragment() {
			this(false);
		}

		@SuppressLint("ValidFragment")
		public DatePickerFragment(boolean isFromDate) {
			this.isFromDate = isFromDate;
			Bundle args = new Bundle();
			args.putBoolean("isFromDate", isFromDate);
			setArguments(args);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			isFromDate = getArguments().getBoolean("isFromDate");
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * Builds "d-m-yyyy" from the 0-based month plus one and stores the matching bound through
		 * toEpochSeconds before setting the texts, so the day text's watcher reloads with the new
		 * bound. Example: picking the 5th of month index 3 gives "5-4-<year>" and shows "Apr".
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			String date = String.valueOf(day) + "-"
					+ String.valueOf(month + 1) + "-" + String.valueOf(year);
			String curDate = String.valueOf(this.day) + "-"
					+ String.valueOf(this.month + 1) + "-"
					+ String.valueOf(this.year);
			long unix = toEpochSeconds(date, true, isFromDate);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(unix * 1000);
			if (isFromDate) {
				fromDayText.setText(String.valueOf(day));
				fromMonthText.setText(monthNames[month]);
				fromYearText.setText(String.valueOf(year));
			} else {
				toDayText.setText(String.valueOf(day));
				toMonthText.setText(monthNames[month]);
				toYearText.setText(String.valueOf(year));
			}
		}
	}

	/**
	 * Parses "d-m-yyyy" as a GMT time and returns epoch seconds; with isDayMonthYear true it also
	 * stores the result in fromUnix (at 00:00:00) or toUnix (at 18:29:00). A single-digit day and
	 * month are padded, so "5-3-<yyyy>" becomes "<yyyy>0305000000". On a parse error or a
	 * malformed string it prints the trace, leaves the stored bound unchanged and returns 0; with
	 * isDayMonthYear false no branch runs and it also returns 0.
	 */
	private static long toEpochSeconds(String date, boolean isDayMonthYear,
			boolean isFromDate) {
		long unixTime = 0;
		try {
			String array[] = date.split("-");
			String day = array[0];
			if (day.length() == 1) {
				day = "0" + day;
			}
			String month = array[1];
			if (month.length() == 1) {
				month = "0" + month;
			}
			String year = array[2];
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// Fixed to GMT, so the bounds don't depend on the device time zone.
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			if (isDayMonthYear && isFromDate) {
				unixTime = formatter.parse(year + month + day + "000000")
						.getTime();
				fromUnix = String.valueOf(unixTime / 1000);
			} else if (isDayMonthYear && !isFromDate) {
				unixTime = formatter.parse(year + month + day + "182900")
						.getTime();
				toUnix = String.valueOf(unixTime / 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unixTime / 1000;
	}

	/**
	 * Clears the container first, so each date change replaces the rows instead of adding to them.
	 * The adapter is only used as a row factory, called once per entry with no recycled view and
	 * no parent. Errors are dropped silently, leaving any rows already added.
	 */
	private void renderFields() {
		try {
			fieldsContainer.removeAllViews();
			FieldsAdapter fieldsAdapter = new FieldsAdapter(this,
					PrimaryResourceIds.reportFieldItem,
					displayFields);
			for (int i = 0; i < fieldsAdapter.getCount(); i++) {
				View listItem = fieldsAdapter.getView(i, null, null);
				fieldsContainer.addView(listItem);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * getView indexes the activity's displayFields rather than its own fields list; renderFields
	 * passes that same list.
	 */
	class FieldsAdapter extends ArrayAdapter<PeriodicDoneReportDetailsBean> {
		Context context;
		int resource;
		private List<PeriodicDoneReportDetailsBean> fields;

		public FieldsAdapter(Context c, int resourceId,
				List<PeriodicDoneReportDetailsBean> list) {
			super(c, resourceId, list);
			fields = list;
			context = c;
			resource = resourceId;
		}

		/**
		 * Fills one row by field type. Voice, video and photo rows return early with their media
		 * view shown and valueText left unchanged; every other type hides mediaIcon and shows the
		 * value as text. The ViewHolder caches the child lookups when a view is reused.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				view = inflater.inflate(
						PrimaryResourceIds.reportFieldItem,
						parent, false);

				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final VideoView videoView = (VideoView) view
					.findViewById(IdRes.videoView);
			try {
				holder.dateText.setTypeface(typeface);
				// The date text is only set when a submission date was found; otherwise the text
				// stays as it was.
				if (!displayFields.get(position).getSubmittedDate().isEmpty()) {
					holder.dateText.setText(AppUtils
							.formatTimestamp(displayFields.get(position)
									.getSubmittedDate()));
				}
				holder.pointsText.setText(displayFields.get(position).getPoints());
				if (displayFields.get(position).getFieldType()
						.equalsIgnoreCase("voice")) {
					holder.mediaIcon.setVisibility(View.VISIBLE);
					holder.mediaIcon
							.setImageResource(DrawableRes.voiceIcon);
					// Here the value is only a file name; the click builds the path under the
					// app's external media folder, in a subfolder named by nid, and adds ".mp3".
					final String fileName = displayFields.get(position).getFieldValue();
					holder.mediaIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String filePath = new File(
									getExternalFilesDir(AppUtils.MEDIA_FOLDER)
											+ File.separator + nid
											+ File.separator + File.separator
											+ fileName + ".mp3").getPath();
							showAudioDialog(filePath);
						}
					});
					return view;
				} else if (displayFields.get(position).getFieldType()
						.equalsIgnoreCase("video")) {
					videoView.setVisibility(View.VISIBLE);
					// For video the value is the full file path; nothing is wired up when that
					// file doesn't exist.
					final File videoFile = new File(displayFields.get(position)
							.getFieldValue());
					if (videoFile.exists()) {
						String filePath = displayFields.get(position).getFieldValue();
						videoView.setVideoPath(filePath);
						videoView.seekTo(3);
						// Returning false lets the VideoView still handle the event after
						// playVideo starts the player screen.
						videoView.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								playVideo(displayFields.get(position).getFieldValue());
								return false;
							}
						});
						videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								MediaMetadataRetriever retriever = new MediaMetadataRetriever();
								Bitmap bitmap = null;

								// getFrameAtTime takes microseconds, so this is the frame at 3 µs,
								// used as the view's background. If decoding runs out of memory,
								// the view is only seeked to 3 ms instead.
								retriever.setDataSource(videoFile.getPath());
								try {
									bitmap = retriever
											.getFrameAtTime(3);
									videoView
											.setBackground(new BitmapDrawable(
													bitmap));
								} catch (OutOfMemoryError e) {
									videoView.seekTo(3);
								}
							}
						});
					}
					return view;
				} else if (displayFields.get(position).getFieldType()
						.equalsIgnoreCase("photo")) {
					holder.mediaIcon.setVisibility(View.VISIBLE);
					// Decoded with 50, 50 as the size arguments; if decoding returns null, the
					// icon keeps its current image.
					Bitmap thumbnail = AppUtils.decodeBitmap(displayFields.get(position)
							.getFieldValue(), 50, 50);
					if (thumbnail != null) {
						holder.mediaIcon.setImageBitmap(thumbnail);
					}
					holder.mediaIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showPhoto(displayFields.get(position).getFieldValue());
						}
					});
					return view;
				}
				String value = displayFields.get(position).getFieldValue();
				if (displayFields.get(position).getFieldType()
						.equalsIgnoreCase("date")) {
					String finalDate = AppUtils.formatDate(context, value);
					holder.valueText.setText(finalDate);
				} else if (displayFields.get(position).getFieldType()
						.equalsIgnoreCase("time")) {
					String finalTime = AppUtils.formatTime(context, value);
					holder.valueText.setText(finalTime);
				} else if (displayFields.get(position).getFieldType()
						.equalsIgnoreCase("select")) {
					if (value.contains(",")) {
						// multi-select: list each option with its points and show the total
						String[] vals = value.split(",");
						// Points are paired with values by index, and a missing entry counts as
						// "0". Example: value "Red,Blue" with points "2,1.5" shows "Red - 2
						// Points" and "Blue - 1.5 Points" on two lines with a total of 3.5. Points
						// "2" alone give "Blue - 0 Points" and a total of 2. A non-numeric point
						// throws and lands in the catch below.
						String[] pointsList = displayFields.get(position).getPoints()
								.split(",");
						String display = "";
						double totalPoints = 0;
						for (int i = 0; i < vals.length; i++) {
							display += vals[i]
									+ " - "
									+ ((i < pointsList.length && pointsList[i] != null) ? pointsList[i]
											: "0") + " Points";
							totalPoints += Float.parseFloat((i < pointsList.length && pointsList[i] != null) ? pointsList[i]
									: "0");
							if (i != vals.length - 1) {
								display += "\n";
							}
						}
						// A whole total is shown with no decimals and any other with one, so 3.0
						// shows "3" and 3.75 shows "3.8".
						if (totalPoints % 1 == 0) {
							holder.pointsText.setText(String.format("%.0f",
									totalPoints));
						} else {
							holder.pointsText.setText(String.format("%.1f",
									totalPoints));
						}
						value = display;
						holder.valueText.setText(value);
					} else {
						holder.valueText.setText(value);
					}
				} else {
					holder.valueText.setText(value);
				}
				// Only text rows reach this line, so an icon left over from a reused media row is
				// hidden here.
				holder.mediaIcon.setVisibility(View.GONE);
			} catch (Exception e) {
				// The row is still returned, with whatever was set before the failure.
				e.printStackTrace();
				errorReporter.send(new ErrorReportBuilder().setDescription(
						new ErrorInfo(getApplicationContext(), null)
								.getDescription(
										Thread.currentThread().getName(), e))
						.setFatal(false).build());
			}

			return view;
		}

		/**
		 * Holds the four child views, found once per inflated row and stored as the view's tag.
		 */
		private class ViewHolder {
			ImageView mediaIcon;
			TextView pointsText;
			TextView dateText;
			TextView valueText;

			ViewHolder(View v) {
				dateText = (TextView) v.findViewById(IdRes.dateText);
				valueText = (TextView) v.findViewById(IdRes.valueText);
				mediaIcon = (ImageView) v.findViewById(IdRes.mediaIcon);
				pointsText = (TextView) v.findViewById(IdRes.pointsText);
			}
		}
	}

	// Audio Handling

	private void playAudio(String audioFileName) {
		// Loads and starts the file synchronously; stop and reset return the player to idle before
		// a new data source is set. A load error is only printed, and the seek bar, icon, progress
		// loop and prepared flag are still set afterwards.
		Log.i("Selected: ", audioFileName);
		seekBar.setProgress(0);
		mediaPlayer.stop();
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(audioFileName);
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The seek bar max below uses the same ms duration, so progress and player position
			// share units.
			durationMs = mediaPlayer.getDuration();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		seekBar.setMax(mediaPlayer.getDuration());
		playButton.setImageResource(android.R.drawable.ic_media_pause);
		updateProgress();
		prepared = true;
	}

	/**
	 * Builds a non-cancelable dialog around a new MediaPlayer and rebinds the shared playButton,
	 * seekBar and statusText to this dialog's views. Nothing plays until the play button is
	 * clicked, and only the close button dismisses the dialog, after stopping playback.
	 */
	private void showAudioDialog(final String audioFileName) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				PrimaryResourceIds.audioPlayerDialog,
				(ViewGroup) findViewById(IdRes.dialogContainer));
		ImageView audioIcon = (ImageView) layout
				.findViewById(IdRes.audioIcon);

		playButton = (ImageView) layout.findViewById(IdRes.playButton);
		final Button closeButton = (Button) layout.findViewById(IdRes.closeButton);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);

		seekBar = (SeekBar) layout.findViewById(IdRes.progressSeekBar);
		statusText = (TextView) layout.findViewById(IdRes.statusText);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// Returns to the unprepared state, so the next click reloads the file through
				// playAudio.
				stopPlayback();
				statusText.setText("Click to play again");
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false makes MediaPlayer call the completion listener after an error,
				// which resets playback.
				return false;
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (seeking) {
					mediaPlayer.seekTo(progress);
					Log.i("OnSeekBarChangeListener", "onProgressChanged");
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seeking = false;
			}
		});
		playButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Tints the button while it is pressed; returning false still lets the click
				// listener below run.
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
			public void onClick(View v) {
				// Three cases: while playing, a click pauses and stops the progress loop; when
				// paused with a file loaded, it resumes; otherwise playAudio loads and starts the
				// file.
				if (mediaPlayer.isPlaying()) {
					handler.removeCallbacks(progressUpdater);
					mediaPlayer.pause();
					playButton
							.setImageResource(DrawableRes.playIcon);
					statusText.setText("Paused...");
				} else {
					if (prepared) {
						mediaPlayer.start();
						playButton
								.setImageResource(android.R.drawable.ic_media_pause);
						statusText.setText("Playing...");
						updateProgress();
					} else {
						playButton
								.setImageResource(android.R.drawable.ic_media_pause);
						playAudio(audioFileName);
						statusText.setText("Playing...");
					}

				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopPlayback();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Returns the player to idle, stops the progress loop and rewinds the seek bar. It uses the
	 * player and views set by showAudioDialog, so that must have run first.
	 */
	private void stopPlayback() {
		mediaPlayer.stop();
		mediaPlayer.reset();
		playButton.setImageResource(DrawableRes.playIcon);
		handler.removeCallbacks(progressUpdater);
		seekBar.setProgress(0);
		prepared = false;
	}

	/**
	 * Removes any pending run before posting a new one, so repeated calls keep a single 500 ms
	 * loop, which ends only when a pause or stopPlayback removes the callback. Example: durationMs
	 * 125000 at position 30000 leaves 95000 ms, shown as "Playing 1 min, 35 sec".
	 */
	private void updateProgress() {
		handler.removeCallbacks(progressUpdater);
		seekBar.setProgress(mediaPlayer.getCurrentPosition());
		double elapsed = (double) mediaPlayer.getCurrentPosition();
		double difference = durationMs - elapsed;
		statusText.setText("Playing "
				+ String.format(
						"%d min, %d sec",
						TimeUnit.MILLISECONDS.toMinutes((long) difference),
						TimeUnit.MILLISECONDS.toSeconds((long) difference)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
										.toMinutes((long) difference))));
		handler.postDelayed(progressUpdater, 500);
	}

	/**
	 * Shows the image, decoded with 300, 300 as the size arguments, in a dialog with an OK button;
	 * any failure, including an out-of-memory error, is swallowed.
	 */
	public void showPhoto(String imagePath) {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			ImageView image = new ImageView(this);

			image.setPadding(10, 20, 10, 20);
			image.setImageBitmap(AppUtils.decodeBitmap(
					imagePath, 300, 300));
			alertDialog.setView(image);

			alertDialog.create().show();
		} catch (Throwable e) {

		}
	}

	/**
	 * Passes the path to VideoPlayerActivity in the "path" extra, with "form_flag" set to true;
	 * failures are swallowed.
	 */
	public void playVideo(String videoPath) {
		try {
			System.out.println("gallery video play>>>" + videoPath);
			Intent i = new Intent(ReportFieldsSubmissionActivity.this,
					VideoPlayerActivity.class);
			i.putExtra("path", videoPath);
			i.putExtra("form_flag", true);
			startActivity(i);
		} catch (Throwable e) {

		}
	}

	/**
	 * Plays the back animations as the screen closes, both for the system back key and for the
	 * home button through onOptionsItemSelected.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(AnimRes.backEnter,
				AnimRes.backExit);
	}
	/**
	 * Needs the intent extras "sid", "nid", "customer_id", "name" and "from_date", the last an
	 * epoch-second string; missing extras or a non-numeric "from_date" throw here. Order matters
	 * below: each bound is stored before its day text is set, because setting the text triggers a
	 * reload.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PrimaryResourceIds.activityReportFieldsSubmission);
		fontFile = getResources().getString(ResourceIds.fontName);
		// The font file name comes from a string resource and is loaded from the assets "fonts/"
		// folder; the typeface is applied to each row's date text.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFile);
		fullParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT);
		weightedParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT, 0.4f);
		weightedParams.setMargins(3, 3, 3, 3);
		weightedParams.setMargins(3, 3, 3, 3);
		fromDayText = (CustomFontTextView) findViewById(IdRes.fromDayText);
		toDayText = (CustomFontTextView) findViewById(IdRes.toDayText);
		fromMonthText = (CustomFontTextView) findViewById(IdRes.fromMonthText);
		toMonthText = (CustomFontTextView) findViewById(IdRes.toMonthText);
		fromYearText = (CustomFontTextView) findViewById(IdRes.fromYearText);
		toYearText = (CustomFontTextView) findViewById(IdRes.toYearText);
		fromDateLayout = (RelativeLayout) findViewById(IdRes.fromDateLayout);
		toDateLayout = (RelativeLayout) findViewById(IdRes.toDateLayout);
		titleText = (CustomFontTextView) findViewById(IdRes.titleText);
		errorReporter = ((GoogleAnalyticsApplication) getApplication())
				.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		database = new LocalDatabase(this);

		sid = getIntent().getExtras().getString("sid");
		nid = getIntent().getExtras().getString("nid");
		customerId = getIntent().getExtras().getString("customer_id");
		getSupportActionBar().setTitle(
				getIntent().getExtras().getString(
						"name"));
		fieldsContainer = (LinearLayout) findViewById(IdRes.fieldsContainer);

		fromDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					fromDayText.setError(null);
					DialogFragment newFragment = new DatePickerFragment(true);
					newFragment.show(getFragmentManager(), "datePicker");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Reloads whenever the from-day text is non-empty, without checking the to-day text.
		fromDayText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().trim().isEmpty()) {
					System.out.println("from unix>>" + fromUnix);
					loadDisplayFields();
					renderFields();
				}
			}
		});
		toDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					toDayText.setError(null);
					DialogFragment newFragment = new DatePickerFragment(false);
					newFragment.show(getFragmentManager(), "datePicker");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		toDayText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Reloads only when both day texts are filled.
			@Override
			public void afterTextChanged(Editable s) {
				if (!fromDayText.getText().toString().trim().isEmpty()
						&& !s.toString().trim().isEmpty()) {
					loadDisplayFields();
					renderFields();
				}
			}
		});

		// from_date is in seconds, hence the multiplication to milliseconds.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.parseLong(getIntent().getExtras().getString(
				"from_date")) * 1000);

		// Formatted in the device time zone and then parsed by toEpochSeconds as GMT, so the
		// stored bound is midnight GMT of the local calendar day.
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		Date date = cal.getTime();
		String pastDate = formatter.format(date);
		toEpochSeconds(pastDate, true, true);
		// Setting this text fires the from-day watcher, so the first load runs here, before toUnix
		// is set for this screen; toUnix still holds the value left by an earlier call, or its
		// initial value.
		fromDayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		fromMonthText.setText(monthNames[cal.get(Calendar.MONTH)]);
		fromYearText.setText(String.valueOf(cal.get(Calendar.YEAR)));
		toEpochSeconds(pastDate, true, true);
		cal = Calendar.getInstance();

		formatter = new SimpleDateFormat("dd-MM-yyyy");
		date = cal.getTime();
		String currentDate = formatter.format(date);
		toEpochSeconds(currentDate, true, false);
		// Setting the to-day text fires the second load, now with both bounds from this screen.
		toDayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		toMonthText.setText(monthNames[cal.get(Calendar.MONTH)]);
		toYearText.setText(String.valueOf(cal.get(Calendar.YEAR)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, and returning true still lets the menu be shown.
		return true;
	}
}
