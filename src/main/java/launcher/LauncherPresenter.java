/*
 * Decides which screen the launcher opens after start-up. start() wraps checkVersion in a stream:
 * it reads stored preferences (last version code, session key, delete-account flag) and the device
 * locale, and emits one of four route codes. After a 300 ms delay, routeObserver turns that code
 * into an Intent and passes it to fragmentHost.startPage. resolveStartIntent is the shared
 * start-page fallback used by the main route and the ordinary version-change case. start also
 * fires a separate update check whose result is only logged.
 */
package launcher;

import android.content.Intent;
import android.content.SharedPreferences;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.main.model.VersionData;
import com.tormenix.app.main.view.activity.FirstLanguageChooseActivity;
import com.tormenix.app.main.view.activity.FirstUnitChooseActivity;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.view.activity.LoginActivity;
import com.tormenix.app.user.view.activity.NewLoginActivity;
import com.tormenix.app.user.view.activity.UpdateWarnActivity;
import com.tormenix.app.user.view.activity.WelcomeActivity;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import appinfo.AppInfo;

import config.LoginConfig;

import settings.LanguageConfig;

import app.sync.FragmentHost;

import loader.Loader;

import locale.LocaleUtil;

import logging.AppLog;

import observer.StreamObserver;

import com.tormenix.app.base.PreferenceStore;

import scheduler.SchedulerProvider;

import stream.Stream;
import stream.StreamEmitter;

import user.DeviceManager;
import user.UserManager;

import repository.VersionRepository;

/**
 * 启动页的跳转逻辑
 */
public class LauncherPresenter {


    /**
     * Route codes emitted by checkVersion and switched on in routeObserver; as final ints with
     * constant initializers they are constant variables, which is what lets them serve as case
     * labels.
     */
    public final int ROUTE_VERSION_CHANGE = 0;
    public final int ROUTE_LOGIN = 1;
    public final int ROUTE_MAIN = 2;
    public final int ROUTE_FIRST_LAUNCH = 3;
    PreferenceStore spHelper;
    FragmentHost fragmentHost;

    private UserManager userManager;

    private VersionRepository versionRepository;

    Loader loader;

    /**
     * Receives the single route code from the delayed stream and turns it into exactly one page
     * start, or an exception.
     */
    StreamObserver<Integer> routeObserver;

