/*
 * Checks the order in which DeviceIdProvider picks an id. With READ_PHONE_STATE granted and all
 * three telephony values set, getId returns the device id. Each time the current winner is cleared
 * to null, it falls to IMEI, then MEID, and finally to the provider's fallbackId field.
 */
package app.assist.impl.ext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

	@Test
	public void triesDeviceIdImeiMeidThenTheFallback() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		DeviceIdProvider provider = new DeviceIdProvider(app);
		// Set directly so the last step has a known value to compare against.
		provider.fallbackId = "fallback";
		tm.setDeviceId("device");
		tm.setImei("imei");
		tm.setMeid("meid");
		assertEquals("device", provider.getId());
		tm.setDeviceId(null);
		assertEquals("imei", provider.getId());
		tm.setImei(null);
		assertEquals("meid", provider.getId());
		tm.setMeid(null);
		assertEquals("fallback", provider.getId());
	}
}
