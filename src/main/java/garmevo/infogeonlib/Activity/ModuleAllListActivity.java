/*
 * Shows modules and content in two tabs and narrows them by name search, by a row of
 * product-family chips, or by a full-screen filter dialog. Filter choices come from a JSON string
 * saved in preferences: onCreate builds the chips from it, and showPopupMenu builds the dialog's
 * radio groups from it. Choosing a chip or applying the dialog calls fetchFilteredData, which
 * posts the choices plus the current search text to the server with the session cookie and CSRF
 * token. The returned id list then filters whichever tab is selected. The selected chip index is
 * shared by the chips, the dialog's apply and clear actions, and onCreate.
 */
package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.LocalDatabase;
import app.modules.ModuleListFragment;
import app.modules.ModuleListFragment2;
import app.modules.SpacingItemDecoration;
import app.modules.TabPagerAdapter;
import utils.AppUtils;
import base.BaseActivity;

public class ModuleAllListActivity extends BaseActivity {

    LocalDatabase dbHelper;
    CardView searchCard;
    RecyclerView moduleList;
    EditText searchInput;
    ImageView clearButton, closeIcon, menuButton;
    AppBarLayout appBarLayout;
    CoordinatorLayout coordinatorLayout;
    TextView headerText, titleText, applyText;
    HashMap<String, ModulesDataBean> modulesById = new HashMap<>();
    ArrayList<ModulesDataBean> modules = new ArrayList<>();
    Handler mainHandler = new Handler(Looper.getMainLooper());
    LinkedHashMap<String, String> itemNames = new LinkedHashMap<>();
    LinkedHashMap<String, Integer> itemIds = new LinkedHashMap<>();
    HashMap<String, Integer> idsByName = new HashMap<>();
    ProgressDialog progressDialog;
    LinkedHashMap<String, String> categoryMap = new LinkedHashMap<>();
    LinkedHashMap<String, String> docTypeMap = new LinkedHashMap<>();
    /**
     * Set from the "completed" intent extra. Here it only switches the toolbar title.
     */
    boolean completed = false;
    /**
     * filterJson is the saved "prod_filter" preference, or "" when absent. An empty value hides
     * the chip row and leaves the dialog's radio groups empty.
     */
    String filterJson, selectedSubItem;
    private String itemId, moduleItemId;
    private SharedPreferences preferences;
    /**
     * Static session headers copied from AppUtils.getSessionHeaders in onCreate. fetchFilteredData
     * sends them as the X-CSRF-Token and Cookie headers on every request.
     */
    private static String csrfToken;
    private static String cookie;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;
    private RecyclerView productRecycler;
    private int selectedPosition = -1;
    private List<String> filterKeys = new ArrayList<>();
    private FilterAdapter filterAdapter;
    HashMap<String, String> brandMap = new HashMap<>();
    HashMap<String, String> categoryLabels = new HashMap<>();
    HashMap<String, String> typeMap = new HashMap<>();
    HashMap<String, String> languageLabels = new HashMap<>();
    /**
     * Family ids in the same order as the chip labels, so a chip position indexes straight into
     * this list. Index 0 holds "0" for the "All" chip whenever the family object has entries.
     */
    ArrayList<String> familyIds = new ArrayList<>();
    ImageView dismissButton;
    private LinearLayout popupLayout;
    LinearLayout.LayoutParams spacedParams;
    LinearLayout.LayoutParams fullParams;
    /**
     * Position of the highlighted chip, read in FilterAdapter.onBindViewHolder. It starts at 0
     * ("All"), may be replaced by the "position" extra, is set by chip clicks, becomes 0 on clear,
     * and becomes the matching family index or -1 on apply.
     */
    private int selectedIndex = 0;

