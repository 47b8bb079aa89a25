package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QueryStringParameter complex type.
 * 
 * One query string parameter that a resource accepts: its name, value type and description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryStringParameter", namespace = "urn:ISAPIlliance-org", propOrder = {
    "name",
    "type",
    "description",
    "extensions"
})
public class QueryStringParameter {

    @XmlElement(required = true)
    protected String name;
    protected String type;
    protected String description;
    @XmlElement(name = "Extensions")
    protected QueryStringParameterExt extensions;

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
     * Gets the value of the extensions property.
     * 
     * @return
     *     possible object is
     *     {@link QueryStringParameterExt }
     *     
     */
    public QueryStringParameterExt getExtensions() {
        return extensions;
    }

    /**
     * Sets the value of the extensions property.
     * 
     */
    public void setExtensions(QueryStringParameterExt value) {
        this.extensions = value;
    }

}
