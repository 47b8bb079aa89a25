/*
 * Maps an XML element named ImageCap onto Java fields through JAXB field access: five optional
 * BooleanCap children, an optional Extention child and a version attribute. Unmarshalling fills
 * the fields directly, and the getters and setters only read or replace the stored references.
 * Marshalling writes the children in propOrder sequence and leaves out any whose field is null.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields below, not the accessors, so renaming a
 * getter changes no XML. Renaming or adding a field means updating propOrder, which must name
 * every mapped element field or JAXB rejects the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "isSupportRegionalExposure",
    "isSupportRegionalFocus",
    "isSupportManualBackGroundCorrect",
    "isSupportManualShutterCorrect",
    "isSupportDPC",
    "extention"
})
@XmlRootElement(name = "ImageCap")
@SuppressWarnings("all")
public class ImageCap {

    // Without @XmlElement the tag is the field name itself, so these five children use
    // lowercase-initial tags such as isSupportDPC, unlike the capitalised Extention.
    protected BooleanCap isSupportRegionalExposure;
    protected BooleanCap isSupportRegionalFocus;
    protected BooleanCap isSupportManualBackGroundCorrect;
    protected BooleanCap isSupportManualShutterCorrect;
    protected BooleanCap isSupportDPC;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;


    public BooleanCap getIsSupportRegionalExposure() {
        return isSupportRegionalExposure;
    }


    public void setIsSupportRegionalExposure(BooleanCap value) {
        this.isSupportRegionalExposure = value;
    }


    public BooleanCap getIsSupportRegionalFocus() {
        return isSupportRegionalFocus;
    }


    public void setIsSupportRegionalFocus(BooleanCap value) {
        this.isSupportRegionalFocus = value;
    }


    public BooleanCap getIsSupportManualBackGroundCorrect() {
        return isSupportManualBackGroundCorrect;
    }


    public void setIsSupportManualBackGroundCorrect(BooleanCap value) {
        this.isSupportManualBackGroundCorrect = value;
    }


    public BooleanCap getIsSupportManualShutterCorrect() {
        return isSupportManualShutterCorrect;
    }


    public void setIsSupportManualShutterCorrect(BooleanCap value) {
        this.isSupportManualShutterCorrect = value;
    }


    public BooleanCap getIsSupportDPC() {
        return isSupportDPC;
    }


    public void setIsSupportDPC(BooleanCap value) {
        this.isSupportDPC = value;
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

}
