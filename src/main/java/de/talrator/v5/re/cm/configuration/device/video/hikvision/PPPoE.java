package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, not the getters and setters, so logic added to an accessor is
 * bypassed when reading or writing XML. Child elements are written in propOrder sequence. Each
 * propOrder entry must match a field name exactly, or creating the JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "ethernetIfId",
    "userName",
    "password",
    "extention"
})
@XmlRootElement(name = "PPPoE")
public class PPPoE {

    // required only shapes a generated schema. Unless a schema is set on the unmarshaller, a
    // document without id still loads and leaves this null.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // With no element name given, the XML name is the field name as written, "ethernetIfId",
    // matched case-sensitively.
    protected StringCap ethernetIfId;
    @XmlElement(required = true)
    protected StringCap userName;
    // Optional. An absent element leaves this null, and a null field writes no element.
    protected StringCap password;
    // The element is matched as "Extention" with exactly this spelling and case. An element
    // spelled any other way is not bound here.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required in the schema only. A null version is left out when marshalling rather than
    // rejected.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der id-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Legt den Wert der id-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Ruft den Wert der enabled-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Legt den Wert der enabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Ruft den Wert der ethernetIfId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getEthernetIfId() {
        return ethernetIfId;
    }

    /**
     * Legt den Wert der ethernetIfId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setEthernetIfId(StringCap value) {
        this.ethernetIfId = value;
    }

    /**
     * Ruft den Wert der userName-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getUserName() {
        return userName;
    }

    /**
     * Legt den Wert der userName-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setUserName(StringCap value) {
        this.userName = value;
    }

    /**
     * Ruft den Wert der password-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getPassword() {
        return password;
    }

    /**
     * Legt den Wert der password-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setPassword(StringCap value) {
        this.password = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Extention }
     *     
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Legt den Wert der extention-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Extention }
     *     
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
