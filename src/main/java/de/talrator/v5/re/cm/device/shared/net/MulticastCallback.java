/*
 * Callback for data byte arrays, integer status codes and network error codes.
 */
package de.talrator.v5.re.cm.device.shared.net;

public interface MulticastCallback
{
	void processData(byte[] data);
	void sendStatusService( final int returnCode);
	void onNetworkError( final int errCode);
}
