/*
 * Grades the measured protein percentage against bounds that depend on sex. The standard marker is
 * set only when the level is above the first one. proteinRatio supplies a per-sex protein share
 * that FatFreeWeightItem.ffmRange multiplies by the ideal weight.
 */
package reportitem;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;

public class ProteinItem extends ReportItem {
    public ProteinItem(Context context) {
        super(context);
    }

    /**
     * The result depends only on gender: gender 1 gets 0.16785 and any other value gets 0.1526.
     * The height argument does not change the result.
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
    public ReportItemData createValue(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData reportValue = new ReportItemData(measuredDataModel);
        reportValue.setUnit("%");
        reportValue.setValue(measuredDataModel.getProtein());
        // Men are graded against 16 and 18 percent and women against 14 and 16. The same 16%
        // reading therefore sits at a lower bound for a man but at an upper bound for a woman.
        applyRanges(reportValue, measuredDataModel.isManData() ? new float[]{16.0f, 18.0f} : new float[]{14.0f, 16.0f}, new int[]{1, 0}, measuredDataModel.getProtein(), 1);
        // Set only for levels above 0, so a reading graded at the first level gets no standard
        // marker.
        reportValue.setStandOverride(reportValue.getLevel() > 0);
        reportValue.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_protein));
        return reportValue;
    }

    @Override
    public String[] getLevelNames() {
        // The three names match the two bounds above. The first name is the skeletal-muscle
        // "inadequate" string, which SkeletalMuscleItem also uses.
        return new String[]{this.context.getResources().getString(R.string.report_skeleta_muscle_inadequate), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_enough)};
    }

    @Override
    public int getBarRes() {
        return R.drawable.bar3_3;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_protein;
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.INSTANCE.getProtein();
    }

    @Override
    public int getTitleRes() {
        return R.string.protein;
    }

    @Override
    public int getStandardTitleRes() {
        return R.string.AnalysisReportViewController_standand_protein;
    }

    @Override
    public int getOrder() {
        return 11;
    }
}
