/*
 * Callback for delivering content byte arrays and integer status codes.
 */
package de.talrator.v5.re.cm.device.shared.net;

public interface HttpPersistentConnectionListenerIntf {

	void deliverContent( final byte[] data);

	void sendStatusService( final int returnCode);

}
