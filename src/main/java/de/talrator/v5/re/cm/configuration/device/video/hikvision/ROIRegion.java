package de.talrator.v5.re.cm.configuration.device.video.hikvision;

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
 *         &lt;element name="id" type="{urn:ISAPIlliance-org}Id"/>
 *         &lt;element name="enabled" type="{urn:ISAPIlliance-org}BooleanCap"/>
 *         &lt;element name="name" type="{urn:ISAPIlliance-org}StringCap" minOccurs="0"/>
 *         &lt;element name="qualityLevelOfROI" type="{urn:ISAPIlliance-org}Quality.Level.of.ROI"/>
 *         &lt;element name="RegionCoordinatesList" type="{urn:ISAPIlliance-org}RegionCoordinatesList" minOccurs="0"/>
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
    "enabled",
    "name",
    "qualityLevelOfROI",
    "regionCoordinatesList",
    "extention"
})
@XmlRootElement(name = "ROIRegion")
public class ROIRegion {

    // Root element ROIRegion. id uses the nested Id type, which adds nothing to IntegerCap and
    // only gives the element a type of its own. The mapping marks id, enabled and
    // qualityLevelOfROI as required, but the setters do not enforce this.
    @XmlElement(required = true)
    protected ROIRegion.Id id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // There is no annotation, so the element name is the field name "name"; it is optional and
    // null when absent.
    protected StringCap name;
    // The field type is QualityLevelOfROI, which adds no fields and takes all of its content from
    // IntegerCap.
    @XmlElement(required = true)
    protected QualityLevelOfROI qualityLevelOfROI;
    // The element is named RegionCoordinatesList, but the field holds a
    // RegionCoordinatesListAdapted, so that class must be bindable by JAXB for this element to
    // read and write.
    @XmlElement(name = "RegionCoordinatesList")
    protected RegionCoordinatesListAdapted regionCoordinatesList;
    // Keeps the "Extention" spelling to match the XML; optional.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link ROIRegion.Id }
     *     
     */
    public ROIRegion.Id getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link ROIRegion.Id }
     *     
     */
    public void setId(ROIRegion.Id value) {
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
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setName(StringCap value) {
        this.name = value;
    }

    /**
     * Gets the value of the qualityLevelOfROI property.
     * 
     * @return
     *     possible object is
     *     {@link QualityLevelOfROI }
     *     
     */
    public QualityLevelOfROI getQualityLevelOfROI() {
        return qualityLevelOfROI;
    }

    /**
     * Sets the value of the qualityLevelOfROI property.
     * 
     * @param value
     *     allowed object is
     *     {@link QualityLevelOfROI }
     *     
     */
    public void setQualityLevelOfROI(QualityLevelOfROI value) {
        this.qualityLevelOfROI = value;
    }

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
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;urn:ISAPIlliance-org>IntegerCap">
     *       &lt;anyAttribute processContents='lax' namespace='##other'/>
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Id
        extends IntegerCap
    {


    }

}
