/*
 * Turns a JSON array of product records into DeviceInfo objects, one per usable entry, in the
 * array's order. The array parse hands each object to the single-record parse, which fills every
 * field through helpers: string reads a primitive as text, longValue parses that text, integer
 * narrows it, and flag turns a missing value into 0. No state is kept between calls.
 */
package parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import entity.DeviceInfo;

/**
 * Reads the server's product records of scale models (device_model_ary) into DEVICE_INFO rows. The keys
 * are the column names in lower case (scale_name, internal_model, logo, show_name, decoder_type, method,
 * bodyfat, ..., updated_stamp). A measurement flag the record leaves out is 0 (not measured); other
 * missing numbers stay null. Entries without scale_name or internal_model are skipped.
 */
public class DeviceInfoParser {

    /**
     * A null array gives an empty list rather than null, so callers can always iterate the result.
     */
    public List<DeviceInfo> parse(JsonArray array) {
        List<DeviceInfo> records = new ArrayList<>();
        if (array == null) {
            return records;
        }
        for (JsonElement element : array) {
            // Elements that are not objects are skipped, as are objects the record parse rejects.
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            DeviceInfo info = parse(element.getAsJsonObject());
            if (info != null) {
                records.add(info);
            }
        }
        return records;
    }

    /** One record; null when its model is not named. */
    public DeviceInfo parse(JsonObject item) {
        // Both names must be JSON primitives; an empty string passes, since only null is rejected.
        if (string(item, "scale_name") == null || string(item, "internal_model") == null) {
            return null;
        }
        DeviceInfo info = new DeviceInfo();
        info.setDateText(string(item, "scale_name"));
        info.setInternalModel(string(item, "internal_model"));
        info.setLogo(string(item, "logo"));
        info.setIcon(string(item, "icon"));
        info.setCompany(string(item, "company"));
        info.setShowName(string(item, "show_name"));
        info.setDeviceLogo(string(item, "device_logo"));
        // Measurement flags use flag, so a missing, null or non-numeric value is stored as 0
        // rather than null.
        info.setDecoderType(flag(item, "decoder_type"));
        info.setMethod(flag(item, "method"));
        info.setBodyshape(flag(item, "bodyshape"));
        info.setFfm(flag(item, "ffm"));
        info.setWeight(flag(item, "weight"));
        info.setBmi(flag(item, "bmi"));
        info.setBodyfat(flag(item, "bodyfat"));
        info.setSubfat(flag(item, "subfat"));
        info.setVisfat(flag(item, "visfat"));
        info.setWater(flag(item, "water"));
        info.setMuscle(flag(item, "muscle"));
        info.setBone(flag(item, "bone"));
        info.setSkeletalMuscle(flag(item, "skeletal_muscle"));
        info.setProtein(flag(item, "protein"));
        info.setBmr(flag(item, "bmr"));
        info.setBodyage(flag(item, "bodyage"));
        // From here numbers use integer, so a missing or unparsable value stays null; for example,
        // no bone_percentage key leaves that field null.
        info.setBonePercentage(integer(item, "bone_percentage"));
        info.setSkeletalMusclePercentage(integer(item, "skeletal_muscle_percentage"));
        info.setSegmentFat(integer(item, "segment_fat"));
        info.setSegmentMuscle(integer(item, "segment_muscle"));
        info.setBodyFatMass(integer(item, "body_fat_mass"));
        info.setForceFlag(integer(item, "force_flag"));
        info.setCategory(integer(item, "category"));
        info.setEnableFlag(integer(item, "enable_flag"));
        info.setScaleType(integer(item, "scale_type"));
        info.setReportType(integer(item, "report_type"));
        info.setHwBleVersion(integer(item, "hw_ble_version"));
        info.setHwSoftwareVersion(integer(item, "hw_software_version"));
        info.setBleBroadcastVersion(integer(item, "ble_broadcast_version"));
        info.setWhr(integer(item, "whr"));
        info.setDeviceType(integer(item, "device_type"));
        info.setMuscleStorageLevel(integer(item, "muscle_storage_level"));
        info.setSkeletalMuscleRate(integer(item, "skeletal_muscle_rate"));
        info.setGirth(integer(item, "girth"));
        info.setAllowBindFlag(integer(item, "allow_bind_flag"));
        // The stamp keeps the full long from longValue, without narrowing to int.
        info.setTimestamp(longValue(item, "updated_stamp"));
        return info;
    }

    /**
     * Objects and arrays count as missing; a numeric or boolean primitive comes back as its text,
     * so 12 gives "12".
     */
    private static String string(JsonObject item, String key) {
        JsonElement value = item.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsString();
    }

    /**
     * Narrows the parsed long with intValue, so "42.9" gives 42 through longValue's truncation.
     */
    private static Integer integer(JsonObject item, String key) {
        Long value = longValue(item, key);
        return value == null ? null : value.intValue();
    }

    /**
     * Only null maps to 0; a parsed 0 or negative number is kept as it is.
     */
    private static Integer flag(JsonObject item, String key) {
        Integer value = integer(item, key);
        return value == null ? 0 : value;
    }

    /**
     * Parses as a double and casts, so decimals and exponents are accepted and truncated toward
     * zero: "12.9" gives 12, "1e3" gives 1000, "-2.5" gives -2; text that is not a number gives
     * null.
     */
    private static Long longValue(JsonObject item, String key) {
        String text = string(item, key);
        if (text == null) {
            return null;
        }
        try {
            return (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
