/*
 * Builds the protein entry as a percentage. The measured protein is compared with a band taken
 * from the ideal weight for the gender and height, scaled by a fixed protein fraction and divided
 * by the actual weight.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import numbers.NumberUtils;
import reportbase.ProteinReportItem;
import report.ReportItemData;
import report.WeightItem;

public class ProteinNewIndicator extends ProteinReportItem {
    public ProteinNewIndicator(Context context) {
        super(context);
    }

    /**
     * Height is not used; gender code 1 selects 0.16785 and every other code selects 0.1526.
     */
    public static float proteinRatio(int gender, float height) {
        float f;
        if (gender == 1) {
            f = 0.16785f;
        } else {
            f = 0.1526f;
        }
        return f;
    }

    @Override
    public ReportItemData buildReportItem(MeasuredDataModel model, DeviceInfoModel deviceInfo) {
        ReportItemData item = new ReportItemData(model);

        item.setUserNewUi(deviceInfo.useNewUI());
        item.setUnit("%");
        item.setValue(model.getProtein());
        float proteinRatio = proteinRatio(model.getGender(), model.getHeight());
        // Reference protein mass as a fraction of the body weight.
        float ratio = WeightItem.calcIdealWeight(model.getGender(), model.getHeight()) * proteinRatio / model.getWeight();
        // The band is 90% to 110% of the reference percentage: an ideal weight of 60 kg, ratio
        // 0.1526 and weight 70 kg give 13.08%, so about 11.77% to 14.39%.
        applyRange(item, new float[]{NumberUtils.roundFloat(0.9f * ratio * 100.0f) , NumberUtils.roundFloat(ratio * 1.1f * 100.0f)}, new int[]{1, 0}, model.getProtein(), 1);
        // The override flag is set only when applyRange left a level above 0.
        item.setStandOverride(item.getLevel() > 0);
        item.setTextInfo(context.getResources().getString( R.string.AnalysisReportViewController_standand_protein) );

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
}
