/*
 * Builds the body-fat mass entry. Fat mass is body-fat percentage times weight, and its band comes
 * from the ideal weight scaled by a gender-specific reference fraction. No rounding is applied
 * here, so the value and band go to applyRange as computed.
 */
package reportitem;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import reportbase.FatReportItem;
import report.ReportItemData;
import report.WeightItem;
import settings.UnitSettings;

public class FatMassItem extends FatReportItem {
    public FatMassItem(Context context) {
        super(context);
    }

    @Override
    public ReportItemData buildReportItem(MeasuredDataModel model, DeviceInfoModel deviceInfo) {
        ReportItemData item = new ReportItemData(model);
        item.setUserNewUi(deviceInfo.useNewUI());
        int gender = model.getGender();
        // 20% body fat at 70 kg gives 20 × 70 / 100 = 14.
        float fatMass = model.getBodyfat() * model.getWeight() / 100.0f;

        float standardWeight = WeightItem.calcIdealWeight(gender, model.getHeight());
        item.setType(17);
        item.setUnit(UnitSettings.weightUnit(context));
        item.setValue(fatMass);
        item.setStandIndex(1);
        // The reference fat mass and its range depend on gender.
        float[] range;
        // Gender code 0 uses a reference of 0.25036 × ideal weight with a band of 0.8× to 1.28×;
        // other codes use 0.14974 × ideal weight with a wider band of 0.8× to 1.6×. For an ideal
        // weight of 60 kg and code 0, the reference is 15.02 and the band about 12.02 to 19.23.
        if (gender == 0) {
            float ratio = standardWeight * 0.25036f;
            range = new float[]{0.8f * ratio, ratio * 1.28f};
        } else {
            float ratio = standardWeight * 0.14974f;
            range = new float[]{0.8f * ratio, ratio * 1.6f};
        }

        applyRange(item, range, new int[]{1, 0}, fatMass, 1);


        item.setTextInfo(standardText());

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
        return R.drawable.report_fat_mass;
    }

    @Override
    public int nameRes() {
        return R.string.Body_Fat_Mass;
    }

    @Override
    public int standardTextRes() {
        return R.string.AnalysisReportViewController_standand_bodyfat_mass;
    }

    @Override
    public int reportType() {
        return 17;
    }
}
