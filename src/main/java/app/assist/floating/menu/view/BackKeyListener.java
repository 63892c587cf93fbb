/*
 * Handles the back key for the float menu: a back key press is passed to the config's onBackKey
 * and consumed. Key releases and every other key return false, so they go on to default handling.
 */
package app.assist.floating.menu.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back Key event listener
 */
public class BackKeyListener implements View.OnKeyListener {

    public final FloatMenuView floatMenu;

    public BackKeyListener(FloatMenuView floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // let the config handle the back key
                    FloatMenuView.getConfig(floatMenu).onBackKey();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
