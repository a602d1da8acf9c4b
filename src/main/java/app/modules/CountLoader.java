/*
 * On a worker thread, asks the repository for submission counts between countFromTime and
 * countToTime grouped by the period. It then posts a CountChartUpdater to the main looper, so
 * every view change happens on the main thread.
 */
package app.modules;

import com.github.mikephil.charting.components.YAxis;

import java.util.LinkedHashMap;

class CountLoader implements Runnable {
    final StatsFragment statsFragment;
    final int period;
    final YAxis axis;

    CountLoader(StatsFragment statsFragment, int period, YAxis axis) {
        this.statsFragment = statsFragment;
        this.period = period;
        this.axis = axis;
    }

    @Override
    public void run() {
        LinkedHashMap<String, Integer> countMap = statsFragment.repository.groupSubmissionCounts(statsFragment.filterKey, String.valueOf(statsFragment.projectId), statsFragment.countFromTime, statsFragment.countToTime, period);
        statsFragment.mainHandler.post(new CountChartUpdater(this, countMap));
    }
}
