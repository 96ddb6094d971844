/*
 * Grades muscle percentage against a band derived from ideal weight. muscleRange takes
 * WeightStandard.getIdealWeight for the user's gender and height and scales it by a sex-specific
 * share. It then expresses that as a percentage of the measured weight and widens it by 10% each
 * way.
 */
package newui;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;
import numbers.NumberUtils;

public class MuscleStandard extends BaseBodyIndexStandard {

    public MuscleStandard(Context context) {
        super(context);
    }

    /**
     * getIdealWeight is chosen by getGender, while the share factor is chosen by isManData.
     * Example for a man of height 175, nonzero gender and 80 kg: the ideal is 22 × 175² / 10000 =
     * 67.375, and times 0.47629 that is about 32.09. Divided by 80 and times 100 that is about
     * 40.11, giving boundaries of about 36.10 and 44.12 before roundDouble.
     */
    private float[] muscleRange(MeasuredDataModel bodyIndexBean){
        float weight=WeightStandard.getIdealWeight(bodyIndexBean.getGender(),bodyIndexBean.getHeight());
        float[] region;
        if(bodyIndexBean.isManData()){
            weight=weight*0.47629f;
            region=new float[]{
                    NumberUtils.roundDouble((weight/bodyIndexBean.getWeight()*100)*0.9),
                    NumberUtils.roundDouble(weight/bodyIndexBean.getWeight()*1.1*100)
            };
        }else {
            weight=weight*0.41965f;
            region=new float[]{
                    NumberUtils.roundDouble(weight/bodyIndexBean.getWeight()*0.9*100),
                    NumberUtils.roundDouble(weight/bodyIndexBean.getWeight()*1.1*100)
            };
        }
        return region;
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel bean, DeviceInfoModel mDeviceInfoModel) {

        ReportItemData bodyIndex=new ReportItemData(bean);
        bodyIndex.setUserNewUi(mDeviceInfoModel.useNewUI());
        bodyIndex.setUnit("%");
        bodyIndex.setValue(bean.getMuscle());
        bodyIndex.setType(8);
        // The range is rebuilt on each call, so both boundaries shift with the current measured
        // weight as well as the displayed value.
        applyStandard(bodyIndex, muscleRange(bean),new int[]{1,0},bean.getMuscle(),1);
        bodyIndex.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_muscle));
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
        return R.drawable.report_muscle;
    }
    @Override
    public int getReportParam() {
        return 18;
    }
    @Override
    public int getNameRes() {
        return R.string.muscle;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_muscle;
    }
    @Override
    public int getIndexType() {
        return indextype.IndexType.MUSCLE;
    }
}
