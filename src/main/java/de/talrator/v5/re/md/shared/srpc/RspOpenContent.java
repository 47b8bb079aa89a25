/*
 * Holds the reply to the "OpenContent" call: a result code, the content size and the content time
 * range. parseGObject reads them from positions 0 to 2 of the response list, and createGObject
 * writes them back in the same order.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspOpenContent
  extends ResponseWrapper
{
  static final String MethodName = "OpenContent";
  
  Integer nResultCode = null;
  Long nContentSize = null;
  Long nContentTimerange = null;
  
  private RspOpenContent()
  {
  }
  
  public RspOpenContent(Integer nResultCode, Long nContentSize, Long nContentTimerange)
  {
    this.nResultCode = nResultCode;
    this.nContentSize = nContentSize;
    this.nContentTimerange = nContentTimerange;
  }
  
  public static RspOpenContent parseGObject(GObject goResponse)
  {
    Integer nResultCode = goResponse.getChildAt(0).getAsInt();
    // Size and time range are read with tryGetAsLong, while the result code is read with getAsInt.
    Long nContentSize = goResponse.getChildAt(1).tryGetAsLong();
    Long nContentTimerange = goResponse.getChildAt(2).tryGetAsLong();
    
    return new RspOpenContent(nResultCode, nContentSize, nContentTimerange);
  }
  
  public GObject createGObject()
  {
    GObject goResponse = GObject.createList();
    goResponse.addChild(nResultCode);
    goResponse.addChild(nContentSize);
    goResponse.addChild(nContentTimerange);
    return goResponse;
  }
  
  public Integer getResultCode() {
    return nResultCode;
  }
  public Long getContentSize() {
    return nContentSize;
  }
  public Long getContentTimerange() {
    return nContentTimerange;
  }
}
