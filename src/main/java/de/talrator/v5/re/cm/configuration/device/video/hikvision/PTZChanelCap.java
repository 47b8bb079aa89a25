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
 * This object represents parameters of PTZChanelCap
 *
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = {
            "maxPresetNum",
            "maxPatrolNum",
            "maxPatternNum",
            "maxLimitesNum",
            "maxTimeTaskNum",
            "controlProtocol",
            "controlAddress",
            "ptzRs485Para",
            "presetNameCap",
            "wiperStatusSupport",
            "isSupportPosition3D",
            "isSupportManualTrack",
            "manualControlSpeed",
            "absolutePanTiltPositionSpace",
            "absoluteZoomPositionSpace",
            "relativePanTiltSpace",
            "relativeZoomSpace",
            "continuousPanTiltSpace",
            "continuousZoomSpace",
            "momentaryPanTiltSpace",
            "momentaryZoomSpace",
            "homePostionSupport",
            "position3DSupport",
            "extention"
        })
@XmlRootElement(name = "PTZChanelCap")
public class PTZChanelCap {

    // Binding is by field because of XmlAccessType.FIELD, so the getters and setters below play no
    // part in the XML mapping. Where no @XmlElement name is given, the element name is the field
    // name itself. propOrder lists field names, not element names. It fixes the order in which
    // elements are written. A field that is renamed or added without a matching propOrder entry
    // makes JAXBContext creation fail.
    @XmlElement(required = true)
    protected IntegerCap maxPresetNum;

    // The five max*Num elements are marked required, but an unmarshaller with no schema set does
    // not enforce that. A missing element simply leaves its field null, so readers must check for
    // null even here.
    @XmlElement(required = true)
    protected IntegerCap maxPatrolNum;

    @XmlElement(required = true)
    protected IntegerCap maxPatternNum;

    @XmlElement(required = true)
    protected IntegerCap maxLimitesNum;

    @XmlElement(required = true)
    protected IntegerCap maxTimeTaskNum;

    // This has no @XmlElement, so the tag is the lower-case field name "controlProtocol", unlike
    // the capitalised names given on the annotated fields below. Renaming this field renames the
    // tag.
    protected StringCap controlProtocol;

    // This resolves to the nested PTZChanelCap.ControlAddress, not to the class of the same simple
    // name inside PTZChannel. The two are unrelated types, and here the enabled child is optional.
    protected ControlAddress controlAddress;

    // The accessors are spelled getPTZRs485Para and setPTZRs485Para, but only the field name and
    // this annotation matter for binding. propOrder must keep the entry "ptzRs485Para".
    @XmlElement(name = "PTZRs485Para")
    protected PTZRs485Para ptzRs485Para;

    @XmlElement(name = "PresetNameCap")
    protected PresetNameCap presetNameCap;

    // All BooleanCap and StringCap fields from here on are optional. An absent element leaves the
    // field null, and that is a different state from a capability that is present but false.
    protected BooleanCap wiperStatusSupport;

    protected BooleanCap isSupportPosition3D;

    protected BooleanCap isSupportManualTrack;

    protected StringCap manualControlSpeed;

    // Each of the eight *Space fields has its own nested class, even where two classes have the
    // same shape. An instance of one cannot be assigned to another, and a change made to one class
    // is not carried over to its siblings.
    @XmlElement(name = "AbsolutePanTiltPositionSpace")
    protected AbsolutePanTiltPositionSpace absolutePanTiltPositionSpace;

    @XmlElement(name = "AbsoluteZoomPositionSpace")
    protected AbsoluteZoomPositionSpace absoluteZoomPositionSpace;

    @XmlElement(name = "RelativePanTiltSpace")
    protected RelativePanTiltSpace relativePanTiltSpace;

    @XmlElement(name = "RelativeZoomSpace")
    protected RelativeZoomSpace relativeZoomSpace;

    @XmlElement(name = "ContinuousPanTiltSpace")
    protected ContinuousPanTiltSpace continuousPanTiltSpace;

