package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Video input port.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "id", "inputPort", "videoInputEnabled", "name", "videoFormat", "portType", "resDesc", "extention" })
@XmlRootElement(name = "VideoInputChannel")
public class VideoInputChannel
{

  // id and inputPort are the required elements. Every other element of a channel may be null after
  // unmarshalling.
  @XmlElement(required = true)
  protected IdCap id;
  @XmlElement(required = true)
  protected StringCap inputPort;
  // A null value means the element was absent, which is not the same as an element that is
  // present.
  protected BooleanCap videoInputEnabled;
  protected StringCap name;
  // VideoFormat and PortType are empty StringCap subclasses declared below. They add no fields and
  // only give each element its own Java type.
  protected VideoFormat videoFormat;
  protected PortType portType;
  protected StringCap resDesc;
  // The explicit name keeps the XML spelling "Extention".
  @XmlElement(name = "Extention")
  protected Extention extention;
  // version is a required attribute of each channel. Other attributes are not kept, because there
  // is no catch-all map.
  @XmlAttribute(name = "version", required = true)
  protected String version;

  /**
   * Gets the value of the id property.
   * 
   * @return possible object is {@link IdCap }
   * 
   */
  public IdCap getId()
  {
    // May be null when the input lacked the element. The required flag does not stop that here.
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
   * Gets the value of the inputPort property.
   * 
   * @return possible object is {@link StringCap }
   * 
   */
  public StringCap getInputPort()
  {
    return inputPort;
  }

  /**
   * Sets the value of the inputPort property.
   * 
   * @param value
   *          allowed object is {@link StringCap }
   * 
   */
  public void setInputPort(StringCap value)
  {
    this.inputPort = value;
  }

  /**
   * Gets the value of the videoInputEnabled property.
   * 
   * @return possible object is {@link BooleanCap }
   * 
   */
  public BooleanCap getVideoInputEnabled()
  {
    return videoInputEnabled;
  }

  /**
   * Sets the value of the videoInputEnabled property.
   * 
   * @param value
   *          allowed object is {@link BooleanCap }
   * 
   */
  public void setVideoInputEnabled(BooleanCap value)
  {
    this.videoInputEnabled = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link StringCap }
   * 
   */
  public StringCap getName()
  {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *          allowed object is {@link StringCap }
   * 
   */
  public void setName(StringCap value)
  {
    this.name = value;
  }

  /**
   * Gets the value of the videoFormat property.
   * 
   * @return possible object is {@link VideoFormat }
   * 
   */
  public VideoFormat getVideoFormat()
  {
    return videoFormat;
  }

  /**
   * Sets the value of the videoFormat property.
   * 
   * @param value
   *          allowed object is {@link VideoFormat }
   * 
   */
  public void setVideoFormat(VideoFormat value)
  {
    this.videoFormat = value;
  }

  /**
   * Gets the value of the portType property.
   * 
   * @return possible object is {@link PortType }
   * 
   */
  public PortType getPortType()
  {
    return portType;
  }

  /**
   * Sets the value of the portType property.
   * 
   * @param value
   *          allowed object is {@link PortType }
   * 
   */
  public void setPortType(PortType value)
  {
    this.portType = value;
  }

  /**
   * Gets the value of the resDesc property.
   * 
   * @return possible object is {@link StringCap }
   * 
   */
  public StringCap getResDesc()
  {
    return resDesc;
  }

  /**
   * Sets the value of the resDesc property.
   * 
   * @param value
   *          allowed object is {@link StringCap }
   * 
   */
  public void setResDesc(StringCap value)
  {
    this.resDesc = value;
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
   * 
   * <p>
   * Java class for anonymous complex type.
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class PortType extends StringCap
  {

  }

  /**
   * Video format.
   * 
   * <p>
   * Java class for anonymous complex type.
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class VideoFormat extends StringCap
  {

  }

}
