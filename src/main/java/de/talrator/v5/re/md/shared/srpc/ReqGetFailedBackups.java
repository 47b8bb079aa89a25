package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Anfrage an den Media Daemon, eine Liste der fehlgeschlagenen Backups mitzuteilen.
 */
public class ReqGetFailedBackups
  extends RequestWrapper
{
  static final String MethodName = "GetFailedBackups";

  /**
   * Parameterless request: the method name alone selects the operation.
   */
  public ReqGetFailedBackups()
  {
    super(MethodName);
  }

  /**
   * Erzeugt eine ReqGetFailedBackups-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqGetFailedBackups-Instanz erzeugt werden soll.
   * @return ReqGetFailedBackups-Instanz aus dem GObject.
   */
  public static ReqGetFailedBackups parseGObject(GObject goRequest)
  {
    // goRequest is ignored, so any payload is accepted.
    return new ReqGetFailedBackups();
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // Returns null because there are no parameters to encode.
    return null;
  }

  /**
   * Erzeugt eine String-Repräsentation der Instanz.
   * @return String-Repräsentation der Instanz.
   */
  public String toString()
  {
    // Prints only the method name, e.g. "[GetFailedBackups]".
    return "[" + MethodName + "]";
  }

}
