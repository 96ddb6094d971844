package parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import entity.KingNewDevice;

/**
 * Reads the server's list of bound scales (device_binds_ary) into KING_NEW_DEVICE rows. Each entry has
 * the keys the app sends when it binds a scale (mac, scale_name, internal_model, demo = alias,
 * hw_software_version, device_type, functure_type, switch_states, firmware_version, wifi_name) and may
 * have user_id, scale_type, is_battery_scale and created_at (seconds, or "yyyy-MM-dd HH:mm:ss"). Rows
 * read here are marked as bound on the server (upload status 2). Entries without a MAC are skipped.
 */
public class KingDeviceParser {

    public List<KingNewDevice> parse(JsonArray array) {
        List<KingNewDevice> devices = new ArrayList<>();
        if (array == null) {
            return devices;
        }
        for (JsonElement element : array) {
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            KingNewDevice device = parse(element.getAsJsonObject());
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** One entry; null when it has no MAC. */
    public KingNewDevice parse(JsonObject item) {
        String mac = string(item, "mac");
        if (mac == null || mac.isEmpty()) {
            return null;
        }
        KingNewDevice device = new KingNewDevice();
        device.setMac(mac);
        device.setScaleName(string(item, "scale_name"));
        device.setInternalModel(string(item, "internal_model"));
        device.setAlias(string(item, "demo"));
        device.setHwSoftwareVersion(integer(item, "hw_software_version"));
        device.setDeviceType(integer(item, "device_type"));
        device.setScaleType(integer(item, "scale_type"));
        Integer battery = integer(item, "is_battery_scale");
        device.setIsBatteryScale(battery == null ? null : battery != 0);
        device.setFunctureType(integer(item, "functure_type"));
        device.setSwitchStates(integer(item, "switch_states"));
        device.setFirmwareVersion(integer(item, "firmware_version"));
        device.setWifiName(string(item, "wifi_name"));
        String userId = string(item, "user_id");
        if (userId != null && userId.matches("\\d+")) {
            device.setUserId(Long.parseLong(userId));
        }
        device.setBindTime(date(string(item, "created_at")));
        device.setUploadStatus(2);
        return device;
    }

    private static String string(JsonObject item, String key) {
        JsonElement value = item.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsString();
    }

    private static Integer integer(JsonObject item, String key) {
        String text = string(item, key);
        if (text == null) {
            return null;
        }
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Date date(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            // Seconds unless the number is already in milliseconds.
            return new Date(value < 100000000000L ? value * 1000L : value);
        }
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            return format.parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
