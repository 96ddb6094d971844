/*
 * Computes a muscle index from the four limb muscle values and the measured height, then grades it
 * against sex-specific boundaries. isAvailable returns false, and getIndexType and getReportParam
 * return bare literals instead of IndexType constants.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;
import numbers.NumberUtils;

public class MuscleIndexStandard extends BaseBodyIndexStandard {

    public MuscleIndexStandard(Context context) {
        super(context);
    }


    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean, DeviceInfoModel mDeviceInfoModel) {
        // The item is created without the measurement bean, unlike the other report items in this
        // package, which all pass bean to the ReportItemData constructor.
        ReportItemData bodyIndex = new ReportItemData();
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setUnit("");
        float sinew = bean.getHeight() / 100;
        // limb muscle mass divided by height in metres squared
        float muscleindex = (float) ((double) (bean.getSinew_left_arm() + bean.getSinew_right_arm() + bean.getSinew_left_leg() + bean.getSinew_right_leg()) / sinew / sinew);
        // The displayed value is rounded to one decimal, but applyStandard below receives the
        // unrounded muscleindex. So 6.96 shows as 7.0 and is still compared as 6.96 against the
        // male lower bound of 7.0.
        bodyIndex.setValue(NumberUtils.roundFloatToDecimals(muscleindex, 1));
        float[] standards;
        if (bean.isManData()) {
            //男
            standards = new float[]{
                    7.0f, 8.6f
            };
        } else {
            //女
            standards = new float[]{
                    5.7f, 6.7f,
            };
        }
        // Both flags are 0 here, while most other standards in this package pass 1 for the first
        // boundary; what a flag means is decided inside applyStandard.
        int[] flags={0,0};
        applyStandard(bodyIndex, standards, flags, muscleindex, 1);
        bodyIndex.setTextInfo(context.getString(R.string.AnalysisReportViewController_standand_muscle_index));
        return bodyIndex;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight),
        };
    }

    @Override
    public int getReportIcon() {
        return R.drawable.report_smi;
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_3;
    }

    @Override
    public int getReportParam() {
        return 18;
    }

    @Override
    public int getNameRes() {
        return R.string.muscle_index;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_muscle_index;
    }

    @Override
    public int getIndexType() {
        return 24;
    }

}
