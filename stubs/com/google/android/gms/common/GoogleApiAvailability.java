// Stand-in for Google Play services' GoogleApiAvailability, which can't be had: no Play services unless a test installs them.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** Play services are missing here (SERVICE_MISSING), and nothing the user does can change that. */
public class GoogleApiAvailability {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private static volatile boolean installed;

    /** A test's own call: Play services are on the phone (true) or not (false, the default). */
    public static void setInstalled(boolean present) {
        installed = present;
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return installed ? SUCCESS : SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** No dialog: there is no store here to install Play services from. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
