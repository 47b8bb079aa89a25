package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests;

import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPStreamSettings;

import java.util.Map;

/**
 * This class implements the RTSP PAUSE request.
 */
public class SamsungPauseRequest extends SamsungRTSPRequest
{

    /**
     * Only the user agent is read from rtsp_Settings, so it must not be null; the url is used
     * exactly as given.
     */
    public int init(String url, SamsungRTSPStreamSettings rtsp_Settings)
    {
        this.command = 7;

        this.url = url;

        userAgent = rtsp_Settings.getUserAgent();

        return super.init();
    }

    public String toString()
    {
        String ret;

        ret = "PAUSE " + url + " RTSP/1.0" + "\r\n";

        if (sequenceNumber != null)
            ret += "CSeq: " + sequenceNumber + "\r\n";

        if (sessionID != null)
            ret += "Session: " + sessionID + "\r\n";

        if (userAgent != null)
            ret += "User-Agent: " + userAgent + "\r\n";;

        // Each extra parameter is written on its own line as key, a space, then value, and
        // ends with its own CRLF. The pass phrase is the last header line.
        for (Map.Entry<String, String> entry : this.additionalParameters.entrySet())
        {
            ret += entry.getKey() + " ";
            ret += entry.getValue();
            ret += "\r\n";
        }

        if (passPhrase != null)
            ret += passPhrase;

        ret += "\r\n";

        return ret;
    }
}
