package chartutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChartWithClick;
import com.github.mikephil.charting.components.MarkerViewWithClick;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import formatter.DateAxisFormatter;

/**
 * The trend chart as NewChartFragment/WeightChartFragment set it up (ChartHelper over the
 * MPAndroidChart stand-in): ten daily records, a week window of seven, the line drawn in the theme
 * colour, date labels, a tap selecting the nearest record, a drag moving the window, and a tap on
 * the shown marker reaching the marker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendChartTest {
    private static final int THEME = Color.rgb(0, 160, 60);

    private LineChartWithClick chart;
    private DateAxisFormatter dates;
    private final List<String> gestures = new ArrayList<>();
    private Entry selected;
    private int markerClicks;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        chart = new LineChartWithClick(app);
        dates = new DateAxisFormatter(app, chart, 0);
        Date[] days = new Date[10];
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 1, 8, 0, 0);
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            days[i] = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, 1);
            entries.add(new Entry(i, 70f - i * 0.5f));
        }
        dates.setDates(days);
        ChartHelper.INSTANCE.initChart(app, chart, dates, new OnChartGestureListener() {
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture g) { gestures.add("start"); }
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture g) { gestures.add("end:" + g); }
            public void onChartLongPressed(MotionEvent me) { }
            public void onChartDoubleTapped(MotionEvent me) { }
            public void onChartSingleTapped(MotionEvent me) { gestures.add("tap"); }
            public void onChartFling(MotionEvent a, MotionEvent b, float vx, float vy) { }
            public void onChartScale(MotionEvent me, float sx, float sy) { }
            public void onChartTranslate(MotionEvent me, float dx, float dy) { gestures.add("translate"); }
        });
        chart.getXAxis().setAxisMinimum(-0.5f);
        chart.getXAxis().setAxisMaximum(9.5f);
        chart.getAxisRight().setAxisMaximum(70f * 1.05f);
        chart.getAxisRight().setAxisMinimum(65.5f * 0.95f);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            public void onValueSelected(Entry e, Highlight h) { selected = e; }
            public void onNothingSelected() { selected = null; }
        });
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 600);
        ChartHelper.INSTANCE.drawChart(chart, THEME, entries, 10, 7, new DefaultValueFormatter(1), true);
    }

    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int countColor(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    private void touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private float pixelY(Entry e) {
        return chart.yToPixel(e.getY(), chart.getAxisRight());
    }

    @Test
    public void showsTheNewestWeekAndDrawsTheLine() {
        assertEquals(2.5f, chart.getLowestVisibleX(), 0.001f);
        assertEquals(9.5f, chart.getHighestVisibleX(), 0.001f);
        assertEquals("", dates.getFormattedValue(1f, chart.getXAxis()));
        assertFalse(dates.getFormattedValue(9f, chart.getXAxis()).isEmpty());
        assertTrue("line pixels in the theme colour", countColor(render(), THEME) > 500);
        assertEquals(ChartHelper.INSTANCE.getDateRangeText(new Date[0], 0, 0), "");
    }

    @Test
    public void noDataShowsTheText() {
        chart.setNoDataText("No data");
        chart.setData(null);
        Bitmap b = render();
        assertEquals(0, countColor(b, THEME));
    }

    @Test
    public void tapSelectsTheNearestRecordAndAgainClearsIt() {
        Entry e = chart.getData().getDataSetByIndex(0).getEntryForIndex(8);
        touch(chart.xToPixel(8f) + 5f, pixelY(e) + 5f);
        assertNotNull(selected);
        assertEquals(8f, selected.getX(), 0f);
        assertTrue(gestures.contains("tap"));
        assertEquals("end:SINGLE_TAP", gestures.get(gestures.size() - 1));
        touch(chart.xToPixel(8f), pixelY(e));
        assertNull(selected);
    }

    @Test
    public void dragMovesTheWindowTowardsOlderRecords() {
        long t = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 300f, 0));
        for (int i = 1; i <= 10; i++) {
            chart.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 300f + i * 40f, 300f, 0));
        }
        chart.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 700f, 300f, 0));
        assertTrue(chart.getLowestVisibleX() < 2.5f);
        assertTrue(gestures.contains("translate"));
        assertEquals("end:DRAG", gestures.get(gestures.size() - 1));
    }

    @Test
    public void tapOnTheShownMarkerReachesIt() {
        MarkerViewWithClick marker = new MarkerViewWithClick(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1) {
            @Override
            public void onLayoutClick(View view) {
                markerClicks++;
            }
        };
        marker.setChartView(chart);
        chart.setMarker(marker);
        chart.highlightValue(new Highlight(5f, 0), false);
        render();
        Entry e = chart.getData().getDataSetByIndex(0).getEntryForIndex(5);
        float px = chart.xToPixel(5f);
        float py = pixelY(e);
        float mx = px + marker.getOffsetForDrawingAtPoint(px, py).x + 1f;
        float my = py + marker.getOffsetForDrawingAtPoint(px, py).y + 1f;
        assertTrue(marker.isHit(mx, my));
        touch(mx, my);
        assertEquals(1, markerClicks);
        assertTrue(chart.valuesToHighlight());
    }
}
