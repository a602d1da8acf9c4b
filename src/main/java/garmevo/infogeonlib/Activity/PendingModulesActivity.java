/*
 * Lists modules with their document progress, deadline, rating and a bookmark star, and lets the
 * user narrow the list by search text or by a tab for modules due within 7 or within 14 days. Each
 * resume reads modules, counts, ratings and pinned ids from the local database on a background
 * thread, sorts them by end date and posts adapter and counter updates to the main thread. The
 * inner adapter and the activity share the currentModules list: building an adapter points that
 * list at the adapter's own copy, and a finished search replaces it with the matches. Search text
 * goes through the adapter's Filter, which keeps only modules whose completed date is "0",
 * rebuilds the week lists and counters, and then hands the matches to the main thread.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.database.LocalDatabase;
import utils.AppUtils;

import garmevo.infogeonlib.R;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PendingModulesActivity extends BaseActivity {

    public static LinkedHashMap<String, String> moduleLabels = new LinkedHashMap<>();
    /**
     * Bookmarked module ids, each stored as both key and value. The map is static, so it is shared
     * beyond this activity instance, and loadModules replaces it with the store's pinned ids of
     * entity type "1" on every resume.
     */
    public static LinkedHashMap<String, String> bookmarks = new LinkedHashMap<>();
    private static String searchQuery = "";
    LocalDatabase store;
    RecyclerViewEmptySupport recyclerView;
    /**
     * Every module from the last database load. The filter always searches this list, not the one
     * on screen, so narrowing a query and then widening it brings rows back.
     */
    ArrayList<ModulesDataBean> allModules;
    ModuleAdapter adapter;
    ImageView searchClearButton;
    ImageView searchButton;
    EditText searchText;
    AppBarLayout appBar;
    CardView searchCard;
    RelativeLayout noMatchLayout;
    CustomFontTextView emptyText;
    /**
     * Result of the last load or search, in end-date order; the All tab builds its adapter from
     * it.
     */
    ArrayList<ModulesDataBean> filteredModules;
    CustomFontTextView weekCountText;
    CustomFontTextView twoWeekCountText;
    CustomFontTextView totalCountText;
    TextView noContentText;
    TableRow summaryRow;
    LinearLayout allSummary;
    LinearLayout weekSummary;
    LinearLayout twoWeekSummary;
    /**
     * 0 for All, 1 for due within 7 days, 2 for within 14 days; a reload or a search uses it to
     * decide which list to show.
     */
    int selectedTab;
    /**
     * The list the adapter reads for its count, its binding and its row taps. Each ModuleAdapter
     * constructor points it at that adapter's private copy, and the filter's main-thread step
     * points it at the match list, so it follows the adapter most recently built or the latest
     * search result.
     */
    private ArrayList<ModulesDataBean> currentModules;
    /**
     * Modules due in 7 days or fewer, overdue ones included; cleared and refilled by loadModules
     * and by each filter pass.
     */
    private ArrayList<ModulesDataBean> weekModules;
    /**
     * Modules due in 14 days or fewer, so every entry of weekModules is also here.
     */
    private ArrayList<ModulesDataBean> twoWeekModules;
    LinkedHashMap<String, String> moduleMap = new LinkedHashMap<>();
    List<ContentListDataBean> contentList = new ArrayList<>();
    /**
     * Module id to its total document count, held as a string; an id missing from this map makes
     * its row show 0 %.
     */
    LinkedHashMap<String, String> contentCounts = new LinkedHashMap<>();
    /**
     * Module id to the number of its documents already completed, reloaded on each resume.
     */
    LinkedHashMap<String, Integer> completedCounts = new LinkedHashMap<>();
    /**
     * Module id to its rating as a float string.
     */
    LinkedHashMap<String, String> ratings = new LinkedHashMap<>();
    /**
     * Main-looper handler that brings results from the load thread and from the filter worker back
     * to the views.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last text typed in the search box; a reload applies it again so the fresh data stays
     * filtered.
     */
    CharSequence searchSequence = "";
    int weekCount = 0;
    int twoWeekCount = 0;
    int zeroDateCount = 0;

    /**
     * Row adapter for the module list, which also supplies the search Filter. Binding and counting
     * read the activity's currentModules, not the items field, which only serves as the copy the
     * constructor hands over to currentModules.
     */
    public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        private ModuleFilter filter;
        private ArrayList<ModulesDataBean> items = new ArrayList<>();
        Context context;
        int layoutRes;

        /**
         * Copies the given list, so when a reload or a search later clears weekModules or
         * twoWeekModules, the rows on screen keep their data. The copy then becomes the activity's
         * currentModules, which means creating an adapter also changes the rows that any earlier
         * adapter would report.
         */
        public ModuleAdapter(Context context, int layoutRes, ArrayList<ModulesDataBean> arrayList) {
            items.addAll(arrayList);
            this.context = context;
            this.layoutRes = layoutRes;
            // The adapter's copy becomes the list shown and filtered
            currentModules = items;
        }

        @Override
        public Filter getFilter() {
            // Created on first use and kept, so each call on this adapter returns the same Filter.
            if (this.filter == null) {
                this.filter = new ModuleFilter();
            }
            return this.filter;
        }

        @Override
        public int getItemCount() {
            // Reads the activity's list rather than items, so a search result swapped into
            // currentModules changes the count without a new adapter.
            return currentModules.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, so RecyclerView only recycles a holder into
            // the same position it was built for.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final ModuleViewHolder moduleViewHolder = (ModuleViewHolder) viewHolder;
            moduleViewHolder.titleText.setText(PendingModulesActivity.this.currentModules.get(position).getModule_name());
            moduleViewHolder.descText.setText(PendingModulesActivity.this.currentModules.get(position).getModule_desc());
            moduleViewHolder.progressText.setVisibility(View.VISIBLE);
            moduleViewHolder.progressBar.setMax(100);
            // Without a total document count the row shows 0 %, and the assigned date is left as
            // the layout had it.
            if (PendingModulesActivity.this.contentCounts.get(PendingModulesActivity.this.currentModules.get(position).getMid()) != null) {
                moduleViewHolder.dateText.setText(PendingModulesActivity.this.getResources().getString(R.string.assigned_on) + " " + AppUtils.formatDueDate(PendingModulesActivity.this.currentModules.get(position).getCreated_date()));
                if (PendingModulesActivity.this.currentModules.get(position).getCompleted_date().equals("0")) {
                    if (PendingModulesActivity.this.completedCounts.get(PendingModulesActivity.this.currentModules.get(position).getMid()) != null) {
                        // Completed count times 100, divided by the total in integer arithmetic: 3
                        // of 8 documents gives 300 / 8 = 37 %.
                        int intValue = (PendingModulesActivity.this.completedCounts.get(PendingModulesActivity.this.currentModules.get(position).getMid()).intValue() * 100) / Integer.parseInt(PendingModulesActivity.this.contentCounts.get(PendingModulesActivity.this.currentModules.get(position).getMid()));
                        moduleViewHolder.progressText.setText(String.valueOf(intValue) + " % " + PendingModulesActivity.this.getResources().getString(R.string.completed));
                        moduleViewHolder.progressBar.setProgress(intValue);
                    } else {
                        moduleViewHolder.progressText.setText("0 % " + PendingModulesActivity.this.getResources().getString(R.string.completed));
                        moduleViewHolder.progressBar.setProgress(0);
                    }
                } else {
                    // Any completed date other than "0" counts as finished and shows 100 %,
                    // whatever the document counts say.
                    moduleViewHolder.progressText.setText("100 % " + PendingModulesActivity.this.getResources().getString(R.string.completed));
                    moduleViewHolder.progressBar.setProgress(100);
                }
            } else {
                moduleViewHolder.progressText.setText("0 % " + PendingModulesActivity.this.getResources().getString(R.string.completed));
                moduleViewHolder.progressBar.setProgress(0);
            }
            // loadModules puts this no-deadline marker in place of an end date of "0", and it
            // hides the deadline line. Checking for it first keeps the seconds-to-milliseconds
            // multiplication below from running on the marker.
            if (PendingModulesActivity.this.currentModules.get(position).getModule_enddate().equalsIgnoreCase("9223372036854775807")) {
                moduleViewHolder.deadlineText.setText(PendingModulesActivity.this.getResources().getString(R.string.no_deadline));
                moduleViewHolder.deadlineText.setVisibility(View.GONE);
            } else {
                moduleViewHolder.deadlineText.setVisibility(View.VISIBLE);
                // End dates are stored in seconds. Multiplying by 1000 gives milliseconds, and
                // subtracting the current time gives the time left, which is negative once the
                // deadline has passed.
                long timeInMillis = Long.parseLong(PendingModulesActivity.this.currentModules.get(position).getModule_enddate()) * 1000;
                long timeInMillis2 = timeInMillis - Calendar.getInstance().getTimeInMillis();
                // toDays truncates toward zero, so anything under 24 hours left falls into the
                // hours branch; 30 hours left shows as 1 day. An hour or more past shows Overdue.
                if (TimeUnit.MILLISECONDS.toHours(timeInMillis2) < 0) {
                    moduleViewHolder.deadlineText.setText(Html.fromHtml("<font color=red>Overdue</font>"));
                } else if (TimeUnit.MILLISECONDS.toDays(timeInMillis2) == 0) {
                    // With under a day left, 20 hours shows "20 hours", while 0 or 1 hour uses the
                    // singular. A deadline passed by less than an hour also ends up here as "0
                    // hour", because toHours truncates toward zero.
                    long hours = TimeUnit.MILLISECONDS.toHours(timeInMillis2);
                    if (hours > 1) {
                        moduleViewHolder.deadlineText.setText(Html.fromHtml(PendingModulesActivity.this.getResources().getString(R.string.pending_for) + " <font color=red>" + hours + " hours</font>"));
                    } else if (hours <= 1) {
                        moduleViewHolder.deadlineText.setText(Html.fromHtml(PendingModulesActivity.this.getResources().getString(R.string.pending_for) + " <font color=red>" + hours + " hour</font>"));
                    }
                } else {
                    // A day or more left: 3 days and 5 hours gives 3.
                    long days = TimeUnit.MILLISECONDS.toDays(timeInMillis2);
                    if (days == 1) {
                        moduleViewHolder.deadlineText.setText(Html.fromHtml(PendingModulesActivity.this.getResources().getString(R.string.pending_for) + " <font color=red>" + days + " day</font>"));
                    } else {
                        // Whole days other than 1 use the due_for string instead of pending_for.
                        moduleViewHolder.deadlineText.setText(Html.fromHtml(PendingModulesActivity.this.getResources().getString(R.string.due_for) + " <font color=red>" + days + " days</font>"));
                    }
                }
            }
            // The initial letter is filled in but stays hidden; the thumbnail carries the row's
            // picture.
            moduleViewHolder.initialText.setVisibility(View.GONE);
            try {
                // An empty module name makes substring throw, and the catch below then skips the
                // image loading for that row.
                moduleViewHolder.initialText.setText(PendingModulesActivity.this.currentModules.get(position).getModule_name().substring(0, 1).toUpperCase());
                // A null or empty image path falls back to the bundled default drawable; otherwise
                // Glide loads the path, with that drawable as placeholder.
                if (PendingModulesActivity.this.currentModules.get(position).getModule_image() == null || PendingModulesActivity.this.currentModules.get(position).getModule_image().equals("")) {
                    moduleViewHolder.thumbnail.setImageResource(R.drawable.defaultback);
                    Glide.with(this.context).load(this.context.getResources().getDrawable(R.drawable.defaultback)).into(moduleViewHolder.thumbnail);
                } else {
                    Glide.with(this.context).load(PendingModulesActivity.this.currentModules.get(position).getModule_image()).placeholder(R.drawable.defaultback).into(moduleViewHolder.thumbnail);
                    moduleViewHolder.thumbnail.setVisibility(View.VISIBLE);
                }
            } catch (Exception unused) {
            }
            // Sizes the thumbnail from the screen width. On a display 1080 px wide, a third is 360
            // px, which gives a height of 360 / 1.77777778 = 202 px, and the row layout gets 1080
            // / 3.2 = 337 px of width.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            PendingModulesActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int thirdWidth = displayMetrics.widthPixels / 3;
            double thirdWidthDouble = thirdWidth;
            int thumbnailHeight = (int) (thirdWidthDouble / 1.77777778d);
            double screenWidth = displayMetrics.widthPixels;
            int rowWidth = (int) (screenWidth / 3.2d);
            moduleViewHolder.thumbnail.getLayoutParams().height = thumbnailHeight;
            moduleViewHolder.rowLayout.requestLayout();
            moduleViewHolder.rowLayout.getLayoutParams().width = rowWidth;
            // The numeric rating text stays hidden for every row; the rating bar shows only when
            // the module's feedback flag is "1".
            moduleViewHolder.ratingText.setVisibility(View.GONE);
            if (PendingModulesActivity.this.currentModules.get(position).getModule_feedback().equals("1")) {
                moduleViewHolder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                moduleViewHolder.ratingBar.setVisibility(View.GONE);
            }
            // Ratings are float strings, and DecimalFormat "0.#" prints 4.0 as "4" and 3.5 as
            // "3.5". With no stored rating, both the bar and the text fall back to 0.
            if (PendingModulesActivity.this.ratings.get(PendingModulesActivity.this.currentModules.get(position).getMid()) != null) {
                moduleViewHolder.ratingBar.setRating(Float.parseFloat(PendingModulesActivity.this.ratings.get(PendingModulesActivity.this.currentModules.get(position).getMid())));
                moduleViewHolder.ratingText.setText(new DecimalFormat("0.#").format(Float.parseFloat(PendingModulesActivity.this.ratings.get(PendingModulesActivity.this.currentModules.get(position).getMid()))));
            } else {
                moduleViewHolder.ratingText.setText("0");
                moduleViewHolder.ratingBar.setRating(0.0f);
            }
            // A filled star marks a module whose id is in the static bookmarks map.
            if (PendingModulesActivity.bookmarks.get(PendingModulesActivity.this.currentModules.get(position).getMid()) != null) {
                moduleViewHolder.bookmarkButton.setImageResource(R.drawable.star_js);
            } else {
                moduleViewHolder.bookmarkButton.setImageResource(R.drawable.star_js_hollow);
            }
            // Toggles the bookmark. If the id is already bookmarked, it is removed from the map
            // and its pin of entity type "1" is deleted from the store; otherwise the pin and the
            // map entry are added. The position used is the one captured at bind time, read
            // against currentModules at the moment of the tap.
            moduleViewHolder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PendingModulesActivity.bookmarks.get(PendingModulesActivity.this.currentModules.get(position).getMid()) != null) {
                        moduleViewHolder.bookmarkButton.setImageResource(R.drawable.star_js_hollow);
                        PendingModulesActivity.bookmarks.remove(PendingModulesActivity.this.currentModules.get(position).getMid());
                        store.deletePinsByEntity(currentModules.get(position).getMid(), "1");
                        return;
                    }
                    moduleViewHolder.bookmarkButton.setImageResource(R.drawable.star_js);
                    store.insertPinWithoutForm(currentModules.get(position).getMid(), "1");
                    PendingModulesActivity.bookmarks.put(PendingModulesActivity.this.currentModules.get(position).getMid(), PendingModulesActivity.this.currentModules.get(position).getMid());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates without a parent, so the layout parameters on the item layout's root are
            // not applied against the RecyclerView.
            return new ModuleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.module_list_item, null));
        }

        /**
         * Runs the search. Android calls performFiltering on a worker thread and publishResults on
         * the main thread; this filter swaps the lists itself through mainHandler, so
         * publishResults only asks for a redraw.
         */
        public class ModuleFilter extends Filter {
            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                ModuleAdapter.this.notifyDataSetChanged();
            }

            public ModuleFilter() {
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // Matches are gathered in a new list, which the main thread takes over below, so
                // allModules and the rows shown stay intact meanwhile.
                final ArrayList<ModulesDataBean> matched = new ArrayList<>();
                final Filter.FilterResults filterResults = new Filter.FilterResults();
                // An empty query keeps every module whose completed date is "0", so clearing the
                // search brings back the whole pending list.
                if (charSequence.length() == 0) {
                    for (int i = 0; i < allModules.size(); i++) {
                        if (allModules.get(i).getCompleted_date().equals("0")) {
                            matched.add(allModules.get(i));
                        }
                    }
                } else {
                    // Every search word must appear in the module name or its tags
                    for (ModulesDataBean modulesDataBean : allModules) {
                        boolean matches = false;
                        // The query is lower-cased, trimmed and split on single spaces. Each word
                        // may match either the name or the tags, so "fire safety" matches a module
                        // named Safety Basics that is tagged fire. The first word that matches
                        // neither stops the check for that module.
                        for (String str : charSequence.toString().toLowerCase().trim().split(" ")) {
                            matches = modulesDataBean.getModule_name().toLowerCase().contains(str) || modulesDataBean.getModule_tags().toLowerCase().contains(str);
                            if (!matches) {
                                break;
                            }
                        }
                        if (matches && modulesDataBean.getCompleted_date().equals("0")) {
                            matched.add(modulesDataBean);
                        }
                    }
                }
                // Counters and week lists are rebuilt from scratch on the worker thread, using
                // only the matches.
                weekCount = 0;
                twoWeekCount = 0;
                zeroDateCount = 0;
                weekModules.clear();
                twoWeekModules.clear();
                if (zeroDateCount != 0) {
                    summaryRow.setVisibility(View.VISIBLE);
                }
                // Orders the matches by end date ascending, comparing parsed longs, so modules
                // carrying the no-deadline marker come last.
                Collections.sort(matched, new Comparator<ModulesDataBean>() {
                    @Override
                    public int compare(ModulesDataBean first, ModulesDataBean second) {
                        if (Long.parseLong(first.getModule_enddate()) > Long.parseLong(second.getModule_enddate())) {
                            return 1;
                        }
                        return Long.parseLong(first.getModule_enddate()) < Long.parseLong(second.getModule_enddate()) ? -1 : 0;
                    }
                });
                // Sorts matches into buckets by days left, with toDays truncating toward zero. A
                // module with 5 days left counts in both the week and two-week totals, one with 10
                // days only in the two-week total, and an overdue one, having zero or fewer days,
                // in both. No-deadline modules count in neither.
                for (int i = 0; i < matched.size(); i++) {
                    if (matched.get(i).getModule_enddate().equalsIgnoreCase("0")) {
                        zeroDateCount++;
                    } else if (!matched.get(i).getModule_enddate().equalsIgnoreCase("9223372036854775807")) {
                        long timeInMillis = (Long.parseLong(matched.get(i).getModule_enddate()) * 1000) - Calendar.getInstance().getTimeInMillis();
                        long days = TimeUnit.MILLISECONDS.toDays(timeInMillis);
                        if (days <= 7) {
                            weekCount++;
                            weekModules.add(matched.get(i));
                        }
                        if (days <= 14) {
                            twoWeekCount++;
                            twoWeekModules.add(matched.get(i));
                        }
                    }
                }
                // The lists, counters and adapter change only on the main thread, in this order.
                // currentModules is set to the matches first, so the total counter shows every
                // match. A week tab then builds a new adapter over its week list, which points
                // currentModules at that list's copy.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PendingModulesActivity.this.currentModules = matched;
                        PendingModulesActivity.this.filteredModules = matched;
                        ModuleAdapter.this.notifyDataSetChanged();
                        weekCountText.setText(String.valueOf(weekCount));
                        twoWeekCountText.setText(String.valueOf(twoWeekCount));
                        totalCountText.setText(String.valueOf(currentModules.size()));
                        int tab = selectedTab;
                        if (tab == 1) {
                            adapter = new ModuleAdapter(PendingModulesActivity.this, R.layout.module_list_item, weekModules);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setEmptyView(noMatchLayout);
                            if (PendingModulesActivity.this.weekModules.size() != 0) {
                                PendingModulesActivity.this.noContentText.setVisibility(View.GONE);
                            } else {
                                PendingModulesActivity.this.noContentText.setVisibility(View.VISIBLE);
                            }
                        } else if (tab == 2) {
                            adapter = new ModuleAdapter(PendingModulesActivity.this, R.layout.module_list_item, twoWeekModules);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setEmptyView(noMatchLayout);
                            if (PendingModulesActivity.this.twoWeekModules.size() != 0) {
                                PendingModulesActivity.this.noContentText.setVisibility(View.GONE);
                            } else {
                                PendingModulesActivity.this.noContentText.setVisibility(View.VISIBLE);
                            }
                        }
                        filterResults.values = PendingModulesActivity.this.currentModules;
                        // The summary row with the three counters hides when nothing matches.
                        if (PendingModulesActivity.this.currentModules.size() == 0) {
                            PendingModulesActivity.this.summaryRow.setVisibility(View.GONE);
                        } else {
                            PendingModulesActivity.this.summaryRow.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Only the count is filled in here; the matches reach the activity through the
                // runnable posted above.
                filterResults.count = matched.size();
                return filterResults;
            }
        }

        /**
         * Holds one row's views and opens the module when the row is tapped.
         */
        private class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleText;
            TextView descText;
            TextView dateText;
            ImageView thumbnail;
            TextView initialText;
            TextView ratingText;
            TextView progressText;
            TextView deadlineText;
            ImageView bookmarkButton;
            ProgressBar progressBar;
            RelativeLayout rowLayout;
            CardView cardView;
            RatingBar ratingBar;

            public ModuleViewHolder(View view) {
                super(view);
                this.titleText = (TextView) view.findViewById(R.id.doc_title);
                this.descText = (TextView) view.findViewById(R.id.doc_desc);
                this.dateText = (TextView) view.findViewById(R.id.doc_assign_date);
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                this.initialText = (TextView) view.findViewById(R.id.initialText);
                this.ratingText = (TextView) view.findViewById(R.id.rating_txt);
                this.progressText = (TextView) view.findViewById(R.id.completion_percent);
                this.deadlineText = (TextView) view.findViewById(R.id.doc_deadline);
                this.bookmarkButton = (ImageView) view.findViewById(R.id.fav_option);
                this.progressBar = (ProgressBar) view.findViewById(R.id.completion_progress);
                this.rowLayout = (RelativeLayout) view.findViewById(R.id.frame_layout);
                this.cardView = (CardView) view.findViewById(R.id.doc_card_view);
                this.ratingBar = (RatingBar) view.findViewById(R.id.doc_rating_bar);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or the
                // data has changed since the last layout, and the tap is then ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    PendingModulesActivity.this.openDocument(PendingModulesActivity.this.currentModules.get(position));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse transition as the activity finishes.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pending_modules);
        Toolbar toolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        toolbar.setTitle(getResources().getString(R.string.pending_modules));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white_universal));
        this.searchButton = (ImageView) findViewById(R.id.tb_search);
        this.searchText = (EditText) findViewById(R.id.tb_search_text);
        this.appBar = (AppBarLayout) findViewById(R.id.app_bar);
        this.searchCard = (CardView) findViewById(R.id.tb_search_card);
        this.searchClearButton = (ImageView) findViewById(R.id.tb_search_clear);
        this.noMatchLayout = (RelativeLayout) findViewById(R.id.no_match_found);
        this.emptyText = (CustomFontTextView) findViewById(android.R.id.empty);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.store = new LocalDatabase(this);
        this.recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.doc_recycler_view);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.recyclerView.setFocusable(false);
        this.emptyText.setText("No match found.");
        this.weekCountText = (CustomFontTextView) findViewById(R.id.week_content);
        this.twoWeekCountText = (CustomFontTextView) findViewById(R.id.two_content);
        this.totalCountText = (CustomFontTextView) findViewById(R.id.total_content);
        this.summaryRow = (TableRow) findViewById(R.id.doc_count_summary);
        this.allSummary = (LinearLayout) findViewById(R.id.all_content);
        this.weekSummary = (LinearLayout) findViewById(R.id.week_summary);
        this.twoWeekSummary = (LinearLayout) findViewById(R.id.two_week_summary);
        this.noContentText = (TextView) findViewById(R.id.no_content_text);
        this.weekModules = new ArrayList<>();
        this.twoWeekModules = new ArrayList<>();
        this.currentModules = new ArrayList<>();
        // Search opens only when there is a list to search: the app bar gives way to the search
        // card, and the keyboard appears after a short delay.
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (PendingModulesActivity.this.currentModules.size() > 0) {
                        PendingModulesActivity.this.searchText.requestFocus();
                        PendingModulesActivity.this.appBar.setVisibility(View.GONE);
                        PendingModulesActivity.this.searchCard.setVisibility(View.VISIBLE);
                        PendingModulesActivity.this.showKeyboard();
                    }
                } catch (Exception unused) {
                }
            }
        });
        this.selectedTab = 0;
        this.searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PendingModulesActivity.searchQuery = "";
                    PendingModulesActivity.this.noMatchLayout.setVisibility(View.GONE);
                    // Setting the text to empty fires the TextWatcher, which runs the filter with
                    // an empty query and brings back every pending module.
                    PendingModulesActivity.this.searchText.setText("");
                    PendingModulesActivity.this.hideKeyboard();
                    PendingModulesActivity.this.searchCard.setVisibility(View.GONE);
                    PendingModulesActivity.this.appBar.setVisibility(View.VISIBLE);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        this.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is kept even while no adapter exists yet, so the first reload can apply
                // it.
                searchSequence = charSequence;
                ModuleAdapter moduleAdapter = adapter;
                if (moduleAdapter != null) {
                    // Filtering is asynchronous: each keystroke queues a new pass, whose result
                    // replaces the list when it posts back.
                    moduleAdapter.getFilter().filter(charSequence.toString().toLowerCase());
                }
            }
        });
        // Posted rather than run directly, so the document counts load on the main thread after
        // onCreate has returned.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                contentCounts = store.getDocumentCounts();
            }
        });
        // Each summary tab does nothing when it is already selected. Otherwise it swaps in a new
        // adapter over its own list, which also makes that list's copy the currentModules, and
        // noContentText reports when that week list is empty.
        this.weekSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != 1) {
                    adapter = new ModuleAdapter(PendingModulesActivity.this, R.layout.module_list_item, weekModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(noMatchLayout);
                    PendingModulesActivity.this.selectedTab = 1;
                    if (PendingModulesActivity.this.weekModules.size() == 0) {
                        PendingModulesActivity.this.noContentText.setVisibility(View.VISIBLE);
                    } else {
                        PendingModulesActivity.this.noContentText.setVisibility(View.GONE);
                    }
                }
            }
        });
        this.twoWeekSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != 2) {
                    adapter = new ModuleAdapter(PendingModulesActivity.this, R.layout.module_list_item, twoWeekModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(noMatchLayout);
                    PendingModulesActivity.this.selectedTab = 2;
                    if (PendingModulesActivity.this.twoWeekModules.size() == 0) {
                        PendingModulesActivity.this.noContentText.setVisibility(View.VISIBLE);
                    } else {
                        PendingModulesActivity.this.noContentText.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The All tab returns to filteredModules, which holds the last search result or, before
        // any search, the full loaded list.
        this.allSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != 0) {
                    adapter = new ModuleAdapter(PendingModulesActivity.this, R.layout.module_list_item, filteredModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(noMatchLayout);
                    PendingModulesActivity.this.selectedTab = 0;
                    PendingModulesActivity.this.noContentText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every menu item, so no other handler receives menu events.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads on a new thread to keep the database reads off the main thread; all
        // view changes come back through mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PendingModulesActivity.this.loadModules();
            }
        }).start();
    }

    private void hideKeyboard() {
        try {
            // Waits 200 ms, then hides the keyboard for the search field's window.
            this.searchText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) PendingModulesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(PendingModulesActivity.this.searchText.getWindowToken(), 0);
                }
            }, 200L);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void showKeyboard() {
        try {
            // Waits 200 ms after the search field requests focus, then shows the keyboard for it.
            this.searchText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) PendingModulesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(PendingModulesActivity.this.searchText, 0);
                }
            }, 200L);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs on the thread started by onResume. It reads counts, ratings, pinned ids and all modules
     * from the store, sorts them into buckets and orders them here, then posts four view updates
     * that the main looper runs in the order they were posted.
     */
    private void loadModules() {
        this.completedCounts = this.store.getCompletedDocumentCounts();
        this.ratings = this.store.getModuleRatings();
        bookmarks = this.store.getPinnedEntityIds("1");
        final ArrayList<ModulesDataBean> modules = this.store.getModules("");
        this.allModules = modules;
        this.weekCount = 0;
        this.twoWeekCount = 0;
        this.weekModules.clear();
        this.twoWeekModules.clear();
        for (int i = 0; i < modules.size(); i++) {
            // The "0" end date is replaced inside the bean itself, so later passes over
            // allModules, the filter's included, see the marker instead of "0".
            if (modules.get(i).getModule_enddate().equalsIgnoreCase("0")) {
                // Modules without an end date sort after all others
                modules.get(i).setModule_enddate("9223372036854775807");
                this.zeroDateCount++;
            } else {
                // Same buckets as the filter: 7 days or fewer, overdue included, goes into both
                // lists, and 8 to 14 days only into the two-week list.
                long timeInMillis = (Long.parseLong(modules.get(i).getModule_enddate()) * 1000) - Calendar.getInstance().getTimeInMillis();
                long days = TimeUnit.MILLISECONDS.toDays(timeInMillis);
                if (days <= 7) {
                    this.weekCount++;
                    this.weekModules.add(modules.get(i));
                }
                if (days <= 14) {
                    this.twoWeekCount++;
                    this.twoWeekModules.add(modules.get(i));
                }
            }
        }
        // Orders modules by parsed end date, ascending, so no-deadline modules come last.
        Collections.sort(modules, new Comparator<ModulesDataBean>() {
            @Override
            public int compare(ModulesDataBean first, ModulesDataBean second) {
                if (Long.parseLong(first.getModule_enddate()) > Long.parseLong(second.getModule_enddate())) {
                    return 1;
                }
                return Long.parseLong(first.getModule_enddate()) < Long.parseLong(second.getModule_enddate()) ? -1 : 0;
            }
        });
        // The All tab and the first adapter both show this sorted list.
        this.filteredModules = modules;
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The All tab gets its adapter here; the week tabs wait for the last post, which
                // runs after their lists are sorted.
                currentModules = modules;
                if (selectedTab == 0) {
                    adapter = new ModuleAdapter(PendingModulesActivity.this, R.layout.module_list_item, currentModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(noMatchLayout);
                }
            }
        });
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PendingModulesActivity.this.currentModules.size() == 0) {
                    PendingModulesActivity.this.summaryRow.setVisibility(View.GONE);
                } else {
                    PendingModulesActivity.this.summaryRow.setVisibility(View.VISIBLE);
                }
            }
        });
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                weekCountText.setText(String.valueOf(weekCount));
                twoWeekCountText.setText(String.valueOf(twoWeekCount));
                totalCountText.setText(String.valueOf(currentModules.size()));
            }
        });
        // Both week lists are sorted separately because they were filled before the module list was
        // sorted.
        Collections.sort(this.weekModules, new Comparator<ModulesDataBean>() {
            @Override
            public int compare(ModulesDataBean first, ModulesDataBean second) {
                if (Long.parseLong(first.getModule_enddate()) > Long.parseLong(second.getModule_enddate())) {
                    return 1;
                }
                return Long.parseLong(first.getModule_enddate()) < Long.parseLong(second.getModule_enddate()) ? -1 : 0;
            }
        });
        Collections.sort(this.twoWeekModules, new Comparator<ModulesDataBean>() {
            @Override
            public int compare(ModulesDataBean first, ModulesDataBean second) {
                if (Long.parseLong(first.getModule_enddate()) > Long.parseLong(second.getModule_enddate())) {
                    return 1;
                }
                return Long.parseLong(first.getModule_enddate()) < Long.parseLong(second.getModule_enddate()) ? -1 : 0;
            }
        });
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int tab = selectedTab;
                if (tab == 1) {
                    adapter = new ModuleAdapter(PendingModulesActivity.this, R.layout.module_list_item, weekModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(noMatchLayout);
                } else if (tab == 2) {
                    adapter = new ModuleAdapter(PendingModulesActivity.this, R.layout.module_list_item, twoWeekModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(noMatchLayout);
                }
                // A search left in the box is applied again to the fresh data through the adapter
                // just set up, so the list on screen stays filtered.
                CharSequence charSequence = PendingModulesActivity.this.searchSequence;
                if (charSequence != null && !charSequence.equals("")) {
                    PendingModulesActivity.this.adapter.getFilter().filter(PendingModulesActivity.this.searchSequence.toString().toLowerCase());
                }
            }
        });
    }

    /**
     * Opens the showcase screen for a module, passing its id, name, description and created date
     * as extras; if starting it fails, the exception is printed and ignored.
     */
    private void openDocument(ModulesDataBean modulesDataBean) {
        try {
            Intent intent = new Intent(this, ModuleDocumentShowcaseActivity.class);
            intent.putExtra("mid", modulesDataBean.getMid());
            intent.putExtra("doc_name", modulesDataBean.getModule_name());
            intent.putExtra("doc_desc", modulesDataBean.getModule_desc());
            intent.putExtra("created_on", modulesDataBean.getCreated_date());
            startActivity(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
