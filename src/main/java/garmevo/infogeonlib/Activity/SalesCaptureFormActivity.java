/*
 * Wraps the parent screen's formLayout. onCreate moves it under a code section, adds a first empty
 * line and hooks the parent's confirmation dialog so checkCodeLines runs when the dialog appears.
 * Each line's code comes back from SalesCodeSearchActivity through onActivityResult, matched by
 * the "pos" it was sent with. The parent's hooks putCodeLines and storeCodeLines both rebuild
 * beans from the views through readCodeLines, so the views are the only store of the line values.
 */
package garmevo.infogeonlib.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import garmevo.infogeonlib.POJO.WebformReportCodeBean;
import garmevo.infogeonlib.R;

/**
 * A sales capture form (a form whose code is "1"), with or without branching rules. Its fields,
 * pages, rules, drafts and submission are those of OnDemandFromBranchActivity; above them it holds
 * the submission's code lines: a code chosen in SalesCodeSearchActivity and, as the form's flags
 * ("volume", "revenue", "discount", "comment", "barcode") ask, the volume, revenue, discount
 * (percent), comment and barcode of that code. The "*_mandatory" flags make a value required. The
 * lines are sent with the submission ("codes") and stored under its id (form_submission_code_table),
 * where ReportDetailsActivity reads them.
 */
public class SalesCaptureFormActivity extends OnDemandFromBranchActivity {

    /**
     * Request code used to tell code-search results apart from the parent's own results.
     */
    static final int CODE_SEARCH_REQUEST = 700;

    private LinearLayout codeRows;
    /**
     * Indexed by the position each line was given when it was added; no code here removes lines,
     * so those indexes stay valid.
     */
    private final List<View> codeLines = new ArrayList<>();
    private float volumeFlag;
    private float discountFlag;
    private int revenueFlag;
    private int commentFlag;
    private int barcodeFlag;
    private int revenueRequired;
    private int discountRequired;
    private int commentRequired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the parent has already finished, or built no formLayout, nothing here is set up.
        if (isFinishing() || formLayout == null) {
            return;
        }
        Intent intent = getIntent();
        volumeFlag = intent.getFloatExtra("volume", 0);
        revenueFlag = intent.getIntExtra("revenue", 0);
        commentFlag = intent.getIntExtra("comment", 0);
        discountFlag = intent.getFloatExtra("discount", 0);
        barcodeFlag = intent.getIntExtra("barcode", 0);
        // Only the value 1 makes a value required; an absent extra or any other value leaves it
        // optional.
        revenueRequired = intent.getIntExtra("revenue_mandatory", 0);
        discountRequired = intent.getIntExtra("discount_mandatory", 0);
        commentRequired = intent.getIntExtra("comment_mandatory", 0);

