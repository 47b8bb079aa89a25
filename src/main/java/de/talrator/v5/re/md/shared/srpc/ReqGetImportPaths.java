package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.concurrent.TimeUnit;

/**
 * Liest vom Media Daemon die importierbaren Pfade unterhalb eines Pfades aus.
 */
public class ReqGetImportPaths
  extends RequestWrapper
{
  static final String MethodName = "GetImportPaths";

  private String sPath = null;

  public ReqGetImportPaths(
    String sPath)
  {
    super(MethodName);
    this.sPath = sPath;
  }

  /**
   * Erzeugt eine ReqGetImportPaths-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqGetImportPaths-Instanz erzeugt werden soll.
   * @return ReqGetImportPaths-Instanz aus dem GObject.
   */
  public static ReqGetImportPaths parseGObject(GObject goRequest)
  {
    // The payload is a single scalar string GObject holding the path, as for GetImportInfo.
    return new ReqGetImportPaths(goRequest.getAsString());
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    return GObject.create(sPath);
  }

  public String getPath()
  {
    return this.sPath;
  }

  public String toString()
  {
    return "[" + MethodName + ", Path=[" + sPath + "]]";
  }

  /**
   * How long the DM waits for the media database's answer, in milliseconds.
   */
  public long getTimeout()
  {
    return TimeUnit.SECONDS.toMillis(30);
  }
}
