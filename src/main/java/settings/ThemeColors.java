package settings;

/**
 * Theme colours of the app.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    /** The theme colour before the user picks one: #e50038, the default entry of the palette. */
    public static final int DEFAULT_COLOR = 0xFFE50038;
}
