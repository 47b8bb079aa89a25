package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java-Klasse für anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "userID",
    "userType",
    "remotePermission",
    "localPermission",
    "extention"
})
@XmlRootElement(name = "UserPermission")
public class UserPermission {

    // Field access is set on this class and on RemotePermission, so JAXB works on the fields and
    // bypasses every accessor here. id, userID and userType are marked required only for the
    // schema. A document without them unmarshals with these fields null, so callers must check
    // before use.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected StringCap userID;
    // UserType is a nested subclass of StringCap with no members of its own. The field takes only
    // that subclass, so assign a new UserType, not a plain StringCap.
    @XmlElement(required = true)
    protected UserType userType;
    // Both permission blocks are optional. A null field means the element was absent and is left
    // out on marshal, which differs from a block present with every flag false. LocalPermission,
    // unlike RemotePermission, is not one of the nested types in this class.
    protected RemotePermission remotePermission;
    protected LocalPermission localPermission;
    // The element name is fixed by the annotation as "Extention" and must keep that exact spelling
    // and case to match the documents.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version on UserPermission is a separate attribute from the required version on
    // RemotePermission. Each must be set on its own object.
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // The capability attributes min through size are all optional and null when absent. min and
    // max are BigDecimal values that keep their parsed scale, so 5 and 5.0 differ under equals.
    // Compare them with compareTo.
    @XmlAttribute(name = "min")
    protected BigDecimal min;
    @XmlAttribute(name = "max")
    protected BigDecimal max;
    @XmlAttribute(name = "range")
    protected String range;
    @XmlAttribute(name = "opt")
    protected String opt;
    @XmlAttribute(name = "def")
    protected String def;
    // Boxed Boolean. Null means the attribute was not sent, and unboxing it throws
    // NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // size is an unbounded BigInteger. intValue() silently truncates values beyond the int range,
    // while intValueExact() throws instead.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Captures attributes not bound to a named field, keyed by qualified name, so they are written
    // back unchanged on marshal. The map exists from construction, so the getter is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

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
     * Ruft den Wert der userID-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getUserID() {
        return userID;
    }

    /**
     * Legt den Wert der userID-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setUserID(StringCap value) {
        this.userID = value;
    }

    /**
     * Ruft den Wert der userType-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link UserType }
     *     
     */
    public UserType getUserType() {
        return userType;
    }

    /**
     * Legt den Wert der userType-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link UserType }
     *     
     */
    public void setUserType(UserType value) {
        this.userType = value;
    }

    /**
     * Ruft den Wert der remotePermission-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link RemotePermission }
     *     
     */
    public RemotePermission getRemotePermission() {
        return remotePermission;
    }

    /**
     * Legt den Wert der remotePermission-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link RemotePermission }
     *     
     */
    public void setRemotePermission(RemotePermission value) {
        this.remotePermission = value;
    }

    /**
     * Ruft den Wert der localPermission-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link LocalPermission }
     *     
     */
    public LocalPermission getLocalPermission() {
        return localPermission;
    }

