package base;

/**
 * Something that knows the app's current theme colour (the application): screens read their
 * accent colour from it.
 */
public interface ThemeColorProvider {

    /** The current theme colour, as an ARGB int. */
    int getThemeColor();
}
