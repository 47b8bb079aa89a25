package de.talrator.v5.shared.net.mail;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SmtpEncryptionMethod;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * implements ALL kinds of methods to SEND EMAILs
 */
public class MailTransferAgentImpl implements MailTransferAgent {

	/*
	 * Host name of the mail server
	 */
	private String sMailHost = null;
	/*
	 * The port to connect to on the mail server
	 */
	private int smtpPort = 25;
	/*
	 * Set encryption of socket connection
	 */
	private SmtpEncryptionMethod encryptionMethod = SmtpEncryptionMethod.UNENCRYPTED;

	/*
	 * Mailadress which is set in "user for sending mails"
	 */
	private String sMailFrom = null;
	/*
	 * Mailadresses where the mail is sent to
	 */
	private String[] sMailRecipients = null;

	/*
	 * Name/User to authenticate with at the mail server 
	 */
	private String sUser = null;
	/*
	 * Password to authenticate with at the mail server
	 */
	private String sPass = null;
	
	private final Logger logger;

	/**
	 * Creates a MailAgent
	 */
	public MailTransferAgentImpl() {
		// The logger is named after the runtime class, so subclasses log under their own name.
		logger = LogManager.getLogger(getClass().getName());
	}

	@Override
	public void init(String sMailHost, int port, SmtpEncryptionMethod encryptionMethod, String sUser, String sPass,
			String sMailFrom, String[] sMailRecipients)
			throws TalraTorException {
		// Each field is assigned before its null check, so if init throws, the fields set before
		// the failing check keep their new values.
		this.sMailHost = sMailHost;
		if (this.sMailHost == null)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Smtp host is null.");
		this.smtpPort = port;
		// A null or UNENCRYPTED method adds no socket-factory or STARTTLS properties.
		this.encryptionMethod = encryptionMethod;
		this.sUser = sUser;
		this.sPass = sPass;
		this.sMailFrom = sMailFrom;
		if (this.sMailFrom == null)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Smtp sender is null.");
		this.sMailRecipients = sMailRecipients;
		// An empty recipient array passes this check; sendMail then sends nothing and returns 0.
		if (this.sMailRecipients == null)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Smtp recipients are null.");
	}

	@Override
	public int sendMail(String sSubject, String sMessage, List<MimeBodyPart> attach) {
		try {
			Properties mailProperties = createMailProperties();
			mailProperties = setMailAuthProperties(mailProperties);
			mailProperties = setMailEncryptionProperties(mailProperties);
			// The authenticator is attached only when both user and password are non-null.
			Session session = isAuthSet() ? Session.getInstance(mailProperties,
					new SmtpAuthenticator(sUser, sPass))
					: Session.getInstance(mailProperties);

			Multipart multipart = new MimeMultipart();
			// The text body is always the first part; attachments follow in list order.
			multipart.addBodyPart(createBody(sMessage));
			if (attach != null) {
				int counter = 0;
				for (MimeBodyPart messageBodyPart : attach) {
					// Sets Content-ID on the caller's parts that carry none as <image0>, <image1>,
					// and so on by position, so an HTML body can reference them as cid:image0.
					if (messageBodyPart.getHeader("Content-ID") == null)
						messageBodyPart.setHeader("Content-ID", "<image" + counter + ">");
					counter++;
					multipart.addBodyPart(messageBodyPart);
				}
			}
			sendMailToAllRecipients(session, sSubject, multipart);

		} catch (SendFailedException uhe) {
			// Return codes: -20052 for an UnknownHostException nested in a plain
			// MessagingException, -20053 for authentication failure, -20050 otherwise. Class names
			// must match exactly, so subclasses fall through to -20050.
			Exception e;
			if ((e = uhe.getNextException()) != null) {
				if (e.getClass().getName().equals("javax.mail.MessagingException")) {
					if (((MessagingException) e).getNextException() != null) {
						if (((MessagingException) e).getNextException().getClass().getName().equals("java.net.UnknownHostException")) {
							logger.error(e, e);
							return SSLConstantsIntf.ERR_SSL_UNKNOWN_SMTP_HOST;
						}
					}
				} else if (e.getClass().getName().equals("javax.mail.AuthenticationFailedException")) {
					logger.error(e, e);
					return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
				}
			}
			logger.error(uhe, uhe);
			return SSLConstantsIntf.ERR_SSL_SENDING_MAIL;
		} catch (MessagingException ve) {
			Exception e;
			if (ve.getClass().getName().equals("javax.mail.AuthenticationFailedException")) {
				logger.error(ve, ve);
				return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
			}
			if (ve.getClass().getName().equals("javax.mail.MessagingException") && ve.getNextException() != null
					&& ve.getNextException().getClass().getName().equals("java.net.UnknownHostException")) {
				logger.error(ve, ve);
				return SSLConstantsIntf.ERR_SSL_UNKNOWN_SMTP_HOST;
			}
			// An unknown server certificate is logged at info with an import hint instead of a
			// stack trace. It still returns -20050.
			if ((e = ve.getNextException()) != null && e.getClass().getName().equals("javax.net.ssl.SSLHandshakeException") &&
					e.getMessage().contains("PKIX path building failed")) {
				logger.info(Basic.generateIndentedMultiLineLog("The provider's SSL/TLS certificate is unknown and must be imported!"));
			} else {
				logger.error(ve, ve);
			}
			return SSLConstantsIntf.ERR_SSL_SENDING_MAIL;
		} catch (Exception ex) {
			logger.error(ex, ex);
			return SSLConstantsIntf.ERR_SSL_SENDING_MAIL;
		}

		return 0;
	}

