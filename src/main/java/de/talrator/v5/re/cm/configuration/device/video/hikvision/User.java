package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "userName",
    "password",
    "bondIpAddressList",
    "bondMacAddressList",
    "userLevel",
    "attribute",
    "extention"
})
@XmlRootElement(name = "User")
public class User {

    // "User" is a root element of its own and also the item type of UserList. id and userName are
    // required only in the schema sense. A document lacking them still unmarshals, leaving the
    // fields null, so check before dereferencing.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected StringCap userName;
    // password is mapped in both directions, so any value set here is written out whenever this
    // object is marshalled. It and the fields below, up to extention, are optional and null when
    // their element is absent.
    protected StringCap password;
    // These element names come straight from the field names, so "bondIpAddressList" and
    // "bondMacAddressList" change on the wire if the fields are renamed.
    protected BondIpAddressList bondIpAddressList;
    protected BondMacAddressList bondMacAddressList;
    // UserLevel is a nested subclass of StringCap with no members of its own. The field takes only
    // that subclass, so create a new UserLevel rather than passing a StringCap.
    protected UserLevel userLevel;
    // Attribute is the nested class below, not an XML attribute. It maps to a child element named
    // "attribute".
    protected Attribute attribute;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version is a required attribute in the schema but is not checked on unmarshal, so it can be
    // null.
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
     * Ruft den Wert der bondIpAddressList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BondIpAddressList }
     *     
     */
    public BondIpAddressList getBondIpAddressList() {
        return bondIpAddressList;
    }

    /**
     * Legt den Wert der bondIpAddressList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BondIpAddressList }
     *     
     */
    public void setBondIpAddressList(BondIpAddressList value) {
        this.bondIpAddressList = value;
    }

    /**
     * Ruft den Wert der bondMacAddressList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BondMacAddressList }
     *     
     */
    public BondMacAddressList getBondMacAddressList() {
        return bondMacAddressList;
    }

    /**
     * Legt den Wert der bondMacAddressList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BondMacAddressList }
     *     
     */
    public void setBondMacAddressList(BondMacAddressList value) {
        this.bondMacAddressList = value;
    }

    /**
     * Ruft den Wert der userLevel-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link UserLevel }
     *     
     */
    public UserLevel getUserLevel() {
        return userLevel;
    }

    /**
     * Legt den Wert der userLevel-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link UserLevel }
     *     
     */
    public void setUserLevel(UserLevel value) {
        this.userLevel = value;
    }

    /**
     * Ruft den Wert der attribute-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Attribute }
     *     
     */
    public Attribute getAttribute() {
        return attribute;
    }

    /**
     * Legt den Wert der attribute-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Attribute }
     *     
     */
    public void setAttribute(Attribute value) {
        this.attribute = value;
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


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "inherent"
    })
    public static class Attribute {

        // inherent is the only child of the attribute element. It is marked required yet still
        // null if a document leaves it out.
        @XmlElement(required = true)
        protected BooleanCap inherent;

        /**
         * Ruft den Wert der inherent-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getInherent() {
            return inherent;
        }

        /**
         * Legt den Wert der inherent-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setInherent(BooleanCap value) {
            this.inherent = value;
        }

    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UserLevel
        extends StringCap
    {


    }

}
