package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

/**
 * Transport of an RCP+ request, sent as the optional "protocol" parameter of rcp.xml.
 */
public enum Protocol {
    TCP("TCP");

    private final String value;

    Protocol(String protocolString) {
        value = protocolString;
    }

    public String getProtocol() {
        return value;
    }
}
