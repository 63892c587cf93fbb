package app.assist.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TaskControllerTest {

	static int count(String prefix) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NX")) {
			if (item.msg.startsWith(prefix)) n++;
		}
		return n;
	}

	static void awaitRuns(int runs) throws InterruptedException {
		for (int i = 0; i < 600 && count("task ran") < runs; i++) Thread.sleep(50);
		assertEquals(runs, count("task ran"));
	}

	@Test
	public void successWritesAndVerifiesFailureRunsTheScriptUnverified() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data.bin", exchange -> {
			byte[] body = "payload".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File script = new File(dir, "task.lua");
		Files.write(script.toPath(), "print('task ran')".getBytes());
		TaskController controller = new TaskController(script.getPath());
		try {
			File ok = new File(dir, "ok.bin");
			controller.download(base + "/data.bin", ok.getPath(), 1);
			awaitRuns(1);
			assertEquals("payload", new String(Files.readAllBytes(ok.toPath())));
			assertEquals(1, count("task 1 verify " + ok.getPath() + ": ok"));

			// Nothing is served there: 404, so the script runs without verification.
			File missing = new File(dir, "missing.bin");
			controller.download(base + "/missing.bin", missing.getPath(), 2);
			awaitRuns(2);
			assertFalse(missing.exists());
			assertEquals(0, count("task 2 verify"));
		} finally {
			server.stop(0);
		}
	}
}
