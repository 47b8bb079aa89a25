package de.talrator.v5.re.cm.device.video.hikvision;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This is a helper class to parse user list from camera response.
 */
public class HikvisionUserList
{

  /**
   * Filled once by the constructor. getUserList returns this same list.
   */
  private List<HikvisionUser> userList = new ArrayList<HikvisionUser>();

  /**
   * Constructor
   * 
   * @param responseFromCamera
   * @throws JDOMException
   */
  HikvisionUserList(final String responseFromCamera) throws JDOMException, IOException
  {
    // Converts the response with the platform default charset.
    ByteArrayInputStream bais = new ByteArrayInputStream(responseFromCamera.getBytes());
    SAXBuilder builder = new SAXBuilder();
    // the camera response must not pull in external entities
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document document = builder.build(bais);

    Element root = document.getRootElement();
    // Every direct child of the root becomes a user without a name check. A child lacking the
    // expected fields fails the whole parse.
    List<Element> users = root.getChildren();

    for (Element element : users)
    {
      HikvisionUser hikvisionUser = new HikvisionUser(element);
      userList.add(hikvisionUser);
    }

  }

  /**
   * @return the userList
   */
  public List<HikvisionUser> getUserList()
  {
    return userList;
  }
}
