// A stand-in for the outside library com.yolanda.health.qnbaselibrary (its activity tracker),
// with only the members this app calls.
package com.yolanda.health.qnbaselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Starts tracking the visible activity from the given (attached, visible) activity on: it becomes
 * the current one, and the application's later resumes and pauses move the current one along.
 */
public final class quatazaOfitindex00o0_2 {

    private static Application trackedApplication;

    private quatazaOfitindex00o0_2() {
    }

    public static void quataza0Ofitindexfitindexo(Activity activity) {
        quataza0Ofitindexfitindexo_2.setCurrent(activity);
        Application application = activity.getApplication();
        if (application == null || application == trackedApplication) {
            return;
        }
        trackedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                quataza0Ofitindexfitindexo_2.setCurrent(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
                quataza0Ofitindexfitindexo_2.clearIf(a);
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                quataza0Ofitindexfitindexo_2.clearIf(a);
            }
        });
    }
}
