package de.talrator.v5.re.cm.device.shared.net;

/**
 * Callback interface to transport received HTTP data and receive information about network errors.
 */
public interface RTPoverHTTPCallback {
	public void onHttpData(byte[] data);
	/**
	 * Receives status codes. The handler sends -20103 when a streaming session ends.
	 */
	public void sendStatusService(int nStatus);
	public void onNetworkError(int errorCode);
}