    @XmlElement(name = "ContinuousZoomSpace")
    protected ContinuousZoomSpace continuousZoomSpace;

    @XmlElement(name = "MomentaryPanTiltSpace")
    protected MomentaryPanTiltSpace momentaryPanTiltSpace;

    @XmlElement(name = "MomentaryZoomSpace")
    protected MomentaryZoomSpace momentaryZoomSpace;

    // The tag is the field name exactly as written, "homePostionSupport". Changing the field name
    // changes the tag that is read and written.
    protected BooleanCap homePostionSupport;

    protected BooleanCap position3DSupport;

    // The tag name "Extention" is taken as given. Every nested *Space class also binds its own
    // Extention element.
    @XmlElement(name = "Extention")
    protected Extention extention;

    // version is the only required attribute. It is a plain String, so this class checks no format
    // on it.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    // min and max are independent. Nothing here checks that min is not above max, or that either
    // one agrees with range.
    @XmlAttribute(name = "min")
    protected BigDecimal min;

    @XmlAttribute(name = "max")
    protected BigDecimal max;

    // range, opt and def are kept as raw text. They are not parsed or checked against min and max
    // in this class.
    @XmlAttribute(name = "range")
    protected String range;

    @XmlAttribute(name = "opt")
    protected String opt;

    @XmlAttribute(name = "def")
    protected String def;

    // reqReboot and dynamic use the Boolean wrapper, not boolean, so an absent attribute stays
    // null instead of becoming false.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;

    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;

    // size is a BigInteger, so the value is never cut short when it is read. A later intValue()
    // call keeps only the low 32 bits, so 4294967297 becomes 1.
    @XmlAttribute(name = "size")
    protected BigInteger size;

    // This collects every attribute on the element that matches none of the @XmlAttribute fields
    // above, keyed by qualified name. The map is created here, so it is non-null even for
    // instances built in code. Being a HashMap, it does not keep attribute order.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<>();

    /**
     * Gets the value of the maxPresetNum property.
     *
     * @return possible object is {@link IntegerCap }
     */
    public IntegerCap getMaxPresetNum() {
        return maxPresetNum;
    }

    /**
     * Sets the value of the maxPresetNum property.
     *
     * @param value allowed object is {@link IntegerCap }
     */
    public void setMaxPresetNum(IntegerCap value) {
        this.maxPresetNum = value;
    }

    /**
     * Gets the value of the maxPatrolNum property.
     *
     * @return possible object is {@link IntegerCap }
     */
    public IntegerCap getMaxPatrolNum() {
        return maxPatrolNum;
    }

    /**
     * Sets the value of the maxPatrolNum property.
     *
     * @param value allowed object is {@link IntegerCap }
     */
    public void setMaxPatrolNum(IntegerCap value) {
        this.maxPatrolNum = value;
    }

    /**
     * Gets the value of the maxPatternNum property.
     *
     * @return possible object is {@link IntegerCap }
     */
    public IntegerCap getMaxPatternNum() {
        return maxPatternNum;
    }

    /**
     * Sets the value of the maxPatternNum property.
     *
     * @param value allowed object is {@link IntegerCap }
     */
    public void setMaxPatternNum(IntegerCap value) {
        this.maxPatternNum = value;
    }

    /**
     * Gets the value of the maxLimitesNum property.
     *
     * @return possible object is {@link IntegerCap }
     */
    public IntegerCap getMaxLimitesNum() {
        return maxLimitesNum;
    }

    /**
     * Sets the value of the maxLimitesNum property.
     *
     * @param value allowed object is {@link IntegerCap }
     */
    public void setMaxLimitesNum(IntegerCap value) {
        this.maxLimitesNum = value;
    }

    /**
     * Gets the value of the maxTimeTaskNum property.
     *
     * @return possible object is {@link IntegerCap }
     */
    public IntegerCap getMaxTimeTaskNum() {
        return maxTimeTaskNum;
    }

