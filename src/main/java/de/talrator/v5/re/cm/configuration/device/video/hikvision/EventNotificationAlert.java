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
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Alert root. propOrder lists all fourteen child fields, and that list fixes the order they are
 * written in. Any new bound field must be added here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ipAddress",
    "ipv6Address",
    "portNo",
    "protocol",
    "macAddress",
    "channelID",
    "dateTime",
    "activePostCount",
    "eventType",
    "eventState",
    "eventDescription",
    "inputIOPortID",
    "detectionRegionList",
    "extention"
})
@XmlRootElement(name = "EventNotificationAlert")
public class EventNotificationAlert {

    // The address fields are StringCap values, so no IPv4 or IPv6 format is checked during
    // binding.
    protected StringCap ipAddress;
    protected StringCap ipv6Address;
    // The port number is an IntegerCap. Nothing here limits it to a valid port range.
    protected IntegerCap portNo;
    protected ProtocolCap protocol;
    protected MACCap macAddress;
    // channelID is optional. When the element is absent it stays null, so code reading the channel
    // must handle null.
    protected IdCap channelID;
    // dateTime, activePostCount, eventType, eventState and eventDescription are required in the
    // schema. Unmarshalling without validation can still leave any of them null.
    @XmlElement(required = true)
    protected DateTimeCap dateTime;
    @XmlElement(required = true)
    protected IntegerCap activePostCount;
    // The enum is bound through its string form, and XmlSchemaType declares it as xs:string in the
    // generated schema.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EventType eventType;
    // EventState is the nested subclass of StringCap, not an enum, so any text value binds.
    @XmlElement(required = true)
    protected EventState eventState;
    @XmlElement(required = true)
    protected StringCap eventDescription;
    // inputIOPortID is optional and unannotated. It binds to an element named after the field.
    protected IntegerCap inputIOPortID;
    // DetectionRegionList is a nested class without XmlRootElement. It is read and written only
    // inside this alert.
    @XmlElement(name = "DetectionRegionList")
    protected DetectionRegionList detectionRegionList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The attribute is required in the schema but has no default. It is omitted on output while
    // null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the ipAddress property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the value of the ipAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setIpAddress(StringCap value) {
        this.ipAddress = value;
    }

    /**
     * Gets the value of the ipv6Address property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getIpv6Address() {
        return ipv6Address;
    }

    /**
     * Sets the value of the ipv6Address property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setIpv6Address(StringCap value) {
        this.ipv6Address = value;
    }

    /**
     * Gets the value of the portNo property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getPortNo() {
        return portNo;
    }

    /**
     * Sets the value of the portNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setPortNo(IntegerCap value) {
        this.portNo = value;
    }

    /**
     * Gets the value of the protocol property.
     * 
     * @return
     *     possible object is
     *     {@link ProtocolCap }
     *     
     */
    public ProtocolCap getProtocol() {
        return protocol;
    }

    /**
     * Sets the value of the protocol property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProtocolCap }
     *     
     */
    public void setProtocol(ProtocolCap value) {
        this.protocol = value;
    }

    /**
     * Gets the value of the macAddress property.
     * 
     * @return
     *     possible object is
     *     {@link MACCap }
     *     
     */
    public MACCap getMacAddress() {
        return macAddress;
    }

    /**
     * Sets the value of the macAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link MACCap }
     *     
     */
    public void setMacAddress(MACCap value) {
        this.macAddress = value;
    }

    /**
     * Gets the value of the channelID property.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getChannelID() {
        return channelID;
    }

    /**
     * Sets the value of the channelID property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setChannelID(IdCap value) {
        this.channelID = value;
    }

    /**
     * Gets the value of the dateTime property.
     * 
     * @return
     *     possible object is
     *     {@link DateTimeCap }
     *     
     */
    public DateTimeCap getDateTime() {
        return dateTime;
    }

    /**
     * Sets the value of the dateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateTimeCap }
     *     
     */
    public void setDateTime(DateTimeCap value) {
        this.dateTime = value;
    }

    /**
     * Gets the value of the activePostCount property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getActivePostCount() {
        return activePostCount;
    }

    /**
     * Sets the value of the activePostCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setActivePostCount(IntegerCap value) {
        this.activePostCount = value;
    }

    /**
     * Gets the value of the eventType property.
     * 
     * @return
     *     possible object is
     *     {@link EventType }
     *     
     */
    public EventType getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventType }
     *     
     */
    public void setEventType(EventType value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the eventState property.
     * 
     * @return
     *     possible object is
     *     {@link EventState }
     *     
     */
    public EventState getEventState() {
        return eventState;
    }

    /**
     * Sets the value of the eventState property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventState }
     *     
     */
    public void setEventState(EventState value) {
        this.eventState = value;
    }

    /**
     * Gets the value of the eventDescription property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getEventDescription() {
        return eventDescription;
    }

    /**
     * Sets the value of the eventDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setEventDescription(StringCap value) {
        this.eventDescription = value;
    }

    /**
     * Gets the value of the inputIOPortID property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getInputIOPortID() {
        return inputIOPortID;
    }

    /**
     * Sets the value of the inputIOPortID property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setInputIOPortID(IntegerCap value) {
        this.inputIOPortID = value;
    }

    /**
     * Gets the value of the detectionRegionList property.
     * 
     * @return
     *     possible object is
     *     {@link DetectionRegionList }
     *     
     */
    public DetectionRegionList getDetectionRegionList() {
        return detectionRegionList;
    }

    /**
     * Sets the value of the detectionRegionList property.
     * 
     * @param value
     *     allowed object is
     *     {@link DetectionRegionList }
     *     
     */
    public void setDetectionRegionList(DetectionRegionList value) {
        this.detectionRegionList = value;
    }

    /**
     * Gets the value of the extention property.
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
     * Sets the value of the extention property.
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
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "detectionRegionEntry"
    })
    public static class DetectionRegionList {

        // The schema expects at least one DetectionRegionEntry. That is enforced only when the
        // unmarshaller validates.
        @XmlElement(name = "DetectionRegionEntry", required = true)
        protected List<DetectionRegionEntry> detectionRegionEntry;
        // min and max are BigDecimal, so decimal bounds keep their exact written value. Nothing
        // checks that min is at most max.
        @XmlAttribute(name = "min")
        protected BigDecimal min;
        @XmlAttribute(name = "max")
        protected BigDecimal max;
        // range, opt and def are kept as raw attribute text. Nothing here parses or checks them
        // against min and max.
        @XmlAttribute(name = "range")
        protected String range;
        @XmlAttribute(name = "opt")
        protected String opt;
        @XmlAttribute(name = "def")
        protected String def;
        // Boolean wrappers stay null when the attribute is absent. Using isReqReboot() or
        // isDynamic() directly as a boolean then throws NullPointerException.
        @XmlAttribute(name = "reqReboot")
        protected Boolean reqReboot;
        @XmlAttribute(name = "dynamic")
        protected Boolean dynamic;
        // size is a BigInteger, so large values bind without overflow. It is not compared with the
        // number of entries.
        @XmlAttribute(name = "size")
        protected BigInteger size;
        // This map collects every attribute on the element that no typed field above binds. It is
        // created with the object and has no setter, so it is never null. Adding a typed attribute
        // field moves that attribute out of this map.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the detectionRegionEntry property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the detectionRegionEntry property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDetectionRegionEntry().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DetectionRegionEntry }
         * 
         * 
         */
        public List<DetectionRegionEntry> getDetectionRegionEntry() {
            // The list is created on first access and returned live. Entries are written in list
            // order.
            if (detectionRegionEntry == null) {
                detectionRegionEntry = new ArrayList<DetectionRegionEntry>();
            }
            return this.detectionRegionEntry;
        }

        /**
         * Gets the value of the min property.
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
         * Sets the value of the min property.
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
         * Gets the value of the max property.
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
         * Sets the value of the max property.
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
         * Gets the value of the range property.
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
         * Sets the value of the range property.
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
         * Gets the value of the opt property.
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
         * Sets the value of the opt property.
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
         * Gets the value of the def property.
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
         * Sets the value of the def property.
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
         * Gets the value of the reqReboot property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isReqReboot() {
            return reqReboot;
        }

        /**
         * Sets the value of the reqReboot property.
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
         * Gets the value of the dynamic property.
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
         * Sets the value of the dynamic property.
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
         * Gets the value of the size property.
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
         * Sets the value of the size property.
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
            // The live map is returned, not a copy. Entries put into it are written as extra
            // attributes on marshalling.
            return otherAttributes;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType&gt;
         *   &lt;complexContent&gt;
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *       &lt;sequence&gt;
         *         &lt;element ref="{}regionID"/&gt;
         *         &lt;element ref="{}sensitivityLevel" minOccurs="0"/&gt;
         *         &lt;element ref="{}Extention" minOccurs="0"/&gt;
         *       &lt;/sequence&gt;
         *     &lt;/restriction&gt;
         *   &lt;/complexContent&gt;
         * &lt;/complexType&gt;
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "regionID",
            "sensitivityLevel",
            "extention"
        })
        public static class DetectionRegionEntry {

            // regionID is required in the schema. Without validation it can be null after
            // unmarshalling.
            @XmlElement(required = true)
            protected IdCap regionID;
            // sensitivityLevel is optional. A PercentageCap is accepted as it stands, with no
            // range check here.
            protected PercentageCap sensitivityLevel;
            // Extention is optional and is written after sensitivityLevel.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the regionID property.
             * 
             * @return
             *     possible object is
             *     {@link IdCap }
             *     
             */
            public IdCap getRegionID() {
                return regionID;
            }

            /**
             * Sets the value of the regionID property.
             * 
             * @param value
             *     allowed object is
             *     {@link IdCap }
             *     
             */
            public void setRegionID(IdCap value) {
                this.regionID = value;
            }

            /**
             * Gets the value of the sensitivityLevel property.
             * 
             * @return
             *     possible object is
             *     {@link PercentageCap }
             *     
             */
            public PercentageCap getSensitivityLevel() {
                return sensitivityLevel;
            }

            /**
             * Sets the value of the sensitivityLevel property.
             * 
             * @param value
             *     allowed object is
             *     {@link PercentageCap }
             *     
             */
            public void setSensitivityLevel(PercentageCap value) {
                this.sensitivityLevel = value;
            }

            /**
             * Gets the value of the extention property.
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
             * Sets the value of the extention property.
             * 
             * @param value
             *     allowed object is
             *     {@link Extention }
             *     
             */
            public void setExtention(Extention value) {
                this.extention = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type, based on {@link StringCap }.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class EventState
        extends StringCap
    {


    }

}
