/*
 * Shows a searchable list of leads for the view named by the "filter" intent extra, loaded from
 * LocalDatabase in pages of 20, with a pin star on each row. onCreate picks the toolbar title and
 * one of five database queries from that extra, loads the first page into `leads` and binds a
 * MoreLeadsAdapter. Scrolling to the bottom with no search text appends the next page and rebinds
 * a fresh adapter. Typed text runs LeadsFilter, which queries the database again and keeps only
 * rows matching every word. Pin state lives both in the static selectedLeads map and in the
 * database, and the star click updates both.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.POJO.LeadsBean;
import app.database.LocalDatabase;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MoreLeadsActivity extends BaseActivity {
    /**
     * Every page loaded so far, in load order; the scroll listener appends to it and an empty
     * search restores rows from it, while each adapter works on its own copy.
     */
    List<LeadsBean> leads = new ArrayList<>();
    List<LeadsBean> pendingLeads = new ArrayList<>();

    MoreLeadsAdapter adapter;
    RecyclerViewEmptySupport leadsRecycler;

    EditText searchEditText;
    AppBarLayout appBar;
    CardView searchCard;
    ImageView searchButton;
    ImageView clearSearchButton;
    NestedScrollView scrollView;
    String searchQuery;

    LocalDatabase database;

    /**
     * Static map keyed and valued by lead ID as a string, replaced in onCreate with the pins of
     * type "4"; rows treat a non-null get as pinned.
     */
    public static LinkedHashMap<String, String> selectedLeads = new LinkedHashMap<>();
    Intent intent;

    Handler handler = new Handler(Looper.getMainLooper());
    long oneDayInMillis = 86400000L;
    /**
     * Size of `leads`, used as the offset of the next page. Paging needs at least 20: a first page
     * of 7 leaves it at 7 and stops all further loads, while 20 lets the next load start at offset
     * "20".
     */
    int loadedCount = 0;
    private SharedPreferences prefs;
    /**
     * Compared with each lead's creator, as a string, to label rows created by the signed-in user.
     */
    private String uid = "";
    /**
     * Chooses the title and which of the five queries every page and search uses; with a value
     * matching none of them, `leads` stays an empty list.
     */
    private String filterType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_more_leads);
        // The same preferences file that MyFirebaseMessagingService writes the registration token
        // into.
        prefs = this.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        uid = prefs.getString("uid", "");
        database = new LocalDatabase(this);
        // Reloaded on every create, so the stars reflect the database, not whatever an earlier
        // instance left in the static map.
        selectedLeads = database.getPinnedEntityIds("4");

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        intent = getIntent();
        filterType = intent.getStringExtra("filter");
        // Title matching ignores case, whereas the query choice further down uses exact equals.
        if (filterType.equalsIgnoreCase("duefortheday")) {
            toolbar.setTitle(getString(ResourceIds.due_for_the_day));
        } else if (filterType.equalsIgnoreCase("duefortheweek")) {
            toolbar.setTitle(getString(ResourceIds.due_for_the_week));
        } else if (filterType.equalsIgnoreCase("newleads")) {
            toolbar.setTitle(getResources().getString(ResourceIds.new_leads));
        } else if (filterType.equalsIgnoreCase("totalleads")) {
            toolbar.setTitle(getResources().getString(ResourceIds.total_leads));
        } else if (filterType.equalsIgnoreCase("unattendedleads")) {
            toolbar.setTitle(getResources().getString(ResourceIds.unattended_leads));
        }

        // Must run before getSupportActionBar, which returns the action bar installed here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchButton = (ImageView) findViewById(IdRes.search_button);
        searchEditText = (EditText) findViewById(IdRes.search_edit_text);
        appBar = (AppBarLayout) findViewById(IdRes.app_bar);
        searchCard = (CardView) findViewById(IdRes.search_card);
        clearSearchButton = (ImageView) findViewById(IdRes.clear_search_button);
        leadsRecycler = (RecyclerViewEmptySupport) findViewById(IdRes.leads_recycler);
        scrollView = (NestedScrollView) findViewById(IdRes.scroll_view);

        // Search mode swaps the app bar for the search card and focuses the field before the
        // delayed keyboard request.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    searchEditText.requestFocus();
                    appBar.setVisibility(View.GONE);
                    searchCard.setVisibility(View.VISIBLE);
                    showKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Clearing the text fires onTextChanged with "", which makes the filter restore every
        // loaded lead before search mode is left.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pendingLeads.clear();
        if (filterType.equals("duefortheweek")) {
            // Each query takes offset, limit and search text as strings; the first page is offset
            // "0", limit "20", no search text.
            leads = database.searchLeadsDueWeek("0", "20", "");
        } else if (filterType.equals("duefortheday")) {
            leads = database.searchLeads("0", "20", "");
        } else if (filterType.equals("totalleads")) {
            leads = database.searchAllLeads("0", "20", "");
        } else if (filterType.equals("newleads")) {
            leads = database.getRecentLeads("0", "20", "");
        } else if (filterType.equals("unattendedleads")) {
            leads = database.searchLeadsWithoutAction("0", "20", "");
        }

        loadedCount = leads.size();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        leadsRecycler.setLayoutManager(linearLayoutManager);
        // The adapter copies `leads`, so later appends reach the screen only through a new
        // adapter.
        adapter = new MoreLeadsAdapter(this, PrimaryResourceIds.item_lead, leads);
        ((SimpleItemAnimator) leadsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) leadsRecycler.getItemAnimator()).setChangeDuration(0);

        adapter.notifyDataSetChanged();
        leadsRecycler.setAdapter(adapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Kept so that pages are loaded while scrolling only when no search term is
                // entered.
                searchQuery = charSequence.toString();
                // The text is lowercased before filtering; Filter runs performFiltering off the UI
                // thread and publishResults on it.
                adapter.getFilter().filter(charSequence.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Loads the next page of 20 leads once the bottom is reached while scrolling down.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                List<LeadsBean> result = new ArrayList<LeadsBean>();
                // Fires only when scrolled to the bottom while moving down, the first page was
                // full and no search text is set. Example: content 3000 px high in a 1200 px
                // viewport triggers at scrollY 1800 or more.
                if (scrollY >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) &&
                        scrollY > oldScrollY &&
                        loadedCount >= 20 && (searchQuery == null || searchQuery.isEmpty())) {

                    // The condition above admits only null or empty, so every page here is queried
                    // with an empty search.
                    if (searchQuery == null) {
                        searchQuery = "";
                    }

                    if (filterType.equals("duefortheweek")) {
                        result = database.searchLeadsDueWeek(loadedCount + "", "20", searchQuery);
                    } else if (filterType.equals("duefortheday")) {
                        result = database.searchLeads(loadedCount + "", "20", searchQuery);
                    } else if (filterType.equals("totalleads")) {
                        result = database.searchAllLeads(loadedCount + "", "20", searchQuery);
                    } else if (filterType.equals("newleads")) {
                        result = database.getRecentLeads(loadedCount + "", "20", searchQuery);
                    } else if (filterType.equals("unattendedleads")) {
                        result = database.searchLeadsWithoutAction(loadedCount + "", "20", searchQuery);
                    }

                    for (int index = 0; index < result.size(); index++) {
                        leads.add(result.get(index));
                    }

                    // A new adapter over the whole grown list replaces the old one, so its list
                    // and cached filter are dropped and the next search builds a new filter.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MoreLeadsActivity.this);
                    leadsRecycler.setLayoutManager(linearLayoutManager);
                    adapter = new MoreLeadsAdapter(MoreLeadsActivity.this, PrimaryResourceIds.item_lead, leads);
                    adapter.notifyItemRangeChanged(loadedCount, (loadedCount + result.size()) - 1);
                    ((SimpleItemAnimator) leadsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
                    ((SimpleItemAnimator) leadsRecycler.getItemAnimator()).setChangeDuration(0);

                    adapter.notifyDataSetChanged();
                    leadsRecycler.setAdapter(adapter);
                    // Becomes the next offset: 20 leads plus a page of 20 gives 40, so the
                    // following load asks from "40".
                    loadedCount = leads.size();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true for every item, and the home arrow acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    /**
     * The request is posted 200 ms later, after the search card has been shown and focused in the
     * same click.
     */
    private void showKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(searchEditText, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delayed like showKeyboard, using the field's window token to close the keyboard.
     */
    private void hideKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds rows from filteredLeads, which starts as the same list as its copy allLeads and is
     * replaced by each filter result.
     */
    public class MoreLeadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        Context context;
        int layoutRes;
        private List<LeadsBean> filteredLeads;
        private LeadsFilter cachedFilter;
        private List<LeadsBean> allLeads = new ArrayList<>();

        public MoreLeadsAdapter(Context context, int resource, List<LeadsBean> objects) {
            allLeads.addAll(objects);
            this.context = context;
            this.layoutRes = resource;
            // filteredLeads starts as the same list object as allLeads.
            filteredLeads = allLeads;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactView = LayoutInflater.from(parent.getContext())
                    .inflate(PrimaryResourceIds.item_lead, null);
            LeadViewHolder viewHolder = new LeadViewHolder(contactView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder parentHolder, int position) {
            LeadViewHolder holder = (LeadViewHolder) parentHolder;
            holder.nameText.setText(filteredLeads.get(position).getLeadName());

            String contactText = "";
            if (filteredLeads.get(position).getLeadEmail().equals("")) {
                if (!filteredLeads.get(position).getLeadMobile().equals("")) {
                    contactText = filteredLeads.get(position).getLeadMobile();
                }
            } else {
                contactText = contactText + filteredLeads.get(position).getLeadEmail();

                if (!filteredLeads.get(position).getLeadMobile().equals("")) {
                    contactText = contactText + ", " + filteredLeads.get(position).getLeadMobile();
                }
            }
            holder.contactText.setText(contactText);

            // One word gives a space plus its first letter ("ann" gives " A"); two or more give
            // the first letters of the first two ("ann lee" gives "AL"). The blank check below is
            // needed because splitting an empty name still yields one empty word.
            String[] names = filteredLeads.get(position).getLeadName().trim().split("\\s+");
            if (!filteredLeads.get(position).getLeadName().trim().isEmpty()) {
                if (names.length == 1) {
                    holder.initialsText.setText(" " + names[0].substring(0, 1).toUpperCase());
                } else {
                    holder.initialsText.setText(names[0].substring(0, 1).toUpperCase() + names[1].substring(0, 1).toUpperCase());
                }
            } else {
                holder.initialsText.setText("");
            }
            holder.idText.setText(filteredLeads.get(position).getLeadId() + "");
            // Position 1, 4, 7 gets the resource color and 2, 5, 8 gets red. 0, 3, 6 get the
            // layout's own color.
            int colorModifier = position % 3;
            if (colorModifier == 0) {
                holder.initialsText.setTextColor(holder.defaultInitialsColor);
            }
            if (colorModifier == 1) {
                holder.initialsText.setTextColor(getResources().getColor(ColorRes.initials_color));
            }
            if (colorModifier == 2) {
                holder.initialsText.setTextColor(Color.parseColor("#EE4035"));
            }

            // Only the last row of the current list hides its divider.
            if (position == filteredLeads.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            if (String.valueOf(filteredLeads.get(position).getLeadCreatedBy()).equals(uid)) {
                holder.ownerText.setText(getString(ResourceIds.created_by_me));
            } else {
                holder.ownerText.setText(filteredLeads.get(position).getLeadManager());
            }

            // Star state is read from the static map, not from the database, on every bind.
            if (selectedLeads.get(String.valueOf(filteredLeads.get(position).getLeadId())) != null) {
                holder.favoriteIcon.setImageResource(DrawableRes.favorite_selected);
            } else {
                holder.favoriteIcon.setImageResource(DrawableRes.favorite_unselected);
            }

            // Toggles the pin in map and database together and updates the icon directly without a
            // rebind; the position is the one captured when this row was bound.
            holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedLeads.get(String.valueOf(filteredLeads.get(position).getLeadId())) != null) {
                        selectedLeads.remove(String.valueOf(filteredLeads.get(position).getLeadId()));
                        outerActivity().database.deletePinsByEntity(String.valueOf(filteredLeads.get(position).getLeadId()), "4");
                        holder.favoriteIcon.setImageResource(DrawableRes.favorite_unselected);
                    } else {
                        outerActivity().database.insertPinWithoutForm(String.valueOf(filteredLeads.get(position).getLeadId()), "4");
                        selectedLeads.put(String.valueOf(filteredLeads.get(position).getLeadId()), String.valueOf(filteredLeads.get(position).getLeadId()));
                        holder.favoriteIcon.setImageResource(DrawableRes.favorite_selected);
                    }
                }
            });
        }

        /**
         * Gives the nested filter and click code access to the activity's database.
         */
        final MoreLeadsActivity outerActivity() {
            return MoreLeadsActivity.this;
        }

        @Override
        public int getItemCount() {
            return filteredLeads.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public Filter getFilter() {
            if (cachedFilter == null) {
                cachedFilter = new LeadsFilter();
            }
            return cachedFilter;
        }

        /**
         * Caches the row's views and opens LeadDetailsActivity with the lead ID as a string
         * "leadId" extra when a row is tapped.
         */
        private class LeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CustomFontTextView nameText;
            CustomFontTextView contactText;
            CustomFontTextView ownerText;
            TextView initialsText;
            TextView idText;
            View divider;
            ImageView favoriteIcon;
            ColorStateList defaultInitialsColor;

            public LeadViewHolder(View itemView) {
                super(itemView);
                nameText = (CustomFontTextView) itemView.findViewById(IdRes.lead_name);
                contactText = (CustomFontTextView) itemView.findViewById(IdRes.lead_contact);
                ownerText = (CustomFontTextView) itemView.findViewById(IdRes.lead_owner);
                initialsText = (TextView) itemView.findViewById(IdRes.lead_initials);
                // Saved before any bind changes it, so position 0, 3, 6 rows can return to the
                // layout's color.
                defaultInitialsColor = initialsText.getTextColors();
                idText = (TextView) itemView.findViewById(IdRes.lead_id);
                divider = itemView.findViewById(IdRes.divider);
                favoriteIcon = (ImageView) itemView.findViewById(IdRes.favorite_icon);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // NO_POSITION appears while the row is being removed or a data change awaits
                // layout; returning avoids indexing with -1.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int leadId = filteredLeads.get(position).getLeadId();
                Intent intent = new Intent(MoreLeadsActivity.this, LeadDetailsActivity.class);
                intent.putExtra("leadId", leadId + "");
                startActivity(intent);
            }
        }

        public class LeadsFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A new list, so the bound list is only replaced on the UI thread in publishResults.
                List<LeadsBean> filteredLeads = new ArrayList<>();
                FilterResults results = new FilterResults();
                ArrayList<LeadsBean> filteredList = new ArrayList<>();
                // Whitespace-only text counts as empty and yields a copy of every page in the
                // activity's `leads`.
                int trim = charSequence.toString().trim().length();
                if (trim == 0) {
                    for (int i = 0; i < leads.size(); i++) {
                        filteredLeads.add(leads.get(i));
                    }
                } else {
                    // Split on single spaces; only the first word goes to the database, at offset
                    // "0" with limit "20", so at most 20 database matches are checked.
                    String[] searchArray = charSequence.toString().split(" ");
                    if (filterType.equals("duefortheweek")) {
                        filteredLeads = outerActivity().database.searchLeadsDueWeek("0", "20", searchArray[0]);
                    } else if (filterType.equals("duefortheday")) {
                        filteredLeads = outerActivity().database.searchLeads("0", "20", searchArray[0]);
                    } else if (filterType.equals("totalleads")) {
                        filteredLeads = outerActivity().database.searchAllLeads("0", "20", searchArray[0]);
                    } else if (filterType.equals("newleads")) {
                        filteredLeads = outerActivity().database.getRecentLeads("0", "20", searchArray[0]);
                    } else if (filterType.equals("unattendedleads")) {
                        filteredLeads = outerActivity().database.searchLeadsWithoutAction("0", "20", searchArray[0]);
                    }

                    // A lead is kept only if every word occurs in its name, mobile or email: the
                    // break stops at the first unmatched word with all flags false. Example: "ann
                    // 555" keeps Ann Lee with mobile 5551234 but drops Ann with mobile 123.
                    for (int i = 0; i < filteredLeads.size(); i++) {
                        boolean nameFound = false;
                        boolean contactNumberFound = false;
                        boolean emailFound = false;

                        for (int innerIndex = 0; innerIndex < searchArray.length; innerIndex++) {
                            nameFound = filteredLeads.get(i).getLeadName().toLowerCase().contains(searchArray[innerIndex].toLowerCase());
                            contactNumberFound = filteredLeads.get(i).getLeadMobile().toLowerCase().contains(searchArray[innerIndex].toLowerCase());
                            emailFound = filteredLeads.get(i).getLeadEmail().toLowerCase().contains(searchArray[innerIndex].toLowerCase());
                            if (!nameFound && !contactNumberFound && !emailFound) {
                                break;
                            }
                        }

                        if (nameFound || contactNumberFound || emailFound) {
                            filteredList.add(filteredLeads.get(i));
                        }
                    }
                    filteredLeads.clear();
                    // The kept leads are copied into the result list handed to publishResults.
                    filteredLeads = (List<LeadsBean>) filteredList.clone();
                }
                results.values = filteredLeads;
                results.count = filteredLeads.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Rows are drawn from filteredLeads, which is replaced here by the filtered list.
                filteredLeads = (List<LeadsBean>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }
}
