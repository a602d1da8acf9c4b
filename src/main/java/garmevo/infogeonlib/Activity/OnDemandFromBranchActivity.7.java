package garmevo.infogeonlib.Activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import app.res.AppResources;
import base.BaseActivity;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import callbacks.ResultListeners;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;

/**
 * Form screen that shows fieldBeans a run of rows at a time in formLayout. It collects answers
 * into answerJson and reportData and jumps between fields by the "branching" object of formConfig.
 */
public class OnDemandFromBranchActivity extends BaseActivity implements View.OnClickListener, ResultListeners.ActionListener
{

    RelativeLayout  rootLayout;
    ImageView cameraIcon ;
    LinearLayout formLayout;
    /**
     * fieldBeans is the whole form in order. filteredFieldBeans gets every field accepted in a
     * pass, so a field handled on several passes is added each time.
     */
    List<WebformBean> fieldBeans, filteredFieldBeans;
    /**
     * answerJson maps a field id string to its answer: a one-element array for most types, or an
     * object keyed "0", "1", ... for checkbox selects.
     */
    JSONObject formConfig, answerJson;
    ArrayList<WebformDraftFormBean> draftForms = new ArrayList<>();
    /**
     * reportData usually holds one entry per field id, replaced on later passes. Checkbox selects
     * hold one entry per checked option, and optional date and time fields add an entry on every
     * pass.
     */
    List<WebformReportDataBean> reportData = new ArrayList<>();
    /**
     * Indexes into fieldBeans of every field that has been drawn, each listed once.
     */
    ArrayList<Integer> selectedIds = new ArrayList<>();

