package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Input capability.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "videoInputChannelList" })
@XmlRootElement(name = "VideoInput")
public class VideoInput
{

  // VideoInputChannelList may repeat, so one VideoInput can hold several channel lists, kept in
  // document order.
  @XmlElement(name = "VideoInputChannelList")
  protected List<VideoInputChannelList> videoInputChannelList;
  // version is required. With no catch-all map, any other attribute is dropped on unmarshal.
  @XmlAttribute(name = "version", required = true)
  protected String version;

  /**
   * Gets the value of the videoInputChannelList property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the videoInputChannelList property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getVideoInputChannelList().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link VideoInputChannelList }
   * 
   * 
   */
  public List<VideoInputChannelList> getVideoInputChannelList()
  {
    // Creating the list lazily means callers never get null. An empty list marshals to no
    // VideoInputChannelList elements.
    if (videoInputChannelList == null)
    {
      videoInputChannelList = new ArrayList<VideoInputChannelList>();
    }
    return this.videoInputChannelList;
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
