package app.assist.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nx.assist.RemoteService;

/**
 * Screen capture for snapshots: mirrors the screen into an ImageReader through a MediaProjection.
 */
public class ServiceLifecycle {

	public final RemoteService mService;
	public MediaProjection mProjection = null;
	public ImageReader mImageReader = null;
	public VirtualDisplay mVirtualDisplay = null;

	public ServiceLifecycle(RemoteService service) {
		mService = service;
	}

	/**
	 * @param data the Intent RemoteService was started with (consent result code and data)
	 */
	public void startProjection(Intent data) {
		MediaProjectionManager manager = (MediaProjectionManager) mService.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		mProjection = manager.getMediaProjection(data.getIntExtra("code", Activity.RESULT_CANCELED),
				data.getParcelableExtra("data"));
		if (mProjection == null) {
			Log.i("NX", "startProjection: no consent");
			return;
		}
		// The platform asks for a callback before a virtual display is created.
		mProjection.registerCallback(new ProjectionCallback(this), null);
		DisplayMetrics dm = mService.getResources().getDisplayMetrics();
		mImageReader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 2);
		mVirtualDisplay = mProjection.createVirtualDisplay("assist", dm.widthPixels, dm.heightPixels, dm.densityDpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
		AssistController.getInstance().mProjection = mProjection;
		Log.i("NX", "startProjection " + dm.widthPixels + "x" + dm.heightPixels);
	}
}
