package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten sein soll.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}id"/>
 *         &lt;element name="audioInputException">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}enabled"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="soundIntensityMutation">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}enabled"/>
 *                   &lt;element ref="{}sensitivityLevel"/>
 *                   &lt;element ref="{}mutationThreshold"/>
 *                   &lt;element ref="{}Extention" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="SteepFall" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}enabled"/>
 *                   &lt;element ref="{}sensitivityLevel"/>
 *                   &lt;element ref="{}Extention" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
    "audioInputException",
    "soundIntensityMutation",
    "steepFall",
    "extention"
})
@XmlRootElement(name = "AudioDetection")
public class AudioDetection {

    // The element names id, audioInputException and soundIntensityMutation are derived from the
    // field names, while SteepFall and Extention are named explicitly. propOrder lists field
    // names, not element names, so "steepFall" appears there in lower case. Renaming a field means
    // updating propOrder too, or JAXB fails when the context is built.
    @XmlElement(required = true)
    protected IdCap id;
    // Required by the schema but not enforced by JAXB without a schema on the unmarshaller. This
    // can therefore be null after reading, so check it before reaching into enabled.
    @XmlElement(required = true)
    protected AudioInputException audioInputException;
    // Same rule as above: a document without soundIntensityMutation still unmarshals and leaves
    // this null.
    @XmlElement(required = true)
    protected SoundIntensityMutation soundIntensityMutation;
    // Optional. It is null when the document has no SteepFall element, and a null field writes
    // nothing.
    @XmlElement(name = "SteepFall")
    protected SteepFall steepFall;
    // Belongs to AudioDetection itself. It is distinct from the Extention fields inside the nested
    // classes, which sit one level deeper in the XML.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required by the schema. Nothing here sets it, so a newly built AudioDetection has a null
    // version until assigned.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der id-Eigenschaft ab.
     * 
     * @return possible object is {@link IdCap }
     * 
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Legt den Wert der id-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link IdCap }
     * 
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Ruft den Wert der audioInputException-Eigenschaft ab.
     * 
     * @return possible object is {@link AudioInputException }
     * 
     */
    public AudioInputException getAudioInputException() {
        return audioInputException;
    }

    /**
     * Legt den Wert der audioInputException-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link AudioInputException }
     * 
     */
    public void setAudioInputException(AudioInputException value) {
        this.audioInputException = value;
    }

    /**
     * Ruft den Wert der soundIntensityMutation-Eigenschaft ab.
     * 
     * @return possible object is {@link SoundIntensityMutation }
     * 
     */
    public SoundIntensityMutation getSoundIntensityMutation() {
        return soundIntensityMutation;
    }

    /**
     * Legt den Wert der soundIntensityMutation-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link SoundIntensityMutation }
     * 
     */
    public void setSoundIntensityMutation(SoundIntensityMutation value) {
        this.soundIntensityMutation = value;
    }

    /**
     * Ruft den Wert der steepFall-Eigenschaft ab.
     * 
     * @return possible object is {@link SteepFall }
     * 
     */
    public SteepFall getSteepFall() {
        // Null whenever the optional SteepFall element was absent.
        return steepFall;
    }

    /**
     * Legt den Wert der steepFall-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link SteepFall }
     * 
     */
    public void setSteepFall(SteepFall value) {
        this.steepFall = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Legt den Wert der extention-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * <p>
     * Java-Klasse für anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten sein soll.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}enabled"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabled"
    })
    public static class AudioInputException {

        // The nested classes are anonymous types with no root element. They are read and written
        // as children of AudioDetection, and cannot be marshalled alone without a JAXBElement
        // wrapper. This single child is required, yet it can be null after unmarshalling without a
        // schema check.
        @XmlElement(required = true)
        protected BooleanCap enabled;

        /**
         * Ruft den Wert der enabled-Eigenschaft ab.
         * 
         * @return possible object is {@link BooleanCap }
         * 
         */
        public BooleanCap getEnabled() {
            return enabled;
        }

        /**
         * Legt den Wert der enabled-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link BooleanCap }
         * 
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

    }


    /**
     * <p>
     * Java-Klasse für anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten sein soll.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}enabled"/>
     *         &lt;element ref="{}sensitivityLevel"/>
     *         &lt;element ref="{}mutationThreshold"/>
     *         &lt;element ref="{}Extention" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabled",
        "sensitivityLevel",
        "mutationThreshold",
        "extention"
    })
    public static class SoundIntensityMutation {

        // Output order is enabled, sensitivityLevel, mutationThreshold, then Extention, as fixed
        // by propOrder. Reordering these fields in the source does not change the XML order.
        @XmlElement(required = true)
        protected BooleanCap enabled;
        // sensitivityLevel and mutationThreshold share one type, so passing one in place of the
        // other compiles without complaint. Both are required, and both may be null after
        // unmarshalling.
        @XmlElement(required = true)
        protected PercentageCap sensitivityLevel;
        @XmlElement(required = true)
        protected PercentageCap mutationThreshold;
        // Optional. It is null when absent, and the element name must match "Extention" exactly.
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Ruft den Wert der enabled-Eigenschaft ab.
         * 
         * @return possible object is {@link BooleanCap }
         * 
         */
        public BooleanCap getEnabled() {
            return enabled;
        }

        /**
         * Legt den Wert der enabled-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link BooleanCap }
         * 
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /**
         * Ruft den Wert der sensitivityLevel-Eigenschaft ab.
         * 
         * @return possible object is {@link PercentageCap }
         * 
         */
        public PercentageCap getSensitivityLevel() {
            return sensitivityLevel;
        }

        /**
         * Legt den Wert der sensitivityLevel-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link PercentageCap }
         * 
         */
        public void setSensitivityLevel(PercentageCap value) {
            this.sensitivityLevel = value;
        }

        /**
         * Ruft den Wert der mutationThreshold-Eigenschaft ab.
         * 
         * @return possible object is {@link PercentageCap }
         * 
         */
        public PercentageCap getMutationThreshold() {
            return mutationThreshold;
        }

        /**
         * Legt den Wert der mutationThreshold-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link PercentageCap }
         * 
         */
        public void setMutationThreshold(PercentageCap value) {
            this.mutationThreshold = value;
        }

        /**
         * Ruft den Wert der extention-Eigenschaft ab.
         * 
         * @return possible object is {@link Extention }
         * 
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Legt den Wert der extention-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link Extention }
         * 
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

    }


    /**
     * <p>
     * Java-Klasse für anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten sein soll.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}enabled"/>
     *         &lt;element ref="{}sensitivityLevel"/>
     *         &lt;element ref="{}Extention" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabled",
        "sensitivityLevel",
        "extention"
    })
    public static class SteepFall {

        // SteepFall has the same enabled and sensitivityLevel elements as SoundIntensityMutation,
        // but no mutationThreshold. The two classes share no type, so code handling both must copy
        // the fields one by one.
        @XmlElement(required = true)
        protected BooleanCap enabled;
        @XmlElement(required = true)
        protected PercentageCap sensitivityLevel;
        // Optional nested Extention. A null value writes nothing.
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Ruft den Wert der enabled-Eigenschaft ab.
         * 
         * @return possible object is {@link BooleanCap }
         * 
         */
        public BooleanCap getEnabled() {
            return enabled;
        }

        /**
         * Legt den Wert der enabled-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link BooleanCap }
         * 
         */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /**
         * Ruft den Wert der sensitivityLevel-Eigenschaft ab.
         * 
         * @return possible object is {@link PercentageCap }
         * 
         */
        public PercentageCap getSensitivityLevel() {
            return sensitivityLevel;
        }

        /**
         * Legt den Wert der sensitivityLevel-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link PercentageCap }
         * 
         */
        public void setSensitivityLevel(PercentageCap value) {
            this.sensitivityLevel = value;
        }

        /**
         * Ruft den Wert der extention-Eigenschaft ab.
         * 
         * @return possible object is {@link Extention }
         * 
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Legt den Wert der extention-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link Extention }
         * 
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

    }

}
