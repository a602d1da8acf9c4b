/*
 * Routing activity that reads the intent it was started with, opens one or more screens, then
 * finishes itself. With an "nid" extra, it uses "type" to choose a target. Lead opens the
 * launcher; Module or Document opens a showcase looked up in LocalDatabase; On Demand opens a form
 * built from the first matching report. With only "bottom_pos" or "type", it opens the launcher
 * with a bottom_pos value; otherwise it uses 0. In several branches, the three-character "values"
 * string from the "garvezo" preferences overrides bottom_pos. A "currentFirebaseId" extra also
 * opens InstantAlertsActivity.
 */
package garvezo.garmevo.lenovoleap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import base.BaseActivity;

import garmevo.infogeonlib.Activity.InstantAlertsActivity;
import garmevo.infogeonlib.Activity.LauncherActivity;
import garmevo.infogeonlib.Activity.ModuleDocumentShowcaseActivity;
import garmevo.infogeonlib.Activity.OnDemandFromBranchActivity;
import garmevo.infogeonlib.Activity.SalesCaptureFormActivity;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;

import java.util.ArrayList;
import java.util.List;

import app.database.LocalDatabase;

import utils.AppUtils;

public class NavigationActivityLauncher extends BaseActivity {
    Intent intent,launchIntent;
    private SharedPreferences preferences;
    LocalDatabase database;
    SharedPreferences.Editor editor;
    String values = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        database = new LocalDatabase(this);
        preferences = getSharedPreferences("garvezo", MODE_PRIVATE);
        editor = preferences.edit();
        // An empty or unrecognised values string matches no case in the nid-branch switches,
        // leaving bottom_pos as received.
        values = preferences.getString("values", "");
        intent = getIntent();
        // Starts from the caller's extra, or 0 when absent, and may be replaced by a value derived
        // from values before it is forwarded to LauncherActivity.
        int bottom_pos = intent.getIntExtra("bottom_pos",0);
        String nonContentType = intent.getStringExtra("type");
        if (intent.hasExtra("nid")) {
            String nid = intent.getStringExtra("nid");
            if (nonContentType != null && nonContentType.equals("Lead")) {
                // Example: "110" gives bottom_pos 2, while "000", "100", "010" or any other string
                // fall to default and keep the incoming bottom_pos.
                switch (values) {
                    case "001":
                        bottom_pos = 1;
                        break;
                    case "101":
                    case "110":
                    case "011":
                        bottom_pos = 2;
                        break;
                    case "111":
                        bottom_pos = 3;
                        break;
                    default:
                        break;
                }
                launchIntent = new Intent(this, LauncherActivity.class);
                launchIntent.putExtra("bottom_pos", bottom_pos);
                startActivity(launchIntent);
            }

            // Lead and these types are exclusive, so at most one of the two launch blocks runs; a
            // type matching none of the four names starts no screen in the nid branch.
            if (nonContentType != null && (nonContentType.equals("Module") || nonContentType.equals("Document"))) {
                ArrayList<ModulesDataBean> modulesDataBeans = database.getModuleById(nid);

                // Only the first row of the lookup is used; an empty result falls back to the
                // launcher with bottom_pos unchanged.
                if (modulesDataBeans.size() > 0) {
                    String moduleName = modulesDataBeans.get(0).getModule_name();
                    String moduleDesc = modulesDataBeans.get(0).getModule_desc();
                    String createdOn = modulesDataBeans.get(0).getCreated_date();
                    Intent localIntent = new Intent(this, ModuleDocumentShowcaseActivity.class);
                    localIntent.putExtra("mid", String.valueOf(nid));
                    localIntent.putExtra("doc_name", moduleName);
                    localIntent.putExtra("doc_desc", moduleDesc);
                    localIntent.putExtra("created_on", createdOn);
                    startActivity(localIntent);
                } else {
                    launchIntent = new Intent(this, LauncherActivity.class);
                    launchIntent.putExtra("bottom_pos", bottom_pos);
                    startActivity(launchIntent);
                }
            } else if (nonContentType != null && nonContentType.equals("On Demand")) {
                List<ReportListBean> reportListBeanList = database.getReportsByNode(nid);
                if (reportListBeanList.size() > 0) {
                    Intent localIntent;
                    ReportListBean reportListBean = reportListBeanList.get(0);
                    // Code "0" always selects OnDemandFromBranchActivity and any other code
                    // selects SalesCaptureFormActivity; the "branching" test does not change the
                    // target.
                    if (reportListBean.getCode().equals("0") && reportListBean.getRules().contains("branching")) {
                        localIntent = new Intent(this, OnDemandFromBranchActivity.class);
                    } else if (reportListBean.getCode().equals("0")) {
                        localIntent = new Intent(this, OnDemandFromBranchActivity.class);

                    } else if (reportListBean.getCode().equals("1") && reportListBean.getRules().contains("branching")) {
                        localIntent = new Intent(this, SalesCaptureFormActivity.class);
                    } else {
                        localIntent = new Intent(this, SalesCaptureFormActivity.class);

                    }
                    localIntent.putExtra("nid", String.valueOf(reportListBean.getNid()));
                    localIntent.putExtra("rid", String.valueOf(reportListBean.getRid()));
                    localIntent.putExtra("rdid", String.valueOf(reportListBean.getRdid()));
                    localIntent.putExtra("title", String.valueOf(reportListBean.getTitle()));
                    localIntent.putExtra("gps", String.valueOf(reportListBean.getGps()));
                    localIntent.putExtra("duedate", AppUtils.getDueDate());
                    localIntent.putExtra("cust_guid", "0");
                    // These parses require code, revenue, comment and barcode to be integer
                    // strings and volume and discount to be float strings. Otherwise a
                    // NumberFormatException ends onCreate before any screen starts.
                    localIntent.putExtra("code", Integer.parseInt(reportListBean.getCode()));
                    localIntent.putExtra("volume", Float.parseFloat(reportListBean.getVolume()));
                    localIntent.putExtra("revenue", Integer.parseInt(reportListBean.getRevenue()));
                    localIntent.putExtra("comment", Integer.parseInt(reportListBean.getComment()));
                    localIntent.putExtra("discount", Float.parseFloat(reportListBean.getDiscount()));
                    localIntent.putExtra("occurrence_type", 1);
                    localIntent.putExtra("account_name", "");
                    localIntent.putExtra("barcode", Integer.parseInt(reportListBean.getBarcode()));
                    localIntent.putExtra("gps_mandatory", reportListBean.getGpsMandatory());
                    localIntent.putExtra("revenue_mandatory", reportListBean.getRevenueMandatory());
                    localIntent.putExtra("discount_mandatory", reportListBean.getDiscountMandatory());
                    localIntent.putExtra("comment_mandatory", reportListBean.getCommentMandatory());
                    startActivity(localIntent);
                } else {
                    launchIntent = new Intent(this, LauncherActivity.class);
                    // This mapping differs from the Lead one: "110" gives 2 and "010" gives 1, but
                    // "001" gives 0 here rather than 1.
                    switch (values) {
                        case "001":
                        case "101":
                        case "100":
                            bottom_pos = 0;
                            break;
                        case "110":
                        case "111":
                            bottom_pos = 2;
                            break;
                        case "010":
                        case "011":
                            bottom_pos = 1;
                            break;
                        default:
                            break;
                    }
                    launchIntent.putExtra("bottom_pos", bottom_pos);
                    startActivity(launchIntent);
                }
            }
        } else if (intent.hasExtra("bottom_pos") || intent.hasExtra("type")){
            // Unlike the nid branch, the default case resets bottom_pos to 0, so "110" or an empty
            // values string gives 0; types other than Lead keep the incoming bottom_pos.
            if(nonContentType != null && nonContentType.equals("Lead")){
                switch (values) {
                    case "001":
                        bottom_pos = 1;
                        break;
                    case "101":
                    case "011":
                        bottom_pos = 2;
                        break;
                    case "111":
                        bottom_pos = 3;
                        break;
                    case "000":
                    case "100":
                    case "110":
                    case "010":
                    default:
                        bottom_pos = 0;
                        break;
                }
            }
            launchIntent = new Intent(this, LauncherActivity.class);
            launchIntent.putExtra("bottom_pos", bottom_pos);
            startActivity(launchIntent);
        } else {
            launchIntent = new Intent(this, LauncherActivity.class);
            launchIntent.putExtra("bottom_pos", 0);
            startActivity(launchIntent);
        }
        // Checked separately from the branches above, so InstantAlertsActivity is started after
        // whatever screen they launched.
        if(intent.hasExtra("currentFirebaseId")){
            Intent firebaseIntent = new Intent(this, InstantAlertsActivity.class);

            startActivity(firebaseIntent);
        }
        // Finishing removes this routing screen from the back stack, so Back from the opened
        // screens does not return to it.
        finish();
    }
}
