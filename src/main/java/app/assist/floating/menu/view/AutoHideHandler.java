package app.assist.floating.menu.view;

import android.os.Handler;
import android.os.Message;

/**
 * Auto hide handler
 */
public class AutoHideHandler extends Handler {

    public final FloatMenuView floatMenu;

    public AutoHideHandler(FloatMenuView floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Message 1 is the auto-hide timeout queued by resetAutoHide and MenuItemClickListener.
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // closeMenu only closes an expanded menu, so a collapsed menu is left alone.
                floatMenu.closeMenu();
                break;
            default:
                break;
        }
    }
}
