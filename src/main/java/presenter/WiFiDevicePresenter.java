/*
 * Looks up a WiFi scale by MAC through DeviceApi and builds a TorraVelDeviceModel from the first
 * entry of the reply. Depending on the bindFlag setting, it then either binds that model on the
 * server or hands it to the view. queryDeviceInfo drives the flow and calls the private bindDevice
 * only on the bind path. Both report through the WiFiDeviceView, so setView must be called before
 * either reply arrives. checkNetwork stands apart and reports through the optional Callback
 * instead of the view.
 */
package presenter;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.measure.model.TorraVelDeviceModel;

import java.util.Date;

import logging.AppLog;

import api.DeviceApi;

import dao.AppDatabase;

import toast.ToastUtils;

import ui.WiFiDeviceView;

import api.ApiClient;

import com.tormenix.app.base.PreferenceStore;

import settings.AppSettings;

public class WiFiDevicePresenter {

    ApiClient apiClient = ApiClient.INSTANCE;
    AppDatabase database = AppDatabase.INSTANCE;
    /**
     * Created in the constructor, so each request method can use it as soon as the presenter
     * exists.
     */
    DeviceApi deviceApi;
    /**
     * Optional: checkNetwork checks it for null before each use, while the view is used without
     * any check.
     */
    private Callback callback;

    public WiFiDevicePresenter() {
        deviceApi = new DeviceApi();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Used by the reply handlers of both queryDeviceInfo and bindDevice with no null check.
     */
    WiFiDeviceView view;

    public void setView(WiFiDeviceView view) {
        this.view = view;
    }


    /**
     * The reply is handled later, in the subscribe callbacks below; this method returns before any
     * outcome is known.
     */
    public void queryDeviceInfo(String mac) {
        deviceApi.fetchDeviceInfo(mac).subscribe(new BaseObserver<JsonObject>() {


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A BizErrorException carries a message that is shown as it is, and any other
                // error shows the generic bad-network string; either way the view gets onFailure.
                if (e instanceof BizErrorException) {
                    ToastUtils.show(view.getContext(), e.getMessage());
                } else {
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.bad_network));

                }
                AppLog.log("jdoe", e.getMessage() + "");
                view.onFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                String status_code = jsonObject.get("status_code").getAsString();
                // Only status code "20000" counts as success; any other code shows the server's
                // status_message and fails the view.
                if (status_code.equals("20000")) {

                    JsonArray device_lists_ary = jsonObject.get("device_lists_ary").getAsJsonArray();
                    // Only the first device entry is used; with an empty list neither the view nor
                    // bindDevice is called, so no outcome is reported.
                    if (device_lists_ary.size() > 0) {
                        JsonObject jsonObject_child = device_lists_ary.get(0).getAsJsonObject();
                        TorraVelDeviceModel torraVelDeviceModel = new TorraVelDeviceModel();
                        torraVelDeviceModel.scaleName = jsonObject_child.get("scale_name").getAsString();//设备名称
                        torraVelDeviceModel.internalModel = jsonObject_child.get("internal_model").getAsString();
                        torraVelDeviceModel.scaleType = jsonObject_child.get("scale_type").getAsInt();
                        torraVelDeviceModel.hwBleVersion = jsonObject_child.get("hw_ble_version").getAsInt();//蓝牙固件版本号
                        torraVelDeviceModel.hwSoftwareVersion = jsonObject_child.get("hw_software_version").getAsInt();//固件软件版本号
                        // The MAC comes from the request argument rather than the reply, and
                        // bindTime is the local time at which this reply arrived.
                        torraVelDeviceModel.mac = mac;
                        torraVelDeviceModel.bindTime = new Date();
                        // Unlike the fields read above, device_type and demo may be absent: a
                        // missing device_type becomes 1, and a missing demo gives an empty alias.
                        if (jsonObject_child.has("device_type")) {
                            torraVelDeviceModel.deviceType = jsonObject_child.get("device_type").getAsInt();
                        } else {
                            torraVelDeviceModel.deviceType = 1; //默认为1
                        }
                        if (jsonObject_child.has("demo")) {
                            torraVelDeviceModel.alias = jsonObject_child.get("demo").getAsString();
                        } else {
                            torraVelDeviceModel.alias = "";
                        }
                        // A nonzero bindFlag makes the lookup go straight on to binding, so the
                        // view only hears the bind result; with bindFlag 0 the model goes to
                        // onDeviceFound and binding is left to the view.
                        if (AppSettings.Settings.getInstance().bindFlag != 0.0F) {
                            bindDevice(torraVelDeviceModel);
                        } else {
                            view.onDeviceFound(torraVelDeviceModel);
                        }
                    }
                } else {
                    ToastUtils.show(view.getContext(), jsonObject.get("status_message").getAsString());
                    view.onFailure();
                }


            }
        });
    }


    /**
     * Registers the model on the server; only status code 20000 stores its MAC and reports
     * success, while every other code or error calls onFailure.
     */
    private void bindDevice(TorraVelDeviceModel torraVelDeviceModel) {
        deviceApi.bindDevice(torraVelDeviceModel)
                .subscribe(new BaseObserver<JsonObject>() {


                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onFailure();

                    }

                    @Override
                    public void onNext(JsonObject object) {
                        super.onNext(object);
                        final String status_code = object.get("status_code").getAsString();
                        AppLog.log("jdoe", "绑定操作响应吗=" + object.get("status_code").getAsString());
                        switch (status_code) {


                            case "20000":
                                // The MAC is saved under current_device before onSuccess; apply
                                // updates the in-memory preferences at once and writes to disk
                                // asynchronously.
                                SharedPreferences.Editor edit = PreferenceStore.getInstance().edit();
                                edit.putString("current_device", torraVelDeviceModel.mac);
                                edit.apply();
                                view.onSuccess();
                                break;
                            default:
                                view.onFailure();
                        }
                    }
                });

    }

    /**
     * Probes the network status endpoint: onComplete means a good network and onError a bad one,
     * and the reply body in onNext is ignored. With no callback set, the result is only logged.
     */
    public void checkNetwork() {
        deviceApi.fetchNetworkStatus().subscribe(new BaseObserver<JsonObject>() {

            @Override
            public void onComplete() {
                super.onComplete();
                AppLog.log("WiFiDevicePresenterImpl", "网络状况良好");

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLog.log("WiFiDevicePresenterImpl", "网络状况差");

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
            }
        });
    }

    /**
     * Receives checkNetwork's result; it is the only method here that calls it.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }


}
