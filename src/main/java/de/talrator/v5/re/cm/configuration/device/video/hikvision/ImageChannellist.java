/*
 * Maps an XML ImageChannellist element that holds repeated ImageChannel children and a set of
 * optional attributes. JAXB fills the channel list and the named attributes directly. Any other
 * attribute on the element is kept in otherAttributes, so it survives a read-then-write round
 * trip.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "imageChannel"
})
@XmlRootElement(name = "ImageChannellist")
@SuppressWarnings("all")
public class ImageChannellist {

    // Each ImageChannel child becomes one list entry, in document order. There is no setter, so
    // content is changed through the list that getImageChannel returns.
    @XmlElement(name = "ImageChannel")
    protected List<ImageChannel> imageChannel;
    @XmlAttribute(name = "version", required = true)
    protected String version;
    @XmlAttribute(name = "min")
    protected BigDecimal min;
    @XmlAttribute(name = "max")
    protected BigDecimal max;
    @XmlAttribute(name = "range")
    protected String range;
    @XmlAttribute(name = "opt")
    protected String opt;
    @XmlAttribute(name = "def")
    protected String def;
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Collects every attribute of the element that no named field maps, keyed by qualified name,
    // and marshalling writes its entries back out as attributes. It is created at construction and
    // has no setter.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();


    // Creates the list on first access so callers never receive null. It returns the live list
    // rather than a copy, so entries added to it are what gets marshalled.
    public List<ImageChannel> getImageChannel() {
        if (imageChannel == null) {
            imageChannel = new ArrayList<ImageChannel>();
        }
        return this.imageChannel;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String value) {
        this.version = value;
    }


    public BigDecimal getMin() {
        return min;
    }


    public void setMin(BigDecimal value) {
        this.min = value;
    }


    public BigDecimal getMax() {
        return max;
    }


    public void setMax(BigDecimal value) {
        this.max = value;
    }


    public String getRange() {
        return range;
    }


    public void setRange(String value) {
        this.range = value;
    }


    public String getOpt() {
        return opt;
    }


    public void setOpt(String value) {
        this.opt = value;
    }


    public String getDef() {
        return def;
    }


    public void setDef(String value) {
        this.def = value;
    }


    // Returns the Boolean wrapper, which is null when the attribute was absent, so unboxing it
    // directly can throw.
    public Boolean isReqReboot() {
        return reqReboot;
    }


    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }


    public Boolean isDynamic() {
        return dynamic;
    }


    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }


    public BigInteger getSize() {
        return size;
    }


    public void setSize(BigInteger value) {
        this.size = value;
    }


    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
