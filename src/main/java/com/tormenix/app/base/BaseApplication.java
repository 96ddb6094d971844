/*
 * Boots the app process and holds process-wide state. onCreate sets the static appContext,
 * preferences, logging, the networking SDK, the database and many singletons in a fixed order,
 * then registers receivers for logout, system-locale changes and connectivity. A lifecycle
 * callback keeps activityStack and a started-activity count. When that count rises from zero after
 * a stop, it treats the app as back from background and calls LocaleUtil.restartApp if the locale
 * receiver flagged a change. updateLocale takes the UI language from the user's saved choice or
 * from the system locale via buildLanguageModel, saves it, reports automatic changes to the server
 * and applies it to the resources configuration. Theme colour and its inverse are cached in fields
 * for views, and clearLoginData wipes session, user data and user preferences when a logout
 * broadcast arrives.
 */
package com.tormenix.app.base;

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
import android.os.StrictMode;
import android.text.TextUtils;

import com.tormenix.app.R;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.other.image.ImageUtils;
import com.tormenix.app.system.model.LanguageModel;
import com.tormenix.app.user.view.activity.RegisterActivity;
import com.tormenix.app.user.view.activity.WelcomeActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import api.ApiHeaders;
import api.SdkManager;

import ble.BleController;

import broadcast.LocalBroadcaster;

import config.ApiConfig;

import crash.CrashMonitor;

import database.DatabaseManager;

import debug.DebugLogBridge;

import locale.LocaleUtil;

import eventbus.AppEventBus;

import filelog.FileLogConfig;

import foreground.ForegroundTracker;

import localdata.BodyDataManager;
import localdata.FitDataManager;

import logging.AppLog;

import app.measure.fragment.MeasureTypeFragment;

import merge.DataMergeManager;

import options.AppOptions;

import push.PushManager;

import report.ErrorReporter;
import report.LogDispatcher;

import repository.LanguageRepository;

import model.ApiResult;

import session.SessionCache;

import settings.LanguageConfig;
import settings.ThemeColors;

import setup.LibraryInitializer;

import skin.SkinFeature;
import skin.SkinSettings;

import sport.SportDataManager;

import androidx.multidex.MultiDex;

import subscriber.GlobalEventSubscriber;

import toast.ToastUtils;

import wifi.NativeWifiScaleView;

/**
 * Implements ThemeColorProvider through getThemeColor, which returns the cached field; views
 * holding only a context use the static getThemeColor(Context) instead.
 */
public class BaseApplication extends Application implements base.ThemeColorProvider {

    /**
     * Live activities in creation order: added in onActivityCreated and removed in
     * onActivityDestroyed, so the last element is the newest activity not yet destroyed.
     */
    public static List<Activity> activityStack = new LinkedList<>();

    /**
     * Set in onCreate from PreferenceStore.init; updateLocale, syncSystemLocale, clearLoginData
     * and getSessionKey all read it, so they must run after that point.
     */
    private PreferenceStore preferences;
    private LocalBroadcaster broadcastManager;


    /**
     * Built in onCreate from ApiConfig; its API client becomes NetworkService's shared
     * OkHttpClient.
     */
    private SdkManager sdkManager;
    /**
     * Created near the end of onCreate and handed out by getBleManager; null until then.
     */
    BleController bleManager;

    /**
     * 系统语言是否已被同步
     */
    private boolean systemLocaleSynced = false;


    public static boolean isEnabled() {
        return true;
    }


    /**
     * Forwards a tag and message to AppLog; it serves as the DebugLogBridge listener that onCreate
     * registers on API 26 and above.
     */
    private static void logMessage(Object v, Object c) {
        AppLog.log(v, c);
    }

    /**
     * Set by localeChangedReceiver and cleared in onActivityStarted, which then restarts the app
     * at LauncherActivity on the next return from background.
     */
    public static boolean languageChanged;

