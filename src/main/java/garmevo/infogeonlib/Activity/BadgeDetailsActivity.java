/*
 * Shows one badge, picked by the "badge_id" extra: its image, description, qualification message,
 * date or point threshold, certificate, and the modules or badges that count toward it. onCreate
 * reads the badge, the active badges and any pre-qualification badges from LocalDatabase and fills
 * the fixed parts directly. It posts the list-building steps (qualification text, next badge,
 * pre-qualification list, module tabs) to a main-thread handler, so they run after onCreate
 * returns, in the order posted. onResume points displayedModules at the module list gathered in
 * onCreate and calls refreshModuleList, which reloads the progress, rating and bookmark maps and
 * rebuilds ModulesAdapter for the selected tab. The activity, the adapter and its filter all share
 * displayedModules, the three tab lists and those maps as fields.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.BadgeAdapter2;
import app.modules.BadgeGridAdapter;
import base.BaseActivity;
import app.database.LocalDatabase;
import com.bumptech.glide.request.RequestOptions;
import resources.Animations;
import resources.Colors;
import resources.Drawables;
import resources.Layouts;
import resources.ViewIds;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class BadgeDetailsActivity extends BaseActivity {

    /**
     * Static, so one map is shared by every instance of this activity. refreshModuleList replaces
     * it with a fresh map from the database, and bookmark taps in ModulesAdapter add or remove
     * keys in place; only key presence is ever checked.
     */
    public static LinkedHashMap<String, String> bookmarkedModules = new LinkedHashMap<>();
    CustomFontTextView pendingCountText;
    CustomFontTextView pendingCountLabel;
    LocalDatabase databaseHelper;
    private BadgeAdapter2 badgeAdapter;
    private BadgeGridAdapter preQualAdapter;
    CustomFontTextView descriptionText;
    CustomFontTextView qualificationLabel;
    CustomFontTextView qualificationText;
    CustomFontTextView dateValueText;
    CustomFontTextView dateLabel;
    CustomFontTextView userPointsText;
    CustomFontTextView nextBadgeTitle;
    CustomFontTextView nextBadgeSubtitle;
    CustomFontTextView nextBadgePointsText;
    CustomFontTextView nextBadgeNameText;
    CustomFontTextView nextBadgeMessageText;
    CustomFontTextView footerText;
    CustomFontTextView certificateEmptyText;
    CustomFontTextView preQualEmptyText;
    CustomFontTextView certificateButton;
    CustomFontTextView totalCountText;
    CustomFontTextView totalCountLabel;
    CustomFontTextView completedCountText;
    CustomFontTextView completedCountLabel;
    CustomFontTextView statusText;
    CustomFontTextView emptyStateText;
    RecyclerViewEmptySupport badgeListView;
    RecyclerViewEmptySupport preQualListView;
    RecyclerViewEmptySupport modulesListView;
    LinearLayout userPointsLayout;
    LinearLayout nextBadgeLayout;
    LinearLayout pointsSectionLayout;
    LinearLayout qualificationLayout;
    LinearLayout certificateLayout;
    LinearLayout shareLayout;
    LinearLayout progressLayout;
    LinearLayout allTab;
    LinearLayout completedTab;
    LinearLayout pendingTab;
    RelativeLayout badgeInfoLayout;
    RelativeLayout badgeStatsLayout;
    RelativeLayout badgeFooterLayout;
    RelativeLayout headerLayout;
    RelativeLayout modulesSectionLayout;

    LinearLayout detailsLayout;
    LinearLayout infoLayout;
    LinearLayout dateRowLayout;
    LinearLayout tabsLayout;

    CustomFontTextView titleText;
    CustomFontTextView subtitleText;
    ImageView badgeImage;
    ImageView emptyStateImage;
    TableRow emptyStateRow;
    ImageView certificateImage;
    ImageView nextBadgeImage;
    /**
     * Result of getAllBadges for the launched id; every section of the screen reads only element
     * 0.
     */
    ArrayList<Badges> badgeDetails = new ArrayList<>();
    List<String> preQualBadgeIds = new ArrayList<>();
    ArrayList<Badges> preQualBadges = new ArrayList<>();
    List<String> moduleIds = new ArrayList<>();
    ArrayList<ModulesDataBean> modulesByModuleIds = new ArrayList<>();
    List<String> themeIds = new ArrayList<>();
    ArrayList<ModulesDataBean> modulesByThemeIds = new ArrayList<>();
    /**
     * Modules from all listed themes with repeated mids removed, keeping the first one found;
     * built in onCreate and handed to displayedModules by onResume for "Themes" badges.
     */
    ArrayList<ModulesDataBean> uniqueThemeModules = new ArrayList<>();
    /**
     * Read from preferences in onCreate with "" as the default; setupNextBadgeSection parses it as
     * a long when it is not empty.
     */
    String userPoints;
    private WebView certificateWebView;
    private boolean certificateClicked = false;

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayList<ModulesDataBean> allModules = new ArrayList<>();
    ArrayList<Badges> allBadges = new ArrayList<>();

    /**
     * Handler on the main looper. Runnables posted from onCreate and onResume run on later passes
     * of the main thread, first in first out, which is what orders setupModuleTabs before the
     * adapter rebuilt in refreshModuleList.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Tab index shared by the tab click handlers and refreshModuleList: 0 is All, 1 is Completed,
     * 2 is Pending.
     */
    int selectedTab = 0;
    /**
     * Raised by setupModuleTabs once for each completed or pending module and shown in the tab
     * counters.
     */
    int completedCount = 0;
    int pendingCount = 0;

    /**
     * The three maps below are keyed by module mid. Totals are strings that onBindViewHolder
     * parses as int, progress holds completed document counts as Integer, and ratings are strings
     * parsed as float.
     */
    LinkedHashMap<String, String> moduleTotals = new LinkedHashMap<>();
    LinkedHashMap<String, Integer> moduleProgress = new LinkedHashMap<>();
    LinkedHashMap<String, String> moduleRatings = new LinkedHashMap<>();

    CardView cardView;
    AppBarLayout appBarLayout;
    ModulesAdapter modulesAdapter;

    /**
     * The two tab lists are created in onCreate and filled by setupModuleTabs from
     * displayedModules.
     */
    private ArrayList<ModulesDataBean> completedModules;
    private ArrayList<ModulesDataBean> pendingModules;
    /**
     * The list every ModulesAdapter binds from. onResume assigns it from the badge type, and each
     * ModulesAdapter constructor repoints it at that adapter's own copy, so it always reflects the
     * newest adapter.
     */
    private ArrayList<ModulesDataBean> displayedModules;

    /**
     * Reloads the per-module maps from LocalDatabase on the calling thread, then posts two UI
     * steps. On the first resume, onCreate's setupModuleTabs post is already queued on the same
     * handler, so the tab lists are filled before the adapter runnable below reads them.
     */
    private void refreshModuleList() {
        moduleTotals = databaseHelper.getDocumentCounts();
        moduleProgress = databaseHelper.getCompletedDocumentCounts();
        moduleRatings = databaseHelper.getModuleRatings();
        // Replaces the static bookmark map with the current pins, so bookmarks changed elsewhere
        // show after a resume.
        bookmarkedModules = databaseHelper.getPinnedEntityIds("1");

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hides the row when the current list is empty; setupModuleTabs also sets this row
                // together with the empty-state text.
                if (displayedModules.size() == 0) {
                    emptyStateRow.setVisibility(View.GONE);
                } else {
                    emptyStateRow.setVisibility(View.VISIBLE);
                }
            }
        });

        // Rebuilds the adapter for whichever tab is selected, so reloaded progress and ratings
        // show. Any selectedTab value other than 0, 1 or 2 leaves the old adapter in place.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Show currently active tab list
                if (selectedTab == 0) {
                    modulesAdapter = new ModulesAdapter(BadgeDetailsActivity.this, Layouts.primaryResourceItem, allModules);
                    modulesListView.setAdapter(modulesAdapter);
                } else if (selectedTab == 1) {
                    modulesAdapter = new ModulesAdapter(BadgeDetailsActivity.this, Layouts.primaryResourceItem, completedModules);
                    modulesListView.setAdapter(modulesAdapter);
                } else if (selectedTab == 2) {
                    modulesAdapter = new ModulesAdapter(BadgeDetailsActivity.this, Layouts.primaryResourceItem, pendingModules);
                    modulesListView.setAdapter(modulesAdapter);
                }
            }
        });
    }

    /**
     * Binds module rows for the tab lists. Binding does not use the adapter's own field: the
     * constructor copies the items and repoints the activity's displayedModules at that copy, and
     * getItemCount, onBindViewHolder and row clicks all read displayedModules.
     */
    public class ModulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

        Context context;
        private ModuleFilter modulesFilter;
        int layoutId;
        private ArrayList<ModulesDataBean> moduleItems = new ArrayList<>();

        /**
         * Creates the filter on first request and hands back the same instance afterwards.
         */
        @Override
        public Filter getFilter() {
            if (modulesFilter == null) {
                modulesFilter = new ModuleFilter();
            }
            return modulesFilter;
        }

        /**
         * Fills one row from displayedModules at this position, using moduleTotals,
         * moduleProgress, moduleRatings and bookmarkedModules as last loaded by refreshModuleList.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ModuleViewHolder holder = (ModuleViewHolder) viewHolder;
            holder.statusText.setVisibility(View.GONE);
            holder.titleText.setText(displayedModules.get(position).getModule_name());
            holder.descriptionText.setText(displayedModules.get(position).getModule_desc());
            holder.percentText.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(100);
            // Progress is computed only for modules that have a document total; without one the
            // row reads 0 %. A completed date other than "0" forces 100 % whatever the counts say.
            if (moduleTotals.get(displayedModules.get(position).getMid()) != null) {
                holder.createdOnText.setText("Created on " + AppUtils.formatTimestamp(displayedModules.get(position).getCreated_date()));
                if (!displayedModules.get(position).getCompleted_date().equals("0")) {
                    holder.percentText.setText("100 % completed");
                    holder.progressBar.setProgress(100);
                } else {
                    if (moduleProgress.get(displayedModules.get(position).getMid()) != null) {
                        // Multiplying by 100 before the integer division keeps whole percentages:
                        // 3 of 8 documents gives 300 / 8 = 37. The total string must parse as a
                        // non-zero int.
                        int completedCount = moduleProgress.get(displayedModules.get(position).getMid()) * 100;
                        int total = Integer.parseInt(moduleTotals.get(displayedModules.get(position).getMid()));
                        int percentComplete = completedCount / total;
                        holder.percentText.setText(String.valueOf(percentComplete) + " % completed");
                        holder.progressBar.setProgress(percentComplete);
                    } else {
                        holder.percentText.setText("0 % completed");
                        holder.progressBar.setProgress(0);
                    }
                }
            } else {
                holder.percentText.setText("0 % completed");
                holder.progressBar.setProgress(0);
            }
            // Setting initials
            holder.initialsText.setVisibility(View.GONE);
            // An empty module name makes substring throw, and the empty catch then also skips the
            // thumbnail step for that row.
            try {
                holder.initialsText.setText(displayedModules.get(position).getModule_name().substring(0, 1).toUpperCase());
                if (displayedModules.get(position).getModule_image() != null && !displayedModules.get(position).getModule_image().equals("")) {
                    // Glide loads the image URL with a 200-pixel override size and makes the
                    // thumbnail visible; modules without an image get the placeholder drawable.
                    Glide.with(context).load(displayedModules.get(position).getModule_image()).override(200).into(holder.thumbnailImage);
                    holder.thumbnailImage.setVisibility(View.VISIBLE);
                } else {
                    holder.thumbnailImage.setImageResource(Drawables.modulePlaceholder);
                }
            } catch (Exception e) {
            }
            // Screen width in pixels, read from the default display on each bind.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;

            // Thumbnail is a 16:9 box a third of the screen wide
            double newWidth = width / 3;
            // Example on a 1080 px wide screen: width / 3 is integer division giving 360, and 360
            // / 1.77777778 is about 202.5, cut to a 202 px image height.
            double ratio = newWidth / 1.77777778;
            int heightInPx = (int) ratio;

            double newWidth1 = width;
            // Container width on the same screen: 1080 / 3.2 = 337.5, cut to 337 px.
            double ratio1 = newWidth1 / 3.2;
            int widthInPx = (int) ratio1;

            // Both layout params are changed in place; requestLayout schedules the layout pass
            // that applies them.
            holder.thumbnailImage.getLayoutParams().height = heightInPx;
            holder.thumbnailContainer.requestLayout();
            holder.thumbnailContainer.getLayoutParams().width = widthInPx;
            holder.ratingValueText.setVisibility(View.GONE);

            // Setting feedback value
            if (displayedModules.get(position).getModule_feedback().equals("1")) {
                holder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
            // Ratings are stored as strings and parsed as float. The "0.#" pattern keeps at most
            // one decimal, so 4.56 shows as 4.6 and 3.0 as 3.
            if (moduleRatings.get(displayedModules.get(position).getMid()) != null) {
                holder.ratingBar.setRating(Float.parseFloat(moduleRatings.get(displayedModules.get(position).getMid())));
                DecimalFormat decimalFormat = new DecimalFormat("0.#");
                holder.ratingValueText.setText(decimalFormat.format(Float.parseFloat(moduleRatings.get(displayedModules.get(position).getMid()))));
            } else {
                holder.ratingValueText.setText("0");
                holder.ratingBar.setRating(0);
            }
            if (bookmarkedModules.get(displayedModules.get(position).getMid()) != null) {
                holder.bookmarkImage.setImageResource(Drawables.bookmarked);
            } else {
                holder.bookmarkImage.setImageResource(Drawables.notBookmarked);
            }
            // The listener captures the position from bind time. It toggles the icon, the static
            // map and the pins table together, so all three agree after each tap.
            holder.bookmarkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bookmarkedModules.get(displayedModules.get(position).getMid()) != null) {
                        holder.bookmarkImage.setImageResource(Drawables.notBookmarked);
                        bookmarkedModules.remove(displayedModules.get(position).getMid());
                        // Removal and addition pass the same "1" as the getPinnedEntityIds read in
                        // refreshModuleList. The static map and the database only agree while
                        // these arguments match.
                        databaseHelper.deletePinsByEntity(displayedModules.get(position).getMid(), "1");
                    } else {
                        // The pin is written to the database first, then the mid is stored as both
                        // key and value in the static map.
                        holder.bookmarkImage.setImageResource(Drawables.bookmarked);
                        databaseHelper.insertPinWithoutForm(displayedModules.get(position).getMid(), "1");
                        bookmarkedModules.put(displayedModules.get(position).getMid(), displayedModules.get(position).getMid());
                    }
                }
            });
        }

        /**
         * Always inflates Layouts.primaryResourceItem, not the layoutId given to the constructor,
         * and passes no parent view.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.primaryResourceItem, null);
            return new ModuleViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts displayedModules, so the size comes from the newest adapter's copy.
            return displayedModules.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so RecyclerView reuses a
            // holder only for the same position.
            return position;
        }

        /**
         * addAll copies the item references into a new list, so later changes to the source list
         * (for example allModules) do not reach this adapter; that copy then becomes
         * displayedModules.
         */
        public ModulesAdapter(Context context, int layoutResourceId, ArrayList<ModulesDataBean> items) {
            this.moduleItems.addAll(items);
            this.context = context;
            this.layoutId = layoutResourceId;
            displayedModules = moduleItems;
        }

        // ViewHolder
        private class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleText;
            TextView descriptionText;
            TextView createdOnText;
            ImageView thumbnailImage;
            TextView initialsText;
            TextView ratingValueText;
            TextView percentText;
            TextView statusText;
            ImageView bookmarkImage;
            ProgressBar progressBar;
            RelativeLayout thumbnailContainer;
            CardView cardView;
            RatingBar ratingBar;

            /**
             * Looks up each child view by id once and makes the whole row clickable.
             */
            public ModuleViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(ViewIds.primaryResourceTitleId);
                descriptionText = (TextView) itemView.findViewById(ViewIds.primaryResourceSubtitleId);
                createdOnText = (TextView) itemView.findViewById(ViewIds.primaryResourceCreatedTimeId);
                thumbnailImage = (ImageView) itemView.findViewById(ViewIds.primaryResourceImageId);
                initialsText = (TextView) itemView.findViewById(ViewIds.primaryResourceImageInitialsId);
                ratingValueText = (TextView) itemView.findViewById(ViewIds.primaryResourceRatingNumberId);
                percentText = (TextView) itemView.findViewById(ViewIds.primaryResourcePercentCompletedId);
                statusText = (TextView) itemView.findViewById(ViewIds.primaryResourceStatusId);
                bookmarkImage = (ImageView) itemView.findViewById(ViewIds.primaryResourceBookmarkButtonId);
                progressBar = (ProgressBar) itemView.findViewById(ViewIds.primaryResourceProgressBarId);
                thumbnailContainer = (RelativeLayout) itemView.findViewById(ViewIds.primaryResourceImageContainerId);
                cardView = (CardView) itemView.findViewById(ViewIds.primaryResourceCardId);
                ratingBar = (RatingBar) itemView.findViewById(ViewIds.primaryResourceRatingBarId);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Uses the live adapter position and ignores taps while it is NO_POSITION, as
                // during a pending layout.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    openModuleDocument(displayedModules.get(position));
                }
            }
        }

        /**
         * Edits the shared displayedModules list directly and then asks the adapter to redraw;
         * publishResults does not read the returned FilterResults.
         */
        public class ModuleFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                displayedModules.clear();
                FilterResults results = new FilterResults();
                if (constraint.length() == 0) {
                    for (int x = 0; x < displayedModules.size(); x++) {
                        if (displayedModules.get(x).getCompleted_date().equals("0")) {
                            displayedModules.add(displayedModules.get(x));
                        }
                    }
                } else {
                    // The query is lowercased, trimmed and split on single spaces into terms.
                    String[] query = constraint.toString().toLowerCase().trim().split(" ");
                    for (ModulesDataBean modulesDataBean : displayedModules) {
                        boolean isInclude = false;
                        // Every term must appear in the module name or its tags. The first term
                        // found in neither ends the loop with isInclude false.
                        for (int x = 0; x < query.length; x++) {
                            if (modulesDataBean.getModule_name().toLowerCase().contains(query[x]) || modulesDataBean.getModule_tags().toLowerCase().contains(query[x])) {
                                isInclude = true;
                            } else {
                                isInclude = false;
                                break;
                            }
                        }
                        // A match is kept only if the module's completed date is "0".
                        if (isInclude == true && modulesDataBean.getCompleted_date().equals("0")) {
                            displayedModules.add(modulesDataBean);
                        }
                    }
                }
                results.count = displayedModules.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Redraws from displayedModules, which performFiltering has already changed.
                ModulesAdapter.this.notifyDataSetChanged();
            }
        }
    }

    // Load the certificate from web
    private void loadCertificate() {
        // Loads the badge's certificate_path into the WebView. Any exception is printed, and the
        // view is left as it was.
        try {
            certificateWebView.loadUrl(badgeDetails.get(0).getCertificate_path());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Open module document activity
    private void openModuleDocument(final ModulesDataBean moduleDataBean) {
        try {
            // Passes the module's id, name, description and creation time to
            // ModuleDocumentShowcaseActivity under these extra keys. Any failure to start it is
            // printed and ignored.
            Intent intent = new Intent(this, ModuleDocumentShowcaseActivity.class);
            intent.putExtra("mid", moduleDataBean.getMid());
            intent.putExtra("doc_name", moduleDataBean.getModule_name());
            intent.putExtra("doc_desc", moduleDataBean.getModule_desc());
            intent.putExtra("created_on", moduleDataBean.getCreated_date());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Formats a time given in milliseconds as a date
    public String formatDate(long timeInMillis) {
        // Callers pass seconds multiplied by 1000. The pattern uses the default locale's
        // abbreviated month, a two-digit day (day 5 prints as 05) and a four-digit year.
        long unixTimeInMillis = timeInMillis;
        Date date = new Date(unixTimeInMillis);
        // choose a format
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        return sdf.format(date);
    }

    /**
     * Splits displayedModules into completedModules and pendingModules, sets the three counters
     * and wires the tab clicks. It reads displayedModules, which onResume assigns, and
     * moduleProgress, which refreshModuleList loads, so it relies on onResume having run before
     * this posted call.
     */
    public void setupModuleTabs() {
        // Clears the tab lists first so they hold only the modules from this pass.
        completedModules.clear();
        pendingModules.clear();
        if (displayedModules.size() == 0) {
            emptyStateRow.setVisibility(View.GONE);
            emptyStateText.setVisibility(View.VISIBLE);
        } else {
            emptyStateRow.setVisibility(View.VISIBLE);
            emptyStateText.setVisibility(View.GONE);
        }

        totalCountText.setText(String.valueOf(displayedModules.size()));
        for (int i = 0; i < displayedModules.size(); i++) {
            // Both dates are parsed but not used afterwards; the parse still throws if either
            // field is not a whole number.
            Long createdDate = Long.parseLong(displayedModules.get(i).getCreated_date());
            Long completedDate = Long.parseLong(displayedModules.get(i).getCompleted_date());
            int completedLessons = 0;
            if (moduleProgress.get(displayedModules.get(i).getMid()) != null) {
                completedLessons = moduleProgress.get(displayedModules.get(i).getMid());
            } else {
                completedLessons = 0;
            }

            // Completed needs both a completed date other than "0" and a pass_status of "1".
            if (!displayedModules.get(i).getCompleted_date().equals("0") && displayedModules.get(i).getPass_status().equals("1")) {
                completedCount++;
                completedModules.add(displayedModules.get(i));
            } else if (completedLessons >= 0 && displayedModules.get(i).getCompleted_date().equals("0") && !displayedModules.get(i).getPass_status().equals("1") || displayedModules.get(i).getPass_status().equals("2")) {
                pendingCount++;
                pendingModules.add(displayedModules.get(i));
            }
        }
        // allModules now refers to the same list object as displayedModules; the All tab and
        // refreshModuleList build adapters from it.
        allModules = displayedModules;
        completedCountText.setText(String.valueOf(completedCount));
        pendingCountText.setText(String.valueOf(pendingCount));
        // Each tab handler does nothing when its tab is already selected. Otherwise it builds a
        // fresh adapter over its list, highlights its own counter and label, dims the other two
        // and records selectedTab.
        pendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 2) {
                    modulesAdapter = new ModulesAdapter(BadgeDetailsActivity.this, Layouts.primaryResourceItem, pendingModules);
                    modulesListView.setAdapter(modulesAdapter);
                    pendingCountText.setTextColor(getResources().getColor(Colors.highlight));
                    pendingCountLabel.setTextColor(getResources().getColor(Colors.highlight));
                    totalCountText.setTextColor(getResources().getColor(Colors.inactiveCount));
                    totalCountLabel.setTextColor(getResources().getColor(Colors.inactiveLabel));
                    completedCountText.setTextColor(getResources().getColor(Colors.inactiveCount));
                    completedCountLabel.setTextColor(getResources().getColor(Colors.inactiveLabel));
                    selectedTab = 2;
                    // The empty-state text follows the size of the pending list.
                    if (pendingModules.size() == 0) {
                        emptyStateText.setVisibility(View.VISIBLE);
                    } else {
                        emptyStateText.setVisibility(View.GONE);
                    }
                }
            }
        });

        completedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 1) {
                    modulesAdapter = new ModulesAdapter(BadgeDetailsActivity.this, Layouts.primaryResourceItem, completedModules);
                    modulesListView.setAdapter(modulesAdapter);
                    completedCountText.setTextColor(getResources().getColor(Colors.highlight));
                    completedCountLabel.setTextColor(getResources().getColor(Colors.highlight));
                    totalCountText.setTextColor(getResources().getColor(Colors.inactiveCount));
                    totalCountLabel.setTextColor(getResources().getColor(Colors.inactiveLabel));
                    pendingCountText.setTextColor(getResources().getColor(Colors.inactiveCount));
                    pendingCountLabel.setTextColor(getResources().getColor(Colors.inactiveLabel));
                    selectedTab = 1;
                    if (completedModules.size() == 0) {
                        emptyStateText.setVisibility(View.VISIBLE);
                    } else {
                        emptyStateText.setVisibility(View.GONE);
                    }
                }
            }
        });

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 0) {
                    modulesAdapter = new ModulesAdapter(BadgeDetailsActivity.this, Layouts.primaryResourceItem, allModules);
                    modulesListView.setAdapter(modulesAdapter);
                    totalCountText.setTextColor(getResources().getColor(Colors.highlight));
                    totalCountLabel.setTextColor(getResources().getColor(Colors.highlight));
                    completedCountText.setTextColor(getResources().getColor(Colors.inactiveCount));
                    completedCountLabel.setTextColor(getResources().getColor(Colors.inactiveLabel));
                    pendingCountText.setTextColor(getResources().getColor(Colors.inactiveCount));
                    pendingCountLabel.setTextColor(getResources().getColor(Colors.inactiveLabel));
                    // The All tab hides the empty-state text whatever the list size.
                    selectedTab = 0;
                    emptyStateText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the points section: the user's points, a horizontal list of all active badges, and the
     * next badge to aim for, shown with a greyed image and a point distance.
     */
    public void setupNextBadgeSection() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns an image greyscale; the filter is applied to the next badge, which is
        // not yet earned.
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        if (userPoints != null) {
            userPointsText.setText(userPoints);
        } else {
            userPointsLayout.setVisibility(View.GONE);
        }

        // Setting up Contents
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The horizontal badge list over allBadges uses BadgeAdapter2 and is built on a
                // later main-thread pass.
                LinearLayoutManager layoutManager = new LinearLayoutManager(BadgeDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                badgeListView.setLayoutManager(layoutManager);
                badgeAdapter = new BadgeAdapter2(allBadges, BadgeDetailsActivity.this);
                badgeListView.setHasFixedSize(true);
                badgeListView.setItemAnimator(new DefaultItemAnimator());
                badgeListView.setAdapter(badgeAdapter);
            }
        });

        // For an unearned badge, the loop stops at the first active badge that is not completed,
        // at index i. The badge shown as next is the one after it, at i + 1, so i + 1 must lie
        // within allBadges.
        if (badgeDetails.get(0).getBadge_completed() != 1) {
            for (int i = 0; i < allBadges.size(); i++) {
                if (allBadges.get(i).getBadge_completed() != 1) {
                    // If the badge on screen is the last active badge, a trophy is shown instead
                    // of a next badge.
                    if (badgeDetails.get(0).getBmlid().equals(allBadges.get(allBadges.size() - 1).getBmlid())) {
                        // The current badge is the last one left to unlock
                        nextBadgeTitle.setText("You're almost there!");
                        nextBadgeLayout.setVisibility(View.GONE);
                        Glide.with(this)
                                .load(getResources().getDrawable(Drawables.badgeTrophy))
                                .apply(new RequestOptions())
                                .into(nextBadgeImage);
                        nextBadgeNameText.setVisibility(View.GONE);
                        nextBadgeMessageText.setText("This is your last badge to unlock.");
                    } else {
                        nextBadgeLayout.setVisibility(View.VISIBLE);
                        nextBadgePointsText.setText(allBadges.get(i + 1).getBased_on_point() + " Points");
                        Glide.with(this)
                                .load(allBadges.get(i + 1).getBadge_img())
                                .apply(new RequestOptions())
                                .into(nextBadgeImage);
                        nextBadgeImage.setColorFilter(filter);

                        nextBadgeNameText.setVisibility(View.VISIBLE);
                        nextBadgeNameText.setText(allBadges.get(i + 1).getBadge_title());

                        // Set distance from next badge below
                        if (userPoints != null && !userPoints.equals("")) {
                            // The distance is the absolute gap: 120 user points and a 200-point
                            // next badge give 80. Both strings must parse as long.
                            long dist = Math.abs(Long.parseLong(userPoints) - Long.parseLong(allBadges.get(i + 1).getBased_on_point()));
                            nextBadgeMessageText.setText("You are " + dist + " points away from your next badge.");
                        } else {
                            // With no stored points, the next badge's whole threshold is shown as
                            // the distance.
                            nextBadgeMessageText.setText("You are " + allBadges.get(i + 1).getBased_on_point() + " points away from your next badge.");
                        }
                    }
                    // Only the first incomplete badge is handled; the loop ends here.
                    break;
                }
            }
        } else {
            // An earned points badge shows the trophy and no next badge.
            nextBadgeTitle.setText("You're Awesome!");
            nextBadgeLayout.setVisibility(View.GONE);
            Glide.with(this)
                    .load(getResources().getDrawable(Drawables.badgeTrophy))
                    .apply(new RequestOptions())
                    .into(nextBadgeImage);
            nextBadgeNameText.setVisibility(View.GONE);
            nextBadgeMessageText.setText("You have no more points based badges to complete!");
        }
    }

    /**
     * Picks the qualification message from three inputs: whether the badge is earned, whether it
     * is Points based, and, for unearned non-Points badges, the states of the pre-qualification
     * badges. onCreate posts it only when pre_qualification_badges is not empty.
     */
    public void setupQualificationText() {
        if (badgeDetails.get(0).getBadge_completed() != 1) {
            if (!badgeDetails.get(0).getBased_on_type().equals("Points")) {
                if (preQualBadges.size() > 0) {
                    // Any earned pre-qualification badge sets the "complete modules" message and
                    // stops the loop. If none is earned, the loop ends on the "has pre
                    // qualification criteria" message. States [0, 1, 0] stop at index 1.
                    for (int i = 0; i < preQualBadges.size(); i++) {
                        if (preQualBadges.get(i).getBadge_completed() == 1) {
                            qualificationLabel.setVisibility(View.VISIBLE);
                            qualificationText.setVisibility(View.VISIBLE);
                            qualificationText.setText("Complete all the incompleted modules ");
                            break;
                        } else {
                            qualificationLabel.setVisibility(View.VISIBLE);
                            qualificationText.setVisibility(View.VISIBLE);
                            qualificationText.setText("This Badge has pre qualification criteria");
                        }
                    }
                } else {
                    qualificationLabel.setVisibility(View.GONE);
                    qualificationText.setVisibility(View.VISIBLE);
                    qualificationText.setText("This Badge has no qualification criteria");
                }
            } else {
                qualificationLabel.setVisibility(View.VISIBLE);
                qualificationText.setVisibility(View.VISIBLE);
                qualificationText.setText("Get all the prequalification point based badges to complete this badge.");
            }
        } else {
            // The earned branches change only the text and colour; qualificationText keeps
            // whatever visibility it already had.
            if (!badgeDetails.get(0).getBased_on_type().equals("Points")) {
                qualificationLabel.setVisibility(View.GONE);
                qualificationText.setText("You have completed all the modules under this badge. Qualification criteria met.");
                qualificationText.setTextColor(getResources().getColor(Colors.criteriaMet));
            } else {
                qualificationLabel.setVisibility(View.GONE);
                qualificationText.setText("You have completed all the pre qualification badges. Qualification criteria met.");
                qualificationText.setTextColor(getResources().getColor(Colors.criteriaMet));
            }
        }
    }

    /**
     * With pre-qualification badges, shows them in a horizontal BadgeGridAdapter list built on a
     * later main-thread pass. Without any, it hides the list and shows the empty message and
     * image, the same branch onCreate runs itself when the badge lists no pre-qualification ids.
     */
    public void setupPreQualification() {
        if (preQualBadges.size() > 0) {
            preQualListView.setVisibility(View.VISIBLE);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(BadgeDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    preQualListView.setLayoutManager(layoutManager);
                    preQualAdapter = new BadgeGridAdapter(preQualBadges, BadgeDetailsActivity.this);
                    preQualListView.setHasFixedSize(true);
                    preQualListView.setItemAnimator(new DefaultItemAnimator());
                    preQualListView.setAdapter(preQualAdapter);
                }
            });
        } else {
            preQualListView.setVisibility(View.GONE);
            preQualEmptyText.setText("There is no pre qualification criteria for this badge");
            emptyStateImage.setVisibility(View.VISIBLE);
            Glide.with(BadgeDetailsActivity.this)
                    .load(getResources().getDrawable(Drawables.noPreQualification))
                    .apply(new RequestOptions())
                    .into(emptyStateImage);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so it sets the animation for the transition that back
        // press starts.
        overridePendingTransition(Animations.backEnter, Animations.backExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityBadgeDetails);
        // Expects "title" for the toolbar and "badge_id" to look the badge up.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String badgeId = intent.getStringExtra("badge_id");

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(Colors.highlight));
        setSupportActionBar(toolbar);
        // Shows the up arrow; onOptionsItemSelected treats it as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBarLayout = (AppBarLayout) findViewById(ViewIds.appBar);
        databaseHelper = new LocalDatabase(this);

        // The preferences file from which "user_points" is read further down.
        prefs = getApplicationContext().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        badgeListView = (RecyclerViewEmptySupport) findViewById(ViewIds.badgeList);
        preQualListView = (RecyclerViewEmptySupport) findViewById(ViewIds.preQualList);
        modulesListView = (RecyclerViewEmptySupport) findViewById(ViewIds.moduleList);

        descriptionText = (CustomFontTextView) findViewById(ViewIds.badgeDescription);
        qualificationLabel = (CustomFontTextView) findViewById(ViewIds.qualificationLabel);
        qualificationText = (CustomFontTextView) findViewById(ViewIds.qualificationText);
        dateLabel = (CustomFontTextView) findViewById(ViewIds.dateLabel);
        dateValueText = (CustomFontTextView) findViewById(ViewIds.dateValue);
        titleText = (CustomFontTextView) findViewById(ViewIds.titleText);
        subtitleText = (CustomFontTextView) findViewById(ViewIds.subtitleText);
        userPointsText = (CustomFontTextView) findViewById(ViewIds.userPoints);
        statusText = (CustomFontTextView) findViewById(ViewIds.statusText);
        nextBadgeTitle = (CustomFontTextView) findViewById(ViewIds.nextBadgeTitle);
        nextBadgeSubtitle = (CustomFontTextView) findViewById(ViewIds.nextBadgeSubtitle);
        nextBadgePointsText = (CustomFontTextView) findViewById(ViewIds.nextBadgePoints);
        nextBadgeNameText = (CustomFontTextView) findViewById(ViewIds.nextBadgeName);
        nextBadgeMessageText = (CustomFontTextView) findViewById(ViewIds.nextBadgeMessage);
        footerText = (CustomFontTextView) findViewById(ViewIds.footerText);
        certificateEmptyText = (CustomFontTextView) findViewById(ViewIds.certificateEmptyText);
        preQualEmptyText = (CustomFontTextView) findViewById(ViewIds.preQualEmptyText);
        certificateButton = (CustomFontTextView) findViewById(ViewIds.certificateButton);
        totalCountText = (CustomFontTextView) findViewById(ViewIds.totalCount);
        totalCountLabel = (CustomFontTextView) findViewById(ViewIds.totalLabel);
        completedCountText = (CustomFontTextView) findViewById(ViewIds.completedCount);
        completedCountLabel = (CustomFontTextView) findViewById(ViewIds.completedLabel);
        pendingCountText = (CustomFontTextView) findViewById(ViewIds.pendingCount);
        pendingCountLabel = (CustomFontTextView) findViewById(ViewIds.pendingLabel);
        emptyStateText = (CustomFontTextView) findViewById(ViewIds.emptyStateText);
        emptyStateRow = (TableRow) findViewById(ViewIds.emptyStateRow);

        detailsLayout = (LinearLayout) findViewById(ViewIds.detailsLayout);
        infoLayout = (LinearLayout) findViewById(ViewIds.infoLayout);
        dateRowLayout = (LinearLayout) findViewById(ViewIds.dateRow);
        pointsSectionLayout = (LinearLayout) findViewById(ViewIds.pointsSection);
        userPointsLayout = (LinearLayout) findViewById(ViewIds.userPointsLayout);
        nextBadgeLayout = (LinearLayout) findViewById(ViewIds.nextBadgeLayout);
        qualificationLayout = (LinearLayout) findViewById(ViewIds.qualificationLayout);
        certificateLayout = (LinearLayout) findViewById(ViewIds.certificateLayout);
        shareLayout = (LinearLayout) findViewById(ViewIds.shareLayout);
        progressLayout = (LinearLayout) findViewById(ViewIds.progressLayout);
        allTab = (LinearLayout) findViewById(ViewIds.allTab);
        completedTab = (LinearLayout) findViewById(ViewIds.completedTab);
        pendingTab = (LinearLayout) findViewById(ViewIds.pendingTab);
        tabsLayout = (LinearLayout) findViewById(ViewIds.tabsLayout);
        badgeInfoLayout = (RelativeLayout) findViewById(ViewIds.badgeInfo);
        badgeStatsLayout = (RelativeLayout) findViewById(ViewIds.badgeStats);
        badgeFooterLayout = (RelativeLayout) findViewById(ViewIds.badgeFooter);
        modulesSectionLayout = (RelativeLayout) findViewById(ViewIds.modulesSection);
        headerLayout = (RelativeLayout) findViewById(ViewIds.header);

        badgeImage = (ImageView) findViewById(ViewIds.badgeImage);
        nextBadgeImage = (ImageView) findViewById(ViewIds.nextBadgeImage);
        emptyStateImage = (ImageView) findViewById(ViewIds.emptyStateImage);
        certificateImage = (ImageView) findViewById(ViewIds.certificateImage);

        cardView = (CardView) findViewById(ViewIds.card);

        certificateWebView = (WebView) findViewById(ViewIds.certificateWebView);
        // Links followed inside the certificate page load in this same WebView through
        // SelfLoadingWebViewClient. JavaScript and file access are enabled, images load
        // automatically, and the wide viewport with overview mode zooms the page out to fit the
        // view's width.
        certificateWebView.setWebViewClient(new SelfLoadingWebViewClient());
        certificateWebView.getSettings().setLoadsImagesAutomatically(true);
        certificateWebView.getSettings().setJavaScriptEnabled(true);
        certificateWebView.getSettings().setAllowFileAccess(true);
        certificateWebView.getSettings().setLoadWithOverviewMode(true);
        certificateWebView.getSettings().setUseWideViewPort(true);

        modulesListView.setItemAnimator(new DefaultItemAnimator());
        modulesListView.setLayoutManager(new WrapContentLinearLayoutManager(BadgeDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        modulesListView.setFocusable(false);

        // Every later step reads badgeDetails.get(0), so badge_id must match a stored badge.
        badgeDetails = databaseHelper.getAllBadges(badgeId);
        allBadges = databaseHelper.getActiveBadges();
        // Splits on commas with optional surrounding spaces, and limit -1 keeps trailing empties:
        // "4, 7 ,9" gives [4, 7, 9] and "4,7," gives [4, 7, ""]. The split runs before the null
        // checks further down, so the field must be non-null here.
        preQualBadgeIds = Arrays.asList(badgeDetails.get(0).getPre_qualification_badges().split("\\s*,\\s*", -1));
        ArrayList<Badges> badge = new ArrayList<>();
        // Each id may yield zero or more badges; all of them are appended in id order.
        for (int i = 0; i < preQualBadgeIds.size(); i++) {
            badge = databaseHelper.getAllBadges(preQualBadgeIds.get(i));
            preQualBadges.addAll(badge);
        }

        // The tab lists are created here, before any posted setupModuleTabs can run.
        completedModules = new ArrayList<>();
        pendingModules = new ArrayList<>();

        userPoints = prefs.getString("user_points", "");

        // For colour matrix
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        // Setup badge image, greyed out until the badge is completed
        if (badgeDetails.get(0).getBadge_completed() != 1) {
            // The same image loads either way; only the colour filter differs, greyscale while
            // unearned and cleared once earned.
            Glide.with(this)
                    .load(badgeDetails.get(0).getBadge_img())
                    .apply(new RequestOptions())
                    .into(badgeImage);
            badgeImage.setColorFilter(filter);
        } else {
            Glide.with(this)
                    .load(badgeDetails.get(0).getBadge_img())
                    .apply(new RequestOptions())
                    .into(badgeImage);
            badgeImage.setColorFilter(null);
        }

        // Set badge description
        if (badgeDetails.get(0).getDescription() != null && !badgeDetails.get(0).getDescription().isEmpty()) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(badgeDetails.get(0).getDescription());
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        // To set the qualification text
        if (badgeDetails.get(0).getPre_qualification_badges() != null && !badgeDetails.get(0).getPre_qualification_badges().isEmpty()) {
            // With pre-qualification ids, the message is chosen later by setupQualificationText.
            // Without them, it is picked right here from the earned state and the badge type.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupQualificationText();
                }
            });
        } else {
            if (badgeDetails.get(0).getBadge_completed() != 1) {
                if (!badgeDetails.get(0).getBased_on_type().equals("Points")) {
                    qualificationLabel.setVisibility(View.GONE);
                    qualificationText.setVisibility(View.VISIBLE);
                    qualificationText.setText("Complete all the courses listed below to acquire this badge.");
                } else {
                    qualificationLabel.setVisibility(View.GONE);
                    qualificationText.setVisibility(View.VISIBLE);
                    qualificationText.setText("Get all the incompleted point based badges to complete this badge.");
                }
            } else {
                if (!badgeDetails.get(0).getBased_on_type().equals("Points")) {
                    qualificationLabel.setVisibility(View.GONE);
                    qualificationText.setVisibility(View.VISIBLE);
                    qualificationText.setText("You have completed all the modules under this badge. Qualification criteria met.");
                    qualificationText.setTextColor(getResources().getColor(Colors.criteriaMet));
                } else {
                    qualificationLabel.setVisibility(View.GONE);
                    qualificationText.setVisibility(View.VISIBLE);
                    qualificationText.setText("You have got this badge.");
                    qualificationText.setTextColor(getResources().getColor(Colors.criteriaMet));
                }
            }
        }

        // Set badge date if not based on point and if yes set point value
        if (!badgeDetails.get(0).getBased_on_type().equals("Points")) {
            // Both fields are parsed before the branch, so both must be numeric even though only
            // one is shown. They hold seconds and are multiplied by 1000 for formatDate.
            Long badgeGotOn = Long.parseLong(badgeDetails.get(0).getBadge_got_on());
            Long badgeLastOn = Long.parseLong(badgeDetails.get(0).getValid_upto());

            if (badgeDetails.get(0).getBadge_completed() != 1) {
                // A valid_upto of "0" hides the deadline row.
                if (!badgeDetails.get(0).getValid_upto().equals("0")) {
                    dateRowLayout.setVisibility(View.VISIBLE);
                    dateLabel.setText("Get Badge by: ");
                    dateValueText.setText(formatDate(badgeLastOn * 1000));
                } else {
                    dateRowLayout.setVisibility(View.GONE);
                }
            } else {
                dateRowLayout.setVisibility(View.VISIBLE);
                dateLabel.setText("Got Badge on: ");
                dateValueText.setText(formatDate(badgeGotOn * 1000));
            }
        } else {
            // Points badges always show the row, with the point threshold in place of a date.
            dateRowLayout.setVisibility(View.VISIBLE);
            if (badgeDetails.get(0).getBadge_completed() != 1) {
                dateLabel.setText("Get badge at: ");
                dateValueText.setText(badgeDetails.get(0).getBased_on_point() + " Points");
            } else {
                dateLabel.setText("Got badge on: ");
                dateValueText.setText(badgeDetails.get(0).getBased_on_point() + " Points");
            }
        }

        // The next-badge section is scheduled only for Points badges whose active-badge list is
        // not null.
        if (badgeDetails.get(0).getBased_on_type().equals("Points") && allBadges != null) {
            pointsSectionLayout.setVisibility(View.VISIBLE);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupNextBadgeSection();
                }
            });
        } else {
            pointsSectionLayout.setVisibility(View.GONE);
        }

        // Pre-qualification badges were already loaded above; this only decides whether the list
        // or the empty state is shown.
        if (badgeDetails.get(0).getPre_qualification_badges() != null && !badgeDetails.get(0).getPre_qualification_badges().isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupPreQualification();
                }
            });
        } else {
            preQualListView.setVisibility(View.GONE);
            preQualEmptyText.setText("There is no pre qualification criteria for this badge");
            emptyStateImage.setVisibility(View.VISIBLE);
            Glide.with(BadgeDetailsActivity.this)
                    .load(getResources().getDrawable(Drawables.noPreQualification))
                    .apply(new RequestOptions())
                    .into(emptyStateImage);
        }

        // To set the certificate text
        if (badgeDetails.get(0).getCertificate_path() != null && !badgeDetails.get(0).getCertificate_path().isEmpty()) {
            // The certificate page loads whether or not the badge is earned; only the button that
            // opens CertificateViewPageActivity depends on the badge being earned.
            if (badgeDetails.get(0).getBadge_completed() != 1) {
                certificateButton.setVisibility(View.GONE);
            } else {
                certificateButton.setVisibility(View.VISIBLE);
            }
            certificateWebView.setVisibility(View.VISIBLE);
            certificateImage.setVisibility(View.GONE);
            loadCertificate();
        } else {
            certificateEmptyText.setText("This badge has no certificate");
            certificateWebView.setVisibility(View.GONE);
            certificateImage.setVisibility(View.VISIBLE);
            certificateButton.setVisibility(View.GONE);
            Glide.with(this)
                    .load(getResources().getDrawable(Drawables.noCertificate))
                    .apply(new RequestOptions())
                    .into(certificateImage);
        }

        certificateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks connectivity first; with no network it only shows a message.
                if (AppUtils.isNetworkAvailable(BadgeDetailsActivity.this)) {
                    certificateClicked = true;
                    Intent intent = new Intent(BadgeDetailsActivity.this, CertificateViewPageActivity.class);
                    // Passes the badge id, title and certificate id, plus a "true" flag, as
                    // extras.
                    intent.putExtra("bmid", badgeDetails.get(0).getBmlid());
                    intent.putExtra("badge_title", badgeDetails.get(0).getBadge_title());
                    intent.putExtra("certificate_id", badgeDetails.get(0).getCertificate_id());
                    intent.putExtra("badge_certificate", "true");
                    startActivity(intent);
                } else {
                    AppUtils.showMessage(BadgeDetailsActivity.this, "Please turn on your Wi-Fi or Mobile Data to continue.");
                }
            }
        });

        // To show the modules for this badge
        if (badgeDetails.get(0).getBased_on_type().equals("Modules")) {
            if (badgeDetails.get(0).getBased_on_module() != null && !badgeDetails.get(0).getBased_on_module().isEmpty()) {
                // Uses the same comma split as the pre-qualification ids. Each id is looked up
                // with getModuleById, and all results are appended in id order.
                moduleIds = Arrays.asList(badgeDetails.get(0).getBased_on_module().split("\\s*,\\s*", -1));
                ArrayList<ModulesDataBean> modulesDataBeans = new ArrayList<>();
                for (int i = 0; i < moduleIds.size(); i++) {
                    modulesDataBeans = databaseHelper.getModuleById(moduleIds.get(i));
                    modulesByModuleIds.addAll(modulesDataBeans);
                }
                // The section shows only if at least one id matched a module; tab setup runs on a
                // later pass.
                if (modulesByModuleIds.size() > 0) {
                    modulesSectionLayout.setVisibility(View.VISIBLE);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (modulesByModuleIds != null) {
                                setupModuleTabs();
                            }
                        }
                    });
                } else {
                    modulesSectionLayout.setVisibility(View.GONE);
                }
            }
        } else if (badgeDetails.get(0).getBased_on_type().equals("Themes")) {
            if (badgeDetails.get(0).getBased_on_theme() != null && !badgeDetails.get(0).getBased_on_theme().isEmpty()) {
                themeIds = Arrays.asList(badgeDetails.get(0).getBased_on_theme().split("\\s*,\\s*", -1));
                ArrayList<ModulesDataBean> modulesDataBeans = new ArrayList<>();
                for (int i = 0; i < themeIds.size(); i++) {
                    modulesDataBeans = databaseHelper.getModulesByTheme(themeIds.get(i));
                    modulesByThemeIds.addAll(modulesDataBeans);
                }
                // Drop modules that belong to more than one theme
                List<String> dist = new ArrayList<>();
                // Keeps the first module seen for each mid, in theme order, and skips the same mid
                // under a later theme. Themes A [m1, m2] and B [m2, m3] give m1, m2, m3.
                for (int i = 0; i < modulesByThemeIds.size(); i++) {
                    if (!dist.contains(modulesByThemeIds.get(i).getMid())) {
                        dist.add(modulesByThemeIds.get(i).getMid());
                        uniqueThemeModules.add(modulesByThemeIds.get(i));
                    }
                }
                if (uniqueThemeModules.size() > 0) {
                    modulesSectionLayout.setVisibility(View.VISIBLE);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uniqueThemeModules != null) {
                                setupModuleTabs();
                            }
                        }
                    });
                } else {
                    modulesSectionLayout.setVisibility(View.GONE);
                }
            }
        } else if (badgeDetails.get(0).getBased_on_type().equals("Points")) {
            // Hide the modules section
            modulesSectionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow acts here; every item is reported handled by returning true.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }

    /**
     * Runs on every return to this screen, for example after a module opened from the list. It
     * reloads the progress, rating and bookmark maps and rebuilds the adapter for the selected
     * tab. Tab membership and counts from setupModuleTabs are not recomputed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Points badges leave displayedModules unassigned, so it stays null and no module list is
        // loaded.
        if (badgeDetails.get(0).getBased_on_type().equals("Modules")) {
            displayedModules = modulesByModuleIds;
        } else if (badgeDetails.get(0).getBased_on_type().equals("Themes")) {
            displayedModules = uniqueThemeModules;
        }
        if (displayedModules != null && displayedModules.size() > 0) {
            // Load module list
            refreshModuleList();
        }
    }

    // Web view Client
    private class SelfLoadingWebViewClient extends WebViewClient {

        /**
         * Handles every link inside the certificate page by loading it into this same WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            view.loadUrl(url);
            return true; // Indicates WebView to NOT load the url;
        }
    }
}
