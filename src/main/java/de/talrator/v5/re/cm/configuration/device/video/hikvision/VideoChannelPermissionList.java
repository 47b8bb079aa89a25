package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "videoChannelPermission" })
@XmlRootElement(name = "videoChannelPermissionList")
public class VideoChannelPermissionList
{

  // With no @XmlElement name, each entry is read and written as a lower-case
  // videoChannelPermission element, unlike the capitalized UserPermission in UserPermissionList.
  protected List<VideoChannelPermission> videoChannelPermission;

  /**
   * Gets the value of the videoChannelPermission property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the videoChannelPermission property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getVideoChannelPermission().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link VideoChannelPermissionList.VideoChannelPermission }
   * 
   * 
   */
  public List<VideoChannelPermission> getVideoChannelPermission()
  {
    // Creating the list on first access means the getter never returns null. An empty list
    // marshals to no entries.
    if (videoChannelPermission == null)
    {
      videoChannelPermission = new ArrayList<VideoChannelPermission>();
    }
    // Returns the live list, so additions made by the caller are what gets marshalled.
    return this.videoChannelPermission;
  }

  /**
   * 
   * <p>
   * Java class for anonymous complex type.
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder =
  { "id", "preview", "playBack", "record", "backup", "extention" })
  public static class VideoChannelPermission
  {

    // id is the only required element of an entry. The permission flags below and Extention may
    // each be absent.
    @XmlElement(required = true)
    protected IdCap id;
    // A null flag means its element was missing, not that the value is false. Callers must decide
    // how to treat an absent flag.
    protected BooleanCap preview;
    protected BooleanCap playBack;
    protected BooleanCap record;
    protected BooleanCap backup;
    // The explicit name fixes the XML spelling "Extention".
    @XmlElement(name = "Extention")
    protected Extention extention;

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
     * Gets the value of the preview property.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getPreview()
    {
      return preview;
    }

    /**
     * Sets the value of the preview property.
     * 
     * @param value
     *          allowed object is {@link BooleanCap }
     * 
     */
    public void setPreview(BooleanCap value)
    {
      this.preview = value;
    }

    /**
     * Gets the value of the playBack property.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getPlayBack()
    {
      return playBack;
    }

    /**
     * Sets the value of the playBack property.
     * 
     * @param value
     *          allowed object is {@link BooleanCap }
     * 
     */
    public void setPlayBack(BooleanCap value)
    {
      this.playBack = value;
    }

    /**
     * Gets the value of the record property.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getRecord()
    {
      return record;
    }

    /**
     * Sets the value of the record property.
     * 
     * @param value
     *          allowed object is {@link BooleanCap }
     * 
     */
    public void setRecord(BooleanCap value)
    {
      this.record = value;
    }

    /**
     * Gets the value of the backup property.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getBackup()
    {
      return backup;
    }

    /**
     * Sets the value of the backup property.
     * 
     * @param value
     *          allowed object is {@link BooleanCap }
     * 
     */
    public void setBackup(BooleanCap value)
    {
      this.backup = value;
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

  }

}
