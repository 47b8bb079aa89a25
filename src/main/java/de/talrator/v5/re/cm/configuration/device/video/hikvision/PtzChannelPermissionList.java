package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="ptzChannelPermission" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="id" type="{urn:ISAPIlliance-org}IdCap"/>
 *                   &lt;element name="ptzControl" type="{urn:ISAPIlliance-org}BooleanCap" minOccurs="0"/>
 *                   &lt;element name="Extention" type="{urn:ISAPIlliance-org}Extention" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
    "ptzChannelPermission"
})
@XmlRootElement(name = "ptzChannelPermissionList")
public class PtzChannelPermissionList {

    // There is no @XmlElement here, so under FIELD access the element name is the field name
    // itself. Renaming the field changes the XML name and must be matched in propOrder. The field
    // stays null until the getter is first called or the element is read.
    protected List<PtzChannelPermissionList.PtzChannelPermission> ptzChannelPermission;

    /**
     * Gets the value of the ptzChannelPermission property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ptzChannelPermission property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPtzChannelPermission().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PtzChannelPermissionList.PtzChannelPermission }
     * 
     * 
     */
    public List<PtzChannelPermissionList.PtzChannelPermission> getPtzChannelPermission() {
        // The list is created lazily so callers never receive null. An absent element and an empty
        // list both marshal to no ptzChannelPermission elements.
        if (ptzChannelPermission == null) {
            ptzChannelPermission = new ArrayList<PtzChannelPermissionList.PtzChannelPermission>();
        }
        // Returns the live list, not a copy, so additions and removals change what is marshalled.
        return this.ptzChannelPermission;
    }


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
     *         &lt;element name="id" type="{urn:ISAPIlliance-org}IdCap"/>
     *         &lt;element name="ptzControl" type="{urn:ISAPIlliance-org}BooleanCap" minOccurs="0"/>
     *         &lt;element name="Extention" type="{urn:ISAPIlliance-org}Extention" minOccurs="0"/>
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
        "id",
        "ptzControl",
        "extention"
    })
    public static class PtzChannelPermission {

        // One entry of the list, with an anonymous nested type that has no XML type name of its
        // own. The mapping marks id as required, but setId accepts null and nothing here enforces
        // its presence.
        @XmlElement(required = true)
        protected IdCap id;
        // With no annotation, the element name is taken from the field name; the element is
        // optional and the field is null when it is absent.
        protected BooleanCap ptzControl;
        // The annotation fixes the XML spelling "Extention" to match the element as it appears in
        // the XML; the Java field can be renamed if propOrder is updated with it.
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
         * Gets the value of the ptzControl property.
         * 
         * @return
         *     possible object is
         *     {@link BooleanCap }
         *     
         */
        public BooleanCap getPtzControl() {
            return ptzControl;
        }

        /**
         * Sets the value of the ptzControl property.
         * 
         * @param value
         *     allowed object is
         *     {@link BooleanCap }
         *     
         */
        public void setPtzControl(BooleanCap value) {
            this.ptzControl = value;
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
