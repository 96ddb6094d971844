/*
 * Exposes measurement, settings, history and market-comment remote calls as observables for
 * callers. Nearly every method forwards its arguments to one call on a MeasureService built from
 * ApiConfig.retrofit(), or to MeasureApi or MarketService, and passes the result through the
 * inherited applySchedulers. getMarketInfo is the one method that also transforms data: it turns
 * the market response into a list of DeviceMarketInfo through MarketCommentMapper, and turns
 * rejected responses and errors into null.
 */
package repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.system.model.DeviceMarketInfo;

import java.util.HashMap;
import java.util.List;

import base.BaseRepository;

import config.ApiConfig;
import remote.MeasureRequest;

import logging.AppLog;

import service.MeasureService;

import api.MeasureApi;

import mapper.MarketCommentMapper;

import market.MarketService;

import function.ResultMapper;

import reactive.Observable;

public class MeasureRepository extends BaseRepository {
    /**
     * Each repository instance creates these four helpers when it is constructed.
     */
    MeasureApi measureApi = new MeasureApi();
    MeasureService measureService = new MeasureService(ApiConfig.retrofit());
    private MarketService marketService = new MarketService();
    private MarketCommentMapper marketCommentMapper = new MarketCommentMapper();

    public Observable<JsonObject> getAll() {
        return applySchedulers(measureService.fetchSettings());
    }

    /**
     * Issues fetchRecords with the device, user, token and SDK version exactly as given.
     */
    public Observable uploadMeasure(String device_id, String user_id, String access_token, int sdkVersion) {
        return applySchedulers(measureService.fetchRecords(device_id, user_id, access_token, sdkVersion));
    }

    public Observable<JsonObject> getDetail(String devicdModel, int sdkVersion, int fat, String scale_addr) {
        return applySchedulers(measureService.fetchDetail(devicdModel, sdkVersion, scale_addr));
    }

    public Observable<JsonObject> getPage(int user_id) {
        return applySchedulers(measureService.fetchPage(user_id));
    }

    public Observable<JsonObject> getConfig() {
        return applySchedulers(measureService.fetchConfig());
    }

    public Observable<JsonObject> getMinItem(String device_id) {
        return applySchedulers(measureService.fetchItem(device_id));
    }

    public Observable<JsonObject> submitMeasure(MeasureRequest data, String api_name, String api_code, String access_token, String language) {
        return applySchedulers(measureService.submitMeasure(api_name,api_code,access_token,language,data));
    }

    public Observable<List<DeviceMarketInfo>> getMarketInfo(String market_addrs) {
        // The mapper runs inside applySchedulers, while onErrorReturn is attached outside it. It
        // therefore also receives exceptions thrown by the mapper itself, such as the one raised
        // when status_code or market_comments is absent and get returns null.
        return applySchedulers(marketService.getMarketComments(market_addrs).map(new ResultMapper<JsonObject, List<DeviceMarketInfo>>() {
            @Override
            public List<DeviceMarketInfo> transform(JsonObject response) {
                // Accepts only a non-null response whose status_code, read as a string and
                // compared ignoring case, equals 20000. For example, a status_code of 40001 is
                // logged and yields null.
                if (response != null && response.get("status_code").
                        getAsString().equalsIgnoreCase("20000")) {
                    JsonArray jsonArray = response.get("market_comments").getAsJsonArray();
                    // An empty market_comments array yields null rather than an empty list.
                    // Callers therefore get the same null when no device is recognised, when the
                    // status is rejected and when the request fails.
                    if (jsonArray.size() == 0) {
                        AppLog.log("NewMeasurePresenter","成功返回,未识别设备信息");
                        return null;
                    } else {
                        AppLog.log("NewMeasurePresenter","成功返回: ");

                        // A non-empty array is converted element by element by
                        // MarketCommentMapper.fromJsonArray.
                        return marketCommentMapper.fromJsonArray(jsonArray);
                    }
                } else {
                    AppLog.log("DeviceMarketInfo", "成功返回,状态码非20000");
                    return null;
                }
            }
        })).onErrorReturn(new ResultMapper<Throwable, List<DeviceMarketInfo>>() {
            // Logs the failure and emits null instead of the error
            @Override
            public List<DeviceMarketInfo> transform(Throwable originalValue) {
                AppLog.log("NewMeasurePresenter", "错误返回原因: " + originalValue.getLocalizedMessage());
                return null;
            }
        });
    }
    public Observable saveMeasure(MeasureRequest request, String access_token, String api_name,
                                             String api_ver) {
        return applySchedulers(measureService.saveMeasure(request,access_token,api_name,api_ver));
    }

    /**
     * Goes through MeasureApi with a raw string map rather than through MeasureService.
     */
    public Observable postMeasure(HashMap<String, String> request) {
        return applySchedulers(measureApi.postMeasure(request));

    }

    public Observable getRecord(String record_id) {
        return applySchedulers(measureService.fetchRecord(record_id));

    }

    public Observable getHistory(String user_id) {
        return applySchedulers(measureService.fetchHistory(user_id));

    }

    public Observable updateMeasure(MeasureRequest request, String measure_id, String access_token,
                                                    String language) {
        return applySchedulers(measureService.updateMeasure(request,measure_id,access_token,language));
    }

    public Observable getSettings(String access_token) {
        // Forwards the access token to fetchMarketInfo.
        return applySchedulers(measureService.fetchMarketInfo(access_token));

    }
}
