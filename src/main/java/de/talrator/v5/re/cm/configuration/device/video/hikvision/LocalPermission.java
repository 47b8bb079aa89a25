/*
 * Binds the localPermission XML element through JAXB: per-feature permission flags plus video and
 * PTZ channel permission lists. Each flag is a BooleanCap child element. The attributes min, max,
 * range, opt, def, reqReboot, dynamic and size describe limits and options of the element itself.
 * Attributes with no matching field are kept in a map, so they survive an unmarshal and marshal
 * round trip. Children are written in propOrder order, and an absent element or attribute leaves
 * its field null.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "backup",
    "record",
    "playBack",
    "videoChannelPermissionList",
    "ptzControl",
    "ptzChannelPermissionList",
    "logOrStateCheck",
    "parameterConfig",
    "restartOrShutdown",
    "upgrade",
    "manageChannel",
    "extention"
})
@XmlRootElement(name = "localPermission")
public class LocalPermission {

    // Fields without @XmlElement take their element name from the field name, so this binds a
    // child named backup. Renaming the field changes the XML name and stops existing documents
    // from binding to it.
    protected BooleanCap backup;
    protected BooleanCap record;
    protected BooleanCap playBack;
    protected VideoChannelPermissionList videoChannelPermissionList;
    protected BooleanCap ptzControl;
    protected PtzChannelPermissionList ptzChannelPermissionList;
    protected BooleanCap logOrStateCheck;
    protected BooleanCap parameterConfig;
    protected BooleanCap restartOrShutdown;
    protected BooleanCap upgrade;
    protected BooleanCap manageChannel;
    // The element name is Extention with this exact spelling. XML names must match exactly, so a
    // child spelled any other way is not bound here.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required only in a generated schema; a document lacking the attribute unmarshals with
    // version null.
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // BigDecimal keeps the attribute's decimal value without rounding, e.g. min="0.5" stays 0.5;
    // an absent attribute gives null.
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
    // Boxed Boolean, so an absent attribute shows as null rather than false. Callers that unbox
    // the result of isReqReboot without a null check get a NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // BigInteger has no upper bound, so a large size value cannot overflow during unmarshalling.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Receives every attribute on this element whose name matches none of the @XmlAttribute fields
    // above, keyed by qualified name. On marshal each entry is written back as an attribute.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public BooleanCap getBackup() {
        return backup;
    }

    public void setBackup(BooleanCap value) {
        this.backup = value;
    }

    public BooleanCap getRecord() {
        return record;
    }

    public void setRecord(BooleanCap value) {
        this.record = value;
    }

    public BooleanCap getPlayBack() {
        return playBack;
    }

    public void setPlayBack(BooleanCap value) {
        this.playBack = value;
    }

    public VideoChannelPermissionList getVideoChannelPermissionList() {
        return videoChannelPermissionList;
    }

    public void setVideoChannelPermissionList(VideoChannelPermissionList value) {
        this.videoChannelPermissionList = value;
    }

    public BooleanCap getPtzControl() {
        return ptzControl;
    }

    public void setPtzControl(BooleanCap value) {
        this.ptzControl = value;
    }

    public PtzChannelPermissionList getPtzChannelPermissionList() {
        return ptzChannelPermissionList;
    }

    public void setPtzChannelPermissionList(PtzChannelPermissionList value) {
        this.ptzChannelPermissionList = value;
    }

    public BooleanCap getLogOrStateCheck() {
        return logOrStateCheck;
    }

    public void setLogOrStateCheck(BooleanCap value) {
        this.logOrStateCheck = value;
    }

    public BooleanCap getParameterConfig() {
        return parameterConfig;
    }

    public void setParameterConfig(BooleanCap value) {
        this.parameterConfig = value;
    }

    public BooleanCap getRestartOrShutdown() {
        return restartOrShutdown;
    }

    public void setRestartOrShutdown(BooleanCap value) {
        this.restartOrShutdown = value;
    }

    public BooleanCap getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(BooleanCap value) {
        this.upgrade = value;
    }

    public BooleanCap getManageChannel() {
        return manageChannel;
    }

    public void setManageChannel(BooleanCap value) {
        this.manageChannel = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public BigDecimal getMin() {
        return min;
    }

    public void setMin(BigDecimal value) {
        this.min = value;
    }

    public BigDecimal getMax() {
        return max;
    }

    public void setMax(BigDecimal value) {
        this.max = value;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String value) {
        this.range = value;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String value) {
        this.opt = value;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String value) {
        this.def = value;
    }

    public Boolean isReqReboot() {
        return reqReboot;
    }

    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    public Boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    public BigInteger getSize() {
        return size;
    }

    public void setSize(BigInteger value) {
        this.size = value;
    }

    // Returns the field itself, not a copy. There is no setter, so callers add or remove extra
    // attributes by changing the returned map directly.
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
}
