/*
 * Extends LoadConfig with one default method, attach, which only registers the given activity as
 * the load listener, so callers need no separate setLoadListener call.
 */
package app.assist.main.ui;

import com.nx.main.activity.MainActivity;

import engine.core.main.service.LoadConfig;

/**
 * What the main screen asks of MainService: LoadConfig under the name the screens use, attach
 * being its setLoadListener.
 */
public interface ModeController extends LoadConfig {
    default void attach(MainActivity activity) {
        setLoadListener(activity);
    }
}