    /**
     * Handles the three logout actions registered in registerLogoutReceiver. Every intent first
     * clears login data and MeasureTypeFragment's shared bike, whatever its action. The action
     * then picks the next screen. NEW_TASK is needed because startActivity runs from the
     * application context, and CLEAR_TASK drops the old back stack so earlier screens cannot be
     * returned to.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearLoginData();
            MeasureTypeFragment.Companion.clearSharedBike();
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Actions match case-insensitively; an intent matching none of the three still
                // gets the clearing above but starts no screen.
                if (action.equalsIgnoreCase("action_logout_type_no_tourist")) {
                    Intent newLoginActivity = RegisterActivity.createIntent(context, false, 0);
                    newLoginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(newLoginActivity);
                } else if (action.equalsIgnoreCase("action_logout_type_has_tourist")) {
                    Intent newLoginActivity = MainActivity.newIntent(context, Boolean.TRUE);
                    newLoginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(newLoginActivity);
                } else if (action.equalsIgnoreCase("kit_new_action_user_logout")) {
                    Intent activity = WelcomeActivity.createIntent(context);
                    // An optional message carried by the broadcast is toasted, and all of the
                    // broadcast's extras are copied onto the welcome intent.
                    if (intent.hasExtra("key_other_login_message")) {
                        ToastUtils.show(appContext, intent.getStringExtra("key_other_login_message"));
                    }
                    activity.putExtras(intent);
                    activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // If the activity this helper returns is already a WelcomeActivity, no second
                    // one is started; only a log line is written.
                    Activity currentVisibleActivity = com.yolanda.health.qnbaselibrary.utils.quataza0Ofitindexfitindexo_2.quataza0Ofitindexfitindexo();
                    if (currentVisibleActivity instanceof WelcomeActivity) {
                        AppLog.d("BaseApplication", "当前已在登录页面");
                    } else {
                        startActivity(activity);
                    }
                }
            }
            AppLog.d("BaseApplication", "注销广播:   " + intent.getAction());
        }
    };

    /**
     * Only raises the flag. The language is applied later, by the restart in onActivityStarted,
     * and not while the app may still be in the background.
     */
    private BroadcastReceiver localeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d("BaseApplication", "收到手机系统语言改变广播");
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_LOCALE_CHANGED)) {
                    AppLog.d("BaseApplication", "修改了手机系统语言");
                    languageChanged = true;
                }
            }
        }
    };

    /**
     * Registers with the system because ACTION_LOCALE_CHANGED comes from the platform. The
     * RECEIVER_EXPORTED flag is passed only from Android 13, the first version whose
     * registerReceiver accepts it.
     */
    private void registerLocaleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(localeChangedReceiver, intentFilter, RECEIVER_EXPORTED);
        else
            registerReceiver(localeChangedReceiver, intentFilter);
    }


    /**
     * 记录 Activity 栈，并在应用从后台回到前台时处理系统语言的变化
     */
    ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // This runs before onActivityStarted for the same activity, so activityStack is not
            // empty when onActivityStarted reads its last element.
            activityStack.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count of zero means no activity is started, so this start brings the app to the
            // foreground. systemLocaleSynced is true from syncSystemLocale in onCreate until the
            // first stop, so a cold launch skips the block. Example: A starts (count 0 to 1), then
            // Home stops A (1 to 0, flag false). When A starts again, count is 0 and the flag is
            // false, so the block runs.
            if (startedActivityCount == 0 && !systemLocaleSynced) {
                AppLog.d("BaseApplication", "从后台返回");
                if (languageChanged) {
                    languageChanged = false;
                    // Restarting at LauncherActivity rebuilds the screens in the new system
                    // language; the rest of this callback still runs afterwards.
                    LocaleUtil.restartApp(activity.getBaseContext(), LauncherActivity.class);
                }
                ForegroundTracker.INSTANCE.onForeground();
                // Re-arms the network-error flag in user preferences on each return to the
                // foreground, with a synchronous commit.
                PreferenceStore.getInstance().editUser().putBoolean("key_is_show_wsp_network_error", true).commit();
                // Sends key_update_message through the local broadcaster only when the newest live
                // activity is a MainActivity.
                if (activityStack.get(activityStack.size() - 1) instanceof MainActivity) {
                    LocalBroadcaster.getInstance(activity.getBaseContext()).sendBroadcast(new Intent("key_update_message"));
                }

            }
            // The count is raised after the check, so the check sees the value from before this
            // start.
            startedActivityCount = startedActivityCount + 1;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Every stop clears systemLocaleSynced, even while other activities are still started;
            // the block in onActivityStarted also requires the count to be zero.
            startedActivityCount = startedActivityCount - 1;
            systemLocaleSynced = false;
            AppLog.d("BaseApplication", "前台返回到后台");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Keeps activityStack limited to activities that have not been destroyed.
            activityStack.remove(activity);
        }
    };

    /**
     * 已启动的 Activity 计数，用来判断应用是否从后台回到了前台
     */
    private int startedActivityCount;

    /**
     * Decides the UI language and applies it to this application's resources. With
     * is_setting_language true, the saved code in sp_key_language wins. Otherwise the language
     * comes from the configuration's locale through buildLanguageModel and is written back to
     * preferences. When that code differs from the saved one, it is also sent to the server. Needs
     * preferences, so it can only run after onCreate has set them.
     */
    public void updateLocale() {
        Configuration config = getResources().getConfiguration();
        boolean isSetLanguage = preferences.getBoolean("is_setting_language", false, true);
        AppLog.d("BaseApplication", "本地化::" + isSetLanguage);
        Locale locale = LocaleUtil.getLocale(this, getResources().getConfiguration());
        String newLanguageValue = null;
        if (isSetLanguage) {
            //手动修改过语言
            newLanguageValue = preferences.getString("sp_key_language", "", true);
            AppLog.d("BaseApplication", "语言是" + newLanguageValue + "  :另一个: " + locale.getLanguage());
        }
        String country = locale.getCountry();
        SharedPreferences.Editor edit = preferences.edit();
        LanguageConfig.LanguageType languageType;
        // newLanguageValue is non-null only in the manual case. There only the area country is
        // stored, and the saved code and index stay as the user chose them.
        if (newLanguageValue != null) {
            languageType = LanguageConfig.LanguageType.fromCode(newLanguageValue);
            AppLog.d("BaseApplication", "languageType:   " + languageType.code + "  :第二个:  " + languageType.locale);
            edit.putString("sp_key_language_area", languageType.locale.getCountry());
            edit.commit();
        } else {
            //没有手动修改过语言
            AppLog.d("BaseApplication", "没有手动设置过语言");
            String languageValue = preferences.getString("sp_key_language", "", true);
            LanguageModel languageModel = buildLanguageModel(locale.getLanguage(), country);
            // Looks the code up by position in LanguageType.values(). Each index from
            // buildLanguageModel must therefore equal the ordinal of the matching enum constant,
            // or value and languageType below would name different languages.
            String value = LanguageConfig.LanguageType.values()[languageModel.getIndex()].code;
            // The server is told only when the detected code differs from the saved one, for
            // example after the phone switched from German to French. The request headers get the
            // session and new code first.
            if (!languageValue.equalsIgnoreCase(value)) {
                String session = preferences.getUserString("session_key", "");
                AppLog.d("BaseApplication", "systemNextLanguage:" + value + "   :国家代码:  " + country);
                ApiHeaders.setSessionLanguage(session, value);
                // Fire-and-forget: preferences are written below without waiting for the response,
                // and a failure is only logged, not retried here.
                LanguageRepository.INSTANCE.updateLanguage(value).subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult response) {
                        AppLog.d("BaseApplication", "成功保存语言到服务器" + response.toString());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.d("BaseApplication", "网络不好,语言未保存到服务器");
                    }
                });
            }
            AppLog.d("BaseApplication", "语言是:" + languageModel.getLanguageType().locale.getLanguage() + ":地区是:" + languageModel.getLanguageType().locale.getCountry() + ":索引值是:" + languageModel.getIndex());
            languageType = languageModel.getLanguageType();
            edit.putString("sp_key_language", value);
            edit.putInt("sp_key_locale", languageModel.getIndex());
            // Clears the manual flag so later calls keep following the system language.
            edit.putBoolean("is_setting_language", false);
            edit.putString("sp_key_language_area", languageType.locale.getCountry());
            edit.commit();
        }
        AppLog.d("BaseApplication", "  :  languageType.locale:  " + languageType.locale);
        // From API 24 the configuration holds a locale list. Setting both the primary locale and a
        // one-element list keeps them consistent; older versions only have the locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(languageType.locale);
            android.os.LocaleList localeList = new android.os.LocaleList(
                    new Locale[] {
                            languageType.locale
                    }
            );
            config.setLocales(localeList);

        } else {
            config.locale = languageType.locale;
        }
        // Applies the changed configuration to the application's Resources object.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    public static Context getAppContext() {
        return appContext;
    }

    /** The running application (set in onCreate); null before it. */
    public static BaseApplication getInstance() {
        return (BaseApplication) appContext;
    }

    /** The screens started and not yet destroyed, oldest first (activityStack). */
    public List<Activity> getActivityList() {
        return activityStack;
    }

    /**
     * The id of the user the app works for (users.CurrentUserManager's current user), or 0 when
     * there is none. The context is not needed for it.
     */
    public static long getCurrentUserId(Context context) {
        com.tormenix.app.user.model.UserModel user = users.CurrentUserManager.INSTANCE.getCurrentUser();
        return user == null ? 0L : user.getUserId();
    }

    /**
     * Assigned first thing in onCreate, so getInstance and getAppContext return this application
     * for everything started later in onCreate.
     */
    public static Context appContext;

    /**
     * Runs after the SDK and network client are ready and before the one-time device-info clearing
     * in onCreate, which uses DatabaseManager.
     */
    private void initDatabase() {
        DatabaseManager.INSTANCE.init(this);
    }


    /**
     * Maps a language code and a country code to a LanguageModel. Branches are checked top to
     * bottom and the first match wins, and a country match alone is enough. Example: language "de"
     * with country "AT" takes the German branch, index 5. Language "en" with country "US" matches
     * nothing and gets English, index 0. Because country "CN" is tested first, any CN locale gets
     * simplified Chinese whatever its language.
     */
    private LanguageModel buildLanguageModel(String language, String cc) {
        // These starting values are always replaced by one of the branches below.
        int languageModelIndex = 1;
        LanguageConfig.LanguageType languageType = LanguageConfig.LanguageType.CHINESE_SIMPLE_TYPE;

        AppLog.d("BaseApplication", "地区是:" + cc + ":语言:" + language);
        if (language.equals(LanguageConfig.LanguageType.CHINESE_SIMPLE_TYPE.code) || language.equals("zh_CN") || cc.equals("CN")) {
            languageModelIndex = 1;
            languageType = LanguageConfig.LanguageType.CHINESE_SIMPLE_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.CHINESE_SIMPLE_TYPE.code) || language.equals("zh_TW") || cc.equals("TW")) {
            languageModelIndex = 2;
            languageType = LanguageConfig.LanguageType.CHINESE_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.KOREAN_TRAD_TYPE.code) || language.equals("ko") || cc.equals("KR")) {
            languageModelIndex = 3;
            languageType = LanguageConfig.LanguageType.KOREAN_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.JAPAN_TRAD_TYPE.code) || language.equals("ja") || cc.equals("JP")) {
            languageModelIndex = 4;
            languageType = LanguageConfig.LanguageType.JAPAN_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.GERMAN_TRAD_TYPE.code) || language.equals("de") || cc.equals("DE")) {
            languageModelIndex = 5;
            languageType = LanguageConfig.LanguageType.GERMAN_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.FRANCE_TRAD_TYPE.code) || language.equals("fr") || cc.equals("FR")) {
            languageModelIndex = 6;
            languageType = LanguageConfig.LanguageType.FRANCE_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.RUSSIAN_TRAD_TYPE.code) || language.equals("rus") || cc.equals("RU")) {
            languageModelIndex = 7;
            languageType = LanguageConfig.LanguageType.RUSSIAN_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.SPANISH_TRAD_TYPE.code) || language.equals("es") || cc.equals("ES")) {
            languageModelIndex = 8;
            languageType = LanguageConfig.LanguageType.SPANISH_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.PORTUGUESE_TRAD_TYPE.code) || language.equals("pt") || cc.equals("PT")) {
            languageModelIndex = 9;
            languageType = LanguageConfig.LanguageType.PORTUGUESE_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.ARABIC_TRAD_TYPE.code) || language.equals("ar") || cc.equals("EG")) {
            languageModelIndex = 10;
            languageType = LanguageConfig.LanguageType.ARABIC_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.CZECH_TRAD_TYPE.code) || language.equals("cs") || cc.equals("CZ")) {
            languageModelIndex = 11;
            languageType = LanguageConfig.LanguageType.CZECH_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.ITALIAN_TRAD_TYPE.code) || language.equals("it") || cc.equals("IT")) {
            languageModelIndex = 12;
            languageType = LanguageConfig.LanguageType.ITALIAN_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.POLSKI_TRAD_TYPE.code) || language.equals("pl") || cc.equals("PL")) {
            languageModelIndex = 13;
            languageType = LanguageConfig.LanguageType.POLSKI_TRAD_TYPE;
        } else if (language.equals(LanguageConfig.LanguageType.HUNGARY_TRAD_TYPE.code) || language.equals("hu") || cc.equals("HU")) {
            languageModelIndex = 14;
            languageType = LanguageConfig.LanguageType.HUNGARY_TRAD_TYPE;
        } else {
            // The fallback for every language and country not listed above.
            languageModelIndex = 0;
            languageType = LanguageConfig.LanguageType.ENGLISH_TYPE;
        }
        LanguageModel languageModel = new LanguageModel();
        languageModel.setIndex(languageModelIndex);
        languageModel.setLanguageType(languageType);
        return languageModel;
    }

    /**
     * Registers logoutReceiver for its three actions on the local broadcaster; broadcastManager
     * must already be set, as onCreate does just before calling this.
     */
    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kit_new_action_user_logout");
        intentFilter.addAction("action_logout_type_no_tourist");
        intentFilter.addAction("action_logout_type_has_tourist");
        broadcastManager.registerReceiver(logoutReceiver, intentFilter);
    }

    /**
     * Marks the locale as synced, so the next start is not taken as a return from background. Then
     * stores the default locale's language code under sp_key_system_language and runs
     * updateLocale. onCreate calls it once per launch.
     */
    public void syncSystemLocale() {
        systemLocaleSynced = true;
        //读取系统语言
        Locale locale = Locale.getDefault();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("sp_key_system_language", locale.getLanguage());
        edit.commit();
        AppLog.d("BaseApplication", "systemLocale------" + locale.getLanguage());
        updateLocale();
    }


    /** The country of the phone's locale (e.g. "CN", "DE"). */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here because attachBaseContext runs before onCreate, so secondary
        // dex classes can be loaded by the time onCreate starts.
        MultiDex.install(this);
    }

    public static boolean isLogEnabled() {
        return true;
    }

    /**
     * Wipes the signed-in state. It clears the session cache and calls
     * DatabaseManager.clearUserData, then resets device_info_version to "0" in shared preferences.
     * Last, it clears every user-scoped preference, each write committed synchronously. Called for
     * every logout broadcast and by getSessionKey.
     */
    public void clearLoginData() {
        SessionCache.INSTANCE.clear();
        DatabaseManager.INSTANCE.clearUserData();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("device_info_version", "0");
        edit.commit();
        edit = preferences.editUser();
        edit.clear();
        edit.commit();
    }

    public String getSessionKey() {
        // The key is read before clearLoginData runs, so the caller still gets it while the login
        // data is wiped as a side effect of every call.
        String key = preferences.getUserString("session_key", null);
        clearLoginData();
        return key;
    }


    /**
     * Refreshes the cached theme colour and derives its inverse channel by channel. Example: red
     * 51, green 153, blue 255 gives an inverse of red 204, green 102, blue 0. Color.rgb makes the
     * inverse fully opaque whatever the theme colour's alpha.
     */
    public void updateThemeColor() {
        themeColor = resolveThemeColor(this);
        inverseColor = Color.rgb(
                255 - Color.red(themeColor),
                255 - Color.green(themeColor),
                255 - Color.blue(themeColor)
        );
    }


    public static boolean isAnalyticsEnabled() {
        return true;
    }


    /**
     * Forwards to ErrorReporter; used as the CrashMonitor error listener set at the end of
     * onCreate.
     */
    private static void reportError(Object e) {
        ErrorReporter.report(e);
    }

    public BleController getBleManager() {
        return bleManager;
    }

    /** This is the overseas build (not the domestic one): rating stores come from the account server. */
    public static boolean isDomesticBuild() {
        return false;
    }

    /** The Bluetooth check of the settings screen (BleDetectionDescActivity) is offered. */
    public static boolean isBleDetectionEnabled() {
        return true;
    }

    /**
     * The second version's build flag read by BindDeviceActivity (always on there): the bind screen
     * opens with the "step on the scale" tips, listens for the scan-timeout dialog's choices, and
     * lets a scale be tapped only once one was found.
     */
    public static boolean isPrivacyAccepted() {
        return true;
    }

    /** Accounts can be deleted from the app (settings: delete account, with the terms beside it). */
    public static boolean isAccountDeletionEnabled() {
        return true;
    }

    /** The app's theme colour, for views that have only a context. */
    public static int getThemeColor(Context context) {
        // Prefers the running application's cached colour, so views agree with getThemeColor().
        // Any other context recomputes the colour from preferences and skin settings.
        Context app = context.getApplicationContext();
        if (app instanceof BaseApplication) {
            return ((BaseApplication) app).getThemeColor();
        }
        return resolveThemeColor(context);
    }

    public BroadcastReceiver getLogoutReceiver() {
        return logoutReceiver;
    }

    /** The key the server keeps the account's measure method under: its area code. */
    public static String getAccountKey() {
        return getAreaCode();
    }

    /**
     * Returns the area code saved in user preferences. If none is saved, it falls back to the
     * default locale's country and saves that, so later calls reuse it even after the phone's
     * locale changes. Every call also pushes the result into ApiHeaders. Example: with nothing
     * saved and locale de_DE, "DE" is stored and returned.
     */
    public static String getAreaCode() {
        String countryValue = PreferenceStore.getInstance().getUserString("sp_key_area_code", "");
        AppLog.d("BaseApplication", "SP获取到的国家地区码:  " + countryValue);
        if (TextUtils.isEmpty(countryValue)) {
            countryValue = Locale.getDefault().getCountry();
            PreferenceStore.getInstance().editUser().putString("sp_key_area_code", countryValue).commit();
        }
        AppLog.d("BaseApplication", "获取到的国家最终的地区码:  " + countryValue);
        ApiHeaders.setAreaCode(countryValue);
        return countryValue;
    }

    /**
     * Both stay zero until updateThemeColor runs in onCreate.
     */
    private int themeColor, inverseColor;

    /**
     * Recomputes only themeColor from the current settings and returns it; inverseColor keeps its
     * earlier value.
     */
    public int refreshThemeColor() {
        themeColor = resolveThemeColor(this);
        return themeColor;
    }

    @Override
    public int getThemeColor() {
        return themeColor;
    }

    public int getInverseColor() {
        return inverseColor;
    }

    /**
     * The background colour of the app's coloured headers (the compare/share head and its date pill,
     * which carry white text): the theme colour. A reading from those callers; no own formula exists.
     */
    public int getBgColor() {
        return getThemeColor();
    }

    /** The app's device lock (made in onCreate); screens check it when they resume. */
    public device.DeviceLocker deviceLocker() {
        return device.DeviceLocker.of(this);
    }

    /**
     * Picks the theme colour. The fixed resource colour area_color_2F2F89 applies only when skins
     * are enabled, automatic switching is on and it is not day mode. Every other case uses the
     * saved theme_color, or ThemeColors.DEFAULT_COLOR when none is saved.
     */
    public static int resolveThemeColor(final Context context) {
        int color;
        if (SkinFeature.INSTANCE.isEnabled()) {
            SkinSettings themeConfig = SkinSettings.INSTANCE;
            if (themeConfig.isAutoSwitch()) {
                color = context.getResources().getColor(R.color.area_color_2F2F89);
                if (themeConfig.isDayMode()) {
                    color = PreferenceStore.getInstance().getInt("theme_color", ThemeColors.DEFAULT_COLOR, true);
                }
            } else {
                color = PreferenceStore.getInstance().getInt("theme_color", ThemeColors.DEFAULT_COLOR, true);
            }
        } else {
            color = PreferenceStore.getInstance().getInt("theme_color", ThemeColors.DEFAULT_COLOR, true);
        }
        return color;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, an empty VmPolicy replaces the VM policy with one that detects
            // nothing.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        appContext = this;

        // PreferenceStore must be initialised before anything below calls
        // PreferenceStore.getInstance(), such as ApiHeaders.init, updateThemeColor and
        // getAreaCode.
        preferences = PreferenceStore.init(this);
        deviceLocker();

        FileLogConfig fileLogConfig = FileLogConfig.INSTANCE;
        fileLogConfig.setDebug(false);
        // Log files go under the app's files directory, with debug output turned off.
        fileLogConfig.configure(7, getFilesDir().getPath(), false);

        // The same LogHandler goes to the dispatcher and to AppLog, and onCreate starts it later
        // with logHandler.start().
        LogDispatcher logDispatcher = LogDispatcher.getInstance();
        LogHandler logHandler = LogHandler.INSTANCE;
        logDispatcher.addHandler(logHandler);

        AppLog.init(this);
        AppLog.setHandler(logHandler);
        AppLog.setFilePrinter(LogFilePrinter.INSTANCE);
        AppLog.setUploader(LogUploader.INSTANCE);

        // The SDK is built first because NetworkService takes its API client as the shared
        // OkHttpClient.
        sdkManager = SdkManager.create(this, ApiConfig.create(this));
        NetworkService.Companion.setOkHttpClient(sdkManager.getApiClient());
        initDatabase();

        // Must be assigned before registerLogoutReceiver below, which registers on it.
        broadcastManager = LocalBroadcaster.getInstance(this);
        // Registered before any activity can start, so activityStack and startedActivityCount see
        // every activity.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        ApiHeaders.init(this, preferences);

        // One-time step. The first launch that finds key_clear_deviceinfo_data unset clears device
        // info from the database and sets the flag, so later launches skip it.
        boolean isUpdateDeviceInfo = PreferenceStore.getInstance().getBoolean("key_clear_deviceinfo_data", false, true);
        if (!isUpdateDeviceInfo) {
            PreferenceStore.getInstance().edit().putBoolean("key_clear_deviceinfo_data", true).commit();
            DatabaseManager.INSTANCE.clearDeviceInfo();
        }

        // Created here but registered further down for CONNECTIVITY_ACTION, with the same Android
        // 13 exported branch as the locale receiver.
        BroadcastReceiver wifiReceiver = new NativeWifiScaleView();
        // Reads theme_color from preferences, so it has to come after PreferenceStore.init.
        updateThemeColor();

        ImageUtils.initImageLoader(this);
        LibraryInitializer.init(this);

        registerLogoutReceiver();  // 使用广播实现用户注销功能
        registerLocaleReceiver(); //设置系统语言改变广播
        AppEventBus.getDefault().register(new GlobalEventSubscriber());
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(wifiReceiver, intentFilter, RECEIVER_EXPORTED);
        else
            registerReceiver(wifiReceiver, intentFilter);
        bleManager = new BleController(this);
        // Resets the Bluetooth-open flag to false on every launch, written asynchronously with
        // apply.
        PreferenceStore.getInstance().editUser().putBoolean("key_ble_is_open", false).apply();
        logHandler.start();
        ErrorReporter.setEnabled(false);
        // The returned code is discarded; the call runs for its effect on preferences and
        // ApiHeaders.
        getAreaCode(); //将国家地区码记录到SP
        // Besides applying the language, this sets systemLocaleSynced, so the first activity start
        // of this launch skips the background-return block.
        syncSystemLocale(); //同步系统语言
        DataMergeManager.getInstance().init(this);
        FitDataManager.INSTANCE.init(this);
        BodyDataManager.INSTANCE.init(this);
        SportDataManager.INSTANCE.init();
        // Sets enabled and auto-init on the shared DEFAULT object itself, since builder is the
        // same reference.
        AppOptions.Config builder = AppOptions.DEFAULT;
        builder.setEnabled(true);
        builder.setAutoInit(true);
        // A stored popup state of 1 moves to 2 at launch; any other value stays as it is.
        int anInt = PreferenceStore.getInstance().getUserInt("key_is_show_subscription_popup_dialog", 0);
        if (anInt == 1) {
            PreferenceStore.getInstance().editUser().putInt("key_is_show_subscription_popup_dialog", 2).commit();
        }

        PushManager.INSTANCE.init(this, true);
        AppLog.d("BaseApplication", "应用启动了");
        if (Build.VERSION.SDK_INT >= 26) {
            // The listener is installed only on API 26 and above, and routes each tag and message
            // to AppLog through logMessage.
            DebugLogBridge.INSTANCE.setLogListener((tag, msg) -> {
                logMessage(tag, msg);
            });
        }
        CrashMonitor.init(this);
        // Crash monitoring starts last; its listener hands each throwable to ErrorReporter through
        // reportError.
        CrashMonitor.setErrorListener(throwable -> {
            reportError(throwable);
        });
    }

    @Override
    public void onTerminate() {
        AppLog.d("BaseApplication", "程序被终止");
        unregisterReceiver(localeChangedReceiver);
        super.onTerminate();
    }
}
