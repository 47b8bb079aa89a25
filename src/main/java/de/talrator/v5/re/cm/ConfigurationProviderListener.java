/*
 * Callback that receives the entity ID carried by a database configuration change notice.
 */
package de.talrator.v5.re.cm;

public interface ConfigurationProviderListener
{
	public void configurationFromDatabaseChanged(long entityId);
}
