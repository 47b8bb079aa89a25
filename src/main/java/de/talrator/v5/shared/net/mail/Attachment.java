package de.talrator.v5.shared.net.mail;

import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This class provides helper functionality to work with attachments.
 */
public class Attachment
{
	/**
	 * Holds all the existing attachments.
	 */
	private final List<MimeBodyPart> attachments = new ArrayList<MimeBodyPart>();

	/**
	 * Counter for number of all attachments contained in this instance.
	 */
	private int counter = 0;

	/**
	 * Adds a text attachment into this instance.
	 * 
	 * @param attachment The text which will be added.
	 * @throws MessagingException
	 * @throws TalraTorException
	 */
	public void setTextAttachment(String attachment) throws MessagingException, TalraTorException
	{
		checkParameter(attachment);

		MimeBodyPart messageBodyPart = new MimeBodyPart();
		messageBodyPart.setText(attachment);
		attachments.add(messageBodyPart);
		counter++;
	}

	/**
	 * Adds a file attachment into this instance.
	 * 
	 * @param attachment The file which will be added.
	 * @throws MessagingException
	 * @throws TalraTorException
	 */
	public void setFileAttachment(File attachment) throws MessagingException, TalraTorException
	{
		checkParameter(attachment);

		MimeBodyPart messageBodyPart = new MimeBodyPart();
		if (attachment.exists() && attachment.canRead())
		{
			DataSource source = new FileDataSource(attachment);
			messageBodyPart.setDataHandler(new DataHandler(source));
			messageBodyPart.setFileName(attachment.getName());
			attachments.add(messageBodyPart);
			counter++;
		}
		else
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "File not readable.");
		}

	}

	/**
	 * Adds mime-type attachment into this instance.
	 * 
	 * @param data The data which will be added.
	 * @param mimeType The MIME-Type of the data.
	 * @throws TalraTorException
	 * @throws MessagingException
	 */
	public void setMimeAttachment(Object data, String mimeType) throws TalraTorException, MessagingException
	{
		checkParameter(data);
		checkParameter(mimeType);
		
		MimeBodyPart messageBodyPart = new MimeBodyPart();
		messageBodyPart.setContent(data, mimeType);
		messageBodyPart.setHeader("Content-ID", "<content" + (counter++) + ">");

		attachments.add(messageBodyPart);
	}

	/**
	 * Checks for {@code null} parameter and throws
	 * {@link TalraTorException} if the parameter is {@code null}.
	 * 
	 * @param data Parameter to check for {@code null}.
	 * @throws TalraTorException
	 */
	private <T> void checkParameter(T data) throws TalraTorException
	{
		if (data == null)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter null");
		}
	}
	
	/**
	 * Returns the list of all attachments as {@link MimeBodyPart}.
	 * 
	 * @return List of attachments.
	 */
	public List<MimeBodyPart> getAttachmentList()
	{
		return attachments;
	}
}
