package garmevo.infogeonlib.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.infocapture.InfoCaptureApi;
import base.BaseActivity;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import crash.ErrorInfo;
import crash.ErrorReportBuilder;
import crash.ErrorReporter;
import app.database.LocalDatabase;
import events.ActionEvents;
import app.res.DrawableRes;
import res.StringRes;
import session.FormSession;
import util.AppUtils;
import util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Captures a location fix, plays recorded media, stores webform submissions locally, and uploads
 * their media to S3 before posting the answers.
 */
public class OnDemandFromBranchActivity extends BaseActivity implements View.OnClickListener, ActionEvents.ActionListener {
    // ============================================================
    // region Fields and constants
    // ============================================================
    private long lastActionTime = 0;
    private int currentPage2;
    private final Handler handler = new Handler();
    ErrorReporter crashReporter;
    int activeIndex = 0, currentPage = 0;
    ImageView playButton, clearButton;
    TextView statusText;

    Button submitButton;
    SeekBar seekBar;
    public MediaPlayer mediaPlayer;
    boolean isPlaying;
    private Location lastLocation;
    private String draftName, groupId, dueDate, custGuid, guid, cookie, csrfToken;
    double durationMs = 0;
    private int failureCount;
    private FormSession formSession;

    LocalDatabase dbHelper;
    JSONObject answerJson;
    JSONArray answersArray = new JSONArray();
    AmazonS3 s3Client;
    ArrayList<String> fileNames = new ArrayList<>();

    SharedPreferences preferences;
    JSONObject errorJson = null;
    int branchCount = 0;

    /**
     * These are static, so every instance of this activity sees the last position set by any of
     * them.
     */
    static Double longitude = 0.0;
    static Double latitude = 0.0;

    // endregion

    // ============================================================
    // region Media playback UI
    // ============================================================
    private void stopPlayback() {
        // After reset the player is idle and must have its data source set and be prepared again
        // before the next play.
        mediaPlayer.stop();
        mediaPlayer.reset();
        playButton.setImageResource(DrawableRes.ICON_PLAY);
        // Without this the progress runnable keeps rescheduling itself after playback stops.
        handler.removeCallbacks(progressRunnable);
        seekBar.setProgress(0);
        isPlaying = false;
    }
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Builds and stores a webform report row for the current page.
     */
    private int findFieldIndex(List<WebformReportDataBean> pointList, Integer nid) {

        WebformReportBean out = new WebformReportBean();
        // parseInt throws unless draftName and groupId hold numeric strings. That exception is not
        // caught here.
        out.setRdid(Integer.parseInt(draftName));
        out.setRid(Integer.parseInt(groupId));
        out.setNid(nid);
        out.setDueDateTime(dueDate);
        out.setCust_guid(custGuid);

        // The new row id is narrowed to int and used as the parent id for the field points
        // inserted next.
        int last_insert_id = (int) dbHelper.saveWebformSubmission(pointList, out);
        long pid = dbHelper.insertSubmittedFieldPoints(buildFormFieldPoints(last_insert_id, String.valueOf(nid)));
        System.out.println("points data inserted>>>" + pid);
        System.out.println("store report " + last_insert_id);

        return last_insert_id;
    }

