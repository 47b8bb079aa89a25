package de.talrator.v5.shared.crypto;

import javax.xml.stream.EventFilter;
import javax.xml.stream.events.XMLEvent;

/**
 * Lets only the start tag of the password element of keystore.xml through, so that a filtered
 * reader's first event is that tag and getElementText reads the password.
 */
public class PasswordElementOnlyFilter implements EventFilter
{
	/** Name of the element that holds the ciphered password */
	private static final String PASSWORD_ELEMENT = "password";

	@Override
	public boolean accept(XMLEvent event)
	{
		return event.isStartElement()
				&& PASSWORD_ELEMENT.equalsIgnoreCase(event.asStartElement().getName().getLocalPart());
	}
}
