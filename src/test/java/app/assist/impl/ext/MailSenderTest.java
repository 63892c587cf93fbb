/*
 * Drives MailSender against a local GreenMail SMTP server. Three mails go out with zero, one and
 * two attachments. Each must arrive as a multipart whose first part is the HTML body and whose
 * later parts carry the attachment file names in order. Results come back asynchronously through
 * IOnMailResult into a blocking queue, so each send is awaited by polling it. The last section
 * holds the serial executor so two sends queue together, then checks that each went to the host it
 * was given.
 */
package app.assist.impl.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.nx.assist.lua.IOnMailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class MailSenderTest {

	/**
	 * Filled from whichever thread MailSender reports on; polling with a timeout lets the test
	 * wait for each answer without racing it.
	 */
	final BlockingQueue<String> results = new LinkedBlockingQueue<>();
	final IOnMailResult result = new IOnMailResult() {
		@Override public void onSuccess() { results.add("ok"); }
		@Override public void onFailed(String error) { results.add("failed " + error); }
	};

	File file(String name) throws Exception {
		// The name is used as the temp file's suffix and as its content, so the attachment check
		// compares against getName(), the full generated name.
		File f = File.createTempFile("mail", name);
		try (FileWriter w = new FileWriter(f)) { w.write(name); }
		return f;
	}

	@Test
	public void sendsTheThreeFormsAndReportsARefusedSend() throws Exception {
		int port;
		// Binding port 0 and closing the socket borrows a free port for GreenMail; it stays free
		// only until something else takes it.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		smtp.start();
		// send takes no port argument, so the server's port reaches the sender only through this
		// system property.
		System.setProperty("mail.smtp.port", String.valueOf(port));
		File a = file("a.txt");
		File b = file("b.txt");
		MailSender sender = MailSender.getInstance();
		String from = "script@localhost", to = "user@localhost", html = "<b>done</b>";
		sender.send(from, "pw", to, "127.0.0.1", false, "none", html, result);
		assertEquals("ok", results.poll(20, TimeUnit.SECONDS));
		sender.send(from, "pw", to, "127.0.0.1", false, "one", html, a.getPath(), result);
		assertEquals("ok", results.poll(20, TimeUnit.SECONDS));
		sender.send(from, "pw", to, "127.0.0.1", false, "two", html, Arrays.asList(a.getPath(), b.getPath()), result);
		assertEquals("ok", results.poll(20, TimeUnit.SECONDS));

		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(3, got.length);
		for (int i = 0; i < 3; i++) {
			assertEquals(Arrays.asList("none", "one", "two").get(i), got[i].getSubject());
			Multipart parts = (Multipart) got[i].getContent();
			// Mail i carries i attachments plus the body, so for "two" (i = 2) the multipart has 3
			// parts.
			assertEquals(i + 1, parts.getCount());
			BodyPart body = parts.getBodyPart(0);
			assertTrue(body.isMimeType("text/html"));
			assertEquals(html, body.getContent());
			for (int k = 1; k < parts.getCount(); k++) {
				assertEquals((k == 1 ? a : b).getName(), parts.getBodyPart(k).getFileName());
			}
		}
		// Two mails queued at once each go to their own host: nothing listens on 127.0.0.2.
		CountDownLatch queued = new CountDownLatch(1);
		// A task blocked on the latch occupies AsyncTask.SERIAL_EXECUTOR, so the two sends below
		// sit queued behind it until countDown; the test relies on MailSender running its sends on
		// this executor.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { queued.await(); } catch (InterruptedException e) { } });
		sender.send(from, "pw", to, "127.0.0.1", false, "four", html, result);
		sender.send(from, "pw", to, "127.0.0.2", false, "refused", html, result);
		queued.countDown();
		assertEquals("ok", results.poll(20, TimeUnit.SECONDS));
		assertTrue(results.poll(20, TimeUnit.SECONDS).startsWith("failed"));
		assertEquals("four", smtp.getReceivedMessages()[3].getSubject());
		smtp.stop();
	}
}
