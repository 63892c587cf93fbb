/*
 * Declares a callback that receives a new x and y position.
 */
package app.widget.floating.ball.view;

public interface PositionListener {
    void onPositionChanged(int x, int y);
}
