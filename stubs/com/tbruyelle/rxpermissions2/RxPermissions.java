// Stand-in for the outside library RxPermissions (com.tbruyelle.rxpermissions2), which can't be had: runtime permissions as RxJava Observables.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Asks the system for runtime permissions through a headless fragment of the activity. Only the
 * members the app calls: {@link #isGranted}, {@link #request} and
 * {@link #shouldShowRequestPermissionRationale}.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
    }

    /** Granted now (always below Android 6, where permissions are granted at install). */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once: true when every permission is granted (asking the user for those that are not),
     * false when any is denied. The request is made on the main thread when subscribed.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.<Boolean>create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            requestFragment().request(missing.toArray(new String[0]), granted -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(granted);
                    emitter.onComplete();
                }
            });
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits once: true when the system would show a rationale for every permission that is not
     * granted (the user denied it without "don't ask again"), else false.
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return Observable.just(false);
        }
        for (String permission : permissions) {
            if (!isGranted(permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    private PermissionFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        Fragment found = manager.findFragmentByTag(TAG);
        if (found instanceof PermissionFragment) {
            return (PermissionFragment) found;
        }
        PermissionFragment fragment = new PermissionFragment();
        manager.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    interface ResultCallback {
        void onResult(boolean allGranted);
    }

    /** Headless fragment that makes the system request and hands back its answer. */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private final List<ResultCallback> pending = new ArrayList<>();

        public PermissionFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, ResultCallback callback) {
            pending.add(callback);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            List<ResultCallback> callbacks = new ArrayList<>(pending);
            pending.clear();
            for (ResultCallback callback : callbacks) {
                callback.onResult(all);
            }
        }
    }
}
