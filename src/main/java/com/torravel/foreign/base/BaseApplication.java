/*
 * Sets up process-wide services when the app starts, chooses and applies the UI locale, and reacts
 * to logout and system locale broadcasts. onCreate assigns the static appContext and prefs first,
 * because later steps read preferences through SpHelper. Those steps are getAreaCode,
 * saveSystemLanguage leading into applyLanguage, and loadThemeColor. applyLanguage either uses a
 * manually chosen language tag or maps the system locale through resolveLanguageModel, persists
 * the choice and pushes it into the Resources configuration. The lifecycle callbacks track live
 * activities and a started-activity count. localeReceiver raises the static localeChanged flag,
 * which onActivityStarted consumes when the app comes back to the foreground. logoutReceiver
 * clears user data and opens a sign-in screen chosen by the broadcast action.
 */
package com.torravel.foreign.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.torravel.foreign.common.api.LanguageApi;
import com.torravel.foreign.common.model.type.Constants;
import com.torravel.foreign.common.model.type.RegionType;
import com.torravel.foreign.common.region.FeatureToggles;
import com.torravel.foreign.common.region.RegionCheck;
import com.torravel.foreign.core.receiver.NetworkReceiver;
import com.torravel.foreign.core.store.CacheManager;
import com.torravel.foreign.core.store.SessionHelper;
import com.torravel.foreign.device.scale.ScaleListener;
import com.torravel.foreign.device.sync.ServerSync;
import com.torravel.foreign.domain.data.api.Api;
import com.torravel.foreign.domain.data.api.AppConfig;
import com.torravel.foreign.domain.data.device.SessionManager;
import com.torravel.foreign.domain.util.cache.CacheHelper;
import com.torravel.foreign.domain.util.locale.LocaleUtils;
import com.torravel.foreign.domain.util.log.Logger;
import com.torravel.foreign.domain.util.sp.SpHelper;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.other.image.ImageUtils;
import com.torravel.foreign.system.model.LanguageModel;
import com.torravel.foreign.system.view.widget.LoadingDialog;
import com.torravel.foreign.user.model.UserManager;
import com.torravel.foreign.user.view.activity.RegisterActivity;
import com.torravel.foreign.user.view.activity.WelcomeActivity;
import com.torravel.foreign.util.density.DensityUtils;
import com.torravel.foreign.util.toast.ToastUtils;
import com.dravanex.quataza.R;
import com.dravanex.qnble.utils.BleLogManager;
import com.dravanex.qnble.utils.BleSettings;
import com.dravanex.scale.utils.BleController;
import com.yolanda.health.qnbaselibrary.BaseLibrary;

