// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * JAXB bean grouping per-service capability blocks; a getter returns null when the response had no
 * such element, so callers check it before reading an XAddr.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Capabilities")
public class Capabilities {
    @XmlElement(name = "Analytics")
    protected AnalyticsCapabilities analytics;
    @XmlElement(name = "Device")
    protected DeviceCapabilities device;
    @XmlElement(name = "Extension")
    protected CapabilitiesExtension extension;
    @XmlElement(name = "Events")
    protected EventCapabilities events;
    @XmlElement(name = "Imaging")
    protected ImagingCapabilities imaging;
    @XmlElement(name = "Media")
    protected MediaCapabilities media;
    @XmlElement(name = "PTZ")
    protected PTZCapabilities ptz;

    public AnalyticsCapabilities getAnalytics() { return analytics; }
    public void setAnalytics(AnalyticsCapabilities value) { this.analytics = value; }
    public DeviceCapabilities getDevice() { return device; }
    public void setDevice(DeviceCapabilities value) { this.device = value; }
    public EventCapabilities getEvents() { return events; }
    public void setEvents(EventCapabilities value) { this.events = value; }
    public CapabilitiesExtension getExtension() { return extension; }
    public void setExtension(CapabilitiesExtension value) { this.extension = value; }
    public ImagingCapabilities getImaging() { return imaging; }
    public void setImaging(ImagingCapabilities value) { this.imaging = value; }
    public MediaCapabilities getMedia() { return media; }
    public void setMedia(MediaCapabilities value) { this.media = value; }
    public PTZCapabilities getPTZ() { return ptz; }
    public void setPTZ(PTZCapabilities value) { this.ptz = value; }
}
