/*
 * Shows a bar chart of points per category for one form node and session, with a spinner choosing
 * Day, 7 Days, 30 Days or 12 Months. A selection first turns the period into fromDate and toDate
 * epoch seconds. loadChart then styles the chart, shows the progress bar and starts a DataLoader
 * thread, whose ChartUiUpdater calls back into showBars on the main thread to draw the bars and
 * the total. The ids and dates sit in static fields shared with that thread and with the report
 * button's intent, so onResume puts this screen's values back.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import base.BaseActivity;
import utils.AppUtils;
import app.database.LocalDatabase;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class FormResponseFieldGraphActivity extends BaseActivity {
    /**
     * These are static so DataLoader can read them through the class. A later instance of this
     * screen overwrites them, so each instance puts its own ids and period back in onResume.
     */
    static String sessionId;
    static String nodeId;
    static String customerId;
    private String ownSessionId, ownNodeId, ownCustomerId;
    static String fromDate = "";
    LocalDatabase repository;
    static String toDate = "";
    Typeface typeface;
    String fontPath = "";
    /**
     * Bound to the main looper so DataLoader can post its UI update from its worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true so an empty first load can step to a longer period. ChartUiUpdater clears it
     * once a load shows data or reaches the last period empty, and nothing sets it back, so later
     * manual choices do not advance on their own.
     */
    boolean autoAdvance = true;
    CustomFontTextView reportButton;
    ProgressBar progressBar;
    private final Handler uiHandler = new Handler();
    CustomFontTextView infoButton;

    /**
     * Sets the static fromDate and toDate from a spinner index: 0, 1, 2 and 3 go back 0, 7, 30 and
     * 365 days from now. The chosen day is formatted as dd-MM-yyyy in the device time zone, and
     * both bounds are built from that same day string: fromDate at 00:00:00 GMT and toDate at
     * 18:29:00 GMT. Any other index leaves both fields unchanged.
     */
    private void applyPeriod(int i) {
        try{
            Date c;
            SimpleDateFormat df;
            String formattedDate;
            if (i == 0) {
                c = Calendar.getInstance().getTime();
                df = new SimpleDateFormat("dd-MM-yyyy");
                formattedDate = df.format(c);

                fromDate = String.valueOf(toStartEpochSeconds(formattedDate));
                toDate = String.valueOf(toEndEpochSeconds(formattedDate));

            } else if (i == 1) {
                Calendar c1 = Calendar.getInstance();
                // DAY_OF_YEAR arithmetic rolls over month and year boundaries, so going 7 days
                // back from the first days of January lands in the previous December.
                c1.add(Calendar.DAY_OF_YEAR, -7);
                c = c1.getTime();
                df = new SimpleDateFormat("dd-MM-yyyy");
                formattedDate = df.format(c);

                fromDate = String.valueOf(toStartEpochSeconds(formattedDate));
                toDate = String.valueOf(toEndEpochSeconds(formattedDate));
            } else if (i == 2) {
                Calendar c1 = Calendar.getInstance();
                c1.add(Calendar.DAY_OF_YEAR, -30);
                c = c1.getTime();
                df = new SimpleDateFormat("dd-MM-yyyy");
                formattedDate = df.format(c);

                fromDate = String.valueOf(toStartEpochSeconds(formattedDate));
                toDate = String.valueOf(toEndEpochSeconds(formattedDate));
            } else if (i == 3) {
                Calendar c1 = Calendar.getInstance();
                c1.add(Calendar.DAY_OF_YEAR, -365);
                c = c1.getTime();
                df = new SimpleDateFormat("dd-MM-yyyy");
                formattedDate = df.format(c);

                fromDate = String.valueOf(toStartEpochSeconds(formattedDate));
                toDate = String.valueOf(toEndEpochSeconds(formattedDate));
            }
        }catch (Exception ex){
            // Send out a non-fatal error.
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(this.getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());

        }

    }

    /**
     * Turns a dd-MM-yyyy string into epoch seconds for 18:29:00 GMT on that day by reordering it
     * to yyyyMMdd plus a fixed time before parsing. For the same day this is 18*3600 + 29*60 =
     * 66540 seconds after toStartEpochSeconds. A string without three dash-separated parts, or an
     * unparsable date, leaves unixtime at 0, so the result is 0.
     */
    private long toEndEpochSeconds(String dateTimeString) {
        long unixtime=0;
        try {
            String dateString1=dateTimeString;
            String[]splitWord=dateString1.split("-");
            String year1=splitWord[2];
            String month1=splitWord[1];
            String date1=splitWord[0];
            String dateString2=year1+month1+date1+"182900";
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // Parsing in GMT makes the result independent of the device zone, while the day itself
            // was picked in the device zone by applyPeriod.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = format.parse(dateString2);
            unixtime=date.getTime();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // getTime is in milliseconds, and the parsed time has no millisecond part, so dividing by
        // 1000 loses nothing.
        return unixtime/1000;
    }



    /**
     * Same parsing as toEndEpochSeconds but for 00:00:00 GMT, so the result is a multiple of 86400
     * seconds, or 0 on failure.
     */
    private long toStartEpochSeconds(String dateTimeString) {
        long unixtime=0;
        try {
            String dateString1=dateTimeString;
            String[]splitWord=dateString1.split("-");
            String year1=splitWord[2];
            String month1=splitWord[1];
            String date1=splitWord[0];
            String dateString2=year1+month1+date1+"000000";
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = format.parse(dateString2);
            unixtime=date.getTime();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return unixtime/1000;

    }

    BarChart barChart;
    /**
     * Builds one bar per map entry, using the key as the x-axis label and the entry's position as
     * the x index, and writes the sum of all values to totalText, which ChartUiUpdater reads next
     * for the average. Any exception, including an unboxed null value, is reported as non-fatal;
     * one thrown before setData leaves the old chart data in place.
     */
    final void showBars(final HashMap<String,Float> countHashMap,final BarChart barChart) {

        try {
            ArrayList<BarEntry> value = new ArrayList<BarEntry>();
            ArrayList<String> chartLabels = new ArrayList<String>();

            int count = 0;
            float total=0;
            // With the LinkedHashMap that DataLoader passes, bars follow insertion order; an empty
            // map gives no bars and a total of 0.
            for (String key : countHashMap.keySet()) {
                chartLabels.add(key);
                value.add(new BarEntry(countHashMap.get(key), count));
                total+=countHashMap.get(key) ;
                count++;
            }
            // A whole total prints without decimals, so 2 + 3 shows 5 rather than 5.0, while 2.5 +
            // 1 shows 3.5.
            if(total%1==0){
                totalText.setText(String.format("%.0f",total));
            }else{
                totalText.setText(String.valueOf(total));
            }

            BarDataSet dataSet = new BarDataSet(value, "Projects");
            dataSet.setColor(Color.parseColor("#FFCC3E"));
            dataSet.setDrawValues(false);
            BarData data = new BarData(chartLabels, dataSet);
            // Fewer than four categories get a larger space share, so with few bars each one is
            // drawn narrower.
            if(countHashMap.size()<4){
                dataSet.setBarSpacePercent(90f);
            }else {
                dataSet.setBarSpacePercent(75f);
            }
            dataSet.setHighLightColor(Color.parseColor("#FFCC3E"));
            // Selecting a bar turns on value labels for this data set and ends with touch
            // disabled; the next showBars call enables touch again.
            barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                    barChart.setTouchEnabled(true);
                    dataSet.setDrawValues(true);
                    barChart.setTouchEnabled(false);
                }

                @Override
                public void onNothingSelected() {

                }
            });
            barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            barChart.getAxisRight().setDrawAxisLine(false);
            barChart.getAxisRight().setEnabled(false);
            barChart.getAxisLeft().setDrawAxisLine(false);
            barChart.setDescription("");
            barChart.getXAxis().setDrawGridLines(false);
            barChart.setTouchEnabled(true);

            // ChartUiUpdater calls invalidate after this to redraw the chart with the new data.
            barChart.setData(data);
        }catch (Exception ex){
            // Send out a non-fatal error.
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(this.getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
        }

    }
    /**
     * Restyles the chart, starts the entry animation, sets up the left-axis grid, shows the
     * progress bar and starts a DataLoader thread for period i; ChartUiUpdater hides the progress
     * bar again once results arrive. The thread takes its dates from the static fields, so
     * applyPeriod must run first with the same index.
     */
    private void loadChart(int i) {
        try {
            barChart.animateXY(600, 600);
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            // scaling can now only be done on x- and y-axis separately
            barChart.setPinchZoom(false);
            barChart.setDrawGridBackground(false);
            barChart.setDrawBarShadow(false);
            barChart.setDrawGridBackground(false);
            barChart.getAxisLeft().setDrawGridLines(false);
            barChart.getLegend().setEnabled(false);

            YAxis leftYAxis = barChart.getAxisLeft();
            leftYAxis.setDrawAxisLine(true);
            leftYAxis.setDrawGridLines(true);
            // This grey is the default; ChartUiUpdater makes the grid transparent when the period
            // is empty and sets it back when there is data.
            leftYAxis.setGridColor(Color.parseColor("#D9D7D7"));

            progressBar.setVisibility(View.VISIBLE);
            // Each call starts a separate thread, and its results are posted to the main thread
            // whenever that thread finishes.
            new Thread(new DataLoader(this, i, leftYAxis)).start();
        }catch (Exception ex){
            // Send out a non-fatal error.
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(this.getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
        }

    }
    /**
     * Fills the spinner with periodLabels, whose positions are the period numbers 0 to 3 used by
     * applyPeriod, DataLoader and ChartUiUpdater.
     */
    private void setupPeriodSpinner() {

       final ArrayAdapter<String> tasksSpinnerAdapter = new ArrayAdapter<String>(this, PrimaryResourceIds.spinnerItem, periodLabels) {


            @Override

            public View getView(int position, View convertView, ViewGroup parent) {
                // The closed spinner shows the selected label centred, in the screen's font and
                // spinner colour; dropdown rows keep the default look.
                View v = super.getView(position, convertView, parent);

                ((TextView) v).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                ((TextView) v).setTypeface(typeface);
                ((TextView) v).setTextColor(getResources().getColor(ColorRes.spinnerText));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                return v;
            }
        };

        tasksSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setPadding(15, 5, 25, 5);
        periodSpinner.setAdapter(tasksSpinnerAdapter);
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
                int period = position;
                // applyPeriod must come before loadChart because the loader thread reads the
                // static fromDate it sets. This listener also runs when ChartUiUpdater moves the
                // selection forward after an empty result.
                applyPeriod(period);
                loadChart(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    Spinner periodSpinner;
    CustomFontTextView totalText,noDataText;
    CustomFontTextView averageText;
    CustomFontTextView scoreText;
    ErrorReporter tracker;
    /**
     * Order matters: index 3 is treated as the longest period, where auto-advance stops.
     */
    String[] periodLabels = {"Day","7 Days","30 Days","12 Months"};
    double total=0;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the back transition animations after the activity starts finishing.
        overridePendingTransition(AnimRes.backEnter, AnimRes.backExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activityFormResponseFieldGraph);
        fontPath = getResources().getString(ResourceIds.fontName);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontPath);
        tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        repository = new LocalDatabase(this);
        // The intent must carry extras, or getExtras returns null and this throws; sid, nid and
        // customer_id go into the static fields and are also kept per instance for onResume.
        sessionId = getIntent().getExtras().getString("sid");

        nodeId = getIntent().getExtras().getString("nid");
        customerId = getIntent().getExtras().getString("customer_id");
        ownSessionId = sessionId;
        ownNodeId = nodeId;
        ownCustomerId = customerId;
        getSupportActionBar().setTitle(getIntent().getExtras().getString("name"));
        barChart = (BarChart) findViewById(IdRes.barChart);
        periodSpinner = (Spinner) findViewById(IdRes.periodSpinner);
        totalText = (CustomFontTextView) findViewById(IdRes.totalText);
        noDataText = (CustomFontTextView) findViewById(IdRes.noDataText);
        progressBar = (ProgressBar)findViewById(IdRes.progressBar);
        averageText = (CustomFontTextView) findViewById(IdRes.averageText);
        scoreText = (CustomFontTextView) findViewById(IdRes.scoreText);
        infoButton = (CustomFontTextView) findViewById(IdRes.infoButton);
        // Read once here; changing the period does not update the score.
        double score=repository.calculateQuizScore(nodeId,sessionId);
        scoreText.setText(String.format("%.2f",score));
        // Sets the Day dates before the first load, so the first thread queries today.
        applyPeriod(0);
        setupPeriodSpinner();
        loadChart(0);
        reportButton=(CustomFontTextView) findViewById(IdRes.reportButton);
        // Passes the current ids and fromDate, so the report opens on the period chosen in the
        // spinner.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FormResponseFieldGraphActivity.this, ReportFieldsSubmissionActivity.class);
                intent.putExtra("sid", sessionId);
                intent.putExtra("nid", nodeId);
                intent.putExtra("name", getIntent().getExtras().getString("name"));
                intent.putExtra("customer_id", customerId);
                intent.putExtra("from_date", fromDate);
                startActivity(intent);
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.showAlert(FormResponseFieldGraphActivity.this,getString(ResourceIds.infoTitle), getString(ResourceIds.infoMessage));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionId = ownSessionId;
        nodeId = ownNodeId;
        customerId = ownCustomerId;
        // The dates are static too, so they are recomputed for this screen's spinner position; the
        // chart itself is not reloaded here.
        applyPeriod(periodSpinner.getSelectedItemPosition());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, handled or not.
        return true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true but adds no items to the menu.
        return true;
    }

}
