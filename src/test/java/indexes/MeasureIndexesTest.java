package indexes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;

import com.tormenix.app.other.image.CustomDrawingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import indextype.BabyType;
import indextype.IndexType;
import item.BabyIndexes;
import report.ReportItemData;
import util.ItemMerger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasureIndexesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyListedIndexHasItsIdAndAName() {
        int[] listed = {
                MeasureIndexes.weightIndex(), MeasureIndexes.heartRateIndex(), MeasureIndexes.heartIndexIndex(),
                MeasureIndexes.bmiIndex(), MeasureIndexes.bodyfatIndex(), MeasureIndexes.bodyFatMassIndex(),
                MeasureIndexes.ffmIndex(), MeasureIndexes.subfatIndex(), MeasureIndexes.visfatIndex(),
                MeasureIndexes.waterIndex(), MeasureIndexes.muscleMassIndex(), MeasureIndexes.muscleIndex(),
                MeasureIndexes.skeletalMuscleIndex(), MeasureIndexes.skeletalMusclePercentageIndex(),
                MeasureIndexes.boneIndex(), MeasureIndexes.bonePercentageIndex(), MeasureIndexes.proteinIndex(),
                MeasureIndexes.bmrIndex(), MeasureIndexes.bodyageIndex(), MeasureIndexes.seaWhrIndex()};
        int[] values = MeasureIndexes.valueArray();
        int[] names = MeasureIndexes.nameIds();
        assertEquals(20, Arrays.stream(listed).distinct().count());
        for (int index : listed) {
            assertEquals(index, values[index]);
            assertFalse(app.getString(names[index]).isEmpty());
        }
        assertEquals(IndexType.WEIGHT, values[MeasureIndexes.weightIndex()]);
        assertEquals("Weight", app.getString(names[MeasureIndexes.weightIndex()]));
    }

    @Test
    public void babyIndexesAreTheBabyTypes() {
        assertEquals(BabyType.HEAD_CIRCUMFERENCE, BabyIndexes.valueArray()[BabyIndexes.headlineIndex()]);
        assertEquals("Head circumference", app.getString(BabyIndexes.nameIds()[BabyIndexes.headlineIndex()]));
    }

    @Test
    public void mergeKeepsOneEntryPerType() {
        ReportItemData weight = new ReportItemData(null);
        weight.setType(IndexType.WEIGHT);
        ReportItemData otherWeight = new ReportItemData(null);
        otherWeight.setType(IndexType.WEIGHT);
        ReportItemData bmi = new ReportItemData(null);
        bmi.setType(IndexType.BMI);
        List<ReportItemData> gathered = new ArrayList<>(Arrays.asList(weight));
        ArrayList<ReportItemData> merged = ItemMerger.merge(Arrays.asList(otherWeight, bmi), gathered);
        assertEquals(2, merged.size());
        assertTrue(merged.get(0) == weight);
        assertTrue(merged.get(1) == bmi);
    }

    @Test
    public void wrappedTextIsDrawn() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        TextPaint paint = new TextPaint();
        paint.setTextSize(20f);
        CustomDrawingUtils.drawWrappedText(new Canvas(bitmap), "Low muscle level", 100f, 30f, 80, paint);
        CustomDrawingUtils.drawWrappedText(new Canvas(bitmap), null, 100f, 30f, 80, paint);
    }
}
