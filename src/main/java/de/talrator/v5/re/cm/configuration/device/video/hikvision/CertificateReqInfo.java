/*
 * Binds a CertificateReqInfo element: a required id and SubjectDN, then optional version,
 * keyAlgorithm, passwd and Extention children, in that order. A child element and the required
 * attribute are both named version, so the attribute is bound to a separately named field.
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
    "version",
    "keyAlgorithm",
    "passwd",
    "extention"
})
@XmlRootElement(name = "CertificateReqInfo")
public class CertificateReqInfo {

    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(name = "SubjectDN", required = true)
    protected DN subjectDN;
    // The version child element; its value is a StringCap, distinct from the plain string version
    // attribute.
    protected StringCap version;
    // keyAlgorithm and passwd have no annotation, so they bind to children named after the fields
    // and may be null.
    protected StringCap keyAlgorithm;
    protected StringCap passwd;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Attribute named version, held under a different field name so the two version mappings stay
    // apart.
    @XmlAttribute(name = "version", required = true)
    protected String certificateReqInfoVersion;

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

    public StringCap getVersion() {
        return version;
    }

    public void setVersion(StringCap value) {
        this.version = value;
    }

    public StringCap getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public void setKeyAlgorithm(StringCap value) {
        this.keyAlgorithm = value;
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

    public String getCertificateReqInfoVersion() {
        return certificateReqInfoVersion;
    }

    public void setCertificateReqInfoVersion(String value) {
        this.certificateReqInfoVersion = value;
    }

}
