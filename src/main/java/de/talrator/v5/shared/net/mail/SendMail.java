/*
 * Sends mail over SMTP through JavaMail, acting as one implementation of the mail transport
 * interface. init only stores the host, port, security mode, credentials, sender and recipients in
 * fields, so it must run before sendMail. sendMail reads those fields and builds the session
 * properties and a multipart body with optional attachments. It then sends a separate message to
 * each recipient over its own connection. Every JavaMail or other exception becomes an integer
 * status code instead of being thrown; shutdown holds no connection and just returns 0.
 */
package de.talrator.v5.shared.net.mail;

import de.talrator.v5.shared.Basic;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This class implements a connection to an MTA using JavaMail.
 * 
 */
public class SendMail implements MTAIntf {
	private final static String PROTOCOL = "mail.smtp";

	/** The applications logger. */
	private Logger logger = null;
	/** The String containing the mail host to use. */
	private String sMailHost = null;
	/** The port to connect to the mail host. */
	private int smtpPort = 25;
	/** The {@link EncryptionMethod} to use. */
	private EncryptionMethod encryptionMethod = EncryptionMethod.UNENCRYPTED;
	/** The String containing the mail address that will appear as the sender. */
	private String sMailFrom = null;
	/** The String-Array containing the mail addresses of the recipients. */
	private String[] sMailRecipients = null;
	/** The username to use for authentication. */
	private String sUser = null;
	/** The passwort to use for authentication. */
	private String sPass = null;

