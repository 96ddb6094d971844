// Stand-in for the smart tape (a Bluetooth girth tape; none can be had here): it plays the tape's side of the GATT
// link on Robolectric's Bluetooth shadows (reached by reflection, as stubs/ compile without Robolectric), as
// scalesim.StandInScale does for the scale (whose shadow helpers it uses). It advertises its name to the running Bluetooth LE scans, offers the
// tape's service (0783B03E-8535-B5A0-7140-A304D2495CB7, notify ...CB8) the app connects to (tape.TapeBleCallback)
// and sends the 20-byte frames tape.TapeDecoderImpl reads (length as convert.TapeValueParser decodes it), with the
// lengths a test gives it.
package tapesim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import scalesim.StandInScale;

import static scalesim.StandInScale.call;
import static scalesim.StandInScale.shadow;

public final class StandInTape {

    public static final UUID SERVICE = UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB7");
    public static final UUID NOTIFY = UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB8");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final String name;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;
    private BluetoothGatt gatt;

    /** A tape with this address and advertised name (the app takes "ES-Tape", "GR-94103", "FF-01"). */
    public StandInTape(String mac, String name) {
        this.mac = mac;
        this.name = name;
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
    }

    public String getMac() {
        return mac;
    }

    /** Hands one advertisement (flags and the complete local name) to every running LE scan; how many heard it. */
    public int advertise() {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 2 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<?> scans = (Set<?>) call(shadow(adapter.getBluetoothLeScanner()), "getScanCallbacks");
        ScanRecord scanRecord;
        try {
            scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("parseFromBytes", e);
        }
        ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), scanRecord, -50, System.nanoTime());
        for (Object scan : new ArrayList<>(scans)) {
            ((ScanCallback) scan).onScanResult(1, result);
        }
        return scans.size();
    }

    /** Answers the app's connection attempt: offers the service and reports the link up. False if none was made. */
    public boolean acceptConnection() {
        gatt = StandInScale.accept(mac, service, notify);
        return gatt != null;
    }

    /** Sends a reading of this length in cm (steady: the tape is held still; else it is still being pulled). */
    public void measureCm(double cm, boolean steady) {
        send(frame(cm, false, steady, false));
    }

    /** Sends a steady reading shown on the tape in inches (the length given in cm). */
    public void measureInchDisplay(double cm) {
        send(frame(cm, true, true, false));
    }

    /** Sends the tape's error frame (measurement failed). */
    public void fail() {
        send(frame(0, false, false, true));
    }

    /** Sends bytes as they are (split or malformed frames). */
    public void send(byte[] packet) {
        if (gatt == null) {
            throw new IllegalStateException("not connected");
        }
        notify.setValue(packet);
        BluetoothGattCallback callback = (BluetoothGattCallback) call(shadow(gatt), "getGattCallback");
        callback.onCharacteristicChanged(gatt, notify);
    }

    /**
     * The tape's 20-byte frame: '*' first and '\n' last; bytes 1-5 the length in tenths of a cm (most significant
     * byte first); byte 15 0x31 on an error; byte 17 0x53 when steady; byte 18 the unit shown, 0x4D metre, 0x49 inch.
     */
    public static byte[] frame(double cm, boolean inch, boolean steady, boolean error) {
        byte[] data = new byte[20];
        long tenths = Math.round(cm * 10);
        data[0] = 0x2A;
        for (int i = 5; i >= 1; i--) {
            data[i] = (byte) (tenths & 0xFF);
            tenths >>= 8;
        }
        data[15] = (byte) (error ? 0x31 : 0x30);
        data[17] = (byte) (steady ? 0x53 : 0x55);
        data[18] = (byte) (inch ? 0x49 : 0x4D);
        data[19] = 0x0A;
        return data;
    }
}
