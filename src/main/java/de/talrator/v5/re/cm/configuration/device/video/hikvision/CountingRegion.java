package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "direction",
    "sensitivityLevel",
    "spaceGenerationSpeed",
    "timeGenerationSpeed",
    "countingSpeed",
    "detectionType",
    "objectSizeCorrection",
    "regionCoordinatesList",
    "extention"
})
@XmlRootElement(name = "CountingRegion")
public class CountingRegion {

    // propOrder names ten fields, from id to extention, and fixes the order in which elements are
    // written. Every bound field must appear exactly once, so adding or renaming a field requires
    // updating it or JAXBContext creation fails.
    @XmlElement(required = true)
    protected IdCap id;
    // Direction holds a required StartPoint and EndPoint plus its own version attribute. The
    // element name is the capitalised "Direction" and must match exactly.
    @XmlElement(name = "Direction", required = true)
    protected Direction direction;
    // Unlike its IntegerCap neighbours, this is a primitive int. When the element is absent it
    // stays 0, and it is always written on marshal. A missing value and an explicit 0 therefore
    // cannot be told apart, and a region never marshals without this element.
    @XmlSchemaType(name = "integer")
    protected int sensitivityLevel;
    // These optional settings have no @XmlElement, so they bind under their field names, e.g.
    // "spaceGenerationSpeed". Each stays null when absent.
    protected IntegerCap spaceGenerationSpeed;
    protected IntegerCap timeGenerationSpeed;
    protected IntegerCap countingSpeed;
    // DetectionType is an empty subclass of StringCap and maps exactly as StringCap does.
    protected DetectionType detectionType;
    protected IntegerCap objectSizeCorrection;
    // required applies to the schema only. A region read without RegionCoordinatesList has this
    // null.
    @XmlElement(name = "RegionCoordinatesList", required = true)
    protected RegionCoordinatesList regionCoordinatesList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // version is not checked while reading. A missing attribute leaves this null, and marshalling
    // then omits it.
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
     * Gets the value of the direction property.
     * 
     * @return
     *     possible object is
     *     {@link Direction }
     *     
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * Sets the value of the direction property.
     * 
     * @param value
     *     allowed object is
     *     {@link Direction }
     *     
     */
    public void setDirection(Direction value) {
        // The Direction is stored by reference, so later changes to it appear here.
        this.direction = value;
    }

    /**
     * Gets the value of the sensitivityLevel property.
     * 
     */
    public int getSensitivityLevel() {
        // Returns 0 when the element was missing; see the field.
        return sensitivityLevel;
    }

    /**
     * Sets the value of the sensitivityLevel property.
     * 
     */
    public void setSensitivityLevel(int value) {
        // Any int is stored, including negatives; no range is enforced here.
        this.sensitivityLevel = value;
    }

    /**
     * Gets the value of the spaceGenerationSpeed property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getSpaceGenerationSpeed() {
        return spaceGenerationSpeed;
    }

    /**
     * Sets the value of the spaceGenerationSpeed property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setSpaceGenerationSpeed(IntegerCap value) {
        this.spaceGenerationSpeed = value;
    }

    /**
     * Gets the value of the timeGenerationSpeed property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getTimeGenerationSpeed() {
        return timeGenerationSpeed;
    }

    /**
     * Sets the value of the timeGenerationSpeed property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setTimeGenerationSpeed(IntegerCap value) {
        this.timeGenerationSpeed = value;
    }

    /**
     * Gets the value of the countingSpeed property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getCountingSpeed() {
        return countingSpeed;
    }

    /**
     * Sets the value of the countingSpeed property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setCountingSpeed(IntegerCap value) {
        this.countingSpeed = value;
    }

    /**
     * Gets the value of the detectionType property.
     * 
     * @return
     *     possible object is
     *     {@link DetectionType }
     *     
     */
    public DetectionType getDetectionType() {
        return detectionType;
    }

    /**
     * Sets the value of the detectionType property.
     * 
     * @param value
     *     allowed object is
     *     {@link DetectionType }
     *     
     */
    public void setDetectionType(DetectionType value) {
        this.detectionType = value;
    }

    /**
     * Gets the value of the objectSizeCorrection property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getObjectSizeCorrection() {
        return objectSizeCorrection;
    }

    /**
     * Sets the value of the objectSizeCorrection property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setObjectSizeCorrection(IntegerCap value) {
        this.objectSizeCorrection = value;
    }

    /**
     * Gets the value of the regionCoordinatesList property.
     * 
     * @return
     *     possible object is
     *     {@link RegionCoordinatesList }
     *     
     */
    public RegionCoordinatesList getRegionCoordinatesList() {
        // This may be null despite the required flag, so check it before use.
        return regionCoordinatesList;
    }

    /**
     * Sets the value of the regionCoordinatesList property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegionCoordinatesList }
     *     
     */
    public void setRegionCoordinatesList(RegionCoordinatesList value) {
        this.regionCoordinatesList = value;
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
    @XmlType(name = "")
    public static class DetectionType
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "startPoint",
        "endPoint"
    })
    public static class Direction {

        // StartPoint and EndPoint share the same shape, positionX then positionY, but they are
        // distinct types, so one cannot be assigned where the other is expected.
        @XmlElement(name = "StartPoint", required = true)
        protected StartPoint startPoint;
        @XmlElement(name = "EndPoint", required = true)
        protected EndPoint endPoint;
        // Direction has a version attribute of its own, independent of the one on CountingRegion.
        @XmlAttribute(name = "version", required = true)
        protected String version;

        /**
         * Gets the value of the startPoint property.
         * 
         * @return
         *     possible object is
         *     {@link StartPoint }
         *     
         */
        public StartPoint getStartPoint() {
            // This is null when the StartPoint element is absent, so check it before reading
            // positions.
            return startPoint;
        }

        /**
         * Sets the value of the startPoint property.
         * 
         * @param value
         *     allowed object is
         *     {@link StartPoint }
         *     
         */
        public void setStartPoint(StartPoint value) {
            this.startPoint = value;
        }

        /**
         * Gets the value of the endPoint property.
         * 
         * @return
         *     possible object is
         *     {@link EndPoint }
         *     
         */
        public EndPoint getEndPoint() {
            return endPoint;
        }

        /**
         * Sets the value of the endPoint property.
         * 
         * @param value
         *     allowed object is
         *     {@link EndPoint }
         *     
         */
        public void setEndPoint(EndPoint value) {
            this.endPoint = value;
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
        public static class EndPoint {

            // Both coordinates are IntegerCap objects and may be null after reading, because
            // required is not enforced. propOrder writes positionX before positionY.
            @XmlElement(required = true)
            protected IntegerCap positionX;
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


        /**
         * <p>Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "positionX",
            "positionY"
        })
        public static class StartPoint {

            // This has the same shape as EndPoint, but a change to one class's fields is not
            // reflected in the other.
            @XmlElement(required = true)
            protected IntegerCap positionX;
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

}
