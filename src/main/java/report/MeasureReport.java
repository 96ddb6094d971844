/*
 * Assembles a body-composition report from one measurement and one device profile. The
 * four-argument constructor picks one IndicatorSpec for each metric the device enables. It chooses
 * among alternative implementations by the device's new-UI setting and, outside the new UI, by the
 * global first-set flag. Each spec then creates a ReportItemData, which is labeled from the spec,
 * marked valid by type, age and measurement checks, and filtered by the measurement's method and
 * scale type before it lands in items. Items keep the order in which specs were added, and
 * getItemByType looks them up afterwards.
 */
package report;

import android.content.Context;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import logging.AppLog;

import util.ItemMerger;

import featureflag.FeatureFlags;

import limit.AgeLimits;

import report.BmrItem;
import report.BodyAgeItem;
import report.BodyShapeItem;
import reportitem.FatFreeWeightItem;
import report.HeartIndexItem;
import reportitem.HeartRateItem;
import indicator.IndicatorSpec;
import reportitem.MuscleItem;
import reportitem.ProteinItem;
import report.SkeletalMuscleReportItem;
import reportitem.SkeletalMuscleItem;
import report.SubfatItem;

import newui.BmiStandard;
import newui.BmrStandard;
import newui.BodyAgeNewIndicator;
import reportitem.FatMassItem;
import newui.BodyfatStandard;
import reportitem.BoneItem;
import reportitem.BonePercentItem;
import newui.FfmNewIndicator;
import newui.MuscleStandard;
import reportitem.MuscleMassItem;
import newui.OptionalIndicator;
import newui.ProteinNewIndicator;
import newui.ScoreIndicator;
import reportitem.SinewItem;
import pridabex.SkeletalMuscleAnalysis;
import pridabex.SubfatAnalysis;
import newui.VisceralFatStandard;
import newui.WaterStandard;
import newui.WeightStandard;

import brarovan.BmiAnalysis;
import brarovan.BodyfatAnalysis;
import brarovan.BoneAnalysis;
import brarovan.BoneRatioAnalysis;
import brarovan.VisfatAnalysis;
import brarovan.WaterAnalysis;
import brarovan.WeightAnalysis;

import app.measure.analysis.WaterIndexReport;
import app.measure.analysis.ScaleTargetReport;
import app.measure.analysis.ScaleLevelReport;
import app.measure.analysis.WeightIndexReport;
import app.measure.analysis.BmiReport;
import app.measure.analysis.BodyFatAnalysis;
import app.measure.analysis.AgeAnalysis;
import app.measure.analysis.VisceralFatAnalysis;
import app.measure.analysis.BoneMassReport;
import analysis.BmrAnalysis;
import app.measure.analysis.BoneRatioReport;

public class MeasureReport {
    public DeviceInfoModel deviceInfo;
    /**
     * Populated only during construction, in spec order; a spec whose create returns null, or
     * whose type fails the method and scale filter, contributes nothing.
     */
    public final List<ReportItemData> items = new ArrayList();
    public MeasuredDataModel measuredData;

