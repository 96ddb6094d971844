// Part of the stand-in for the app's server (see AccountServer): the scale calls, kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The scales of AccountServer, by account id:
 * <ul>
 * <li>Wi-Fi scales that announced themselves to the server after joining a network (the operator
 * calls {@link #announce}: mac, scale_name, internal_model, scale_type, hw_ble_version,
 * hw_software_version, device_type, demo); devices/show_wifi_device.json (mac) answers
 * device_lists_ary with the scale of that MAC (empty when none announced itself).</li>
 * <li>Bound scales: device_binds/bind_devices.json (device_json = {"device_binds": [{mac, ...}]})
 * binds or rebinds them and answers device_binds_ary of the scales sent;
 * device_binds/list_device_binds.json lists them (oldest first) with created_at;
 * device_binds/unbind_device.json (mac) removes one; {@link #accountsBoundTo} names the accounts
 * a scale is bound to.</li>
 * <li>WSP scales (api.WspScaleApi): the user slots on each scale (scale_user_id, user_id, mac,
 * index, key), the secret keys of the scales, and the network settings for pairing, whose
 * server_url and ota_url are the server's own address.</li>
 * </ul>
 * MACs are compared without case and separators.
 */
final class ScaleStore {

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> announced = new LinkedHashMap<>();
    private final Map<Long, Map<String, JsonObject>> bindsByAccount = new HashMap<>();
    private final Map<Long, List<JsonObject>> slotsByAccount = new HashMap<>();
    /** Slots deleted by the app that the scale still has to drop, by account. */
    private final Map<Long, List<JsonObject>> deletedSlotsByAccount = new HashMap<>();
    /** Secret keys of the account's scales, by MAC. */
    private final Map<Long, Map<String, String>> keysByAccount = new HashMap<>();
    private long nextSlotId = 1;

    /** A Wi-Fi scale that joined a network and reported itself (a copy is kept). */
    synchronized void announce(JsonObject scale) {
        announced.put(macKey(scale.get("mac").getAsString()), scale.deepCopy());
    }

    /** The accounts the scale of this MAC is bound to. */
    synchronized List<Long> accountsBoundTo(String mac) {
        List<Long> accounts = new ArrayList<>();
        for (Map.Entry<Long, Map<String, JsonObject>> e : bindsByAccount.entrySet()) {
            if (e.getValue().containsKey(macKey(mac))) accounts.add(e.getKey());
        }
        return accounts;
    }

    /** Answers the call at path for the account, or null when the path is not one of these. */
    synchronized JsonObject call(String path, Map<String, String> p, long account, String baseUrl) {
        switch (path) {
            case "/devices/show_wifi_device.json": return showWifiDevice(p);
            case "/device_binds/bind_devices.json": return bind(p, account);
            case "/device_binds/list_device_binds.json": return listBinds(account);
            case "/device_binds/unbind_device.json": return unbind(p, account);
            case "/wsp_scales/list_scale_users.json": return listSlots(account);
            case "/wsp_scales/create_scale_users.json": return createSlots(p, account);
            case "/wsp_scales/get_secret_key.json": return secretKey(p, account);
            case "/wsp_scales/update_secret_keys.json": return updateKeys(p, account);
            case "/wsp_scales/apply_network_info.json": return networkInfo(p, account, baseUrl);
            case "/wsp_scales/delete_scale_users.json": return deleteSlots(p, account);
            case "/wsp_scales/list_need_delete_scale_users.json": return listDeletedSlots(p, account);
            default: return null;
        }
    }

    private JsonObject showWifiDevice(Map<String, String> p) {
        if (isEmpty(p.get("mac"))) return status(AccountServer.BAD_PARAMS, "mac is required");
        JsonArray list = new JsonArray();
        JsonObject scale = announced.get(macKey(p.get("mac")));
        if (scale != null) list.add(scale.deepCopy());
        JsonObject o = status(AccountServer.OK, "");
        o.add("device_lists_ary", list);
        return o;
    }

    private JsonObject bind(Map<String, String> p, long account) {
        JsonArray sent;
        try {
            sent = JsonParser.parseString(p.get("device_json")).getAsJsonObject().getAsJsonArray("device_binds");
        } catch (RuntimeException e) {
            return status(AccountServer.BAD_PARAMS, "device_json must hold device_binds");
        }
        if (sent == null) return status(AccountServer.BAD_PARAMS, "device_json must hold device_binds");
        Map<String, JsonObject> binds = bindsByAccount.computeIfAbsent(account, k -> new LinkedHashMap<>());
        JsonArray answer = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject device = e.getAsJsonObject().deepCopy();
            if (!device.has("mac") || device.get("mac").isJsonNull() || isEmpty(device.get("mac").getAsString())) {
                return status(AccountServer.BAD_PARAMS, "every device needs a mac");
            }
            String key = macKey(device.get("mac").getAsString());
            JsonObject old = binds.remove(key);
            device.addProperty("created_at", old != null ? old.get("created_at").getAsString() : now());
            binds.put(key, device);
            answer.add(device.deepCopy());
        }
        JsonObject o = status(AccountServer.OK, "");
        o.add("device_binds_ary", answer);
        return o;
    }

    private JsonObject listBinds(long account) {
        JsonArray list = new JsonArray();
        for (JsonObject d : bindsByAccount.getOrDefault(account, new LinkedHashMap<>()).values()) list.add(d.deepCopy());
        JsonObject o = status(AccountServer.OK, "");
        o.add("device_binds_ary", list);
        return o;
    }

    private JsonObject unbind(Map<String, String> p, long account) {
        if (isEmpty(p.get("mac"))) return status(AccountServer.BAD_PARAMS, "mac is required");
        Map<String, JsonObject> binds = bindsByAccount.get(account);
        if (binds == null || binds.remove(macKey(p.get("mac"))) == null) {
            return status(AccountServer.NOT_FOUND, "this scale is not bound");
        }
        return status(AccountServer.OK, "");
    }

    private JsonObject listSlots(long account) {
        JsonArray list = new JsonArray();
        for (JsonObject s : slotsByAccount.getOrDefault(account, new ArrayList<>())) list.add(s.deepCopy());
        JsonObject o = status(AccountServer.OK, "");
        o.add("scale_users", list);
        return o;
    }

    /** scale_users = [{user_id, mac, index, key, method}]: each replaces the slot of the same user on the same scale. */
    private JsonObject createSlots(Map<String, String> p, long account) {
        JsonArray sent;
        try {
            sent = JsonParser.parseString(p.get("scale_users")).getAsJsonArray();
        } catch (RuntimeException e) {
            return status(AccountServer.BAD_PARAMS, "scale_users must be a list");
        }
        List<JsonObject> slots = slotsByAccount.computeIfAbsent(account, k -> new ArrayList<>());
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : sent) {
            JsonObject in = e.getAsJsonObject();
            if (!in.has("user_id") || !in.has("mac")) return status(AccountServer.BAD_PARAMS, "user_id and mac are required");
            JsonObject slot = new JsonObject();
            slot.addProperty("scale_user_id", String.valueOf(nextSlotId++));
            slot.addProperty("user_id", in.get("user_id").getAsString());
            slot.addProperty("mac", in.get("mac").getAsString());
            slot.addProperty("index", in.has("index") ? in.get("index").getAsInt() : 0);
            slot.addProperty("key", in.has("key") ? in.get("key").getAsInt() : 0);
            added.add(slot);
        }
        for (JsonObject slot : added) {
            slots.removeIf(s -> s.get("user_id").getAsString().equals(slot.get("user_id").getAsString())
                    && macKey(s.get("mac").getAsString()).equals(macKey(slot.get("mac").getAsString())));
            slots.add(slot);
        }
        return status(AccountServer.OK, "");
    }

    private JsonObject secretKey(Map<String, String> p, long account) {
        if (isEmpty(p.get("user_id")) || isEmpty(p.get("mac"))) return status(AccountServer.BAD_PARAMS, "user_id and mac are required");
        for (JsonObject s : slotsByAccount.getOrDefault(account, new ArrayList<>())) {
            if (s.get("user_id").getAsString().equals(p.get("user_id")) && macKey(s.get("mac").getAsString()).equals(macKey(p.get("mac")))) {
                JsonObject o = status(AccountServer.OK, "");
                o.addProperty("key", s.get("key").getAsInt());
                return o;
            }
        }
        return status(AccountServer.NOT_FOUND, "this user has no place on this scale");
    }

    /** scales = [{mac, secret_key}]. */
    private JsonObject updateKeys(Map<String, String> p, long account) {
        JsonArray sent;
        try {
            sent = JsonParser.parseString(p.get("scales")).getAsJsonArray();
        } catch (RuntimeException e) {
            return status(AccountServer.BAD_PARAMS, "scales must be a list");
        }
        Map<String, String> keys = keysByAccount.computeIfAbsent(account, k -> new HashMap<>());
        for (JsonElement e : sent) {
            JsonObject in = e.getAsJsonObject();
            if (!in.has("mac") || !in.has("secret_key")) return status(AccountServer.BAD_PARAMS, "mac and secret_key are required");
            keys.put(macKey(in.get("mac").getAsString()), in.get("secret_key").getAsString());
        }
        return status(AccountServer.OK, "");
    }

    /** The settings the scale needs to reach this server; the scale's secret key is made on first request. */
    private JsonObject networkInfo(Map<String, String> p, long account, String baseUrl) {
        if (isEmpty(p.get("mac"))) return status(AccountServer.BAD_PARAMS, "mac is required");
        Map<String, String> keys = keysByAccount.computeIfAbsent(account, k -> new HashMap<>());
        String key = keys.computeIfAbsent(macKey(p.get("mac")), k -> {
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
            return sb.toString();
        });
        JsonObject o = status(AccountServer.OK, "");
        o.addProperty("server_url", baseUrl);
        o.addProperty("ota_url", baseUrl + "ota/");
        o.addProperty("secret_key", key);
        return o;
    }

    /** scale_user_ids = "3,7" on mac: the slots leave the list and wait for the scale to drop them. */
    private JsonObject deleteSlots(Map<String, String> p, long account) {
        if (p.get("scale_user_ids") == null || isEmpty(p.get("mac"))) return status(AccountServer.BAD_PARAMS, "scale_user_ids and mac are required");
        List<String> ids = new ArrayList<>();
        for (String id : p.get("scale_user_ids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        List<JsonObject> slots = slotsByAccount.getOrDefault(account, new ArrayList<>());
        List<JsonObject> deleted = deletedSlotsByAccount.computeIfAbsent(account, k -> new ArrayList<>());
        String mac = macKey(p.get("mac"));
        slots.removeIf(s -> {
            boolean hit = ids.contains(s.get("scale_user_id").getAsString()) && macKey(s.get("mac").getAsString()).equals(mac);
            if (hit) deleted.add(s);
            return hit;
        });
        return status(AccountServer.OK, "");
    }

    private JsonObject listDeletedSlots(Map<String, String> p, long account) {
        if (isEmpty(p.get("mac"))) return status(AccountServer.BAD_PARAMS, "mac is required");
        JsonArray list = new JsonArray();
        for (JsonObject s : deletedSlotsByAccount.getOrDefault(account, new ArrayList<>())) {
            if (macKey(s.get("mac").getAsString()).equals(macKey(p.get("mac")))) list.add(s.deepCopy());
        }
        JsonObject o = status(AccountServer.OK, "");
        o.add("scale_users", list);
        return o;
    }

    private static String macKey(String mac) {
        return mac.replace(":", "").replace("-", "").toUpperCase(Locale.ROOT);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("status_message", message);
        return o;
    }
}
