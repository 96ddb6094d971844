package tab;

/**
 * Told which tab of the main tab bar was selected (0 is the first tab).
 */
public interface OnTabSelectedListener {

    void onTabSelected(int index);
}
