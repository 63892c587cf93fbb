/*
 * Callback that receives the service's root content view once it has loaded.
 */
package engine.core.main.service;

import android.view.View;

public interface ViewLoadListener {
    void onLoad(View rootView);
}
