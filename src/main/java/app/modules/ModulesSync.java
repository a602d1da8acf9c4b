/*
 * Pulls modules changed since "last_modules_pulled_time" into the local database on a background
 * task, then starts DownloadContentService to fetch their content. The body must exceed 50
 * characters and parse as a JSON array. Parsing into module objects is done by
 * JsonUtils.parseModules, and saving by saveModules.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import garmevo.infogeonlib.Activity.DownloadContentService;
import app.database.LocalDatabase;
import network.ApiService;
import utils.AppUtils;
import utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;

public class ModulesSync {
    LocalDatabase dao;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    public void syncModules(final Context context, final String accid, final String apikey) {
        prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dao=new LocalDatabase(context);
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected String doInBackground(Object[] objects) {
                try {
                    String modules_last_pulled_time = prefs.getString("last_modules_pulled_time", "0");
                    final String res = ApiService.pullModules(accid, apikey, modules_last_pulled_time);
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        if (res.length() > 50) {
                            try {

                                // validates that the response is a JSON array
                                final JSONArray jsonArray = new JSONArray(res);
                                final List modules = JsonUtils.parseModules(res);
                                System.out.println("modules list json inserted" + modules.size());
                                if (modules.size() > 0) {
                                    long insertedCount = dao.saveModules(modules);
                                    System.out.println("modules list inserted" + insertedCount);
                                    if (!res.equals("")) {
                                        if (insertedCount > 0) {
                                            // The cutoff moves only when saveModules reports rows.
                                            // Its value is the time taken after the save, not
                                            // before the request.
                                            SharedPreferences.Editor e = prefsEditor.putString("last_modules_pulled_time", AppUtils.getCurrentTimestamp());
                                            e.commit();
                                        }
                                    }


                                    // The download service starts whenever any modules were
                                    // parsed, even if saveModules stored none. The "firebase"
                                    // extra is always true here.
                                    Intent intent = new Intent(context, DownloadContentService.class);
                                    intent.putExtra("firebase", true);
                                    DownloadContentService.startDownload(context, intent);

                                }
                                return res;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return res;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        };
        asyncTask.execute(null, null, null);
    }
}
