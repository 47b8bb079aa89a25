package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "enabled", "addressingFormatType", "ipAddress", "portNo",
        "userName", "annoyftp", "uploadPicture", "uploadPath", "useSSL", "hostName", "ipv6Address",
        "password", "passiveModeEnabled", "uploadVideoClip", "extention"})
@XmlRootElement(name = "FTPNotification")
public class FTPNotification {

    // JAXB binds these fields directly, so the getters and setters play no part in reading or
    // writing XML. Each element takes its field's name unless @XmlElement gives another. Every
    // element field must be listed in propOrder, and that list fixes the child order on output.
    @XmlElement(required = true)
    protected IdCap id;
    // required = true only marks the element as mandatory in a schema derived from this class.
    // Unmarshalling without a schema still leaves the field null when the element is absent.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected AddressingFormatCap addressingFormatType;
    // ipAddress and portNo carry no required flag. While either field is null, its element is left
    // out of the output.
    protected StringCap ipAddress;
    protected IntegerCap portNo;
    @XmlElement(required = true)
    protected StringCap userName;
    // The element is named annoyftp, exactly as the field is spelled. Renaming the field renames
    // the element and needs the same change in propOrder.
    @XmlElement(required = true)
    protected BooleanCap annoyftp;
    protected BooleanCap uploadPicture;
    // uploadPath is its own UploadPath type, not one of the cap types used by the neighbouring
    // fields.
    @XmlElement(required = true)
    protected UploadPath uploadPath;
    protected BooleanCap useSSL;
    protected StringCap hostName;
    protected StringCap ipv6Address;
    // Whatever value is set here is written into the password element on marshal, alongside
    // userName.
    protected StringCap password;
    protected BooleanCap passiveModeEnabled;
    protected BooleanCap uploadVideoClip;
    // The element is spelled Extention with a capital E. The field name differs only in case, so
    // this explicit name is what keeps documents matching.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version is an attribute of FTPNotification, not a child element, so it is not listed in
    // propOrder. It is marked required in the schema only and is null when the attribute is
    // absent.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link IdCap }
     */
    public IdCap getId() {
        // Returns null when the id element was missing, even though it is marked required.
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link IdCap }
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the addressingFormatType property.
     *
     * @return possible object is
     * {@link AddressingFormatCap }
     */
    public AddressingFormatCap getAddressingFormatType() {
        return addressingFormatType;
    }

    /**
     * Sets the value of the addressingFormatType property.
     *
     * @param value allowed object is
     *              {@link AddressingFormatCap }
     */
    public void setAddressingFormatType(AddressingFormatCap value) {
        this.addressingFormatType = value;
    }

    /**
     * Gets the value of the ipAddress property.
     *
     * @return possible object is
     * {@link StringCap }
     */
    public StringCap getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the value of the ipAddress property.
     *
     * @param value allowed object is
     *              {@link StringCap }
     */
    public void setIpAddress(StringCap value) {
        this.ipAddress = value;
    }

    /**
     * Gets the value of the portNo property.
     *
     * @return possible object is
     * {@link IntegerCap }
     */
    public IntegerCap getPortNo() {
        return portNo;
    }

    /**
     * Sets the value of the portNo property.
     *
     * @param value allowed object is
     *              {@link IntegerCap }
     */
    public void setPortNo(IntegerCap value) {
        this.portNo = value;
    }

    /**
     * Gets the value of the userName property.
     *
     * @return possible object is
     * {@link StringCap }
     */
    public StringCap getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     *
     * @param value allowed object is
     *              {@link StringCap }
     */
    public void setUserName(StringCap value) {
        this.userName = value;
    }

    /**
     * Gets the value of the annoyftp property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getAnnoyftp() {
        return annoyftp;
    }

    /**
     * Sets the value of the annoyftp property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setAnnoyftp(BooleanCap value) {
        this.annoyftp = value;
    }

    /**
     * Gets the value of the uploadPicture property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getUploadPicture() {
        return uploadPicture;
    }

    /**
     * Sets the value of the uploadPicture property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setUploadPicture(BooleanCap value) {
        this.uploadPicture = value;
    }

    /**
     * Gets the value of the uploadPath property.
     *
     * @return possible object is
     * {@link UploadPath }
     */
    public UploadPath getUploadPath() {
        return uploadPath;
    }

    /**
     * Sets the value of the uploadPath property.
     *
     * @param value allowed object is
     *              {@link UploadPath }
     */
    public void setUploadPath(UploadPath value) {
        this.uploadPath = value;
    }

    /**
     * Gets the value of the useSSL property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getUseSSL() {
        return useSSL;
    }

    /**
     * Sets the value of the useSSL property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setUseSSL(BooleanCap value) {
        this.useSSL = value;
    }

    /**
     * Gets the value of the hostName property.
     *
     * @return possible object is
     * {@link StringCap }
     */
    public StringCap getHostName() {
        return hostName;
    }

    /**
     * Sets the value of the hostName property.
     *
     * @param value allowed object is
     *              {@link StringCap }
     */
    public void setHostName(StringCap value) {
        this.hostName = value;
    }

    /**
     * Gets the value of the ipv6Address property.
     *
     * @return possible object is
     * {@link StringCap }
     */
    public StringCap getIpv6Address() {
        return ipv6Address;
    }

    /**
     * Sets the value of the ipv6Address property.
     *
     * @param value allowed object is
     *              {@link StringCap }
     */
    public void setIpv6Address(StringCap value) {
        this.ipv6Address = value;
    }

    /**
     * Gets the value of the password property.
     *
     * @return possible object is
     * {@link StringCap }
     */
    public StringCap getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     *
     * @param value allowed object is
     *              {@link StringCap }
     */
    public void setPassword(StringCap value) {
        this.password = value;
    }

    /**
     * Gets the value of the passiveModeEnabled property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getPassiveModeEnabled() {
        return passiveModeEnabled;
    }

    /**
     * Sets the value of the passiveModeEnabled property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setPassiveModeEnabled(BooleanCap value) {
        this.passiveModeEnabled = value;
    }

    /**
     * Gets the value of the uploadVideoClip property.
     *
     * @return possible object is
     * {@link BooleanCap }
     */
    public BooleanCap getUploadVideoClip() {
        return uploadVideoClip;
    }

    /**
     * Sets the value of the uploadVideoClip property.
     *
     * @param value allowed object is
     *              {@link BooleanCap }
     */
    public void setUploadVideoClip(BooleanCap value) {
        this.uploadVideoClip = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is
     * {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value allowed object is
     *              {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
