package sellelor;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.TalriMexData;
import com.dravanex.struct.sellelor.model.SelleLorDevice;
import com.tormenix.app.ScreenTour;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import bledevice.LibDeviceType;
import broadcast.LocalBroadcaster;
import scalesim.StandInScale;

/**
 * The eight-electrode operator on the stand-in scale: the scale's measurement frames are read by the
 * app's parser, and the finished measurement is broadcast with the weight, the body values the scale
 * computed and the segment resistances.
 */
@RunWith(RobolectricTestRunner.class)
public class SelleLorMeasurementTest {

    private static final String MAC = "C4:7B:00:00:00:38";

    @After
    public void stop() {
        SelleLorOperator.INSTANCE.reset();
        SelleLorOperator.INSTANCE.stop();
    }

    @Test
    public void theFinishedMeasurementIsBroadcastWithTheScalesBodyValues() {
        Context context = RuntimeEnvironment.getApplication();
        List<TalriMexData> measured = new ArrayList<>();
        LocalBroadcaster.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ScaleMeasuredBean bean = (ScaleMeasuredBean) intent.getSerializableExtra(
                        "com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                measured.add(bean.quatazaOfitindex0Oo0());
            }
        }, new IntentFilter("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA"));

        BleUser user = new BleUser();
        user.userId = 42;
        TalriMex talriMex = new TalriMex();
        talriMex.setMac(MAC);
        StandInScale scale = StandInScale.eightElectrode(MAC);
        SelleLorDevice device = new SelleLorDevice() {
            {
                name = "VA8";
                alias = "VA8";
                address = MAC;
                connectParam = LibDeviceType.VA_EIGHT_SCALE;
            }
        };
        SelleLorOperator.INSTANCE.connect(context, talriMex, user, device);
        scale.acceptConnection();
        scale.answerUserCommands();
        ScreenTour.settle(1500);

        StandInScale.EightReading reading = new StandInScale.EightReading();
        reading.slot = 1;
        reading.weight = 68.4;
        reading.bodyFatRate = 21.7;
        reading.bmi = 22.3;
        reading.waterRate = 55.2;
        reading.muscleMass = 50.12;
        reading.visceralFat = 7;
        reading.bodyAge = 33;
        reading.bmr = 1540;
        reading.boneMass = 2.81;
        reading.subcutaneousFatRate = 18.4;
        reading.skeletalMuscleRate = 41.6;
        reading.proteinRate = 17.9;
        reading.bodyType = 5;
        reading.segments20 = new double[]{310.5, 305.2, 25.1, 240.5, 238.6};
        reading.segments100 = new double[]{280.3, 276.9, 21.8, 215.7, 212.2};
        scale.measured(reading);
        ScreenTour.settle(500);

        assertEquals(1, measured.size());
        TalriMexData data = measured.get(0);
        assertEquals(68.4, data.getWeight(), 1e-9);
        assertEquals(21.7, data.getBodyfat(), 1e-9);
        assertEquals(22.3, data.getBmi(), 1e-9);
        assertEquals(50.12, data.getMuscleMass(), 1e-9);
        assertEquals(2.81, data.getBone(), 1e-9);
        assertEquals(17.9, data.getProtein(), 1e-9);
        assertEquals(310.5, data.getResistanceLH20(), 1e-9);
        // The whole-body resistances are the two feet together: 240.5 + 238.6 and 215.7 + 212.2 ohm.
        assertEquals(479, data.getResistance50());
        assertEquals(427, data.getResistance500());
    }
}
