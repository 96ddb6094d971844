// Stand-in for the Samsung Health SDK's HealthPermissionManager, which can't be had: nothing is ever granted.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Samsung Health data permissions of the app, through a connected HealthDataStore. */
public class HealthPermissionManager {

    public enum PermissionType {
        READ, WRITE
    }

    /** A data type (e.g. "com.samsung.health.weight") with read or write access. */
    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() {
            return dataType;
        }

        public PermissionType getPermissionType() {
            return permissionType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PermissionKey)) return false;
            PermissionKey k = (PermissionKey) o;
            return Objects.equals(dataType, k.dataType) && permissionType == k.permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }
    }

    /** The answer of a permission request. */
    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> results;

        PermissionResult(Map<PermissionKey, Boolean> results) {
            this.results = results;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return results;
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    /** Each key mapped to false: nothing is granted without Samsung Health. */
    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> map = new HashMap<>();
        for (PermissionKey key : keys) {
            map.put(key, false);
        }
        return map;
    }

    /** Would show Samsung Health's consent screen; here every key is answered false. */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        return new HealthResultHolder<>(new PermissionResult(isPermissionAcquired(keys)));
    }
}
