/*
 * Builds the skeletal-muscle ruler: the value is rounded according to the unit settings and can
 * optionally carry its share of body weight as a percentage. Two boundaries, chosen by sex and
 * height and rounded by normalize, split the scale into three levels. These levels match the three
 * names from getLevelNames.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import settings.UnitSettings;


public class SkeletalMuscleReportItem extends ReportItem {
    /**
     * When true, createRuler also sets a percentage of body weight with a "%" unit; a zero weight
     * produces a non-finite float rather than an exception.
     */
    public boolean showPercentage = false;

    public SkeletalMuscleReportItem(Context context) {
        super(context);
    }

    /**
     * Uses the same trailing-"0" test as formatValue, but a value that fails it comes back
     * unchanged rather than rounded to two places.
     */
    public float normalize(float value) {
        return settings.UnitSettings.INSTANCE.needsFineRounding(this.context) ? String.valueOf(numbers.NumberUtils.roundToTenth(value)).endsWith("0") ? numbers.NumberUtils.roundCompact(value) : value : value;
    }

    @Override
    public int getDisplayType() {
        return settings.DisplaySettings.INSTANCE.getDisplayType();
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.report_skeletal_muscle;
    }

    @Override
    public int getTitleRes() {
        return R.string.sinew;
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_3;
    }

    @Override
    public int getItemType() {
        return 9;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_sinew;
    }

    @Override
    public String[] getLevelNames() {
        // Three names for levels 0, 1 and 2, which are the only levels two boundaries can produce.
        return new String[]{this.context.getResources().getString(R.string.report_skeleta_muscle_inadequate), this.context.getResources().getString(R.string.scale_target_qualified), this.context.getResources().getString(R.string.scale_target_enough)};
    }

    @Override
    public ReportItemData createRuler(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData fnnRulerView = new ReportItemData(measuredDataModel);
        fnnRulerView.setUnit(UnitSettings.getUnitLabel(this.context));
        if (settings.UnitSettings.INSTANCE.needsFineRounding(this.context)) {
            // Displayed value: with fine rounding on, a trailing-"0" tenth goes to roundCompact
            // and anything else is shown rounded to a tenth; with it off, the raw value is used.
            if (String.valueOf(numbers.NumberUtils.roundToTenth(measuredDataModel.getSkeletalMuscle())).endsWith("0")) {
                fnnRulerView.setValue(numbers.NumberUtils.roundCompact(measuredDataModel.getSkeletalMuscle()));
            } else {
                fnnRulerView.setValue(numbers.NumberUtils.roundToTenth(measuredDataModel.getSkeletalMuscle()));
            }
        } else {
            fnnRulerView.setValue(measuredDataModel.getSkeletalMuscle());
        }
        if (this.showPercentage) {
            fnnRulerView.setOppositeValue(numbers.NumberUtils.roundCompact((measuredDataModel.getSkeletalMuscle() / measuredDataModel.getWeight()) * 100.0f));
            fnnRulerView.setOppositeUnit("%");
        }
        // Example: a man 165 tall falls in the inclusive 160–170 band and gets {44.0, 52.4}, while
        // a woman exactly 150 tall gets {33.0, 37.5}. Directions {1, 0} make both edges count as
        // level 1. The level is counted on the raw muscle value, not on the rounded display value.
        applyDirectedBoundaries(fnnRulerView,
                measuredDataModel.isManData()
                ? measuredDataModel.getHeight() < 160 ? new float[]{normalize(38.5f), normalize(46.5f)}
                : measuredDataModel.getHeight() <= 170 ? new float[]{normalize(44.0f), normalize(52.4f)}
                : new float[]{normalize(50.4f), normalize(59.4f)}
                : measuredDataModel.getHeight() < 150 ? new float[]{normalize(29.1f), normalize(34.7f)}
                : measuredDataModel.getHeight() <= 160 ? new float[]{normalize(33.0f), normalize(37.5f)}
                : new float[]{normalize(36.5f), normalize(42.5f)}, new int[]{1, 0},
                measuredDataModel.getSkeletalMuscle(), 1);
        // The override is set whenever the value reaches the lower boundary, meaning level 1 or 2.
        fnnRulerView.setStandOverride(fnnRulerView.getLevel() != 0);
        fnnRulerView.setTextInfo(this.context.getResources().getString(R.string.AnalysisReportViewController_standand_sinew));
        return fnnRulerView;
    }
}
