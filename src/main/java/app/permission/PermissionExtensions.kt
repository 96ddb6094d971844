/*
 * Wraps RxPermissions in extension functions on Activity and Fragment that check or request
 * Android runtime permissions. Each call builds a new RxPermissions on its host; if that
 * construction throws, or a Fragment has no activity, the result falls back to false or to the
 * untouched state. The requestEach functions request one permission, record its grant and
 * rationale flags on a PermissionState, then emit that object.
 */
package app.permission

import android.app.Activity

import androidx.fragment.app.Fragment

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

object PermissionExtensions {

    fun Fragment.isGranted(permission:String): Boolean =
            activity?.let { runCatching { RxPermissions(it) }.getOrNull()?.isGranted(permission) } ?: false

    fun Activity.isGranted(permission:String): Boolean =
            runCatching { RxPermissions(this) }.getOrNull()?.isGranted(permission) ?: false

    fun Activity.requestEach(permission:String): Observable<PermissionState> = requestEach(PermissionState(permission))

    fun Activity.requestEach(permission: PermissionState): Observable<PermissionState> =
            runCatching { RxPermissions(this) }.getOrNull()?.let { permissionChecker ->
                permissionChecker.request(permission.name)?.flatMap {
                    // This changes the caller's PermissionState in place, and the same instance is
                    // emitted at the end.
                    permission.isGranted = it
                    if(!it) {
                        // Denied: ask whether a rationale may still be shown
                        permissionChecker.shouldShowRequestPermissionRationale(this, permission.name)
                    } else {
                        // The granted branch emits true so that the next flatMap still runs.
                        Observable.create<Boolean> { emitter ->
                            emitter.onNext(true)
                            emitter.onComplete()
                        }
                    }
                }?.flatMap {
                    // No rationale after a denial means the user asked not to be asked again
                    permission.needRationale = it && !permission.isGranted
                    Observable.create<PermissionState> { emitter ->
                        emitter.onNext(permission)
                        emitter.onComplete()
                    }
                }
            } ?: Observable.just(permission)

    /**
     * Emits false when the fragment is detached or RxPermissions cannot be built.
     */
    fun Fragment.requestPermissions(vararg permissions: String): Observable<Boolean> =
            activity?.let { runCatching { RxPermissions(it) }.getOrNull()?.request(*permissions) }
                    ?: Observable.just(false)

    fun Activity.requestPermissions(vararg permissions: String): Observable<Boolean> =
            runCatching { RxPermissions(this) }.getOrNull()?.request(*permissions) ?: Observable.just(false)
}
