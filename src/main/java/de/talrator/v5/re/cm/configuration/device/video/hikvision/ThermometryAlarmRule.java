package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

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
    "thermometryAlarmModeList",
    "temperatureDifferenceComparisonList"
})
@XmlRootElement(name = "ThermometryAlarmRule")
public class ThermometryAlarmRule {

    // Field access means JAXB reads and writes these fields directly and never calls the getters
    // or setters, so any logic put into an accessor has no effect on the XML. Every mapped field
    // must also be listed by field name in the class's propOrder. A field left out of propOrder,
    // or a name in it with no matching field, makes JAXBContext creation fail. This is the only
    // class here with a root element, so the nested types are marshalled either as part of it or
    // wrapped in a JAXBElement.
    @XmlElement(name = "ThermometryAlarmModeList", required = true)
    protected ThermometryAlarmModeList thermometryAlarmModeList;
    // This element is optional. It stays null after unmarshalling when it is absent, and a null
    // value is simply left out when marshalling.
    @XmlElement(name = "TemperatureDifferenceComparisonList")
    protected TemperatureDifferenceComparisonList temperatureDifferenceComparisonList;

    /**
     * Ruft den Wert der thermometryAlarmModeList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link ThermometryAlarmRule.ThermometryAlarmModeList }
     *     
     */
    public ThermometryAlarmModeList getThermometryAlarmModeList() {
        return thermometryAlarmModeList;
    }

    /**
     * Legt den Wert der thermometryAlarmModeList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link ThermometryAlarmRule.ThermometryAlarmModeList }
     *     
     */
    public void setThermometryAlarmModeList(ThermometryAlarmModeList value) {
        this.thermometryAlarmModeList = value;
    }

    /**
     * Ruft den Wert der temperatureDifferenceComparisonList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link ThermometryAlarmRule.TemperatureDifferenceComparisonList }
     *     
     */
    public TemperatureDifferenceComparisonList getTemperatureDifferenceComparisonList() {
        return temperatureDifferenceComparisonList;
    }

