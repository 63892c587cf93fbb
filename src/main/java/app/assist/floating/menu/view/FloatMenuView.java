/*
 * A floating menu window holding an icon and a radial MenuLayout, sized from SizeInfo and placed
 * from Config coordinates. show computes a dock position from 1 to 9, sets the gravity and angle
 * range to match, adds the view to the WindowManager and opens the menu. hide closes it instantly
 * and removes the view. Touches, item clicks and opening restart a delayed message 1 on
 * AutoHideHandler, which calls closeMenu to collapse an idle menu. setOnExpandListener must be
 * called before show, because animateMenu calls the listener without a null check.
 */
package app.assist.floating.menu.view;

import app.assist.floating.menu.Config;
import app.assist.floating.menu.FloatWindowParams;
import app.core.ui.view.util.VelocityListener;
import app.widget.floating.ball.view.PositionListener;
import app.assist.impl.AssistHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jkdafh.R;
import com.nx.main.libarary.menu.MenuLayout;

/**
 * Float menu view
 */
public class FloatMenuView extends FrameLayout {

    /**
     * Back event toggle
     */
    public boolean backKeyEnabled;
    /**
     * 菜单的大小
     */
    public int size;
    /**
     * 按钮的大小
     */
    public int childSize;
    /**
     * 菜单位置
     * <p/>
     * 1...9
     */
    public int position;
    /**
     * 菜单动画执行时间
     */
    public int animDuration;
    /**
     * Both width and height are set to size in initViews. The x and y origin is rewritten on each
     * show by computeDockPosition.
     */
    public WindowManager.LayoutParams windowParams;
    public MenuLayout menuLayout;
    /**
     * 悬浮按钮
     */
    public ImageView icon;
    /**
     * 配置信息
     */
    public Config config;
    /**
     * 展开状态监听器
     */
    public VelocityListener expandListener;
    /**
     * 触摸抬起监听器
     */
    public PositionListener touchUpListener;
    /**
     * 悬浮按钮的大小
     */
    public int iconSize;
    /**
     * 自动隐藏句柄
     */
    public Handler autoHideHandler;

    /**
     * Delay in milliseconds before message 1 auto-closes the menu. MenuItemClickListener uses its
     * own 5000 ms delay instead.
     */
    public final long autoHideDelay = 6000;

    /**
     * 是否显示
     */
    public boolean isShowing;

    /**
     * Null when the constructor got no SizeInfo. addMenuItem checks it, and in that case the views
     * and handler are never created.
     */
    public SizeInfo sizeInfo;

    /**
     * Without a SizeInfo, no auto-hide handler, views or menu layout are created; addMenuItem
     * then returns early.
     */
    public FloatMenuView(Context context, Config config, SizeInfo sizeInfo) {
        super(context);
        backKeyEnabled = true;
        touchUpListener = null;
        expandListener = null;
        animDuration = 250;
        isShowing = false;
        autoHideHandler = null;
        // 配置信息
        this.config = config;
        // Known before initViews, which lays the icon out at this size.
        this.iconSize = config.getIconSize();
        if (sizeInfo == null)
            return;
        this.autoHideHandler = new AutoHideHandler(this);
        this.sizeInfo = sizeInfo;
        //初始化大小和每个子孩子的大小
        this.childSize = this.sizeInfo.childSize;
        this.size = this.sizeInfo.size;
        initViews(context);
        menuLayout.setChildSize(this.childSize);
    }

    public static MenuLayout getMenuLayout(FloatMenuView floatMenu) {
        return floatMenu.menuLayout;
    }

    public static Config getConfig(FloatMenuView floatMenu) {
        return floatMenu.config;
    }

    public static int getPosition(FloatMenuView floatMenu) {
        return floatMenu.position;
    }

    public static Handler getAutoHideHandler(FloatMenuView floatMenu) {
        return floatMenu.autoHideHandler;
    }

    /**
     * Removes any pending close message first, so repeated calls push the deadline back instead of
     * stacking messages. It needs autoHideHandler, which exists only when a SizeInfo was given.
     */
    public final void resetAutoHide() {
        if (autoHideHandler.hasMessages(1)) {
            autoHideHandler.removeMessages(1);
        }
        autoHideHandler.sendEmptyMessageDelayed(1, autoHideDelay);
    }

