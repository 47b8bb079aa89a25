package de.talrator.v5.shared.configuration.snmp;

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
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Version" minOccurs="0"/>
 *         &lt;element ref="{}ManagementHost"/>
 *         &lt;element ref="{}ManagementHostTrapListenPort"/>
 *         &lt;element ref="{}AdditionalManagementHost" minOccurs="0"/>
 *         &lt;element ref="{}AdditionalManagementHostTrapListenPort" minOccurs="0"/>
 *         &lt;element ref="{}EnterpriseOID"/>
 *         &lt;element ref="{}LocalTrapSendPort"/>
 *         &lt;element ref="{}GenericTrapType"/>
 *         &lt;element ref="{}SpecificTrapType"/>
 *         &lt;element ref="{}CommunityString"/>
 *         &lt;element ref="{}ApplicationTrapOID"/>
 *         &lt;element ref="{}SendSNMPv1" minOccurs="0"/>
 *         &lt;element ref="{}SendSNMPv2" minOccurs="0"/>
 *         &lt;element ref="{}SendSNMPv3" minOccurs="0"/>
 *         &lt;element ref="{}Username" minOccurs="0"/>
 *         &lt;element ref="{}AuthenticationType" minOccurs="0"/>
 *         &lt;element ref="{}AuthenticationPassword" minOccurs="0"/>
 *         &lt;element ref="{}EncryptionType" minOccurs="0"/>
 *         &lt;element ref="{}EncryptionPassword" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"version", "managementHost", "managementHostTrapListenPort", "additionalManagementHost",
        "additionalManagementHostTrapListenPort", "enterpriseOID", "localTrapSendPort", "genericTrapType",
        "specificTrapType", "communityString", "applicationTrapOID", "sendSNMPv1", "sendSNMPv2", "sendSNMPv3",
        "username", "authenticationType", "authenticationPassword", "encryptionType", "encryptionPassword"})
@XmlRootElement(name = "SNMPServerInfo")
public class SNMPServerInfo {

