package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}id"/>
 *         &lt;element name="authenticationMode">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.hikvision.com/ver10/XMLSchema>string32Cap">
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}addressingFormatType"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}hostName" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}ipAddress" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}ipv6Address" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}portNo" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}popAddressingFormatType" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}popServerHostName" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}popServerIPAddress" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}popServerIPv6Address" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}accountName" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}password" minOccurs="0"/>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "authenticationMode", "addressingFormatType", "hostName", "ipAddress", "ipv6Address", "portNo",
        "popAddressingFormatType", "popServerHostName", "popServerIPAddress", "popServerIPv6Address", "accountName", "password", "extention" })
@XmlRootElement(name = "MailingNotification")
public class MailingNotification {

    // propOrder gives the fourteen-element schema sequence, and reordering it changes the
    // marshalled output. Only id, authenticationMode and addressingFormatType are required. All
    // the rest are optional and null when absent, and even the required ones accept null through
    // their setters.
    @XmlElement(required = true)
    protected IdCap id;
    // Typed as the nested AuthenticationMode rather than StringCap because the schema declares an
    // anonymous extension of string32Cap for this element. A plain StringCap instance cannot be
    // assigned here.
    @XmlElement(required = true)
    protected AuthenticationMode authenticationMode;
    @XmlElement(required = true)
    protected AddressingFormatCap addressingFormatType;
    // hostName, ipAddress and ipv6Address are independent optional fields. Nothing here ties which
    // one is set to addressingFormatType.
    protected StringCap hostName;
    protected StringCap ipAddress;
    protected StringCap ipv6Address;
    // Optional, with no range check in this class.
    protected IntegerCap portNo;
    // The POP server has its own AddressingFormatCap, separate from the one above. It pairs with
    // the popServer fields that follow, and nothing links the two addressing choices.
    protected AddressingFormatCap popAddressingFormatType;
    protected StringCap popServerHostName;
    protected StringCap popServerIPAddress;
    protected StringCap popServerIPv6Address;
    // There is one accountName and password pair for the whole entry, and no separate POP
    // credentials exist in this type.
    protected StringCap accountName;
    // Stored and marshalled exactly as passed; no transformation happens in this class.
    protected StringCap password;
    // Optional; the explicit name matches the capitalised "Extention" schema element, which the
    // lowercase field name would not.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the id property.
     * 
     * possible object is {@link IdCap }
     * 
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * allowed objects are {@link IdCap }
     * 
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the authenticationMode property.
     * 
     * possible object is {@link AuthenticationMode }
     * 
     */
    public AuthenticationMode getAuthenticationMode() {
        return authenticationMode;
    }

    /**
     * Sets the value of the authenticationMode property.
     * 
     * allowed objects are {@link AuthenticationMode }
     * 
     */
    public void setAuthenticationMode(AuthenticationMode value) {
        // AuthenticationMode adds no members, so it carries exactly what StringCap carries.
        // Callers must still construct the subclass to satisfy this setter.
        this.authenticationMode = value;
    }

    /**
     * Gets the value of the addressingFormatType property.
     * 
     * possible object is {@link AddressingFormatCap }
     * 
     */
    public AddressingFormatCap getAddressingFormatType() {
        return addressingFormatType;
    }

    /**
     * Sets the value of the addressingFormatType property.
     * 
     * allowed objects are {@link AddressingFormatCap }
     * 
     */
    public void setAddressingFormatType(AddressingFormatCap value) {
        this.addressingFormatType = value;
    }

    /**
     * Gets the value of the hostName property.
     * 
     * possible object is {@link StringCap }
     * 
     */
    public StringCap getHostName() {
        return hostName;
    }

    /**
     * Sets the value of the hostName property.
     * 
     * allowed objects are {@link StringCap }
     * 
     */
    public void setHostName(StringCap value) {
        this.hostName = value;
    }

    /**
     * Gets the value of the ipAddress property.
     * 
     * possible object is {@link StringCap }
     * 
     */
    public StringCap getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the value of the ipAddress property.
     * 
     * allowed objects are {@link StringCap }
     * 
     */
    public void setIpAddress(StringCap value) {
        this.ipAddress = value;
    }

    /**
     * Gets the value of the ipv6Address property.
     * 
     * possible object is {@link StringCap }
     * 
     */
    public StringCap getIpv6Address() {
        return ipv6Address;
    }

    /**
     * Sets the value of the ipv6Address property.
     * 
     * allowed objects are {@link StringCap }
     * 
     */
    public void setIpv6Address(StringCap value) {
        this.ipv6Address = value;
    }

    /**
     * Gets the value of the portNo property.
     * 
     * possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getPortNo() {
        return portNo;
    }

    /**
     * Sets the value of the portNo property.
     * 
     * allowed objects are {@link IntegerCap }
     * 
     */
    public void setPortNo(IntegerCap value) {
        this.portNo = value;
    }

    /**
     * Gets the value of the popAddressingFormatType property.
     * 
     * possible object is {@link AddressingFormatCap }
     * 
     */
    public AddressingFormatCap getPopAddressingFormatType() {
        return popAddressingFormatType;
    }

    /**
     * Sets the value of the popAddressingFormatType property.
     * 
     * allowed objects are {@link AddressingFormatCap }
     * 
     */
    public void setPopAddressingFormatType(AddressingFormatCap value) {
        this.popAddressingFormatType = value;
    }

    /**
     * Gets the value of the popServerHostName property.
     * 
     * possible object is {@link StringCap }
     * 
     */
    public StringCap getPopServerHostName() {
        return popServerHostName;
    }

    /**
     * Sets the value of the popServerHostName property.
     * 
     * allowed objects are {@link StringCap }
     * 
     */
    public void setPopServerHostName(StringCap value) {
        this.popServerHostName = value;
    }

    /**
     * Gets the value of the popServerIPAddress property.
     * 
     * possible object is {@link StringCap }
     * 
     */
    public StringCap getPopServerIPAddress() {
        return popServerIPAddress;
    }

    /**
     * Sets the value of the popServerIPAddress property.
     * 
     * allowed objects are {@link StringCap }
     * 
     */
    public void setPopServerIPAddress(StringCap value) {
        this.popServerIPAddress = value;
    }

    /**
     * Gets the value of the popServerIPv6Address property.
     * 
     * possible object is {@link StringCap }
     * 
     */
    public StringCap getPopServerIPv6Address() {
        return popServerIPv6Address;
    }

    /**
     * Sets the value of the popServerIPv6Address property.
     * 
     * allowed objects are {@link StringCap }
     * 
     */
    public void setPopServerIPv6Address(StringCap value) {
        this.popServerIPv6Address = value;
    }

    /**
     * Gets the value of the accountName property.
     * 
     * possible object is {@link StringCap }
     * 
     */
    public StringCap getAccountName() {
        return accountName;
    }

    /**
     * Sets the value of the accountName property.
     * 
     * allowed objects are {@link StringCap }
     * 
     */
    public void setAccountName(StringCap value) {
        this.accountName = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * possible object is {@link StringCap }
     * 
     */
    public StringCap getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * allowed objects are {@link StringCap }
     * 
     */
    public void setPassword(StringCap value) {
        this.password = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * allowed objects are {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.hikvision.com/ver10/XMLSchema>string32Cap">
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AuthenticationMode
            extends StringCap {

    }

}
