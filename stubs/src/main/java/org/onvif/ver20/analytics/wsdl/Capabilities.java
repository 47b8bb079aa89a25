// Stand-in for the generated web-service API (ONVIF ver20 analytics service); only the members the project calls.
package org.onvif.ver20.analytics.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Capabilities")
public class Capabilities {
    @XmlAttribute(name = "SupportedMetadata")
    protected Boolean supportedMetadata;

    public Boolean isSupportedMetadata() { return supportedMetadata; }
    public void setSupportedMetadata(Boolean value) { this.supportedMetadata = value; }
}
