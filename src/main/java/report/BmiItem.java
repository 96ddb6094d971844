/*
 * Describes the BMI entry of a result report: icon, title, standard text, record type and type id
 * 3. A static helper turns a weight and a height in centimetres into a BMI rounded to one decimal,
 * and isRangeStandard returns false for this item.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;

public class BmiItem extends ResultReportItem {

    public BmiItem(Context context) {
        super(context);
    }

    /**
     * 根据体重和身高计算bmi
     *
     * @param weight 体重
     * @param height 身高(cm)
     * @return bmi
     */
    public static final float calcBmi(float weight, float height) {
        // Height is converted from centimetres to metres before squaring, so 70 and 175 give 70 /
        // (1.75 * 1.75) ≈ 22.86, rounded to 22.9. A height of 0 makes the float division yield
        // infinity or NaN instead of throwing.
        float bmi = weight / (height / 100 * (height / 100));
        return numbers.NumberUtils.roundOneDecimal(bmi);
    }

    @Override
    public boolean isRangeStandard() {
        return false;
    }


    @Override
    public int getIconRes() {
        return R.drawable.report_bmi;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.BMI;
    }

    @Override
    public int getTitleRes() {
        return R.string.bmi;
    }

    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_bmi;
    }


    @Override
    public int getTypeId() {
        return 3;
    }
}
