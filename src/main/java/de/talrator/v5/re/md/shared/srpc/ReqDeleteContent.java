/*
 * Request that carries one content ID for DeleteContent. Unlike the list-based requests,
 * createGObject sends the ID as a single scalar object, and parseGObject reads the request object
 * itself as a long, with no child index.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqDeleteContent extends RequestWrapper 
{
  static final String MethodName = MDConstantsIntf.MD_REQ_DELETECONTENT;

  Long nContentID = null;

  public ReqDeleteContent(Long aContentID) 
  {
    super(MethodName);
    nContentID = aContentID;
  }

  public static ReqDeleteContent parseGObject(GObject goRequest) 
  {
    Long nContentID = goRequest.getAsLong();
    return (new ReqDeleteContent(nContentID));
  }

  public GObject createGObject() 
  {
    return GObject.create(nContentID.longValue());
  }

  public Long getContentID() 
  { 
    return nContentID; 
  }

  public String toString()
  {
    return
      "["+ReqDeleteContent.MethodName
      +", ContentID=["+Basic.longToFormattedString(nContentID)+"]"
      +"]";
  }

}
