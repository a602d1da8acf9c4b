/*
 * Shows the critical modules stored in the local database in a searchable list that can be
 * refreshed by pulling down. While any critical module exists, the user cannot go back. onResume
 * and the download-response receiver both call reloadModules. It refills the page, progress,
 * rating and bookmark maps, builds a new ModuleAdapter and posts its attachment to the main
 * thread. The adapter makes visibleModules point at its own row list, so binding, counting and
 * ModuleFilter all work on that one list. Search text goes through ModuleFilter, which rebuilds
 * that list from allModules. A pull-to-refresh starts the download service, and its response
 * broadcast resets the search and reloads the data.
 */
package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;
import com.bumptech.glide.Glide;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import app.database.LocalDatabase;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CriticalModulesList extends BaseActivity {
    RecyclerViewEmptySupport moduleList;
    RelativeLayout emptyView;

    ImageView searchButton, clearButton;
    EditText searchInput;
    AppBarLayout appBar;
    CardView searchCard;
    SwipeRefreshLayout swipeRefresh;

    LocalDatabase database;

    ArrayList<ModulesDataBean> allModules;

    /**
     * Static, so every instance of this screen and any other class see one map. It is keyed by
     * module id and holds the module ids pinned with type "1". reloadModules replaces it from the
     * database, and the bookmark toggle in onBindViewHolder edits it in place.
     */
    public static LinkedHashMap<String, String> bookmarkedModules = new LinkedHashMap<>();
    /**
     * Total document count per module id, stored as text and parsed with Integer.parseInt when a
     * row is bound.
     */
    LinkedHashMap<String, String> totalPages = new LinkedHashMap<>();
    /**
     * Completed document count per module id. A missing key makes a row show 0 %.
     */
    LinkedHashMap<String, Integer> pagesRead = new LinkedHashMap<>();
    /**
     * Rating per module id as text, parsed as a float when a row is bound.
     */
    LinkedHashMap<String, String> ratings = new LinkedHashMap<>();

    CharSequence searchText = "";

    LinearLayout rootLayout;

    ModuleResultReceiver dataReceiver;

    /**
     * Holds the adapter's own row list once an adapter exists, and is null before the first
     * reloadModules call. The filter, getItemCount, onBindViewHolder and the row clicks all read
     * this field.
     */
    private ArrayList<ModulesDataBean> visibleModules;

    /**
     * Lets reloadModules touch views when it runs on the worker thread that the broadcast receiver
     * starts.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    ModuleAdapter adapter;

    /**
     * Hides the soft keyboard 200 ms later, from a runnable posted on the search field. The try
     * block only covers scheduling the runnable, not the runnable itself.
     */
    private void hideKeyboard() {
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the module screen and passes the module's id, name, description and creation date as
     * the extras "mid", "doc_name", "doc_desc" and "created_on".
     */
    private void openModule(ModulesDataBean currentModule) {
        try {
            Intent moduleDocumentShowcase = new Intent(CriticalModulesList.this, ModuleDocumentShowcaseActivity.class);
            moduleDocumentShowcase.putExtra("mid", currentModule.getMid());
            moduleDocumentShowcase.putExtra("doc_name", currentModule.getModule_name());
            moduleDocumentShowcase.putExtra("doc_desc", currentModule.getModule_desc());
            moduleDocumentShowcase.putExtra("created_on", currentModule.getCreated_date());
            startActivity(moduleDocumentShowcase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delayed pattern as hideKeyboard: the search field asks for the keyboard 200 ms after
     * the click.
     */
    private void showKeyboard() {
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the download service's response. Only "Success" equal to 1 clears the search and
     * reloads. Clearing the text fires the text watcher, so the current adapter first filters to
     * unfinished modules, then the reload swaps in a fresh adapter. In every case the refresh
     * spinner stops and swipe is enabled again.
     */
    public class ModuleResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("Success", 0) == 1) {
                searchInput.setText("");
                // The database reads run off the main thread here. reloadModules posts only the
                // adapter attachment back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reloadModules();
                    }
                }).start();
            }
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }


    /**
     * Runs on the main thread from onResume and on a worker thread from the receiver. Every
     * database read happens on the calling thread.
     */
    private void reloadModules() {
        totalPages = database.getDocumentCounts();
        pagesRead = database.getCompletedDocumentCounts();
        ratings = database.getModuleRatings();
        bookmarkedModules = database.getPinnedEntityIds("1");

        allModules = database.getCriticalModules();

        // finish() does not end this method, so an adapter is still built and posted for the empty
        // list.
        if (allModules.size() == 0) {
            finish();
        }

        // The adapter copies allModules, including completed modules, and re-points visibleModules
        // at that copy at once, before the posted runnable attaches it.
        adapter = new ModuleAdapter(this, PrimaryResourceIds.item_module, allModules);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                moduleList.setAdapter(adapter);
                moduleList.setEmptyView(emptyView);
            }
        });
    }

    /**
     * Leaving is blocked while any critical module remains in the database. A dialog that cannot
     * be cancelled appears, and its OK button only closes the dialog. With none left, the screen
     * closes with a slide animation. The toolbar's home button also comes through here.
     */
    @Override
    public void onBackPressed() {
        // This queries the database again rather than reading allModules, so it sees the current
        // stored state.
        if (database.getCriticalModules().size() > 0) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(PrimaryResourceIds.dialog_complete_modules);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();
            CustomFontTextView okayButton = (CustomFontTextView) dialog.findViewById(IdRes.dialog_ok_button);
            okayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            super.onBackPressed();
            overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_critical_modules);

        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle("Critical Modules");
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbar_title));

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        database = new LocalDatabase(this);

        swipeRefresh = findViewById(IdRes.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(ColorRes.refresh_primary, ColorRes.refresh_secondary, ColorRes.refresh_tertiary);

        moduleList = findViewById(IdRes.recycler_view);
        moduleList = findViewById(IdRes.critical_module_list);
        emptyView = findViewById(IdRes.empty_view);
        searchButton = findViewById(IdRes.search_button);
        searchInput = findViewById(IdRes.search_input);
        appBar = findViewById(IdRes.app_bar);
        searchCard = findViewById(IdRes.search_card);
        clearButton = findViewById(IdRes.clear_search_button);
        rootLayout = findViewById(IdRes.root_layout);

        moduleList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        moduleList.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        moduleList.setFocusable(false);

        // Receives the download service's response action in the default category. API 33 and
        // above require an export flag for a receiver registered at runtime. Exported lets
        // broadcasts from outside this app's process reach it.
        IntentFilter dataIntentFilter = new IntentFilter("com.example.modules.intent.action.DATA_PROCESS_MODULE_RESPONSE");
        dataIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        dataReceiver = new ModuleResultReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dataReceiver, dataIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(dataReceiver, dataIntentFilter);
        }

        // The search bar opens only when the list has rows: it hides the app bar, shows the search
        // card and raises the keyboard. Before the first reload, visibleModules is null and the
        // catch absorbs the resulting exception.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (visibleModules.size() > 0) {
                        searchInput.requestFocus();
                        appBar.setVisibility(View.GONE);
                        searchCard.setVisibility(View.VISIBLE);
                        showKeyboard();
                    }
                } catch (Exception ignored) {
                }
            }
        });

        // Closing search empties the field. Through the text watcher this refilters to unfinished
        // modules, before the card is hidden and the app bar returns.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    emptyView.setVisibility(View.GONE);
                    searchInput.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = s;
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString().toLowerCase());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With a network connection, the spinner keeps running until the service's response
        // reaches ModuleResultReceiver, which stops it. Without a connection, it stops at once and
        // a snackbar explains why.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("Swipe", "Refreshing Number");
                if (AppUtils.isNetworkAvailable(CriticalModulesList.this)) {
                    Intent downloadIntent = new Intent(CriticalModulesList.this, DownloadContentService.class);
                    downloadIntent.putExtra("module", true);
                    downloadIntent.putExtra("module_docs", true);
                    downloadIntent.putExtra("HTML", true);
                    DownloadContentService.startDownload(CriticalModulesList.this, downloadIntent);
                } else {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);

                    Snackbar.make(rootLayout, getResources().getString(ResourceIds.no_internet_message), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        reloadModules();
    }

    /**
     * Binds module rows. Its rows live in the list that visibleModules points at, which
     * ModuleFilter rewrites in place.
     */
    public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

        private ModuleFilter moduleFilter;

        int layoutId;
        Context context;

        private ArrayList<ModulesDataBean> items = new ArrayList<>();

        public ModuleAdapter(Context context, int layoutId, ArrayList<ModulesDataBean> visibleModules) {
            items.addAll(visibleModules);
            this.context = context;
            this.layoutId = layoutId;
            CriticalModulesList.this.visibleModules = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's XML layout params are not applied.
            // The layout comes from item_module, not from layoutId.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(PrimaryResourceIds.item_module, null);
            return new ModuleViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ModuleViewHolder viewHolder = (ModuleViewHolder) holder;

            viewHolder.titleView.setText(visibleModules.get(position).getModule_name());
            viewHolder.descriptionView.setText(visibleModules.get(position).getModule_desc());
            viewHolder.progressText.setVisibility(View.VISIBLE);

            viewHolder.progressBar.setMax(100);

            // Progress is shown only for modules that have a total count. A completed date other
            // than "0" counts as finished. Otherwise the bar shows read over total as a whole
            // percentage. The creation date line is set only in this branch.
            if (totalPages.get(visibleModules.get(position).getMid()) != null) {
                viewHolder.dateView.setText(getResources().getString(ResourceIds.created_on_label) + " " + AppUtils.formatDueDate(visibleModules.get(position).getCreated_date()));
                if (!visibleModules.get(position).getCompleted_date().equals("0")) {
                    viewHolder.progressText.setText("100 % " + getResources().getString(ResourceIds.completed_label));
                    viewHolder.progressBar.setProgress(100);
                } else {
                    if (pagesRead.get(visibleModules.get(position).getMid()) != null) {
                        // Uses integer division, which rounds down. For example, 3 read out of 8
                        // gives 300 / 8 = 37 %. A stored total of "0" throws ArithmeticException.
                        int progress = (pagesRead.get(visibleModules.get(position).getMid()) * 100) / Integer.parseInt(totalPages.get(visibleModules.get(position).getMid()));
                        viewHolder.progressText.setText(progress + " % " + getResources().getString(ResourceIds.completed_label));
                        viewHolder.progressBar.setProgress(progress);
                    } else {
                        viewHolder.progressText.setText("0 % " + getResources().getString(ResourceIds.completed_label));
                        viewHolder.progressBar.setProgress(0);
                    }
                }
            } else {
                viewHolder.progressText.setText("0 % " + getResources().getString(ResourceIds.completed_label));
                viewHolder.progressBar.setProgress(0);
            }

            // The initial letter and the badge start hidden. The initial text is still set below.
            viewHolder.initialView.setVisibility(View.GONE);
            viewHolder.badgeView.setVisibility(View.GONE);

            try {
                // An empty module name makes substring throw. The catch then skips the thumbnail
                // handling for that row.
                viewHolder.initialView.setText(visibleModules.get(position).getModule_name().substring(0, 1).toUpperCase());
                // Glide loads any non-empty image value into the thumbnail and shows it. Otherwise
                // the default module drawable is set.
                if (visibleModules.get(position).getModule_image() != null && !visibleModules.get(position).getModule_image().equals("")) {
                    Glide.with(context).load(visibleModules.get(position).getModule_image()).into(viewHolder.thumbnail);
                    viewHolder.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.thumbnail.setImageResource(DrawableRes.default_module_image);
                }
            } catch (Exception ignored) {
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Sizes the row from the screen width. At 1080 px, 1080 / 3 = 360 in integer division,
            // and 360 / 1.77777778 ≈ 202.5, so the thumbnail is 202 px high, a 16:9 frame. The
            // item layout becomes (int)(1080 / 3.2) = 337 px wide.
            int width = displayMetrics.widthPixels;

            int finalHeight = (int) ((double) (width / 3) / 1.77777778);
            viewHolder.thumbnail.getLayoutParams().height = finalHeight;
            viewHolder.itemLayout.requestLayout();

            viewHolder.itemLayout.getLayoutParams().width = (int) (width / 3.2);

            viewHolder.ratingCountView.setVisibility(View.GONE);

            // The rating bar appears only when the module's feedback flag is "1".
            if (visibleModules.get(position).getModule_feedback().equals("1")) {
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ratingBar.setVisibility(View.GONE);
            }

            // DecimalFormat "0.#" keeps at most one decimal, so 3.0 shows as "3" and 4.5 as "4.5".
            // The count view was hidden above either way.
            if (ratings.get(visibleModules.get(position).getMid()) != null) {
                viewHolder.ratingBar.setRating(Float.parseFloat(ratings.get(visibleModules.get(position).getMid())));
                DecimalFormat decimalFormat = new DecimalFormat("0.#");
                viewHolder.ratingCountView.setText(decimalFormat.format(Float.parseFloat(ratings.get(visibleModules.get(position).getMid()))));
            } else {
                viewHolder.ratingCountView.setText("0");
                viewHolder.ratingBar.setRating(0);
            }

            // The icon reflects whether the module id is in the shared bookmark map.
            if (bookmarkedModules.get(visibleModules.get(position).getMid()) != null) {
                viewHolder.bookmarkIcon.setImageResource(DrawableRes.bookmark_filled);
            } else {
                viewHolder.bookmarkIcon.setImageResource(DrawableRes.bookmark_empty);
            }

            // Toggling updates the icon, the static map and the database pin of type "1" together.
            // The position is captured at bind time, and notifyDataSetChanged rebinds the
            // listeners after each filter.
            viewHolder.bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bookmarkedModules.get(visibleModules.get(position).getMid()) != null) {
                        viewHolder.bookmarkIcon.setImageResource(DrawableRes.bookmark_empty);
                        bookmarkedModules.remove(visibleModules.get(position).getMid());
                        database.deletePinsByEntity(visibleModules.get(position).getMid(), "1");
                    } else {
                        viewHolder.bookmarkIcon.setImageResource(DrawableRes.bookmark_filled);
                        database.insertPinWithoutForm(visibleModules.get(position).getMid(), "1");
                        bookmarkedModules.put(visibleModules.get(position).getMid(), visibleModules.get(position).getMid());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the shared list, which is the same list this adapter built in its
            // constructor.
            return visibleModules.size();
        }

        /**
         * Returning the position gives every row its own view type, so a recycled holder only
         * returns to the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public Filter getFilter() {
            // One filter is created lazily and kept for the life of this adapter.
            if (moduleFilter == null) {
                moduleFilter = new ModuleFilter();
            }

            return moduleFilter;
        }

        public class ModuleFilter extends Filter {

            // Keeps unfinished modules whose name or tags contain every search word.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A new list is built here, off the list the adapter is bound to, and
                // publishResults copies it into that list on the main thread.
                final ArrayList<ModulesDataBean> filtered = new ArrayList<>();
                FilterResults results = new FilterResults();

                // An empty search keeps every module whose completed date is "0".
                if (constraint.length() == 0) {
                    for (int i = 0; i < allModules.size(); i++) {
                        if (allModules.get(i).getCompleted_date().equals("0")) {
                            filtered.add(allModules.get(i));
                        }
                    }
                } else {
                    // Splitting on single spaces after trimming can yield an empty word. "fire
                    // safety", with two spaces, gives "fire", "" and "safety". The empty word is
                    // contained in every string, so the result matches "fire safety". Input made
                    // only of spaces trims to "", which matches every unfinished module.
                    String[] filter = constraint.toString().toLowerCase().trim().split(" ");

                    // Ends true only if every word matched. The loop breaks at the first word
                    // found in neither the name nor the tags. For example, "fire safety" keeps a
                    // module named "Fire Drill" tagged "safety", as long as its completed date is
                    // "0".
                    boolean isAnyTagPresentInDatabaseTag;
                    for (ModulesDataBean currentModule : allModules) {
                        isAnyTagPresentInDatabaseTag = false;
                        for (String s : filter) {
                            if (currentModule.getModule_name().toLowerCase().contains(s) || currentModule.getModule_tags().toLowerCase().contains(s)) {
                                isAnyTagPresentInDatabaseTag = true;
                            } else {
                                isAnyTagPresentInDatabaseTag = false;
                                break;
                            }
                        }

                        if (isAnyTagPresentInDatabaseTag && currentModule.getCompleted_date().equals("0")) {
                            filtered.add(currentModule);
                        }
                    }
                }

                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                CriticalModulesList.this.visibleModules.clear();
                CriticalModulesList.this.visibleModules.addAll((ArrayList<ModulesDataBean>) results.values);
                notifyDataSetChanged();
            }
        }

        /**
         * Holds one row's views, and a tap on the row opens the module at its current adapter
         * position.
         */
        private class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;
            TextView descriptionView;
            TextView dateView;
            ImageView thumbnail;
            TextView initialView;
            TextView ratingCountView;
            TextView progressText;
            TextView badgeView;
            ImageView bookmarkIcon;

            ProgressBar progressBar;
            RelativeLayout itemLayout;

            CardView cardView;
            RatingBar ratingBar;

            public ModuleViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(IdRes.module_title);
                descriptionView = itemView.findViewById(IdRes.module_description);
                dateView = itemView.findViewById(IdRes.module_date);
                thumbnail = itemView.findViewById(IdRes.module_thumbnail);
                initialView = itemView.findViewById(IdRes.module_initial);
                ratingCountView = itemView.findViewById(IdRes.module_rating_count);
                progressText = itemView.findViewById(IdRes.progress_text);
                badgeView = itemView.findViewById(IdRes.progress_badge);
                bookmarkIcon = itemView.findViewById(IdRes.bookmark_icon);

                progressBar = itemView.findViewById(IdRes.progress_bar);
                itemLayout = itemView.findViewById(IdRes.item_layout);


                cardView = itemView.findViewById(IdRes.card_view);
                ratingBar = itemView.findViewById(IdRes.rating_bar);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION comes back while the row is being removed or the data is being
                // rebound, so such taps are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    openModule(visibleModules.get(position));
                }
            }
        }
    }


}
