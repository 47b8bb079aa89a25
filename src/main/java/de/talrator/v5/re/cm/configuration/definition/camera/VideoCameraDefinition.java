package de.talrator.v5.re.cm.configuration.definition.camera;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Manufacturer" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Comment" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DefaultMediaID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Features" type="{}FeaturesType"/>
 *         &lt;element name="PreferAbsolutePTZ" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="EntityType" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "manufacturer",
    "comment",
    "defaultMediaID",
    "features",
    "preferAbsolutePTZ",
    "entityType",
    "name"
})
@XmlRootElement(name = "VideoCameraDefinition")
public class VideoCameraDefinition {

    // Of the two bound classes in this package, only this one carries @XmlRootElement. A document
    // therefore starts with VideoCameraDefinition, and FeaturesType appears only nested under
    // Features. The type is anonymous (name = "").
    @XmlElement(name = "Manufacturer", required = true)
    protected String manufacturer;
    // required = true marks the element as mandatory in the schema. A null field is still simply
    // left out when written, and a missing element reads back as null.
    @XmlElement(name = "Comment", required = true)
    protected String comment;
    // Primitive int, so an absent DefaultMediaID reads as 0.
    @XmlElement(name = "DefaultMediaID")
    protected int defaultMediaID;
    // setFeatures keeps the reference it is given without copying it. Later changes to that
    // FeaturesType object show up when this definition is written.
    @XmlElement(name = "Features", required = true)
    protected FeaturesType features;
    @XmlElement(name = "PreferAbsolutePTZ")
    protected boolean preferAbsolutePTZ;
    // xs:long maps to a primitive long, so an absent EntityType reads as 0.
    @XmlElement(name = "EntityType")
    protected long entityType;
    @XmlElement(name = "Name", required = true)
    protected String name;

    /**
     * Gets the value of the manufacturer property.
     * 
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Sets the value of the manufacturer property.
     * 
     */
    public void setManufacturer(String value) {
        this.manufacturer = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the defaultMediaID property.
     * 
     */
    public int getDefaultMediaID() {
        return defaultMediaID;
    }

    /**
     * Sets the value of the defaultMediaID property.
     * 
     */
    public void setDefaultMediaID(int value) {
        this.defaultMediaID = value;
    }

    /**
     * Gets the value of the features property.
     * 
     * @return
     *     possible object is
     *     {@link FeaturesType }
     *     
     */
    public FeaturesType getFeatures() {
        return features;
    }

    /**
     * Sets the value of the features property.
     * 
     * @param value
     *     allowed object is
     *     {@link FeaturesType }
     *     
     */
    public void setFeatures(FeaturesType value) {
        this.features = value;
    }

    /**
     * Gets the value of the preferAbsolutePTZ property.
     * 
     */
    public boolean isPreferAbsolutePTZ() {
        return preferAbsolutePTZ;
    }

    /**
     * Sets the value of the preferAbsolutePTZ property.
     * 
     */
    public void setPreferAbsolutePTZ(boolean value) {
        this.preferAbsolutePTZ = value;
    }

    /**
     * Gets the value of the entityType property.
     * 
     */
    public long getEntityType() {
        return entityType;
    }

    /**
     * Sets the value of the entityType property.
     * 
     */
    public void setEntityType(long value) {
        this.entityType = value;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

}
