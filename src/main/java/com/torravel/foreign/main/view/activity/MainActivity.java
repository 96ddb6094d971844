/*
 * Hosts the app's main tabbed screen. initData loads the user, starts the first data sync,
 * registers local-broadcast receivers for logout, chart navigation, theme changes and sync
 * results, then builds the tab modules and starts device scanning. createFragments picks three or
 * four tab modules from feature flags and application settings, and showTab and onNewIntent
 * rebuild them and select a tab; the static create*Intent helpers set the extras that initData and
 * onNewIntent read. The progressDialog field is shared: syncUserData creates it, and the
 * sync-result receiver or onDestroy dismisses it.
 */
package com.torravel.foreign.main.view.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.base.BaseModule;
import com.torravel.foreign.base.ui.activity.BaseActivity2;
import com.torravel.foreign.config.feature.FeatureToggles;
import com.torravel.foreign.core.device.DeviceManager;
import com.torravel.foreign.core.mvp.view.MainView;
import com.torravel.foreign.core.receiver.NetworkReceiver;
import com.torravel.foreign.core.session.CacheManager;
import com.torravel.foreign.core.session.SessionManager;
import com.torravel.foreign.data.sync.SyncManager;
import com.torravel.foreign.domain.data.account.AccountCache;
import com.torravel.foreign.domain.util.cache.CacheHelper;
import com.torravel.foreign.domain.util.locale.LocaleUtils;
import com.torravel.foreign.domain.util.log.Logger;
import com.torravel.foreign.domain.util.sp.SpHelper;
import com.torravel.foreign.home.health.HealthHelper;
import com.torravel.foreign.home.sync.DataSyncService;
import com.torravel.foreign.home.sync.ServerSync;
import com.torravel.foreign.home.view.fragment.DefaultFragment;
import com.torravel.foreign.home.view.fragment.PlaceholderFragment;
import com.torravel.foreign.main.widget.MainTabHost;
import com.torravel.foreign.measure.action.MeasureActions;
import com.torravel.foreign.measure.ui.chart.ChartFragment;
import com.torravel.foreign.measure.ui.chart.WeightChartFragment;
import com.torravel.foreign.mine.ui.fragment.MineFragment;
import com.torravel.foreign.other.widget.dialog.AuthFailDialog;
import com.torravel.foreign.scale.fragment.ScaleFragment;
import com.torravel.foreign.scale.ui.fragment.ScaleDetailFragment;
import com.torravel.foreign.scale.ui.fragment.ScaleSettingFragment;
import com.torravel.foreign.thirdparty.recorder.MeasureHolder;
import com.torravel.foreign.user.model.UserManager;
import com.torravel.foreign.user.model.UserModel;
import com.dravanex.quataza.R;
import com.dravanex.qnble.scanner.BleScanService;

import java.util.Locale;

/**
 * 功能/模块：总app
 */
public class MainActivity extends BaseActivity2 implements MainView {
    /**
     * Application-context broadcast manager, assigned in initData; registerThemeReceivers uses it,
     * so it must be set before that call.
     */
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver logoutReceiver;//注销广播接收器
    UserManager userManager = UserManager.instance;
    SpHelper preferenceHelper = SpHelper.getInstance();
    public MainTabHost tabHost;
    /**
     * The chart tab module (tab index 1) chosen by the latest createFragments call; chartReceiver
     * checks its concrete type before forwarding showChart, and each rebuild replaces it.
     */
    private BaseModule currentFragment;
    /**
     * Created only when the current account has never synced; dismissed by the sync-result
     * branches of fitReceiver or in onDestroy.
     */
    private ProgressDialog progressDialog;
    NetworkReceiver networkReceiver = new NetworkReceiver();
    DeviceManager deviceManager = new DeviceManager();
    private AccountCache accountCache = new AccountCache();
    /**
     * Read from the key_is_register extra (set by createRegisterIntent) and decides whether the
     * guide flags are turned on.
     */
    private boolean isRegister = false;

