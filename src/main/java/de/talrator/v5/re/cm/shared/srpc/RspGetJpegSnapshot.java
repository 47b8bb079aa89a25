/*
 * Answers a JPEG snapshot request with the result code alone, or with the code followed by the
 * frame's media type, start timestamp and data.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetJpegSnapshot
{
   static final String MethodName = "GetJpegSnapshot";
   private int nResultCode;
   private ContentFrame cfSnapshot;
	
  public RspGetJpegSnapshot(int nResultCode) {this.nResultCode = nResultCode; this.cfSnapshot = null;}
  /**
   * Passing a frame means success, so the result code is fixed at 0.
   */
  public RspGetJpegSnapshot(ContentFrame cfSnapshot) {nResultCode = 0; this.cfSnapshot = cfSnapshot;}

  public GObject createGObject()
  {
    GObject goResponse = GObject.createList();
    goResponse.addChild(nResultCode);
    // Frame fields are added only for code 0, so a non-zero response is a one-element list.
    if (nResultCode == 0) 
		{
    	goResponse.addChild(cfSnapshot.getMediatype());
    	goResponse.addChild(cfSnapshot.getStartTimestamp());
    	goResponse.addChild(cfSnapshot.getData()); 
		}
    return(goResponse);
  }

  public String toString()
  { return("[" + MethodName + ", ResultCode=[" + nResultCode + "], Snapshot=[" + cfSnapshot + "]]"); }
}
