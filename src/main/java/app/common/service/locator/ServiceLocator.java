/*
 * Keeps one static map from interface class to implementation. register stores or replaces an
 * entry, and get looks it up, throwing when nothing non-null is stored.
 */
package app.common.service.locator;

import java.util.HashMap;
import java.util.Map;

import app.common.service.locator.error.ServiceNotFoundException;

/**
 * Process-wide map from a service interface to its implementation.
 */
public class ServiceLocator {

    public static final Map<Class<?>, Object> services = new HashMap<>();

    // Registering null removes the service, so get throws again.
    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            throw new ServiceNotFoundException(type.getName());
        }
        // cast checks the stored object against the requested class, so an object of the wrong
        // type put straight into the public map fails here with ClassCastException.
        return type.cast(service);
    }
}
