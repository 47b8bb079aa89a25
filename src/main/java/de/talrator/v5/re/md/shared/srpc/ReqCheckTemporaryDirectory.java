/*
 * Holds the one path string of the check-temporary-directory request and converts it to and from a
 * GObject, with createGObject and parseGObject mirroring each other.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Payload is a bare string, not a list.
 */
public class ReqCheckTemporaryDirectory extends RequestWrapper 
{
  static final String MethodName = MDConstantsIntf.MD_REQ_CHECKTEMPORARYDIRECTORY;

  static final String TAG_PATH   = "path";

  private String sPath = null;

  /**
   * Stores the path as given, without trimming or a null check, so createGObject sends exactly
   * this value.
   */
  public ReqCheckTemporaryDirectory(String aPath) 
  {
    super(MethodName);
    sPath = aPath;
  }

  /**
   * Reads the path from the request object itself, matching GObject.create(sPath) in
   * createGObject.
   */
  public static ReqCheckTemporaryDirectory parseGObject(GObject goRequest) 
  {
    String sPath = goRequest.getAsString();
    return (new ReqCheckTemporaryDirectory(sPath));
  }

  public GObject createGObject() 
  {
    return GObject.create(sPath);
  }

  public String getPath() 
  { 
    return sPath; 
  }

  public String toString()
  {
    // A null path shows as Path=[null], since string concatenation turns null into the text null.
    return
      "["+ReqCheckTemporaryDirectory.MethodName
      +", Path=["+sPath+"]"
      +"]";
  }

}
