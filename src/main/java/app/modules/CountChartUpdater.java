/*
 * Main-thread counterpart of CountLoader. It draws the grouped counts on the count chart, then
 * either selects the next spinner period, which restarts the load, or ends auto-advance and shows
 * or hides the empty label and grid lines. Every run ends by invalidating the chart and hiding the
 * progress bar.
 */
package app.modules;

import android.graphics.Color;
import android.view.View;

import java.util.LinkedHashMap;

class CountChartUpdater implements Runnable {
    final CountLoader loader;
    final LinkedHashMap counts;

    CountChartUpdater(CountLoader loader, LinkedHashMap counts) {
        this.loader = loader;
        this.counts = counts;
    }

    @Override
    public void run() {
        loader.statsFragment.showCountChart(counts, loader.statsFragment.countChart);

        // nothing in this period: move on to the next longer one until a period has data
        if (counts.size() == 0 && loader.period != 3 && loader.statsFragment.countAutoAdvance) {
            // Period 3 is the last entry, so advancing stops there; the selection change reruns
            // the range and chart loads for the longer period.
            loader.statsFragment.countPeriodSpinner.setSelection(loader.period + 1);
        } else if (counts.size() == 0) {
            loader.statsFragment.countAutoAdvance = false;
            loader.statsFragment.countEmptyLabel.setVisibility(View.VISIBLE);
            Color color = new Color();
            loader.axis.setGridColor(color.parseColor("#00000000"));
        } else {
            loader.statsFragment.countAutoAdvance = false;
            loader.statsFragment.countEmptyLabel.setVisibility(View.GONE);
            Color color = new Color();
            loader.axis.setGridColor(color.parseColor("#D9D7D7"));
        }
        loader.statsFragment.countChart.invalidate();
        loader.statsFragment.countProgress.setVisibility(View.GONE);
    }
}
