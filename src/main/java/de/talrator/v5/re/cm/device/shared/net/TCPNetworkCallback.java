package de.talrator.v5.re.cm.device.shared.net;

/**
 * Callback for data received over TCP and for network error codes.
 */
public interface TCPNetworkCallback {

    /** Gets called when there is a response from the remote socket.
     * @param bytes the response data from the remote socket as byte array
     */
    void onTcpData(final byte[] bytes);

    /** Gets called if a network error occurs.
     * @param errorCode error code
     */
    void onNetworkError(final int errorCode);
}