    /**
     * Sets the value of the maxTimeTaskNum property.
     *
     * @param value allowed object is {@link IntegerCap }
     */
    public void setMaxTimeTaskNum(IntegerCap value) {
        this.maxTimeTaskNum = value;
    }

    /**
     * Gets the value of the controlProtocol property.
     *
     * @return possible object is {@link StringCap }
     */
    public StringCap getControlProtocol() {
        return controlProtocol;
    }

    /**
     * Sets the value of the controlProtocol property.
     *
     * @param value allowed object is {@link StringCap }
     */
    public void setControlProtocol(StringCap value) {
        this.controlProtocol = value;
    }

    /**
     * Gets the value of the controlAddress property.
     *
     * @return possible object is {@link ControlAddress }
     */
    public ControlAddress getControlAddress() {
        return controlAddress;
    }

    /**
     * Sets the value of the controlAddress property.
     *
     * @param value allowed object is {@link ControlAddress }
     */
    public void setControlAddress(ControlAddress value) {
        this.controlAddress = value;
    }

    /**
     * Gets the value of the ptzRs485Para property.
     *
     * @return possible object is {@link PTZRs485Para }
     */
    public PTZRs485Para getPTZRs485Para() {
        return ptzRs485Para;
    }

    /**
     * Sets the value of the ptzRs485Para property.
     *
     * @param value allowed object is {@link PTZRs485Para }
     */
    public void setPTZRs485Para(PTZRs485Para value) {
        this.ptzRs485Para = value;
    }

    /**
     * Gets the value of the presetNameCap property.
     *
     * @return possible object is {@link PresetNameCap }
     */
    public PresetNameCap getPresetNameCap() {
        return presetNameCap;
    }

    /**
     * Sets the value of the presetNameCap property.
     *
     * @param value allowed object is {@link PresetNameCap }
     */
    public void setPresetNameCap(PresetNameCap value) {
        this.presetNameCap = value;
    }

    /**
     * Gets the value of the wiperStatusSupport property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getWiperStatusSupport() {
        return wiperStatusSupport;
    }

    /**
     * Sets the value of the wiperStatusSupport property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setWiperStatusSupport(BooleanCap value) {
        this.wiperStatusSupport = value;
    }

    /**
     * Gets the value of the isSupportPosition3D property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getIsSupportPosition3D() {
        return isSupportPosition3D;
    }

    /**
     * Sets the value of the isSupportPosition3D property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setIsSupportPosition3D(BooleanCap value) {
        this.isSupportPosition3D = value;
    }

    /**
     * Gets the value of the isSupportManualTrack property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getIsSupportManualTrack() {
        return isSupportManualTrack;
    }

    /**
     * Sets the value of the isSupportManualTrack property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setIsSupportManualTrack(BooleanCap value) {
        this.isSupportManualTrack = value;
    }

    /**
     * Gets the value of the manualControlSpeed property.
     *
     * @return possible object is {@link StringCap }
     */
    public StringCap getManualControlSpeed() {
        return manualControlSpeed;
    }

    /**
     * Sets the value of the manualControlSpeed property.
     *
     * @param value allowed object is {@link StringCap }
     */
    public void setManualControlSpeed(StringCap value) {
        this.manualControlSpeed = value;
    }

    /**
     * Gets the value of the absolutePanTiltPositionSpace property.
     *
     * @return possible object is {@link AbsolutePanTiltPositionSpace }
     */
    public AbsolutePanTiltPositionSpace getAbsolutePanTiltPositionSpace() {
        return absolutePanTiltPositionSpace;
    }

    /**
     * Sets the value of the absolutePanTiltPositionSpace property.
     *
     * @param value allowed object is {@link AbsolutePanTiltPositionSpace }
     */
    public void setAbsolutePanTiltPositionSpace(AbsolutePanTiltPositionSpace value) {
        this.absolutePanTiltPositionSpace = value;
    }

