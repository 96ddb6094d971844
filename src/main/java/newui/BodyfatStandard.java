/*
 * Grades body fat percentage for the report. The measured value is shown with a % unit and
 * compared against one of two fixed boundary pairs, chosen by whether the measurement belongs to a
 * man, and then the standard text is attached.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;

public class BodyfatStandard extends BaseBodyIndexStandard {

    public BodyfatStandard(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean, DeviceInfoModel mDeviceInfoModel) {
        ReportItemData bodyIndex=new ReportItemData(bean);
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setType(4);
        bodyIndex.setUnit("%");
        bodyIndex.setValue(bean.getBodyfat());
        float[] standard;
        // isManData picks the pair here, not getGender. A reading of 25% lies inside the 18 to 28
        // band for a woman but above the 10 to 20 band for a man.
        if(bean.isManData()){
            standard=new float[]{10.0f,20.0f};
        }else {
            standard=new float[]{18.0f,28.0f};
        }
        // The two boundaries leave three bands, one for each name returned by getLevelNames.
        applyStandard(bodyIndex, standard,new int[]{1,0}, bean.getBodyfat(), 1);
        bodyIndex.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyfat));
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
        return R.drawable.report_bodyfat;
    }
    @Override
    public int getNameRes() {
        return R.string.bodyfat;
    }
    @Override
    public int getIndexType() {
        return indextype.IndexType.BODY_FAT;
    }
}
