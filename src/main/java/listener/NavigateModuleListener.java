package listener;

/**
 * A screen that hosts a web page whose navigation requests (com.tormenix.app.h5.module.NavigateModule)
 * it serves: opening other pages and going back are done by the module itself through the
 * screen's context.
 */
public interface NavigateModuleListener {
}
