// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemCapabilities")
public class SystemCapabilities {
    @XmlElement(name = "SupportedVersions")
    protected java.util.List<OnvifVersion> supportedVersions;

    public java.util.List<OnvifVersion> getSupportedVersions() { if (supportedVersions == null) supportedVersions = new java.util.ArrayList<>(); return supportedVersions; }
}
