/*
 * Shows the available theme colors in a three-column grid and lets the user pick one. A tap stores
 * the chosen color and its position in shared preferences, tells the application to update its
 * theme, restyles this screen and sends a local "action_themecolor" broadcast. initView links the
 * presenter to this view and creates the adapter before asking the presenter to load colors, so
 * showThemeColors always has an adapter to fill.
 */
package com.tormenix.app.system.view.activity;

import broadcast.LocalBroadcaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.system.model.ThemeColorModel;

import java.util.List;

import base.BaseBindingActivity;

import binding.ThemeColorBinding;

import listener.OnItemClickListener;

import analytics.EventTracker;

import settings.ThemeColorPresenter;

import contract.ThemeColorView;

import settings.ThemeColorAdapter;

import com.tormenix.app.base.PreferenceStore;

public class ThemeColorActivity extends BaseBindingActivity<ThemeColorBinding> implements ThemeColorView {
    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ThemeColorActivity.class);
    }

    ThemeColorPresenter themeManager = new ThemeColorPresenter();
    ThemeColorAdapter adapter;

    @Override
    public void showThemeColors(List<ThemeColorModel> list) {
        // Called back by the presenter after loadThemeColors, so it depends on initView having
        // created the adapter first.
        adapter.setData(list);
    }

    @Override
    protected void applyThemeColor() {
        getTitleBar().setTitleText(getResources().getString(R.string.ThemeColorViewController_title)).setBackgroundColor(getThemeColor());
        // Passing the current theme color lets the adapter mark the matching entry as the selected
        // one.
        adapter.setSelectedColor(getThemeColor());
    }

    @Override
    public void initBinding() {
        setBinding(ThemeColorBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_themecolor_set_fragment;
    }

    @Override
    protected void initView() {
        EventTracker.logEvent(this, "set_theme_color");
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The view must be attached before loadThemeColors runs, or the loaded list has nowhere to
        // go.
        themeManager.setView(this);
        adapter = new ThemeColorAdapter(this);
        getBinding().recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<ThemeColorModel>() {
            @Override
            public void onItemClick(int i, ThemeColorModel themeColorModel) {
                SharedPreferences.Editor editor = PreferenceStore.getInstance().getEditor();
                editor.putInt("theme_color", themeColorModel.color);
                editor.putInt("theme_color_index", i);
                // commit writes synchronously, so both values are stored before the application
                // update and the broadcast that follow.
                editor.commit();
                ((BaseApplication) getApplication()).updateThemeColor();
                applyThemeColor();
                // Notify other screens that the theme color changed
                LocalBroadcaster.getInstance(getContext()).sendBroadcast(new Intent("action_themecolor"));
            }
        });
        themeManager.loadThemeColors();
    }
}
