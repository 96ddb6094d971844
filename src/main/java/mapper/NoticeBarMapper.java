package mapper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import notice.Bike;

/**
 * Reads a notice bar (the partner offer shown on the measure tab) from the server's notice_bar
 * object: notice_bar_id, category, display_rate, title, content, detail_url, button_word,
 * action_word. Missing keys stay unset; a null object gives null.
 */
public class NoticeBarMapper {

    public Bike fromJson(JsonObject json) {
        if (json == null) return null;
        Bike bar = new Bike();
        bar.setNoticeBarId(getInt(json, "notice_bar_id"));
        bar.setCategory(getString(json, "category"));
        bar.setDisplayRate(getInt(json, "display_rate"));
        bar.setTitle(getString(json, "title"));
        bar.setContent(getString(json, "content"));
        bar.setDetailUrl(getString(json, "detail_url"));
        bar.setButtonWord(getString(json, "button_word"));
        bar.setActionWord(getString(json, "action_word"));
        return bar;
    }

    private static String getString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int getInt(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
