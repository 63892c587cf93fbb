package app.ui.controls;

/**
 * Holds one request so LayoutBridge.handleRequest runs later, on whichever thread runs this.
 */
public class DeferredItemRunnable implements Runnable {
    public final LayoutBridge.CallRequest request;
    public final LayoutBridge owner;

    public DeferredItemRunnable(LayoutBridge owner, LayoutBridge.CallRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        LayoutBridge.handleRequest(owner, request);
    }
}
