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

        // The pass phrase is written raw, before the extra parameters, so it must carry its own
        // line ending if it needs one.
        if (passPhrase != null)
            ret += passPhrase;

        for (Map.Entry<String, String> entry : this.additionalParameters.entrySet())
        {
            ret += "\r\n";
            ret += entry.getKey() + " ";
            ret += entry.getValue();
        }

        ret += "\r\n";

        return ret;
    }
}
