/*
 * Runs the main screen's background work. It listens for local broadcasts that drive the "mine"
 * red dot and user logout, copies remote settings and the measure method into preferences, and
 * pushes scale users, device secret keys and Fitbit measurements to their servers. It also
 * refreshes the device list and checks for a new version. Most network calls are fire-and-forget:
 * each result is handled in its own observer callback, and nothing waits for it. setHost (or
 * attach) must run first, because registerReceivers, authorizeFitbit, uploadFitbitData and the
 * red-dot receiver all use the host. unregisterReceivers only undoes what registerReceivers set
 * up.
 */
package presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.main.model.PrivacyPolicyResult;
import com.tormenix.app.main.model.VersionData;
import com.tormenix.app.measure.bean.OnScaleUserBean;
import com.tormenix.app.measure.bean.UploadScaleUserBean;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.user.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import entity.MeasuredData;

import logging.AppLog;

import api.MeasureApi;
import api.MeasureMethodResult;
import service.PrivacyPolicyService;

import fitbit.FitbitHelper;

import storage.DeviceKeyStore;
import storage.ScaleUserStore;
import repository.UserRepository;

import app.sync.FragmentHost;

import device.DeviceStore;

import app.agreement.AgreementDialogManager;

import repository.DeviceListUpdater;
import measuredata.MeasuredDataDao;

import app.device.broadcast.WspScaleRepository;

import entity.DeviceKey;
import entity.ScaleUser;

import users.CurrentUserManager;

import core.AppContextHolder;

import remote.SettingsRepository;
import repository.VersionRepository;

import sync.WeightSyncTask;

import result.ResultPair;

import uploader.FitbitUploader;

import broadcast.LocalBroadcaster;

import com.tormenix.app.base.PreferenceStore;

public class MainPresenter {

    /**
     * Taken from the application in registerReceivers and null until then, so unregisterReceivers
     * skips it when registration never ran.
     */
    private  BroadcastReceiver logoutReceiver;
    /**
     * Null until setHost; registerReceivers returns early without it, but the Fitbit calls and the
     * red-dot receiver read it without a check.
     */
    private FragmentHost host;
    private RedDogReceiver redDogReceiver;
    /**
     * The two flags are kept apart so that each broadcast updates only its own source, while the
     * red dot shows when either is true.
     */
    private boolean redDogFlag = false;
    private boolean redDogFeedbackFlag = false;

    /**
     * Assigned only in registerReceivers; unregisterReceivers dereferences it only when a receiver
     * is non-null, which implies this was set.
     */
    private LocalBroadcaster broadcastManager;
    private VersionRepository versionRepository = new VersionRepository();
    private UserRepository userSession = new UserRepository();
    private DeviceStore deviceStore = new DeviceStore();
    private WeightSyncTask weightSyncTask = new WeightSyncTask();




    /**
     * Pushes each non-null device of the current user through updateDevice without waiting for
     * results, then flushes the store; flush runs even when the list is empty, and nothing happens
     * without a current user.
     */
    private void updateDeviceList() {
        UserModel user = CurrentUserManager.INSTANCE.getCurrentUser();
        if (user != null) {
            List<TorraVelDeviceModel> deviceList = deviceStore.getDevices(user.getUserId());
            if (!deviceList.isEmpty()) {
                for (TorraVelDeviceModel deviceModel : deviceList) {
                    if (deviceModel != null) {
                        deviceStore.updateDevice(deviceModel).subscribe(new BaseObserver<>());
                    }
                }
            }
            deviceStore.flush();
        }
    }


