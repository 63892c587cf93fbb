/*
 * Carries only a message, which ServiceLocator sets to the fully qualified name of the missing
 * class.
 */
package app.common.service.locator.error;

/**
 * Thrown by ServiceLocator.get for a class nothing is registered for. Unchecked, because callers
 * catch it only where a missing service is expected.
 */
public class ServiceNotFoundException extends RuntimeException {

    public ServiceNotFoundException(String message) {
        super(message);
    }
}
