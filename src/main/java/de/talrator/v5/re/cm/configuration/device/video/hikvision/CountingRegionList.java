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
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "countingRegion" })
@XmlRootElement(name = "CountingRegionList")
public class CountingRegionList {

    // Each CountingRegion child element lands in this list in document order. The field stays null
    // until the getter runs or unmarshalling finds at least one such element.
    @XmlElement(name = "CountingRegion")
    protected List<CountingRegion> countingRegion;
    // Required only marks the attribute as mandatory in the schema. Without schema validation, a
    // document lacking it unmarshals with this field null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the countingRegion property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the countingRegion property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getCountingRegion().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CountingRegion }
     *
     *
     */
    public List<CountingRegion> getCountingRegion() {
        // Creating the list on first access means callers never get null. An empty list marshals
        // to no CountingRegion elements at all.
        if (countingRegion == null) {
            countingRegion = new ArrayList<CountingRegion>();
        }
        return this.countingRegion;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