    /**
     * Works only when an owner user exists, and opens the agreement dialog only for a successful
     * result whose flag equals 1 and whose privacy item is present; any other result is ignored
     * silently.
     */
    public void fetchPrivacyPolicy(Context context) {
        if (!userSession.hasOwnerUser()) {
            return;
        }

        PrivacyPolicyService.INSTANCE.showPrivacyPolicy().subscribe(new BaseObserver<PrivacyPolicyResult>() {
            @Override
            public void onNext(PrivacyPolicyResult result) {
                if (result != null && result.isSuccess()) {
                    if (result.getShowPrivacyPolicyFlag() == 1 && result.getPrivacyItem() != null) {
                        AgreementDialogManager.Companion.getInstance().show(context, result.getPrivacyItem());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, then the failure is logged.
                super.onError(e);
                AppLog.i("MainPresenterImpl", "向服务器获取wsp秤端用户列表失败：" + e.toString());
            }
        });
    }

    public void unregisterReceivers() {
        if (logoutReceiver != null) {
            broadcastManager.unregisterReceiver(logoutReceiver);
        }
        if (redDogReceiver != null) {
            broadcastManager.unregisterReceiver(redDogReceiver);
        }
    }

    /**
     * Reads the nested "migrate_setting" object and stores two integer flags from it, each
     * defaulting to 0 when the object or key is absent, JSON null, or not convertible to int.
     */
    public void syncSettings() {
        SettingsRepository repository = new SettingsRepository();
        repository.getSettings().subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                try{
                    JsonObject migrateSetting = null;
                    int closeShoppingMallFlag = 0;
                    // If "migrate_setting" is present but not an object, getAsJsonObject throws
                    // and the outer catch skips both preference writes. Example: a string value
                    // leaves both stored flags unchanged.
                    if(jsonObject.has("migrate_setting") && !jsonObject.get("migrate_setting").isJsonNull()) {
                        migrateSetting = jsonObject.getAsJsonObject("migrate_setting");
                    }
                    if(null != migrateSetting) {
                        JsonElement je1 = migrateSetting.get("close_mall_flag");
                        if (je1 != null && !je1.isJsonNull()) {
                            try{
                                closeShoppingMallFlag = je1.getAsInt();
                            } catch (Exception e) {
                                AppLog.e("FITBIT_DEBUG", "类型转化错误：status");
                            }

                        }
                    }
                    // Written even when the key is missing, so an older stored value is replaced
                    // by 0; commit makes the write synchronous before the next flag is read.
                    PreferenceStore.getInstance().edit().putInt("close_mall_flag",closeShoppingMallFlag).commit();

                    //限制游客注册
                    int isLimitTourRegister = 0;
                    if(null != migrateSetting) {
                        JsonElement je2 = migrateSetting.get("limit_tour_register_flag");
                        if (je2 != null && !je2.isJsonNull()) {
                            try{
                                isLimitTourRegister = je2.getAsInt();
                            } catch (Exception e) {
                                AppLog.e("FITBIT_DEBUG", "类型转化错误：flag");
                            }

                        }
                    }
                    // Example: {"migrate_setting":{"close_mall_flag":1}} stores close_mall_flag=1
                    // and key_limit_tour_register_flag=0.
                    PreferenceStore.getInstance().edit().putInt("key_limit_tour_register_flag",isLimitTourRegister).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The base observer sees the payload whether or not parsing succeeded, because the
                // catch above absorbs every parsing exception.
                super.onNext(jsonObject);
            }
        });
    }

    /**
     * Uses the main user, not the current user, and needs a logged-in state; authorization is
     * requested before data sync for the same user id and host context.
     */
    public void authorizeFitbit() {
        UserModel user = CurrentUserManager.INSTANCE.getMainUser();
        if (AppContextHolder.instance.isLoggedIn() && user != null) {
            FitbitHelper instance = FitbitHelper.instance;
            instance.authorize(user.getUserId(), host.getContext());
            instance.syncData(user.getUserId(), host.getContext());
        }
    }

    /**
     * Registration order matters: the broadcaster must exist before either receiver is added, and
     * the red-dot receiver is registered before any tourist or owner checks.
     */
    public void registerReceivers() {
        if (host == null) {
            return;
        }

        broadcastManager = LocalBroadcaster.getInstance(host.getContext());
        redDogReceiver = new RedDogReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_red_dog");
        intentFilter.addAction("action_red_dog_feedback");
        broadcastManager.registerReceiver(redDogReceiver,intentFilter);
        // Marks tourist entry when there is no owner user; nothing here clears the flag once it is
        // set.
        if (!userSession.hasOwnerUser()) {
            PreferenceStore.getInstance().edit().putBoolean("key_is_tourist_enter",true).commit();
        }
        // The logout receiver is owned by the application and only registered here, on the logout
        // action.
        BaseApplication application = (BaseApplication) host.getContext().getApplicationContext();
        logoutReceiver = application.getLogoutReceiver();
        broadcastManager.registerReceiver(logoutReceiver, new IntentFilter("kit_new_action_user_logout"));
        // fetchMeasureMethod repeats the owner check itself, so calling it unconditionally here is
        // harmless for tourists.
        fetchMeasureMethod(BaseApplication.getAccountKey());
        boolean isSyncRule = BaseApplication.isEnabled();
        // Weight sync starts only when the application setting is enabled and an owner user
        // exists; either alone is not enough.
        if (isSyncRule && userSession.hasOwnerUser()) {
            weightSyncTask.start().subscribe(new BaseObserver<>());
        }
    }

