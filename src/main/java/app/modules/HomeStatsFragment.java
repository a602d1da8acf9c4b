/*
 * Shows three figures on a home card and links three cards to other screens. onResume starts a
 * worker thread that runs loadStats. loadStats reads channels, module ids and modules from
 * LocalDatabase, works out a completed count, a total and a percentage, and posts them to the main
 * thread for the three text views. onCreateView must have run first, because it creates dao and
 * finds the text views the load uses.
 */
package app.modules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.database.LocalDatabase;
import garmevo.infogeonlib.Activity.HomePageActivity;
import garmevo.infogeonlib.Activity.ModuleAllListActivity;
import garmevo.infogeonlib.Activity.PendingModulesActivity;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows the completed content count, the size of the module id list and a percentage. The figures
 * reload on a worker thread each time onResume runs.
 */
public class HomeStatsFragment extends Fragment {

    LocalDatabase dao;
    LinearLayout homeCard,allCard,pendingCard;
    TextView completedText,totalText,percentText;

    /**
     * Both fields are reset at the start of every load, so a repeated onResume recomputes them
     * instead of adding to the old values.
     */
    int completedCount = 0,percent = 0;
    ArrayList<String> completedIds = new ArrayList<>();
    Handler handler = new Handler(Looper.getMainLooper());

    private synchronized void loadStats(){
        try{

            // A channel counts as completed when its chid is a key in the map from
            // getActiveModuleCounts; the value stored under that key is not read.
            ArrayList<ContentListDataBean> contentListDataBeans = dao.getChannels("", "");

            LinkedHashMap<String,String> completedCids = dao.getActiveModuleCounts();
            completedCount = 0;
            ArrayList<String> chids = new ArrayList<>();
            for (int i=0;i<contentListDataBeans.size();i++){
                if (completedCids.get(contentListDataBeans.get(i).getChid())!=null){
                    completedCount++;
                    chids.add(contentListDataBeans.get(i).getChid());
                }
            }

            // The total shown on screen is the size of this id list for the matched channels, not
            // the number of channels.
            completedIds = dao.getModuleIdsForChannel("",  chids);

            // These modules come from getModules("") and are not limited to the matched channels.
            ArrayList<ModulesDataBean> modulesDataBeans = dao.getModules("");

            // Counts modules whose completed date is not "0", the value the module list treats as not
            // completed.
            int modulesCount = 0;
            for (int i=0;i<modulesDataBeans.size();i++){
                if (!modulesDataBeans.get(i).getCompleted_date().equals("0")){
                    modulesCount++;
                }
            }

            System.out.println("Completed count>>>"+modulesCount);
            percent = 0;
            // The id count is the denominator and the division is integer, so 3 completed modules
            // over 12 ids gives 300 / 12 = 25. With no ids the percent stays 0, which avoids
            // dividing by zero.
            if (completedIds.size()>0){
                percent = (modulesCount*100)/completedIds.size();
            }
            // The values are copied into final locals so the posted runnable shows this load's
            // figures even if a later load changes the fields first.
            final int shownCompleted = completedCount;
            final int shownTotal = completedIds.size();
            final int shownPercent = percent;
            handler.post(new Runnable() {
                @Override
                public void run() {

                    completedText.setText(String.valueOf(shownCompleted));
                    totalText.setText(String.valueOf(shownTotal));
                    percentText.setText(String.valueOf(shownPercent) + "%");
                }
            });
        }catch (Exception e){
            // If anything before the post throws, nothing is posted and the text views keep their
            // previous values.
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each call starts a new thread. loadStats is synchronized, so loads run one at a time.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                loadStats();
            }
        });

        t.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(PrimaryResourceIds.homeStatsFragment, container, false);

        homeCard = (LinearLayout)view.findViewById(IdRes.homeCard);
        allCard = (LinearLayout)view.findViewById(IdRes.allModulesCard);
        pendingCard = (LinearLayout)view.findViewById(IdRes.pendingCard);
        completedText = (TextView)view.findViewById(IdRes.completedText);
        totalText = (TextView)view.findViewById(IdRes.totalText);
        percentText = (TextView)view.findViewById(IdRes.progressPercent);
        // loadStats reads dao and the posted runnable writes to the text views, so both must be
        // set before onResume starts a load.
        dao = new LocalDatabase(getActivity());


        homeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                intent.putExtra("bottom_pos",1);
                startActivity(intent);
            }
        });
        allCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ModuleAllListActivity.class);
                // The all-modules screen is opened with the completed extra set to false.
                intent.putExtra("completed",false);
                startActivity(intent);
            }
        });
        pendingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PendingModulesActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }
}
