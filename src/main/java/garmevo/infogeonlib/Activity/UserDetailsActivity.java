/*
 * Shows one user's details, picked by the "uid" intent extra, and lets the viewer change that
 * user's status. onCreate binds the views and reads the viewer's uid and role from preferences. It
 * then starts LoadUserDetailsTask, which posts the uid with session headers, parses the reply into
 * the activity's fields on a background thread and fills the views and visible layouts in
 * onPostExecute. Each button listener asks for confirmation and runs ChangeStatusTask with a new
 * status code; on success that task updates the button and the status field, or closes the screen.
 * The listeners compare against the status field, which stays null until a load succeeds, so no
 * button does anything before that.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import app.res.Style;
import utils.AppUtils;
import utils.JsonUtils;
import base.BaseActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.palette.graphics.Palette;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The fields below are shared by the UI thread and both tasks: doInBackground writes them and
 * onPostExecute, which AsyncTask runs after doInBackground returns, reads them.
 */
public class UserDetailsActivity extends BaseActivity {
    CircleImageView avatarView;
    CustomFontTextView invitedByView, invitedPhoneView, invitedEmailView, invitedOnView;
    CustomFontTextView approvedByView, approvedPhoneView, approvedEmailView, approvedOnView;
    CustomFontTextView groupsView;
    /**
     * statusBadge is recoloured only when status is "8"; initialsView replaces avatarView when no
     * bitmap could be loaded.
     */
    CustomFontTextView statusBadge, initialsView;

    LinearLayout progressView;
    ProgressDialog progressDialog;
    /**
     * Set only by LoadUserDetailsTask when profile_image is non-empty. It stays null if the
     * download or decode fails, and then initials are shown instead.
     */
    Bitmap avatarBitmap;
    /**
     * The shown user's id, read from the intent; LoadUserDetailsTask receives it as a parameter
     * and ChangeStatusTask sends it as data.uid.
     */
    String uid;
    String name, mobile, email, invitedBy, invitedPhone, invitedEmail, invitedOn;
    String approvedBy, approvedPhone, approvedEmail, approvedOn;
    /**
     * status is the shown user's status as the server's string. ChangeStatusTask rewrites it after
     * a successful "0"/"7" toggle so that the next click opens the opposite dialog.
     */
    String profileImageUrl, role, status;
    /**
     * Raw list of group keys, added to on the background thread and joined with "<br>" for
     * display; it is created once in onCreate and never cleared.
     */
    ArrayList groups;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * The signed-in viewer's uid from preferences, defaulting to an empty string; it is compared
     * with uid so the viewer gets no action buttons for their own record.
     */
    String currentUid;
    /**
     * Replaced in onCreate by the stored "role", which defaults to an empty string. It is compared
     * with "4" and "8" when deciding which controls to show.
     */
    String currentRole = "0";
    LinearLayout actionLayout;
    LinearLayout pendingLayout;
    LinearLayout activeLayout;
    LinearLayout blockedLayout;
    CustomFontTextView actionButton;
    CustomFontTextView rejectButton, removeButton;

    CustomFontTextView mobileView, emailView;
    CustomFontTextView reactivateButton;

