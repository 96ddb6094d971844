package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.other.image.ImageUtils;
import dateutil.DateUtils;
import drawable.DrawableUtils;
import numbers.NumberUtils;
import settings.UnitSettings;
import text.StringUtils;
import textstyle.TextStyler;
import unitconvert.UnitConverter;
import util.DensityUtils;
import util.ListUtils;

/**
 * The generic helpers: dates, numbers, units (chosen in the preferences and converted), strings,
 * lists, sizes, shape drawables, bitmap recolouring and text styling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityHelpersTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.init(app).edit().clear().commit();
    }

    // ---- dates

    @Test
    public void parsesAndFormatsDays() {
        Date date = DateUtils.parseDate("2024-03-01");
        assertEquals("2024-03-01", DateUtils.format(date));
        assertEquals("2024/03/01", DateUtils.format(date, "yyyy/MM/dd"));
        assertNull(DateUtils.parseDate("not a date"));
        assertEquals(Calendar.FRIDAY, DateUtils.dayOfWeek("2024-3-01"));
        assertEquals("3", DateUtils.daysBetween("2024-03-01", "2024-02-27"));
        assertEquals("-3", DateUtils.daysBetween("2024-02-27", "2024-03-01"));
    }

    @Test
    public void comparesDaysAndBuildsDates() {
        Date morning = DateUtils.createDate(2024, 5, 20);
        Date evening = new Date(morning.getTime() + 20L * 3600 * 1000);
        assertTrue(DateUtils.isSameDay(morning, evening));
        assertEquals(DateUtils.toMillis(morning), DateUtils.toMillis(evening));
        assertTrue(DateUtils.isSameMonth(morning, DateUtils.addDays(morning, 5)));
        assertFalse(DateUtils.isSameMonth(morning, DateUtils.addDays(morning, 15)));
        assertEquals(morning.getTime() / 1000, DateUtils.toTimestamp(morning));
        Date tenYearsAgo = DateUtils.addYears(DateUtils.addDays(DateUtils.now(), -1), -10);
        assertEquals(10, DateUtils.getAge(tenYearsAgo));
        assertEquals(0, DateUtils.getAge(DateUtils.addDays(DateUtils.now(), 3)));
    }

    // ---- numbers

    @Test
    public void roundsHalfUp() {
        assertEquals(2.68f, NumberUtils.toRoundedFloat(2.675f), 0f);
        assertEquals(25.0f, NumberUtils.roundFloat(25.04f), 0f);
        assertEquals(12.34f, NumberUtils.truncate(12.349f), 0f);
        assertEquals(0.86, NumberUtils.roundTo(0.855, 2), 1e-9);
        assertEquals("2.68", NumberUtils.format(2.675f, 2));
        assertEquals("0.5", NumberUtils.getPrecisionShow(0.45, 1));
        assertEquals(73, NumberUtils.ceilValue(72.1));
        assertEquals(72, NumberUtils.floorValue(72.9f));
        assertEquals(65.43, NumberUtils.divide(6543, 100d), 1e-9);
        assertEquals(0f, NumberUtils.toFloat("x"), 0f);
        assertEquals("11st0lb", NumberUtils.formatStone(70f, app));
    }

    // ---- units

    @Test
    public void readsTheChosenUnits() {
        // Nothing saved: lb and inch.
        assertEquals(UnitSettings.WEIGHT_LB, UnitSettings.getWeightUnit());
        assertTrue(UnitSettings.isLb());
        assertTrue(UnitSettings.isHeightInch());
        assertEquals("inch", UnitSettings.getLengthUnit());
        assertFalse(UnitSettings.isMetric());

        PreferenceStore.getInstance().edit()
                .putInt("unit_weight", 4)
                .putString("unit_height", "cm")
                .commit();
        assertTrue(UnitSettings.isStLbUnit());
        assertTrue(UnitSettings.isStoneUnit());
        assertFalse(UnitSettings.isKg());
        assertEquals("st", UnitSettings.currentWeightUnit());
        assertEquals("cm", UnitSettings.getLengthUnit());
        assertTrue(UnitSettings.isMetric());
        assertEquals("%", UnitSettings.getUnit(4, app));
        assertEquals("kcal", UnitSettings.getUnitString(12, app));

        PreferenceStore.getInstance().edit().putInt("unit_weight", 1).commit();
        assertTrue(UnitSettings.isMetric(app));
        assertEquals("kg", UnitSettings.getWeightUnit(app));
        assertEquals("kg", UnitSettings.getUnit(1, app));
    }

    @Test
    public void convertsUnits() {
        assertEquals(2.54f, UnitConverter.inchToCm(1f), 1e-6f);
        assertEquals(10f, UnitConverter.cmToInch(25.4f), 1e-5f);
        assertEquals(177.8f, UnitConverter.feetInchesToCm(5, 10), 1e-3f);
        assertEquals(3.5f, UnitConverter.roundToHalf(3.3f), 0f);
        assertEquals(3f, UnitConverter.toWholeInches(3.5f), 0f);
        float[] feetInch = UnitConverter.toFeetInch(177.8f);
        assertEquals(5f, feetInch[0], 0f);
        assertEquals(10f, feetInch[1], 1e-3f);
        assertEquals(154.3f, UnitConverter.toPounds(70f), 0.05f);
        assertEquals(70f, UnitConverter.toKg(UnitConverter.toPounds(70f)), 1e-3f);
        assertEquals("5", UnitConverter.formatInches(5f));
        assertEquals("5.5", UnitConverter.formatInches(5.5f));
        // A girth kept in cm shown in inches (nothing saved means inch).
        assertEquals("10.0", UnitConverter.convert(25.4f, 1));
    }

    // ---- strings and lists

    @Test
    public void checksStringsAndPasswords() {
        assertTrue(StringUtils.isEmpty(null));
        assertFalse(StringUtils.hasText("  "));
        assertTrue(StringUtils.hasText(" a "));
        assertTrue(StringUtils.equalsIgnoreCase("babyNoData", "BABYNODATA", true));
        assertTrue(StringUtils.isValidPassword("abc123"));
        assertFalse(StringUtils.isValidPassword("abc"));
        assertTrue(StringUtils.hasIllegalChar("abc 123"));
        assertTrue(StringUtils.hasIllegalChar("abcé123"));
    }

    @Test
    public void makesMutableLists() {
        List<String> list = ListUtils.asList("a", "b");
        list.add("c");
        assertEquals(3, list.size());
        assertEquals("a", ListUtils.firstOrNull(list));
        assertNull(ListUtils.firstOrNull(ListUtils.emptyList()));
        ListUtils.<String>singletonList("x").add("y");
    }

    // ---- views and drawables

    @Test
    public void convertsDpWithTheDensity() {
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(10 * density), DensityUtils.dp2px(app, 10));
        assertEquals(Math.round(10 * density), DensityUtils.dp(10f));
    }

    @Test
    public void buildsRoundedBackgrounds() {
        GradientDrawable solid = DrawableUtils.roundRect(Color.RED, 15f);
        assertEquals(15f, solid.getCornerRadius(), 0f);
        assertEquals(Color.RED, solid.getColor().getDefaultColor());
        GradientDrawable corners = DrawableUtils.roundRect(Color.WHITE, 30f, 0f, 30f, 0f);
        assertEquals(30f, corners.getCornerRadii()[0], 0f);
        assertEquals(0f, corners.getCornerRadii()[2], 0f);
    }

    @Test
    public void recoloursBitmaps() {
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.WHITE);
        src.setPixel(1, 0, Color.argb(128, 10, 20, 30));
        Bitmap all = ImageUtils.replaceColorPix(Color.BLUE, src);
        assertEquals(Color.BLUE, all.getPixel(0, 0));
        assertEquals(Color.argb(128, 0, 0, 255), all.getPixel(1, 0));
        Bitmap exceptWhite = ImageUtils.replaceColorPixExceptWhite(src, Color.BLUE);
        assertEquals(Color.WHITE, exceptWhite.getPixel(0, 0));
        assertEquals(Color.argb(128, 0, 0, 255), exceptWhite.getPixel(1, 0));
    }

    @Test
    public void writesTheUnitSmaller() {
        TextView view = new TextView(app);
        TextStyler.setText(view, "10st13lb", 18, Color.RED, "", 10);
        assertEquals("10st13lb", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        TextStyler.setText(view, "72.5", 18, Color.RED, "kg", 10);
        assertEquals("72.5kg", view.getText().toString());
        TextStyler.style(view, Color.BLUE, Color.WHITE);
        assertEquals(Color.WHITE, view.getCurrentTextColor());
        assertTrue(view.getBackground() instanceof GradientDrawable);
    }
}
