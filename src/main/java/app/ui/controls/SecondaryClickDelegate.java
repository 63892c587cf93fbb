/*
 * Forwards each click to the owner GuideOverlay's exitListener, read at click time; nothing
 * happens while that listener is null.
 */
package app.ui.controls;

import android.view.View;

public class SecondaryClickDelegate implements View.OnClickListener {

    public final GuideOverlay owner;

    public SecondaryClickDelegate(GuideOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.exitListener != null) {
            owner.exitListener.onClick(v);
        }
    }
}
