package de.talrator.v5.re.shared;

import de.talrator.v5.shared.util.ConfigurationException;

/**
 * Recording settings of a source that writes into the media database (video source, audio server).
 * The recording name is "Standard" or "Alarm", the prefix of the recording section in the configuration.
 */
public interface MDBCnfIntf
{
	public boolean isRecordingEnabled() throws ConfigurationException;

	public boolean isRecordingEnabled(String sRecording) throws ConfigurationException;

	public int getFramerate(String sRecording) throws ConfigurationException;

	/**
	 * A value greater than 0 overrides the configured framerate of the alarm recording.
	 */
	public void setTemporaryAlarmFramerate(int nTemporaryAlarmFramerate);
}
