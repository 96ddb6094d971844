/*
 * Lets a first-time user pick the app language from a list, then moves on to unit selection. On
 * setup it derives a list index from the system locale and applies it at once, so a language is
 * saved even if the user just taps Next. Each selection, whether initial or tapped, goes through
 * saveLanguage, which updates the adapter, the resources locale, three preference keys and the
 * server, then notifies listeners. The list position doubles as an index into
 * LanguageType.values(), so list order and enum order must stay aligned.
 */
package com.tormenix.app.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseObserver;

import java.util.Locale;

import base.BaseBindingActivity;

import settings.LanguageAdapter;

import api.ApiClient;

import settings.LanguageConfig;

import databinding.ChooseLanguageActivityBinding;

import decoration.DividerDecoration;

import language.LanguageNotifier;

import listener.OnItemClickListener;

import locale.LocaleUtil;

import logging.AppLog;

import com.tormenix.app.base.PreferenceStore;

import model.ApiResult;

import drawable.DrawableUtils;

/*
 * Description: lets the user choose the app language
 */
public class FirstLanguageChooseActivity extends BaseBindingActivity<ChooseLanguageActivityBinding> {

    /**
     * Both fields are set in setupData. saveLanguage reads them, so it must not run before
     * setupData.
     */
    PreferenceStore preferences;
    LanguageAdapter languageAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, FirstLanguageChooseActivity.class);
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().nextButton.setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View view) {
        goToUnitChoose();
    }

    @Override
    protected void applyTheme() {
        getBinding().nextButton.setBackground(DrawableUtils.roundedBackground(getThemeColor()));
    }

    @Override
    public void initView() {
        setBinding(ChooseLanguageActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_language_activity;
    }

    @Override
    protected void setupData() {
        preferences = PreferenceStore.getInstance();
        getBinding().languageList.setLayoutManager(new LinearLayoutManager(this));
        getBinding().languageList.addItemDecoration(new DividerDecoration.Builder()
                .setColor(getResources().getColor(R.color.list_divider_color))
                .build());
        languageAdapter = new LanguageAdapter(this, preferences, true, getThemeColor());
        getBinding().languageList.setAdapter(languageAdapter);

        // Applies the detected system language straight away, which also rewrites the preferences
        // and uploads the language each time setup runs.
        saveLanguage(getCurrentLanguageIndex());
        languageAdapter.setOnItemClickListener(new OnItemClickListener<LanguageAdapter.LanguageItem>() {
            @Override
            public void onItemClick(int position, LanguageAdapter.LanguageItem item) {
                // Ignores positions at or past the number of LanguageType values, because
                // saveLanguage would otherwise index values() out of range.
                if(position>= LanguageConfig.LanguageType.values().length) {
                    return ;
                }
                saveLanguage(position);
            }
        });
    }

    public void goToUnitChoose() {
        startActivity(FirstUnitChooseActivity.Companion.createIntent(getContext()));
        // Finishing keeps this screen off the back stack, so Back from unit selection does not
        // return here.
        finish();
    }


    public void saveLanguage(int position) {
        languageAdapter.selectLanguage(position);
        // Runs before the Next label is re-read near the end of this method, so that label is
        // fetched after the locale update.
        LocaleUtil.updateLocale(getResources(), LanguageConfig.LanguageType.values()[position].locale);
        String languageLabel = LanguageConfig.LanguageType.values()[position].code;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sp_key_language", languageLabel);
        editor.putBoolean("is_setting_language", true);
        // The region is stored separately as the locale's country code, which is empty for a
        // locale that has only a language.
        editor.putString("sp_key_language_area", LanguageConfig.LanguageType.values()[position].locale.getCountry());
        editor.apply();
        //Upload language to the server
        ApiClient.service.updateLanguage(languageLabel)
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult resultData) {
                        AppLog.d("quill", "\u6210\u529f\u4fdd\u5b58\u8bed\u8a00\u5230\u670d\u52a1\u5668");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The preferences were already applied above, so a failed upload leaves
                        // the local choice in place and is only logged; nothing here retries it.
                        super.onError(throwable);
                        AppLog.e("quill", "\u7f51\u7edc\u4e0d\u597d,\u8bed\u8a00\u672a\u4fdd\u5b58\u5230\u670d\u52a1\u5668");
                    }
                });

        getBinding().nextButton.setText(getResources().getString(R.string.LoginAndRegister_next));
        // Runs last, after every preference key is written, so listeners that read them see the
        // new language.
        LanguageNotifier.notifyLanguageChanged(preferences);
    }


    /**
     * Get the current system's language position
     *
     * @return index of the matching language, 0 when none matches
     */
    public int getCurrentLanguageIndex() {
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        // Matching uses the default Locale's language and country; the configuration locale above
        // only feeds the log line.
        String symbol = Locale.getDefault().getLanguage();
        String area = Locale.getDefault().getCountry();
        Log.e("marlo", "\u5730\u533a\uff1a" + area + ",\u540d\u79f0:" + locale.getDisplayName() + ",\u7cfb\u7edf\u8bed\u8a00:" + symbol);

        //Simplified Chinese, China
        if ((symbol.equals(LanguageConfig.LanguageType.CHINESE_SIMPLE_TYPE.code)
                || symbol.equals("zh")) && !area.equals("TW")) {
            // Tests run top to bottom and the first hit wins, and most later tests also accept a
            // matching country on its own. For example, with language zh and country TW this test
            // fails on the country and the next one returns 2 from the country alone. A country of
            // KR with a language that no earlier test accepts returns 3.
            return 1;
        }

        //Traditional Chinese, Taiwan
        if (symbol.equals(LanguageConfig.LanguageType.CHINESE_SIMPLE_TYPE.code)
                || symbol.equals("zh_TW")
                || area.equals("TW")) {
            return 2;
        }

        //Korean, Korea
        if (symbol.equals(LanguageConfig.LanguageType.KOREAN_TRAD_TYPE.code)
                || symbol.equals("ko")
                || area.equals("KR")) {
            return 3;
        }

        //Japanese, Japanese
        if (symbol.equals(LanguageConfig.LanguageType.JAPAN_TRAD_TYPE.code)
                || symbol.equals("ja")
                || area.equals("JP")) {
            return 4;
        }

        //German, Germany
        if (symbol.equals(LanguageConfig.LanguageType.GERMAN_TRAD_TYPE.code)
                || symbol.equals("de")
                || area.equals("DE")) {
            return 5;
        }

        //French, France
        if (symbol.equals(LanguageConfig.LanguageType.FRANCE_TRAD_TYPE.code)
                || symbol.equals("fr")
                || area.equals("FR")) {
            return 6;
        }

        //Russian, Russian
        if (symbol.equals(LanguageConfig.LanguageType.RUSSIAN_TRAD_TYPE.code)
                || symbol.equals("rus")
                || area.equals("RU")) {
            return 7;
        }

        //Spanish, Spain
        if (symbol.equals(LanguageConfig.LanguageType.SPANISH_TRAD_TYPE.code)
                || symbol.equals("es")
                || area.equals("ES")) {
            return 8;
        }

        //Portuguese, PT
        if (symbol.equals(LanguageConfig.LanguageType.PORTUGUESE_TRAD_TYPE.code)
                || symbol.equals("pt")
                || area.equals("PT")) {
            return 9;
        }

        //Arabic, Arab
        if (symbol.equals(LanguageConfig.LanguageType.ARABIC_TRAD_TYPE.code)
                || symbol.equals("ar")
                || area.equals("EG")) {
            // Only the country EG counts here; other countries reach this index only through the
            // language code.
            return 10;
        }

        //Czech, czech Republic
        if (symbol.equals(LanguageConfig.LanguageType.CZECH_TRAD_TYPE.code)
                || symbol.equals("cs")
                || area.equals("CZ")) {
            return 11;
        }

        //Italian, Italy,
        if (symbol.equals(LanguageConfig.LanguageType.ITALIAN_TRAD_TYPE.code)
                || symbol.equals("it")
                || area.equals("IT")) {
            return 12;
        }

        // Index 0 is the fallback when neither the language nor the country matches any test.
        return 0;
    }

}
