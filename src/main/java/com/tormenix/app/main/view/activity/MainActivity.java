/*
 * Runs the app's main tabbed screen, shown after login or registration. onInit resets several
 * preference flags and starts the current user's data sync. It then registers local broadcast
 * receivers and, only when a current user exists, builds the tab fragments, attaches the
 * presenter, starts the Bluetooth scan and listens for connectivity changes; with no user it
 * broadcasts a logout and stops. Local broadcasts then drive tab switches, chart selection, theme
 * changes, fitness-service failure dialogs and dismissal of the first-sync progress dialog.
 * onNewIntent rebuilds the fragments and picks a tab from intent extras, and onDestroy releases
 * the presenter and scanner and unregisters the receivers.
 */
package com.tormenix.app.main.view.activity;

import broadcast.LocalBroadcaster;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.base.BaseFragment;
import com.tormenix.app.main.widget.MainTabHost;
import com.tormenix.app.user.model.UserModel;

import java.util.Locale;
import locale.LocaleUtil;

import base.BaseActivity;

import cache.CacheStore;

import com.tormenix.app.base.PreferenceStore;

import presenter.MainPresenter;

import wifi.NativeWifiScaleView;

import app.sync.FragmentHost;

import app.measure.fragment.MeasureTypeFragment;
import app.measure.fragment.NewMeasureFragment;

import app.googlefit.GoogleFitHelper;

import session.SessionWatcher;

import dialog.FitnessDialog;

import app.product.ui.ProductListFragment;

import settings.VersionReceiver;

import contract.GoalContract;

import mine.MineFragment;

import measured.MeasuredDataSync;

import app.permission.LocationPermissionHelper;

/**
 * Acts as the host passed to tabHost.bind and as the view attached to the presenter and to the
 * version receiver.
 */
public class MainActivity extends BaseActivity implements FragmentHost, GoalContract {

    /**
     * Carries no extras, so onInit treats the launch as not a registration and clears both guide
     * flags.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Adds key_is_login only; key_is_register is absent, so onInit reads it as false.
     */
    public static Intent newIntent(Context context, Boolean isLogin) {
        return new Intent(context, MainActivity.class).putExtra("key_is_login", isLogin);
    }

    /**
     * With key_is_register true, onInit turns on the girth and scale guide flags.
     */
    public static Intent newIntent(Context context, Boolean isLogin, boolean isRegister) {
        return new Intent(context, MainActivity.class).putExtra("key_is_register", isRegister).putExtra("key_is_login", isLogin);
    }

