/*
 * Callback contract through which received RCP packets and network error codes are handed to an
 * implementer.
 */
package de.talrator.v5.re.cm.device.shared.net;

public interface RCPNetworkCallback {
	public void onRCPDataPacket(byte[] byPacket);
	public void onNetworkError(int errorCode);
}