    public LauncherPresenter(){
        super();
        spHelper = PreferenceStore.getInstance();
        versionRepository = new VersionRepository();
        userManager = new UserManager();
        routeObserver = new StreamObserver<Integer>() {
            @Override
            public void onNext(Integer i) {
                Intent intent = null;
                switch (i) {
                    case ROUTE_VERSION_CHANGE:
                        // Version-change route. If the delete-database flag is set and the control
                        // version is still 36, it raises the control version to 65, clears every
                        // sync-time key and sends the user to login. Otherwise it records the
                        // current version code, drops the new-version marker and falls through to
                        // the normal start page.
                        SharedPreferences.Editor editor = spHelper.edit();
                        // 版本更新行为操作
                        // 数据库需要清除
                        if (spHelper.getBoolean("key_is_delete_sql", false, true) && spHelper.getInt("key_control_version", 36, true) == 36
                        ) {
                            editor.putInt("key_control_version", 65);
                            editor.apply();
                            // 删除同步时间sp
                            for (Map.Entry<String, ?> entry : spHelper.getPreferences().getAll().entrySet()) {
                                if (entry.getKey().contains("key_sp_last_syn_time_") || entry.getKey().contains("key_sp_previous_time_")) {
                                    editor.remove(entry.getKey());
                                    editor.apply();
                                }
                            }
                            AppLog.d("LauncherPresenterImpl", "PAGE_VIEW_ACTIVITY---LoginActivity");
                            // LoginConfig picks which of the two login screens is used after the
                            // database reset.
                            if (LoginConfig.INSTANCE.isNewLogin()) {
                                intent = NewLoginActivity.newIntent(fragmentHost.getContext());
                            } else {
                                intent = LoginActivity.newIntent(fragmentHost.getContext());
                            }

                        } else {
                            editor.putString("key_version_code", AppInfo.VERSION_CODE);
                            editor.remove("key_new_version");
                            editor.apply();
                            AppLog.d("LauncherPresenterImpl", "PAGE_VIEW_ACTIVITY---MainActivity");
                            intent = resolveStartIntent();
                        }
                        break;
                    case ROUTE_LOGIN:
                        AppLog.d("LauncherPresenterImpl", "PAGE_VIEW_ACTIVITY---LOGIN_ACTIVITY");
                        intent = WelcomeActivity.newIntent(fragmentHost.getContext());
                        break;
                    case ROUTE_MAIN:
                        AppLog.d("LauncherPresenterImpl", "PAGE_VIEW_ACTIVITY---MAIN_ACTIVITY");
                        intent = resolveStartIntent();
                        break;
                    case ROUTE_FIRST_LAUNCH:
                        AppLog.d("LauncherPresenterImpl", "FIRST_ACTIVITY");
                        // 切换code跳转
                        if (PreferenceStore.getInstance().getInt("sp_key_locale", -1, true) != -1) {
                            String language = PreferenceStore.getInstance().getString("sp_key_system_language", "", true);
                            Locale locale = LocaleUtil.getLocale(fragmentHost.getContext(), fragmentHost.getContext().getResources().getConfiguration());
                            String country = locale.getCountry();
                            String language1 = locale.getLanguage();
                            AppLog.d("LauncherPresenterImpl", "地区：" + country + "------语言：" + language1);
                            LanguageConfig.LanguageType mainType = LanguageConfig.LanguageType.JAPAN_TRAD_TYPE;
                            // 跳单位
                            if ("ja".equalsIgnoreCase(language1) || "ja".equalsIgnoreCase(language) || mainType.locale.getCountry().equalsIgnoreCase(country)) {
                                intent = WelcomeActivity.newIntent(fragmentHost.getContext());
                            } else {
                                intent = FirstUnitChooseActivity.Companion.createIntent(fragmentHost.getContext());
                            }
                        } else {
                            intent = FirstLanguageChooseActivity.createIntent(fragmentHost.getContext());
                        }
                            break;
                }
                // A code outside the four routes leaves intent null and throws, so any new route
                // code needs its own case above.
                if (intent != null) {
                    fragmentHost.startPage(intent);
                } else {
                    throw new RuntimeException("LauncherActivity中，参数错误，不知如何跳转");
                }
            }
        };
    }

    /**
     * 解析启动后要打开的页面。
     * @return 对应的 Intent，非null。
     */
    private Intent resolveStartIntent() {
        // Checks run in order. When BaseApplication.isEnabled() is false it opens main without any
        // login check. A logged-in user with a device goes to main, and one without a device goes
        // to the update-warning page of the default type. A logged-out user goes to main only in
        // tourist mode, otherwise to welcome. Every branch returns an Intent.
        if (!BaseApplication.isEnabled()) {
            // 应用不是提审状态
            return MainActivity.newIntent(fragmentHost.getContext()).putExtra("key_is_login", false);
        }
        if (userManager.isLoggedIn()) {
            // 用户是登录用户
            if (DeviceManager.Companion.hasDevice()) {
                // 用户在家庭内有设备
                return MainActivity.newIntent(fragmentHost.getContext()).putExtra("key_is_login", false);
            } else {
                return UpdateWarnActivity.newIntent(fragmentHost.getContext(), UpdateWarnActivity.Companion.defaultType());
            }
        }
        // 用户未登录，判断是否是游客数据模式
        if (PreferenceStore.getInstance().getBoolean("key_is_tourist_enter", false, true)) {
            // 是游客数据模式
            return MainActivity.newIntent(fragmentHost.getContext()).putExtra("key_is_login", false);
        } else {
            // 不是游客数据模式，但是应用在提审状态，则跳转到登录页面
            return WelcomeActivity.newIntent(fragmentHost.getContext());
        }

    }

