package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Weist den Media Daemon an, eine laufende lokale Aufnahme zu finalisieren.
 */
public class ReqFinalizeLocalStorageRecording
  extends RequestWrapper
{
  static final String MethodName = "FinalizeLocalStorageRecording";

  Long nContentID = null;

  public ReqFinalizeLocalStorageRecording(
    Long contentID)
  {
    super(MethodName);
    this.nContentID = contentID;
  }

  /**
   * Erzeugt eine ReqFinalizeLocalStorageRecording-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqFinalizeLocalStorageRecording-Instanz erzeugt werden soll.
   * @return ReqFinalizeLocalStorageRecording-Instanz aus dem GObject.
   */
  public static ReqFinalizeLocalStorageRecording parseGObject(GObject goRequest)
  {
    Long nContentID = null;

    // The payload is a single scalar GObject holding the content ID, not a list. This matches what
    // createGObject writes.
    nContentID = goRequest.getAsLong();

    return new ReqFinalizeLocalStorageRecording(nContentID);
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // nContentID must not be null here, since longValue() is called on it. parseGObject reads the
    // value back with getAsLong.
    return GObject.create(nContentID.longValue());
  }

  public Long getContentID()
  {
    return nContentID;
  }

  public String toString()
  {
    return "["
      + MethodName
      + ", ContentID=["
      + Basic.longToFormattedString(nContentID)
      + "]"
      + "]";
  }

}
