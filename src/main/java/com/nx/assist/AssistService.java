package com.nx.assist;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Intent;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import app.assist.impl.GestureTask;

/**
 * The assist accessibility service: performs the script's gestures (GestureTask).
 */
public class AssistService extends AccessibilityService {

	/** The service the system has connected, for the engine's gestures; null while none is. */
	public static AssistService instance;

	@Override
	protected void onServiceConnected() {
		instance = this;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		instance = null;
		return super.onUnbind(intent);
	}

	/** The engine's gesture, run on the main thread; GestureTask reports it failed when no service is connected. */
	public static void gesture(String gesture, int eventId, long timestamp) {
		new Handler(Looper.getMainLooper()).post(new GestureTask(instance, gesture, eventId, timestamp));
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}

	/**
	 * Dispatches a gesture given as strokes joined by '|', each "x,y;x,y;...:duration" (ms): a
	 * path through its points, all strokes starting together. Answers false when the string does
	 * not parse or the system refuses the gesture.
	 */
	public boolean execGesture(String gesture, int eventId, long timestamp) {
		try {
			GestureDescription.Builder builder = new GestureDescription.Builder();
			for (String stroke : gesture.split("\\|")) {
				String[] parts = stroke.split(":");
				String[] points = parts[0].split(";");
				Path path = new Path();
				for (int i = 0; i < points.length; i++) {
					String[] xy = points[i].split(",");
					float x = Float.parseFloat(xy[0].trim());
					float y = Float.parseFloat(xy[1].trim());
					if (i == 0) {
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
				}
				builder.addStroke(new GestureDescription.StrokeDescription(path, 0, Long.parseLong(parts[1].trim())));
			}
			return dispatchGesture(builder.build(), null, null);
		} catch (Exception e) {
			Log.i("NX", "gesture " + eventId + " failed: " + e);
			return false;
		}
	}
}
