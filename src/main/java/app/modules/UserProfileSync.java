/*
 * Downloads the user profile and copies its fields into the "garvezo" preferences. It queues
 * DownloadImageService for the home images and reconciles locally stored user groups with those in
 * the response. Everything runs on a background task. The preference values are committed in one
 * batch before the group work begins, so a failure while syncing groups does not undo the saved
 * profile.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import garmevo.infogeonlib.Activity.DownloadImageService;
import garmevo.infogeonlib.POJO.UserGroupBean;
import app.database.LocalDatabase;
import network.ApiService;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserProfileSync {
    LocalDatabase dao;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public void syncUserProfile(final Context context, final String accid, final String apikey) {
        prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dao=new LocalDatabase(context);
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected String doInBackground(Object[] objects) {
                String res="";
                try {
                    res = ApiService.getUserProfile(accid, apikey);
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        // Top-level fields are read with JsonUtils.getValue, and fields under
                        // "user_attributes" with getNestedString.
                        prefsEditor.putString("user_pic", JsonUtils.getValue(res, "user_pic"));
                        prefsEditor.putString("first_name", JsonUtils.getNestedString(res, "user_attributes", "first_name"));
                        prefsEditor.putString("last_name", JsonUtils.getNestedString(res, "user_attributes", "last_name"));
                        prefsEditor.putString("email_id", JsonUtils.getNestedString(res, "user_attributes", "email_id"));
                        prefsEditor.putString("attribute_name", JsonUtils.getNestedString(res, "user_attributes", "attribute_name"));
                        prefsEditor.putString("attribute_value", JsonUtils.getNestedString(res, "user_attributes", "attribute_value"));
                        prefsEditor.putString("attribute_option", JsonUtils.getNestedString(res, "user_attributes", "attribute_option"));
                        prefsEditor.putString("cmid", JsonUtils.getNestedString(res, "user_attributes", "cmid"));
                        prefsEditor.putString("cm_name", JsonUtils.getNestedString(res, "user_attributes", "cm_name"));
                        prefsEditor.putString("role", JsonUtils.getNestedString(res, "user_attributes", "role"));
                        prefsEditor.putString("content", JsonUtils.getNestedString(res, "user_attributes", "content"));
                        prefsEditor.putString("reporting", JsonUtils.getNestedString(res, "user_attributes", "reporting"));
                        prefsEditor.putString("leads", JsonUtils.getNestedString(res, "user_attributes", "leads"));

                        // "values" is the concatenation of content, reporting and leads in that
                        // order; for example "1", "0" and "1" give "101".
                        String values = JsonUtils.getNestedString(res, "user_attributes", "content") + JsonUtils.getNestedString(res, "user_attributes", "reporting") + JsonUtils.getNestedString(res, "user_attributes", "leads");
                        prefsEditor.putString("values", values);

                        String home_image = JsonUtils.getValue(res, "home_image");
                        prefsEditor.putString("home_image", home_image);

                        String home_images = JsonUtils.getValue(res, "home_images");
                        prefsEditor.putString("home_images", home_images);

                        // download home images
                        Intent intent = new Intent(context, DownloadImageService.class);
                        intent.putExtra("homeImages", home_images);
                        DownloadImageService.enqueue(context, intent);

                        String insights = JsonUtils.getValue(res, "garmevo_insights");
                        String insights_url = JsonUtils.getValue(res, "garmevo_insights_url");
                        // Integer.parseInt throws on a missing or non-numeric insights value. That
                        // jumps to the outer catch before commit, so the pending profile values
                        // are not committed and groups are not synced, although the image download
                        // is already queued.
                        prefsEditor.putInt("garmevo_insights", Integer.parseInt(insights));
                        prefsEditor.putString("garmevo_insights_url", insights_url);

                        String top_themes = JsonUtils.getValue(res, "top_themes");
                        prefsEditor.putString("top_themes", top_themes);

                        String user_points = JsonUtils.getValue(res, "user_points");
                        prefsEditor.putString("user_points", user_points);

                        prefsEditor.commit();
                        try {
                            // Existing group ids are read before saving and passed to
                            // saveUserGroups. Afterwards, any stored group whose gid, compared as
                            // a string, is absent from the response is deleted. An empty group
                            // list in the response deletes nothing.
                            final  List<Integer> groupIds = dao.getUserGroupIds();
                            final List<UserGroupBean> userGroupBeans=JsonUtils.parseUserGroups(res,"user_groups");
                            dao.saveUserGroups(JsonUtils.parseUserGroups(res,"user_groups"),groupIds);
                            List<String> ids=new ArrayList<String>();
                            for (UserGroupBean userGroupBean:userGroupBeans){
                                ids.add(String.valueOf(userGroupBean.getGid()));
                            }
                            if(ids.size()>0) {
                                final List<UserGroupBean> groupBeans = dao.getUserGroups(-1);
                                for (UserGroupBean myCurrentObject:groupBeans) {
                                    if(!ids.contains(String.valueOf(myCurrentObject.getGid()))) {
                                        dao.deleteUserGroup(String.valueOf(myCurrentObject.getGid()));
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // No onPostExecute is defined, so the returned string is never used.
                        return res;
                    }
                    return "";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        };
        asyncTask.execute(null, null, null);
    }
}
