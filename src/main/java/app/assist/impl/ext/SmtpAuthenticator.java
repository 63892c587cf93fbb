/*
 * Authenticator holding a fixed user and password. JavaMail asks it for credentials when the
 * session needs to log in. Each call returns a new PasswordAuthentication built from those two
 * values.
 */
package app.assist.impl.ext;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 为 SMTP 连接提供用户名和授权码的认证器。
 * Provides SMTP user credentials (username + authorization code)
 * for messages built by {@link MailSender}.
 */
public class SmtpAuthenticator extends Authenticator {

	public final MailSender mSender;
	public final String user;
	public final String password;

	public SmtpAuthenticator(MailSender sender, String user, String password) {
		mSender = sender;
		this.user = user;
		this.password = password;
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
