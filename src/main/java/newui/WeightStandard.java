/*
 * Grades body weight against a band of 85% to 115% of an ideal weight, and exposes that ideal
 * weight as a static helper that MuscleStandard and WaterStandard also call. The displayed value
 * and the boundaries go through rounding that depends on a user setting, while applyStandard
 * receives the raw measured weight.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import settings.UserSettings;
import standard.BaseBodyIndexStandard;
import settings.UnitSettings;
import numbers.NumberUtils;

public class WeightStandard extends BaseBodyIndexStandard {
    public WeightStandard(Context context) {
        super(context);
    }

    /**
     * Multiplies a factor by height squared over 10000. Gender 0 uses 21.5 when useAltIdealWeight
     * is set and 21 otherwise; any other gender value uses 22 regardless of that setting. For
     * gender 1 at height 170: 22 × 28900 / 10000 = 63.58.
     */
    public static float getIdealWeight(int mGender, float height) {
        float param;
        if (UserSettings.INSTANCE.useAltIdealWeight()) {
            param = 21.5f;
        } else {
            param = 21.0f;
        }
        float idealWeight;
        if (mGender == 0) {
            //女
            idealWeight = param * height * height / 10000;
        } else {
            //男
            idealWeight = 22 * height * height / 10000;
        }
        return idealWeight;
    }

    /**
     * Scales the ideal weight by 0.85 and 1.15 and rounds each result with roundToDecimals to 2
     * places. An ideal weight of 63.58 gives 54.04 and 73.12.
     */
    private float[] weightRange(int gender, int height) {
        float[] factors={0.85f,1.15f};
        float weight = getIdealWeight(gender, height);
        float[] region = new float[factors.length];
        for (int i = 0; i < region.length; i++) {
            region[i] = (float) NumberUtils.roundToDecimals(factors[i] * weight, 2);
        }
        return region;
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean, DeviceInfoModel mDeviceInfoModel) {
        ReportItemData bodyIndex=new ReportItemData(bean);
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setType(2);
        bodyIndex.setUnit(UnitSettings.getWeightUnit(context));
        // When rounding is on, the measured weight goes through roundValue and is turned into a
        // string. If that string ends in "0", the shown value is roundFloat of the weight;
        // otherwise it is the roundValue result.
        if (UserSettings.INSTANCE.shouldRoundWeight(context)) {
            String value = String.valueOf(NumberUtils.roundValue(bean.getWeight()));
            if (value.endsWith("0")) {
                bodyIndex.setValue(NumberUtils.roundFloat(bean.getWeight()));
            } else {
                bodyIndex.setValue(NumberUtils.roundValue(bean.getWeight()));
            }
        } else {
            bodyIndex.setValue(bean.getWeight());
        }
        float[] range = weightRange(bean.getGender(), bean.getHeight());

        // Each boundary gets the same choice. When rounding is off, every boundary still goes
        // through roundValue, so boundaries are rounded either way while the displayed value is
        // rounded only when the setting is on.
        for (int i = 0; i < range.length; i++) {
            if (UserSettings.INSTANCE.shouldRoundWeight(context)) {
                String value = String.valueOf(NumberUtils.roundValue(range[i]));
                if (value.endsWith("0")) {
                    range[i] = NumberUtils.roundFloat(range[i]);
                } else {
                    range[i] = NumberUtils.roundValue(range[i]);
                }
            } else {
                range[i] = NumberUtils.roundValue(range[i]);
            }
        }
        applyStandard(bodyIndex,range,new int[]{1,0},bean.getWeight(), 1);
        bodyIndex.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_weight));
        if (!bodyIndex.hasStandard())
            bodyIndex.clearStandard();
        return bodyIndex;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_standard),
                context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_1;

    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_weight;
    }
    @Override
    public int getReportIcon() {
        return R.drawable.report_weight;
    }
    @Override
    public int getNameRes() {
        return R.string.weight;
    }
    @Override
    public int getIndexType() {
        return indextype.IndexType.WEIGHT;
    }
}