    private void updateLocation() {
        try {
            if (lastLocation != null) {

                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();

                // Only the first fix with a nonzero latitude enables submit. Setting currentPage
                // to 1 makes this one-shot, and a latitude of exactly 0.0 counts as no fix.
                if(currentPage==0 && latitude!=null && latitude!=0.0) {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(DrawableRes.BUTTON_ACTIVE));
                    currentPage=1;
                }
                Log.d("Location", "Lat: " + latitude + ", Lng: " + longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateProgress() {
        // Removing before reposting keeps at most one pending progress callback, so updates arrive
        // every 500 ms rather than piling up.
        handler.removeCallbacks(progressRunnable);
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        double remainingMs = ((double) durationMs) - ((double) mediaPlayer.getCurrentPosition());

        // Example: 125000 ms remaining gives 2 minutes, and 125 minus 120 gives 5 seconds, shown
        // as "2 min, 5 sec".
        String hms = String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes((long) remainingMs), TimeUnit.MILLISECONDS.toSeconds((long) remainingMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remainingMs)));

        statusText.setText(getResources().getString(StringRes.REMAINING_LABEL)+" " + hms);
        handler.postDelayed(progressRunnable, 500);
    }

    // endregion

    // ============================================================
    // region API upload and submission
    // ============================================================

    /**
     * Uploads webform report.
     *
     */
    private void uploadReport(JSONObject reportData, int rdid) {

        try {
            // These defaults stay in place if the body is not valid JSON or lacks a key. "FALSE"
            // with "0" matches none of the branches below, so only updateFormSubmission runs,
            // recording "0".
            String status = "FALSE", server_id = "0", server_error_msg = "";
            System.out.println("upload repoet>>>");
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost("https://apps.vendor.example" + "/infocapture/infoform_upload/retrieve");
            StringEntity se = new StringEntity(reportData.toString());  //here write json obj
            se.setContentType(new BasicHeader("Content-Type", "application/json"));
            post.setEntity(se);
            // The CSRF token and session cookie must already be set. Both are sent exactly as
            // stored.
            post.setHeader("X-CSRF-Token", this.csrfToken);
            post.setHeader("Cookie", this.cookie);

            HttpResponse response = client.execute(post);
            String message = EntityUtils.toString(response.getEntity()).trim();
            System.out.println("Response message: " + message);

            // A non-200 response leaves the local rows untouched.
            if (String.valueOf(response.getStatusLine().getStatusCode()).equalsIgnoreCase("200")) {
                System.out.println("Response message: " + message);
                try {
                    JSONObject responseJSON = new JSONObject(message);
                    status = responseJSON.getString("status");
                    server_id = responseJSON.getString("sid");
                    server_error_msg = responseJSON.getString("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("status>>>" + status);
                System.out.println("server_sid>>>" + server_id);
                System.out.println("code_data>>>" + server_error_msg);

                // Upload state mapping: "true" with any sid except "-1" gives "1". "false" with
                // "-1" gives "-1" with the server message and re-saves the draft with "1". "false"
                // with "-2" gives "-2".
                if (status.equalsIgnoreCase("true") && !server_id.equals("-1")) {
                    dbHelper.updateWebformUpload(String.valueOf(rdid), "1", "");
                } else if (status.equalsIgnoreCase("false") && server_id.equals("-1")) {
                    dbHelper.updateWebformUpload(String.valueOf(rdid), "-1", server_error_msg);
                    this.saveDraft("1");
                } else if (status.equalsIgnoreCase("false") && server_id.equals("-2")) {
                    dbHelper.updateWebformUpload(String.valueOf(rdid), "-2", "");
                }
                // This runs for every 200 response, whatever the status, so the row always
                // receives the returned sid.
                dbHelper.updateFormSubmission(String.valueOf(rdid), server_id);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            // Network and parse errors are reported visibly, not silently, after being logged.
            crashReporter.report(new ErrorReportBuilder()
                    .withErrorInfo(new ErrorInfo(getApplicationContext(), null).withThrowable(Thread.currentThread().getName(), ex))
                    .setSilent(false).build());
        }
    }

    /**
     * Uploads pending video, image, and audio media for the form.
     * Each map is processed again until all of its entries have been uploaded and removed.
     */
    private void uploadMedia(LinkedHashMap<Integer, String> videos, LinkedHashMap<Integer, String> images, LinkedHashMap<Integer, String> audios, String nid, int rdid) {

        // Missing preferences give empty strings, which then appear empty in the S3 key.
        String uid = preferences.getString("uid", ""), file_name = "";
        String cmid = preferences.getString("cmid", "");

        // Each flag is set by any S3 failure in its group and never cleared.
        boolean v_flag = false, i_flag = false, a_flag = false;
        try {
            // Each map is drained in full before the next starts: videos, then images, then
            // audios. An entry leaves its map only when both the S3 put and the API registration
            // succeed; otherwise the outer while starts another pass over what is left.
            while (videos.size() > 0) {
                Iterator it = videos.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String fieldIndex = String.valueOf(pair.getKey());
                    String audioFileName = (String) pair.getValue();
                    File file = new File(audioFileName);

                    String im_nid = nid + "_" + fieldIndex;
                    if (new File(audioFileName).exists()) {
                        String mResult = "";
                        // Key name example: uid "7", nid "12", field 3 gives
                        // "report-7-<timestampId>-12_3.mp4". A timestamp is taken on every
                        // attempt, so a retried entry gets a new name.
                        file_name = "report-" + uid + "-" + AppUtils.timestampId() + '-' + im_nid + "." + "mp4";

                        System.out.println("video s3 path >>>>>>>" + file_name);

                        String key_url = "apps.vendor.example/" + cmid + "/checkin-files/" + file_name;
                        try {
                            PutObjectRequest request = new PutObjectRequest("example-uploads", key_url, file);
                            s3Client.putObject(request);
                            mResult = "success";
                        } catch (Exception e) {
                            e.printStackTrace();
                            v_flag = true;
                            mResult = "";
                        }


                        System.out.println("mResult>>>>>>>" + mResult);
                        if (!mResult.equals("")) {
                            // The file row is written after the S3 put succeeds but before the API
                            // call, so it exists even if registration fails.
                            dbHelper.insertFormSubmitFile(nid, String.valueOf(rdid), fieldIndex, file_name);

                            String result_v = InfoCaptureApi.uploadFile(file_name, "mp4", this.cookie, this.csrfToken);
                            String fid = JsonUtils.extractField(result_v, "fid");
                            // The field is answered only on HTTP 200 with a body other than "0".
                            // The one-element fid array replaces any earlier value stored under
                            // this field index in answerJson.
                            if (InfoCaptureApi.lastStatusCode.equalsIgnoreCase("200") && !"0".equalsIgnoreCase(result_v)) {
                                JSONArray fidArray = new JSONArray();
                                fidArray.put(fid);
                                answerJson.put(fieldIndex, fidArray);
                                // Removing through the iterator keeps the LinkedHashMap iteration
                                // valid; calling videos.remove here would break the iterator.
                                it.remove();
                            }
                        }
                    }


                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            crashReporter.report(new ErrorReportBuilder()
                    .withErrorInfo(new ErrorInfo(getApplicationContext(), null).withThrowable(Thread.currentThread().getName(), ex))
                    .setSilent(false).build());
        }
        // Each media group has its own try, so an exception while uploading videos is reported and
        // the image and audio groups are still attempted.
        try {
            while (images.size() > 0) {

                Iterator it = images.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String fieldIndex = String.valueOf(pair.getKey());
                    String audioFileName = (String) pair.getValue();

                    String im_nid = nid + "_" + fieldIndex;
                    if (new File(audioFileName).exists()) {
                        String mResult = "";
                        file_name = "report-" + uid + "-" + AppUtils.timestampId() + '-' + im_nid + "." + "png";
                        // The original image is compressed into a new file, and the compressed
                        // copy is what gets uploaded.
                        File compressFile = createImageFile(1, AppUtils.timestampId());
                        AppUtils.compressImage(audioFileName, compressFile.getPath());

                        String key_url = "apps.vendor.example/" + cmid + "/checkin-files/" + file_name;
                        try {
                            PutObjectRequest request = new PutObjectRequest("example-uploads", key_url, compressFile);
                            ObjectMetadata obj_m = new ObjectMetadata();
                            obj_m.setContentType("image/jpeg");
                            request.setMetadata(obj_m);
                            s3Client.putObject(request);
                            mResult = "success";
                        } catch (Exception e) {
                            e.printStackTrace();
                            i_flag = true;
                            mResult = "";
                        }

                        System.out.println("mResult>>>>>>>" + mResult);
                        if (!mResult.equals("")) {
                            dbHelper.insertFormSubmitFile(nid, String.valueOf(rdid), fieldIndex, file_name);

                            String result_v = InfoCaptureApi.uploadFile(file_name, "png", this.cookie, this.csrfToken);
                            String fid = JsonUtils.extractField(result_v, "fid");
                            if (InfoCaptureApi.lastStatusCode.equalsIgnoreCase("200") && !"0".equalsIgnoreCase(result_v)) {
                                JSONArray fidArray = new JSONArray();
                                fidArray.put(fid);
                                answerJson.put(fieldIndex, fidArray);
                                it.remove();
                            }
                        }
                    }


                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            crashReporter.report(new ErrorReportBuilder()
                    .withErrorInfo(new ErrorInfo(getApplicationContext(), null).withThrowable(Thread.currentThread().getName(), ex))
                    .setSilent(false).build());
        }

        try {
            while (audios.size() > 0) {
                Iterator it = audios.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String fieldIndex = String.valueOf(pair.getKey());
                    String audioFileName = (String) pair.getValue();
                    // The audio upload source is built from the external audio directory, the nid
                    // and the stored name plus ".mp3".
                    File file = new File((((((getExternalFilesDir(AppUtils.audioDirectory) + java.io.File.separator) + nid) + java.io.File.separator) + audioFileName) + ".mp3"));

                    String im_nid = nid + "_" + fieldIndex;
                    if (new File(audioFileName).exists()) {
                        String mResult = "";
                        file_name = "report-" + uid + "-" + AppUtils.timestampId() + '-' + im_nid + "." + "mp3";
                        String key_url = "apps.vendor.example/" + cmid + "/checkin-files/" + file_name;
                        try {
                            PutObjectRequest request = new PutObjectRequest("example-uploads", key_url, file);
                            s3Client.putObject(request);
                            mResult = "success";
                        } catch (Exception e) {
                            e.printStackTrace();
                            a_flag = true;
                            mResult = "";
                        }
                        System.out.println("mResult>>>>>>>" + mResult);
                        if (!mResult.equals("")) {
                            dbHelper.insertFormSubmitFile(nid, String.valueOf(rdid), fieldIndex, file_name);

                            String result_v = InfoCaptureApi.uploadFile(file_name, "png", this.cookie, this.csrfToken);
                            String fid = JsonUtils.extractField(result_v, "fid");
                            if (InfoCaptureApi.lastStatusCode.equalsIgnoreCase("200") && !"0".equalsIgnoreCase(result_v)) {
                                JSONArray fidArray = new JSONArray();
                                fidArray.put(fid);
                                answerJson.put(fieldIndex, fidArray);
                                it.remove();
                            }
                        }
                    }
                }
            }

            // Submission runs only if no S3 put failed in any of the three groups. An exception
            // thrown in the audio block skips it as well, because the call sits inside that
            // block's try.
            if (!i_flag && !a_flag && !v_flag) {
                this.submitForm(answerJson, nid, rdid, answersArray);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            crashReporter.report(new ErrorReportBuilder()
                    .withErrorInfo(new ErrorInfo(getApplicationContext(), null).withThrowable(Thread.currentThread().getName(), ex))
                    .setSilent(false).build());
        }

    }

    // endregion
}
