package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}mailing" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="min" type="{http://www.hikvision.com/ver10/XMLSchema}decimal" />
 *       &lt;attribute name="max" type="{http://www.hikvision.com/ver10/XMLSchema}decimal" />
 *       &lt;attribute name="range" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="opt" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="def" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *       &lt;attribute name="reqReboot" type="{http://www.hikvision.com/ver10/XMLSchema}boolean" />
 *       &lt;attribute name="dynamic" type="{http://www.hikvision.com/ver10/XMLSchema}boolean" />
 *       &lt;attribute name="size" type="{http://www.hikvision.com/ver10/XMLSchema}integer" />
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mailing" })
@XmlRootElement(name = "mailingList")
public class MailingList {

    // No XmlElement annotation, so each entry binds to the lowercase "mailing" element, the field
    // name. That matches the root name declared on Mailing, and renaming the field would change
    // the element name. Zero entries are allowed. With field access JAXB fills this field
    // directly, without the getter.
    protected List<Mailing> mailing;
    // The root element here is lowercase "mailingList". The version attribute is required, but
    // nothing enforces it: the setter accepts null, and a null version is left out when
    // marshalled.
    @XmlAttribute(name = "version", required = true)
    protected String version;
    // min and max are independent optional values. Nothing keeps min at or below max, and either
    // may be null.
    @XmlAttribute(name = "min")
    protected BigDecimal min;
    @XmlAttribute(name = "max")
    protected BigDecimal max;
    @XmlAttribute(name = "range")
    protected String range;
    @XmlAttribute(name = "opt")
    protected String opt;
    @XmlAttribute(name = "def")
    protected String def;
    // Boxed so an absent attribute stays null rather than reading as false.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // BigInteger is unbounded, so converting it with intValue silently wraps for values above
    // 2147483647.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Collects attributes without a typed field; the schema allows only other namespaces here. The
    // map is created eagerly, so its getter never returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the mailing property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the mailing property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getMailing().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Mailing }
     * 
     * 
     */
    public List<Mailing> getMailing() {
        // Lazy creation hides the difference between a document with no mailing entries and a list
        // never touched. Both give an empty list, and an empty list marshals to no mailing
        // elements.
        if (mailing == null) {
            mailing = new ArrayList<Mailing>();
        }
        // This is the live list; changes to it are what gets marshalled.
        return this.mailing;
    }

    /**
     * Gets the value of the version property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the min property.
     * 
     * possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     * allowed objects are {@link BigDecimal }
     * 
     */
    public void setMin(BigDecimal value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * allowed objects are {@link BigDecimal }
     * 
     */
    public void setMax(BigDecimal value) {
        this.max = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setRange(String value) {
        this.range = value;
    }

    /**
     * Gets the value of the opt property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Sets the value of the opt property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setOpt(String value) {
        this.opt = value;
    }

    /**
     * Gets the value of the def property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getDef() {
        return def;
    }

    /**
     * Sets the value of the def property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setDef(String value) {
        this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     * 
     * possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot() {
        // Returns null when the attribute was absent, so direct unboxing throws
        // NullPointerException.
        return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     * 
     * allowed objects are {@link Boolean }
     * 
     */
    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic() {
        // Null means absent, not false.
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * allowed objects are {@link Boolean }
     * 
     */
    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * allowed objects are {@link BigInteger }
     * 
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
