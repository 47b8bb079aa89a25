/*
 * Parameterless request for CloseContent: createGObject returns null as the body and parseGObject
 * ignores its argument, so only the method name given to RequestWrapper identifies it.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqCloseContent extends RequestWrapper 
{
  static final String MethodName = MDConstantsIntf.MD_REQ_CLOSECONTENT;

  public ReqCloseContent() 
  {
      super(MethodName);
  }

  public static ReqCloseContent parseGObject(GObject goRequest) 
  {
      return (new ReqCloseContent());
  }

  public GObject createGObject() 
  {
      return null;
  }

}
