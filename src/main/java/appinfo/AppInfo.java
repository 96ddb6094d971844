package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version. The launcher stores VERSION_CODE as "key_version_code" and compares it on
 * the next start to spot an upgrade.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** This build's version (the manifest's android:versionName); change both together. */
    public static final String VERSION_CODE = "1.0";

    /** The installed version name, filled in by callers from getPackageInfo when still empty. */
    public static String versionName;

    /** This app's package info, or null when the package manager cannot give it. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
