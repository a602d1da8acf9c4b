package garmevo.infogeonlib.Activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.core.content.ContextCompat;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

import scanner.MessageDialog;
import scanner.ScanResult;

/**
 * Form screen whose camera, gallery, video and scanner results all return through onActivityResult
 * and are sorted by request code.
 */
public class OnDemandFromBranchActivity extends base.BaseActivity implements View.OnClickListener, listeners.ResultListeners.ActionListener {

	public MediaRecorder recorder;



	private form.FormDataStore locationCallback;



	private String folderName;


	String deviceId;

	List<WebformKeyValueBean> answerItems;



	RelativeLayout.LayoutParams imageLayoutParams,cardLayoutParams;



	ProgressDialog progressDialog;



	Integer currentFieldId;

	int currentIndex2 = 0;

	LinearLayout rootLayout;

	static final int MEDIA_CAPTURE_REQUEST = 100;

	double distance;

	/**
	 * -1 means no barcode field is awaiting a scan. Any other value must be a valid index into
	 * barcodeInputs.
	 */
	private static int pendingRequestCode = -1;



	String photoPath = "";

	ImageButton cancelButton;

	Dialog dialog;

	Uri imageUri;

	/**
	 * Holds picked image paths keyed by field index, in insertion order.
	 */
	LinkedHashMap<Integer,String> photoPaths;

	reporting.ErrorReporter crashReporter;



	AmazonS3 s3Client;



	List<EditText> editTexts = new ArrayList<>();

	List<WebView> webViews = new ArrayList<>();

	/**
	 * Indexed by pendingRequestCode when a scan result arrives.
	 */
	List<EditText>barcodeInputs=new ArrayList<>();

	LinkedHashMap<Integer,ArrayList<FormFieldPointsBean>>fieldPoints=new LinkedHashMap<>();



	private int selectedIndex =-1;



	JSONArray answersArray=new JSONArray();



	int answeredCount=0,mediaCount=0;



	int branchIndex=0;



	ArrayList<Integer>selectedIds=new ArrayList<Integer>();

	ArrayList<String>keyHistory=new ArrayList<String>();



	int activeIndex=0,emptyStateFlag=1,currentPage=0;





	HashMap<String, JSONObject> jsonCache =new HashMap<String,JSONObject>();





	/**
	 * When multi is 1, the chooser is skipped and the call is the same as choosing camera (1).
	 * Otherwise mode is recorded in currentIndex2 so the picked image can be stored against that
	 * field.
	 */
	public void chooseMedia(int mode,String objectName,int multi) {

		if (multi == 1) {
			handleFieldResult(1, mode,objectName,null);

		}

		else {

			currentIndex2=mode;
			showPhotoOptions(mode,objectName);
		}
	}





	public void initCredentials() {

		setupS3Client(new CognitoCachingCredentialsProvider(

				getApplicationContext(),

				"YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID

				Regions.AP_SOUTHEAST_1 // Region
		));



	}



	/**
	 * Returns the DATA column of the first row for the given content Uri, or null if the query
	 * gives no cursor.
	 */
	public String getPathFromUri(Uri data) {

		String[] projection = {MediaStore.Video.Media.DATA};

		Cursor cursor = getContentResolver().query(data, projection, null, null, null);

		if (cursor != null) {

			int columnIndexOfVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

			cursor.moveToFirst();

			return cursor.getString(columnIndexOfVideo);

		} else {

			return null;

		}

	}



	public void showPhotoOptions(final int mode,final String objectName) {



		final CharSequence[] items = {

				getResources().getString(app.res.ResourceIds.optionCamera), getResources().getString(app.res.ResourceIds.optionGallery),

			  	getResources().getString(app.res.ResourceIds.optionCancel)};



		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Add Photo!");

		builder.setItems(items, new DialogInterface.OnClickListener() {



			public void onClick(DialogInterface dialog, int item) {



				// The item position maps to a source: 0 gives 1, and 1 gives 2. The order of the
				// items array must match this switch.
				switch (item) {

					case 0:

						handleFieldResult(1,mode,objectName,null);
						break;

					case 1:
						handleFieldResult(2,mode,objectName,null);
						break;

					default:

						dialog.dismiss();

						break;

				}

			}

		});



		builder.show();



	}





