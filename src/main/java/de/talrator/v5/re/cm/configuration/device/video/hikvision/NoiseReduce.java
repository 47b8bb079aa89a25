package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The mode value and the two mode blocks are separate optional children. Nothing here ties them
 * together, so a document may carry GeneralMode, AdvancedMode, both or neither. Fields are bound
 * directly, and propOrder uses field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "generalMode",
    "advancedMode",
    "extention"
})
@XmlRootElement(name = "NoiseReduce")
public class NoiseReduce {

    // There is no @XmlElement name, so the child element is lowercase mode, while the two blocks
    // below are capitalised.
    protected NoiseReduce.Mode mode;
    @XmlElement(name = "GeneralMode")
    protected NoiseReduce.GeneralMode generalMode;
    @XmlElement(name = "AdvancedMode")
    protected NoiseReduce.AdvancedMode advancedMode;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the mode property.
     *
     * @return
     *     possible object is
     *     {@link NoiseReduce.Mode }
     *
     */
    public NoiseReduce.Mode getMode() {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     *
     * @param value
     *     allowed object is
     *     {@link NoiseReduce.Mode }
     *
     */
    public void setMode(NoiseReduce.Mode value) {
        this.mode = value;
    }

    /**
     * Gets the value of the generalMode property.
     *
     * @return
     *     possible object is
     *     {@link NoiseReduce.GeneralMode }
     *
     */
    public NoiseReduce.GeneralMode getGeneralMode() {
        return generalMode;
    }

    /**
     * Sets the value of the generalMode property.
     *
     * @param value
     *     allowed object is
     *     {@link NoiseReduce.GeneralMode }
     *
     */
    public void setGeneralMode(NoiseReduce.GeneralMode value) {
        this.generalMode = value;
    }

    /**
     * Gets the value of the advancedMode property.
     *
     * @return
     *     possible object is
     *     {@link NoiseReduce.AdvancedMode }
     *
     */
    public NoiseReduce.AdvancedMode getAdvancedMode() {
        return advancedMode;
    }

    /**
     * Sets the value of the advancedMode property.
     *
     * @param value
     *     allowed object is
     *     {@link NoiseReduce.AdvancedMode }
     *
     */
    public void setAdvancedMode(NoiseReduce.AdvancedMode value) {
        this.advancedMode = value;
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

    // An anonymous nested type with no root element of its own. It appears only inside
    // NoiseReduce.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "frameNoiseReduceLevel",
        "interFrameNoiseReduceLevel",
        "extention"
    })
    public static class AdvancedMode {

        // This is a primitive int. When the element is missing the level reads as 0, which cannot
        // be told apart from an explicit 0. Marshalling always writes the element because an int
        // is never null. The schema type is xs:integer, while the field holds only the int range.
        @XmlElement(name = "FrameNoiseReduceLevel")
        @XmlSchemaType(name = "integer")
        protected int frameNoiseReduceLevel;
        // Follows the same rules as the frame level. Both levels are written together whenever an
        // AdvancedMode is marshalled.
        @XmlElement(name = "InterFrameNoiseReduceLevel")
        @XmlSchemaType(name = "integer")
        protected int interFrameNoiseReduceLevel;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the frameNoiseReduceLevel property.
         *
         */
        public int getFrameNoiseReduceLevel() {
            return frameNoiseReduceLevel;
        }

        /**
         * Sets the value of the frameNoiseReduceLevel property.
         *
         */
        public void setFrameNoiseReduceLevel(int value) {
            this.frameNoiseReduceLevel = value;
        }

        /**
         * Gets the value of the interFrameNoiseReduceLevel property.
         *
         */
        public int getInterFrameNoiseReduceLevel() {
            return interFrameNoiseReduceLevel;
        }

        /**
         * Sets the value of the interFrameNoiseReduceLevel property.
         *
         */
        public void setInterFrameNoiseReduceLevel(int value) {
            this.interFrameNoiseReduceLevel = value;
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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "generalLevel",
        "extention"
    })
    public static class GeneralMode {

        // The element is lowercase generalLevel, unlike the capitalised levels in AdvancedMode. As
        // a primitive it reads 0 when absent and is always written.
        @XmlSchemaType(name = "integer")
        protected int generalLevel;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the generalLevel property.
         *
         */
        public int getGeneralLevel() {
            return generalLevel;
        }

        /**
         * Sets the value of the generalLevel property.
         *
         */
        public void setGeneralLevel(int value) {
            this.generalLevel = value;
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


    // Declares no members, so the mode element carries exactly the content and attributes that
    // StringCap maps.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Mode
        extends StringCap
    {


    }

}
