package garmevo.infogeonlib.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import util.AppUtils;
import listeners.ResultListeners;
import base.BaseActivity;
import ui.ViewHelper;
import scan.MessageDialog;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class OnDemandFromBranchActivity extends BaseActivity implements View.OnClickListener, ResultListeners.ActionListener {
    private static String fontAsset;

    private ArrayAdapter<String> adapter;

    String deviceId;
    LinkedHashMap<Integer, String> photoPaths, voicePaths, videoPaths;
    private String accountName;
    private String branchName;
    /**
     * Static; holds the field id of the time picker most recently opened.
     */
    static String selectedTimeKey;
    /**
     * Static; holds the field id of the date picker most recently opened.
     */
    static String dateKey;

    List<WebformBean> fieldBeans;
    List<WebformKeyValueBean> optionBeans, answerItems;
    TableRow.LayoutParams headerCellParams;
    RelativeLayout.LayoutParams imageLayoutParams;
    Typeface fontFace;

    LinearLayout container;

    ProgressDialog progressDialog;
    double distance;
    ImageButton cancelButton;

    String photoPath = "";
    List<EditText> editTexts = new ArrayList<>();
    List<Spinner> spinners = new ArrayList<>();
    List<CheckBox> checkBoxes = new ArrayList<>();
    List<ImageButton> imageButtons = new ArrayList<>();
    List<EditText> barcodeInputs = new ArrayList<>();
    List<ImageView> imageViews = new ArrayList<>();
    HashMap<Integer, ImageView> photoViews = new HashMap<>();
    HashMap<Integer, VideoView> videoViews = new HashMap<>();
    HashMap<Integer, RelativeLayout> videoContainers = new HashMap<>();
    /**
     * Field id -> (option key -> option text) for checked boxes. A field's entry is removed once
     * it has no checked options.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> checkedOptions = new LinkedHashMap<>();
    /**
     * These maps are static, so their entries outlive this activity instance and are shared with
     * any other instance until removed.
     */
    static LinkedHashMap<String, String> timeValues = new LinkedHashMap<>();
    static LinkedHashMap<String, String> dateValues = new LinkedHashMap<>();
    static LinkedHashMap<String, String> selectValues = new LinkedHashMap<>();
    static LinkedHashMap<String, LinkedHashMap<String, String>> nestedAnswers = new LinkedHashMap<>();
    LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>> fieldPoints = new LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>>();
    JSONArray answersArray = new JSONArray();

    /**
     * Incremented together with each add to editTexts, so it equals the number of text, number,
     * email and textarea inputs registered with indicator 0.
     */
    int editableCount = 0;
    List<WebformReportDataBean> reportData = new ArrayList<>();
    int mediaCount = 0;
    /**
     * Static, and -1 until a barcode scan is started, which sets it to 0.
     */
    private static int pendingRequestCode = -1;

    JSONObject errorJson = null;
    ArrayList<Integer> selectedIds = new ArrayList<>();
    int activeIndex = 0;
    int currentPage = 0;

    private int editIndex = -1;
    private String audioPath = "";
    private int currentIndex = 0, pageOffset = 0, columnIndex = 0;

    /**
     * Builds the row for fieldBeans[currentIndex] and appends it to container. With indicator 0
     * the inputs are also registered in editTexts, editableCount, checkedOptions and dateValues;
     * any other value only draws them. Most types prefill from reportData first and then from
     * errorJson, keyed by the field id as a string.
     */
    private void addFieldRow(final int indicator) {
        final TableRow row = new TableRow(this);

        row.setLayoutParams(headerCellParams);
        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8, 5, 5, 10);

        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lparams3.setMargins(8, 5, 5, 5);

        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackground(getResources().getDrawable(DrawableRes.fieldBackground));
        ll.setLayoutParams(layoutParams);

        int field = currentIndex;

        CustomFontTextView textView = new CustomFontTextView(this, fontAsset);
        // A currentIndex past the end is clamped to the last field and written back. fieldBeans
        // must not be empty: the clamp would give -1, and get(-1) throws.
        if (field > (fieldBeans.size() - 1)) {
            field = (fieldBeans.size() - 1);
            currentIndex = field;
        }

        if (fieldBeans.get(field).getIsMandatory() == 1) {
            String value = fieldBeans.get(field).getFieldName() + " *";
            SpannableStringBuilder superscript = new SpannableStringBuilder(value);
            // Only the final character, the "*", is styled. For "Name" the text is "Name *" and
            // the spans cover index 5 to 6.
            superscript.setSpan(new SuperscriptSpan(), value.length() - 1,
                    value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            superscript.setSpan(new ForegroundColorSpan(Color.RED),
                    value.length() - 1, value.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(superscript);
        } else
            textView.setText(fieldBeans.get(field).getFieldName());

        textView.setGravity(Gravity.LEFT);
        ll.addView(textView);
        textView.setLayoutParams(lparams);
        textView.setTextColor(getResources().getColor(ColorRes.fieldText));
        textView.setPadding(5, 20, 5, 5);
        // lparams is one object shared by the title and by most inputs below, and a view keeps a
        // reference to the params it was given. Every later setMargins call therefore also changes
        // the margins of views already added with it.
        lparams.setMargins(7, 15, 5, 7);

        // Previously reported value for this field, if any
        int ele = fieldBeans.get(currentIndex).getFieldId();
        // Stays "" when no report entry has this field id. The first matching entry wins.
        String val = "";
        for (int i = 0; i < reportData.size(); i++) {
            if (reportData.get(i).getFieldId() == ele) {
                val = reportData.get(i).getFieldValue();
                break;
            }
        }

        // Types are matched ignoring case. An unknown type leaves only the title.
        if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("textfield") || fieldBeans.get(field).getFieldType().equalsIgnoreCase("number")) {
            final CustomFontEditTextView editText = new CustomFontEditTextView(this, fontAsset);
            // Ids are the field index plus one, so the first field gets 1. Every view of a field,
            // such as each of its checkboxes, shares this id.
            editText.setId(field + 1);
            editText.setLayoutParams(lparams);
            editText.setGravity(Gravity.LEFT);
            if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("number"))
                editText.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL |
                        InputType.TYPE_NUMBER_FLAG_SIGNED);
            else
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextColor(getResources().getColor(ColorRes.fieldText));
            editText.setBackgroundResource(DrawableRes.inputBackground);
            editText.setPadding(12, 15, 15, 12);
            editText.setTextSize(15.0F);
            lparams.setMargins(10, 5, 10, 10);
            try {
                editText.setText(val);
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    editText.setText(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            // Only indicator 0 counts the field and keeps the input for later reading.
            if (indicator == 0) {
                editableCount += 1;
                editTexts.add(editText);
            }
            ll.addView(editText);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("barcode")) {
            final RelativeLayout barCodelayout = new RelativeLayout(this);
            barCodelayout.setLayoutParams(lparams);
            barCodelayout.setBackgroundResource(DrawableRes.inputBackground);

            final CustomFontEditTextView editText = new CustomFontEditTextView(this, fontAsset);
            editText.setId(field + 1);
            editText.setLayoutParams(lparams);
            editText.setGravity(Gravity.LEFT);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextColor(getResources().getColor(ColorRes.fieldText));
            editText.setBackgroundColor(Color.WHITE);
            editText.setPadding(12, 15, 15, 8);
            editText.setTextSize(15.0F);
            lparams.setMargins(10, 8, 10, 8);
            editText.setText(val);
            // Barcode inputs are kept whatever indicator is.
            barcodeInputs.add(editText);
            barCodelayout.addView(editText);

            final ImageView imageButton = new ImageView(this);
            imageButton.setImageResource(DrawableRes.barcodeIcon);
            imageButton.setPadding(2, 15, 2, 15);
            if (imageLayoutParams != null)
                imageButton.setLayoutParams(imageLayoutParams);
            imageViews.add(imageButton);
            barCodelayout.addView(imageButton);
            barCodelayout.setPadding(5, 5, 3, 3);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pendingRequestCode = 0;
                    MessageDialog dialog = new MessageDialog(OnDemandFromBranchActivity.this);
                    dialog.setPrompt(getString(ResourceIds.scanPrompt));
                    dialog.setCameraId(0);
                    dialog.setBeepEnabled(false);
                    dialog.setBarcodeImageEnabled(true);
                    dialog.initiateScan();
                }
            });
            try {
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    editText.setText(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            ll.addView(barCodelayout);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("select")) {
            // Only two combinations render inputs. A single choice shown as a list becomes a
            // spinner, and a multiple choice not shown as a list becomes checkboxes. Any other
            // combination leaves only the title.
            if (!fieldBeans.get(field).getIsMultipleSelect() && fieldBeans.get(field).getAsList()) {
                final Spinner spinner = new Spinner(this, Spinner.MODE_DIALOG);
                spinner.setPrompt(getResources().getString(ResourceIds.selectLabel) + " " + fieldBeans.get(field).getFieldName());
                spinner.setGravity(Gravity.CENTER);
                spinner.setTag(fieldBeans.get(field).getFieldId());
                List<String> selectOptions = new ArrayList<>();
                // The placeholder sits at position 0, so the Nth option of this field sits at
                // position N. The "0" entry in options pairs with it.
                selectOptions.add("-" + getResources().getString(ResourceIds.selectLabel) + "-");

                LinkedHashMap<String, String> options = new LinkedHashMap<>();
                options.put("0", "0");
                for (int k = 0; k < optionBeans.size(); k++) {
                    if (optionBeans.get(k).getFieldId() == fieldBeans.get(field).getFieldId()) {
                        selectOptions.add(optionBeans.get(k).getValue());
                        options.put(optionBeans.get(k).getKey(), optionBeans.get(k).getValue());
                    }
                }
                // nestedAnswers maps the field id to option key -> option text, including the "0"
                // placeholder entry. It is rebuilt each time the row is drawn.
                nestedAnswers.put(String.valueOf(fieldBeans.get(field).getFieldId()), options);

                adapter = new ArrayAdapter<String>(this, PrimaryResourceIds.spinnerItem, selectOptions) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);

                        ((TextView) v).setGravity(Gravity.CENTER);
                        ((TextView) v).setTypeface(fontFace);
                        ((TextView) v).setTextSize(15.0F);
                        ((TextView) v).setPadding(20, 20, 20, 20);
                        return v;
                    }

                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        return super.getDropDownView(position, convertView, parent);
                    }
                };
                adapter.setDropDownViewResource(PrimaryResourceIds.spinnerDropdownItem);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter position is stored, not the option key. Position 0 is the
                        // "-select-" placeholder.
                        String selectedOption = String.valueOf(position);
                        selectValues.put(spinner.getTag().toString(), selectedOption);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinner.setAdapter(adapter);
                spinner.setPadding(4, 4, 4, 4);
                spinner.setBackgroundResource(DrawableRes.inputBackground);
                spinner.setId(field + 1);
                try {
                    if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                        // The stored value is read as an adapter position.
                        spinner.setSelection(errorJson.getInt(String.valueOf(fieldBeans.get(field).getFieldId())));
                    }
                } catch (Exception e) {

                }
                spinners.add(spinner);

                // This runs after the errorJson selection, so here a reported value wins, the
                // reverse of the text fields. getPosition matches by display text and returns -1
                // when val is not one of the options.
                if (!val.equals(""))
                    spinner.setSelection(adapter.getPosition(val));
                lparams.setMargins(7, 10, 5, 15);
                ll.addView(spinner, lparams);
            } else if (fieldBeans.get(field).getIsMultipleSelect() && !fieldBeans.get(field).getAsList()) {
                JSONObject answer = null;
                try {

                    if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                        answer = new JSONObject(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                    }
                    JSONObject oldAnswer = new JSONObject();
                    // When a reported value exists, the answer is rebuilt from checkedOptions for
                    // this field and replaces anything read from errorJson. The text of val itself
                    // is not parsed.
                    if (!val.isEmpty()) {
                        if (answer == null)
                            answer = new JSONObject();
                        LinkedHashMap<String, String> options = checkedOptions.get(String.valueOf(fieldBeans.get(field).getFieldId()));
                        if (options != null && !options.isEmpty()) {
                            for (String key : options.keySet())
                                oldAnswer.put(key, options.get(key));
                        }
                        answer = oldAnswer;
                    }
                } catch (Exception e) {

                }
                final List<String> selectOptions = new ArrayList<>();
                for (int i = 0; i < optionBeans.size(); i++) {
                    if (optionBeans.get(i).getFieldId() == fieldBeans.get(field).getFieldId()) {
                        CheckBox radioButton = new CheckBox(this);
                        selectOptions.add("" + optionBeans.get(i).getValue());
                        radioButton.setText("" + optionBeans.get(i).getValue());
                        radioButton.setId(field + 1);
                        final int j = field;
                        ViewHelper.styleCheckBox(this, radioButton);
                        radioButton.setTag(i);
                        radioButton.setGravity(Gravity.LEFT);
                        // This replaces the index tag set just above. The option key is the tag
                        // that the answer lookup and the click handler read.
                        radioButton.setTag(optionBeans.get(i).getKey());
                        if (answer != null) {
                            try {
                                if (answer.has(String.valueOf(radioButton.getTag()))) {
                                    radioButton.setChecked(true);
                                    LinkedHashMap<String, String> chosenOptions = checkedOptions.get(String.valueOf(fieldBeans.get(field).getFieldId()));
                                    if (chosenOptions == null)
                                        chosenOptions = new LinkedHashMap<>();
                                    // Option keys must be 1-based positions within this field's
                                    // own options. Key "2" reads selectOptions.get(1), the second
                                    // option added for this field. A non-numeric key throws here
                                    // and is caught; the click handler below relies on the same
                                    // rule.
                                    chosenOptions.put(String.valueOf(radioButton.getTag()), selectOptions.get(Integer.parseInt(radioButton.getTag().toString()) - 1));
                                    if (indicator == 0)
                                        checkedOptions.put(String.valueOf(fieldBeans.get(field).getFieldId()), chosenOptions);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int index = Integer.parseInt(view.getTag().toString());
                                if (((CheckBox) view).isChecked()) {
                                    int formFieldId = fieldBeans.get(j).getFieldId();
                                    LinkedHashMap<String, String> chosenOptions = checkedOptions.get(String.valueOf(formFieldId));
                                    if (chosenOptions == null)
                                        chosenOptions = new LinkedHashMap<>();
                                    String key = String.valueOf(index);

                                    // Key "3" stores the third option's text under "3".
                                    chosenOptions.put(key, selectOptions.get(index - 1));
                                    checkedOptions.put(String.valueOf(formFieldId), chosenOptions);
                                } else {
                                    try {
                                        int formFieldId = fieldBeans.get(j).getFieldId();
                                        String option = checkedOptions.get(String.valueOf(formFieldId)).get(String.valueOf(index));
                                        LinkedHashMap<String, String> options = checkedOptions.get(String.valueOf(formFieldId));
                                        options.remove(String.valueOf(index));
                                        // A field's entry is dropped once its last option is
                                        // unchecked, so a missing entry means nothing is chosen.
                                        // The NullPointerException from a field with no entry is
                                        // ignored.
                                        if (options.size() == 0)
                                            checkedOptions.remove(String.valueOf(formFieldId));
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        });

                        checkBoxes.add(radioButton);
                        radioButton.setPadding(5, 5, 5, 5);
                        lparams3.setMargins(3, 5, 3, 5);
                        ll.addView(radioButton, lparams3);
                    }
                }
            }
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("date")) {
            LinearLayout dateLayout = new LinearLayout(this);
            dateLayout.setOrientation(LinearLayout.HORIZONTAL);
            dateLayout.setGravity(Gravity.LEFT);

            final ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(DrawableRes.pickerIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setId(field + 1);
            imageButtons.add(imageButton);
            imageButton.setPadding(5, 5, 5, 5);
            imageButton.setLayoutParams(lparams3);
            dateLayout.addView(imageButton);
            final CustomFontTextView dateButton = new CustomFontTextView(this, fontAsset);
            dateButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dateLayout.addView(dateButton);
            dateButton.setLayoutParams(lparams3);
            dateButton.setTextColor(getResources().getColor(ColorRes.fieldText));
            dateButton.setPadding(5, 5, 5, 5);
            // Expects year, month and day separated by "-". Parsing to int drops leading zeros, so
            // a month of "04" reaches formatDate as "4". A value with fewer than three parts is
            // stored as "".
            String[] date = val.split("-");
            if (date.length > 2) {
                int year = Integer.parseInt(date[0]);
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                dateButton.setText(AppUtils.formatDate(this, String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day)));
                if (indicator == 0)
                    dateValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), val);
            } else
                dateValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), "");
            try {
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    date = errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())).split("-");
                    int day = 0, month = 0, year = 0;
                    if (date.length > 2) {
                        year = Integer.parseInt(date[0]);
                        month = Integer.parseInt(date[1]);
                        day = Integer.parseInt(date[2]);
                    }
                    // Without three parts the text is built from "0-0-0".
                    dateButton.setText(AppUtils.formatDate(this, String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day)));
                    if (indicator == 0)
                        dateValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll.addView(dateLayout);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static key records which date field the picker was opened for.
                    dateKey = String.valueOf(view.getTag());
                    Object objectValue = dateValues.get(String.valueOf(view.getTag()));
                    int day = 0, month = 0, year = 0;
                    // With no stored date, the key itself is stored as the value, and the picker
                    // opens with year, month and day all 0.
                    if (objectValue == null || (dateValues.get(String.valueOf(view.getTag())).isEmpty())) {
                        dateValues.put(dateKey, dateKey);
                    } else {
                        String date[] = dateValues.get(String.valueOf(view.getTag())).split("-");

                        if (date.length > 2) {
                            year = Integer.parseInt(date[0]);
                            // The picker receives a zero-based month, so a stored month 5 opens as
                            // 4.
                            month = Integer.parseInt(date[1]) - 1;
                            day = Integer.parseInt(date[2]);
                        }
                    }
                    DialogFragment newFragment = new DatePickerFragment(dateButton, year, month, day);
                    if (getSupportFragmentManager() != null)
                        newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("time")) {
            LinearLayout timeLayout = new LinearLayout(this);
            timeLayout.setOrientation(LinearLayout.HORIZONTAL);

            timeLayout.setGravity(Gravity.LEFT);

            final ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(DrawableRes.pickerIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setId(field + 1);
            imageButtons.add(imageButton);
            imageButton.setPadding(5, 5, 5, 5);
            imageButton.setLayoutParams(lparams3);
            timeLayout.addView(imageButton);
            final CustomFontTextView timeButton = new CustomFontTextView(this, fontAsset);
            timeButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            timeLayout.addView(timeButton);
            timeButton.setLayoutParams(lparams3);
            timeButton.setTextColor(getResources().getColor(ColorRes.fieldText));
            timeButton.setPadding(5, 5, 5, 5);
            timeButton.setText(val);
            ll.addView(timeLayout);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            // Reset to "" every time the row is drawn. The reported value is only shown as text,
            // so only errorJson gives the picker a starting time.
            timeValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), "");
            try {
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    String time[] = errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())).split(":");
                    int hour = 0, minute = 0;
                    if (time.length > 1) {
                        hour = Integer.parseInt(time[0]);
                        minute = Integer.parseInt(time[1]);
                    }
                    // "09:05" parses to 9 and 5 and is passed on as "9:5".
                    timeButton.setText(AppUtils.formatTime(this, String.valueOf(hour) + ":" + String.valueOf(minute)));
                    timeValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static key records which time field the picker was opened for.
                    selectedTimeKey = String.valueOf(view.getTag());
                    Object objectValue = timeValues.get(String.valueOf(view.getTag()));
                    int hour = 0, minute = 0;
                    if (objectValue == null || timeValues.get(String.valueOf(view.getTag())).isEmpty()) {
                        timeValues.put(selectedTimeKey, selectedTimeKey);
                    } else {
                        String time[] = timeValues.get(String.valueOf(view.getTag())).split(":");

                        if (time.length > 1) {
                            hour = Integer.parseInt(time[0]);
                            minute = Integer.parseInt(time[1]);
                        }
                    }
                    DialogFragment newFragment = new TimePickerFragment(timeButton, hour, minute);
                    if (getSupportFragmentManager() != null)
                        newFragment.show(getSupportFragmentManager(), "timePicker");
                }
            });
            lparams.setMargins(7, 5, 5, 7);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("email")) {
            final CustomFontEditTextView editText = new CustomFontEditTextView(this, fontAsset);
            editText.setId(field + 1);
            editText.setBackgroundResource(DrawableRes.inputBackground);
            editText.setGravity(Gravity.LEFT);
            editText.setTextSize(15.0F);
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            editText.setPadding(12, 15, 15, 12);
            lparams.setMargins(10, 5, 10, 10);
            try {
                editText.setText(val);
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    editText.setText(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            if (indicator == 0) {
                editableCount += 1;
                editTexts.add(editText);
            }
            ll.addView(editText, lparams);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("markup")) {
            // A markup field shows its default value in place of the title.
            textView.setVisibility(View.GONE);
            try {
                TextView textView1 = new CustomFontTextView(this, fontAsset);
                textView1.setGravity(Gravity.LEFT);
                ll.addView(textView1);
                textView1.setLayoutParams(lparams);
                textView1.setTextColor(getResources().getColor(ColorRes.fieldText));
                textView1.setPadding(5, 20, 5, 5);
                lparams.setMargins(7, 15, 5, 7);
                String value = fieldBeans.get(field).getDefaultValue();
                if (value.contains("https://") || value.contains("http://")) {
                    SpannableString content = new SpannableString(value);
                    content.setSpan(new UnderlineSpan(), 0, value.length(), 0);
                    textView1.setText(content);
                    textView1.setTextColor(getResources().getColor(ColorRes.linkColor));
                    textView1.setMovementMethod(LinkMovementMethod.getInstance());
                    Linkify.addLinks(textView1, Linkify.WEB_URLS);
                } else
                    textView1.setText(fieldBeans.get(field).getDefaultValue());
            } catch (Exception e) {

            }
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("textarea")) {
            final CustomFontEditTextView editText = new CustomFontEditTextView(this, fontAsset);
            editText.setId(field + 1);
            editText.setGravity(Gravity.LEFT);
            editText.setSingleLine(false);
            editText.setMinLines(5);
            editText.setTextSize(15.0F);
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setBackgroundResource(DrawableRes.inputBackground);
            editText.setPadding(12, 15, 15, 12);
            lparams.setMargins(10, 5, 10, 10);
            try {
                editText.setText(val);
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    editText.setText(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            if (indicator == 0) {
                editableCount += 1;
                editTexts.add(editText);
            }
            ll.addView(editText, lparams);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("photo")) {
            final ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(DrawableRes.cameraIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setId(field + 1);
            imageButtons.add(imageButton);
            ll.addView(imageButton, lparams3);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            final int formFieldId = fieldBeans.get(field).getFieldId();
            final int cameraType = fieldBeans.get(field).getCameraType();
            imageButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press previews the stored photo when there is one; otherwise it acts
                    // as a plain tap.
                    if (photoPaths.get(formFieldId) != null)
                        showImagePreview(photoPaths.get(formFieldId));
                    else {
                        // cancelButton records which button started the media request.
                        cancelButton = imageButton;
                        // The file name is the field id, "_", then deviceId, so field 12 gives
                        // "12_" followed by the device id.
                        chooseMedia(formFieldId, String.valueOf(formFieldId) + "_" + deviceId, cameraType);
                    }
                    return true;
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelButton = imageButton;
                    chooseMedia(formFieldId, String.valueOf(formFieldId) + "_" + deviceId, cameraType);
                }
            });
            try {
                if (!val.isEmpty()) {
                    photoPaths.put(fieldBeans.get(field).getFieldId(),
                            errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                    // override(300, 300) makes Glide load the image at 300 by 300 pixels.
                    Glide.with(this).load(val).apply(new RequestOptions().override(300, 300)).h().into(imageButton);
                }
                // The errorJson path is used only if it decodes to a bitmap at 100 by 100.
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))
                        && AppUtils.decodeBitmap(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())), 100, 100) != null) {
                    photoPaths.put(fieldBeans.get(field).getFieldId(),
                            errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                    Glide.with(this).load(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId()))).apply(new RequestOptions().override(300, 300)).h().into(imageButton);
                }

            } catch (Exception e) {
            }
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("voice")) {
            final ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(DrawableRes.micIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setId(field + 1);
            imageButtons.add(imageButton);
            ll.addView(imageButton, lparams3);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            final int formFieldId = fieldBeans.get(field).getFieldId();
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap passes a newly created file name.
                    handleFieldResult(3, formFieldId, AppUtils.createFileName(), imageButton);
                }
            });
            try {
                if (!val.isEmpty()) {
                    imageButton.setImageResource(DrawableRes.micDoneIcon);
                }

                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    voicePaths.put(fieldBeans.get(field).getFieldId(),
                            errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));

                    imageButton.setImageResource(DrawableRes.micDoneIcon);
                }
            } catch (Exception e) {
            }
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("video")) {
            final ImageView imageButton = new ImageView(this);
            imageButton.setImageResource(DrawableRes.videoIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setPadding(5, 5, 5, 5);
            FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(150, 150);
            imageButton.setLayoutParams(flparams);
            imageButton.setId(field + 1);
            ll.addView(imageButton, lparams3);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            final int formFieldId = fieldBeans.get(field).getFieldId();
            // photoViews, videoViews and videoContainers share the field id as key, so the icon,
            // the player and its container can be looked up together.
            photoViews.put(formFieldId, imageButton);
            final RelativeLayout layout = new RelativeLayout(this);

            final VideoView videoView = new VideoView(this);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            flparams = new FrameLayout.LayoutParams(150, 150);
            videoView.setLayoutParams(flparams);
            videoView.setId(field + 1);

            layout.addView(videoView);

            ll.addView(layout, lparams3);
            // The player stays hidden until a video file exists. Then the icon is hidden and the
            // player shown, so only one of the two is visible.
            layout.setVisibility(View.GONE);
            videoView.setTag(fieldBeans.get(field).getFieldId());
            videoViews.put(formFieldId, videoView);
            videoContainers.put(formFieldId, layout);
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (videoPaths.get(formFieldId) != null)
                        showVideoOptions(formFieldId, videoPaths.get(formFieldId));
                    else
                        showFieldValue(formFieldId, String.valueOf(formFieldId) + "_" +
                                deviceId);
                    // Returning false leaves the event unconsumed. The listener runs for every
                    // motion event of a touch, not once per tap.
                    return false;
                }
            });
            imageButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (videoPaths.get(formFieldId) != null)
                        playGalleryVideo(videoPaths.get(formFieldId));
                    else
                        showFieldValue(formFieldId, String.valueOf(formFieldId) + "_" +
                                deviceId);
                    return true;
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFieldValue(formFieldId, String.valueOf(formFieldId) + "_" +
                            deviceId);
                }
            });
            try {
                if (!val.isEmpty()) {
                    imageButton.setImageResource(DrawableRes.videoDoneIcon);
                    if (new File(val).exists()) {
                        videoView.setVideoPath(val);
                        // seekTo takes milliseconds, so this moves 3 ms into the clip.
                        videoView.seekTo(3);
                        imageButton.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                    }
                }
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    // videoPaths is set only when the path decodes as a bitmap, while the done
                    // icon is set either way.
                    if (AppUtils.decodeBitmap(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())), 100, 100) != null) {
                        videoPaths.put(fieldBeans.get(field).getFieldId(),
                                errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                    }
                    imageButton.setImageResource(DrawableRes.videoDoneIcon);
                    if (new File(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId()))).exists()) {
                        videoView.setVideoPath(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                        videoView.seekTo(3);
                        imageButton.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }
        container.addView(ll);
    }
}
