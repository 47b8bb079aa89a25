package de.talrator.v5.re.cm.device.video.hikvision;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * Read-only values from one user element: the version attribute plus the id, userName and
 * userLevel children.
 */
public class HikvisionUser
{

  private final Float version;
  private final String id;
  private final String userName;
  private final String userLevel;

  /**
   * Constructor
   * 
   * @param element
   * @throws DataConversionException
   */
  HikvisionUser(final Element element) throws DataConversionException
  {
    // A missing attribute or child throws NullPointerException. A non-numeric version throws
    // DataConversionException.
    this.version = element.getAttribute("version").getFloatValue();
    // Children are looked up only in the element's own namespace.
    this.id = element.getChild("id", element.getNamespace()).getText();
    this.userName = element.getChild("userName", element.getNamespace()).getText();
    this.userLevel = element.getChild("userLevel", element.getNamespace()).getText();
  }

  /**
   * @return The version of this hikvision user element
   */
  public Float getVersion()
  {
    return version;
  }

  /**
   * @return The id of the user
   */
  public String getId()
  {
    return id;
  }

  /**
   * @return The username as seen in the web-app
   */
  public String getUserName()
  {
    return userName;
  }

  /**
   * @return The user level like create by web-ap
   */
  public String getUserLevel()
  {
    return userLevel;
  }
}
