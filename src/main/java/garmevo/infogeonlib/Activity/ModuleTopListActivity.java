/*
 * Shows the user's modules as a scrollable list of cards, each with deadline text, reading
 * progress, rating, cover image and a pin toggle. onCreate wires the views and calls reloadData,
 * which reads document counts on a background thread and then has loadModules fetch the modules,
 * optionally keep only completed ones, and post the adapter setup to the main thread. The adapter
 * and its filter share the activity's allModules, the full list, and displayedModules, the bound
 * list. The progress, rating and pin maps are read again on every bind. The search menu action
 * swaps the app bar for a search card whose text drives the filter, and tapping a card opens that
 * module's document showcase.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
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
import android.view.Menu;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.database.LocalDatabase;
import app.modules.SpacingItemDecoration;
import com.bumptech.glide.Glide;
import resources.Anims;
import resources.Colors;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Menus;
import resources.Strings;
import utils.AppUtils;

import garmevo.infogeonlib.POJO.ModulesDataBean;

import com.google.android.material.appbar.AppBarLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class ModuleTopListActivity extends BaseActivity {

    RecyclerView recyclerView;
    ModuleAdapter adapter;
    HashMap<String, ModulesDataBean> modulesById = new HashMap<>();
    ArrayList<ModulesDataBean> allModules = new ArrayList<>();
    LocalDatabase dataStore;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by module id. The values are document totals held as strings and parsed with
     * Integer.parseInt when progress is computed. Filled by reloadData and refreshed by onResume.
     */
    LinkedHashMap<String, String> totalPages = new LinkedHashMap<>();
    /**
     * Keyed by module id and holding how many of that module's documents are completed. A missing
     * key is shown as 0 % on the card.
     */
    LinkedHashMap<String, Integer> pagesRead = new LinkedHashMap<>();
    HashMap<String, Integer> counts = new HashMap<>();
    /**
     * Once the adapter is built, this points at the adapter's own items list. Filtering and
     * binding both go through this reference, while allModules keeps the unfiltered set.
     */
    private ArrayList<ModulesDataBean> displayedModules;
    private int selectedPosition = -1;
    /**
     * Pinned module ids, used as a set: the key is the module id and the value repeats it. It is
     * loaded with type "1" here, and the card's pin icon writes with the same type.
     */
    LinkedHashMap<String, String> favorites = new LinkedHashMap<>();
    /**
     * Maps a module id to its rating as a string. A value of -1 hides the rating bar on modules
     * that accept feedback.
     */
    LinkedHashMap<String, String> ratings = new LinkedHashMap<>();
    /**
     * The first card gets no top margin and every later card gets a 3 px top margin;
     * onBindViewHolder picks between them by position.
     */
    LinearLayout.LayoutParams firstItemParams, otherItemParams;
    ProgressDialog progressDialog;
    AppBarLayout appBar;
    CardView searchCard;
    EditText searchField;
    ImageView clearButton;
    /**
     * Set from the launching intent in onCreate. When true, loadModules keeps only completed
     * modules.
     */
    boolean showCompleted = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity has started finishing, so this animation pair replaces the
        // default exit transition.
        overridePendingTransition(Anims.enterAnim, Anims.exitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityModuleTopList);

        Toolbar toolbar = findViewById(Ids.toolbarId);
        toolbar.setTitle(getResources().getString(Strings.modulesTitle));
        toolbar.setTitleTextColor(getResources().getColor(Colors.titleTextColor));

        setSupportActionBar(toolbar);
        // The database has to exist before the pin and rating reads just below and before
        // reloadData runs.
        dataStore = new LocalDatabase(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // reloadData shows this dialog, and the runnable that loadModules posts dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(Strings.loadingMessage));

        favorites = dataStore.getPinnedEntityIds("1");
        ratings = dataStore.getModuleRatings();

        firstItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        firstItemParams.setMargins(0, 0, 0, 0);

        otherItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        otherItemParams.setMargins(0, 3, 0, 0);

        // The "completed" extra changes the toolbar title and limits the list to completed modules.
        showCompleted = getIntent().getBooleanExtra("completed", false);

        if (showCompleted) {
            toolbar.setTitle(getResources().getString(Strings.completedTitle));
        }

        appBar = findViewById(Ids.appBarId);
        searchCard = findViewById(Ids.searchCardId);
        searchField = findViewById(Ids.searchFieldId);
        clearButton = findViewById(Ids.clearButtonId);
        recyclerView = findViewById(Ids.recyclerViewId);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        recyclerView.setNestedScrollingEnabled(false);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing the text fires the search TextWatcher with an empty string, and the
                    // filter's empty-constraint branch puts every module back in the list.
                    searchField.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                }
            }
        });

        // Runs last, so every view that the background load touches has already been looked up.
        reloadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menus.moduleTopList, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == Ids.searchActionId) {
            // Search opens only once at least one module has loaded. The app bar is hidden while
            // the search card is shown, and the clear button reverses both.
            if (allModules.size() > 0) {
                searchField.requestFocus();
                appBar.setVisibility(View.GONE);
                searchCard.setVisibility(View.VISIBLE);
                showKeyboard();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads counts and ratings so progress and ratings changed on the showcase screen
            // appear on return. On the first resume the adapter may still be null because the
            // background load is running, and the null check covers that.
            totalPages = dataStore.getDocumentCounts();
            pagesRead = dataStore.getCompletedDocumentCounts();
            ratings = dataStore.getModuleRatings();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Passes the module id, name, description and created date as intent extras to the showcase
     * screen.
     */
    private void openModule(final ModulesDataBean moduleDataBean) {
        try {
            Intent intent = new Intent(this, ModuleDocumentShowcaseActivity.class);
            intent.putExtra("mid", moduleDataBean.getMid());
            intent.putExtra("doc_name", moduleDataBean.getModule_name());
            intent.putExtra("doc_desc", moduleDataBean.getModule_desc());
            intent.putExtra("created_on", moduleDataBean.getCreated_date());
            startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadModules() {
        try {

            allModules = dataStore.getNewestModules();

            // Keeps only modules whose completed date is not "0", the value this code treats as
            // unfinished throughout.
            if (showCompleted && allModules != null) {
                ArrayList<ModulesDataBean> completedModules = new ArrayList<>();
                for (ModulesDataBean module : allModules) {
                    if (!"0".equals(module.getCompleted_date())) {
                        completedModules.add(module);
                    }
                }
                allModules = completedModules;
            }

            // Everything that touches views is posted to the main looper, because loadModules runs
            // on the thread started by reloadData.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (allModules != null) {
                        // The layout manager and adapter are set only after the load finishes, so
                        // the list is empty until then.
                        recyclerView.setHasFixedSize(true);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ModuleTopListActivity.this);
                        recyclerView.setLayoutManager(linearLayoutManager);

                        adapter = new ModuleAdapter(ModuleTopListActivity.this, Layouts.moduleRow, allModules);
                        recyclerView.setAdapter(adapter);
                    }

                    // The watcher is added only after the adapter is created, so each text change
                    // reaches an existing adapter. Each change queues an asynchronous filter pass.
                    searchField.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                            adapter.getFilter().filter(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void reloadData() {
        progressDialog.show();
        // Database reads run off the main thread. totalPages and pagesRead are loaded before
        // loadModules, so they are in place when the adapter first binds rows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                totalPages = dataStore.getDocumentCounts();
                pagesRead = dataStore.getCompletedDocumentCounts();
                counts = dataStore.getDocumentCounts("");

                loadModules();
            }
        }).start();
    }

    private void showKeyboard() {
        try {
            // The 200 ms delay lets the search card's visibility and focus change be handled
            // before the soft keyboard is requested for the field.
            searchField.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(searchField, 0);
                }
            }, 200);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hideKeyboard() {
        try {
            // Uses the same delay. The field's window token tells the input method which window to
            // hide the keyboard from.
            searchField.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Binds displayedModules to module cards and filters them through ModuleFilter. Each row's
     * state is rebuilt from the activity's maps on every bind, so notifyDataSetChanged after those
     * maps change is enough to refresh progress, ratings and pins.
     */
    public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        Context context;
        int itemLayoutId;
        private ArrayList<ModulesDataBean> items = new ArrayList<ModulesDataBean>();
        private ModuleFilter filter;

        public ModuleAdapter(Context context, int itemLayoutId, ArrayList<ModulesDataBean> modulesBeans) {
            // The incoming modules are copied into items, and displayedModules is set to that same
            // list. Filtering clears and refills this list, and the list passed in stays
            // unchanged.
            items.addAll(modulesBeans);
            this.context = context;
            this.itemLayoutId = itemLayoutId;
            displayedModules = items;
        }

        @Override
        public Filter getFilter() {
            // Created on the first request and reused, so every text change goes through one
            // Filter instance.
            if (filter == null) {
                filter = new ModuleFilter();
            }
            return filter;
        }

        public class ModuleFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // A new list is built here, off the list the adapter is bound to. allModules is
                // the source it is built from.
                final ArrayList<ModulesDataBean> filtered = new ArrayList<>();
                final FilterResults results = new FilterResults();

                if (constraint.length() == 0) {
                    filtered.addAll(allModules);
                } else {
                    // The query is lowercased and trimmed, then split on single spaces. Input of
                    // only spaces trims to an empty string, which splits into one empty word that
                    // every name contains, so all modules are kept. The query "intro java" keeps a
                    // module named "Java Intro" because each word is checked on its own and word
                    // order does not matter.
                    final String filterString = constraint.toString().toLowerCase().trim();

                    final String[] words = filterString.split(" ");

                    final int l = words.length;

                    for (final ModulesDataBean module : allModules) {

                        // A module matches only if every search word occurs in its name or tags
                        boolean exists = false;

                        // A word may match the name or the tags, and different words may match
                        // different fields. For example, a module named "Java Basics" with tags
                        // "beginner" matches the query "java beginner".
                        for (int i = 0; i < l; i++) {
                            if (module.getModule_name().toLowerCase().contains(words[i]) || module.getModule_tags().toLowerCase().contains(words[i])) {
                                exists = true;
                            } else {
                                exists = false;
                                break;
                            }
                        }
                        if (exists) {
                            filtered.add(module);
                        }
                    }
                }
                // The results carry the new list, and publishResults copies it into the bound
                // list on the UI thread.
                results.values = filtered;
                results.count = filtered.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. Clearing and refilling the bound
                // list in place keeps the adapter, getItemCount and displayedModules all pointing
                // at one list.
                displayedModules.clear();
                displayedModules.addAll((ArrayList<ModulesDataBean>) results.values);
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent. The card gets its layout params later from firstItemParams
            // or otherItemParams in onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.moduleCard, null);
            ModuleViewHolder viewHolder = new ModuleViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ModuleViewHolder viewHolder = (ModuleViewHolder) holder;
            viewHolder.titleView.setText(displayedModules.get(position).getModule_name());
            viewHolder.descView.setText(displayedModules.get(position).getModule_desc());
            viewHolder.progressText.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setMax(100);

            // An end date of "0" marks a module with no deadline, and its deadline line is hidden.
            if (displayedModules.get(position).getModule_enddate().equalsIgnoreCase("0")) {
                viewHolder.deadlineText.setVisibility(View.GONE);
                viewHolder.deadlineText.setText(getResources().getString(Strings.noDeadline));
            } else {
                viewHolder.deadlineText.setVisibility(View.VISIBLE);
                // A completed date of "0" means the module is still open, so the countdown runs
                // against the current clock.
                if (displayedModules.get(position).getCompleted_date().equalsIgnoreCase("0")) {
                    long endTime = Long.parseLong(displayedModules.get(position).getModule_enddate());
                    long startTime = Calendar.getInstance().getTimeInMillis();
                    // End dates are stored in seconds and the clock reads milliseconds, so the end
                    // time is scaled by 1000 first. Day and hour counts truncate toward zero. With
                    // 30 hours left, toDays gives 1 and shows "1 day". With 20 hours left, days is
                    // 0 and hours is 20, so it shows "20 hours". With 90 minutes left, hours is 1
                    // and it shows "1 hour". A deadline already passed shows "Overdue".
                    long timeInterval = endTime * 1000 - startTime;

                    if (timeInterval < 0) {
                        viewHolder.deadlineText.setText(Html.fromHtml("<font color=red>Overdue</font>"));
                    } else if (TimeUnit.MILLISECONDS.toDays(timeInterval) == 0) {
                        if (TimeUnit.MILLISECONDS.toHours(timeInterval) > 1) {
                            viewHolder.deadlineText.setText(Html.fromHtml(getResources().getString(Strings.dueInLabel) + " <font color=red>" + TimeUnit.MILLISECONDS.toHours(timeInterval) + " hours</font>"));
                        } else if (TimeUnit.MILLISECONDS.toHours(timeInterval) <= 1) {
                            viewHolder.deadlineText.setText(Html.fromHtml(getResources().getString(Strings.dueInLabel) + " <font color=red>" + TimeUnit.MILLISECONDS.toHours(timeInterval) + " hour</font>"));
                        }
                    } else if (TimeUnit.MILLISECONDS.toDays(timeInterval) == 1) {
                        viewHolder.deadlineText.setText(Html.fromHtml(getResources().getString(Strings.dueInLabel) + " <font color=red>" + TimeUnit.MILLISECONDS.toDays(timeInterval) + " day</font>"));
                    } else {
                        viewHolder.deadlineText.setText(Html.fromHtml(getResources().getString(Strings.dueInDaysLabel) + " <font color=red>" + TimeUnit.MILLISECONDS.toDays(timeInterval) + " days</font>"));
                    }
                } else {
                    long endTime = Long.parseLong(displayedModules.get(position).getModule_enddate());
                    long startTime = Long.parseLong(displayedModules.get(position).getCompleted_date()) * 1000;
                    // For completed modules the interval is measured from the completion date,
                    // also stored in seconds, to the end date.
                    long timeInterval = endTime * 1000 - startTime;

                    // These branches mirror the open-deadline case. Completing 50 hours before the
                    // end date gives toDays 2 and the plural days label. Completing 10 hours
                    // before gives "10 hours".
                    if (TimeUnit.MILLISECONDS.toDays(timeInterval) == 0) {
                        if (TimeUnit.MILLISECONDS.toHours(timeInterval) > 1) {
                            viewHolder.deadlineText.setText(Html.fromHtml(getResources().getString(Strings.completedInLabel) + " <font color=red>" + TimeUnit.MILLISECONDS.toHours(timeInterval) + " hours</font>"));
                        } else if (TimeUnit.MILLISECONDS.toHours(timeInterval) <= 1) {
                            viewHolder.deadlineText.setText(Html.fromHtml(getResources().getString(Strings.completedInLabel) + " <font color=red>" + TimeUnit.MILLISECONDS.toHours(timeInterval) + " hour</font>"));
                        }
                    } else if (TimeUnit.MILLISECONDS.toDays(timeInterval) == 1) {
                        viewHolder.deadlineText.setText(Html.fromHtml(getResources().getString(Strings.completedInLabel) + " <font color=red>" + TimeUnit.MILLISECONDS.toDays(timeInterval) + " day</font>"));
                    } else {
                        viewHolder.deadlineText.setText(Html.fromHtml(getResources().getString(Strings.completedInDaysLabel) + " <font color=red>" + TimeUnit.MILLISECONDS.toDays(timeInterval) + " days</font>"));
                    }
                }

            }

            // Progress needs a document total for the module, and without one the card shows 0 %.
            // A completed module shows 100 % whatever the counts say.
            if (totalPages.get(displayedModules.get(position).getMid()) != null) {

                if (!displayedModules.get(position).getCompleted_date().equals("0")) {
                    viewHolder.progressText.setText("100 % " + getResources().getString(Strings.percentComplete));
                    viewHolder.progressBar.setProgress(100);
                } else {

                    if (pagesRead.get(displayedModules.get(position).getMid()) != null) {
                        // Multiplying before dividing keeps integer precision. For example, 3 of 8
                        // documents gives 300 / 8 = 37 %, truncated rather than rounded.
                        int p = pagesRead.get(displayedModules.get(position).getMid()) * 100;
                        int progress = p / Integer.parseInt(totalPages.get(displayedModules.get(position).getMid()));
                        viewHolder.progressText.setText(String.valueOf(progress) + " % " + getResources().getString(Strings.percentComplete));
                        viewHolder.progressBar.setProgress(progress);
                    } else {
                        viewHolder.progressText.setText("0 % " + getResources().getString(Strings.percentComplete));
                        viewHolder.progressBar.setProgress(0);
                    }
                }

            } else {
                viewHolder.progressText.setText("0 % " + getResources().getString(Strings.percentComplete));
                viewHolder.progressBar.setProgress(0);
            }

            // The created date goes through AppUtils.formatDueDate and follows the created-on
            // label.
            viewHolder.dateView.setText(getResources().getString(Strings.createdOn) + " " + AppUtils.formatDueDate(displayedModules.get(position).getCreated_date()));

            // The initial is hidden here but still filled in below, so the view keeps text
            // matching the current module.
            viewHolder.initialText.setVisibility(View.GONE);
            try {
                // An empty module name gives an empty initial, and the cover image is still set up.
                viewHolder.initialText.setText(displayedModules.get(position).getModule_name().isEmpty() ? "" : displayedModules.get(position).getModule_name().substring(0, 1).toUpperCase());
                // A non-empty image string is loaded by Glide into the cover view. Otherwise the
                // placeholder drawable is shown.
                if (displayedModules.get(position).getModule_image() != null && !displayedModules.get(position).getModule_image().equals("")) {
                    Glide.with(context).load(displayedModules.get(position).getModule_image()).into(viewHolder.coverImage);
                    viewHolder.coverImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.coverImage.setImageResource(Drawables.modulePlaceholder);
                }
            } catch (Exception ex) {
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The cover height follows a 16:9 shape based on one third of the screen width. On a
            // 1080 px wide screen the width is 360 and the height is 360 / 1.77777778 = 202 after
            // truncation. The content area then gets 1080 / 3.2 = 337 px.
            int width = displayMetrics.widthPixels / 3;

            double ratio = 1.77777778;
            int height = (int) (width / ratio);
            viewHolder.coverImage.getLayoutParams().height = height;
            viewHolder.contentLayout.requestLayout();

            width = (int) (displayMetrics.widthPixels / 3.2);
            viewHolder.contentLayout.getLayoutParams().width = width;

            viewHolder.ratingText.setVisibility(View.GONE);

            // A feedback value of "0" hides the rating bar. Otherwise the bar is shown unless the
            // stored rating is -1, and a module with no stored rating still shows the bar, empty.
            if (!displayedModules.get(position).getModule_feedback().equals("0")) {
                if (ratings.get(displayedModules.get(position).getMid()) != null) {
                    if (Float.parseFloat(ratings.get(displayedModules.get(position).getMid())) == -1) {
                        viewHolder.ratingBar.setVisibility(View.GONE);
                    } else {
                        viewHolder.ratingBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.ratingBar.setVisibility(View.VISIBLE);
                }

            } else {
                viewHolder.ratingBar.setVisibility(View.GONE);
            }

            if (ratings.get(displayedModules.get(position).getMid()) != null) {
                // The "0.#" pattern drops a zero fraction and keeps one decimal, so 3.0 shows as
                // "3" and 4.5 as "4.5". A module with no stored rating shows "0" and an empty bar.
                DecimalFormat df = new DecimalFormat("0.#");
                viewHolder.ratingBar.setRating(Float.parseFloat(ratings.get(displayedModules.get(position).getMid())));
                viewHolder.ratingText.setText(df.format(Float.parseFloat(ratings.get(displayedModules.get(position).getMid()))));
            } else {
                viewHolder.ratingText.setText("0");
                viewHolder.ratingBar.setRating(0);
            }

            if (ratings.get(displayedModules.get(position).getMid()) != null) {
                DecimalFormat df = new DecimalFormat("0.#");
                viewHolder.ratingText.setText(df.format(Float.parseFloat(ratings.get(displayedModules.get(position).getMid()))));
            } else {
                viewHolder.ratingText.setText("0");
            }

            // The icon is set from the favorites map on every bind, so recycled rows never keep
            // another module's pin state.
            if (favorites.get(displayedModules.get(position).getMid()) != null) {
                viewHolder.favoriteIcon.setImageResource(Drawables.favoriteFilled);
            } else {
                viewHolder.favoriteIcon.setImageResource(Drawables.favoriteEmpty);
            }

            // Toggles the pin in both the favorites map and the database. The map keeps the icon
            // right on rebinding, and the database keeps the pin for the next onCreate. The module
            // is looked up by the position captured at bind time.
            viewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (favorites.get(displayedModules.get(position).getMid()) != null) {
                        viewHolder.favoriteIcon.setImageResource(Drawables.favoriteEmpty);
                        favorites.remove(displayedModules.get(position).getMid());
                        dataStore.deletePinsByEntity(displayedModules.get(position).getMid(), "1");
                    } else {
                        viewHolder.favoriteIcon.setImageResource(Drawables.favoriteFilled);
                        dataStore.insertPinWithoutForm(displayedModules.get(position).getMid(), "1");
                        favorites.put(displayedModules.get(position).getMid(), displayedModules.get(position).getMid());
                    }
                }
            });

            // Only the first card sits flush at the top, and every other card is pushed down by
            // the 3 px margin.
            if (position == 0) {
                viewHolder.itemCard.setLayoutParams(firstItemParams);
            } else {
                viewHolder.itemCard.setLayoutParams(otherItemParams);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so the row count shrinks and grows as publishResults
            // replaces the list's contents.
            return displayedModules.size();
        }

        private class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView, descView, dateView, initialText, ratingText, progressText, deadlineText;
            RatingBar ratingBar;
            ImageView favoriteIcon;
            ProgressBar progressBar;
            CardView itemCard;
            RelativeLayout contentLayout;
            ImageView coverImage;

            public ModuleViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(Ids.titleViewId);
                descView = itemView.findViewById(Ids.descViewId);

                dateView = itemView.findViewById(Ids.dateViewId);
                coverImage = itemView.findViewById(Ids.coverImageId);
                initialText = itemView.findViewById(Ids.initialTextId);
                ratingText = itemView.findViewById(Ids.ratingTextId);
                progressText = itemView.findViewById(Ids.progressTextId);

                deadlineText = itemView.findViewById(Ids.deadlineTextId);

                favoriteIcon = itemView.findViewById(Ids.favoriteIconId);
                progressBar = itemView.findViewById(Ids.progressBarId);
                contentLayout = itemView.findViewById(Ids.contentLayoutId);

                itemCard = (CardView) itemView.findViewById(Ids.itemCardId);
                ratingBar = (RatingBar) itemView.findViewById(Ids.ratingBarId);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // NO_POSITION comes back while the row has no adapter position, for example during
                // a data change, and the click is dropped then. Otherwise the module at that
                // position in the filtered list is opened.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    openModule(displayedModules.get(adapterPosition));
                }
            }
        }
    }
}
