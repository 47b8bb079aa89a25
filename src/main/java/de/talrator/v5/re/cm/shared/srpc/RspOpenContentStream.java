/*
 * Sends the result of opening a content stream as a bare integer rather than a list.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspOpenContentStream
{
  static final String MethodName = "OpenContentStream";
  private final Integer nResultCode;

  public RspOpenContentStream(Integer nResultCode) {
    this.nResultCode = nResultCode;
  }

  public GObject createGObject()
  {
    // The code is unboxed here, so it must not be null, although toString prints null without
    // trouble.
    GObject goResponse = GObject.create( nResultCode.intValue() );
    return(goResponse);
  }

  public String toString()
  { return("[" + MethodName + ", ResultCode=[" + nResultCode + "]]"); }

}
