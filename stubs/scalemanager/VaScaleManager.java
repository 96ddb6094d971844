package scalemanager;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.measure.receiver.ContextKeeper;
import config.DeviceConfig;
import config.UserMeasureRecord;
import connect.ConnectListener;
import listener.MeasureListener;
import listener.OtaListener;
import listener.ScaleListener;
import listener.ScaleStatusListener;
import log.ScaleLog;
import measurement.FitIndexData;
import o0Oo00oo.SelleLorBleHandler;
import o0Oo00oo.SelleLorController;
import o0Oo00oo.UserDeleteCallback;
import o0Oo00oo.UserRegisterCallback;
import response.CommonResponseCode;
import result.OperationResult;
import scaledata.ScaleUser;
import sellelor.SelleLorUser;

/**
 * Stand-in for the scale maker's SDK class scalemanager.VaScaleManager (not available): the SDK's VA
 * (eight-electrode) device manager as sellelor.SelleLorOperator drives it. A device it is given gets the
 * app's own link (o0Oo00oo.SelleLorBleHandler); when the link is ready the connect listener hears it is
 * connected and may interact, and the user commands go over the link (0xA0: 1 register, 2 visit, 4 delete
 * by slot bits) with their answers told to the status listener. The link in the build reads no
 * measurement frames, so the measure listener is only kept; the last-record, visitor and firmware
 * requests are logged, as the link has no command for them.
 */
public final class VaScaleManager {
    private static final VaScaleManager INSTANCE = new VaScaleManager();

    private final Map<String, SelleLorBleHandler> handlers = new ConcurrentHashMap<>();
    private volatile ConnectListener<SelleLorDevice> statusListener;
    private volatile ScaleStatusListener listener;
    private volatile MeasureListener scaleListener;
    private volatile OtaListener otaListener;

    private VaScaleManager() {
    }

    public static VaScaleManager getInstance() {
        return INSTANCE;
    }

    public void setStatusListener(ConnectListener<SelleLorDevice> statusListener) {
        this.statusListener = statusListener;
    }

    public void setListener(ScaleStatusListener listener) {
        this.listener = listener;
    }

    public void setScaleListener(MeasureListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setOtaListener(OtaListener otaListener) {
        this.otaListener = otaListener;
    }

    /** Connects the device over its link; the config's units are logged (the link sets no units). */
    public void addDevice(SelleLorDevice device, DeviceConfig config) {
        ScaleLog.log("add " + device + " " + config);
        SelleLorBleHandler handler = new SelleLorBleHandler(ContextKeeper.appContext(), device, new Link());
        handlers.put(device.getAddress(), handler);
        handler.connect();
    }

    /** Registers the user (no valid slot yet) or visits the user's slot. */
    public void registerOrVisitUser(ScaleUser user, SelleLorDevice device) {
        SelleLorBleHandler handler = device == null ? null : handlers.get(device.getAddress());
        if (handler == null) {
            return;
        }
        SelleLorController controller = (SelleLorController) handler.getController();
        controller.user = user;
        int type = user.isIndexValid() ? 2 : 1;
        int[] command = {0xA0, type, type == 1 ? 0 : user.getUserIndex()};
        handler.sendCommand(handler.writeCommandWithNotify(command, new ArrayList(),
                new UserRegisterCallback(controller, type), null));
    }

    /** Deletes the users of the given slots (1..8) from the scale. */
    public void deleteUsers(List<? extends Number> userIndexes, SelleLorDevice device) {
        SelleLorBleHandler handler = device == null ? null : handlers.get(device.getAddress());
        if (handler == null) {
            return;
        }
        int mask = 0;
        for (Number index : userIndexes) {
            if (index != null && index.intValue() >= 1 && index.intValue() <= 8) {
                mask |= 1 << (index.intValue() - 1);
            }
        }
        SelleLorController controller = (SelleLorController) handler.getController();
        handler.sendCommand(handler.writeCommandWithNotify(new int[]{0xA0, 0x04, mask}, new ArrayList(),
                new UserDeleteCallback(controller), null));
    }

    public void sendMeasureRecord(UserMeasureRecord record, SelleLorDevice device) {
        ScaleLog.log("measure record for " + device + ": " + record);
    }

    public void sendAdjustVisitorData(FitIndexData data, SelleLorDevice device) {
        ScaleLog.log("visitor data for " + device + ": " + data);
    }

    public void applyOta(byte[] data, SelleLorDevice device) {
        ScaleLog.log("firmware of " + (data == null ? 0 : data.length) + " bytes for " + device);
    }

    /** Ends every link. */
    public void stop() {
        for (SelleLorBleHandler handler : handlers.values()) {
            handler.release();
        }
        handlers.clear();
    }

    /** The owner of each link: hands its events to the listeners the operator set. */
    private final class Link extends ScaleListener {
        @Override
        public void onReady(SelleLorDevice device) {
            ConnectListener<SelleLorDevice> l = statusListener;
            if (l != null) {
                l.onConnected(device);
                l.onDeviceAllowInteract(CommonResponseCode.SUCCESS, device);
            }
        }

        @Override
        public void onDeleteUser(OperationResult result, SelleLorDevice device) {
            ScaleStatusListener l = listener;
            if (l != null) {
                l.onDeleteUserResult(result, device);
            }
        }

        @Override
        public void onRegisterUser(OperationResult result, SelleLorDevice device, SelleLorUser user) {
            ScaleStatusListener l = listener;
            if (l != null && user instanceof ScaleUser) {
                l.onRegisterUserResult(result, device, (ScaleUser) user);
            }
        }

        @Override
        public void onVisitUser(OperationResult result, SelleLorDevice device, SelleLorUser user) {
            ScaleStatusListener l = listener;
            if (l != null && user instanceof ScaleUser) {
                l.onVisitUserResult(result, device, (ScaleUser) user);
            }
        }
    }
}
