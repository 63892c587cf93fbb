/*
 * Polls every 500 ms on the script handler until the AssistController reports ready. Then, only if
 * the service has not started, it sends message 261 to the event handler.
 */
package engine.core.main.service;

import app.assist.impl.AssistController;

import com.nx.main.service.MainService;

public class ScriptReadyTask implements Runnable {
    public final MainService service;

    public ScriptReadyTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (AssistController.getInstance().isReady()) {
            if (!MainService.isStarted(service)) {
                MainService.getEventHandler(service).obtainMessage(261).sendToTarget();
            }
        } else {
            MainService.getScriptHandler(service).postDelayed(this, 500L);
        }
    }
}
