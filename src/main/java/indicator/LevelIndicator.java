package indicator;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;

/**
 * Base of the second-set skeletal muscle report (app.measure.analysis.ScaleLevelReport gives the level names). The entry is the one report.SkeletalMuscleReportItem builds: the skeletal muscle mass graded against the limits of its sex and height.
 */
public abstract class LevelIndicator extends BaseIndicator {

    public LevelIndicator(Context context) {
        super(context);
    }

    @Override
    public int getTypeId() {
        return indextype.IndexType.SKELETAL_MUSCLE;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_skeletal_muscle;
    }

    @Override
    public int getNameRes() {
        return R.string.sinew;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_sinew;
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_3;
    }

    /**
     * The skeletal muscle limits (kg) by sex and height: men below 160, 160 to 170 inclusive and
     * above 170 cm; women below 150, 150 to 160 inclusive and above 160 cm (the bands of
     * report.SkeletalMuscleReportItem and reportitem.SkeletalMuscleItem); TargetIndicator takes them too.
     */
    static float[] muscleLimits(MeasuredDataModel model) {
        if (model.isManData()) {
            return model.getHeight() < 160 ? new float[]{38.5f, 46.5f}
                    : model.getHeight() <= 170 ? new float[]{44.0f, 52.4f} : new float[]{50.4f, 59.4f};
        }
        return model.getHeight() < 150 ? new float[]{29.1f, 34.7f}
                : model.getHeight() <= 160 ? new float[]{33.0f, 37.5f} : new float[]{36.5f, 42.5f};
    }

    @Override
    public ReportItemData createReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData report = new ReportItemData(measuredData);
        report.setUnit(settings.UnitSettings.getUnitLabel(context));
        report.setValue(measuredData.getSkeletalMuscle());
        applyStandards(report, muscleLimits(measuredData), new int[]{1, 0}, measuredData.getSkeletalMuscle(), 1);
        // Standard once the lower limit is reached (levels 1 and 2).
        report.setStandOverride(report.getLevel() != 0);
        report.setTextInfo(context.getResources().getString(getStandardTextRes()));
        return report;
    }
}
