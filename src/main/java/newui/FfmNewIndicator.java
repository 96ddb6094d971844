/*
 * Builds the fat-free mass entry of the body report. The value is the measured fat-free mass, or
 * is derived from weight and body-fat percentage when that is zero, and the standard band comes
 * from ffmRange. buildReportItem fills the shared ReportItemData, calls ffmRange, then hands value
 * and band to the inherited applyRange before it sets the text and pointer colour. The remaining
 * overrides supply the resources and type codes for that entry.
 */
package newui;

import android.content.Context;
import android.graphics.Color;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import config.ReportConfig;
import numbers.NumberUtils;
import reportbase.FatReportItem;
import report.ReportItemData;
import report.WeightItem;
import reportitem.BoneItem;
import reportitem.ProteinItem;
import settings.UnitSettings;

public class FfmNewIndicator extends FatReportItem {
    public FfmNewIndicator(Context context) {
        super(context);
    }

    /**
     * Returns weight times the non-fat fraction, so 70 kg at 20% body fat gives 70 × 0.8 = 56.
     */
    public static float fatFromBodyfat(MeasuredDataModel model) {
        return NumberUtils.roundFloat(model.getWeight() * (1.0f - (model.getBodyfat() / 100.0f)));
    }

    public float[] ffmRange(MeasuredDataModel model) {
        int gender = model.getGender();
        float height = model.getHeight();
        float standardWeight = WeightItem.calcIdealWeight(gender, height);
        // The reference mass is the ideal weight times the summed water, protein and bone ratios
        // for this gender and height.
        double mass = WaterStandard.getWaterRate(gender, height) * standardWeight
                + ProteinItem.proteinRatio(gender, height) * standardWeight
                + standardWeight * BoneItem.boneRatio(gender, height);
        // The band is 90% to 110% of that reference mass.
        return new float[]{roundValue((float) (0.9d * mass)), roundValue((float) (mass * 1.1d))};
    }

    @Override
    public ReportItemData buildReportItem(MeasuredDataModel model, DeviceInfoModel deviceInfo) {
        ReportItemData item = new ReportItemData(model);

        item.setUserNewUi(deviceInfo.useNewUI());
        item.setType(1);
        item.setUnit(UnitSettings.weightUnit(context));

        // A zero fat-free mass with a positive body fat is treated as missing and is derived from
        // weight and body fat instead; this branch skips the unit-based rounding below.
        if (model.getFfm() == 0.0f && model.getBodyfat() > 0.0f) {
            item.setValue(fatFromBodyfat(model));
        } else if (UnitSettings.INSTANCE.isMetric(context)) {
            // In metric mode the rounding helper is chosen by whether the rounded value's text
            // ends in 0.
            if (String.valueOf(NumberUtils.toRoundedFloat(model.getFfm())).endsWith("0")) {
                item.setValue(NumberUtils.roundFloat(model.getFfm()));
            } else {
                item.setValue(NumberUtils.toRoundedFloat(model.getFfm()));
            }
        } else {
            item.setValue(model.getFfm());
        }

        float[] ffmRange = ffmRange(model);

        // The stand index must be set before applyRange, which reads it back through
        // getStandIndex.
        item.setStandIndex(1);

        applyRange(item, ffmRange, new int[]{1, 1}, item.getValue(), item.getStandIndex());
        item.setTextInfo(context.getResources().getString( R.string.AnalysisReportViewController_standand_fatFreeWeight));
        item.setStandOverride(true);
        item.setPointerColor(Color.argb(255, 99, 201, 23));

        return item;
    }

    @Override
    public String[] levelNames() {
        return new String[]{context.getResources().getString( R.string.scale_target_low), context.getResources().getString( R.string.scale_target_standard), context.getResources().getString( R.string.scale_target_hight)};
    }

    @Override
    public int barDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public int iconDrawable() {
        return R.drawable.report_ffm;
    }

    @Override
    public int relatedType() {
        return ReportConfig.INSTANCE.fatFreeRelatedType();
    }

    @Override
    public int nameRes() {
        return R.string.fatFreeWeight;
    }

    @Override
    public int standardTextRes() {
        return R.string.AnalysisReportViewController_standand_fatFreeWeight;
    }

    @Override
    public int reportType() {
        return 1;
    }
}
