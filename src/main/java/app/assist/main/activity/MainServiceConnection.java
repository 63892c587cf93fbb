/*
 * Once the service connects, casts the binder to the service's local binder, stores the service as
 * the activity's controller, then attaches the activity to it.
 */
package app.assist.main.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nx.main.activity.MainActivity;
import com.nx.main.service.MainService;

/**
 * 与后台服务绑定的回调。
 */
public class MainServiceConnection implements ServiceConnection {

    public final MainActivity activity;

    public MainServiceConnection(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        MainActivity.setController(activity, ((MainService.LocalBinder) binder).getService());
        // The controller must be stored first, because this line reads it back from the activity.
        MainActivity.getController(activity).attach(activity);
    }

    /**
     * Disconnection leaves the stored controller in place.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
