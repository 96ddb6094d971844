package sellelor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dravanex.struct.sellelor.model.SelleLorDevice;
import com.tormenix.app.ScreenTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import bledevice.LibDeviceType;
import listener.ScaleListener;
import o0Oo00oo.SelleLorBleHandler;
import o0Oo00oo.SelleLorController;
import o0Oo00oo.UserRegisterCallback;
import result.OperationResult;
import scalesim.StandInScale;

/**
 * The eight-electrode scale's link: SelleLorBleHandler sets up the scale's FFF0 service over
 * GattConnection, and the user the scale registers gets the slot of the scale's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SelleLorLinkTest {

    @Test
    public void scaleGivesRegisteredUsersTheirSlots() {
        Context context = RuntimeEnvironment.getApplication();
        StandInScale scale = StandInScale.eightElectrode("C4:7B:00:00:00:18");
        SelleLorDevice device = new SelleLorDevice() {
            {
                name = "VA8";
                alias = "VA8";
                address = scale.getMac();
                connectParam = LibDeviceType.VA_EIGHT_SCALE;
            }
        };
        List<String> events = new ArrayList<>();
        SelleLorBleHandler handler = new SelleLorBleHandler(context, device, new ScaleListener() {
            @Override
            public void onReady(SelleLorDevice d) {
                events.add("ready");
            }

            @Override
            public void onRegisterUser(OperationResult result, SelleLorDevice d, SelleLorUser user) {
                events.add("register " + result.getCode() + " slot " + user.getUserIndex());
            }

            @Override
            public void onVisitUser(OperationResult result, SelleLorDevice d, SelleLorUser user) {
                events.add("visit " + result.getCode());
            }
        });
        handler.connect();
        scale.acceptConnection();
        scale.answerUserCommands();
        ScreenTour.settle(1000);
        assertEquals(List.of("ready"), events);

        SelleLorController controller = (SelleLorController) handler.getController();
        // The first two commands are identical and both callbacks are built with 1, yet the
        // expected reports name slots 1 and 2, so the slot comes from the scale's answer.
        handler.sendCommand(handler.writeCommandWithNotify(new int[]{0xA0, 0x01, 0x00}, new ArrayList(),
                new UserRegisterCallback(controller, 1), null));
        handler.sendCommand(handler.writeCommandWithNotify(new int[]{0xA0, 0x01, 0x00}, new ArrayList(),
                new UserRegisterCallback(controller, 1), null));
        // This command's callback is built with 2 and is reported through onVisitUser, not
        // onRegisterUser.
        handler.sendCommand(handler.writeCommandWithNotify(new int[]{0xA0, 0x02, 0x05}, new ArrayList(),
                new UserRegisterCallback(controller, 2), null));
        ScreenTour.settle(500);
        // 0 success, 6002 UserErrorCode.VISIT_USER_FAIL (slot 5 is not registered)
        assertEquals(List.of("ready", "register 0 slot 1", "register 0 slot 2", "visit 6002"), events);
    }
}
