package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Video output capability.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "videoOutputChannelList", "extention" })
@XmlRootElement(name = "VideoOutput")
public class VideoOutput
{

  // This is a single VideoOutputChannelList, not a list, unlike VideoInput, which holds repeated
  // VideoInputChannelList elements. It is null when absent.
  @XmlElement(name = "VideoOutputChannelList")
  protected VideoOutputChannelList videoOutputChannelList;
  // The XML name stays "Extention".
  @XmlElement(name = "Extention")
  protected Extention extention;
  // version is required. Other attributes are not kept.
  @XmlAttribute(name = "version", required = true)
  protected String version;

  /**
   * Gets the value of the videoOutputChannelList property.
   * 
   * @return possible object is {@link VideoOutputChannelList }
   * 
   */
  public VideoOutputChannelList getVideoOutputChannelList()
  {
    return videoOutputChannelList;
  }

  /**
   * Sets the value of the videoOutputChannelList property.
   * 
   * @param value
   *          allowed object is {@link VideoOutputChannelList }
   * 
   */
  public void setVideoOutputChannelList(VideoOutputChannelList value)
  {
    this.videoOutputChannelList = value;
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
