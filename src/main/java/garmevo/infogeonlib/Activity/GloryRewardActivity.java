/*
 * Shows one reward's title, HTML description, send date, reference and sender from intent extras,
 * and marks the reward viewed in the local database. Each resume stores the current time in
 * preferences. On the first view, when viewed_time is "0" and a network is available, a worker
 * thread inserts the view time as a local row and calls uploadViewedTime, which posts it and
 * removes that row on HTTP 200. The animation appears only for that first view.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import utils.AppUtils;
import app.database.LocalDatabase;
import base.BaseActivity;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import androidx.core.text.HtmlCompat;

import com.airbnb.lottie.LottieAnimationView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GloryRewardActivity extends BaseActivity {
    LottieAnimationView rewardAnimation;
    ImageView backButton;
    LocalDatabase repository;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    CustomFontTextView descriptionText;
    CustomFontTextView titleText;
    /**
     * Holds the viewed_time extra; "0" means not yet viewed, and onResume replaces it with epoch
     * seconds once an upload starts.
     */
    String viewedTime = "0";

    CustomFontTextView sentOnText,refNoText,sentByText;
    /**
     * This is a blocking network call and must run off the main thread, as onResume does (here and in
     * PriceRewardActivity). It sends
     * {"data":{"type":"award","viewed_time":seconds}} with the session cookie and CSRF token. Only
     * an HTTP 200 marks local row id as uploaded; any other status or exception leaves it
     * unmarked.
     */
    static void uploadViewedTime(Context context, LocalDatabase repository, long id, long updateTimeSecs) {
        // The session cookie and token read here are sent as request headers.
        HashMap<String,String> headers = AppUtils.getSessionHeaders(context);
        String cookie=headers.get("Cookie");
        String csrf_token=headers.get("token");
        // A new client for each call, released in the finally block whether the post succeeds or
        // fails.
        HttpClient client = new DefaultHttpClient();
        try {
            JSONObject holder = new JSONObject();
            holder.put("type","award");
            // Epoch seconds, the same value stored in the local row identified by id.
            holder.put("viewed_time",updateTimeSecs);
            JSONObject object = new JSONObject();
            object.put("data",holder);
            final String URL="https://apps.example/infocapture/rewards_time/upload";
            HttpPost post = new HttpPost(URL);
            StringEntity se = new StringEntity(object.toString());
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
            post.setEntity(se);
            post.setHeader("X-CSRF-Token",csrf_token);
            post.setHeader("Cookie",cookie);
            HttpResponse response = client.execute(post);
            // The body is read and logged before the status is checked, so it is consumed for
            // every response.
            String responseString = EntityUtils.toString(response.getEntity()).trim();
            System.out.println("Response message: "+responseString);

            // The status is compared as text, so only an exact 200 counts; any other 2xx leaves
            // the row in place.
            String statusCode  = String.valueOf(response.getStatusLine().getStatusCode());
            if(statusCode.equalsIgnoreCase("200")){
                System.out.println("Response message: "+responseString);
                // Deletes the row passed in as id, so an upload that fails leaves its row in the
                // local table.
                repository.deleteFirstTableRow(String.valueOf(id));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, failure and exceptions alike, closing the client's connections.
            client.getConnectionManager().shutdown();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activityGloryReward);
        repository = new LocalDatabase(getApplication());
        backButton = (ImageView) findViewById(IdRes.backButton);
        descriptionText = (CustomFontTextView) findViewById(IdRes.descriptionText);
        sentOnText = (CustomFontTextView) findViewById(IdRes.sentOnText);
        refNoText = (CustomFontTextView) findViewById(IdRes.refNoText);
        sentByText = (CustomFontTextView) findViewById(IdRes.sentByText);
        rewardAnimation = (LottieAnimationView) findViewById(IdRes.rewardAnimation);
        titleText =(CustomFontTextView) findViewById(IdRes.titleText);
        // The editor is kept for onResume, which writes the last-seen time on every resume.
        prefs = getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        Intent intent = getIntent();
        String description = intent.getStringExtra("Description");
        String sentOn = intent.getStringExtra("SentOn");
        String refNo = intent.getStringExtra("ReferenceNo");
        String sentBy = intent.getStringExtra("SentBy");
        // rwdid identifies the reward for markRewardViewed, which runs on every open whatever
        // viewed_time holds.
        final String rwdid = intent.getStringExtra("rwdid");
        // This extra must be present, because the later equals call on a null value would throw.
        viewedTime=intent.getStringExtra("viewed_time");
        String title = intent.getStringExtra("Title");
        titleText.setText(title);
        repository.markRewardViewed(rwdid);
        SimpleDateFormat simpleDateFormat = new  SimpleDateFormat("dd-MMM-yyyy");
        Calendar c = Calendar.getInstance();
        // SentOn must parse as a long, or onCreate throws NumberFormatException.
        c.setTimeInMillis(Long.parseLong(sentOn)*1000);//*1000 is to convert second to milliseconds
        Date dt = c.getTime();//Get the Date object
        String formattedDate = simpleDateFormat.format(dt);

        // Flag 0 is the legacy HTML mode; LinkMovementMethod makes links in the description
        // clickable.
        descriptionText.setText(HtmlCompat.fromHtml(description,0));
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        sentOnText.setText("Sent On: "+formattedDate);
        refNoText.setText("Ref No: "+refNo);
        sentByText.setText("Sent By: "+sentBy);
        // Only a reward not yet seen, marked by "0", gets the animation.
        if(viewedTime.equals("0")){
            rewardAnimation.setVisibility(View.VISIBLE);
        }else{
            rewardAnimation.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GloryRewardActivity.this.onBackPressed();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored in milliseconds, unlike the seconds sent to the server; commit writes
        // synchronously on the main thread.
        prefsEditor.putLong("rewards_last_seen_time",System.currentTimeMillis());
        prefsEditor.commit();

        try {
            // viewedTime and the extra are updated once the upload starts, so later resumes of this
            // screen do not save and upload again.
            if(AppUtils.isNetworkAvailable(this)&&viewedTime.equals("0")){
                Thread uploadViewedTimeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker takes its own timestamp, so it can be a second later than the
                        // value the main thread stores in viewedTime.
                        long updateTimeSecs = System.currentTimeMillis()/1000;
                        // The id returned by insertRecord lets a successful upload delete exactly
                        // this row.
                        long id = repository.insertRecord(String.valueOf(updateTimeSecs));
                        uploadViewedTime(GloryRewardActivity.this,repository,id,updateTimeSecs);
                    }
                });
                uploadViewedTimeThread.start();
                // Set on the main thread right after start, before the worker may have finished; a
                // later upload failure does not reset it.
                viewedTime = String.valueOf(System.currentTimeMillis()/1000);
                getIntent().putExtra("viewed_time", viewedTime);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }




}
