/*
 * Forwards each click to the owner GuideOverlay's nextListener, read at click time; nothing
 * happens while that listener is null.
 */
package app.ui.controls;

import android.view.View;

public class PrimaryClickDelegate implements View.OnClickListener {

    public final GuideOverlay owner;

    public PrimaryClickDelegate(GuideOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.nextListener != null) {
            owner.nextListener.onClick(v);
        }
    }
}
