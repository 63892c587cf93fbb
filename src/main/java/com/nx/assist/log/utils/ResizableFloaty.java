package com.nx.assist.log.utils;

import android.content.Context;
import android.view.View;

/**
 * The content of a ResizableFloatyWindow: it inflates the window's view, names the view that
 * drags the window and hears when the window is closed.
 */
public interface ResizableFloaty {

    View inflateView(Context context, ResizableFloatyWindow window);

    View getMoveCursorView(View windowView);

    void close();

    abstract class AbstractResizableFloaty implements ResizableFloaty {
    }
}
