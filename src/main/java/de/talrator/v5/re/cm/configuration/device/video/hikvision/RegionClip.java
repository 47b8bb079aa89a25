package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "normalizedScreenSize",
    "regionType",
    "videoResolutionWidth",
    "videoResolutionHeight",
    "clipRegionList"
})
@XmlRootElement(name = "RegionClip")
public class RegionClip {

    // Output order follows propOrder, and every field must be listed there. id, enabled,
    // regionType and clipRegionList are required only in the schema; if a document lacks them they
    // are null after unmarshalling.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Unlike in RapidMove, normalizedScreenSize is optional here and may be null after reading.
    protected NormalizedScreenSize normalizedScreenSize;
    @XmlElement(required = true)
    protected StringCap regionType;
    // These fields are typed only as Object, so JAXB maps their content to no known class. Callers
    // must inspect the runtime type before use. Setting an object whose class the JAXB context
    // cannot bind makes marshalling fail.
    protected Object videoResolutionWidth;
    protected Object videoResolutionHeight;
    // This uses the nested ClipRegionList type, and the element name starts with a capital C.
    @XmlElement(name = "ClipRegionList", required = true)
    protected ClipRegionList clipRegionList;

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
     * Gets the value of the normalizedScreenSize property.
     *
     * @return
     *     possible object is
     *     {@link NormalizedScreenSize }
     *
     */
    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    /**
     * Sets the value of the normalizedScreenSize property.
     *
     * @param value
     *     allowed object is
     *     {@link NormalizedScreenSize }
     *
     */
    public void setNormalizedScreenSize(NormalizedScreenSize value) {
        this.normalizedScreenSize = value;
    }

    /**
     * Gets the value of the regionType property.
     *
     * @return
     *     possible object is
     *     {@link StringCap }
     *
     */
    public StringCap getRegionType() {
        return regionType;
    }

    /**
     * Sets the value of the regionType property.
     *
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *
     */
    public void setRegionType(StringCap value) {
        this.regionType = value;
    }

    /**
     * Gets the value of the videoResolutionWidth property.
     *
     * @return
     *     possible object is
     *     {@link Object }
     *
     */
    public Object getVideoResolutionWidth() {
        return videoResolutionWidth;
    }

    /**
     * Sets the value of the videoResolutionWidth property.
     *
     * @param value
     *     allowed object is
     *     {@link Object }
     *
     */
    public void setVideoResolutionWidth(Object value) {
        this.videoResolutionWidth = value;
    }

    /**
     * Gets the value of the videoResolutionHeight property.
     *
     * @return
     *     possible object is
     *     {@link Object }
     *
     */
    public Object getVideoResolutionHeight() {
        return videoResolutionHeight;
    }

    /**
     * Sets the value of the videoResolutionHeight property.
     *
     * @param value
     *     allowed object is
     *     {@link Object }
     *
     */
    public void setVideoResolutionHeight(Object value) {
        this.videoResolutionHeight = value;
    }

    /**
     * Gets the value of the clipRegionList property.
     *
     * @return
     *     possible object is
     *     {@link RegionClip.ClipRegionList }
     *
     */
    public ClipRegionList getClipRegionList() {
        return clipRegionList;
    }

    /**
     * Sets the value of the clipRegionList property.
     *
     * @param value
     *     allowed object is
     *     {@link RegionClip.ClipRegionList }
     *
     */
    public void setClipRegionList(ClipRegionList value) {
        this.clipRegionList = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "clipRegion",
        "extention"
    })
    public static class ClipRegionList {

        // This holds a single ClipRegion, not a list. ClipRegionList and ClipRegion are static
        // nested classes so JAXB can create them without an enclosing RegionClip. Their XML types
        // are anonymous and valid only inside this element.
        @XmlElement(name = "ClipRegion")
        protected RegionClip.ClipRegionList.ClipRegion clipRegion;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the clipRegion property.
         *
         * @return
         *     possible object is
         *     {@link RegionClip.ClipRegionList.ClipRegion }
         *
         */
        public RegionClip.ClipRegionList.ClipRegion getClipRegion() {
            return clipRegion;
        }

        /**
         * Sets the value of the clipRegion property.
         *
         * @param value
         *     allowed object is
         *     {@link RegionClip.ClipRegionList.ClipRegion }
         *
         */
        public void setClipRegion(RegionClip.ClipRegionList.ClipRegion value) {
            this.clipRegion = value;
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
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "regionCoordinatesList"
        })
        public static class ClipRegion {

            // This uses the same adapted coordinate type and the same RegionCoordinatesList
            // element name as RapidMoveRegion.
            @XmlElement(name = "RegionCoordinatesList")
            protected RegionCoordinatesListAdapted regionCoordinatesList;

            /**
             * Gets the value of the regionCoordinatesList property.
             *
             * @return
             *     possible object is
             *     {@link RegionCoordinatesListAdapted }
             *
             */
            public RegionCoordinatesListAdapted getRegionCoordinatesList() {
                return regionCoordinatesList;
            }

            /**
             * Sets the value of the regionCoordinatesList property.
             *
             * @param value
             *     allowed object is
             *     {@link RegionCoordinatesListAdapted }
             *
             */
            public void setRegionCoordinatesList(RegionCoordinatesListAdapted value) {
                this.regionCoordinatesList = value;
            }

        }

    }

}
