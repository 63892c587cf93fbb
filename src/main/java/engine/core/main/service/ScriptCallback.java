/*
 * Answers AssistQuery calls for the service. Status requests prepare the script, and a path query
 * loads the script through the native side and then waits while the service stays started.
 */
package engine.core.main.service;

import app.core.ui.widget.Md5Util;
import app.assist.impl.AssistQuery;

import com.nx.assist.AssistNative;
import com.nx.main.service.MainService;

public class ScriptCallback implements AssistQuery {
    public final MainService service;

    public ScriptCallback(MainService service) {
        this.service = service;
    }

    @Override
    public int getStatusOf(String path) {
        service.prepareScript();
        // A native result of 0 counts as loaded; any other result returns 0 without waiting.
        if (AssistNative.load(Md5Util.md5Hex("script"), path) == 0) {
            long startTime = System.currentTimeMillis();
            // While the service stays started, prepareScript is posted to the main handler about
            // every 300 ms, giving posts near 0, 300, ..., 2100 ms before the 2 s limit returns 0.
            // Only when started turns false inside that window does the method refresh the menu
            // and return 1.
            while (MainService.isStarted(service)) {
                MainService.getMainHandler(service).post(new ScriptStartTask(this));
                if (System.currentTimeMillis() - startTime > 2000L) {
                    return 0;
                }
                try {
                    Thread.sleep(300L);
                } catch (Exception ignored) {
                }
            }
            service.refreshMenu();
            return 1;
        }

        return 0;
    }

    @Override
    public int getStatus() {
        service.prepareScript();
        return 1;
    }

    /**
     * queryStatus and probe answer 0 for every input.
     */
    @Override
    public int queryStatus(String packageName, String setting, String defaultVal) {
        return 0;
    }

    @Override
    public int probe(String packageName) {
        return 0;
    }
}
