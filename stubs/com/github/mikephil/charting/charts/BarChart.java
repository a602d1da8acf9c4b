/*
 * Stand-in for MPAndroidChart v2's BarChart (MPAndroidChart is not served here): it keeps its data
 * and draws plain bars, one per entry, scaled to the largest value, with the x labels below and the
 * values on top when the data set asks for them. A tap on a bar is reported to the selection
 * listener while touch is enabled. Animation, zoom, shadows and grid styling are accepted and not
 * drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "";
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener selectionListener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /**
     * Axis settings are stored but never drawn in this stub, unlike MPAndroidChart, which draws
     * the axis lines and labels.
     */
    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Legend settings are stored but no legend is drawn here, unlike MPAndroidChart.
     */
    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is stored but never drawn in this stub, unlike MPAndroidChart, which writes
     * it on the chart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    private int barCount() {
        return data == null ? 0 : data.getDataSet().getYVals().size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || barCount() == 0 || getWidth() == 0) {
            return false;
        }
        // Only lifting the finger reports a bar, found by splitting the width into equal slots: on
        // a 300 px chart with 3 bars, x = 250 gives 250 * 3 / 300 = 2.5, so bar 2. Unlike
        // MPAndroidChart, this stub never calls onNothingSelected and draws no highlight.
        if (event.getAction() == MotionEvent.ACTION_UP && selectionListener != null) {
            int index = Math.min(barCount() - 1, (int) (event.getX() * barCount() / getWidth()));
            selectionListener.onValueSelected(data.getDataSet().getYVals().get(index), 0, new Highlight(index));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = barCount();
        if (count == 0) {
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getYVals();
        float max = 0;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        float textSize = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float slot = (float) getWidth() / count;
        float gap = slot * set.getBarSpacePercent() / 200f;
        float bottom = getHeight() - textSize * 1.5f;
        float top = textSize * 1.5f;
        for (BarEntry entry : entries) {
            float left = entry.getXIndex() * slot;
            float height = max > 0 ? (bottom - top) * entry.getVal() / max : 0;
            paint.setColor(set.getColor());
            canvas.drawRect(left + gap, bottom - height, left + slot - gap, bottom, paint);
            paint.setColor(0xFF000000);
            if (entry.getXIndex() < data.getXVals().size()) {
                canvas.drawText(data.getXVals().get(entry.getXIndex()), left + slot / 2, getHeight() - textSize / 3, paint);
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(set.format(entry), left + slot / 2, bottom - height - textSize / 3, paint);
            }
        }
    }
}
