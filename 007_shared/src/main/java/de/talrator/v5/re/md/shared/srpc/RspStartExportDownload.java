package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.Vector;

public class RspStartExportDownload
  extends ResponseWrapper
{
  static final String MethodName = "StartExportDownload";
  final static String TAG_RESULTCODE = "resultcode";
  final static String TAG_FILELIST = "filelist";
  final static String TAG_FILEPATH = "filepath";
  final static String TAG_FILEHASH = "filehash";
  final static String TAG_FILELENGTH = "filelength";
  
  private Integer nResultCode = null;
  private Vector vFileList = null;
  
  
  private RspStartExportDownload()
  {
  }
  
  /**
   * Each vFileList element is an Object[] of String, String, Long. createGObject and toString
   * index and cast it that way.
   */
  public RspStartExportDownload(Integer nResultCode, Vector vFileList)
  {
  	this.nResultCode = nResultCode;
  	this.vFileList = vFileList;
  }
  
  /**
   * Layout is the result code followed by one list holding a three-child list per file.
   */
  public GObject createGObject()
  {
  	GObject goResponse = GObject.createList();
  	goResponse.addChild(nResultCode);
  	
  	GObject goFileList = GObject.createList();
  	// Unlike toString, this dereferences vFileList without a null check, so it must be non-null
  	// here.
  	for (int i=0; i<vFileList.size(); i++) {
  		GObject goFileMetadata = GObject.createList();
  		Object fileMetadata[] = (Object[]) vFileList.elementAt(i);
  		goFileMetadata.addChild((String) fileMetadata[0]);
  		goFileMetadata.addChild((String) fileMetadata[1]);
  		goFileMetadata.addChild((Long) fileMetadata[2]);
  		
  		goFileList.addChild(goFileMetadata);
  	}
  	
  	goResponse.addChild(goFileList);
  	
  	return goResponse;
  }
  
  public Vector getFileList() {
  	return vFileList;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer("[StartExportDownload, ResultCode=[" + nResultCode + "]" +
     			   							", FileList=[");
    
    // Null-guarded so a response without a file list still prints, as "FileList=[]".
    if (vFileList != null) {
    	for (int i=0; i<vFileList.size(); i++) {
    		Object fileMetadata[] = (Object[]) vFileList.elementAt(i);
    		sb.append("[" + fileMetadata[0] + "/" + fileMetadata[1] + "/" +
    				  Basic.longToFormattedString((Long) fileMetadata[2]) + "]");
    	}
    }
    
    sb.append("]]");
    
    return sb.toString();
  }
}
