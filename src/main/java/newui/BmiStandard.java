/*
 * Builds the BMI row of an analysis report from a measurement. It copies the measured BMI into a
 * ReportItemData, grades it against fixed boundaries through the inherited applyStandard, and
 * attaches the standard text. The other overrides supply the level names, bar drawable, icon, name
 * and index type that go with that row.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;

public class BmiStandard extends BaseBodyIndexStandard {

    public BmiStandard(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean,DeviceInfoModel mDeviceInfoModel) {
        ReportItemData bodyIndex=new ReportItemData(bean);
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setType(3);
        bodyIndex.setValue(bean.getBmi());
        bodyIndex.setStandIndex(1);
        // Three boundaries split BMI into four bands: below 18.5, 18.5 to 25, 25 to 27 and above
        // 27. That count matches the four strings from getLevelNames, and a BMI of 26 falls in the
        // third band.
        float[] range=new float[]{18.5f,25,27};
        int[] roundFlags=new int[]{1,1,1};
        applyStandard(bodyIndex,range,roundFlags,bean.getBmi(),1);
        bodyIndex.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bmi));
        if(!bodyIndex.hasStandard())
            bodyIndex.clearStandard();
        return bodyIndex;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(R.string.scale_target_thin),
                    context.getResources().getString(R.string.normality),
                    context.getResources().getString(R.string.scale_target_overweight),
                    context.getResources().getString(R.string.scale_target_obesity)};
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar3_1;
    }
    @Override
    public int getReportIcon() {
        return R.drawable.report_bmi;
    }
    @Override
    public int getNameRes() {
        return R.string.bmi;
    }
    @Override
    public int getIndexType() {
        return indextype.IndexType.BMI;
    }
}
