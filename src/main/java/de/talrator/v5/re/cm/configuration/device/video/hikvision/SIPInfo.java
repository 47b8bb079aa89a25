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
 * Binding reads and writes the fields directly, so the getters and setters play no part in the
 * XML. propOrder names Java fields, not elements, and must list every element field, or creating
 * the JAXB context fails. version is left out of propOrder because propOrder covers elements only.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "videoID",
    "alarmInList",
    "videoInputList",
    "extention"
})
@XmlRootElement(name = "SIPInfo")
public class SIPInfo {

    // With no name given, the element is called videoID after the field, so renaming the field
    // renames the element. required only shapes a generated schema; a plain unmarshal leaves this
    // null when the element is missing.
    @XmlElement(required = true)
    protected IdCap videoID;
    // Null when the document has no AlarmInList element, so check it before calling getAlarmIn.
    @XmlElement(name = "AlarmInList")
    protected SIPInfo.AlarmInList alarmInList;
    @XmlElement(name = "VideoInputList")
    protected SIPInfo.VideoInputList videoInputList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Bound as an attribute of SIPInfo and null when the attribute is absent on read.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the videoID property.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getVideoID() {
        return videoID;
    }

    /**
     * Sets the value of the videoID property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setVideoID(IdCap value) {
        this.videoID = value;
    }

    /**
     * Gets the value of the alarmInList property.
     * 
     * @return
     *     possible object is
     *     {@link SIPInfo.AlarmInList }
     *     
     */
    public SIPInfo.AlarmInList getAlarmInList() {
        return alarmInList;
    }

    /**
     * Sets the value of the alarmInList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SIPInfo.AlarmInList }
     *     
     */
    public void setAlarmInList(SIPInfo.AlarmInList value) {
        this.alarmInList = value;
    }

    /**
     * Gets the value of the videoInputList property.
     * 
     * @return
     *     possible object is
     *     {@link SIPInfo.VideoInputList }
     *     
     */
    public SIPInfo.VideoInputList getVideoInputList() {
        return videoInputList;
    }

    /**
     * Sets the value of the videoInputList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SIPInfo.VideoInputList }
     *     
     */
    public void setVideoInputList(SIPInfo.VideoInputList value) {
        this.videoInputList = value;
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


    // Anonymous type, reachable only as the AlarmInList child of SIPInfo. Each repeated AlarmIn
    // element becomes one list entry, in document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "alarmIn"
    })
    public static class AlarmInList {

        @XmlElement(name = "AlarmIn")
        protected List<SIPInfo.AlarmInList.AlarmIn> alarmIn;

        /**
         * Gets the value of the alarmIn property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the alarmIn property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAlarmIn().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link SIPInfo.AlarmInList.AlarmIn }
         * 
         * 
         */
        public List<SIPInfo.AlarmInList.AlarmIn> getAlarmIn() {
            // The list is created on first access, not at construction. An AlarmInList read with
            // no AlarmIn children keeps a null field until this runs. An empty list and a null
            // field both marshal to no AlarmIn elements.
            if (alarmIn == null) {
                alarmIn = new ArrayList<SIPInfo.AlarmInList.AlarmIn>();
            }
            return this.alarmIn;
        }


        // id and alarmInID take their element names from the field names, so neither field can be
        // renamed without changing the XML. Nothing here rejects duplicate ids within the list.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "id",
            "alarmInID",
            "extention"
        })
        public static class AlarmIn {

            @XmlElement(required = true)
            protected IdCap id;
            @XmlElement(required = true)
            protected StringCap alarmInID;
            @XmlElement(name = "Extention")
            protected Extention extention;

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
             * Gets the value of the alarmInID property.
             * 
             * @return
             *     possible object is
             *     {@link StringCap }
             *     
             */
            public StringCap getAlarmInID() {
                return alarmInID;
            }

            /**
             * Sets the value of the alarmInID property.
             * 
             * @param value
             *     allowed object is
             *     {@link StringCap }
             *     
             */
            public void setAlarmInID(StringCap value) {
                this.alarmInID = value;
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


    // Same layout as AlarmInList, holding repeated VideoInput entries directly under
    // VideoInputList.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "videoInput"
    })
    public static class VideoInputList {

        @XmlElement(name = "VideoInput")
        protected List<SIPInfo.VideoInputList.VideoInput> videoInput;

        /**
         * Gets the value of the videoInput property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the videoInput property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getVideoInput().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link SIPInfo.VideoInputList.VideoInput }
         * 
         * 
         */
        public List<SIPInfo.VideoInputList.VideoInput> getVideoInput() {
            // As with getAlarmIn, the list exists only after this call, so code reading the field
            // directly can see null.
            if (videoInput == null) {
                videoInput = new ArrayList<SIPInfo.VideoInputList.VideoInput>();
            }
            return this.videoInput;
        }


        // Element names id and videoInputID come from the field names. Both are marked required
        // but can still be null after an unmarshal without schema validation.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "id",
            "videoInputID",
            "extention"
        })
        public static class VideoInput {

            @XmlElement(required = true)
            protected IdCap id;
            @XmlElement(required = true)
            protected StringCap videoInputID;
            @XmlElement(name = "Extention")
            protected Extention extention;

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
             * Gets the value of the videoInputID property.
             * 
             * @return
             *     possible object is
             *     {@link StringCap }
             *     
             */
            public StringCap getVideoInputID() {
                return videoInputID;
            }

            /**
             * Sets the value of the videoInputID property.
             * 
             * @param value
             *     allowed object is
             *     {@link StringCap }
             *     
             */
            public void setVideoInputID(StringCap value) {
                this.videoInputID = value;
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