	/**
	 * @param mailProperties Returns the mail properties extended with the auth-properties
	 */
	private Properties setMailAuthProperties(Properties mailProperties) {
		if (isAuthSet()) {
			mailProperties.put("mail.smtp.auth", "true");
			// mail.smtp.user is set only for SSL.
			if (encryptionMethod == SmtpEncryptionMethod.SSL)
				mailProperties.put("mail.smtp.user", sUser);
		}
		return mailProperties;
	}

	/**
	 * @return Returns true if auth-password and auth-user are set
	 */
	private boolean isAuthSet() {
		return sUser != null && sPass != null;
	}

	/**
	 * @param mailProperties Returns the mail properties extended with the encryption method
	 */
    private Properties setMailEncryptionProperties(Properties mailProperties) {
        if(encryptionMethod == SmtpEncryptionMethod.SSL) {
            // The SSL socket factory uses the SMTP port. With fallback disabled, a failed SSL
            // connect does not retry in plain text.
            mailProperties.put("mail.smtp.socketFactory.port", smtpPort);
            mailProperties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            mailProperties.put("mail.smtp.socketFactory.fallback", "false");
        } else if(encryptionMethod == SmtpEncryptionMethod.TLS) {
            mailProperties.put("mail.smtp.starttls.enable", "true");
        }
        
        return mailProperties;
    }

    /**
     * @return the mail properties
     */
    private Properties createMailProperties() {
        Properties mailProperties = new Properties();
        mailProperties.put("mail.smtp.host", sMailHost);
        mailProperties.put("mail.smtp.port", smtpPort);
        return mailProperties;
    }

    /**
     * @param sMessage text or html text messages
     * @return the mime body part with the text message
     * @throws MessagingException if there is some error in setting the content.
     */
    private MimeBodyPart createBody(String sMessage) throws MessagingException {
    	MimeBodyPart body = new MimeBodyPart();
        // The HTML check ignores case. HTML is sent as text/html with no charset, plain text as
        // UTF-8. A null message throws here and ends as -20050.
        if (sMessage.toLowerCase().contains("<html>")) {
            body.setContent(sMessage, "text/html");
        } else {
            body.setText(sMessage, "UTF-8");
        }
        return body;
    }

    /**
     * Sends the mail to each recipient separately.
     * 
     * @param multipart mimemultipart from body and attachments
     * @throws MessagingException if there is some error when sending the mail
     */
    private void sendMailToAllRecipients(Session session, String sSubject, Multipart multipart) throws MessagingException {
        // Each recipient gets its own message and connection, all sharing one multipart. A failure
        // stops the loop, so earlier recipients have already received the mail.
        for (String sMailRecipient : sMailRecipients) {
            Message msg = new MimeMessage(session);
            msg.setRecipient(Message.RecipientType.TO, new InternetAddress(sMailRecipient));
            msg.setSubject(sSubject);
            msg.setContent(multipart);
            msg.setFrom(new InternetAddress(sMailFrom));
            
            try (Transport transport = session.getTransport("smtp")) {
                // The user and password are passed even when null.
                transport.connect(sMailHost, smtpPort, sUser, sPass);
    		    transport.sendMessage(msg, msg.getAllRecipients());
            }
        }
    } 
}
