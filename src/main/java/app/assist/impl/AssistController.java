package app.assist.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.IBinder;

import com.jkdafh.R;
import com.nx.assist.AssistNative;
import com.nx.assist.RemoteService;
import com.nx.assist.UIMgr;

/**
 * Holds the connection to the assist service ({@link RemoteService}) and the screen projection
 * it runs. One instance per process.
 */
public class AssistController {

	public static AssistController sInstance = null;

	public Context mContext = null;
	public boolean mInitialized = false;
	public IBinder mBinder = null;
	public String mName = null;
	public AssistServiceConnection mConnection = new AssistServiceConnection(this);
	public MediaProjection mProjection = null;
	public Activity mSettingsActivity = null;
	public Class<?> mSettingsClass = null;

	public static synchronized AssistController getInstance() {
		if (sInstance == null) {
			sInstance = new AssistController();
		}
		return sInstance;
	}

	public static String getName(AssistController controller) {
		return controller.mName;
	}

	public static Context getContext(AssistController controller) {
		return controller.mContext;
	}

	/**
	 * The application context is kept, so the binding outlives the activity that asked for it.
	 */
	public void init(Context context) {
		mInitialized = true;
		bind(context.getApplicationContext());
	}

	public void bind(Context context) {
		mContext = context;
		context.bindService(new Intent(context, RemoteService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	/**
	 * Ready once the assist service is bound and the engine has been set up (sdkInit hands
	 * UIMgr its context).
	 */
	public boolean isReady() {
		return mBinder != null && UIMgr.getInstance().context != null;
	}

	/**
	 * Screen snapshots are possible only while a projection is up.
	 */
	public boolean isAvailable() {
		return mProjection != null;
	}

	public void stopScript() {
		AssistNative.stop();
	}

	public void setSettingsActivity(Activity activity, Class<?> settingsClass) {
		mSettingsActivity = activity;
		mSettingsClass = settingsClass;
	}

	/**
	 * A granted capture consent goes to RemoteService, which starts the projection.
	 */
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			RemoteService.startProjection(AssistHelper.getAppContext(), resultCode, data);
		}
	}

	/**
	 * Asks the user to turn the assist (accessibility) service on; the listener may be null.
	 */
	public void showAssistDialog(Activity activity, ExitListener listener) {
		DialogHelper dialog = new DialogHelper(activity, R.layout.dialog_assist,
				new int[]{R.id.confirm, R.id.cancel}, null);
		dialog.setClickListener(new AssistDialogListener(activity, listener));
		dialog.show();
	}
}
