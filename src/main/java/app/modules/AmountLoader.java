/*
 * Runs on a worker thread. It reads the project's submissions from amountFromTime, groups their
 * points into bars for the given period, and posts both results to the main looper as an
 * AmountChartUpdater, which reaches the fragment, period and axis through this loader.
 */
package app.modules;

import com.github.mikephil.charting.components.YAxis;

import java.util.HashMap;
import java.util.LinkedHashMap;

class AmountLoader implements Runnable {
    final StatsFragment statsFragment;
    final int period;
    final YAxis axis;

    AmountLoader(StatsFragment statsFragment, int period, YAxis axis) {
        this.statsFragment = statsFragment;
        this.period = period;
        this.axis = axis;
    }

    @Override
    public void run() {
        HashMap<Integer, String> amountMap1 = statsFragment.repository.getFormSubmissions(statsFragment.filterKey, String.valueOf(statsFragment.projectId), statsFragment.amountFromTime, "");
        LinkedHashMap<String, Float> amountMap = statsFragment.repository.getFieldPointsByCategory(String.valueOf(statsFragment.projectId), amountMap1, period, "");

        statsFragment.mainHandler.post(new AmountChartUpdater(this, amountMap1, amountMap));
    }
}
