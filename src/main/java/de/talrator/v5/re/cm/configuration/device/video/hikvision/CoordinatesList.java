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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "coordinates",
    "extention"
})
@XmlRootElement(name = "CoordinatesList")
public class CoordinatesList {

    // Despite the word list in the type name, this holds a single Coordinates element, not a
    // collection.
    @XmlElement(name = "Coordinates", required = true)
    protected Coordinates coordinates;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version is required only for schema purposes. A document without it still unmarshals and
    // leaves this null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the coordinates property.
     * 
     * @return
     *     possible object is
     *     {@link Coordinates }
     *     
     */
    public Coordinates getCoordinates() {
        // This may be null when the element was absent, because required is not checked while
        // reading.
        return coordinates;
    }

    /**
     * Sets the value of the coordinates property.
     * 
     * @param value
     *     allowed object is
     *     {@link Coordinates }
     *     
     */
    public void setCoordinates(Coordinates value) {
        this.coordinates = value;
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
        "positionX",
        "positionY"
    })
    public static class Coordinates {

        // positionX and positionY have no @XmlElement name, so they bind to elements named exactly
        // "positionX" and "positionY". The enclosing element is the capitalised "Coordinates", and
        // both spellings must match the XML. propOrder writes X before Y.
        @XmlElement(required = true)
        protected IntegerCap positionX;
        // Unlike the outer class, Coordinates carries no version attribute and no Extention
        // element.
        @XmlElement(required = true)
        protected IntegerCap positionY;

        /**
         * Gets the value of the positionX property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getPositionX() {
            return positionX;
        }

        /**
         * Sets the value of the positionX property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setPositionX(IntegerCap value) {
            this.positionX = value;
        }

        /**
         * Gets the value of the positionY property.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getPositionY() {
            return positionY;
        }

        /**
         * Sets the value of the positionY property.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setPositionY(IntegerCap value) {
            this.positionY = value;
        }

    }

}
