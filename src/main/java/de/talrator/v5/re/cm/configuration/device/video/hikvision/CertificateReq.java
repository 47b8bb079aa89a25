/*
 * Binds a CertificateReq element and a required version attribute. Its children are a required id
 * and subject DN, an optional validity as an IntegerCap, an optional passwd as a StringCap and an
 * optional Extention, in that order.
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
    "id",
    "subjectDN",
    "validity",
    "passwd",
    "extention"
})
@XmlRootElement(name = "CertificateReq")
public class CertificateReq {

    @XmlElement(required = true)
    protected IdCap id;
    // The element name is SubjectDN, capitalised, unlike the field.
    @XmlElement(name = "SubjectDN", required = true)
    protected DN subjectDN;
    // Neither validity nor passwd carries a required flag, so either may be null after
    // unmarshalling.
    protected IntegerCap validity;
    protected StringCap passwd;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required in the mapping; without schema validation an absent attribute leaves this null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public IdCap getId() {
        return id;
    }

    public void setId(IdCap value) {
        this.id = value;
    }

    public DN getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(DN value) {
        this.subjectDN = value;
    }

    public IntegerCap getValidity() {
        return validity;
    }

    public void setValidity(IntegerCap value) {
        this.validity = value;
    }

    public StringCap getPasswd() {
        return passwd;
    }

    public void setPasswd(StringCap value) {
        this.passwd = value;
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
