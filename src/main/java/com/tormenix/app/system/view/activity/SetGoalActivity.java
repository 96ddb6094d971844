/*
 * Lets the user set either a weight goal or a body-fat goal, each on its own tab with a ruler, and
 * shows the latest measurement on a goal bar. initViews reads the intent extras, sets up the tabs
 * and rulers, creates a GoalPresenter and asks it to load data for the current user. The presenter
 * calls back onDataLoaded, which finds the weight and body-fat report items by their labels and
 * draws them through buildGoalBar. The ruler listeners write goalValue and bodyFatGoal, and
 * isWeightSelected decides which of the two saveGoal submits. onSaveSuccess then broadcasts
 * "broadcast_set_goal" and closes the screen.
 */
package com.tormenix.app.system.view.activity;

import broadcast.LocalBroadcaster;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.domain.user.bean.UserGoalBean;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.other.widget.ruler.RulerView;
import com.tormenix.app.user.model.UserModel;
import users.CurrentUserManager;

import base.BaseBindingActivity;

import binding.SetGoalBinding;

import unitconvert.UnitConverter;

import analytics.EventTracker;

import weight.WeightConverter;

import settings.AppSettings;
import settings.UnitSettings;

import goal.GoalSettings;

import drawable.DrawableUtils;

import presenter.GoalPresenter;

import contract.GoalView;

import report.MeasureReport;
import report.ReportItemData;

/**
 * 设置目标界面
 */
public class SetGoalActivity extends BaseBindingActivity<SetGoalBinding> implements GoalView {

    /**
     * True while the weight tab is active. saveGoal uses it to choose which goal fields to fill,
     * and passes it on to the presenter.
     */
    private boolean isWeightSelected;
    /**
     * Theme color cached in initViews so the tab click listeners can paint the selected tab.
     */
    private int themeColor2;

    /**
     * Taken from the current user in initViews. It stays 0 when there is no user, and that 0 is
     * what loadData and saveGoal receive.
     */
    long userId;
    /**
     * This is static, but initViews sets it to the ruler's starting weight each time this screen
     * opens. The ruler updates it when the value changes.
     */
    private static float goalValue = 60;
    /**
     * Starts as the user's stored bodyfatGoal string parsed to a float, or 0 when there is no user
     * or the string is empty. The body-fat ruler overwrites it on every change, in percent.
     */
    private float bodyFatGoal;

    /**
     * Set from user.weight in initViews, then replaced by the measured weight once onDataLoaded
     * runs.
     */
    float currentWeight;

    float currentBodyFat;

    /**
     * Display weight unit, assigned in initViews before loadData and passed to the weight chart in
     * onDataLoaded.
     */
    String weightUnit;

    // 是否隐藏BodyFat相關界面
    public static String EXTRA_NOT_SHOW_BODY_FAT_GOAL = "NOT_SHOW_BODY_FAT_GOAL";
    /**
     * Read in initViews with a default of true, so an intent built without this extra opens on the
     * weight tab.
     */
    public static String EXTRA_FROM_WEIGHT = "FROM_WEIGHT";
    boolean fromWeight;


    /**
     * Sets no EXTRA_FROM_WEIGHT, so the screen opens on the weight tab.
     */
    public static Intent createIntent(Context context, boolean notShowBodyFatGoal) {
        Intent intent = new Intent(context, SetGoalActivity.class);
        intent.putExtra(EXTRA_NOT_SHOW_BODY_FAT_GOAL, notShowBodyFatGoal);
        return intent;
    }

    public static Intent createIntentWithFlags(Context context, boolean notShowBodyFatGoal, boolean fromWeight) {
        Intent intent = new Intent(context, SetGoalActivity.class);
        intent.putExtra(EXTRA_NOT_SHOW_BODY_FAT_GOAL, notShowBodyFatGoal);
        intent.putExtra(EXTRA_FROM_WEIGHT, fromWeight);
        return intent;
    }

    GoalPresenter goalPresenter;

