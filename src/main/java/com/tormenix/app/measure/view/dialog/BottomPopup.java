/*
 * Bottom-sheet popup that inflates whatever layout the caller passes in. Once the inherited OooO0o
 * hook has run, it looks up an optional learnMore button, styles it with the app theme color and
 * makes it open a web page in Html5ActivityNew. The skill layout opens the skill page and every
 * other layout opens the help page; both URLs get a suffix built from the saved language, and
 * quatazaO0O0ooO is called afterwards. The size and animator overrides only return the inherited
 * values.
 */
package com.tormenix.app.measure.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.lxj.xpopup.core.BottomPopupView;
import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.h5.view.activity.Html5ActivityNew;

import app.h5.H5Config;

import language.LanguageHelper;

import oooo00o.solviRix0O_2;

import com.tormenix.app.base.PreferenceStore;

import textstyle.TextStyler;

public class BottomPopup extends BottomPopupView {
    /**
     * Layout resource given by the caller; getImplLayoutId returns it and openHelpPage compares it
     * to pick which page to open.
     */
    private final int layoutId;

    public BottomPopup(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;

    }

    @Override
    protected void OooO0o() {
        super.OooO0o();
        bindLearnMoreButton();
    }

    private void bindLearnMoreButton() {
        int themeColor = BaseApplication.getThemeColor(getContext());
        Button btn = findViewById(R.id.learnMore);
        // Layouts without a learnMore view get no styling or click handling.
        if (btn != null) {
            // The last argument turns 20dp into pixels, rounded to nearest: at density 3.0 it is
            // (int) 60.5 = 60.
            TextStyler.applyRoundStyle(btn, themeColor, Color.WHITE, 16f, 0, (int) (20f * getContext().getResources().getDisplayMetrics().density + 0.5f));
            btn.setOnClickListener(this::openHelpPage);
        }
    }

    private void openHelpPage(View view) {
        // Passed unchanged, possibly null when nothing is saved, to toUrlSuffix for whichever page
        // is chosen.
        String language = PreferenceStore.getInstance().getString("sp_key_language", null, true);
        // Besides the URL, the two branches differ only in the final boolean given to
        // createIntent.
        if (getImplLayoutId() == R.layout.bottom_popup_skill) {
            String url = H5Config.getSkillUrl() + LanguageHelper.Companion.toUrlSuffix(language);
            getContext().startActivity(Html5ActivityNew.Companion.createIntent(getContext(), url, false, "", false));
        } else {
            String url = H5Config.getHelpUrl() + LanguageHelper.Companion.toUrlSuffix(language);
            getContext().startActivity(Html5ActivityNew.Companion.createIntent(getContext(), url, false, "", true));
        }
        // Reached after either branch has started the activity.
        quatazaO0O0ooO();
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected solviRix0O_2 getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
