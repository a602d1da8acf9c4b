/*
 * Lists modules in a RecyclerView, each row with a title, description, deadline text, progress
 * bar, thumbnail and bookmark toggle. onCreate reads session headers, bookmarks and ratings, then
 * starts loadUserData, which fills the progress maps and runs loadModules on a worker thread;
 * loadModules posts the adapter to the main thread. filterByIds and filterByName build a sub-list
 * of allModules and either swap in a new adapter or show the empty view. Each adapter's
 * constructor points the shared visibleModules field at its own list, and binding and clicks read
 * that field.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;
import app.database.LocalDatabase;
import analytics.ErrorReporter;
import garmevo.infogeonlib.Activity.ModuleDocumentShowcaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class ModuleListFragment extends Fragment {

    RecyclerView recyclerView;
    ModuleListAdapter adapter;

    LocalDatabase dao;
    ErrorReporter tracker;
    ArrayList<ModulesDataBean> modules = null;
    /**
     * Each ModuleListAdapter constructor sets this to that adapter's own copy of its items, so it
     * holds the list of the most recently built adapter; binding, item count and row clicks all
     * read it.
     */
    private ArrayList<ModulesDataBean> visibleModules;
    private SharedPreferences prefs;
    /**
     * These are static, so every instance shares them and each onCreate replaces them.
     */
    private static String cookie, token;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by module id. The value is parsed as an integer and used as the denominator of that
     * module's percentage.
     */
    LinkedHashMap<String,String> completedMids = new LinkedHashMap<>();
    /**
     * Keyed by module id. The count times 100 is the numerator of that module's percentage.
     */
    LinkedHashMap<String,Integer> progressCounts = new LinkedHashMap<>();
    HashMap<String,Integer> pageCounts = new HashMap<>();
    /**
     * Module ids pinned with type "1", stored with the mid as both key and value. The bookmark
     * click keeps this map and the database in step.
     */
    LinkedHashMap<String,String> bookmarkedMids = new LinkedHashMap<>();
    RelativeLayout emptyContainer;
    CustomFontTextView emptyView;
    LinkedHashMap<String,String> savedMids = new LinkedHashMap<>();


    public static Fragment newInstance(){


        Fragment fragment = new ModuleListFragment();


        return fragment;
    }

    /**
     * Only loadModules fills this list, and it does so by appending. The filters read it but never
     * change it.
     */
    ArrayList<ModulesDataBean> allModules = new ArrayList<>();
    private void loadModules(){
        try {


            // A channel qualifies when its chid is a key in getActiveModuleCounts; the map's
            // values are not used.
            ArrayList<ContentListDataBean> contentListDataBeans = dao.getChannels("", "");

            LinkedHashMap<String,String> completedCids = dao.getActiveModuleCounts();

            ArrayList<String> chids = new ArrayList<>();
            for (int i=0;i<contentListDataBeans.size();i++){
                if (completedCids.get(contentListDataBeans.get(i).getChid())!=null){
                    chids.add(contentListDataBeans.get(i).getChid());
                }
            }

            // A module from getModules(true) is kept only when its chid belongs to a qualifying
            // channel, and the order of mlist is preserved.
            ArrayList<ModulesDataBean> mlist = dao.getModules(true);

            for (int i=0;i<mlist.size();i++){
                if (chids.contains(mlist.get(i).getChid())){
                    allModules.add(mlist.get(i));
                }
            }



            // RecyclerView and its adapter must be changed on the main thread, so the adapter is
            // built inside a posted runnable. The adapter copies allModules as it stands when the
            // runnable runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (allModules!=null){
                        recyclerView.setHasFixedSize(true);
                        // use a linear layout manager
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(mLayoutManager);
                        adapter = new ModuleListAdapter(getActivity(), PrimaryResourceIds.moduleListItem, allModules);
                        recyclerView.setAdapter(adapter);
                    }

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Passes the module's id, name, description and created date as extras. ModuleSliderAdapter
     * starts the same activity with the same extra keys.
     */
    private void openModule(ModulesDataBean bean) {
        try{
            Intent intent = new Intent(getActivity(),ModuleDocumentShowcaseActivity.class);
            intent.putExtra("mid",bean.getMid());
            intent.putExtra("doc_name",bean.getModule_name());
            intent.putExtra("doc_desc",bean.getModule_desc());
            intent.putExtra("created_on",bean.getCreated_date());
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * On a new thread, the progress maps are filled before loadModules runs, so the rows bound
     * from the adapter it posts already see progress data.
     */
    private void loadUserData(){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                completedMids = dao.getDocumentCounts();
                progressCounts = dao.getCompletedDocumentCounts();
                pageCounts = dao.getDocumentCounts("");
                loadModules();

            }
        });
        t.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Unlike loadUserData, these reads run on the main thread. The refresh is posted, so
            // it runs after onResume returns. Any exception is caught with nothing done, and the
            // previous maps stay in place.
            completedMids = dao.getDocumentCounts();
            progressCounts = dao.getCompletedDocumentCounts();
            savedMids = dao.getModuleRatings();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        }catch (Exception e){

        }

    }

    /**
     * An empty mids list shows all modules. Otherwise a module is kept when its mid equals any
     * entry, in allModules order; for example, mids ["m2"] over modules m1, m2 and m3 keeps only
     * m2.
     */
    public void filterByIds(ArrayList<String> mids){
        try{
            ArrayList<ModulesDataBean> nlist = new ArrayList<>();
            if (allModules!=null){
                if (mids.size()>0) {
                    for (int i = 0; i < allModules.size(); i++) {
                        String mid = allModules.get(i).getMid();
                        int found = 0;
                        for (int j = 0; j < mids.size(); j++) {
                            if (mid.equals(mids.get(j)) == true) {
                                found = 1;
                                break;
                            }
                        }
                        if (found == 1) {
                            nlist.add(allModules.get(i));
                        }
                    }
                }else{
                    nlist.addAll(allModules);
                }

                // When nothing matches, the list is hidden and the empty container shows the
                // no-modules text, while the previous adapter stays attached.
                if (nlist.size()==0){
                    emptyView.setText(getResources().getString(ResourceIds.noModulesFound));
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                }else {
                    // A new adapter is built for each result, and its constructor also repoints
                    // visibleModules to the filtered list.
                    adapter = new ModuleListAdapter(getContext(), PrimaryResourceIds.moduleListItem, nlist);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.GONE);
                }
            }else{
                System.out.println("No modules");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Matching ignores case, and every space-separated word of the key must appear somewhere in
     * the name, in any order. For example, "Intro Safety" becomes ["intro", "safety"], which
     * matches "Safety Introduction" but not "Safety Basics". An empty key shows all modules.
     */
    public void filterByName(String key){
        try{
            ArrayList<ModulesDataBean> nlist = new ArrayList<>();

            if (allModules!=null){
                if (key.equals("")==false) {
                    String[] parts = key.toLowerCase().trim().split(" ");
                    for (int i = 0; i < allModules.size(); i++) {
                        String name = allModules.get(i).getModule_name().toLowerCase();

                        int found = 0;
                        // found is set back to 0 and the loop stops at the first word the name
                        // lacks, so a module is kept only when all words are present.
                        for (int j = 0; j < parts.length; j++) {
                            if (name.contains(parts[j]) == true) {
                                found = 1;
                            } else {
                                found = 0;
                                break;
                            }
                        }

                        if (found == 1) {
                            nlist.add(allModules.get(i));
                        }
                    }
                }else{
                    nlist.addAll(allModules);
                }

                if (nlist.size()==0){
                    emptyView.setText(getResources().getString(ResourceIds.noModulesFound));
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                }else {
                    adapter = new ModuleListAdapter(getContext(), PrimaryResourceIds.moduleListItem, nlist);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.GONE);
                }
            }else{
                System.out.println("No modules");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);


        dao = new LocalDatabase(getActivity());


        // The Cookie and token entries of the session headers from AppUtils are stored in the
        // static fields.
        HashMap<String,String> userDetails = AppUtils.getSessionHeaders(getActivity());
        cookie = userDetails.get("Cookie");
        token = userDetails.get("token");


        tracker = ((GoogleAnalyticsApplication) getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        // Bookmarks and ratings are read on the main thread before the worker thread starts, so
        // the first bind already sees the pinned state.
        bookmarkedMids = dao.getPinnedEntityIds("1");
        savedMids = dao.getModuleRatings();

        loadUserData();
    }
    /**
     * The adapter may still be null here, because the load started in onCreate runs on a worker thread.
     * loadModules sets the adapter and layout manager again once the data is read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(PrimaryResourceIds.moduleListFragment, container, false);
        recyclerView =  (RecyclerView) view.findViewById(IdRes.moduleRecycler);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));

        emptyContainer = (RelativeLayout)view.findViewById(IdRes.emptyContainer);
        emptyView = (CustomFontTextView)view.findViewById(android.R.id.empty);

        dao = new LocalDatabase(getActivity());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }
    /**
     * Copies the given list in its constructor and points the fragment's visibleModules at that
     * copy. Each row then shows deadline, progress, thumbnail and bookmark state, which come from
     * the fragment's maps.
     */
    public class ModuleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        int layoutId;
        private ArrayList<ModulesDataBean> items = new ArrayList<>();
        public ModuleListAdapter(Context context, int layoutId, ArrayList<ModulesDataBean> items){
            this.items.clear();
            this.items.addAll(items);
            this.context = context;
            this.layoutId = layoutId;
            visibleModules = this.items;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(PrimaryResourceIds.moduleListItem, null);
            ModuleViewHolder gvh = new ModuleViewHolder(v);
            return gvh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder h, int i) {
            ModuleViewHolder holder = (ModuleViewHolder) h;

            holder.titleView.setText(visibleModules.get(i).getModule_name());
            holder.descView.setText(visibleModules.get(i).getModule_desc());

            holder.percentView.setVisibility(View.VISIBLE);


            holder.progressBar.setMax(100);


            // An end date of "0" means there is no deadline, and the line is hidden. Otherwise the
            // end date is read as seconds and multiplied by 1000 so it can be compared with the
            // current time in milliseconds.
            if (visibleModules.get(i).getModule_enddate().equalsIgnoreCase("0")) {
                holder.deadlineView.setVisibility(View.GONE);
                holder.deadlineView.setText(getResources().getString(ResourceIds.noDeadline));
            } else {
                holder.deadlineView.setVisibility(View.VISIBLE);
                if (visibleModules.get(i).getCompleted_date().equalsIgnoreCase("0")==true){ // if module is not completed
                    // For example, an end date 25 hours ahead gives l = 90,000,000 ms, days 1 and
                    // hours 25, so the row reads "1 day". Five hours ahead gives days 0 and "5
                    // hours".
                    Long l = (Long.parseLong(visibleModules.get(i).getModule_enddate()) * 1000) - Calendar.getInstance().getTimeInMillis();
                    long days = TimeUnit.MILLISECONDS.toDays(l);
                    long hours = TimeUnit.MILLISECONDS.toHours(l);

                    // Overdue is checked first because a negative time would otherwise fall
                    // through to the day branches and be shown as a negative count.
                    if (hours<0){
                        holder.deadlineView.setText(Html.fromHtml("<font color=red>Overdue</font>"));
                    }else if (days==0){
                        if (hours>1){
                            holder.deadlineView.setText(Html.fromHtml(getResources().getString(ResourceIds.dueIn) + " <font color=red>" + hours + " hours</font>"));
                        }else if (hours<=1){
                            holder.deadlineView.setText(Html.fromHtml(getResources().getString(ResourceIds.dueIn) + " <font color=red>" + hours + " hour</font>"));
                        }
                    }else{
                        if (days==1){
                            holder.deadlineView.setText(Html.fromHtml(getResources().getString(ResourceIds.dueIn) + " <font color=red>" + days + " day</font>"));
                        }else {
                            holder.deadlineView.setText(Html.fromHtml(getResources().getString(ResourceIds.dueInPlural) + " <font color=red>" + days + " days</font>"));
                        }
                    }
                }else {
                    // A completed module uses the same day and hour split with the completed-due
                    // labels, and this branch has no Overdue case.
                    Long l = (Long.parseLong(visibleModules.get(i).getModule_enddate()) * 1000) - Calendar.getInstance().getTimeInMillis();
                    long days = TimeUnit.MILLISECONDS.toDays(l);

                   long hours = TimeUnit.MILLISECONDS.toHours(l);
                    if (days==0){
                            if (hours>1){
                                holder.deadlineView.setText(Html.fromHtml(getResources().getString(ResourceIds.completedDue) + " <font color=red>" + hours + " hours</font>"));
                            }else if (hours<=1){
                                holder.deadlineView.setText(Html.fromHtml(getResources().getString(ResourceIds.completedDue) + " <font color=red>" + hours + " hour</font>"));
                            }
                    }else{
                    if (days==1){
                        holder.deadlineView.setText(Html.fromHtml(getResources().getString(ResourceIds.completedDue) + " <font color=red>" + days + " day</font>"));
                    }else {
                        holder.deadlineView.setText(Html.fromHtml(getResources().getString(ResourceIds.completedDuePlural) + " <font color=red>" + days + " days</font>"));
                    }
                }
                }
            }


            // A module whose completed date is not "0" shows 100 %. Otherwise the percentage is
            // its completed document count times 100 divided by its total in completedMids, so 3
            // of 8 gives 300 / 8 = 37 by integer division. A module missing from completedMids
            // shows 0 %, even when its completed date is set.
            if (completedMids.get(visibleModules.get(i).getMid())!=null){

                if (visibleModules.get(i).getCompleted_date().equals("0")==false){
                    holder.percentView.setText("100 % "+ getResources().getString(ResourceIds.completeLabel));
                    holder.progressBar.setProgress(100);
                }else {
                    if (progressCounts.get(visibleModules.get(i).getMid()) != null) {
                        int per = progressCounts.get(visibleModules.get(i).getMid()) * 100;
                        int comcount = Integer.parseInt(completedMids.get(visibleModules.get(i).getMid()));

                        per = per / comcount;
                        holder.percentView.setText(String.valueOf(per) + " % "+ getResources().getString(ResourceIds.completeLabel));
                        holder.progressBar.setProgress(per);
                    } else {
                        holder.percentView.setText("0 % "+ getResources().getString(ResourceIds.completeLabel));
                        holder.progressBar.setProgress(0);
                    }
                }

            }else{
                holder.percentView.setText("0 % "+ getResources().getString(ResourceIds.completeLabel));
                holder.progressBar.setProgress(0);
            }


            holder.dateView.setText(getResources().getString(ResourceIds.createdOnLabel)+" "+ AppUtils.formatDueDate(visibleModules.get(i).getCreated_date()));

            // The initial letter is set, but its view stays hidden. A missing or empty image URL
            // falls back to the placeholder drawable. Any exception in this block, such as from an
            // empty name, is caught and ignored.
            holder.initialView.setVisibility(View.GONE);
            try{
                holder.initialView.setText(visibleModules.get(i).getModule_name().substring(0,1).toUpperCase());
                if (visibleModules.get(i).getModule_image()!=null && visibleModules.get(i).getModule_image().equals("")==false){

                    Glide.with(ModuleListFragment.this.getActivity()).load( visibleModules.get(i).getModule_image()).placeholder(DrawableRes.placeholderImage).into(holder.thumbView);
                    holder.thumbView.setVisibility(View.VISIBLE);
                }else {
                    holder.thumbView.setImageResource(DrawableRes.placeholderImage);
                }
            }catch (Exception e){}

            // The thumbnail size follows the screen width. On a 1080 px screen, deviceWidth / 3 is
            // integer division giving 360, and the height is 360 / 1.77777778, about 202 px, a
            // 16:9 ratio. The container width is 1080 / 3.2, truncated to 337 px.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ModuleListFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            int deviceWidth = displaymetrics.widthPixels;

            double itemwidth = deviceWidth/3;

            int measuredHeight = (int)(itemwidth/1.77777778);
            int measuredWidth = (int)(deviceWidth/3.2);

            holder.thumbView.getLayoutParams().height = measuredHeight;
            holder.thumbContainer.requestLayout();
            holder.thumbContainer.getLayoutParams().width = measuredWidth;

            holder.hiddenView.setVisibility(View.GONE);

            // The icon shows the pin state held in bookmarkedMids at bind time.
            if (bookmarkedMids.get(visibleModules.get(i).getMid())!=null){
                holder.bookmarkButton.setImageResource(DrawableRes.bookmarkFilled);
            }else{
                holder.bookmarkButton.setImageResource(DrawableRes.bookmarkEmpty);
            }

            // Each click toggles the pin: the icon, the in-memory map and the database rows for
            // type "1" change together, so a later rebind shows the same state.
            holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (bookmarkedMids.get(visibleModules.get(i).getMid())!=null){
                        holder.bookmarkButton.setImageResource(DrawableRes.bookmarkEmpty);

                        bookmarkedMids.remove(visibleModules.get(i).getMid());
                        dao.deletePinsByEntity(visibleModules.get(i).getMid(),"1");
                    }else{
                        holder.bookmarkButton.setImageResource(DrawableRes.bookmarkFilled);

                        dao.insertPinWithoutForm(visibleModules.get(i).getMid(),"1");
                        bookmarkedMids.put(visibleModules.get(i).getMid(),visibleModules.get(i).getMid());
                    }
                }
            });



        }
        /**
         * Finds all row views once. A click on the whole row opens the module at the holder's
         * current adapter position in visibleModules.
         */
        private class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView,dateView,descView,initialView,hiddenView,percentView,deadlineView;
            ImageView thumbView,bookmarkButton;
            ProgressBar progressBar;
            RelativeLayout thumbContainer;
            CardView cardView;
            RatingBar ratingBar;
            public ModuleViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView)itemView.findViewById(IdRes.moduleTitle);
                descView = (TextView)itemView.findViewById(IdRes.moduleDesc);
                dateView = (TextView)itemView.findViewById(IdRes.moduleDate);
                thumbView = (ImageView)itemView.findViewById(IdRes.moduleThumb);
                initialView = (TextView)itemView.findViewById(IdRes.moduleInitial);
                hiddenView = (TextView)itemView.findViewById(IdRes.moduleHidden);
                percentView = (TextView)itemView.findViewById(IdRes.progressPercent);
                deadlineView = (TextView)itemView.findViewById(IdRes.moduleDeadline);
                bookmarkButton = (ImageView)itemView.findViewById(IdRes.bookmarkButton);
                progressBar = (ProgressBar)itemView.findViewById(IdRes.moduleProgress);
                thumbContainer = (RelativeLayout) itemView.findViewById(IdRes.thumbContainer);
                cardView = (CardView)itemView.findViewById(IdRes.moduleCard);
                ratingBar = (RatingBar)itemView.findViewById(IdRes.moduleRating);


                itemView.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                openModule(visibleModules.get(getAdapterPosition()));
            }
        }


        @Override
        public int getItemCount() {
            // The count comes from visibleModules, not items, so it follows whichever adapter last
            // set the shared field.
            return visibleModules.size();
        }
    }

}
