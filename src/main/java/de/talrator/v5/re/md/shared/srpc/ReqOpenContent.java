package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Öffnet einen Content (Video/Alarm, etc...) auf der RE.
 */
public class ReqOpenContent
  extends RequestWrapper
{
  static final String MethodName = "OpenContent";

  String sContentName = null;
  Long nContentID = null;
  Integer nAccessMode = null;

  /**
   * The argument order (ID, name, access mode) matches the wire order.
   */
  public ReqOpenContent(
    Long contentID,
    String contentName,
    Integer accessMode)
  {
    super(MethodName);
    this.sContentName = contentName;
    this.nContentID = contentID;
    this.nAccessMode = accessMode;
  }

  /**
   * Erzeugt eine ReqOpenContent-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqOpenContent-Instanz erzeugt werden soll.
   * @return ReqOpenContent-Instanz aus dem GObject.
   */
  public static ReqOpenContent parseGObject(GObject goRequest)
  {
    // Fixed positions: 0 is the content ID, 1 the content name, 2 the access mode. All three
    // children must be present, in the order createGObject writes them.
    Long nContentID = goRequest.getChildAt(0).getAsLong();
    String sContentName = goRequest.getChildAt(1).getAsString();
    Integer nAccessMode = goRequest.getChildAt(2).getAsInt();

    return new ReqOpenContent(nContentID, sContentName, nAccessMode);
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // Writes ID, name and access mode in the order parseGObject reads them by index. Reordering
    // breaks the parse.
    GObject goResponse = GObject.createList();
    goResponse.addChild(nContentID);
    goResponse.addChild(sContentName);
    goResponse.addChild(nAccessMode);
    return goResponse;
  }

  public Long getContentID()
  {
    return this.nContentID;
  }

  public String getContentName()
  {
    return (this.sContentName);
  }

  public Integer getAccessMode()
  {
    return (this.nAccessMode);
  }

}
