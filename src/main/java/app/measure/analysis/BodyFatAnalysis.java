/*
 * Turns a measured body fat percentage into a report item. analyze picks a set of bounds by sex
 * and value, hands them to the inherited calculateRanges, and records in isMale_50 which scale it
 * chose. getLabels and getBarResId read that field, so their output matches the most recent
 * analyze call, and before any call they use the shorter scale. The labels always number one more
 * than the chosen bounds.
 */
package app.measure.analysis;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import metrics.BaseBodyFatAnalysis;

import report.ReportItemData;

public class BodyFatAnalysis extends BaseBodyFatAnalysis {
    // true when the extra "extremely low" range is part of the scale
    private boolean isMale_50;

    public BodyFatAnalysis(Context context) {
        super(context);
    }

    @Override
    public ReportItemData analyze(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel) {
        ReportItemData result = new ReportItemData(measuredDataModel);
        result.setUnit("%");
        result.setValue(measuredDataModel.getBodyfat());

        float[] bounds;
        int[] alphaOnly = new int[]{1, 1, 1, 1, 1};
        int[] alphaFavoriteTransparent = null;
        int standIndex = 2;

        // Men always get the four bounds 6/13/17/25, and the standard index stays 2 whatever the
        // value.
        if (measuredDataModel.isManData()) {
            bounds = new float[]{6.0f, 13.0f, 17.0f, 25.0f};
            isMale_50 = false;
            alphaFavoriteTransparent = new int[]{1, 1, 1, 1};
        } else {
            // Only women under 10% get the five-bound scale with an extra lowest band and standard
            // index 3. For example, 8% uses bounds 10 to 32 and six labels, while exactly 10%
            // already takes the four-bound scale.
            if (result.getValue() < 10) {
                bounds = new float[]{10.0f, 14.0f, 21.0f, 25.0f, 32.0f};
                isMale_50 = true;
                standIndex = 3;
            } else {
                bounds = new float[]{14.0f, 21.0f, 25.0f, 32.0f};
                isMale_50 = false;
                alphaFavoriteTransparent = new int[]{1, 1, 1, 1};
            }
        }
        // Only the five-bound case leaves this null, and alphaOnly supplies five entries, one per
        // bound.
        if (alphaFavoriteTransparent == null) {
            alphaFavoriteTransparent = alphaOnly;
        }
        calculateRanges(result, bounds, alphaFavoriteTransparent, measuredDataModel.getBodyfat(), standIndex);
        result.setTextInfo(mContext.getResources().getString(R.string.AnalysisReportViewController_standand_bodyfat));
        // The override ignores sex and the chosen bounds: 13 gives false, 20 gives true and 25
        // gives false.
        result.setStandOverride(result.getValue() > 13 && result.getValue() < 25);
        return result;
    }

    @Override
    public String[] getLabels() {
        return isMale_50 ? new String[]{
                mContext.getResources().getString(R.string.scale_target_extremely_low),
                mContext.getResources().getString(R.string.scale_target_thin),
                mContext.getResources().getString(R.string.scale_target_robust),
                mContext.getResources().getString(R.string.scale_target_fitness),
                mContext.getResources().getString(R.string.scale_target_acceptable),
                mContext.getResources().getString(R.string.scale_target_obesity)
        } : new String[]{
                mContext.getResources().getString(R.string.scale_target_thin),
                mContext.getResources().getString(R.string.scale_target_robust),
                mContext.getResources().getString(R.string.scale_target_fitness),
                mContext.getResources().getString(R.string.scale_target_acceptable),
                mContext.getResources().getString(R.string.scale_target_obesity)
        };
    }

    @Override
    public int getBarResId() {
        return isMale_50 ? R.drawable.bar_bodyfat : R.drawable.bar_bodyfat_lack;
    }
}
