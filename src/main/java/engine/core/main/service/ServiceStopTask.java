package engine.core.main.service;

import com.nx.assist.AssistNative;
import com.nx.main.service.MainService;

/**
 * 停止原生辅助并清除服务中的线程引用。
 */
public class ServiceStopTask implements Runnable {

    public final MainService service;
    public final boolean waitForExit;

    public ServiceStopTask(MainService svc, boolean wait) {
        this.service = svc;
        this.waitForExit = wait;
    }

    @Override
    public void run() {
        AssistNative.stop();
        // Blocks on the semaphore only when waitForExit is true; the stop-thread reference is
        // cleared in both cases.
        if (waitForExit) {
            try {
                MainService.getSemaphore(service).acquire();
            } catch (Exception e) {
            }
        }
        MainService.setStopThread(service, null);
    }
}
