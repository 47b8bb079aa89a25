/*
 * Binds an alarmCenterNotificationList XML element: a repeated sequence of AlarmCenterNotification
 * entries plus descriptive attributes on the list itself. Unmarshalling appends one entry per
 * child element in document order, fills each typed attribute field, and stores any attribute
 * without a matching field in otherAttributes; marshalling reverses this. The entry list is
 * created lazily and handed out live, while the attribute fields use plain getters and setters.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"alarmCenterNotification"})
@XmlRootElement(name = "alarmCenterNotificationList")
public class AlarmCenterNotificationList {

    // Without an annotation this maps to repeated child elements named alarmCenterNotification; it
    // stays null until unmarshalling adds an item or the getter is first called.
    protected List<AlarmCenterNotification> alarmCenterNotification;
    @XmlAttribute(name = "version", required = true)
    protected String version;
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
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Created eagerly and never replaced, since there is no setter, so getOtherAttributes never
    // returns null; keys are the attributes' qualified names and values their raw text.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Returns the live list, so adding to it is how entries are set; for example, after two add
    // calls the next marshal writes two alarmCenterNotification child elements in that order.
    public List<AlarmCenterNotification> getAlarmCenterNotification() {
        if (alarmCenterNotification == null) {
            alarmCenterNotification = new ArrayList<AlarmCenterNotification>();
        }
        return this.alarmCenterNotification;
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

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
