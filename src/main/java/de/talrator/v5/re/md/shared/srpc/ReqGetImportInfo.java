package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.concurrent.TimeUnit;

/**
 * Liest vom Media Daemon die Import-Information aus.
 */
public class ReqGetImportInfo
  extends RequestWrapper
{
  static final String MethodName = "GetImportInfo";

  private String sPath = null;
  private Long nContentID = null;

  public ReqGetImportInfo(
    String sPath)
  {
    this.sPath = sPath;
  }

  /**
   * Asks for the import information of one content of the path only.
   */
  public ReqGetImportInfo(
    String sPath,
    Long nContentID)
  {
    this.sPath = sPath;
    this.nContentID = nContentID;
  }

  /**
   * Erzeugt eine ReqGetImportInfo-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqGetImportInfo-Instanz erzeugt werden soll.
   * @return ReqGetImportInfo-Instanz aus dem GObject.
   */
  public static ReqGetImportInfo parseGObject(GObject goRequest)
  {
    // The payload is a single scalar string GObject holding the path; with a content ID it is a
    // list of path and content ID. createGObject writes the same forms.
    if (goRequest.getChildren() != null) {
      return new ReqGetImportInfo(goRequest.getChildAt(0).getAsString(), goRequest.getChildAt(1).tryGetAsLong());
    }
    String sPath = goRequest.getAsString();

    return new ReqGetImportInfo(sPath);
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // Wraps sPath directly as a scalar, matching the getAsString call in parseGObject.
    if (nContentID != null) {
      GObject goList = GObject.createList();
      goList.addChild(sPath);
      goList.addChild(nContentID);
      return goList;
    }
    return GObject.create(sPath);
  }

  public String getPath()
  {
    return this.sPath;
  }

  /**
   * @return the content asked for, or null for all contents of the path.
   */
  public Long getContentID()
  {
    return this.nContentID;
  }

  public String toString()
  {
    return "["
      + MethodName
      + ", Path=["
      + sPath
      + "]"
      + "]";
  }

  /**
   * How long the DM waits for the media database's answer, in milliseconds.
   */
  public long getTimeout()
  {
    return TimeUnit.SECONDS.toMillis(30);
  }
}
