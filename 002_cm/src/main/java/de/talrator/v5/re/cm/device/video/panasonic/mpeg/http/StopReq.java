package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

/**
 * Encapsulate a stop request for Panasonic camera using HTTP-GET
 *
 */
public class StopReq extends Packet {

    /**
     * Initialize the stop request.
     *
     * @param mode       the CGI to call
     * @param port       local port to which the host sends data via UDP
     * @param uid        the UID of the stream
     * @param passphrase the credentials used for basic authentication
     * @param channel    the channel
     * @return 0 on success, an error code otherwise
     */
    public int init(String mode, int port, long uid, String passphrase, int channel) {
        // Same shape as StartReq, but with connect=stop and no vmdinfo parameter. Mode, port, uid
        // and channel are inserted unencoded.
        data = "GET /cgi-bin/"
                + mode
                + "?connect=stop&protocol=rtp&UID="
                + uid
                +"&my_port="+port+"&ch="
                + channel
                + " HTTP/1.1\r\n"
                + addBasicAuthentication(passphrase);
        return 0;
    }

}
