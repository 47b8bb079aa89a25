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
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:ISAPIlliance-org}IdCap"/>
 *         &lt;element name="enabled" type="{urn:ISAPIlliance-org}BooleanCap"/>
 *         &lt;element name="normalizedScreenSize" type="{urn:ISAPIlliance-org}NormalizedScreenSize"/>
 *         &lt;element name="ROIRegionsList" type="{urn:ISAPIlliance-org}ROIRegionsList" minOccurs="0"/>
 *         &lt;element name="ObjectTrace" type="{urn:ISAPIlliance-org}ObjectTrace" minOccurs="0"/>
 *         &lt;element name="FaceTrace" type="{urn:ISAPIlliance-org}FaceTrace" minOccurs="0"/>
 *         &lt;element name="Extention" type="{urn:ISAPIlliance-org}Extention" minOccurs="0"/>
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
    "enabled",
    "normalizedScreenSize",
    "roiRegionsList",
    "objectTrace",
    "faceTrace",
    "extention"
})
@XmlRootElement(name = "ROI")
public class ROI {

    // Root element ROI. The mapping marks id, enabled and normalizedScreenSize as required, but
    // the setters accept null and this class does not enforce their presence.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected NormalizedScreenSize normalizedScreenSize;
    // The optional children are null when absent. Their XML names are fixed by the annotations, so
    // the Java names can change as long as propOrder changes with them.
    @XmlElement(name = "ROIRegionsList")
    protected ROIRegionsList roiRegionsList;
    @XmlElement(name = "ObjectTrace")
    protected ObjectTrace objectTrace;
    @XmlElement(name = "FaceTrace")
    protected FaceTrace faceTrace;
    // Keeps the "Extention" spelling to match the element name in the XML.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // A required attribute kept as raw text; null is accepted by the setter.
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
     * Gets the value of the roiRegionsList property.
     * 
     * @return
     *     possible object is
     *     {@link ROIRegionsList }
     *     
     */
    public ROIRegionsList getROIRegionsList() {
        // The method name matches the element, not the field. JAXB reads the field directly under
        // FIELD access.
        return roiRegionsList;
    }

    /**
     * Sets the value of the roiRegionsList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ROIRegionsList }
     *     
     */
    public void setROIRegionsList(ROIRegionsList value) {
        this.roiRegionsList = value;
    }

    /**
     * Gets the value of the objectTrace property.
     * 
     * @return
     *     possible object is
     *     {@link ObjectTrace }
     *     
     */
    public ObjectTrace getObjectTrace() {
        return objectTrace;
    }

    /**
     * Sets the value of the objectTrace property.
     * 
     * @param value
     *     allowed object is
     *     {@link ObjectTrace }
     *     
     */
    public void setObjectTrace(ObjectTrace value) {
        this.objectTrace = value;
    }

    /**
     * Gets the value of the faceTrace property.
     * 
     * @return
     *     possible object is
     *     {@link FaceTrace }
     *     
     */
    public FaceTrace getFaceTrace() {
        return faceTrace;
    }

    /**
     * Sets the value of the faceTrace property.
     * 
     * @param value
     *     allowed object is
     *     {@link FaceTrace }
     *     
     */
    public void setFaceTrace(FaceTrace value) {
        this.faceTrace = value;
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

}
