package de.talrator.v5.shared.net.mail;

/**
 * Sends mail through an MTA. sendMail works with the host, sender, recipients and credentials
 * stored by init, so init is expected to run first. Every method reports a status code, and 0
 * means success.
 */
public interface MTAIntf
{
    /**
	 * The method to set up the connection data for the MTA.
	 * 
	 * @param sMailHost The String containing the mail host.
	 * @param port The port to connect to (e.g. "465" for SSL encrypted communication).
	 * @param encryptionMethod The {@link EncryptionMethod} to use.
	 * @param sUser The username to use for logging in.
	 * @param sPass The passwort to use for logging in.
	 * @param sMailFrom The mail address that appears as the sender.
	 * @param sMailRecipients The String-Array with the recipient mail addresses.
	 * @return The status code (0 on success).
	 */
	public int init(String sMailHost, int port, EncryptionMethod encryptionMethod, String sUser, String sPass, String sMailFrom, String[] sMailRecipients);

	/**
	 * The method to shutdown the connection to the MTA.
	 * 
	 * @return The status code (0 on success).
	 */
	public int shutdown();

	/**
	 * The method to send a mail with attachments.
	 * @param sSubject The String containing the subject.
	 * @param sMessage The String containing the message.
	 * @param attachments The Object-Array containing the attachments
	 *        (Strings, Files or content of the given mimetypes). May be null
	 *        if there are no attachments.
	 * @param descriptions The String-Array containing the descriptions of the
	 *        attachments. May be null if there are no attachments. Has to be
	 *        the same length as "attachments"!
	 * @param attachedMimeTypes Either a String-Array with the mimetype to use
	 *        for every attachment or null. If given has to be the same length
	 *        as the given Object-Array containing the content.
	 * @return The status code (0 on success).
	 */
	public int sendMail(String sSubject, String sMessage, Object[] attachments, String[] descriptions, String[] attachedMimeTypes);

	/**
	 * The method to send a simple warning.
	 * @param sSubject The String containing the subject.
	 * @param sMessage The String containing the message.
	 * @return The status code (0 on success).
	 */
	public int sendMail(String sSubject, String sMessage);
}
