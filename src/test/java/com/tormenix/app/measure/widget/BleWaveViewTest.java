package com.tormenix.app.measure.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.tormenix.app.system.model.ble.ScanDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/**
 * The bind screen's search view (BleWaveView): a found scale gets a spot once (a second report of
 * the same MAC adds nothing), and a tap on its spot hands that scale to the click listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleWaveViewTest {

    @Test
    public void tapOnFoundScaleReachesListener() {
        BleWaveView view = new BleWaveView(RuntimeEnvironment.getApplication(), Color.BLUE);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 800);

        ScanDevice scale = new ScanDevice();
        scale.setMac("AA:BB:CC:DD:EE:01");
        ScanDevice again = new ScanDevice();
        again.setMac("AA:BB:CC:DD:EE:01");
        view.addDevice(scale);
        view.addDevice(again);

        List<ScanDevice> tapped = new ArrayList<>();
        view.setClickListener(device -> {
            tapped.add(device);
            return Unit.INSTANCE;
        });

        assertTrue(scale.getRect().width() > 0);
        assertEquals(0f, again.getRect().width(), 0f);

        long now = SystemClock.uptimeMillis();
        float x = scale.getRect().centerX();
        float y = scale.getRect().centerY();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(1, tapped.size());
        assertSame(scale, tapped.get(0));
    }
}
