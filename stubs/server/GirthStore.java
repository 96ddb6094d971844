// Part of the stand-in for the app's server (see AccountServer): the girth records, girth goals and buy links, kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongPredicate;

/**
 * The girth calls of the app's server (girth/GirthRepository.kt). Every call is made for one
 * account: a user_id must be the account's owner or one of its members (userOfAccount answers
 * that). A girth record is the JSON object the app sends (user_id, time_stamp, the parts' values
 * and units ...) with the server's girth_id; a record with the same user_id and time_stamp as a
 * kept one replaces it and keeps its girth_id. Each change takes the next change mark, so
 * list_girth answers what changed after the last_updated_at the app sent. Goals are kept one per
 * user and girth_type. Buy links exist only when the operator sets them (setBuyLink).
 */
final class GirthStore {

    private static final class Record {
        JsonObject girth;
        long changedAt;
        boolean deleted;
    }

    private final Map<Long, Record> girthsById = new LinkedHashMap<>();
    private final Map<Long, JsonObject> goalsById = new LinkedHashMap<>();
    private final Map<String, String> buyLinks = new HashMap<>();
    private long nextGirthId = 1;
    private long nextGoalId = 1;
    private long changeMark = 0;

    /** The operator publishes the shop link for a buy_type (null removes it). */
    synchronized void setBuyLink(int buyType, String url) {
        if (url == null) buyLinks.remove(String.valueOf(buyType));
        else buyLinks.put(String.valueOf(buyType), url);
    }

    /** girths: a JSON array of records; answers girths (as kept, with girth_id) and last_updated_at. */
    JsonObject createGirths(Map<String, String> p, LongPredicate userOfAccount) {
        JsonArray in = arrayOf(p.get("girths"));
        if (in == null) return status(AccountServer.BAD_PARAMS, "girths must be a JSON array");
        for (JsonElement e : in) {
            if (!e.isJsonObject() || !userOfAccount.test(longOf(e.getAsJsonObject(), "user_id"))) {
                return status(AccountServer.BAD_PARAMS, "every girth needs a user_id of this account");
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            long userId = longOf(g, "user_id");
            long time = longOf(g, "time_stamp");
            Record kept = null;
            for (Record r : girthsById.values()) {
                if (!r.deleted && longOf(r.girth, "user_id") == userId && longOf(r.girth, "time_stamp") == time) {
                    kept = r;
                    break;
                }
            }
            long id;
            if (kept == null) {
                kept = new Record();
                id = nextGirthId++;
                girthsById.put(id, kept);
            } else {
                id = longOf(kept.girth, "girth_id");
            }
            g.addProperty("girth_id", id);
            kept.girth = g;
            kept.changedAt = ++changeMark;
            out.add(g.deepCopy());
        }
        JsonObject o = status(AccountServer.OK, "");
        o.add("girths", out);
        o.addProperty("last_updated_at", changeMark);
        return o;
    }

    /** girth_ids: "3,7"; removes those of this account's users and answers their ids as girth_ids. */
    JsonObject deleteGirths(Map<String, String> p, LongPredicate userOfAccount) {
        String ids = p.get("girth_ids");
        if (ids == null || ids.trim().isEmpty()) return status(AccountServer.BAD_PARAMS, "girth_ids is required");
        JsonArray done = new JsonArray();
        for (String s : ids.split(",")) {
            long id = parseLong(s);
            Record r = girthsById.get(id);
            if (r == null || r.deleted || !userOfAccount.test(longOf(r.girth, "user_id"))) continue;
            r.deleted = true;
            r.changedAt = ++changeMark;
            done.add(id);
        }
        JsonObject o = status(AccountServer.OK, "");
        o.add("girth_ids", done);
        return o;
    }

    /** user_id, last_updated_at: the user's records changed after it, the ids deleted after it, and the new mark. */
    JsonObject listGirths(Map<String, String> p, LongPredicate userOfAccount) {
        long userId = parseLong(p.get("user_id"));
        if (!userOfAccount.test(userId)) return status(AccountServer.NOT_FOUND, "no such user in this account");
        long since = parseLong(p.get("last_updated_at"));
        JsonArray girths = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (Map.Entry<Long, Record> e : girthsById.entrySet()) {
            Record r = e.getValue();
            if (r.changedAt <= since || longOf(r.girth, "user_id") != userId) continue;
            if (r.deleted) deleted.add(e.getKey());
            else girths.add(r.girth.deepCopy());
        }
        JsonObject o = status(AccountServer.OK, "");
        o.add("girths", girths);
        o.add("deleted_girth_ids", deleted);
        o.addProperty("last_updated_at", changeMark);
        return o;
    }

    /** girth_goals: one goal or an array (user_id, girth_type, goal/initial value and unit, setup_goal_at); answers girth_goals. */
    JsonObject setupGoals(Map<String, String> p, LongPredicate userOfAccount) {
        JsonArray in = goalsIn(p.get("girth_goals"), userOfAccount);
        if (in == null) return status(AccountServer.BAD_PARAMS, "girth_goals needs goals of this account's users");
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject goal = e.getAsJsonObject().deepCopy();
            goal.remove("");
            JsonObject kept = goalOf(longOf(goal, "user_id"), stringOf(goal, "girth_type"));
            long id = kept != null ? longOf(kept, "girth_goal_id") : nextGoalId++;
            goal.addProperty("girth_goal_id", id);
            goalsById.put(id, goal);
            out.add(goal.deepCopy());
        }
        JsonObject o = status(AccountServer.OK, "");
        o.add("girth_goals", out);
        return o;
    }

