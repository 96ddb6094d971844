/*
 * Builds the body age entry of a result report. The measured body age is shown without a unit and
 * judged against the user's actual age from calcAge. Being standard is set directly through
 * setStandOverride instead of being derived from a range. The level and pointer colour then follow
 * isStandard: level 0 and green when standard, level 1 and yellow otherwise, matching the order of
 * getLevelNames.
 */
package report;

import android.content.Context;
import android.graphics.Color;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;


public class BodyAgeItem extends ResultReportItem {

    public BodyAgeItem(Context context) {
        super(context);
    }


    @Override
    public String[] getLevelNames() {
        String[] names = new String[]{
                context.getResources().getString(R.string.scale_target_standard),
                context.getResources().getString(R.string.scale_target_noStandard)

        };
        return names;
    }

    @Override
    public ReportItemData createResult(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        ReportItemData analysis = new ReportItemData(measuredData);
        analysis.setValue(measuredData.getBodyage());
        analysis.setValueType(1);
        analysis.setUnit("");
        analysis.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyage));

        analysis.setValueType(1);
        //身体年龄不大于实际年龄即为标准
        analysis.setStandOverride(measuredData.getBodyage() <= measuredData.calcAge());
        // The actual age is the only boundary. A body age of 32 against an actual age of 35 is
        // standard, 35 against 35 is also standard because the test is <=, and 38 is not.
        analysis.setBoundaries(new float[]{measuredData.calcAge()});
        if (analysis.isStandard()) {
            analysis.setPointerColor(Color.argb(255, 99, 201, 23));//绿色
            analysis.setLevel(0);

        } else {
            analysis.setLevel(1);
            analysis.setPointerColor(Color.argb(255, 255, 192, 40));//黄色
        }


        return analysis;
    }

    @Override
    public int getBarIconRes() {
        return R.drawable.bar2_1;
    }


    @Override
    public int getIconRes() {
        return R.drawable.report_bodyage;
    }

    @Override
    public int getRecordType() {
        return indextype.IndexType.BODY_AGE;
    }

    @Override
    public int getTitleRes() {
        return R.string.bodyage;
    }

    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_bodyage;
    }


    @Override
    public int getTypeId() {
        return 13;
    }
}