    /**
     * The tab index is read only in onNewIntent, so it selects a tab when a running instance
     * receives the intent; a fresh launch through onInit always opens tab 0.
     */
    public static Intent newTabIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_tab_index", tabIndex);
        return intent;
    }

    /**
     * With key_clear_fragment set, onNewIntent clamps the index to the last tab and falls back to
     * the current tab when the index extra is missing.
     */
    public static Intent newClearTabIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_tab_index", tabIndex);
        intent.putExtra("key_clear_fragment", true);
        return intent;
    }

    /** The main screen on the given tab (Wi-Fi pairing screens); same as {@link #newTabIntent(Context, int)}. */
    public static Intent newIntent(Context context, int tabIndex) {
        return newTabIntent(context, tabIndex);
    }

    /** Same as {@link #newTabIntent(Context, int)}. */
    public static Intent createIntent(Context context, int tabIndex) {
        return newTabIntent(context, tabIndex);
    }

    LocalBroadcaster broadcastManager;
    public MainTabHost tabHost;
    users.CurrentUserManager userManager = users.CurrentUserManager.INSTANCE;
    PreferenceStore spHelper = PreferenceStore.getInstance();
    /**
     * Registered with the system for CONNECTIVITY_ACTION in onInit and unregistered in onDestroy.
     */
    NativeWifiScaleView connectivityReceiver = new NativeWifiScaleView();
    /**
     * Owned by the application object, not created here; onDestroy leaves it registered.
     */
    BroadcastReceiver logoutReceiver;
    MainPresenter dataSyncManager = new MainPresenter();
    private boolean isRegister = false;
    /**
     * The second tab's fragment, a NewChartFragment or TrendFragment depending on the new-UI flag;
     * kept so broadcast_show_chart can reach it.
     */
    private BaseFragment contentFragment;
    private sdk.SdkInitializer sdkHelper = new sdk.SdkInitializer();
    /**
     * Gets this screen in onInit and performs the version check in reportAppInfo.
     */
    VersionReceiver analytics = new VersionReceiver();

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void applyTheme() {
        tabHost.applyThemeColor(getThemeColor());

    }

    @Override
    protected void onInit() {
        analytics.attachView(MainActivity.this);
        // Runs on every creation of the screen, so each one starts with the location,
        // Bluetooth-permission and network-error flags on and delay_scan off.
        PreferenceStore.getInstance().edit().putBoolean("key_is_show_location", true)
                .putBoolean("key_is_bluetooth_permission", true)
                .putBoolean("key_is_show_wsp_network_error", true)
                .putBoolean("delay_scan", false).commit();
        isRegister = getIntent().getBooleanExtra("key_is_register", false);
        // Guides are enabled only when the screen is opened straight after registration; any other
        // launch turns both off.
        if (isRegister) {
            spHelper.edit().putBoolean("key_is_show_girth_guide", true)
                    .putBoolean("key_is_show_scale_guide", true).commit();
        } else {
            spHelper.edit().putBoolean("key_is_show_girth_guide", false)
                    .putBoolean("key_is_show_scale_guide", false).commit();
        }
        reportAppInfo();
        tabHost = (MainTabHost) findViewById(R.id.mainTabHost);
        // The user cache is refreshed before syncUserData and the null-user check, both of which
        // read the current user.
        userManager.refresh();
        syncUserData();
        logoutReceiver = ((BaseApplication) getApplicationContext()).getLogoutReceiver();
        broadcastManager = LocalBroadcaster.getInstance(getContext().getApplicationContext());
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("kit_new_action_user_logout");
        logoutFilter.addAction("action_logout_type_no_tourist");
        logoutFilter.addAction("action_logout_type_has_tourist");
        // The logout receiver is registered before the no-user check below, so the logout
        // broadcast sent there has a listener.
        // The application's own receiver: an earlier screen's registration is dropped first, so a
        // recreated screen adds no second one.
        broadcastManager.unregisterReceiver(logoutReceiver);
        broadcastManager.registerReceiver(logoutReceiver, logoutFilter);
        IntentFilter mainFilter = new IntentFilter();
        mainFilter.addAction("broadcast_show_chart");
        mainFilter.addAction("broadcast_scale_user");
        mainFilter.addAction("key_update_message");
        broadcastManager.registerReceiver(mainBroadcastReceiver, mainFilter);
        // Clearing the cached user list and returning leaves the tabs, presenter, scanner and
        // connectivity receiver unset for this instance.
        if (userManager == null || userManager.getCurrentUser() == null) {
            CacheStore.get(this).remove("key_cache_user_list");
            broadcastManager.sendBroadcast(new Intent("kit_new_action_user_logout"));
            logging.AppLog.e("当前用户为空，需要返回登陆界面");
            return;
        }
        LocationPermissionHelper.clearRecentRequests();
        session.SessionCache.INSTANCE.load();
        tabHost.bind(this);
        tabHost.setSpHelper(spHelper);
        // showTab builds and loads the fragment array, so buildFragments first runs here.
        showTab(0);
        dataSyncManager.attach(this);
        dataSyncManager.setUp();
        dataSyncManager.registerObservers();
        //修改计量单位
        if (PreferenceStore.getInstance().getBoolean("is_setting_language", false, true)) {
            String lanNew = PreferenceStore.getInstance().getString("sp_key_language", "", true);
            if ("jp".equals(lanNew)) {
                resetUnitSettings();
            }
        } else {
            Locale locale = LocaleUtil.getLocale(this, getResources().getConfiguration());
            if ("ja".equals(locale.getLanguage())) {
                resetUnitSettings();
            }
        }
        spHelper.editDefault().putBoolean("delete_account", false).commit();
        getScanHelper().start();
        SessionWatcher.INSTANCE.attach(MainActivity.this);
        registerReceivers();
        // From API 33 the exported flag is passed explicitly to the registration call.
        if (Build.VERSION.SDK_INT >= 33){
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        dataSyncManager.startSync();
        dataSyncManager.loadDevices();
        repository.SyncController.sync();
    }

    /**
     * A new fragment array is built on every call before the tab is selected.
     */
    public void showTab(int index) {
        loadFragments(R.id.fragmentContainer, buildFragments());
        tabHost.setCurrentTab(index);
    }

    /**
     * Returns three or four fragments: the product list appears third only when the application is
     * enabled and the area code equals "US" ignoring case. For example "us" gives measure, chart,
     * products, mine, while "GB" gives measure, chart, mine. Each call also reassigns
     * contentFragment and, when enabled, initialises the SDK helper.
     */
    private BaseFragment[] buildFragments() {
        BaseFragment fragment1;
        config.FeatureConfig featureConfig = config.FeatureConfig.INSTANCE;
        if (featureConfig.isNewUiEnabled()) {
            fragment1 = MeasureTypeFragment.Companion.newInstance();
        } else {
            fragment1 = new NewMeasureFragment();
        }
        if (featureConfig.isNewUiEnabled()) {
            // Created for the main user's id, not the current user's.
            contentFragment = chart.NewChartFragment.Companion.newInstance(false, users.CurrentUserManager.INSTANCE.getMainUser().id);
        } else {
            contentFragment = trend.TrendFragment.Companion.newInstance(false, users.CurrentUserManager.INSTANCE.getMainUser().id);
        }
        BaseFragment fragment3 = new MineFragment();
        if (BaseApplication.isEnabled()) {
            sdkHelper.init();
        }
        if (BaseApplication.isEnabled()) {
            String szMarket = BaseApplication.getAreaCode();
            boolean isUs = "US".equalsIgnoreCase(szMarket);
            if (isUs) {
                BaseFragment fragment4 = new ProductListFragment();
                return new BaseFragment[]{fragment1, contentFragment, fragment4, fragment3};
            } else {
                return new BaseFragment[]{fragment1, contentFragment, fragment3};
            }
        }
        return new BaseFragment[]{fragment1, contentFragment,  fragment3};
    }

    private BroadcastReceiver mainBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "broadcast_show_chart": {
                    // A missing extra defaults to the weight chart; tab 1 is selected before the
                    // fragment is told which chart to show.
                    int resId = intent.getIntExtra("extra_chart_name", R.string.weight);
                    tabHost.setCurrentTab(1);
                    // Only these two fragment types react; any other content fragment ignores the
                    // request.
                    if (contentFragment instanceof trend.TrendFragment) {
                        ((trend.TrendFragment) contentFragment).showChart(resId);
                    } else if (contentFragment instanceof chart.NewChartFragment) {
                        ((chart.NewChartFragment) contentFragment).selectIndex(resId);
                    }
                    break;
                }
                case "broadcast_scale_user": {
                    dataSyncManager.refreshScaleUsers();
                    break;
                }
                case "key_update_message": {
                    reportAppInfo();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public class ThemeColorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter also delivers "notice", which this receiver ignores.
            if (action.equals("action_themecolor")) {
                tabHost.applyThemeColor(getThemeColor());
            }
        }
    }

    private ThemeColorReceiver themeColorReceiver;
    private FitnessDialog googleFitDialog;
    private FitnessDialog fitbitDialog;
    /**
     * Handles failed fitness-service links and the three measured-data sync results.
     */
    private BroadcastReceiver dealReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("DEAL_FITBIT_ACTION")) {
                logging.AppLog.d("mainActivity", "fitbit请求失败");
                // The switch extra defaults to false, so a Fitbit broadcast without it counts as a
                // failure: the switch is turned off, the stored token blanked and the dialog
                // shown.
                boolean isSuccess = intent.getBooleanExtra("DEAL_FITBIT_SWITCH", false);
                if (!isSuccess) {
                    SharedPreferences.Editor editor = PreferenceStore.getInstance().edit();
                    editor.putBoolean("fit_bit_switch", false);
                    editor.putString("fit_bit_access_token", "");
                    editor.commit();
                    // Each dialog is created once and reused; the isShowing check stops a second
                    // show when failures repeat.
                    if (null == fitbitDialog) {
                        fitbitDialog = new FitnessDialog(MainActivity.this, getThemeColor(), MainActivity.this, false);
                    }
                        if (!fitbitDialog.isShowing()) {
                            fitbitDialog.show();
                        }
                }
            } else if ((intent.getAction().equalsIgnoreCase("DEAL_GOOGLE_ACTION"))) {
                logging.AppLog.d("mainActivity", "googlefit连接失败");
                // Unlike the Fitbit branch a missing extra defaults to true, so only an explicit
                // false disables Google Fit and shows the dialog.
                boolean isSuccess = intent.getBooleanExtra("DEAL_GOOGLE_SWITCH", true);
                if (!isSuccess) {
                    SharedPreferences.Editor editor = PreferenceStore.getInstance().edit();
                    editor.putBoolean("google_fit_switch", false);
                    editor.commit();
                    if (null == googleFitDialog) {
                        googleFitDialog = new FitnessDialog(MainActivity.this, getThemeColor(), MainActivity.this, false);
                    }
                        if (!googleFitDialog.isShowing()) {
                            googleFitDialog.show();
                        }

                }
            }else if ((intent.getAction().equalsIgnoreCase(MeasuredDataSync.getActionMeasuredDataUpdateError()))) {
                logging.AppLog.d("MainActivity", "ACTION_MEASURED_DATA_UPDATE_ERROR");
                // Any of the three sync results dismisses the progress dialog from syncUserData;
                // this error branch skips the isShowing check.
                if (progressDialog!=null)
                progressDialog.dismiss();
            }else if ((intent.getAction().equalsIgnoreCase(MeasuredDataSync.getActionMeasuredDataUpdate()))) {
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                logging.AppLog.d("MainActivity", "getACTION_MEASURED_DATA_UPDATE");
            }else if ((intent.getAction().equalsIgnoreCase(MeasuredDataSync.getActionMeasuredDataUpdateAll()))) {
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                logging.AppLog.d("MainActivity", "getACTION_MEASURED_DATA_UPDATE_ALL");
            }

        }

    };
    /**
     * Created only in syncUserData when both stored sync times are zero; otherwise it stays null.
     */
    private ProgressDialog progressDialog;

    /**
     * Called from onInit after the user check, so without a current user neither receiver is
     * registered and themeColorReceiver stays null.
     */
    public void registerReceivers() {
        themeColorReceiver = new ThemeColorReceiver();
        IntentFilter filters = new IntentFilter();
        filters.addAction("notice");
        filters.addAction("action_themecolor");
        broadcastManager.registerReceiver(themeColorReceiver, filters);
        filters = new IntentFilter();
        filters.addAction("DEAL_FITBIT_ACTION");
        filters.addAction("DEAL_GOOGLE_ACTION");
        filters.addAction(MeasuredDataSync.getActionMeasuredDataUpdateError());
        filters.addAction(MeasuredDataSync.getActionMeasuredDataUpdate());
        filters.addAction(MeasuredDataSync.getActionMeasuredDataUpdateAll());
        broadcastManager.registerReceiver(dealReceiver, filters);

    }



    @Override
    protected void onStop() {
        super.onStop();


    }

    /**
     * The logout intent sent here carries key_other_login, unlike the one sent from onInit.
     */
    private void syncUserData() {
        UserModel user;
        if (userManager.getCurrentUser() != null) {
            user = userManager.getCurrentUser();
        } else {
            logging.AppLog.e("当前用户为空，需要返回登陆界面");
            Intent intent = new Intent("kit_new_action_user_logout");
            intent.putExtra("key_other_login", true);
            LocalBroadcaster.getInstance(this).sendBroadcast(intent);
            return;
        }
        // Users of type 1 skip all syncing and never see the progress dialog.
        if (user.userType == 1) {
            return;
        }
        //手动同步开始
        long userId = user.id;
        MeasuredDataSync.start(this, userId);
        // Both times are stored per user id; e.g. with neither key saved for user 42 both reads
        // return 0 and the blocking dialog is shown.
        long synTime = PreferenceStore.getInstance().getLong("key_sp_last_syn_time_" + userId, 0l, true);
        long MsynTime = PreferenceStore.getInstance().getLong("key_sp_previous_time_" + userId, 0l, true);
        if (synTime == 0l && MsynTime == 0l) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so it stays until a measured-data broadcast or onDestroy dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        /**去同步数据*/
        datasync.UserDataSync.INSTANCE.syncUser(userId);
        //去同步数据
        records.RecordSyncManager syncManager = records.RecordSyncManager.INSTANCE;
        // Records are fetched before local ones are uploaded, both for the same user id.
        syncManager.fetchRecords(userId, MainActivity.this);
        syncManager.uploadRecords(userId, MainActivity.this);
    }

    /**
     * 重置计量单位设置
     */

    private void resetUnitSettings() {
        // Uses editDefault(), the same store onInit uses for delete_account; apply writes
        // asynchronously.
        SharedPreferences.Editor unitEditor = PreferenceStore.getInstance().editDefault();
        unitEditor.putInt("unit_weight", 1);
        unitEditor.putString("unit_height", getString(R.string.system_unit_switch_height_names_cm));
        unitEditor.apply();
    }

    @Override
    public void onEnabledChanged(boolean status) {
    }
    @Override
    public void setMineRedDot(boolean show) {
        // tabHost is null until onInit assigns it, so earlier calls are ignored.
        if (tabHost != null) {
            tabHost.setMineRedDot(show);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        super.onDestroy();
        // The first step that throws skips the rest. For example, after an early return in onInit
        // the connectivity receiver was never registered, so Context.unregisterReceiver throws
        // IllegalArgumentException, which is caught here.
        try {
            dataSyncManager.release();
            getScanHelper().stop();
            com.dravanex.qnble.scanner.quataza0Ofitindexfitindexo_2.quatazaOfitindex00o(this);
            if (themeColorReceiver != null) {
                LocalBroadcaster.getInstance(this).unregisterReceiver(themeColorReceiver);
            }
            if (dealReceiver != null) {
                LocalBroadcaster.getInstance(this).unregisterReceiver(dealReceiver);
            }
            if (mainBroadcastReceiver != null) {
                LocalBroadcaster.getInstance(this).unregisterReceiver(mainBroadcastReceiver);
            }
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The version check runs only when neither guide condition holds: it is skipped when the
     * register page is supported and the first-enter flag is still true, or when the scale guide
     * flag is true. Both flags default to true when unset. key_update_message runs it again.
     */
    private void reportAppInfo() {
        boolean isSupportRegisterPage = config.FeatureConfig.INSTANCE.isSupportRegisterPage();
        boolean isFirstEnterWeightMeasureFragment = PreferenceStore.getInstance().getBoolean("key_is_first_enter_weight_measure_fragment", true, true);
        boolean isShowGuideView = PreferenceStore.getInstance().getBoolean("key_is_show_scale_guide", true, false);
        if (isSupportRegisterPage && isFirstEnterWeightMeasureFragment || isShowGuideView) {
        } else {
            String lan = spHelper.getStringValue("sp_key_language", "");
            int screen_name=getThemeColor();
            analytics.checkVersion("1.19.1", "QUATAZA", "android", lan,screen_name);
        }
    }

    @Override
    public void onBackPressed() {
        //延时结束进程
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                System.exit(0);
            }
        }, 500);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logging.AppLog.d("MainActivity", "跳转意图:   " + intent.getBooleanExtra("key_clear_fragment", false));
        // Fragments are rebuilt on every new intent, before any tab is selected.
        replaceFragments(buildFragments());
        if (intent.getBooleanExtra("key_clear_fragment", false)) {
            // 如果是清空，自动使用之前的index
            int lastIndex = tabHost.getCurTabIndex();
            int tabIndex = intent.getIntExtra("key_tab_index", lastIndex);
            int tabCount = tabHost.getTabCount();
            tabHost.setSpHelper(spHelper);
            tabHost.refreshTabs();
            // For example, with current tab 3, no index extra and three tabs, tabIndex 3 is
            // clamped to 2.
            tabHost.setCurrentTab(Math.min(tabIndex, tabCount -1));
        } else {
            // Without the clear flag a missing or negative index keeps the current tab and skips
            // the tab refresh.
            int index = intent.getIntExtra("key_tab_index", -1);
            if (index >= 0) {
                tabHost.setSpHelper(spHelper);
                tabHost.refreshTabs();
                tabHost.setCurrentTab(index);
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
        // Presenter state is refreshed on every resume, including the one right after onInit.
        dataSyncManager.refreshOnResume();
        dataSyncManager.refreshState();
        dataSyncManager.refreshScaleUsers();
        dataSyncManager.checkPending();

        tracker.ResumeTracker.INSTANCE.track(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private ble.ScanManager scanHelper;

    /** The Bluetooth scan of the main screen: started in onInit, stopped in onDestroy. */
    private ble.ScanManager getScanHelper() {
        if (scanHelper == null) {
            scanHelper = new ble.ScanManager(this);
            scanHelper.setScanId("main_activity_scan");
        }
        return scanHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Google Fit sign-in result goes to the helper before the superclass sees it.
        GoogleFitHelper.INSTANCE.handleSignInResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
