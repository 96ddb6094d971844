/*
 * Carries the finished text and the two dates for the compare list's header. Every value arrives
 * as a ready string, so the class does no formatting or arithmetic of its own. The constructor
 * fills all eleven fields at once and the setters can replace any of them later. Nothing checks
 * for null, so a field is null whenever the caller passes null.
 */
package com.tormenix.app.measure.model;

import java.util.Date;

/**
 * The head of the compare / share list (CompareDataActivity): the time between the two
 * measurements, the weight change and the body-fat (or BMI) change, each as name, value and unit,
 * and the dates of the newer (measureDate) and the earlier (vsMeasureDate) measurement.
 * Built by app.lorvetor.ComparePresenter; shown by compare.CompareHeadItem and
 * delegate.CompareHeadDelegate.
 */
public class CompareHeadModel {
    /**
     * Each of the three groups (time, weight, fat) keeps its name, value and unit as separate
     * strings, e.g. a weight group could hold a name, "1.2" and "kg".
     */
    private String timeName;
    private String timeValue;
    private String timeUnit;
    private String weightName;
    private String weightValue;
    private String weightUnit;
    private String fatName;
    private String fatValue;
    private String fatUnit;
    /**
     * Both Date objects are kept by reference. If a caller changes a Date after passing it in, or
     * changes one it got from a getter, this model's date changes too.
     */
    private Date measureDate;
    private Date vsMeasureDate;

    /**
     * The arguments follow the field order: three strings each for time, weight and fat, then the
     * newer date before the earlier one. Swapping measureDate and vsMeasureDate still compiles,
     * since both are Date.
     */
    public CompareHeadModel(String timeName, String timeValue, String timeUnit,
                            String weightName, String weightValue, String weightUnit,
                            String fatName, String fatValue, String fatUnit,
                            Date measureDate, Date vsMeasureDate) {
        this.timeName = timeName;
        this.timeValue = timeValue;
        this.timeUnit = timeUnit;
        this.weightName = weightName;
        this.weightValue = weightValue;
        this.weightUnit = weightUnit;
        this.fatName = fatName;
        this.fatValue = fatValue;
        this.fatUnit = fatUnit;
        this.measureDate = measureDate;
        this.vsMeasureDate = vsMeasureDate;
    }

    /**
     * The getters return the stored values as they are, null included; no default text is supplied
     * here.
     */
    public String getTimeName() { return timeName; }
    public void setTimeName(String timeName) { this.timeName = timeName; }
    public String getTimeValue() { return timeValue; }
    public void setTimeValue(String timeValue) { this.timeValue = timeValue; }
    public String getTimeUnit() { return timeUnit; }
    public void setTimeUnit(String timeUnit) { this.timeUnit = timeUnit; }
    public String getWeightName() { return weightName; }
    public void setWeightName(String weightName) { this.weightName = weightName; }
    public String getWeightValue() { return weightValue; }
    public void setWeightValue(String weightValue) { this.weightValue = weightValue; }
    public String getWeightUnit() { return weightUnit; }
    public void setWeightUnit(String weightUnit) { this.weightUnit = weightUnit; }
    public String getFatName() { return fatName; }
    public void setFatName(String fatName) { this.fatName = fatName; }
    public String getFatValue() { return fatValue; }
    public void setFatValue(String fatValue) { this.fatValue = fatValue; }
    public String getFatUnit() { return fatUnit; }
    public void setFatUnit(String fatUnit) { this.fatUnit = fatUnit; }
    public Date getMeasureDate() { return measureDate; }
    public void setMeasureDate(Date measureDate) { this.measureDate = measureDate; }
    public Date getVsMeasureDate() { return vsMeasureDate; }
    public void setVsMeasureDate(Date vsMeasureDate) { this.vsMeasureDate = vsMeasureDate; }
}
