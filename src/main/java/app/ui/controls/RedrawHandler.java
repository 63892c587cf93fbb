package app.ui.controls;

import android.os.Handler;
import android.os.Message;

public class RedrawHandler extends Handler {

    public final GuideOverlay owner;

    public RedrawHandler(GuideOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 256 asks for a redraw of the owner's layout
        if (msg.what == 256) {
            // Other codes are ignored. This runs on the looper of the thread that created the
            // handler.
            owner.userLayout.invalidate();
        }
    }
}
