package de.talrator.v5.re.cm.shared.communication;

/**
 * This is the interface to encapsulate the creation of a new previous database writer.
 * The rotated database shall be verified.
 */
public interface RecordingHandlerListener
{
	/**
	 * This method is called after a new database writer was created.
	 * This does not report a failed rotate, so the database writer can be the same like before.
	 */
	public void notifyNewDatabaseWriterCreated();
}
