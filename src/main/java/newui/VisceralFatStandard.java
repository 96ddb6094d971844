/*
 * Grades the visceral fat reading against fixed boundaries of 10 and 14, with stand index and
 * value type set to 1. It takes its report parameter from DisplaySettings rather than from a
 * constant.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import settings.DisplaySettings;
import standard.BaseBodyIndexStandard;

public class VisceralFatStandard extends BaseBodyIndexStandard {

    public VisceralFatStandard(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean, DeviceInfoModel mDeviceInfoModel) {
        ReportItemData bodyIndex=new ReportItemData(bean);
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setValueType(1);
        bodyIndex.setValue(bean.getVisfat());
        bodyIndex.setStandIndex(1);
        bodyIndex.setValueType(1);
        float[] region=new float[]{10,14};
        // The boundaries make three bands, below 10, 10 to 14 and above 14, one for each level
        // name. This is one of two standards here whose flags are both 0.
        applyStandard(bodyIndex, region, new int[]{0,0},bean.getVisfat(),1);
        bodyIndex.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_visfat));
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
        return R.drawable.bar3_2;
    }
    @Override
    public int getReportIcon() {
        return R.drawable.report_visfat;
    }
    @Override
    public int getReportParam() {
        // This is read from the DisplaySettings singleton on every call, not cached, so each
        // report uses the current setting.
        return DisplaySettings.INSTANCE.getVisfatReportParam();
    }
    @Override
    public int getNameRes() {
        return R.string.visfat;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_visfat;
    }
    @Override
    public int getIndexType() {
        // Returns the literal 6 rather than an IndexType constant.
        return 6;
    }
}
