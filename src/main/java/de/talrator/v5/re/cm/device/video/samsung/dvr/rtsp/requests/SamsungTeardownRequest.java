package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests;

import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPStreamSettings;

public class SamsungTeardownRequest extends SamsungRTSPRequest
{


    /**
     * Only the user agent is read from rtsp_Settings.
     */
    public int init(String url, SamsungRTSPStreamSettings rtsp_Settings)
    {
        this.command = 13;

        this.url = url;

        userAgent = rtsp_Settings.getUserAgent();

        return super.init();
    }

    /**
     * Header lines appear only for fields that are not null; a set pass phrase is appended
     * verbatim as the last header line. serialize adds the CRLF that ends the header block.
     */
    public String toString()
    {
        String ret;
        ret = "TEARDOWN " + this.url + " RTSP/1.0" + "\r\n";

        if (sequenceNumber != null)
            ret += "CSeq: " + sequenceNumber + "\r\n";

        if (sessionID != null)
            ret += "Session: " + sessionID + "\r\n";

        if (userAgent != null)
            ret += "User-Agent: " + userAgent + "\r\n";;

        if (passPhrase != null)
            ret += passPhrase + "\r\n";

        return ret;
    }
}
