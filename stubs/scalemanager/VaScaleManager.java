package scalemanager;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.measure.receiver.ContextKeeper;
import config.DeviceConfig;
import config.UserMeasureRecord;
import callback.DataCallback;
import connect.ConnectListener;
import listener.DataListenerRegistry;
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
import parser.SelleLorDataParser;
import response.CommonResponseCode;
import result.OperationResult;
import scaledata.ScaleUser;
import sellelor.SelleLorData;
import sellelor.SelleLorUser;

/**
 * Stand-in for the scale maker's SDK class scalemanager.VaScaleManager (not available): the SDK's VA
 * (eight-electrode) device manager as sellelor.SelleLorOperator drives it. A device it is given gets the
 * app's own link (o0Oo00oo.SelleLorBleHandler); when the link is ready the connect listener hears it is
 * connected and may interact, and the user commands go over the link (0xA0: 1 register, 2 visit, 4 delete
 * by slot bits) with their answers told to the status listener. The link's measurement frames go to the
 * app's parser (parser.SelleLorDataParser: 0x10 weight, 0x15 and 0x16 body values, 0x23-0x25 stored
 * records) and its records to the measure listener; the last-record, visitor and firmware requests are
 * logged, as the link has no command for them.
 */
public final class VaScaleManager {
    private static final VaScaleManager INSTANCE = new VaScaleManager();

    private final Map<String, SelleLorBleHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, SelleLorDataParser> parsers = new ConcurrentHashMap<>();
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
        connection.GattConnection link = handler.getCommandHelper();
        core.DeviceHandler received = link.getDeviceHandler();
        Frames frames = new Frames(device);
        parsers.put(device.getAddress(), frames.parser);
        link.setDeviceHandler((core.DeviceHandler) (data, uuid) -> {
            received.onDataReceived(data, uuid);
            frames.take(data);
        });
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
        for (SelleLorDataParser parser : parsers.values()) {
            parser.release();
        }
        parsers.clear();
    }

    /** Reads one link's measurement frames with the app's parser and tells the measure listener. */
    private final class Frames implements DataCallback {
        private final SelleLorDataParser parser = new SelleLorDataParser();
        private final SelleLorDevice device;

        Frames(SelleLorDevice device) {
            this.device = device;
            DataListenerRegistry.register(parser);
        }

        void take(int[] data) {
            if (data == null || data.length == 0) {
                return;
            }
            switch (data[0]) {
                case 0x10:
                    tell(parser.parseRecord(data, device));
                    break;
                case 0x15:
                    parser.pendingOtherData.offer(data);
                    break;
                case 0x16:
                    tell(parser.handleMeasurePacket(data, device));
                    break;
                case 0x23:
                    parser.handlePacket(data, device, this);
                    break;
                case 0x24:
                    parser.pendingBleData.offer(data);
                    break;
                case 0x25:
                    parser.handleStoragePacket(data, device, this);
                    break;
                default:
                    break;
            }
        }

        private void tell(SelleLorData record) {
            MeasureListener l = scaleListener;
            if (record == null || l == null || record.getDataType() == null) {
                return;
            }
            switch (record.getDataType()) {
                case REAL_TIME_WEIGHT:
                    l.onGetRealTimeData(toFitIndexData(record), device);
                    break;
                case MEASURING_FAT:
                    l.onGetMeasuringFatData(toFitIndexData(record), device);
                    break;
                case MEASURE_END:
                    l.onGetMeasureEndData(toFitIndexData(record), device);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onData(List<SelleLorData> records, boolean canMeasure) {
            MeasureListener l = scaleListener;
            if (l == null) {
                return;
            }
            ArrayList<FitIndexData> list = new ArrayList<>();
            for (SelleLorData record : records) {
                list.add(toFitIndexData(record));
            }
            l.onGetStorageData(list, canMeasure, device);
        }
    }

    /** A parsed record as the measure listener takes it. */
    private static FitIndexData toFitIndexData(SelleLorData r) {
        FitIndexData d = new FitIndexData();
        d.setUserIndex(r.getUserIndex());
        d.setMeasureTime(r.getMeasureTime());
        d.setWeight(r.getWeight());
        d.setHeartRate(r.getHeartRate());
        d.setBodyFatRate(r.getBodyFatRate());
        d.setBmi(r.getBmi());
        d.setWaterRate(r.getBodyWaterRate());
        d.setMuscleMass(r.getMuscleMass());
        d.setVisceralFatLevel(r.getVisceralFatLevel());
        d.setBodyAge(r.getBodyAge());
        d.setBmr(r.bmr);
        d.setProtein(r.getProteinRate());
        d.setHeartIndex(r.getHeartIndex());
        d.setBone(r.getBoneMass());
        d.setLeanBodyMass(r.leanBodyMass);
        d.setSubcutaneousFatRate(r.getSubcutaneousFatRate());
        d.setSkeletalMuscleRate(r.getSkeletalMuscleRate());
        d.setHealthScore(r.healthScore);
        d.setBodyType(r.getBodyType());
        d.setResistance50(r.getResistance50());
        d.setResistance500(r.getResistance500());
        d.setResistanceLH20(r.getLeftHand20());
        d.setResistanceRH20(r.getRightHand20());
        d.setResistanceT20(r.getTrunk20());
        d.setResistanceLF20(r.getLeftFoot20());
        d.setResistanceRF20(r.getRightFoot20());
        d.setResistanceLH100(r.getLeftHand100());
        d.setResistanceRH100(r.getRightHand100());
        d.setResistanceT100(r.getTrunk100());
        d.setResistanceLF100(r.getLeftFoot100());
        d.setResistanceRF100(r.getRightFoot100());
        d.setOriginLeftHand20((float) r.getOriginLeftHand20());
        d.setOriginRightHand20((float) r.getOriginRightHand20());
        d.setOriginLeftFoot20((float) r.getOriginLeftFoot20());
        d.setOriginRightFoot20((float) r.getOriginRightFoot20());
        d.setOriginTrunk20((float) r.getOriginTrunk20());
        d.setOriginLeftHand100((float) r.getOriginLeftHand100());
        d.setOriginRightHand100((float) r.getOriginRightHand100());
        d.setOriginLeftFoot100((float) r.getOriginLeftFoot100());
        d.setOriginRightFoot100((float) r.getOriginRightFoot100());
        d.setOriginTrunk100((float) r.getOriginTrunk100());
        d.setStored(r.getDataType() == common.DataType.STORAGE);
        return d;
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
