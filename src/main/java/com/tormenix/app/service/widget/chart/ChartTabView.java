/*
 * Shows six chart tab icons in a single grid row with an underline view beneath them. A click
 * moves the underline to the tapped tab and records it as the current index, which callers can
 * read through getCurIndex.
 */
package com.tormenix.app.service.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;

public class ChartTabView extends FrameLayout {
    ChartTabsBottomLineView bottomLineView;
    RecyclerView indexRecycler;

    /**
     * Starts at 0 to match the underline's initial selection.
     */
    int curIndex = 0;
    charttabs.ChartTabAdapter adapter;


    public ChartTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.chart_tab_view, this, true);
        initViews(rootView);

        // The six columns match the six icons, which keeps them on one row.
        indexRecycler.setLayoutManager(new GridLayoutManager(context, 6));
        int[] imgs = new int[]{R.drawable.chart_tabs_1_weight, R.drawable.chart_tabs_2_bmi, R.drawable.chart_tabs_3_bodyfat,
                R.drawable.chart_tabs_4_water, R.drawable.chart_tabs_5_muscle, R.drawable.chart_tabs_6_bmr};
        adapter = new charttabs.ChartTabAdapter(imgs);
        indexRecycler.setAdapter(adapter);
        // The underline and curIndex change only through this callback, so the highlight and the
        // stored index stay in step.
        adapter.setOnTabClickListener(new charttabs.ChartTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                bottomLineView.setSelectedIndex(index);
                curIndex = index;
            }
        });

        // This must equal the column count so that each underline segment is one cell wide.
        bottomLineView.setTabCount(6);

    }


    private void initViews(View rootView) {
        bottomLineView = (ChartTabsBottomLineView) rootView.findViewById(R.id.bottomLineView);
        indexRecycler = (RecyclerView) rootView.findViewById(R.id.indexImageRly);
    }

    public charttabs.ChartTabAdapter getAdapter() {
        return adapter;
    }

    public int getCurIndex() {
        return curIndex;
    }
}
