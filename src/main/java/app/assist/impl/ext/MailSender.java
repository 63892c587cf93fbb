/*
 * Builds a MIME message for an SMTP session and sends it on an AsyncTask. Each send overload first
 * calls buildMessage, which creates the session and a multipart whose only part is the HTML body.
 * Some overloads then append file parts to that same multipart. Finally a SendMailTask is started;
 * it does the network send off the calling thread and reports to the listener. Errors while
 * building or attaching are printed, and the message is still sent with whatever parts it has.
 */
package app.assist.impl.ext;

import android.os.AsyncTask;

import com.nx.assist.lua.IOnMailResult;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Mail 发件 — 发送电子邮件的单例工具类。
 * Mail sender — singleton that sends email via SMTP
 * with an HTML body and optional file attachments.
 *
 * @see SmtpAuthenticator
 * @see IOnMailResult
 */
public class MailSender {

	public static MailSender getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * Holder idiom: the instance is created when InstanceHolder is first initialized, on the first
	 * getInstance call, and JVM class initialization makes that creation happen once.
	 */
	private static class InstanceHolder {
		public static MailSender instance = new MailSender();

		public static MailSender getInstance() {
			return instance;
		}
	}

	/**
	 * 发送没有附件的邮件。
	 * Sends an email without attachments.
	 *
	 * @param from     sender email address
	 * @param password email authorization code
	 * @param to       recipient email address
	 * @param host     SMTP host
	 * @param useAuth  value for mail.smtp.auth
	 * @param subject  email subject
	 * @param body     email body (HTML)
	 * @param listener result callback (nullable)
	 */
	public void send(String from, String password, String to, String host,
	                 boolean useAuth, String subject, String body, IOnMailResult listener) {
		MimeMessage message = buildMessage(from, password, to, host, useAuth, subject, body);
		// Returns at once; the outcome arrives later through the listener, if one was given.
		new SendMailTask(message, listener).execute();
	}

	/**
	 * 发送带一个附件的邮件。
	 * Sends an email with a single file attachment.
	 *
	 * @param from     sender email address
	 * @param password email authorization code
	 * @param to       recipient email address
	 * @param host     SMTP host
	 * @param useAuth  value for mail.smtp.auth
	 * @param subject  email subject
	 * @param body     email body (HTML)
	 * @param attach   path to the file to attach
	 * @param listener result callback (nullable)
	 */
	public void send(String from, String password, String to, String host,
	                 boolean useAuth, String subject, String body, String attach, IOnMailResult listener) {
		MimeMessage message = buildMessage(from, password, to, host, useAuth, subject, body);
		// Must follow buildMessage, because attachFile reads back the multipart that buildMessage
		// set as the content.
		attachFile(message, attach);
		new SendMailTask(message, listener).execute();
	}

	/**
	 * 发送带多个附件的邮件。
	 * Sends an email with multiple file attachments.
	 *
	 * @param from     sender email address
	 * @param password email authorization code
	 * @param to       recipient email address
	 * @param host     SMTP host
	 * @param useAuth  value for mail.smtp.auth
	 * @param subject  email subject
	 * @param body     email body (HTML)
	 * @param attach   list of file paths to attach
	 * @param listener result callback (nullable)
	 */
	public void send(String from, String password, String to, String host,
	                 boolean useAuth, String subject, String body, List<String> attach, IOnMailResult listener) {
		MimeMessage message = buildMessage(from, password, to, host, useAuth, subject, body);
		// A null list throws NullPointerException from the loop in attachFiles, which that method
		// does not catch.
		attachFiles(message, attach);
		new SendMailTask(message, listener).execute();
	}

	// ---- helpers ----

	public final MimeMessage buildMessage(final String from, final String password, String to,
	                                      String host, boolean useAuth, String subject, String body) {
		// Each session gets its own properties over the system ones, so a later mail's host does
		// not redirect one still waiting to be sent.
		Properties props = new Properties(System.getProperties());
		props.put("mail.smtp.host", host);
		// Stored as the string "true" or "false", because JavaMail reads session properties as
		// strings.
		props.put("mail.smtp.auth", String.valueOf(useAuth));
		// The authenticator logs in with from and password, so the sender address also serves as
		// the SMTP user name.
		final Authenticator auth = new SmtpAuthenticator(this, from, password);
		// getInstance creates a new session on every call, unlike getDefaultInstance, which
		// returns one shared session.
		Session session = Session.getInstance(props, auth);

		MimeMessage mimeMessage = new MimeMessage(session);
		try {
			mimeMessage.setFrom(new InternetAddress(from));
			// Exactly one TO recipient is set from the single address string.
			InternetAddress[] sentTo = {new InternetAddress(to)};
			mimeMessage.setRecipients(Message.RecipientType.TO, sentTo);
			mimeMessage.setSubject(subject);

			// Body
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setContent(body, "text/html;charset=utf8");

			// A multipart is used even without attachments, so attachFile and attachFiles can
			// later append parts to it.
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);

			mimeMessage.setContent(multipart);
			mimeMessage.setSentDate(new Date());
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return mimeMessage;
	}

	public final void attachFile(MimeMessage message, String attachPath) {
		try {
			// Expects the Multipart that buildMessage set, and appends to that same object.
			Multipart multipart = (Multipart) message.getContent();
			MimeBodyPart mbp = new MimeBodyPart();
			// Only the path is given here; the mail library reads the file content from that path.
			mbp.attachFile(attachPath);
			multipart.addBodyPart(mbp);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	public final void attachFiles(MimeMessage message, List<String> attaches) {
		try {
			Multipart multipart = (Multipart) message.getContent();
			// Parts are appended in list order; the first IOException or MessagingException ends
			// the loop, so earlier files stay attached and later ones are skipped.
			for (String attach : attaches) {
				MimeBodyPart mbp = new MimeBodyPart();
				mbp.attachFile(attach);
				multipart.addBodyPart(mbp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A simple AsyncTask that runs the actual Transport.send on a
	 * background thread, then invokes the optional {@link IOnMailResult}
	 * callbacks.
	 */
	class SendMailTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * May be null; each callback is checked before it is called.
		 */
		public IOnMailResult listener = null;
		public MimeMessage message;

		public SendMailTask(MimeMessage message, IOnMailResult listener) {
			this.message = message;
			this.listener = listener;
		}

		@Override
		public Boolean doInBackground(Void... voids) {
			try {
				Transport.send(message);
				if (listener != null) {
					listener.onSuccess();
				}
			} catch (MessagingException e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onFailed(e.toString());
				}
				return false;
			}
			return true;
		}
	}
}
