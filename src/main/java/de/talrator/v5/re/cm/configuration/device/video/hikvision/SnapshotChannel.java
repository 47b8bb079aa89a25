package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}id"/>
 *         &lt;element ref="{}videoInputChannelID"/>
 *         &lt;element ref="{}timingCapture" minOccurs="0"/>
 *         &lt;element ref="{}eventCapture" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "videoInputChannelID",
    "timingCapture",
    "eventCapture",
    "extention"
})
@XmlRootElement(name = "SnapshotChannel")
public class SnapshotChannel {

    // The schema requires id and videoInputChannelID. The annotation records this but does not by
    // itself reject a document that lacks them, so both may still be null after unmarshalling.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected StringCap videoInputChannelID;
    // No annotation is given, so the element names default to timingCapture and eventCapture.
    // Their types are the nested classes below, which bind only as children of this element.
    protected TimingCapture timingCapture;
    protected EventCapture eventCapture;
    // The spelling Extention must match the XML element name.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required for schema generation only; this stays null if the document omits version.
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
        // May be null despite the required flag if the document had no id element.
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
        this.id = value;
    }

    /**
     * Gets the value of the videoInputChannelID property.
     *
     */
    public StringCap getVideoInputChannelID() {
        return videoInputChannelID;
    }

    /**
     * Sets the value of the videoInputChannelID property.
     *
     */
    public void setVideoInputChannelID(StringCap value) {
        this.videoInputChannelID = value;
    }

    /**
     * Gets the value of the timingCapture property.
     *
     * @return
     *     possible object is
     *     {@link TimingCapture }
     *
     */
    public TimingCapture getTimingCapture() {
        return timingCapture;
    }

    /**
     * Sets the value of the timingCapture property.
     *
     * @param value
     *     allowed object is
     *     {@link TimingCapture }
     *
     */
    public void setTimingCapture(TimingCapture value) {
        this.timingCapture = value;
    }

    /**
     * Gets the value of the eventCapture property.
     *
     * @return
     *     possible object is
     *     {@link EventCapture }
     *
     */
    public EventCapture getEventCapture() {
        return eventCapture;
    }

    /**
     * Sets the value of the eventCapture property.
     *
     * @param value
     *     allowed object is
     *     {@link EventCapture }
     *
     */
    public void setEventCapture(EventCapture value) {
        this.eventCapture = value;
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
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    // Anonymous nested type with the same element layout as TimingCapture. The two are separate
    // classes, and so are their Compress types, so an instance of one cannot be assigned where the
    // other is expected. A change to one layout has to be repeated in the other by hand if both
    // are to stay alike.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabled",
        "supportSchedule",
        "compress",
        "extention"
    })
    public static class EventCapture {

        // enabled and compress are required by the schema, and supportSchedule is optional. Any of
        // them can still be null after an unmarshal without validation.
        @XmlElement(required = true)
        protected BooleanCap enabled;
        protected BooleanCap supportSchedule;
        // Typed as this class's own Compress, not TimingCapture.Compress, even though the two have
        // identical fields.
        @XmlElement(required = true)
        protected SnapshotChannel.EventCapture.Compress compress;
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
         * Gets the value of the supportSchedule property.
         *
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *
         */
        public BooleanCap getSupportSchedule() {
            return supportSchedule;
        }

        /**
         * Sets the value of the supportSchedule property.
         *
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *
         */
        public void setSupportSchedule(BooleanCap value) {
            this.supportSchedule = value;
        }

        /**
         * Gets the value of the compress property.
         *
         * @return
         *     possible object is
         *     {@link SnapshotChannel.EventCapture.Compress }
         *
         */
        public SnapshotChannel.EventCapture.Compress getCompress() {
            // May be null when the document had no compress element; check before reading its
            // fields.
            return compress;
        }

        /**
         * Sets the value of the compress property.
         *
         * @param value
         *     allowed object is
         *     {@link SnapshotChannel.EventCapture.Compress }
         *
         */
        public void setCompress(SnapshotChannel.EventCapture.Compress value) {
            this.compress = value;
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

        // Nested under EventCapture. It is anonymous and has no root element, so it is only read
        // or written as the compress child. propOrder fixes the output order, with picture codec,
        // width and height first and Extention last.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "pictureCodecType",
            "pictureWidth",
            "pictureHeight",
            "quality",
            "captureInterval",
            "captureNumber",
            "extention"
        })
        public static class Compress {

            // The three picture fields are required by the schema, but each may be null after
            // unmarshalling if the element was missing.
            @XmlElement(required = true)
            protected ImageTypeCap pictureCodecType;
            @XmlElement(required = true)
            protected IntegerCap pictureWidth;
            @XmlElement(required = true)
            protected IntegerCap pictureHeight;
            // Optional elements. Null after unmarshalling when absent, and omitted when
            // marshalling while null.
            protected PercentageCap quality;
            protected IntegerCap captureInterval;
            protected IntegerCap captureNumber;
            // The spelling Extention must match the XML element name.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the pictureCodecType property.
             *
             * @return
             *     possible object is
             *     {@link ImageTypeCap }
             *
             */
            public ImageTypeCap getPictureCodecType() {
                return pictureCodecType;
            }

            /**
             * Sets the value of the pictureCodecType property.
             *
             * @param value
             *     allowed object is
             *     {@link ImageTypeCap }
             *
             */
            public void setPictureCodecType(ImageTypeCap value) {
                this.pictureCodecType = value;
            }

            /**
             * Gets the value of the pictureWidth property.
             *
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *
             */
            public IntegerCap getPictureWidth() {
                return pictureWidth;
            }

            /**
             * Sets the value of the pictureWidth property.
             *
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *
             */
            public void setPictureWidth(IntegerCap value) {
                this.pictureWidth = value;
            }

            /**
             * Gets the value of the pictureHeight property.
             *
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *
             */
            public IntegerCap getPictureHeight() {
                return pictureHeight;
            }

            /**
             * Sets the value of the pictureHeight property.
             *
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *
             */
            public void setPictureHeight(IntegerCap value) {
                this.pictureHeight = value;
            }

            /**
             * Gets the value of the quality property.
             *
             * @return
             *     possible object is
             *     {@link PercentageCap }
             *
             */
            public PercentageCap getQuality() {
                return quality;
            }

            /**
             * Sets the value of the quality property.
             *
             * @param value
             *     allowed object is
             *     {@link PercentageCap }
             *
             */
            public void setQuality(PercentageCap value) {
                this.quality = value;
            }

            /**
             * Gets the value of the captureInterval property.
             *
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *
             */
            public IntegerCap getCaptureInterval() {
                return captureInterval;
            }

            /**
             * Sets the value of the captureInterval property.
             *
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *
             */
            public void setCaptureInterval(IntegerCap value) {
                this.captureInterval = value;
            }

            /**
             * Gets the value of the captureNumber property.
             *
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *
             */
            public IntegerCap getCaptureNumber() {
                return captureNumber;
            }

            /**
             * Sets the value of the captureNumber property.
             *
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *
             */
            public void setCaptureNumber(IntegerCap value) {
                this.captureNumber = value;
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

    // Anonymous nested type with the same layout as EventCapture but its own Compress class.
    // Changes made to one are not picked up by the other.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabled",
        "supportSchedule",
        "compress",
        "extention"
    })
    public static class TimingCapture {

        // enabled and compress are required by the schema, and supportSchedule is optional.
        // Without validation, any of them may be null.
        @XmlElement(required = true)
        protected BooleanCap enabled;
        protected BooleanCap supportSchedule;
        // Typed as TimingCapture.Compress, which cannot be exchanged with EventCapture.Compress.
        @XmlElement(required = true)
        protected SnapshotChannel.TimingCapture.Compress compress;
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
         * Gets the value of the supportSchedule property.
         *
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *
         */
        public BooleanCap getSupportSchedule() {
            return supportSchedule;
        }

        /**
         * Sets the value of the supportSchedule property.
         *
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *
         */
        public void setSupportSchedule(BooleanCap value) {
            this.supportSchedule = value;
        }

        /**
         * Gets the value of the compress property.
         *
         * @return
         *     possible object is
         *     {@link SnapshotChannel.TimingCapture.Compress }
         *
         */
        public SnapshotChannel.TimingCapture.Compress getCompress() {
            // May be null when the document had no compress element.
            return compress;
        }

        /**
         * Sets the value of the compress property.
         *
         * @param value
         *     allowed object is
         *     {@link SnapshotChannel.TimingCapture.Compress }
         *
         */
        public void setCompress(SnapshotChannel.TimingCapture.Compress value) {
            this.compress = value;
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

        // Nested under TimingCapture and written only as its compress child. The element order
        // follows propOrder, with Extention last.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "pictureCodecType",
            "pictureWidth",
            "pictureHeight",
            "quality",
            "captureInterval",
            "captureNumber",
            "extention"
        })
        public static class Compress {

            // Required by the schema, but null after unmarshalling if the element was missing.
            @XmlElement(required = true)
            protected ImageTypeCap pictureCodecType;
            @XmlElement(required = true)
            protected IntegerCap pictureWidth;
            @XmlElement(required = true)
            protected IntegerCap pictureHeight;
            // quality, captureInterval and captureNumber are optional. They are null when absent
            // and omitted on marshal while null.
            protected PercentageCap quality;
            protected IntegerCap captureInterval;
            protected IntegerCap captureNumber;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the pictureCodecType property.
             *
             * @return
             *     possible object is
             *     {@link ImageTypeCap }
             *
             */
            public ImageTypeCap getPictureCodecType() {
                return pictureCodecType;
            }

            /**
             * Sets the value of the pictureCodecType property.
             *
             * @param value
             *     allowed object is
             *     {@link ImageTypeCap }
             *
             */
            public void setPictureCodecType(ImageTypeCap value) {
                this.pictureCodecType = value;
            }

            /**
             * Gets the value of the pictureWidth property.
             *
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *
             */
            public IntegerCap getPictureWidth() {
                return pictureWidth;
            }

            /**
             * Sets the value of the pictureWidth property.
             *
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *
             */
            public void setPictureWidth(IntegerCap value) {
                this.pictureWidth = value;
            }

            /**
             * Gets the value of the pictureHeight property.
             *
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *
             */
            public IntegerCap getPictureHeight() {
                return pictureHeight;
            }

            /**
             * Sets the value of the pictureHeight property.
             *
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *
             */
            public void setPictureHeight(IntegerCap value) {
                this.pictureHeight = value;
            }

            /**
             * Gets the value of the quality property.
             *
             * @return
             *     possible object is
             *     {@link PercentageCap }
             *
             */
            public PercentageCap getQuality() {
                return quality;
            }

            /**
             * Sets the value of the quality property.
             *
             * @param value
             *     allowed object is
             *     {@link PercentageCap }
             *
             */
            public void setQuality(PercentageCap value) {
                this.quality = value;
            }

            /**
             * Gets the value of the captureInterval property.
             *
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *
             */
            public IntegerCap getCaptureInterval() {
                return captureInterval;
            }

            /**
             * Sets the value of the captureInterval property.
             *
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *
             */
            public void setCaptureInterval(IntegerCap value) {
                this.captureInterval = value;
            }

            /**
             * Gets the value of the captureNumber property.
             *
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *
             */
            public IntegerCap getCaptureNumber() {
                return captureNumber;
            }

            /**
             * Sets the value of the captureNumber property.
             *
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *
             */
            public void setCaptureNumber(IntegerCap value) {
                this.captureNumber = value;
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

}
