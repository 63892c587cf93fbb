package app.widget.floating.ball;

/**
 * Keeps the floating ball's last window position. Looked up through ServiceLocator.
 */
public interface PositionStore {

    void save(int x, int y);

    // Two values, x and y; -1 means no position was saved.
    int[] load();
}
