package source;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.domain.measure.dao.DeviceInfoDao;

import java.util.List;

import database.DatabaseManager;
import entity.DeviceInfo;
import io.reactivex.Observable;
import parser.DeviceInfoParser;
import remote.DeviceApiClient;

/**
 * The product records of the scale models (table DEVICE_INFO): what each model (scale name + internal
 * model) measures, its name and logo. The records are kept locally after the server sends them.
 */
public class ProductInfoSource {

    private final DeviceApiClient api;
    private final DeviceInfoParser parser = new DeviceInfoParser();

    public ProductInfoSource() {
        this(new DeviceApiClient());
    }

    public ProductInfoSource(DeviceApiClient api) {
        this.api = api;
    }

    private DeviceInfoDao dao() {
        return DatabaseManager.INSTANCE.getDeviceInfoDao();
    }

    /** The record of the model, or null when none is stored (or a key is missing). */
    public DeviceInfo findRecord(String scaleName, String internalModel) {
        if (scaleName == null || internalModel == null) {
            return null;
        }
        return dao().queryBuilder()
                .where(DeviceInfoDao.Properties.ScaleName.eq(scaleName),
                        DeviceInfoDao.Properties.Internalmodel.eq(internalModel))
                .limit(1)
                .unique();
    }

    /** Every stored record. */
    public List<DeviceInfo> loadAll() {
        return dao().loadAll();
    }

    /** Stores the records, each replacing the stored record of the same model. */
    public void saveRecords(List<DeviceInfo> records) {
        if (records == null) {
            return;
        }
        for (DeviceInfo record : records) {
            DeviceInfo old = findRecord(record.getDateText(), record.getInternalModel());
            if (old != null) {
                dao().delete(old);
            }
            record.setId(null);
            dao().insert(record);
        }
    }

    /**
     * Asks the server for the product records of the models in modelsJson (see json.ListJsonHelper)
     * and stores the records it sends (device_model_ary) before the answer is passed on.
     */
    public Observable<JsonObject> fetchRecords(String modelsJson) {
        return api.fetchDeviceModels(modelsJson).doOnNext(reply -> {
            JsonElement records = reply.get("device_model_ary");
            if (records != null && records.isJsonArray()) {
                saveRecords(parser.parse(records.getAsJsonArray()));
            }
        });
    }
}
