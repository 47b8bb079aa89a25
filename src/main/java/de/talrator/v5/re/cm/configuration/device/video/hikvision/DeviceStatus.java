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
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "",
    propOrder = {"currentDeviceTime", "deviceUpTime", "temperatureList", "fanList", "pressureList", "tamperList", "cpuList", "memoryList", "openFileHandles"})
@XmlRootElement(name = "DeviceStatus")
public class DeviceStatus {

    // This element has no explicit name, so it is read and written as "currentDeviceTime",
    // starting lowercase like the field. Like every child here, it stays null when absent from the
    // input.
    protected DateTimeCap currentDeviceTime;
    // The element name "deviceUpTime" comes from the field name. Renaming the field without adding
    // @XmlElement(name) would stop existing documents from filling it.
    protected IntegerCap deviceUpTime;
    // The capitalised element name differs from the field name. propOrder must therefore still say
    // "temperatureList", not "TemperatureList".
    @XmlElement(name = "TemperatureList")
    protected DeviceStatus.TemperatureList temperatureList;
    @XmlElement(name = "FanList")
    protected DeviceStatus.FanList fanList;
    @XmlElement(name = "PressureList")
    protected DeviceStatus.PressureList pressureList;
    @XmlElement(name = "TamperList")
    protected DeviceStatus.TamperList tamperList;
    // Element "CPUList" maps to field cpuList. Under field access, the getCPUList and setCPUList
    // names play no part in binding.
    @XmlElement(name = "CPUList")
    protected DeviceStatus.CPUList cpuList;
    @XmlElement(name = "MemoryList")
    protected DeviceStatus.MemoryList memoryList;
    // Element "openFileHandles" takes its name from the field. propOrder places it last, after
    // MemoryList.
    protected IntegerCap openFileHandles;
    // required=true only marks the attribute in a derived schema. Without a schema set on the
    // unmarshaller, a missing version leaves this null, and marshalling a null writes no
    // attribute.
    @XmlAttribute(name = "version",
        required = true)
    protected String version;

    /** Ruft den Wert der currentDeviceTime-Eigenschaft ab. */
    public DateTimeCap getCurrentDeviceTime() {
        return this.currentDeviceTime;
    }

    /** Legt den Wert der currentDeviceTime-Eigenschaft fest. */
    public void setCurrentDeviceTime(DateTimeCap value) {
        // Stores the passed object itself, so later changes to it appear when marshalling. Passing
        // null drops the element from the output.
        this.currentDeviceTime = value;
    }

    /** Ruft den Wert der deviceUpTime-Eigenschaft ab. */
    public IntegerCap getDeviceUpTime() {
        return this.deviceUpTime;
    }

    /** Legt den Wert der deviceUpTime-Eigenschaft fest. */
    public void setDeviceUpTime(IntegerCap value) {
        this.deviceUpTime = value;
    }

    /** Ruft den Wert der temperatureList-Eigenschaft ab. */
    public DeviceStatus.TemperatureList getTemperatureList() {
        return this.temperatureList;
    }

    /** Legt den Wert der temperatureList-Eigenschaft fest. */
    public void setTemperatureList(DeviceStatus.TemperatureList value) {
        this.temperatureList = value;
    }

    /** Ruft den Wert der fanList-Eigenschaft ab. */
    public DeviceStatus.FanList getFanList() {
        return this.fanList;
    }

    /** Legt den Wert der fanList-Eigenschaft fest. */
    public void setFanList(DeviceStatus.FanList value) {
        this.fanList = value;
    }

    /** Ruft den Wert der pressureList-Eigenschaft ab. */
    public DeviceStatus.PressureList getPressureList() {
        return this.pressureList;
    }

    /** Legt den Wert der pressureList-Eigenschaft fest. */
    public void setPressureList(DeviceStatus.PressureList value) {
        this.pressureList = value;
    }

    /** Ruft den Wert der tamperList-Eigenschaft ab. */
    public DeviceStatus.TamperList getTamperList() {
        return this.tamperList;
    }

    /** Legt den Wert der tamperList-Eigenschaft fest. */
    public void setTamperList(DeviceStatus.TamperList value) {
        this.tamperList = value;
    }

    /** Ruft den Wert der cpuList-Eigenschaft ab. */
    public DeviceStatus.CPUList getCPUList() {
        return this.cpuList;
    }

