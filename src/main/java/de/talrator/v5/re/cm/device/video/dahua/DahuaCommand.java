/*
 * Holds fixed Dahua CGI request paths, each exposed through `getUrl`: config reads, capability and
 * protocol queries, and the device type. The capability and PTZ queries are hard-wired to channel
 * 0.
 */
package de.talrator.v5.re.cm.device.video.dahua;

/**
 * Enum to represent the Dahua camera commands.
 *
 */
public enum DahuaCommand {
    VIDEOSTANDARD("/cgi-bin/configManager.cgi?action=getConfig&name=VideoStandard"),
    CAPS("/cgi-bin/encode.cgi?action=getConfigCaps&channel=0"),
    VIDEOWIDGET("/cgi-bin/configManager.cgi?action=getConfig&name=VideoWidget"),
    TITLE("/cgi-bin/configManager.cgi?action=getConfig&name=ChannelTitle"),
    VIDEOINPUT("/cgi-bin/devVideoInput.cgi?action=getCaps&channel=0"),
    PTZ("/cgi-bin/ptz.cgi?action=getCurrentProtocolCaps&channel=0"),
    DEVICE_TYPE("/cgi-bin/magicBox.cgi?action=getDeviceType");

    private final String url;

    DahuaCommand(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