    /**
     * Legt den Wert der localPermission-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalPermission }
     *     
     */
    public void setLocalPermission(LocalPermission value) {
        this.localPermission = value;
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
     * Ruft den Wert der min-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Legt den Wert der min-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Ruft den Wert der max-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Legt den Wert der max-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Ruft den Wert der range-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRange() {
        return range;
    }

    /**
     * Legt den Wert der range-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Ruft den Wert der opt-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Legt den Wert der opt-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Ruft den Wert der def-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDef() {
        return def;
    }

    /**
     * Legt den Wert der def-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Ruft den Wert der reqReboot-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReqReboot() {
        // Returns Boolean, not boolean. Test with Boolean.TRUE.equals so an absent attribute
        // counts as not set instead of throwing.
        return reqReboot;
    }

    /**
     * Legt den Wert der reqReboot-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Ruft den Wert der dynamic-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDynamic() {
        return dynamic;
    }

    /**
     * Legt den Wert der dynamic-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Ruft den Wert der size-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Legt den Wert der size-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and 
     * the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // Returns the map itself, not a copy. Entries put here are marshalled as attributes of the
        // UserPermission element.
        return otherAttributes;
    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "playBack",
        "preview",
        "record",
        "videoChannelPermissionList",
        "ptzControl",
        "upgrade",
        "parameterConfig",
        "restartOrShutdown",
        "logOrStateCheck",
        "voiceTalk",
        "transParentChannel",
        "contorlLocalOut",
        "alarmOutOrUpload",
        "ptzChannelPermissionList",
        "manageChannel",
        "extention"
    })
    public static class RemotePermission {

        // RemotePermission has no @XmlRootElement, so it can only be marshalled nested inside
        // UserPermission or wrapped in a JAXBElement. propOrder, not declaration order, decides
        // the order of child elements on output. Every element field must appear in it, so adding
        // or renaming a field means updating the list as well. Every child element is optional,
        // and a null flag is omitted from the output rather than written as false.
        protected BooleanCap playBack;
        protected BooleanCap preview;
        protected BooleanCap record;
        // Besides extention, videoChannelPermissionList and ptzChannelPermissionList are the only
        // children that are not BooleanCap. Like the flags, they are null when their element is
        // absent.
        protected VideoChannelPermissionList videoChannelPermissionList;
        protected BooleanCap ptzControl;
        protected BooleanCap upgrade;
        protected BooleanCap parameterConfig;
        protected BooleanCap restartOrShutdown;
        protected BooleanCap logOrStateCheck;
        protected BooleanCap voiceTalk;
        // Element names for these fields come from the field names verbatim, including case, so
        // the wire names are "transParentChannel" and "contorlLocalOut" exactly. Renaming either
        // field changes the element it reads and writes unless an explicit @XmlElement name is
        // added at the same time.
        protected BooleanCap transParentChannel;
        protected BooleanCap contorlLocalOut;
        protected BooleanCap alarmOutOrUpload;
        protected PtzChannelPermissionList ptzChannelPermissionList;
        protected BooleanCap manageChannel;
        // The annotation pins the element name to "Extention". The string must match the documents
        // character for character.
        @XmlElement(name = "Extention")
        protected Extention extention;
        // Required in the schema only. A RemotePermission element without version still unmarshals
        // with this field null, and marshalling it then writes no version attribute.
        @XmlAttribute(name = "version", required = true)
        protected String version;

        /**
         * Ruft den Wert der playBack-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getPlayBack() {
            // The stored BooleanCap is returned directly, so changes to the returned object show
            // up in this permission block.
            return playBack;
        }

        /**
         * Legt den Wert der playBack-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setPlayBack(BooleanCap value) {
            // Passing null clears the flag, so the playBack element is left out when this object
            // is marshalled. The same holds for every setter in this class.
            this.playBack = value;
        }

        /**
         * Ruft den Wert der preview-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getPreview() {
            return preview;
        }

        /**
         * Legt den Wert der preview-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setPreview(BooleanCap value) {
            this.preview = value;
        }

        /**
         * Ruft den Wert der record-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getRecord() {
            return record;
        }

        /**
         * Legt den Wert der record-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setRecord(BooleanCap value) {
            this.record = value;
        }

        /**
         * Ruft den Wert der videoChannelPermissionList-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link VideoChannelPermissionList }
         *     
         */
        public VideoChannelPermissionList getVideoChannelPermissionList() {
            // Null when the device sent no videoChannelPermissionList element. That absence is
            // distinct from an empty list element.
            return videoChannelPermissionList;
        }

        /**
         * Legt den Wert der videoChannelPermissionList-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link VideoChannelPermissionList }
         *     
         */
        public void setVideoChannelPermissionList(VideoChannelPermissionList value) {
            this.videoChannelPermissionList = value;
        }

        /**
         * Ruft den Wert der ptzControl-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getPtzControl() {
            return ptzControl;
        }

        /**
         * Legt den Wert der ptzControl-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setPtzControl(BooleanCap value) {
            this.ptzControl = value;
        }

        /**
         * Ruft den Wert der upgrade-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getUpgrade() {
            return upgrade;
        }

        /**
         * Legt den Wert der upgrade-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setUpgrade(BooleanCap value) {
            this.upgrade = value;
        }

        /**
         * Ruft den Wert der parameterConfig-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getParameterConfig() {
            return parameterConfig;
        }

        /**
         * Legt den Wert der parameterConfig-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setParameterConfig(BooleanCap value) {
            this.parameterConfig = value;
        }

        /**
         * Ruft den Wert der restartOrShutdown-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getRestartOrShutdown() {
            return restartOrShutdown;
        }

        /**
         * Legt den Wert der restartOrShutdown-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setRestartOrShutdown(BooleanCap value) {
            this.restartOrShutdown = value;
        }

        /**
         * Ruft den Wert der logOrStateCheck-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getLogOrStateCheck() {
            return logOrStateCheck;
        }

        /**
         * Legt den Wert der logOrStateCheck-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setLogOrStateCheck(BooleanCap value) {
            this.logOrStateCheck = value;
        }

        /**
         * Ruft den Wert der voiceTalk-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getVoiceTalk() {
            return voiceTalk;
        }

        /**
         * Legt den Wert der voiceTalk-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setVoiceTalk(BooleanCap value) {
            this.voiceTalk = value;
        }

        /**
         * Ruft den Wert der transParentChannel-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getTransParentChannel() {
            return transParentChannel;
        }

        /**
         * Legt den Wert der transParentChannel-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setTransParentChannel(BooleanCap value) {
            this.transParentChannel = value;
        }

        /**
         * Ruft den Wert der contorlLocalOut-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getContorlLocalOut() {
            return contorlLocalOut;
        }

        /**
         * Legt den Wert der contorlLocalOut-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setContorlLocalOut(BooleanCap value) {
            this.contorlLocalOut = value;
        }

        /**
         * Ruft den Wert der alarmOutOrUpload-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getAlarmOutOrUpload() {
            return alarmOutOrUpload;
        }

        /**
         * Legt den Wert der alarmOutOrUpload-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setAlarmOutOrUpload(BooleanCap value) {
            this.alarmOutOrUpload = value;
        }

        /**
         * Ruft den Wert der ptzChannelPermissionList-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link PtzChannelPermissionList }
         *     
         */
        public PtzChannelPermissionList getPtzChannelPermissionList() {
            // Null when no ptzChannelPermissionList element was present. Check before reading
            // per-channel entries.
            return ptzChannelPermissionList;
        }

        /**
         * Legt den Wert der ptzChannelPermissionList-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link PtzChannelPermissionList }
         *     
         */
        public void setPtzChannelPermissionList(PtzChannelPermissionList value) {
            this.ptzChannelPermissionList = value;
        }

        /**
         * Ruft den Wert der manageChannel-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getManageChannel() {
            return manageChannel;
        }

        /**
         * Legt den Wert der manageChannel-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setManageChannel(BooleanCap value) {
            this.manageChannel = value;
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


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UserType
        extends StringCap
    {


    }

}
