/*
 * Maps an XML ImageFlip element to a required enabled child, an optional ImageFlipStyle child, an
 * Extention child and a required version attribute. JAXB fills the fields directly and writes the
 * children back in propOrder sequence.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "imageFlipStyle",
    "extention"
})
@XmlRootElement(name = "ImageFlip")
@SuppressWarnings("all")
public class ImageFlip {

    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(name = "ImageFlipStyle")
    protected ImageFlipStyle imageFlipStyle;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version is an attribute, not a child, so it has no propOrder entry; it is null until it is
    // set or read.
    @XmlAttribute(name = "version", required = true)
    protected String version;


    public BooleanCap getEnabled() {
        return enabled;
    }


    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }


    public ImageFlipStyle getImageFlipStyle() {
        return imageFlipStyle;
    }


    public void setImageFlipStyle(ImageFlipStyle value) {
        this.imageFlipStyle = value;
    }


    public Extention getExtention() {
        return extention;
    }


    public void setExtention(Extention value) {
        this.extention = value;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String value) {
        this.version = value;
    }


    // An empty subclass of StringCap that gives the ImageFlipStyle element its own Java type; its
    // value and attributes are those StringCap defines.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ImageFlipStyle
        extends StringCap
    {


    }

}
