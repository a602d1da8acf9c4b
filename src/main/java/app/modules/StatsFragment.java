/*
 * Shows two bar charts for a project: submission counts and summed points. Each has its own period
 * spinner, total and empty label, and the screen also shows an overall total and a per-submission
 * average. onCreateView reads the arguments, binds the views, sets both ranges to today, wires the
 * spinners and starts both loads. Each spinner pick recomputes that chart's epoch-second range
 * fields, styles the chart and starts a loader thread, whose updater later runs on mainHandler and
 * draws through showCountChart or showAmountChart. The range fields, auto-advance flags and views
 * are shared between the fragment, the loaders and the updaters.
 */
package app.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import app.database.LocalDatabase;
import utils.AppUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class StatsFragment extends Fragment {
    private SharedPreferences prefs;
    private static String sessionCookie, authToken;
    SharedPreferences.Editor prefsEditor;
    private String fontFileName;
    ErrorReporter tracker;
    private boolean initialLoad = true;
    LocalDatabase repository;
    /**
     * Position in this list is the period value passed to the loaders; the updaters treat index 3
     * as the longest period and stop advancing there.
     */
    String[] periodLabels = new String[]{"Day", "7 Days", "30 Days ", "12 Months"};

    RecyclerView recyclerView;
    Typeface typeface;
    BarChart countChart;
    ProgressBar countProgress, amountProgress;
    CardView averageCard;
    Spinner countPeriodSpinner, amountPeriodSpinner;
    CustomFontTextView amountEmptyLabel, averageTitle, totalLabel, averageValue;
    CustomFontTextView countEmptyLabel;
    CustomFontTextView countTotalText, amountTotalText;
    BarChart amountChart;
    /**
     * Epoch-second strings written by the range methods on the main thread and read by the loader
     * threads; they stay empty until a range is loaded.
     */
    String countFromTime = "";
    String countToTime = "";
    String amountFromTime = "";
    String amountToTime = "";
    /**
     * Bound to the main looper, so updaters posted from loader threads touch views on the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each flag stays true until a load returns data or reaches period 3. While it is true, an
     * empty result moves that spinner to the next period.
     */
    boolean countAutoAdvance = true, amountAutoAdvance = true;
    /**
     * totalValue is compared with "0" to decide whether the average card is shown and whether an
     * average is computed.
     */
    String filterKey, totalValue = "";
    int projectId;
    private int ownerId;

    /** The framework recreates the fragment through this one and then hands it its saved arguments. */
    public StatsFragment() {
        // The zeros and the empty key are also written into the arguments, and onCreateView reads
        // the arguments rather than these fields.
        this(0, 0, "");
    }

    /** The values are set as fields and kept as arguments, which onCreateView reads back. */
    @SuppressLint("ValidFragment")
    public StatsFragment(int projectId, int ownerId, String filterKey) {
        this.projectId = projectId;
        this.ownerId = ownerId;
        this.filterKey = filterKey;
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putInt("ownerId", ownerId);
        args.putString("filterKey", filterKey);
        setArguments(args);
    }

    /**
     * Maps a spinner position to a day: 0 is today, and 1, 2 and 3 step back 7, 30 and 365 days.
     * The day passes through a dd-MM-yyyy string so the epoch helpers can rebuild it in GMT.
     * Positions outside 0 to 3 leave both fields unchanged.
     */
    private void loadCountRange(int pos) {
        try {
            if (pos == 0) {
                // Calendar.getInstance uses the device time zone, so the formatted day is the
                // local date; the helpers then read that date as GMT.
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = df.format(date);
                // Stored as a string because the repository takes string bounds.
                countFromTime = String.valueOf(toStartEpochSeconds(startDate));
                countToTime = String.valueOf(toEndEpochSeconds(startDate));
            } else if (pos == 1) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, -7);
                Date date = c.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = df.format(date);
                countFromTime = String.valueOf(toStartEpochSeconds(startDate));
                countToTime = String.valueOf(toEndEpochSeconds(startDate));
            } else if (pos == 2) {
                Calendar c = Calendar.getInstance();
                // Adding -30 to DAY_OF_YEAR rolls back across month and year boundaries as needed.
                c.add(Calendar.DAY_OF_YEAR, -30);
                Date date = c.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = df.format(date);
                countFromTime = String.valueOf(toStartEpochSeconds(startDate));
                countToTime = String.valueOf(toEndEpochSeconds(startDate));
            } else if (pos == 3) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, -365);
                Date date = c.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = df.format(date);
                countFromTime = String.valueOf(toStartEpochSeconds(startDate));
                countToTime = String.valueOf(toEndEpochSeconds(startDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same position-to-day mapping as loadCountRange, but it writes the amount range fields
     * instead.
     */
    private void loadAmountRange(int pos) {
        try {
            if (pos == 0) {
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = df.format(date);
                amountFromTime = String.valueOf(toStartEpochSeconds(startDate));
                amountToTime = String.valueOf(toEndEpochSeconds(startDate));
            } else if (pos == 1) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, -7);
                Date date = c.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = df.format(date);
                amountFromTime = String.valueOf(toStartEpochSeconds(startDate));
                amountToTime = String.valueOf(toEndEpochSeconds(startDate));
            } else if (pos == 2) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, -30);
                Date date = c.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = df.format(date);
                amountFromTime = String.valueOf(toStartEpochSeconds(startDate));
                amountToTime = String.valueOf(toEndEpochSeconds(startDate));
            } else if (pos == 3) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, -365);
                Date date = c.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = df.format(date);
                amountFromTime = String.valueOf(toStartEpochSeconds(startDate));
                amountToTime = String.valueOf(toEndEpochSeconds(startDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // seconds since the epoch at 18:29:00 GMT of the given "dd-MM-yyyy" date
    private long toEndEpochSeconds(String startDate) {
        SimpleDateFormat dateFormat;
        long epoch = 0;
        try {

            // The parts are reordered into yyyyMMdd and the fixed time is appended, so a
            // dd-MM-yyyy input becomes yyyyMMdd182900 for the GMT parser.
            String[] dateParts = startDate.split("-");
            String year = dateParts[2];
            String month = dateParts[1];
            String day = dateParts[0];

            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            epoch = dateFormat.parse(year + month + day + "182900").getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dividing by 1000 drops the milliseconds. A missing part or a parse failure leaves epoch
        // at 0, so the result is 0.
        return epoch / 1000;
    }

    // seconds since the epoch at 00:00:00 GMT of the given "dd-MM-yyyy" date
    private long toStartEpochSeconds(String startDate) {
        SimpleDateFormat dateFormat;
        long epoch = 0;
        try {

            String[] dateParts = startDate.split("-");
            String year = dateParts[2];
            String month = dateParts[1];
            String day = dateParts[0];

            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The reordered parts followed by 000000 give midnight of that date in GMT.
            epoch = dateFormat.parse(year + month + day + "000000").getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return epoch / 1000;
    }

    /**
     * Turns the map into one bar per key, in the map's iteration order, with the key as the x
     * label and the position as the x index. It writes the sum of the counts to countTotalText.
     * For example, {A=2, B=5} gives bars at 0 and 1 and a total of 7. An exception, such as a null
     * value while unboxing, is printed and skips the remaining steps, so the chart keeps its
     * previous data.
     */
    final void showCountChart(HashMap<String, Integer> countMap, BarChart countChart) {
        try {
            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
            ArrayList<String> labels = new ArrayList<String>();
            int index = 0;
            int sum = 0;
            for (String k : countMap.keySet()) {
                labels.add(k);
                entries.add(new BarEntry(countMap.get(k), index));
                sum = sum + countMap.get(k);
                index++;
            }
            countTotalText.setText(String.valueOf(sum));
            final BarDataSet set1 = new BarDataSet(entries, "Projects");
            Color color = new Color();

            set1.setColor(color.parseColor("#FFCC3E"));
            set1.setDrawValues(false);

            // Values are rounded to whole numbers whenever they are drawn, which happens after a
            // bar is selected.
            set1.setValueFormatter(new StatsFragment.IntegerValueFormatter());
            BarData data = new BarData(labels, set1);
            // Example: three bars take 90 percent bar spacing, while four or more take 75.
            if (countMap.size() < 4)
                set1.setBarSpacePercent(90f);
            else
                set1.setBarSpacePercent(75f);

            Color color1 = new Color();
            set1.setHighLightColor(color1.parseColor("#FFCC3E"));
            // Selecting a bar turns on value labels for the whole set and then disables touch; the
            // next showCountChart call turns touch back on.
            countChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    countChart.setTouchEnabled(true);
                    set1.setDrawValues(true);
                    countChart.setTouchEnabled(false);
                }

                @Override
                public void onNothingSelected() {
                }
            });
            // The right axis is hidden, so only the left axis, whose grid colour the updater sets,
            // shows values.
            countChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            countChart.getAxisRight().setDrawAxisLine(false);
            countChart.getAxisRight().setEnabled(false);
            countChart.getAxisLeft().setDrawAxisLine(false);
            countChart.setDescription("");
            countChart.getXAxis().setDrawGridLines(false);
            countChart.setTouchEnabled(true);
            // Setting the data does not redraw the chart; CountChartUpdater calls invalidate after
            // this returns.
            countChart.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the amount bars the same way as showCountChart, but with float values and no integer
     * formatter. It writes the float sum to amountTotalText, which AmountChartUpdater then parses
     * back to compute the average.
     */
    final void showAmountChart(HashMap<String, Float> map, BarChart amountChart) {
        try {
            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
            ArrayList<String> labels = new ArrayList<String>();
            int index = 0;
            float sum = 0;
            for (String k : map.keySet()) {
                labels.add(k);
                entries.add(new BarEntry(map.get(k), index));
                sum = sum + map.get(k);
                index++;
            }
            // Whole sums print without decimals, for example 12.0 as 12, while 12.5 keeps the
            // String.valueOf form.
            if (sum % 1 == 0) {
                amountTotalText.setText(String.format("%.0f", sum));
            } else
                amountTotalText.setText(String.valueOf(sum));
            final BarDataSet set1 = new BarDataSet(entries, "Projects");
            Color color = new Color();
            set1.setColor(color.parseColor("#FFCC3E"));
            set1.setDrawValues(false);

            BarData data = new BarData(labels, set1);
            if (map.size() < 4)
                set1.setBarSpacePercent(90f);
            else
                set1.setBarSpacePercent(75f);

            Color color1 = new Color();
            set1.setHighLightColor(color1.parseColor("#FFCC3E"));

            amountChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    amountChart.setTouchEnabled(true);
                    set1.setDrawValues(true);
                    amountChart.setTouchEnabled(false);
                }

                @Override
                public void onNothingSelected() {
                }
            });
            amountChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            amountChart.getAxisRight().setDrawAxisLine(false);
            amountChart.getAxisRight().setEnabled(false);
            amountChart.getAxisLeft().setDrawAxisLine(false);
            amountChart.setDescription("");
            amountChart.getXAxis().setDrawGridLines(false);

            amountChart.setTouchEnabled(true);
            amountChart.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the chart styling and grid colour, shows the progress bar and starts an AmountLoader
     * thread. The left axis goes with the loader so the updater can hide or restore the grid lines
     * depending on the result. loadAmountRange must run first, because the loader reads
     * amountFromTime in its run method.
     */
    private void loadAmountChart(int pos) {
        try {
            amountChart.animateXY(600, 600);
            amountChart.setDrawBarShadow(false);
            amountChart.setDrawValueAboveBar(true);
            amountChart.setPinchZoom(false);
            amountChart.setDrawGridBackground(false);
            amountChart.setDrawBarShadow(false);
            amountChart.setDrawGridBackground(false);
            amountChart.getAxisLeft().setDrawGridLines(false);
            amountChart.getLegend().setEnabled(false);
            YAxis leftAxis = amountChart.getAxisLeft();
            leftAxis.setDrawAxisLine(true);
            leftAxis.setDrawGridLines(true);
            Color color2 = new Color();
            // The grid colour is reset on every load because the updater makes it transparent
            // after an empty result.
            leftAxis.setGridColor(color2.parseColor("#D9D7D7"));
            amountProgress.setVisibility(View.VISIBLE);
            new Thread(new AmountLoader(this, pos, leftAxis)).start();

        } catch (Exception e) {
            e.printStackTrace();
            // Failures before the thread starts are sent to the analytics tracker as non-fatal;
            // tracker is set in onCreateView before the first call.
            tracker.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getActivity().getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build());
        }
    }

    /**
     * Gives both spinners an adapter over periodLabels with centred, custom-font item views, and
     * routes each pick to the range and chart loads for that chart. In each listener the range
     * method must run before the chart load, because the loader thread reads the range fields.
     */
    private void setupSpinners() {
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), PrimaryResourceIds.spinnerItem, periodLabels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);

                // Cast the list view each item as text view
                TextView tv = (TextView) view;

                // Set the alignment of list view item
                tv.setGravity(Gravity.CENTER);

                // Set the typeface and text color of list view item
                tv.setTypeface(typeface);
                tv.setTextColor(getResources().getColor(ColorRes.spinnerText));
                tv.setPadding(0, 3, 3, 3);
                // Return the view
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View renderView = super.getDropDownView(position, convertView, parent);
                return renderView;
            }

        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countPeriodSpinner.setPadding(15, 5, 25, 5);
        countPeriodSpinner.setAdapter(adapter);
        countPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is passed on as the period, so the order of periodLabels decides the
                // grouping the repository applies.
                loadCountRange(i);
                loadCountChart(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        ArrayAdapter adapter2 = new ArrayAdapter<String>(getActivity(), PrimaryResourceIds.spinnerItem, periodLabels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);

                // Cast the list view each item as text view
                TextView tv = (TextView) view;

                // Set the alignment of list view item
                tv.setGravity(Gravity.CENTER);

                // Set the typeface and text color of list view item
                tv.setTypeface(typeface);
                tv.setTextColor(getResources().getColor(ColorRes.spinnerText));

                // Return the view
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View renderView = super.getDropDownView(position, convertView, parent);
                return renderView;
            }

        };
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        amountPeriodSpinner.setPadding(15, 5, 25, 5);
        amountPeriodSpinner.setAdapter(adapter2);
        amountPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                loadAmountRange(i);
                loadAmountChart(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

    }

    /**
     * Count-chart twin of loadAmountChart: the same styling, grid colour and progress bar,
     * followed by a CountLoader thread that reads countFromTime and countToTime set by
     * loadCountRange.
     */
    private void loadCountChart(int pos) {
        try {
            countChart.animateXY(600, 600);
            countChart.setDrawBarShadow(false);
            countChart.setDrawValueAboveBar(true);
            countChart.setPinchZoom(false);
            countChart.setDrawGridBackground(false);
            countChart.setDrawBarShadow(false);
            countChart.setDrawGridBackground(false);
            countChart.getAxisLeft().setDrawGridLines(false);
            countChart.getLegend().setEnabled(false);
            YAxis leftAxis = countChart.getAxisLeft();
            leftAxis.setDrawAxisLine(true);
            leftAxis.setDrawGridLines(true);
            Color color2 = new Color();
            // Reset on every load because CountChartUpdater makes the grid transparent after an
            // empty result.
            leftAxis.setGridColor(color2.parseColor("#D9D7D7"));
            countProgress.setVisibility(View.VISIBLE);
            new Thread(new CountLoader(this, pos, leftAxis)).start();
        } catch (Exception e) {
            e.printStackTrace();
            tracker.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getActivity().getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build());
        }
    }

    /**
     * Order matters here: the arguments, repository, tracker and views are bound before the range
     * and chart loads, because the loaders and their updaters read these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values come from the arguments, so the ones stored through setArguments win over
        // whatever the fields held.
        projectId = getArguments().getInt("projectId");
        ownerId = getArguments().getInt("ownerId");
        filterKey = getArguments().getString("filterKey");
        View view = inflater.inflate(PrimaryResourceIds.fragmentStats, container, false);
        this.repository = new LocalDatabase(getActivity());
        this.recyclerView = (RecyclerView) view.findViewById(IdRes.statsRecycler);

        fontFileName = this.getResources().getString(ResourceIds.fontName);
        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontFileName);
        this.tracker = ((GoogleAnalyticsApplication) getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        this.prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        HashMap<String, String> user = AppUtils.getSessionHeaders(getActivity());
        sessionCookie = user.get("Cookie");
        authToken = user.get("token");
        // The repository must exist before this query and before any loader thread runs.
        totalValue = repository.getReportPointsForm(String.valueOf(projectId));
        countChart = (BarChart) view.findViewById(IdRes.countChart);
        amountChart = (BarChart) view.findViewById(IdRes.amountChart);

        countPeriodSpinner = (Spinner) view.findViewById(IdRes.countPeriodSpinner);
        amountPeriodSpinner = (Spinner) view.findViewById(IdRes.amountPeriodSpinner);
        countTotalText = (CustomFontTextView) view.findViewById(IdRes.countTotalText);
        amountTotalText = (CustomFontTextView) view.findViewById(IdRes.amountTotalText);
        amountEmptyLabel = (CustomFontTextView) view.findViewById(IdRes.amountEmptyLabel);
        countEmptyLabel = (CustomFontTextView) view.findViewById(IdRes.countEmptyLabel);
        countProgress = (ProgressBar) view.findViewById(IdRes.countProgress);
        amountProgress = (ProgressBar) view.findViewById(IdRes.amountProgress);
        averageTitle = (CustomFontTextView) view.findViewById(IdRes.averageTitle);
        averageCard = (CardView) view.findViewById(IdRes.averageCard);
        totalLabel = (CustomFontTextView) view.findViewById(IdRes.totalLabel);
        averageValue = (CustomFontTextView) view.findViewById(IdRes.averageValue);

        // Both ranges start at position 0, which matches the spinners' initial selection and the
        // loads started below.
        loadCountRange(0);
        loadAmountRange(0);

        setupSpinners();

        loadCountChart(0);
        loadAmountChart(0);
        // The updaters are posted to the main looper, where this method also runs, so they see
        // totalValue only after this fallback has finished.
        if (totalValue.equals("0")) {
            // Example: a fetched score of 12.5 becomes "12.5", while zero or less keeps "0".
            double totalFetchedValue = repository.calculateQuizScore(String.valueOf(projectId), "");
            if (totalFetchedValue > 0)
                totalValue = String.valueOf(totalFetchedValue);
        }
        totalLabel.setText(totalValue);
        // A zero total hides the average card, and AmountChartUpdater then writes 0 as the
        // average.
        if (totalValue.equals("0")) {
            averageCard.setVisibility(View.GONE);
            averageTitle.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rounds each drawn value to the nearest whole number, for example 2.6 as 3 and 2.4 as 2; only
     * the count data set uses it.
     */
    public class IntegerValueFormatter implements ValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry arg1, int arg2, ViewPortHandler arg3) {
            return "" + Math.round(value);
        }
    }
}