    /**
     * 创建所有的Fragment
     */
    private BaseModule[] createFragments() {
        // Tab order is fixed: home module at index 0, chart at 1, the optional scale module at 2,
        // and MineFragment last; chartReceiver relies on tab 1 being the chart.
        BaseModule part1;
        if (FeatureToggles.INSTANCE.isFunctionEnabled()) {
            part1 = DefaultFragment.factory.newInstance();
        } else {
            part1 = new PlaceholderFragment();
        }

        // Tested against the same flag as above, so the home and chart variants switch together;
        // this branch reads the current user's serverId, which is why showTab runs only after the
        // null-user check in initData.
        if (FeatureToggles.INSTANCE.isFunctionEnabled()) {
            currentFragment = ChartFragment.factory.create(false, UserManager.instance.getUserModel().serverId);
        } else {
            currentFragment = new WeightChartFragment();
        }
        MineFragment mineFragment = new MineFragment();
        boolean switch_scale_connect2 = false;
        // The scale tab is dropped when scale-connect is enabled for a non-tourist account; for
        // example, with connect enabled and a tourist account the flag stays false, so the scale
        // tab still appears if its own setting is on.
        if (BaseApplication.isScaleConnectEnabled() && !accountCache.isTourist()) {
            switch_scale_connect2 = true;
        }
        if (BaseApplication.isScaleTabEnabled() && !switch_scale_connect2) {
            BaseModule part2;
            int scaleType = BaseApplication.getScaleTabType();
            // Type 2 gives the detail module, 3 the settings module, and 1 or any other value
            // gives ScaleFragment.
            switch (scaleType) {
                case 1:
                    part2 = new ScaleFragment();
                    break;
                case 2:
                    part2 = new ScaleDetailFragment();
                    break;
                case 3:
                    part2 = new ScaleSettingFragment();
                    break;
                default:
                    part2 = new ScaleFragment();
            }
            // Four tabs when the scale tab is shown, otherwise three, so the Mine tab sits at
            // index 3 or 2.
            return new BaseModule[]{part1, currentFragment, part2, mineFragment};
        } else {
            return new BaseModule[]{part1, currentFragment, mineFragment};
        }
    }

