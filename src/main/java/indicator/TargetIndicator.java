package indicator;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;

/**
 * Base of the second-set skeletal muscle share report (app.measure.analysis.ScaleTargetReport gives the level names). The entry is the one reportitem.SkeletalMuscleItem builds: skeletal muscle as a percentage of the weight, graded against the limits of its sex and height turned into percentages of the weight.
 */
public abstract class TargetIndicator extends BaseIndicator {

    public TargetIndicator(Context context) {
        super(context);
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.SKELETAL_MUSCLE_RATE;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_skeletal_muscle_ratio;
    }

    @Override
    public int getNameRes() {
        return R.string.sinew_percent;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_sinew_percent;
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_3;
    }

    @Override
    public ReportItemData createReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData report = new ReportItemData(measuredData);
        report.setUnit("%");
        // For example, 30 of 75 gives 40.0; a weight of 0 gives a non-finite value.
        report.setValue(numbers.NumberUtils.round((measuredData.getSkeletalMuscle() / measuredData.getWeight()) * 100.0f));
        float[] limits = LevelIndicator.muscleLimits(measuredData);
        for (int i = 0; i < limits.length; i++) {
            limits[i] = numbers.NumberUtils.round((limits[i] / measuredData.getWeight()) * 100.0f);
        }
        applyStandards(report, limits, new int[]{1, 0}, report.getValue(), 1);
        // Standard once the lower limit is reached (levels 1 and 2).
        report.setStandOverride(report.getLevel() != 0);
        report.setTextInfo(context.getResources().getString(getStandardTextRes()));
        return report;
    }
}
