/*
 * Builds the muscle-mass entry. The measured muscle percentage is turned into a mass and rated
 * against a band of 90% to 110% of a reference muscle mass. muscleRange picks the reference
 * fraction from isManData rather than from the gender code, while the ideal weight still takes the
 * gender code.
 */
package reportitem;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import numbers.NumberUtils;
import reportbase.MuscleReportItem;
import report.ReportItemData;
import report.WeightItem;
import settings.UnitSettings;

public class MuscleMassItem extends MuscleReportItem {
    public MuscleMassItem(Context context) {
        super(context);
    }

    public static float[] muscleRange(MeasuredDataModel model) {
        int gender = model.getGender();
        float height = model.getHeight();
        // isManData selects 0.47629 of ideal weight, otherwise 0.41965; an ideal weight of 60 kg
        // with the first gives 28.58 kg, with a band of about 25.72 to 31.43.
        if (model.isManData()) {
            float ratio = WeightItem.calcIdealWeight(gender, height) * 0.47629f;
            return new float[]{NumberUtils.toRoundedFloat(0.9d * ratio), NumberUtils.toRoundedFloat(ratio * 1.1d)};
        }
        float ratio2 = WeightItem.calcIdealWeight(gender, height) * 0.41965f;
        return new float[]{NumberUtils.toRoundedFloat(0.9d * ratio2), NumberUtils.toRoundedFloat(ratio2 * 1.1d)};
    }

    /**
     * Muscle is a percentage of weight: 45% of 70 kg gives 31.5 before rounding.
     */
    public float muscleMass(float muscle, float weight) {
        return NumberUtils.toRoundedFloat((muscle * weight) / 100.0f);
    }

    @Override
    public ReportItemData buildReportItem(MeasuredDataModel model, DeviceInfoModel infoModel) {
        ReportItemData item = new ReportItemData(model);
        item.setUserNewUi(infoModel.useNewUI());
        // The unit comes from currentWeightUnit, not the context-based lookup the other entries
        // here use.
        item.setUnit(UnitSettings.currentWeightUnit());
        item.setValue(muscleMass(model.getMuscle(), model.getWeight()));
        item.setType(25);

        float[] fArr = muscleRange(model);

        // The mass is recomputed here from the same inputs, so it matches the displayed value.
        applyRange(item, fArr, new int[] {1, 0}, muscleMass(model.getMuscle(), model.getWeight()), 1);
        item.setTextInfo(context.getResources().getString( R.string.AnalysisReportViewController_standand_muscle_mass));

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
        return R.drawable.report_muscle_mass_eight;
    }

    @Override
    public int relatedType() {
        return 18;
    }

    @Override
    public int nameRes() {
        return R.string.Muscle_Mass;
    }

    @Override
    public int standardTextRes() {
        return R.string.AnalysisReportViewController_standand_muscle_mass;
    }

    @Override
    public int reportType() {
        return 25;
    }
}
