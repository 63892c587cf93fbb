/*
 * Follows SnapshotServiceRequestTask when AssistController holds no mProjection. The first run
 * answers nothing yet and starts PermissionActivty. In extra "ptr" it passes the key under which
 * the callback waits in LuaEngine.mCbCache. Once the consent result reaches the activity and
 * RemoteService is started with it, the callback receives true, the cache entry is removed and the
 * activity finishes. A second run then answers true at once without starting any activity.
 */
package app.assist.impl.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.assist.impl.AssistController;

import com.nx.assist.PermissionActivty;
import com.nx.assist.RemoteService;
import com.nx.assist.lua.LuaEngine;

import com.nx.assist.RemoteServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnapshotServiceRequestTaskTest {

	@Test
	public void asksForConsentOnceThenAnswersAtOnce() {
		Application app = RuntimeEnvironment.getApplication();
		// Cleared on the shared singleton so the task has to ask, whatever earlier tests left
		// there.
		AssistController.getInstance().mProjection = null;
		List<Boolean> answers = new ArrayList<>();
		new SnapshotServiceRequestTask(answers::add).run();
		assertTrue(answers.isEmpty());
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(PermissionActivty.class.getName(), ask.getComponent().getClassName());
		// -1 is only the default if the extra is missing; the containsKey check below fails in
		// that case.
		long ptr = ask.getLongExtra("ptr", -1);
		assertTrue(LuaEngine.mCbCache.containsKey(ptr));

		// The user grants the consent; the system then starts RemoteService with it.
		PermissionActivty activity = Robolectric.buildActivity(PermissionActivty.class, ask).create().get();
		Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, RemoteServiceTest.consent());
		Robolectric.buildService(RemoteService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Idling the main looper lets work posted by the service deliver the answer to the
		// callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList(true), answers);
		assertFalse(LuaEngine.mCbCache.containsKey(ptr));
		assertTrue(activity.isFinishing());

		// Cleared so the null check below sees only activities started by the second run.
		shadowOf(app).clearNextStartedActivities();
		new SnapshotServiceRequestTask(answers::add).run();
		assertEquals(Arrays.asList(true, true), answers);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
