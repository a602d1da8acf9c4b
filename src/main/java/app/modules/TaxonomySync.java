/*
 * Refreshes taxonomy terms changed since "taxonomy_pulled_time" and replaces them in the local
 * database on a background task. It then broadcasts the home refresh response action so listeners
 * know the refresh ended. syncTaxonomy keeps the context in a field because broadcastRefreshDone
 * sends through it. Calling broadcastRefreshDone before syncTaxonomy would find that field null.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import garmevo.infogeonlib.POJO.TaxonomyTermBean;
import app.database.LocalDatabase;
import network.ApiService;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TaxonomySync {
    LocalDatabase dao;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Context context;

    public void syncTaxonomy(final Context context, final String accid, final String apikey) {
        prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dao=new LocalDatabase(context);
        this.context=context;
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected String doInBackground(Object[] objects) {
                try {
                    String taxonomy_last_pulled_time = prefs.getString("taxonomy_pulled_time", "0");
                    final String res = ApiService.fetchTaxonomy(accid, apikey, taxonomy_last_pulled_time);
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        // The broadcast is also sent for bodies of 50 characters or fewer and for
                        // non-200 status codes. It is not sent when parsing or saving throws, or
                        // when the request itself throws.
                        if (res.length() > 50) {
                            try {

                                final JSONArray jsonArray = new JSONArray(res);
                                final List<TaxonomyTermBean> taxonomies = new ArrayList<TaxonomyTermBean>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    TaxonomyTermBean taxo = new TaxonomyTermBean();
                                    // Every field is read with getString. Android's org.json
                                    // converts numbers to their string form, so numeric ids are
                                    // accepted, but a missing key throws and drops the whole
                                    // batch.
                                    taxo.setTid(jsonArray.getJSONObject(i).getString("tid"));
                                    taxo.setPid(jsonArray.getJSONObject(i).getString("pid"));
                                    taxo.setVid(jsonArray.getJSONObject(i).getString("vid"));
                                    taxo.setTaxo_name(jsonArray.getJSONObject(i).getString("item_name"));
                                    taxo.setVoc_name(jsonArray.getJSONObject(i).getString("voc_name"));
                                    taxonomies.add(taxo);
                                }
                                if (taxonomies.size() > 0) {

                                    long insertedCount = dao.replaceTaxonomyTerms(taxonomies);
                                    System.out.println("taxonomy inserted" + insertedCount);
                                    // Unlike the other syncs, the cutoff is written whether or not
                                    // replaceTaxonomyTerms reports any rows.
                                    SharedPreferences.Editor e = prefsEditor.putString("taxonomy_pulled_time", AppUtils.getCurrentTimestamp());
                                    e.commit();
                                    broadcastRefreshDone();
                                }
                                return res;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return res;
                        }else {
                            broadcastRefreshDone();

                        }
                    }else {
                        broadcastRefreshDone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        };
        asyncTask.execute(null, null, null);
    }
    /**
     * The intent always carries "Success" set to 1, including on short or non-200 responses.
     * Receivers cannot tell those cases apart from a full refresh by this extra.
     */
    public void broadcastRefreshDone() {
        System.out.println("home refresh completed>>");
        Intent intent = new Intent();
        intent.putExtra("Success", 1);
        intent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_HOME_REFRESH_RESPONSE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.sendBroadcast(intent);
    }
}