    /**
     * Builds a fresh two-boundary bar from a report item. It picks a [min, max] pair out of the
     * item's boundaries and sets a level from 0 to 7 with a matching pointer color. Weight uses
     * indices 0 and 1, or 1 and 2 under the alternative range. Body fat uses 0 and 1 for new eight
     * data or the alternative range; otherwise it uses 1 and 2 when there are four boundaries,
     * else 2 and 3. The boundaries array must be long enough for the chosen indices.
     */
    private ReportItemData buildGoalBar(ReportItemData originItem, float value, boolean isWeightType) {
        ReportItemData item = new ReportItemData(null);

        item.setBarResId(R.drawable.set_goal_bar);
        item.setPointerResId(originItem.getPointerResId());

        // Three level labels (low, standard, high) for the goal bar.
        item.setLevelNames(new String[]{getContext().getString(R.string.scale_target_low), getContext().getString(R.string.scale_target_standard), getContext().getString(R.string.scale_target_hight)});

        boolean isAlternativeMetric = AppSettings.instance.isAltRange();

        boolean isNewEightData = originItem.getMd() != null && originItem.getMd().isNewEightData();

        float min = 0;
        float max = 0;
        if (isWeightType) {
            if (isNewEightData) {
                min = originItem.getBoundaries()[0];
                max = originItem.getBoundaries()[1];
            } else {
                if (isAlternativeMetric) {
                    min = originItem.getBoundaries()[1];
                    max = originItem.getBoundaries()[2];
                } else {
                    min = originItem.getBoundaries()[0];
                    max = originItem.getBoundaries()[1];
                }
            }
        } else {
            if (isNewEightData) {
                min = originItem.getBoundaries()[0];
                max = originItem.getBoundaries()[1];
            } else {
                if (isAlternativeMetric) {
                    min = originItem.getBoundaries()[0];
                    max = originItem.getBoundaries()[1];
                } else {// 取中间的标准范围
                    int boundariesSize = originItem.getBoundaries().length;
                    if (boundariesSize == 4) {
                        min = originItem.getBoundaries()[1];
                        max = originItem.getBoundaries()[2];
                    } else {
                        min = originItem.getBoundaries()[2];
                        max = originItem.getBoundaries()[3];
                    }
                }
            }
        }

        // Only the chosen standard range is kept, so the chart draws a single band from min to
        // max.
        item.setBoundaries(new float[]{min, max});

        // Below min gives level 0 and above max gives level 7, both with the red pointer. Inside
        // the range the value falls in one of six equal parts, levels 1 to 6, with the cyan
        // pointer. Example: min 20, max 26 gives parts 1 wide. A value of 22.5 fails the 21 and 22
        // checks and passes 23, so level 3; a value of 19 gives level 0.
        int level = 1;
        if (value < min) {
            level = 0;
            item.setPointerResId(R.drawable.bar_red);
        } else if (value > max) {
            level = 7;
            item.setPointerResId(R.drawable.bar_red);
        } else {
            // 标准范围分成六段
            float range = max - min;
            // Each comparison uses <=, so a value exactly on a part's edge falls into the lower
            // part.
            if (value <= (min + range / 6) || value == min) {
                level = 1;
                item.setPointerResId(R.drawable.bar_cyan);
            } else if (value <= (min + range / 3)) {
                level = 2;
                item.setPointerResId(R.drawable.bar_cyan);
            } else if (value <= (min + range / 2)) {
                level = 3;
                item.setPointerResId(R.drawable.bar_cyan);
            } else if (value <= (min + 4 * range / 6)) {
                level = 4;
                item.setPointerResId(R.drawable.bar_cyan);
            } else if (value <= (min + range * 5 / 6)) {
                level = 5;
                item.setPointerResId(R.drawable.bar_cyan);
            } else if (value <= max) {
                level = 6;
                item.setPointerResId(R.drawable.bar_cyan);
            } else {
                level = 0;
            }
        }
        item.setLevel(level);
        // The measured data of the source item is carried over to the new bar.
        item.setMd(originItem.getMd());
        return item;
    }