    public int getSize() {
        return size;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both press and release restart the auto-hide timer, so dragging or tapping the view
        // keeps the menu open.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                resetAutoHide();
                break;
            case MotionEvent.ACTION_UP:
                resetAutoHide();
                if (touchUpListener != null) {
                    // Raw coordinates are screen coordinates, not view-relative ones, so the
                    // listener receives the absolute release point.
                    touchUpListener.onPositionChanged((int) event.getRawX(), (int) event.getRawY());
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setOnTouchUpListener(PositionListener listener) {
        this.touchUpListener = listener;
    }

    public void setOnExpandListener(VelocityListener listener) {
        this.expandListener = listener;
    }

    /**
     * Init root view
     */
    public final void initViews(final Context context) {
        // The window params must exist before their size is set. menuLayout is added before the
        // icon, so the icon is drawn on top of it in the FrameLayout.
        initLayoutParams(context);
        // 对窗口的大小初始化
        windowParams.height = windowParams.width = this.size;
        // 初始化子布局大小
        addMenuLayout(context);
        // 初始化悬浮按钮
        addIconView(context);
        icon.setOnClickListener(new MenuToggleListener(this));
        // 添加后退按钮监听器
        if (backKeyEnabled) {
            // The view must be focusable in touch mode to receive key events, otherwise
            // BackKeyListener never fires.
            setOnKeyListener(new BackKeyListener(this));
            setFocusableInTouchMode(true);
        }
    }

    /**
     * Remove layout change listener by handle SDK Build version
     */
    public void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Hide from {@link WindowManager}, with immediate calling if in Activity
     */
    public void hide(final WindowManager wManager) {
        // The isShowing guard makes repeated calls harmless. animateMenu(0) collapses an expanded
        // menu with no animation before the view leaves the window.
        if (isShowing) {
            animateMenu(0);
            menuLayout.setVisibility(GONE);
            // removeViewImmediate detaches the view synchronously when it lives in an Activity
            // context.
            if (getContext() instanceof Activity) {
                //call hide immediately
                wManager.removeViewImmediate(this);
            } else {
                wManager.removeView(this);
            }
            isShowing = false;
        }
    }


    /**
     * Create the window LayoutParams.
     */
    public final void initLayoutParams(Context context) {
        windowParams = FloatWindowParams.create(context, backKeyEnabled);
    }

    public void clearMenuItems() {
        // 移除所有菜单
        menuLayout.removeAllViews();
    }

    /**
     * Show in {@link WindowManager}
     */
    public void show(final WindowManager wManager) {
        if (!isShowing) {
            // Reading the icon size from config again here lets computeDockPosition use the
            // current value. The icon view keeps the size it was created with.
            this.iconSize = this.config.getIconSize();
            windowParams.x = this.config.x;
            windowParams.y = this.config.y - (this.size / 2);
            // computeDockPosition assigns both x and y of windowParams from config, so its result
            // decides where the window is placed.
            position = computeDockPosition(windowParams);
            setMenuGravity(position);
            // 执行动画
            animateMenu(animDuration);
            // animateMenu runs before addView. On the first show getWidth() is still 0, so the
            // toggle is deferred to PendingExpandListener.
            wManager.addView(this, windowParams);
            isShowing = true;
        }
    }

    public final void addMenuLayout(Context context) {
        //  小菜单布局
        menuLayout = new MenuLayout(context);
        //  小菜单布局 size
        addView(menuLayout, new ViewGroup.LayoutParams(size, size));
        // The menu stays invisible until animateMenu shows it.
        menuLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The expanded state is cleared directly without going through animateMenu, so expandListener
     * is not told about this close.
     */
    public void collapse() {
        this.config.onCollapse();
        this.menuLayout.setExpand(false);
    }

    public boolean isExpanded() {
        return this.menuLayout.isExpanded();
    }

    /**
     * Add icon image view
     */
    public final void addIconView(Context context) {
        icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(
                iconSize,
                iconSize);
        addView(icon, iconParams);
    }

    /**
     * Animate the menu open/close
     */
    public final void animateMenu(int millis) {
        // The menu is animated only when it is expanded or a duration is given. An expanded menu
        // toggles closed and a collapsed one opens. With 0 ms and a collapsed menu, as from hide,
        // nothing happens.
        if (menuLayout.isExpanded() || millis > 0) {
            menuLayout.setVisibility(View.VISIBLE);
            if (menuLayout.isExpanded()) {
                expandListener.onMenuClose();
            } else {
                expandListener.onMenuOpen();
                resetAutoHide();
            }
            // A zero width means the view has not been laid out yet. The toggle waits for the next
            // global layout, and PendingExpandListener removes itself after firing.
            if (getWidth() == 0) {
                // 在绘制前调用动画
                getViewTreeObserver().addOnGlobalLayoutListener(
                        new PendingExpandListener(this, millis));
            } else {
                menuLayout.toggle(position, millis);
            }
        }
    }

    /**
     * Close the menu if expanded, on icon click or auto hide
     */
    public void closeMenu() {
        // The pending auto-hide message is cancelled first. A collapsed menu is then left as is,
        // so this call never opens the menu.
        if (autoHideHandler.hasMessages(1)) {
            autoHideHandler.removeMessages(1);
        }
        // 展开时关闭
        if (menuLayout.isExpanded()) {
            // 关闭动画
            animateMenu(animDuration);
        }
    }

    public void addMenuItem(MenuItem menuItem) {
        if (this.sizeInfo == null)
            return;
        // Each item becomes a green circular ImageView with 8 dp padding. Items appear in
        // menuLayout in the order they were added, and that order is the index setMenuItemIcon
        // uses.
        ImageView menuIcon = new ImageView(getContext());
        menuIcon.setBackgroundResource(R.drawable.circle_green);
        final int padding = AssistHelper.dpToPx(getContext(), 8.0F);
        menuIcon.setPadding(padding, padding, padding, padding);
        menuIcon.setImageResource(menuItem.iconRes);
        menuLayout.addView(menuIcon);
        menuIcon.setOnClickListener(new MenuItemClickListener(this, menuItem));
    }

    public void setMenuItemIcon(int index, int resourceId) {
        // getChildAt returns null for a bad index, and a child may not be an ImageView. Any
        // exception is swallowed, and the icons stay unchanged.
        try {
            ((ImageView) menuLayout.getChildAt(index)).setImageResource(resourceId);
        } catch (Exception e) {
        }
    }

    /**
     * 几何位置（中心点对齐）
     * 角度互相对应
     */
    public void setMenuGravity(int pos) {
        FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
        // Icon and menu share one gravity, so their centers line up at the docked corner or edge.
        // The angle range passed to MenuLayout follows that spot: position 1 gets 0 to 90, and
        // position 4 gets 270 to 450, a 180 span that crosses 360. An unknown position keeps the
        // old gravity, but the params are still applied again.
        switch (pos) {
            case 1:
                iconParams.gravity = Gravity.TOP | Gravity.LEFT;
                menuParams.gravity = Gravity.TOP | Gravity.LEFT;
                menuLayout.setAngleRange(0, 90, pos);
                break;
            case 3:
                iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
                menuParams.gravity = Gravity.TOP | Gravity.RIGHT;
                menuLayout.setAngleRange(90, 180, pos);
                break;
            case 7:
                iconParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                menuParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                menuLayout.setAngleRange(270, 360, pos);
                break;
            case 9:
                iconParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                menuParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                menuLayout.setAngleRange(180, 270, pos);
                break;
            case 2:
                iconParams.gravity = Gravity.TOP | Gravity.CENTER;
                menuParams.gravity = Gravity.TOP | Gravity.CENTER;
                menuLayout.setAngleRange(0, 180, pos);
                break;
            case 4:
                iconParams.gravity = Gravity.CENTER | Gravity.LEFT;
                menuParams.gravity = Gravity.CENTER | Gravity.LEFT;
                menuLayout.setAngleRange(270, 450, pos);
                break;
            case 8:
                iconParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                menuParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                menuLayout.setAngleRange(180, 360, pos);
                break;
            case 6:
                iconParams.gravity = Gravity.CENTER | Gravity.RIGHT;
                menuParams.gravity = Gravity.CENTER | Gravity.RIGHT;
                menuLayout.setAngleRange(90, 270, pos);
                break;
            case 5:
                iconParams.gravity = Gravity.CENTER;
                menuParams.gravity = Gravity.CENTER;
                menuLayout.setAngleRange(0, 360, pos);
                break;
            default:
                break;
        }
        icon.setLayoutParams(iconParams);
        menuLayout.setLayoutParams(menuParams);
    }

    /**
     * AutoDock position
     *
     * @return edge position, range of 1...9
     * <pre>
     * 1-----------------2------------------3
     * |                                   |
     * |                                   |
     * |                                   |
     * 4             5 (center)            6
     * |                                   |
     * |                                   |
     * |                                   |
     * 7-----------------8-------------------9
     * </pre>
     */
    public int computeDockPosition(WindowManager.LayoutParams params) {
        // Example with a 1080 by 1920 screen, iconSize 100, size 400 and config x=100, y=1800.
        // halfSize is 50 and iconTop is 1850. 100 is at most 360, so the menu docks left with x=0.
        // 1850 is above 1920-200=1720, so edge is 7 and y is 1850-400+50=1500.
        int edge = 6;
        int halfSize = this.iconSize / 2;
        int windowWidth = this.config.screenWidth;
        int windowHeight = this.config.screenHeight;
        int iconTop = this.config.y + halfSize;
        int iconLeft = this.config.x;
        // The screen is split into thirds. In the middle third neither branch runs, so edge stays
        // 6 and x and y keep the config x and y plus halfSize.
        if (iconLeft <= windowWidth / 3) {
            iconLeft = 0;
            if (iconTop <= this.size / 2) {
                edge = 1;
                iconTop -= halfSize;
            } else if (iconTop > windowHeight - this.size / 2) {
                edge = 7;
                iconTop = iconTop - this.size + halfSize;
            } else {
                edge = 4;
                iconTop -= this.size / 2;
            }
        } else if (iconLeft >= windowWidth * 2 / 3) {
            iconLeft = windowWidth - this.size;
            if (iconTop <= this.size / 2) {
                edge = 3;
                iconTop -= halfSize;
            } else if (iconTop > windowHeight - this.size / 2) {
                edge = 9;
                iconTop = iconTop - this.size + halfSize;
            } else {
                edge = 6;
                iconTop -= this.size / 2;
            }
        }
        // The window origin is always written here, even for the middle-third case.
        params.x = iconLeft;
        params.y = iconTop;
        return edge;
    }

}