    /**
     * Posts the hide request 200 ms later on searchInput's queue, so it runs on the UI thread
     * after pending view work. The try/catch covers only the posting; an exception inside run() is
     * not caught here.
     */
    private void hideKeyboard() {
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors hideKeyboard with the same 200 ms delay. The delay lets the focus request made just
     * before (in onOptionsItemSelected) settle, so the soft keyboard attaches to searchInput.
     */
    private void showKeyboard() {
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchInput, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The transition override comes after super, which finishes the activity, so the
        // back_enter/back_exit animations replace the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_all_list);
        //Defining variables
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.modules_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
        setSupportActionBar(toolbar);
        // for database
        dbHelper = new LocalDatabase(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Preferences file read later for the "prod_filter" JSON that drives both the chip row and
        // the filter dialog.
        preferences = getSharedPreferences("garvezo", MODE_PRIVATE);
        HashMap<String, String> data = AppUtils.getSessionHeaders(this);
        cookie = data.get("Cookie");
        csrfToken = data.get("token");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading_message));
        // Lookup maps are loaded from the local database before any view is bound. Category map
        // "1" is the argument passed to the database helper.
        categoryMap = dbHelper.getCategoryMap("1");
        docTypeMap = dbHelper.getDocTypeMap();
        fullParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fullParams.setMargins(0, 0, 0, 0);
        spacedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        spacedParams.setMargins(0, 3, 0, 0);

        Intent intent = getIntent();
        // Extra defaults to false, so a plain launch keeps the default modules title.
        completed = intent.getBooleanExtra("completed", false);
        if (completed) {
            toolbar.setTitle(getResources().getString(R.string.completed_modules_title));
        }

        searchCard = findViewById(R.id.search_card);
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear_search);
        closeIcon = findViewById(R.id.close_icon);
        appBarLayout = findViewById(R.id.app_bar);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        menuButton = findViewById(R.id.filter_menu_button);
        headerText = findViewById(R.id.textViewMenuItem);
        dismissButton = findViewById(R.id.close_button);
        titleText = findViewById(R.id.clear_filter);
        applyText = findViewById(R.id.apply_filter);
        LinearLayout popupWrapper = findViewById(R.id.content_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        filterJson = preferences.getString("prod_filter", "");
        Intent it = getIntent();
        itemId = it.getStringExtra("ItemId");
        // A launch with an "ItemId" extra starts pre-filtered by that product family. The
        // "position" extra picks the chip to highlight, and position 0 skips the request because
        // chip 0 is "All". For example, ItemId "12" with position 2 highlights chip 2 and fetches
        // family 12 with every other filter set to 0.
        if (itemId != null) {
            selectedIndex = it.getIntExtra("position", 0);
            try {
                int prod_fam_id = Integer.parseInt(itemId);
                if (AppUtils.isNetworkAvailable(this)) {
                    if (selectedIndex != 0) {
                        //show progress dialog
                        progressDialog.show();
                        System.out.println("ItemID" + itemId);
                        // The request reads searchInput, which is bound above. Its onPostExecute
                        // runs on the main looper only after onCreate returns, so tabLayout and
                        // pagerAdapter are assigned by the time it uses them.
                        fetchFilteredData(prod_fam_id, 0, 0, 0, 0, "");
                    }

                } else {
                    AppUtils.showMessage(ModuleAllListActivity.this, "Please connect to network and try.");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


        }
        productRecycler = findViewById(R.id.product_family_list);
        // The chip row is built only when a saved filter exists. Otherwise filterAdapter stays
        // null, which is why the dialog's clear and apply handlers check it before notifying.
        if (!filterJson.isEmpty()) {
            productRecycler.setVisibility(View.VISIBLE);
            //populate data to recycleview-start
            List<String> productList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(filterJson);
                JSONObject productFamilyData = jsonObject.getJSONObject("product_family_data");

                // To store the values
                productList = new ArrayList<>();
                // Iterate through keys and add values to the list
                Iterator<String> keys = productFamilyData.keys();
                // "0"/"All" is prepended only when there is at least one family, keeping familyIds
                // and productList index-aligned. For example, {"12":"Alpha","15":"Beta"} gives
                // familyIds ["0","12","15"] and chips ["All","Alpha","Beta"].
                if (productFamilyData.length() > 0) {
                    familyIds.add("0");
                    productList.add("All");
                }
                while (keys.hasNext()) {
                    String key = keys.next();
                    familyIds.add(key);
                    String value = productFamilyData.getString(key);
                    productList.add(value);
                }
                // Print the list
                for (String value : productList) {
                    Log.d("Value", value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set the LayoutManager that this RecyclerView will use
            productRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            filterAdapter = new FilterAdapter(productList);
            // Set the adapter
            productRecycler.setAdapter(filterAdapter);
            //populate data to recycleview-end
        } else {
            productRecycler.setVisibility(View.GONE);
        }

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create a custom popup menu
                showPopupMenu(v);
            }
        });
        moduleList = findViewById(R.id.module_list);
        moduleList.setItemAnimator(new DefaultItemAnimator());
        // Apply the ItemDecoration to the RecyclerView
        moduleList.addItemDecoration(new SpacingItemDecoration(5));
        moduleList.setNestedScrollingEnabled(false);
        // Fragment order matters: index 0 must stay ModuleListFragment and index 1
        // ModuleListFragment2. Every switch on the selected tab position casts the fragment by
        // that index.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(ModuleListFragment.newInstance(), getString(R.string.modules_tab));
        pagerAdapter.addFragment(ModuleListFragment2.newInstance(), getString(R.string.content_tab));
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);  // Adjust tab alignment
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Passing false leaves the parent free to intercept touch events.
        tabLayout.requestDisallowInterceptTouchEvent(false);
        searchCard.setVisibility(View.VISIBLE);
        // Setting the text to "" fires onTextChanged below, so clearing also resets the current
        // tab's name filter before the search bar and tabs are shown again.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchInput.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.VISIBLE);
                    appBarLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
        // set hint to empty on click
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setHint("");
            }
        });
        // Add a TextWatcher to the EditText to listen for changes for searching module item with name
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter the fragment of the selected tab by the search text
                try {
                    int position = tabLayout.getSelectedTabPosition();
                    Fragment fragment = pagerAdapter.getFragment(tabLayout.getSelectedTabPosition());
                    // A null fragment or an index other than 0 or 1 leaves the lists unchanged. A
                    // cast failure is caught and only logged.
                    if (fragment != null) {
                        switch (position) {
                            case 0:
                                ((ModuleListFragment) fragment).filterByName(s.toString());

                                break;
                            case 1:
                                ((ModuleListFragment2) fragment).filterByQuery(s.toString());
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No action needed
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also uses the custom back
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            // The search action does something only when modules has entries. It hides the app
            // bar, shows the search card and opens the keyboard. It is always reported as handled.
            if (modules.size() > 0) {
                // show the EditText when search is clicked
                searchInput.requestFocus();
                appBarLayout.setVisibility(View.GONE);
                searchCard.setVisibility(View.VISIBLE);
                showKeyboard();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Method to show popup menu
    public void showPopupMenu(View v) {
        // Create a custom dialog
        Dialog popupDialog = new Dialog(this, R.style.FullScreenDialog);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the dialog to be full-screen
        popupDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Inflate the custom layout for the popup
        popupDialog.setContentView(R.layout.filter_popup);
        // Get the popup layout
        popupLayout = (LinearLayout) popupDialog.findViewById(R.id.sub_item_container);
        // This local shadows the titleText field, so the clear listener attaches to the dialog's
        // view, not the activity's.
        TextView titleText = popupDialog.findViewById(R.id.clear_filter); // for title text
        RadioGroup productFamilyRadiogroup = popupDialog.findViewById(R.id.product_family_group);
        RadioGroup productBrandRadiogroup = popupDialog.findViewById(R.id.product_brand_group);
        RadioGroup productCategoryRadiogroup = popupDialog.findViewById(R.id.product_category_group);
        RadioGroup productTypeRadiogroup = popupDialog.findViewById(R.id.product_type_group);
        RadioGroup langRadiogroup = popupDialog.findViewById(R.id.language_group);
        RadioGroup docType = popupDialog.findViewById(R.id.doc_type_group);
        // for clear filter on click
        titleText.setOnClickListener(new View.OnClickListener() {
            // Clearing leaves the dialog open. It highlights the "All" chip, unchecks all six
            // groups, and empties the current tab's text filter, but sends no server request.
            public void onClick(View v) {
                selectedIndex = 0;
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
                productFamilyRadiogroup.clearCheck();
                productBrandRadiogroup.clearCheck();
                productCategoryRadiogroup.clearCheck();
                productTypeRadiogroup.clearCheck();
                langRadiogroup.clearCheck();
                docType.clearCheck();
                try {
                    int position = tabLayout.getSelectedTabPosition();
                    Fragment fragment = pagerAdapter.getFragment(tabLayout.getSelectedTabPosition());
                    if (fragment != null) {
                        switch (position) {
                            case 0:
                                ((ModuleListFragment) fragment).filterByName("");
                                break;
                            case 1:
                                ((ModuleListFragment2) fragment).filterByQuery("");
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), "All filter cleared", Toast.LENGTH_SHORT).show();
            }
        });
        // for apply filter on click
        TextView applyText = popupDialog.findViewById(R.id.apply_filter);
        applyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //get radio button checked value
                int selectedId2 = productFamilyRadiogroup.getCheckedRadioButtonId();
                System.out.println("select prod fam id>>>>" + selectedId2);
                // Looks up the checked family id in familyIds to highlight the matching chip. For
                // example, id 15 with familyIds ["0","12","15"] stops at i = 2. When nothing
                // matches, including no selection (-1), the loop ends with -1 and no chip is
                // highlighted. With an empty familyIds the loop never runs and selectedIndex is
                // unchanged.
                for (int i = 0; i < familyIds.size(); i++) {
                    String Family_id = familyIds.get(i);
                    if (Integer.toString(selectedId2).equals(Family_id)) {
                        selectedIndex = i;
                        break;
                    } else {
                        selectedIndex = -1;
                    }
                }
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
                int selectedId3 = productBrandRadiogroup.getCheckedRadioButtonId();
                int selectedId4 = productCategoryRadiogroup.getCheckedRadioButtonId();
                int selectedId5 = productTypeRadiogroup.getCheckedRadioButtonId();
                int selectedId6 = langRadiogroup.getCheckedRadioButtonId();
                int selectedId7 = docType.getCheckedRadioButtonId();

                System.out.println("select prod fam id22>>>>" + selectedId3);
                System.out.println("select prod fam id333>>>>" + selectedId4);
                System.out.println("select prod fam id444>>>>" + selectedId5);
                System.out.println("select prod fam id555>>>>" + selectedId6);
                System.out.println("select prod fam id666>>>>" + selectedId7);
                // Get the value of the checked radio button
                int select_id2, select_id3, select_id4, select_id5, select_id7;
                int select_id6;
                // Every unchecked group is sent as 0, so the request always carries all five
                // numeric filters.
                if (selectedId2 == -1) {
                    select_id2 = 0;
                } else {
                    select_id2 = selectedId2;
                }
                if (selectedId3 == -1) {
                    select_id3 = 0;
                } else {
                    select_id3 = selectedId3;
                }
                if (selectedId4 == -1) {
                    select_id4 = 0;
                } else {
                    select_id4 = selectedId4;
                }
                if (selectedId5 == -1) {
                    select_id5 = 0;
                } else {
                    select_id5 = selectedId5;
                }
                if (selectedId6 == -1) {
                    select_id6 = 0;
                } else {
                    // Language buttons were given key × 1000 as their id, so dividing recovers the
                    // key. For example, language key 3 has button id 3000 and is sent as 3.
                    select_id6 = selectedId6 / 1000;
                }
                // Find the radiobutton by returned id
                RadioButton radio_7;
                String selectedStr;
                // Media-type button ids are positional (multiples of 15000), not data keys, so the
                // button's label text is sent instead. An empty string means no media type was
                // chosen.
                if (selectedId7 != -1) {
                    radio_7 = popupDialog.findViewById(selectedId7);
                    if (radio_7 != null) {
                        selectedStr = radio_7.getText().toString();
                        Log.d("RadioButton6", "Checked: " + selectedStr);
                    } else {
                        selectedStr = "";
                    }
                } else {
                    selectedStr = "";
                }

                if (AppUtils.isNetworkAvailable(ModuleAllListActivity.this)) {
                    //display progress dialog and fetch data
                    progressDialog.show();
                    // The argument order matches fetchFilteredData's (family, brand, type,
                    // category, language, docType) signature: type (select_id5) comes before
                    // category (select_id4).
                    fetchFilteredData(select_id2, select_id3, select_id5, select_id4, select_id6, selectedStr);
                } else {
                    AppUtils.showMessage(ModuleAllListActivity.this, "Please connect to network and try.");
                }

                // The dialog is dismissed whether or not a request was started, so the chosen
                // filters are not kept for the next opening.
                popupDialog.dismiss();
            }
        });
        // Initialize the close button
        ImageView callbackCloseIcon = popupDialog.findViewById(R.id.close_button);
        // Handle close button click to dismiss the dialog
        callbackCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        ListView menuList = popupDialog.findViewById(R.id.menu_list);
        LinearLayout subItemContainer = popupDialog.findViewById(R.id.sub_item_container);
        menuList.setDivider(null);
        menuList.setDividerHeight(0);
        // The order of these labels must match the position checks in the item click handler
        // below: 0 family, 1 brand ("Product"), 2 category, 3 type, 4 language, 5 media type.
        List<String> items = new ArrayList<>();
        items.add("Product family");
        items.add("Product");
        items.add("Category");
        items.add("Type");
        items.add("Language");
        items.add("Media Type");
        MenuItemAdapter adapter = new MenuItemAdapter(this, items);
        menuList.setAdapter(adapter);
        // Five groups come from JSON objects keyed by id and one from a JSON array of labels. If
        // filterJson is empty or lacks a key, the parse fails, the error is logged, and that group
        // stays empty.
        List<String> productFamilyList = fillRadioGroupFromObject(filterJson, "product_family_data", productFamilyRadiogroup);
        System.out.println("prodfFamilyList" + productFamilyList);
        fillRadioGroupFromObject(filterJson, "product_brand_data", productBrandRadiogroup);
        fillRadioGroupFromObject(filterJson, "product_category_data", productCategoryRadiogroup);
        fillRadioGroupFromObject(filterJson, "product_type_data", productTypeRadiogroup);
        fillRadioGroupFromObject(filterJson, "languages", langRadiogroup);
        fillRadioGroupFromArray(filterJson, "file_types", docType);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset the visibility of all check icons
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View item = parent.getChildAt(i);
                    ImageView icon = item.findViewById(R.id.check_icon);
                    icon.setVisibility(View.INVISIBLE);  // Hide all check icons
                }
                // Show the check icon on the selected item
                ImageView selectedIcon = view.findViewById(R.id.check_icon);
                selectedIcon.setVisibility(View.VISIBLE);  // Show check icon for the selected item
                // Stored in selectedSubItem. It is only used in the log message below.
                selectedSubItem = (String) parent.getItemAtPosition(position);
                // Handle sub-items based on the parent item clicked
                if (position == 0) {
                    // For "Product family"
                    productFamilyRadiogroup.setVisibility(View.VISIBLE);
                    productBrandRadiogroup.setVisibility(View.GONE);
                    productCategoryRadiogroup.setVisibility(View.GONE);
                    productTypeRadiogroup.setVisibility(View.GONE);
                    langRadiogroup.setVisibility(View.GONE);
                    docType.setVisibility(View.GONE);
                } else if (position == 1) {
                    // For "Product"
                    productFamilyRadiogroup.setVisibility(View.GONE);
                    productBrandRadiogroup.setVisibility(View.VISIBLE);
                    productCategoryRadiogroup.setVisibility(View.GONE);
                    productTypeRadiogroup.setVisibility(View.GONE);
                    langRadiogroup.setVisibility(View.GONE);
                    docType.setVisibility(View.GONE);
                } else if (position == 2) {
                    productFamilyRadiogroup.setVisibility(View.GONE);
                    productBrandRadiogroup.setVisibility(View.GONE);
                    productCategoryRadiogroup.setVisibility(View.VISIBLE);
                    productTypeRadiogroup.setVisibility(View.GONE);
                    langRadiogroup.setVisibility(View.GONE);
                    docType.setVisibility(View.GONE);
                } else if (position == 3) {
                    productFamilyRadiogroup.setVisibility(View.GONE);
                    productBrandRadiogroup.setVisibility(View.GONE);
                    productCategoryRadiogroup.setVisibility(View.GONE);
                    productTypeRadiogroup.setVisibility(View.VISIBLE);
                    langRadiogroup.setVisibility(View.GONE);
                    docType.setVisibility(View.GONE);
                } else if (position == 4) {
                    productFamilyRadiogroup.setVisibility(View.GONE);
                    productBrandRadiogroup.setVisibility(View.GONE);
                    productCategoryRadiogroup.setVisibility(View.GONE);
                    productTypeRadiogroup.setVisibility(View.GONE);
                    langRadiogroup.setVisibility(View.VISIBLE);
                    docType.setVisibility(View.GONE);
                } else if (position == 5) {
                    productFamilyRadiogroup.setVisibility(View.GONE);
                    productBrandRadiogroup.setVisibility(View.GONE);
                    productCategoryRadiogroup.setVisibility(View.GONE);
                    productTypeRadiogroup.setVisibility(View.GONE);
                    langRadiogroup.setVisibility(View.GONE);
                    docType.setVisibility(View.VISIBLE);
                } else {
                    // Handle other items or show a message if no sub-items are defined
                    Log.e("Popup Menu", "No sub-items found for " + selectedSubItem);
                }
            }
        });
        // Show the custom popup dialog
        popupDialog.show();
    }

    // Method to populate the RadioGroup with child objects
    private List<String> fillRadioGroupFromObject(String json, String arrayName, RadioGroup radioGroup) {
        List<String> productFamilyList = null;
        try {
            // Parse the JSON string
            JSONObject jsonObject = new JSONObject(json);
            // Get the object for the given key
            JSONObject mediaTypeObject = jsonObject.getJSONObject(arrayName);
            productFamilyList = new ArrayList<>();
            // Get an iterator for the keys in the JSONObject
            Iterator<String> keys = mediaTypeObject.keys();
            // Iterate over the keys
            while (keys.hasNext()) {
                String key = keys.next();  // Get the key
                // Get the corresponding value for the key
                String value = mediaTypeObject.getString(key);
                // Add the value to the list
                productFamilyList.add(value);
                // Create a radio button for each entry; language ids are scaled by 1000
                RadioButton radioButton = new RadioButton(this);
                // Language ids are multiplied to set them apart from the other groups' ids. For
                // example, key 7 becomes id 7000, and the apply handler divides it back.
                if (arrayName.equals("languages")) {
                    radioButton.setId(Integer.parseInt(key) * 1000);
                } else {
                    radioButton.setId(Integer.parseInt(key));
                }
                radioButton.setText(value);
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                radioGroup.addView(radioButton);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productFamilyList;
    }

    // Method to populate the RadioGroup
    private List<String> fillRadioGroupFromArray(String json, String arrayName, RadioGroup radioGroup) {
        List<String> mediaTypeList = null;

        try {
            // Parse the JSON string
            JSONObject jsonObject = new JSONObject(json);
            // Get the JSON array for the specified key
            JSONArray productTypeData = jsonObject.getJSONArray(arrayName);
            // Initialize the list to hold the extracted values
            mediaTypeList = new ArrayList<>();
            // Iterate through the JSON array and add the values to the list
            for (int i = 0; i < productTypeData.length(); i++) {
                mediaTypeList.add(productTypeData.getString(i));
            }
            // Print the contents of the list for verification
            for (String value : mediaTypeList) {
                Log.d(arrayName, value);
            }

            addRadioButtons(mediaTypeList, radioGroup);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mediaTypeList;
    }

    // Helper method to add individual RadioButtons
    private void addRadioButtons(List<String> options, RadioGroup radioGroup) {
        int idx = 1;
        for (String option : options) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(option);
            radioButton.setId(idx * 15000); // Set a unique ID
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            radioGroup.addView(radioButton);
            idx++;
        }
    }

    // Adapter class
    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        private List<String> items;

        /**
         * Gives the click handler an explicit path to the activity's selectedIndex after it has
         * been updated.
         */
        public ModuleAllListActivity getOuter() {
            return ModuleAllListActivity.this;
        }

        public FilterAdapter(List<String> items) {
            this.items = new ArrayList<>();
            // The list passed in from onCreate is used directly, not copied.
            this.items = items;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_family, parent, false);
            return new FilterViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, final int position) {
            String item = items.get(position);
            holder.label.setText(item);
            // Set background and text color based on selection
            if (selectedIndex == position) {
                holder.label.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.chip_selected)); // Background for selected
                holder.label.setTextColor(Color.WHITE); // White text for selected
            } else {
                holder.label.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.chip_default)); // Default background
                holder.label.setTextColor(Color.BLACK); // Black text for default
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Store the previous selected index
                    int previousIndex = selectedIndex;
                    // Update to the newly selected index
                    selectedIndex = holder.getAdapterPosition();
                    // The bound position indexes familyIds, which lines up with the chip list
                    // built in onCreate. Position 0 is the "0"/"All" entry.
                    moduleItemId = familyIds.get(position);
                    if (moduleItemId != null) {
                        try {
                            // Any other chip fetches by that family alone, with brand, type,
                            // category and language at 0 and no media type. The current search
                            // text is still sent.
                            if (position != 0) {
                                int prod_fam_id = Integer.parseInt(moduleItemId);
                                if (AppUtils.isNetworkAvailable(ModuleAllListActivity.this)) {
                                    //display progress dialog and fetch data
                                    progressDialog.show();
                                    System.out.println("moduleitemId" + moduleItemId);
                                    fetchFilteredData(prod_fam_id, 0, 0, 0, 0, "");
                                } else {
                                    AppUtils.showMessage(ModuleAllListActivity.this, "Please connect to network and try.");
                                }

                            } else {
                                // "All" selected: reset the filter of the current tab
                                int tabPosition = tabLayout.getSelectedTabPosition();
                                Fragment fragment = pagerAdapter.getFragment(tabLayout.getSelectedTabPosition());
                                if (fragment != null) {
                                    switch (tabPosition) {
                                        case 0:
                                            ((ModuleListFragment) fragment).filterByName("");
                                            break;
                                        case 1:
                                            ((ModuleListFragment2) fragment).filterByQuery("");
                                            break;
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // Update the UI only for the previously and newly selected positions
                    notifyItemChanged(previousIndex); // Remove selection from the previous item
                    notifyItemChanged(getOuter().selectedIndex); // Highlight the newly selected item
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public FilterViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.product_family_name);
            }
        }
    }

    /**
     * Builds rows for the dialog's six-entry category list. Each row's label is set from the list
     * item at that position.
     */
    public class MenuItemAdapter extends ArrayAdapter<String> {
        public MenuItemAdapter(Context context, List<String> items) {
            super(context, R.layout.list_menu_header, items);
            /* list_menu_header.xml contains a TextView (@+id/textViewMenuItem) for holding data in a list view
             */
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // An existing row view is reused; only its label text is replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_menu_header, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.textViewMenuItem);
            textView.setText(getItem(position));
            return convertView;
        }
    }

    //fetch filtered data based on filter
    private void fetchFilteredData(int prod_fam, int prod_brand, int prod_type, int prod_cat, int lang, String doc_type) {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // "FALSE" is returned for a non-200 status or any exception. It is not a JSON
                // array, so onPostExecute's parse fails and nothing is filtered.
                String result = "FALSE";
                HttpClient client = null;
                try {
                    System.out.println("prod_fam>>>" + prod_fam);
                    System.out.println("prod_brand>>>" + prod_brand);
                    System.out.println("prod_type>>>" + prod_type);
                    System.out.println("prod_cat>>>" + prod_cat);
                    System.out.println("lang>>>" + lang);
                    System.out.println("doc_type>>>" + doc_type);
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("prod_family", prod_fam);
                    jsonObject1.put("prod_brand", prod_brand);
                    jsonObject1.put("prod_type", prod_type);
                    jsonObject1.put("prod_category", prod_cat);
                    jsonObject1.put("language", lang);
                    jsonObject1.put("doc_type", doc_type);
                    jsonObject1.put("search_text", searchInput.getText().toString().trim());
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("data", jsonObject1);
                    // Create an HTTP client
                    client = new DefaultHttpClient();
                    // Create an HTTP POST request
                    HttpPost postRequest = new HttpPost("https://apps.vendor.example/infocapture/prod_filter/upload");
                    // Set the content of the POST request to the JSON string
                    StringEntity entity = new StringEntity(jsonData.toString());
                    entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                    postRequest.setEntity(entity);
                    // Set CSRF token and Cookie in the headers
                    postRequest.setHeader("X-CSRF-Token", csrfToken);
                    postRequest.setHeader("Cookie", cookie);
                    // Execute the POST request
                    HttpResponse response = client.execute(postRequest);
                    String responseString = EntityUtils.toString(response.getEntity()).trim();
                    System.out.println("Response message: " + responseString);
                    String iip = String.valueOf(response.getStatusLine().getStatusCode());
                    // Only a 200 status passes the body on. Any other status is treated like a
                    // failure even when a body came back.
                    if (iip.equalsIgnoreCase("200")) {
                        System.out.println("Response message: " + responseString);
                        result = responseString;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection manager is shut down on every path, including failures,
                    // because a new client is created for each request.
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                System.out.println("Final result>>>" + result);
                try {
                    // Parse the JSON string
                    JSONArray jsonArray = new JSONArray(result);
                    // Initialize the list to store the parsed values
                    ArrayList<String> valuesList = new ArrayList<>();
                    // Iterate through the JSONArray and add each string to the list
                    for (int i = 0; i < jsonArray.length(); i++) {
                        valuesList.add(jsonArray.getString(i));
                    }
                    // A non-empty id list filters the selected tab through its filterByIds. An
                    // empty array shows a toast and clears that tab's text filter, so the full
                    // list returns.
                    if (valuesList.size() > 0) {
                        //get the position of tabs at index
                        int position = tabLayout.getSelectedTabPosition();
                        Fragment fragment = pagerAdapter.getFragment(tabLayout.getSelectedTabPosition());
                        if (fragment != null) {
                            switch (position) {
                                case 0:
                                    ((ModuleListFragment) fragment).filterByIds(valuesList);
                                    break;
                                case 1:
                                    ((ModuleListFragment2) fragment).filterByIds(valuesList);
                                    break;
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No matching data found.", Toast.LENGTH_SHORT).show();
                        int position = tabLayout.getSelectedTabPosition();
                        Fragment fragment = pagerAdapter.getFragment(tabLayout.getSelectedTabPosition());
                        if (fragment != null) {
                            switch (position) {
                                case 0:
                                    ((ModuleListFragment) fragment).filterByName("");
                                    break;
                                case 1:
                                    ((ModuleListFragment2) fragment).filterByQuery("");
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits after the try/catch, so the progress dialog closes on success, on an empty
                // result and on a parse failure alike.
                progressDialog.dismiss();
            }
        }.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