    // With FIELD access, JAXB reads and writes these fields directly and bypasses the accessors.
    // The propOrder list above uses these field names and fixes the element order to the schema
    // sequence, so renaming or adding a field means updating that list too.
    @XmlElement(name = "Version")
    protected String version;
    // The required flag only shapes the schema and validation. Unmarshalling without a schema can
    // still leave this field null.
    @XmlElement(name = "ManagementHost", required = true)
    protected String managementHost;
    // This is a primitive int, so a missing element leaves 0. The element is always written, even
    // on an object that was never given a port.
    @XmlElement(name = "ManagementHostTrapListenPort")
    protected int managementHostTrapListenPort;
    @XmlElement(name = "AdditionalManagementHost")
    protected String additionalManagementHost;
    // This is a boxed Integer so the optional element can be absent. Null means no second trap
    // listener port was given, and the element is then left out on output.
    @XmlElement(name = "AdditionalManagementHostTrapListenPort")
    protected Integer additionalManagementHostTrapListenPort;
    @XmlElement(name = "EnterpriseOID", required = true)
    protected String enterpriseOID;
    @XmlElement(name = "LocalTrapSendPort")
    protected int localTrapSendPort;
    // The trap types are primitives like the ports. An absent element reads as 0, which cannot be
    // told apart from an explicit 0.
    @XmlElement(name = "GenericTrapType")
    protected int genericTrapType;
    @XmlElement(name = "SpecificTrapType")
    protected int specificTrapType;
    // A fresh object holds null here, not "public". The default only applies when reading an
    // element that is present but empty.
    @XmlElement(name = "CommunityString", required = true, defaultValue = "public")
    protected String communityString;
    @XmlElement(name = "ApplicationTrapOID", required = true)
    protected String applicationTrapOID;
    // This is a Boolean rather than a boolean so an absent element reads as null; the same holds
    // for the SNMPv2 and SNMPv3 flags. Unboxing it, as in if (info.isSendSNMPv1()), throws
    // NullPointerException when it is unset.
    @XmlElement(name = "SendSNMPv1")
    protected Boolean sendSNMPv1;
    @XmlElement(name = "SendSNMPv2")
    protected Boolean sendSNMPv2;
    @XmlElement(name = "SendSNMPv3")
    protected Boolean sendSNMPv3;
    @XmlElement(name = "Username")
    protected String username;
    // This is stored in the XML as the integer code from AuthenticationType.value(), not as the
    // constant name.
    @XmlElement(name = "AuthenticationType")
    protected AuthenticationType authenticationType;
    @XmlElement(name = "AuthenticationPassword")
    protected String authenticationPassword;
    // This is serialized as the EncryptionType integer code, from 0 to 3.
    @XmlElement(name = "EncryptionType")
    protected EncryptionType encryptionType;
    @XmlElement(name = "EncryptionPassword")
    protected String encryptionPassword;

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersion() {
        // This may return null, since Version is optional.
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the managementHost property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getManagementHost() {
        // This may be null despite required = true if the XML was read without validation.
        return managementHost;
    }

    /**
     * Sets the value of the managementHost property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setManagementHost(String value) {
        this.managementHost = value;
    }

    /**
     * Gets the value of the managementHostTrapListenPort property.
     *
     */
    public int getManagementHostTrapListenPort() {
        return managementHostTrapListenPort;
    }

    /**
     * Sets the value of the managementHostTrapListenPort property.
     *
     */
    public void setManagementHostTrapListenPort(int value) {
        // There is no range check, so any int, including negative values or values above 65535, is
        // stored as given.
        this.managementHostTrapListenPort = value;
    }

    /**
     * Gets the value of the additionalManagementHost property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAdditionalManagementHost() {
        return additionalManagementHost;
    }

    /**
     * Sets the value of the additionalManagementHost property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setAdditionalManagementHost(String value) {
        this.additionalManagementHost = value;
    }

    /**
     * Gets the value of the additionalManagementHostTrapListenPort
     * property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getAdditionalManagementHostTrapListenPort() {
        return additionalManagementHostTrapListenPort;
    }

    /**
     * Sets the value of the additionalManagementHostTrapListenPort
     * property.
     *
     * @param value
     *            allowed object is {@link Integer }
     *
     */
    public void setAdditionalManagementHostTrapListenPort(Integer value) {
        // Passing null clears the optional port, and the element is then omitted on output.
        this.additionalManagementHostTrapListenPort = value;
    }

    /**
     * Gets the value of the enterpriseOID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEnterpriseOID() {
        return enterpriseOID;
    }

    /**
     * Sets the value of the enterpriseOID property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setEnterpriseOID(String value) {
        this.enterpriseOID = value;
    }

    /**
     * Gets the value of the localTrapSendPort property.
     *
     */
    public int getLocalTrapSendPort() {
        return localTrapSendPort;
    }

    /**
     * Sets the value of the localTrapSendPort property.
     *
     */
    public void setLocalTrapSendPort(int value) {
        // As with the other port setters, there is no range check.
        this.localTrapSendPort = value;
    }

    /**
     * Gets the value of the genericTrapType property.
     *
     */
    public int getGenericTrapType() {
        return genericTrapType;
    }

    /**
     * Sets the value of the genericTrapType property.
     *
     */
    public void setGenericTrapType(int value) {
        this.genericTrapType = value;
    }

    /**
     * Gets the value of the specificTrapType property.
     *
     */
    public int getSpecificTrapType() {
        return specificTrapType;
    }

    /**
     * Sets the value of the specificTrapType property.
     *
     */
    public void setSpecificTrapType(int value) {
        this.specificTrapType = value;
    }

    /**
     * Gets the value of the communityString property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCommunityString() {
        return communityString;
    }

    /**
     * Sets the value of the communityString property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setCommunityString(String value) {
        // Passing null discards the value, and this setter does not restore the "public" default.
        this.communityString = value;
    }

    /**
     * Gets the value of the applicationTrapOID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getApplicationTrapOID() {
        return applicationTrapOID;
    }

    /**
     * Sets the value of the applicationTrapOID property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setApplicationTrapOID(String value) {
        this.applicationTrapOID = value;
    }

    /**
     * Gets the value of the sendSNMPv1 property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isSendSNMPv1() {
        // This returns a Boolean under an is prefix. JavaBeans introspection recognizes is getters
        // only for primitive boolean, so bean tools may not find this property. JAXB is unaffected
        // because it uses field access.
        return sendSNMPv1;
    }

    /**
     * Sets the value of the sendSNMPv1 property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setSendSNMPv1(Boolean value) {
        this.sendSNMPv1 = value;
    }

    /**
     * Gets the value of the sendSNMPv2 property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isSendSNMPv2() {
        return sendSNMPv2;
    }

    /**
     * Sets the value of the sendSNMPv2 property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setSendSNMPv2(Boolean value) {
        this.sendSNMPv2 = value;
    }

    /**
     * Gets the value of the sendSNMPv3 property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isSendSNMPv3() {
        return sendSNMPv3;
    }

    /**
     * Sets the value of the sendSNMPv3 property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setSendSNMPv3(Boolean value) {
        this.sendSNMPv3 = value;
    }

    /**
     * Gets the value of the username property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the authenticationType property.
     *
     * @return possible object is {@link AuthenticationType }
     *
     */
    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    /**
     * Sets the value of the authenticationType property.
     *
     * @param value
     *            allowed object is {@link AuthenticationType }
     *
     */
    public void setAuthenticationType(AuthenticationType value) {
        this.authenticationType = value;
    }

    /**
     * Gets the value of the authenticationPassword property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAuthenticationPassword() {
        return authenticationPassword;
    }

    /**
     * Sets the value of the authenticationPassword property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setAuthenticationPassword(String value) {
        this.authenticationPassword = value;
    }

    /**
     * Gets the value of the encryptionType property.
     *
     * @return possible object is {@link EncryptionType }
     *
     */
    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    /**
     * Sets the value of the encryptionType property.
     *
     * @param value
     *            allowed object is {@link EncryptionType }
     *
     */
    public void setEncryptionType(EncryptionType value) {
        this.encryptionType = value;
    }

    /**
     * Gets the value of the encryptionPassword property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEncryptionPassword() {
        return encryptionPassword;
    }

    /**
     * Sets the value of the encryptionPassword property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setEncryptionPassword(String value) {
        this.encryptionPassword = value;
    }

}
