/*
 * Holds the reply to the "GetImportInfo" call as a Vector of rows, each row a five-element Vector
 * of ID (Long), name (String), video source type (Long), video server type (Long) and hash
 * (String). parseGObject builds these rows from a response list, and createGObject writes them
 * back in the same order inside an outer list. Both methods work by position, so the element order
 * of a row must be the same in each.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;
import java.util.Vector;

public class RspGetImportInfo
  extends ResponseWrapper
{
  static final String MethodName = "GetImportInfo";
  
  /**
   * Set only by the public constructor; each element is a row Vector in the order parseGObject
   * fills it.
   */
  Vector vContentList = null;
  
  private RspGetImportInfo()
  {
  }
  
  public RspGetImportInfo(Vector vContentList)
  {
    this.vContentList = vContentList;
  }
  
  public static RspGetImportInfo parseGObject(GObject goResponse)
  {
    Vector vContentList = new Vector();
    
    // The contents sit one level down: child 0 of the response is itself the list of contents,
    // matching the outer list that createGObject wraps around them.
    GObject goContents = goResponse.getChildAt(0);
    List lContents = goContents.getChildren();
    
    for (int i=0; i<lContents.size(); i++) {
      Vector vContent = new Vector();
      vContentList.addElement(vContent);
      
      GObject goContent = (GObject) lContents.get(i);
      Long nID = goContent.getChildAt(0).getAsLong();
      String sName = goContent.getChildAt(1).getAsString();
      Long nVideoSourceType = goContent.getChildAt(2).getAsLong();
      Long nVideoServerType = goContent.getChildAt(3).getAsLong();
      String sHash = goContent.getChildAt(4).getAsString();
      
      vContent.addElement(nID);
      vContent.addElement(sName);
      vContent.addElement(nVideoSourceType);
      vContent.addElement(nVideoServerType);
      vContent.addElement(sHash);
    }
    
    return new RspGetImportInfo(vContentList);
  }
  
  public GObject createGObject() {
    GObject goResponse = GObject.createList();

    GObject goContentList = GObject.createList();
    for (int i=0; i<vContentList.size(); i++) {
      GObject goContent = GObject.createList();
      goContentList.addChild(goContent);
      
      Vector vContent = (Vector) vContentList.elementAt(i);
      // Each element is cast by position, so a row must hold Long, String, Long, Long and String
      // in that order, or a ClassCastException is thrown.
      goContent.addChild((Long) vContent.elementAt(0));
      goContent.addChild((String) vContent.elementAt(1));
      goContent.addChild((Long) vContent.elementAt(2));
      goContent.addChild((Long) vContent.elementAt(3));
      goContent.addChild((String) vContent.elementAt(4));
    }
    goResponse.addChild(goContentList);
    
    return goResponse;
  }
  
  public Vector getContentList() {
    return vContentList;
  }
}
