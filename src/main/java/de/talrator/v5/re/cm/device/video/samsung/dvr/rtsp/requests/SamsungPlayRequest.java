/*
 * Builds the text of an RTSP PLAY request. init stores the url, an optional range and the
 * settings' user agent, sets command code 8, and returns the superclass init result; toString then
 * writes the request line and headers.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests;

import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPStreamSettings;

/**
 * The RTSP PLAY request implementation.
 *
 *
 */
public class SamsungPlayRequest extends SamsungRTSPRequest
{
    private String range;

    /**
     * Passes a null range, so no caller-supplied Range line is written.
     */
    public int init(String url, SamsungRTSPStreamSettings rtsp_Settings)
    {
        return this.init(url, null, rtsp_Settings);
    }

    public int init(String url, String range, SamsungRTSPStreamSettings rtsp_Settings)
    {
        this.url = url;
        this.command = 8;
        this.range = range;
        userAgent = rtsp_Settings.getUserAgent();

        return super.init();
    }

    public String toString()
    {
        String ret;

        ret = "PLAY " + this.url + " RTSP/1.0" + "\r\n";
        // Unlike the optional headers, CSeq is written without a null check.
        ret += "CSeq: " + sequenceNumber + "\r\n";

        if (sessionID != null)
            ret += "Session: " + sessionID + "\r\n";

        // The range string is written verbatim, with no format check.
        if (range != null)
            ret += "Range: " + range + "\r\n";

        if (userAgent != null)
            ret += "User-Agent: " + userAgent + "\r\n";;

        // Attention! Hardcoded
        ret += "Speed: +1.0\r\n";
        ret += "Bandwidth: 2048\r\n";

        // The pass phrase gets no CRLF of its own, so the final CRLF ends its line.
        if (passPhrase != null)
            ret += passPhrase;

        ret += "\r\n";

        return ret;
    }
}