    /**
     * Gets the value of the absoluteZoomPositionSpace property.
     *
     * @return possible object is {@link AbsoluteZoomPositionSpace }
     */
    public AbsoluteZoomPositionSpace getAbsoluteZoomPositionSpace() {
        return absoluteZoomPositionSpace;
    }

    /**
     * Sets the value of the absoluteZoomPositionSpace property.
     *
     * @param value allowed object is {@link AbsoluteZoomPositionSpace }
     */
    public void setAbsoluteZoomPositionSpace(AbsoluteZoomPositionSpace value) {
        this.absoluteZoomPositionSpace = value;
    }

    /**
     * Gets the value of the relativePanTiltSpace property.
     *
     * @return possible object is {@link RelativePanTiltSpace }
     */
    public RelativePanTiltSpace getRelativePanTiltSpace() {
        return relativePanTiltSpace;
    }

    /**
     * Sets the value of the relativePanTiltSpace property.
     *
     * @param value allowed object is {@link RelativePanTiltSpace }
     */
    public void setRelativePanTiltSpace(RelativePanTiltSpace value) {
        this.relativePanTiltSpace = value;
    }

    /**
     * Gets the value of the relativeZoomSpace property.
     *
     * @return possible object is {@link RelativeZoomSpace }
     */
    public RelativeZoomSpace getRelativeZoomSpace() {
        return relativeZoomSpace;
    }

    /**
     * Sets the value of the relativeZoomSpace property.
     *
     * @param value allowed object is {@link RelativeZoomSpace }
     */
    public void setRelativeZoomSpace(RelativeZoomSpace value) {
        this.relativeZoomSpace = value;
    }

    /**
     * Gets the value of the continuousPanTiltSpace property.
     *
     * @return possible object is {@link ContinuousPanTiltSpace }
     */
    public ContinuousPanTiltSpace getContinuousPanTiltSpace() {
        return continuousPanTiltSpace;
    }

    /**
     * Sets the value of the continuousPanTiltSpace property.
     *
     * @param value allowed object is {@link ContinuousPanTiltSpace }
     */
    public void setContinuousPanTiltSpace(ContinuousPanTiltSpace value) {
        this.continuousPanTiltSpace = value;
    }

    /**
     * Gets the value of the continuousZoomSpace property.
     *
     * @return possible object is {@link ContinuousZoomSpace }
     */
    public ContinuousZoomSpace getContinuousZoomSpace() {
        return continuousZoomSpace;
    }

    /**
     * Sets the value of the continuousZoomSpace property.
     *
     * @param value allowed object is {@link ContinuousZoomSpace }
     */
    public void setContinuousZoomSpace(ContinuousZoomSpace value) {
        this.continuousZoomSpace = value;
    }

    /**
     * Gets the value of the momentaryPanTiltSpace property.
     *
     * @return possible object is {@link MomentaryPanTiltSpace }
     */
    public MomentaryPanTiltSpace getMomentaryPanTiltSpace() {
        return momentaryPanTiltSpace;
    }

    /**
     * Sets the value of the momentaryPanTiltSpace property.
     *
     * @param value allowed object is {@link MomentaryPanTiltSpace }
     */
    public void setMomentaryPanTiltSpace(MomentaryPanTiltSpace value) {
        this.momentaryPanTiltSpace = value;
    }

    /**
     * Gets the value of the momentaryZoomSpace property.
     *
     * @return possible object is {@link MomentaryZoomSpace }
     */
    public MomentaryZoomSpace getMomentaryZoomSpace() {
        return momentaryZoomSpace;
    }

    /**
     * Sets the value of the momentaryZoomSpace property.
     *
     * @param value allowed object is {@link MomentaryZoomSpace }
     */
    public void setMomentaryZoomSpace(MomentaryZoomSpace value) {
        this.momentaryZoomSpace = value;
    }