    /**
     * Runs inside the stream's emitter and emits exactly one route code; it needs fragmentHost set
     * because it reads the host's context.
     */
    private void checkVersion(StreamEmitter emitter) {
        int status = ROUTE_VERSION_CHANGE;
        String lastCode = spHelper.getString("key_version_code", null, true);
        // Loads the session key before isLoggedIn() is consulted below, so the login state
        // reflects stored data.
        userManager.loadSessionKey();
        String language = PreferenceStore.getInstance().getString("sp_key_system_language", "", true);
        Locale locale = LocaleUtil.getLocale(fragmentHost.getContext(), fragmentHost.getContext().getResources().getConfiguration());
        String country = locale.getCountry();
        String language1 = locale.getLanguage();
        AppLog.d("LauncherPresenterImpl", "地区：" + country + "------语言：" + language1 + "------lastCode----" + lastCode);
        // 目前定制初始单位是日本
        LanguageConfig.LanguageType mainType = LanguageConfig.LanguageType.JAPAN_TRAD_TYPE;
        // Japanese locales get preset weight and height units on every launch, overwriting earlier
        // choices; commit() writes them synchronously before the route is emitted.
        if ("ja".equalsIgnoreCase(language1) ||"ja".equalsIgnoreCase(language) || mainType.locale.getCountry().equalsIgnoreCase(country)) {
            SharedPreferences.Editor editor = PreferenceStore.getInstance().edit();
            editor.putInt("unit_weight", 1);
            String units = fragmentHost.getContext().getString(R.string.system_unit_switch_height_names_cm);
            editor.putString("unit_height", units);
            editor.commit();
        }
        // A missing stored version code marks a first launch, because the code is only written in
        // the version-change route's ordinary branch.
        if (lastCode != null) {// 不是第一次打开
            if (!lastCode.equals(AppInfo.VERSION_CODE)) {// 版本号有改变
                status = ROUTE_VERSION_CHANGE;
            } else {
                // 版本号未修改
                String sessionKeyCache = spHelper.readString("session_key", null);
                boolean isDeleteAccount = spHelper.getBoolean("delete_account", false, true);
                AppLog.d("LauncherPresenterImpl", "sessionKey:+ " + (sessionKeyCache != null) + "   : 状态是 :" + userManager.isLoggedIn());
                // Logged-in users are sent to login only when the cached session key is missing;
                // logged-out users only when the delete-account flag is set. Example: logged out
                // with the flag false gives ROUTE_MAIN, and resolveStartIntent then opens tourist
                // main or welcome.
                if (userManager.isLoggedIn() ? sessionKeyCache == null : isDeleteAccount) {
                    status = ROUTE_LOGIN;
                } else {
                    status = ROUTE_MAIN;
                }
            }
        } else {
            AppLog.i("LauncherPresenterImpl", "FIRST_ACTIVITY--KEY_VERSION_CODE:"+AppInfo.VERSION_CODE);
            status = ROUTE_FIRST_LAUNCH;
        }
        emitter.onNext(status);
    }

    public void start() {
        loader = new Loader();
        // 延迟300ms后跳转
        Stream stream = Stream.create(emitter -> LauncherPresenter.this.checkVersion(emitter));
        SchedulerProvider.INSTANCE.mainThread();
        stream.delay(300L, TimeUnit.MILLISECONDS)
                .subscribe(routeObserver);
        // 更新设备列表信息
        versionRepository.checkUpdate().subscribe(new BaseObserver<VersionData>() {
            @Override
            public void onNext(VersionData data) {
                if (data != null && data.isDownloaded) {
                    AppLog.d("hr", "成功更新设备列表信息");
                }
            }
        });
    }

    /**
     * Must be called before start(), since checkVersion, resolveStartIntent and routeObserver all
     * read the host's context.
     */
    public void setFragmentHost(FragmentHost fragmentHost){
        this.fragmentHost = fragmentHost;
    }
}
