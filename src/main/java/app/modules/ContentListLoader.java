/*
 * Pulls the content list from the server in the background, saves it to the local database and
 * announces a successful save with a broadcast. downloadContents stores the context in a field,
 * sends the last successful pull time from shared preferences and inserts the parsed list.
 * broadcastResult then sends an implicit broadcast carrying the action string and a Success extra.
 * Both the timestamp update and the broadcast happen only when the insert count is positive.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.database.LocalDatabase;
import network.ApiService;
import utils.AppUtils;
import utils.JsonUtils;

import garmevo.infogeonlib.POJO.ContentListDataBean;

import java.util.List;

import org.json.JSONArray;

public class ContentListLoader {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    LocalDatabase database;
    Context context;
    public void downloadContents(final Context context, final String accountId, final String accountToken) {
        preferences = context.getSharedPreferences("garvezo",context.MODE_PRIVATE);
        editor = preferences.edit();
        database = new LocalDatabase(context);
        // broadcastResult reads this field, so it can only be called after downloadContents has
        // run at least once.
        this.context = context;

        AsyncTask<Void, Integer, String> postData = new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                String result = "";

                String last_response_content_list;

                try {
                    String last_pull_time_content_list = preferences.getString("last_contents_pulled_time", "0");
                    last_response_content_list = ApiService.pullChannels(accountId, accountToken, last_pull_time_content_list);
                    // Failed or near-empty responses are skipped
                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        return result;
                    }
                    // Bodies of 50 characters or fewer end the task before parsing, so no insert
                    // and no broadcast happen.
                    if (last_response_content_list.length() <= 50) {
                        return result;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return result;
                }

                try {
                    // A body that isn't a JSON array throws here and falls to the catch, so
                    // nothing is inserted and the timestamp stays put.
                    JSONArray content_list = new JSONArray(last_response_content_list);

                    List<ContentListDataBean> content_data_bean = JsonUtils.parseContentList(last_response_content_list);

                    if (content_data_bean.size() > 0) {
                        long content_id = database.insertChannels(content_data_bean);
                        System.out.println("content list inserted" + content_id);

                        if (!last_response_content_list.equals("")) {

                            if (content_id > 0) {
                                editor.putString("last_contents_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                                // Sent only after the new timestamp is committed, so a receiver
                                // that re-reads preferences sees the updated time.
                                broadcastResult(1);
                            }
                        }
                    }

                    // Read back only to be logged.
                    String last_pull_time = preferences.getString("last_contents_pulled_time", "0");

                    System.out.println("home last pulled channel download channel>>>>" + last_pull_time);

                    return last_response_content_list;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return last_response_content_list;

            }
        };

        postData.execute(new Void[]{null, null, null});
    }

    /**
     * The intent names no component or package, so it goes to receivers registered for this action
     * with the default category; Success carries the value passed in, 1 from the save path above.
     */
    public void broadcastResult(int success) {
        System.out.println("all channel data downsss>>>");
        Intent intent = new Intent();
        intent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_CHANNEL_RESPONSE");
        intent.putExtra("Success", success);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.sendBroadcast(intent);
    }
}
