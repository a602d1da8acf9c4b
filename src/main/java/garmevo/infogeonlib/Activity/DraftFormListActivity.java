/*
 * Lists the locally stored report drafts and lets the user filter them by typed words, reopen one
 * in its form screen, or delete one after confirming. On creation it purges drafts whose due date
 * no longer matches any due date of their report node. Each resume reloads the list from the local
 * database and builds a fresh DraftFormAdapter over the activity's drafts list, so adapter rows
 * and the drafts indexes used by the item click handler stay aligned. Typing in the search box
 * runs DraftFilter, whose results rewrite that backing list. Deleting, from the menu or by tapping
 * a row, goes through confirmDelete, which removes the draft and calls loadDrafts again.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import analytics.ErrorReporter;

import app.database.LocalDatabase;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import app.res.SecondaryResourceIds;

import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * It is an Activity class that lists the saved report drafts
 */
public class DraftFormListActivity extends NavigationDrawerActivity
{
    ListView listView3;
    /**
     * This is the same list object the adapter is built over in loadDrafts. Filtering rewrites it
     * in place, so drafts.get(position) in the item click handler reads the row the user actually
     * sees, not the unfiltered order.
     */
    List<WebformDraftFormBean> drafts = new ArrayList<>();
    DraftFormAdapter adapter;
    /**
     * Local store used here to read drafts, report rows, due dates and submission counts, and to
     * delete drafts.
     */
    LocalDatabase draftStore;
    RelativeLayout emptyView;
    CustomFontTextView emptyText;
    CustomFontEditTextView searchBox;
    ErrorReporter tracker3;
    /**
     * Kept in a field so loadDrafts can detach the previous watcher before attaching a new one.
     * Without that, every resume would add another watcher and each keystroke would filter once
     * per watcher.
     */
    TextWatcher searchWatcher;

