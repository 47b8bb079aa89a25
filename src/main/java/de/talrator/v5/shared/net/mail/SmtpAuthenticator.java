package de.talrator.v5.shared.net.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * The Authenticator needed when using JavaMail: gives the SMTP user and password it was created
 * with.
 */
public class SmtpAuthenticator extends Authenticator
{
	private final String user;
	private final String password;

	public SmtpAuthenticator(String user, String password)
	{
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(user, password);
	}
}
