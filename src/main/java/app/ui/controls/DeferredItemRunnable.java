package app.ui.controls;

/**
 * Holds one request so LayoutBridge.handleRequest runs later, on whichever thread runs this.
 */
public class DeferredItemRunnable implements Runnable {
    public final LayoutBridge.CallRequest item;
    public final LayoutBridge owner;

    public DeferredItemRunnable(LayoutBridge owner, LayoutBridge.CallRequest item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        LayoutBridge.handleRequest(owner, item);
    }
}
