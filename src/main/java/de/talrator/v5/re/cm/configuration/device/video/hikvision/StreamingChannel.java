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
@XmlType(name = "", propOrder = { "id", "channelName", "enabled", "transport", "video", "audio", "enableCABAC",
		"subStreamRecStatus", "extention" })
@XmlRootElement(name = "StreamingChannel")
public class StreamingChannel
{

    // required = true is recorded for schema generation. Plain unmarshalling does not reject a
    // document that lacks this element, so the field can still be null after reading, and callers
    // must check it. The same holds for every other required element in this file.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected StringCap channelName;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // The explicit name keeps the capitalised element "Transport". The field name alone would
    // produce "transport", and documents would stop matching.
    @XmlElement(name="Transport", required = true)
    protected Transport transport;
    @XmlElement(name = "Video")
    protected Video video;
    @XmlElement(name = "Audio")
    protected Audio audio;
    // Fields without @XmlElement take their element name from the field name exactly as written.
    // Renaming enableCABAC or subStreamRecStatus in Java therefore renames the XML element, and
    // existing documents no longer fill the field.
    protected BooleanCap enableCABAC;
    protected BooleanCap subStreamRecStatus;
    // The element name is spelled "Extention" here and in every nested type, and names match by
    // exact spelling and case.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // This is an attribute of the StreamingChannel element, not a child, so it is not part of
    // propOrder, which orders elements only. As with required elements, a document without the
    // attribute unmarshals with this field null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getId() {
        // Getters in this file return the stored reference, not a copy, so changing the returned
        // object changes this channel and what is marshalled from it.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setId(IdCap value) {
        // Setters in this file store the given reference without copying or checking. Passing null
        // removes the element from the next marshal.
        this.id = value;
    }

    /**
     * Gets the value of the channelName property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getChannelName() {
        return channelName;
    }

    /**
     * Sets the value of the channelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setChannelName(StringCap value) {
        this.channelName = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the transport property.
     * 
     * @return
     *     possible object is
     *     {@link Transport }
     *     
     */
    public Transport getTransport() {
        return transport;
    }

    /**
     * Sets the value of the transport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Transport }
     *     
     */
    public void setTransport(Transport value) {
        this.transport = value;
    }

    /**
     * Gets the value of the video property.
     * 
     * @return
     *     possible object is
     *     {@link Video }
     *     
     */
    public Video getVideo() {
        return video;
    }

    /**
     * Sets the value of the video property.
     * 
     * @param value
     *     allowed object is
     *     {@link Video }
     *     
     */
    public void setVideo(Video value) {
        this.video = value;
    }

    /**
     * Gets the value of the audio property.
     * 
     * @return
     *     possible object is
     *     {@link Audio }
     *     
     */
    public Audio getAudio() {
        return audio;
    }

    /**
     * Sets the value of the audio property.
     * 
     * @param value
     *     allowed object is
     *     {@link Audio }
     *     
     */
    public void setAudio(Audio value) {
        this.audio = value;
    }

    /**
     * Gets the value of the enableCABAC property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnableCABAC() {
        return enableCABAC;
    }

    /**
     * Sets the value of the enableCABAC property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnableCABAC(BooleanCap value) {
        this.enableCABAC = value;
    }

    /**
     * Gets the value of the subStreamRecStatus property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getSubStreamRecStatus() {
        return subStreamRecStatus;
    }

    /**
     * Sets the value of the subStreamRecStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setSubStreamRecStatus(BooleanCap value) {
        this.subStreamRecStatus = value;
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

    // Nested types must stay static. JAXB creates them through a no-argument constructor, which a
    // non-static inner class lacks without an enclosing instance. Adding a constructor with
    // parameters therefore also needs an explicit no-argument one. name = "" makes the type
    // anonymous, so it maps only where the audio field uses it.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "enabled",
            "audioInputChannelID",
            "audioCompressionType",
            "audioInboundCompressionType",
            "audioBitRate",
            "audioSamplingRate",
            "audioResolution",
            "extention"
    })
    public static class Audio {

        // Only enabled, audioInputChannelID and audioCompressionType are marked required. The
        // other Audio elements are optional: null when absent, and omitted on marshal while null.
        @XmlElement(required = true)
        protected BooleanCap enabled;
        @XmlElement(required = true)
        protected IdCap audioInputChannelID;
        @XmlElement(required = true)
        protected AudioCodeCap audioCompressionType;
        protected AudioCodeCap audioInboundCompressionType;
        protected IntegerCap audioBitRate;
        protected FloatCap audioSamplingRate;
        protected IntegerCap audioResolution;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the enabled property.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getEnabled() {
            return enabled;
        }

        /**
         * Sets the value of the enabled property.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /**
         * Gets the value of the audioInputChannelID property.
         * 
         * @return
         *     possible object is
         *     {@link IdCap }
         *     
         */
        public IdCap getAudioInputChannelID() {
            return audioInputChannelID;
        }

        /**
         * Sets the value of the audioInputChannelID property.
         * 
         * @param value
         *     allowed object is
         *     {@link IdCap }
         *     
         */
        public void setAudioInputChannelID(IdCap value) {
            this.audioInputChannelID = value;
        }

        /**
         * Gets the value of the audioCompressionType property.
         * 
         * @return
         *     possible object is
         *     {@link AudioCodeCap }
         *     
         */
        public AudioCodeCap getAudioCompressionType() {
            return audioCompressionType;
        }

        /**
         * Sets the value of the audioCompressionType property.
         * 
         * @param value
         *     allowed object is
         *     {@link AudioCodeCap }
         *     
         */
        public void setAudioCompressionType(AudioCodeCap value) {
            this.audioCompressionType = value;
        }

        /**
         * Gets the value of the audioInboundCompressionType property.
         * 
         * @return
         *     possible object is
         *     {@link AudioCodeCap }
         *     
         */
        public AudioCodeCap getAudioInboundCompressionType() {
            return audioInboundCompressionType;
        }

        /**
         * Sets the value of the audioInboundCompressionType property.
         * 
         * @param value
         *     allowed object is
         *     {@link AudioCodeCap }
         *     
         */
        public void setAudioInboundCompressionType(AudioCodeCap value) {
            this.audioInboundCompressionType = value;
        }

        /**
         * Gets the value of the audioBitRate property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getAudioBitRate() {
            return audioBitRate;
        }

        /**
         * Sets the value of the audioBitRate property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setAudioBitRate(IntegerCap value) {
            this.audioBitRate = value;
        }

        /**
         * Gets the value of the audioSamplingRate property.
         * 
         * @return
         *     possible object is
         *     {@link FloatCap }
         *     
         */
        public FloatCap getAudioSamplingRate() {
            return audioSamplingRate;
        }

        /**
         * Sets the value of the audioSamplingRate property.
         * 
         * @param value
         *     allowed object is
         *     {@link FloatCap }
         *     
         */
        public void setAudioSamplingRate(FloatCap value) {
            this.audioSamplingRate = value;
        }

        /**
         * Gets the value of the audioResolution property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getAudioResolution() {
            return audioResolution;
        }

        /**
         * Sets the value of the audioResolution property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setAudioResolution(IntegerCap value) {
            this.audioResolution = value;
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

    // The trailing comma after "security" is legal in a Java array initializer and adds no entry.
    // Only ControlProtocolList is required in Transport. The port and packet fields carry no
    // @XmlElement, so their element names are the field names.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "rtspPortNo",
            "maxPacketSize",
            "audioPacketLength",
            "audioInboundPacketLength",
            "audioInboundPortNo",
            "videoSourcePortNo",
            "audioSourcePortNo",
            "controlProtocolList",
            "unicast",
            "multicast",
            "security",
    })
    public static class Transport {

        // This class stores these values as received. It does not check port ranges, packet sizes
        // or their relation to each other.
        protected IntegerCap rtspPortNo;
        protected IntegerCap maxPacketSize;
        protected IntegerCap audioPacketLength;
        protected IntegerCap audioInboundPacketLength;
        protected IntegerCap audioInboundPortNo;
        protected IntegerCap videoSourcePortNo;
        protected IntegerCap audioSourcePortNo;
        // This element is required and holds the ControlProtocol entries. Its own attributes are
        // bound in ControlProtocolList itself.
        @XmlElement(name = "ControlProtocolList", required = true)
        protected ControlProtocolList controlProtocolList;
        @XmlElement(name = "Unicast")
        protected Unicast unicast;
        @XmlElement(name = "Multicast")
        protected Multicast multicast;
        @XmlElement(name = "Security")
        protected Security security;

        /**
         * Gets the value of the rtspPortNo property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getRtspPortNo() {
            return rtspPortNo;
        }

        /**
         * Sets the value of the rtspPortNo property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setRtspPortNo(IntegerCap value) {
            this.rtspPortNo = value;
        }

        /**
         * Gets the value of the maxPacketSize property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getMaxPacketSize() {
            return maxPacketSize;
        }

        /**
         * Sets the value of the maxPacketSize property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setMaxPacketSize(IntegerCap value) {
            this.maxPacketSize = value;
        }

        /**
         * Gets the value of the audioPacketLength property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getAudioPacketLength() {
            return audioPacketLength;
        }

        /**
         * Sets the value of the audioPacketLength property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setAudioPacketLength(IntegerCap value) {
            this.audioPacketLength = value;
        }

        /**
         * Gets the value of the audioInboundPacketLength property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getAudioInboundPacketLength() {
            return audioInboundPacketLength;
        }

        /**
         * Sets the value of the audioInboundPacketLength property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setAudioInboundPacketLength(IntegerCap value) {
            this.audioInboundPacketLength = value;
        }

        /**
         * Gets the value of the audioInboundPortNo property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getAudioInboundPortNo() {
            return audioInboundPortNo;
        }

        /**
         * Sets the value of the audioInboundPortNo property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setAudioInboundPortNo(IntegerCap value) {
            this.audioInboundPortNo = value;
        }

        /**
         * Gets the value of the videoSourcePortNo property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getVideoSourcePortNo() {
            return videoSourcePortNo;
        }

        /**
         * Sets the value of the videoSourcePortNo property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setVideoSourcePortNo(IntegerCap value) {
            this.videoSourcePortNo = value;
        }

        /**
         * Gets the value of the audioSourcePortNo property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getAudioSourcePortNo() {
            return audioSourcePortNo;
        }

        /**
         * Sets the value of the audioSourcePortNo property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setAudioSourcePortNo(IntegerCap value) {
            this.audioSourcePortNo = value;
        }

        /**
         * Gets the value of the controlProtocolList property.
         * 
         * @return
         *     possible object is
         *     {@link ControlProtocolList }
         *     
         */
        public ControlProtocolList getControlProtocolList() {
            return controlProtocolList;
        }

        /**
         * Sets the value of the controlProtocolList property.
         * 
         * @param value
         *     allowed object is
         *     {@link ControlProtocolList }
         *     
         */
        public void setControlProtocolList(ControlProtocolList value) {
            this.controlProtocolList = value;
        }

        /**
         * Gets the value of the unicast property.
         * 
         * @return
         *     possible object is
         *     {@link Unicast }
         *     
         */
        public Unicast getUnicast() {
            return unicast;
        }

        /**
         * Sets the value of the unicast property.
         * 
         * @param value
         *     allowed object is
         *     {@link Unicast }
         *     
         */
        public void setUnicast(Unicast value) {
            this.unicast = value;
        }

        /**
         * Gets the value of the multicast property.
         * 
         * @return
         *     possible object is
         *     {@link Multicast }
         *     
         */
        public Multicast getMulticast() {
            return multicast;
        }

        /**
         * Sets the value of the multicast property.
         * 
         * @param value
         *     allowed object is
         *     {@link Multicast }
         *     
         */
        public void setMulticast(Multicast value) {
            this.multicast = value;
        }

        /**
         * Gets the value of the security property.
         * 
         * @return
         *     possible object is
         *     {@link Security }
         *     
         */
        public Security getSecurity() {
            return security;
        }

        /**
         * Sets the value of the security property.
         * 
         * @param value
         *     allowed object is
         *     {@link Security }
         *     
         */
        public void setSecurity(Security value) {
            this.security = value;
        }

        // ControlProtocolList holds child elements and attributes at once. propOrder lists only
        // the ControlProtocol children, and the attributes are bound field by field below.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "controlProtocol"
        })
        public static class ControlProtocolList {

            // A list field with a plain @XmlElement has no wrapper element. Each entry is one
            // ControlProtocol child directly inside ControlProtocolList, and entries keep document
            // order. There is no setter, so the list is filled only through getControlProtocol()
            // or by unmarshalling.
            @XmlElement(name = "ControlProtocol", required = true)
            protected List<ControlProtocol> controlProtocol;
            // min and max are read as decimal values, so fractional values keep full precision,
            // for example "0.5" stays 0.5 rather than being rounded. An absent attribute leaves
            // the field null.
            @XmlAttribute(name = "min")
            protected BigDecimal min;
            @XmlAttribute(name = "max")
            protected BigDecimal max;
            // range, opt and def are kept as raw strings. This class neither parses them nor
            // checks them against min or max.
            @XmlAttribute(name = "range")
            protected String range;
            @XmlAttribute(name = "opt")
            protected String opt;
            @XmlAttribute(name = "def")
            protected String def;
            // Boolean wrappers, rather than boolean, keep an absent attribute null so it is not
            // written back. Unboxing the value from isReqReboot or isDynamic without a null check
            // throws NullPointerException.
            @XmlAttribute(name = "reqReboot")
            protected Boolean reqReboot;
            @XmlAttribute(name = "dynamic")
            protected Boolean dynamic;
            // size is an unbounded integer, so a large value does not overflow on reading. An
            // absent attribute leaves it null.
            @XmlAttribute(name = "size")
            protected BigInteger size;
            // @XmlAnyAttribute collects every attribute of the ControlProtocolList element that is
            // not bound to min, max, range, opt, def, reqReboot, dynamic or size. Entries are
            // keyed by qualified name, so a namespaced attribute and an unqualified one with the
            // same local part are separate keys. The entries are written back on marshal, so those
            // extra attributes survive a read-write round trip only through this map. The map is
            // created with the object and this class never replaces it, so getOtherAttributes does
            // not return null.
            @XmlAnyAttribute
            private Map<QName, String> otherAttributes = new HashMap<QName, String>();

            /**
             * Gets the value of the controlProtocol property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the controlProtocol property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getControlProtocol().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link ControlProtocol }
             * 
             * 
             */
            public List<ControlProtocol> getControlProtocol() {
                // The field stays null when unmarshalling found no ControlProtocol element, or
                // when the object was built by hand. Creating the list here means callers always
                // get a non-null, modifiable list, and an empty list marshals to no
                // ControlProtocol elements, just as null does. The returned list is the field
                // itself, so adding to it or clearing it changes what is marshalled.
                if (controlProtocol == null) {
                    controlProtocol = new ArrayList<ControlProtocol>();
                }
                return this.controlProtocol;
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
                // Returns null when the attribute was absent. The "is" prefix does not mean a
                // primitive result.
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
                return otherAttributes;
            }

            // Each ControlProtocol wraps one required streamingTransport element, named from the
            // field, and an optional Extention element, in that order on marshal.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "streamingTransport",
                    "extention"
            })
            public static class ControlProtocol {

                // Marked required but may still be null after reading, as elsewhere in this file.
                @XmlElement(required = true)
                protected StreamingTransport streamingTransport;
                @XmlElement(name = "Extention")
                protected Extention extention;

                /**
                 * Gets the value of the streamingTransport property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link StreamingTransport }
                 *     
                 */
                public StreamingTransport getStreamingTransport() {
                    return streamingTransport;
                }

                /**
                 * Sets the value of the streamingTransport property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link StreamingTransport }
                 *     
                 */
                public void setStreamingTransport(StreamingTransport value) {
                    this.streamingTransport = value;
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
                // StreamingTransport adds nothing to StringCap, so its XML content is exactly what
                // StringCap maps. The subclass only gives this element its own Java type, which
                // means a plain StringCap instance cannot be assigned to streamingTransport.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class StreamingTransport
                    extends StringCap
                {


                }
            }

        }

        // Only enabled is required in Multicast. Addresses, ports and ttl are stored as the
        // document gives them, with no format or range check here. destIPAddress and
        // destIPv6Address are independent, so either, both or neither may be present.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "enabled",
                "userTriggerThreshold",
                "destIPAddress",
                "videoDestPortNo",
                "audioDestPortNo",
                "destIPv6Address",
                "ttl",
                "extention"
        })
        public static class Multicast {

            // Marked required but may still be null after reading, so check it before use.
            @XmlElement(required = true)
            protected BooleanCap enabled;
            protected IntegerCap userTriggerThreshold;
            protected StringCap destIPAddress;
            protected IntegerCap videoDestPortNo;
            protected IntegerCap audioDestPortNo;
            protected StringCap destIPv6Address;
            protected IntegerCap ttl;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the enabled property.
             * 
             * @return
             *     possible object is
             *     {@link BooleanCap }
             *     
             */
            public BooleanCap getEnabled() {
                return enabled;
            }

            /**
             * Sets the value of the enabled property.
             * 
             * @param value
             *     allowed object is
             *     {@link BooleanCap }
             *     
             */
            public void setEnabled(BooleanCap value) {
                this.enabled = value;
            }

            /**
             * Gets the value of the userTriggerThreshold property.
             * 
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *     
             */
            public IntegerCap getUserTriggerThreshold() {
                return userTriggerThreshold;
            }

            /**
             * Sets the value of the userTriggerThreshold property.
             * 
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *     
             */
            public void setUserTriggerThreshold(IntegerCap value) {
                this.userTriggerThreshold = value;
            }

            /**
             * Gets the value of the destIPAddress property.
             * 
             * @return
             *     possible object is
             *     {@link StringCap }
             *     
             */
            public StringCap getDestIPAddress() {
                return destIPAddress;
            }

            /**
             * Sets the value of the destIPAddress property.
             * 
             * @param value
             *     allowed object is
             *     {@link StringCap }
             *     
             */
            public void setDestIPAddress(StringCap value) {
                this.destIPAddress = value;
            }

            /**
             * Gets the value of the videoDestPortNo property.
             * 
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *     
             */
            public IntegerCap getVideoDestPortNo() {
                return videoDestPortNo;
            }

            /**
             * Sets the value of the videoDestPortNo property.
             * 
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *     
             */
            public void setVideoDestPortNo(IntegerCap value) {
                this.videoDestPortNo = value;
            }

            /**
             * Gets the value of the audioDestPortNo property.
             * 
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *     
             */
            public IntegerCap getAudioDestPortNo() {
                return audioDestPortNo;
            }

            /**
             * Sets the value of the audioDestPortNo property.
             * 
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *     
             */
            public void setAudioDestPortNo(IntegerCap value) {
                this.audioDestPortNo = value;
            }

            /**
             * Gets the value of the destIPv6Address property.
             * 
             * @return
             *     possible object is
             *     {@link StringCap }
             *     
             */
            public StringCap getDestIPv6Address() {
                return destIPv6Address;
            }

            /**
             * Sets the value of the destIPv6Address property.
             * 
             * @param value
             *     allowed object is
             *     {@link StringCap }
             *     
             */
            public void setDestIPv6Address(StringCap value) {
                this.destIPv6Address = value;
            }

            /**
             * Gets the value of the ttl property.
             * 
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *     
             */
            public IntegerCap getTtl() {
                return ttl;
            }

            /**
             * Sets the value of the ttl property.
             * 
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *     
             */
            public void setTtl(IntegerCap value) {
                this.ttl = value;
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

        // Security holds one required enabled element and an optional Extention, in that order.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "enabled",
                "extention"
        })
        public static class Security {

            @XmlElement(required = true)
            protected BooleanCap enabled;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the enabled property.
             * 
             * @return
             *     possible object is
             *     {@link BooleanCap }
             *     
             */
            public BooleanCap getEnabled() {
                return enabled;
            }

            /**
             * Sets the value of the enabled property.
             * 
             * @param value
             *     allowed object is
             *     {@link BooleanCap }
             *     
             */
            public void setEnabled(BooleanCap value) {
                this.enabled = value;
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

        // Only enabled is required in Unicast. interfaceID and rtpTransportType take their element
        // names from the field names.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "enabled",
                "interfaceID",
                "rtpTransportType",
                "extention"
        })
        public static class Unicast {

            // Marked required but may still be null after reading, so check it before use.
            @XmlElement(required = true)
            protected BooleanCap enabled;
            protected StringCap interfaceID;
            protected RtpTransportType rtpTransportType;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the enabled property.
             * 
             * @return
             *     possible object is
             *     {@link BooleanCap }
             *     
             */
            public BooleanCap getEnabled() {
                return enabled;
            }

            /**
             * Sets the value of the enabled property.
             * 
             * @param value
             *     allowed object is
             *     {@link BooleanCap }
             *     
             */
            public void setEnabled(BooleanCap value) {
                this.enabled = value;
            }

            /**
             * Gets the value of the interfaceID property.
             * 
             * @return
             *     possible object is
             *     {@link StringCap }
             *     
             */
            public StringCap getInterfaceID() {
                return interfaceID;
            }

            /**
             * Sets the value of the interfaceID property.
             * 
             * @param value
             *     allowed object is
             *     {@link StringCap }
             *     
             */
            public void setInterfaceID(StringCap value) {
                this.interfaceID = value;
            }

            /**
             * Gets the value of the rtpTransportType property.
             * 
             * @return
             *     possible object is
             *     {@link RtpTransportType }
             *     
             */
            public RtpTransportType getRtpTransportType() {
                return rtpTransportType;
            }

            /**
             * Sets the value of the rtpTransportType property.
             * 
             * @param value
             *     allowed object is
             *     {@link RtpTransportType }
             *     
             */
            public void setRtpTransportType(RtpTransportType value) {
                this.rtpTransportType = value;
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
            // RtpTransportType adds nothing to StringCap. Its XML content is what StringCap maps,
            // and the subclass only gives the element a distinct Java type.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class RtpTransportType
                extends StringCap
            {


            }

        }

    }

    // Video binds 25 fields in propOrder, in the order written on marshal. enabled,
    // videoInputChannelID, videoCodecType, videoResolutionWidth, videoResolutionHeight and
    // maxFrameRate are marked required. Every other field is optional and null when absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "enabled",
            "videoInputChannelID",
            "videoCodecType",
            "videoScanType",
            "videoResolutionWidth",
            "videoResolutionHeight",
            "videoPositionX",
            "videoPositionY",
            "videoQualityControlType",
            "constantBitRate",
            "fixedQuality",
            "vbrUpperCap",
            "vbrLowerCap",
            "maxFrameRate",
            "keyFrameInterval",
            "rotationDegree",
            "mirrorEnabled",
            "snapShotImageType",
            "mpeg4Profile",
            "h264Profile",
            "govLength",
            "svc",
            "packetType",
            "smoothing",
            "extention"
    })
    public static class Video {

        @XmlElement(required = true)
        protected BooleanCap enabled;
        @XmlElement(required = true)
        protected IdCap videoInputChannelID;
        @XmlElement(required = true)
        protected VideoCodecType videoCodecType;
        protected VideoScanType videoScanType;
        @XmlElement(required = true)
        protected IntegerCap videoResolutionWidth;
        @XmlElement(required = true)
        protected IntegerCap videoResolutionHeight;
        protected IntegerCap videoPositionX;
        protected IntegerCap videoPositionY;
        // videoQualityControlType, constantBitRate, fixedQuality, vbrUpperCap and vbrLowerCap are
        // independent optional fields. Nothing here ties the bitrate fields to the control type,
        // so a document may carry any combination, and all of them are marshalled when set.
        protected VideoQualityControlType videoQualityControlType;
        protected IntegerCap constantBitRate;
        protected PercentageCap fixedQuality;
        protected IntegerCap vbrUpperCap;
        protected IntegerCap vbrLowerCap;
        @XmlElement(required = true)
        protected IntegerCap maxFrameRate;
        protected IntegerCap keyFrameInterval;
        // rotationDegree has its own type derived from IntegerCap, whereas the other
        // integer-valued Video fields use IntegerCap directly.
        protected RotationDegree rotationDegree;
        protected BooleanCap mirrorEnabled;
        protected ImageTypeCap snapShotImageType;
        // Mpeg4Profile and H264Profile are separate optional elements. Nothing here keeps only the
        // one that matches videoCodecType, so both may be set at once.
        @XmlElement(name = "Mpeg4Profile")
        protected Mpeg4Profile mpeg4Profile;
        @XmlElement(name = "H264Profile")
        protected H264Profile h264Profile;
        // GovLength needs an explicit name for its capital letter, while keyFrameInterval and
        // smoothing take their lowercase element names from the fields.
        @XmlElement(name = "GovLength")
        protected IntegerCap govLength;
        // The field is named svc while its accessors are getSVC and setSVC. With field access,
        // binding follows the field, so the accessors can be renamed freely. Renaming the field,
        // however, also requires changing the "svc" entry in propOrder.
        @XmlElement(name = "SVC")
        protected SVC svc;
        // Repeated PacketType children with no wrapper element, kept in document order. Unlike the
        // other Video fields, this field has no setter, so callers change it only through the list
        // returned by getPacketType().
        @XmlElement(name = "PacketType")
        protected List<PacketType> packetType;
        protected IntegerCap smoothing;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the enabled property.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getEnabled() {
            return enabled;
        }

        /**
         * Sets the value of the enabled property.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /**
         * Gets the value of the videoInputChannelID property.
         * 
         * @return
         *     possible object is
         *     {@link IdCap }
         *     
         */
        public IdCap getVideoInputChannelID() {
            return videoInputChannelID;
        }

        /**
         * Sets the value of the videoInputChannelID property.
         * 
         * @param value
         *     allowed object is
         *     {@link IdCap }
         *     
         */
        public void setVideoInputChannelID(IdCap value) {
            this.videoInputChannelID = value;
        }

        /**
         * Gets the value of the videoCodecType property.
         * 
         * @return
         *     possible object is
         *     {@link VideoCodecType }
         *     
         */
        public VideoCodecType getVideoCodecType() {
            return videoCodecType;
        }

        /**
         * Sets the value of the videoCodecType property.
         * 
         * @param value
         *     allowed object is
         *     {@link VideoCodecType }
         *     
         */
        public void setVideoCodecType(VideoCodecType value) {
            this.videoCodecType = value;
        }

        /**
         * Gets the value of the videoScanType property.
         * 
         * @return
         *     possible object is
         *     {@link VideoScanType }
         *     
         */
        public VideoScanType getVideoScanType() {
            return videoScanType;
        }

        /**
         * Sets the value of the videoScanType property.
         * 
         * @param value
         *     allowed object is
         *     {@link VideoScanType }
         *     
         */
        public void setVideoScanType(VideoScanType value) {
            this.videoScanType = value;
        }

        /**
         * Gets the value of the videoResolutionWidth property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getVideoResolutionWidth() {
            return videoResolutionWidth;
        }

        /**
         * Sets the value of the videoResolutionWidth property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setVideoResolutionWidth(IntegerCap value) {
            this.videoResolutionWidth = value;
        }

        /**
         * Gets the value of the videoResolutionHeight property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getVideoResolutionHeight() {
            return videoResolutionHeight;
        }

        /**
         * Sets the value of the videoResolutionHeight property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setVideoResolutionHeight(IntegerCap value) {
            this.videoResolutionHeight = value;
        }

        /**
         * Gets the value of the videoPositionX property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getVideoPositionX() {
            return videoPositionX;
        }

        /**
         * Sets the value of the videoPositionX property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setVideoPositionX(IntegerCap value) {
            this.videoPositionX = value;
        }

        /**
         * Gets the value of the videoPositionY property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getVideoPositionY() {
            return videoPositionY;
        }

        /**
         * Sets the value of the videoPositionY property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setVideoPositionY(IntegerCap value) {
            this.videoPositionY = value;
        }

        /**
         * Gets the value of the videoQualityControlType property.
         * 
         * @return
         *     possible object is
         *     {@link VideoQualityControlType }
         *     
         */
        public VideoQualityControlType getVideoQualityControlType() {
            return videoQualityControlType;
        }

        /**
         * Sets the value of the videoQualityControlType property.
         * 
         * @param value
         *     allowed object is
         *     {@link VideoQualityControlType }
         *     
         */
        public void setVideoQualityControlType(VideoQualityControlType value) {
            this.videoQualityControlType = value;
        }

        /**
         * Gets the value of the constantBitRate property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getConstantBitRate() {
            return constantBitRate;
        }

        /**
         * Sets the value of the constantBitRate property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setConstantBitRate(IntegerCap value) {
            this.constantBitRate = value;
        }

        /**
         * Gets the value of the fixedQuality property.
         * 
         * @return
         *     possible object is
         *     {@link PercentageCap }
         *     
         */
        public PercentageCap getFixedQuality() {
            return fixedQuality;
        }

        /**
         * Sets the value of the fixedQuality property.
         * 
         * @param value
         *     allowed object is
         *     {@link PercentageCap }
         *     
         */
        public void setFixedQuality(PercentageCap value) {
            this.fixedQuality = value;
        }

        /**
         * Gets the value of the vbrUpperCap property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getVbrUpperCap() {
            return vbrUpperCap;
        }

        /**
         * Sets the value of the vbrUpperCap property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setVbrUpperCap(IntegerCap value) {
            this.vbrUpperCap = value;
        }

        /**
         * Gets the value of the vbrLowerCap property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getVbrLowerCap() {
            return vbrLowerCap;
        }

        /**
         * Sets the value of the vbrLowerCap property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setVbrLowerCap(IntegerCap value) {
            this.vbrLowerCap = value;
        }

        /**
         * Gets the value of the maxFrameRate property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getMaxFrameRate() {
            return maxFrameRate;
        }

        /**
         * Sets the value of the maxFrameRate property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setMaxFrameRate(IntegerCap value) {
            this.maxFrameRate = value;
        }

        /**
         * Gets the value of the keyFrameInterval property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getKeyFrameInterval() {
            return keyFrameInterval;
        }

        /**
         * Sets the value of the keyFrameInterval property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setKeyFrameInterval(IntegerCap value) {
            this.keyFrameInterval = value;
        }

        /**
         * Gets the value of the rotationDegree property.
         * 
         * @return
         *     possible object is
         *     {@link RotationDegree }
         *     
         */
        public RotationDegree getRotationDegree() {
            return rotationDegree;
        }

        /**
         * Sets the value of the rotationDegree property.
         * 
         * @param value
         *     allowed object is
         *     {@link RotationDegree }
         *     
         */
        public void setRotationDegree(RotationDegree value) {
            this.rotationDegree = value;
        }

        /**
         * Gets the value of the mirrorEnabled property.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getMirrorEnabled() {
            return mirrorEnabled;
        }

        /**
         * Sets the value of the mirrorEnabled property.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setMirrorEnabled(BooleanCap value) {
            this.mirrorEnabled = value;
        }

        /**
         * Gets the value of the snapShotImageType property.
         * 
         * @return
         *     possible object is
         *     {@link ImageTypeCap }
         *     
         */
        public ImageTypeCap getSnapShotImageType() {
            return snapShotImageType;
        }

        /**
         * Sets the value of the snapShotImageType property.
         * 
         * @param value
         *     allowed object is
         *     {@link ImageTypeCap }
         *     
         */
        public void setSnapShotImageType(ImageTypeCap value) {
            this.snapShotImageType = value;
        }

        /**
         * Gets the value of the mpeg4Profile property.
         * 
         * @return
         *     possible object is
         *     {@link Mpeg4Profile }
         *     
         */
        public Mpeg4Profile getMpeg4Profile() {
            return mpeg4Profile;
        }

        /**
         * Sets the value of the mpeg4Profile property.
         * 
         * @param value
         *     allowed object is
         *     {@link Mpeg4Profile }
         *     
         */
        public void setMpeg4Profile(Mpeg4Profile value) {
            this.mpeg4Profile = value;
        }

        /**
         * Gets the value of the h264Profile property.
         * 
         * @return
         *     possible object is
         *     {@link H264Profile }
         *     
         */
        public H264Profile getH264Profile() {
            return h264Profile;
        }

        /**
         * Sets the value of the h264Profile property.
         * 
         * @param value
         *     allowed object is
         *     {@link H264Profile }
         *     
         */
        public void setH264Profile(H264Profile value) {
            this.h264Profile = value;
        }

        /**
         * Gets the value of the govLength property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getGovLength() {
            return govLength;
        }

        /**
         * Sets the value of the govLength property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setGovLength(IntegerCap value) {
            this.govLength = value;
        }

        /**
         * Gets the value of the svc property.
         * 
         * @return
         *     possible object is
         *     {@link SVC }
         *     
         */
        public SVC getSVC() {
            // The stored svc reference is returned. It is null when the document had no SVC
            // element.
            return svc;
        }

        /**
         * Sets the value of the svc property.
         * 
         * @param value
         *     allowed object is
         *     {@link SVC }
         *     
         */
        public void setSVC(SVC value) {
            this.svc = value;
        }

        /**
         * Gets the value of the packetType property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the packetType property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPacketType().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PacketType }
         * 
         * 
         */
        public List<PacketType> getPacketType() {
            // Lazily created for the same reason as getControlProtocol. After reading a document
            // without PacketType elements the field is null, but callers always receive a live,
            // modifiable list. Clearing it removes every PacketType element from the next marshal.
            if (packetType == null) {
                packetType = new ArrayList<PacketType>();
            }
            return this.packetType;
        }

        /**
         * Gets the value of the smoothing property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getSmoothing() {
            return smoothing;
        }

        /**
         * Sets the value of the smoothing property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setSmoothing(IntegerCap value) {
            this.smoothing = value;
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
        // H264Profile, Mpeg4Profile and PacketType below add nothing to StringCap. Each binds
        // exactly as StringCap does and exists as a separate Java type, so values for one element
        // cannot be assigned to another field by mistake.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class H264Profile
            extends StringCap
        {


        }
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Mpeg4Profile
            extends StringCap
        {


        }
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class PacketType
            extends StringCap
        {


        }
        // RotationDegree derives from IntegerCap, not StringCap, so it binds the way IntegerCap
        // does.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RotationDegree
            extends IntegerCap
        {


        }
        // SVC holds one required enabled element, an optional SVCMode and an optional Extention.
        // Its getter and setter names follow the element name, not the field name.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "enabled",
                "svcMode",
                "extention"
        })
        public static class SVC {

            @XmlElement(required = true)
            protected BooleanCap enabled;
            @XmlElement(name = "SVCMode")
            protected SVCMode svcMode;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the enabled property.
             * 
             * @return
             *     possible object is
             *     {@link BooleanCap }
             *     
             */
            public BooleanCap getEnabled() {
                return enabled;
            }

            /**
             * Sets the value of the enabled property.
             * 
             * @param value
             *     allowed object is
             *     {@link BooleanCap }
             *     
             */
            public void setEnabled(BooleanCap value) {
                this.enabled = value;
            }

            /**
             * Gets the value of the svcMode property.
             * 
             * @return
             *     possible object is
             *     {@link SVCMode }
             *     
             */
            public SVCMode getSVCMode() {
                return svcMode;
            }

            /**
             * Sets the value of the svcMode property.
             * 
             * @param value
             *     allowed object is
             *     {@link SVCMode }
             *     
             */
            public void setSVCMode(SVCMode value) {
                this.svcMode = value;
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
            // SVCMode adds nothing to StringCap and binds exactly as StringCap does.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class SVCMode
                extends StringCap
            {


            }

        }
        // VideoCodecType, VideoQualityControlType and VideoScanType add nothing to StringCap. They
        // bind exactly as StringCap does and only give each element its own Java type.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class VideoCodecType
            extends StringCap
        {


        }
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class VideoQualityControlType
            extends StringCap
        {


        }
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class VideoScanType
            extends StringCap
        {


        }
    }
}
