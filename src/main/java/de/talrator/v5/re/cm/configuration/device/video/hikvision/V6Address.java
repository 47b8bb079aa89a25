package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * IPv6 address
 * 
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "id", "type", "address", "bitMask" })
@XmlRootElement(name = "v6Address")
public class V6Address
{

  // No element here is marked required, so any field may be null after unmarshalling. Element
  // names come from the field names.
  protected IdCap id;
  // This Type is V6Address.Type, declared below. VideoOutputChannel has its own nested Type, and
  // the two are distinct classes.
  protected Type type;
  protected StringCap address;
  protected IntegerCap bitMask;

  /**
   * Gets the value of the id property.
   * 
   * @return possible object is {@link IdCap }
   * 
   */
  public IdCap getId()
  {
    return id;
  }

  /**
   * Sets the value of the id property.
   * 
   * @param value
   *          allowed object is {@link IdCap }
   * 
   */
  public void setId(IdCap value)
  {
    this.id = value;
  }

  /**
   * Gets the value of the type property.
   * 
   * @return possible object is {@link Type }
   * 
   */
  public Type getType()
  {
    return type;
  }

  /**
   * Sets the value of the type property.
   * 
   * @param value
   *          allowed object is {@link Type }
   * 
   */
  public void setType(Type value)
  {
    this.type = value;
  }

  /**
   * Gets the value of the address property.
   * 
   * @return possible object is {@link StringCap }
   * 
   */
  public StringCap getAddress()
  {
    return address;
  }

  /**
   * Sets the value of the address property.
   * 
   * @param value
   *          allowed object is {@link StringCap }
   * 
   */
  public void setAddress(StringCap value)
  {
    this.address = value;
  }

  /**
   * Gets the value of the bitMask property.
   * 
   * @return possible object is {@link IntegerCap }
   * 
   */
  public IntegerCap getBitMask()
  {
    return bitMask;
  }

  /**
   * Sets the value of the bitMask property.
   * 
   * @param value
   *          allowed object is {@link IntegerCap }
   * 
   */
  public void setBitMask(IntegerCap value)
  {
    this.bitMask = value;
  }

  /**
   * 
   * <p>
   * Java class for anonymous complex type.
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class Type extends StringCap
  {

  }

}
