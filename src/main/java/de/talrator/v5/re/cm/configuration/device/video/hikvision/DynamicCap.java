package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so accessor names such as getCBRCap need not match the field names.
 * propOrder lists field names, not element names, and fixes the order children are written in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resolutionAvailableDscriptorList",
    "audioDscriptorList",
    "cbrCap",
    "vbrCap",
    "smoothing",
    "extention"
})
@XmlRootElement(name = "DynamicCap")
public class DynamicCap {

    // An explicit name is needed because the element name starts upper case. Without it, field
    // access would bind an element named after the field. The nested list classes carry no
    // XmlRootElement, so they are read and written only as children of DynamicCap.
    @XmlElement(name = "ResolutionAvailableDscriptorList")
    protected ResolutionAvailableDscriptorList resolutionAvailableDscriptorList;
    @XmlElement(name = "AudioDscriptorList")
    protected AudioDscriptorList audioDscriptorList;
    // The field cbrCap maps to element CBRCap. getCBRCap and setCBRCap play no part in the
    // binding.
    @XmlElement(name = "CBRCap")
    protected CBRCap cbrCap;
    @XmlElement(name = "VBRCap")
    protected VBRCap vbrCap;
    // This field has no annotation, so it binds to repeated elements named smoothing. It stays
    // null until unmarshalling meets one or getSmoothing is first called.
    protected List<IntegerCap> smoothing;
    // Extention is an optional child. When null, nothing is written for it.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required in the schema but never defaulted. A new instance marshals without a version
    // attribute until setVersion is called.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the resolutionAvailableDscriptorList property.
     * 
     * @return
     *     possible object is
     *     {@link ResolutionAvailableDscriptorList }
     *     
     */
    public ResolutionAvailableDscriptorList getResolutionAvailableDscriptorList() {
        return resolutionAvailableDscriptorList;
    }

    /**
     * Sets the value of the resolutionAvailableDscriptorList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResolutionAvailableDscriptorList }
     *     
     */
    public void setResolutionAvailableDscriptorList(ResolutionAvailableDscriptorList value) {
        this.resolutionAvailableDscriptorList = value;
    }

    /**
     * Gets the value of the audioDscriptorList property.
     * 
     * @return
     *     possible object is
     *     {@link AudioDscriptorList }
     *     
     */
    public AudioDscriptorList getAudioDscriptorList() {
        return audioDscriptorList;
    }

    /**
     * Sets the value of the audioDscriptorList property.
     * 
     * @param value
     *     allowed object is
     *     {@link AudioDscriptorList }
     *     
     */
    public void setAudioDscriptorList(AudioDscriptorList value) {
        this.audioDscriptorList = value;
    }

    /**
     * Gets the value of the cbrCap property.
     * 
     * @return
     *     possible object is
     *     {@link CBRCap }
     *     
     */
    public CBRCap getCBRCap() {
        return cbrCap;
    }

    /**
     * Sets the value of the cbrCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link CBRCap }
     *     
     */
    public void setCBRCap(CBRCap value) {
        this.cbrCap = value;
    }

    /**
     * Gets the value of the vbrCap property.
     * 
     * @return
     *     possible object is
     *     {@link VBRCap }
     *     
     */
    public VBRCap getVBRCap() {
        return vbrCap;
    }

    /**
     * Sets the value of the vbrCap property.
     * 
     * @param value
     *     allowed object is
     *     {@link VBRCap }
     *     
     */
    public void setVBRCap(VBRCap value) {
        this.vbrCap = value;
    }

