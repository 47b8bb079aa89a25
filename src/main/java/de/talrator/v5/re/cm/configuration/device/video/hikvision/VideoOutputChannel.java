package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Video output port capability.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "id", "type", "menu", "mode", "resolution", "extention" })
@XmlRootElement(name = "VideoOutputChannel")
public class VideoOutputChannel
{

  // id and type are required in the schema. menu, mode, resolution and Extention are optional and
  // may be null.
  @XmlElement(required = true)
  protected IdCap id;
  // This Type is VideoOutputChannel.Type, declared below, and is distinct from V6Address.Type.
  @XmlElement(required = true)
  protected Type type;
  // menu itself is optional, but when it is present its mirrorMenu child is required.
  protected Menu menu;
  // Mode and Resolution are empty StringCap subclasses below. They only give each element its own
  // Java type.
  protected Mode mode;
  protected Resolution resolution;
  // The explicit name fixes the XML spelling "Extention".
  @XmlElement(name = "Extention")
  protected Extention extention;
  // version is a required attribute of each output channel.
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
   * Gets the value of the menu property.
   * 
   * @return possible object is {@link Menu }
   * 
   */
  public Menu getMenu()
  {
    return menu;
  }

  /**
   * Sets the value of the menu property.
   * 
   * @param value
   *          allowed object is {@link Menu }
   * 
   */
  public void setMenu(Menu value)
  {
    this.menu = value;
  }

  /**
   * Gets the value of the mode property.
   * 
   * @return possible object is {@link Mode }
   * 
   */
  public Mode getMode()
  {
    return mode;
  }

  /**
   * Sets the value of the mode property.
   * 
   * @param value
   *          allowed object is {@link Mode }
   * 
   */
  public void setMode(Mode value)
  {
    this.mode = value;
  }

  /**
   * Gets the value of the resolution property.
   * 
   * @return possible object is {@link Resolution }
   * 
   */
  public Resolution getResolution()
  {
    return resolution;
  }

  /**
   * Sets the value of the resolution property.
   * 
   * @param value
   *          allowed object is {@link Resolution }
   * 
   */
  public void setResolution(Resolution value)
  {
    this.resolution = value;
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
   * Menu.
   * 
   * <p>
   * Java class for anonymous complex type.
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder =
  { "mirrorMenu" })
  public static class Menu
  {

    // mirrorMenu is the only child of Menu and is marked required, yet the setter accepts null.
    @XmlElement(required = true)
    protected BooleanCap mirrorMenu;

    /**
     * Gets the value of the mirrorMenu property.
     * 
     * @return possible object is {@link BooleanCap }
     * 
     */
    public BooleanCap getMirrorMenu()
    {
      return mirrorMenu;
    }

    /**
     * Sets the value of the mirrorMenu property.
     * 
     * @param value
     *          allowed object is {@link BooleanCap }
     * 
     */
    public void setMirrorMenu(BooleanCap value)
    {
      this.mirrorMenu = value;
    }

  }

  /**
   * Output mode.
   * 
   * <p>
   * Java class for anonymous complex type.
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class Mode extends StringCap
  {

  }

  /**
   * Video resolution.
   * 
   * <p>
   * Java class for anonymous complex type.
   * 
   * 
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  public static class Resolution extends StringCap
  {

  }

  /**
   * Output type.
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
