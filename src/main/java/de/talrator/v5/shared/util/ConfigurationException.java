/*
 * Checked exception carrying the message for a rejected or unconvertible configuration value.
 */
package de.talrator.v5.shared.util;

public class ConfigurationException extends Exception
{
	private static final long serialVersionUID = 9181889884173578331L;

	public ConfigurationException(String sMessage) {
		super(sMessage);
	}
}
