/*
 * Fetches pulse check questions and responses newer than an id stored as "pulse_check_question" in
 * the "garvezo" preferences, and merges both into the local database on a background task. The
 * same response body is parsed once as questions and once as responses. The stored id is advanced
 * by each part under different rules.
 */
package app.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.database.LocalDatabase;
import network.ApiService;
import utils.JsonUtils;

import java.util.List;

public class PulseCheckSync {
    LocalDatabase dao;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public void syncPulseCheck(final Context context, final String accid, final String apikey) {
        prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dao=new LocalDatabase(context);
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected String doInBackground(Object[] objects) {
                try {
                    // The id defaults to 0 when none is stored yet.
                    System.out.println("Entity id??"+prefs.getInt("pulse_check_question", 0));
                    final String res = ApiService.pullQuestion(accid, apikey,prefs.getInt("pulse_check_question", 0));
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        // Unlike the other syncs, there is no minimum body length here; a null
                        // result from either parser just skips that part.
                        try {
                            if (JsonUtils.parseQuestions(res) != null) {
                                // The pending question guids are read before the insert and passed
                                // with the new items to insertAssignedQuestions. parseQuestions is
                                // called again for each use, so the body is parsed up to four
                                // times.
                                final List<String> questions = dao.getPendingQuestionGuids();
                                dao.insertAssignedQuestions(JsonUtils.parseQuestions(res).getItems(), questions);
                                if (JsonUtils.parseQuestions(res).getLastId() > 0) {
                                    // The questions' last id is stored whenever it is positive,
                                    // even if it is lower than the current value. The responses'
                                    // last id is stored only if it is higher. For example: stored
                                    // 40, questions last id 35 gives 35; then responses last id 38
                                    // is higher than 35, so 38 is stored.
                                    SharedPreferences.Editor e = prefsEditor.putInt("pulse_check_question", JsonUtils.parseQuestions(res).getLastId());
                                    e.commit();
                                }
                            }
                            if (JsonUtils.parseResponses(res) != null) {
                                final List<String> answers = dao.getPulseCheckGuids();
                                dao.insertPulseCheckQuestions(JsonUtils.parseResponses(res).getItems(), answers);
                                if (JsonUtils.parseResponses(res).getLastId() > 0) {
                                    if(JsonUtils.parseResponses(res).getLastId()>prefs.getInt("pulse_check_question", 0)) {
                                        SharedPreferences.Editor e = prefsEditor.putInt("pulse_check_question", JsonUtils.parseResponses(res).getLastId());
                                        e.commit();
                                    }

                                }
                            }
                            return res;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return res;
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
