/*
 * Runnable that passes its stored LayoutBridge to the static LayoutBridge.clearPagesOf each time
 * it runs.
 */
package app.ui.controls;

public class FormRefreshTask implements Runnable {

    public final LayoutBridge owner;

    public FormRefreshTask(LayoutBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only calls LayoutBridge.clearPagesOf with the owner.
        LayoutBridge.clearPagesOf(owner);
    }
}
