/*
 * Restarts the 5000 ms auto-hide timer on each item click, then runs the item's action only when
 * the menu layout is not locked. A locked layout still gets its timer reset.
 */
package app.assist.floating.menu.view;

import android.view.View;

public class MenuItemClickListener implements View.OnClickListener {

    public final MenuItem menuItem;
    public final FloatMenuView floatMenu;

    public MenuItemClickListener(FloatMenuView floatMenu, MenuItem menuItem) {
        this.floatMenu = floatMenu;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        if (FloatMenuView.getAutoHideHandler(floatMenu).hasMessages(1)) {
            FloatMenuView.getAutoHideHandler(floatMenu).removeMessages(1);
        }
        FloatMenuView.getAutoHideHandler(floatMenu).sendEmptyMessageDelayed(1, 5000L);
        if (!FloatMenuView.getMenuLayout(floatMenu).isLocked())
            menuItem.onItemClick();
    }
}
