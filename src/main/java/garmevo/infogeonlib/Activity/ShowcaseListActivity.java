/*
 * Lists active showcases from the local database, each with the image of its first module.
 * onResume reloads the list every time the screen is shown and calls populateShowcases. That
 * method looks up the modules for each showcase's mid, copies the first module's image into the
 * showcase and drops showcases that have no modules. It then posts the RecyclerView adapter setup
 * to a main-thread handler. onCreate also loads the list, but onResume replaces it before anything
 * is displayed.
 */
package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import app.modules.ShowcaseAdapter;
import base.BaseActivity;
import app.database.LocalDatabase;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

public class ShowcaseListActivity extends BaseActivity {

    AppBarLayout appBarLayout;
    CardView cardView;
    RecyclerView recyclerView;
    private ShowcaseAdapter adapter;
    LocalDatabase database;
    /**
     * Bound to the main looper so that the posted adapter setup runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the custom back animation after the activity finishes.
        overridePendingTransition(AnimRes.back_enter, AnimRes.back_exit);
    }

    private ArrayList<ShowcaseDataBean> showcaseList = new ArrayList<>();
    /**
     * Holds the mid of the showcase being processed; it is overwritten on each loop pass.
     */
    String currentMid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_showcase_list);
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(ResourceIds.showcase_title));
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.title_text));
        setSupportActionBar(toolbar);
        database = new LocalDatabase(ShowcaseListActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout = (AppBarLayout) findViewById(IdRes.app_bar_layout);
        cardView = (CardView) findViewById(IdRes.card_view);
        recyclerView = (RecyclerView) findViewById(IdRes.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        showcaseList = database.getActiveShowcases();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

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
        // Reloads on every resume so that changes made on other screens show up.
        showcaseList = database.getActiveShowcases();
        if (showcaseList.size()>0){
            populateShowcases();
        } else {
            // Clears any earlier adapter when no showcase is active.
            recyclerView.setAdapter(null);
        }

    }
    private void populateShowcases() {
        try {
            // Example: for [A, B, C] where B has no modules, at i=1 B is removed and i drops to 0,
            // and the loop increment then visits C at index 1.
            for (int i=0;i<showcaseList.size();i++){
                currentMid = showcaseList.get(i).getMid();
                ArrayList<ModulesDataBean> imagesList = database.getModuleById(currentMid);

                if(imagesList.size()>0) {
                    // Only the first module's image is used.
                    showcaseList.get(i).setMod_image(imagesList.get(0).getModule_image());
                }
                else {
                    // showcases without modules are dropped; stay on the same index after removal
                    showcaseList.remove(i);
                    i--;
                }

            }



        } catch (Exception e) {
            // An exception ends the loop early, and showcases after that point are shown without
            // an image.
            e.printStackTrace();
        }

        // Posting from the main thread queues the setup until after the current callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the loop may have removed every showcase.
                if (showcaseList.size()>0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShowcaseListActivity.this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // A new adapter is built on each resume around the reloaded list.
                    adapter = new ShowcaseAdapter(showcaseList, ShowcaseListActivity.this);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setAdapter(null);
                }
            }
        });
    }
}
