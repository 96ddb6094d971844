/*
 * Computes body-composition results for a scale measurement through a library call on TalriMexData
 * and writes them into the measurement. calculate passes the bean's user to dispatch. dispatch
 * either uploads a newly built bean or runs calculateAndCopy, which clones the data, lets
 * calculateFat fill the clone and copies chosen results back. calculateFat logs its inputs, gets
 * the category, version and athlete values from the resolve helpers, and passes the user's
 * previous circumference values when MeasuredDatabase holds an earlier record. Every method is
 * static, and the only shared state is the MeasuredDatabase and MeasuredDataSync singletons.
 */
package bodyfat;

import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.TalriMexData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.tormenix.app.measure.model.MeasuredDataModel;

import log.ScaleLog;

import app.measure.mapping.MeasuredDataMapper;

import database.MeasuredDatabase;

import sync.MeasuredDataSync;

import builder.ScaleMeasuredBeanBuilder;

public class BodyFatCalculator {

    /**
     * Log tag for the two-argument ScaleLog calls, so the before and after blocks of one
     * calculation can be filtered together.
     */
    private static final String TAG_BIA_NAME = "八电极数据计算";

    /**
     * Works on talriMexData in place. Only logging runs unless body fat is above zero; the library
     * call then also receives the last stored circumference values when a previous record exists.
     */
    public static void calculateFat(BleUser bleUser, TalriMexData talriMexData, boolean isBabyScale) {
        ScaleLog.log("当前算法库: " + talriMexData.getVersion());

        // Height, gender and age come from the user object, not from the measurement. The
        // measurement supplies the weight and the ten resistance readings.
        double height = bleUser.quatazaOfitindexoO0();
        int gender = bleUser.quatazaOfitindexo0();
        int age = bleUser.quataza0Ofitindexfitindexo();

        ScaleLog.log(TAG_BIA_NAME, "-------------------" + TAG_BIA_NAME + "前-------------------");
        ScaleLog.log("TalriMexData: " + talriMexData);

        ScaleLog.log(TAG_BIA_NAME, "-------------------" + "calcSpecialtyQuadElectrodeBodyDataFit" + "-------------------");

        // The library call below runs only when body fat is above zero. In that case this always
        // returns CATEGORY_SINGLE_BLE_QUAD, so the two eight-electrode categories only ever reach
        // the log.
        int category = resolveCategory(isBabyScale, talriMexData);
        ScaleLog.log(TAG_BIA_NAME, "category: " + category);
        ScaleLog.log(TAG_BIA_NAME, "height: " + height);
        ScaleLog.log(TAG_BIA_NAME, "gender: " + gender);
        ScaleLog.log(TAG_BIA_NAME, "age: " + age);
        ScaleLog.log(TAG_BIA_NAME, "weight: " + talriMexData.getWeight());
        ScaleLog.log(TAG_BIA_NAME, "resistanceRH20: " + talriMexData.getResistanceRH20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceLH20: " + talriMexData.getResistanceLH20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceT20: " + talriMexData.getResistanceT20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceRF20: " + talriMexData.getResistanceRF20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceLF20: " + talriMexData.getResistanceLF20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceRH100: " + talriMexData.getResistanceRH100());
        ScaleLog.log(TAG_BIA_NAME, "resistanceLH100: " + talriMexData.getResistanceLH100());
        ScaleLog.log(TAG_BIA_NAME, "resistanceT100: " + talriMexData.getResistanceT100());
        ScaleLog.log(TAG_BIA_NAME, "resistanceRF100: " + talriMexData.getResistanceRF100());
        ScaleLog.log(TAG_BIA_NAME, "resistanceLF100: " + talriMexData.getResistanceLF100());


        // The lookup runs before the body-fat check, so it happens even when no calculation
        // follows. It is keyed by a value taken from the user and by the baby-scale flag.
        MeasuredDataModel measuredDataModel = MeasuredDatabase.instance.findLatestMeasure(bleUser.quatazaOOO00(), isBabyScale);

        if (talriMexData.getBodyfat() > 0) {
            //判断是否有上次的测量数据
            if (measuredDataModel == null) {


                // There is no earlier record, so all 22 arguments after the ten resistances are
                // zero, including the last nine circumference slots.
                talriMexData.calcSpecialtyQuadElectrodeBodyDataFit(category,
                        resolveVersion(bleUser),
                        resolveAthlete(bleUser),
                        height,
                        gender,
                        age,
                        talriMexData.getWeight(),
                        talriMexData.getResistanceRH20(),
                        talriMexData.getResistanceLH20(),
                        talriMexData.getResistanceT20(),
                        talriMexData.getResistanceRF20(),
                        talriMexData.getResistanceLF20(),
                        talriMexData.getResistanceRH100(),
                        talriMexData.getResistanceLH100(),
                        talriMexData.getResistanceT100(),
                        talriMexData.getResistanceRF100(),
                        talriMexData.getResistanceLF100(),
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0
                        , 0
                        , 0
                        , 0
                        , 0
                        , 0
                        ,
                        0
                        , 0
                        , 0
                        , 0
                        , 0
                        , 0
                        , 0
                        , 0
                );
            } else {
                // The previous record's timestamp and circumferences are logged before they are
                // passed on, so a wrong result can be traced back to its inputs.
                ScaleLog.log(TAG_BIA_NAME, "lastTimestamp: " + measuredDataModel.getTimeStamp());
                ScaleLog.log(TAG_BIA_NAME, "lastChest: " + measuredDataModel.getSeaChest());
                ScaleLog.log(TAG_BIA_NAME, "lastWaist: " + measuredDataModel.getSeaWaist());
                ScaleLog.log(TAG_BIA_NAME, "lastNeck: " + measuredDataModel.getSeaNeck());
                ScaleLog.log(TAG_BIA_NAME, "lastHip: " + measuredDataModel.getSeaHip());
                ScaleLog.log(TAG_BIA_NAME, "lastRightArm: " + measuredDataModel.getSeaRightArm());
                ScaleLog.log(TAG_BIA_NAME, "lastLeftArm: " + measuredDataModel.getSeaLeftArm());
                ScaleLog.log(TAG_BIA_NAME, "lastRightThigh: " + measuredDataModel.getSeaRightThigh());
                ScaleLog.log(TAG_BIA_NAME, "lastLeftThigh: " + measuredDataModel.getSeaLeftThigh());
                ScaleLog.log(TAG_BIA_NAME, "lastAbdomen: " + measuredDataModel.getSeaAbdomen());

                // This call matches the one above except for the last nine arguments. Those carry
                // chest, waist, neck, hip, right arm, left arm, right thigh, left thigh and
                // abdomen, in that order, and they must stay in the library's parameter positions.
                // The 13 slots before them are still zero.
                talriMexData.calcSpecialtyQuadElectrodeBodyDataFit(category,
                        resolveVersion(bleUser),
                        resolveAthlete(bleUser),
                        height,
                        gender,
                        age,
                        talriMexData.getWeight(),
                        talriMexData.getResistanceRH20(),
                        talriMexData.getResistanceLH20(),
                        talriMexData.getResistanceT20(),
                        talriMexData.getResistanceRF20(),
                        talriMexData.getResistanceLF20(),
                        talriMexData.getResistanceRH100(),
                        talriMexData.getResistanceLH100(),
                        talriMexData.getResistanceT100(),
                        talriMexData.getResistanceRF100(),
                        talriMexData.getResistanceLF100(),
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0
                        , 0
                        , 0
                        , 0

                        , 0
                        , measuredDataModel.getSeaChest()
                        , measuredDataModel.getSeaWaist()
                        , measuredDataModel.getSeaNeck()
                        , measuredDataModel.getSeaHip()
                        , measuredDataModel.getSeaRightArm()

                        , measuredDataModel.getSeaLeftArm()
                        , measuredDataModel.getSeaRightThigh()
                        , measuredDataModel.getSeaLeftThigh()
                        , measuredDataModel.getSeaAbdomen()
                );
            }
        }

        // Logs the same data again after the call, so the block before and the block after can be
        // compared for what the library changed.
        ScaleLog.log(TAG_BIA_NAME, "-------------------" + TAG_BIA_NAME + "后-------------------");
        ScaleLog.log(TAG_BIA_NAME, "TalriMexData: " + talriMexData);

        ScaleLog.log(TAG_BIA_NAME, "resistanceRH20: " + talriMexData.getResistanceRH20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceLH20: " + talriMexData.getResistanceLH20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceT20: " + talriMexData.getResistanceT20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceRF20: " + talriMexData.getResistanceRF20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceLF20: " + talriMexData.getResistanceLF20());
        ScaleLog.log(TAG_BIA_NAME, "resistanceRH100: " + talriMexData.getResistanceRH100());
        ScaleLog.log(TAG_BIA_NAME, "resistanceLH100: " + talriMexData.getResistanceLH100());
        ScaleLog.log(TAG_BIA_NAME, "resistanceT100: " + talriMexData.getResistanceT100());
        ScaleLog.log(TAG_BIA_NAME, "resistanceRF100: " + talriMexData.getResistanceRF100());
        ScaleLog.log(TAG_BIA_NAME, "resistanceLF100: " + talriMexData.getResistanceLF100());
    }


    /**
     * The library runs on a clone. Only the score, BMR, LBM, the five segment fat and muscle
     * values, the circumferences and WHR are then copied back. Every other field of talriMexData,
     * such as weight and the resistances, keeps the value it arrived with.
     */
    private static void calculateAndCopy(BleUser bleUser, TalriMex talriMex, TalriMexData talriMexData) {
        // Device type 134 selects the baby-scale path. That flag changes which stored record
        // calculateFat looks up and which category it logs.
        boolean isBabyScale = isSpecialType(talriMex.quatazaOfitindex0Oo());

        // When body fat is zero or below, no clone is made and talriMexData is left unchanged.
        if (talriMexData.getBodyfat() > 0) {
            TalriMexData temp = (TalriMexData) talriMexData.clone();
            calculateFat(bleUser, temp, isBabyScale);
            talriMexData.setScore(temp.getScore());
            talriMexData.setBmr(temp.getBmr());
            talriMexData.setLbm(temp.getLbm());
            talriMexData.setFatRH(temp.getFatRH());
            talriMexData.setFatLH(temp.getFatLH());
            talriMexData.setFatT(temp.getFatT());
            talriMexData.setFatRF(temp.getFatRF());
            talriMexData.setFatLF(temp.getFatLF());
            talriMexData.setMuscleRH(temp.getMuscleRH());
            talriMexData.setMuscleLH(temp.getMuscleLH());
            talriMexData.setMuscleT(temp.getMuscleT());
            talriMexData.setMuscleRF(temp.getMuscleRF());
            talriMexData.setMuscleLF(temp.getMuscleLF());
            talriMexData.setBust(temp.getBust());
            talriMexData.setWaistline(temp.getWaistline());
            talriMexData.setNeck(temp.getNeck());
            talriMexData.setRightUpperArm(temp.getRightUpperArm());
            talriMexData.setLeftUpperArm(temp.getLeftUpperArm());
            talriMexData.setRightThigh(temp.getRightThigh());
            talriMexData.setLeftThigh(temp.getLeftThigh());
            talriMexData.setPaunch(temp.getPaunch());
            talriMexData.setHip(temp.getHip());
            talriMexData.setWhr(temp.getWhr());
        }
    }

    /**
     * Starts from the quad category. When body fat is zero or below, it switches to an
     * eight-electrode category: body fat 0 on the baby scale gives CATEGORY_SINGLE_BLE_EIGHT, and
     * body fat 0 on any other scale gives CATEGORY_DOUBLE_EIGHT.
     */
    private static int resolveCategory(boolean isBabyScale, TalriMexData talriMexData) {

        int result = TalriMexData.CATEGORY_SINGLE_BLE_QUAD;
        if (!(talriMexData.getBodyfat() > 0)) {
            result = isBabyScale ? TalriMexData.CATEGORY_SINGLE_BLE_EIGHT : TalriMexData.CATEGORY_DOUBLE_EIGHT;
        }
        ScaleLog.log(TAG_BIA_NAME, "category: " + result);
        return result;
    }

    /**
     * Stays 0 unless the user's OooOO0O() flag is set. Only then is the value from
     * quatazaOfitindex0Oo() passed to the library.
     */
    private static int resolveAthlete(BleUser user) {
        int athlete = 0;
        if (user.OooOO0O()) {
            athlete = user.quatazaOfitindex0Oo();
        }
        ScaleLog.log(TAG_BIA_NAME, "athlete: " + athlete);
        return athlete;
    }

    /**
     * Gated by the same user flag as resolveAthlete, so the result is 0 when the flag is off and
     * otherwise one of 2 to 5 from resolveBodyType.
     */
    private static int resolveVersion(BleUser bleUser) {
        int version = 0;
        if (bleUser.OooOO0O()) {
            version = resolveBodyType(bleUser);
        }
        ScaleLog.log(TAG_BIA_NAME, "version: " + version);
        return version;
    }


    /**
     * Public entry point. The user object is taken from the bean itself, so the caller supplies
     * only the bean and the TalriMex.
     */
    public static void calculate(ScaleMeasuredBean scaleMeasuredBean, TalriMex talriMex) {
        dispatch(scaleMeasuredBean.quatazaSolvirixOo(), talriMex, scaleMeasuredBean);
    }

    /**
     * Each code n and n+10 map to the same result: 3 or 13 gives 2, 1 or 11 gives 3, 2 or 12 gives
     * 4, and 4 or 14 gives 5. Any other code falls back to 4, so 11 gives 3 and 7 gives 4.
     */
    private static int resolveBodyType(BleUser bleUser) {
        if (bleUser.quatazaSolviRix0o() == 3 || bleUser.quatazaSolviRix0o() == 13)
            return 2;
        if (bleUser.quatazaSolviRix0o() == 1 || bleUser.quatazaSolviRix0o() == 11)
            return 3;
        if (bleUser.quatazaSolviRix0o() == 2 || bleUser.quatazaSolviRix0o() == 12)
            return 4;
        if (bleUser.quatazaSolviRix0o() == 4 || bleUser.quatazaSolviRix0o() == 14)
            return 5;
        return 4;
    }

    private static boolean isSpecialType(int deviceType) {
        return deviceType == 134;
    }

    /**
     * When the user's value is 254, no body-fat calculation runs here. Instead, a new bean is
     * built from the TalriMex value and measuredBean with the flag true, converted to a model and
     * uploaded, and measuredBean keeps its data. Any other value computes results directly into
     * the bean's TalriMexData.
     */
    private static void dispatch(BleUser user, TalriMex talriMex, ScaleMeasuredBean measuredBean) {
        if (user.fitindexo00O0oO0() != 254) {
            TalriMexData talriMexData = measuredBean.quatazaOfitindex0Oo0();
            calculateAndCopy(user, talriMex, talriMexData);
        } else {
            ScaleMeasuredBeanBuilder builder = new ScaleMeasuredBeanBuilder();
            ScaleMeasuredBean temp = builder.build(talriMex.quatazaSolviRix0o(), measuredBean, true);
            MeasuredDataSync.instance.upload(MeasuredDataMapper.converter.toModel(temp));
        }
    }
}
