/*
 * Classifies body shape into one of nine types from body fat, BMI and gender for a result report.
 * getBodyShapeIndex delegates to TalriMexData and shifts its result to a zero-based index.
 * createResult uses that one index as the value, the level, the position in figureIconRes and in
 * getFigureNames, and the key for the pointer colour, so those arrays must stay in the same order.
 * getLevelNames returns a static field that only getFigureNames fills, so it is null until that
 * method has run once.
 */
package report;

import android.content.Context;
import android.graphics.Color;

import com.dravanex.scale.model.TalriMexData;
import com.tormenix.app.R;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;


public class BodyShapeItem extends ResultReportItem {

    /**
     * Shared by all instances and replaced on every getFigureNames call with strings from the
     * context passed to it.
     */
    private static String[] figureNames;
    /**
     * Indexed by the zero-based shape index. The drawable numbers do not follow that order, so
     * each entry is tied to the name at the same position in getFigureNames.
     */
    private int[] figureIconRes = {R.drawable.bodyshape7,//隐性肥胖
            R.drawable.bodyshape3,//缺乏运动
            R.drawable.bodyshape1,//偏瘦型
            R.drawable.bodyshape4,//标准型
            R.drawable.bodyshape2,//偏瘦肌肉型
            R.drawable.bodyshape9,//肥胖型
            R.drawable.bodyshape8,//偏胖型
            R.drawable.bodyshape5,//标准肌肉型
            R.drawable.bodyshape6};//非常肌肉型

    public BodyShapeItem(Context context) {
        super(context);
    }

    // 返回从 0 开始的体型下标, 小于 0 表示无法判断
    public static int getBodyShapeIndex(double bodyfatD, double bmiD, int genderInt) {
        int value;

        TalriMexData v = new TalriMexData();
        // The library result is treated as one-based, so subtracting 1 maps its first type to
        // index 0. A library result of 0 or less becomes negative, which createResult reads as an
        // undetermined shape.
        value = v.calcBodyShape(bodyfatD, bmiD, genderInt) - 1;

        return value;


    }

    /**
     * Colours repeat across types: indices 0, 5 and 6 are yellow; 1, 2 and 4 are purple; 3, 7, 8
     * and any other index are green.
     */
    private int getBodyShapeColor(int index) {
        int color = -1;
        switch (index) {
            case 0:
                color = Color.argb(255, 255, 192, 40);
                break;
            case 1:
                color = Color.argb(255, 169, 140, 233);
                break;
            case 2:
                color = Color.argb(255, 169, 140, 233);
                break;
            case 3:
                color = Color.argb(255, 83, 165, 5);
                break;
            case 4:
                color = Color.argb(255, 169, 140, 233);
                break;
            case 5:
                color = Color.argb(255, 255, 192, 40);
                break;
            case 6:
                color = Color.argb(255, 255, 192, 40);
                break;
            case 7:
                color = Color.argb(255, 83, 165, 5);
                break;
            case 8:
                color = Color.argb(255, 83, 165, 5);
                break;
            default:
                color = Color.argb(255, 83, 165, 5);
                break;
        }
        return color;
    }


    public static String[] getFigureNames(Context context) {
        figureNames = new String[]{
                context.getResources().getString(R.string.userFigure_InvisibleObese),
                context.getResources().getString(R.string.userFigure_LackEexercise),
                context.getResources().getString(R.string.userFigure_Slim),
                context.getResources().getString(R.string.userFigure_Normal),
                context.getResources().getString(R.string.userFigure_SlimMuscle),
                context.getResources().getString(R.string.userFigure_Obese),
                context.getResources().getString(R.string.userFigure_Overweight),
                context.getResources().getString(R.string.userFigure_NormalMuscle),
                context.getResources().getString(R.string.userFigure_VeryMuscular)

        };
        return figureNames;
    }

    /**
     * Returns true only for indices 3, 7 and 8. In getFigureNames order these are the normal,
     * normal-muscle and very-muscular types, which are also the indices coloured green.
     */
    private static boolean isObeseShape(int shapeType) {
        boolean flag = false;
        if (shapeType == 3
                || shapeType == 7
                || shapeType == 8) {
            flag = true;
        }
        return flag;
    }

    @Override
    public ReportItemData createResult(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        int shape = getBodyShapeIndex(measuredData.getBodyfat(), measuredData.getBmi(), measuredData.getGender());
        // An undetermined shape produces no result at all, so callers of createResult must handle
        // null.
        if (shape < 0) {
            return null;
        }
        ReportItemData result = new ReportItemData(measuredData);
        result.setValue(shape);
        result.setLevel(shape);
        result.setLevelNames(getFigureNames(context));
        result.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyShape));
        // An index above 8 throws ArrayIndexOutOfBoundsException here, because only nine icons
        // exist.
        result.setShapeIconRes(figureIconRes[shape]);
        result.setStandOverride(isObeseShape(shape));
        result.setPointerColor(getBodyShapeColor(shape));
        return result;
    }


    @Override
    public String[] getLevelNames() {
        return figureNames;
    }

    @Override
    public int getBarIconRes() {
        // Returns 0 instead of a drawable id. The result carries its per-shape figure icon through
        // setShapeIconRes instead.
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.report_bodyshape;
    }


    @Override
    public int getTitleRes() {
        return R.string.bodyShape;
    }

    @Override
    public int getStandardRes() {
        return R.string.AnalysisReportViewController_standand_bodyShape;
    }


    @Override
    public int getTypeId() {
        return 0;
    }
}
