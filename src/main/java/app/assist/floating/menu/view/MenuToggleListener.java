/*
 * Closes the menu when the icon is clicked. A collapsed menu stays collapsed, and only its pending
 * auto-hide message is cancelled.
 */
package app.assist.floating.menu.view;

import android.view.View;

/**
 * Menu open/close toggle listener
 */
public class MenuToggleListener implements View.OnClickListener {

    public final FloatMenuView floatMenu;

    public MenuToggleListener(FloatMenuView floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public void onClick(final View v) {
        floatMenu.closeMenu();
    }
}
