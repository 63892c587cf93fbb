package app.assist.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TaskControllerTest {

	@Test
	public void emptyDownloadDoesNotRunTheScript() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir(), script = new File(dir, "task.lua");
		Files.write(script.toPath(), "print('task ran')".getBytes());
		File empty = new File(dir, "empty.bin");
		empty.createNewFile();
		new TaskController(script.getPath()).verifyDownload(script.getPath(), empty.getPath(), 1);
		assertEquals(0, ShadowLog.getLogsForTag("NX").stream().filter(l -> l.msg.equals("task ran")).count());
	}
}
