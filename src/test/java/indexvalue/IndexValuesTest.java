package indexvalue;

import static org.junit.Assert.assertEquals;

import com.tormenix.app.measure.model.EvreVikDataModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import org.junit.Test;

import indextype.BabyType;
import indextype.IndexType;

public class IndexValuesTest {

    private static MeasuredDataModel record(float weight, float bodyfat, float muscle, float bone) {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setWeight(weight);
        m.setBodyfat(bodyfat);
        m.setMuscle(muscle);
        m.setBone(bone);
        return m;
    }

    @Test
    public void storedIndexesComeBackAsStored() {
        MeasuredDataModel m = record(80f, 20f, 40f, 3.2f);
        assertEquals(80f, IndexValues.valueOf(m, IndexType.WEIGHT), 1e-4f);
        assertEquals(20f, IndexValues.valueOf(m, IndexType.BODY_FAT), 1e-4f);
        assertEquals(3.2f, IndexValues.valueOf(m, IndexType.BONE), 1e-4f);
    }

    @Test
    public void derivedIndexesFollowTheReportItems() {
        MeasuredDataModel m = record(80f, 20f, 40f, 3.2f);
        // fat mass: 20 % of 80 kg (reportitem/FatMassItem)
        assertEquals(16f, IndexValues.valueOf(m, IndexType.FAT_MASS), 1e-4f);
        assertEquals(32f, IndexValues.valueOf(m, IndexType.MUSCLE_MASS), 1e-4f);
        assertEquals(4f, IndexValues.valueOf(m, IndexType.BONE_RATE), 1e-4f);
    }

    @Test
    public void noWeightOrUnknownTypeGivesZero() {
        MeasuredDataModel m = record(0f, 0f, 0f, 3f);
        assertEquals(0f, IndexValues.valueOf(m, IndexType.BONE_RATE), 0f);
        assertEquals(0f, IndexValues.valueOf(m, 99), 0f);
        assertEquals(0f, IndexValues.valueOf(null, IndexType.WEIGHT), 0f);
    }

    @Test
    public void positionInAllTypesIsTheId() {
        for (int id : new int[]{IndexType.WEIGHT, IndexType.SEA_WHR, IndexType.BONE_RATE, IndexType.MUSCLE_MASS}) {
            assertEquals(id, IndexType.INSTANCE.getAllTypes().indexOf(id));
        }
        assertEquals(IndexType.WEIGHT, (int) IndexType.INSTANCE.getDefaultTypes().get(0));
    }

    @Test
    public void babyRecordsUseTheBabyIds() {
        EvreVikDataModel baby = new EvreVikDataModel();
        baby.setWeight(6.4f);
        baby.setHeight(62f);
        baby.setHeadline(40.5f);
        assertEquals(6.4f, IndexValues.valueOf(baby, BabyType.WEIGHT), 1e-4f);
        assertEquals(62f, IndexValues.valueOf(baby, BabyType.HEIGHT), 1e-4f);
        assertEquals(40.5f, IndexValues.valueOf(baby, BabyType.HEAD_CIRCUMFERENCE), 1e-4f);
        assertEquals(0f, IndexValues.valueOf(baby, IndexType.BMI), 0f);
        assertEquals(BabyType.HEAD_CIRCUMFERENCE, (int) BabyType.getTypes().get(2));
    }
}
