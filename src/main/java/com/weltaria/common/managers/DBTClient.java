/*
 * Lazily creates SDK managers by reflection from a fixed map of interface to class name. Each
 * instance is cached by class name, and the class lock serialises creation.
 */
package com.weltaria.common.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the SDK's managers, one instance per implementation, created by class name.
 */
public class DBTClient {
    private static final Map<Class<?>, String> IMPLEMENTATIONS = new HashMap<>();
    private static final Map<String, Object> managers = new HashMap<>();

    static {
        IMPLEMENTATIONS.put(PrivacyManager.class, "com.lorlatra.common.dbtprivacy.ui.PrivacyManagerV2Imp");
        // Both interfaces name the same class, so they share one instance.
        IMPLEMENTATIONS.put(PrivacyV2Manager.class, "com.lorlatra.common.dbtprivacy.ui.PrivacyManagerV2Imp");
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getManager(Class<T> type) {
        String className = IMPLEMENTATIONS.get(type);
        if (className == null) {
            return null;
        }
        Object manager = managers.get(className);
        if (manager == null) {
            try {
                manager = Class.forName(className).getConstructor().newInstance();
            } catch (Exception e) {
                // A failed load isn't cached, so the next call tries again; the class needs a
                // public no-argument constructor.
                return null;
            }
            managers.put(className, manager);
        }
        return (T) manager;
    }
}
