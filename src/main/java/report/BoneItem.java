/*
 * Describes the bone mass entry of a result report and adds two formatting helpers. calcPercent
 * expresses a part weight as a percentage of the total weight, rounded to one decimal.
 * roundBoneMass rounds bone mass to two decimals. It re-rounds the raw value to one decimal when
 * the display setting prefers one decimal and the text form of the rounded value ends in 0.
 */
package report;

import android.content.Context;

import com.tormenix.app.R;

public class BoneItem extends ResultReportItem {

    public BoneItem(Context context) {
        super(context);
    }

    public float calcPercent(float fatWeight, float weight) {
        // For example, 2.8 out of 70 gives 4.0. A total weight of 0 yields infinity or NaN instead
        // of throwing.
        float percent = (fatWeight / weight) * 100;
        int precision = 1;
        return (float) numbers.NumberUtils.roundTo(percent, precision);
    }

    /**
     * 骨量转换
     */
    public float roundBoneMass(float boneWeight) {
        float bone = (float) numbers.NumberUtils.roundTo(boneWeight, 2);
        if (settings.DisplaySettings.INSTANCE.prefersOneDecimal(context) && String.valueOf(bone).endsWith("0")) {
            bone = numbers.NumberUtils.roundOneDecimal(boneWeight);
        }
        return bone;
    }

    @Override
    public int getBarIconRes() {
        return R.drawable.bar3_1;
    }


    @Override
    public int getIconRes() {
        return R.drawable.report_bone;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.BONE;
    }


    @Override
    public int getTitleRes() {
        return R.string.bone;
    }


    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_bone;
    }


    @Override
    public int getTypeId() {
        return 10;
    }
}
