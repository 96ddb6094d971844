/*
 * Backs the settings screen: loadData builds an ordered list of SystemModel rows and hands it to
 * the view in one call. Which rows appear depends on locale, stored preferences, feature flags,
 * Android version, Health Connect status and whether an owner user exists. Each row carries a
 * string resource id, and onItemClicked uses that same id as the key to open an activity, show a
 * dialog first, or change a setting. The goal row reads the current user's latest measured data on
 * every tap to choose between a prompt dialog and two SetGoalActivity modes, and logout clears
 * account and cached state before announcing the logout by local broadcast.
 */
package settings

import account.AccountState
import android.content.Intent
import android.net.Uri
import android.os.Build
import broadcast.LocalBroadcaster as LocalBroadcastSender
import cache.CacheStore
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.view.activity.InitialDataActivity
import com.tormenix.app.measure.view.view.MyDeviceActivity
import com.tormenix.app.system.model.SystemModel
import com.tormenix.app.system.view.activity.AboutActivity
import com.tormenix.app.system.view.activity.BleDetectionDescActivity
import com.tormenix.app.system.view.activity.DeleteAccountActivity
import com.tormenix.app.system.view.activity.DevicePassWordActivity
import com.tormenix.app.system.view.activity.FitBitActivity
import com.tormenix.app.system.view.activity.GoogleFitActivity
import com.tormenix.app.system.view.activity.HealthConnectActivity
import com.tormenix.app.system.view.activity.InboxSettingActivity
import com.tormenix.app.system.view.activity.LanguageChooseActivity
import com.tormenix.app.system.view.activity.MeasureSoundActivity
import com.tormenix.app.system.view.activity.SHealthActivity
import com.tormenix.app.system.view.activity.ServiceHotLineActivity
import com.tormenix.app.system.view.activity.SetGoalActivity
import com.tormenix.app.system.view.activity.SettingH5UrlActivity
import com.tormenix.app.system.view.activity.SubscriptionActivity
import com.tormenix.app.system.view.activity.TermsActivity
import com.tormenix.app.system.view.activity.ThemeColorActivity
import com.tormenix.app.system.view.activity.UnitShiftActivity
import com.tormenix.app.system.view.activity.VideoTutorialActivity
import com.tormenix.app.system.view.activity.VoteUsActivity
import com.tormenix.app.system.view.activity.WeighRemindActivity
import com.tormenix.app.user.view.activity.NewRegisterActivity
import config.AppConfig as DebugConfig
import featureflag.FeatureFlags
import config.ScaleUserConfig
import converter.GoalConverter
import dialog.CommonDialog
import entity.MeasuredData as GoalRecord
import availability.Availability as HealthConnectStatus
import healthconnect.HealthConnectManager
import locale.LocaleUtil as LocaleUtils
import logging.AppLog
import popup.GoogleFitNoticeDialog
import popup.HealthConnectUpdateDialog
import com.tormenix.app.base.PreferenceStore
import repository.UserRepository
import users.CurrentUserManager as UserSession
import measuredata.MeasuredDataDao
import repository.AccountRepository as Utilss
import java.util.ArrayList

/**
 * Everything it does goes through view.ctx and view.lifecycleOwner. The string resource ids passed
 * to createSystemModel in loadData are the same values that onItemClicked matches, so a new row
 * needs a matching branch here to respond to taps.
 */
class SystemPresenter(view: SystemView) : BasePresenter<SystemView>(view) {
    /**
     * Created on first use, which is in loadData or later. hasOwnerUser is called up to three
     * times per load, and each call is a separate query.
     */
    private val userRepo by lazy { UserRepository() }
    