    /**
     * Legt den Wert der temperatureDifferenceComparisonList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link ThermometryAlarmRule.TemperatureDifferenceComparisonList }
     *     
     */
    public void setTemperatureDifferenceComparisonList(TemperatureDifferenceComparisonList value) {
        this.temperatureDifferenceComparisonList = value;
    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "temperatureDifferenceComparison"
    })
    public static class TemperatureDifferenceComparisonList {

        // Each entry becomes one TemperatureDifferenceComparison child placed directly inside this
        // list element, with no further wrapper. Element names are matched by exact spelling and
        // case. A child spelled differently is not bound to this list and is ignored on unmarshal.
        @XmlElement(name = "TemperatureDifferenceComparison")
        protected List<TemperatureDifferenceComparison> temperatureDifferenceComparison;
        // The same applies here: size is not derived from the length of the
        // temperatureDifferenceComparison list and does not change when entries are added or
        // removed. For example, after adding three entries to an empty list, getSize() still
        // returns whatever was last set, possibly null.
        @XmlAttribute(name = "size")
        protected BigInteger size;

        /**
         * Gets the value of the temperatureDifferenceComparison property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the temperatureDifferenceComparison property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTemperatureDifferenceComparison().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Object of the following type(s) are allowed in the list
         * {@link ThermometryAlarmRule.TemperatureDifferenceComparisonList.TemperatureDifferenceComparison }
         * 
         * 
         */
        public List<TemperatureDifferenceComparison> getTemperatureDifferenceComparison() {
            // The list is created on first access, so this getter never returns null and returns
            // the same list object every time. Both an empty list and a null field marshal to no
            // child elements, so calling the getter only to read does not change the output.
            if (temperatureDifferenceComparison == null) {
                temperatureDifferenceComparison = new ArrayList<TemperatureDifferenceComparison>();
            }
            return this.temperatureDifferenceComparison;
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
            // Setting null drops the size attribute from the output. Setting a value does not
            // check it against the list length.
            this.size = value;
        }


        /**
         * <p>Java-Klasse für anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "id",
            "enabled",
            "ruleID1",
            "ruleID2",
            "rule",
            "temperatureDifference",
            "isSupportAlarmOutputIOPortList",
            "alert",
            "alarm"
        })
        public static class TemperatureDifferenceComparison {

            // With field access and no name given, the XML element name is the field name itself,
            // here "id". Renaming any of these fields without adding an explicit name changes the
            // element that is read and written. The required flag is recorded for schema
            // generation. Without a schema set, the unmarshaller does not reject a document that
            // omits the element, and the field then stays null.
            @XmlElement(required = true)
            protected BigInteger id;
            // A primitive cannot tell a missing element from an explicit false. If the XML has no
            // enabled element, unmarshalling leaves the default false. On marshal the element is
            // always written, so a round trip turns a missing element into enabled with the text
            // false.
            protected boolean enabled;
            // ruleID1 and ruleID2 keep this exact capitalisation in the XML, because their element
            // names come from these field names.
            @XmlElement(required = true)
            protected BigInteger ruleID1;
            @XmlElement(required = true)
            protected BigInteger ruleID2;
            // A null rule leaves the element out when marshalling. An empty string still writes an
            // empty rule element.
            @XmlElement(required = true)
            protected String rule;
            // As with enabled, a missing element reads as 0.0f and is always written back. The
            // value is a 32-bit float, so decimal input is held approximately: 0.1 is stored as
            // the nearest float, about 0.100000001.
            protected float temperatureDifference;
            // Each Boolean becomes its own repeated isSupportAlarmOutputIOPortList element, in
            // list order. The name reads like a wrapper, but there is none. The element text is
            // parsed as xs:boolean, whose lexical forms are true, false, 1 and 0.
            @XmlElement(type = Boolean.class)
            protected List<Boolean> isSupportAlarmOutputIOPortList;
            // Here alert and alarm are plain float values. The Alert and Alarm types in
            // ThermometryAlarmMode instead carry min and max attributes, and the two shapes are
            // not interchangeable. A missing element again reads as 0.0f.
            protected float alert;
            protected float alarm;

            /**
             * Ruft den Wert der id-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link BigInteger }
             *     
             */
            public BigInteger getId() {
                return id;
            }

            /**
             * Legt den Wert der id-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link BigInteger }
             *     
             */
            public void setId(BigInteger value) {
                this.id = value;
            }

            /**
             * Ruft den Wert der enabled-Eigenschaft ab.
             * 
             */
            public boolean isEnabled() {
                return enabled;
            }

            /**
             * Legt den Wert der enabled-Eigenschaft fest.
             * 
             */
            public void setEnabled(boolean value) {
                this.enabled = value;
            }

            /**
             * Ruft den Wert der ruleID1-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link BigInteger }
             *     
             */
            public BigInteger getRuleID1() {
                return ruleID1;
            }

            /**
             * Legt den Wert der ruleID1-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link BigInteger }
             *     
             */
            public void setRuleID1(BigInteger value) {
                this.ruleID1 = value;
            }

            /**
             * Ruft den Wert der ruleID2-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link BigInteger }
             *     
             */
            public BigInteger getRuleID2() {
                return ruleID2;
            }

            /**
             * Legt den Wert der ruleID2-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link BigInteger }
             *     
             */
            public void setRuleID2(BigInteger value) {
                this.ruleID2 = value;
            }

            /**
             * Ruft den Wert der rule-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getRule() {
                return rule;
            }

            /**
             * Legt den Wert der rule-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setRule(String value) {
                this.rule = value;
            }

            /**
             * Ruft den Wert der temperatureDifference-Eigenschaft ab.
             * 
             */
            public float getTemperatureDifference() {
                return temperatureDifference;
            }

            /**
             * Legt den Wert der temperatureDifference-Eigenschaft fest.
             * 
             */
            public void setTemperatureDifference(float value) {
                this.temperatureDifference = value;
            }

            /**
             * Gets the value of the isSupportAlarmOutputIOPortList property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the isSupportAlarmOutputIOPortList property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getIsSupportAlarmOutputIOPortList().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Object of the following type(s) are allowed in the list
             * {@link Boolean }
             * 
             * 
             */
            public List<Boolean> getIsSupportAlarmOutputIOPortList() {
                // This uses the same lazy creation as the other list getters. It never returns
                // null, and the entries added to the returned list are exactly what gets
                // marshalled.
                if (isSupportAlarmOutputIOPortList == null) {
                    isSupportAlarmOutputIOPortList = new ArrayList<Boolean>();
                }
                return this.isSupportAlarmOutputIOPortList;
            }

            /**
             * Ruft den Wert der alert-Eigenschaft ab.
             * 
             */
            public float getAlert() {
                return alert;
            }

            /**
             * Legt den Wert der alert-Eigenschaft fest.
             * 
             */
            public void setAlert(float value) {
                this.alert = value;
            }

            /**
             * Ruft den Wert der alarm-Eigenschaft ab.
             * 
             */
            public float getAlarm() {
                return alarm;
            }

            /**
             * Legt den Wert der alarm-Eigenschaft fest.
             * 
             */
            public void setAlarm(float value) {
                this.alarm = value;
            }

        }

    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "thermometryAlarmMode"
    })
    public static class ThermometryAlarmModeList {

        // This holds a single ThermometryAlarmMode, even though the enclosing element carries a
        // size attribute. If unmarshalled XML has several ThermometryAlarmMode children, each one
        // replaces the previous one in this field, so only the last is kept. On marshal, one child
        // is written when the field is set and none when it is null.
        @XmlElement(name = "ThermometryAlarmMode", required = true)
        protected ThermometryAlarmMode thermometryAlarmMode;
        // The size attribute is stored as read and written as set. Nothing in this class derives
        // it from thermometryAlarmMode, so a caller that changes the contents has to update it
        // separately. A null value leaves the attribute out of the XML.
        @XmlAttribute(name = "size")
        protected BigInteger size;

        /**
         * Ruft den Wert der thermometryAlarmMode-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode }
         *     
         */
        public ThermometryAlarmMode getThermometryAlarmMode() {
            return thermometryAlarmMode;
        }

        /**
         * Legt den Wert der thermometryAlarmMode-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode }
         *     
         */
        public void setThermometryAlarmMode(ThermometryAlarmMode value) {
            // A null value here omits the ThermometryAlarmMode element on marshal. Without a
            // schema, JAXB does not enforce the required flag.
            this.thermometryAlarmMode = value;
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
            // Setting null drops the size attribute. The value is kept independent of whether
            // thermometryAlarmMode is set.
            this.size = value;
        }


        /**
         * <p>Java-Klasse für anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "id",
            "enabled",
            "name",
            "pointRule",
            "lineRule",
            "regionRule",
            "alert",
            "alarm",
            "threshold",
            "isSupportAlertOutputIOPortList",
            "isSupportAlarmOutputIOPortList",
            "alertFilteringTime",
            "alarmFilteringTime"
        })
        public static class ThermometryAlarmMode {

            // The id in TemperatureDifferenceComparison holds a number. Here, by contrast, each
            // child is a small type that carries only attributes such as min, max or opt. The
            // element's own text content is not mapped, so any text inside these elements is
            // dropped on unmarshal and is not written back.
            @XmlElement(required = true)
            protected Id id;
            @XmlElement(required = true)
            protected Enabled enabled;
            @XmlElement(required = true)
            protected Name name;
            @XmlElement(required = true)
            protected PointRule pointRule;
            @XmlElement(required = true)
            protected LineRule lineRule;
            @XmlElement(required = true)
            protected RegionRule regionRule;
            @XmlElement(required = true)
            protected Alert alert;
            @XmlElement(required = true)
            protected Alarm alarm;
            @XmlElement(required = true)
            protected Threshold threshold;
            // Like isSupportAlarmOutputIOPortList below, each entry is written as a separate
            // element named after the field, with no enclosing list element. Element order follows
            // the list.
            @XmlElement(type = Boolean.class)
            protected List<Boolean> isSupportAlertOutputIOPortList;
            @XmlElement(type = Boolean.class)
            protected List<Boolean> isSupportAlarmOutputIOPortList;
            // This list has no annotation, so it is optional and repeatable: zero or more
            // alertFilteringTime elements, named after the field. alarmFilteringTime below is a
            // single required element instead. The two are therefore read and written differently,
            // even though their types have the same attributes.
            protected List<AlertFilteringTime> alertFilteringTime;
            // If the XML contains more than one alarmFilteringTime element, each one replaces the
            // previous one in this single field.
            @XmlElement(required = true)
            protected AlarmFilteringTime alarmFilteringTime;

            /**
             * Ruft den Wert der id-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Id }
             *     
             */
            public Id getId() {
                return id;
            }

            /**
             * Legt den Wert der id-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Id }
             *     
             */
            public void setId(Id value) {
                this.id = value;
            }

            /**
             * Ruft den Wert der enabled-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Enabled }
             *     
             */
            public Enabled getEnabled() {
                return enabled;
            }

            /**
             * Legt den Wert der enabled-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Enabled }
             *     
             */
            public void setEnabled(Enabled value) {
                this.enabled = value;
            }

            /**
             * Ruft den Wert der name-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Name }
             *     
             */
            public Name getName() {
                return name;
            }

            /**
             * Legt den Wert der name-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Name }
             *     
             */
            public void setName(Name value) {
                this.name = value;
            }

            /**
             * Ruft den Wert der pointRule-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.PointRule }
             *     
             */
            public PointRule getPointRule() {
                return pointRule;
            }

            /**
             * Legt den Wert der pointRule-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.PointRule }
             *     
             */
            public void setPointRule(PointRule value) {
                this.pointRule = value;
            }

            /**
             * Ruft den Wert der lineRule-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.LineRule }
             *     
             */
            public LineRule getLineRule() {
                return lineRule;
            }

            /**
             * Legt den Wert der lineRule-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.LineRule }
             *     
             */
            public void setLineRule(LineRule value) {
                this.lineRule = value;
            }

            /**
             * Ruft den Wert der regionRule-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.RegionRule }
             *     
             */
            public RegionRule getRegionRule() {
                return regionRule;
            }

            /**
             * Legt den Wert der regionRule-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.RegionRule }
             *     
             */
            public void setRegionRule(RegionRule value) {
                this.regionRule = value;
            }

            /**
             * Ruft den Wert der alert-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Alert }
             *     
             */
            public Alert getAlert() {
                return alert;
            }

            /**
             * Legt den Wert der alert-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Alert }
             *     
             */
            public void setAlert(Alert value) {
                this.alert = value;
            }

            /**
             * Ruft den Wert der alarm-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Alarm }
             *     
             */
            public Alarm getAlarm() {
                return alarm;
            }

            /**
             * Legt den Wert der alarm-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Alarm }
             *     
             */
            public void setAlarm(Alarm value) {
                this.alarm = value;
            }

            /**
             * Ruft den Wert der threshold-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Threshold }
             *     
             */
            public Threshold getThreshold() {
                return threshold;
            }

            /**
             * Legt den Wert der threshold-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.Threshold }
             *     
             */
            public void setThreshold(Threshold value) {
                this.threshold = value;
            }

            /**
             * Gets the value of the isSupportAlertOutputIOPortList property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the isSupportAlertOutputIOPortList property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getIsSupportAlertOutputIOPortList().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Object of the following type(s) are allowed in the list
             * {@link Boolean }
             * 
             * 
             */
            public List<Boolean> getIsSupportAlertOutputIOPortList() {
                // The list is created on first access and never returned as null. Additions to the
                // returned list are marshalled directly, because no copy is made here.
                if (isSupportAlertOutputIOPortList == null) {
                    isSupportAlertOutputIOPortList = new ArrayList<Boolean>();
                }
                return this.isSupportAlertOutputIOPortList;
            }

            /**
             * Gets the value of the isSupportAlarmOutputIOPortList property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the isSupportAlarmOutputIOPortList property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getIsSupportAlarmOutputIOPortList().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Object of the following type(s) are allowed in the list
             * {@link Boolean }
             * 
             * 
             */
            public List<Boolean> getIsSupportAlarmOutputIOPortList() {
                // This follows the same lazy creation. An empty list and an untouched field both
                // produce no isSupportAlarmOutputIOPortList elements.
                if (isSupportAlarmOutputIOPortList == null) {
                    isSupportAlarmOutputIOPortList = new ArrayList<Boolean>();
                }
                return this.isSupportAlarmOutputIOPortList;
            }

            /**
             * Gets the value of the alertFilteringTime property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the alertFilteringTime property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getAlertFilteringTime().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Object of the following type(s) are allowed in the list
             * {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.AlertFilteringTime }
             * 
             * 
             */
            public List<AlertFilteringTime> getAlertFilteringTime() {
                // This also follows the same lazy creation. Entries are kept in the order they
                // appear in the XML, and they are written back in list order.
                if (alertFilteringTime == null) {
                    alertFilteringTime = new ArrayList<AlertFilteringTime>();
                }
                return this.alertFilteringTime;
            }

            /**
             * Ruft den Wert der alarmFilteringTime-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.AlarmFilteringTime }
             *     
             */
            public AlarmFilteringTime getAlarmFilteringTime() {
                return alarmFilteringTime;
            }

            /**
             * Legt den Wert der alarmFilteringTime-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link ThermometryAlarmRule.ThermometryAlarmModeList.ThermometryAlarmMode.AlarmFilteringTime }
             *     
             */
            public void setAlarmFilteringTime(AlarmFilteringTime value) {
                this.alarmFilteringTime = value;
            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Alarm {

                /**
                 * These attributes are mapped to wrapper types, so a missing attribute reads as
                 * null rather than 0. In that case, unboxing getMin() or getMax() into a float
                 * throws NullPointerException. Nothing here checks that min is at most max.
                 */
                @XmlAttribute(name = "min")
                protected Float min;
                @XmlAttribute(name = "max")
                protected Float max;

                /**
                 * Ruft den Wert der min-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Float }
                 *     
                 */
                public Float getMin() {
                    return min;
                }

                /**
                 * Legt den Wert der min-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Float }
                 *     
                 */
                public void setMin(Float value) {
                    this.min = value;
                }

                /**
                 * Ruft den Wert der max-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Float }
                 *     
                 */
                public Float getMax() {
                    return max;
                }

                /**
                 * Legt den Wert der max-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Float }
                 *     
                 */
                public void setMax(Float value) {
                    this.max = value;
                }

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class AlarmFilteringTime {

                /**
                 * BigInteger holds integers of any size, so reading a large attribute never
                 * overflows. Converting it with intValue() keeps only the low 32 bits: for
                 * example, 4294967297 becomes 1. A missing attribute reads as null, and nothing
                 * here checks that min does not exceed max or that default lies between them.
                 */
                @XmlAttribute(name = "min")
                protected BigInteger min;
                @XmlAttribute(name = "max")
                protected BigInteger max;
                /**
                 * default is a Java keyword, so the field is named _default. The XML attribute
                 * name comes only from this annotation, which must keep the name "default" if the
                 * field is renamed. The accessors drop the underscore.
                 */
                @XmlAttribute(name = "default")
                protected BigInteger _default;

                /**
                 * Ruft den Wert der min-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getMin() {
                    return min;
                }

                /**
                 * Legt den Wert der min-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setMin(BigInteger value) {
                    this.min = value;
                }

                /**
                 * Ruft den Wert der max-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getMax() {
                    return max;
                }

                /**
                 * Legt den Wert der max-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setMax(BigInteger value) {
                    this.max = value;
                }

                /**
                 * Ruft den Wert der default-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getDefault() {
                    // This returns null when the default attribute was absent. No fallback to min
                    // or max is applied.
                    return _default;
                }

                /**
                 * Legt den Wert der default-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setDefault(BigInteger value) {
                    this._default = value;
                }

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Alert {

                /**
                 * As in Alarm, both bounds are optional Float attributes and read as null when
                 * absent. Alert and Alarm are separate types, so a value of one cannot be assigned
                 * where the other is expected.
                 */
                @XmlAttribute(name = "min")
                protected Float min;
                @XmlAttribute(name = "max")
                protected Float max;

                /**
                 * Ruft den Wert der min-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Float }
                 *     
                 */
                public Float getMin() {
                    return min;
                }

                /**
                 * Legt den Wert der min-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Float }
                 *     
                 */
                public void setMin(Float value) {
                    this.min = value;
                }

                /**
                 * Ruft den Wert der max-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Float }
                 *     
                 */
                public Float getMax() {
                    return max;
                }

                /**
                 * Legt den Wert der max-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Float }
                 *     
                 */
                public void setMax(Float value) {
                    this.max = value;
                }

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class AlertFilteringTime {

                /**
                 * The same rules as in AlarmFilteringTime apply here. Missing attributes read as
                 * null, and the three values are not compared with one another.
                 */
                @XmlAttribute(name = "min")
                protected BigInteger min;
                @XmlAttribute(name = "max")
                protected BigInteger max;
                /**
                 * As in AlarmFilteringTime, the underscore exists only because default is a
                 * keyword. The attribute name in the XML is taken solely from this annotation.
                 */
                @XmlAttribute(name = "default")
                protected BigInteger _default;

                /**
                 * Ruft den Wert der min-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getMin() {
                    return min;
                }

                /**
                 * Legt den Wert der min-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setMin(BigInteger value) {
                    this.min = value;
                }

                /**
                 * Ruft den Wert der max-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getMax() {
                    return max;
                }

                /**
                 * Legt den Wert der max-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setMax(BigInteger value) {
                    this.max = value;
                }

                /**
                 * Ruft den Wert der default-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getDefault() {
                    return _default;
                }

                /**
                 * Legt den Wert der default-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setDefault(BigInteger value) {
                    this._default = value;
                }

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Enabled {

                /**
                 * opt is a Boolean wrapper, so three states are possible: true, false, and null
                 * for a missing attribute.
                 */
                @XmlAttribute(name = "opt")
                protected Boolean opt;

                /**
                 * Ruft den Wert der opt-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Boolean }
                 *     
                 */
                public Boolean isOpt() {
                    // This returns the wrapper, which is null when the opt attribute was missing
                    // from the XML or was never set. Unboxing it straight into a boolean throws
                    // NullPointerException, so check for null before treating the value as false.
                    return opt;
                }

                /**
                 * Legt den Wert der opt-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Boolean }
                 *     
                 */
                public void setOpt(Boolean value) {
                    // Passing null removes the opt attribute from the next marshal instead of
                    // writing false.
                    this.opt = value;
                }

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Id {

                /**
                 * Id describes a range through optional min and max attributes. Each reads as null
                 * when absent, and the numbers are not bounded by any fixed size.
                 */
                @XmlAttribute(name = "min")
                protected BigInteger min;
                @XmlAttribute(name = "max")
                protected BigInteger max;

                /**
                 * Ruft den Wert der min-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getMin() {
                    return min;
                }

                /**
                 * Legt den Wert der min-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setMin(BigInteger value) {
                    this.min = value;
                }

                /**
                 * Ruft den Wert der max-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getMax() {
                    return max;
                }

                /**
                 * Legt den Wert der max-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setMax(BigInteger value) {
                    this.max = value;
                }

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class LineRule {

                /**
                 * opt is kept as raw attribute text. Its content is not parsed or checked here, so
                 * callers see exactly what the XML contained.
                 */
                @XmlAttribute(name = "opt")
                protected String opt;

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

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Name {

                /**
                 * Name uses the same optional BigInteger min and max attributes as Id. Either one
                 * can be null after unmarshalling.
                 */
                @XmlAttribute(name = "min")
                protected BigInteger min;
                @XmlAttribute(name = "max")
                protected BigInteger max;

                /**
                 * Ruft den Wert der min-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getMin() {
                    return min;
                }

                /**
                 * Legt den Wert der min-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setMin(BigInteger value) {
                    this.min = value;
                }

                /**
                 * Ruft den Wert der max-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link BigInteger }
                 *     
                 */
                public BigInteger getMax() {
                    return max;
                }

                /**
                 * Legt den Wert der max-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link BigInteger }
                 *     
                 */
                public void setMax(BigInteger value) {
                    this.max = value;
                }

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class PointRule {

                /**
                 * As in LineRule, opt is stored as unparsed text and is null when the attribute is
                 * missing.
                 */
                @XmlAttribute(name = "opt")
                protected String opt;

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

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class RegionRule {

                /**
                 * As in LineRule and PointRule, opt is stored as unparsed text and is null when
                 * the attribute is missing.
                 */
                @XmlAttribute(name = "opt")
                protected String opt;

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

            }


            /**
             * <p>Java-Klasse für anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Threshold {

                /**
                 * Threshold follows the same pattern: the bounds are optional Float attributes,
                 * null when missing, and not checked against each other.
                 */
                @XmlAttribute(name = "min")
                protected Float min;
                @XmlAttribute(name = "max")
                protected Float max;

                /**
                 * Ruft den Wert der min-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Float }
                 *     
                 */
                public Float getMin() {
                    return min;
                }

                /**
                 * Legt den Wert der min-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Float }
                 *     
                 */
                public void setMin(Float value) {
                    this.min = value;
                }

                /**
                 * Ruft den Wert der max-Eigenschaft ab.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Float }
                 *     
                 */
                public Float getMax() {
                    return max;
                }

                /**
                 * Legt den Wert der max-Eigenschaft fest.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Float }
                 *     
                 */
                public void setMax(Float value) {
                    this.max = value;
                }

            }

        }

    }

}
