package app.widget.floating.ball.view;

/**
 * How the floating ball first shows: size in pixels, icon, placement, vertical offset in pixels
 * and whether it hides itself after a while.
 */
public class BallConfig {

    public int size;
    public int iconRes;
    public GravityProvider gravityProvider;
    public boolean autoHideEnabled;
    public int offset;

    public interface GravityProvider {
        // Gravity flags; LEFT, TOP and BOTTOM are honoured, otherwise right and vertically centred.
        int getGravity();
    }
}
