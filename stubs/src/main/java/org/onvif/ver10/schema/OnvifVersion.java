// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnvifVersion")
public class OnvifVersion {
    @XmlElement(name = "Major")
    protected int major;
    @XmlElement(name = "Minor")
    protected int minor;

    public int getMajor() { return major; }
    public void setMajor(int value) { this.major = value; }
    public int getMinor() { return minor; }
    public void setMinor(int value) { this.minor = value; }
}
