package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *           <p>
 *           Java class for anonymous complex type.
 * 
 *           <p>
 *           The following schema fragment specifies the expected content contained within this class.
 * 
 *           <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExposureType" type="{http://www.hikvision.com/ver20/XMLSchema}ExposureType"/>
 *         &lt;group ref="{http://www.hikvision.com/ver20/XMLSchema}AutoIrisLevels"/>
 *         &lt;element name="OverexposeSuppress" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Enabled" type="{http://www.hikvision.com/ver20/XMLSchema}BooleanCap"/>
 *                   &lt;element name="Type" type="{http://www.hikvision.com/ver20/XMLSchema}OverexposeSuppressType"/>
 *                   &lt;element name="DistanceLevel" type="{http://www.hikvision.com/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
 *                   &lt;group ref="{http://www.hikvision.com/ver20/XMLSchema}IRLevels" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="PIris" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Type" type="{http://www.hikvision.com/ver20/XMLSchema}PIrisType"/>
 *                   &lt;element name="IrisLevel" type="{http://www.hikvision.com/ver20/XMLSchema}IntegerCap"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Extention" type="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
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
@XmlType(name = "", propOrder =
{
        "exposureType",
        "autoIrisLevel",
        "overexposeSuppress",
        "pIris",
        "extention"
})
@XmlRootElement(name = "Exposure")
public class Exposure
{

    // Children are written in propOrder: exposureType, autoIrisLevel, overexposeSuppress, pIris,
    // extention. The setters accept null for every field, including version, which is marked
    // required, and null fields are omitted.
    @XmlElement(name = "ExposureType")
    protected ExposureType exposureType;
    // Without @XmlElement the element name is the field name, autoIrisLevel, so renaming this
    // field changes the XML it reads and writes.
    protected IntegerCap autoIrisLevel;
    @XmlElement(name = "OverexposeSuppress")
    protected OverexposeSuppress overexposeSuppress;
    // Here the element name is given explicitly as PIris. The getter and setter spell it PIris,
    // which JAXB ignores under field access.
    @XmlElement(name = "PIris")
    protected PIris pIris;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // required=true is a mapping flag only; the field starts as null and the setter accepts null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the exposureType property.
     * 
     * @return possible object is {@link ExposureType }
     * 
     */
    public ExposureType getExposureType()
    {
        // ExposureType declares no members of its own, so its text and attributes are exactly
        // those StringCap maps. Returns null if the element was absent.
        return exposureType;
    }

    /**
     * Sets the value of the exposureType property.
     * 
     * @param value
     *            allowed object is {@link ExposureType }
     * 
     */
    public void setExposureType(ExposureType value)
    {
        this.exposureType = value;
    }

    /**
     * Gets the value of the autoIrisLevel property.
     * 
     * @return possible object is {@link IntegerCap }
     * 
     */
    public IntegerCap getAutoIrisLevel()
    {
        // Returns null when the autoIrisLevel element was absent.
        return autoIrisLevel;
    }

    /**
     * Sets the value of the autoIrisLevel property.
     * 
     * @param value
     *            allowed object is {@link IntegerCap }
     * 
     */
    public void setAutoIrisLevel(IntegerCap value)
    {
        this.autoIrisLevel = value;
    }

    /**
     * Gets the value of the overexposeSuppress property.
     * 
     * @return possible object is {@link OverexposeSuppress }
     * 
     */
    public OverexposeSuppress getOverexposeSuppress()
    {
        // Returns null when no OverexposeSuppress element was present.
        return overexposeSuppress;
    }

    /**
     * Sets the value of the overexposeSuppress property.
     * 
     * @param value
     *            allowed object is {@link OverexposeSuppress }
     * 
     */
    public void setOverexposeSuppress(OverexposeSuppress value)
    {
        this.overexposeSuppress = value;
    }

    /**
     * Gets the value of the pIris property.
     * 
     * @return possible object is {@link PIris }
     * 
     */
    public PIris getPIris()
    {
        // Returns null when no PIris element was present.
        return pIris;
    }

    /**
     * Sets the value of the pIris property.
     * 
     * @param value
     *            allowed object is {@link PIris }
     * 
     */
    public void setPIris(PIris value)
    {
        this.pIris = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention()
    {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value
     *            allowed object is {@link Extention }
     * 
     */
    public void setExtention(Extention value)
    {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setVersion(String value)
    {
        this.version = value;
    }

    /**
     * 
     *           <p>
     *           Java class for anonymous complex type.
     * 
     *           <p>
     *           The following schema fragment specifies the expected content contained within this class.
     * 
     *           <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Enabled" type="{http://www.hikvision.com/ver20/XMLSchema}BooleanCap"/>
     *         &lt;element name="Type" type="{http://www.hikvision.com/ver20/XMLSchema}OverexposeSuppressType"/>
     *         &lt;element name="DistanceLevel" type="{http://www.hikvision.com/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
     *         &lt;group ref="{http://www.hikvision.com/ver20/XMLSchema}IRLevels" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder =
    {
            "enabled",
            "type",
            "distanceLevel",
            "shortIRDistanceLevel",
            "longIRDistanceLevel"
    })
    public static class OverexposeSuppress
    {

        // enabled and type are marked required, but both start as null and nothing in this class
        // fills them.
        @XmlElement(name = "Enabled", required = true)
        protected BooleanCap enabled;
        // Inside this class, Type resolves to OverexposeSuppress.Type, not PIris.Type. The two
        // nested classes share a simple name but are distinct types, so code outside must qualify
        // them. This Type declares no members, so its content is exactly what StringCap maps.
        @XmlElement(name = "Type", required = true)
        protected Type type;
        @XmlElement(name = "DistanceLevel")
        protected IntegerCap distanceLevel;
        // These two fields have no @XmlElement, so their element names are the field names
        // shortIRDistanceLevel and longIRDistanceLevel. Both are optional and are written after
        // DistanceLevel, as propOrder gives.
        protected IntegerCap shortIRDistanceLevel;
        protected IntegerCap longIRDistanceLevel;

        /**
         * Gets the value of the enabled property.
         * 
         * @return possible object is {@link BooleanCap }
         * 
         */
        public BooleanCap getEnabled()
        {
            return enabled;
        }

        /**
         * Sets the value of the enabled property.
         * 
         * @param value
         *            allowed object is {@link BooleanCap }
         * 
         */
        public void setEnabled(BooleanCap value)
        {
            this.enabled = value;
        }

        /**
         * Gets the value of the type property.
         * 
         * @return possible object is {@link Type }
         * 
         */
        public Type getType()
        {
            return type;
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value
         *            allowed object is {@link Type }
         * 
         */
        public void setType(Type value)
        {
            this.type = value;
        }

        /**
         * Gets the value of the distanceLevel property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getDistanceLevel()
        {
            return distanceLevel;
        }

        /**
         * Sets the value of the distanceLevel property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setDistanceLevel(IntegerCap value)
        {
            this.distanceLevel = value;
        }

        /**
         * Gets the value of the shortIRDistanceLevel property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getShortIRDistanceLevel()
        {
            return shortIRDistanceLevel;
        }

        /**
         * Sets the value of the shortIRDistanceLevel property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setShortIRDistanceLevel(IntegerCap value)
        {
            this.shortIRDistanceLevel = value;
        }

        /**
         * Gets the value of the longIRDistanceLevel property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getLongIRDistanceLevel()
        {
            return longIRDistanceLevel;
        }

        /**
         * Sets the value of the longIRDistanceLevel property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setLongIRDistanceLevel(IntegerCap value)
        {
            this.longIRDistanceLevel = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;simpleContent>
         *     &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>string">
         *     &lt;/restriction>
         *   &lt;/simpleContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Type extends StringCap
        {

        }

    }

    /**
     * 
     *           <p>
     *           Java class for anonymous complex type.
     * 
     *           <p>
     *           The following schema fragment specifies the expected content contained within this class.
     * 
     *           <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Type" type="{http://www.hikvision.com/ver20/XMLSchema}PIrisType"/>
     *         &lt;element name="IrisLevel" type="{http://www.hikvision.com/ver20/XMLSchema}IntegerCap"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder =
    {
            "type",
            "irisLevel"
    })
    public static class PIris
    {

        // Here Type resolves to PIris.Type, another member-less subclass of StringCap. Both
        // children are marked required but start as null.
        @XmlElement(name = "Type", required = true)
        protected Type type;
        // IrisLevel follows Type on output, as propOrder gives.
        @XmlElement(name = "IrisLevel", required = true)
        protected IntegerCap irisLevel;

        /**
         * Gets the value of the type property.
         * 
         * @return possible object is {@link Type }
         * 
         */
        public Type getType()
        {
            return type;
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value
         *            allowed object is {@link Type }
         * 
         */
        public void setType(Type value)
        {
            this.type = value;
        }

        /**
         * Gets the value of the irisLevel property.
         * 
         * @return possible object is {@link IntegerCap }
         * 
         */
        public IntegerCap getIrisLevel()
        {
            return irisLevel;
        }

        /**
         * Sets the value of the irisLevel property.
         * 
         * @param value
         *            allowed object is {@link IntegerCap }
         * 
         */
        public void setIrisLevel(IntegerCap value)
        {
            this.irisLevel = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;simpleContent>
         *     &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>string">
         *     &lt;/restriction>
         *   &lt;/simpleContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Type extends StringCap
        {

        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>string">
     *     &lt;/restriction>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ExposureType extends StringCap
    {

    }

}
