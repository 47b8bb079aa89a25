package de.talrator.v5.shared.net.mail;

import de.talrator.v5.shared.SmtpEncryptionMethod;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

import javax.mail.internet.MimeBodyPart;

/**
 * implements ALL kinds of methods to SEND EMAILs
 */
public interface MailTransferAgent {

	/**
	 * Initializes Object
	 * 
	 * @throws TalraTorException if host, sender or recipients are null
	 */
	public void init(String sMailHost, int port, SmtpEncryptionMethod encryptionMethod, String sUser, String sPass,
            String sMailFrom, String[] sMailRecipients) throws TalraTorException;

	/**
	 * Sends the mail
	 * 
	 * @param sSubject	Subject of the mail
	 * @param sMessage	Message of the mail
	 * @param attach	optional attachments as mime bodyparts
	 * @return	<0 if fails
	 */
	public int sendMail(String sSubject, String sMessage, List<MimeBodyPart> attach);

}
