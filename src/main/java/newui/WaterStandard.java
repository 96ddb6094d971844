/*
 * Grades body water percentage against a band derived from ideal weight. A sex-specific water
 * share of WeightStandard.getIdealWeight is divided by the measured weight, widened by 10% each
 * way and converted to a percentage. After grading, the item's stand override is set from the
 * resulting level.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;
import numbers.NumberUtils;

public class WaterStandard extends BaseBodyIndexStandard {

    public WaterStandard(Context context) {
        super(context);
    }

    /**
     * Gender 0 gets 0.56705 and any other value gets 0.62406.
     */
    public static float getWaterRate(int gender, float height) {
        if (gender == 0) {
            final float rate = 0.56705f;
            return rate;
        } else {
            final float rate = 0.62406f;
            return rate;
        }
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean, DeviceInfoModel mDeviceInfoModel) {
        ReportItemData bodyIndex = new ReportItemData(bean);
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setUnit("%");
        bodyIndex.setValue(bean.getWater());
        float rate = getWaterRate(bean.getGender(), bean.getHeight());
        // Example for gender 0, height 160 and 60 kg, with the default ideal-weight factor 21: the
        // ideal is 21 × 160² / 10000 = 53.76, and times 0.56705 that is about 30.49. Divided by 60
        // that is about 0.5081, so the boundaries come to about 45.73 and 55.89 percent.
        float waterWeight = (rate * WeightStandard.getIdealWeight(bean.getGender(), bean.getHeight()) / bean.getWeight());
        float[] standard = new float[]
                {
                        NumberUtils.roundDouble((waterWeight * 0.9) * 100),
                        NumberUtils.roundFloat((waterWeight * 1.1f) * 100),
                };
        applyStandard(bodyIndex, standard, new int[]{1,0}, bean.getWater(),1);
        // getLevel is read after applyStandard has run, so the override reflects the graded level;
        // any level above 0 turns it on.
        bodyIndex.setStandOverride(bodyIndex.getLevel() > 0);
        bodyIndex.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_water));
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
    public int getReportIcon() {
        return R.drawable.report_water;
    }
    @Override
    public int getNameRes() {
        return R.string.water;
    }
    @Override
    public int getIndexType() {
        return indextype.IndexType.WATER;
    }
}
