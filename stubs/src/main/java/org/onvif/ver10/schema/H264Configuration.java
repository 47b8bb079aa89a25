// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "H264Configuration")
public class H264Configuration {
    @XmlElement(name = "GovLength")
    protected int govLength;
    @XmlElement(name = "H264Profile")
    protected H264Profile h264Profile;

    public int getGovLength() { return govLength; }
    public void setGovLength(int value) { this.govLength = value; }
    public H264Profile getH264Profile() { return h264Profile; }
    public void setH264Profile(H264Profile value) { this.h264Profile = value; }
}
