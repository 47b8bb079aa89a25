package de.talrator.v5.shared.configuration.smtp.list;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element is EMailList. Version is written first, then all SystemAddresses, then all
 * AlertAddresses, and each address is its own repeated element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "systemAddresses",
    "alertAddresses"
})
@XmlRootElement(name = "EMailList")
/**
 * Addresses to receive SMTP messages.
 *
 * <p>Java class for EMailList complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>
 * &lt;complexType name="EMailList"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}Version"/&gt;
 *         &lt;element ref="{}SystemAddresses" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="{}AlertAddresses" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
public class EMailList
{

    /**
     * Version of the module using this data structure.
     */
    @XmlElement(name = "Version")
    protected String version;
    /**
     * List of addresses receiving system-level messages.
     */
    @XmlElement(name = "SystemAddresses")
    protected List<String> systemAddresses;
    /**
     * List of addresses receiving alert messages.
     */
    @XmlElement(name = "AlertAddresses")
    protected List<String> alertAddresses;

    /**
     * Gets the value of the version property.
     *
     * @return
     *    possible object is
     *    {@link String }
     *
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *    allowed object is
     *    {@link String }
     *
     */
    public void setVersion(String value)
    {
        this.version = value;
    }

    /**
     * Gets the value of the systemAddresses property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the systemAddresses property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSystemAddresses().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getSystemAddresses()
    {
        // Created on first access so callers never get null. An empty list writes no
        // SystemAddresses elements, the same as an absent list.
        if (systemAddresses == null) {
            systemAddresses = new ArrayList<String>();
        }
        // Returns the live list. There is no setter, so entries are added or removed through this
        // reference.
        return this.systemAddresses;
    }

    /**
     * Gets the value of the alertAddresses property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alertAddresses property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlertAddresses().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getAlertAddresses()
    {
        // Same lazy creation as systemAddresses. The two lists are independent, nothing removes
        // duplicates, and an address may appear in both.
        if (alertAddresses == null) {
            alertAddresses = new ArrayList<String>();
        }
        return this.alertAddresses;
    }

}