    //同步当前用户的数据，当前用户为空时发送注销广播
    private void syncUserData() {
        // With a user, measure sync and three sync services are started for that user's serverId;
        // without one, the logout action is broadcast with key_other_login set.
        if (UserManager.instance.getCurrentUser() != null) {
            UserModel currentUser = UserManager.instance.getCurrentUser();
            // Accounts whose accountType is 1 skip every sync step, and no progress dialog is
            // shown.
            if (currentUser.accountType == 1) {
                return;
            }
            long currentUserId = currentUser.serverId;
            MeasureActions.requestSync(this, currentUserId);
            // Keys are per user, with the serverId as suffix: user 42 reads
            // key_sp_last_syn_time_42 and key_sp_previous_time_42, and the default 0 means nothing
            // was ever recorded.
            long lastSyncTime = SpHelper.getInstance().get("key_sp_last_syn_time_" + currentUserId, 0L, true);
            long preViousTime = SpHelper.getInstance().get("key_sp_previous_time_" + currentUserId, 0L, true);
            //如果记录时间为0，说明当前账号从未同步过,显示加载中的弹窗
            if (lastSyncTime == 0 && preViousTime == 0) {
                // Not cancelable, so it stays up until a sync-result broadcast reaches fitReceiver
                // or the activity is destroyed.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            DataSyncService.INSTANCE.syncData(currentUserId);
            SyncManager.INSTANCE.startSync(currentUserId, this);
            SyncManager.INSTANCE.startPreviousSync(currentUserId, this);
        } else {
            Logger.log(new Object[]{"当前用户为空，需要返回登陆界面"});
            Intent intent = new Intent("kit_new_action_user_logout");
            intent.putExtra("key_other_login", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initData() {
        // These three flags are reset on every launch, whatever the intent carries.
        SpHelper.getInstance().edit().putBoolean("key_is_show_location", true).putBoolean("key_is_show_wsp_network_error", true).putBoolean("delay_scan", false).commit();
        isRegister = getIntent().getBooleanExtra("key_is_register", false);
        // A fresh registration turns both guide flags on; any other start turns them off.
        if (isRegister) {
            preferenceHelper.edit().putBoolean("key_is_show_girth_guide", true).putBoolean("key_is_show_scale_guide", true).commit();
        } else {
            preferenceHelper.edit().putBoolean("key_is_show_girth_guide", false).putBoolean("key_is_show_scale_guide", false).commit();
        }

        tabHost = (MainTabHost) findViewById(R.id.mainTabHost);
        // Loaded before syncUserData and the null-user check, both of which read getCurrentUser.
        userManager.load();
        //执行同步逻辑
        syncUserData();

        logoutReceiver = ((BaseApplication) getApplicationContext()).getLogoutReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext().getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kit_new_action_user_logout");
        intentFilter.addAction("action_logout_type_no_tourist");
        intentFilter.addAction("action_logout_type_has_tourist");
        // The receiver comes from the application, and it handles the plain logout action plus the
        // two tourist-related logout actions.
        localBroadcastManager.registerReceiver(logoutReceiver, intentFilter);
        IntentFilter chartFilter = new IntentFilter();
        chartFilter.addAction("broadcast_show_chart");
        chartFilter.addAction("broadcast_scale_user");
        localBroadcastManager.registerReceiver(chartReceiver, chartFilter);
        // Without a user, the cached user list is cleared, logout is broadcast, and the method
        // returns before tabs, device scanning, theme receivers and the network receiver are set
        // up.
        if (userManager == null || userManager.getCurrentUser() == null) {
            //清空用户列表缓存并注销
            CacheHelper.getInstance(this).remove("key_cache_user_list");
            localBroadcastManager.sendBroadcast(new Intent("kit_new_action_user_logout").putExtra("key_other_login", true));
            Logger.log(new Object[]{"当前用户为空，需要返回登陆界面"});
            return;
        }

        HealthHelper.init();
        SessionManager.INSTANCE.bindUser(userManager.getCurrentUserId());
        this.tabHost.setMainView(this);
        this.tabHost.setSpHelper(preferenceHelper);
        // Builds the tab modules and selects the first tab; the tab host must already have its
        // view and preference helper set.
        this.showTab(0);
        // The listener is added before scanning and connecting so that device events from those
        // calls reach this activity.
        this.deviceManager.addListener(this);
        this.deviceManager.startScan();
        this.deviceManager.connectDevices();
        // If the user picked a language in settings, the stored code decides; otherwise the system
        // locale does. Either a stored "jp" or a locale language of "ja" writes the unit defaults.
        if (SpHelper.getInstance().get("is_setting_language", false, true)) {
            if ("jp".equals(SpHelper.getInstance().get("sp_key_language", "", true))) {
                saveUnitSettings();
            }
        } else {
            Locale locale = LocaleUtils.getLocale(this, getResources().getConfiguration());
            if ("ja".equals(locale.getLanguage())) {
                saveUnitSettings();
            }
        }
        // Written through editSettings, the same settings store that saveUnitSettings uses, and
        // committed synchronously.
        preferenceHelper.editSettings().putBoolean("delete_account", false).commit();
        getDataManager().start();

        //注册
        CacheManager.INSTANCE.register(this);
        // Must stay after the localBroadcastManager assignment above, because it registers through
        // that manager.
        registerThemeReceivers();
        // Registered with the activity rather than the local manager, so onDestroy removes it with
        // the activity's unregisterReceiver.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        deviceManager.startMonitoring();
        deviceManager.loadDeviceList();
        ServerSync.INSTANCE.syncAll();
    }

    @Override
    protected void refreshTabHost() {
        // Reapplies the current theme colour to the tab bar; ThemeReceiver does the same when a
        // theme broadcast arrives.
        this.tabHost.setThemeColor(this.getThemeColor());
    }

    /**
     * broadcast_show_chart switches to tab 1 and passes a string resource ID (default
     * R.string.weight) to whichever chart module createFragments built; broadcast_scale_user
     * re-syncs devices.
     */
    private BroadcastReceiver chartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "broadcast_show_chart":
                    //跳转到指定的图表中
                    int title = intent.getIntExtra("extra_chart_name", R.string.weight);
                    tabHost.setCurrentTab(1);
                    if (currentFragment instanceof WeightChartFragment) {
                        ((WeightChartFragment) currentFragment).showChart(title);
                    } else if (currentFragment instanceof ChartFragment) {
                        ((ChartFragment) currentFragment).showChart(title);
                    }
                    break;
                case "broadcast_scale_user":
                    deviceManager.syncDevices();
                    break;
            }
        }
    };


    /**
     * Because the super call is left out, this activity saves nothing into outState, so no
     * fragment or view state is carried into a recreated instance.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不调用父类的onSaveInstanceState方法
    }

    /**
     * Writes weight unit code 1 and the localized centimetre label as the height unit; apply
     * writes asynchronously, unlike the commit calls elsewhere in this class.
     */
    private void saveUnitSettings() {
        SharedPreferences.Editor edit = SpHelper.getInstance().editSettings();
        edit.putInt("unit_weight", 1);
        edit.putString("unit_height", getString(R.string.system_unit_switch_height_names_cm));
        edit.apply();
    }


    private ThemeReceiver themeReceiver;
    /**
     * Each dialog is created on first failure and then reused; the isShowing check keeps a
     * repeated broadcast from showing it twice.
     */
    private AuthFailDialog fitbitDialog, googleDialog;

    /**
     * Registered for both "notice" and "action_themecolor", but it reacts only to the latter.
     */
    public class ThemeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_themecolor")) {
                tabHost.setThemeColor(getThemeColor());
            }
        }
    }

    /**
     * Rebuilds the whole fragment set on each call, which also replaces currentFragment, and then
     * selects the given index, which must fall within the three or four tabs built.
     */
    public void showTab(int index) {
        addFragments(R.id.fragmentContainer, createFragments());
        this.tabHost.setCurrentTab(index);
    }

    /**
     * fitReceiver listens for two health-service failure actions and the three measured-data sync
     * result actions that end the first-sync dialog.
     */
    public void registerThemeReceivers() {
        themeReceiver = new ThemeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notice");
        intentFilter.addAction("action_themecolor");
        localBroadcastManager.registerReceiver(themeReceiver, intentFilter);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("DEAL_FITBIT_ACTION");
        localIntentFilter.addAction("DEAL_GOOGLE_ACTION");
        localIntentFilter.addAction(MeasureActions.getUpdateErrorAction());
        localIntentFilter.addAction(MeasureActions.getUpdateAction());
        localIntentFilter.addAction(MeasureActions.getUpdateAllAction());
        localBroadcastManager.registerReceiver(fitReceiver, localIntentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 11, success records a local entry stamped with the current time. Any
        // other result broadcasts DEAL_GOOGLE_ACTION with the switch set to false, which
        // fitReceiver turns into clearing google_fit_switch and showing the auth dialog.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                //保存本地结果
                MeasureHolder.INSTANCE.record(MainActivity.this, null, 0f, false, System.currentTimeMillis());
            } else {
                //用户取消
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("DEAL_GOOGLE_ACTION")
                        .putExtra("DEAL_GOOGLE_SWITCH", false).putExtra("DEAL_GOOGLE_MESSAGE", ""));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Normal back handling runs first; the process exit is posted to run 500 ms later on this
        // thread's looper.
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                //杀死后台应用的进程
                System.exit(0);
            }
        }, 500);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so that the dialog's window is not left attached to a destroyed
        // activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // All the steps share one try block, so a throw at any step skips the steps after it and
        // only prints the stack trace.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chartReceiver);
            deviceManager.release();
            getDataManager().stop();
            BleScanService.a(MainActivity.this);
            if (themeReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);
            }
            if (fitReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(fitReceiver);
            }
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Rebuilds the fragments with the container-less addFragments overload. With
        // key_clear_fragment, the tab index defaults to the current tab; without it, only a
        // non-negative key_tab_index reloads the tabs and selects one.
        super.onNewIntent(intent);
        Logger.log("MainActivity", new Object[]{"跳转意图:   " + intent.getBooleanExtra("key_clear_fragment", false)});

        addFragments(createFragments());
        if (intent.getBooleanExtra("key_clear_fragment", false)) {
            int tabIndex = intent.getIntExtra("key_tab_index", this.tabHost.getCurTabIndex());
            this.tabHost.setSpHelper(preferenceHelper);
            //更新tab的视图状态
            this.tabHost.reloadTabs();
            this.tabHost.setCurrentTab(tabIndex);
        } else {
            // For example, createIntent carries no tab extra, so -1 leaves the selected tab
            // unchanged, while createTabIntent(ctx, 2) reloads the tabs and selects tab 2.
            int tabIndex = intent.getIntExtra("key_tab_index", -1);
            if (tabIndex >= 0) {
                this.tabHost.setSpHelper(preferenceHelper);
                //更新tab的视图状态
                this.tabHost.reloadTabs();
                this.tabHost.setCurrentTab(tabIndex);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the device manager is resumed, the
        // Bluetooth state is checked, and devices are re-synced.
        deviceManager.resume();
        deviceManager.checkBluetooth();
        deviceManager.syncDevices();
    }

    /**
     * Actions are matched case-insensitively. The switch defaults differ: a missing
     * DEAL_FITBIT_SWITCH counts as a failure (false), while a missing DEAL_GOOGLE_SWITCH counts as
     * a success (true).
     */
    private BroadcastReceiver fitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("DEAL_FITBIT_ACTION")) {
                Logger.log("mainActivity", new Object[]{"fitbit请求失败"});
                boolean dealFitbitSwitch = intent.getBooleanExtra("DEAL_FITBIT_SWITCH", false);
                //fitbit通信异常
                if (!dealFitbitSwitch) {
                    // On failure, the feature switch is turned off and the stored access token is
                    // cleared before the auth dialog is shown.
                    SharedPreferences.Editor editor = SpHelper.getInstance().edit();
                    editor.putBoolean("fit_bit_switch", false);
                    editor.putString("fit_bit_access_token", "");
                    editor.commit();
                    if (fitbitDialog == null) {
                        fitbitDialog = new AuthFailDialog(MainActivity.this, getThemeColor(), MainActivity.this, false);
                    }

                    if (!fitbitDialog.isShowing()) {
                        fitbitDialog.show();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("DEAL_GOOGLE_ACTION")) {
                Logger.log("mainActivity", new Object[]{"googlefit连接失败"});
                boolean dealGoogleSwitch = intent.getBooleanExtra("DEAL_GOOGLE_SWITCH", true);
                //googlefit通信异常
                if (!dealGoogleSwitch) {
                    SharedPreferences.Editor editor = SpHelper.getInstance().edit();
                    editor.putBoolean("google_fit_switch", false);
                    editor.commit();
                    if (googleDialog == null) {
                        googleDialog = new AuthFailDialog(MainActivity.this, getThemeColor(), MainActivity.this, false);
                    }
                    if (!googleDialog.isShowing()) {
                        googleDialog.show();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(MeasureActions.getUpdateErrorAction())) {
                Logger.log("MainActivity", new Object[]{"ACTION_MEASURED_DATA_UPDATE_ERROR"});
                // The error branch dismisses without an isShowing check, unlike the two success
                // branches below.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else if (intent.getAction().equalsIgnoreCase(MeasureActions.getUpdateAction())) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Logger.log("MainActivity", new Object[]{"getACTION_MEASURED_DATA_UPDATE"});

            } else if (intent.getAction().equalsIgnoreCase(MeasureActions.getUpdateAllAction())) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Logger.log("MainActivity", new Object[]{"getACTION_MEASURED_DATA_UPDATE_ALL"});
            }
        }
    };

    @Override
    public void showMineRedDot(boolean show) {
        // tabHost is assigned only in initData, so a call before that is ignored.
        if (tabHost != null) {
            tabHost.setMineRedDot(show);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the measure holder each time the activity leaves the foreground.
        MeasureHolder.INSTANCE.stop();
    }

    //默认的打开Activity的方式
    public static Intent createIntent(Context context) {
        // Carries no extras, so initData treats the start as a non-registration and onNewIntent
        // keeps the current tab.
        return new Intent(context, MainActivity.class);
    }

    //按照选项卡序列打开
    public static Intent createTabIntent(Context context, int currentTab) {
        Intent intent = new Intent(context, MainActivity.class);
        // Read by onNewIntent; without key_clear_fragment, a non-negative index reloads the tabs
        // and selects that tab.
        intent.putExtra("key_tab_index", currentTab);
        return intent;
    }

    //携带登录标识打开
    public static Intent createLoginIntent(Context context, Boolean isTourist) {
        // isTourist is a boxed Boolean, so this call resolves to putExtra(String, Serializable)
        // rather than the boolean overload, and a null argument is stored as a null extra.
        return new Intent(context, MainActivity.class)
                .putExtra("key_is_login", isTourist);
    }

    //携带注册和登录标识打开
    public static Intent createRegisterIntent(Context context, Boolean isTourist, boolean isRegister) {
        // key_is_register is read by initData to turn the girth and scale guide flags on.
        return new Intent(context, MainActivity.class)
                .putExtra("key_is_register", isRegister)
                .putExtra("key_is_login", isTourist);
    }

    //刷新并跳转至某一界面
    public static Intent createClearTabIntent(Context context, int currentTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_tab_index", currentTab);
        // With key_clear_fragment, onNewIntent always reloads the tabs and falls back to the
        // current tab if no index is given.
        intent.putExtra("key_clear_fragment", true);
        return intent;
    }
}
