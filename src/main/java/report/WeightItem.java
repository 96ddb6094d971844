/*
 * Describes the weight entry of a result report, with isRangeStandard returning true. It adds a
 * static ideal-weight formula chosen by gender and height, and calcProduct, which multiplies two
 * values and rounds the product to two decimals.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;

public class WeightItem extends ResultReportItem {
    public WeightItem(Context context) {
        super(context);
    }


    /**
     * 计算理想体重
     *
     * @param gender 0 走第一套公式, 其他走第二套
     * @param height 身高
     * @return 理想体重
     */
    public static float calcIdealWeight(int gender, float height) {
        // Gender 0 uses (height * 1.37 - 110) * 0.45 and any other value uses (height - 80) * 0.7.
        // For a height of 170 these give about 55.3 and 63.0, and neither result is rounded.
        float idealWeight = gender == 0 ? ((height * 1.37f - 110f) * 0.45f) : ((height - 80f) * 0.7f);
        return idealWeight;
    }

    public float calcProduct(float a, float b) {
        float result = a * b;
        int precision = 2;
        return (float) (numbers.NumberUtils.roundTo(result, precision));
    }

    @Override
    public boolean isRangeStandard() {
        return true;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_weight;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.WEIGHT;
    }

    @Override
    public int getTitleRes() {
        return R.string.weight;
    }

    @Override
    public int getTypeId() {
        return 2;
    }
}
