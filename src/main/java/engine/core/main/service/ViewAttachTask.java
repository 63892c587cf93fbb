/*
 * Detaches the service's content view from any current parent, then hands it to the load
 * listener's onLoad; a null view does nothing, and any exception is swallowed.
 */
package engine.core.main.service;

import android.view.ViewGroup;

import com.nx.main.service.MainService;

/**
 * 将内容视图从原父布局中移除后交给监听器加载。
 */
public class ViewAttachTask implements Runnable {

    public final MainService service;

    public ViewAttachTask(MainService svc) {
        this.service = svc;
    }

    @Override
    public void run() {
        try {
            if (MainService.getContentView(service) != null) {
                // A view can have only one parent, so detaching first lets the listener place it
                // in a new one.
                if (MainService.getContentView(service).getParent() != null) {
                    ((ViewGroup) MainService.getContentView(service).getParent()).removeView(MainService.getContentView(service));
                }
                MainService.getLoadListener(service).onLoad(MainService.getContentView(service));
            }
        } catch (Exception e) {
        }
    }
}
