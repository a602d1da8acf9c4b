/*
 * Shows the user's pinned items in a searchable list and opens the screen that matches each pin's
 * type. onCreate loads the account lookup map, wires the views and starts a worker thread that
 * reads the pins. That thread posts back to the main thread to build the adapter and attach the
 * search text listener. The search menu item swaps the app bar for a search card, typing
 * re-filters the adapter, and the clear button swaps them back. Tapping a row goes through
 * openPin, which for report pins looks up the report and launches a form screen with its values as
 * extras.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.database.LocalDatabase;
import resources.Anims;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Menus;
import resources.Strings;
import app.modules.SpacingItemDecoration;
import utils.AppUtils;

import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyPinsListActivity extends BaseActivity {
    EditText searchEditText;
    LocalDatabase repository ;
    List<MyPinsDataBean> pins = new ArrayList<>();
    PinAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Maps a pin's chid to an account guid. It is filled from the database in onCreate and read by
     * openPin only for type "2" pins.
     */
    LinkedHashMap<String, String> guidByChannelId = new LinkedHashMap<>();
    /**
     * Bound to the main looper so the worker thread in loadPins can hand view work back to the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    ImageView clearButton;
    AppBarLayout appBarLayout;
    CardView searchCardView;


    /**
     * Posts to the search field with a 200 ms delay, so the hide request runs on the main thread
     * after the visibility changes made by the caller.
     */
    private void hideKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            searchEditText.getWindowToken(),
                            0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Runs on the worker thread started by loadPinsInBackground: the database read happens here,
     * and only the code that touches views is posted to mainHandler.
     */
    private void loadPins() {
        try {
            pins = repository.getMyPins("");
            System.out.println("my pins Count>>>"+pins.size());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pins != null) {
                        recyclerView.setHasFixedSize(true);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(MyPinsListActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        adapter = new PinAdapter(MyPinsListActivity.this, Layouts.itemPin, pins);
                        recyclerView.setAdapter(adapter);
                    }
                    // The listener is attached only after the adapter exists, because
                    // onTextChanged calls adapter.getFilter(). Each keystroke filters from the
                    // full pins list, so deleting characters widens the results again.
                    searchEditText.addTextChangedListener(
                            new TextWatcher() {
                                public void afterTextChanged(Editable s) {

                                }

                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                    adapter.getFilter().filter(s.toString());

                                }
                            });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Pin types: "0" channel, "1" module, "2" account, "3" report
    private void openPin(MyPinsDataBean bean) {
        try {
            if (bean.getPin_type().equals("0")) {
                Intent intent = new Intent(this, ChannelDetailsActivity.class);
                intent.putExtra("chid", bean.getChid());
                startActivity(intent);
            } else if (bean.getPin_type().equals("1")) {
                Intent intent = new Intent(this, ModuleDocumentShowcaseActivity.class);
                // Module pins reuse the chid value as the module id extra.
                intent.putExtra("mid", bean.getChid());
                startActivity(intent);
            } else if (bean.getPin_type().equals("2")) {
                // Account pins open only when the guid map has an entry for this chid; otherwise
                // the tap does nothing.
                if (guidByChannelId.get(bean.getChid()) != null) {
                    Intent intent = new Intent(this, AccountDetailsActivityParallaxView.class);
                    intent.putExtra("guid", guidByChannelId.get(bean.getChid()));
                    startActivity(intent);
                }
            }
            else if (bean.getPin_type().equals("3")) {
                openReport(bean.getChid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the first report returned for the channel id, and an empty result opens nothing.
     * Customer forms open the home screen on bottom position 3. Otherwise code "0" picks
     * OnDemandFromBranchActivity and any other code picks SalesCaptureFormActivity, and both get
     * the same extras.
     */
    private void openReport(String reportChannelId){
        try {
            List<ReportListBean> list = repository.getReportList(reportChannelId);
            if(list.size()>0) {
                ReportListBean bean = list.get(0);
                if (bean.getIs_customer_form().equals("1")) {
                    Intent intent = new Intent(this, HomePageActivity.class);
                    intent.putExtra("bottom_pos", 3);
                    startActivity(intent);
                } else {
                    Intent intent;
                    if (bean.getCode().equals("0")) {
                        intent = new Intent(this, OnDemandFromBranchActivity.class);
                    } else {
                        intent = new Intent(this, SalesCaptureFormActivity.class);
                    }

                    intent.putExtra("nid", String.valueOf(bean.getNid()));
                    intent.putExtra("rid", String.valueOf(bean.getRid()));
                    intent.putExtra("rdid", String.valueOf(bean.getRdid()));
                    intent.putExtra("title", String.valueOf(bean.getTitle()));
                    intent.putExtra("gps", String.valueOf(bean.getGps()));
                    intent.putExtra("duedate", AppUtils.getDueDate());
                    intent.putExtra("cust_guid", "0");
                    // code, revenue and comment are parsed as int, and volume and discount as
                    // float. For example, volume "2.5" becomes 2.5f, but revenue "2.5" throws
                    // NumberFormatException. The outer catch then ends the method before
                    // startActivity, so no screen opens.
                    intent.putExtra("code", Integer.parseInt(bean.getCode()));
                    intent.putExtra("volume", Float.parseFloat(bean.getVolume()));
                    intent.putExtra("revenue", Integer.parseInt(bean.getRevenue()));
                    intent.putExtra("comment", Integer.parseInt(bean.getComment()));
                    intent.putExtra("discount", Float.parseFloat(bean.getDiscount()));
                    intent.putExtra("occurrence_type", 1);
                    intent.putExtra("account_name", "");
                    startActivity(intent);
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Called after requestFocus, so the field already holds focus when showSoftInput runs 200 ms
     * later on the main thread.
     */
    private void showKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEditText, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Starts a plain thread, so onCreate returns before any pins are loaded. Until then pins is
     * the empty list it was initialised with.
     */
    private void loadPinsInBackground(){
        new Thread(new Runnable(){
            @Override
            public void run() {
               loadPins();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // The transition override is applied after super.onBackPressed so it replaces the default
        // animation of the finishing activity.
        super.onBackPressed();
        overridePendingTransition(Anims.backEnter,Anims.backExit);
    }

    /**
     * The order matters: repository must exist before getAccountIds and before the background load
     * uses it. The views must be found before loadPinsInBackground starts, because its posted code
     * touches recyclerView and searchEditText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityMyPins);
        Toolbar mToolbar = (Toolbar) findViewById(Ids.toolbar);
        mToolbar.setTitle(getResources().getString(Strings.myPinsTitle));
        setSupportActionBar(mToolbar);

        repository = new LocalDatabase(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        guidByChannelId = repository.getAccountIds();

        appBarLayout = findViewById(Ids.appBar);
        searchCardView = findViewById(Ids.searchCard);
        searchEditText = findViewById(Ids.searchInput);
        clearButton = findViewById(Ids.clearSearch);

        recyclerView = findViewById(Ids.pinList);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        // Clearing the text also fires the text listener, if it is attached, which filters with an
        // empty string and shows every pin again. The search card is then hidden and the app bar
        // restored.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCardView.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        });

        loadPinsInBackground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button, including its exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == res.Ids.action_search) {
            // Search opens only once at least one pin is loaded. Before the worker thread
            // finishes, the tap is consumed but nothing changes.
            if (pins.size() > 0) {
                searchEditText.requestFocus();

                appBarLayout.setVisibility(View.GONE);
                searchCardView.setVisibility(View.VISIBLE);

                showKeyboard();

            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated search menu visible in the toolbar.
        getMenuInflater().inflate(Menus.searchMenu, menu);
        return true;
    }

    /**
     * Displays visiblePins. The filter swaps that list for a new one and calls
     * notifyDataSetChanged, while allPins keeps the snapshot taken at construction.
     */
    public class PinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{
        int layoutResId;
        private List<MyPinsDataBean> allPins = new ArrayList<>();
        private List<MyPinsDataBean> visiblePins;
        Context context;
        private PinFilter filter;

        public PinAdapter(Context context, int layoutResId, List<MyPinsDataBean> pins) {
            allPins.addAll(pins);
            this.context = context;
            this.layoutResId = layoutResId;
            // visiblePins starts as allPins itself, not a copy. The filter replaces it with a new
            // list built from the activity's pins field.
            visiblePins = allPins;
        }
        @Override
        public Filter getFilter() {
            // Created lazily once and reused for every keystroke.
            if (filter == null) {
                filter = new PinFilter();
            }
            return filter;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int pos) {
            PinViewHolder pinViewHolder = (PinViewHolder) baseViewHolder;
            pinViewHolder.nameView.setText(visiblePins.get(pos).getChannel_name());

            // The type label comes from the pin_type string: "0" channel, "1" module, "2" account,
            // "3" report.
            if (visiblePins.get(pos).getPin_type().equals("0")){
                pinViewHolder.typeView.setText(getResources().getString(Strings.pinTypeChannel));
            }


            if (visiblePins.get(pos).getPin_type().equals("2")){
                pinViewHolder.typeView.setText(getResources().getString(Strings.pinTypeAccount));
            } else if (visiblePins.get(pos).getPin_type().equals("1")){
                pinViewHolder.typeView.setText(getResources().getString(Strings.pinTypeModule));
            } else if (visiblePins.get(pos).getPin_type().equals("3")){
                pinViewHolder.typeView.setText(getResources().getString(Strings.pinTypeReport));
            }
            // Pin rows never use the subtitle, extra or trailing icon views, so they are hidden on
            // every bind, including for recycled views.
            pinViewHolder.subtitleView.setVisibility(View.GONE);
            pinViewHolder.extraView.setVisibility(View.GONE);
            pinViewHolder.trailingIcon.setVisibility(View.GONE);

            // Cycle through four backgrounds for the initial letter
            int colorPosition = pos % 4;
            // pos is the position within visiblePins, so colours follow the filtered order. For
            // example, rows 0 and 4 get the first background and row 5 gets the second.
            if (colorPosition == 0) {
                pinViewHolder.initialView.setBackgroundResource(Drawables.initialBackgroundFirst);
            } else if (colorPosition == 1) {
                pinViewHolder.initialView.setBackgroundResource(Drawables.initialBackgroundSecond);
            } else if (colorPosition == 2) {
                pinViewHolder.initialView.setBackgroundResource(Drawables.initialBackgroundThird);
            } else {
                pinViewHolder.initialView.setBackgroundResource(Drawables.initialBackgroundFourth);
            }

            // Icon hiding and initial showing run before substring, so they still apply if the
            // name is empty or null and the initial text throws.
            try {
                pinViewHolder.iconView.setVisibility(View.GONE);
                pinViewHolder.initialView.setVisibility(View.VISIBLE);
                pinViewHolder.initialView.setText(visiblePins.get(pos).getChannel_name().substring(0, 1));
            } catch (Exception e) {

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, null);
            return new PinViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return visiblePins.size();
        }
        /**
         * Looks up the row's views once, and registers the whole row as the click target.
         */
        private class PinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameView, initialView,typeView ,subtitleView, extraView;
            ImageView iconView, trailingIcon;

            public PinViewHolder(View view) {
                super(view);
                nameView = view.findViewById(Ids.itemName);
                typeView = view.findViewById(Ids.itemType);
                subtitleView = view.findViewById(Ids.itemSubtitle);
                iconView = view.findViewById(Ids.itemIcon);
                initialView = view.findViewById(Ids.itemInitial);
                extraView = view.findViewById(Ids.itemExtra);
                trailingIcon = view.findViewById(Ids.itemTrailingIcon);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition returns NO_POSITION while the row's data is changing. The
                // check stops visiblePins from being indexed with -1.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    openPin(visiblePins.get(position));
                }
            }
        }
        /**
         * Matching is a case-insensitive substring test on channel name. The pattern " Sales "
         * becomes "sales" and matches "Regional sales".
         */
        public class PinFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Android's Filter runs this off the main thread. It fills a new list, which
                // publishResults hands to the adapter on the main thread.
                final List<MyPinsDataBean> filtered = new ArrayList<>();
                System.out.println("Count search " + charSequence.toString());
                System.out.println("Count list size " + pins.size());
                final FilterResults results = new FilterResults();
                // The length test runs before trim, so a query of only spaces becomes the pattern
                // "". Every name contains "", so all pins are kept.
                if (charSequence.length() == 0) {
                    filtered.addAll(pins);
                } else {
                    final String filterPattern = charSequence.toString().toLowerCase().trim();
                    for (final MyPinsDataBean channel : pins) {
                        if (channel.getChannel_name().toLowerCase().contains(filterPattern) ) {
                            filtered.add(channel);
                        }
                    }
                }
                // results.values is the new list that becomes visiblePins in publishResults.
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, so replacing visiblePins and redrawing every row is
                // done on the UI thread.
                System.out.println("Count Number 2 " + ((List<MyPinsDataBean>) results.values).size());
                visiblePins = (List<MyPinsDataBean>) results.values;
                notifyDataSetChanged();

            }

        }
    }
}
