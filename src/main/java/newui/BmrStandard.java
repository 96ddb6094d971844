/*
 * Grades basal metabolic rate for the report and shows it with a kcal unit. Unlike the
 * fixed-boundary indices, its two boundaries are computed for each measurement from gender and
 * weight by bmrRange.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;
import numbers.NumberUtils;

public class BmrStandard extends BaseBodyIndexStandard {

    public BmrStandard(Context context) {
        super(context);
    }

    /**
     * Returns the low and high boundaries as linear functions of body weight, with one pair of
     * coefficients for gender 0 and another for any other gender value; each result passes through
     * NumberUtils.roundFloat. For gender 0 at 60 kg: 14.9 × 60 + 374 = 1268 and 18.3 × 60 + 370 =
     * 1468.
     */
    private float[] bmrRange(int gender,float weight){
        float[] region;
        if(gender==0){
            region=new float[]{
                    NumberUtils.roundFloat(14.9f * weight + 374),
                    NumberUtils.roundFloat(18.3f * weight + 370)
            };
        }else{
            region=new float[]{
                    NumberUtils.roundFloat(16.5f * weight + 370),
                    NumberUtils.roundFloat(20.2f*weight+370)
            };
        }
        return region;
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean, DeviceInfoModel mDeviceInfoModel) {
        float bmr = bean.getBmr();
        ReportItemData bodyIndex = new ReportItemData(bean);
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setValue(bmr);
        bodyIndex.setUnit("kcal");
        bodyIndex.setValueType(1);
        // Two boundaries give three bands, matching the three level names. The range is recomputed
        // on every call, so a changed weight moves the boundaries as well as the value.
        applyStandard(bodyIndex, bmrRange(bean.getGender(),bean.getWeight()), new int[]{1, 0}, bmr, 1);
        bodyIndex.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bmr));
        return bodyIndex;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_standard),
                context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_1;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_bmr;
    }
    @Override
    public int getReportIcon() {
        return R.drawable.report_bmr;
    }
    @Override
    public int getNameRes() {
        return R.string.bmr;
    }
    @Override
    public int getIndexType() {
        return indextype.IndexType.BMR;
    }
}
