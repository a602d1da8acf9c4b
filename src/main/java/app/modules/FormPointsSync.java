/*
 * Downloads form field point rules changed since "field_points_pulled_time" and stores them on a
 * background task. syncFormPoints sets the preferences and database fields first, because the task
 * reads them. The task then fetches the rules, builds one FormFieldPointsBean per array element,
 * saves the list with insertFormFieldPoints and moves the cutoff. Nothing is reported back to the
 * caller; results appear only in the log.
 */
package app.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import app.database.LocalDatabase;
import network.ApiService;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FormPointsSync {
    LocalDatabase dao;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public void syncFormPoints(final Context context, final String accid, final String apikey) {
        prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dao=new LocalDatabase(context);
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected String doInBackground(Object[] objects) {
                try {
                    String form_points_last_pulled_time = prefs.getString("field_points_pulled_time", "0");
                    final String res = ApiService.getFormPoints(accid, apikey, form_points_last_pulled_time);
                    System.out.println("points pulled time" + form_points_last_pulled_time);
                    System.out.println("points res" + res);
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        // Bodies of 50 characters or fewer are skipped without touching the
                        // cutoff.
                        if (res.length() > 50) {
                            try {

                                final JSONArray jsonArray = new JSONArray(res);
                                final List<FormFieldPointsBean> forms = new ArrayList<FormFieldPointsBean>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FormFieldPointsBean formFieldPointsBean = new FormFieldPointsBean();
                                    // getInt and getString throw on a missing key, so one
                                    // malformed element drops the whole batch. Android's org.json
                                    // getInt also accepts numeric strings such as "12".
                                    formFieldPointsBean.setPid(jsonArray.getJSONObject(i).getInt("ptsid"));
                                    formFieldPointsBean.setRid(jsonArray.getJSONObject(i).getInt("rid"));
                                    formFieldPointsBean.setNid(jsonArray.getJSONObject(i).getInt("nid"));
                                    formFieldPointsBean.setCid(jsonArray.getJSONObject(i).getInt("cid"));
                                    formFieldPointsBean.setForm_type(jsonArray.getJSONObject(i).getString("type"));
                                    formFieldPointsBean.setOption_id(jsonArray.getJSONObject(i).getInt("option_id"));
                                    formFieldPointsBean.setRules_id(jsonArray.getJSONObject(i).getInt("rules_id"));
                                    formFieldPointsBean.setRules_operator(jsonArray.getJSONObject(i).getString("rules_operator"));
                                    formFieldPointsBean.setRules_info(jsonArray.getJSONObject(i).getString("rules_info"));
                                    formFieldPointsBean.setRange_from(jsonArray.getJSONObject(i).getString("range_from"));
                                    formFieldPointsBean.setRange_to(jsonArray.getJSONObject(i).getString("range_to"));
                                    // An empty "points" string maps to 0; anything else is parsed
                                    // as a float, so "2.5" becomes 2.5f. A non-numeric value
                                    // throws NumberFormatException, which is caught below, and
                                    // nothing is saved.
                                    if (jsonArray.getJSONObject(i).getString("points").equals("")) {
                                        formFieldPointsBean.setPoints(0);
                                    } else {
                                        formFieldPointsBean.setPoints(Float.parseFloat(jsonArray.getJSONObject(i).getString("points")));
                                    }

                                    forms.add(formFieldPointsBean);
                                }
                                if (forms.size() > 0) {
                                    long insertedCount = dao.insertFormFieldPoints(forms);
                                    System.out.println("form points inserted" + insertedCount);
                                    if (insertedCount > 0) {

                                        // The cutoff moves only when rows were stored. The value
                                        // stored is the time the save finished, not the time the
                                        // request began.
                                        SharedPreferences.Editor e =
                                                prefsEditor.putString("field_points_pulled_time", AppUtils.getCurrentTimestamp());
                                        e.commit();
                                    }

                                }
                                // No onPostExecute is defined, so the returned string is never
                                // used.
                                return res;
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("points crash"+e.getMessage());
                            }
                            return res;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("points crash"+e.getMessage());
                }
                return "";
            }
        };
        asyncTask.execute(null, null, null);
    }
}
