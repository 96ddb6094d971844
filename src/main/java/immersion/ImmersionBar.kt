package immersion

/** The measuring screens' name for the app's status bar helper. */
typealias ImmersionBar = statusbar.StatusBarHelper
