package newui;

import android.content.Context;
import android.graphics.Color;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import report.ReportItemData;
import standard.BaseBodyIndexStandard;

/**
 * The body-age entry of a new-UI report (report.MeasureReport). Its own grading is not in the first
 * commit; it grades by the project's body-age rule as report.BodyAgeItem states it ("身体年龄不大于
 * 实际年龄即为标准": a body age not above the actual age is standard), with the actual age as the one
 * boundary. Level 0 is standard, level 1 not.
 */
public class BodyAgeNewIndicator extends BaseBodyIndexStandard {

    public BodyAgeNewIndicator(Context context) {
        super(context);
    }

    @Override
    public ReportItemData createBodyIndex(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData item = new ReportItemData(measuredData);
        item.setUserNewUi(deviceInfo.useNewUI());
        item.setValue(measuredData.getBodyage());
        item.setValueType(1);
        item.setUnit("");
        int age = measuredData.calcAge();
        boolean standard = measuredData.getBodyage() <= age;
        item.setBoundaries(new float[]{age});
        item.setStandIndex(0);
        item.setLevel(standard ? 0 : 1);
        item.setStandOverride(standard);
        item.setLevelNames(getLevelNames());
        item.setBarResId(getBarDrawable());
        item.setPointerColor(standard ? Color.argb(255, 99, 201, 23) : Color.argb(255, 255, 192, 40));
        item.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyage));
        return item;
    }

    @Override
    public String[] getLevelNames() {
        return new String[]{context.getResources().getString(R.string.scale_target_standard),
                context.getResources().getString(R.string.scale_target_noStandard)};
    }

    @Override
    public int getBarDrawable() {
        return R.drawable.bar2_1;
    }

    @Override
    public int getReportIcon() {
        return R.drawable.report_bodyage;
    }

    @Override
    public int getNameRes() {
        return R.string.bodyage;
    }

    @Override
    public int getStandardTextRes() {
        return R.string.AnalysisReportViewController_standand_bodyage;
    }

    @Override
    public int getIndexType() {
        return indextype.IndexType.BODY_AGE;
    }
}
