/*
 * Lists the device kinds, each with a text label; TaskBase writes that label as the third entry of
 * every log row, and CENTER is the device type a task starts with.
 */
package constant;

public enum DeviceType {
    BP("BPMachine"),
    BROADCAST("BroadcastScale"),
    CENTER("CENTER"),
    FASCIAL_GUN("FascialGun"),
    HEIGHT_METER("HeightMeter"),
    HEIGHT_SCALE("HeightScale"),
    KITCHEN("KitchenScale"),
    MAJOR("MajorScale"),
    NECK_MASSAGER("NeckMassager"),
    NORMAL("NormalScale"),
    OTA("OTA"),
    ROPE("ROPE"),
    SLIM("SlimScale"),
    TAPE("Tape"),
    VA("SelleLor"),
    WAIST_MASSAGER("WaistMassager"),
    WRIST("Wrist"),
    WSP("WspScale"),
    YOLANDA("YolandaScale");

    public final String label;

    DeviceType(String label) {
        this.label = label;
    }
}
