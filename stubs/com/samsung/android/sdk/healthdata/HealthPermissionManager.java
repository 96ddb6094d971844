// Stand-in for the Samsung Health SDK's HealthPermissionManager, which can't be had: nothing is granted unless a test's answer allows it.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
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

    /** The keys the person allowed, kept by Samsung Health across connections. */
    private static final Set<PermissionKey> GRANTED = java.util.Collections.synchronizedSet(new HashSet<>());
    private static volatile boolean allowOnConsent;

    /** A test's own call: how the person answers the consent screen (false, the default: refuses). */
    public static void answerConsent(boolean allow) {
        allowOnConsent = allow;
    }

    /** The keys granted now. */
    public static Set<PermissionKey> granted() {
        return GRANTED;
    }

    /** A test's own call: Samsung Health forgets every grant (the person took them back there). */
    public static void revokeAll() {
        GRANTED.clear();
    }

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    /** Each key mapped to whether it is granted. */
    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> map = new HashMap<>();
        for (PermissionKey key : keys) {
            map.put(key, GRANTED.contains(key));
        }
        return map;
    }

    /** Samsung Health's consent screen, answered as the test set (see answerConsent). */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        if (allowOnConsent) {
            GRANTED.addAll(keys);
        }
        return new HealthResultHolder<>(new PermissionResult(isPermissionAcquired(keys)));
    }
}
