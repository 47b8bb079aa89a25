package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Liest vom Media Daemon die Import-Information aus.
 */
public class ReqGetImportInfo
  extends RequestWrapper
{
  static final String MethodName = "GetImportInfo";

  private String sPath = null;

  public ReqGetImportInfo(
    String sPath)
  {
    this.sPath = sPath;
  }

  /**
   * Erzeugt eine ReqGetImportInfo-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqGetImportInfo-Instanz erzeugt werden soll.
   * @return ReqGetImportInfo-Instanz aus dem GObject.
   */
  public static RequestWrapper parseGObject(GObject goRequest)
  {
    // The payload is a single scalar string GObject holding the path, not a list. createGObject
    // writes the same form.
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
    GObject goResponse = GObject.create(sPath);
    return goResponse;
  }

  public String getPath()
  {
    return this.sPath;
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

}
