/*
 * Base class for report entries: each one turns measured data and device info into a
 * ReportItemData ruler that carries boundaries, a level, colors and labels. Subclasses supply
 * resource ids and createRuler, which calls applyBoundaries or applyDirectedBoundaries to store
 * the boundaries and count the level, as the skeletal-muscle subclass does. The IndicatorSpec
 * methods simply forward to these abstract getters. The static applyColors picks a palette from
 * the ruler's type, the two-channel setting and its classification, then indexes it by the level,
 * so it must run after the level is set. The Context resolves every string and the unit setting
 * used by formatValue.
 */
package report;

import android.content.Context;
import android.graphics.Color;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import indicator.IndicatorSpec;
import settings.DeviceSettings;


public abstract class ReportItem implements IndicatorSpec {

    // 颜色
    public static final int LAVENDER = Color.parseColor("#A98CE9");
    public static final int SKY_BLUE = Color.parseColor("#39BEE7");
    public static final int LIME_GREEN = Color.parseColor("#AACC1D");
    public static final int YELLOW = Color.parseColor("#F1C40F");
    public static final int TOMATO_RED = Color.parseColor("#E74C3C");
    public static final int GRASS_GREEN = Color.parseColor("#53A505");
    public static final int STEEL_BLUE = Color.parseColor("#4472c4");
    public static final int GREEN = Color.parseColor("#29AF1D");
    public static final int LIGHT_GREEN = Color.parseColor("#66db62");
    public static final int BRIGHT_GREEN = Color.parseColor("#65D643");
    public static final int AMBER = Color.parseColor("#F7B92B");
    public static final int PURPLE = Color.parseColor("#cc00ff");
    public static final int RED = Color.parseColor("#ff0000");
    public static final int BLUE = Color.parseColor("#0457EE");
    public static final int TEAL = Color.parseColor("#009F8F");
    public static final int TURQUOISE = Color.parseColor("#5FDFD1");
    public static final int PALE_TURQUOISE = Color.parseColor("#ABE3DB");
    public static final int CRIMSON = Color.parseColor("#D62B2B");
    public static final int OCEAN_BLUE = Color.parseColor("#0084B6");
    public static final int AZURE = Color.parseColor("#00B3F6");
    public static final int EMERALD = Color.parseColor("#00A45A");
    public static final int VIVID_GREEN = Color.parseColor("#17D00C");
    public static final int MINT = Color.parseColor("#A2F1B2");
    public static final int GOLD = Color.parseColor("#FFBD00");
    public static final int CORAL = Color.parseColor("#F65161");
    public static final int DODGER_BLUE = Color.parseColor("#3A9BE6");
    public static final int SEA_GREEN = Color.parseColor("#46C083");
    public static final int MUSTARD = Color.parseColor("#E3B026");
    public static final int orange = Color.parseColor("#DE7A38");

    /**
     * Shared with subclasses for resource lookups and unit settings; getTitle and getStandardText
     * dereference it directly, so it must be non-null before they are called.
     */
    protected Context context;

    public ReportItem(Context context) {
        super();
        this.context = context;
    }

    public abstract ReportItemData createRuler(MeasuredDataModel measuredDataModel, DeviceInfoModel deviceInfoModel);

    public abstract int getIconDrawable();

    public final String getTitle() {
        return context.getResources().getString(getTitleRes());
    }

    public abstract int getTitleRes();

    public final String getStandardText() {
        return context.getResources().getString(getStandardTextRes());
    }

    public abstract int getStandardTextRes();

    public abstract String[] getLevelNames();

    public abstract int getBarDrawable();

    public abstract int getItemType();

    // ---- indicator.IndicatorSpec (report.MeasureReport)

    @Override
    public ReportItemData create(MeasuredDataModel measuredData, DeviceInfoModel deviceInfo) {
        // The IndicatorSpec entry point; the result is whatever the subclass's createRuler builds,
        // with boundaries and level already applied.
        return createRuler(measuredData, deviceInfo);
    }

    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public int getNameRes() {
        return getTitleRes();
    }

    @Override
    public int getLogoResId() {
        return getIconDrawable();
    }

    @Override
    public int getType() {
        return getItemType();
    }

