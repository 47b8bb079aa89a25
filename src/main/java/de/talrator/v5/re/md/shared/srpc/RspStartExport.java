/*
 * Holds the reply to the "StartExport" call: a result code and, optionally, the ID and path of the
 * exported sequence. The list has a variable length: createGObject writes only the code when the
 * ID is null and otherwise writes code, ID and path. parseGObject reads the ID and path only when
 * the list has more than one child. setResultCode lets a caller replace the code after the reply
 * exists, and toString prints all three fields.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspStartExport
  extends ResponseWrapper
{
  static final String MethodName = "StartExport";
  final static String TAG_RESULTCODE = "resultcode";
  final static String TAG_IDEXPORTEDSEQUENCE = "idexportedsequence";
  final static String TAG_PATHEXPORTEDSEQUENCE = "pathexportedsequence";
  
  private Integer nResultCode = null;
  private Long nIDExportedSequence = null;
  private String sPathExportedSequence = null;
  
  
  private RspStartExport()
  {
  }
  
  /**
   * Result-only form: ID and path stay null, so createGObject writes a one-element list.
   */
  public RspStartExport(Integer nResultCode)
  {
    this(nResultCode, null, null);
  }
  
  public RspStartExport(Integer nResultCode, Long nIDExportedSequence,
		  				String sPathExportedSequence)
  {
    this.nResultCode = nResultCode;
    this.nIDExportedSequence = nIDExportedSequence;
    this.sPathExportedSequence = sPathExportedSequence;
  }
  
  public static RspStartExport parseGObject(GObject goResponse)
  {
    Integer nResultCode = goResponse.getChildAt(0).getAsInt();
    String sPathExportedSequence = null;
    Long nIDExportedSequence = null;
    
    // A one-element list such as [0] gives code 0 with a null ID and path; any longer list is read
    // as code, ID, path.
    if (goResponse.getChildren().size() > 1) {
    	nIDExportedSequence = goResponse.getChildAt(1).tryGetAsLong();
    	sPathExportedSequence = goResponse.getChildAt(2).tryGetAsString();
    }
    
    return new RspStartExport(nResultCode, nIDExportedSequence, sPathExportedSequence);
  }
  
  public GObject createGObject()
  {
    GObject goResponse = GObject.createList();
    
    goResponse.addChild(nResultCode);
    // The ID alone decides the layout: the path is written only together with a non-null ID, so a
    // path with a null ID is not sent.
    if (nIDExportedSequence != null) {
	    goResponse.addChild(nIDExportedSequence);
	    goResponse.addChild(sPathExportedSequence);
    }
    
    return goResponse;
  }
  
  public Integer getResultCode()
  {
    return nResultCode;
  }

  public Long getIdExportedSequence()
  {
    return nIDExportedSequence;
  }

  public String getPathExportedSequence()
  {
    return sPathExportedSequence;
  }

  public String toString() {
    return "[StartExport, ResultCode=[" + nResultCode + "]" +
           ", IDExportedSequence=[" + nIDExportedSequence + "]" +
     	   ", PathExportedSequence=[" + sPathExportedSequence + "]" +
   	   	   "]";
  }

  /**
   * Replaces the result code, e.g. by the code combined from the local and the failover export.
   */
  public void setResultCode(Integer nResultCode)
  {
    this.nResultCode = nResultCode;
  }
}
