/*
 * Request that carries one sequence ID for CancelExportDownload. createGObject wraps the ID in a
 * one-element list, and parseGObject reads it back from index 0 of that list.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqCancelExportDownload extends RequestWrapper 
{
  static final String MethodName = MDConstantsIntf.MD_REQ_CANCELEXPORTDOWNLOAD;

  static final String TAG_SEQUENCEID    = "sequenceid";

  private Long nSequenceID = null;

  public ReqCancelExportDownload(Long aSequenceID) 
  {
    super(MethodName);
    nSequenceID = aSequenceID;
  }

  /**
   * Reads the sequence ID from the only child of the list that createGObject writes.
   */
  public static ReqCancelExportDownload parseGObject(GObject goRequest) 
  {
    Long nSequenceID = goRequest.getChildAt(0).tryGetAsLong();
    return (new ReqCancelExportDownload(nSequenceID));
  }

  public GObject createGObject() 
  {
    GObject goResponse = GObject.createList();
    goResponse.addChild(nSequenceID);
    return goResponse;
  }

  public Long getSequenceID() 
  { 
    return nSequenceID; 
  }

  /**
   * The raw Long is concatenated rather than formatted, so a null ID prints as null.
   */
  public String toString()
  {
    return
      "["+ReqCancelExportDownload.MethodName
      +", SequenceID=["+nSequenceID+"]"
      +"]";
  }

}
