/*
 * Shows a list of modules picked by an id string passed in the launching intent. Each row shows
 * the module's progress, rating and pin state, the list can be searched by words, and a tap opens
 * the module's document screen. onCreate wires the toolbar and search views, while onResume reads
 * counts, ratings, pins and module rows from LocalDatabase and builds a new ModulesAdapter each
 * time. The adapter and its filter share the activity's filteredModules list: the constructor
 * points it at the adapter's own copy, the filter refills it, and binding, item count and row
 * clicks all read it. Back and the toolbar home button both return to the document screen for
 * current_mid.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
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
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.LocalDatabase;
import com.bumptech.glide.Glide;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import com.google.android.material.appbar.AppBarLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RelatedModulesActivity extends AppCompatActivity {
    RecyclerViewEmptySupport recyclerView;
    RelativeLayout emptyView;
    /**
     * Every module loaded for the given ids, completed ones included; the filter always searches
     * this full list, never the rows currently shown.
     */
    ArrayList<ModulesDataBean> allModules;
    ModulesAdapter adapter;
    ImageView clearButton, searchButton;
    EditText searchInput;
    CardView searchCard;
    AppBarLayout appBar;
    /**
     * Raw id string from the "mids" extra, handed unchanged to getModulesByIds; when it is null no
     * adapter is built.
     */
    String mids;
    private String currentMid = "";
    /**
     * Pinned module ids mapped to themselves, loaded for pin type "1"; it is static, so every
     * instance shares it, and each resume replaces it with a fresh read.
     */
    public static LinkedHashMap<String, String> favorites = new LinkedHashMap<>();
    LocalDatabase database;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Document totals per module id, kept as strings and parsed only when a row works out its
     * percentage.
     */
    LinkedHashMap<String,String> totalCounts = new LinkedHashMap<>();
    /**
     * Completed document counts per module id, divided by the matching total to give the progress
     * bar value.
     */
    LinkedHashMap<String,Integer> completedCounts = new LinkedHashMap<>();
    LinkedHashMap<String,String> ratings = new LinkedHashMap<>();
    /**
     * Rows currently shown; null until the first adapter is built, then the very same list object
     * as that adapter's items.
     */
    private ArrayList<ModulesDataBean> filteredModules;
    CharSequence query = "";
    Intent intent;

    /**
     * Hides the soft keyboard 200 ms later on the search box's message queue, so it runs after the
     * view changes the caller makes right after this call.
     */
    private void hideKeyboard() {
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the document screen for one module, passing its id, name, description and creation
     * date as extras.
     */
    private void openModule(ModulesDataBean data) {
        try {
            Intent docIntent = new Intent(this, ModuleDocumentShowcaseActivity.class);
            docIntent.putExtra("mid", data.getMid());
            docIntent.putExtra("doc_name", data.getModule_name());
            docIntent.putExtra("doc_desc", data.getModule_desc());
            docIntent.putExtra("created_on", data.getCreated_date());
            startActivity(docIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 200 ms delay, so the keyboard is asked for after the click handler has focused
     * the search box and shown the search card.
     */
    private void showKeyboard() {
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(searchInput, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the document screen with only the current id, then finishes this activity so it
     * leaves the back stack.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent docIntent = new Intent(this, ModuleDocumentShowcaseActivity.class);
            docIntent.putExtra("mid", currentMid);
            startActivity(docIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activityRelatedModules);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle(getString(ResourceIds.relatedModulesTitle));
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbarText));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new LocalDatabase(this);
        intent = getIntent();
        // Both extras may be absent; a null mids is handled in onResume, while currentMid is
        // passed on to the document screen as read.
        mids = intent.getStringExtra("mids");
        currentMid = intent.getStringExtra("current_mid");
        recyclerView = findViewById(IdRes.modulesRecycler);
        recyclerView = findViewById(IdRes.modulesRecycler);
        emptyView = findViewById(IdRes.emptyLayout);
        searchButton = findViewById(IdRes.searchIcon);
        searchInput = findViewById(IdRes.searchEditText);
        appBar = findViewById(IdRes.appBarLayout);
        searchCard = findViewById(IdRes.searchCardView);
        clearButton = findViewById(IdRes.clearSearchIcon);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The search bar opens only when the shown list has at least one row; the app
                    // bar is hidden while the search card is up.
                    if (filteredModules.size() > 0) {
                        searchInput.requestFocus();
                        appBar.setVisibility(View.GONE);
                        searchCard.setVisibility(View.VISIBLE);
                        showKeyboard();
                    }
                } catch (Exception e) {
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Setting empty text fires onTextChanged with an empty query, so the list is
                    // refiltered to every module not yet completed before the search card gives
                    // way to the app bar again.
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
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each keystroke reruns the filter against the full module list; until onResume
                // has built an adapter, typing changes nothing.
                query = charSequence;
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence.toString().toLowerCase());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow goes through onBackPressed; every item returns true, so all
            // selections count as handled here.
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the main looper, so loading runs on the UI thread after onResume returns.
        // Every resume reloads counts, ratings and pins and replaces the adapter, so changes made
        // in the document screen show on return, and the new adapter starts again from the full
        // module list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                totalCounts = database.getDocumentCounts();
                completedCounts = database.getCompletedDocumentCounts();
                ratings = database.getModuleRatings();
                favorites = database.getPinnedEntityIds("1");
                if (mids != null) {
                    allModules = database.getModulesByIds(mids);
                    adapter = new ModulesAdapter(RelatedModulesActivity.this, PrimaryResourceIds.moduleListItem, allModules);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setEmptyView(emptyView);
                } else {
                    // With no ids there is nothing to load; only the toast is shown, and the list
                    // keeps whatever adapter it already had, or none.
                    Toast.makeText(RelatedModulesActivity.this, ResourceIds.missingModulesMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds rows from the activity's filteredModules and, through ModuleFilter, narrows them by
     * search text; it reads the activity's count, rating and pin maps directly rather than holding
     * its own.
     */
    public class ModulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        private ModuleFilter filter;
        private ArrayList<ModulesDataBean> items = new ArrayList<>();
        // Lists only modules that are not completed; a query must match every word in the name or tags
        public class ModuleFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Builds a new list, off filteredModules (the adapter's own items list once the
                // adapter is built). publishResults copies it into filteredModules on the main thread.
                final ArrayList<ModulesDataBean> filtered = new ArrayList<>();
                int j, k;
                FilterResults results = new FilterResults();
                // An empty query, as after the clear button, lists every uncompleted module, so
                // completed modules shown by the first adapter drop out once the text has been
                // edited.
                if (charSequence.length() == 0) {
                    for (j = 0; j < allModules.size(); j++) {
                        if(allModules.get(j).getCompleted_date().equals("0")) {
                            filtered.add(allModules.get(j));
                        }
                    }
                } else {
                    boolean hasFound = false;
                    String lowerCasedQuery = charSequence.toString().toLowerCase().trim();
                    // Splits on single spaces; hasFound starts over for each module and the first
                    // missing word breaks out. Example: "geo map" keeps a module named "Geo
                    // basics" tagged "map", but drops one whose name and tags lack "map".
                    String[] split = lowerCasedQuery.split(" ");
                    for (ModulesDataBean module : allModules) {
                        for (k = 0; k < split.length; k++) {
                            if (module.getModule_name().toLowerCase().contains(split[k]) ||
                                    module.getModule_tags().toLowerCase().contains(split[k])) {
                                hasFound = true;
                            } else {
                                hasFound = false;
                                break;
                            }
                        }
                        if (hasFound && module.getCompleted_date().equals("0")) {
                            filtered.add(module);
                        }
                    }
                }
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the main thread; clearing and refilling in place keeps filteredModules
                // the same object as the adapter's items.
                filteredModules.clear();
                filteredModules.addAll((ArrayList<ModulesDataBean>) results.values);
                notifyDataSetChanged();
            }
        }

        Context context;
        int layoutId;

        /**
         * Copies the given list into items and points filteredModules at that copy, so later
         * filter results overwrite the adapter's own list while allModules stays whole.
         */
        public ModulesAdapter(Context context, int layout, ArrayList<ModulesDataBean> list) {
            this.items.addAll(list);
            this.context = context;
            this.layoutId = layout;
            filteredModules = items;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new ModuleFilter();
            }
            return filter;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ModuleViewHolder moduleViewHolder = (ModuleViewHolder) holder;
            moduleViewHolder.titleView.setText(filteredModules.get(i).getModule_name());
            moduleViewHolder.descriptionView.setText(filteredModules.get(i).getModule_desc());
            moduleViewHolder.progressText.setVisibility(View.VISIBLE);
            moduleViewHolder.progressBar.setMax(100);
            // The created-on label is set only when the module has a document total; without a
            // total the row always shows 0 %.
            if (totalCounts.get(filteredModules.get(i).getMid()) != null) {
                moduleViewHolder.dateView.setText(getResources().getString(ResourceIds.createdOnLabel) + " " + AppUtils.formatDueDate(filteredModules.get(i).getCreated_date()));
                // A completed date other than "0" shows 100 % whatever the counts say.
                if (!filteredModules.get(i).getCompleted_date().equals("0")) {
                    moduleViewHolder.progressText.setText("100 % " + getResources().getString(ResourceIds.completedLabel));
                    moduleViewHolder.progressBar.setProgress(100);
                } else {
                    if (completedCounts.get(filteredModules.get(i).getMid()) != null) {
                        // Integer math truncates: 3 completed of a "12" total gives 3*100/12 = 25,
                        // and 5 of 12 gives 41.
                        int v = (completedCounts.get(filteredModules.get(i).getMid()) * 100) / Integer.parseInt(totalCounts.get(filteredModules.get(i).getMid()));
                        moduleViewHolder.progressText.setText(String.valueOf(v) + " % " + getResources().getString(ResourceIds.completedLabel));
                        moduleViewHolder.progressBar.setProgress(v);
                    } else {
                        moduleViewHolder.progressText.setText("0 % " + getResources().getString(ResourceIds.completedLabel));
                        moduleViewHolder.progressBar.setProgress(0);
                    }
                }
            } else {
                moduleViewHolder.progressText.setText("0 % " + getResources().getString(ResourceIds.completedLabel));
                moduleViewHolder.progressBar.setProgress(0);
            }
            moduleViewHolder.initialView.setVisibility(View.GONE);
            moduleViewHolder.badgeView.setVisibility(View.GONE);
            try {
                // The first letter is set before the image load. An empty name throws here and
                // the catch below skips the image setup.
                moduleViewHolder.initialView.setText(filteredModules.get(i).getModule_name().substring(0, 1).toUpperCase());
                if (filteredModules.get(i).getModule_image() != null && !filteredModules.get(i).getModule_image().equals("")) {
                    Glide.with(context).load(filteredModules.get(i).getModule_image()).into(moduleViewHolder.thumbnail);
                    moduleViewHolder.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    moduleViewHolder.thumbnail.setImageResource(DrawableRes.defaultModuleImage);
                }
            } catch (Exception e) {
            }
            // 16:9 thumbnail sized from a third of the screen width
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // widthPixels / 3 is integer division before widening. On a 1080 px screen: 1080/3 =
            // 360, and 360/1.77777778 is about 202.5, cast to a height of 202; the container gets
            // 1080/3.2 = 337.5, cast to a width of 337.
            double width = metrics.widthPixels / 3;
            double ratio = width / 1.77777778;
            moduleViewHolder.thumbnail.getLayoutParams().height = (int) ratio;
            moduleViewHolder.imageContainer.requestLayout();
            width = metrics.widthPixels;
            moduleViewHolder.imageContainer.getLayoutParams().width = (int) (width / 3.2);
            moduleViewHolder.ratingCountView.setVisibility(View.GONE);
            // The rating bar shows only when module_feedback is "1"; the rating count text stays
            // hidden either way.
            if (filteredModules.get(i).getModule_feedback().equals("1")) {
                moduleViewHolder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                moduleViewHolder.ratingBar.setVisibility(View.GONE);
            }
            if (ratings.get(filteredModules.get(i).getMid()) != null) {
                moduleViewHolder.ratingBar.setRating(Float.parseFloat(ratings.get(filteredModules.get(i).getMid())));
                // "0.#" keeps at most one decimal place, so 3.0 shows as "3" and 4.56 as "4.6".
                DecimalFormat decimalFormat = new DecimalFormat("0.#");
                moduleViewHolder.ratingCountView.setText(decimalFormat.format(Float.parseFloat(ratings.get(filteredModules.get(i).getMid()))));
            } else {
                moduleViewHolder.ratingCountView.setText("0");
                moduleViewHolder.ratingBar.setRating(0);
            }
            // Only a non-null entry for this id in the shared favorites map gives the pinned icon.
            if (favorites.get(filteredModules.get(i).getMid()) != null) {
                moduleViewHolder.favoriteButton.setImageResource(DrawableRes.pinnedIcon);
            } else {
                moduleViewHolder.favoriteButton.setImageResource(DrawableRes.unpinnedIcon);
            }
            // The listener keeps position i from this bind; each tap flips the icon, the shared
            // favorites map and the stored pin together, deleting or inserting with pin type "1".
            moduleViewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favorites.get(filteredModules.get(i).getMid()) != null) {
                        moduleViewHolder.favoriteButton.setImageResource(DrawableRes.unpinnedIcon);
                        favorites.remove(filteredModules.get(i).getMid());
                        database.deletePinsByEntity(filteredModules.get(i).getMid(), "1");
                    } else {
                        moduleViewHolder.favoriteButton.setImageResource(DrawableRes.pinnedIcon);
                        database.insertPinWithoutForm(filteredModules.get(i).getMid(), "1");
                        favorites.put(filteredModules.get(i).getMid(), filteredModules.get(i).getMid());
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(PrimaryResourceIds.moduleListItem, null);
            RecyclerView.ViewHolder viewHolder = new ModuleViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return filteredModules.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so a holder is reused only
            // for that same position.
            return position;
        }

        /**
         * Holds one row's views; a tap anywhere on the row opens that row's module.
         */
        private class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView, descriptionView, dateView, initialView, ratingCountView, progressText, badgeView;
            ImageView thumbnail, favoriteButton;
            ProgressBar progressBar;
            RelativeLayout imageContainer;
            CardView cardView;
            RatingBar ratingBar;

            public ModuleViewHolder(View view) {
                super(view);
                titleView = view.findViewById(IdRes.moduleName);
                descriptionView = view.findViewById(IdRes.moduleDesc);
                dateView = view.findViewById(IdRes.moduleDate);
                thumbnail = view.findViewById(IdRes.moduleImage);
                initialView = view.findViewById(IdRes.moduleInitial);
                ratingCountView = view.findViewById(IdRes.ratingText);
                progressText = view.findViewById(IdRes.progressText);
                badgeView = view.findViewById(IdRes.badgeText);
                favoriteButton = view.findViewById(IdRes.pinIcon);
                progressBar = view.findViewById(IdRes.progressBar);
                imageContainer = view.findViewById(IdRes.imageContainer);
                cardView = view.findViewById(IdRes.moduleCard);
                ratingBar = view.findViewById(IdRes.ratingBar);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives NO_POSITION when the row has no current place in the
                // data, such as just after notifyDataSetChanged; such taps do nothing.
                int position = this.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    openModule(filteredModules.get(position));
                }
            }
        }
    }
}
