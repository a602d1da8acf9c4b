/*
 * Shows the groups read from the local database whose admin value is 0 or whose name is "All". The
 * user can narrow them with a word search, and a tap on a row stores that group's id and name in
 * static fields of ProfileActivityTab and closes the screen. The search button swaps the app bar
 * for a card holding the input and raises the keyboard; the clear button empties the input, lowers
 * the keyboard and swaps back. Each text change runs GroupFilter, whose results become a new
 * adapter on the list. The outer field filteredGroups is shared state: every GroupListAdapter
 * constructor points it at that adapter's own copy of its items, and binding, item count and tap
 * handling all read it.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.R;
import app.database.LocalDatabase;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class ProfileGroupSelectActivity extends BaseActivity {
    CustomFontEditTextView searchInput;
    ImageView searchButton, clearButton;
    RecyclerView recyclerView;
    LocalDatabase dbHelper;
    GroupListAdapter adapter;
    /**
     * groups holds every row from getUserGroups(-1). allGroups holds the subset kept in onCreate
     * and is the fixed source for the first list, for every search and for the reset after a tap.
     */
    private List<UserGroupBean> groups = new ArrayList < UserGroupBean >();
    private List<UserGroupBean> allGroups = new ArrayList < UserGroupBean >();
    /**
     * Reassigned rather than filled: each GroupListAdapter constructor sets it to that adapter's
     * items list. It is an empty list only until onCreate builds the first adapter.
     */
    private List<UserGroupBean> filteredGroups = new ArrayList < UserGroupBean > ();
    AppBarLayout appBar;
    CardView cardView;

    // HIDE and SHOW KEYBOARD

    private void hideKeyboard() {
        // Posts the hide request on searchInput to run 200 ms later rather than at once; the try
        // wraps only the posting.
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
                }
            },200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors hideKeyboard: after 200 ms it asks the input method to show the keyboard for
     * searchInput, which the search button has just focused.
     */
    private void showKeyboard() {
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput,0);
                }
            },200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_selection);

        recyclerView = (RecyclerView) findViewById(R.id.grouplistFGA);

        Toolbar toolbar = (Toolbar) findViewById(R.id.groupsSelecttoolbarTopFGA);
        toolbar.setTitle(getResources().getString(R.string.select_group_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        clearButton = (ImageView) findViewById(R.id.filterButtonClearFGA);
        searchButton = (ImageView) findViewById(R.id.searchButtonFGA);
        searchInput = (CustomFontEditTextView) findViewById(R.id.searchInputFGA);

        appBar = (AppBarLayout) findViewById(R.id.groupSearchAppbarLayoutFGA);
        cardView = (CardView) findViewById(R.id.cardviewFGA);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbHelper=new LocalDatabase(this);
        groups=dbHelper.getUserGroups(-1);

        // Keeps a group when getGroupAdmin() is 0 or its name is "All" in any letter case. For
        // example, "All" with admin 1 and "Sales" with admin 0 both stay, while "Ops" with admin 1
        // is dropped.
        for (int i=0;i<groups.size();i++){
            if (groups.get(i).getGroupAdmin() == 0 || groups.get(i).getGroupName().equalsIgnoreCase("All")) {
                this.allGroups.add(groups.get(i));
            }
        }

        // The adapter copies allGroups into its own list, so later additions to allGroups would
        // not reach this adapter.
        adapter=new GroupListAdapter(this, R.layout.v_f,allGroups);
        LinearLayoutManager lLayout= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lLayout);

        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    searchInput.requestFocus();

                    appBar.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);

                    showKeyboard();
                }catch (Exception aE){
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Setting empty text fires onTextChanged, so the filter runs with an empty
                    // constraint and the full allGroups list comes back.
                    searchInput.setText("");
                    hideKeyboard();
                    cardView.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);

                }catch (Exception e){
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
                // adapter here is the activity's field, which publishResults never replaces
                // because it assigns the filter's own field. Every query therefore goes through
                // the first adapter's cached GroupFilter.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Every menu item is reported as handled; only the home (up) arrow acts, by going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem aMenuItem) {
        if (aMenuItem.getItemId()==android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Binds rows from the shared filteredGroups rather than reading items directly; the two are
     * the same list only because the constructor links them.
     */
    public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

        private GroupFilter filter;
        private ArrayList<UserGroupBean> items = new ArrayList<UserGroupBean>();
        int layoutRes;
        Context context;
        /**
         * Copies the given list into items, then makes filteredGroups point at that copy,
         * replacing whatever list the previous adapter had set.
         */
        public GroupListAdapter(Context context,int layoutRes, List<UserGroupBean> items) {
            this.items.addAll(items);
            this.context = context;
            this.layoutRes = layoutRes;
            filteredGroups = this.items;
        }

        /**
         * Created on the first request and reused for the rest of this adapter's life.
         */
        @Override
        public Filter getFilter() {
            if (filter == null)
                filter=new GroupFilter();

            return filter;
        }

        private class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private CustomFontTextView title;
            View divider;
            ImageView checkIcon;

            public GroupViewHolder(View itemView) {
                super(itemView);
                this.title = (CustomFontTextView) itemView.findViewById(R.id.groupfilterNameVFG);
                this.checkIcon = (ImageView)itemView.findViewById(R.id.nav_page_list_check_imageButtonVF);
                this.divider = (View)itemView.findViewById(R.id.filterlistdividerVFG);

                itemView.setOnClickListener(this);
            }

            /**
             * Ignores a tap on a row whose position is no longer known. Otherwise it shows the
             * check mark and writes the row's gid and name as strings into
             * ProfileActivityTab.allGroupId and groupFilterName. It then resets the list to all of
             * allGroups and closes the screen.
             */
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                checkIcon.setVisibility(View.VISIBLE);
                ProfileActivityTab.allGroupId = String.valueOf(filteredGroups.get(position).getGid());
                ProfileActivityTab.groupFilterName = String.valueOf(filteredGroups.get(position).getGroupName());
                adapter = new GroupListAdapter(ProfileGroupSelectActivity.this, R.layout.v_f,allGroups);
                LinearLayoutManager lLayout= new LinearLayoutManager(ProfileGroupSelectActivity.this);
                recyclerView.setLayoutManager(lLayout);
                recyclerView.setLayoutManager(lLayout);
                recyclerView.setAdapter(adapter);
                finish();
            }
        }
        public class GroupFilter extends android.widget.Filter {
            /**
             * Holds the adapter built by the last publishResults; inside this class it shadows the
             * activity's adapter field.
             */
            private GroupListAdapter adapter;

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // A new list is filled for each query. Each query starts from allGroups, so
                // the results of earlier queries never carry over.
                final List<UserGroupBean> matches = new ArrayList<UserGroupBean>();
                final FilterResults results = new FilterResults();
                // An empty constraint returns all groups. A constraint of only spaces is not empty
                // here, but trimming and splitting it gives [""], which every name contains, so it
                // also returns all groups.
                if (constraint.length() == 0) {
                    matches.addAll(allGroups);
                } else {
                    final String filterPattern = constraint.toString().toLowerCase().trim();
                    // A name must contain every word, in any order. For "sa te", "Sales Team"
                    // matches, while "Sales" fails on "te" and the inner loop breaks. Double
                    // spaces yield empty words, which every name contains, so they exclude
                    // nothing.
                    final String[] arW = filterPattern.split(" ");
                    for (final UserGroupBean group : allGroups) {
                        boolean lAdd = false;
                        for (int k = 0; k < arW.length; k++) {
                            if (group.getGroupName().toLowerCase()
                                    .contains(arW[k])) {
                                lAdd = true;
                            } else {
                                lAdd = false;
                                break;
                            }
                        }
                        if (lAdd) {
                            matches.add(group);
                        }
                    }
                }

                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Each result builds a fresh adapter over a copy of the filter results. Its
                // constructor then repoints filteredGroups to that copy.
                adapter = new GroupListAdapter(ProfileGroupSelectActivity.this, R.layout.v_f,(List<UserGroupBean>) results.values);
                // The newly built adapter, not the one that owns this filter, is set on the list;
                // it binds from the filteredGroups copy its constructor installed.
                LinearLayoutManager lLayout= new LinearLayoutManager(ProfileGroupSelectActivity.this);
                recyclerView.setLayoutManager(lLayout);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Shows the check mark only on the row whose gid, as a string, equals the stored
         * ProfileActivityTab.allGroupId. It hides the mark on other rows so recycled views do not
         * keep a stale one.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GroupViewHolder vh = (GroupViewHolder) holder;
            vh.title.setText(filteredGroups.get(position).getGroupName());
            if (String.valueOf(filteredGroups.get(position).getGid()).equals(ProfileActivityTab.allGroupId)){
                vh.checkIcon.setVisibility(View.VISIBLE);
            } else {
                vh.checkIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Every row uses R.layout.v_f whatever the viewType, inflated without a parent.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.v_f, null);

            return new GroupViewHolder(itemView);
        }

        /**
         * Counts filteredGroups, so the count follows the most recently built adapter's list.
         */
        @Override
        public int getItemCount() {
            return filteredGroups.size();
        }
    }
}
