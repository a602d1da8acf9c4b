/*
 * Shows one badge full screen from intent extras and reports the view to the rewards server.
 * onCreate reads the title, creation time in seconds, entity type, id, name and image URL. It then
 * marks the entity's timestamp in the local database and fills the views. When the type is
 * welcome, a fixed welcome message replaces the entity name. Each onResume stores the current time
 * in milliseconds as the last-seen badge time and, when a network is available, posts the entity
 * id on a background thread with the session cookie and CSRF token.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;
import app.database.LocalDatabase;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BadgeFullScreenActivity extends BaseActivity {

    ImageView badgeImage,closeButton;

    String badgeTitle, createdOn,entityType,rewardImage,entityName,entityId,viewedTime="0";
    CustomFontTextView  messageView,entityNameView, createdOnView, titleView;

    LinearLayout container;
    SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    LocalDatabase accountDataStore;

    /**
     * Sends {"data":{"type":"badge","viewed_id":entityId}} as JSON with the session cookie and
     * CSRF token. It blocks on the caller's thread, so it must run off the main thread, as
     * onResume arranges.
     */
    private void postViewedTime(long lastViewedTime) {

        HttpResponse rsp = null;
        HashMap<String, String> sessionHeaders = AppUtils.getSessionHeaders(this);
        String cookie = sessionHeaders.get("Cookie");
        String token = sessionHeaders.get("token");
        // A new client is created per call, and its connection manager is shut down in finally, so
        // it is released even when the request fails.
        HttpClient client = new DefaultHttpClient();
        try {

            JSONObject data = new JSONObject();
            data.put("type", "badge");
            data.put("viewed_id", entityId);

            JSONObject object = new JSONObject();
            object.put("data", data);

            HttpPost post = new HttpPost("https://apps.rewards.example/infocapture/rewards_time/upload");
            AbstractHttpEntity entity = new StringEntity(object.toString());
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post.setEntity(entity);

            post.setHeader("X-CSRF-Token", token);
            post.setHeader("Cookie", cookie);
            rsp = client.execute(post);

            // The response body is read and printed; failures are only printed, with no retry.
            String res = EntityUtils.toString(rsp.getEntity()).trim();
            System.out.println("Response message: " + res);

            final String statusCode = String.valueOf(rsp.getStatusLine().getStatusCode());
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * Formats a millisecond timestamp as day, full month name and year, in the device's default
     * locale and time zone.
     */
    public String formatDate(final long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        Date d = new Date(timestamp);
        String date = sdf.format(d);
        return date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activityBadgeFullScreen);

        accountDataStore = new LocalDatabase(getApplication());
        prefs = getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        container = (LinearLayout) findViewById(IdRes.container);

        badgeImage = (ImageView) findViewById(IdRes.badgeImage);
        closeButton = (ImageView) findViewById(IdRes.closeButton);
        entityNameView = (CustomFontTextView) findViewById(IdRes.entityNameView);
        messageView = (CustomFontTextView) findViewById(IdRes.messageView);
        createdOnView = (CustomFontTextView) findViewById(IdRes.createdOnView);
        titleView = (CustomFontTextView) findViewById(IdRes.titleView);
        Intent i = getIntent();

        badgeTitle = i.getStringExtra("Badge_Title");
        createdOn = i.getStringExtra("Badge_CreatedOn");
        entityType = i.getStringExtra("Badge_entityType");
        entityId = i.getStringExtra("Badge_entityId");
        entityName = i.getStringExtra("Badge_entity_name");
        rewardImage = i.getStringExtra("Badge_Image");
        viewedTime = i.getStringExtra("viewed_time");

        // The database timestamp is updated from entityId before any view is filled.
        accountDataStore.updateTimestamp(entityId);

         // entityType and createdOn must be present: a missing type throws at equals, and a
         // non-numeric createdOn throws at parseLong.
         if(entityType.equals("welcome")) {
             titleView.setText(badgeTitle);
             messageView.setText("Welcome to the world of learning and engagement. Good luck for the journey ahead.");
             entityNameView.setVisibility(View.GONE);
             // createdOn holds seconds, and Date needs milliseconds, so "1000" becomes 1,000,000
             // ms.
             Long lastCreatedOn = Long.parseLong(createdOn);
             long lastCreatedOnMillis = lastCreatedOn * 1000;
             String lastCreatedOnDate = formatDate(lastCreatedOnMillis);
             createdOnView.setText(lastCreatedOnDate);
             // Glide loads the image asynchronously and ties the request to this activity's
             // lifecycle.
             Glide.with(this).load(rewardImage).into(badgeImage);
         }
         else
         {
             // For non-welcome badges the entity name is shown, and messageView keeps its layout
             // text.
             titleView.setText(badgeTitle);
             entityNameView.setText(entityName);
             Long lastCreatedOn = Long.parseLong(createdOn);
             long lastCreatedOnMillis = lastCreatedOn * 1000;
             String lastCreatedOnDate = formatDate(lastCreatedOnMillis);
             createdOnView.setText(lastCreatedOnDate);
             Glide.with(this).load(rewardImage).into(badgeImage);
         }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Last badge seen Time
        prefsEditor.putLong("badges_last_seen_time", System.currentTimeMillis());
        prefsEditor.commit();
        try {
            if (AppUtils.isNetworkAvailable(this)) {

                // Android forbids network calls on the main thread, so the upload runs on a new
                // thread started on each resume.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final long timestampSeconds = System.currentTimeMillis() / 1000;
                        final long lastViewedTime = timestampSeconds;

                        postViewedTime(lastViewedTime);

                    }
                }).start();


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
