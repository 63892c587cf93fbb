package app.assist.floating.menu;

/**
 * Where the floating menu opens (x, y: its icon's place on the screen), the screen it docks in and
 * its icon size; the owner takes the menu's collapse and back key.
 */
public abstract class Config {
    public int x;
    public int y;
    public int screenWidth;
    public int screenHeight;
    public int iconSize;

    public Config(int iconSize, int screenWidth, int screenHeight) {
        this.iconSize = iconSize;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public int getIconSize() {
        return iconSize;
    }

    public abstract void onCollapse();

    public abstract void onBackKey();
}