    /** Legt den Wert der cpuList-Eigenschaft fest. */
    public void setCPUList(DeviceStatus.CPUList value) {
        this.cpuList = value;
    }

    /** Ruft den Wert der memoryList-Eigenschaft ab. */
    public DeviceStatus.MemoryList getMemoryList() {
        return this.memoryList;
    }

    /** Legt den Wert der memoryList-Eigenschaft fest. */
    public void setMemoryList(DeviceStatus.MemoryList value) {
        this.memoryList = value;
    }

    /** Ruft den Wert der openFileHandles-Eigenschaft ab. */
    public IntegerCap getOpenFileHandles() {
        return this.openFileHandles;
    }

    /** Legt den Wert der openFileHandles-Eigenschaft fest. */
    public void setOpenFileHandles(IntegerCap value) {
        this.openFileHandles = value;
    }

    /** Ruft den Wert der version-Eigenschaft ab. */
    public String getVersion() {
        return this.version;
    }

    /** Legt den Wert der version-Eigenschaft fest. */
    public void setVersion(String value) {
        this.version = value;
    }

    // The attributes min, max, range, opt, def, reqReboot, dynamic and size sit on the "CPUList"
    // element itself, while each CPU is a repeated "CPU" child. The other list classes in this
    // file carry the same attribute set with the same rules.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
        name = "",
        propOrder = {"cpu"})
    public static class CPUList {

        // required=true does not make unmarshalling fail when there are zero CPU children. The
        // field stays null until JAXB meets the first one or getCPU is called. Order of the
        // children in the document is kept in the list.
        @XmlElement(name = "CPU",
            required = true)
        protected List<DeviceStatus.CPUList.CPU> cpu;
        // BigDecimal keeps the attribute text's exact decimal value. For example, "0.1" stays
        // exactly 0.1 instead of becoming a nearby binary fraction.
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
        // This is Boolean, not boolean, so an absent attribute is null. isReqReboot then returns
        // null, and unboxing that into a boolean throws NullPointerException.
        @XmlAttribute(name = "reqReboot")
        protected Boolean reqReboot;
        @XmlAttribute(name = "dynamic")
        protected Boolean dynamic;
        // BigInteger has no fixed width, so a size beyond the long range still parses without
        // overflow.
        @XmlAttribute(name = "size")
        protected BigInteger size;
        // Collects every attribute on this element that matches none of the typed fields above.
        // Entries are keyed by QName, so a namespaced attribute and an unqualified one with the
        // same local name are separate entries. The map is created eagerly, so it is never null.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the cpu property.
         *
         * <p>This is why there is not a &lt;code&gt;set&lt;/code&gt; method for the cpu property.
         *
         * <p>For example, to add a new item, do as follows:
         *
         * <pre>
         * getCPU().add(newItem);
         * </pre>
         *
         * <p>Objects of the following type(s) are allowed in the list {@link
         * DeviceStatus.CPUList.CPU }
         */
        public List<DeviceStatus.CPUList.CPU> getCPU() {
            // Lazy creation means this getter never returns null. An element read with no CPU
            // children marshals the same as one with an empty list, because an empty list writes
            // no elements.
            if (this.cpu == null) {
                this.cpu = new ArrayList<DeviceStatus.CPUList.CPU>();
            }
            // Returns the field's own list, not a copy. Additions and removals go straight into
            // what gets marshalled.
            return this.cpu;
        }

        /**
         * Ruft den Wert der min-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMin() {
            return this.min;
        }

        /**
         * Legt den Wert der min-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMin(BigDecimal value) {
            this.min = value;
        }

        /**
         * Ruft den Wert der max-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMax() {
            return this.max;
        }

        /**
         * Legt den Wert der max-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMax(BigDecimal value) {
            this.max = value;
        }

        /**
         * Ruft den Wert der range-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getRange() {
            return this.range;
        }

        /**
         * Legt den Wert der range-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setRange(String value) {
            this.range = value;
        }

        /**
         * Ruft den Wert der opt-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getOpt() {
            return this.opt;
        }

        /**
         * Legt den Wert der opt-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setOpt(String value) {
            this.opt = value;
        }

        /**
         * Ruft den Wert der def-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getDef() {
            return this.def;
        }

        /**
         * Legt den Wert der def-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setDef(String value) {
            this.def = value;
        }

        /**
         * Ruft den Wert der reqReboot-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isReqReboot() {
            return this.reqReboot;
        }

        /**
         * Legt den Wert der reqReboot-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setReqReboot(Boolean value) {
            this.reqReboot = value;
        }

        /**
         * Ruft den Wert der dynamic-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isDynamic() {
            return this.dynamic;
        }

        /**
         * Legt den Wert der dynamic-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setDynamic(Boolean value) {
            this.dynamic = value;
        }

        /**
         * Ruft den Wert der size-Eigenschaft ab.
         *
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getSize() {
            return this.size;
        }

        /**
         * Legt den Wert der size-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigInteger }
         */
        public void setSize(BigInteger value) {
            this.size = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this
         * class.
         *
         * <p>the map is keyed by the name of the attribute and the value is the string value of the
         * attribute.
         *
         * <p>the map returned by this method is live, and you can add new attribute by updating the
         * map directly. Because of this design, there's no setter.
         *
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return this.otherAttributes;
        }

        // Each instance is one "CPU" element. propOrder writes cpuDescription, then
        // cpuUtilization, then Extention.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(
            name = "",
            propOrder = {"cpuDescription", "cpuUtilization", "extention"})
        public static class CPU {

            // The element name "cpuDescription" comes from the field. Its required flag affects
            // only a derived schema, so a missing element leaves null here.
            @XmlElement(required = true)
            protected StringCap cpuDescription;
            // Element "cpuUtilization" maps to a PercentageCap. It is read as-is, and no range
            // check happens in this class.
            @XmlElement(required = true)
            protected PercentageCap cpuUtilization;
            // The element name "Extention" is matched literally and case-sensitively. Any change
            // to its spelling stops existing documents from binding this field.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /** Ruft den Wert der cpuDescription-Eigenschaft ab. */
            public StringCap getCpuDescription() {
                return this.cpuDescription;
            }

            /** Legt den Wert der cpuDescription-Eigenschaft fest. */
            public void setCpuDescription(StringCap value) {
                this.cpuDescription = value;
            }

            /** Ruft den Wert der cpuUtilization-Eigenschaft ab. */
            public PercentageCap getCpuUtilization() {
                return this.cpuUtilization;
            }

            /** Legt den Wert der cpuUtilization-Eigenschaft fest. */
            public void setCpuUtilization(PercentageCap value) {
                this.cpuUtilization = value;
            }

            /** Ruft den Wert der extention-Eigenschaft ab. */
            public Extention getExtention() {
                return this.extention;
            }

            /** Legt den Wert der extention-Eigenschaft fest. */
            public void setExtention(Extention value) {
                this.extention = value;
            }
        }
    }

    // The same attribute set and rules as CPUList apply here. The repeated children are "Fan"
    // elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
        name = "",
        propOrder = {"fan"})
    public static class FanList {

        // An empty or absent FanList leaves this null until getFan is called. Schema-free
        // unmarshalling does not enforce required=true.
        @XmlElement(name = "Fan",
            required = true)
        protected List<DeviceStatus.FanList.Fan> fan;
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
        // Never null. Unknown attributes on "FanList" are kept here and written back on marshal.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the fan property.
         *
         * <p>This is why there is not a &lt;code&gt;set&lt;/code&gt; method for the fan property.
         *
         * <p>For example, to add a new item, do as follows:
         *
         * <pre>
         * getFan().add(newItem);
         * </pre>
         *
         * <p>Objects of the following type(s) are allowed in the list {@link DeviceStatus.FanList.Fan
         * }
         */
        public List<DeviceStatus.FanList.Fan> getFan() {
            // Creates the list on first access so callers can add to it without a null check. The
            // list returned is the one JAXB marshals.
            if (this.fan == null) {
                this.fan = new ArrayList<DeviceStatus.FanList.Fan>();
            }
            return this.fan;
        }

        /**
         * Ruft den Wert der min-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMin() {
            return this.min;
        }

        /**
         * Legt den Wert der min-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMin(BigDecimal value) {
            this.min = value;
        }

        /**
         * Ruft den Wert der max-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMax() {
            return this.max;
        }

        /**
         * Legt den Wert der max-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMax(BigDecimal value) {
            this.max = value;
        }

        /**
         * Ruft den Wert der range-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getRange() {
            return this.range;
        }

        /**
         * Legt den Wert der range-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setRange(String value) {
            this.range = value;
        }

        /**
         * Ruft den Wert der opt-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getOpt() {
            return this.opt;
        }

        /**
         * Legt den Wert der opt-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setOpt(String value) {
            this.opt = value;
        }

        /**
         * Ruft den Wert der def-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getDef() {
            return this.def;
        }

        /**
         * Legt den Wert der def-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setDef(String value) {
            this.def = value;
        }

        /**
         * Ruft den Wert der reqReboot-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isReqReboot() {
            // Null when reqReboot was absent, so do not unbox it directly.
            return this.reqReboot;
        }

        /**
         * Legt den Wert der reqReboot-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setReqReboot(Boolean value) {
            this.reqReboot = value;
        }

        /**
         * Ruft den Wert der dynamic-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isDynamic() {
            return this.dynamic;
        }

        /**
         * Legt den Wert der dynamic-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setDynamic(Boolean value) {
            this.dynamic = value;
        }

        /**
         * Ruft den Wert der size-Eigenschaft ab.
         *
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getSize() {
            return this.size;
        }

        /**
         * Legt den Wert der size-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigInteger }
         */
        public void setSize(BigInteger value) {
            this.size = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this
         * class.
         *
         * <p>the map is keyed by the name of the attribute and the value is the string value of the
         * attribute.
         *
         * <p>the map returned by this method is live, and you can add new attribute by updating the
         * map directly. Because of this design, there's no setter.
         *
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return this.otherAttributes;
        }

        // Each instance is one "Fan" element, written in the order fanDescription, speed,
        // Extention.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(
            name = "",
            propOrder = {"fanDescription", "speed", "extention"})
        public static class Fan {

            @XmlElement(required = true)
            protected StringCap fanDescription;
            // Element "speed" is an IntegerCap. An absent element leaves null despite
            // required=true.
            @XmlElement(required = true)
            protected IntegerCap speed;
            // "Extention" is matched exactly as written, as in every class here.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /** Ruft den Wert der fanDescription-Eigenschaft ab. */
            public StringCap getFanDescription() {
                return this.fanDescription;
            }

            /** Legt den Wert der fanDescription-Eigenschaft fest. */
            public void setFanDescription(StringCap value) {
                this.fanDescription = value;
            }

            /** Ruft den Wert der speed-Eigenschaft ab. */
            public IntegerCap getSpeed() {
                return this.speed;
            }

            /** Legt den Wert der speed-Eigenschaft fest. */
            public void setSpeed(IntegerCap value) {
                this.speed = value;
            }

            /** Ruft den Wert der extention-Eigenschaft ab. */
            public Extention getExtention() {
                return this.extention;
            }

            /** Legt den Wert der extention-Eigenschaft fest. */
            public void setExtention(Extention value) {
                this.extention = value;
            }
        }
    }

    // Carries the same list attributes as CPUList. The repeated children are "Memory" elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
        name = "",
        propOrder = {"memory"})
    public static class MemoryList {

        // Elements must be named "Memory". A child with any other name is not collected into this
        // list.
        @XmlElement(name = "Memory",
            required = true)
        protected List<DeviceStatus.MemoryList.Memory> memory;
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
        // Holds attributes of "MemoryList" not covered by the typed fields. It is never null, and
        // writes to it show up on the next marshal.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the memory property.
         *
         * <p>This is why there is not a &lt;code&gt;set&lt;/code&gt; method for the memory
         * property.
         *
         * <p>For example, to add a new item, do as follows:
         *
         * <pre>
         * getMemory().add(newItem);
         * </pre>
         *
         * <p>Objects of the following type(s) are allowed in the list {@link
         * DeviceStatus.MemoryList.Memory }
         */
        public List<DeviceStatus.MemoryList.Memory> getMemory() {
            // Returns an empty live list instead of null when no Memory children were read.
            if (this.memory == null) {
                this.memory = new ArrayList<DeviceStatus.MemoryList.Memory>();
            }
            return this.memory;
        }

        /**
         * Ruft den Wert der min-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMin() {
            return this.min;
        }

        /**
         * Legt den Wert der min-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMin(BigDecimal value) {
            this.min = value;
        }

        /**
         * Ruft den Wert der max-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMax() {
            return this.max;
        }

        /**
         * Legt den Wert der max-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMax(BigDecimal value) {
            this.max = value;
        }

        /**
         * Ruft den Wert der range-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getRange() {
            return this.range;
        }

        /**
         * Legt den Wert der range-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setRange(String value) {
            this.range = value;
        }

        /**
         * Ruft den Wert der opt-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getOpt() {
            return this.opt;
        }

        /**
         * Legt den Wert der opt-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setOpt(String value) {
            this.opt = value;
        }

        /**
         * Ruft den Wert der def-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getDef() {
            return this.def;
        }

        /**
         * Legt den Wert der def-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setDef(String value) {
            this.def = value;
        }

        /**
         * Ruft den Wert der reqReboot-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isReqReboot() {
            return this.reqReboot;
        }

        /**
         * Legt den Wert der reqReboot-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setReqReboot(Boolean value) {
            this.reqReboot = value;
        }

        /**
         * Ruft den Wert der dynamic-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isDynamic() {
            return this.dynamic;
        }

        /**
         * Legt den Wert der dynamic-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setDynamic(Boolean value) {
            this.dynamic = value;
        }

        /**
         * Ruft den Wert der size-Eigenschaft ab.
         *
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getSize() {
            return this.size;
        }

        /**
         * Legt den Wert der size-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigInteger }
         */
        public void setSize(BigInteger value) {
            this.size = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this
         * class.
         *
         * <p>the map is keyed by the name of the attribute and the value is the string value of the
         * attribute.
         *
         * <p>the map returned by this method is live, and you can add new attribute by updating the
         * map directly. Because of this design, there's no setter.
         *
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return this.otherAttributes;
        }

        // Each instance is one "Memory" element. propOrder writes memoryUsage before
        // memoryAvailable, and both come before Extention.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(
            name = "",
            propOrder = {"memoryDescription", "memoryUsage", "memoryAvailable", "extention"})
        public static class Memory {

            @XmlElement(required = true)
            protected StringCap memoryDescription;
            // Both memoryUsage and memoryAvailable are FloatCap values. They are stored
            // separately, and this class derives neither from the other.
            @XmlElement(required = true)
            protected FloatCap memoryUsage;
            @XmlElement(required = true)
            protected FloatCap memoryAvailable;
            // Literal element name "Extention". The field is optional and null when absent.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /** Ruft den Wert der memoryDescription-Eigenschaft ab. */
            public StringCap getMemoryDescription() {
                return this.memoryDescription;
            }

            /** Legt den Wert der memoryDescription-Eigenschaft fest. */
            public void setMemoryDescription(StringCap value) {
                this.memoryDescription = value;
            }

            /** Ruft den Wert der memoryUsage-Eigenschaft ab. */
            public FloatCap getMemoryUsage() {
                return this.memoryUsage;
            }

            /** Legt den Wert der memoryUsage-Eigenschaft fest. */
            public void setMemoryUsage(FloatCap value) {
                this.memoryUsage = value;
            }

            /** Ruft den Wert der memoryAvailable-Eigenschaft ab. */
            public FloatCap getMemoryAvailable() {
                return this.memoryAvailable;
            }

            /** Legt den Wert der memoryAvailable-Eigenschaft fest. */
            public void setMemoryAvailable(FloatCap value) {
                this.memoryAvailable = value;
            }

            /** Ruft den Wert der extention-Eigenschaft ab. */
            public Extention getExtention() {
                return this.extention;
            }

            /** Legt den Wert der extention-Eigenschaft fest. */
            public void setExtention(Extention value) {
                this.extention = value;
            }
        }
    }

    // Has the same attribute set as CPUList. The repeated children are "Pressure" elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
        name = "",
        propOrder = {"pressure"})
    public static class PressureList {

        // The list elements are capitalised "Pressure", while each one holds a lowercase
        // "pressure" child. XML names are case-sensitive, so the two never collide.
        @XmlElement(name = "Pressure",
            required = true)
        protected List<DeviceStatus.PressureList.Pressure> pressure;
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
        // Never null. Attributes of "PressureList" that match no typed field are kept here by
        // QName.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the pressure property.
         *
         * <p>This is why there is not a &lt;code&gt;set&lt;/code&gt; method for the pressure
         * property.
         *
         * <p>For example, to add a new item, do as follows:
         *
         * <pre>
         * getPressure().add(newItem);
         * </pre>
         *
         * <p>Objects of the following type(s) are allowed in the list {@link
         * DeviceStatus.PressureList.Pressure }
         */
        public List<DeviceStatus.PressureList.Pressure> getPressure() {
            // Lazily created, so the getter never yields null. It returns the same list that
            // marshalling reads.
            if (this.pressure == null) {
                this.pressure = new ArrayList<DeviceStatus.PressureList.Pressure>();
            }
            return this.pressure;
        }

        /**
         * Ruft den Wert der min-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMin() {
            return this.min;
        }

        /**
         * Legt den Wert der min-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMin(BigDecimal value) {
            this.min = value;
        }

        /**
         * Ruft den Wert der max-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMax() {
            return this.max;
        }

        /**
         * Legt den Wert der max-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMax(BigDecimal value) {
            this.max = value;
        }

        /**
         * Ruft den Wert der range-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getRange() {
            return this.range;
        }

        /**
         * Legt den Wert der range-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setRange(String value) {
            this.range = value;
        }

        /**
         * Ruft den Wert der opt-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getOpt() {
            return this.opt;
        }

        /**
         * Legt den Wert der opt-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setOpt(String value) {
            this.opt = value;
        }

        /**
         * Ruft den Wert der def-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getDef() {
            return this.def;
        }

        /**
         * Legt den Wert der def-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setDef(String value) {
            this.def = value;
        }

        /**
         * Ruft den Wert der reqReboot-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isReqReboot() {
            return this.reqReboot;
        }

        /**
         * Legt den Wert der reqReboot-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setReqReboot(Boolean value) {
            this.reqReboot = value;
        }

        /**
         * Ruft den Wert der dynamic-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isDynamic() {
            return this.dynamic;
        }

        /**
         * Legt den Wert der dynamic-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setDynamic(Boolean value) {
            this.dynamic = value;
        }

        /**
         * Ruft den Wert der size-Eigenschaft ab.
         *
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getSize() {
            return this.size;
        }

        /**
         * Legt den Wert der size-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigInteger }
         */
        public void setSize(BigInteger value) {
            this.size = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this
         * class.
         *
         * <p>the map is keyed by the name of the attribute and the value is the string value of the
         * attribute.
         *
         * <p>the map returned by this method is live, and you can add new attribute by updating the
         * map directly. Because of this design, there's no setter.
         *
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return this.otherAttributes;
        }

        // Each instance is one "Pressure" element, written in the order pressureSensorDescription,
        // pressure, Extention.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(
            name = "",
            propOrder = {"pressureSensorDescription", "pressure", "extention"})
        public static class Pressure {

            @XmlElement(required = true)
            protected StringCap pressureSensorDescription;
            // This field shares its name with PressureList.pressure but binds the lowercase
            // "pressure" element inside each "Pressure". Renaming one does not affect the other.
            @XmlElement(required = true)
            protected IntegerCap pressure;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /** Ruft den Wert der pressureSensorDescription-Eigenschaft ab. */
            public StringCap getPressureSensorDescription() {
                return this.pressureSensorDescription;
            }

            /** Legt den Wert der pressureSensorDescription-Eigenschaft fest. */
            public void setPressureSensorDescription(StringCap value) {
                this.pressureSensorDescription = value;
            }

            /** Ruft den Wert der pressure-Eigenschaft ab. */
            public IntegerCap getPressure() {
                return this.pressure;
            }

            /** Legt den Wert der pressure-Eigenschaft fest. */
            public void setPressure(IntegerCap value) {
                this.pressure = value;
            }

            /** Ruft den Wert der extention-Eigenschaft ab. */
            public Extention getExtention() {
                return this.extention;
            }

            /** Legt den Wert der extention-Eigenschaft fest. */
            public void setExtention(Extention value) {
                this.extention = value;
            }
        }
    }

    // Has the same attribute set as CPUList. The repeated children are "Tamper" elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
        name = "",
        propOrder = {"tamper"})
    public static class TamperList {

        // Capitalised "Tamper" list elements each contain a lowercase "tamper" child. Case keeps
        // the two names apart.
        @XmlElement(name = "Tamper",
            required = true)
        protected List<DeviceStatus.TamperList.Tamper> tamper;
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
        // Never null. It keeps unmatched attributes of "TamperList" so they survive a read and
        // write round trip.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the tamper property.
         *
         * <p>This is why there is not a &lt;code&gt;set&lt;/code&gt; method for the tamper
         * property.
         *
         * <p>For example, to add a new item, do as follows:
         *
         * <pre>
         * getTamper().add(newItem);
         * </pre>
         *
         * <p>Objects of the following type(s) are allowed in the list {@link
         * DeviceStatus.TamperList.Tamper }
         */
        public List<DeviceStatus.TamperList.Tamper> getTamper() {
            // Returns an empty live list, never null, when no Tamper children were present.
            if (this.tamper == null) {
                this.tamper = new ArrayList<DeviceStatus.TamperList.Tamper>();
            }
            return this.tamper;
        }

        /**
         * Ruft den Wert der min-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMin() {
            return this.min;
        }

        /**
         * Legt den Wert der min-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMin(BigDecimal value) {
            this.min = value;
        }

        /**
         * Ruft den Wert der max-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMax() {
            return this.max;
        }

        /**
         * Legt den Wert der max-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMax(BigDecimal value) {
            this.max = value;
        }

        /**
         * Ruft den Wert der range-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getRange() {
            return this.range;
        }

        /**
         * Legt den Wert der range-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setRange(String value) {
            this.range = value;
        }

        /**
         * Ruft den Wert der opt-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getOpt() {
            return this.opt;
        }

        /**
         * Legt den Wert der opt-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setOpt(String value) {
            this.opt = value;
        }

        /**
         * Ruft den Wert der def-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getDef() {
            return this.def;
        }

        /**
         * Legt den Wert der def-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setDef(String value) {
            this.def = value;
        }

        /**
         * Ruft den Wert der reqReboot-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isReqReboot() {
            return this.reqReboot;
        }

        /**
         * Legt den Wert der reqReboot-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setReqReboot(Boolean value) {
            this.reqReboot = value;
        }

        /**
         * Ruft den Wert der dynamic-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isDynamic() {
            return this.dynamic;
        }

        /**
         * Legt den Wert der dynamic-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setDynamic(Boolean value) {
            this.dynamic = value;
        }

        /**
         * Ruft den Wert der size-Eigenschaft ab.
         *
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getSize() {
            return this.size;
        }

        /**
         * Legt den Wert der size-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigInteger }
         */
        public void setSize(BigInteger value) {
            this.size = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this
         * class.
         *
         * <p>the map is keyed by the name of the attribute and the value is the string value of the
         * attribute.
         *
         * <p>the map returned by this method is live, and you can add new attribute by updating the
         * map directly. Because of this design, there's no setter.
         *
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return this.otherAttributes;
        }

        // Each instance is one "Tamper" element, written in the order tamperSensorDescription,
        // tamper, Extention.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(
            name = "",
            propOrder = {"tamperSensorDescription", "tamper", "extention"})
        public static class Tamper {

            @XmlElement(required = true)
            protected StringCap tamperSensorDescription;
            // Element "tamper" holds a BooleanCap. An absent element leaves null here despite
            // required=true.
            @XmlElement(required = true)
            protected BooleanCap tamper;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /** Ruft den Wert der tamperSensorDescription-Eigenschaft ab. */
            public StringCap getTamperSensorDescription() {
                return this.tamperSensorDescription;
            }

            /** Legt den Wert der tamperSensorDescription-Eigenschaft fest. */
            public void setTamperSensorDescription(StringCap value) {
                this.tamperSensorDescription = value;
            }

            /** Ruft den Wert der tamper-Eigenschaft ab. */
            public BooleanCap getTamper() {
                return this.tamper;
            }

            /** Legt den Wert der tamper-Eigenschaft fest. */
            public void setTamper(BooleanCap value) {
                this.tamper = value;
            }

            /** Ruft den Wert der extention-Eigenschaft ab. */
            public Extention getExtention() {
                return this.extention;
            }

            /** Legt den Wert der extention-Eigenschaft fest. */
            public void setExtention(Extention value) {
                this.extention = value;
            }
        }
    }

    // Has the same attribute set as CPUList. The repeated children are "Temperature" elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
        name = "",
        propOrder = {"temperature"})
    public static class TemperatureList {

        // Capitalised "Temperature" list elements each contain a lowercase "temperature" child,
        // and case keeps them distinct.
        @XmlElement(name = "Temperature",
            required = true)
        protected List<DeviceStatus.TemperatureList.Temperature> temperature;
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
        // Never null. It stores attributes of "TemperatureList" that no typed field claims.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the temperature property.
         *
         * <p>This is why there is not a &lt;code&gt;set&lt;/code&gt; method for the temperature
         * property.
         *
         * <p>For example, to add a new item, do as follows:
         *
         * <pre>
         * getTemperature().add(newItem);
         * </pre>
         *
         * <p>Objects of the following type(s) are allowed in the list {@link
         * DeviceStatus.TemperatureList.Temperature }
         */
        public List<DeviceStatus.TemperatureList.Temperature> getTemperature() {
            // Creates the list on first access, so callers always get a list they can add to.
            if (this.temperature == null) {
                this.temperature =
                    new ArrayList<DeviceStatus.TemperatureList.Temperature>();
            }
            return this.temperature;
        }

        /**
         * Ruft den Wert der min-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMin() {
            return this.min;
        }

        /**
         * Legt den Wert der min-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMin(BigDecimal value) {
            this.min = value;
        }

        /**
         * Ruft den Wert der max-Eigenschaft ab.
         *
         * @return possible object is {@link BigDecimal }
         */
        public BigDecimal getMax() {
            return this.max;
        }

        /**
         * Legt den Wert der max-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigDecimal }
         */
        public void setMax(BigDecimal value) {
            this.max = value;
        }

        /**
         * Ruft den Wert der range-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getRange() {
            return this.range;
        }

        /**
         * Legt den Wert der range-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setRange(String value) {
            this.range = value;
        }

        /**
         * Ruft den Wert der opt-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getOpt() {
            return this.opt;
        }

        /**
         * Legt den Wert der opt-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setOpt(String value) {
            this.opt = value;
        }

        /**
         * Ruft den Wert der def-Eigenschaft ab.
         *
         * @return possible object is {@link String }
         */
        public String getDef() {
            return this.def;
        }

        /**
         * Legt den Wert der def-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link String }
         */
        public void setDef(String value) {
            this.def = value;
        }

        /**
         * Ruft den Wert der reqReboot-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isReqReboot() {
            return this.reqReboot;
        }

        /**
         * Legt den Wert der reqReboot-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setReqReboot(Boolean value) {
            this.reqReboot = value;
        }

        /**
         * Ruft den Wert der dynamic-Eigenschaft ab.
         *
         * @return possible object is {@link Boolean }
         */
        public Boolean isDynamic() {
            return this.dynamic;
        }

        /**
         * Legt den Wert der dynamic-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link Boolean }
         */
        public void setDynamic(Boolean value) {
            this.dynamic = value;
        }

        /**
         * Ruft den Wert der size-Eigenschaft ab.
         *
         * @return possible object is {@link BigInteger }
         */
        public BigInteger getSize() {
            return this.size;
        }

        /**
         * Legt den Wert der size-Eigenschaft fest.
         *
         * @param value allowed object is
         *     <p>{@link BigInteger }
         */
        public void setSize(BigInteger value) {
            this.size = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this
         * class.
         *
         * <p>the map is keyed by the name of the attribute and the value is the string value of the
         * attribute.
         *
         * <p>the map returned by this method is live, and you can add new attribute by updating the
         * map directly. Because of this design, there's no setter.
         *
         * @return always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return this.otherAttributes;
        }

        // Each instance is one "Temperature" element. Its description element is named
        // "tempSensorDescription", not "temperatureSensorDescription", because the name comes from
        // the field.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(
            name = "",
            propOrder = {"tempSensorDescription", "temperature", "extention"})
        public static class Temperature {

            @XmlElement(required = true)
            protected StringCap tempSensorDescription;
            // Element "temperature" holds a FloatCap. It is left null when missing.
            @XmlElement(required = true)
            protected FloatCap temperature;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /** Ruft den Wert der tempSensorDescription-Eigenschaft ab. */
            public StringCap getTempSensorDescription() {
                return this.tempSensorDescription;
            }

            /** Legt den Wert der tempSensorDescription-Eigenschaft fest. */
            public void setTempSensorDescription(StringCap value) {
                this.tempSensorDescription = value;
            }

            /** Ruft den Wert der temperature-Eigenschaft ab. */
            public FloatCap getTemperature() {
                return this.temperature;
            }

            /** Legt den Wert der temperature-Eigenschaft fest. */
            public void setTemperature(FloatCap value) {
                this.temperature = value;
            }

            /** Ruft den Wert der extention-Eigenschaft ab. */
            public Extention getExtention() {
                return this.extention;
            }

            /** Legt den Wert der extention-Eigenschaft fest. */
            public void setExtention(Extention value) {
                this.extention = value;
            }
        }
    }
}
