/*
 * Base dialog fragment that settles the colours a bottom-sheet picker is drawn with and keeps them
 * across recreation. Callers set accent, background, header and theme values through the setters,
 * or through ThemeConfig.apply, before the fragment is created. onCreate restores any saved values
 * and loads the fixed palette from resources. onCreateView then turns every colour still at 0 into
 * a default and inflates the subclass layout on that background. onCreate must run before
 * onCreateView, because the defaults read the palette fields, and the accent must be settled
 * before the header, whose light-theme default is the accent.
 */
package bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dravanex.datepicklibarary.R;

import util.ThemeUtils;

public abstract class BottomSheetBaseFragment extends DialogFragment {
    protected boolean darkTheme;
    /**
     * While false, onCreateView replaces darkTheme with the value ThemeUtils reads from the
     * activity, passing the current darkTheme as the fallback.
     */
    protected boolean themeSetAtRuntime;
    protected int primaryTextColor;
    protected int lightGrayColor;
    protected int darkGrayColor;
    protected int whiteColor;
    protected int disabledDarkTextColor;
    protected int accentColor;
    protected int disabledLightTextColor;
    protected int backgroundColor;
    protected boolean headerTextDark;
    protected int headerColor;

    /**
     * A return of 0 makes onCreateView skip inflation and return null.
     */
    protected abstract int getLayoutResId();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetPickerDialog(getContext(), R.style.BSP_BottomSheetDialogTheme);
    }

    protected final int getHeaderTextColor() {
        // Dark header text uses the primary text colour; otherwise the header text is white.
        return headerTextDark ? primaryTextColor : whiteColor;
    }

    public final void setHeaderTextDark(boolean darkText) {
        this.headerTextDark = darkText;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setHeaderColor(int accentColor) {
        this.headerColor = accentColor;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        // Marks the theme as explicit so that onCreateView keeps it instead of reading it from the
        // activity.
        this.themeSetAtRuntime = true;
    }

    public final void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Values saved by onSaveInstanceState win over anything a setter stored before recreation;
        // the keys must match the ones written there.
        if (savedInstanceState != null) {
            darkTheme = savedInstanceState.getBoolean("dark_theme");
            themeSetAtRuntime = savedInstanceState.getBoolean("theme_set_at_runtime");
            accentColor = savedInstanceState.getInt("accent_color");
            backgroundColor = savedInstanceState.getInt("background_color");
            headerColor = savedInstanceState.getInt("header_color");
            headerTextDark = savedInstanceState.getBoolean("header_text_dark");
        }

        // Palette colours come from resources, so they are reloaded on each creation rather than
        // saved; the fragment must already be attached to an activity here.
        FragmentActivity context = getActivity();
        darkGrayColor = ContextCompat.getColor(context, R.color.bsp_dark_gray);
        lightGrayColor = ContextCompat.getColor(context, R.color.bsp_light_gray);
        whiteColor = ContextCompat.getColor(context, android.R.color.white);

        disabledDarkTextColor = ContextCompat.getColor(context, R.color.bsp_text_color_disabled_dark);

        primaryTextColor = ContextCompat.getColor(context, R.color.bsp_text_color_primary_light);

        disabledLightTextColor = ContextCompat.getColor(context, R.color.bsp_text_color_disabled_light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (!themeSetAtRuntime) {
            darkTheme = ThemeUtils.isDarkTheme(getActivity(), darkTheme);
        }

        // Zero means unset for every colour, so a colour of 0x00000000 chosen on purpose is also
        // replaced by a default.
        if (accentColor == 0) {
            accentColor = ThemeUtils.getAccentColor(getActivity());
        }

        if (backgroundColor == 0) {
            // With no background set, a dark theme gets the dark gray palette colour and a light
            // theme gets white.
            backgroundColor = darkTheme ? darkGrayColor : whiteColor;
        }

        if (headerColor == 0) {
            // With no header set, a dark theme gets light gray and a light theme gets the accent
            // resolved above.
            headerColor = darkTheme ? lightGrayColor : accentColor;
        }

        if (getLayoutResId() != 0) {
            View root = inflater.inflate(getLayoutResId(), container, false);
            root.setBackgroundColor(backgroundColor);
            return root;
        }

        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Resolved defaults are saved as well, so after recreation they are nonzero and are not
        // derived again.
        outState.putBoolean("dark_theme", darkTheme);
        outState.putBoolean("theme_set_at_runtime", themeSetAtRuntime);
        outState.putInt("accent_color", accentColor);
        outState.putInt("background_color", backgroundColor);
        outState.putInt("header_color", headerColor);
        outState.putBoolean("header_text_dark", headerTextDark);
    }


    protected final int getDisabledTextColor() {
        // Dark header text selects the light disabled colour; light header text selects the dark
        // one.
        return headerTextDark ? disabledLightTextColor : disabledDarkTextColor;
    }

    /**
     * Holds theme choices apart from any fragment so that they can be copied onto one later.
     */
    public static abstract class ThemeConfig {

        private boolean darkThemeSet;
        private boolean darkTheme;
        private int accentColor;
        private int backgroundColor;
        private int headerColor;
        private boolean headerTextDark;

        protected void apply(BottomSheetBaseFragment dialog) {
            // Colours never set are copied as 0, which the fragment later replaces with its
            // defaults.
            dialog.setAccentColor(accentColor);
            dialog.setBackgroundColor(backgroundColor);
            dialog.setHeaderColor(headerColor);
            dialog.setHeaderTextDark(headerTextDark);

            // The dark theme is only forced when it was explicitly configured
            if (darkThemeSet)
                dialog.setDarkTheme(darkTheme);
        }
    }
}
