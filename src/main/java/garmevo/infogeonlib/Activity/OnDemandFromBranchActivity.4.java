package garmevo.infogeonlib.Activity;

import android.view.View;
import android.widget.EditText;
import base.BaseActivity;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import crashreport.ErrorInfo;
import crashreport.ErrorReportBuilder;
import crashreport.ErrorReporter;
import app.database.LocalDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import listeners.ResultListeners;
import org.json.JSONArray;
import org.json.JSONObject;
import utils.AppUtils;

/**
 * Form screen whose input views and answer maps are scored against the point rules stored in
 * LocalDatabase.
 */
public class OnDemandFromBranchActivity extends BaseActivity implements View.OnClickListener, ResultListeners.ActionListener {

    LocalDatabase dbHelper;
    List<EditText> editTexts = new ArrayList<>();
    List<EditText> barcodeInputs = new ArrayList<>();
    /**
     * These three maps are static, so their values are shared by every instance of this activity.
     * Keys are field ids as strings. Time and date values are the raw text handed to AppUtils for
     * parsing, and select values are option ids.
     */
    static LinkedHashMap<String, String> timeValues = new LinkedHashMap<>();
    static LinkedHashMap<String, String> dateValues = new LinkedHashMap<>();
    static LinkedHashMap<String, String> selectValues = new LinkedHashMap<>();
    /**
     * The outer key is the field id as a string, and the inner keys are the checked option ids.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> checkedOptions = new LinkedHashMap<>();
    /**
     * Keyed by the Integer field id. A null or empty path counts as no file when scoring.
     */
    LinkedHashMap<Integer, String> photoPaths;
    LinkedHashMap<Integer, String> voicePaths;
    LinkedHashMap<Integer, String> videoPaths;
    /**
     * Maps each field id to its point rules. It is replaced from the database on every scoring
     * call.
     */
    LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>> fieldPoints = new LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>>();
    /**
     * Holds one object per scored field, or one per checked option for multiple choice. Each has
     * "cid" as a string and "point", plus "option_id" for select matches.
     */
    JSONArray answersArray = new JSONArray();
    List<WebformReportDataBean> reportData = new ArrayList<>();
    /**
     * Holds the sum of "point" over answersArray after scoring.
     */
    double distance;
    int branchCount = 0;
    ArrayList<String> fileNames = new ArrayList<>();
    int activeIndex = 0;

    /**
     * Keys are "fieldId-optionId" for multiple choice answers already put into answersArray.
     */
    HashMap<String, JSONObject> jsonCache = new HashMap<>();
    ErrorReporter crashReporter;


