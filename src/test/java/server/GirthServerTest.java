package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormenix.app.girth.model.GirthUploadModel;
import com.tormenix.app.girth.model.OnDownloadGirthGoalModel;
import com.tormenix.app.girth.model.OnDownloadGirthModel;
import com.tormenix.app.girth.model.OnUploadGirthModel;
import com.tormenix.app.girth.model.OnUploadGirthResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import api.ApiClient;
import api.ApiHeaders;
import api.UserService;
import config.ApiConfig;
import json.GsonUtil;
import model.GirthGoal;
import network.RequestParams;
import response.DeleteGirthModel;

/**
 * The girth calls of girth/GirthRepository.kt against the stand-in server, read back with the
 * app's answer classes: records upload (same user and time replaces), list since a change mark,
 * delete, goals one per user and part, custom names, buy links only when the operator set one.
 */
public class GirthServerTest {

    private AccountServer server;
    private long userId;

    @Before
    public void setUp() {
        try {
            server = AccountServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        UserService service = ApiClient.service;
        service.register("girth@example.org", "pw", "DE").blockingFirst();
        JsonObject login = service.login("girth@example.org", "pw").blockingFirst();
        ApiHeaders.update(login.get("terminal_user_session_key").getAsString(), login.get("area_code").getAsString());
        userId = login.has("id") ? login.get("id").getAsLong() : service.fetchUser().blockingFirst().get("id").getAsLong();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    private OnUploadGirthModel record(long time, float waist, float hip) {
        OnUploadGirthModel m = new OnUploadGirthModel();
        m.setUserId(userId);
        m.setTimeStamp(time);
        m.setWaistValue(waist);
        m.setWaistUnit(1);
        m.setHipValue(hip);
        m.setHipUnit(1);
        m.setWhrValue(waist / hip);
        return m;
    }

    private JsonObject post(String path, RequestParams p) {
        return ApiClient.INSTANCE.post(ApiConfig.baseUrl + path, p);
    }

    private JsonObject get(String path, RequestParams p) {
        return ApiClient.INSTANCE.get(ApiConfig.baseUrl + path, p);
    }

    @Test
    public void recordsUploadListAndDelete() {
        RequestParams up = new RequestParams().put("girths", GsonUtil.INSTANCE.toJson(Arrays.asList(record(1000, 80f, 100f), record(2000, 78f, 99f))));
        OnUploadGirthResultModel created = GsonUtil.INSTANCE.fromJson(post("girths/create_girth.json", up), OnUploadGirthResultModel.class);
        assertEquals(2, created.getGirths().size());
        long first = created.getGirths().get(0).getGirthId();
        assertTrue(first > 0);
        long mark = created.getLastUpdatedAt();

        // The same user and time again replaces the record and keeps its id.
        RequestParams again = new RequestParams().put("girths", GsonUtil.INSTANCE.toJson(Arrays.asList(record(1000, 79f, 100f))));
        OnUploadGirthResultModel replaced = GsonUtil.INSTANCE.fromJson(post("girths/create_girth.json", again), OnUploadGirthResultModel.class);
        assertEquals(first, replaced.getGirths().get(0).getGirthId());

        OnDownloadGirthModel all = GsonUtil.INSTANCE.fromJson(get("girths/list_girth.json",
                new RequestParams().put("user_id", userId).put("last_updated_at", 0)), OnDownloadGirthModel.class);
        assertEquals(2, all.getGirths().size());
        OnDownloadGirthModel since = GsonUtil.INSTANCE.fromJson(get("girths/list_girth.json",
                new RequestParams().put("user_id", userId).put("last_updated_at", mark)), OnDownloadGirthModel.class);
        assertEquals(1, since.getGirths().size());
        assertEquals(79f, since.getGirths().get(0).getWaistValue(), 0.001f);

        DeleteGirthModel deleted = GsonUtil.INSTANCE.fromJson(post("girths/delete_girth.json",
                new RequestParams().put("girth_ids", first + ",999")), DeleteGirthModel.class);
        assertEquals(Arrays.asList(first), deleted.getGirthIds());
        OnDownloadGirthModel after = GsonUtil.INSTANCE.fromJson(get("girths/list_girth.json",
                new RequestParams().put("user_id", userId).put("last_updated_at", replaced.getLastUpdatedAt())), OnDownloadGirthModel.class);
        assertTrue(after.getGirths().isEmpty());
        assertEquals(Arrays.asList(first), after.getDeletedGirthIds());
    }

    @Test
    public void goalsOnePerPartAndFinished() {
        GirthGoal goal = new GirthGoal();
        goal.setUserId(userId);
        goal.setGirthType("waist");
        goal.setGoalValue(75f);
        goal.setGoalUnit(0);
        goal.setInitialValue(80f);
        goal.setInitialUnit(0);
        GirthUploadModel set = GsonUtil.INSTANCE.fromJson(post("girth_goals/setup_girth_goal",
                new RequestParams().put("girth_goals", GsonUtil.INSTANCE.toJson(Arrays.asList(goal)))), GirthUploadModel.class);
        long id = set.getGirthGoals().get(0).getGirthGoalId();
        goal.setGoalValue(74f);
        GirthUploadModel reset = GsonUtil.INSTANCE.fromJson(post("girth_goals/setup_girth_goal",
                new RequestParams().put("girth_goals", GsonUtil.INSTANCE.toJson(Arrays.asList(goal)))), GirthUploadModel.class);
        assertEquals(id, (long) reset.getGirthGoals().get(0).getGirthGoalId());

        goal.setGirthGoalId(id);
        goal.setFinishGoalAt(5000L);
        goal.setFinishValue(73.5f);
        post("girth_goals/finish_girth_goal", new RequestParams().put("girth_goals", GsonUtil.INSTANCE.toJson(Arrays.asList(goal))));
        OnDownloadGirthGoalModel list = GsonUtil.INSTANCE.fromJson(get("girth_goals/list_girth_goal",
                new RequestParams().put("user_id", userId)), OnDownloadGirthGoalModel.class);
        assertEquals(1, list.getGirthGoals().size());
        assertEquals(74f, list.getGirthGoals().get(0).getGoalValue(), 0.001f);
        assertEquals(5000L, (long) list.getGirthGoals().get(0).getFinishGoalAt());
    }

    @Test
    public void customNamesAndBuyLinks() {
        post("girths/create_custom_girth", new RequestParams().put("custom", "Wrist;;Knee").put("user_id", userId));
        assertEquals("Wrist;;Knee", ApiClient.service.fetchUser().blockingFirst().get("custom").getAsString());

        assertFalse(get("buy_links/show_buy_link", new RequestParams().put("buy_type", 1)).has("buy_link"));
        server.setBuyLink(1, "https://shop.example.org/tape");
        assertEquals("https://shop.example.org/tape", get("buy_links/show_buy_link", new RequestParams().put("buy_type", 1)).get("buy_link").getAsString());
    }
}
