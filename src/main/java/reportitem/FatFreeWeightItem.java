/*
 * Builds the fat-free weight entry of the body report from one measurement. createValue uses the
 * stored ffm reading, or derives it from weight and body fat when that reading is zero, and then
 * attaches the unit setting, a single qualified level name and a fixed green pointer. The static
 * helpers repeat that derivation. ffmRange estimates a band from an ideal weight, using
 * WeightItem, WaterStandard, ProteinItem.proteinRatio and BoneItem.boneRatio.
 */
package reportitem;

import android.content.Context;
import android.graphics.Color;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import numbers.NumberUtils;
import settings.UnitSettings;

import report.ReportItemData;
import report.WeightItem;
import newui.WaterStandard;

public class FatFreeWeightItem extends ReportItem {
    public FatFreeWeightItem(Context context) {
        super(context);
    }

    // Weight times the share that is not body fat
    public static float calculateFatFreeWeight(MeasuredDataModel measuredDataModel) {
        // Worked example: a weight of 70 with bodyfat 20 gives 70 * (1 - 0.2) = 56.0 before
        // NumberUtils.round.
        return numbers.NumberUtils.round(measuredDataModel.getWeight() * (1.0f - measuredDataModel.getBodyfat() / 100.0f));
    }

    /**
     * Computes the same weight-times-non-fat-share product as calculateFatFreeWeight, but passes
     * it through NumberUtils.roundFloat instead of round.
     */
    public static float fatFromBodyfat(MeasuredDataModel model) {
        return NumberUtils.roundFloat(model.getWeight() * (1.0f - (model.getBodyfat() / 100.0f)));
    }

    public float[] ffmRange(MeasuredDataModel model) {
        int gender = model.getGender();
        float height = model.getHeight();
        float standardWeight = WeightItem.calcIdealWeight(gender, height);
        // The mass is the ideal weight times the sum of the water, protein and bone ratios; for
        // example, ratios summing to 0.8 on an ideal weight of 60 give 48.
        double mass = WaterStandard.getWaterRate(gender, height) * standardWeight
                + ProteinItem.proteinRatio(gender, height) * standardWeight
                + standardWeight * BoneItem.boneRatio(gender, height);
        // The band runs from 10% below to 10% above that mass, so 48 becomes 43.2 to 52.8 before
        // roundValue.
        return new float[]{roundValue((float) (0.9d * mass)), roundValue((float) (mass * 1.1d))};
    }

    @Override
    public ReportItemData createValue(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportValue = new ReportItemData(measuredDataModel);
        reportValue.setType(1);
        reportValue.setUnit(UnitSettings.getUnit(this.context));
        // Only a zero ffm with a positive body fat is derived; when both are zero the code falls
        // through to the unit branches and shows the stored 0.
        if (measuredDataModel.getFfm() == 0.0f && measuredDataModel.getBodyfat() > 0.0f) {
            reportValue.setValue(calculateFatFreeWeight(measuredDataModel));
        } else if (settings.UnitSettings.INSTANCE.isKilogramUnit(this.context)) {
            // In kilograms, a truncated value whose text ends in "0", such as "56.0", is passed
            // through round; any other truncated value is kept as is.
            if (String.valueOf(numbers.NumberUtils.truncate(measuredDataModel.getFfm())).endsWith("0")) {
                reportValue.setValue(numbers.NumberUtils.round(measuredDataModel.getFfm()));
            } else {
                reportValue.setValue(numbers.NumberUtils.truncate(measuredDataModel.getFfm()));
            }
        } else {
            reportValue.setValue(measuredDataModel.getFfm());
        }
        reportValue.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_fatFreeWeight));
        // Set unconditionally here, unlike ProteinItem and SkeletalMuscleItem, which set it from
        // the level.
        reportValue.setStandOverride(true);
        reportValue.setPointerColor(Color.argb(255, 99, 201, 23));
        return reportValue;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{this.context.getResources().getString(R.string.scale_target_qualified)};
    }

    @Override
    public int getBarRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_ffm;
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.FFM;
    }

    @Override
    public int getTitleRes() {
        return R.string.fatFreeWeight;
    }

    @Override
    public int getStandardTitleRes() {
        return R.string.AnalysisReportViewController_standand_fatFreeWeight;
    }

    @Override
    public int getOrder() {
        return 1;
    }
}
