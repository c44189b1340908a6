/*
 * Concurrent map from feature name to its StatusFlag, filled by chained with calls or started by
 * of.
 */
package co.com.bancolombia.fflags.asyncclient.model;

import java.util.concurrent.ConcurrentHashMap;

public class ResponseFeatures extends ConcurrentHashMap<String, StatusFlag> {

    public boolean isEnabled(String feature) {
        // A missing key counts as disabled instead of failing.
        return get(feature) != null && get(feature).isEnabled();
    }

    /**
     * Replaces any existing entry and returns this map so calls can be chained.
     */
    public ResponseFeatures with(String key, boolean enabled) {
        put(key, StatusFlag.of(key, enabled));
        return this;
    }

    public static ResponseFeatures of(String key, boolean enabled) {
        ResponseFeatures defaults = new ResponseFeatures();
        defaults.put(key, StatusFlag.of(key, enabled));
        return defaults;
    }
}