import net.http.client.base.ApiResponse;
import net.http.client.base.HttpClient;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so it is null for any static caller that runs before the application
     * object is created.
     */
    public static Context appContext;

    /**
     * Grows in onActivityCreated and shrinks in onActivityDestroyed, so it holds activities that
     * have been created but not yet destroyed, in creation order.
     */
    public static List<Activity> activities = new LinkedList<>();

    /**
     * Set to true by localeReceiver and cleared by onActivityStarted at the moment it triggers the
     * restart, so each system locale change causes at most one restart.
     */
    public static boolean localeChanged = false;

    private SpHelper prefs;
    /**
     * Incremented on every activity start and decremented on every stop; zero means no activity is
     * started, which onActivityStarted treats as the app returning from the background.
     */
    private int activityCount;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered through LocalBroadcastManager for three actions. It clears user data before
     * looking at the action, so even an unmatched action leaves the user signed out. Each branch
     * adds NEW_TASK because it starts from a non-activity context, and adds CLEAR_TASK so the old
     * back stack is dropped.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearUserData();
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase("action_logout_type_no_tourist")) {
                    Intent i = RegisterActivity.createIntent(context, false, 0);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else if (intent.getAction().equalsIgnoreCase("action_logout_type_has_tourist")) {
                    Intent i = MainActivity.createLoginIntent(context, true);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else if (intent.getAction().equalsIgnoreCase("kit_new_action_user_logout")) {
                    Intent i = WelcomeActivity.createIntent(context);
                    // The optional message is shown as a toast, and then every extra of the
                    // broadcast is copied onto the WelcomeActivity intent.
                    if (intent.hasExtra("key_other_login_message")) {
                        ToastUtils.show(appContext, intent.getStringExtra("key_other_login_message"));
                    }
                    i.putExtras(intent);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            }
            Logger.log("BaseApplication", new Object[]{"注销广播:   " + intent.getAction()});
        }
    };
    /**
     * 基础配置信息
     */
    private AppConfig appConfig;

    /**
     * Set to true by saveSystemLanguage during onCreate and reset on every activity stop. While it
     * is true, the first activity start after a cold launch is not treated as a return from the
     * background, so no sync or restart happens at launch.
     */
    private boolean returningFromBackground = false;

    /**
     * 用于记录全局的主题色
     */
    private int themeColor;
    /**
     * Holds the per-channel complement of the theme colour computed in initThemeColor. For
     * example, rgb(30,144,255) gives rgb(225,111,0).
     */
    private int inverseColor;
    /**
     * Created once in onCreate with the application context and handed out by getLoadingDialog.
     */
    LoadingDialog loadingDialog;

    public static Context getAppContext() {

        return appContext;
    }

    /**
     * @return 返回用户的国家地区码
     */
    public static String getAreaCode() {
        // A stored code takes priority. If none is stored, the country of the default locale is
        // used and committed synchronously, so later calls keep that code even if the system
        // locale changes. For example, with nothing stored and a default locale of en_US, "US" is
        // saved. Either way the result is passed to Api.setAreaCode on every call.
        String areaCode = SpHelper.getInstance().getString("sp_key_area_code", "");
        Logger.log("BaseApplication", new Object[]{"SP获取到的国家地区码:  " + areaCode});
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = Locale.getDefault().getCountry();
            SpHelper.getInstance().edit().putString("sp_key_area_code", areaCode).commit();
        }
        Logger.log("BaseApplication", new Object[]{"获取到的国家最终的地区码:  " + areaCode});
        Api.setAreaCode(areaCode);
        return areaCode;
    }

    /**
     * MultiDex.install has to run here, before onCreate, so classes in secondary dex files can be
     * loaded by everything onCreate touches.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initDeviceCache() {
        SessionManager.INSTANCE.init(this);
    }

    /**
     * Uses a normal receiver rather than the local broadcast manager, because
     * ACTION_LOCALE_CHANGED is sent by the system. onTerminate unregisters it.
     */
    private void registerLocaleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, intentFilter);
    }

    /**
     * Only records that the locale changed; the app acts on it the next time it returns to the
     * foreground, in onActivityStarted.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("BaseApplication", new Object[]{"收到手机系统语言改变广播"});
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_LOCALE_CHANGED)) {
                    Logger.log("BaseApplication", new Object[]{"修改了手机系统语言"});
                    localeChanged = true;
                }
            }
        }
    };

    /**
     * Registered locally, so only senders in this process reach it. It depends on
     * localBroadcastManager, which onCreate assigns before calling this method.
     */
    private void registerLogoutReceiver() {
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("kit_new_action_user_logout");
        filter3.addAction("action_logout_type_no_tourist");
        filter3.addAction("action_logout_type_has_tourist");
        localBroadcastManager.registerReceiver(logoutReceiver, filter3);
    }

    /**
     * Returns the value from the last initThemeColor call; getThemeColor refreshes themeColor but
     * does not recompute this.
     */
    public int getInverseColor() {
        return inverseColor;
    }

    /**
     * 获取主题色
     */
    public int getThemeColor() {
        // Reloads the colour on every call, so a changed preference or region is picked up without
        // restarting.
        themeColor = loadThemeColor(this);
        return themeColor;
    }

    /**
     * Needs prefs to be initialized. In the manual branch the stored tag is mapped with
     * Locale2.fromTag, and only its country is persisted. In the automatic branch the system
     * language and country are mapped by resolveLanguageModel, and the server is told when the
     * result differs from the stored tag. The chosen locale is then applied to the application's
     * resources.
     */
    public void applyLanguage() {
        Configuration configuration = getResources().getConfiguration(); // 获取设置对象
        // 检测是否手动设置过语言
        boolean isSetting = prefs.getBoolean("is_setting_language", false, true);
        Logger.log("BaseApplication", new Object[]{"本地化::" + isSetting});
        Locale systemLocale = LocaleUtils.getSystemLocale(this, getResources().getConfiguration());
        // Stays null unless a language was set manually; null is what selects the automatic branch
        // below.
        String language = null;
        if (isSetting) {
            // 获取到手动设置的语言
            language = prefs.getString("sp_key_language", "", true);
            Logger.log("BaseApplication", new Object[]{"语言是" + language + "  :另一个: " + systemLocale.getLanguage()});
        }
        String area = systemLocale.getCountry();
        SharedPreferences.Editor editor = prefs.editPersistent();
        RegionType.Locale2 languageType;
        if (language != null) {

            languageType = RegionType.Locale2.fromTag(language);
            Logger.log("BaseApplication", new Object[]{"languageType:   " + languageType.languageTag + "  :第二个:  " + languageType.locale});
            editor.putString("sp_key_language_area", languageType.locale.getCountry());
            editor.commit();
        } else {
            Logger.log("BaseApplication", new Object[]{"没有手动设置过语言"});
            String login_language = prefs.getString("sp_key_language", "", true);
            LanguageModel model = resolveLanguageModel(systemLocale.getLanguage(), area);
            // The index from resolveLanguageModel is used to look up Locale2.values(), so this
            // relies on those indices following the enum's declaration order. For example, the
            // English fallback index 0 must name ENGLISH_TYPE.
            String systemNextLanguage = RegionType.Locale2.values()[model.getIndex()].languageTag;

            // The server is contacted only when the derived tag differs from the stored one, which
            // defaults to "". So the first launch always sends it, and later launches with an
            // unchanged system language send nothing.
            if (!login_language.equalsIgnoreCase(systemNextLanguage)) {
                String currSession = prefs.getString("session_key", "");
                Logger.log("BaseApplication", new Object[]{"systemNextLanguage:" + systemNextLanguage + "   :国家代码:  " + area});
                Api.setLanguage(currSession, systemNextLanguage);

                // The outcome is only logged. A failed request does not stop the preferences below
                // from being written, so the server value can lag behind the local one.
                LanguageApi.INSTANCE.setLanguage(systemNextLanguage)
                        .subscribe(new DefaultSubscriber<ApiResponse>() {
                            @Override
                            public void onNext(ApiResponse response) {
                                Logger.log("BaseApplication", new Object[]{"成功保存语言到服务器" + response.toString()});
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Logger.log("BaseApplication", new Object[]{"网络不好,语言未保存到服务器"});
                            }
                        });
            }

            Logger.log("BaseApplication", new Object[]{"语言是:" + model.getLanguageType().locale.getLanguage() + ":地区是:" + model.getLanguageType().locale.getCountry() + ":索引值是:" + model.getIndex()});
            languageType = model.getLanguageType();
            // Persisting the tag here makes the next call compare against it, which is what
            // suppresses repeated server updates.
            editor.putString("sp_key_language", systemNextLanguage);
            editor.putInt("sp_key_locale", model.getIndex());
            editor.putBoolean("is_setting_language", false);

            editor.putString("sp_key_language_area", languageType.locale.getCountry());
            editor.commit();
        }
        Logger.log("BaseApplication", new Object[]{"  :  languageType.locale:  " + languageType.locale});
        // On API 24 and above the primary locale and the LocaleList are both set; older versions
        // only have the single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(languageType.locale);
            LocaleList localeList = new LocaleList(languageType.locale);
            configuration.setLocales(localeList);
        } else {
            configuration.locale = languageType.locale; // 设置语言
        }
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    public void initThemeColor() {
        themeColor = loadThemeColor(this);
        // Each RGB channel is subtracted from 255, and alpha defaults to opaque.
        inverseColor = Color.rgb(255 - Color.red(themeColor), 255 - Color.green(themeColor), 255 - Color.blue(themeColor));
    }

    public void saveSystemLanguage() {
        // Set before applyLanguage so the first activity start after launch is not mistaken for a
        // return from the background.
        returningFromBackground = true;
        Locale systemLocale = Locale.getDefault();
        SharedPreferences.Editor editor = prefs.editPersistent();
        editor.putString("sp_key_system_language", systemLocale.getLanguage());
        editor.commit();
        Logger.log("BaseApplication", new Object[]{"systemLocale------" + systemLocale.getLanguage()});
        applyLanguage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty VmPolicy has no detections enabled, so VM-level StrictMode checks such as file
        // URI exposure no longer apply.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        appContext = this;
        // prefs must be assigned before anything below reads preferences, including Api.init,
        // getAreaCode and saveSystemLanguage.
        prefs = SpHelper.init(this);
        //初始化LogUtil
        Logger.init(this);
        Logger.register(ForegroundCallbacks.instance);
        BleLogManager.getInstance().register(ForegroundCallbacks.instance);
        Logger.setOutput(LogOutput.CONSOLE);
        Logger.setFormat(LogFormat.PLAIN);
        appConfig = AppConfig.create(this, CacheHelper.getInstance(this));
        // The HTTP client receives its configuration before Api.init and before any request, such
        // as the language update sent from saveSystemLanguage.
        HttpClient.INSTANCE.setConfig(appConfig.getConfig()); //将配置内容 设置到接口
        //初始化设备缓存
        initDeviceCache();
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registerActivityLifecycleCallbacks(activityCallbacks);
        Api.init(this, prefs);
        //只执行一次：清空设备信息
        if (!SpHelper.getInstance().getBoolean("key_clear_deviceinfo_data", false, true)) {
            SpHelper.getInstance().editPersistent().putBoolean("key_clear_deviceinfo_data", true).commit();
            SessionManager.INSTANCE.clearDeviceInfo();
        }
        NetworkReceiver networkReceiver = new NetworkReceiver();
        initThemeColor();
        ImageUtils.initImageLoader(this);
        DensityUtils.init(this);
        //注册注销广播接收器
        registerLogoutReceiver();
        registerLocaleReceiver();
        BleController.getInstance().setWeightListener(new ScaleListener());
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        loadingDialog = new LoadingDialog(this);
        // The BLE-open flag is reset on every launch; apply writes it asynchronously.
        SpHelper.getInstance().edit().putBoolean("key_ble_is_open", false).apply();
        ForegroundCallbacks.instance.start();
        BleSettings.setEnabled(false);
        // Runs before saveSystemLanguage, so Api already has the area code when applyLanguage may
        // send the language.
        getAreaCode();
        saveSystemLanguage();
        BaseLibrary.getInstance().init(this);
        SessionHelper.INSTANCE.init(this);
        CacheManager.PushHelper.init(this);
        Logger.log("BaseApplication", new Object[]{"应用启动了"});
    }

    @Override
    public void onTerminate() {
        Logger.log("BaseApplication", new Object[]{"程序被终止"});
        // Android calls onTerminate only in emulated process environments, so on devices this
        // unregister step does not run.
        unregisterReceiver(localeReceiver);
        super.onTerminate();
    }

    /**
     * 获取 session，并清除用户数据
     */
    public String getSessionKey() {
        // The session is read before clearUserData because that method clears the preference
        // store; the caller gets the value that existed beforehand.
        String session = prefs.getString("session_key", null);
        clearUserData();
        return session;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public BroadcastReceiver getLogoutReceiver() {
        return logoutReceiver;
    }

    /**
     * Checks each language in a fixed order, and the first branch whose tag, language code or
     * country matches wins. For example, language "en" with country "CN" maps to simplified
     * Chinese at index 1, because the country test in the first branch matches. Anything unmatched
     * falls back to English at index 0, and the other branches use indices 1 to 14.
     */
    private LanguageModel resolveLanguageModel(String compareLan, String comCou) {

        RegionType.Locale2 languageType;
        LanguageModel model = new LanguageModel();
        // The initial 1 is always overwritten, because every branch below, including the fallback,
        // assigns its own index.
        int defaultIndex = 1;
        Logger.log("BaseApplication", new Object[]{"地区是:" + comCou + ":语言:" + compareLan});
        if (compareLan.equals(RegionType.Locale2.CHINESE_SIMPLE_TYPE.languageTag) || compareLan.equals("zh_CN") || comCou.equals("CN")) {
            defaultIndex = 1;
            languageType = RegionType.Locale2.CHINESE_SIMPLE_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.CHINESE_TRAD_TYPE.languageTag) || compareLan.equals("zh_TW") || comCou.equals("TW")) {
            defaultIndex = 2;
            languageType = RegionType.Locale2.CHINESE_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.KOREAN_TRAD_TYPE.languageTag) || compareLan.equals("ko") || comCou.equals("KR")) {
            defaultIndex = 3;
            languageType = RegionType.Locale2.KOREAN_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.JAPAN_TRAD_TYPE.languageTag) || compareLan.equals("ja") || comCou.equals("JP")) {
            defaultIndex = 4;
            languageType = RegionType.Locale2.JAPAN_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.GERMAN_TRAD_TYPE.languageTag) || compareLan.equals("de") || comCou.equals("DE")) {
            defaultIndex = 5;
            languageType = RegionType.Locale2.GERMAN_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.FRANCE_TRAD_TYPE.languageTag) || compareLan.equals("fr") || comCou.equals("FR")) {
            defaultIndex = 6;
            languageType = RegionType.Locale2.FRANCE_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.RUSSIAN_TRAD_TYPE.languageTag) || compareLan.equals("rus") || comCou.equals("RU")) {
            defaultIndex = 7;
            languageType = RegionType.Locale2.RUSSIAN_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.SPANISH_TRAD_TYPE.languageTag) || compareLan.equals("es") || comCou.equals("ES")) {
            defaultIndex = 8;
            languageType = RegionType.Locale2.SPANISH_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.PORTUGUESE_TRAD_TYPE.languageTag) || compareLan.equals("pt") || comCou.equals("PT")) {
            defaultIndex = 9;
            languageType = RegionType.Locale2.PORTUGUESE_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.ARABIC_TRAD_TYPE.languageTag) || compareLan.equals("ar") || comCou.equals("EG")) {
            defaultIndex = 10;
            languageType = RegionType.Locale2.ARABIC_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.CZECH_TRAD_TYPE.languageTag) || compareLan.equals("cs") || comCou.equals("CZ")) {
            defaultIndex = 11;
            languageType = RegionType.Locale2.CZECH_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.ITALIAN_TRAD_TYPE.languageTag) || compareLan.equals("it") || comCou.equals("IT")) {
            defaultIndex = 12;
            languageType = RegionType.Locale2.ITALIAN_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.POLSKI_TRAD_TYPE.languageTag) || compareLan.equals("pl") || comCou.equals("PL")) {
            defaultIndex = 13;
            languageType = RegionType.Locale2.POLSKI_TRAD_TYPE;
        } else if (compareLan.equals(RegionType.Locale2.HUNGARY_TRAD_TYPE.languageTag) || compareLan.equals("hu") || comCou.equals("HU")) {
            defaultIndex = 14;
            languageType = RegionType.Locale2.HUNGARY_TRAD_TYPE;
        } else {
            languageType = RegionType.Locale2.ENGLISH_TYPE;
            defaultIndex = 0;
        }

        model.setIndex(defaultIndex);
        model.setLanguageType(languageType);

        return model;
    }

    /**
     * 清楚用户所有数据
     */
    public void clearUserData() {
        //登出登录信息
        UserManager.INSTANCE.logout();
        //登出设备信息
        SessionManager.INSTANCE.clear();
        // device_info_version is reset to "0" in the persistent store, which the following clear
        // of the ordinary store does not touch. Both edits use commit, so the cleared state is on
        // disk before a logout screen is started.
        SharedPreferences.Editor persistentEditor = prefs.editPersistent();
        persistentEditor.putString("device_info_version", "0");
        persistentEditor.commit();
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();

    }

    /**
     * 获取主题色
     */
    public static int loadThemeColor(Context context) {
        int themeColor;
        // A fixed resource colour is used only when the toggle is enabled, the region is China and
        // it is not the test region. Every other case reads "theme_color" from persistent
        // preferences, falling back to Constants.DEFAULT_THEME_COLOR.
        if (FeatureToggles.ConfigSwitch.isEnabled()) {
            if (RegionCheck.INSTANCE.isChinaRegion()) {
                themeColor = context.getResources().getColor(R.color.area_color_2F2F89);
                if (RegionCheck.INSTANCE.isTestRegion()) {
                    themeColor = SpHelper.getInstance().getInt("theme_color", Constants.DEFAULT_THEME_COLOR, true);
                }
            } else {
                themeColor = SpHelper.getInstance().getInt("theme_color", Constants.DEFAULT_THEME_COLOR, true);
            }
        } else {
            themeColor = SpHelper.getInstance().getInt("theme_color", Constants.DEFAULT_THEME_COLOR, true);
        }
        return themeColor;

    }

    /**
     * Returns true unconditionally, whatever has been stored.
     */
    public static boolean isPrivacyAccepted() {
        return true;
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean isUnitSwitchEnabled() {
        return true;
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean isFeatureSupported() {
        return true;
    }

    /**
     * Always 1, the index resolveLanguageModel assigns to CHINESE_SIMPLE_TYPE.
     */
    public static int getDefaultIndex() {
        return 1;
    }

    /**
     * Registered in onCreate before Api.init, so every activity created afterwards is tracked.
     */
    Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A start with no started activities, outside the cold launch, counts as a return from
            // the background. For example, pressing Home stops the last activity, leaving the
            // count at 0 and the flag false; reopening then lands here.
            if (activityCount == 0 && !returningFromBackground) {
                Logger.log("BaseApplication", new Object[]{"从后台返回"});
                if (localeChanged) {
                    localeChanged = false;
                    // The flag is cleared before restarting, so the relaunch through
                    // LauncherActivity happens only once per locale change.
                    LocaleUtils.restartActivity(activity.getBaseContext(), LauncherActivity.class);
                }
                ServerSync.INSTANCE.sync();
                // Committed synchronously, so the network error flag is already set when
                // activities check it after resuming.
                SpHelper.getInstance().edit().putBoolean("key_is_show_wsp_network_error", true).commit();
            }
            activityCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The flag is cleared on every stop, so after a cold launch background detection
            // begins working from the first stop.
            activityCount--;
            returningFromBackground = false;
            Logger.log("BaseApplication", new Object[]{"前台返回到后台"});
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

}
