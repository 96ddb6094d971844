package sellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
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
import visituser.VisitUserStore;

/**
 * The eight-electrode operator on the stand-in scale: once the link is up it reports the
 * connection, first deletes the scale users waiting for deletion (the list is cleared when the
 * scale did it), then registers the user who has no slot yet, each result as a local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class SelleLorOperatorTest {

    private static final String MAC = "C4:7B:00:00:00:28";

    /**
     * SelleLorOperator.INSTANCE outlives a single test, so without reset and stop the next test
     * would start with this link and its state.
     */
    @After
    public void stop() {
        SelleLorOperator.INSTANCE.reset();
        SelleLorOperator.INSTANCE.stop();
    }

    @Test
    public void theOperatorDeletesPendingUsersThenRegistersTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_VA_USER_DELETE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_VA_USER_REGISTER_DATA");
        LocalBroadcaster.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Broadcasts are told apart by their extras, not their action. The delete extra is
                // checked first, then the register extra, and anything else is read as a
                // connection state, giving -1 when the state extra is missing.
                if (intent.hasExtra("com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA")) {
                    UserDefinedDeleteResult r = (UserDefinedDeleteResult) intent.getSerializableExtra(
                            "com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA");
                    heard.add("delete " + r.isSuccess());
                } else if (intent.hasExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA")) {
                    UserRegisterResult r = (UserRegisterResult) intent.getSerializableExtra(
                            "com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA");
                    heard.add("register " + r.isSuccess() + " user " + r.getUserId());
                } else {
                    heard.add("state " + intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1)
                            + " " + intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS"));
                }
            }
        }, filter);

        BleUser waiting = new BleUser();
        waiting.userId = 3;
        // The deletion list is an immutable one-item list; the test expects the operator to set
        // the field to null after the scale deletes, and checks this at the end.
        VisitUserStore.getInstance().deleteUser = List.of(waiting);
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

        // The user id in the register result is the id of the BleUser passed to connect.
        assertEquals(List.of("state 1 " + MAC, "delete true", "register true user 42"), heard);
        assertNull(VisitUserStore.getInstance().deleteUser);
    }
}