    // The level is the number of boundaries the value has reached; a boundary with direction 0 is not reached by an equal value.
    private void applyLevel(ReportItemData fnnRulerView, Boundary[] fnnBarBoundaries, float value, int standIndex) {
        // The stand index is stored before the level is counted; applyBoundaries passes its
        // chennal argument straight through here.
        fnnRulerView.setStandIndex(standIndex);
        // Example with boundaries {44.0 dir 1, 52.4 dir 0}: a value of 44.0 reaches the first and
        // stops at the second, giving level 1. A value of 52.4 also gives level 1, because the
        // equal second boundary has direction 0. A value of 53 gives level 2, and 30 gives level
        // 0.
        int levelIdx = 0;
        for (int i = 0; i < fnnBarBoundaries.length; i++) {
            Boundary boundary = fnnBarBoundaries[i];
            float boundaryValue = boundary.startValue;
            // Boundaries are assumed to be in ascending order: the loop stops at the first one not
            // reached, so later ones are never checked.
            if (value < boundaryValue || (value == boundaryValue && boundary.direction == 0)) {
                break;
            }
            levelIdx++;
        }
        fnnRulerView.setLevel(levelIdx);
    }

    public static void applyColors(ReportItemData fnnRulerView, Context context) {
        // Types not handled below, including the default branch, keep this empty array, so the
        // ruler gets no colors and no pointer color.
        int[] colors = new int[0];
        boolean twoChannel = DeviceSettings.Companion.isTwoChannel();

        // A classified ruler with exactly 2 or 3 labels has its palette replaced after the switch,
        // whatever its type chose.
        boolean skeletalClassific = fnnRulerView.isClassified();
        switch (fnnRulerView.getType()) {
            case 0:
                // Nine entries in three runs of three, so levels 0 to 8 each map to a color.
                int[] levelColors = new int[9];
                levelColors[0] = OCEAN_BLUE;
                levelColors[1] = OCEAN_BLUE;
                levelColors[2] = OCEAN_BLUE;
                levelColors[3] = VIVID_GREEN;
                levelColors[4] = VIVID_GREEN;
                levelColors[5] = VIVID_GREEN;
                levelColors[6] = GOLD;
                levelColors[7] = GOLD;
                levelColors[8] = GOLD;
                colors = levelColors;
                break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 26:
            default:
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 18:
            case 19:
            case 25:
                colors = new int[]{AZURE, VIVID_GREEN, EMERALD};
                break;
            case 1:
                colors = new int[]{VIVID_GREEN};
                break;
            case 2:
                // In cases 2, 3, 4, 6 and 17, the two-channel setting changes how many bands the
                // palette has; for case 2, two-channel adds a leading OCEAN_BLUE.
                if (twoChannel) {
                    colors = new int[]{OCEAN_BLUE, AZURE, VIVID_GREEN, GOLD, CORAL};
                    break;
                } else {
                    colors = new int[]{AZURE, VIVID_GREEN, GOLD, CORAL};
                    break;
                }
            case 3:
                if (twoChannel) {
                    colors = new int[]{AZURE, VIVID_GREEN, GOLD};
                } else {
                    colors = new int[]{AZURE, VIVID_GREEN, GOLD, CORAL};
                }
                break;
            case 4:
                if (twoChannel) {
                    colors = new int[]{AZURE, VIVID_GREEN, MINT, CORAL};
                } else {
                    // A ruler with six boundaries has seven bands: a leading PURPLE and a trailing
                    // RED band around the five-color palette.
                    if (fnnRulerView.getBoundaries().length == 6) {
                        colors = new int[]{PURPLE, AZURE, EMERALD, VIVID_GREEN, MINT, CORAL, RED};
                    } else {
                        colors = new int[]{AZURE, EMERALD, VIVID_GREEN, MINT, CORAL};
                    }
                }
                break;
            case 5:
                colors = new int[]{AZURE, VIVID_GREEN, GOLD};
                break;
            case 6:
                if (twoChannel) {
                    colors = new int[]{VIVID_GREEN, GOLD, CORAL};
                } else {
                    colors = new int[]{VIVID_GREEN, MINT, GOLD, CORAL};
                }
                break;
            case 16:
                colors = new int[]{AZURE, VIVID_GREEN, GOLD, CORAL};
                break;
            case 12:
                colors = new int[]{GOLD, VIVID_GREEN};
                break;
            case 13:
                colors = new int[]{VIVID_GREEN, GOLD};
                break;
            case 15:
                colors = new int[]{OCEAN_BLUE, AZURE, VIVID_GREEN, GOLD, CORAL};
                break;
            case 17:
                if (twoChannel) {
                    colors = new int[]{AZURE, VIVID_GREEN, MINT, CORAL};
                } else {
                    colors = new int[]{AZURE, EMERALD, VIVID_GREEN, MINT, CORAL};
                }
                break;
            case 24:
                colors = new int[]{DODGER_BLUE, SEA_GREEN, MUSTARD, orange};
                break;
        }

        // Three labels get the four-color palette and two labels get the first three of those
        // colors, one color per band.
        if (skeletalClassific && fnnRulerView.getLabels() != null && fnnRulerView.getLabels().length == 3) {
            colors = new int[]{DODGER_BLUE, SEA_GREEN, MUSTARD, orange};
        } else if (skeletalClassific && fnnRulerView.getLabels() != null && fnnRulerView.getLabels().length == 2) {
            colors = new int[]{DODGER_BLUE, SEA_GREEN, MUSTARD};
        }

        fnnRulerView.setColors(colors);
        if (colors.length > 0) {
            // The level can run from 0 up to the number of boundaries, so the palette needs more
            // entries than the level; for example, 2 boundaries need 3 colors.
            fnnRulerView.setPointerColor(colors[fnnRulerView.getLevel()]);
        }
    }

