package app.ui.controls;

public class FormRefreshTask implements Runnable {

    public final LayoutBridge owner;

    public FormRefreshTask(LayoutBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only calls LayoutBridge.clear2 with the owner.
        LayoutBridge.clear2(owner);
    }
}
