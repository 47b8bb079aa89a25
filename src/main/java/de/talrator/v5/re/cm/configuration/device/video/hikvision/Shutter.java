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
 *         &lt;element ref="{}ShutterLevel" minOccurs="0"/>
 *         &lt;element ref="{}maxShutterLevelLimit" minOccurs="0"/>
 *         &lt;element ref="{}minShutterLevelLimit" minOccurs="0"/>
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
    "shutterLevel",
    "maxShutterLevelLimit",
    "minShutterLevelLimit"
})
@XmlRootElement(name = "Shutter")
public class Shutter {

    // All three elements are optional. Any of them may be null after unmarshalling, and a null one
    // is left out when marshalling.
    @XmlElement(name = "ShutterLevel")
    protected PercentageCap shutterLevel;
    // No name is given, so the element name defaults to the field name, lowercase first letter
    // included. Renaming the field renames the XML element, and propOrder must follow.
    @XmlElement
    protected PercentageCap maxShutterLevelLimit;
    @XmlElement
    protected PercentageCap minShutterLevelLimit;
    // Required for schema generation only; a document without version still unmarshals, and this
    // stays null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the shutterLevel property.
     *
     */
    public PercentageCap getShutterLevel() {
        return shutterLevel;
    }

    /**
     * Sets the value of the shutterLevel property.
     *
     */
    public void setShutterLevel(PercentageCap value) {
        this.shutterLevel = value;
    }

    /**
     * Gets the value of the maxShutterLevelLimit property.
     *
     */
    public PercentageCap getMaxShutterLevelLimit() {
        return maxShutterLevelLimit;
    }

    /**
     * Sets the value of the maxShutterLevelLimit property.
     *
     */
    public void setMaxShutterLevelLimit(PercentageCap value) {
        this.maxShutterLevelLimit = value;
    }

    /**
     * Gets the value of the minShutterLevelLimit property.
     *
     */
    public PercentageCap getMinShutterLevelLimit() {
        return minShutterLevelLimit;
    }

    /**
     * Sets the value of the minShutterLevelLimit property.
     *
     */
    public void setMinShutterLevelLimit(PercentageCap value) {
        this.minShutterLevelLimit = value;
    }

    /**
     * Gets the value of the version property.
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

}
