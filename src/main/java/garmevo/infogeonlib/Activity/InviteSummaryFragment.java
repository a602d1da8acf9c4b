/*
 * Final step of the invite flow: builds an HTML summary from static state left by
 * InviteFragmentOne, InviteFragmentTwo and UserSearchActivity, shows it, and relabels the shared
 * title button as the invite button. Pressing that button runs SubmitInviteTask, which posts the
 * invite as JSON with the session token and cookie off the main thread and turns the reply into a
 * result code. onPostExecute moves forward to InviteOptionsFragment on "200". On "00" or "01" it
 * shows a dialog whose OK returns to InviteFragmentOne. A left-to-right fling returns to
 * InviteFragmentTwo.
 */
package garmevo.infogeonlib.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import utils.AppUtils;

import app.res.AnimId;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InviteSummaryFragment extends Fragment {

    LinearLayout contentLayout;
    CustomFontTextView summaryText;
    NestedScrollView scrollView;
    /**
     * Created in onCreateView, shown in onPreExecute, and hidden again in onPostExecute or
     * onDestroy.
     */
    ProgressDialog progressDialog;
    Fragment currentFragment;
    CustomFontTextView submitButton;
    /**
     * Assigned inside the background task, where the stored uid is read for the invited_by field.
     */
    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //** Form summary data texts
        String summaryText = "<br>" + "<b>" + getResources().getString(ResourceIds.headingDetails) + "</b>"+"<br>" +
                getResources().getString(ResourceIds.labelFirstName) +" " + InviteFragmentOne.givenNameText+ "<br>" +
                getResources().getString(ResourceIds.labelFirstName) + " " + InviteFragmentOne.familyNameText+"<br>" +
                getResources().getString(ResourceIds.labelEmail)+" " + InviteFragmentOne.emailText + "<br>" +
                getResources().getString(ResourceIds.labelMobile) + UserSearchActivity.filterGroup + " " + InviteFragmentOne.phoneText + "<br>"+
                getResources().getString(ResourceIds.labelRole) +" : " + InviteFragmentOne.selectedSpinnerLabel + "<br>";

        // Custom attributes are appended as "key : value" lines. Keys and values are read at the
        // same index, so keys [A, B] with values [x, y] give "A : x<br>B : y<br>".
        int length = InviteFragmentOne.selectedValues.size();
        for(int i=0; i<length; i++)
            summaryText += InviteFragmentOne.selectedKeys.get(i)+" : " + InviteFragmentOne.selectedValues.get(i) +"<br>";

        //** Heading and numbered list of the selected groups
        if(InviteFragmentTwo.selectedNames.size()!=0)
            summaryText += "<br>" + "<b>" + getResources().getString(ResourceIds.labelRole) + "</b>" + "<br>";
        // The group list is numbered from 1, and its heading appears only when at least one group
        // was chosen. For example, two names give "1. first<br>2. second<br>".
        for(int i=0; i<InviteFragmentTwo.selectedNames.size(); i++)
            summaryText += (i+1)+". " + InviteFragmentTwo.selectedNames.get(i) + "<br>";

        // Html.fromHtml turns the <br> and <b> tags into line breaks and bold spans for the
        // TextView.
        Spanned htmlSpanned =  Html.fromHtml(summaryText);

        // this. is needed here because the local String named summaryText hides the view field.
        this.summaryText.setText(htmlSpanned);

        submitButton = (CustomFontTextView) getActivity().findViewById(IdRes.idSubmit);

        submitButton = InviteUserActivity.titleText;

        // The shared button now reads as the invite action. Leaving this step backwards sets its
        // title back.
        submitButton.setText(getResources().getString(ResourceIds.buttonInvite));

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new task is built on each click, because an AsyncTask instance can be executed
                // only once.
                SubmitInviteTask submitInviteTask = new SubmitInviteTask();
                // The empty string becomes urls[0]. The target address is fixed inside
                // doInBackground.
                submitInviteTask.execute("");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(PrimaryResourceIds.layoutInviteSummary, container, false);

        contentLayout = (LinearLayout) rootView.findViewById(IdRes.idContentLayout);
        summaryText = (CustomFontTextView) rootView.findViewById(IdRes.idSummaryText);
        scrollView = (NestedScrollView) rootView.findViewById(IdRes.idScrollView);

        //** Bind view for swipe gesture back
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                final int SWIPE_MIN_DISTANCE = 100;
                final int SWIPE_MAX_OFF_PATH = 200;
                final int SWIPE_THRESHOLD_VELOCITY = 200;

                // Detect horizontal swipe
                Log.i("", "onFling has been called!");

                try {
                    // More than 200 px of vertical drift does not count as a horizontal swipe, so
                    // no navigation happens.
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                        return false;
                    // right to left swipe is ignored
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    }
                    // left to right swipe
                    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                        currentFragment = new InviteFragmentTwo();
                        // Create new fragment and transaction for previous fragment
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(AnimId.animEnterBack, AnimId.animExitBack);
                        fragmentTransaction.replace(IdRes.idFragmentContainer, currentFragment);
                        fragmentTransaction.addToBackStack(null);

                        // The button label goes back to the invite title before the previous step
                        // is shown.
                        submitButton.setText(getResources().getString(ResourceIds.titleInvite));

                        fragmentTransaction.commit();
                    }
                } catch (Exception e) {

                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }

        });

        // Fragment content on touch listeners
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(ResourceIds.progressMessage));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // A spinner that cannot be cancelled keeps the user from dismissing it while the request
        // runs.
        progressDialog.setCancelable(false);

        return rootView;
    }

    /**
     * Runs the HTTP post on a worker thread and returns a result code string that onPostExecute
     * acts on, on the main thread.
     */
    private class SubmitInviteTask extends AsyncTask<String, Integer, String> {

        String responseBody = "";
        /**
         * Stays "" if anything in doInBackground throws. That value matches none of the branches
         * in onPostExecute, so after the spinner hides the screen stays as it is.
         */
        String resultCode = "";

        @Override
        protected String doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://apps.example/infocapture/add_new_user/upload");

            try {

                String URL = urls[0];
                // The uid defaults to "" when no uid has been stored.
                preferences = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
                preferencesEditor = preferences.edit();
                String uid = preferences.getString("uid", "");

                // The request body has the shape {"data": {...}}, where paramsObj holds the base
                // fields, the custom attributes and the Group map.
                JSONObject dataObj = new JSONObject();
                JSONObject paramsObj = new JSONObject();

                //** Parr parameters as json
                //** Base attributes
                paramsObj.put("email", UserSearchActivity.filterEmail);
                paramsObj.put("mobile_no", UserSearchActivity.filterRole);
                paramsObj.put("country_code", UserSearchActivity.filterGroup);
                paramsObj.put("first_name", UserSearchActivity.filterName);
                paramsObj.put("last_name", UserSearchActivity.filterMobile);
                paramsObj.put("role", InviteFragmentOne.selectedSpinnerValue);
                paramsObj.put("invited_by", uid);
                //** Custom attributes
                paramsObj.put("attributes", UserSearchActivity.attributesJson); // Attribute string
                // Whitespace is removed from each custom key, so "Employee Id" is sent as
                // "EmployeeId". A stripped key that equals an earlier field name replaces that
                // field's value, because JSONObject.put overwrites.
                Set<String> customKeys = UserSearchActivity.userKeys.keySet();
                for (String key : customKeys) {
                    paramsObj.put(key.replaceAll("\\s+",""), UserSearchActivity.userKeys.get(key));
                }
                // Add organizationUnit map
                JSONObject organizationMap = new JSONObject();
                HashMap<String, String> organizationParent = new HashMap<>();
                // Each selected group id is both key and value in the Group object, so a repeated
                // id collapses into a single entry.
                for (int i = 0; i < UserSearchActivity.filterList.size(); i++) {
                    String value = UserSearchActivity.filterList.get(i);
                    organizationMap.put(value, value);

                    // Also keep in local map
                    organizationParent.put(value, value);
                }
                paramsObj.put("Group", organizationMap);

                // Add as data object to post
                dataObj.put("data", paramsObj);

                // The token and cookie from the stored session are sent as the X-CSRF-Token and
                // Cookie headers below.
                HashMap<String, String> headers = AppUtils.getSessionHeaders(getActivity());
                String token = headers.get("token");
                String cookie = headers.get("Cookie");

                // The JSON text becomes the request entity, labelled as application/json.
                StringEntity se = new StringEntity(dataObj.toString());
                se.setContentType(new BasicHeader("Content-Type", "application/json"));

                // Set request body
                httpPost.setEntity(se);
                // Add token value to headers
                httpPost.setHeader("X-CSRF-Token", token);
                // Add cookie to headers
                httpPost.setHeader("Cookie", cookie);

                // This call blocks until the server replies, which is why it runs in
                // doInBackground.
                HttpResponse response = httpclient.execute(httpPost);

                //** Response status code
                int status = response.getStatusLine().getStatusCode();

                //** Get response body
                responseBody = EntityUtils.toString(response.getEntity());
                responseBody = responseBody.trim();

                // The numeric status becomes the code, for example "200". A body containing one of
                // the two phrases below overrides it with "00" or "01", even when the status is
                // 200.
                resultCode = String.valueOf(status);

                //** If user already exists by email
                if(responseBody.contains("email id already exists"))
                    resultCode = "00";
                //** If user already exists by mobile
                else if(responseBody.contains("Mobile number is already registered"))
                    resultCode = "01";
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return resultCode;
        }

        @Override
        protected void onPostExecute(String result) {

            // The spinner is hidden before any branch runs, including when the result matches none
            // of them.
            if (progressDialog.isShowing() && progressDialog != null)
                progressDialog.hide();

            // A fragment that left its screen while the request ran has no manager or activity.
            if (!isAdded())
                return;

            // Only an exact "200" counts as success. Any other status, such as "201" or "500",
            // falls through every branch.
            if(result.equalsIgnoreCase("200")) {

                UserSearchActivity.pendingRestore = 1;

                // On success the flow moves forward to the options step with forward animations,
                // and the summary stays on the back stack.
                currentFragment = new InviteOptionsFragment();
                // Create new fragment and transaction
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(AnimId.animEnterForward, AnimId.animExitForward);
                fragmentTransaction.replace(IdRes.idFragmentContainer, currentFragment);
                fragmentTransaction.addToBackStack(null);
                // The screen may have been stopped while the request ran; the next step is
                // there when it comes back.
                fragmentTransaction.commitAllowingStateLoss();
            }
            else if(result.equalsIgnoreCase("00")) {

                // The dialog cannot be cancelled, so OK is the only way out. OK goes back to
                // InviteFragmentOne and resets the button title.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setCancelable(false).setTitle(getString(ResourceIds.titleDuplicate)).setMessage(getString(ResourceIds.messageDuplicate)).setPositiveButton(getResources().getString(ResourceIds.buttonOk),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                currentFragment = new InviteFragmentOne();
                                // Create new fragment and transaction
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(AnimId.animEnterBack, AnimId.animExitBack);
                                fragmentTransaction.replace(IdRes.idFragmentContainer, currentFragment);
                                fragmentTransaction.addToBackStack(null);

                                submitButton.setText(getResources().getString(ResourceIds.titleInvite));

                                fragmentTransaction.commit();
                            }
                        });
                alert.show();
            }

            else if(result.equalsIgnoreCase("01")) {

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                // Same flow as the email case, but with its title and message written inline.
                alert.setCancelable(false).setTitle("Duplicate no.").setMessage("Mobile number is already registered.").setPositiveButton(getResources().getString(ResourceIds.buttonOk),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                currentFragment = new InviteFragmentOne();
                                // Create new fragment and transaction
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(AnimId.animEnterBack, AnimId.animExitBack);
                                fragmentTransaction.replace(IdRes.idFragmentContainer, currentFragment);
                                fragmentTransaction.addToBackStack(null);

                                submitButton.setText(getResources().getString(ResourceIds.titleInvite));

                                fragmentTransaction.commit();
                            }
                        });
                alert.show();
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // onCreateView creates the dialog before the button that starts this task is wired up,
            // so the dialog is normally present here.
            if (progressDialog != null) {

                progressDialog.show();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hides the spinner if a request is still running when the fragment is destroyed.
        if (progressDialog.isShowing() && progressDialog != null) {

            progressDialog.hide();
        }
    }
}
