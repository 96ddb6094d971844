/*
 * Lets the user pick the app language from a list and applies the choice across the app. The
 * list's selected row is restored from the position stored under "sp_key_locale". A tap updates
 * the resource locale at once and writes the language code, country, position and flag to
 * preferences in one commit. It then notifies language listeners, drops a cached user list and
 * sends the code to the server. When the server call completes or fails, LauncherActivity is
 * opened, so the app restarts on the new language either way.
 */
package com.tormenix.app.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.main.view.activity.LauncherActivity;

import base.BaseBindingActivity;

import binding.LanguageChooseBinding;

import utils.AppUtils;

import analytics.EventTracker;

import decoration.DividerDecoration;

import listener.OnItemClickListener;

import com.tormenix.app.base.PreferenceStore;

import language.LanguageNotifier;

import cache.CacheStore;

import logging.AppLog;

import repository.LanguageRepository;

import language.LanguageHelper;

import settings.LanguageConfig.LanguageType;

import model.ApiResult;

import settings.LanguageAdapter;

import locale.LocaleUtil;

public class LanguageChooseActivity extends BaseBindingActivity<LanguageChooseBinding> {

    /**
     * Delegates to newIntent; both return an explicit intent for this activity with no extras.
     */
    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, LanguageChooseActivity.class);
    }
    /**
     * languageHelper is attached to this activity in initViews; preferenceStore is the shared
     * singleton, the same one fetched again through getInstance below.
     */
    LanguageHelper languageHelper = new LanguageHelper();
    PreferenceStore preferenceStore = PreferenceStore.getInstance();
    @Override
    protected void initToolbar() {
        getTitleBar().setTitle(getString(R.string.system_language_choose)).setBackgroundColor(getThemeColor());
    }

    /**
     * Makes the binding's root the content view; getBinding() in the other methods relies on
     * setBinding having run here.
     */
    @Override
    public void initBinding() {
        setBinding(LanguageChooseBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.language_choose_activity;
    }
    @Override
    protected void initViews() {
        EventTracker.trackPage(this, "language_choose");
        languageHelper.attach(this);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().recyclerView.addItemDecoration(
                new DividerDecoration.Builder().color(getResources().getColor(R.color.list_divider_color)).build());

        // The adapter gets the preference store and the theme color; its highlighted row is set
        // right after from the saved position.
        LanguageAdapter adapter = new LanguageAdapter(this, preferenceStore,
                false, getThemeColor());
        getBinding().recyclerView.setAdapter(adapter);
        // The saved value is a position in LanguageType.values(), written below under the same key.
        // Before any choice it defaults to 0.
        adapter.selectLanguage(PreferenceStore.getInstance().getInt("sp_key_locale", 0, true));
        adapter.setOnItemClickListener(new OnItemClickListener<LanguageAdapter.LanguageItem>() {
            @Override
            public void onItemClick(int position, LanguageAdapter.LanguageItem holder) {

                // Positions past the end of LanguageType.values() are ignored, so the indexing below
                // stays in range.
                if(position >= LanguageType.values().length) {
                    return;
                }
                // The selection is highlighted before any writes, so the list updates even though
                // the activity is replaced once the server call ends.
                adapter.selectLanguage(position);
                //选择新的语言后,立即更新Locale,
                LocaleUtil.updateLocale(getResources(), LanguageType.values()[position].locale);
                final String languageCode = LanguageType.values()[position].code;
                // All keys go through one editor and are written together by the commit below. For
                // example, tapping position 2 stores LanguageType.values()[2].code, its locale's
                // country and the int 2.
                SharedPreferences.Editor  editor = preferenceStore.edit();
                editor.putString("sp_key_language", languageCode);
                editor.putBoolean("is_setting_language", true);
                editor.putString("sp_key_language_area", LanguageType.values()[position].locale.getCountry());
                editor.putInt("sp_key_locale", position);
                // jp 的人时候直接初始化为 日本，定义
                if ("jp".equals(languageCode)) {
                    editor.putInt("unit_weight", 1);
                    editor.putString("unit_height", getString(R.string.system_unit_switch_height_names_cm));
                }
                // commit writes synchronously, so the notifier reads the new values rather than
                // the old ones.
                editor.commit();
                LanguageNotifier.notifyLanguageChanged(preferenceStore);
                CacheStore.getInstance(getContext()).remove("key_cache_user_list");// 更新完成之后，我需要更新一下本地缓存
                //同步到服务器
                LanguageRepository.INSTANCE
                        .updateLanguage(languageCode)
                        .subscribe(new BaseObserver<ApiResult>() {
                            @Override
                            public void onNext(ApiResult 响应) {
                                AppLog.log("he", "成功保存语言到服务器");
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                //重启
                                AppUtils.openActivity(LanguageChooseActivity.this, LauncherActivity.class);
                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppUtils.openActivity(LanguageChooseActivity.this, LauncherActivity.class);}
                        });
            }
        });
    }
}
