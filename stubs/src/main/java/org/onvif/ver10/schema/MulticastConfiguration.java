// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * Holds the multicast address, port, TTL and autostart flag. The primitive fields default to 0 and
 * false when unset.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MulticastConfiguration")
public class MulticastConfiguration {
    @XmlElement(name = "Address")
    protected IPAddress address;
    @XmlElement(name = "Port")
    protected int port;
    @XmlElement(name = "TTL")
    protected int ttl;
    @XmlElement(name = "AutoStart")
    protected boolean autoStart;

    public IPAddress getAddress() { return address; }
    public void setAddress(IPAddress value) { this.address = value; }
    public int getPort() { return port; }
    public void setPort(int value) { this.port = value; }
    public int getTTL() { return ttl; }
    public void setTTL(int value) { this.ttl = value; }
    public boolean isAutoStart() { return autoStart; }
    public void setAutoStart(boolean value) { this.autoStart = value; }
}
