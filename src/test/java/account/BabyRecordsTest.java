package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean;
import com.tormenix.app.measure.model.EvreVikDataModel;
import com.tormenix.app.measure.struct.OtaUpgradeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import api.ApiClient;
import api.ApiHeaders;
import api.UserService;
import config.ApiConfig;
import database.DatabaseManager;
import entity.BabyMeasuredData;
import format.Format;
import mapper.BabyConverter;
import network.RequestParams;
import ota.OtaChecker;
import server.AccountServer;

/**
 * A baby's growth records kept on the phone (BabyRecordRepo over BABY_MEASURED_DATA: same user and
 * time replaces, earlier records of a kind for the change texts, records still to upload) and on
 * the stand-in server (save and list); the change texts' number forms; firmware news parsing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyRecordsTest {

    private AccountServer server;

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        for (BabyMeasuredData row : BabyRecordRepo.getBabyMeasures(7L)) {
            BabyRecordRepo.delete(7L, row.getTimestamp());
        }
        try {
            server = AccountServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    private static EvreVikDataModel record(long timestamp, long day, float weight, float height, float headline) {
        EvreVikDataModel m = new EvreVikDataModel();
        m.setUserId(7L);
        m.setTimestamp(timestamp);
        m.setRecordTimestamp(day);
        m.setWeight(weight);
        m.setHeight(height);
        m.setHeadline(headline);
        m.setMac("AA:BB");
        return m;
    }

    @Test
    public void keptRecordsAndEarlierOnes() {
        BabyRecordRepo.insert(BabyConverter.toEntity(record(1000L, 100L, 5.1f, 55f, 0f)));
        BabyRecordRepo.insert(BabyConverter.toEntity(record(2000L, 200L, 0f, 57f, 38f)));
        BabyRecordRepo.insert(BabyConverter.toEntity(record(3000L, 300L, 5.9f, 0f, 39f)));
        // same user and time replaces
        BabyRecordRepo.insert(BabyConverter.toEntity(record(3000L, 300L, 6.0f, 0f, 39f)));

        List<BabyMeasuredData> all = BabyRecordRepo.getBabyMeasures(7L);
        assertEquals(3, all.size());
        assertEquals(6.0f, all.get(2).getWeight(), 0.001f);

        List<BabyMeasuredData> weights = BabyRecordRepo.findRecords(7L, 300L, 3000L, BabyRecordRepo.KIND_WEIGHT);
        assertEquals(1, weights.size());
        assertEquals(1000L, weights.get(0).getTimestamp());
        List<BabyMeasuredData> heads = BabyRecordRepo.findRecords(7L, 300L, 3000L, BabyRecordRepo.KIND_HEADLINE);
        assertEquals(1, heads.size());
        assertEquals(2000L, heads.get(0).getTimestamp());

        // none uploaded yet; those made up to 2000 ms
        assertEquals(2, BabyConverter.getOfflineData(2000L, BabyRecordRepo.getOfflineFilter()).size());
        EvreVikDataModel back = BabyConverter.toEvreVik(all.get(1));
        assertEquals(38f, back.getHeadline(), 0.001f);
        assertEquals("AA:BB", back.getMac());
    }

    @Test
    public void serverKeepsAndListsRecords() {
        UserService service = ApiClient.service;
        service.register("baby@example.org", "pw", "DE").blockingFirst();
        JsonObject login = service.login("baby@example.org", "pw").blockingFirst();
        ApiHeaders.update(login.get("terminal_user_session_key").getAsString(), login.get("area_code").getAsString());

        String json = new Gson().toJson(Arrays.asList(record(1000L, 100L, 5.1f, 55f, 36f), record(2000L, 200L, 5.4f, 56f, 37f)));
        JsonObject saved = ApiClient.INSTANCE.post(ApiConfig.baseUrl + BabyRecordRepo.SAVE_URL,
                new RequestParams().putString("growth_records", json));
        DownloadEvreVikDataBean answer = new Gson().fromJson(saved, DownloadEvreVikDataBean.class);
        assertEquals(2, answer.getGrowthRecords().size());
        assertTrue(answer.getGrowthRecords().get(0).getGrowthRecordId() > 0);

        JsonObject listed = ApiClient.INSTANCE.get(ApiConfig.baseUrl + BabyRecordRepo.LIST_URL,
                new RequestParams().putLong("user_id", 7L).putLong("last_updated_at", 0L));
        DownloadEvreVikDataBean page = new Gson().fromJson(listed, DownloadEvreVikDataBean.class);
        assertEquals(2, page.getGrowthRecords().size());
        assertEquals(1, page.getFinishFlag());
        assertEquals(37f, page.getGrowthRecords().get(1).getHeadline(), 0.001f);
    }

    @Test
    public void changeTextsAndFirmwareNews() {
        assertEquals("0.0", Format.trimString(0.04, 1));
        assertEquals("1.5", Format.trimFloat(Format.toDecimal(1.5f)));
        assertEquals("2", Format.trimFloat("2.0"));
        assertEquals(0.4f, Format.formatFloat(0.35f), 0.0001f);

        JsonObject news = new JsonObject();
        news.addProperty("status_code", "20000");
        news.addProperty("upgrade_flag", 1);
        news.addProperty("show_name", "Scale");
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("upgrade_url", "http://x/fw.bin");
        upgrade.addProperty("latest_firmware_version", 12);
        upgrade.addProperty("ota_content", "fixes");
        upgrade.addProperty("file_check_code", "ab12");
        news.add("bluetooth_upgrade", upgrade);
        OtaUpgradeInfo info = OtaChecker.parse(news);
        assertEquals(12, info.getLatestFirmwareVersion());
        assertEquals("Scale", info.getShowName());
        news.addProperty("upgrade_flag", 0);
        assertNull(OtaChecker.parse(news));
    }
}
