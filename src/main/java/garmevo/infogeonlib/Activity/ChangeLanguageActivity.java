/*
 * Lets the user pick the app language from a fixed list of four codes and filter that list by
 * typing words. The choice is saved to shared preferences when the screen pauses. onCreate loads
 * the stored code, builds the list and adapter, and attaches a search watcher that builds a new
 * adapter on each change. Each adapter's constructor replaces the activity's results list, which
 * every adapter reads for binding and counting, so the newest adapter decides what is shown.
 * Tapping a row updates selectedLanguageCode and rebuilds the full list so the checkmark moves.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ChangeLanguageBean;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import res.R;
import app.database.LocalDatabase;

public class ChangeLanguageActivity extends BaseActivity {

    LocalDatabase repository;
    RecyclerView recyclerView;
    LanguageAdapter adapter;
    CustomFontEditTextView etsearch;
    AppBarLayout appBarLayout;
    /**
     * The full list of languages. The search never filters it in place; it only reads it to build
     * results.
     */
    ArrayList<ChangeLanguageBean> listLanguages = new ArrayList<>() ;
    /**
     * Read by onBindViewHolder, getItemCount and onClick. Each LanguageAdapter constructor
     * replaces it with that adapter's own copy of its values.
     */
    private List<ChangeLanguageBean> results = new ArrayList<>();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    TextView selectedLanguage;
    /**
     * Overwritten in onCreate from the "app_language_code" preference and written back in onPause.
     */
    String selectedLanguageCode = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        recyclerView = findViewById(R.id.rv_language);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar3);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        etsearch   = findViewById(R.id.et_search);
        appBarLayout   = findViewById(R.id.appBar);
        selectedLanguage   = findViewById(R.id.tv_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The code is kept under "app_language_code" in a private preferences file; a missing key
        // falls back to "en".
        preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        editor = preferences.edit();
        selectedLanguageCode = preferences.getString("app_language_code","en");
        repository = new LocalDatabase(ChangeLanguageActivity.this);
        // The two-letter code is what gets stored; the name is what is shown and searched.
        listLanguages.add(new ChangeLanguageBean("en","English"));
        listLanguages.add(new ChangeLanguageBean("ja","Japanese"));
        listLanguages.add(new ChangeLanguageBean("hi","Hindi"));
        listLanguages.add(new ChangeLanguageBean("ko","Korean"));
        adapter = new LanguageAdapter(this,R.layout.item_change_language,listLanguages);
        LinearLayoutManager llm = new LinearLayoutManager(ChangeLanguageActivity.this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        // To calls when the searchbox's inputs changed.
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                results.clear();
                // A blank or all-space query shows every language again by cloning the full list.
                if(s.toString().trim().equals("")){
                    results = (ArrayList<ChangeLanguageBean>)listLanguages.clone();
                }
                else {
                    String st = s.toString().toLowerCase().trim();
                    // Splits on single spaces; for example, "eng li" gives "eng" and "li", and
                    // English matches because its lowercased name contains both.
                    String[] strArray = st.split(" ");
                    // keep languages whose name contains every search word
                    for (ChangeLanguageBean h : listLanguages)
                    {
                        // Starts false, so a language is added only when every word matched; the
                        // first word that is missing sets false and breaks out.
                        boolean allmatch = false;
                        for(int j=0; j< strArray.length ; j++){
                            if (h.getLanguageName().toLowerCase().contains(strArray[j])) {
                                allmatch =true;
                            }
                            else {
                                allmatch =false;
                                break;
                            }
                        }
                        if(allmatch)
                            results.add(h);
                    }
                }
                // A new adapter is needed because its constructor points results at the filtered
                // copy that binding reads.
                LanguageAdapter adapter1 = new LanguageAdapter(ChangeLanguageActivity.this,R.layout.item_change_language,results);
                LinearLayoutManager llm = new LinearLayoutManager(ChangeLanguageActivity.this);
                recyclerView.setLayoutManager(llm);
                recyclerView.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    // Adapter for to display changelanguage data.
    public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        int items_row;
        private ArrayList<ChangeLanguageBean> itemList = new ArrayList<>();

        /**
         * Copies the values into its own list before publishing that list as results, so clearing
         * results on the next search cannot empty listLanguages.
         */
        public LanguageAdapter(Context context, int items_row, List<ChangeLanguageBean> values) {
            this.itemList.addAll(values);
            this.context = context;
            this.items_row = items_row;
            results = itemList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_language, null);
            return new LanguageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            LanguageViewHolder mHolder = (LanguageViewHolder) holder;
            mHolder.languageName.setText(results.get(position).getLanguageName());
            // A row shows the checkmark only when its code equals selectedLanguageCode; the title
            // above the list is set from that row's name.
            if(results.get(position).getLanguageCode().equals(selectedLanguageCode)){
                mHolder.imgSelected.setVisibility(View.VISIBLE);
                selectedLanguage.setText(results.get(position).getLanguageName());
            }
            // Hides the divider view under the last row.
            if(position == results.size() - 1){
                mHolder.view.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // Counts results, the shared list, rather than this adapter's own field.
            return results.size();
        }

        private class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private CustomFontTextView languageName;
            RelativeLayout rl_language;
            View view;
            ImageView imgSelected;

            public LanguageViewHolder(View v) {
                super(v);
                languageName = (CustomFontTextView) v.findViewById(R.id.tv_lname);
                imgSelected = (ImageView) v.findViewById(R.id.img_selected);
                rl_language = (RelativeLayout) v.findViewById(R.id.rl_language);
                view = (View) v.findViewById(R.id.view);
                rl_language.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                // NO_POSITION means the row is not bound to a current position, so the tap is
                // ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Reads from results so that the index matches the filtered list while a search is
                // active.
                selectedLanguageCode = results.get(position).getLanguageCode();
                selectedLanguage.setText(results.get(position).getLanguageName());
                // Rebuilding from listLanguages rebinds every row against the new code, which
                // moves the checkmark and also clears any filter.
                adapter = new LanguageAdapter(ChangeLanguageActivity.this,R.layout.item_change_language,listLanguages);
                LinearLayoutManager llm = new LinearLayoutManager(ChangeLanguageActivity.this);
                recyclerView.setLayoutManager(llm);
                recyclerView.setLayoutManager(llm);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit writes synchronously, so the chosen code is already stored when onPause returns.
        editor.putString("app_language_code", selectedLanguageCode).commit();
    }
}
