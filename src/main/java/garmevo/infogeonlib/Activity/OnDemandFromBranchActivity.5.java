package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import base.BaseActivity;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import app.database.LocalDatabase;
import res.R;
import state.FormState;
import util.ActivityEventListener;
import util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OnDemandFromBranchActivity extends BaseActivity implements View.OnClickListener, b6.f_2.a_2 {
	private static final String logTag = SalesCaptureFormActivity.class.getSimpleName();
	private FormState formState;
	private String csrfToken,cookie;
	private int columnIndex=0,editIndex=-1,failureCount,attemptCount;
	/**
	 * Static, so the last fix is shared by every instance and outlives any one of them.
	 */
	static Double latitude = 0.0, longitude = 0.0;
	private String dueDate,guid,branchName,accountName,custGuid,groupId,folderName;
	private int draftId = 0;
	v5.i_2 crashReporter;
	boolean isLoading,isCompleted;
	public MediaRecorder recorder;
	public MediaPlayer player;
	LinkedHashMap<String, LinkedHashMap<String, String>> checkedOptions = new LinkedHashMap<>();
	LinearLayout contentLayout;
	LinkedHashMap<Integer, String> voicePaths;
	Uri imageUri;
	LinkedHashMap<Integer, String> photoPaths;
	LinkedHashMap<Integer, String> videoPaths;
	HashMap<Integer, ImageView> photoViews = new HashMap<>();
	RelativeLayout.LayoutParams cardLayoutParams;
	List<WebformBean> fieldBeans;
	private final Handler handler = new Handler();
	LocalDatabase dbHelper;
	List<EditText> editTexts = new ArrayList<>();
	List<EditText> barcodeInputs = new ArrayList<>();
	private ArrayAdapter<String> adapter;


	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	boolean isPlaying;
	ImageView playButton;
	SeekBar seekBar;
	double durationMs = 0;
	TextView statusText;
	LocationManager locationManager;
	LocationListener locationListener;
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	private x6.b_2 fusedLocationClient;
	private x6.d_2 locationCallback;
	private LocationRequest locationRequest;
	private x6.l_2 settingsClient;
	private x6.g_2 settingsRequest;

	ActivityEventListener eventListener = new ActivityEventListener() {
	};

	List<WebformReportDataBean> reportData = new ArrayList<>();
	JSONObject errorJson = null;
	ArrayList<Integer> selectedIds = new ArrayList<>();
	ArrayList<String> fileNames = new ArrayList<>();

	int activeIndex = 0;
	/**
	 * Static, so entered values are held beyond the lifetime of a single instance of this
	 * activity.
	 */
	static LinkedHashMap<String, String> timeValues = new LinkedHashMap<>();
	static LinkedHashMap<String, String> dateValues = new LinkedHashMap<>();
	static LinkedHashMap<String, String> selectValues = new LinkedHashMap<>();

	HashMap<String, JSONObject> jsonCache = new HashMap<>();
	private String audioPath = "";

	private void saveDraft(String status){
		try {
			JSONObject json2 = new JSONObject();
			int editTextIndex = 0,barCodeTextIndex=0;

			// Fields are matched to inputs by position, not by id. Textfield, number, email and
			// textarea share one running index into editTexts, and barcode has its own into
			// barcodeInputs. Both lists must hold their inputs in the same order as those fields
			// appear in reportData, or values land under the wrong ids or the index runs past the
			// end.
			for (int i = 0; i < reportData.size(); i++) {
				if (reportData.get(i).getFieldType().equalsIgnoreCase("textfield")) {
					String text = editTexts.get(editTextIndex).getText().toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					editTextIndex += 1;

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("number")) {
					String text = editTexts.get(editTextIndex).getText().toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					editTextIndex += 1;

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("barcode")) {
					String text = barcodeInputs.get(barCodeTextIndex).getText()
							.toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(fieldBeans.get(i).getFieldId()), text);
					}

					barCodeTextIndex++;
				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("email")) {
					String text = editTexts.get(editTextIndex).getText().toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					editTextIndex += 1;

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("select")
						&& selectValues.get(String.valueOf(reportData.get(i).getFieldId())) != null) {
					if (selectValues.get(String.valueOf(reportData.get(i).getFieldId())) != null
							&& !selectValues.isEmpty()) {
						// The value "0" counts as no choice and is left out of the draft.
						if (!selectValues.get(String.valueOf(reportData.get(i).getFieldId())).equals("0")) {
							String text = selectValues
									.get(String.valueOf(reportData.get(i).getFieldId()));
							json2.put(String.valueOf(reportData.get(i).getFieldId()), text);

						}
					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("textarea")) {
					String text = editTexts.get(editTextIndex).getText().toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					editTextIndex += 1;

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("select")
						&& checkedOptions.get(String.valueOf(reportData.get(i).getFieldId())) != null) {
						JSONObject modifiedJson = new JSONObject();
						 LinkedHashMap<String,String> checkedData =  checkedOptions.get(String.valueOf(reportData.get(i).getFieldId()));

						 // Checked options are stored as a nested object of option id to value. An
						 // empty map writes nothing for the field.
						 if (checkedData != null && !checkedData.isEmpty()){
							 for (String id:checkedData.keySet()) {
								 modifiedJson.put(id,checkedData.get(id));
							 }
							 json2.put(String.valueOf(reportData.get(i).getFieldId()), modifiedJson);
						 }

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("date")) {
					if (dateValues.get(String.valueOf(reportData.get(i).getFieldId())) != null
							&& !dateValues.get(String.valueOf(reportData.get(i).getFieldId())).isEmpty()) {
						String text = dateValues
								.get(String.valueOf(reportData.get(i).getFieldId()));
						if (!text.isEmpty()) {
							json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
						}

					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("time")) {
					if (timeValues.get(String.valueOf(reportData.get(i).getFieldId())) != null
							&& !timeValues.get(String.valueOf(reportData.get(i).getFieldId())).isEmpty()) {
						String text = timeValues
								.get(String.valueOf(reportData.get(i).getFieldId()));
						if (!text.isEmpty()) {
							json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
						}

					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("photo")) {
					// Photo, voice and video paths are keyed by the integer field id, while the
					// date, time and select maps use its string form.
					boolean condition = photoPaths.get(reportData.get(i).getFieldId()) != null
							&& !photoPaths.get(reportData.get(i).getFieldId()).isEmpty();
					if (condition) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()),
								photoPaths.get(reportData.get(i).getFieldId()));
					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("voice")) {
					boolean condition = voicePaths.get(reportData.get(i).getFieldId()) != null
							&& !voicePaths.get(reportData.get(i).getFieldId()).isEmpty();
					if (condition) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()),
								voicePaths.get(reportData.get(i).getFieldId()));
					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("video")) {
					boolean condition = videoPaths.get(reportData.get(i).getFieldId()) != null
							&& !videoPaths.get(reportData.get(i).getFieldId()).isEmpty();
					if (condition) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()),
								videoPaths.get(reportData.get(i).getFieldId()));
					}

				}

			}
			System.out.println("Json form saved in draft>>>>"+json2.toString());

			// A draftId of 0 means no row exists yet. The first save inserts one and keeps its row
			// id, cast to int, and later saves overwrite that same row's JSON.
			if (draftId == 0){
				long i = dbHelper.insertFormDraft(folderName,getIntent().getStringExtra("title"), branchName, json2.toString(), dueDate,
						accountName,
						custGuid, status,columnIndex);
				draftId = (int) i;
				System.out.println("form saved in draft>>>>"+i);
			}else {
				long count = dbHelper.updateFormSubmitDraft(String.valueOf(draftId),json2.toString());
				System.out.println("form updated in draft>>>>"+count);
			}

		} catch (Exception e) {
			crashReporter.i(new v5.e_2().c(new v5.h_2(getApplicationContext(), null).a(Thread.currentThread().getName(), e)).d(false).a());
		}
	}

	/**
	 * Builds the same envelope as submitForm, but stores it locally instead of uploading. A
	 * non-numeric nId makes parseInt throw, and then nothing is stored.
	 */
	private void saveSubmission(JSONObject json,String nId,int webformId,JSONArray jsonArray){
		try{
			System.out.println("set Json parameters ");
			// latitude and longitude are static and start at 0.0. A report built before any fix
			// arrives carries 0.0 for both.
			JSONObject jsonLocation = new JSONObject();
			jsonLocation.put("latitude", latitude.toString());
			jsonLocation.put("longitude", longitude.toString());

			JSONObject jsonD = new JSONObject();
			jsonD.put("location", jsonLocation);
			jsonD.put("data", json);
			jsonD.put("nid", nId);
			jsonD.put("guid", guid);
			jsonD.put("due_date", dueDate);
			jsonD.put("cust_guid", custGuid);
			jsonD.put("points_data", jsonArray);

			JSONObject jsO = new JSONObject();
			jsO.put("data", jsonD);
			List<WebformReportDataJSON>  reportDataJSONArrayList = new ArrayList<>();
			WebformReportDataJSON reportDataJSON = new WebformReportDataJSON();
			reportDataJSON.setNid(Integer.parseInt(nId));
			reportDataJSON.setFullJson(jsO.toString());
			reportDataJSON.setSid(webformId);
			reportDataJSON.setLatitude(latitude.toString());
			reportDataJSON.setLongitude(longitude.toString());
			reportDataJSONArrayList.add(reportDataJSON);
			dbHelper.insertWebformReports(reportDataJSONArrayList);

		}catch (Exception e){
			e.printStackTrace();
			crashReporter.i(new v5.e_2().c(new v5.h_2(getApplicationContext(), null).a(Thread.currentThread().getName(), e)).d(false).a());
		}

	}

	private void submitForm(JSONObject json,String nId,int webformId,JSONArray jsonArray) {
		try {
			JSONObject jsonLocation = new JSONObject();
			jsonLocation.put("latitude", latitude.toString());
			jsonLocation.put("longitude", longitude.toString());

			JSONObject jsonD = new JSONObject();
			jsonD.put("location", jsonLocation);
			jsonD.put("data", json);
			jsonD.put("nid", nId);
			jsonD.put("guid", guid);
			jsonD.put("due_date", dueDate);
			jsonD.put("cust_guid", custGuid);
			jsonD.put("points_data", jsonArray);

			JSONObject jsO = new JSONObject();
			jsO.put("data", jsonD);

			// With no network the report is neither uploaded nor stored here.
			if (AppUtils.isNetworkAvailable(OnDemandFromBranchActivity.this)) {
				uploadReport(jsO,webformId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			crashReporter.i(new v5.e_2().c(new v5.h_2(getApplicationContext(), null).a(Thread.currentThread().getName(), e)).d(false).a());
		}
	}


	private void requestLocationUpdates() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(final Location location) {
				// The last known position is taken first and then overwritten by the delivered
				// location whenever one is present, so the fresh fix wins.
				LatLng latLng = getLastKnownLatLng();
				if (latLng != null) {
					latitude = latLng.latitude;
					longitude = latLng.longitude;
				}
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();


				}
				System.out.println("lattt>>>>" + latitude);
				System.out.println("long>>>>" + longitude);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};

		if (locationManager != null) {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// Either fine or coarse permission is enough. With neither, no updates are requested
			// and the coordinates keep their previous values.
			if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
					(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			) {

				if (networkEnabled) {
					// Request location updates for network provider
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
				}
				if (gpsEnabled) {
					// Request location updates for GPS provider
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
				}

			}
		}
	}

	private void checkLocationSettings2() {
		settingsClient.n(settingsRequest).i(this, new g7.h_2<x6.h_2>() {
			@SuppressLint("MissingPermission")
			@Override
			public void b(x6.h_2 locationSettingsResponse) {
				Log.i(logTag, "All location settings are satisfied.");
				fusedLocationClient.o(locationRequest, locationCallback,
						Looper.myLooper());
				updateLocation();
			}
		}).f(this, new g7.g_2() {
			@Override
			public void d(Exception exception) {
				int statusCode2 = ((b6.b_2) exception).b();
				switch (statusCode2) {
					case 6:
						Log.i(logTag, "Location settings are not satisfied. Attempting to upgrade location settings ");
						break;
					case 8502:
						String errorMessage = getString(R.string.location_settings_unavailable);
						Log.e(logTag, errorMessage);
						Toast.makeText(OnDemandFromBranchActivity.this, errorMessage, Toast.LENGTH_LONG).show();
				}
				// Both the success path and every failure code end in updateLocation, so a
				// location attempt is made whatever the settings check returns.
				updateLocation();
			}
		});
	}

	private void playAudio(String filePath) {
		Log.i("Selected: ", filePath);
		seekBar.setProgress(0);
		// MediaPlayer accepts a new data source only after reset, so the old clip is stopped and
		// cleared first.
		player.stop();
		player.reset();
		try {
			player.setDataSource(filePath);
			player.prepare();
			player.start();
			durationMs = player.getDuration();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The seek bar range is in milliseconds, matching the progress value passed to seekTo.
		seekBar.setMax((int) player.getDuration());
		playButton.setImageResource(android.R.drawable.ic_media_pause);
		updateProgress();
		isPlaying = true;
	}

	private void showAudioDialog(final int position, final String filePath, final ImageView imageView) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view_dialog = inflater.inflate(R.layout.dialog_audio_record, (ViewGroup) findViewById(R.id.audio_dialog_root));

		final ImageView recordImage = view_dialog.findViewById(R.id.record_button);
		playButton = view_dialog.findViewById(R.id.play_button);
		Button cancelButton = view_dialog.findViewById(R.id.cancel_button);
		Button deleteButton = view_dialog.findViewById(R.id.delete_button);

		AlertDialog.Builder builder = new AlertDialog.Builder(OnDemandFromBranchActivity.this);
		builder.setView(view_dialog);
		final AlertDialog dialog = builder.create();
		// Not cancelable, so the dialog closes only through cancel or delete, and each of them
		// stops playback and the voice service first.
		dialog.setCancelable(false);

		//Initialize
		seekBar = view_dialog.findViewById(R.id.seek_bar); //seekbar
		statusText = view_dialog.findViewById(R.id.status_text);


		File directory = new File(getExternalFilesDir(AppUtils.MEDIA_FOLDER) + File.separator + folderName);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		File newFile;
		// The file name is the path already stored for this position if there is one, otherwise
		// filePath. Re-opening the dialog therefore targets the earlier recording.
		if (voicePaths.get(position) != null) {
			newFile = new File(directory.getPath() + File.separator +
					voicePaths.get(position)+ ".mp3");
		} else {
			newFile = new File(directory.getPath() + File.separator +
					filePath+ ".mp3");
		}

		try {
			byte[] decodedVoice = Base64.decode(Base64.encodeToString(FileUtils.readFileToByteArray(newFile), Base64.DEFAULT), Base64.DEFAULT);
			try {
				FileOutputStream fos = null;
				fos = new FileOutputStream(newFile, true);
				fos.write(decodedVoice);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				crashReporter.i(new v5.e_2().c(new v5.h_2(getApplicationContext(), null).a(Thread.currentThread().getName(), e)).d(false).a());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		//SETUP Media Recorder
		recorder = new MediaRecorder();
		// MediaRecorder requires this order: the audio source, then the output format, then the
		// encoder and output file.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(newFile.getAbsolutePath());

		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				stopPlayback();
				statusText.setText(getResources().getString(R.string.audio_ready));
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
				return false;
			}
		});

		// isCompleted is true only while the user is dragging the thumb. So only user drags seek
		// the player, and the setProgress calls made during playback do not feed back into seekTo.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (isCompleted) {
					player.seekTo(progress);
					Log.i("OnSeekBarChangeListener", "onProgressChanged");
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isCompleted = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isCompleted = false;

			}
		});
		recordImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isLoading toggles the same button between start and stop. Starting records this
				// position's path in voicePaths before anything is written.
				if (!isLoading) {
					voicePaths.put(position, filePath);
					recordImage.setImageResource(R.drawable.ic_voice_recorded);
					isLoading = true;
					statusText.setText(getString(R.string.recording));
					formState = FormState.on(statusText).configure()
							.apply();
					stopPlayback();
					startAudioRecording(view, newFile);
					startVoiceService();
				} else {
					recordImage.setImageResource(R.drawable.ic_voice);
					isLoading = false;
					statusText.setText(getResources().getString(R.string.audio_ready));
					stopPlayback();
					stop(view);
					stopVoiceService();
				}
			}
		});
		playButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					playButton.setBackgroundColor(Color.parseColor("#20D5D2"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playButton.setBackgroundColor(0);
				}
				// Returning false lets the click listener below still receive the tap.
				return false;
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (player.isPlaying()) {
					// Removing the callback freezes the seek bar while paused.
					handler.removeCallbacks(progressRunnable);
					player.pause();
					playButton.setImageResource(R.drawable.ic_play);
					statusText.setText("Paused...");
				} else {
					// isPlaying separates resuming a paused clip, which needs no reload, from a
					// first play that has to load the file.
					if (isPlaying) {
						player.start();
						playButton.setImageResource(android.R.drawable.ic_media_pause);
						statusText.setText(getResources().getString(R.string.playing));
						updateProgress();
					} else {
						playButton.setImageResource(android.R.drawable.ic_media_pause);
						playAudio(newFile.getAbsolutePath());
						statusText.setText(getResources().getString(R.string.playing));
					}
				}
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The recorder is stopped only if a recording is in progress.
				if (isLoading) {
					stop(view);
				}
				stopPlayback();
				stopVoiceService();
				// Dropping the entry means saveDraft no longer writes a voice value for this
				// field.
				voicePaths.remove(position);
				if (newFile.exists()) {
					newFile.delete();
				}
				imageView.setImageResource(R.drawable.ic_voice);
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel keeps the recorded file and its voicePaths entry and shows the field as
				// recorded.
				imageView.setImageResource(R.drawable.ic_voice_recorded);
				stopPlayback();
				stop(view);
				stopVoiceService();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
