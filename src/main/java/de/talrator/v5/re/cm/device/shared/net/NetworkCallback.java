package de.talrator.v5.re.cm.device.shared.net;

/**
 * Callback interface to transport received UDP data and receive information about network errors.
 */
public interface NetworkCallback {

    /**
     * Gets called when there is received data.
     *
     * @param data data as byte array
     */
    void onUdpData(final byte[] data);

    /**
     * Gets called if a network error occurs.
     *
     * @param errorCode errorCode
     */
    void onNetworkError(final int errorCode);
}