    /** girth_goals: the finished goals (finish_goal_at, finish_value, finish_unit, status); answers girth_goals. */
    JsonObject finishGoals(Map<String, String> p, LongPredicate userOfAccount) {
        JsonArray in = goalsIn(p.get("girth_goals"), userOfAccount);
        if (in == null) return status(AccountServer.BAD_PARAMS, "girth_goals needs goals of this account's users");
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject g = e.getAsJsonObject();
            JsonObject kept = goalsById.get(longOf(g, "girth_goal_id"));
            if (kept == null) kept = goalOf(longOf(g, "user_id"), stringOf(g, "girth_type"));
            if (kept == null) continue;
            for (String k : new String[]{"finish_goal_at", "finish_value", "finish_unit", "status"}) {
                if (g.has(k) && !g.get(k).isJsonNull()) kept.add(k, g.get(k).deepCopy());
            }
            out.add(kept.deepCopy());
        }
        JsonObject o = status(AccountServer.OK, "");
        o.add("girth_goals", out);
        return o;
    }

    /** user_id: every goal kept for the user. */
    JsonObject listGoals(Map<String, String> p, LongPredicate userOfAccount) {
        long userId = parseLong(p.get("user_id"));
        if (!userOfAccount.test(userId)) return status(AccountServer.NOT_FOUND, "no such user in this account");
        JsonArray out = new JsonArray();
        for (JsonObject g : goalsById.values()) {
            if (longOf(g, "user_id") == userId) out.add(g.deepCopy());
        }
        JsonObject o = status(AccountServer.OK, "");
        o.add("girth_goals", out);
        return o;
    }

    /** buy_type: the link the operator set for it as buy_link; without one the answer has no buy_link. */
    synchronized JsonObject showBuyLink(Map<String, String> p) {
        JsonObject o = status(AccountServer.OK, "");
        String link = buyLinks.get(String.valueOf(parseLong(p.get("buy_type"))));
        if (link != null) o.addProperty("buy_link", link);
        return o;
    }

    private JsonObject goalOf(long userId, String type) {
        for (JsonObject g : goalsById.values()) {
            if (longOf(g, "user_id") == userId && type.equals(stringOf(g, "girth_type"))) return g;
        }
        return null;
    }

    private static JsonArray goalsIn(String raw, LongPredicate userOfAccount) {
        JsonArray in = arrayOf(raw);
        if (in == null || in.size() == 0) return null;
        for (JsonElement e : in) {
            if (!e.isJsonObject() || !userOfAccount.test(longOf(e.getAsJsonObject(), "user_id"))) return null;
        }
        return in;
    }

    /** A JSON array, or one object as an array of one; null when the text is neither. */
    private static JsonArray arrayOf(String raw) {
        if (raw == null || raw.trim().isEmpty()) return null;
        try {
            JsonElement e = JsonParser.parseString(raw);
            if (e.isJsonArray()) return e.getAsJsonArray();
            if (e.isJsonObject()) {
                JsonArray a = new JsonArray();
                a.add(e);
                return a;
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        return null;
    }

    private static long longOf(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return 0;
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            return parseLong(o.get(key).getAsString());
        }
    }

    private static String stringOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long parseLong(String s) {
        if (s == null) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("status_message", message);
        return o;
    }
}
