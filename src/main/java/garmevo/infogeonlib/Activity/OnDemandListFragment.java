/*
 * Lists locally stored on-demand forms, lets the user filter them by title, pin or unpin each
 * form, and open one for filling in. `onCreateView` sets up the views, the database, the analytics
 * tracker, the group-name map and the pinned set. `loadReports` then fills the list once the
 * activity is created. `filterReports` swaps in an adapter over a filtered copy, and row taps go
 * to `openForm`. That method checks an earlier submission and a points flag, then either shows a
 * dialog or starts a capture activity. The adapter reads the fragment's `favorites` and
 * `groupNames` at bind time, so replacing those fields changes what rows show.
 */
package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.modules.SpacingItemDecoration;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import utils.AppUtils;
import app.database.LocalDatabase;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OnDemandListFragment extends Fragment{

    RecyclerView reportList;
    LocalDatabase reportStore;
    CustomFontTextView emptyView;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout emptyContainer;
    ErrorReporter tracker;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Static, so every instance shares one pair of values; each `onCreateView` overwrites them
     * from the current session headers.
     */
    private static String cookie, token;
    /**
     * Pinned form ids, with each key and value being the form's nid as a string. Membership alone
     * decides the filled or outline pin icon.
     */
    public LinkedHashMap<String, String> favorites = new LinkedHashMap<>();

    List<GroupReportListAdapter.GroupReportListItem> items = new ArrayList<>();
    private List<ReportListBean> reports;
    private boolean firstLoad = true;
    ReportAdapter adapter;
    /**
     * Group id to display name, looked up by the parsed gid of each row.
     */
    HashMap<Integer, String> groupNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(Layouts.fragment_on_demand, container, false);

        reportStore = new LocalDatabase(getActivity());

        reportList = (RecyclerView)rootView.findViewById(Ids.report_list);
        reportList.setItemAnimator(new DefaultItemAnimator());
        // Adds a gap of 5 between list items.
        reportList.addItemDecoration(new SpacingItemDecoration(5));
        reportList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        emptyContainer = (RelativeLayout)rootView.findViewById(Ids.empty_container);
        emptyView = (CustomFontTextView)rootView.findViewById(android.R.id.empty);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(Ids.swipe_refresh);

        tracker = ((GoogleAnalyticsApplication) getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        HashMap<String, String> credentials = AppUtils.getSessionHeaders(getActivity());
        cookie = credentials.get("Cookie");
        token = credentials.get("token");
        groupNames = reportStore.getUserGroupNames();

        // Loads the pinned ids stored under entity type "3"; the toggle in the adapter reads and
        // writes the same type.
        favorites= reportStore.getPinnedEntityIds("3");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after `onCreateView`, so the views, database and tracker that `loadReports` uses
        // are already set.
        loadReports();
    }

    public void loadReports () {
        try {
            reportList.setVisibility(View.VISIBLE);
            reports = reportStore.getReports("0","","","");

            // An empty result shows the empty container and installs no adapter, so `adapter` can
            // stay null; `setUserVisibleHint` checks for that.
            if(reports.size() == 0){
                emptyView.setText(getResources().getString(Strings.no_forms));
                emptyView.setVisibility(View.VISIBLE);
                reportList.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
            }
            else {
                adapter = new ReportAdapter(getActivity(), Layouts.item_report, reports);
                reportList.setAdapter(adapter);
                reportList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.GONE);
            }
            // The host must be a HomePageActivity; any other host throws here, and the catch
            // reports it as a non-fatal error.
            HomePageActivity homeActivity = (HomePageActivity) getActivity();
            reportList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // The bottom navigation shows only while the list is at rest and hides during
                    // dragging and settling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        homeActivity.setBottomNavVisible(true);

                    } else {
                        homeActivity.setBottomNavVisible(false);

                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
            // Besides printing, the failure is sent through the analytics tracker as a non-fatal
            // error with the thread name and a description of the exception.
            tracker.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getActivity().getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false).build());
        }
    }

    /**
     * Filters the list loaded by `loadReports` against a search string and installs an adapter
     * over the matches. It does nothing until `loadReports` has set `reports`. Any exception is
     * printed only.
     */
    public void filterReports (String query) {
        try {
            System.out.println("to do g");
            List<ReportListBean> filterList = new ArrayList<>();
            if (reports!=null){
                System.out.println("on demand not null");
                // An empty query restores the full list. The check is made before trimming, so a
                // query of spaces becomes "", which every title contains, and it matches all
                // forms.
                if (!query.equals("")) {
                    query = query.toLowerCase().trim();
                    String[] queryparameters = query.split(" ");
                    boolean add = false;
                    // keep titles that contain every search word
                    for(int i=0;i<reports.size();i++) {
                        ReportListBean homeListBean = reports.get(i);
                        String feebackTitle = homeListBean.getTitle().toLowerCase();
                        for (String aQueryparameter : queryparameters) {
                            if (feebackTitle.contains(aQueryparameter))
                                add = true;
                            else {
                                add = false;
                                break;
                            }
                        }
                        if (add)
                            filterList.add(reports.get(i));
                    }
                } else {
                    filterList.addAll(reports);
                }
                System.out.println("on demand filterlis size>>"+filterList.size());
                if(filterList.size() == 0){
                    emptyView.setText("You are yet to receive forms.");
                    emptyView.setVisibility(View.VISIBLE);
                    reportList.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    // The new adapter holds the filtered list, so row taps open forms by their
                    // position in the filtered results rather than in `reports`.
                    adapter = new ReportAdapter(getActivity(), Layouts.item_report, filterList);
                    reportList.setAdapter(adapter);
                    reportList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.GONE);
                }
            } else  {
                System.out.println("on demand null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int layoutId;
        Context context;
        /**
         * Either the full `reports` list or a filtered list. It is held by reference, not copied,
         * and taps index into it.
         */
        private List<ReportListBean> reports;

        private class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView, groupNameView, pointsView;
            ImageView favoriteIcon;
            LinearLayout container;

            public ReportViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(Ids.text_title);
                groupNameView = (TextView)itemView.findViewById(Ids.text_group);
                container = (LinearLayout)itemView.findViewById(Ids.layout_container);
                pointsView = itemView.findViewById(Ids.text_points);
                favoriteIcon=itemView.findViewById(Ids.image_favorite);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A missing position means the row is no longer bound to an item, and the tap is
                // ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    openForm(reports.get(position));
                }
            }
        }

        public ReportAdapter(Context context, int layoutId, List<ReportListBean> forms) {
            this.reports = forms;
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_report, null);
            RecyclerView.ViewHolder viewHolder = new ReportAdapter.ReportViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ReportViewHolder viewHolder = (ReportViewHolder)holder;
            viewHolder.titleView.setText(reports.get(position).getTitle());
            // A gid of the literal text "null", or one with no entry in `groupNames`, leaves the
            // group label blank so a recycled row does not keep an old name.
            if (!reports.get(position).getGid().equals("null") && groupNames.get(Integer.parseInt(reports.get(position).getGid())) != null){
                viewHolder.groupNameView.setText(groupNames.get(Integer.parseInt(reports.get(position).getGid())));
            } else {
                viewHolder.groupNameView.setText("");
            }
            // Points are compared as the text "0". Hidden rows use INVISIBLE rather than GONE, so
            // the row keeps the same layout with or without points.
            if (!reports.get(position).getPoints_form().equals("0")){
                viewHolder.pointsView.setVisibility(View.VISIBLE);
                viewHolder.pointsView.setText(reports.get(position).getPoints_form()+" Points");
            } else{
                viewHolder.pointsView.setVisibility(View.INVISIBLE);
            }
            // Set on every bind, because recycled views would otherwise keep the icon of the row
            // that used them before.
            if(favorites.get(String.valueOf(reports.get(position).getNid())) != null) {
                viewHolder.favoriteIcon.setImageResource(Drawables.ic_favorite);
            } else {
                viewHolder.favoriteIcon.setImageResource(Drawables.ic_favorite_outline);
            }
            // Toggling changes the icon, the in-memory set and the database together, so the next
            // bind and the next `getPinnedEntityIds` reload agree with the current state.
            viewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(favorites.get(String.valueOf(reports.get(position).getNid())) != null) {
                        viewHolder.favoriteIcon.setImageResource(Drawables.ic_favorite_outline);
                        favorites.remove(String.valueOf(reports.get(position).getNid()));
                        reportStore.deletePinsByEntity(String.valueOf(reports.get(position).getNid()),"3");
                    } else {
                        viewHolder.favoriteIcon.setImageResource(Drawables.ic_favorite);
                        reportStore.insertPinWithForm(String.valueOf(reports.get(position).getNid()), "3", "0");
                        favorites.put(String.valueOf(reports.get(position).getNid()), String.valueOf(reports.get(position).getNid()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }
    }

    /**
     * Decides how a tapped form opens. It counts today's submissions for the form and reads its
     * points flag. When the flag is 1, it shows an "already submitted" dialog if a submission
     * exists, or otherwise a confirmation dialog whose confirm button starts the form. With any
     * other flag value it starts the form straight away.
     */
    private void openForm (ReportListBean form) {
        try {
            Calendar c = Calendar.getInstance();
            // Today's date is formatted as dd-MM-yyyy and passed through `AppUtils.parseDate`. The
            // resulting value is used as both ends of the range given to `countSubmissions`.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String userDate = df.format(c.getTime());
            String dueDate = String.valueOf(AppUtils.parseDate(userDate));

            int occurrenceCount = reportStore.countSubmissions("0", String.valueOf(form.getNid()), dueDate, dueDate, 0);
            // The "already submitted" and confirm dialogs appear only when the points flag is
            // exactly 1; any other value skips both dialogs.
            if (reportStore.getReportPoints(form.getNid(), true) == 1) {
                if(occurrenceCount > 0) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(Layouts.dialog_already_submitted);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView negativeButton = dialog.findViewById(Ids.button_cancel);
                    dialog.setCancelable(true);
                    dialog.show();
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(Layouts.dialog_confirm_form);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView positiveButton = dialog.findViewById(Ids.button_confirm);
                    TextView negativeButton = dialog.findViewById(Ids.button_cancel);
                    dialog.setCancelable(true);
                    dialog.show();
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent;
                            // A code of "0" opens OnDemandFromBranchActivity whether or not the
                            // rules contain "branching", and any other code opens
                            // SalesCaptureFormActivity.
                            if (form.getCode().equals("0") && form.getRules().contains("branching")) {
                                intent = new Intent(getActivity(), OnDemandFromBranchActivity.class);
                            } else if (form.getCode().equals("0")) {
                                intent = new Intent(getActivity(), OnDemandFromBranchActivity.class);
                            } else if (form.getCode().equals("1") && form.getRules().contains("branching")) {
                                intent = new Intent(getActivity(), SalesCaptureFormActivity.class);
                            } else {
                                intent = new Intent(getActivity(), SalesCaptureFormActivity.class);
                            }
                            intent.putExtra("nid", String.valueOf(form.getNid()));
                            intent.putExtra("rid", String.valueOf(form.getRid()));
                            intent.putExtra("rdid", String.valueOf(form.getRdid()));
                            intent.putExtra("title", String.valueOf(form.getTitle()));
                            intent.putExtra("gps", String.valueOf(form.getGps()));
                            intent.putExtra("duedate", AppUtils.getDueDate());
                            intent.putExtra("cust_guid", "0");
                            // The code, volume, revenue, comment, discount and barcode strings are
                            // parsed into numbers here, so the form's fields must hold numeric
                            // text.
                            intent.putExtra("code", Integer.parseInt(form.getCode()));
                            intent.putExtra("volume", Float.parseFloat(form.getVolume()));
                            intent.putExtra("revenue", Integer.parseInt(form.getRevenue()));
                            intent.putExtra("comment", Integer.parseInt(form.getComment()));
                            intent.putExtra("discount", Float.parseFloat(form.getDiscount()));
                            // On-demand launches always pass occurrence type 1, customer guid "0"
                            // and an empty account name.
                            intent.putExtra("occurrence_type", 1);
                            intent.putExtra("account_name", "");
                            intent.putExtra("barcode", Integer.parseInt(form.getBarcode()));
                            intent.putExtra("gps_mandatory", form.getGpsMandatory());
                            intent.putExtra("revenue_mandatory", form.getRevenueMandatory());
                            intent.putExtra("discount_mandatory", form.getDiscountMandatory());
                            intent.putExtra("comment_mandatory", form.getCommentMandatory());
                            startActivity(intent);
                        }
                    });

                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // Same routing and extras as the confirm-dialog path, but started at once. A parse
                // failure here is caught below, reported, and no activity starts.
                Intent intent;
                if (form.getCode().equals("0") && form.getRules().contains("branching")) {
                    intent = new Intent(getActivity(), OnDemandFromBranchActivity.class);
                } else if (form.getCode().equals("0")) {
                    intent = new Intent(getActivity(), OnDemandFromBranchActivity.class);
                } else if (form.getCode().equals("1") && form.getRules().contains("branching")) {
                    intent = new Intent(getActivity(), SalesCaptureFormActivity.class);
                } else {
                    intent = new Intent(getActivity(), SalesCaptureFormActivity.class);
                }
                intent.putExtra("nid", String.valueOf(form.getNid()));
                intent.putExtra("rid", String.valueOf(form.getRid()));
                intent.putExtra("rdid", String.valueOf(form.getRdid()));
                intent.putExtra("title", String.valueOf(form.getTitle()));
                intent.putExtra("gps", String.valueOf(form.getGps()));
                intent.putExtra("duedate", AppUtils.getDueDate());
                intent.putExtra("cust_guid", "0");
                intent.putExtra("code", Integer.parseInt(form.getCode()));
                intent.putExtra("volume", Float.parseFloat(form.getVolume()));
                intent.putExtra("revenue", Integer.parseInt(form.getRevenue()));
                intent.putExtra("comment", Integer.parseInt(form.getComment()));
                intent.putExtra("discount", Float.parseFloat(form.getDiscount()));
                intent.putExtra("occurrence_type", 1);
                intent.putExtra("account_name", "");
                intent.putExtra("barcode", Integer.parseInt(form.getBarcode()));
                intent.putExtra("gps_mandatory", form.getGpsMandatory());
                intent.putExtra("revenue_mandatory", form.getRevenueMandatory());
                intent.putExtra("discount_mandatory", form.getDiscountMandatory());
                intent.putExtra("comment_mandatory", form.getCommentMandatory());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tracker.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getActivity().getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false).build());
        }
    }
    /**
     * Each time the page becomes visible, it reloads the pinned ids and rebinds the rows, so pins
     * changed elsewhere show up. The null check covers calls made before `onCreateView` has
     * created the database.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (reportStore != null) {
                try {
                    // The adapter reads the `favorites` field while binding, so assigning a new
                    // map here and calling notifyDataSetChanged is enough to refresh every icon.
                    favorites= reportStore.getPinnedEntityIds("3");
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
