/*
 * Embeds a chart with value, type and date labels and serves the chart's page requests and point
 * selections. When the chart asks for a page, loadData places records from itemList into slots by
 * their index relative to the page start, remembers the nearest record past each end, and hands
 * both to the chart. When a point is picked, its value and date are formatted into the labels.
 * Loading reads the current timeType and valueType, so both must be set before the chart requests
 * a page.
 */
package com.tormenix.app.service.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.custombtntextview.HasBgButton;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import dateutil.DateUtils;

import numbers.NumberUtils;

import com.tormenix.app.base.PreferenceStore;

import appglobal.AppGlobal;

import chartmodel.MeasureRecord;
import chartmodel.TimeType;
import chartmodel.ValueType;

import chartutil.ChartIndexUtil;

public class ChartContainer extends RelativeLayout implements ChartView.OnChartListener {
    ChartView chartView;
    HasBgButton timeTypeView;
    TextView valueView, typeView, dateView;

    TimeType timeType;
    ValueType valueType;
    Date fromDate, toDate;

    /**
     * Slots for the current page, indexed from fromDate by ChartIndexUtil. prevItem and nextItem
     * are the records just outside the page, or null.
     */
    MeasureRecord[] dataItems;
    MeasureRecord nextItem, prevItem;

    List<MeasureRecord> itemList;

    Context context;
    PreferenceStore settings;

    public ChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attaching to this layout lets bindViews find the child views below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.chart_container_view, this, true);
        bindViews(rootView);

        timeTypeView.setButtonStyle(-1, -1, 0);
        chartView.setOnChartListener(this);

    }

    private void bindViews(View rootView) {
        timeTypeView = (HasBgButton) rootView.findViewById(R.id.timeTypeTv);
        valueView = (TextView) rootView.findViewById(R.id.valueTv);
        typeView = (TextView) rootView.findViewById(R.id.typeTv);
        dateView = (TextView) rootView.findViewById(R.id.dateTv);
        chartView = (ChartView) rootView.findViewById(R.id.chartView);
    }

    /**
     * Clears the boundary records first, so a page with nothing outside it reports null neighbours
     * rather than values left from the last load.
     */
    private void loadData(Date from, Date to, int count) {
        fromDate = from;
        toDate = to;
        prevItem = null;
        nextItem = null;

        // Example: a count of 1 gives 6 slots.
        dataItems = new MeasureRecord[count * 3 * 2];

        if (itemList != null) {
            for (Iterator<MeasureRecord> iter = itemList.iterator(); iter.hasNext(); ) {
                // The loop stops at the first record that falls before the page, so records after
                // it in the list are never examined.
                if (!addItem(iter.next()))
                    break;
            }
        }

        String dateStr = "";
        // Only WEEK puts a date in the label, the page start plus 6 days; every other type clears
        // it.
        switch (timeType) {
            case WEEK:
                dateStr = DateUtils.format(DateUtils.addDays(from, 6));
                break;
        }
        dateView.setText(dateStr);
    }

    private boolean addItem(MeasureRecord item) {
        int idx = ChartIndexUtil.indexOf(fromDate, item.getDate(), timeType);
        // Every record past the page overwrites nextItem, so the last such record in iteration
        // order is kept.
        if (idx >= dataItems.length) {
            nextItem = item;
        } else if (idx < 0) {
            prevItem = item;
            return false;
        } else {
            // Only the first record that maps to a slot fills it.
            if (dataItems[idx] == null) {
                // walk linked records until one has a value for the current type
                MeasureRecord data = item;
                // A negative value means no reading of this type. If the chain runs out, the slot
                // stays null.
                while (data != null && data.getValue(valueType) < 0)
                    data = data.nextRecord(timeType);
                dataItems[idx] = data;
            }
        }
        return true;
    }

    @Override
    public void onRequestPrevPage(Date from, Date to) {
        loadData(from, to, 1);
        chartView.setPrevPageData(dataItems, prevItem);
    }

    @Override
    public void onRequestNextPage(Date from, Date to) {
        loadData(from, to, 1);
        chartView.setNextPageData(dataItems, nextItem);
    }

    @Override
    public void onPointSelected(ChartPoint item) {
        String valueText = "";
        String dateText = "";
        if (item != null) {
            if (valueType != ValueType.WEIGHT) {
                valueText = NumberUtils.format(item.data.getValue(valueType)) + valueType.getUnit();
            } else {

                // The weight unit comes from preferences with a default of 1: 1 is kilograms, 2 is
                // pounds after conversion, and any other value uses stone formatting.
                int unit = settings.getInt("unit_weight", 1, true);
                float v = item.data.getValue(valueType);
                if (unit == 1) {
                    // Below 100 the precise format is used. For example, 72.5 kg takes
                    // formatPrecise and 150 lb takes format.
                    valueText = v < 100 ? NumberUtils.formatPrecise(v) : NumberUtils.format(v);
                    valueText += "kg";
                } else if (unit == 2) {
                    v = NumberUtils.kgToLb(v);
                    valueText = v < 100 ? NumberUtils.formatPrecise(v) : NumberUtils.format(v);
                    valueText += "lb";
                } else {
                    valueText = NumberUtils.formatStone(v, AppGlobal.get());
                }
            }
            dateText = DateUtils.format(item.data.getDate());
        }
        valueView.setText(valueText);
        dateView.setText(dateText);
    }

    /**
     * These getters return the state left by the last loadData call.
     */
    public MeasureRecord[] getDatas() {
        return dataItems;
    }

    public MeasureRecord getNext() {
        return nextItem;
    }

    public MeasureRecord getPrev() {
        return prevItem;
    }
}
