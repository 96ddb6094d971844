// Stand-in for a Bluetooth body scale (no scale can be had here): it plays the scale's side of the GATT link on
// Robolectric's Bluetooth shadows (reached by reflection, as stubs/ compile without Robolectric). It offers the
// scale's main service (FFE0: notify FFE1, write FFE3), accepts the app's connection and sends the weight frames
// the app's measure handler (handler.SteadyWeightHandler) reads, with the weight and impedance a test gives it.
// It also advertises: advertise() hands an advertisement to the running Bluetooth LE scans. For a
// firmware update it takes the firmware packets the app writes (acceptFirmware(), packets as
// holder.OtaDeviceHolder describes them) and answers the last one with its result. An eight-electrode scale
// (eightElectrode()) offers the FFF0 service instead, answers the user commands (register, visit, delete) and
// sends a measurement's frames (measured()) with the weight and the body values a test gives it.
package scalesim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public final class StandInScale {

    public static final UUID SERVICE = uuid("ffe0");
    public static final UUID NOTIFY = uuid("ffe1");
    public static final UUID WRITE = uuid("ffe3");
    private static final UUID CCCD = uuid("2902");

    private final String mac;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;
    private BluetoothGatt gatt;
    private int serial;

    public StandInScale(String mac) {
        this(mac, SERVICE, NOTIFY, WRITE);
    }

    private StandInScale(String mac, UUID serviceUuid, UUID notifyUuid, UUID writeUuid) {
        this.mac = mac;
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(writeUuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    /** The eight-electrode scale's service (FFF0: notify FFF1, write FFF2). */
    public static final UUID EIGHT_SERVICE = uuid("fff0");
    public static final UUID EIGHT_NOTIFY = uuid("fff1");
    public static final UUID EIGHT_WRITE = uuid("fff2");

    /**
     * An eight-electrode scale: it offers the FFF0 service instead of FFE0 and, after
     * answerUserCommands(), answers the user commands written to FFF2.
     */
    public static StandInScale eightElectrode(String mac) {
        return new StandInScale(mac, EIGHT_SERVICE, EIGHT_NOTIFY, EIGHT_WRITE);
    }

    private final boolean[] slots = new boolean[9];

    /**
     * From now on the scale answers the user commands the app writes (0xA0, then the operation:
     * 1 register, 2 visit, 4 delete) with 0xA1, 5, the operation, the user's slot (1..8) and 1 for
     * done or 0 for refused: a register takes the lowest free slot (refused when all 8 are taken),
     * a visit (slot in byte 2) is done for a registered slot, a delete frees the slots whose bits
     * (bit 0 slot 1) byte 2 sets.
     */
    public void answerUserCommands() {
        takeWrites(this::takeUserCommand);
    }

    private void takeUserCommand(byte[] packet) {
        if (packet == null || packet.length < 3 || packet[0] != (byte) 0xA0) {
            return;
        }
        int operation = packet[1] & 0xFF;
        int slot = 0;
        boolean done = false;
        if (operation == 1) {
            for (int i = 1; i <= 8 && !done; i++) {
                if (!slots[i]) {
                    slots[i] = true;
                    slot = i;
                    done = true;
                }
            }
        } else if (operation == 2) {
            slot = packet[2] & 0xFF;
            done = slot >= 1 && slot <= 8 && slots[slot];
        } else if (operation == 4) {
            for (int i = 1; i <= 8; i++) {
                if ((packet[2] & (1 << (i - 1))) != 0) {
                    slots[i] = false;
                }
            }
            done = true;
        } else {
            return;
        }
        final byte[] reply = {(byte) 0xA1, 0x05, (byte) operation, (byte) slot, (byte) (done ? 1 : 0)};
        // The scale answers a moment later, as over the air.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> send(reply));
    }

    /**
     * What an eight-electrode scale reports at the end of a measurement (it computes the body values
     * itself): the user's slot, the weight, the body values and the segment resistances in ohm in the
     * order left hand, right hand, trunk, left foot, right foot (the raw ones the same).
     */
    public static final class EightReading {
        public int slot;
        public double weight;
        public double bodyFatRate;
        public double bmi;
        public double waterRate;
        public double muscleMass;
        public int visceralFat;
        public int bodyAge;
        public int bmr;
        public double muscleRate;
        public double boneMass;
        public double leanBodyMass;
        public double subcutaneousFatRate;
        public double skeletalMuscleRate;
        public double proteinRate;
        public int bodyType;
        public double[] segments20 = new double[5];
        public double[] segments100 = new double[5];
    }

    /**
     * Sends an eight-electrode measurement: a live weight frame (0x10, status 0), then the finished
     * measurement in three 0x10 frames (status 2, packets 1-3 of 3: weight and the segment
     * resistances), the 0x15 frame (BMI, water, muscle mass, visceral fat, body age, BMR, muscle rate)
     * and the 0x16 frame (bone, lean body mass, subcutaneous fat, skeletal muscle, protein, body
     * type). Weights go in tenths of a kg (the scale's kg step when its division bit 0 is clear),
     * masses in hundredths, rates and resistances in tenths, two bytes high first, unscrambled.
     */
    public void measured(EightReading r) {
        int[] live = new int[7];
        live[0] = 0x10;
        live[2] = r.slot;
        live[4] = 0x11;
        put(live, 5, r.weight * 10);
        send(bytes(live));
        double[] s20 = r.segments20;
        double[] s100 = r.segments100;
        int[] weight = new int[19];
        weight[0] = 0x10;
        weight[2] = r.slot;
        weight[3] = 2;
        weight[4] = 0x31;
        put(weight, 5, r.weight * 10);
        put(weight, 7, s20[0] * 10);
        put(weight, 9, s100[0] * 10);
        put(weight, 11, s20[0] * 10);
        put(weight, 13, s100[0] * 10);
        put(weight, 15, s20[3] * 10);
        put(weight, 17, s100[3] * 10);
        int[] origin = new int[19];
        origin[0] = 0x10;
        put(origin, 2, s20[4] * 10);
        origin[4] = 0x32;
        put(origin, 5, s100[4] * 10);
        put(origin, 7, s20[1] * 10);
        put(origin, 9, s100[1] * 10);
        put(origin, 11, s20[2] * 10);
        put(origin, 13, s100[2] * 10);
        put(origin, 15, s20[1] * 10);
        put(origin, 17, s100[1] * 10);
        int[] limbs = new int[19];
        limbs[0] = 0x10;
        put(limbs, 2, s20[3] * 10);
        limbs[4] = 0x33;
        put(limbs, 5, s100[3] * 10);
        put(limbs, 7, s20[4] * 10);
        put(limbs, 9, s100[4] * 10);
        put(limbs, 11, s20[2] * 10);
        put(limbs, 13, s100[2] * 10);
        put(limbs, 15, r.bodyFatRate * 10);
        int[] fat = new int[15];
        fat[0] = 0x15;
        put(fat, 3, r.bmi * 10);
        put(fat, 5, r.waterRate * 10);
        put(fat, 7, r.muscleMass * 100);
        fat[9] = r.visceralFat;
        fat[10] = r.bodyAge;
        put(fat, 11, r.bmr);
        put(fat, 13, r.muscleRate * 10);
        int[] body = new int[15];
        body[0] = 0x16;
        put(body, 4, r.boneMass * 100);
        put(body, 6, r.leanBodyMass * 100);
        put(body, 8, r.subcutaneousFatRate * 10);
        put(body, 10, r.skeletalMuscleRate * 10);
        put(body, 12, r.proteinRate * 10);
        body[14] = r.bodyType;
        for (int[] frame : new int[][]{weight, origin, limbs, fat, body}) {
            send(bytes(frame));
        }
    }

    private static void put(int[] frame, int at, double value) {
        int raw = (int) Math.round(value);
        frame[at] = (raw >> 8) & 0xFF;
        frame[at + 1] = raw & 0xFF;
    }

    private static byte[] bytes(int[] frame) {
        frame[1] = frame.length;
        byte[] packet = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            packet[i] = (byte) frame[i];
        }
        return packet;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Answers the app's connection attempt to this scale: offers the service and reports the link
     * up. False when the app has not asked for a connection.
     */
    public boolean acceptConnection() {
        gatt = accept(mac, service, notify);
        return gatt != null;
    }

    /**
     * The device's side of the app's newest connection to {@code mac}: offers the service, allows the
     * notifications and reports the link up. Null when the app has not asked for a connection.
     */
    public static BluetoothGatt accept(String mac, BluetoothGattService service, BluetoothGattCharacteristic notify) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        List<?> gatts = (List<?>) call(shadow(device), "getBluetoothGatts");
        if (gatts.isEmpty()) {
            return null;
        }
        BluetoothGatt gatt = (BluetoothGatt) gatts.get(gatts.size() - 1);
        Object shadowGatt = shadow(gatt);
        call(shadowGatt, "addDiscoverableService", service);
        call(shadowGatt, "allowCharacteristicNotification", notify);
        call(shadowGatt, "notifyConnection", mac);
        return gatt;
    }

    /** Drops the link from the scale's side (it switched off). */
    public void switchOff() {
        if (gatt != null) {
            call(shadow(gatt), "notifyDisconnection", mac);
        }
    }

    /**
     * Sends a live (not steady) weight frame: weight in kg (two decimals).
     */
    public void weighing(double kg) {
        send(frame(kg, 0, false));
    }

    /**
     * Sends the steady frame of a finished weighing: weight in kg and the impedance (ohm, kept in
     * steps of 10 as the scale sends it; 0 when nobody stands barefoot).
     */
    public void steady(double kg, int impedance) {
        serial = (serial + 1) & 0xFF;
        send(frame(kg, impedance, true));
    }

    /**
     * Sends one advertisement with these raw bytes to every running Bluetooth LE scan (Robolectric's
     * scanner shadow); the number of scans that heard it.
     */
    public int advertise(byte[] record) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        java.util.Set<?> scans = (java.util.Set<?>) call(shadow(adapter.getBluetoothLeScanner()), "getScanCallbacks");
        ScanRecord scanRecord;
        try {
            scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("parseFromBytes", e);
        }
        ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), scanRecord, -50, System.nanoTime());
        for (Object scan : new java.util.ArrayList<>(scans)) {
            ((ScanCallback) scan).onScanResult(CALLBACK_ALL_MATCHES, result);
        }
        return scans.size();
    }

    private static final int CALLBACK_ALL_MATCHES = 1;

    private final java.io.ByteArrayOutputStream firmware = new java.io.ByteArrayOutputStream();
    private int firmwareLength = -1;
    private int firmwareRefusal;

    /**
     * From now on the scale takes the firmware packets the app writes (start, data, end, each
     * beginning with 0xF0) and answers the end packet with a result packet (0xF0 0x04 status):
     * status 0 when the firmware arrived whole with the CRC-32 the app sent, else 2.
     */
    public void acceptFirmware() {
        takeWrites(this::takeFirmwarePacket);
    }

    /**
     * Puts the scale between the link and the app: every callback reaches the app as before, and
     * each packet the app writes is then handed to {@code taker}.
     */
    private void takeWrites(java.util.function.Consumer<byte[]> taker) {
        final BluetoothGattCallback app = (BluetoothGattCallback) call(shadow(gatt), "getGattCallback");
        call(shadow(gatt), "setGattCallback", new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] packet = c.getValue();
                app.onCharacteristicWrite(g, c, status);
                taker.accept(packet);
            }
        });
    }

    /** Makes the scale turn the next firmware down with this status (after acceptFirmware()). */
    public void refuseFirmware(int status) {
        firmwareRefusal = status;
    }

    /** The firmware the scale got in the last update. */
    public byte[] receivedFirmware() {
        return firmware.toByteArray();
    }

    private void takeFirmwarePacket(byte[] packet) {
        if (packet == null || packet.length < 2 || packet[0] != (byte) 0xF0) {
            return;
        }
        switch (packet[1]) {
            case 0x01:
                firmware.reset();
                firmwareLength = int32(packet, 2);
                break;
            case 0x02:
                firmware.write(packet, 4, packet.length - 4);
                break;
            case 0x03:
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(firmware.toByteArray());
                boolean whole = firmware.size() == firmwareLength && (int) crc.getValue() == int32(packet, 2);
                final byte status = (byte) (firmwareRefusal != 0 ? firmwareRefusal : whole ? 0 : 2);
                // The scale answers a moment later, as over the air.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(
                        () -> send(new byte[]{(byte) 0xF0, 0x04, status}));
                break;
            default:
                break;
        }
    }

    private static int int32(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    /** Sends bytes as they are (for malformed packets). */
    public void send(byte[] packet) {
        if (gatt == null) {
            throw new IllegalStateException("not connected");
        }
        notify.setValue(packet);
        BluetoothGattCallback callback = (BluetoothGattCallback) call(shadow(gatt), "getGattCallback");
        callback.onCharacteristicChanged(gatt, notify);
    }

    /**
     * The scale's 17-byte weight frame: byte 4 the serial, bytes 5-6 the weight in hundredths of a
     * kg (low byte first), byte 7 the impedance / 10, byte 10 bit 0 steady.
     */
    private byte[] frame(double kg, int impedance, boolean steadyFrame) {
        byte[] data = new byte[17];
        int raw = (int) Math.round(kg * 100);
        data[0] = (byte) 0xAC;
        data[4] = (byte) serial;
        data[5] = (byte) (raw & 0xFF);
        data[6] = (byte) ((raw >> 8) & 0xFF);
        data[7] = (byte) Math.min(255, impedance / 10);
        data[10] = (byte) (steadyFrame ? 0x01 : 0x00);
        return data;
    }

    /** Robolectric's shadow of an Android object (also used by tapesim.StandInTape). */
    public static Object shadow(Object instance) {
        try {
            Class<?> shadowApi = Class.forName("org.robolectric.shadow.api.Shadow");
            return shadowApi.getMethod("extract", Object.class).invoke(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Robolectric's Bluetooth shadows are needed", e);
        }
    }

    /** Calls the shadow's public method of that name and arity. */
    public static Object call(Object target, String name, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
        throw new IllegalStateException("no " + name + " on " + target.getClass());
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