    /**
     * Index in fieldBeans of the last row drawn. It may equal fieldBeans.size() after a pass and
     * is clamped back at the start of the next one.
     */
    private int currentIndex = 0;
    /**
     * Both lists get one entry per redraw: keyHistory the drawn field ids and fileNames the drawn
     * indexes, each joined with "-".
     */
    ArrayList<String> keyHistory= new ArrayList<>();
    ArrayList<String> fileNames= new ArrayList<>();
    private String cookie;
    Uri imageUri;
    /**
     * Static, so dates keyed by field id string are shared by every instance and outlive the
     * activity.
     */
    static LinkedHashMap<String, String> dateValues = new LinkedHashMap<>();
    /**
     * Keyed by field id; a field counts as captured only when its entry is non-null and non-empty.
     */
    LinkedHashMap<Integer, String> photoPaths,voicePaths, videoPaths;
    /**
     * 1 until the first row is drawn, then 0. While it stays 1, reaching the end also hides
     * cameraIcon.
     */
    int emptyStateFlag = 1;
    /**
     * currentIndex as it was when the current pass began; it is restored when validation fails.
     */
    int activeIndex = 0;
    /**
     * Field id string to the checked options of a checkbox select. Keys go into answerJson, values
     * into reportData.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> checkedOptions = new LinkedHashMap<>();

    AlertDialog alertDialog;

    /**
     * Validates the rows now shown and saves their answers. It then moves currentIndex by the
     * branching rules and either draws the next run of rows or shows alertDialog when the form is
     * done.
     */
    private void clearVideo() {
        try {
            // An empty default keeps every later has() check valid when the form defines no
            // branching. A "branching" value that is not an object also leaves this default.
            JSONObject savedBranchingResponsesJson = new JSONObject();
            if (formConfig.has("branching")) {
                try {
                    savedBranchingResponsesJson = formConfig.getJSONObject("branching");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // Each row is a LinearLayout whose child at index 1 is the input view read below.
            int count = formLayout.getChildCount();
            // currentIndex equals fieldBeans.size() after a redraw walks past the last field or
            // after a -1 rule ends the form. Clamping it to the last index keeps the row-to-field
            // mapping below in range.
            if (currentIndex >= fieldBeans.size()) {
                currentIndex = fieldBeans.size() - 1;
            }
            // counts handled fields that were reached while on the last field of the form
            int lastFieldCount;
            int beanIndex;
            // stays -1 while every shown field is valid, becomes 0 once one fails
            int validState;
            if (currentIndex < fieldBeans.size()) {
                // Rows map to the consecutive fields that end at currentIndex. For example, with
                // currentIndex 5 and 3 rows, rows 0, 1 and 2 are fields 3, 4 and 5.
                beanIndex = (activeIndex = currentIndex) + 1 - count;
                validState = -1;
                lastFieldCount = 0;
                // Branch jumps inside the loop change currentIndex mid-pass. The row-to-field
                // mapping uses only beanIndex, so later rows are still read in screen order.
                for (int i = 0; i < count; i++) {
                    View child = ((LinearLayout) formLayout.getChildAt(i)).getChildAt(1);
                    WebformBean fieldBean = fieldBeans.get(beanIndex);
                    beanIndex++;

                    // Drop-down select; item id 0 is treated as no choice made.
                    if (fieldBean.getFieldType().equalsIgnoreCase("select") && !fieldBean.getIsMultipleSelect()
                            && fieldBean.getAsList()) {
                        Spinner childComboNoSelect2 = (Spinner) child;
                        long selectedItemId = childComboNoSelect2.getSelectedItemId();
                        String selectedValue = (String) childComboNoSelect2.getSelectedItem();
                        // Optional drop-down. With no choice, nothing is stored and the row is
                        // accepted. A rule for it is read as an object of item id to target field
                        // id.
                        if (fieldBean.getIsMandatory() != 1) {
                            if (selectedItemId != 0L) {
                                String id = String.valueOf(fieldBean.getFieldId());
                                boolean updated = false;
                                for (int j = 0; j < reportData.size(); j++) {
                                    if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                        // Replaces this field's earlier report entry, or appends
                                        // one. Most types repeat this so reportData keeps a single
                                        // entry per field.
                                        reportData.set(j, createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                        updated = true;
                                        break;
                                    }
                                }
                                if (!updated) {
                                    reportData.add(createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                }
                                if (savedBranchingResponsesJson.has(id)) {
                                    JSONObject jsonSavedBranchingResponsesJson = (JSONObject) savedBranchingResponsesJson.get(id);
                                    if (jsonSavedBranchingResponsesJson.has(String.valueOf(selectedItemId))) {
                                        // Target -1 ends the form. Any other value is a field id
                                        // looked up in fieldBeans, and an id that matches no field
                                        // leaves currentIndex unchanged.
                                        int labelScrollFlag = jsonSavedBranchingResponsesJson.getInt(String.valueOf(selectedItemId));
                                        if (labelScrollFlag != -1) {
                                            for (int j = 0; j < fieldBeans.size(); j++) {
                                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                                    if (currentIndex == fieldBeans.size() - 1) {
                                                        lastFieldCount++;
                                                    }
                                                    currentIndex = j;
                                                    break;
                                                }
                                            }
                                        } else {
                                            alertDialog.show();
                                            currentIndex = fieldBeans.size();
                                        }
                                        // The answer holds the chosen item id; the item's text
                                        // goes to reportData.
                                        JSONArray ansArr = new JSONArray();
                                        ansArr.put(selectedItemId);
                                        answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                        continue;
                                    }
                                    // A rule object with no entry for this item counts as no
                                    // branch, but unlike the no-rule case below, currentIndex is
                                    // not advanced.
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                } else {
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    // Without a rule, the optional drop-down moves currentIndex
                                    // one field on, never past the last index.
                                    if (currentIndex < fieldBeans.size() - 1) {
                                        currentIndex++;
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                }
                            }
                            continue;
                        }
                        // Mandatory drop-down. The rule may be an object keyed by item id or a
                        // string holding one target for every answer; any other type counts as no
                        // rule and does not advance currentIndex.
                        if (selectedItemId != 0L) {
                            String id = String.valueOf(fieldBean.getFieldId());
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                            }
                            if (savedBranchingResponsesJson.has(id)) {
                                int labelScrollFlag;
                                boolean flag;
                                if (savedBranchingResponsesJson.get(id) instanceof JSONObject) {
                                    JSONObject jsonSavedBranchingResponsesJson = (JSONObject) savedBranchingResponsesJson.get(id);
                                    // An item with no entry in the rule object gets target 0,
                                    // which matches only a field whose id is 0. With no match,
                                    // currentIndex stays where it is.
                                    labelScrollFlag = jsonSavedBranchingResponsesJson.has(String.valueOf(selectedItemId))
                                            ? jsonSavedBranchingResponsesJson.getInt(String.valueOf(selectedItemId)) : 0;
                                    flag = true;
                                } else if (!(savedBranchingResponsesJson.get(id) instanceof String)) {
                                    flag = false;
                                    labelScrollFlag = 0;
                                } else {
                                    // A string rule gives a single target for any choice and must
                                    // parse as an integer.
                                    labelScrollFlag = Integer.parseInt((String) savedBranchingResponsesJson.get(id));
                                    flag = true;
                                }
                                if (flag) {
                                    if (labelScrollFlag != -1) {
                                        for (int j = 0; j < fieldBeans.size(); j++) {
                                            if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                                if (currentIndex == fieldBeans.size() - 1) {
                                                    lastFieldCount++;
                                                }
                                                currentIndex = j;
                                                break;
                                            }
                                        }
                                    } else {
                                        alertDialog.show();
                                        currentIndex = fieldBeans.size();
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                    continue;
                                }
                                filteredFieldBeans.add(fieldBean);
                                if (currentIndex == fieldBeans.size() - 1) {
                                    lastFieldCount++;
                                }
                                JSONArray ansArr = new JSONArray();
                                ansArr.put(selectedItemId);
                                answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                continue;
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            if (currentIndex < fieldBeans.size() - 1) {
                                currentIndex++;
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(selectedItemId);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            continue;
                        }
                        // No choice on a mandatory drop-down falls through to the failure step
                        // after the field checks.
                        Snackbar.make(rootLayout, getResources().getString(AppResources.ResourceIds.selectionRequired) + " ", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("select") && fieldBean.getIsMultipleSelect()
                            && !fieldBean.getAsList()) {
                        // Checkbox select; its choices come from checkedOptions, not from the row
                        // view.
                        new JSONObject();
                        LinkedHashMap<String, String> multiselectMap = checkedOptions.get(String.valueOf(fieldBean.getFieldId()));
                        // This holds the field id, not a chosen item, so the optional rule lookup
                        // below uses the field id as its key.
                        long selectedItemId = fieldBean.getFieldId();
                        // The report value is the map's text form; for example, options a=Red and
                        // b=Blue give "{a=Red, b=Blue}".
                        String selectedValue = String.valueOf(multiselectMap);
                        // Optional checkbox select. A field id of 0 records nothing, and without a
                        // rule currentIndex is not advanced.
                        if (fieldBean.getIsMandatory() != 1) {
                            if (selectedItemId != 0L) {
                                String id = String.valueOf(fieldBean.getFieldId());
                                boolean updated = false;
                                for (int j = 0; j < reportData.size(); j++) {
                                    if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                        reportData.set(j, createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                        updated = true;
                                        break;
                                    }
                                }
                                if (!updated) {
                                    reportData.add(createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                }
                                if (savedBranchingResponsesJson.has(id)) {
                                    JSONObject jsonSavedBranchingResponsesJson = (JSONObject) savedBranchingResponsesJson.get(id);
                                    if (jsonSavedBranchingResponsesJson.has(String.valueOf(selectedItemId))) {
                                        int labelScrollFlag = jsonSavedBranchingResponsesJson.getInt(String.valueOf(selectedItemId));
                                        if (labelScrollFlag != -1) {
                                            for (int j = 0; j < fieldBeans.size(); j++) {
                                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                                    if (currentIndex == fieldBeans.size() - 1) {
                                                        lastFieldCount++;
                                                    }
                                                    currentIndex = j;
                                                    break;
                                                }
                                            }
                                        } else {
                                            alertDialog.show();
                                            currentIndex = fieldBeans.size();
                                        }
                                        JSONArray ansArr = new JSONArray();
                                        ansArr.put(selectedItemId);
                                        answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                        continue;
                                    }
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                } else {
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                }
                            }
                            continue;
                        }
                        // A mandatory checkbox select needs an entry in checkedOptions. An empty
                        // map still passes: it removes earlier report entries for the field and
                        // leaves any earlier answer in answerJson as it was.
                        if (multiselectMap != null) {
                            String id = String.valueOf(fieldBean.getFieldId());
                            // drop earlier answers of this field before adding the current choices
                            int sizeR = reportData.size();
                            for (int j = 0; j < sizeR; j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    // Stepping j and sizeR back after each removal keeps the loop
                                    // on the element that moved into place, so adjacent entries of
                                    // this field are all removed.
                                    reportData.remove(j);
                                    j--;
                                    sizeR--;
                                }
                            }
                            // Each checked option gets its own report entry, and answerJson gets
                            // an object of position to option key. For example, {a=Red, b=Blue}
                            // gives {"0":"a","1":"b"} and report values "Red" and "Blue".
                            JSONObject ansArrImg = new JSONObject();
                            if (!multiselectMap.isEmpty()) {
                                int count2 = 0;
                                for (String intString : multiselectMap.keySet()) {
                                    ansArrImg.put(String.valueOf(count2), intString);
                                    count2++;
                                    reportData.add(createReportBean(fieldBean.getFieldId(), "select", multiselectMap.get(intString)));
                                }
                                answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArrImg);
                            }
                            if (savedBranchingResponsesJson.has(id)) {
                                boolean flag;
                                int labelScrollFlag;
                                // An object rule is not looked up per option here; it always gives
                                // target 0.
                                if (savedBranchingResponsesJson.get(id) instanceof JSONObject) {
                                    JSONObject jsonSavedBranchingResponsesJson = (JSONObject) savedBranchingResponsesJson.get(id);
                                    flag = true;
                                    labelScrollFlag = 0;
                                } else if (savedBranchingResponsesJson.get(id) instanceof String) {
                                    labelScrollFlag = Integer.parseInt((String) savedBranchingResponsesJson.get(id));
                                    flag = true;
                                } else {
                                    flag = false;
                                    labelScrollFlag = 0;
                                }
                                // With a rule, lastFieldCount grows only when the target field is
                                // found; a -1 rule or an unmatched target leaves it as it was.
                                if (flag) {
                                    if (labelScrollFlag == -1) {
                                        alertDialog.show();
                                        currentIndex = fieldBeans.size();
                                        continue;
                                    }
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                    continue;
                                }
                                filteredFieldBeans.add(fieldBean);
                                if (currentIndex != fieldBeans.size() - 1) {
                                    continue;
                                }
                            } else {
                                filteredFieldBeans.add(fieldBean);
                                if (currentIndex != fieldBeans.size() - 1) {
                                    continue;
                                }
                            }
                            lastFieldCount++;
                            continue;
                        }
                        Snackbar.make(rootLayout, getResources().getString(AppResources.ResourceIds.selectionRequired), 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("markup")) {
                        if (currentIndex == fieldBeans.size() - 1) {
                            lastFieldCount++;
                        }
                        filteredFieldBeans.add(fieldBean);
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("textfield")) {
                        // Empty mandatory text fails at once through break, so every later row in
                        // this pass is left unread and unsaved.
                        String eText2 = ((TextView) child).getText().toString().trim();
                        if (fieldBean.getIsMandatory() == 1) {
                            if (eText2.equals("")) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                                validState = 0;
                                break;
                            }
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr4 = new JSONArray();
                            ansArr4.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr4);
                        } else {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr5 = new JSONArray();
                            ansArr5.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr5);
                        }
                        // Handle branching if specified
                        String id = String.valueOf(fieldBean.getFieldId());
                        // Text-like types follow only a string rule, and an object rule is ignored
                        // for them. The string is parsed before the -1 test, so a non-numeric rule
                        // throws and ends the pass in the outer catch.
                        if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                            String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                            int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                            if (strLabelScrollFlag.equals("-1")) {
                                // A -1 rule shows alertDialog and puts currentIndex past the last
                                // field. This also rules out the redraw after the loop.
                                alertDialog.show();
                                currentIndex = fieldBeans.size();
                                continue;
                            }
                            for (int j = 0; j < fieldBeans.size(); j++) {
                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    currentIndex = j;
                                    break;
                                }
                            }
                        }
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("number")) {
                        String eText2 = ((TextView) child).getText().toString().trim();
                        // Optional numbers are recorded under report type "textfield"; only
                        // mandatory ones use "number".
                        if (fieldBean.getIsMandatory() != 1) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr7 = new JSONArray();
                            ansArr7.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr7);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // A mandatory number needs non-empty text; its content is not checked as a
                        // number here.
                        if (!eText2.equals("")) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "number", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "number", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr6 = new JSONArray();
                            ansArr6.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr6);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("barcode")) {
                        // Barcode rows hold a RelativeLayout whose first child shows the scanned
                        // text.
                        RelativeLayout barcodeBean = (RelativeLayout) child;
                        TextView barcodeText = (TextView) barcodeBean.getChildAt(0);
                        String eText2 = barcodeText.getText().toString().trim();
                        if (fieldBean.getIsMandatory() != 1) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "barcode", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "barcode", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr9 = new JSONArray();
                            ansArr9.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr9);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        if (!eText2.equals("")) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "barcode", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "barcode", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr8 = new JSONArray();
                            ansArr8.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr8);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("email")) {
                        String eText2 = ((TextView) child).getText().toString().trim();
                        // Mandatory email. Empty or invalid text shows a message and falls through
                        // to the failure step.
                        if (fieldBean.getIsMandatory() == 1) {
                            if (eText2.equals("")) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                            } else {
                                if (AppUtils.isValidEmail(eText2)) {
                                    boolean updated = false;
                                    for (int j = 0; j < reportData.size(); j++) {
                                        if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                            reportData.set(j, createReportBean(fieldBean.getFieldId(), "email", eText2));
                                            updated = true;
                                            break;
                                        }
                                    }
                                    if (!updated) {
                                        reportData.add(createReportBean(fieldBean.getFieldId(), "email", eText2));
                                    }
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    JSONArray ansArr10 = new JSONArray();
                                    ansArr10.put(eText2);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr10);
                                    // Handle branching if specified
                                    String id = String.valueOf(fieldBean.getFieldId());
                                    if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                        String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                        int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                        if (strLabelScrollFlag.equals("-1")) {
                                            alertDialog.show();
                                            currentIndex = fieldBeans.size();
                                            continue;
                                        }
                                        for (int j = 0; j < fieldBeans.size(); j++) {
                                            if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                                if (currentIndex == fieldBeans.size() - 1) {
                                                    lastFieldCount++;
                                                }
                                                currentIndex = j;
                                                break;
                                            }
                                        }
                                    }
                                    continue;
                                }
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + getResources().getString(AppResources.ResourceIds.invalidEmail), 0).show();
                            }
                        } else {
                            // Optional email accepts empty text as well as a valid address.
                            if (AppUtils.isValidEmail(eText2) || eText2.trim().equals("")) {
                                boolean updated = false;
                                for (int j = 0; j < reportData.size(); j++) {
                                    if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                        reportData.set(j, createReportBean(fieldBean.getFieldId(), "email", eText2));
                                        updated = true;
                                        break;
                                    }
                                }
                                if (!updated) {
                                    reportData.add(createReportBean(fieldBean.getFieldId(), "email", eText2));
                                }
                                filteredFieldBeans.add(fieldBean);
                                if (currentIndex == fieldBeans.size() - 1) {
                                    lastFieldCount++;
                                }
                                JSONArray ansArr11 = new JSONArray();
                                ansArr11.put(eText2);
                                answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr11);
                                // Handle branching if specified
                                String id = String.valueOf(fieldBean.getFieldId());
                                if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                    String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                    int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                    if (strLabelScrollFlag.equals("-1")) {
                                        alertDialog.show();
                                        currentIndex = fieldBeans.size();
                                        continue;
                                    }
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                }
                                continue;
                            }
                            Snackbar.make(rootLayout, fieldBean.getFieldName() + getResources().getString(AppResources.ResourceIds.invalidEmail), 0).show();
                        }
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("textarea")) {
                        String eText2 = ((TextView) child).getText().toString().trim();
                        if (fieldBean.getIsMandatory() != 1) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textarea", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textarea", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr13 = new JSONArray();
                            ansArr13.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr13);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // The mandatory textarea follows its rule before writing its answer. The
                        // answer is still written when the rule ends the form.
                        if (!eText2.equals("")) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textarea", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textarea", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (!strLabelScrollFlag.equals("-1")) {
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                } else {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                }
                            }
                            JSONArray ansArr12 = new JSONArray();
                            ansArr12.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr12);
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("photo")) {
                        // A photo counts as present only when photoPaths holds a non-empty path
                        // for the field id.
                        ImageButton imgButtonChild = (ImageButton) child;
                        boolean isExists = false;
                        if (photoPaths.get(fieldBean.getFieldId()) != null && !photoPaths.get(fieldBean.getFieldId()).isEmpty()) {
                            isExists = true;
                        }
                        // A missing mandatory photo marks the pass as failed but uses continue,
                        // not break, so the remaining rows are still read and saved.
                        if (fieldBean.getIsMandatory() == 1) {
                            if (!isExists) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                                validState = 0;
                                continue;
                            }
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "photo", photoPaths.get(fieldBean.getFieldId())));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "photo", photoPaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // an existing entry is only replaced, and a new one only added, when a photo was taken
                        boolean updated = false;
                        for (int j = 0; j < reportData.size(); j++) {
                            if (reportData.get(j).getFieldId() != fieldBean.getFieldId()) {
                                continue;
                            }
                            if (isExists) {
                                reportData.set(j, createReportBean(fieldBean.getFieldId(), "photo", photoPaths.get(fieldBean.getFieldId())));
                            }
                            updated = true;
                            break;
                        }
                        if (!updated && isExists) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "photo", photoPaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                        }
                        filteredFieldBeans.add(fieldBean);
                        if (currentIndex == fieldBeans.size() - 1) {
                            lastFieldCount++;
                        }
                        // Handle branching if specified
                        String id = String.valueOf(fieldBean.getFieldId());
                        if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                            String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                            int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                            if (strLabelScrollFlag.equals("-1")) {
                                alertDialog.show();
                                currentIndex = fieldBeans.size();
                                continue;
                            }
                            for (int j = 0; j < fieldBeans.size(); j++) {
                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    currentIndex = j;
                                    break;
                                }
                            }
                        }
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("voice")) {
                        ImageButton voiceButtonChild = (ImageButton) child;
                        boolean isExistsVoice = false;
                        if (voicePaths.get(fieldBean.getFieldId()) != null && !voicePaths.get(fieldBean.getFieldId()).isEmpty()) {
                            isExistsVoice = true;
                        }
                        // As with photos, a missing mandatory recording marks the pass failed and
                        // moves on to the next row.
                        if (fieldBean.getIsMandatory() == 1) {
                            if (!isExistsVoice) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                                validState = 0;
                                continue;
                            }
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "voice", voicePaths.get(fieldBean.getFieldId())));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "voice", voicePaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // an existing entry is only replaced, and a new one only added, when a recording exists
                        boolean updated = false;
                        for (int j = 0; j < reportData.size(); j++) {
                            if (reportData.get(j).getFieldId() != fieldBean.getFieldId()) {
                                continue;
                            }
                            if (isExistsVoice) {
                                reportData.set(j, createReportBean(fieldBean.getFieldId(), "voice", voicePaths.get(fieldBean.getFieldId())));
                            }
                            updated = true;
                            break;
                        }
                        if (!updated && isExistsVoice) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "voice", voicePaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                        }
                        filteredFieldBeans.add(fieldBean);
                        if (currentIndex == fieldBeans.size() - 1) {
                            lastFieldCount++;
                        }
                        // Handle branching if specified
                        String id = String.valueOf(fieldBean.getFieldId());
                        if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                            String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                            int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                            if (strLabelScrollFlag.equals("-1")) {
                                alertDialog.show();
                                currentIndex = fieldBeans.size();
                                continue;
                            }
                            for (int j = 0; j < fieldBeans.size(); j++) {
                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    currentIndex = j;
                                    break;
                                }
                            }
                        }
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("video")) {
                        ImageView videoButtonChild = (ImageView) child;
                        boolean isExistsVideo = videoPaths.get(Integer.valueOf(fieldBean.getFieldId())) != null
                                && !videoPaths.get(Integer.valueOf(fieldBean.getFieldId())).isEmpty();
                        // As with photos, a missing mandatory video marks the pass failed and
                        // moves on to the next row.
                        if (fieldBean.getIsMandatory() == 1) {
                            if (!isExistsVideo) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                                validState = 0;
                                continue;
                            }
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "video", videoPaths.get(fieldBean.getFieldId())));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "video", videoPaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // Optional video is always written to reportData with whatever videoPaths
                        // holds, which is null when nothing was recorded.
                        boolean updated = false;
                        for (int j = 0; j < reportData.size(); j++) {
                            if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                reportData.set(j, createReportBean(fieldBean.getFieldId(), "video", videoPaths.get(fieldBean.getFieldId())));
                                updated = true;
                                break;
                            }
                        }
                        if (!updated) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "video", videoPaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                        }
                        filteredFieldBeans.add(fieldBean);
                        if (currentIndex == fieldBeans.size() - 1) {
                            lastFieldCount++;
                        }
                        // Handle branching if specified
                        String id = String.valueOf(fieldBean.getFieldId());
                        if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                            String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                            int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                            if (strLabelScrollFlag.equals("-1")) {
                                alertDialog.show();
                                currentIndex = fieldBeans.size();
                                continue;
                            }
                            for (int j = 0; j < fieldBeans.size(); j++) {
                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    currentIndex = j;
                                    break;
                                }
                            }
                        }
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("date")) {
                        // The date value comes from the static dateValues, not from this row's
                        // text.
                        TextView dateText = (TextView) ((LinearLayout) child).getChildAt(1);
                        // eText2 is null for a date that was never set. The optional path stores
                        // that null, and the mandatory check below throws on it, which ends the
                        // pass in the outer catch.
                        String eText2 = dateValues.get(String.valueOf(fieldBean.getFieldId()));
                        if (fieldBean.getIsMandatory() != 1) {
                            // Appended without looking for an earlier entry, so each pass adds
                            // another date entry for this field.
                            reportData.add(createReportBean(fieldBean.getFieldId(), "date", eText2));
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        if (!eText2.equals("")) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "date", eText2));
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (!strLabelScrollFlag.equals("-1")) {
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                } else {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                }
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("time")) {
                        // Time rows hold a LinearLayout whose second child shows the chosen time.
                        String eText2 = ((TextView) ((LinearLayout) child).getChildAt(1)).getText().toString()
                                .trim();
                        if (fieldBean.getIsMandatory() != 1) {
                            // Appended without looking for an earlier entry, so each pass adds
                            // another time entry for this field.
                            reportData.add(createReportBean(fieldBean.getFieldId(), "time", eText2));
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        if (!eText2.equals("")) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "time", eText2));
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (!strLabelScrollFlag.equals("-1")) {
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                } else {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                }
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else {
                        continue;
                    }
                    // reached only when a field failed validation
                    validState = 0;
                    break;
                }
                // Nothing changed currentIndex during this pass, so it steps just past the last
                // shown row. For example, rows for fields 3 to 5 with no rules leave it at 6.
                if (currentIndex == activeIndex) {
                    currentIndex++;
                }
                // A failed pass restores currentIndex so the same rows stay on screen. Answers
                // already saved for the other rows of this pass are kept.
                if (validState == 0) {
                    currentIndex = activeIndex;
                } else if (validState == -1) {
                    // cameraIcon is shown only after every shown row passed.
                    cameraIcon.setVisibility(View.VISIBLE);
                }
            }
            else {
                validState = -1;
                beanIndex = 0;
                lastFieldCount = 0;
            }

            if (currentIndex < fieldBeans.size()) {
                // The loop handled the last field of the form, that field has no rule, and every
                // row passed. The form is finished, so alertDialog is shown here even though
                // currentIndex is still in range.
                if (beanIndex == fieldBeans.size() && !savedBranchingResponsesJson.has("" + fieldBeans.get(beanIndex - 1).getFieldId()) && validState == -1)
                    alertDialog.show();
                // The redraw is skipped when the pass failed. It is also skipped when every shown
                // row was handled while currentIndex sat on the last field; for example, two rows
                // both handled there give lastFieldCount 2, equal to count.
                if (lastFieldCount != count && validState != 0) {
                    String key = "";
                    String file = "";
                    // The next page replaces all rows now on screen.
                    formLayout.removeAllViews();
                    // draw rows up to the next field that has branching rules
                    for (int y = currentIndex; y < fieldBeans.size(); y++) {
                        String keyId = String.valueOf(fieldBeans.get(y).getFieldId());
                        key += keyId;
                        file += y;
                        // A field without a rule is drawn and the walk goes on. The first field
                        // that has a rule is drawn last and ends the page, since its answer
                        // decides where the next pass goes.
                        if (!savedBranchingResponsesJson.has(keyId)) {
                            key += "-";
                            file += "-";
                            emptyStateFlag = 0;
                            addFieldRow(0);
                            // currentIndex equals y while addFieldRow runs, and it is recorded in
                            // selectedIds only once.
                            if (!selectedIds.contains(currentIndex))
                                selectedIds.add(currentIndex);
                            // If no later field has a rule, the walk ends with currentIndex equal
                            // to fieldBeans.size(). The clamp at the start of the next pass brings
                            // it back to the last index.
                            currentIndex++;
                            continue;
                        }
                        currentIndex = y;
                        emptyStateFlag = 0;
                        addFieldRow(0);
                        if (!selectedIds.contains(currentIndex))
                            selectedIds.add(currentIndex);
                        break;
                    }
                    // One entry per redraw. For example, fields at indexes 4, 5 and 6 with ids 11,
                    // 12 and 15, where only 15 has a rule, give key "11-12-15" and file "4-5-6".
                    fileNames.add(file);
                    keyHistory.add(key);
                }
            } else {
                // Reached when a -1 rule or the step past the last field moved currentIndex to
                // fieldBeans.size(). It is pulled back to the last index so later passes stay in
                // range.
                if (currentIndex >= fieldBeans.size()) {
                    currentIndex = fieldBeans.size() - 1;
                }
                // While no row has ever been drawn, reaching the end also hides cameraIcon.
                if (emptyStateFlag == 1)
                    cameraIcon.setVisibility(View.GONE);
                alertDialog.show();
            }
        } catch(Exception e){
            // Failed casts, number parsing, null values and JSON writes all land here and end the
            // pass without a message. Changes made to reportData, answerJson and currentIndex
            // before the failure stay.
            e.printStackTrace();
        }

    }
}
