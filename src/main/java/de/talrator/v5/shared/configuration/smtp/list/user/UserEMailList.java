package de.talrator.v5.shared.configuration.smtp.list.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element is UserEMailList. Version comes first, followed by zero or more Addresses
 * elements in list order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
      "version",
      "addresses"
})
@XmlRootElement(name = "UserEMailList")
/**
 *
 * Addresses for certain users to receive SMTP messages.
 *
 * <p>Java class for UserEMailList complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <pre>
 * &lt;complexType name="UserEMailList"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}Version"/&gt;
 *         &lt;element ref="{}Addresses" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
public class UserEMailList
{

   /**
    * Version of the module using this data structure.
    */
   @XmlElement(name = "Version")
   protected String version;
   /**
    * List of addresses for a certain set of users.
    */
   @XmlElement(name = "Addresses")
   protected List<String> addresses;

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
    * Gets the value of the addresses property.
    *
    * <p>
    * This accessor method returns a reference to the live list,
    * not a snapshot. Therefore any modification you make to the
    * returned list will be present inside the JAXB object.
    * This is why there is not a <CODE>set</CODE> method for the addresses property.
    *
    * <p>
    * For example, to add a new item, do as follows:
    * <pre>
    *    getAddresses().add(newItem);
    * </pre>
    *
    *
    * <p>
    * Objects of the following type(s) are allowed in the list
    * {@link String }
    *
    *
    */
   public List<String> getAddresses()
   {
      // Created lazily so getAddresses never returns null. An empty list writes no Addresses
      // elements.
      if (addresses == null) {
         addresses = new ArrayList<>();
      }
      // Returns the live list, and there is no setter. Duplicates and empty strings are kept as
      // given.
      return this.addresses;
   }

}