    /**
     * It gets called while the activity gets called.
     * 
     * @param savedInstanceState  It is get called while recreating this activity after it was previously shut down.
     *                            this is null if not specified [OR] never been shut down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.draftFormListLayout);
        // Must follow setContentView, because the drawer and navigation list are looked up in the
        // layout that call inflates.
        super.initDrawer((DrawerLayout) findViewById(IdRes.drawerLayoutId), (ListView) findViewById(IdRes.navigationListId), 2);

        emptyView = findViewById(IdRes.emptyViewId);
        draftStore = new LocalDatabase(this);
        listView3 = findViewById(IdRes.listViewId);
        emptyView = findViewById(IdRes.emptyViewId);
        emptyText = findViewById(android.R.id.empty);
        searchBox = findViewById(IdRes.searchBoxId);

        // Analytics tracker that confirmDelete and getView use to report caught exceptions as
        // non-fatal.
        tracker3 = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        ActionBar action_Bar = getSupportActionBar();

        // Builds a bold 20sp title view that copies the action bar's current title, so the title
        // must already be set when this runs.
        CustomFontTextView textview = new CustomFontTextView(getApplicationContext());
        textview.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textview.setText(action_Bar.getTitle());
        textview.setTextColor(getResources().getColor(ColorRes.textColorPrimary));
        textview.setTextSize(20);
        textview.setTypeface(textview.getTypeface(), Typeface.BOLD);

        // With DISPLAY_SHOW_TITLE left out, the built-in title is hidden and the custom view shows it
        // instead.
        action_Bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        action_Bar.setCustomView(textview);

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // Report rows for the tapped draft's node. Only the first row is used below, to
                // choose the form screen and fill most extras.
                List<ReportListBean> reports = draftStore.getReportsByNode(drafts.get(position).getNid());
                final Calendar c = Calendar.getInstance();
                Date date = c.getTime();
                // Today's date as day-month-year text is converted by AppUtils.parseDate and
                // passed, with the current time in milliseconds, to countSubmissions.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                final String dateForm = df.format(date);
                final String validateDate = String.valueOf(AppUtils.parseDate(dateForm));
                final int submitCount = draftStore.countSubmissions("0", String.valueOf(drafts.get(position).getNid()), validateDate, "" + System.currentTimeMillis(), 0);
                // When getReportPoints returns 1, the user is asked through a dialog first. Any
                // other value opens the form directly. Integer.parseInt needs the draft's nid to
                // be numeric text, or it throws.
                if (draftStore.getReportPoints(Integer.parseInt(drafts.get(position).getNid()), true) == 1)
                {

                    // A positive submission count shows a dialog whose only button dismisses it,
                    // so the draft cannot be reopened from this path.
                    if (submitCount > 0)
                    {
                        final Dialog dialog = new Dialog(DraftFormListActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(PrimaryResourceIds.submittedDialogLayout);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // Cancelable, so back or a tap outside closes it as well as the button.
                        dialog.setCancelable(true);
                        dialog.show();
                        TextView dismissButton = dialog.findViewById(IdRes.dismissButtonId);
                        dismissButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }

                        });


                    }
                    else
                    {
                        // With no counted submission, the user gets a dialog to confirm before the
                        // form opens.
                        final Dialog dialog = new Dialog(DraftFormListActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(PrimaryResourceIds.resumeDraftDialogLayout);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(true);
                        dialog.show();
                        TextView confirmButton = dialog.findViewById(IdRes.confirmButtonId);
                        TextView dismisButton = dialog.findViewById(IdRes.dismissButtonId);
                        confirmButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The dialog is dismissed before the next screen starts, so it is
                                // gone when the user comes back.
                                dialog.dismiss();
                                // reports was read when the row was tapped, not when confirm is
                                // pressed.
                                if (reports.size() > 0)
                                {
                                    Intent formAct = null;


                                    // Routing by the first report: code "0" with "branching" in
                                    // its rules goes to OnDemandFromBranchActivity, and code "0"
                                    // without it to OnDemandFromBranchActivity. Code "1" with it goes to
                                    // SalesCaptureFormActivity. Every other case, including
                                    // codes other than "0" and "1", goes to
                                    // SalesCaptureFormActivity.
                                    if (reports.get(0).getCode().equals("0") && reports.get(0).getRules().contains("branching"))
                                    {
                                        formAct = new Intent(DraftFormListActivity.this, OnDemandFromBranchActivity.class);
                                    }
                                    else if ((reports.get(0).getCode().equals("0") && (!reports.get(0).getRules().contains("branching"))))
                                    {
                                        formAct = new Intent(DraftFormListActivity.this, OnDemandFromBranchActivity.class);
                                    }
                                    else if (reports.get(0).getCode().equals("1") && reports.get(0).getRules().contains("branching"))
                                    {
                                        formAct = new Intent(DraftFormListActivity.this, SalesCaptureFormActivity.class);
                                    }
                                    else
                                    {
                                        formAct = new Intent(DraftFormListActivity.this, SalesCaptureFormActivity.class);
                                    }

                                    // The ids, title and GPS value come from the first report row.
                                    // The due date, account, draft id and form type come from the
                                    // tapped draft.
                                    formAct.putExtra("nid", String.valueOf(reports.get(0).getNid()));
                                    formAct.putExtra("rid", String.valueOf(reports.get(0).getRid()));
                                    formAct.putExtra("rdid", String.valueOf(reports.get(0).getRdid()));
                                    formAct.putExtra("title", String.valueOf(reports.get(0).getTitle()));
                                    formAct.putExtra("gps", String.valueOf(reports.get(0).getGps()));
                                    formAct.putExtra("duedate", drafts.get(position).getDue_date());
                                    formAct.putExtra("cust_guid", drafts.get(position).getAccount_guid());
                                    // code, revenue, comment and barcode are sent as int, and
                                    // volume and discount as float. Each of those report fields
                                    // must hold numeric text, or parseInt or parseFloat throws
                                    // NumberFormatException inside this click handler.
                                    formAct.putExtra("code", Integer.parseInt(reports.get(0).getCode()));
                                    formAct.putExtra("volume", Float.parseFloat(reports.get(0).getVolume()));
                                    formAct.putExtra("revenue", Integer.parseInt(reports.get(0).getRevenue()));
                                    formAct.putExtra("comment", Integer.parseInt(reports.get(0).getComment()));
                                    formAct.putExtra("discount", Float.parseFloat(reports.get(0).getDiscount()));
                                    formAct.putExtra("draft_id", drafts.get(position).getPid());
                                    formAct.putExtra("occurrence_type", drafts.get(position).getForm_type());
                                    formAct.putExtra("account_name", drafts.get(position).getAccount_name());
                                    formAct.putExtra("barcode", Integer.parseInt(reports.get(0).getBarcode()));
                                    startActivity(formAct);
                                }
                                else
                                {
                                    // The node has no report rows, so a message is shown instead
                                    // of opening a form.
                                    AppUtils.showMessage(DraftFormListActivity.this, getResources().getString(ResourceIds.noReportFound));
                                }
                            }
                        });
                        dismisButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                else
                {
                    // This direct path uses the same routing and the same extras as the confirm
                    // button above, with no dialog.
                    if (reports.size() > 0)
                    {
                        Intent formAct = null;

                        if (reports.get(0).getCode().equals("0") && reports.get(0).getRules().contains("branching"))
                        {
                            formAct = new Intent(DraftFormListActivity.this, OnDemandFromBranchActivity.class);
                        }
                        else if ((reports.get(0).getCode().equals("0") && (!reports.get(0).getRules().contains("branching"))))
                        {
                            formAct = new Intent(DraftFormListActivity.this, OnDemandFromBranchActivity.class);
                        }
                        else if (reports.get(0).getCode().equals("1") && reports.get(0).getRules().contains("branching"))
                        {
                            formAct = new Intent(DraftFormListActivity.this, SalesCaptureFormActivity.class);
                        }
                        else
                        {
                            formAct = new Intent(DraftFormListActivity.this, SalesCaptureFormActivity.class);
                        }

                        formAct.putExtra("nid", String.valueOf(reports.get(0).getNid()));
                        formAct.putExtra("rid", String.valueOf(reports.get(0).getRid()));
                        formAct.putExtra("rdid", String.valueOf(reports.get(0).getRdid()));
                        formAct.putExtra("title", String.valueOf(reports.get(0).getTitle()));
                        formAct.putExtra("gps", String.valueOf(reports.get(0).getGps()));
                        formAct.putExtra("duedate", drafts.get(position).getDue_date());
                        formAct.putExtra("cust_guid", drafts.get(position).getAccount_guid());
                        formAct.putExtra("code", Integer.parseInt(reports.get(0).getCode()));
                        formAct.putExtra("volume", Float.parseFloat(reports.get(0).getVolume()));
                        formAct.putExtra("revenue", Integer.parseInt(reports.get(0).getRevenue()));
                        formAct.putExtra("comment", Integer.parseInt(reports.get(0).getComment()));
                        formAct.putExtra("discount", Float.parseFloat(reports.get(0).getDiscount()));
                        formAct.putExtra("draft_id", drafts.get(position).getPid());
                        formAct.putExtra("occurrence_type", drafts.get(position).getForm_type());
                        formAct.putExtra("account_name", drafts.get(position).getAccount_name());
                        formAct.putExtra("barcode", Integer.parseInt(reports.get(0).getBarcode()));
                        startActivity(formAct);
                    }
                    else
                    {
                        AppUtils.showMessage(DraftFormListActivity.this, getResources().getString(ResourceIds.noReportFound));
                    }

                }
            }
        });
        // Runs once per creation, before onResume's first loadDrafts, so purged drafts never
        // appear in the first listing.
        deleteExpiredDrafts();
    }

    /**
     * Gets called when the option item selected
     * 
     * @param item  It is get called while selecting menu item
     * 
     * @return Returns true when the delete item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == IdRes.deleteMenuId)
        {
            // This checks the drafts list as currently loaded, which after a search holds only the
            // matching drafts.
            if (drafts.isEmpty())
            {
                AppUtils.showMessage(this, getString(ResourceIds.noDraftsToDelete));
            }
            else
            {
                confirmDelete(DraftFormListActivity.this, getString(ResourceIds.confirmMessage), getString(ResourceIds.confirmTitle), "");
            }
            // Returning true marks the delete item as handled. Every other item is passed to the
            // parent class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks every stored draft and deletes each one whose due date is not among the due dates
     * stored for its report node. For example, a draft due on date A whose node now lists dates B
     * and C is deleted, while one due on B is kept. Matching is exact string equality through
     * List.contains.
     */
    private void deleteExpiredDrafts()
    {
        try
        {
            ArrayList<WebformDraftFormBean> webformDraftFromBeans = draftStore.getDraftForms();

            for (int i = 0; i < webformDraftFromBeans.size(); i++)
            {
                List<String> dueDate = draftStore.getReportDueDates(String.valueOf(webformDraftFromBeans.get(i).getNid()));

                if (!dueDate.contains(webformDraftFromBeans.get(i).getDue_date()))
                {
                    draftStore.deleteFormSubmitDraft(String.valueOf(webformDraftFromBeans.get(i).getPid()));
                    System.out.println("deleted draft peri >>>" + webformDraftFromBeans.get(i).getTitle());
                }
            }
        }
        catch (Exception e)
        {

        }

    }

