// Stand-in (stubs/): the ad service cannot be had; see the class comment.
package app.plugin.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service (its SDK cannot be had): no ad is shown; the splash is told at once
 * that the ad is over, so it goes on.
 */
public class AdController {

    public static AdController instance;

    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void init(Context context) {
        Log.i("NX", "ad service stand-in: no ads");
    }

    public void showSplashAd(Activity activity, ViewGroup container, AdCallback callback) {
        callback.onAdFinished();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public interface AdCallback {
        void onAdFinished();
    }
}
