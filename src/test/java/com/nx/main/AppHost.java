/*
 * Plays the platform's side under Robolectric. grantAll sets the shadow state that a fully set-up
 * device would show, host creates each service once and registers its binder for bind calls, and
 * run advances the main looper in 50 ms steps while turning queued service starts into
 * onStartCommand calls. The services map, keyed by class name, is shared by host and run, so a
 * service bound first and started later is the same instance.
 */
package com.nx.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.core.ui.widget.AppHelper;
import com.nx.assist.AssistService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The host's part for the start and the tests: the user's grants, in-process services, the looper. */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Runtime permissions, drawing over apps, the assist service switched on. */
    public AppHost grantAll() {
        shadowOf(app).grantPermissions(AppHelper.PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        // The enabled-services setting holds flattened component names; writing AssistService's
        // makes it read as switched on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AssistService.class).flattenToString());
        return this;
    }

    /** Creates the service once and hands its binder to every bind of it. */
    public ServiceController<? extends Service> host(Class<? extends Service> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        if (controller == null) {
            controller = Robolectric.buildService(cls).create();
            services.put(cls.getName(), controller);
            Intent intent = new Intent(app, cls);
            // onBind runs once, here, so every later bindService for this intent receives the same
            // binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    controller.get().onBind(intent));
        }
        return controller;
    }

    /** Runs the main looper up to ms of app time, delivering service starts; answers the first activity started. */
    public Intent run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real sleep lets background threads move on while the looper's clock only jumps.
            Thread.sleep(10);
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                // Starts go through host, so a service not yet created is built first; the elapsed
                // app time serves as the start id.
                host(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class))
                        .withIntent(i).startCommand(0, (int) t);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }
}