        // The code lines stand above the form's pages, inside the same scroll view; the pages keep
        // formLayout to themselves, since each of its rows is one field.
        ViewGroup scroll = (ViewGroup) formLayout.getParent();
        // formLayout must leave the scroll view before it can be added to content, because a view
        // can have only one parent.
        scroll.removeView(formLayout);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Inflated with content's layout params but not attached; it is added explicitly so it
        // comes before formLayout.
        View codesSection = LayoutInflater.from(this).inflate(R.layout.layout_sales_codes, content, false);
        content.addView(codesSection);
        content.addView(formLayout);
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        codeRows = codesSection.findViewById(R.id.code_rows);
        codesSection.findViewById(R.id.add_code_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCodeLine();
            }
        });
        // A form starts with one empty line.
        addCodeLine();

        // The confirmation shows when the last page is done: the code lines are checked then.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A failing check dismisses the dialog as soon as it shows, so the user cannot
                // confirm until the lines are fixed.
                String problem = checkCodeLines();
                if (problem != null) {
                    dialog.dismiss();
                    Toast.makeText(SalesCaptureFormActivity.this, problem, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void addCodeLine() {
        final View line = LayoutInflater.from(this).inflate(R.layout.row_sales_code, codeRows, false);
        // Captured per line and sent as "pos", so the search result lands in the line that asked
        // for it.
        final int position = codeLines.size();
        // Hidden fields still exist and read as empty, so readCodeLines falls back to its defaults
        // for them.
        line.findViewById(R.id.volume_edit).setVisibility(volumeFlag != 0 ? View.VISIBLE : View.GONE);
        line.findViewById(R.id.revenue_edit).setVisibility(revenueFlag != 0 ? View.VISIBLE : View.GONE);
        line.findViewById(R.id.discount_edit).setVisibility(discountFlag != 0 ? View.VISIBLE : View.GONE);
        line.findViewById(R.id.comment_edit).setVisibility(commentFlag != 0 ? View.VISIBLE : View.GONE);
        line.findViewById(R.id.barcode_edit).setVisibility(barcodeFlag != 0 ? View.VISIBLE : View.GONE);
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SalesCaptureFormActivity.this, SalesCodeSearchActivity.class);
                intent.putExtra("pos", position);
                startActivityForResult(intent, CODE_SEARCH_REQUEST);
            }
        };
        // Tapping the code text and tapping the search icon both open the search.
        line.findViewById(R.id.code_text).setOnClickListener(search);
        ((ImageView) line.findViewById(R.id.code_search_button)).setOnClickListener(search);
        codeLines.add(line);
        codeRows.addView(line);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for this request code stop here, even when cancelled, and never reach the
        // parent.
        if (requestCode == CODE_SEARCH_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                int pos = data.getIntExtra("pos", -1);
                String code = data.getStringExtra("valueId");
                // A result with a missing or out-of-range "pos", or without a "valueId", is
                // ignored.
                if (pos >= 0 && pos < codeLines.size() && code != null) {
                    ((TextView) codeLines.get(pos).findViewById(R.id.code_text)).setText(code);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads any line field trimmed, so a value of blanks counts as empty.
     */
    private static String text(View line, int id) {
        return ((TextView) line.findViewById(id)).getText().toString().trim();
    }

    /**
     * A line without a code is left out. A line with one needs each value its flag shows and its
     * "*_mandatory" flag requires. Returns the message to show, or null when all lines are ready.
     */
    private String checkCodeLines() {
        int filled = 0;
        for (View line : codeLines) {
            if (text(line, R.id.code_text).isEmpty()) {
                continue;
            }
            filled++;
            // Only revenue, discount and comment can be required, and only while their flag shows
            // the field; volume and barcode are never checked.
            if ((revenueFlag != 0 && revenueRequired == 1 && text(line, R.id.revenue_edit).isEmpty())
                    || (discountFlag != 0 && discountRequired == 1 && text(line, R.id.discount_edit).isEmpty())
                    || (commentFlag != 0 && commentRequired == 1 && text(line, R.id.comment_edit).isEmpty())) {
                return getString(R.string.code_details_required);
            }
        }
        // For example, two lines without codes give code_required, while a line with a code but an
        // empty required revenue returns code_details_required at that line.
        return filled == 0 ? getString(R.string.code_required) : null;
    }

    private List<WebformReportCodeBean> readCodeLines(int sid, String nid) {
        List<WebformReportCodeBean> beans = new ArrayList<>();
        for (View line : codeLines) {
            String code = text(line, R.id.code_text);
            if (code.isEmpty()) {
                continue;
            }
            String volume = text(line, R.id.volume_edit);
            String revenue = text(line, R.id.revenue_edit);
            String discount = text(line, R.id.discount_edit);
            // A blank revenue or discount counts as 0.
            double revenueValue = revenue.isEmpty() ? 0 : Double.parseDouble(revenue);
            double discountValue = discount.isEmpty() ? 0 : Double.parseDouble(discount);
            WebformReportCodeBean bean = new WebformReportCodeBean();
            bean.setSid(String.valueOf(sid));
            bean.setNid(nid);
            bean.setCode(code);
            // Volume is stored as typed ("0" when blank), while revenue and discount go through
            // double, so "100" becomes "100.0".
            bean.setVolume(volume.isEmpty() ? "0" : volume);
            bean.setRevenue(String.valueOf(revenueValue));
            bean.setDiscount(String.valueOf(discountValue));
            // For example, revenue 200 with discount 15 gives 200 - 200*15/100 = 170.0.
            bean.setFinal_revenue(String.valueOf(revenueValue - revenueValue * discountValue / 100));
            bean.setComment(text(line, R.id.comment_edit));
            bean.setBarcode(text(line, R.id.barcode_edit));
            beans.add(bean);
        }
        return beans;
    }

    @Override
    protected void putCodeLines(JSONObject submission) throws JSONException {
        JSONArray codes = new JSONArray();
        // sid 0 and an empty nid, because the JSON carries only the code values; those two fields
        // matter only for the stored rows.
        for (WebformReportCodeBean bean : readCodeLines(0, "")) {
            JSONObject code = new JSONObject();
            code.put("code", bean.getCode());
            code.put("volume", bean.getVolume());
            code.put("revenue", bean.getRevenue());
            code.put("discount", bean.getDiscount());
            code.put("final_revenue", bean.getFinal_revenue());
            code.put("comment", bean.getComment());
            code.put("barcode", bean.getBarcode());
            codes.put(code);
        }
        submission.put("codes", codes);
    }

    @Override
    protected void storeCodeLines(int sid, String nid) {
        // Stores nothing unless the submission id is positive.
        if (sid > 0) {
            dbHelper.insertReportCodes(readCodeLines(sid, nid));
        }
    }
}
