/*
 * Receives the PTZ user name to show; StatusPtzUserAgent sends an empty string to clear it.
 */
package de.talrator.v5.re.cm.device.shared;

public interface PtzControlStatus {

	void sendStatusPTZUser(String userName);

}
