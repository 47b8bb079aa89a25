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
 *         &lt;element name="errorCode" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap" minOccurs="0"/>
 *         &lt;element name="errorDescription" type="{http://www.isapi.org/ver20/XMLSchema}StringCap"/>
 *         &lt;element name="Extention" type="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "errorCode", "errorDescription", "extention" })
@XmlRootElement(name = "NTPTestResult")
public class NTPTestResult {

    // errorCode is optional, so null means no code was sent. Callers cannot treat null as 0.
    protected IntegerCap errorCode;
    // Required by the schema even when errorCode is absent, but not checked here; a null value is
    // left out on output.
    @XmlElement(required = true)
    protected StringCap errorDescription;
    // Keep the schema spelling Extention, or the device's element will not bind.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required by the schema, not checked here; a null version leaves the attribute out.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the errorCode property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setErrorCode(IntegerCap value) {
        this.errorCode = value;
    }

    /**
     * Gets the value of the errorDescription property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getErrorDescription() {
        return errorDescription;
    }

    /**
     * Sets the value of the errorDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setErrorDescription(StringCap value) {
        this.errorDescription = value;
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