    // Scores the answered fields against the point rules of the form, adds one points entry per
    // field to answersArray and stores the sum of all entries in distance.
    private ArrayList<FormFieldPointsBean> buildFormFieldPoints(final int activeFormId, String forms_id) {
        // The rules map is reloaded on every call and keyed by the Integer field id. When it comes
        // back empty, nothing is scored: answersArray and distance stay as they were, and an empty
        // list is returned.
        fieldPoints = dbHelper.getFormFieldPoints(forms_id);

        // tf_cnt walks editTexts for textfield, number, email and textarea fields, and btf_cnt
        // walks barcodeInputs for barcode fields. Both advance for every field of those types,
        // whether or not it has rules, so each list must hold exactly one view per such field, in
        // reportData order. Select, date, time and media fields never advance either cursor, so
        // they must have no view in these lists. A list that is too short throws
        // IndexOutOfBoundsException, which lands in the catch and leaves distance unchanged.
        int tf_cnt = 0, btf_cnt = 0;
        ArrayList<FormFieldPointsBean> insertableRulesList = new ArrayList<>();
        // Any exception below jumps to the catch. That covers a bad index, a number that fails to
        // parse, a JSON error or a null map. Beans added before the failure are still returned,
        // while distance is not updated.
        try {

            if (fieldPoints.size() > 0) {

                for (int rep = 0; rep < reportData.size(); rep++) {

                    // Text fields score the first rule whose rules_info equals the trimmed input,
                    // ignoring case. Empty input skips the rules but still adds a zero points
                    // entry. A field without rules adds no entry.
                    if (reportData.get(rep).getFieldType().equalsIgnoreCase("textfield")) {
                        String tf_data = editTexts.get(tf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            // "cid" goes into the JSON as a string, while the beans keep the field
                            // id as a number.
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            if (!tf_data.isEmpty()) {
                                for (int r = 0; r < rulesArrayList.size(); r++) {
                                    if (tf_data.equalsIgnoreCase(rulesArrayList.get(r).getRules_info())) {

                                        initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                        FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                        // forms_id must be an integer string. Integer.parseInt
                                        // throws NumberFormatException on anything else, but only
                                        // once some rule has matched, so a form where nothing
                                        // scores never parses it. The same holds for every bean
                                        // built below.
                                        rulesBean.setNid(Integer.parseInt(forms_id));
                                        rulesBean.setSid(activeFormId);
                                        rulesBean.setCid(reportData.get(rep).getFieldId());
                                        rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                        rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                        insertableRulesList.add(rulesBean);
                                        break;
                                    }
                                }
                            }

                            // The entry is appended even when no rule matched, so every text field
                            // with rules counts toward the total with at least zero.
                            answersArray.put(initialPointObject);
                        }

                        tf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("barcode")) {
                        // Any non-empty barcode scores the first rule with rules_id 1. The scanned
                        // content is never compared with rules_info.
                        String tf_data = barcodeInputs.get(btf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {
                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                            if (!tf_data.isEmpty()) {
                                for (int r = 0; r < rulesArrayList.size(); r++) {
                                    if (rulesArrayList.get(r).getRules_id() == 1) {

                                        initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                        FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                        rulesBean.setNid(Integer.parseInt(forms_id));
                                        rulesBean.setSid(activeFormId);
                                        rulesBean.setCid(reportData.get(rep).getFieldId());
                                        rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                        rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                        insertableRulesList.add(rulesBean);
                                        break;
                                    }
                                }

                            }

                            answersArray.put(initialPointObject);
                        }

                        btf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("number")) {
                        String tf_data = editTexts.get(tf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            for (int r = 0; r < rulesArrayList.size(); r++) {
                                // Number rules are tried in list order, and the first rule whose
                                // comparison holds sets the points. The operator must be exactly
                                // one of <, >, =, >= or <=; any other operator never scores.
                                // Parsing happens only for a rule whose operator matched, and a
                                // non-numeric input or rules_info then throws
                                // NumberFormatException, ending all scoring in the catch. Input 7
                                // against rules ">= 10" then "< 10" fails the first and scores the
                                // second. "=" compares the parsed floats, so an input of "2.50"
                                // matches a rule of "2.5". Empty input skips every rule but still
                                // adds a zero points entry.
                                if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<") && Float.parseFloat(tf_data) < Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">") && Float.parseFloat(tf_data) > Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("=") && Float.parseFloat(tf_data) == Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">=") && Float.parseFloat(tf_data) >= Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<=") && Float.parseFloat(tf_data) <= Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                }


                            }

                            answersArray.put(initialPointObject);
                        }
                        // Number fields share tf_cnt with text, email and textarea fields, so
                        // their views sit in editTexts in form order.
                        tf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("email")) {
                        String tf_data = editTexts.get(tf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            if (!tf_data.isEmpty()) {
                                for (int r = 0; r < rulesArrayList.size(); r++) {
                                    // Email fields match in the same way as text fields:
                                    // case-insensitive equality with rules_info, first match wins.
                                    if (tf_data.equalsIgnoreCase(rulesArrayList.get(r).getRules_info())) {

                                        initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                        FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                        rulesBean.setNid(Integer.parseInt(forms_id));
                                        rulesBean.setSid(activeFormId);
                                        rulesBean.setCid(reportData.get(rep).getFieldId());
                                        rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                        rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                        insertableRulesList.add(rulesBean);
                                        break;
                                    }
                                }
                            }

                            answersArray.put(initialPointObject);
                        }

                        tf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("select")
                            && selectValues.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                        // single choice select
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        // The object is built even when the field has no rules, but it is put into
                        // answersArray only when rules exist. A select field without rules
                        // therefore gets no entry.
                        JSONObject initialPointObject = new JSONObject();

                        if (rulesArrayList != null) {
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                        }

                        if (selectValues.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                            // A stored value of "0" scores nothing. The field still gets its zero
                            // points entry if it has rules.
                            if (!selectValues.isEmpty() && !selectValues.get(String.valueOf(reportData.get(rep).getFieldId())).equals("0")) {
                                String optionId = selectValues.get(String.valueOf(reportData.get(rep).getFieldId()));
                                if (rulesArrayList != null && rulesArrayList.size() > 0) {

                                    initialPointObject.put("point", 0);

                                    for (int r = 0; r < rulesArrayList.size(); r++) {
                                        // Option ids are compared as strings, so the stored choice
                                        // must be the same decimal text that String.valueOf gives
                                        // for the rule's option id. Only a matching rule adds
                                        // "option_id" to the entry.
                                        if (String.valueOf(rulesArrayList.get(r).getOption_id()).equalsIgnoreCase(optionId)) {
                                            initialPointObject.put("point", rulesArrayList.get(r).getPoints());
                                            initialPointObject.put("option_id", rulesArrayList.get(r).getOption_id());

                                            FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                            rulesBean.setNid(Integer.parseInt(forms_id));
                                            rulesBean.setSid(activeFormId);
                                            rulesBean.setCid(reportData.get(rep).getFieldId());
                                            rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                            rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                            insertableRulesList.add(rulesBean);

                                            break;
                                        }

                                    }

                                }

                            }

                        }

                        if (rulesArrayList != null) {
                            answersArray.put(initialPointObject);
                        }
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("textarea")) {
                        String tf_data = editTexts.get(tf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            if (!tf_data.isEmpty()) {
                                for (int r = 0; r < rulesArrayList.size(); r++) {
                                    // Textarea fields match in the same way as text fields:
                                    // case-insensitive equality with rules_info, first match wins.
                                    if (tf_data.equalsIgnoreCase(rulesArrayList.get(r).getRules_info())) {

                                        initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                        FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                        rulesBean.setNid(Integer.parseInt(forms_id));
                                        rulesBean.setSid(activeFormId);
                                        rulesBean.setCid(reportData.get(rep).getFieldId());
                                        rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                        rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                        insertableRulesList.add(rulesBean);
                                        break;
                                    }
                                }
                            }

                            answersArray.put(initialPointObject);
                        }

                        tf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("select")
                            && checkedOptions.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                        // multiple choice select: one points entry per checked option

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        JSONObject initialPointObject = new JSONObject();
                        if (rulesArrayList != null && rulesArrayList.size() > 0) {
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                        }

                        // The inner map's keys are the checked option ids; its values are not read
                        // here.
                        LinkedHashMap<String, String> selectedOptions = checkedOptions.get(String.valueOf(reportData.get(rep).getFieldId()));

                        if (selectedOptions != null && !selectedOptions.isEmpty()) {

                            if (rulesArrayList != null && rulesArrayList.size() > 0) {

                                for (String optionId : selectedOptions.keySet()) {

                                    Integer.parseInt(optionId);

                                    for (int r = 0; r < rulesArrayList.size(); r++) {
                                        if (String.valueOf(rulesArrayList.get(r).getOption_id()).equalsIgnoreCase(optionId)) {

                                            FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                            rulesBean.setNid(Integer.parseInt(forms_id));
                                            rulesBean.setSid(activeFormId);
                                            rulesBean.setCid(reportData.get(rep).getFieldId());
                                            rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                            rulesBean.setPoints(rulesArrayList.get(r).getPoints());

                                            JSONObject pointsObject = new JSONObject();
                                            pointsObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                                            pointsObject.put("point", rulesArrayList.get(r).getPoints());
                                            pointsObject.put("option_id", rulesArrayList.get(r).getOption_id());

                                            String cacheKey = reportData.get(rep).getFieldId() + "-" + rulesArrayList.get(r).getOption_id();

                                            // jsonCache is a field, so it lasts beyond this call.
                                            // A field and option pair scored on an earlier call is
                                            // not appended to answersArray again, and its bean is
                                            // not returned again. For field 12 and option 3 the
                                            // key is "12-3".
                                            if (!jsonCache.containsKey(cacheKey)) {
                                                // If not in cache, add the JSON object to the array and the cache
                                                answersArray.put(pointsObject);
                                                jsonCache.put(cacheKey, pointsObject);
                                                insertableRulesList.add(rulesBean);
                                            }

                                            break;
                                        } else if (r == rulesArrayList.size() - 1) {
                                            FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                            rulesBean.setNid(Integer.parseInt(forms_id));
                                            rulesBean.setSid(activeFormId);
                                            rulesBean.setCid(reportData.get(rep).getFieldId());
                                            rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                            rulesBean.setPoints((float) 0);

                                            JSONObject pointsObject = new JSONObject();
                                            pointsObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                                            pointsObject.put("point", 0);
                                            pointsObject.put("option_id", rulesArrayList.get(r).getOption_id());

                                            String cacheKey = reportData.get(rep).getFieldId() + "-" + rulesArrayList.get(r).getOption_id();

                                            if (!jsonCache.containsKey(cacheKey)) {
                                                // If not in cache, add the JSON object to the array and the cache
                                                answersArray.put(pointsObject);
                                                jsonCache.put(cacheKey, pointsObject);
                                                insertableRulesList.add(rulesBean);
                                            }
                                        }

                                    }

                                }

                            }

                        }
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("date")) {

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        JSONObject initialPointObject = new JSONObject();
                        if (rulesArrayList != null) {
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                        }

                        if (dateValues.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                            if (!dateValues.get(String.valueOf(reportData.get(rep).getFieldId())).isEmpty()) {

                                String tf_data = dateValues.get(String.valueOf(reportData.get(rep).getFieldId()));

                                if (tf_data != null && !tf_data.isEmpty()) {
                                    if (rulesArrayList != null && rulesArrayList.size() > 0) {
                                        for (int r = 0; r < rulesArrayList.size(); r++) {
                                            // Date rules follow the number rules: the first rule
                                            // in list order whose comparison of the
                                            // AppUtils.parseDate values holds sets the points. A
                                            // date that is missing or empty, or a field with no
                                            // rules in the list, keeps the zero points entry.
                                            if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<") && AppUtils.parseDate(tf_data) < AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">") && AppUtils.parseDate(tf_data) > AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("=") && AppUtils.parseDate(tf_data) == AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<=") && AppUtils.parseDate(tf_data) <= AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">=") && AppUtils.parseDate(tf_data) >= AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            }

                                        }

                                    }

                                }

                            }
                        }

                        // The date entry is appended only when the field has rules, whether or not
                        // a date was picked.
                        if (rulesArrayList != null) {
                            answersArray.put(initialPointObject);
                        }

                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("time")) {

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        JSONObject initialPointObject = new JSONObject();
                        if (rulesArrayList != null) {
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                        }

                        if (timeValues.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                            if (!timeValues.get(String.valueOf(reportData.get(rep).getFieldId())).isEmpty()) {

                                String tf_data = timeValues.get(String.valueOf(reportData.get(rep).getFieldId()));

                                if (tf_data != null && !tf_data.isEmpty()) {
                                    if (rulesArrayList != null && rulesArrayList.size() > 0) {
                                        for (int r = 0; r < rulesArrayList.size(); r++) {
                                            // Time rules follow the number rules: the first rule
                                            // in list order whose comparison of the
                                            // AppUtils.parseTime values holds sets the points. A
                                            // time that is missing or empty keeps the zero points
                                            // entry.
                                            if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<") && AppUtils.parseTime(tf_data) < AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">") && AppUtils.parseTime(tf_data) > AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("=") && AppUtils.parseTime(tf_data) == AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<=") && AppUtils.parseTime(tf_data) <= AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">=") && AppUtils.parseTime(tf_data) >= AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            }

                                        }

                                    }

                                }

                            }
                        }

                        // The time entry is appended only when the field has rules, whether or not
                        // a time was picked.
                        if (rulesArrayList != null) {
                            answersArray.put(initialPointObject);
                        }

                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("photo")) {

                        // photoPaths is keyed by the Integer field id and must be assigned before
                        // a photo field is reached. A null map throws here and ends scoring in the
                        // catch.
                        boolean photo_available = (photoPaths.get(reportData.get(rep).getFieldId()) != null && !photoPaths.get(reportData.get(rep).getFieldId()).isEmpty());

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            for (int r = 0; r < rulesArrayList.size(); r++) {
                                // Rule id 1 scores when a non-empty path is stored for the field,
                                // and rule id 2 scores when none is. A match on rule 1 leaves the
                                // loop, but a match on rule 2 does not. So every rule 2 in the
                                // list adds a bean, and the last one matched sets the points.
                                if (rulesArrayList.get(r).getRules_id() == 1 && photo_available) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (rulesArrayList.get(r).getRules_id() == 2 && !photo_available) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                }

                            }

                            answersArray.put(initialPointObject);
                        }
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("video")) {

                        // videoPaths must be assigned before a video field is reached, for the
                        // same reason as photoPaths.
                        boolean photo_available = (videoPaths.get(reportData.get(rep).getFieldId()) != null && !videoPaths.get(reportData.get(rep).getFieldId()).isEmpty());

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            for (int r = 0; r < rulesArrayList.size(); r++) {
                                // Same rule 1 and rule 2 handling as photo fields, with the path
                                // looked up in videoPaths. A rule 2 match keeps the loop going
                                // here as well.
                                if (rulesArrayList.get(r).getRules_id() == 1 && photo_available) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (rulesArrayList.get(r).getRules_id() == 2 && !photo_available) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                }
                            }

                            answersArray.put(initialPointObject);
                        }
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("voice")) {
                        // voicePaths must be assigned before a voice field is reached, for the
                        // same reason as photoPaths.
                        boolean isAvailable = (voicePaths.get(reportData.get(rep).getFieldId()) != null && !voicePaths.get(reportData.get(rep).getFieldId()).isEmpty());

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());


                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            for (int r = 0; r < rulesArrayList.size(); r++) {
                                // Same rule 1 and rule 2 handling as photo fields, with the path
                                // looked up in voicePaths. A rule 2 match keeps the loop going
                                // here as well.
                                if (rulesArrayList.get(r).getRules_id() == 1 && isAvailable) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (rulesArrayList.get(r).getRules_id() == 2 && !isAvailable) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                }

                            }

                            answersArray.put(initialPointObject);
                        }


                    }
                }


                System.out.println("Json form points saved data>>>>" + answersArray.toString());

                double totalPoints = 0;
                // The sum runs over every entry in answersArray, and this method only appends to
                // it, so entries still there from an earlier call are counted too. With entries
                // worth 5, 0 and 2.5 points, distance becomes 7.5.
                for (int i = 0; i < answersArray.length(); i++) {
                    JSONObject pointsObject = (JSONObject) answersArray.get(i);
                    totalPoints = totalPoints + pointsObject.getDouble("point");
                }

                // distance is written only when fieldPoints is non-empty and no exception was
                // thrown before this line.
                distance = totalPoints;

            }


        } catch (Exception e) {
            // The error is reported as non-fatal, so the screen keeps running. crashReporter must
            // be set before this method runs, or the catch itself throws.
            e.printStackTrace();
            System.out.println("Crashed form points saved data>>>>" + e.getMessage());
            ErrorInfo errorInfo = new ErrorInfo(getApplicationContext(), null);
            crashReporter.report(new ErrorReportBuilder().setErrorData(errorInfo.collect(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
        // Each bean holds nid (forms_id), sid (activeFormId), cid (field id), rules_id and points
        // for one matched rule. The list is empty when no rule matched or nothing was scored.
        return insertableRulesList;


    }


}
