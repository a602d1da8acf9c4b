/*
 * Pulls two kinds of code data, headers and values, from the server in separate background tasks
 * and writes them into the local database. start stores the context, credentials and progress
 * views in fields, then queues the header task followed by the values task; both tasks read those
 * fields, so start must run before either. Each task sends its own last-pull timestamp from shared
 * preferences and advances it only when the database reports more than zero rows written. Only the
 * values task touches the UI, moving the progress views to 75% when it finishes.
 */
package app.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.database.LocalDatabase;
import network.ApiService;
import app.res.AppResources;
import utils.AppUtils;
import utils.JsonUtils;

public class CodeLoader {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    LocalDatabase database;
    Context context;
    private String accountId, accountToken;
    ProgressBar progressBar;
    TextView statusText, percentText;

    /**
     * percentText and statusText are only touched when progressBar is non-null, so all three must
     * be given together, or progressBar left null to skip the UI update.
     */
    public void start(final Context context, final String accountId, final String accountToken, final ProgressBar progressBar,
                      final TextView percentText, final TextView statusText) {
        preferences = context.getSharedPreferences("garvezo", context.MODE_PRIVATE);
        editor = preferences.edit();
        database = new LocalDatabase(context);
        this.context = context;
        this.accountId = accountId;
        this.accountToken = accountToken;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.statusText = statusText;

        // Both tasks are queued with execute, which uses AsyncTask's default serial executor, so
        // the header pull finishes before the values pull begins.
        fetchCodeHeaders();
        fetchCodeValues();
    }

    private void fetchCodeHeaders() {

        AsyncTask<Void, Void, String> postData = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                String result = "";
                String last_response_code_header;

                try {
                    // The outcome is read from ApiService.lastStatusCode after the call rather
                    // than from the returned body; anything but "200" ends the task with "".
                    last_response_code_header = ApiService.pullCodeAttribute(accountId, accountToken, preferences.getString("code_header_pulled_time", "0"));
                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        return result;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return result;
                }

                try {
                    // A literal "null" body, in any case and with surrounding whitespace, is
                    // treated like an empty one and skips the database write.
                    if (!last_response_code_header.isEmpty() && !last_response_code_header.trim().equalsIgnoreCase("null")) {
                        long countCodeHeader = database.upsertCodeSearchHeaders(JsonUtils.parseCodeHeaders(last_response_code_header));
                        System.out.println("code header updated" + countCodeHeader);

                        // The timestamp advances only when at least one row was written, so a run
                        // that writes nothing re-requests the same window next time.
                        if (countCodeHeader > 0) {
                            editor.putString("code_header_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                        }
                    }
                    return last_response_code_header;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return last_response_code_header;
            }
        };
        postData.execute(new Void[]{null, null, null});
    }

    private void fetchCodeValues() {

        AsyncTask<Void, Void, String> postData = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                String result = "";
                String last_response_code_values;

                try {
                    last_response_code_values = ApiService.pullCodeAttributeValue(accountId, accountToken, preferences.getString("code_values_pulled_time", "0"));
                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        return result;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return result;
                }

                try {
                    // The conditions short-circuit: saveCodeSearchValues runs only for a
                    // non-empty, non-"null" body, and the timestamp moves only if it reports a
                    // positive count.
                    if (!last_response_code_values.isEmpty() && !last_response_code_values.trim().equalsIgnoreCase("null")
                            && database.saveCodeSearchValues(JsonUtils.parseCodeValues(last_response_code_values)) > 0) {
                        editor.putString("code_values_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                    }
                    return last_response_code_values;
                } catch (Exception ex) {
                    // A parse or save exception is printed and the raw body returned, leaving the
                    // stored time as it was.
                    ex.printStackTrace();
                }

                return last_response_code_values;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressBar != null) {
                    progressBar.setSecondaryProgress(75);
                    percentText.setText("75%");
                    statusText.setText(context.getString(AppResources.ResourceIds.codeValuesStatus));
                }
            }
        };
        postData.execute(new Void[]{null, null, null});
    }
}
