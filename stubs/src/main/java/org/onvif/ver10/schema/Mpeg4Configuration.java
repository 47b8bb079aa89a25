// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Mpeg4Configuration")
public class Mpeg4Configuration {
    @XmlElement(name = "GovLength")
    protected int govLength;
    @XmlElement(name = "Mpeg4Profile")
    protected Mpeg4Profile mpeg4Profile;

    public int getGovLength() { return govLength; }
    public void setGovLength(int value) { this.govLength = value; }
    public Mpeg4Profile getMpeg4Profile() { return mpeg4Profile; }
    public void setMpeg4Profile(Mpeg4Profile value) { this.mpeg4Profile = value; }
}
