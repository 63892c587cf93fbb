/*
 * Menu window size and item size in pixels, both copied by the FloatMenuView constructor.
 */
package app.assist.floating.menu.view;

public class SizeInfo {

    /**
     * 菜单的大小
     */
    public int size;

    /**
     * 每个子布局的大小
     */
    public int childSize;

    public SizeInfo(int size, int childSize) {
        super();
        this.size = size;
        this.childSize = childSize;
    }
}