    /**
     * Null until onCreate looks it up; applyTitleAppearance and applyPaletteScrim dereference it,
     * so they must run after that lookup.
     */
    private CollapsingToolbarLayout toolbarLayout = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AnimRes.slide_out_left, AnimRes.back_exit);
        UserSearchActivity.restoreSearch = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds every view before the tasks start, because both tasks' onPreExecute and
        // onPostExecute touch these fields on the UI thread.
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_user_details);
        prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        currentUid = prefs.getString("uid","");
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarLayout = (CollapsingToolbarLayout) findViewById(IdRes.collapsing_toolbar);
        // "-" stays as the title until a successful load replaces it with the user's name, and it
        // remains if the load fails.
        toolbarLayout.setTitle("-");
        // Both helpers need toolbarLayout, which is assigned just above.
        applyTitleAppearance();
        applyPaletteScrim();

        avatarView = (CircleImageView) findViewById(IdRes.user_image);
        invitedByView = (CustomFontTextView) findViewById(IdRes.invited_by);
        invitedPhoneView = (CustomFontTextView) findViewById(IdRes.invited_phone);
        invitedEmailView = (CustomFontTextView) findViewById(IdRes.invited_email);
        invitedOnView = (CustomFontTextView) findViewById(IdRes.invited_on);
        groupsView = (CustomFontTextView) findViewById(IdRes.groups);
        actionButton = (CustomFontTextView) findViewById(IdRes.action_button);
        actionLayout = (LinearLayout) findViewById(IdRes.action_layout);

        approvedPhoneView = (CustomFontTextView) findViewById(IdRes.approved_phone);
        approvedEmailView = (CustomFontTextView) findViewById(IdRes.approved_email);
        approvedOnView = (CustomFontTextView) findViewById(IdRes.approved_on);

        pendingLayout = (LinearLayout)findViewById(IdRes.pending_layout);
        activeLayout = (LinearLayout)findViewById(IdRes.active_layout);
        blockedLayout = (LinearLayout)findViewById(IdRes.blocked_layout);
        approvedByView = (CustomFontTextView) findViewById(IdRes.approved_by);

        rejectButton = (CustomFontTextView) findViewById(IdRes.reject_button);
        removeButton = (CustomFontTextView) findViewById(IdRes.remove_button);

        statusBadge = (CustomFontTextView) findViewById(IdRes.status_badge);
        reactivateButton = (CustomFontTextView) findViewById(IdRes.reactivate_button);
        initialsView = (CustomFontTextView) findViewById(IdRes.initials);

        emailView = (CustomFontTextView) findViewById(IdRes.email);
        mobileView = (CustomFontTextView) findViewById(IdRes.mobile);

        // An indeterminate spinner that back cannot dismiss; the tasks below signal loading
        // through progressView instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(ResourceIds.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // Inline loading layout: each task makes it visible in onPreExecute and hides it at the
        // start of onPostExecute, whether or not the request succeeded.
        progressView = (LinearLayout) findViewById(IdRes.progress_layout);
        // Created before the task starts because doInBackground adds group keys to it.
        groups = new ArrayList();

        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        // Starting the load before currentRole is read below is fine: onPostExecute is posted to
        // the main thread and cannot run until onCreate returns, by which time currentRole is set.
        new LoadUserDetailsTask().execute(uid);

        prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        // Reads the viewer's role again from the same preferences file; onPostExecute reads it to
        // decide layout visibility.
        currentRole = prefs.getString("role","");
        // Viewing your own record hides the toggle button and its layout. If the extra is missing,
        // uid is null and equalsIgnoreCase returns false, so nothing is hidden.
        if (currentUid.equalsIgnoreCase(uid)){
            actionButton.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
        }

        // One button toggles between two status values: "7" leads to the enable dialog, which
        // sends "0", and "0" leads to the disable dialog, which sends "7". Any other status makes
        // the click do nothing.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("7".equals(status)){
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UserDetailsActivity.this);
                    // setCancelable(false) means only Yes or No closes the dialog.
                    dialogBuilder.setCancelable(false)
                            .setTitle(getResources().getString(ResourceIds.enable_user_title))
                            .setMessage(getResources().getString(ResourceIds.enable_user_message))
                            .setPositiveButton(getResources().getString(ResourceIds.yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The request starts before the dialog is dismissed;
                                            // ChangeStatusTask shows its own progress layout.
                                            new ChangeStatusTask().execute("0");
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setNegativeButton(getResources().getString(ResourceIds.no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    dialogBuilder.show();
                }
                else if ("0".equals(status)){
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UserDetailsActivity.this);
                    // This builder takes the resource ids directly rather than resolved strings;
                    // AlertDialog.Builder accepts both forms.
                    dialogBuilder.setCancelable(false)
                            .setTitle(ResourceIds.disable_user_title)
                            .setMessage(ResourceIds.disable_user_message)
                            .setPositiveButton(ResourceIds.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            new ChangeStatusTask().execute("7");
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setNegativeButton(ResourceIds.no,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    dialogBuilder.show();
                }
            }
        });
        // Acts only when status is "8"; confirming sends "1", and on success ChangeStatusTask
        // finishes the activity.
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("8".equals(status)){
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UserDetailsActivity.this);
                    dialogBuilder.setCancelable(false)
                            .setTitle(ResourceIds.reject_user_title)
                            .setMessage(ResourceIds.reject_user_message)
                            .setPositiveButton(ResourceIds.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            new ChangeStatusTask().execute("1");
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setNegativeButton(ResourceIds.no,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    dialogBuilder.show();
                }
            }
        });
        // Also acts only when status is "8", but sends "5". Either outcome from status "8" ends in
        // finish().
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("8".equals(status)){
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UserDetailsActivity.this);
                    dialogBuilder.setCancelable(false)
                            .setTitle(getResources().getString(ResourceIds.remove_user_title))
                            .setMessage(getString(ResourceIds.remove_user_message))
                            .setPositiveButton(getResources().getString(ResourceIds.yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            new ChangeStatusTask().execute("5");
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setNegativeButton(getResources().getString(ResourceIds.no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    dialogBuilder.show();
                }
            }
        });
        // Acts only when status is "1", although the blocked layout holding this button is also
        // shown for "3". Confirming sends "2".
        reactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(status)){
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UserDetailsActivity.this);
                    dialogBuilder.setCancelable(false)
                            .setTitle(getResources().getString(ResourceIds.reactivate_user_title))
                            .setMessage(getString(ResourceIds.reactivate_user_message))
                            .setPositiveButton(getResources().getString(ResourceIds.yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            new ChangeStatusTask().execute("2");
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setNegativeButton(getResources().getString(ResourceIds.no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    dialogBuilder.show();
                }
            }
        });
    }

    /**
     * Posts {"data":{"uid":uid,"status":newStatus}} with the session token and cookie and returns
     * the HTTP status code as a string. The response body is kept in a field for onPostExecute to
     * check.
     */
    private class ChangeStatusTask extends AsyncTask<String, Integer, String>{
        /**
         * Stays "" if any step throws, so the "200" check in onPostExecute fails and only the
         * progress layout is hidden.
         */
        String statusCode = "";
        String responseBody = "";

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://server.example/infocapture/change_user_status/upload");

            try{
                // The single argument is the new status code chosen by the button listener.
                String newStatus = params[0];
                JSONObject jsonObject = new JSONObject();
                JSONObject dataObj = new JSONObject();
                dataObj.put("uid", uid);
                dataObj.put("status", newStatus);
                jsonObject.put("data", dataObj);

                // AppUtils supplies the session's CSRF token under "token" and the cookie under
                // "Cookie"; both are sent as request headers.
                HashMap<String, String> userMap = AppUtils.getSessionHeaders(UserDetailsActivity.this);
                String csrfToken = userMap.get("token");
                String cookie = userMap.get("Cookie");

                HttpEntity httpEntity = new StringEntity(jsonObject.toString());
                ((AbstractHttpEntity) httpEntity).setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(httpEntity);
                httppost.setHeader("X-CSRF-Token", csrfToken);
                httppost.setHeader("Cookie", cookie);

                HttpResponse response = httpclient.execute(httppost);
                int statuscode = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                responseBody = EntityUtils.toString(entity);
                responseBody = responseBody.trim();
                // Assigned only after the body has been read, so a failure while reading leaves
                // statusCode as "" even if the server answered.
                statusCode = String.valueOf(statuscode);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return statusCode;
        }

        @Override
        protected void onPostExecute(String statusCode) {
            progressView.setVisibility(View.GONE);
            // Success needs both HTTP 200 and the substring "true" in the body. For example, a 200
            // whose body has only "false" changes nothing on screen.
            if (statusCode.equalsIgnoreCase("200") && responseBody.contains("true")){
                // Sets a flag for UserSearchActivity to read after any successful change.
                UserSearchActivity.pendingRestore = 1;
                // status still holds the value from before the change. From "7" the button becomes
                // a disable button and status becomes "0", matching what was sent.
                if (status.equals("7")){
                    actionButton.setText(getResources().getString(ResourceIds.disable_user));
                    actionButton.setBackgroundResource(DrawableRes.button_background);
                    Toast.makeText(UserDetailsActivity.this, ResourceIds.user_enabled, Toast.LENGTH_SHORT).show();
                    status = "0";
                }
                else if (status.equals("0")){
                    actionButton.setText(getResources().getString(ResourceIds.enable_user));
                    actionButton.setBackgroundResource(DrawableRes.enable_button_background);
                    Toast.makeText(UserDetailsActivity.this, ResourceIds.user_disabled, Toast.LENGTH_SHORT).show();
                    status = "7";
                }
                else if (status.equals("1")){
                    finish();
                    Toast.makeText(UserDetailsActivity.this, ResourceIds.user_reactivated, Toast.LENGTH_SHORT).show();
                }
                else if (status.equals("8")){
                    finish();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts {"uid":uid} with session headers. On HTTP 200 it parses the user's fields, group keys
     * and optional avatar into the activity's fields, then renders them in onPostExecute.
     */
    private class LoadUserDetailsTask extends AsyncTask<String, Integer, String>{
        String statusCode = "";
        String responseBody = "";

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://server.example/infocapture/get_user_detais/upload");

            try{
                // This local shadows the field; onCreate passes the same value.
                String uid = params[0];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", uid);

                HashMap<String, String> userMap = AppUtils.getSessionHeaders(UserDetailsActivity.this);
                String csrfToken = userMap.get("token");
                String cookie = userMap.get("Cookie");

                HttpEntity httpEntity = new StringEntity(jsonObject.toString());
                ((AbstractHttpEntity) httpEntity).setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(httpEntity);
                httppost.setHeader("X-CSRF-Token", csrfToken);
                httppost.setHeader("Cookie", cookie);

                HttpResponse response = httpclient.execute(httppost);
                int statuscode = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                responseBody = EntityUtils.toString(entity);
                responseBody = responseBody.trim();
                statusCode = String.valueOf(statuscode);

                // Fields are parsed only on 200; for any other code the fields stay null and
                // onPostExecute skips rendering.
                if (statusCode.equalsIgnoreCase("200")){   //success
                    // The reply's first top-level key is taken, whatever its name, and its value
                    // is passed to JsonUtils.getValue to get userData, the JSON text every field
                    // below is read from.
                    JSONObject jResObj = new JSONObject(responseBody);
                    Iterator iter = jResObj.keys();
                    String key = (String)iter.next();
                    String userData = JsonUtils.getValue(responseBody, key);

                    name = JsonUtils.getValue(userData, "name");
                    mobile = JsonUtils.getValue(userData, "mobile");
                    email = JsonUtils.getValue(userData, "email_id");
                    invitedBy = JsonUtils.getValue(userData, "invited_by");
                    invitedPhone = JsonUtils.getValue(userData, "invited_phone");
                    invitedEmail = JsonUtils.getValue(userData, "invited_email");
                    invitedOn = JsonUtils.getValue(userData, "invited_on");
                    approvedBy = JsonUtils.getValue(userData, "approved_by");
                    approvedPhone = JsonUtils.getValue(userData, "approved_phone");
                    approvedEmail = JsonUtils.getValue(userData, "approved_email");
                    approvedOn = JsonUtils.getValue(userData, "approved_on");
                    profileImageUrl = JsonUtils.getValue(userData, "profile_image");
                    status = JsonUtils.getValue(userData, "status");
                    role = JsonUtils.getValue(userData, "role");
                    // The group value is kept as JSON text and parsed into keys below.
                    String groupJson = JsonUtils.getValue(userData, "group");

                    // The literal text "null" becomes an empty string so labels show a blank
                    // value. profile_image, status, role and group get no such treatment.
                    if (name.equals("null")){
                        name = "";
                    }
                    if (mobile.equals("null")){
                        mobile = "";
                    }
                    if (email.equals("null")){
                        email = "";
                    }
                    if (invitedBy.equals("null")){
                        invitedBy = "";
                    }
                    if (invitedPhone.equals("null")){
                        invitedPhone = "";
                    }
                    if (invitedEmail.equals("null")){
                        invitedEmail = "";
                    }
                    if (invitedOn.equals("null")){
                        invitedOn = "";
                    }
                    if (approvedBy.equals("null")){
                        approvedBy = "";
                    }
                    if (approvedPhone.equals("null")){
                        approvedPhone = "";
                    }
                    if (approvedEmail.equals("null")){
                        approvedEmail = "";
                    }
                    if (approvedOn.equals("null")){
                        approvedOn = "";
                    }


                    // Any email containing "@donotreply" is blanked, so the email row shows only
                    // its label.
                    if (email.contains("@donotreply")) {
                        email = "";
                    }

                    // Only the keys of the group object are kept; its values are ignored. For
                    // example {"A":1,"B":2} adds "A" and "B" to groups.
                    JSONObject jgROBj = new JSONObject(groupJson);
                    Iterator iterator = jgROBj.keys();
                    while (iterator.hasNext()) {
                        groups.add(iterator.next());
                    }

                    // The avatar is downloaded on the same background thread, after the fields,
                    // and only when profile_image is non-empty.
                    if (!profileImageUrl.equalsIgnoreCase("")) {
                        avatarBitmap = downloadBitmap(profileImageUrl);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return statusCode;
        }

        /**
         * Opens a plain HttpURLConnection and decodes the stream into a Bitmap. It returns null on
         * an IOException or when BitmapFactory cannot decode the data, and the finally block
         * always closes the stream and disconnects.
         */
        public Bitmap downloadBitmap(String url) {
            Bitmap bm = null;
            HttpURLConnection con = null;
            InputStream inputStream = null;
            try {
                Log.e("src", url);
                URL aURL = new URL(url);

                con = (HttpURLConnection) aURL.openConnection();
                con.setDoInput(true);
                con.connect();
                inputStream = con.getInputStream();
                bm = BitmapFactory.decodeStream(inputStream);
                Log.e("Bitmap", "returned");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Exception", e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }
            return bm;
        }

        @Override
        protected void onPostExecute(String s) {
            progressView.setVisibility(View.GONE);
            try{
                // s is "" when the request failed, so only the progress layout changes.
                if (s.equalsIgnoreCase("200")){     //Loaded user details successfully
                    // Action controls are hidden when the shown user's role is "4" and the
                    // viewer's role is anything else.
                    if (!currentRole.equals("4") && role.equals("4")){
                        actionButton.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.GONE);
                    }

                    toolbarLayout.setTitle(name);
                    if (avatarBitmap != null){
                        avatarView.setVisibility(View.VISIBLE);
                        avatarView.setImageBitmap(avatarBitmap);
                        initialsView.setVisibility(View.GONE);
                    }
                    else{
                        avatarView.setVisibility(View.GONE);
                        initialsView.setVisibility(View.VISIBLE);
                        // Initials come from the first two whitespace-separated words. For example
                        // "  ann lee kay " gives "A L", "ann" gives "A", and an empty name splits
                        // to [""], which leaves the text unset.
                        String[] names = name.trim().split("\\s+");
                        if (names.length == 1){
                            if (!names[0].isEmpty()){
                                initialsView.setText(""+names[0].toUpperCase().charAt(0));
                            }
                        }
                        else if (names.length >= 2){
                            initialsView.setText(names[0].toUpperCase().charAt(0)+" "+names[1].toUpperCase().charAt(0));
                        }
                    }

                    // Each row is a bold label from resources followed by the value, rendered
                    // through Html.fromHtml.
                    emailView.setText(Html.fromHtml("<b>"+getResources().getString(ResourceIds.email_label)+" : </b>" + email));

                    mobileView.setText(Html.fromHtml("<b>"+getResources().getString(ResourceIds.mobile_label)+" : </b>" + mobile));

                    invitedPhoneView.setText(Html.fromHtml("<b>"+getResources().getString(ResourceIds.mobile_label)+" : </b>" + invitedPhone));
                    invitedByView.setText(Html.fromHtml("<b>"+getResources().getString(ResourceIds.name_label)+" : </b>" + invitedBy));
                    invitedEmailView.setText(Html.fromHtml("<b>"+getResources().getString(ResourceIds.email_id_label)+" : </b>" + invitedEmail));
                    invitedOnView.setText(Html.fromHtml("<b>"+getResources().getString(ResourceIds.invited_on_label)+" : </b>" + invitedOn));

                    // Joins the group keys with "<br>" and no trailing break. For example
                    // ["A","B","C"] becomes "A<br>B<br>C", and an empty list gives "".
                    String groupsValue = "";
                    for (int i = 0; i < groups.size(); i++){
                        groupsValue += groups.get(i);
                        if ((i+1) != groups.size()){
                            groupsValue += "<br>";
                        }
                    }
                    groupsView.setText(Html.fromHtml(groupsValue));

                    approvedByView.setText(Html.fromHtml("<b>"+getResources().getString(ResourceIds.name_label)+" : </b>" + approvedBy));
                    approvedPhoneView.setText(Html.fromHtml("<b>"+getResources().getString(ResourceIds.mobile_label)+" </b>" + approvedPhone));
                    approvedEmailView.setText(Html.fromHtml("<b>"+getString(ResourceIds.email_id_label)+" </b>" + approvedEmail));
                    approvedOnView.setText(Html.fromHtml("<b>"+getString(ResourceIds.approved_on_label)+" : </b>"  + approvedOn));

                    //Action button
                    if (status.equals("0")){
                        actionButton.setText(getResources().getString(ResourceIds.disable_user));
                        actionButton.setBackgroundResource(DrawableRes.button_background);
                    }
                    else if (status.equals("7")){
                        actionButton.setText(getResources().getString(ResourceIds.enable_user));
                        actionButton.setBackgroundResource(DrawableRes.enable_button_background);
                    }
                    else if (status.equalsIgnoreCase("8")){
                        // A viewer with role "8" sees a status "8" user in the active layout with
                        // the badge recoloured. For viewer roles other than "8" or "4", nothing
                        // changes.
                        if (currentRole.equals("8")){
                            pendingLayout.setVisibility(View.GONE);
                            actionButton.setVisibility(View.GONE);
                            activeLayout.setVisibility(View.VISIBLE);
                            statusBadge.setBackgroundColor(getResources().getColor(ColorRes.badge_background));
                            statusBadge.setTextColor(getResources().getColor(ColorRes.badge_text));
                        }
                        else if (currentRole.equals("4")){
                            // A viewer with role "4" sees the pending layout, and the toggle
                            // button is hidden.
                            pendingLayout.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                            activeLayout.setVisibility(View.GONE);
                            statusBadge.setBackgroundResource(DrawableRes.pending_badge_background);
                        }
                    }
                    else if (status.equals("1") || status.equals("3")){
                        // Statuses "1" and "3" hide the other layouts and show the blocked one
                        // with the reactivate button.
                        pendingLayout.setVisibility(View.GONE);
                        actionButton.setVisibility(View.GONE);
                        activeLayout.setVisibility(View.GONE);
                        blockedLayout.setVisibility(View.VISIBLE);
                        reactivateButton.setBackgroundResource(DrawableRes.button_background);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Decodes header_background and generates its palette asynchronously. The listener ignores the
     * palette and applies the fixed scrim colour to both the content and the status bar once
     * generation completes.
     */
    private void applyPaletteScrim() {
        Bitmap avatar = BitmapFactory.decodeResource(getResources(), DrawableRes.header_background);
        Palette.from(avatar).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                toolbarLayout.setContentScrimColor(getResources().getColor(ColorRes.scrim));
                toolbarLayout.setStatusBarScrimColor(getResources().getColor(ColorRes.scrim));
            }
        });
    }

    /**
     * Sets the text styles used for the collapsing title in its collapsed and expanded states.
     */
    private void applyTitleAppearance(){
        toolbarLayout.setCollapsedTitleTextAppearance(Style.collapsed_title);
        toolbarLayout.setExpandedTitleTextAppearance(Style.expanded_title);
    }
}
