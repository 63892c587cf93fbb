/*
 * Contract that exposes integer settings, readiness and enabled flags, and lets a ViewLoadListener
 * be registered.
 */
package engine.core.main.service;

public interface LoadConfig {
    int getIndex();

    int getPriority();

    boolean isReady();

    void setLoadListener(ViewLoadListener listener);

    boolean isEnabled();

    int getLevel();

    int getCount();

    int getMode();

    int getTimeout();
}
