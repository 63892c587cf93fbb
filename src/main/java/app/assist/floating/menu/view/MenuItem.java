/*
 * Menu entry: its icon resource is shown by addMenuItem, and its click action runs when tapped.
 */
package app.assist.floating.menu.view;

/**
 * Menu item abstraction
 */
public abstract class MenuItem {

    public int iconRes;

    public MenuItem(int iconRes) {
        super();
        this.iconRes = iconRes;
    }

    public abstract void onItemClick();
}
