/*
 * Runs on the main thread once DataLoader's queries finish, drawing the bars and then choosing the
 * empty or filled look. When a period has no data and auto-advance is still on, it moves the
 * spinner to the next longer period, which starts another load. Otherwise it clears auto-advance
 * and shows or hides the no-data text and the grid. It then derives the average from the total
 * that showBars has just written.
 */
package garmevo.infogeonlib.Activity;

import android.graphics.Color;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

class ChartUiUpdater implements Runnable {
    final LinkedHashMap counts;
    final DataLoader loader;
    final List reports;

    ChartUiUpdater(DataLoader loader,LinkedHashMap counts, List reports) {
        this.loader = loader;
        this.counts = counts;
        this.reports = reports;
    }
    @Override
    public void run() {
        loader.activity.showBars(counts,loader.activity.barChart);
        // no data for this period: move on to the next longer one
        if(counts.size()==0&&loader.period!=3&&loader.activity.autoAdvance){
            int index=loader.period+1;
            loader.activity.periodSpinner.setSelection(index);
        }else{
            if(counts.size()==0) {
                loader.activity.autoAdvance=false;
                loader.activity.noDataText.setVisibility(View.VISIBLE);
                loader.axis.setGridColor(Color.parseColor("#00000000"));
            }else {
                loader. activity.autoAdvance=false;
                loader.activity.noDataText.setVisibility(View.GONE);
                loader.axis.setGridColor(Color.parseColor("#D9D7D7"));
            }


        }
        try {
            if(reports.size()>0) {
                System.out.println("points to answerd>" + reports.size());
                // totalText was filled by showBars at the top of run, so a total of 12 over 5
                // reports shows 2.40; a parse error is swallowed and the old average stays.
                double avg = Float.parseFloat(loader.activity.totalText.getText().toString()) / (double) reports.size();
                loader.activity.averageText.setText(String.format("%.2f", avg));
            }else{
                loader.activity.averageText.setText("0");
            }
        }catch (Exception ex){

        }

        loader.activity. barChart.invalidate();
        loader.activity.progressBar.setVisibility(View.GONE);
    }
}