    /**
     * It gets called when the activity is resumed.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up drafts changed while this screen was in the
        // background.
        loadDrafts();
    }

    //to inflate the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // The inflated menu supplies the items handled in onOptionsItemSelected. Returning true
        // makes it show.
        getMenuInflater().inflate(SecondaryResourceIds.draftListMenu, menu);
        return true;
    }

    /**
     * It is invoked when the <code>Activity</code> is stopped or finished.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /*
     * To Load drafts info to the listview
     */
    private void loadDrafts()
    {
        // A fresh adapter on each load also resets allDrafts, the filter's snapshot, to the
        // current database content.
        drafts = draftStore.getDraftForms("");
        adapter = new DraftFormAdapter(this, PrimaryResourceIds.draftItemLayout, drafts);
        listView3.setAdapter(adapter);
        // The empty view is registered with the list, and visibility is also set explicitly below
        // for the list, the search box and the empty view.
        listView3.setEmptyView(emptyView);
        System.out.println("draft size>>>" + drafts.size());
        // The header text changes with the count: one string for no drafts, another when drafts
        // exist.
        if (!(drafts.size() > 0))
        {
            emptyText.setText(getString(ResourceIds.noDraftsHeader));
        } else {
            emptyText.setText(getResources().getString(ResourceIds.draftsHeader));
        }
        if (drafts.isEmpty())
        {
            // With no drafts, the search box is hidden too, since there is nothing to filter.
            listView3.setVisibility(View.GONE);
            searchBox.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);//Assigns a view to be shown when no drafts are present
        }
        else
        {
            //otherwise it will be shown the list of drafts
            listView3.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);//To  hide empty view
            searchBox.setVisibility(View.VISIBLE);
            // to search for text in searchbox
            searchBox.removeTextChangedListener(searchWatcher);
            // The watcher reads the adapter field at each keystroke, so it always filters the
            // adapter that loadDrafts built last.
            searchBox.addTextChangedListener(searchWatcher = new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
                {
                    try
                    {
                        // Filter.filter runs performFiltering off the UI thread and later calls
                        // publishResults, so the rows change after this call returns.
                        adapter.getFilter().filter(cs);
                    }
                    catch (Exception e)
                    {

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3)
                {

                }

                @Override
                public void afterTextChanged(Editable arg0)
                {

                }
            });
        }
    }

    /**
     * Asks for confirmation and deletes the draft
     * 
     * @param context  It is the calling context.
     * @param msg      It is the message of the confirmation dialog.
     * @param title    It is the title of the confirmation dialog.
     * @param pid      It is the pid of the draft to delete.
     */
    public void confirmDelete(Context context, final String msg, final String title, final String pid)
    {
        try
        {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            // setCancelable(false) means back presses and outside taps do not close it. The user
            // must pick Confirm or Cancel.
            dlgAlert.setCancelable(false).setTitle(title).setMessage(msg).setPositiveButton("Confirm", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The draft is deleted before loadDrafts runs, so the reloaded list, header
                    // and empty view reflect the deletion.
                    AppUtils.showMessage(DraftFormListActivity.this, getString(ResourceIds.deletingMessage));
                    draftStore.deleteFormSubmitDraft(pid);
                    loadDrafts();
                }
            }).setNegativeButton(getResources().getString(ResourceIds.cancelButtonText), new DialogInterface.OnClickListener()
            {
                // Cancel needs no code, because AlertDialog buttons dismiss the dialog on their
                // own.
                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });
            dlgAlert.show();
        }
        catch (Exception e)
        {
            // A failure while building or showing the dialog is sent to analytics as a non-fatal
            // exception instead of propagating.
            tracker3.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal
                    (false).build());
        }
    }

    //adapter to bind list items to the listview
    public class DraftFormAdapter extends ArrayAdapter<WebformDraftFormBean>
    {
        int resourceId;
        Context context;
        /**
         * Rows that getView reads. This starts as the list passed in, which is the activity's
         * drafts list, and is replaced by each filter result.
         */
        private List<WebformDraftFormBean> visibleDrafts;
        /**
         * A copy taken at construction that every search filters from. Because of it, clearing or
         * widening a query brings back drafts that an earlier query removed from the backing list.
         */
        private List<WebformDraftFormBean> allDrafts = new ArrayList<>();
        private DraftFilter filter;

        /*
         * For adapting drafts info
         */
        public DraftFormAdapter(Context context, int resourceId, List<WebformDraftFormBean> records)
        {
            super(context, resourceId, records);
            allDrafts.addAll(records);
            this.context = context;
            this.resourceId = resourceId;
            this.visibleDrafts = records;
        }

        //to perform filter when searching in searchbox
        @Override
        public Filter getFilter()
        {
            // One DraftFilter is created lazily and reused for every search on this adapter.
            if (filter == null)
            {
                filter = new DraftFilter();
            }
            return filter;
        }

        // to bind a draft to its row
        @Override
        public View getView(final int position, View row, ViewGroup parent)
        {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled one. A recycled row reuses the
            // ViewHolder stored in its tag.
            if (row == null)
            {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(PrimaryResourceIds.draftRowLayout, parent, false);
                holder = new ViewHolder(row);
                row.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) row.getTag();
            }

            try
            {
                holder.titleText.setText(visibleDrafts.get(position).getTitle());
                // Every branch sets dueDateText visibility, because a recycled row keeps whatever
                // the previous draft set. Form type 1 shows "OnDemand" with no due date. Type 3
                // shows "Account -" followed by the account name. Type 2 or any other value shows
                // "Periodic" with the formatted due date.
                if (visibleDrafts.get(position).getForm_type() == 1)
                {
                    holder.typeText.setText("OnDemand");

                    holder.dueDateText.setVisibility(View.GONE);
                }
                else if (visibleDrafts.get(position).getForm_type() == 3)
                {
                    holder.typeText.setText("Account" + " -" + visibleDrafts.get(position).getAccount_name());

                    holder.dueDateText.setVisibility(View.GONE);
                }
                else
                {

                    holder.typeText.setText("Periodic");
                    holder.dueDateText.setVisibility(View.VISIBLE);
                    holder.dueDateText.setText(getString(ResourceIds.dueDateLabel) + ": " + AppUtils.formatDueDate(visibleDrafts.get(position).getDue_date()));
                }

                // format the date time for display
                holder.dateText.setText(AppUtils.formatTimestamp(visibleDrafts.get(position).getDate()));

                // Tapping the row layout asks to delete this draft by its pid. The listener is
                // replaced on every bind, so a recycled row acts on its current position.
                holder.rowLayout.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        confirmDelete(DraftFormListActivity.this, "Deleted form will not be available to edit. ", "Delete Form", String.valueOf(visibleDrafts.get(position).getPid()));
                    }
                });


            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failure while binding a row is logged and reported as non-fatal, and the row
                // is still returned, partly filled.
                tracker3.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal
                        (false).build());
            }
            return row;
        }

        /*
         * To hold the views with its widget and other attributes of a row of listview
         */
        private class ViewHolder
        {
            TextView titleText, dueDateText,typeText,  dateText;
            ImageView iconView;
            LinearLayout rowLayout;

            /**
             * Looks up each child view once per inflated row, so later binds skip findViewById.
             */
            ViewHolder(View view)
            {
                titleText = (TextView) view.findViewById(IdRes.titleTextId);
                typeText = (TextView) view.findViewById(IdRes.typeTextId);
                dateText = (TextView) view.findViewById(IdRes.dateTextId);
                dueDateText = (TextView) view.findViewById(IdRes.dueDateTextId);
                iconView = (ImageView) view.findViewById(IdRes.iconId);
                rowLayout = (LinearLayout) view.findViewById(IdRes.rowLayoutId);

            }
        }

        /*
         *  Class for search action in search box.
         *  This is used to get the filtered list of values from actual list.
         */
        private class DraftFilter extends Filter
        {
            /**
             * To perform search action and collect the matching drafts.
             * 
             * @param sequence It is used to find data from the given sequence of text.
             * 
             * @return Returns the filter results
             */
            @Override
            protected FilterResults performFiltering(CharSequence sequence)
            {
                String strFilter = sequence.toString().toLowerCase();
                FilterResults filterResult = new FilterResults();
                // Filters from allDrafts, not from the current rows, so a query can widen again.
                // For example, going from "ac" back to "a" restores drafts that "ac" had dropped.
                final List<WebformDraftFormBean> list = allDrafts;

                int count = list.size();
                final List<WebformDraftFormBean> result = new ArrayList<>(count);
                boolean result1 = false;
                // A non-empty query keeps only drafts in which every word matches.
                if (strFilter != null && strFilter.length() > 0)
                {
                    //to split for multiple words using space
                    String[] ary = sequence.toString().toLowerCase().trim().split(" ");

                    //for each draft in the given list
                    for (int i = 0; i < count; i++)
                    {
                        // The account name, title and due date text are each lower-cased below and
                        // searched for every query word.
                        String name = list.get(i).getAccount_name();
                        String name1 = list.get(i).getTitle();
                        String name2 = list.get(i).getDueDateText();
                        //every word has to match the account name, title or due date

                        for (int j = 0; j < ary.length; j++)
                        {
                            //return true if an substring matches
                            result1 = name.toLowerCase().contains(ary[j]) || name1.toLowerCase().contains(ary[j]) || name2.toLowerCase().contains(ary[j]);
                            // The first word found in none of the three fields rejects the draft.
                            // For example, a draft with "acme" in its account name but "june" in
                            // no field is dropped.
                            if (result1 == false)
                            {
                                break;
                            }
                        }
                        //add to the list
                        if (result1 == true)
                        {
                            result.add(list.get(i));
                        }
                    }
                    // The result is a new list, so publishResults can clear the adapter without
                    // emptying it.
                    filterResult.values = result;
                    filterResult.count = result.size();
                }
                else
                {
                    // An empty query returns the allDrafts snapshot itself, with every draft.
                    synchronized (this)
                    {
                        filterResult.values = allDrafts;
                        filterResult.count = allDrafts.size();
                    }
                }
                return filterResult;
            }

            /**
             * To make a report List with filtered values
             * 
             * @param contraint       It is used to find data from the given sequence of text.
             * @param filterResults   It holds the filtered drafts.
             */
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence contraint, FilterResults filterResults)
            {
                // Runs on the UI thread. Because the adapter was built over the activity's drafts
                // list, clear() and add() rewrite that list to the filtered drafts. This keeps
                // getCount, getView and the item click positions in step.
                visibleDrafts = (List<WebformDraftFormBean>) filterResults.values;
                notifyDataSetChanged();   // notifies the data with new filtered values
                clear();              // clears the data
                int count = visibleDrafts.size();
                for (int i = 0; i < count; i++)
                {
                    add(visibleDrafts.get(i));
                }
                // Tells the list to rebuild its rows from the rewritten data.
                notifyDataSetInvalidated(); // invalidate the ListView after new data added
            }
        }

        /*
         *  All the items of listview are enabled
         */
        @Override
        public boolean areAllItemsEnabled()
        {
            // Every row accepts clicks.
            return true;
        }

        /*
         *  To enable all the item of listview
         */
        @Override
        public boolean isEnabled(int position)
        {
            // Every position is enabled, whatever its draft.
            return true;
        }

    }
}
