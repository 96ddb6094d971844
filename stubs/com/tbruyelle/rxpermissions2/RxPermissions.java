// A stand-in for the outside library RxPermissions (com.tbruyelle.rxpermissions2), which the registry does not serve:
// the members app.permission.PermissionExtensions calls, asking Android for runtime permissions through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runtime permissions as RxJava streams. request emits one Boolean: true when every permission is
 * granted (at once when they already are, else after the system dialog answers).
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= 23
                && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    /** true when all the permissions are granted after asking for those that are not. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.<Boolean>create(emitter -> {
            boolean all = true;
            for (String p : permissions) {
                all &= isGranted(p);
            }
            if (all || Build.VERSION.SDK_INT < 23) {
                emitter.onNext(all);
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = fragment();
            if (fragment == null) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            fragment.request(permissions, granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            });
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** true when Android would show a rationale for at least one of the permissions. */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        boolean show = false;
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : permissions) {
                show |= activity.shouldShowRequestPermissionRationale(p);
            }
        }
        return Observable.just(show);
    }

    private RequestFragment fragment() {
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return null;
        }
        FragmentManager manager = activity.getFragmentManager();
        Fragment existing = manager.findFragmentByTag(TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        return fragment;
    }

    interface Callback {
        void onResult(boolean allGranted);
    }

    /** The headless fragment that asks and receives the answer. */
    public static class RequestFragment extends Fragment {

        private final SparseArray<Callback> pending = new SparseArray<>();
        private int nextCode = 42;

        public RequestFragment() {
        }

        void request(String[] permissions, Callback callback) {
            int code = nextCode++ & 0xff;
            pending.put(code, callback);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Callback callback = pending.get(requestCode);
            pending.remove(requestCode);
            if (callback == null) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(all);
        }
    }
}
