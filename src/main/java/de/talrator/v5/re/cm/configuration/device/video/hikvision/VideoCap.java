package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * video related capability.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "videoInputPortNums", "videoOutputPortNums", "isSupportHeatmap", "isSupportCounting", "extention" })
@XmlRootElement(name = "VideoCap")
public class VideoCap
{

  // These fields map to elements named exactly like the fields, for example isSupportHeatmap, and
  // are written in propOrder sequence.
  protected IntegerCap videoInputPortNums;
  protected IntegerCap videoOutputPortNums;
  // A null BooleanCap means the element was missing, which callers must treat apart from an
  // element that is present.
  protected BooleanCap isSupportHeatmap;
  protected BooleanCap isSupportCounting;
  // The XML name stays "Extention" regardless of the field name.
  @XmlElement(name = "Extention")
  protected Extention extention;
  // version is required. This class has no catch-all attribute map, so attributes other than
  // version are not kept after unmarshalling.
  @XmlAttribute(name = "version", required = true)
  protected String version;

  /**
   * Gets the value of the videoInputPortNums property.
   * 
   * @return possible object is {@link IntegerCap }
   * 
   */
  public IntegerCap getVideoInputPortNums()
  {
    return videoInputPortNums;
  }

  /**
   * Sets the value of the videoInputPortNums property.
   * 
   * @param value
   *          allowed object is {@link IntegerCap }
   * 
   */
  public void setVideoInputPortNums(IntegerCap value)
  {
    this.videoInputPortNums = value;
  }

  /**
   * Gets the value of the videoOutputPortNums property.
   * 
   * @return possible object is {@link IntegerCap }
   * 
   */
  public IntegerCap getVideoOutputPortNums()
  {
    return videoOutputPortNums;
  }

  /**
   * Sets the value of the videoOutputPortNums property.
   * 
   * @param value
   *          allowed object is {@link IntegerCap }
   * 
   */
  public void setVideoOutputPortNums(IntegerCap value)
  {
    this.videoOutputPortNums = value;
  }

  /**
   * Gets the value of the isSupportHeatmap property.
   * 
   * @return possible object is {@link BooleanCap }
   * 
   */
  public BooleanCap getIsSupportHeatmap()
  {
    // The getter is named getIsSupportHeatmap because the field already starts with "is". JAXB
    // reads the field directly, so renaming the getter does not change the XML.
    return isSupportHeatmap;
  }

  /**
   * Sets the value of the isSupportHeatmap property.
   * 
   * @param value
   *          allowed object is {@link BooleanCap }
   * 
   */
  public void setIsSupportHeatmap(BooleanCap value)
  {
    this.isSupportHeatmap = value;
  }

  /**
   * Gets the value of the isSupportCounting property.
   * 
   * @return possible object is {@link BooleanCap }
   * 
   */
  public BooleanCap getIsSupportCounting()
  {
    return isSupportCounting;
  }

  /**
   * Sets the value of the isSupportCounting property.
   * 
   * @param value
   *          allowed object is {@link BooleanCap }
   * 
   */
  public void setIsSupportCounting(BooleanCap value)
  {
    this.isSupportCounting = value;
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

}