    /**
     * Stores the server's measure method under "measure_method" only on a successful result, using
     * apply; a failure or unsuccessful result keeps the previously stored value.
     */
    public void fetchMeasureMethod(String account) {
        if (!userSession.hasOwnerUser()) {
            return;
        }
        MeasureApi.instance.getMeasureMethod(account).subscribe(new BaseObserver<MeasureMethodResult>() {
            @Override
            public void onNext(MeasureMethodResult result) {
                super.onNext(result);
                if (result.isSuccess()) {
                    //保存测量模式
                    SharedPreferences.Editor editor = PreferenceStore.getInstance().editor();
                    editor.putInt("measure_method", result.getMethod());
                    editor.apply();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void setHost(FragmentHost host) {
        this.host = host;
    }

    // MainActivity calls the steps above by these names.

    /** {@link #setHost(FragmentHost)} */
    public void attach(FragmentHost host) {
        setHost(host);
    }

    /** {@link #authorizeFitbit()} */
    public void setUp() {
        authorizeFitbit();
    }

    /** {@link #registerReceivers()} */
    public void registerObservers() {
        registerReceivers();
    }

    /** {@link #syncSettings()} */
    public void startSync() {
        syncSettings();
    }

    /** {@link #refreshDevices()} */
    public void loadDevices() {
        refreshDevices();
    }

    /** {@link #unregisterReceivers()} */
    public void release() {
        unregisterReceivers();
    }

    /** {@link #refreshVersion()} */
    public void refreshOnResume() {
        refreshVersion();
    }

    /** {@link #uploadEncryptionKeys()} */
    public void refreshState() {
        uploadEncryptionKeys();
    }

    /** {@link #uploadScaleUsers()} */
    public void refreshScaleUsers() {
        uploadScaleUsers();
    }

    /** {@link #uploadFitbitData()} */
    public void checkPending() {
        uploadFitbitData();
    }

    /**
     * An inner class, so it writes the presenter's two flags directly and pushes the combined
     * state to the host after every broadcast.
     */
    public class RedDogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_red_dog":
                    // A missing extra reads as false and turns this source off.
                    redDogFlag = intent.getBooleanExtra("key_red_dog_flag", false);
                    break;
                case "action_red_dog_feedback":
                    redDogFeedbackFlag = intent.getBooleanExtra("key_red_dog_flag_feedback", false);
                    break;
                default:
                    break;
            }
            // Unknown actions change no flag but still refresh the dot. Example: the red dog is
            // true and feedback is false, so the dot shows; a later red dog false hides it only
            // because feedback is also false.
            host.setMineRedDot(redDogFlag || redDogFeedbackFlag);
        }
    }


    /**
     * Takes one of two directions. With local scale users present, it uploads those with a
     * positive index; with none, it downloads the server's list and rebuilds the local store from
     * it.
     */
    public void uploadScaleUsers() {
        if (!userSession.hasOwnerUser()) {
            return;
        }
        List<ScaleUser> scaleUsers = ScaleUserStore.instance.getAll();
        if (!scaleUsers.isEmpty()) {
            final Gson gson = new Gson();
            final ArrayList<UploadScaleUserBean> uploadList = new ArrayList<>();
            for (final ScaleUser scaleUser : scaleUsers) {
                // Entries with index 0 or below are skipped; if every entry is skipped, the method
                // returns without uploading or downloading.
                if (scaleUser.getIndex() > 0) {
                    UploadScaleUserBean bean = new UploadScaleUserBean();
                    bean.setKey(scaleUser.getKey());
                    bean.setIndex(scaleUser.getIndex());
                    bean.setUser_id(scaleUser.getUserId());
                    bean.setMac(scaleUser.getMac());
                    bean.setMethod(scaleUser.getMethod());
                    uploadList.add(bean);
                }
            }
            if (uploadList.isEmpty()) {
                return;
            }

            String uploadMessage = gson.toJson(uploadList);
            AppLog.i("MainPresenterImpl", "上传wsp秤用户: " + uploadMessage);
            WspScaleRepository.INSTANCE.createScaleUser(uploadMessage).subscribe(new BaseObserver<Boolean>() {
                @Override
                public void onNext(Boolean result) {
                    // On a true result, each sent entry is looked up again by user id and MAC and
                    // marked uploaded; entries no longer stored are skipped, and a false result
                    // leaves all of them unmarked.
                    if (result) {
                        for (UploadScaleUserBean bean : uploadList) {
                            ScaleUserStore store = ScaleUserStore.instance;
                            ScaleUser user = store.findByUserAndMac(bean.getUser_id(), bean.getMac());
                            if (user != null) {
                                user.setUploaded(true);
                                store.save(user);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppLog.i("MainPresenterImpl", "上传wsp秤用户失败：" + e);
                }
            });
        } else {
            WspScaleRepository.INSTANCE.fetchScaleUsers().subscribe(new BaseObserver<ArrayList<OnScaleUserBean>>() {
                @Override
                public void onNext(ArrayList<OnScaleUserBean> onScaleUserBeans) {
                    // The local store is cleared before saving, so it ends up as an exact copy of
                    // the server list, each entry marked uploaded because it came from the server.
                    ScaleUserStore.instance.clear();
                    for (final OnScaleUserBean onScaleUserBean : onScaleUserBeans) {
                        ScaleUser scaleUser = new ScaleUser();
                        scaleUser.setMac(onScaleUserBean.getMac());
                        scaleUser.setUserId(onScaleUserBean.getUserId());
                        scaleUser.setUploaded(true);
                        scaleUser.setIndex(onScaleUserBean.getIndex());
                        scaleUser.setKey(onScaleUserBean.getKey());
                        scaleUser.setScaleUserId(onScaleUserBean.getScaleUserId());
                        ScaleUserStore store = ScaleUserStore.instance;
                        store.save(scaleUser);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppLog.i("MainPresenterImpl", "向服务器获取wsp秤端用户列表失败：" + e.toString());
                }
            });

        }
    }

    /**
     * When the application setting is enabled, the device refresh also requires an owner user;
     * when disabled, it runs for any current user, since updateDeviceList needs only that.
     */
    public void refreshDevices() {
        if (BaseApplication.isEnabled()) {
            if (userSession.hasOwnerUser()) {
                updateDeviceList();
            }
        } else {
            updateDeviceList();
        }
    }

    public void refreshVersion() {
        // The callback only logs when a downloaded version is reported; the device list update
        // below runs right after subscribing, not after the check finishes.
        versionRepository.checkUpdate().subscribe(new BaseObserver<VersionData>() {
            @Override
            public void onNext(VersionData data) {
                if (data != null && data.isDownloaded) {
                    AppLog.i("hr","成功更新设备列表信息");
                }
            }
        });
        DeviceListUpdater.instance.update();
    }

    /**
     * Sends the current user's stored device keys to the server as a JSON array of {"mac",
     * "secret_key"} objects, and marks them uploaded on success.
     */
    public void uploadEncryptionKeys() {
        if (!userSession.hasOwnerUser()) {
            return;
        }
        long userId = CurrentUserManager.INSTANCE.getCurrentUser().id;
        DeviceKeyStore store = DeviceKeyStore.instance;
        // Keys are looked up by the user id converted to a string.
        final List<DeviceKey> keys = store.getKeysByUser(String.valueOf(userId));
        if (keys.isEmpty()) {
            return;
        }

        ArrayList<Map<String, String>> keyList = new ArrayList<>();

        for (DeviceKey deviceKey : keys) {
            Map<String, String> map = new HashMap<>();
            map.put("mac", deviceKey.getMac());
            map.put("secret_key", deviceKey.getSecretKey());
            keyList.add(map);
        }

        String keyListStr = new Gson().toJson(keyList);
        // Only the number of keys is logged, never the keys themselves
        AppLog.i("MainPresenterImpl", "uploadEncryptionKey: " + keyList.size());
        WspScaleRepository.INSTANCE.updateSecretKey(keyListStr).subscribe(new BaseObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                if (result != null && result) {
                    // Marks exactly the list captured before the request, so keys added during the
                    // call are not marked; a null or false result leaves every key unmarked for
                    // the next call.
                    DeviceKeyStore.instance.markUploaded(keys);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLog.e("MainPresenterImpl", "uploadEncryptionKeyError: " + e.getLocalizedMessage());
            }
        });

    }

    /**
     * Uploads up to ten pending weight and fat records to Fitbit, but only when the Fitbit switch
     * preference is on and no rate-limit pause is active.
     */
    public void uploadFitbitData(){

        PreferenceStore preferences = PreferenceStore.getInstance();
        if(!preferences.getBoolean("fit_bit_switch",false)) {
            AppLog.e("MainPresenterImpl", "uploadFitBit fitbit开关授权未打开");
            return;
        }
        UserModel currentUser = CurrentUserManager.INSTANCE.getCurrentUser();
        if (null != currentUser) {
            List<MeasuredData> notUploadedToFitbit = null;
            ArrayList<MeasuredData> uploadList = new ArrayList<>();
            notUploadedToFitbit = MeasuredDataDao.instance.getNotUploadedToFitbit(currentUser.getUserId());
            if (notUploadedToFitbit.isEmpty()) {
                AppLog.e("MainPresenterImpl", "未上传fitbit数据为空");
                return;
            }
            // Takes the first ten records in the order the DAO returns them; the rest wait for
            // later calls. Example: 25 pending records are sent over three calls, as 10, 10 and 5.
            if (notUploadedToFitbit.size() <= 10) {
                uploadList.addAll(notUploadedToFitbit);
            } else {
                for (int i = 0; i < 10; i++) {
                    uploadList.add(notUploadedToFitbit.get(i));
                }
            }
            // A stored 429 time pauses uploads for 3600000 ms. Example: a 429 at time T and a call
            // at T+1800000 gives dt=1800000, which is within the limit, so the call returns; at
            // T+3700000 it proceeds. A timestamp of 0 means no pause.
            long timestamp = PreferenceStore.getInstance().getLong("key_last_timestamp", 0L);
            if(0 != timestamp) {
                long dt= System.currentTimeMillis() - timestamp;
                if(dt <= 3600000L) {
                    return;
                }
            }
            // The uploader reports each record paired with its response, so this callback handles
            // one record at a time.
            FitbitUploader.instance.uploadMeasurements(uploadList,"weight","fat", host.getContext(), new BaseObserver<ResultPair<JsonObject, MeasuredData>>() {
                @Override
                public void onNext(ResultPair<JsonObject, MeasuredData> response) {
                    JsonObject jsonObject = response.getResponse();
                    MeasuredData measuredData = response.getRecord();
                    if (jsonObject != null){
                        // A response with "errors" leaves the record's status untouched, so it is
                        // retried later; only code 429 starts the pause, and other codes are
                        // ignored.
                        if(jsonObject.has("errors")){
                            if (jsonObject.has("code") && !jsonObject.get("code").isJsonNull()){
                                int errorCode = 0;
                                try{
                                    errorCode = jsonObject.get("code").getAsInt();
                                } catch (Exception e) {
                                    AppLog.e("FITBIT_DEBUG", "类型转化错误：errorCode");
                                    // A non-integer code ends handling for this record only; the
                                    // other records' callbacks still run.
                                    return;
                                }
                                if ( errorCode== 429){
                                    //当请求过多的时候，记录时间戳
                                    AppLog.e("FITBIT_DEBUG","fitbit请求过多");
                                    PreferenceStore.getInstance().editor().putLong("key_last_timestamp",System.currentTimeMillis()).commit();
                                }
                            }
                        }else{
                            AppLog.e("FITBIT_DEBUG","weight="+measuredData.getWeight() + "成功上传数据到fitbit");
                            AppLog.e("FITBIT_DEBUG","bodyfat="+measuredData.getBodyfat() + "成功上传数据到fitbit");
                            // Status 1 is written back with saveOrReplace, overwriting the stored
                            // row for this record.
                            measuredData.setUploadStatus(1);
                            MeasuredDataDao.instance.saveOrReplace(measuredData);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport failures are only logged: no pause is recorded and no record
                    // changes status.
                    AppLog.e("FITBIT_DEBUG","上传数据失败");
                }
            });
        }
    }
}