    /**
     * Delegates with showOptionalScore false, so OptionalIndicator is never added through this
     * constructor.
     */
    public MeasureReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo, Context context) {
        this(measuredData, deviceInfo, context, false);
    }

    /**
     * Both measuredData and deviceInfo are dereferenced without a null check, so neither may be
     * null; showOptionalScore matters only when the device uses the new UI.
     */
    public MeasureReport(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo, Context context, boolean showOptionalScore) {
        int age;
        List<MeasureReport> reports = new ArrayList<>();
        // The device map is always empty here, so no per-device reports are built or merged.
        Collection<DeviceInfoModel> deviceInfos = new HashMap<Object, DeviceInfoModel>().values();
        for (DeviceInfoModel devInfo : deviceInfos) {
            reports.add(new MeasureReport(measuredData, devInfo, context));
        }
        ArrayList itemsList = new ArrayList<>();
        for (MeasureReport report : reports) {
            List source = report.items;
            itemsList = ItemMerger.merge(source, itemsList);
        }
        List<IndicatorSpec> indicatorsList = new ArrayList<>();
        // Read once so every metric below sees the same choice; it matters only where useNewUI is
        // false, since each block tests the new UI first.
        boolean useOld = FeatureFlags.settings.useFirstSet();
        if (useOld) {
            AppLog.log("ReportData", "使用第一套指标");
        } else {
            AppLog.log("ReportData", "使用第二套指标");
        }
        // Most metric blocks follow one precedence: the new-UI class first, then the first-set
        // class when useOld is true, otherwise the second-set class. For example, showWeight true,
        // useNewUI false and useOld true adds WeightAnalysis.
        if (deviceInfo.showWeight()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new WeightStandard(context));
            } else if (useOld) {
                indicatorsList.add(new WeightAnalysis(context));
            } else {
                indicatorsList.add(new WeightIndexReport(context));
            }
        }
        // Heart rate and heart index depend on the measured values rather than on a device switch,
        // so a zero reading leaves the item out entirely.
        if (measuredData.getHeartRate() > 0) {
            indicatorsList.add(new HeartRateItem(context));
        }
        if (measuredData.getHeartIndex() > 0.0f) {
            indicatorsList.add(new HeartIndexItem(context));
        }
        if (deviceInfo.showBmi()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new BmiStandard(context));
            } else if (useOld) {
                indicatorsList.add(new BmiAnalysis(context));
            } else {
                indicatorsList.add(new BmiReport(context));
            }
        }
        if (deviceInfo.showBodyfat()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new BodyfatStandard(context));
                // Fat mass is offered only under the new UI and only inside the body-fat block, so
                // it needs both showBodyfat and showBodyFatMass.
                if (deviceInfo.showBodyFatMass()) {
                    indicatorsList.add(new FatMassItem(context));
                }
            } else if (useOld) {
                indicatorsList.add(new BodyfatAnalysis(context));
            } else {
                indicatorsList.add(new BodyFatAnalysis(context));
            }
        }
        // Under the old UI, body shape depends on the device switch; under the new UI it is added
        // unconditionally after ScoreIndicator further down, so it appears at most once.
        if (deviceInfo.showBodyshape() && !deviceInfo.useNewUI()) {
            indicatorsList.add(new BodyShapeItem(context));
        }
        // FFM, subcutaneous fat, muscle and protein choose only by useNewUI and ignore useOld; the
        // skeletal-muscle and bone blocks use a ternary on useOld for the old UI.
        if (deviceInfo.showFfm()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new FfmNewIndicator(context));
            } else {
                indicatorsList.add(new FatFreeWeightItem(context));
            }
        }
        if (deviceInfo.showSubfat()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new SubfatAnalysis(context));
            } else {
                indicatorsList.add(new SubfatItem(context));
            }
        }
        if (deviceInfo.showVisfat()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new VisceralFatStandard(context));
            } else if (useOld) {
                indicatorsList.add(new VisfatAnalysis(context));
            } else {
                indicatorsList.add(new VisceralFatAnalysis(context));
            }
        }
        if (deviceInfo.showWater()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new WaterStandard(context));
            } else if (useOld) {
                indicatorsList.add(new WaterAnalysis(context));
            } else {
                indicatorsList.add(new WaterIndexReport(context));
            }
        }
        // The new UI contributes two muscle items, a standard and a mass item, while the old UI
        // contributes one.
        if (deviceInfo.showMuscle()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new MuscleStandard(context));
                indicatorsList.add(new MuscleMassItem(context));
            } else {
                indicatorsList.add(new MuscleItem(context));
            }
        }
        if (deviceInfo.showSkeletalMuscle()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new SinewItem(context));
            } else {
                indicatorsList.add(useOld ? new SkeletalMuscleReportItem(context) : new ScaleLevelReport(context));
            }
        }
        if (deviceInfo.showSkeletalMusclePercentage()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new SkeletalMuscleAnalysis(context));
            } else {
                indicatorsList.add(useOld ? new SkeletalMuscleItem(context) : new ScaleTargetReport(context));
            }
        }
        if (deviceInfo.showBone()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new BoneItem(context));
            } else {
                indicatorsList.add(useOld ? new BoneAnalysis(context) : new BoneMassReport(context));
            }
        }
        if (deviceInfo.showBonePercentage()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new BonePercentItem(context));
            } else {
                indicatorsList.add(useOld ? new BoneRatioAnalysis(context) : new BoneRatioReport(context));
            }
        }
        if (deviceInfo.showProtein()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new ProteinNewIndicator(context));
            } else {
                indicatorsList.add(new ProteinItem(context));
            }
        }
        if (deviceInfo.showBmr()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new BmrStandard(context));
            } else if (useOld) {
                indicatorsList.add(new BmrItem(context));
            } else {
                indicatorsList.add(new BmrAnalysis(context));
            }
        }
        if (deviceInfo.showBodyage()) {
            if (deviceInfo.useNewUI()) {
                indicatorsList.add(new BodyAgeNewIndicator(context));
            } else if (useOld) {
                indicatorsList.add(new BodyAgeItem(context));
            } else {
                indicatorsList.add(new AgeAnalysis(context));
            }
        }
        // New-UI-only entries are appended after all metric specs, so their items follow every
        // metric item; the optional score also needs the constructor flag.
        if (deviceInfo.useNewUI()) {
            indicatorsList.add(new ScoreIndicator(context));
            indicatorsList.add(new BodyShapeItem(context));
            if (showOptionalScore) {
                indicatorsList.add(new OptionalIndicator(context));
            }
        }
        // Without a birthday the age is 0, which fails the age window for any spec whose minimum
        // age is above 0; a minimum of 6, for instance, makes that item invalid unless the spec is
        // always valid or heart-based.
        if (measuredData.getBirthday() != null) {
            age = measuredData.calcAge();
        } else {
            age = 0;
        }
        for (IndicatorSpec spec : indicatorsList) {
            ReportItemData item = spec.create(measuredData, deviceInfo);
            // A null from create drops the metric silently, so an enabled indicator can still be
            // absent from items.
            if (item != null) {
                item.setName(spec.getName());
                item.setNameRes(spec.getNameRes());
                item.setLogoResId(spec.getLogoResId());
                item.setType(spec.getType());
                item.setLevelNames(spec.getLevelNames());
                // A zero extra resource id means none, so applyResources runs only after a
                // non-zero id has been set on the item.
                if (spec.getExtraResId() != 0) {
                    item.setExtraResId(spec.getExtraResId());
                    IndicatorSpec.applyResources(item, context);
                }
                // Validity depends on the indicator type and on the user's age range.
                if (spec.isAlwaysValid()) {
                    // An always-valid spec bypasses the age, heart and measurement checks below.
                    item.setValid(true);
                } else if (spec.getType() == 3) {
                    // Type 3 uses only the age window, from the spec's own minimum up to the
                    // shared AgeLimits maximum, and ignores measuredData.isValid(), so an
                    // in-window age is valid even for an invalid measurement.
                    if (age >= spec.getMinAge() && age <= AgeLimits.getMaxAge()) {
                        item.setValid(true);
                    } else {
                        item.setValid(false);
                    }
                } else if (spec.getType() == 15) {
                    // Types 15 and 16 take validity from the heart rate and heart index readings
                    // alone and skip the age window.
                    item.setValid(measuredData.getHeartRate() > 0);
                } else if (spec.getType() == 16) {
                    item.setValid(measuredData.getHeartIndex() > 0.0f);
                } else {
                    // All other types need both the age window and a valid measurement; failing
                    // either marks the item invalid.
                    if (age >= spec.getMinAge() && age <= AgeLimits.getMaxAge()) {
                        if (measuredData.isValid()) {
                            item.setValid(true);
                        } else {
                            item.setValid(false);
                        }
                    } else {
                        item.setValid(false);
                    }
                }
                // Method 1 is tested before scale type, so it wins when both apply: only types 2
                // and 3 are kept and flagged as weight-scale data. Scale type -1 keeps types 2, 3
                // and 4 without the flag, and any other case keeps every item. Filtered-out items
                // still had their validity computed but are discarded.
                if (measuredData.getMethod() == 1) {
                    if (spec.getType() == 2 || spec.getType() == 3) {
                        item.setWeightScaleData(true);
                        this.items.add(item);
                    }
                } else if (measuredData.getScaleType() == -1) {
                    if (spec.getType() == 2 || spec.getType() == 3 || spec.getType() == 4) {
                        this.items.add(item);
                    }
                } else {
                    this.items.add(item);
                }
            }
        }
        // These fields are assigned only after items are built; item creation used the constructor
        // arguments, not these fields.
        this.measuredData = measuredData;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Linear scan in item order that returns the first match, or null when no item has that type;
     * if two items share a type, the later ones are never returned here.
     */
    public ReportItemData getItemByType(int type) {
        for (ReportItemData item : this.items) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }
}