    public float format(float value) {
        return formatValue(value, context);
    }

    public static float formatValue(float value, Context context) {
        // With fine rounding on, a value whose tenth rounding prints with a trailing "0" goes to
        // roundCompact. For example, 45.02 becomes 45.0, printed as "45.0". Any other value, and
        // every value when fine rounding is off, goes through round(value, 2); for example, 45.26
        // prints "45.3" and takes that path.
        if (settings.UnitSettings.INSTANCE.needsFineRounding(context)
                && String.valueOf(numbers.NumberUtils.roundToTenth(value)).endsWith("0")) {
            return numbers.NumberUtils.roundCompact(value);
        }
        return numbers.NumberUtils.round(value, 2);
    }

    protected void applyBoundaries(ReportItemData rulerView, float[] boundaries, float value, int chennal) {
        // The raw float array is stored for display, and Boundary objects are built only for
        // counting the level.
        rulerView.setBoundaries(boundaries);
        // Every boundary gets direction 1 here, so a value equal to a boundary always counts as
        // reaching it.
        applyLevel(rulerView, toBoundaries(boundaries), value, chennal);
    }

    protected void applyDirectedBoundaries(ReportItemData rulerView, float[] boundaries, int[] directions, float value, int chennal) {
        rulerView.setBoundaries(boundaries);
        applyLevel(rulerView, toDirectedBoundaries(boundaries, directions), value, chennal);
    }

    protected Boundary[] toBoundaries(float[] values) {
        Boundary[] boundaries = new Boundary[values.length];
        for (int i = 0; i < values.length; i++) {
            boundaries[i] = new Boundary(values[i]);
        }
        return boundaries;
    }

    protected Boundary[] toDirectedBoundaries(float[] values, int[] directions) {
        // Each value needs exactly one direction; mismatched arrays fail here before the ruler's
        // level is changed, though its boundaries are already stored.
        if (values.length != directions.length) {
            throw new IllegalArgumentException("values 和 directions 的长度必须相等");
        }
        Boundary[] boundaries = new Boundary[values.length];
        for (int i = 0; i < values.length; i++) {
            boundaries[i] = new Boundary(values[i], directions[i]);
        }
        return boundaries;
    }

    /**
     * Default display type for items that do not override it; the skeletal-muscle subclass reads
     * its type from display settings instead.
     */
    public int getDisplayType() {
        return 10;
    }

    public boolean isHighlighted() {
        return false;
    }

    /**
     * applyLevel treats only direction 0 specially, so direction 1 and any other nonzero value
     * both let an equal value reach the boundary.
     */
    public static class Boundary {
        float startValue;
        int direction;

        public Boundary(float startValue) {
            // The single-argument form always uses direction 1.
            this.direction = 1;
            this.startValue = startValue;
        }

        public Boundary(float startValue, int direction) {
            this.startValue = startValue;
            this.direction = direction;
        }
    }
}
