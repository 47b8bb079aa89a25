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
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * 
 *           <p>Java class for anonymous complex type.
 * 
 *           <p>The following schema fragment specifies the expected content contained within this class.
 * 
 *           <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}EventTriggerNotification" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;anyAttribute/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{
    "eventTriggerNotification"
})
@XmlRootElement(name = "EventTriggerNotificationList")
public class EventTriggerNotificationList
{

    // Holds any number of EventTriggerNotification children plus the same attribute set used by
    // the other capability types here. With field access JAXB reads and writes these fields
    // directly and never calls the accessors, so logic added to a getter or setter has no effect
    // on parsing or output. The list field stays null until unmarshalling finds a child or the
    // getter is called.
    @XmlElement(name = "EventTriggerNotification")
    protected List<EventTriggerNotification> eventTriggerNotification;

    // min and max are BigDecimal, so any xs:decimal is held without rounding or overflow. A null
    // field means the attribute was absent, and a null attribute is left out on output.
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
    // Boolean wrappers keep three states: true, false and absent. Unboxing a null into a primitive
    // boolean throws NullPointerException, so callers must check for null first.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // BigInteger takes any xs:integer. Converting it with intValue keeps only the low 32 bits, so
    // 2^32 + 5 becomes 5.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Collects attributes that match none of the fields above, so unknown attributes survive a
    // read and write cycle. It is created with the object and never reassigned, so it is never
    // null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the eventTriggerNotification property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the eventTriggerNotification property.
     * 
     * <p>For example, 
     * to add a new item, do as follows:
     * <pre>
     *    getEventTriggerNotification().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link EventTriggerNotification}
     * 
     * 
     * @return
     *     The value of the eventTriggerNotification property.
     */
    public List<EventTriggerNotification> getEventTriggerNotification()
    {
	// Because the list is created on first access, an absent list and an empty list look the same
	// to callers. Both marshal to no child elements.
	if ( eventTriggerNotification == null )
	{
	    eventTriggerNotification = new ArrayList<EventTriggerNotification>();
	}
	// This is the live list. Additions and removals change what is marshalled, and there is no
	// setter to replace it.
	return this.eventTriggerNotification;
    }

    /**
     * Gets the value of the min property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin()
    {
	return min;
    }

    /**
     * Sets the value of the min property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMin(BigDecimal value)
    {
	this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax()
    {
	return max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMax(BigDecimal value)
    {
	this.max = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRange()
    {
	return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRange(String value)
    {
	this.range = value;
    }

    /**
     * Gets the value of the opt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOpt()
    {
	return opt;
    }

    /**
     * Sets the value of the opt property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOpt(String value)
    {
	this.opt = value;
    }

    /**
     * Gets the value of the def property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDef()
    {
	return def;
    }

    /**
     * Sets the value of the def property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDef(String value)
    {
	this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot()
    {
	// Returns null when the attribute was absent; see the note on the field about unboxing.
	return reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setReqReboot(Boolean value)
    {
	this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic()
    {
	return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setDynamic(Boolean value)
    {
	this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize()
    {
	return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setSize(BigInteger value)
    {
	this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by updating the map directly. Because of this design, there's
     * no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes()
    {
	// Live map. Entries put here are written as attributes on marshal, keyed by qualified name.
	return otherAttributes;
    }

}
