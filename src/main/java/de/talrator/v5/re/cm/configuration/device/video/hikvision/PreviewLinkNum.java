/*
 * Binds the PreviewLinkNum XML element with JAXB, holding a maximum link count as a required
 * integer element, an optional Extention element and a version attribute.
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
        "maxLinkNum",
        "extention"
})
@XmlRootElement(name = "PreviewLinkNum")
public class PreviewLinkNum {

    // The count is not bounded or checked here; the IntegerCap object is written as it stands.
    @XmlElement(required = true)
    protected IntegerCap maxLinkNum;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required on the schema side only; unmarshalling without validation can leave it null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public IntegerCap getMaxLinkNum() {
        return maxLinkNum;
    }

    public void setMaxLinkNum(IntegerCap value) {
        this.maxLinkNum = value;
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
