/*
 * Holds the reply to the "StartExportDownload" call: a result code and a list of files, each with
 * a path, a hash and a length. Each file is stored as an Object[] row {path, hash, length} in
 * vFileList. The ExportDirectoryEntry constructor builds these rows, and getFileList turns them
 * back into new entries. createGObject writes [code, [[path, hash, length], ...]], and
 * parseGObject reads that layout back. toString prints each row with the length formatted by
 * Basic.longToFormattedString.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import de.talrator.v5.re.shared.ExportDirectoryEntry;

import java.util.ArrayList;
import java.util.List;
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
  /**
   * Each element is an Object[3] of path (String), hash (String) and length (Long); createGObject,
   * getFileList and toString all cast by these indexes.
   */
  private Vector vFileList = null;
  
  
  private RspStartExportDownload()
  {
  }
  
  public RspStartExportDownload(Integer nResultCode, Vector vFileList)
  {
  	this.nResultCode = nResultCode;
  	this.vFileList = vFileList;
  }
  
  public GObject createGObject()
  {
  	GObject goResponse = GObject.createList();
  	goResponse.addChild(nResultCode);
  	
  	GObject goFileList = GObject.createList();
  	// Unlike toString, this loop does not check for null, so vFileList must have been set by a
  	// constructor.
  	for (int i=0; i<vFileList.size(); i++) {
  		GObject goFileMetadata = GObject.createList();
  		// Rows passed in through the Vector constructor must already have this Object[] shape.
  		Object fileMetadata[] = (Object[]) vFileList.elementAt(i);
  		goFileMetadata.addChild((String) fileMetadata[0]);
  		goFileMetadata.addChild((String) fileMetadata[1]);
  		goFileMetadata.addChild((Long) fileMetadata[2]);
  		
  		goFileList.addChild(goFileMetadata);
  	}
  	
  	goResponse.addChild(goFileList);
  	
  	return goResponse;
  }
  
  /**
   * Builds the rows of the file list from the directory entries of an export.
   */
  public RspStartExportDownload(Integer nResultCode, List<ExportDirectoryEntry> fileList)
  {
  	this.nResultCode = nResultCode;
  	this.vFileList = new Vector<Object[]>();
  	for (ExportDirectoryEntry entry : fileList) {
  		// The entry values go in the order path, hash, length, matching the indexes that the other
  		// methods read.
  		this.vFileList.add(new Object[] { entry.getRelativeFilePath(), entry.getFileHash(), entry.getFileLength() });
  	}
  }

  /**
   * Reads the layout createGObject writes: the result code, then one [path, hash, length] list
   * per file.
   */
  public static RspStartExportDownload parseGObject(GObject goResponse)
  {
  	Vector<Object[]> vFileList = new Vector<Object[]>();
  	// Child 1 holds the file list; child 0, the result code, is read by index when the object is
  	// built.
  	for (Object child : goResponse.getChildAt(1).getChildren()) {
  		GObject goFileMetadata = (GObject) child;
  		vFileList.add(new Object[] { goFileMetadata.getChildAt(0).getAsString(), goFileMetadata.getChildAt(1).getAsString(),
  				goFileMetadata.getChildAt(2).getAsLong() });
  	}
  	return new RspStartExportDownload(goResponse.getChildAt(0).getAsInt(), vFileList);
  }

  public Integer getResultCode() {
  	return nResultCode;
  }

  /**
   * The files of the export as directory entries.
   */
  public List<ExportDirectoryEntry> getFileList() {
  	// A new list of new entries is built on each call, so changing the returned list does not
  	// touch vFileList.
  	List<ExportDirectoryEntry> fileList = new ArrayList<ExportDirectoryEntry>();
  	for (Object row : vFileList) {
  		Object[] fileMetadata = (Object[]) row;
  		fileList.add(new ExportDirectoryEntry((String) fileMetadata[0], (String) fileMetadata[1], (Long) fileMetadata[2]));
  	}
  	return fileList;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer("[StartExportDownload, ResultCode=[" + nResultCode + "]" +
     			   							", FileList=[");
    
    // With a null list this prints "[StartExportDownload, ResultCode=[n], FileList=[]]".
    if (vFileList != null) {
    	for (int i=0; i<vFileList.size(); i++) {
    		Object fileMetadata[] = (Object[]) vFileList.elementAt(i);
    		// A row with path "clip.dat" and hash "abc" prints as "[clip.dat/abc/" followed by the
    		// formatted length and "]".
    		sb.append("[" + fileMetadata[0] + "/" + fileMetadata[1] + "/" +
    				  Basic.longToFormattedString((Long) fileMetadata[2]) + "]");
    	}
    }
    
    sb.append("]]");
    
    return sb.toString();
  }
}