    /**
     * GONE rather than INVISIBLE, so hidden views take no layout space.
     */
    private void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void onSaveClicked(View v) {
        saveGoal();
    }

    @Override
    public void onDataLoaded(MeasureReport scaleData) {
        float weight = scaleData.measuredData.getWeight();
        float bodyFat;
        try {
            // The body fat is formatted through the unit settings and parsed back, so the bar and
            // label use the displayed precision. If that text is not a plain number, the raw
            // measured value is used instead.
            String factorStr = UnitSettings.formatValue(scaleData.measuredData.getBodyfat(), "%", 4, this);
            bodyFat = Float.parseFloat(factorStr);
        } catch (Exception e) {
            e.printStackTrace();
            bodyFat = scaleData.measuredData.getBodyfat();
        }
        currentBodyFat = bodyFat;
        currentWeight = weight;

        // The stored weight is converted to the user's weight unit code, honoring the
        // measurement's accuracy flag. It is then turned into text and given the "current weight"
        // label and the unit.
        String weightText = WeightConverter.toValue(WeightConverter.convert(scaleData.measuredData.getAccuracyFlag(), currentWeight, UnitSettings.getWeightUnitCode()));
        weightText = getContext().getResources().getString(R.string.current_weight)
                + ":"
                + WeightConverter.withUnit(weightText, getContext());
        String unit = UnitSettings.getUnitString(4, getContext());
        String bodyFatText = getContext().getResources().getString(R.string.current_bodyfat) + ":" + currentBodyFat + unit;

        ReportItemData weightItem = null;
        ReportItemData bodyFatItem = null;
        // Items are matched by comparing their text with the localized "weight" and "body fat"
        // strings. If several items match, the last one wins. If none matches, that chart is left
        // unchanged.
        for (ReportItemData item : scaleData.items) {
            if (item.getTextInfo().equals(getContext().getResources().getString(R.string.weight))) {
                weightItem = item;
            }
            if (item.getTextInfo().equals(getContext().getResources().getString(R.string.bodyfat))) {
                bodyFatItem = item;
            }
        }

        if (weightItem != null) {
            // The raw measured weight, not the converted text, is what the bar's level is computed
            // from.
            getBinding().weightChart.setBarData(buildGoalBar(weightItem, weight, true), weightText, weightUnit);
        }
        if (bodyFatItem != null) {
            getBinding().bodyFatChart.setBarData(buildGoalBar(bodyFatItem, bodyFat, false), bodyFatText, unit);
        }
    }


    @Override
    public void onSaveSuccess() {
        // The local broadcast is sent before finish so other screens can reload the goal.
        LocalBroadcaster.getInstance(this).sendBroadcast(new Intent("broadcast_set_goal"));
        finish();
    }

    /**
     * Only one goal pair is filled per save, according to the active tab; the other pair keeps
     * UserGoalBean's defaults.
     */
    public void saveGoal() {
        UserGoalBean userGoalBean = new UserGoalBean();
        userGoalBean.userId = userId;
        if (isWeightSelected) {
            // goalValue is in kilograms. The start is the weight of the latest weighed record, or
            // 0 when none exists.
            userGoalBean.standardGoal = goalValue;
            MeasuredDataModel measureRecord = GoalSettings.instance.getLatestWeighted(userId);
            userGoalBean.standardGoalStart = measureRecord != null ? measureRecord.getWeight() : 0f;
        } else {
            // The start is the body fat of the latest complete record, or 0 when none exists.
            userGoalBean.customGoal = bodyFatGoal;
            MeasuredDataModel measureRecord = GoalSettings.instance.getLatestComplete(userId);
            userGoalBean.customGoalStart = measureRecord != null ? measureRecord.getBodyfat() : 0f;
        }
        goalPresenter.submit(userGoalBean, isWeightSelected);
    }

    @Override
    public void initData() {
        // The base class setup runs first, then the save button is wired to saveGoal.
        super.initData();
        // 设置事件监听
        getBinding().saveButton.setOnClickListener(this::onSaveClicked);
    }

