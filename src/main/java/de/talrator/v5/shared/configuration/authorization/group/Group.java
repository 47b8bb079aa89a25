package de.talrator.v5.shared.configuration.authorization.group;

import de.talrator.v5.shared.configuration.sharedentity.ArrayOfLong;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the fields directly, so the setters are bypassed while unmarshalling, and
 * logic added to them would not run for parsed data. Every mapped field must be named in propOrder
 * or creating the JAXB context fails, and that list fixes the order in which elements are written.
 * The empty type name makes this an anonymous type, reachable only as the Group root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "description",
    "profileID",
    "restrictArchiveTime",
    "allowFullCurrentDay",
    "extendForNonOperatingDays",
    "restrictOperatingHours",
    "timeID",
    "digitalInputID",
    "rights",
    "users",
    "useActiveDirectorySupport",
    "forceSecureExportPassword",
    "commentNecessaryForArchiveMode",
    "canManuallyRecord",
    "backgroundColorHtml",
    "secureId",
    "validHostnames"
})
@XmlRootElement(name = "Group")
public class Group
    extends HeavyweightEntity
{

    // required only marks the element as mandatory in the schema JAXB describes. Without schema
    // validation, a document lacking Version still unmarshals and leaves this null.
    @XmlElement(name = "Version", required = true)
    protected String version;
    @XmlElement(name = "Description")
    protected String description;
    // Primitive long: a missing ProfileID reads as 0 and 0 is always written, so an absent value
    // cannot be told from 0. TimeID and DigitalInputID behave the same way.
    @XmlElement(name = "ProfileID")
    protected long profileID;
    // Wrapper fields such as this Long and the Boolean flags stay null when the element is absent,
    // and are left out when marshalling.
    @XmlElement(name = "RestrictArchiveTime")
    protected Long restrictArchiveTime;
    @XmlElement(name = "AllowFullCurrentDay")
    protected Boolean allowFullCurrentDay;
    @XmlElement(name = "ExtendForNonOperatingDays")
    protected Boolean extendForNonOperatingDays;
    @XmlElement(name = "RestrictOperatingHours")
    protected Boolean restrictOperatingHours;
    @XmlElement(name = "TimeID")
    protected long timeID;
    @XmlElement(name = "DigitalInputID")
    protected long digitalInputID;
    // This is the group package's ArrayOfRight, a distinct type from the user package's class of
    // the same name. Rights must be copied entry by entry between the two.
    @XmlElement(name = "Rights")
    protected ArrayOfRight rights;
    @XmlElement(name = "Users")
    protected ArrayOfLong users;
    @XmlElement(name = "UseActiveDirectorySupport")
    protected Boolean useActiveDirectorySupport;
    // Unlike the Boolean flags around it, this is a primitive boolean. It is always written and
    // reads as false when missing.
    @XmlElement(name = "ForceSecureExportPassword")
    protected boolean forceSecureExportPassword;
    // Boolean here but boolean in User. Passing a null from this getter to
    // User.setCommentNecessaryForArchiveMode throws NullPointerException on unboxing.
    @XmlElement(name = "CommentNecessaryForArchiveMode")
    protected Boolean commentNecessaryForArchiveMode;
    @XmlElement(name = "CanManuallyRecord")
    protected Boolean canManuallyRecord;
    @XmlElement(name = "BackgroundColorHtml")
    protected String backgroundColorHtml;
    @XmlElement(name = "SecureId")
    protected String secureId;
    @XmlElement(name = "ValidHostnames")
    protected ArrayOfString validHostnames;

    /**
     * Gets the value of the version property.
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
     * Sets the value of the version property.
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
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the profileID property.
     * 
     */
    public long getProfileID() {
        return profileID;
    }

    /**
     * Sets the value of the profileID property.
     * 
     */
    public void setProfileID(long value) {
        this.profileID = value;
    }

    /**
     * Gets the value of the restrictArchiveTime property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getRestrictArchiveTime() {
        return restrictArchiveTime;
    }

    /**
     * Sets the value of the restrictArchiveTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setRestrictArchiveTime(Long value) {
        this.restrictArchiveTime = value;
    }

    /**
     * Gets the value of the allowFullCurrentDay property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowFullCurrentDay() {
        // Returns the wrapper and may be null, like every Boolean getter here. Using it directly
        // in a condition throws NullPointerException when the element was absent.
        return allowFullCurrentDay;
    }

    /**
     * Sets the value of the allowFullCurrentDay property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowFullCurrentDay(Boolean value) {
        this.allowFullCurrentDay = value;
    }

    /**
     * Gets the value of the extendForNonOperatingDays property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isExtendForNonOperatingDays() {
        return extendForNonOperatingDays;
    }

    /**
     * Sets the value of the extendForNonOperatingDays property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setExtendForNonOperatingDays(Boolean value) {
        this.extendForNonOperatingDays = value;
    }

    /**
     * Gets the value of the restrictOperatingHours property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRestrictOperatingHours() {
        return restrictOperatingHours;
    }

    /**
     * Sets the value of the restrictOperatingHours property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRestrictOperatingHours(Boolean value) {
        this.restrictOperatingHours = value;
    }

    /**
     * Gets the value of the timeID property.
     * 
     */
    public long getTimeID() {
        return timeID;
    }

    /**
     * Sets the value of the timeID property.
     * 
     */
    public void setTimeID(long value) {
        this.timeID = value;
    }

    /**
     * Gets the value of the digitalInputID property.
     * 
     */
    public long getDigitalInputID() {
        return digitalInputID;
    }

    /**
     * Sets the value of the digitalInputID property.
     * 
     */
    public void setDigitalInputID(long value) {
        this.digitalInputID = value;
    }

    /**
     * Gets the value of the rights property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfRight }
     *     
     */
    public ArrayOfRight getRights() {
        // May return null when no Rights element was read or set. Only the list inside
        // ArrayOfRight is created on demand.
        return rights;
    }

    /**
     * Sets the value of the rights property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfRight }
     *     
     */
    public void setRights(ArrayOfRight value) {
        this.rights = value;
    }

    /**
     * Gets the value of the users property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfLong }
     *     
     */
    public ArrayOfLong getUsers() {
        // May return null when no Users element was read or set.
        return users;
    }

    /**
     * Sets the value of the users property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfLong }
     *     
     */
    public void setUsers(ArrayOfLong value) {
        this.users = value;
    }

    /**
     * Gets the value of the useActiveDirectorySupport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUseActiveDirectorySupport() {
        return useActiveDirectorySupport;
    }

    /**
     * Sets the value of the useActiveDirectorySupport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseActiveDirectorySupport(Boolean value) {
        this.useActiveDirectorySupport = value;
    }

    /**
     * Gets the value of the forceSecureExportPassword property.
     * 
     */
    public boolean isForceSecureExportPassword() {
        return forceSecureExportPassword;
    }

    /**
     * Sets the value of the forceSecureExportPassword property.
     * 
     */
    public void setForceSecureExportPassword(boolean value) {
        this.forceSecureExportPassword = value;
    }

    /**
     * Gets the value of the commentNecessaryForArchiveMode property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCommentNecessaryForArchiveMode() {
        return commentNecessaryForArchiveMode;
    }

    /**
     * Sets the value of the commentNecessaryForArchiveMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCommentNecessaryForArchiveMode(Boolean value) {
        this.commentNecessaryForArchiveMode = value;
    }

    /**
     * Gets the value of the canManuallyRecord property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCanManuallyRecord() {
        return canManuallyRecord;
    }

    /**
     * Sets the value of the canManuallyRecord property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanManuallyRecord(Boolean value) {
        this.canManuallyRecord = value;
    }

    /**
     * Gets the value of the backgroundColorHtml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBackgroundColorHtml() {
        return backgroundColorHtml;
    }

    /**
     * Sets the value of the backgroundColorHtml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBackgroundColorHtml(String value) {
        this.backgroundColorHtml = value;
    }

    /**
     * Gets the value of the secureId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecureId() {
        return secureId;
    }

    /**
     * Sets the value of the secureId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecureId(String value) {
        this.secureId = value;
    }

    /**
     * Gets the value of the validHostnames property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfString }
     *     
     */
    public ArrayOfString getValidHostnames() {
        // May return null when no ValidHostnames element was read or set.
        return validHostnames;
    }

    /**
     * Sets the value of the validHostnames property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfString }
     *     
     */
    public void setValidHostnames(ArrayOfString value) {
        this.validHostnames = value;
    }

}