    /**
     * Gets the value of the smoothing property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the smoothing property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSmoothing().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IntegerCap }
     * 
     * 
     */
    public List<IntegerCap> getSmoothing() {
        // The list is created on first access, so callers never see null. Whatever they add is
        // marshalled. A null field and an empty list both produce no smoothing elements.
        if (smoothing == null) {
            smoothing = new ArrayList<IntegerCap>();
        }
        return this.smoothing;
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
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element ref="{}AudioDscriptor" maxOccurs="unbounded" minOccurs="0"/&gt;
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
        "audioDscriptor"
    })
    public static class AudioDscriptorList {

        // The schema allows zero AudioDscriptor children. An empty AudioDscriptorList element
        // unmarshals with this field null, and the getter then supplies an empty list.
        @XmlElement(name = "AudioDscriptor")
        protected List<AudioDscriptor> audioDscriptor;

        /**
         * Gets the value of the audioDscriptor property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the audioDscriptor property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAudioDscriptor().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link AudioDscriptor }
         * 
         * 
         */
        public List<AudioDscriptor> getAudioDscriptor() {
            // Lazy creation keeps the getter non-null. The returned list is the one that gets
            // marshalled, not a copy.
            if (audioDscriptor == null) {
                audioDscriptor = new ArrayList<AudioDscriptor>();
            }
            return this.audioDscriptor;
        }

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
     *         &lt;element ref="{}isSupportSmooth" maxOccurs="unbounded"/&gt;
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
        "isSupportSmooth"
    })
    public static class CBRCap {

        // The schema asks for at least one isSupportSmooth. An empty list still marshals, as a
        // CBRCap element with no children, because nothing here enforces the minimum.
        @XmlElement(required = true)
        protected List<BooleanCap> isSupportSmooth;

        /**
         * Gets the value of the isSupportSmooth property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the isSupportSmooth property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getIsSupportSmooth().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link BooleanCap }
         * 
         * 
         */
        public List<BooleanCap> getIsSupportSmooth() {
            // Created on first access. Adding to the returned list is the only way to fill it,
            // since there is no setter.
            if (isSupportSmooth == null) {
                isSupportSmooth = new ArrayList<BooleanCap>();
            }
            return this.isSupportSmooth;
        }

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
     *         &lt;element ref="{}ResolutionAvailableDscriptor" maxOccurs="unbounded"/&gt;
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
        "resolutionAvailableDscriptor"
    })
    public static class ResolutionAvailableDscriptorList {

        // At least one entry is expected by the schema. The check only happens if the unmarshaller
        // validates against it.
        @XmlElement(name = "ResolutionAvailableDscriptor", required = true)
        protected List<ResolutionAvailableDscriptor> resolutionAvailableDscriptor;

        /**
         * Gets the value of the resolutionAvailableDscriptor property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the resolutionAvailableDscriptor property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getResolutionAvailableDscriptor().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ResolutionAvailableDscriptor }
         * 
         * 
         */
        public List<ResolutionAvailableDscriptor> getResolutionAvailableDscriptor() {
            // Non-null on every call. Entries are written in list order.
            if (resolutionAvailableDscriptor == null) {
                resolutionAvailableDscriptor = new ArrayList<ResolutionAvailableDscriptor>();
            }
            return this.resolutionAvailableDscriptor;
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
         *         &lt;element ref="{}videoResolutionWidth"/&gt;
         *         &lt;element ref="{}videoResolutionHeight"/&gt;
         *         &lt;element ref="{}supportedFrameRate"/&gt;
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
            "videoResolutionWidth",
            "videoResolutionHeight",
            "supportedFrameRate",
            "extention"
        })
        public static class ResolutionAvailableDscriptor {

            // Width, height and frame rate are required and are written in that order. A missing
            // one is left null rather than rejected when unmarshalling without validation.
            @XmlElement(required = true)
            protected IntegerCap videoResolutionWidth;
            @XmlElement(required = true)
            protected IntegerCap videoResolutionHeight;
            // Frame rate is a StringCap, not an IntegerCap, so its text is not parsed as a number
            // during binding.
            @XmlElement(required = true)
            protected StringCap supportedFrameRate;
            // Extention is optional here (minOccurs 0) and is written last.
            @XmlElement(name = "Extention")
            protected Extention extention;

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
             * Gets the value of the supportedFrameRate property.
             * 
             * @return
             *     possible object is
             *     {@link StringCap }
             *     
             */
            public StringCap getSupportedFrameRate() {
                return supportedFrameRate;
            }

            /**
             * Sets the value of the supportedFrameRate property.
             * 
             * @param value
             *     allowed object is
             *     {@link StringCap }
             *     
             */
            public void setSupportedFrameRate(StringCap value) {
                this.supportedFrameRate = value;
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
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element ref="{}isSupportSmooth" maxOccurs="unbounded"/&gt;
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
        "isSupportSmooth"
    })
    public static class VBRCap {

        // This class has the same shape as CBRCap but is a separate type. Values of one cannot be
        // assigned to the other.
        @XmlElement(required = true)
        protected List<BooleanCap> isSupportSmooth;

        /**
         * Gets the value of the isSupportSmooth property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the isSupportSmooth property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getIsSupportSmooth().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link BooleanCap }
         * 
         * 
         */
        public List<BooleanCap> getIsSupportSmooth() {
            // Lazily created like the other lists. A null field and an empty list marshal the same
            // way.
            if (isSupportSmooth == null) {
                isSupportSmooth = new ArrayList<BooleanCap>();
            }
            return this.isSupportSmooth;
        }

    }

}
