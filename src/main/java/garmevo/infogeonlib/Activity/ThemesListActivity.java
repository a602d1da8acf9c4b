/*
 * Shows a list of theme names stored as one comma-separated string under "top_themes" in the
 * "garvezo" shared preferences. onCreate sets up the toolbar and the RecyclerView, then splits
 * that string into the themes list. On each resume with a non-empty list, a task posted to the
 * main-thread handler builds a ThemeAdapter over the list and attaches it.
 */
package garmevo.infogeonlib.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.modules.ThemeAdapter;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import app.database.LocalDatabase;

public class ThemesListActivity extends base.BaseActivity {
    Handler handler;
    LocalDatabase dataManager;
    RecyclerView recyclerView;
    CardView cardView;
    AppBarLayout appBar;
    private ThemeAdapter themesAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Stays an empty ArrayList when nothing is stored. Otherwise it becomes the fixed-size list
     * returned by Arrays.asList.
     */
    private List<String> themes;
    String topThemes = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AnimRes.backEnter,AnimRes.backExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.themesList);

        // Bound to the main looper so the adapter setup posted from populateThemeList runs on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
        themes = new ArrayList<>();
        Toolbar toolbar  = findViewById(IdRes.toolbar);
        toolbar.setTitle("Themes");
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbarTitleColor));
        setSupportActionBar(toolbar);
        dataManager = new LocalDatabase(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBar = findViewById(IdRes.appBar);
        cardView = findViewById(IdRes.cardView);
        recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        topThemes = prefs.getString("top_themes", "");
          // Spaces around commas are dropped, and limit -1 keeps trailing empty items: "a, b ,c,"
          // gives ["a", "b", "c", ""]. Spaces before the first item or after the last one remain.
          if(topThemes != null && !topThemes.isEmpty()) {
             themes = Arrays.asList(topThemes.split("\\s*,\\s*", -1));
         }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no stored themes the RecyclerView never gets an adapter or a layout manager.
        if(themes.size() > 0)
            populateThemeList();
    }


    /**
     * Each call builds a new layout manager and adapter over the same list. The try block covers
     * only the post call, not the posted work.
     */
    private void populateThemeList() {
        try {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (themes.size() > 0) {
                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(ThemesListActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        themesAdapter = new ThemeAdapter(themes, ThemesListActivity.this
                        );

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(themesAdapter);

                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