    /**
     * The when has no else branch, so an id that matches no branch is ignored without error.
     */
    fun onItemClicked(itemId: Int) {
        when (itemId) {
            R.string.delete_scale_user -> {
                // The dialog is shown only as a notice. The flag below is set straight away,
                // whatever the user later does with the dialog.
                CommonDialog.Builder().setMessage("你已经开启了秤端用户删除功能，下次连接，将会清除秤端用户")
                    .setContext(view.ctx)
                    .setPositiveButton(R.string.sure)
                    .build()
                    .show()
                ScaleUserConfig.setDeleteScaleUserEnabled(true)
            }
            R.string.ThemeColorViewController_title -> {
                view.ctx.startActivity(ThemeColorActivity.createIntent(view.ctx))
            }
            R.string.goal_set -> {
                // Read on each tap, so measurements saved since the screen opened are seen.
                val currentUser = UserSession.currentUser ?: return
                val goalModels: List<GoalRecord> = MeasuredDataDao.getLatest(currentUser.id)
                val completeGoal = MeasuredDataDao.getLatestComplete(currentUser.id)
                // Branches are tested in order, so each later branch applies only when the earlier
                // ones are false. For example, with no records the first dialog appears. With
                // records but no complete record, and a newest goal method of 2, the second dialog
                // appears. With a complete record and method 2, the third branch runs. With method
                // 1, the else branch runs.
                when {
                    goalModels.isEmpty() -> {
                        CommonDialog.Builder().setMessageRes(R.string.scale_setGoal_tips)
                            .setContext(view.ctx)
                            .setButtons(R.string.cancel, R.string.sure)
                            .setOnButtonClick(::onEmptyGoalsDialogClick)
                            .build()
                            .show()
                    }
                    // Reached only with a non-empty list. It fires when there is no complete
                    // record and the newest record, converted by GoalConverter, has a method other
                    // than 1.
                    completeGoal == null && (goalModels.isEmpty() || GoalConverter.toGoal(goalModels[0]).method != 1) -> {
                        CommonDialog.Builder().setMessageRes(R.string.scale_setGoal_tips)
                            .setContext(view.ctx)
                            .setButtons(R.string.cancel, R.string.sure)
                            .setOnButtonClick(::onIncompleteGoalDialogClick)
                            .build()
                            .show()
                    }
                    // Because the previous branch was false, this runs only when a complete record
                    // exists and the newest record's method is not 1. SetGoalActivity then opens
                    // with false.
                    !goalModels.isEmpty() && (goalModels.isEmpty() || GoalConverter.toGoal(goalModels[0]).method != 1) -> {
                        view.ctx.startActivity(SetGoalActivity.createIntent(view.ctx, false))
                    }
                    else -> {
                        // Reached only when the newest record's method is exactly 1, whether or
                        // not a complete record exists. SetGoalActivity then opens with true.
                        view.ctx.startActivity(SetGoalActivity.createIntent(view.ctx, true))
                    }
                }
            }
            R.string.measure_voice -> view.ctx.startActivity(Intent(view.ctx, MeasureSoundActivity::class.java))
            R.string.key_create_account1 -> {
                view.ctx.startActivity(NewRegisterActivity.newIntent(view.ctx, true))
            }
            R.string.circumference_change_unit -> {
                view.ctx.startActivity(UnitShiftActivity.createIntent(view.ctx))
            }
            R.string.google_fit -> {
                // The notice dialog comes first only on Android O or later and when Health Connect
                // is not UNAVAILABLE. Its callback opens the same GoogleFitActivity that the else
                // branch opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && HealthConnectManager.getStatus(view.ctx) != HealthConnectStatus.UNAVAILABLE) {
                    GoogleFitNoticeDialog(view.ctx, view.lifecycleOwner) {
                        view.ctx.startActivity(GoogleFitActivity.createIntent(view.ctx))
                    }.show()
                } else {
                    view.ctx.startActivity(GoogleFitActivity.createIntent(view.ctx))
                }
            }
            R.string.fit_bit -> {
                view.ctx.startActivity(FitBitActivity.createIntent(view.ctx))
            }
            R.string.samsung_health -> {
                view.ctx.startActivity(SHealthActivity.createIntent(view.ctx))
            }
            R.string.health_connect -> {
                // Below Android O the tap does nothing. The row itself is only added in loadData
                // when this version check passes and the status is not UNAVAILABLE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Status is read again at tap time, so it may differ from the status seen when
                    // the list was built. Statuses other than the two handled here leave the tap
                    // without effect.
                    when (HealthConnectManager.getStatus(view.ctx)) {
                        HealthConnectStatus.AVAILABLE -> {
                            view.ctx.startActivity(HealthConnectActivity.createIntent(view.ctx))
                        }
                        HealthConnectStatus.UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> {
                            HealthConnectUpdateDialog(view.ctx, view.lifecycleOwner) {
                                // Opens the Health Connect listing in the Play Store
                                val uriString = "market://details?id=com.google.android.apps.healthdata" + "&url=healthconnect%3A%2F%2Fonboarding"
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    // Setting the package limits the view intent to that app
                                    // rather than letting any handler of market links pick it up.
                                    `package` = "com.android.vending"
                                    data = Uri.parse(uriString)
                                    putExtra("overlay", true)
                                    putExtra("callerId", view.ctx.packageName)
                                }
                                view.ctx.startActivity(intent)
                            }.show()
                        }
                        else -> {}
                    }
                }
            }
            R.string.SystemViewController_mydevice -> {
                view.ctx.startActivity(MyDeviceActivity.createIntent(view.ctx))
            }
            R.string.SystemViewController_remind -> {
                view.ctx.startActivity(WeighRemindActivity.createIntent(view.ctx))
            }
            R.string.SystemViewController_password -> {
                view.ctx.startActivity(DevicePassWordActivity.createIntent(view.ctx))
            }
            R.string.store_inbox_settings -> {
                view.ctx.startActivity(InboxSettingActivity.createIntent(view.ctx))
            }
            R.string.system_language_choose -> {
                view.ctx.startActivity(LanguageChooseActivity.createIntent(view.ctx))
            }
            R.string.SystemViewController_about -> {
                view.ctx.startActivity(AboutActivity.createIntent(view.ctx))
            }
            R.string.system_video -> {
                view.ctx.startActivity(VideoTutorialActivity.createIntent(view.ctx))
            }
            R.string.system_service_line -> {
                view.ctx.startActivity(ServiceHotLineActivity.createIntent(view.ctx))
            }
            R.string.SystemViewController_delete_account -> {
                view.ctx.startActivity(DeleteAccountActivity.createIntent(view.ctx))
            }
            R.string.SystemViewController_terms -> {
                view.ctx.startActivity(TermsActivity.createIntent(view.ctx))
            }
            R.string.vote_us -> {
                view.ctx.startActivity(VoteUsActivity.createIntent(view.ctx))
            }
            R.string.subscription -> {
                view.ctx.startActivity(SubscriptionActivity.newIntent(view.ctx))
            }
            R.string.ble_detection -> {
                view.ctx.startActivity(BleDetectionDescActivity.createIntent(view.ctx))
            }
            R.string.log_upload -> {
                // Only when DebugConfig allows it. The preference flag is written before the
                // upload starts.
                if (DebugConfig.isLogUploadAllowed()) {
                    AppLog.d("NewSystemPresenterView", "上传日志")
                    PreferenceStore.getInstance().editor().putBoolean("key_ble_debug_enable", true).commit()
                    AppLog.uploadLogs()
                }
            }
            R.string.h5_test -> {
                view.ctx.startActivity(SettingH5UrlActivity.createIntent(view.ctx))
            }
        }
    }

    /**
     * A fresh list is built on every call, and rows appear on screen in the order they are added.
     * In each group the last row gets true as the fourth argument. When a row is added at the end
     * of a group, that true must move to it.
     */
    override fun loadData() {
        val items = ArrayList<SystemModel>()
        items.add(createSystemModel(R.drawable.system_setting_individuation, R.string.ThemeColorViewController_title, true, false))
        items.add(createSystemModel(R.drawable.system_setting_goal, R.string.goal_set, false, false))

        // Any one of four signals hides the unit row: the resolved device language, the stored app
        // language, the device country matching the Japanese entry of LanguageConfig, or the
        // stored language value.
        val locale = LocaleUtils.getLocale(view.ctx, view.ctx.resources.configuration)
        val appLang = PreferenceStore.getInstance().getString("sp_key_system_language", "", true)
        val localeCountry = locale.country
        val localeLanguage = locale.language
        val japanCountry = LanguageConfig.LanguageType.JAPAN_TRAD_TYPE.locale.country
        val languageData = PreferenceStore.getInstance().getString("sp_key_language", "", true)
        AppLog.d("LauncherPresenterImpl", "地区："+localeCountry+"------语言："+localeLanguage+"-----app语言:"+languageData)
        // Unit switching is not offered for Japanese locales
        if (!("ja" == localeLanguage || "ja" == appLang || japanCountry == localeCountry || "jp" == languageData)) {
            items.add(createSystemModel(R.drawable.system_setting_weight, R.string.circumference_change_unit, false, false))
        }
        items.add(createSystemModel(R.drawable.system_voice_switch, R.string.measure_voice, false, true))

        PreferenceStore.getInstance().getInt("key_limit_tour_register_flag", 0, true)
        // Added only when BaseApplication reports BLE detection as enabled.
        if (BaseApplication.isBleDetectionEnabled()) {
            items.add(createSystemModel(R.drawable.system_ble_detection, R.string.ble_detection, true, true))
        }
        items.add(createSystemModel(R.drawable.fitbit_image, R.string.fit_bit, true, false))
        items.add(createSystemModel(R.drawable.samsung_health_icon, R.string.samsung_health, false, false))
        // Same gate as the Google Fit notice in onItemClicked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && HealthConnectManager.getStatus(view.ctx) !=
            HealthConnectStatus.UNAVAILABLE
        ) {
            items.add(createSystemModel(R.drawable.setting_icon_health_connect, R.string.health_connect, false, false))
        }
        items.add(createSystemModel(R.drawable.system_setting_device, R.string.SystemViewController_mydevice, false, false))
        items.add(createSystemModel(R.drawable.system_setting_clock, R.string.SystemViewController_remind, false, false))

        // The password row is always added. When the password lock flag is on and an owner user
        // exists, the inbox row follows it and takes the trailing true. Otherwise the password row
        // keeps that true itself.
        if (FeatureFlags.isPasswordLockEnabled()) {
            if (userRepo.hasOwnerUser()) {
                items.add(createSystemModel(R.drawable.system_setting_dvicepwd, R.string.SystemViewController_password, false, false))
                items.add(createSystemModel(R.drawable.system_setting_inbox, R.string.store_inbox_settings, false, true))
            } else {
                items.add(createSystemModel(R.drawable.system_setting_dvicepwd, R.string.SystemViewController_password, false, true))
            }
        }else{
            items.add(createSystemModel(R.drawable.system_setting_dvicepwd, R.string.SystemViewController_password, false, true))
        }

        if ("https://video.example/tutorial".length > 0) {
            items.add(createSystemModel(R.drawable.system_video_tutorial, R.string.system_video, true, false))
        }
        if ("+1(555)010-0199".length > 0
            || "+44 7700 900123".length > 0
            || "".length > 0
            || "".length > 0
            || "".length > 0
        ) {
            items.add(createSystemModel(R.drawable.system_call_phone, R.string.system_service_line, false, true))
        }

        items.add(createSystemModel(R.drawable.system_language, R.string.system_language_choose, true, false))
        items.add(createSystemModel(R.drawable.system_setting_about, R.string.SystemViewController_about, false, false))
        // The terms row depends only on the deletion flag. The delete-account row also needs an
        // owner user.
        if (BaseApplication.isAccountDeletionEnabled()) {
            if (userRepo.hasOwnerUser()) {
                items.add(createSystemModel(R.drawable.system_setting_delete_account, R.string.SystemViewController_delete_account, false, false))
            }
            items.add(createSystemModel(R.drawable.system_setting_terms, R.string.SystemViewController_terms, false, false))
        }

        // As with the password group, the trailing true sits on the subscription row when it is
        // present, and on the vote row otherwise.
        if (FeatureFlags.isSubscriptionEnabled() && userRepo.hasOwnerUser()) {
            items.add(createSystemModel(R.drawable.system_setting_vote_us, R.string.vote_us, false, false))
            items.add(createSystemModel(R.drawable.system_setting_subscription, R.string.subscription, false, true))
        } else {
            items.add(createSystemModel(R.drawable.system_setting_vote_us, R.string.vote_us, false, true))
        }

        // The view receives the complete list at once. No row is added after this call.
        view.showSystemModels(items)
    }

    /**
     * The order of steps matters. The account is cleared, the repository logout runs with the
     * application context, the cached user list is removed, and the tourist flag is reset. All of
     * this happens before the broadcast is sent.
     */
    fun logout() {
        AccountState.setAccount(null)
        Utilss.logout(view.ctx.applicationContext)
        CacheStore.get(view.ctx).remove("key_cache_user_list")
        PreferenceStore.getInstance().globalEditor().putBoolean("key_is_tourist_enter", false).commit()
        // Sent last, so any receiver reacting to the logout action finds the account and cached
        // user list already cleared.
        LocalBroadcastSender.getInstance(view.ctx).sendBroadcast(Intent("kit_new_action_user_logout"))
    }

    /**
     * Passes its four arguments to SystemModel unchanged and in the same order.
     */
    fun createSystemModel(imgRes: Int, txtRes: Int, line: Boolean, check: Boolean): SystemModel {
        return SystemModel(imgRes, txtRes, line, check)
    }

    /**
     * Only the value 1 starts InitialDataActivity. Any other button value just lets the dialog
     * close.
     */
    private fun onIncompleteGoalDialogClick(buttonView: Int) {
        when (buttonView) {
            1 -> {
                view.ctx.startActivity(InitialDataActivity.createIntent(view.ctx))
            }
        }
    }

    /**
     * Handles the dialog for a user with no records and behaves exactly like
     * onIncompleteGoalDialogClick. The two are kept separate so each goal dialog has its own
     * handler.
     */
    private fun onEmptyGoalsDialogClick(buttonView: Int) {
        when (buttonView) {
            1 -> {
                view.ctx.startActivity(InitialDataActivity.createIntent(view.ctx))
            }
        }
    }
}
