package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Anfrage an den Media Daemon, Informationen über die Datenbank mitzuteilen.
 */
public class ReqGetDatabaseInfo
  extends RequestWrapper
{
  static final String MethodName = "GetDatabaseInfo";

  /**
   * Parameterless request, identified only by its method name.
   */
  public ReqGetDatabaseInfo()
  {
    super(MethodName);
  }

  /**
   * Erzeugt eine ReqGetDatabaseInfo-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqGetDatabaseInfo-Instanz erzeugt werden soll.
   * @return ReqGetDatabaseInfo-Instanz aus dem GObject.
   */
  public static ReqGetDatabaseInfo parseGObject(GObject goRequest)
  {
    // goRequest is not read, so any content is ignored.
    return (new ReqGetDatabaseInfo());
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  @Override
  public GObject createGObject()
  {
    // Returns null because the request has no parameters to encode.
    return null;
  }

}
