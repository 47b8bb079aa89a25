package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Fordert den Media Daemon auf die Liste der vorhandenen Daten mitzuteilen.
 */
@Deprecated
public class ReqGetContentList
  extends RequestWrapper
{
  static final String MethodName = "GetContentList";

  /**
   * Parameterless request. goRequest is ignored, and createGObject sends no payload.
   */
  public static ReqGetContentList parseGObject(GObject goRequest)
  {
    return (new ReqGetContentList());
  }

  public GObject createGObject()
  {
    return null;
  }

}
