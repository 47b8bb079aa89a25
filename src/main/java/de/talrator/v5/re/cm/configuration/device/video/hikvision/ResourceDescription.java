package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ResourceDescription complex type.
 * 
 * Describes a resource of the device and, for each HTTP method it supports, its parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceDescription", namespace = "urn:ISAPIlliance-org", propOrder = {
    "name",
    "version",
    "type",
    "description",
    "notes",
    "get",
    "put",
    "post",
    "delete"
})
public class ResourceDescription {

    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String version;
    @XmlElement(required = true)
    protected String type;
    protected String description;
    protected String notes;
    @XmlElement(name = "get")
    protected URLParameters get;
    @XmlElement(name = "put")
    protected URLParameters put;
    @XmlElement(name = "post")
    protected URLParameters post;
    @XmlElement(name = "delete")
    protected URLParameters delete;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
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
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the notes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the get property.
     * 
     * @return
     *     possible object is
     *     {@link URLParameters }
     *     
     */
    public URLParameters getGet() {
        return get;
    }

    /**
     * Sets the value of the get property.
     * 
     */
    public void setGet(URLParameters value) {
        this.get = value;
    }

    /**
     * Gets the value of the put property.
     * 
     * @return
     *     possible object is
     *     {@link URLParameters }
     *     
     */
    public URLParameters getPut() {
        return put;
    }

    /**
     * Sets the value of the put property.
     * 
     */
    public void setPut(URLParameters value) {
        this.put = value;
    }

    /**
     * Gets the value of the post property.
     * 
     * @return
     *     possible object is
     *     {@link URLParameters }
     *     
     */
    public URLParameters getPost() {
        return post;
    }

    /**
     * Sets the value of the post property.
     * 
     */
    public void setPost(URLParameters value) {
        this.post = value;
    }

    /**
     * Gets the value of the delete property.
     * 
     * @return
     *     possible object is
     *     {@link URLParameters }
     *     
     */
    public URLParameters getDelete() {
        return delete;
    }

    /**
     * Sets the value of the delete property.
     * 
     */
    public void setDelete(URLParameters value) {
        this.delete = value;
    }

}
