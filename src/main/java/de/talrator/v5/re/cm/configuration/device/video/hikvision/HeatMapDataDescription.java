package de.talrator.v5.re.cm.configuration.device.video.hikvision;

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
 *       &lt;sequence>
 *         &lt;element name="reportType">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;restriction base="{}stringCap">
 *               &lt;/restriction>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="timeSpanList" type="{}TimeSpanList" minOccurs="0"/>
 *         &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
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
    "reportType",
    "timeSpanList",
    "extention"
})
@XmlRootElement(name = "HeatMapDataDescription")
public class HeatMapDataDescription {

    // Field access means JAXB fills this field directly. required only marks the element in a
    // generated schema, so a document without reportType leaves this null.
    @XmlElement(required = true)
    protected ReportType reportType;
    // This field has no @XmlElement, so its XML name is the field name timeSpanList. Renaming the
    // field changes the element name, and propOrder must be changed to match.
    protected TimeSpanList timeSpanList;
    // propOrder lists the Java field name extention, not the XML name Extention. The two must stay
    // in step, or building the JAXBContext fails.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // This is null when the attribute is missing, and a null version is left out on output even
    // though the schema requires it.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der reportType-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link HeatMapDataDescription.ReportType }
     *     
     */
    public ReportType getReportType() {
        return reportType;
    }

    /**
     * Legt den Wert der reportType-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link HeatMapDataDescription.ReportType }
     *     
     */
    public void setReportType(ReportType value) {
        // Only a ReportType can be stored here, not a plain StringCap, because the anonymous
        // schema type got its own subclass.
        this.reportType = value;
    }

    /**
     * Ruft den Wert der timeSpanList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TimeSpanList }
     *     
     */
    public TimeSpanList getTimeSpanList() {
        return timeSpanList;
    }

    /**
     * Legt den Wert der timeSpanList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TimeSpanList }
     *     
     */
    public void setTimeSpanList(TimeSpanList value) {
        this.timeSpanList = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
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
     * Legt den Wert der extention-Eigenschaft fest.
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


    /**
     * <p>Java-Klasse für anonymous complex type.
     *
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;restriction base="{}stringCap">
     *     &lt;/restriction>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ReportType
        extends StringCap
    {


    }

}