	/**
	 * The default constructor.
	 */
	public SendMail()
	{
		logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public int init(String sMailHost, int port, final EncryptionMethod encryptionMethod, final String sUser, String sPass, String sMailFrom, String[] sMailRecipients)
	{
		this.sMailHost = sMailHost;
		// The returns come before later fields are assigned, so a null host leaves port,
		// credentials, sender and recipients at their earlier values. Likewise, a null sender
		// leaves the old recipients in place.
		if(this.sMailHost == null)
		{
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		this.smtpPort = port;
		this.encryptionMethod = encryptionMethod;
		this.sUser = sUser;
		this.sPass = sPass;
		this.sMailFrom = sMailFrom;
		if (this.sMailFrom == null)
		{
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		this.sMailRecipients = sMailRecipients;
		if(this.sMailRecipients == null)
		{
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		return 0;
	}

	@Override
	public int shutdown()
	{
		return 0;
	}
	
	
	@Override
	public int sendMail(String sSubject, String sMessage, Object[] attachments, String[] descriptions, String mimeType[])
	{
		try
		{
			/* Setup properties */
			Properties mailProperties = new Properties();
			mailProperties.put("mail.smtp.host", sMailHost);
			mailProperties.put("mail.smtp.port", smtpPort);
		
			// Authentication is switched on only when both user and password are set. The user
			// name also goes into the properties only in SSL mode.
			if(sUser != null && sPass != null)
			{
				mailProperties.put("mail.smtp.auth", "true");
				
				if (encryptionMethod == EncryptionMethod.SSL)
				{
					mailProperties.put("mail.smtp.user", sUser);
				}
			}
			
			// SSL wraps the socket in an SSL factory from the start, and fallback false stops it
			// from dropping back to a plain socket. TLS instead upgrades a plain connection with
			// STARTTLS. UNENCRYPTED sets neither.
			if (encryptionMethod == EncryptionMethod.SSL)
			{
				mailProperties.put("mail.smtp.socketFactory.port", smtpPort );
				mailProperties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				mailProperties.put("mail.smtp.socketFactory.fallback", "false");
			}
			else if (encryptionMethod == EncryptionMethod.TLS)
			{
				mailProperties.put("mail.smtp.starttls.enable", "true");
				
			}
			
			/* Create a mail session */
			Session session = null;
			// The same both-non-null test as for mail.smtp.auth decides whether the session gets
			// an authenticator, so the two settings stay consistent.
			if(sUser == null || sPass == null)
			{
				session = Session.getInstance(mailProperties);
			}
			else
			{
				session = Session.getInstance(mailProperties, new SMTPAuthenticator());
			}
			
			Multipart multipart = new MimeMultipart();

			/* Create text messages and add it to the multipart-message */
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			
			// The check ignores case, so a message such as "<HTML><body>Hi</body></HTML>" is sent
			// as text/html and anything else as UTF-8 plain text. A null message throws here and
			// ends in the generic catch, which returns ERR_SSL_SENDING_MAIL.
			if (sMessage.toLowerCase().contains("<html>"))
			{
				messageBodyPart.setContent(sMessage,"text/html");
			}
			else
			{
				messageBodyPart.setText(sMessage, "UTF-8");
			}
			
			multipart.addBodyPart(messageBodyPart);

			/* Add the attachments of the message */
			if (attachments != null && descriptions != null)
			{
				// Add attachment as text, as a file or as content of the given mimetype
				for (int i = 0; i < attachments.length; i ++)
				{
					// Attachments are processed only when both the attachments and descriptions
					// arrays are non-null. Each element gets its own part after the text part.
					MimeBodyPart att = new MimeBodyPart();
					
					// Types are tested in order: String, then File, then any other object. The
					// last case is sent with its matching mimetype only when a mimetype array of
					// the same length is given.
					if (attachments[i] instanceof String)
					{
						logger.info("Attachment #"+ i + " is a String.");
						att.setText((String)attachments[i]);
					}
					else if(attachments[i] instanceof File)
					{
						logger.info("Attachment #" + i + " is a File.");

						if(((File)attachments[i]).exists() && ((File)attachments[i]).canRead())
						{
							DataSource source = new FileDataSource((File) attachments[i]);
							att.setDataHandler(new DataHandler(source));
							att.setFileName(((File) attachments[i]).getName());
						}
						
					}
					else if (mimeType != null && mimeType.length == attachments.length)
					{
						// The part's Content-ID is built from the index. For example, the
						// attachment at index 2 gets "<image2>".
						logger.info("Attachment #" + i + " is mimetype: " + mimeType[i]);
						att.setContent(attachments[i], mimeType[i]);
						
						// Add a content ID to the attachment
						att.setHeader("Content-ID", "<image" + i + ">");
					}
					else
					{
						logger.error("Given mimTypes could not be used.");
					}
					
					multipart.addBodyPart(att);
				}
			}

			// The same multipart is reused for every message, and each message names only one
			// recipient in TO. An exception for one recipient leaves the loop, so the recipients
			// after it are not sent to.
			for (String sMailRecipient : sMailRecipients)
			{
				Message msg = new MimeMessage(session);
				
				msg.setRecipient(Message.RecipientType.TO, new InternetAddress(sMailRecipient));
				msg.setSubject(sSubject);
				msg.setContent(multipart);
				msg.setFrom(new InternetAddress(sMailFrom));

				// A new transport is opened and closed for each recipient. The finally block
				// closes it even when connect or sendMessage throws.
				Transport transport = session.getTransport("smtp");
				try
				{
					transport.connect(sMailHost, smtpPort, sUser, sPass);
					transport.sendMessage(msg, msg.getAllRecipients());
				}
				finally
				{
					transport.close();
				}
			}

			return 0;
		}
		catch (SendFailedException uhe)
		{
			// This handler must come before the MessagingException handler because
			// SendFailedException is its subclass. The nested exception's class is matched by
			// exact name, so subclasses do not count. A nested MessagingException caused by
			// UnknownHostException maps to unknown host, and a nested
			// AuthenticationFailedException maps to authentication failed. Anything else maps to a
			// general send error.
			Exception e;
			if((e = uhe.getNextException()) != null)
			{
				if(e.getClass().getName().equals("javax.mail.MessagingException"))
				{
					if(((MessagingException)e).getNextException() != null && ((MessagingException)e).getNextException().getClass().getName().equals("java.net.UnknownHostException"))
					{
						logger.error(e, e);
						return SSLConstantsIntf.ERR_SSL_UNKNOWN_SMTP_HOST;
					}
				}
				else if(e.getClass().getName().equals("javax.mail.AuthenticationFailedException"))
				{
					logger.error(e, e);
					return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
				}
				logger.error(e,e);
			}
			else
			{
				logger.error(uhe, uhe);
			}
			
			return SSLConstantsIntf.ERR_SSL_SENDING_MAIL;
		}
		catch (MessagingException ve)
		{
			// A top-level AuthenticationFailedException is checked first, then an
			// UnknownHostException nested as the cause. An SSL handshake failure reporting "PKIX
			// path building failed" is logged as a hint to import the certificate, but it still
			// returns the general send error.
			Exception e;
			if(ve.getClass().getName().equals("javax.mail.AuthenticationFailedException"))
			{
				logger.error(ve, ve);
				return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
			}
			if((e = ve.getNextException()) != null)
			{
				if(e.getClass().getName().equals("java.net.UnknownHostException"))
				{
					logger.error(ve, ve);
					return SSLConstantsIntf.ERR_SSL_UNKNOWN_SMTP_HOST;
				}
				if(e.getClass().getName().equals("javax.net.ssl.SSLHandshakeException") && e.getMessage().contains("PKIX path building failed"))
				{
					logger.info(Basic.generateIndentedMultiLineLog(
							"The provider's SSL/TLS certificate is unknown and must be imported!"));
				}
				else
				{
					logger.error(ve,ve);
				}
			}
			else
			{
				logger.error(ve, ve);
			}
			
			return SSLConstantsIntf.ERR_SSL_SENDING_MAIL;
		}
		catch (Exception ex)
		{
			// This also catches runtime failures, such as a null message or a null recipient
			// array.
			logger.error(ex, ex);
			return SSLConstantsIntf.ERR_SSL_SENDING_MAIL;
		}
	}

	@Override
	public int sendMail(String sSubject, String sMessage)
	{
		// Passing null for both attachment arrays skips the attachment loop, so only the text part
		// is sent.
		return sendMail(sSubject, sMessage, null, null, null);
	}
	
	/**
	 * The Authenticator needed when using JavaMail.
	 * 
	 */
	private class SMTPAuthenticator extends Authenticator
	{
		/**
		 * The fields are read when JavaMail asks for credentials, so the values from the latest
		 * init are used.
		 */
		public PasswordAuthentication getPasswordAuthentication()
		{
			return new PasswordAuthentication(sUser, sPass);
		}
	}

}
