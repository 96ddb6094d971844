// Stand-in for the outside scale SDK class com.dravanex.scale.model.TalriMexData (not available):
// a plain bean of one measurement's values, with only the members the app calls. No calculations.
package com.dravanex.scale.model;

import java.util.Date;

public class TalriMexData implements Cloneable, java.io.Serializable {
    private String mac = "";
    private Date measureTime = new Date();
    private double weight;
    private int heartRate;
    private double bodyfat;
    private double bmi;
    private double water;
    private double muscleMass;
    private double visfat;
    private int bodyAge;
    private double bmr;
    private double protein;
    private double heartIndex;
    private double bone;
    private double lbm;
    private double subfat;
    private double muscle;
    private double score;
    private int bodyShape;
    private int resistance50;
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private int lbPrecision;
    private double resistanceLH20;
    private double resistanceRH20;
    private double resistanceT20;
    private double resistanceLF20;
    private double resistanceRF20;
    private double resistanceLH100;
    private double resistanceRH100;
    private double resistanceT100;
    private double resistanceLF100;
    private double resistanceRF100;
    private String originResistances = "";
    private int method;
    private double leftWeight;

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public Date getMeasureTime() { return measureTime; }
    public void setMeasureTime(Date measureTime) { this.measureTime = measureTime; }
    public double getWeight() { return weight; }
    public double getLeftWeight() { return leftWeight; }
    public void setLeftWeight(double leftWeight) { this.leftWeight = leftWeight; }
    public void setWeight(double weight) { this.weight = weight; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public double getBodyfat() { return bodyfat; }
    public void setBodyfat(double bodyfat) { this.bodyfat = bodyfat; }
    public double getBmi() { return bmi; }
    public void setBmi(double bmi) { this.bmi = bmi; }
    public double getWater() { return water; }
    public void setWater(double water) { this.water = water; }
    public double getMuscleMass() { return muscleMass; }
    public void setMuscleMass(double muscleMass) { this.muscleMass = muscleMass; }
    public double getVisfat() { return visfat; }
    public void setVisfat(double visfat) { this.visfat = visfat; }
    public int getBodyAge() { return bodyAge; }
    public void setBodyAge(int bodyAge) { this.bodyAge = bodyAge; }
    public double getBmr() { return bmr; }
    public void setBmr(double bmr) { this.bmr = bmr; }
    public double getProtein() { return protein; }
    public void setProtein(double protein) { this.protein = protein; }
    public double getHeartIndex() { return heartIndex; }
    public void setHeartIndex(double heartIndex) { this.heartIndex = heartIndex; }
    public double getBone() { return bone; }
    public void setBone(double bone) { this.bone = bone; }
    public double getLbm() { return lbm; }
    public void setLbm(double lbm) { this.lbm = lbm; }
    public double getSubfat() { return subfat; }
    public void setSubfat(double subfat) { this.subfat = subfat; }
    public double getMuscle() { return muscle; }
    public void setMuscle(double muscle) { this.muscle = muscle; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public int getBodyShape() { return bodyShape; }
    // The SDK works the body shape (1-9, 0 unknown) out of body fat, BMI and gender; the stand-in has no calculation: the shape it holds.
    public int calcBodyShape(double bodyfat, double bmi, int gender) { return bodyShape; }
    public void setBodyShape(int bodyShape) { this.bodyShape = bodyShape; }
    public int getResistance50() { return resistance50; }
    public void setResistance50(int resistance50) { this.resistance50 = resistance50; }
    public int getResistance500() { return resistance500; }
    public void setResistance500(int resistance500) { this.resistance500 = resistance500; }
    public int getTrueResistance50() { return trueResistance50; }
    public void setTrueResistance50(int trueResistance50) { this.trueResistance50 = trueResistance50; }
    public int getTrueResistance500() { return trueResistance500; }
    public void setTrueResistance500(int trueResistance500) { this.trueResistance500 = trueResistance500; }
    public int getLbPrecision() { return lbPrecision; }
    public void setLbPrecision(int lbPrecision) { this.lbPrecision = lbPrecision; }
    public double getResistanceLH20() { return resistanceLH20; }
    public void setResistanceLH20(double resistanceLH20) { this.resistanceLH20 = resistanceLH20; }
    public double getResistanceRH20() { return resistanceRH20; }
    public void setResistanceRH20(double resistanceRH20) { this.resistanceRH20 = resistanceRH20; }
    public double getResistanceT20() { return resistanceT20; }
    public void setResistanceT20(double resistanceT20) { this.resistanceT20 = resistanceT20; }
    public double getResistanceLF20() { return resistanceLF20; }
    public void setResistanceLF20(double resistanceLF20) { this.resistanceLF20 = resistanceLF20; }
    public double getResistanceRF20() { return resistanceRF20; }
    public void setResistanceRF20(double resistanceRF20) { this.resistanceRF20 = resistanceRF20; }
    public double getResistanceLH100() { return resistanceLH100; }
    public void setResistanceLH100(double resistanceLH100) { this.resistanceLH100 = resistanceLH100; }
    public double getResistanceRH100() { return resistanceRH100; }
    public void setResistanceRH100(double resistanceRH100) { this.resistanceRH100 = resistanceRH100; }
    public double getResistanceT100() { return resistanceT100; }
    public void setResistanceT100(double resistanceT100) { this.resistanceT100 = resistanceT100; }
    public double getResistanceLF100() { return resistanceLF100; }
    public void setResistanceLF100(double resistanceLF100) { this.resistanceLF100 = resistanceLF100; }
    public double getResistanceRF100() { return resistanceRF100; }
    public void setResistanceRF100(double resistanceRF100) { this.resistanceRF100 = resistanceRF100; }
    public String getOriginResistances() { return originResistances; }
    public void setOriginResistances(String originResistances) { this.originResistances = originResistances; }
    public int getMethod() { return method; }
    public void setMethod(int method) { this.method = method; }

    @Override
    public Object clone() {
        try {
            TalriMexData copy = (TalriMexData) super.clone();
            copy.measureTime = measureTime == null ? null : new Date(measureTime.getTime());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "TalriMexData{mac=" + mac + ", measureTime=" + measureTime + ", weight=" + weight + ", bodyfat=" + bodyfat
                + ", resistance50=" + resistance50 + ", resistance500=" + resistance500 + ", method=" + method + "}";
    }
}
