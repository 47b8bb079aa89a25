package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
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
 * User account permission related capability.
 * 
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "userType", "remotePermissionCap", "localPermission", "extention" })
@XmlRootElement(name = "UserPermissionCap")
public class UserPermissionCap
{

  // userType is the only element marked required, so a schema generated from this class makes it
  // mandatory. The setter still accepts null, and nothing in this class checks it.
  @XmlElement(required = true)
  protected UserType userType;
  // These fields have no @XmlElement name, so the element names are taken from the field names.
  // Renaming remotePermissionCap or localPermission changes the XML read and written, and
  // propOrder must be updated to match.
  protected RemotePermissionCap remotePermissionCap;
  protected LocalPermission localPermission;
  // The explicit name keeps the XML element spelled "Extention" with a capital E even if the field
  // is renamed. propOrder still lists it under the Java field name.
  @XmlElement(name = "Extention")
  protected Extention extention;
  // version is the only required attribute. All attributes below are optional and stay null when
  // absent from the XML.
  @XmlAttribute(name = "version", required = true)
  protected String version;
  // min and max are BigDecimal, so fractional or very large bounds parse without loss. A null
  // value means the attribute was not present.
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
  // reqReboot and dynamic are Boolean wrappers that are null when the attribute is absent, so
  // callers must check for null before unboxing.
  @XmlAttribute(name = "reqReboot")
  protected Boolean reqReboot;
  @XmlAttribute(name = "dynamic")
  protected Boolean dynamic;
  // size is an unbounded BigInteger, so converting it to int or long can overflow for large
  // values.
  @XmlAttribute(name = "size")
  protected BigInteger size;
  // Collects every attribute not mapped to a field above, so unknown attributes survive an
  // unmarshal and marshal round trip. The map is created here and has no setter, so
  // getOtherAttributes never returns null.
  @XmlAnyAttribute
  private Map<QName, String> otherAttributes = new HashMap<QName, String>();

  /**
   * Gets the value of the userType property.
   * 
   * @return possible object is {@link UserType }
   * 
   */
  public UserType getUserType()
  {
    return userType;
  }

  /**
   * Sets the value of the userType property.
   * 
   * @param value
   *          allowed object is {@link UserType }
   * 
   */
  public void setUserType(UserType value)
  {
    this.userType = value;
  }

  /**
   * Gets the value of the remotePermissionCap property.
   * 
   * @return possible object is {@link RemotePermissionCap }
   * 
   */
  public RemotePermissionCap getRemotePermissionCap()
  {
    return remotePermissionCap;
  }

  /**
   * Sets the value of the remotePermissionCap property.
   * 
   * @param value
   *          allowed object is {@link RemotePermissionCap }
   * 
   */
  public void setRemotePermissionCap(RemotePermissionCap value)
  {
    this.remotePermissionCap = value;
  }

  /**
   * Gets the value of the localPermission property.
   * 
   * @return possible object is {@link LocalPermission }
   * 
   */
  public LocalPermission getLocalPermission()
  {
    return localPermission;
  }

  /**
   * Sets the value of the localPermission property.
   * 
   * @param value
   *          allowed object is {@link LocalPermission }
   * 
   */
  public void setLocalPermission(LocalPermission value)
  {
    this.localPermission = value;
  }

  /**
   * Gets the value of the extention property.
   * 
   * @return possible object is {@link Extention }
   * 
   */
  public Extention getExtention()
  {
    return extention;
  }

  /**
   * Sets the value of the extention property.
   * 
   * @param value
   *          allowed object is {@link Extention }
   * 
   */
  public void setExtention(Extention value)
  {
    this.extention = value;
  }

  /**
   * Gets the value of the version property.
   * 
   * @return possible object is {@link String }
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
   *          allowed object is {@link String }
   * 
   */
  public void setVersion(String value)
  {
    this.version = value;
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
   *          allowed object is {@link BigDecimal }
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
   *          allowed object is {@link BigDecimal }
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
   *          allowed object is {@link String }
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
   *          allowed object is {@link String }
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
   *          allowed object is {@link String }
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
    // Returns null, not false, when the attribute was absent.
    return reqReboot;
  }

  /**
   * Sets the value of the reqReboot property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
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
   *          allowed object is {@link Boolean }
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
   *          allowed object is {@link BigInteger }
   * 
   */
  public void setSize(BigInteger value)
  {
    this.size = value;
  }

  /**
   * Gets a map that contains attributes that aren't bound to any typed property
   * on this class.
   * 
   * <p>
   * the map is keyed by the name of the attribute and the value is the string
   * value of the attribute.
   * 
   * the map returned by this method is live, and you can add new attribute by
   * updating the map directly. Because of this design, there's no setter.
   * 
   * 
   * @return always non-null
   */
  public Map<QName, String> getOtherAttributes()
  {
    // Returns the stored map itself, so entries added by the caller are written out on the next
    // marshal.
    return otherAttributes;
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
  public static class UserType extends StringCap
  {

  }
}