    @Override
    protected void applyTheme() {
        //标题颜色
        getTitleBar().setBarColor(getThemeColor());
        //圆角
        getBinding().saveButton.setBackground(DrawableUtils.getRoundedBackground(getThemeColor()));

    }

    @Override
    public void initBinding() {
        // The binding is inflated and made the content view, so every getBinding call afterwards
        // refers to these views.
        setBinding(SetGoalBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.system_set_goal_activity;
    }

    @Override
    protected void initViews() {
        // 初始化数据
        themeColor2 = getThemeColor();
        // The two branches below give the same view states as clicking the weight tab or the
        // body-fat tab.
        fromWeight = getIntent().getBooleanExtra(EXTRA_FROM_WEIGHT, true);
        if (fromWeight) {
            isWeightSelected = true;
            getBinding().weightTabText.setTextColor(themeColor2);
            getBinding().weightTabIndicator.setBackgroundColor(themeColor2);
            getBinding().bodyFatTabText.setTextColor(getContext().getResources().getColor(R.color.unselected));
            getBinding().bodyFatTabIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.unselected));

            setViewVisible(getBinding().weightTabIndicator, true);
            setViewVisible(getBinding().bodyFatTabIndicator, false);
            setViewVisible(getBinding().weightInfoView, true);
            setViewVisible(getBinding().weightRuler, true);
            setViewVisible(getBinding().bodyFatInfoView, false);
            setViewVisible(getBinding().bodyFatRuler, false);

            setViewVisible(getBinding().weightChart, true);
            setViewVisible(getBinding().bodyFatChart, false);
        } else {
            isWeightSelected = false;
            getBinding().weightTabText.setTextColor(getContext().getResources().getColor(R.color.unselected));
            getBinding().weightTabIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.unselected));
            getBinding().bodyFatTabText.setTextColor(themeColor2);
            getBinding().bodyFatTabIndicator.setBackgroundColor(themeColor2);

            setViewVisible(getBinding().weightTabIndicator, false);
            setViewVisible(getBinding().bodyFatTabIndicator, true);
            setViewVisible(getBinding().weightInfoView, false);
            setViewVisible(getBinding().weightRuler, false);
            setViewVisible(getBinding().bodyFatInfoView, true);
            setViewVisible(getBinding().bodyFatRuler, true);

            setViewVisible(getBinding().weightChart, false);
            setViewVisible(getBinding().bodyFatChart, true);
        }

        // Each tab listener sets isWeightSelected first, so a save right after switching tabs
        // submits that tab's goal.
        getBinding().weightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWeightSelected = true;
                getBinding().weightTabText.setTextColor(themeColor2);
                getBinding().weightTabIndicator.setBackgroundColor(themeColor2);
                getBinding().bodyFatTabText.setTextColor(getContext().getResources().getColor(R.color.unselected));
                getBinding().bodyFatTabIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.unselected));

                setViewVisible(getBinding().weightTabIndicator, true);
                setViewVisible(getBinding().bodyFatTabIndicator, false);
                setViewVisible(getBinding().weightInfoView, true);
                setViewVisible(getBinding().weightRuler, true);
                setViewVisible(getBinding().bodyFatInfoView, false);
                setViewVisible(getBinding().bodyFatRuler, false);

                setViewVisible(getBinding().weightChart, true);
                setViewVisible(getBinding().bodyFatChart, false);
            }
        });
        getBinding().bodyFatTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWeightSelected = false;
                getBinding().weightTabText.setTextColor(getContext().getResources().getColor(R.color.unselected));
                getBinding().weightTabIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.unselected));
                getBinding().bodyFatTabText.setTextColor(themeColor2);
                getBinding().bodyFatTabIndicator.setBackgroundColor(themeColor2);

                setViewVisible(getBinding().weightTabIndicator, false);
                setViewVisible(getBinding().bodyFatTabIndicator, true);
                setViewVisible(getBinding().weightInfoView, false);
                setViewVisible(getBinding().weightRuler, false);
                // The hide extra is read again on each click, so switching back to the body-fat
                // tab does not reshow views that must stay hidden.
                boolean showBodyFat = !getIntent().getBooleanExtra(EXTRA_NOT_SHOW_BODY_FAT_GOAL, false);
                setViewVisible(getBinding().bodyFatInfoView, showBodyFat);
                setViewVisible(getBinding().bodyFatRuler, showBodyFat);

                setViewVisible(getBinding().weightChart, false);
                setViewVisible(getBinding().bodyFatChart, true);
            }
        });

        // 是否隐藏BodyFat相關界面
        boolean notShowBodyFatGoal = getIntent().getBooleanExtra(EXTRA_NOT_SHOW_BODY_FAT_GOAL, false);
        // This runs after the tab setup, so it also hides the body-fat info and ruler that the
        // initial body-fat branch made visible.
        if (notShowBodyFatGoal) {
            getBinding().bodyFatInfoView.setVisibility(View.GONE);
            getBinding().bodyFatRuler.setVisibility(View.GONE);
        }

        // The event is logged each time initViews runs.
        EventTracker.logEvent(this, "set_weight_goal");
        UserModel user = CurrentUserManager.INSTANCE.getCurrentUser();
        if (user != null) {
            userId = user.getUserId();
            currentWeight = user.weight;
            // A non-empty bodyfatGoal must parse as a float; Float.valueOf throws
            // NumberFormatException otherwise.
            if (!TextUtils.isEmpty(user.bodyfatGoal)) {
                bodyFatGoal = Float.valueOf(user.bodyfatGoal);
            }
        }
        getTitleBar().setTitle(getContext().getResources().getString(R.string.goal_set));

        goalPresenter = new GoalPresenter(this);

        weightUnit = UnitSettings.getWeightUnit(this);
        // weightUnit is already assigned, so it is ready whenever the presenter calls
        // onDataLoaded.
        goalPresenter.loadData(userId);
        getBinding().weightRuler.setThemeColor(getThemeColor());
        // The ruler starts at the user's default weight, or at 60 when there is no user or the
        // default is 0.
        float weight = user == null || user.getDefaultWeight() == 0 ? 60 : user.getDefaultWeight();
        // The ruler shows 60 kg in the display unit; goalValue is kept in kilograms.
        goalValue = 60;

        getBinding().weightRuler.setValue(weight);
        getBinding().weightRuler.setUnit(UnitSettings.getWeightUnit(SetGoalActivity.this));
        getBinding().weightRuler.refresh();
        getBinding().weightRuler.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // goalValue is what saveGoal sends as goalWeight, in kilograms. In kilogram mode
                // the ruler value is stored unchanged.
                if (UnitSettings.isPound()) {
                    // The pound branch and the final else both convert with convertToKilogram;
                    // only kilogram mode keeps the value as it is.
                    goalValue = UnitConverter.convertToKilogram(value);
                } else if (UnitSettings.isKilogram()) {
                    goalValue = value;
                } else {
                    goalValue = UnitConverter.convertToKilogram(value);
                }
            }
        });
        // The body-fat ruler is a percent scale from 5 to 75 with a default of 25. It is flagged
        // as a non-weight unit.
        getBinding().bodyFatRuler.setUnit("%");
        getBinding().bodyFatRuler.setIsWeightUnit(false);
        getBinding().bodyFatRuler.setThemeColor(getThemeColor());
        getBinding().bodyFatRuler.setStartValue(5);
        getBinding().bodyFatRuler.setEndValue(75);
        getBinding().bodyFatRuler.setDefaultValue(25);
        // A stored goal of 0 leaves the ruler at 25, while bodyFatGoal keeps 0 until the ruler
        // moves.
        if (user != null && !TextUtils.isEmpty(user.bodyfatGoal) && Float.valueOf(user.bodyfatGoal) != 0) {
            getBinding().bodyFatRuler.setDefaultValue(Float.valueOf(user.bodyfatGoal));
        }
        // refresh runs after all the settings so the ruler draws with the final range and default.
        getBinding().bodyFatRuler.refresh();
        getBinding().bodyFatRuler.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                bodyFatGoal = value;
            }
        });
    }

}
