package engine.core.main.service;

import com.nx.main.service.MainService;

public class ViewLoadTask implements Runnable {
    public final MainService service;

    public ViewLoadTask(MainService service) {
        this.service = service;
    }

    /**
     * Marks the service ready first, then retries every 500 ms until a load listener exists. Any
     * exception ends retrying.
     */
    @Override
    public void run() {
        try {
            MainService.setReady(service, true);
            if (MainService.getLoadListener(service) != null) {
                MainService.getLoadListener(service).onLoad(MainService.getContentView(service));
            } else {
                MainService.getMainHandler(service).postDelayed(this, 500L);
            }
        } catch (Exception ignored) {
        }
    }
}
