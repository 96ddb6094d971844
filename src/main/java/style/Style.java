package style;

/**
 * The look a screen is drawn in. Only the default look exists; AddRemoteFamilyActivity keeps it
 * as its style.
 */
public enum Style {
    DEFAULT
}
