package de.talrator.v5.shared.configuration.authorization.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the fields directly, so setter logic would not run for parsed data. Every
 * mapped field must be named in propOrder or creating the JAXB context fails, and that list fixes
 * the order in which elements are written. The empty type name makes this an anonymous type,
 * reachable only as the User root element.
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
    "allowAviExport",
    "lastPassChange",
    "passExpireTime",
    "allowPasswordChange",
    "forceSecurePassword",
    "forceSecureExportPassword",
    "commentNecessaryForArchiveMode",
    "rights",
    "canManuallyRecord",
    "useActiveDirectorySupport",
    "secureId"
})
@XmlRootElement(name = "User")
public class User
    extends HeavyweightEntity
{

    // required only marks the element as mandatory in the schema JAXB describes. Without schema
    // validation, a document lacking Version still unmarshals and leaves this null.
    @XmlElement(name = "Version", required = true)
    protected String version;
    @XmlElement(name = "Description")
    protected String description;
    // Primitive long: a missing ProfileID reads as 0 and 0 is always written, so an absent value
    // cannot be told from 0.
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
    // This and the following primitive flags are always written, and read as false when their
    // element is missing.
    @XmlElement(name = "AllowAviExport")
    protected boolean allowAviExport;
    // Primitive long: a missing LastPassChange reads as 0. This class fixes no unit for the value.
    @XmlElement(name = "LastPassChange")
    protected long lastPassChange;
    // An int, unlike the long fields, so values above Integer.MAX_VALUE cannot be held. A missing
    // element reads as 0.
    @XmlElement(name = "PassExpireTime")
    protected int passExpireTime;
    @XmlElement(name = "AllowPasswordChange")
    protected boolean allowPasswordChange;
    @XmlElement(name = "ForceSecurePassword")
    protected boolean forceSecurePassword;
    @XmlElement(name = "ForceSecureExportPassword")
    protected boolean forceSecureExportPassword;
    // Primitive boolean here but Boolean in Group. Copying a null Group value into this setter
    // throws NullPointerException on unboxing.
    @XmlElement(name = "CommentNecessaryForArchiveMode")
    protected boolean commentNecessaryForArchiveMode;
    // This is the user package's ArrayOfRight, a distinct type from the group package's class of
    // the same name.
    @XmlElement(name = "Rights")
    protected ArrayOfRight rights;
    @XmlElement(name = "CanManuallyRecord")
    protected Boolean canManuallyRecord;
    // Written after CanManuallyRecord here, while Group writes it earlier, after Users. Each class
    // keeps its own order.
    @XmlElement(name = "UseActiveDirectorySupport")
    protected Boolean useActiveDirectorySupport;
    @XmlElement(name = "SecureId")
    protected String secureId;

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
     * Gets the value of the allowAviExport property.
     * 
     */
    public boolean isAllowAviExport() {
        return allowAviExport;
    }

    /**
     * Sets the value of the allowAviExport property.
     * 
     */
    public void setAllowAviExport(boolean value) {
        this.allowAviExport = value;
    }

    /**
     * Gets the value of the lastPassChange property.
     * 
     */
    public long getLastPassChange() {
        return lastPassChange;
    }

    /**
     * Sets the value of the lastPassChange property.
     * 
     */
    public void setLastPassChange(long value) {
        this.lastPassChange = value;
    }

    /**
     * Gets the value of the passExpireTime property.
     * 
     */
    public int getPassExpireTime() {
        return passExpireTime;
    }

    /**
     * Sets the value of the passExpireTime property.
     * 
     */
    public void setPassExpireTime(int value) {
        this.passExpireTime = value;
    }

    /**
     * Gets the value of the allowPasswordChange property.
     * 
     */
    public boolean isAllowPasswordChange() {
        return allowPasswordChange;
    }

    /**
     * Sets the value of the allowPasswordChange property.
     * 
     */
    public void setAllowPasswordChange(boolean value) {
        this.allowPasswordChange = value;
    }

    /**
     * Gets the value of the forceSecurePassword property.
     * 
     */
    public boolean isForceSecurePassword() {
        return forceSecurePassword;
    }

    /**
     * Sets the value of the forceSecurePassword property.
     * 
     */
    public void setForceSecurePassword(boolean value) {
        this.forceSecurePassword = value;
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
     */
    public boolean isCommentNecessaryForArchiveMode() {
        return commentNecessaryForArchiveMode;
    }

    /**
     * Sets the value of the commentNecessaryForArchiveMode property.
     * 
     */
    public void setCommentNecessaryForArchiveMode(boolean value) {
        this.commentNecessaryForArchiveMode = value;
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

}
