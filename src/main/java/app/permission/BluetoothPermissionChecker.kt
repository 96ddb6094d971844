/*
 * Picks the Bluetooth runtime permissions that apply on the running Android version, then checks
 * or requests them for an Activity or a Fragment. Every method branches on
 * DeviceState.isAndroid12OrLater. On Android 12 and later the set is BLUETOOTH_SCAN,
 * BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE. Earlier versions use BLUETOOTH, BLUETOOTH_ADMIN and
 * both location permissions. The object holds no state and passes every check and request to
 * PermissionUtils, so its methods can be called in any order.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import device.DeviceState
import io.reactivex.Observable

object BluetoothPermissionChecker {
  /**
   * Returns true only when every permission of the version's set is granted. The && chain stops at
   * the first missing one, so before Android 12 a denied BLUETOOTH_ADMIN skips both location
   * checks.
   */
  fun hasPermissions(activity: Activity): Boolean {
    return if (DeviceState.isAndroid12OrLater(activity.baseContext)) {
      (PermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH_SCAN)
              && PermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
              && PermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH_ADVERTISE))
    } else {
      (PermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH)
              && PermissionUtils.hasPermission(activity, Manifest.permission.BLUETOOTH_ADMIN)
              && PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
              && PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION))
    }
  }

  /**
   * Same rule as hasPermissions, but the version check reads fragment.context and each permission
   * goes through PermissionUtils.hasFragmentPermission.
   */
  fun hasFragmentPermissions(fragment: Fragment): Boolean {
    return if (DeviceState.isAndroid12OrLater(fragment.context)) {
      (PermissionUtils.hasFragmentPermission(fragment, Manifest.permission.BLUETOOTH_SCAN)
              && PermissionUtils.hasFragmentPermission(fragment, Manifest.permission.BLUETOOTH_CONNECT)
              && PermissionUtils.hasFragmentPermission(fragment, Manifest.permission.BLUETOOTH_ADVERTISE))
    } else {
      (PermissionUtils.hasFragmentPermission(fragment, Manifest.permission.BLUETOOTH)
              && PermissionUtils.hasFragmentPermission(fragment, Manifest.permission.BLUETOOTH_ADMIN)
              && PermissionUtils.hasFragmentPermission(fragment, Manifest.permission.ACCESS_COARSE_LOCATION)
              && PermissionUtils.hasFragmentPermission(fragment, Manifest.permission.ACCESS_FINE_LOCATION))
    }
  }

  /**
   * Asks for the whole version-specific set in one PermissionUtils call and returns its Observable
   * unchanged; the caller subscribes to get the result.
   */
  fun requestFragmentPermissions(fragment: Fragment): Observable<Boolean> {
    return if (DeviceState.isAndroid12OrLater(fragment.context)) {
      PermissionUtils.requestFromFragment(
        fragment,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE
      )
    } else {
      PermissionUtils.requestFromFragment(
        fragment,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
      )
    }
  }

  /**
   * Activity counterpart of requestFragmentPermissions, with the same two permission sets and
   * activity.baseContext for the version check.
   */
  fun requestPermissions(activity: Activity): Observable<Boolean> {
    return if (DeviceState.isAndroid12OrLater(activity.baseContext)) {
      PermissionUtils.request(
        activity,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE
      )
    } else {
      PermissionUtils.request(
        activity,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
      )
    }
  }

  /**
   * On Android 12 and later this reports whether Bluetooth is on. Earlier versions report location
   * services instead, matching the location permissions those versions require above.
   */
  fun isBluetoothOrLocationEnabled(context: Context): Boolean {
    return if (DeviceState.isAndroid12OrLater(context)) {
      DeviceState.isBluetoothEnabled(context)
    } else {
      DeviceState.isLocationEnabled(context)
    }
  }
}