	public void showVideoOptions(final int position, final String objectName) {

		final CharSequence[] items = {

				getResources().getString(app.res.ResourceIds.optionCamera), getResources().getString(app.res.ResourceIds.optionGallery),

				getResources().getString(app.res.ResourceIds.optionCancel)};



		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Add Video");

		builder.setItems(items, new DialogInterface.OnClickListener() {



			public void onClick(DialogInterface dialog, int item) {



				switch (item) {

					case 0:

						showVideoPreview(objectName);

						break;

					case 1:

						// The key joins position and deviceId with an underscore, so position 3
						// gives "3_" followed by the device id.
						showFieldValue(position,position+"_"+deviceId);

						break;

					default:

						dialog.dismiss();

						break;

				}

			}

		});



		builder.show();



	}





	public void setupS3Client(CognitoCachingCredentialsProvider credentialsProvider) {



		// Uses the same region as the credentials provider in initCredentials.
		s3Client = new AmazonS3Client(credentialsProvider);

		// Set the region of your S3 bucket

		s3Client.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));



	}

	/**
	 * The dialog appears unless both GPS and network providers are enabled. Errors are reported as
	 * non-fatal and do not stop the activity.
	 */
	public void initLocationClient(Context mContext) {



		try {

			LocationManager mgr = (LocationManager) this.getSystemService(LOCATION_SERVICE);

			// Ask for location settings unless both GPS and network providers are enabled

			if(!mgr.isProviderEnabled(LocationManager.GPS_PROVIDER) ||

					!mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER))

			{

				// The dialog is kept in a field so the button listeners below can cancel it.
				dialog = new Dialog(mContext);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				// The dialog is not cancelable, so the user must pick either back or settings.
				dialog.setCancelable(false);

				dialog.setContentView(app.res.PrimaryResourceIds.locationDialog);

				Button dialogButton = (Button) dialog

						.findViewById(app.res.IdRes.negativeButton);

				Button dialogButton1 = (Button) dialog

						.findViewById(app.res.IdRes.positiveButton);

				dialogButton1.setText(getResources().getString(app.res.ResourceIds.ok));





				TextView tv1 = (TextView) dialog.findViewById(app.res.IdRes.dialogTitle);

				TextView tv2 = (TextView) dialog.findViewById(app.res.IdRes.dialogMessage);



				tv1.setText(getResources().getString(app.res.ResourceIds.locationDialogTitle));

				tv2.setText(getResources().getString(app.res.ResourceIds.locationDialogMessage));

				// if decline button is clicked, close the custom dialog

				dialogButton.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View v) {

						// Close dialog

						dialog.cancel();

						// Declining leaves the screen through the same path as the back key,
						// including its transition.
						OnDemandFromBranchActivity.this.onBackPressed();

					}

				});

				dialogButton1.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View v) {

						dialog.cancel();

						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

						startActivity(intent);

					}

				});

				dialog.show();



			}

		} catch (Exception e) {

			crashReporter.report(new reporting.ErrorReportBuilder().setDetails(new reporting.ErrorInfo(getApplicationContext(), null)

					.collect(Thread.currentThread().getName(), e)).setFatal(false).build());



		}



	}

	public void showImagePreview(final String filePath) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(

					OnDemandFromBranchActivity.this);

			builder.setPositiveButton(getResources().getString(app.res.ResourceIds.ok),

					new DialogInterface.OnClickListener() {

						@Override

						public void onClick(DialogInterface dialog, int which) {



							dialog.dismiss();

						}

					});



			ImageView mImage = new ImageView(OnDemandFromBranchActivity.this);

			mImage.setPadding(10, 20, 10, 20);

			// The bitmap is decoded within 300x300 bounds. Any Throwable in building the preview
			// is swallowed, so a bad file only means no preview.
			Bitmap bitmap = utils.AppUtils.decodeBitmap(filePath, 300, 300);

			mImage.setImageBitmap(bitmap);

			builder.setView(mImage);



			AlertDialog alert11 = builder.create();

			alert11.show();

		} catch (Throwable t) {



		}

	}



	public void playGalleryVideo(String filePath) {

		try {

			System.out.println("gallery video play>>>"+filePath);

			Intent intent = new Intent(

					OnDemandFromBranchActivity.this,

					VideoPlayerActivity.class);

			intent.putExtra("path", filePath);
			intent.putExtra("form_flag", true);
			startActivity(intent);

		} catch (Exception e) {

			try {

				e.printStackTrace();

			} catch (Throwable t) {

				throw t;

			}

		} catch (Throwable t) {

		}

	}

	public void showVideoPreview(final String videoPath) {

		try {

			final Dialog alert11 = new Dialog(OnDemandFromBranchActivity.this);

			alert11.requestWindowFeature(Window.FEATURE_NO_TITLE);

			alert11.setContentView(app.res.PrimaryResourceIds.videoPreviewDialog);

			alert11.show();

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(

					WindowManager.LayoutParams.WRAP_CONTENT,

					WindowManager.LayoutParams.WRAP_CONTENT);

			// Copy the current window attributes first, then change only the dim so the screen
			// behind is not darkened.
			lp.copyFrom(alert11.getWindow().getAttributes());

			lp.dimAmount = 0.0f;

			alert11.getWindow().setAttributes(lp);

			VideoView videoView = (VideoView) alert11.findViewById(app.res.IdRes.videoView);

			TextView close = (TextView) alert11.findViewById(app.res.IdRes.closeText);



			MediaController mediaController = new MediaController(OnDemandFromBranchActivity.this);

			mediaController.setAnchorView(videoView);

			videoView.setMediaController(mediaController);

			videoView.requestFocus();

			videoView.setVideoPath(videoPath);

			videoView.start();

			// VideoView draws on its own surface. Placing it on top keeps the video visible above
			// the dialog window.
			videoView.setZOrderOnTop(true);

			close.setOnClickListener(new View.OnClickListener() {

				@Override

				public void onClick(View view) {



					alert11.cancel();

				}

			});



		} catch (Exception e) {

		}

	}

	public void startAudioRecording(View view, File path) {

		try {
			// MediaRecorder needs this order: audio source, then output format, then encoder and
			// file, then prepare, then start.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(path.getAbsolutePath());
			recorder.prepare();
			recorder.start();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The toast is shown whether or not the recorder started.
		Toast.makeText(getApplicationContext(),
				getString(app.res.ResourceIds.recordingStarted), Toast.LENGTH_SHORT).show();

	}

	public void startVoiceService() {
		Intent serviceIntent = new Intent(this, VoiceForegroundService.class);
		serviceIntent.putExtra("inputExtra", "Foreground Service");
		serviceIntent.putExtra("classType",1);
		// Starting through ContextCompat uses the foreground form of the call where the platform
		// requires it.
		ContextCompat.startForegroundService(this, serviceIntent);
	}



	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);



		// Result of the location settings request. OK goes on to read the last location, and
		// cancel closes the activity.
		if (requestCode == 199) {

			//	check the returning code, and if the user has selected ok or not

			switch(resultCode) {

				case Activity.RESULT_OK:

					requestLastLocation();

					break;



				case Activity.RESULT_CANCELED:

					// If Dont Want to get Location

					finish();

					break;



				default:

					break;

			}

		} else if (requestCode == MEDIA_CAPTURE_REQUEST) {

			if (resultCode == RESULT_OK) {

				// Clear the old thumbnail first so a failed load does not leave the previous
				// picture showing.
				cancelButton.setImageBitmap(null);



				try {

					// Capture is taken as successful only when imageUri was set. The thumbnail
					// itself is loaded from photoPath at 300x300.
					if (imageUri != null) {

						Glide.with(this).load(photoPath).apply(new RequestOptions().override(300, 300)).h().into(cancelButton);

					} else {



						utils.AppUtils.showToast(this, "Unable to take picture. Please try again.");

					}

				} catch (Exception e) {

					e.printStackTrace();

					crashReporter.report(new reporting.ErrorReportBuilder()

							.setDetails(new reporting.ErrorInfo(getApplicationContext(), null)

									.collect(Thread.currentThread().getName(), e)).setFatal(false).build());



				}



			} else if (resultCode == RESULT_CANCELED) {

				try {

					// The button colour shows that the capture was cancelled.
					cancelButton.setBackgroundColor(getResources().getColor(app.res.ColorRes.captureCancelled));

				} catch (Exception e) {

					e.printStackTrace();

				}

			} else {



				utils.AppUtils.showToast(this, "Unable to take picture. Please try again.");

			}



		} else if (requestCode == 250) {

			// A missing Intent is handled the same as a failed pick.
			if (resultCode == Activity.RESULT_OK && data != null) {

				String realPath = null;

				try {



					Uri selectedImageUri = data.getData();

					String[] filePathColumn = {MediaStore.Images.Media.DATA};



					Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);

					cursor.moveToFirst();



					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

					realPath = cursor.getString(columnIndex);

					cursor.close();





					// Decoding at 100x100 checks that the path holds a readable image. photoPaths
					// is updated only when this succeeds.
					Bitmap bitmap = utils.AppUtils.decodeBitmap(realPath, 100, 100);

					if (bitmap != null) {

						// The key is currentIndex2, which chooseMedia sets only on its single-item
						// path.
						photoPaths.put(currentIndex2, realPath);

						Glide.with(this).load(realPath).apply(new RequestOptions().override(300, 300)).h().into(cancelButton);



					} else {

						utils.AppUtils.showToast(this, getResources().getString(app.res.ResourceIds.imagePickFailed));

					}



				} catch (Exception e) {

					e.printStackTrace();

					crashReporter.report(new reporting.ErrorReportBuilder()

							.setDetails(new reporting.ErrorInfo(getApplicationContext(), null)

									.collect(Thread.currentThread().getName(), e)).setFatal(false).build());



				}







			} else {

				utils.AppUtils.showToast(this, getResources().getString(app.res.ResourceIds.imagePickFailed));

			}



		} else if (requestCode == 400) {



			if (resultCode == RESULT_OK && data != null) {

				try {



					Uri videoUri = data.getData();

					// This is null when the resolver returns no cursor, and then the failure toast
					// is shown instead of fetching.
					String videoPath=getPathFromUri(videoUri);

					System.out.println("gallery video>>>"+videoPath);



					if(videoPath!=null){

						fetchVideo(videoPath,selectedIndex);

					}

					else{

						utils.AppUtils.showToast(this, getResources().getString(app.res.ResourceIds.videoPickFailed));

					}



				} catch (Exception e) {

					e.printStackTrace();

					crashReporter.report(new reporting.ErrorReportBuilder()

							.setDetails(new reporting.ErrorInfo(getApplicationContext(), null)

									.collect(Thread.currentThread().getName(), e)).setFatal(false).build());



				}



			} else {

				utils.AppUtils.showToast(this, getResources().getString(app.res.ResourceIds.videoPickFailed));

			}



		} else {

			// Any request code not matched above (199, MEDIA_CAPTURE_REQUEST, 250, 400) is treated
			// as a scanner result. A new request code needs its own branch before this one, or it
			// will be parsed as a scan.
			ScanResult scanResult = MessageDialog

					.parseResult(requestCode, resultCode, data);

			if (scanResult != null && scanResult.getContents() != null) {

				// pendingRequestCode is the index into barcodeInputs of the field waiting for a
				// scan, and -1 means no field is waiting. It is static, so it is shared by every
				// instance of this activity.
				if (pendingRequestCode != -1) {

					EditText editTextToUpdate = barcodeInputs.get(pendingRequestCode);

					editTextToUpdate.setText(scanResult.getContents());



					// Reset to -1 after the text is written so a later scan result is not applied
					// to the same field a second time.
					pendingRequestCode = -1;



					Toast.makeText(this, "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();

				}

			}



		}



	}





	@Override

	public void onBackPressed() {

		// The transition is set before super.onBackPressed so that it applies to this finish.
		overridePendingTransition(app.res.AnimRes.backEnter, app.res.AnimRes.backExit);

		super.onBackPressed();

	}



}
