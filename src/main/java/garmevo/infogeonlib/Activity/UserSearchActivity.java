/*
 * Lets the signed-in user browse and search other users a page at a time, shows them in a list,
 * and opens either a user's details or an invite screen. A search submitted from the keyboard, or
 * a scroll to the bottom, runs PagedSearchTask, which posts the query, pageNo and a page size of
 * 10, turns the JSON array it gets back into UserListItemBean rows, and merges them into the list
 * the adapter reads. Static fields carry search text, restore flags, the page number and profile
 * lookups between instances, and onResume uses them to choose between restoring, reloading or
 * reusing the list. The first ten results are also cached in HomePageActivity.otherUserListItems,
 * and closing the search bar resets the list from that cache. The invite button first runs
 * ProfileFetchTask to load attributes, groups and roles, then starts InviteUserActivity.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import utils.AppUtils;
import utils.JsonUtils;

import base.BaseActivity;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.UserListItemBean;

import com.google.android.material.appbar.AppBarLayout;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserSearchActivity extends BaseActivity {
    ImageView closeSearchButton;
    ImageView searchButton;
    CustomFontEditTextView searchEditText;
    AppBarLayout appBarLayout;
    CardView searchCard;
    ProgressDialog progressDialog;
    LinearLayout loadingLayout;
    RelativeLayout emptyView;
    UserListAdapter userListAdapter;
    RecyclerViewEmptySupport userRecyclerView;
    LinearLayoutManager layoutManager;
    NestedScrollView scrollView;
    CustomFontEditTextView filterEditText;
    CustomFontTextView clearFilterButton;
    FloatingActionButton inviteButton;
    SharedPreferences.Editor preferencesEditor;
    CustomFontTextView noResultsText;
    /**
     * userList is the list the adapter actually reads, because each UserListAdapter constructor
     * points this field at the adapter's own copy. filteredList collects the same fetched rows and
     * is what gets handed to the invite screen.
     */
    private ArrayList<UserListItemBean> userList, filteredList;
    private SharedPreferences preferences;
    /**
     * These maps are static, so every instance shares them and they outlive the activity. onCreate
     * swaps in empty maps, and ProfileFetchTask fills them: userKeys and allAttributes by
     * attribute key, keysByValue from an option's value back to its key, and groupNames and
     * groupKeys as the two directions of the group table.
     */
    static HashMap<String, String> keysByValue, userKeys, groupNames, groupKeys;
    /**
     * Maps each attribute key to its own map of option key to option value. It is passed to
     * InviteUserActivity as an extra.
     */
    static HashMap<String, HashMap<String, String>> allAttributes;
    static JSONObject attributesJson = new JSONObject();
    /**
     * sortedKeys holds the attribute keys, sorted ignoring case and surrounding spaces. roleNames
     * and roleKeys are parallel lists, so index i of one belongs with index i of the other.
     */
    static ArrayList<String> sortedKeys, roleNames = new ArrayList<>(), filterList = new ArrayList<>(), roleKeys = new ArrayList<>();
    /**
     * searchText mirrors the last query submitted from the search field. onResume puts it back in
     * the field when restoreSearch is 1.
     */
    static String searchText = "", filterName, filterMobile, filterEmail, filterRole, filterGroup, validateEmail, approvalStatus;
    /**
     * These ints are used as 0/1 flags, except pageNo, which is the 1-based page that
     * PagedSearchTask sends. pendingRestore makes onResume reload the data once. hasFilteredList
     * lets onResume read the "filteredlist" intent extra once.
     */
    static int restoreSearch = 0, pageNo = 1, searchMode = 0, pendingRestore = 0, hasFilteredList = 0;
    static ArrayList<View> viewList;
    /**
     * Set to 1 once a scroll has asked for another page. onResume clears userList only while this
     * is 0.
     */
    int pagingFlag = 0;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps page requests from stacking up. The scroll listener clears it before starting a
     * request, and it is set back to true only after PagedSearchTask gets a 200 response.
     */
    boolean canLoadMore = true;
    /**
     * The search key sent with every page request. It starts as "0" and is set back to "0"
     * whenever this screen hands off to the details or invite screens.
     */
    String lastQuery = "0";
    /**
     * Read from the "role" preference. ProfileFetchTask uses it to decide which roles go into
     * roleNames and roleKeys.
     */
    String userRole = "";
    static SparseBooleanArray checkedPositions;

    /**
     * The hide request is posted to the search field with a 200 ms delay, so it runs on the main
     * thread after the caller's remaining statements. The catch only covers the posting, not the
     * Runnable's body.
     */
    private void hideKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delayed posting as hideKeyboard. Callers request focus and show the search card first,
     * and the keyboard is asked for 200 ms later.
     */
    private void showKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEditText, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims both strings before a case-insensitive compare. So " Banana" sorts between "apple" and
     * "cherry", and "Dept" equals "dept ". It is used to order sortedKeys.
     */
    public class CaseInsensitiveComparator implements Comparator<String> {
        public int compare(String lhs, String rhs) {
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.trim(), rhs.trim());
        }
    }

    /**
     * Clears searchText and restoreSearch so that the next instance's onResume takes the
     * no-restore branch, and empties HomePageActivity.userListItems, after playing the back
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(AnimRes.backEnter, AnimRes.backExit);
        searchText = "";
        restoreSearch = 0;
        HomePageActivity.userListItems.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.userSearchLayout);
        // pageNo is static and would otherwise keep the previous instance's page, so it is reset
        // here along with pagingFlag.
        pageNo = 1;
        pagingFlag = 0;
        preferences = this.getSharedPreferences("garvezo", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        userRole = preferences.getString("role", "");
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(this.getResources().getString(ResourceIds.userSearchTitle));
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbarTitle));

        appBarLayout = (AppBarLayout) findViewById(IdRes.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(ResourceIds.loadingMessage));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        loadingLayout = (LinearLayout) findViewById(IdRes.loadingLayout);
        userRecyclerView = (RecyclerViewEmptySupport) findViewById(IdRes.userList);

        userRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list scrolls with the surrounding NestedScrollView. That
        // is why the bottom of the list is detected on scrollView further down, not on the
        // RecyclerView.
        userRecyclerView.setNestedScrollingEnabled(false);

        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        userRecyclerView.setLayoutManager(layoutManager);
        userRecyclerView.setNestedScrollingEnabled(false);

        scrollView = (NestedScrollView) findViewById(IdRes.scrollView);
        clearFilterButton = (CustomFontTextView) findViewById(IdRes.clearFilter);
        inviteButton = (FloatingActionButton) findViewById(IdRes.inviteButton);
        inviteButton.setImageResource(DrawableRes.inviteIcon);

        searchButton = (ImageView) findViewById(IdRes.searchButton);
        searchEditText = (CustomFontEditTextView) findViewById(IdRes.searchEdit);
        appBarLayout = (AppBarLayout) findViewById(IdRes.appBar);
        searchCard = (CardView) findViewById(IdRes.searchCard);
        closeSearchButton = (ImageView) findViewById(IdRes.closeSearch);
        noResultsText = (CustomFontTextView) findViewById(IdRes.noResults);

        // Fresh collections replace whatever a previous instance left in these static fields.
        // ProfileFetchTask fills them later.
        allAttributes = new HashMap<>();
        sortedKeys = new ArrayList<>();
        viewList = new ArrayList<View>();
        groupNames = new HashMap<String, String>();
        groupKeys = new HashMap<String, String>();
        userKeys = new HashMap<String, String>();
        keysByValue = new HashMap<String, String>();
        // searchMode is 1 while the unfiltered list is shown. A submitted search sets it to 0, and
        // closing the search bar sets it back to 1.
        searchMode = 1;
        checkedPositions = new SparseBooleanArray();
        // Swaps the toolbar for the search card and raises the keyboard on the search field.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchEditText.requestFocus();
                    appBarLayout.setVisibility(View.GONE);
                    searchCard.setVisibility(View.VISIBLE);
                    showKeyboard();
                } catch (Exception e) {
                    // the search bar is optional, failures are ignored
                }
            }
        });
        // Closing the search returns to the unfiltered state. The query fields are reset, and both
        // lists are rebuilt from the cached first page in HomePageActivity.otherUserListItems.
        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                    userList.clear();
                    filteredList.clear();
                    pageNo = 1;
                    searchMode = 1;
                    lastQuery = "";
                    pageNo = 1;
                    searchText = "";
                    // ArrayList.clone makes a new list holding the same bean objects, so changes
                    // to these lists do not change the home cache's list itself.
                    userList = (ArrayList<UserListItemBean>) HomePageActivity.otherUserListItems.clone();
                    filteredList = (ArrayList<UserListItemBean>) HomePageActivity.otherUserListItems.clone();
                    // The new adapter copies filteredList, and its constructor points userList at
                    // that copy. Reassigning filteredList afterwards does not change what the
                    // adapter shows.
                    userListAdapter = new UserListAdapter(UserSearchActivity.this, PrimaryResourceIds.userListItemLayout, filteredList);
                    userRecyclerView.setAdapter(userListAdapter);
                    userRecyclerView.setEmptyView(emptyView);
                    filteredList = (ArrayList<UserListItemBean>) HomePageActivity.otherUserListItems.clone();
                    noResultsText.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // filterEditText is looked up just below. The listener only reads it on a click, after
        // onCreate has finished.
        clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterEditText.setText("");
            }
        });
        filterEditText = (CustomFontEditTextView) findViewById(IdRes.filterEdit);

        // Only the keyboard's Done action starts a search, and returning true consumes it. Any
        // other action returns false, so its default handling still runs.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (AppUtils.isNetworkAvailable(UserSearchActivity.this)) {
                        // A new query starts from page 1. The text is saved in lastQuery for later
                        // pages and in searchText for restoring, and both lists are emptied so the
                        // new results are not mixed with the old ones.
                        pageNo = 1;
                        lastQuery = searchEditText.getText().toString();
                        searchText = lastQuery;
                        userList.clear();
                        filteredList.clear();
                        new PagedSearchTask().execute(lastQuery);
                        searchMode = 0;
                        hideKeyboard();
                    } else {
                        AppUtils.showAlert(UserSearchActivity.this, getResources().getString(ResourceIds.noInternetTitle), getString(ResourceIds.noInternetMessage));
                    }
                    return true;
                }

                return false;
            }
        });

        // The lists are created after the listeners that use them are registered. Those listeners
        // only touch them on a user action, once onCreate has returned.
        userList = new ArrayList<UserListItemBean>();
        filteredList = new ArrayList<UserListItemBean>();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires when the scroll reaches the bottom of the last child while moving down.
                // For example, with a 2400 px child in a 1600 px viewport, it fires at scrollY ≥
                // 800 when scrollY is greater than oldScrollY.
                if (canLoadMore && (v.getChildAt(v.getChildCount() - 1) != null) && (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
                    // Cleared before anything else, so the scroll events that arrive during the
                    // request cannot start another one.
                    canLoadMore = false;
                    pageNo++;
                    // Tells onResume to keep the rows already loaded instead of clearing userList.
                    pagingFlag = 1;
                    if (AppUtils.isNetworkAvailable(UserSearchActivity.this)) {
                        new PagedSearchTask().execute(lastQuery);
                    } else {
                        AppUtils.showAlert(UserSearchActivity.this, getResources().getString(ResourceIds.noInternetTitle), getString(ResourceIds.noInternetMessage));
                    }
                }
            }
        });

        // The invite button is the way to InviteUserActivity; only roles 4 and 8 reach this screen.
        inviteButton.setVisibility(View.VISIBLE);
        inviteButton.setImageResource(DrawableRes.inviteIcon);
        // The profile is fetched first because ProfileFetchTask's onPostExecute is what opens
        // InviteUserActivity.
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(UserSearchActivity.this)) {
                    new ProfileFetchTask().execute();
                    lastQuery = "0";
                } else {
                    AppUtils.showAlert(UserSearchActivity.this, getResources().getString(ResourceIds.noInternetTitle), getString(ResourceIds.noInternetMessage));
                }
            }
        });
    }

    /**
     * Loads the user profile's attributes, groups and roles into the static lookups. In
     * onPostExecute it opens InviteUserActivity whatever the result. doInBackground returns false
     * on a non-200 status or any exception, and true otherwise.
     */
    public class ProfileFetchTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            filteredList.size();
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Each request gets its own client, and the finally block shuts down its connection
            // manager on every exit path.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // The CSRF token and cookie for the session are sent as request headers.
                HashMap<String, String> userCookie = AppUtils.getSessionHeaders(UserSearchActivity.this);
                String token = userCookie.get("token");
                String cookie = userCookie.get("Cookie");
                HttpGet getUserRequest = new HttpGet("https://apps.example/infocapture/user_profile");
                getUserRequest.setHeader("X-CSRF-Token", token);
                getUserRequest.setHeader("Cookie", cookie);
                getUserRequest.setHeader("Content-type", "application/json");
                HttpResponse response = httpclient.execute(getUserRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    String responseBody = EntityUtils.toString(entity);
                    // The top-level fields are read as strings. JSONTokener.nextValue then decides
                    // whether attributes and groups are JSON objects, and only objects are walked;
                    // for example, an attributes value of "[]" parses as a JSONArray and is
                    // skipped.
                    String attributes = JsonUtils.getValue(responseBody, "attributes");
                    String groups = JsonUtils.getValue(responseBody, "groups");
                    String roles = JsonUtils.getValue(responseBody, "roles");
                    validateEmail = JsonUtils.getValue(responseBody, "validate_email");
                    approvalStatus = JsonUtils.getValue(responseBody, "approval_status");
                    Object json = new JSONTokener(attributes).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject attributeKeys = new JSONObject(attributes);
                        Iterator<?> keyList = attributeKeys.keys();
                        // Each attribute key holds an object of option key to value. For example,
                        // {"dept":{"1":"Sales","2":"HR"}} adds dept→{1:Sales, 2:HR} to
                        // allAttributes, Sales→1 and HR→2 to keysByValue, dept→"" to userKeys, and
                        // dept to sortedKeys.
                        while (keyList.hasNext()) {
                            String key = (String) keyList.next();
                            // A key whose value is not an object is skipped on its own, so the
                            // remaining attributes are still read.
                            try {
                                String value = attributeKeys.getString(key);
                                JSONObject valueJson = new JSONObject(value);
                                HashMap<String, String> attributeMap = new HashMap<>();
                                Iterator<?> k = valueJson.keys();
                                userKeys.put(key, "");
                                JSONObject jobj = new JSONObject();

                                while (k.hasNext()) {
                                    try {
                                        String m = (String) k.next();
                                        String v = valueJson.getString(m);
                                        attributeMap.put(m, v);
                                        // keysByValue is keyed by the option value alone. If two
                                        // attributes share a value, the option key stored last is
                                        // the one kept.
                                        keysByValue.put(v, m);
                                        jobj.put(m, v);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                attributesJson.put(key, jobj);
                                allAttributes.put(key, attributeMap);
                                // sortedKeys is only appended to here; it is emptied only in
                                // onCreate.
                                sortedKeys.add(key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Collections.sort(sortedKeys, new CaseInsensitiveComparator());
                    // groups is an object of group key to name. It is stored in both directions:
                    // key→name in groupNames and name→key in groupKeys.
                    json = new JSONTokener(groups).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject groupJson = new JSONObject(groups);
                        Iterator<?> keys = groupJson.keys();
                        while (keys.hasNext()) {
                            String k = (String) keys.next();
                            try {
                                String v = groupJson.getString(k);
                                groupNames.put(k, v);
                                groupKeys.put(v, k);
                            } catch (Exception e) {
                                // unreadable groups are skipped
                            }
                        }
                    }
                    // roles is parsed without a type check. If it is not a JSON object, the
                    // exception reaches the outer catch and the task returns false.
                    JSONObject rolesJson = new JSONObject(roles);
                    Iterator<?> rolesKeys = rolesJson.keys();
                    // Both role lists are cleared before they are refilled, so fetching again does
                    // not repeat roles.
                    if (!roleNames.isEmpty()) {
                        roleNames.clear();
                        roleKeys.clear();
                    }
                    while (rolesKeys.hasNext()) {
                        String rk = (String) rolesKeys.next();
                        try {
                            String rv = rolesJson.getString(rk);
                            // A userRole of "8" keeps only roles named "User". "4" keeps every
                            // role. Any other userRole adds none, which leaves both lists empty.
                            if (userRole.equals("8")) {
                                if (rv.equals("User")) {
                                    roleNames.add(rv);
                                    roleKeys.add(rk);
                                }
                            } else if (userRole.equals("4")) {
                                roleNames.add(rv);
                                roleKeys.add(rk);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            loadingLayout.setVisibility(View.GONE);
            Intent intent = new Intent(UserSearchActivity.this, InviteUserActivity.class);
            intent.putExtra("allAttributes", allAttributes);
            intent.putExtra("filteredlist", filteredList);
            intent.putExtra("page_no", pageNo);
            UserSearchActivity.this.startActivity(intent);
            lastQuery = "0";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the progress dialog if it is still showing while the activity is destroyed.
        if (progressDialog.isShowing() && (progressDialog != null)) {
            progressDialog.hide();
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so the same state clearing and transition
     * apply. Every item returns true, so none falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        int x = i.getItemId();
        if (x == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Runs on every return to this screen. If restoreSearch is 0, it clears the search field and
     * fetches page 1 for lastQuery. If restoreSearch is 1 and pendingRestore is 1, it rebuilds the
     * home cache and reruns the saved search. If restoreSearch is 1 and pendingRestore is 0, it
     * keeps the current rows and may take a list passed in the intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        filterName = filterMobile = filterEmail = filterRole = filterGroup = validateEmail = "";
        // Paging restarts from page 1 on each resume. When pagingFlag is 1, the rows already
        // loaded are kept, and the page-1 response is merged into them through the contains checks
        // in PagedSearchTask.
        pageNo = 1;
        searchEditText.clearFocus();
        hideKeyboard();
        if (pagingFlag == 0) {
            userList.clear();
        }
        if (restoreSearch == 1) {
            searchEditText.setText(searchText);
            if (pendingRestore == 1) {
                // The home cache is emptied first so that SearchTask's capped add can fill it with
                // up to ten fresh rows.
                HomePageActivity.otherUserListItems.clear();
                new SearchTask().execute("");
                filteredList.clear();
                // Both tasks are started here. SearchTask only feeds the home cache, while
                // PagedSearchTask fills the visible list for the saved query.
                new PagedSearchTask().execute(searchText);
                if (!searchText.equals("")) {
                    searchEditText.requestFocus();
                    appBarLayout.setVisibility(View.GONE);
                    searchCard.setVisibility(View.VISIBLE);
                    showKeyboard();
                }
                // Cleared so that the full reload happens only once per request to restore.
                pendingRestore = 0;
            } else {
                if (!searchText.equals("")) {
                    searchEditText.requestFocus();
                    appBarLayout.setVisibility(View.GONE);
                    searchCard.setVisibility(View.VISIBLE);
                }
                Intent intent = getIntent();
                // The extra is read only while hasFilteredList is 1, and the flag is cleared right
                // away, so later resumes ignore the same intent extra.
                if (intent.hasExtra("filteredlist") && hasFilteredList == 1) {
                    hasFilteredList = 0;
                    filteredList = (ArrayList<UserListItemBean>) intent.getSerializableExtra("filteredlist");
                    if (filteredList.size() == 0) {
                        noResultsText.setVisibility(View.VISIBLE);
                    } else {
                        noResultsText.setVisibility(View.GONE);
                    }
                }
                // The adapter is rebuilt only when there are rows. lastQuery takes the restored
                // text so that scrolling continues that query.
                if (filteredList.size() != 0) {
                    userListAdapter = new UserListAdapter(this, PrimaryResourceIds.userListItemLayout, filteredList);
                    userRecyclerView.setAdapter(userListAdapter);
                    userRecyclerView.setEmptyView(emptyView);
                    lastQuery = searchText;
                }
            }
        } else {
            // With no restore, the field is emptied and page 1 is fetched for lastQuery, which is
            // "0" on a first visit.
            searchEditText.setText("");
            new PagedSearchTask().execute(lastQuery);
        }
    }

    /**
     * Fetches page 1 for the given key and uses the result only to top up
     * HomePageActivity.otherUserListItems to ten rows. It never touches this screen's lists. It
     * returns the HTTP status as a string, or "" if the request failed before a status was read.
     */
    private class SearchTask extends AsyncTask<String, Integer, String> {
        ArrayList<UserListItemBean> pageItems = new ArrayList<>();
        String lastStatusCode = "";
        String lastBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost post = new HttpPost("https://apps.example/infocapture/user_search/upload");
            try {
                String searchString = params[0];
                JSONObject jsonData = new JSONObject();
                JSONObject jsonSearchData = new JSONObject();
                jsonSearchData.put("searchKey", searchString);
                // Always asks for page 1, whatever pageNo currently is.
                jsonSearchData.put("page_no", "1");
                jsonSearchData.put("item_per_page", 10);
                jsonData.put("data", jsonSearchData);
                // Getting cookie
                HashMap<String, String> userCookie = AppUtils.getSessionHeaders(UserSearchActivity.this);
                String token = userCookie.get("token");
                String cookie = userCookie.get("Cookie");
                StringEntity aviEntity = new StringEntity(jsonData.toString());
                BasicHeader aviContType = new BasicHeader("Content-Type",
                        "application/json");
                aviEntity.setContentType(aviContType);
                post.setEntity(aviEntity);

                post.setHeader("X-CSRF-Token", token);
                post.setHeader("Cookie", cookie);
                //Executing post
                HttpResponse response = httpclient.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();

                // The body is trimmed before parsing. The status is kept as a string for
                // onPostExecute.
                lastBody = EntityUtils.toString(entity).trim();
                lastStatusCode = String.valueOf(statusCode);
                if (lastStatusCode.equalsIgnoreCase("200")) {
                    // The response is a JSON array with one object per user. Each field is read
                    // through JsonUtils.getValue, and a literal "null" is replaced with "".
                    JSONArray jarray = new JSONArray(lastBody);
                    int size = jarray.length();
                    for (int i = 0; i < size; i++) {
                        String json = jarray.get(i).toString();
                        String name = JsonUtils.getValue(json, "name");
                        String uid = JsonUtils.getValue(json, "uid");
                        String mobile = JsonUtils.getValue(json, "mobile");
                        String email = JsonUtils.getValue(json, "emailId");
                        String group = JsonUtils.getValue(json, "group_name");
                        String role = JsonUtils.getValue(json, "role");
                        String enable = JsonUtils.getValue(json, "status");

                        if (name.equals("null")) {
                            name = "";
                        }

                        if (uid.equals("null")) {
                            uid = "";
                        }

                        if (mobile.equals("null")) {
                            mobile = "";
                        }

                        if (email.equals("null")) {
                            email = "";
                        }

                        if (group.equals("null")) {
                            group = "";
                        }

                        if (role.equals("null")) {
                            role = "";
                        }

                        if (enable.equals("null")) {
                            enable = "";
                        }

                        // Any email containing "@donotreply" is shown as blank.
                        if (email.contains("@donotreply")) {
                            email = "";
                        }

                        // group_name is read as JSON array text, and a blank value as []. For
                        // example, ["A","B"] is shown as "A, B", and [] shows the noGroup string.
                        JSONArray groupArray = new JSONArray(group.isEmpty() ? "[]" : group);
                        String groupNames = "";
                        int groupSize = groupArray.length();
                        if (groupSize == 0) {
                            groupNames = getResources().getString(ResourceIds.noGroup);
                        } else {
                            for (int k = 0; k < groupSize; k++) {
                                groupNames = groupNames + groupArray.get(k);
                                if (k != (groupSize - 1)) {
                                    groupNames = groupNames + ", ";
                                }
                            }
                        }
                        // Status codes become labels: "7" becomes Blocked, "0" Active, "8"
                        // Pending, and "1" or "3" Not Accepted. Any other value, such as "5", is
                        // kept as is and gets none of the adapter's status colours.
                        if (enable.equalsIgnoreCase("7")) {
                            enable = "Blocked";
                        } else if (enable.equalsIgnoreCase("0")) {
                            enable = "Active";
                        } else if (enable.equalsIgnoreCase("8")) {
                            enable = "Pending";
                        } else if (enable.equalsIgnoreCase("1") || enable.equalsIgnoreCase("3")) {
                            enable = "Not Accepted";
                        }
                        // The constructor takes name, uid, mobile, email, the joined group text,
                        // role and status label, in that order.
                        UserListItemBean item = new UserListItemBean(name, uid, mobile, email, groupNames, role, enable);
                        pageItems.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return lastStatusCode;
        }

        @Override
        protected void onPostExecute(String result) {
            loadingLayout.setVisibility(View.GONE);
            // pageItems is filled only on a 200 response, so a failed request adds nothing. The
            // cap counts the cache as it grows: with 7 cached rows and 5 new ones, 3 are added.
            for (UserListItemBean item : pageItems) {
                if (HomePageActivity.otherUserListItems.size() < 10) {
                    HomePageActivity.otherUserListItems.add(item);
                }
            }
            result.equalsIgnoreCase("200");
        }
    }

    /**
     * Fetches the page in the static pageNo for the given key, parses it the same way as
     * SearchTask, and merges the rows into the visible list. A successful merge re-enables paging.
     */
    private class PagedSearchTask extends AsyncTask<String, Integer, String> {
        ArrayList<UserListItemBean> pageItems = new ArrayList<>();
        String lastStatusCode = "";
        String lastBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost post = new HttpPost("https://apps.example/infocapture/user_search/upload");
            try {
                String searchString = params[0];
                JSONObject jsonData = new JSONObject();
                JSONObject jsonSearchData = new JSONObject();
                jsonSearchData.put("searchKey", searchString);
                // pageNo is read when doInBackground runs, not when the task is created. A change
                // made in between is sent instead.
                jsonSearchData.put("page_no", pageNo);
                jsonSearchData.put("item_per_page", 10);
                jsonData.put("data", jsonSearchData);
                HashMap<String, String> userCookie = AppUtils.getSessionHeaders(UserSearchActivity.this);
                String token = userCookie.get("token");
                String cookie = userCookie.get("Cookie");
                StringEntity aviEntity = new StringEntity(jsonData.toString());
                BasicHeader aviContType = new BasicHeader("Content-Type",
                        "application/json");
                aviEntity.setContentType(aviContType);
                post.setEntity(aviEntity);
                post.setHeader("X-CSRF-Token", token);
                post.setHeader("Cookie", cookie);
                HttpResponse response = httpclient.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                lastBody = EntityUtils.toString(entity).trim();
                lastStatusCode = String.valueOf(statusCode);
                if (lastStatusCode.equalsIgnoreCase("200")) {
                    JSONArray jarray = new JSONArray(lastBody);
                    int size = jarray.length();
                    for (int i = 0; i < size; i++) {
                        String json = jarray.get(i).toString();
                        String name = JsonUtils.getValue(json, "name");
                        String uid = JsonUtils.getValue(json, "uid");
                        String mobile = JsonUtils.getValue(json, "mobile");
                        String email = JsonUtils.getValue(json, "emailId");
                        String group = JsonUtils.getValue(json, "group_name");
                        String role = JsonUtils.getValue(json, "role");
                        String enable = JsonUtils.getValue(json, "status");
                        if (name.equals("null")) {
                            name = "";
                        }

                        if (uid.equals("null")) {
                            uid = "";
                        }

                        if (mobile.equals("null")) {
                            mobile = "";
                        }

                        if (email.equals("null")) {
                            email = "";
                        }

                        if (group.equals("null")) {
                            group = "";
                        }

                        if (role.equals("null")) {
                            role = "";
                        }

                        if (enable.equals("null")) {
                            enable = "";
                        }

                        if (email.contains("@donotreply")) {
                            email = "";
                        }

                        // Same group formatting as in SearchTask: a blank value becomes the
                        // noGroup string, and entries are joined with ", ".
                        JSONArray groupArray = new JSONArray(group.isEmpty() ? "[]" : group);
                        String groupNames = "";
                        int groupSize = groupArray.length();
                        if (groupSize == 0) {
                            groupNames = getResources().getString(ResourceIds.noGroup);
                        } else {
                            for (int k = 0; k < groupSize; k++) {
                                groupNames = groupNames + groupArray.get(k);
                                if (k != (groupSize - 1)) {
                                    groupNames = groupNames + ", ";
                                }
                            }
                        }
                        if (enable.equalsIgnoreCase("7")) {
                            enable = "Blocked";
                        } else if (enable.equalsIgnoreCase("0")) {
                            enable = "Active";
                        } else if (enable.equalsIgnoreCase("8")) {
                            enable = "Pending";
                        } else if (enable.equalsIgnoreCase("1") || enable.equalsIgnoreCase("3")) {
                            enable = "Not Accepted";
                        }
                        UserListItemBean item;
                        item = new UserListItemBean(name, uid, mobile, email, groupNames, role, enable);
                        pageItems.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return lastStatusCode;
        }

        @Override
        protected void onPostExecute(String result) {
            loadingLayout.setVisibility(View.GONE);
            // Only a 200 response changes anything. Each row is added to userList and filteredList
            // unless contains() finds it there already, and the home cache is topped up to ten.
            if (result.equalsIgnoreCase("200")) {
                for (UserListItemBean item : pageItems) {
                    if (!userList.contains(item)) {
                        userList.add(item);
                    }
                    if (!filteredList.contains(item)) {
                        filteredList.add(item);
                    }

                    if (HomePageActivity.otherUserListItems.size() < 10) {
                        HomePageActivity.otherUserListItems.add(item);
                    }
                }
                if (userList.size() == 0) {
                    noResultsText.setVisibility(View.VISIBLE);
                } else {
                    noResultsText.setVisibility(View.GONE);
                }
                // The first adapter is built from userList, and its constructor then points
                // userList at the adapter's own copy. After that, rows added here land in the
                // adapter's list, and notifyDataSetChanged redraws them.
                if (userListAdapter == null) {
                    userListAdapter = new UserListAdapter(UserSearchActivity.this, PrimaryResourceIds.userListItemLayout, userList);
                    userRecyclerView.setAdapter(userListAdapter);
                    userRecyclerView.setEmptyView(emptyView);
                } else {
                    userListAdapter.notifyDataSetChanged();
                }
                // Re-enabled only here, so the next bottom-of-scroll can ask for the following
                // page.
                canLoadMore = true;
            }
        }
    }

    /**
     * Binds users to rows. It reads the activity's userList rather than its own items field, and
     * the constructor makes those the same list until something else is assigned to userList.
     */
    public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<UserListItemBean> items = new ArrayList<>();
        Context context;
        int itemLayoutId;

        public UserListAdapter(Context context, int itemLayoutId, ArrayList<UserListItemBean> data) {
            // The incoming list is copied, so the caller's list and the adapter's list are
            // separate objects that share the same beans.
            this.items.addAll(data);
            this.context = context;
            this.itemLayoutId = itemLayoutId;
            // From here on, the activity's additions to userList go straight into this adapter's
            // data.
            userList = this.items;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Sets the name and status text, then picks a text colour and background for the four
            // known status labels. Other labels keep the layout's default style.
            UserViewHolder viewholder = (UserViewHolder) holder;
            viewholder.nameView.setText(userList.get(position).getName());
            viewholder.statusView.setText(userList.get(position).getStatus());
            if (userList.get(position).getStatus().equalsIgnoreCase("Active")) {
                viewholder.statusView.setTextColor(getResources().getColor(ColorRes.statusActive));
                viewholder.statusView.setBackground(getResources().getDrawable(DrawableRes.statusActiveBackground));
            } else if (userList.get(position).getStatus().equalsIgnoreCase("Blocked")) {
                viewholder.statusView.setTextColor(getResources().getColor(ColorRes.statusBlocked));
                viewholder.statusView.setBackground(getResources().getDrawable(DrawableRes.statusBlockedBackground));
            } else if (userList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                viewholder.statusView.setTextColor(getResources().getColor(ColorRes.statusPending));
                viewholder.statusView.setBackground(getResources().getDrawable(DrawableRes.statusPendingBackground));
            } else if (userList.get(position).getStatus().equalsIgnoreCase("Not Accepted")) {
                viewholder.statusView.setTextColor(getResources().getColor(ColorRes.statusNotAccepted));
                viewholder.statusView.setBackground(getResources().getDrawable(DrawableRes.statusNotAcceptedBackground));
            }
            if (userList.get(position).getEmailId() != "null") {
                // Each detail line shows a bold label built with Html.fromHtml, followed by the
                // row's value.
                viewholder.emailView.setText(Html.fromHtml("<b>" + getResources().getString(ResourceIds.emailLabel) + " </b>" + userList.get(position).getEmailId()));
            } else {
                viewholder.emailView.setText(Html.fromHtml("<b>" + getResources().getString(ResourceIds.emailLabel) + " </b>"));
            }
            if (userList.get(position).getMobile() != "null") {
                viewholder.mobileView.setText(Html.fromHtml("<b>" + getResources().getString(ResourceIds.mobileLabel) + " </b>" + userList.get(position).getMobile()));
            } else {
                viewholder.mobileView.setText(Html.fromHtml("<b>" + getResources().getString(ResourceIds.mobileLabel) + " </b>"));
            }
            if (userList.get(position).getRole() != "null") {
                viewholder.roleView.setText(Html.fromHtml("<b>" + getResources().getString(ResourceIds.roleLabel) + " </b>" + userList.get(position).getRole()));
            } else {
                viewholder.roleView.setText(Html.fromHtml("<b>" + getResources().getString(ResourceIds.roleLabel) + " </b>"));
            }
            if (userList.get(position).getGroupName() != "null") {
                viewholder.groupView.setText(Html.fromHtml("<b>" + getResources().getString(ResourceIds.groupLabel) + " </b>" + userList.get(position).getGroupName()));
            } else {
                viewholder.groupView.setText(Html.fromHtml("<b>" + getResources().getString(ResourceIds.groupLabel) + " </b>"));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflating with a null parent means the layout_width and layout_height on the item's
            // root view are not applied from a parent.
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    PrimaryResourceIds.userListItemLayout, null);
            UserViewHolder h = new UserViewHolder(v);
            return h;
        }

        /**
         * The whole row view is the click target, so a tap anywhere on a row opens that user's
         * details.
         */
        private class UserViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            CustomFontTextView nameView;
            CustomFontTextView statusView;
            CustomFontTextView mobileView;
            CustomFontTextView emailView;
            CustomFontTextView roleView;
            CustomFontTextView groupView;

            public UserViewHolder(View v) {
                super(v);
                nameView = (CustomFontTextView) v.findViewById(IdRes.itemName);
                statusView = (CustomFontTextView) v.findViewById(IdRes.itemStatus);
                mobileView = (CustomFontTextView) v.findViewById(IdRes.itemMobile);
                emailView = (CustomFontTextView) v.findViewById(IdRes.itemEmail);
                roleView = (CustomFontTextView) v.findViewById(IdRes.itemRole);
                groupView = (CustomFontTextView) v.findViewById(IdRes.itemGroup);
                v.setOnClickListener(this);
            }

            public void onClick(View v) {
                // getChildAdapterPosition returns -1 for a view the list no longer holds.
                // userList.get then throws, and the catch below absorbs it.
                int position = userRecyclerView.getChildAdapterPosition(v);
                try {
                    String uid = userList.get(position).getUid();
                    if (AppUtils.isNetworkAvailable(UserSearchActivity.this)) {
                        Intent intent = new Intent(UserSearchActivity.this,
                                UserDetailsActivity.class);
                        intent.putExtra("uid", uid);
                        UserSearchActivity.this.startActivity(intent);
                        // After handing off to the details screen, the filter is cleared,
                        // pagingFlag is reset so onResume clears userList, and lastQuery goes back
                        // to "0".
                        filterEditText.setText("");
                        pagingFlag = 0;
                        lastQuery = "0";
                    } else {
                        AppUtils.showAlert(UserSearchActivity.this, getResources().getString(ResourceIds.noInternetTitle), getString(ResourceIds.noInternetMessage));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from userList, the same list onBindViewHolder indexes.
            return userList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView only
            // reuses a row's view for the same position.
            return position;
        }
    }
}
