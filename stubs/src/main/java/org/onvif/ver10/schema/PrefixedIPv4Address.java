// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrefixedIPv4Address")
public class PrefixedIPv4Address {
    @XmlElement(name = "Address")
    protected String address;
    @XmlElement(name = "PrefixLength")
    protected int prefixLength;

    public String getAddress() { return address; }
    public void setAddress(String value) { this.address = value; }
    public int getPrefixLength() { return prefixLength; }
    public void setPrefixLength(int value) { this.prefixLength = value; }
}
