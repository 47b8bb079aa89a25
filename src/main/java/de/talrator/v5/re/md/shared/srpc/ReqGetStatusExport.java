/*
 * Builds a parameterless request: parseGObject ignores its input and createGObject returns null,
 * so only the method name passed to the superclass constructor identifies it.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

@Deprecated
public class ReqGetStatusExport
  extends RequestWrapper
{
  static final String MethodName = "GetStatusExport";

  public ReqGetStatusExport()
  {
    super(MethodName);
  }

  public static ReqGetStatusExport parseGObject(GObject goRequest)
  {
    return (new ReqGetStatusExport());
  }

  public GObject createGObject()
  {
    return null;
  }

}
