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
 * <p>Java-Klasse für anonymous complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="HeatMapRegion" type="{}HeatMapRegion"/>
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
    "heatMapRegion"
})
@XmlRootElement(name = "HeatMapRegionList")
public class HeatMapRegionList {

    // Each HeatMapRegion child maps to one list entry, in document order. The schema allows zero
    // entries.
    @XmlElement(name = "HeatMapRegion")
    protected List<HeatMapRegion> heatMapRegion;
    // The schema requires this, yet it stays null when missing and is then omitted on output.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the heatMapRegion property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the heatMapRegion property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHeatMapRegion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HeatMapRegion }
     * 
     * 
     */
    public List<HeatMapRegion> getHeatMapRegion() {
        // With no HeatMapRegion children the field stays null after unmarshalling. The first call
        // here swaps in an empty list, so the getter never returns null.
        if (heatMapRegion == null) {
            heatMapRegion = new ArrayList<HeatMapRegion>();
        }
        // Returns the same list on every call, so entries added through it are marshalled.
        return this.heatMapRegion;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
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
     * Legt den Wert der version-Eigenschaft fest.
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
