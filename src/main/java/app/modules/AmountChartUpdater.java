/*
 * Runs on the main thread after AmountLoader's background query and applies its results to the
 * amount chart. It draws the bars, then either moves the spinner to the next period, which starts
 * a fresh load, or ends auto-advance and shows or hides the empty label. It then fills the average
 * and hides the progress bar.
 */
package app.modules;

import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

class AmountChartUpdater implements Runnable {
    final AmountLoader loader;
    /**
     * Submissions returned for the period; only their count is used here, as the divisor of the
     * average.
     */
    final HashMap keys;
    final LinkedHashMap amounts;

    AmountChartUpdater(AmountLoader loader, HashMap keys, LinkedHashMap amounts) {
        this.loader = loader;
        this.keys = keys;
        this.amounts = amounts;
    }

    @Override
    public void run() {
        System.out.println("submiited points graph1>>" + keys.size());
        // Must run before the average below, because showAmountChart writes the total that is
        // later parsed back from amountTotalText.
        loader.statsFragment.showAmountChart(amounts, loader.statsFragment.amountChart);

        // nothing in this period: move on to the next longer one until a period has data
        if (amounts.size() == 0 && loader.period != 3 && loader.statsFragment.amountAutoAdvance) {
            // Period 3 is the last spinner entry, so advancing stops there. The new selection
            // re-enters loadAmountRange and loadAmountChart through the spinner listener.
            loader.statsFragment.amountPeriodSpinner.setSelection(loader.period + 1);
        } else if (amounts.size() == 0) {
            loader.statsFragment.amountAutoAdvance = false;
            loader.statsFragment.amountEmptyLabel.setVisibility(View.VISIBLE);
            Color color = new Color();
            loader.axis.setGridColor(color.parseColor("#00000000"));
        } else {
            loader.statsFragment.amountAutoAdvance = false;
            loader.statsFragment.amountEmptyLabel.setVisibility(View.GONE);
            Color color = new Color();
            loader.axis.setGridColor(color.parseColor("#D9D7D7"));
        }
        try {
            // The average is only computed when the overall total is not "0" and at least one
            // submission came back, so the divisor is never zero.
            if (!loader.statsFragment.totalValue.equals("0") && keys.size() > 0) {
                System.out.println("points to text>" + loader.statsFragment.amountTotalText.getText().toString());
                double countKeys = keys.size();
                // Example: a total text of 45 with 3 submissions gives 45 / 3, shown as 15.00.
                double sum = Float.parseFloat(loader.statsFragment.amountTotalText.getText().toString());
                double average = sum / countKeys;
                loader.statsFragment.averageValue.setText(String.format("%.2f", average));
            } else
                loader.statsFragment.averageValue.setText("0");
        } catch (Exception ignored) {
            // the average is left unchanged when the total cannot be read
        }
        loader.statsFragment.amountChart.invalidate();
        loader.statsFragment.amountProgress.setVisibility(View.GONE);
    }
}
