package loader;

/**
 * Marks a launch in progress; the launcher's presenter makes a new one on every start.
 */
public class Loader {
}
