/*
 * Binds a CertificateInfo element describing a certificate. Its children are an id, a version,
 * issuer and subject DNs, signature and key algorithms, validity start and end dates, a serial
 * number and an optional Extention, written in that order. The element and the required attribute
 * both use the name version, so they go to two different fields. Dates and the serial number are
 * kept as StringCap values, with no parsing here.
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
    "version",
    "issuerDN",
    "subjectDN",
    "signatureAlgorithm",
    "keyAlgorithm",
    "startDate",
    "endDate",
    "serialNumber",
    "extention"
})
@XmlRootElement(name = "CertificateInfo")
public class CertificateInfo {

    @XmlElement(required = true)
    protected IdCap id;
    // Holds the version child element; the version attribute is held separately in
    // certificateInfoVersion.
    protected StringCap version;
    // The IssuerDN and SubjectDN children share the DN type, so the same mapping serves both.
    @XmlElement(name = "IssuerDN", required = true)
    protected DN issuerDN;
    @XmlElement(name = "SubjectDN", required = true)
    protected DN subjectDN;
    // Uses the nested SignatureAlgorithm class, which binds as a StringCap.
    @XmlElement(required = true)
    protected CertificateInfo.SignatureAlgorithm signatureAlgorithm;
    protected StringCap keyAlgorithm;
    // Start and end dates stay as StringCap text; nothing here checks their format or that start
    // precedes end.
    @XmlElement(required = true)
    protected StringCap startDate;
    @XmlElement(required = true)
    protected StringCap endDate;
    @XmlElement(required = true)
    protected StringCap serialNumber;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Binds the version attribute; the Java field has a different name so it does not clash with
    // the version element field.
    @XmlAttribute(name = "version", required = true)
    protected String certificateInfoVersion;

    public IdCap getId() {
        return id;
    }

    public void setId(IdCap value) {
        this.id = value;
    }

    public StringCap getVersion() {
        return version;
    }

    public void setVersion(StringCap value) {
        this.version = value;
    }

    public DN getIssuerDN() {
        return issuerDN;
    }

    public void setIssuerDN(DN value) {
        this.issuerDN = value;
    }

    public DN getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(DN value) {
        this.subjectDN = value;
    }

    public CertificateInfo.SignatureAlgorithm getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(CertificateInfo.SignatureAlgorithm value) {
        this.signatureAlgorithm = value;
    }

    public StringCap getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public void setKeyAlgorithm(StringCap value) {
        this.keyAlgorithm = value;
    }

    public StringCap getStartDate() {
        return startDate;
    }

    public void setStartDate(StringCap value) {
        this.startDate = value;
    }

    public StringCap getEndDate() {
        return endDate;
    }

    public void setEndDate(StringCap value) {
        this.endDate = value;
    }

    public StringCap getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(StringCap value) {
        this.serialNumber = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getCertificateInfoVersion() {
        return certificateInfoVersion;
    }

    public void setCertificateInfoVersion(String value) {
        this.certificateInfoVersion = value;
    }

    // Adds nothing to StringCap; it is its own anonymous type for the signatureAlgorithm element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SignatureAlgorithm
            extends StringCap {

    }

}
