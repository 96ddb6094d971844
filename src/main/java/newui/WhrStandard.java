/*
 * Grades the value from getSeaWhrValue against a fixed pair of boundaries chosen by gender, and
 * uses the same literal 14 for setType and getIndexType.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;

public class WhrStandard extends BaseBodyIndexStandard {

    public WhrStandard(Context context) {
        super(context);
    }

    /**
     * Gender 0 gets 0.81 and 0.85, and any other gender value gets 0.96 and 1.0. A reading of 0.83
     * therefore lies between the boundaries for gender 0 but below the lower one otherwise.
     */
    private float[] whrRange(int gender, float height){
        float[] region;
        if(gender==0){
            region=new float[]{0.81f,0.85f};
        }else {
            region=new float[]{0.96f,1.0f};
        }
        return region;
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean, DeviceInfoModel mDeviceInfoModel) {
        ReportItemData bodyIndex=new ReportItemData(bean);
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setType(14);
        bodyIndex.setValue(bean.getSeaWhrValue());
        float[] region=whrRange(bean.getGender(),bean.getHeight());
        // The same getSeaWhrValue reading is both displayed and graded, with no rounding in
        // between, and the lower boundary carries flag 1 as in most standards here.
        applyStandard(bodyIndex, region, new int[]{1,0},bean.getSeaWhrValue(),1);
        bodyIndex.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_whr));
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
    public int getReportIcon() {
        return R.drawable.report_whr_eight;
    }
    @Override
    public int getNameRes() {
        return R.string.whr;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_whr;
    }
    @Override
    public int getIndexType() {
        return 14;
    }

}
