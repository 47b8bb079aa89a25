package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

/**
 * Weist den Media Daemon an eine SD-Karten Aufnahme für einen bestimmten Content zu starten
 */
public class ReqSetupLocalStorageRecording
  extends RequestWrapper
{
  static final String MethodName = "SetupLocalStorageRecording";

  Long nContentID = null;
  Integer track = null;

  public ReqSetupLocalStorageRecording(
    Long contentID,
    Integer track)
  {
    super(MethodName);
    this.nContentID = contentID;
    this.track = track;
  }

  /**
   * Erzeugt eine ReqSetupLocalStorageRecording-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqSetupLocalStorageRecording-Instanz erzeugt werden soll.
   * @return ReqSetupLocalStorageRecording-Instanz aus dem GObject.
   */
  public static ReqSetupLocalStorageRecording parseGObject(GObject goRequest)
  {
    Long nContentID = null;
    Integer track = null;

    @SuppressWarnings("unchecked")
    List<GObject> lChildren = goRequest.getChildren();
    // Both children are optional. An empty list yields a null content ID and a null track. A
    // one-element list yields a null track. Missing trailing elements are tolerated instead of
    // causing a failed index access.
    if (lChildren.size() > 0)
    {
      nContentID = goRequest.getChildAt(0).getAsLong();
    }
    if (lChildren.size() > 1)
    {
      track = goRequest.getChildAt(1).getAsInt();
    }
    return new ReqSetupLocalStorageRecording(nContentID, track);
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  @Override
  public GObject createGObject()
  {
    // Always writes both children, even when null, so parseGObject finds the content ID at
    // position 0 and the track at position 1.
    GObject goRsp = GObject.createList();
    goRsp.addChild(nContentID);
    goRsp.addChild(track);
    return goRsp;
  }

  public Long getContentID()
  {
    return nContentID;
  }

  public Integer getTrack()
  {
    return track;
  }

  @Override
  public String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append("[")
      .append(MethodName)
      .append(", ContentID=[")
      .append(Basic.longToFormattedString(nContentID))
      .append("]")
      .append(", Track=[")
      .append(Basic.longToFormattedString(track))
      .append("]")
      .append("]");
    return result.toString();
  }

}
