// Stand-in for the generated web-service API (Pelco StreamDiscovery service); only the members the project calls.
package com.pelco.schemas.service.streamdiscovery._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectionURL")
public class ConnectionURL {
    @XmlElement(name = "address", namespace = "")
    protected String address;
    @XmlElement(name = "mimeType", namespace = "")
    protected String mimeType;
    @XmlElement(name = "transmission", namespace = "")
    protected String transmission;
    @XmlElement(name = "stream", namespace = "")
    protected java.util.List<StreamID> stream;

    public String getAddress() { return address; }
    public void setAddress(String value) { this.address = value; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String value) { this.mimeType = value; }
    public String getTransmission() { return transmission; }
    public void setTransmission(String value) { this.transmission = value; }
    public java.util.List<StreamID> getStream() { if (stream == null) stream = new java.util.ArrayList<>(); return stream; }
}