    /**
     * Gets the value of the homePostionSupport property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getHomePostionSupport() {
        return homePostionSupport;
    }

    /**
     * Sets the value of the homePostionSupport property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setHomePostionSupport(BooleanCap value) {
        this.homePostionSupport = value;
    }

    /**
     * Gets the value of the position3DSupport property.
     *
     * @return possible object is {@link BooleanCap }
     */
    public BooleanCap getPosition3DSupport() {
        return position3DSupport;
    }

    /**
     * Sets the value of the position3DSupport property.
     *
     * @param value allowed object is {@link BooleanCap }
     */
    public void setPosition3DSupport(BooleanCap value) {
        this.position3DSupport = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return possible object is {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value allowed object is {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the min property.
     *
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     *
     * @param value allowed object is {@link BigDecimal }
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     *
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     * @param value allowed object is {@link BigDecimal }
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Gets the value of the range property.
     *
     * @return possible object is {@link String }
     */
    public String getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     *
     * @param value allowed object is {@link String }
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Gets the value of the opt property.
     *
     * @return possible object is {@link String }
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Sets the value of the opt property.
     *
     * @param value allowed object is {@link String }
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Gets the value of the def property.
     *
     * @return possible object is {@link String }
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the value of the def property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isReqReboot() {
        // This returns the wrapper, which is null when the attribute was absent. Writing if
        // (cap.isReqReboot()) then throws NullPointerException on unboxing.
        return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isDynamic() {
        // This is null when the attribute was absent, so the same unboxing rule as isReqReboot
        // applies.
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     *
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getSize() {
        // This is null when the attribute was absent.
        return size;
    }

    /**
     * Sets the value of the size property.
     *
     * @param value allowed object is {@link BigInteger }
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     *
     * <p>the map is keyed by the name of the attribute and the value is the string value of the
     * attribute.
     *
     * <p>the map returned by this method is live, and you can add new attribute by updating the map
     * directly. Because of this design, there's no setter.
     *
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // This returns the field itself, not a copy. Entries added or removed through it change
        // what is marshalled from this object.
        return otherAttributes;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"xRange", "yRange", "extention"})
    public static class AbsolutePanTiltPositionSpace {

        // XRange and YRange are both required but, as above, are unvalidated when there is no
        // schema. The accessors are named getXRange and setXRange while the field is xRange; with
        // field access, propOrder must keep "xRange" and "yRange".
        @XmlElement(name = "XRange", required = true)
        protected IntegerCap xRange;

        @XmlElement(name = "YRange", required = true)
        protected IntegerCap yRange;

        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the xRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getXRange() {
            return xRange;
        }

        /**
         * Sets the value of the xRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setXRange(IntegerCap value) {
            this.xRange = value;
        }

        /**
         * Gets the value of the yRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getYRange() {
            return yRange;
        }

        /**
         * Sets the value of the yRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setYRange(IntegerCap value) {
            this.yRange = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"zRange", "extention"})
    public static class AbsoluteZoomPositionSpace {

        // Unlike the other three zoom spaces, ZRange here is its own nested type holding decimal
        // Min and Max elements, not an IntegerCap. Code that reads zoom ranges across all spaces
        // has to handle both types.
        @XmlElement(name = "ZRange", required = true)
        protected ZRange zRange;

        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the zRange property.
         *
         * @return possible object is {@link ZRange }
         */
        public ZRange getZRange() {
            return zRange;
        }

        /**
         * Sets the value of the zRange property.
         *
         * @param value allowed object is {@link ZRange }
         */
        public void setZRange(ZRange value) {
            this.zRange = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(
                name = "",
                propOrder = {"min", "max"})
        public static class ZRange {

            // Min and Max are child elements here, while min and max on PTZChanelCap are
            // attributes. BigDecimal keeps the scale written in the XML, so "1.0" and "1.00" are
            // unequal under equals but equal under compareTo.
            @XmlElement(name = "Min", required = true)
            protected BigDecimal min;

            // Nothing here checks that Max is at least Min. A pair such as Min 10, Max 1 is kept
            // exactly as read.
            @XmlElement(name = "Max", required = true)
            protected BigDecimal max;

            /**
             * Gets the value of the min property.
             *
             * @return possible object is {@link BigDecimal }
             */
            public BigDecimal getMin() {
                return min;
            }

            /**
             * Sets the value of the min property.
             *
             * @param value allowed object is {@link BigDecimal }
             */
            public void setMin(BigDecimal value) {
                this.min = value;
            }

            /**
             * Gets the value of the max property.
             *
             * @return possible object is {@link BigDecimal }
             */
            public BigDecimal getMax() {
                return max;
            }

            /**
             * Sets the value of the max property.
             *
             * @param value allowed object is {@link BigDecimal }
             */
            public void setMax(BigDecimal value) {
                this.max = value;
            }
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"xRange", "yRange", "extention"})
    public static class ContinuousPanTiltSpace {

        // This has the same shape as AbsolutePanTiltPositionSpace, RelativePanTiltSpace and
        // MomentaryPanTiltSpace, but it is a separate class. Edits are not shared between them.
        @XmlElement(name = "XRange", required = true)
        protected IntegerCap xRange;

        @XmlElement(name = "YRange", required = true)
        protected IntegerCap yRange;

        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the xRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getXRange() {
            return xRange;
        }

        /**
         * Sets the value of the xRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setXRange(IntegerCap value) {
            this.xRange = value;
        }

        /**
         * Gets the value of the yRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getYRange() {
            return yRange;
        }

        /**
         * Sets the value of the yRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setYRange(IntegerCap value) {
            this.yRange = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"zRange", "extention"})
    public static class ContinuousZoomSpace {

        // This ZRange is an IntegerCap, unlike AbsoluteZoomPositionSpace, where ZRange is a type
        // with decimal Min and Max.
        @XmlElement(name = "ZRange", required = true)
        protected IntegerCap zRange;

        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the zRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getZRange() {
            return zRange;
        }

        /**
         * Sets the value of the zRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setZRange(IntegerCap value) {
            this.zRange = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"enabled", "address"})
    public static class ControlAddress {

        // enabled is optional here but required in PTZChannel.ControlAddress. Its tag is
        // lower-case "enabled", while Address is capitalised.
        protected BooleanCap enabled;

        // Address declares nothing of its own. All of its bound content comes from IntegerCap; it
        // exists only as a distinct type for this element.
        @XmlElement(name = "Address")
        protected Address address;

        /**
         * Gets the value of the enabled property.
         *
         * @return possible object is {@link BooleanCap }
         */
        public BooleanCap getEnabled() {
            return enabled;
        }

        /**
         * Sets the value of the enabled property.
         *
         * @param value allowed object is {@link BooleanCap }
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /**
         * Gets the value of the address property.
         *
         * @return possible object is {@link Address }
         */
        public Address getAddress() {
            return address;
        }

        /**
         * Sets the value of the address property.
         *
         * @param value allowed object is {@link Address }
         */
        public void setAddress(Address value) {
            this.address = value;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Address extends IntegerCap {}
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"xRange", "yRange", "extention"})
    public static class MomentaryPanTiltSpace {

        // This has the same shape and the same required XRange and YRange as the other pan/tilt
        // spaces.
        @XmlElement(name = "XRange", required = true)
        protected IntegerCap xRange;

        @XmlElement(name = "YRange", required = true)
        protected IntegerCap yRange;

        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the xRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getXRange() {
            return xRange;
        }

        /**
         * Sets the value of the xRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setXRange(IntegerCap value) {
            this.xRange = value;
        }

        /**
         * Gets the value of the yRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getYRange() {
            return yRange;
        }

        /**
         * Sets the value of the yRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setYRange(IntegerCap value) {
            this.yRange = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"zRange", "extention"})
    public static class MomentaryZoomSpace {

        // ZRange here is an IntegerCap, as in the continuous and relative zoom spaces.
        @XmlElement(name = "ZRange", required = true)
        protected IntegerCap zRange;

        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the zRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getZRange() {
            return zRange;
        }

        /**
         * Sets the value of the zRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setZRange(IntegerCap value) {
            this.zRange = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"presetNameSupport", "maxPresetNameLen", "specialNo"})
    public static class PresetNameCap {

        // The element names are the lower-case field names. maxPresetNameLen and specialNo are
        // typed StringCap, not IntegerCap, even though maxPresetNum above is an IntegerCap.
        protected BooleanCap presetNameSupport;

        protected StringCap maxPresetNameLen;

        protected StringCap specialNo;

        // PresetNameCap carries its own required version, separate from the version on
        // PTZChanelCap. The two are read and written independently. This class has no
        // any-attribute map, so attributes other than version are dropped when it is unmarshalled.
        @XmlAttribute(name = "version", required = true)
        protected String version;

        /**
         * Gets the value of the presetNameSupport property.
         *
         * @return possible object is {@link BooleanCap }
         */
        public BooleanCap getPresetNameSupport() {
            return presetNameSupport;
        }

        /**
         * Sets the value of the presetNameSupport property.
         *
         * @param value allowed object is {@link BooleanCap }
         */
        public void setPresetNameSupport(BooleanCap value) {
            this.presetNameSupport = value;
        }

        /**
         * Gets the value of the maxPresetNameLen property.
         *
         * @return possible object is {@link StringCap }
         */
        public StringCap getMaxPresetNameLen() {
            return maxPresetNameLen;
        }

        /**
         * Sets the value of the maxPresetNameLen property.
         *
         * @param value allowed object is {@link StringCap }
         */
        public void setMaxPresetNameLen(StringCap value) {
            this.maxPresetNameLen = value;
        }

        /**
         * Gets the value of the specialNo property.
         *
         * @return possible object is {@link StringCap }
         */
        public StringCap getSpecialNo() {
            return specialNo;
        }

        /**
         * Sets the value of the specialNo property.
         *
         * @param value allowed object is {@link StringCap }
         */
        public void setSpecialNo(StringCap value) {
            this.specialNo = value;
        }

        /**
         * Gets the value of the version property.
         *
         * @return possible object is {@link String }
         */
        public String getVersion() {
            return version;
        }

        /**
         * Sets the value of the version property.
         *
         * @param value allowed object is {@link String }
         */
        public void setVersion(String value) {
            this.version = value;
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"xRange", "yRange", "extention"})
    public static class RelativePanTiltSpace {

        // This has the same shape as the other pan/tilt spaces. XRange and YRange are required but
        // unvalidated when there is no schema.
        @XmlElement(name = "XRange", required = true)
        protected IntegerCap xRange;

        @XmlElement(name = "YRange", required = true)
        protected IntegerCap yRange;

        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the xRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getXRange() {
            return xRange;
        }

        /**
         * Sets the value of the xRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setXRange(IntegerCap value) {
            this.xRange = value;
        }

        /**
         * Gets the value of the yRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getYRange() {
            return yRange;
        }

        /**
         * Sets the value of the yRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setYRange(IntegerCap value) {
            this.yRange = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"zRange", "extention"})
    public static class RelativeZoomSpace {

        // The zoom range here is an IntegerCap, not the decimal ZRange type of
        // AbsoluteZoomPositionSpace.
        @XmlElement(name = "ZRange", required = true)
        protected IntegerCap zRange;

        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the zRange property.
         *
         * @return possible object is {@link IntegerCap }
         */
        public IntegerCap getZRange() {
            return zRange;
        }

        /**
         * Sets the value of the zRange property.
         *
         * @param value allowed object is {@link IntegerCap }
         */
        public void setZRange(IntegerCap value) {
            this.zRange = value;
        }

        /**
         * Gets the value of the extention property.
         *
         * @return possible object is {@link Extention }
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         *
         * @param value allowed object is {@link Extention }
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }
}
