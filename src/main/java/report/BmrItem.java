/*
 * Builds the basal metabolic rate entry of a result report. createResult reads the measured BMR
 * and picks a per-kilogram factor from gender and age through getBmrStandard. calcBmrThreshold
 * turns that factor into a single threshold. The value is graded level 0 below the threshold and
 * level 1 at or above it, matching the order of getLevelNames: not standard, then standard.
 */
package report;

import android.content.Context;
import android.graphics.Color;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;


public class BmrItem extends ResultReportItem {

    public BmrItem(Context context) {
        super(context);
    }

    /**
     * Weight and height are combined linearly, scaled by 24, multiplied by the factor and reduced
     * by 80, and the int cast then truncates toward zero. For example, weight 70 and height 175
     * give 24 * (0.896 + 1.0675 - 0.1529) ≈ 43.45, and with factor 36.8 the threshold is 1599.1 -
     * 80, cast to 1519.
     */
    public static int calcBmrThreshold(MeasuredDataModel measuredData, float bmrStandard) {
        double w = 24 * (0.0128 * measuredData.getWeight() + 0.0061 * measuredData.getHeight() - 0.1529);
        double a = w * bmrStandard - 80;
        return (int) a;

    }

    /**
     * Gender 1 walks age bands with upper bounds 15, 17, 19, 30, 40 and 50, plus a final band
     * above 50. Any other gender value goes through the second branch, which has its own factors.
     * The starting value 36.8 is kept for any age that no band in that branch assigns.
     */
    protected float getBmrStandard(int gender, int age) {
        float standard = 36.8f;
        if (gender == 1) {
            if (age <= 15.0d) {
                standard = 46.7f;
            } else if (age <= 17.0d) {
                standard = 46.2f;
            } else if (age <= 19.0d) {
                standard = 39.7f;
            } else if (age <= 30.0d) {
                standard = 37.7f;
            } else if (age <= 40.0d) {
                standard = 37.9f;
            } else if (age <= 50.0d) {
                standard = 36.8f;
            } else {
                standard = 35.6f;
            }

        } else {
            if (age <= 15.0d) {
                standard = 41.2f;
            } else if (age <= 17.0d) {
                standard = 43.4f;
            } else if (age > 19.0d) {
                standard = 35.0f;
                if (age > 30.0d && age > 40.0d) {
                    standard = age <= 50.0d ? 34.0f : 33.1f;
                }
            }

        }
        return standard;
    }


    @Override
    public ReportItemData createResult(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        float bmr = measuredData.getBmr();
        ReportItemData result = new ReportItemData(measuredData);
        result.setValue(bmr);
        result.setUnit("kcal");
        result.setValueType(1);
        // The age from calcAge is compared against each band's upper bound in turn, so a
        // 25-year-old with gender 1 falls into the 30 band and gets 37.7.
        float standard = getBmrStandard(measuredData.getGender(), measuredData.calcAge());
        int threshold = calcBmrThreshold(measuredData, standard);
        // A single boundary splits the scale into two segments, one for each level name.
        result.setBoundaries(new float[]{threshold});
        result.setStandIndex(1);
        if (bmr >= threshold) {
            result.setLevel(1);
        } else {
            result.setLevel(0);
        }

        result.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bmr));
        // A standard result gets a green pointer and any other result gets a yellow one.
        if (result.isStandard()) {
            result.setPointerColor(Color.argb(255, 99, 201, 23));//绿色
        } else {
            result.setPointerColor(Color.argb(255, 255, 192, 40));//黄色
        }

        return result;
    }

    @Override
    public String[] getLevelNames() {
        String[] names = new String[]{
                context.getResources().getString(R.string.scale_target_noStandard),
                context.getResources().getString(R.string.scale_target_standard)

        };
        return names;
    }

    @Override
    public int getBarIconRes() {
        return R.drawable.bar2_2;
    }


    @Override
    public int getIconRes() {
        return R.drawable.report_bmr;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.BMR;
    }

    @Override
    public int getTitleRes() {
        return R.string.bmr;
    }

    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_bmr;
    }


    @Override
    public int getTypeId() {
        return 12;
    }
}
