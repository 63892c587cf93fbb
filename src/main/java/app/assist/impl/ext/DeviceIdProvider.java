/*
 * Returns a device identifier from TelephonyManager by trying several sources in turn, falling
 * back to a stored field.
 */
package app.assist.impl.ext;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Provides a device identifier from the telephony service.
 */
public class DeviceIdProvider {

	public Context context = null;
	public boolean ready = false;
	public String fallbackId = null;
	public EmptyMarker placeholder = null;

	public DeviceIdProvider(Context context) {
		// The constructor always stores the context and sets ready, so getId works on any
		// constructed instance.
		if (!ready) {
			this.context = context;
			try {
				ready = true;
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Gets the device's identifier.
	 * Tries the device ID, then IMEI, then MEID, then falls back to {@code fallbackId}.
	 *
	 * @return the device ID string, or null if unavailable
	 */
	public String getId() {
		try {
			if (!ready) {
				return null;
			}
			String id = readTelephonyId();
			// A null or empty telephony id falls back to fallbackId, which stays null unless it is
			// set elsewhere.
			return (!TextUtils.isEmpty(id)) ? id : fallbackId;
		} catch (Exception e) {
			return null;
		}
	}

	public final String readTelephonyId() {
		// Each source is tried only when the one before it came back empty; a SecurityException
		// from a missing phone-state permission is caught and gives null.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			if (!TextUtils.isEmpty(id)) return id;
			id = tm.getImei();
			if (!TextUtils.isEmpty(id)) return id;
			id = tm.getMeid();
			if (!TextUtils.isEmpty(id)) return id;
		} catch (Exception ignored) {
		}
		return null;
	}
}
