/*
 * Holds the reply to CheckTemporaryDirectory, a result code and a free disk space value. It
 * converts them to and from a two-element GObject list with the result code at position 0 and the
 * free space at position 1.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspCheckTemporaryDirectory extends ResponseWrapper {
	
	static final String MethodName		= "CheckTemporaryDirectory";
	
	static final String TAG_RESULTCODE	= "resultcode";
	static final String TAG_FREEDISKSPACE	= "freediskspace";
	
	Integer nResultCode	= null;
	Long nFreeDiskSpace = null;
	
	
	/**
	 * Leaves both fields null. Because it is private, only code inside this class can call it.
	 */
	private RspCheckTemporaryDirectory(){}
	
	
//	=======================================================
	
	public RspCheckTemporaryDirectory(Integer nResultCode, Long nFreeDiskSpace) {
		this.nResultCode = nResultCode;
		this.nFreeDiskSpace = nFreeDiskSpace;
	}
	
	
	/**
	 * Reads positions 0 and 1 in the same order in which createGObject writes them.
	 */
	public static RspCheckTemporaryDirectory parseGObject(GObject goResponse) {
		Integer nResultCode = goResponse.getChildAt(0).getAsInt();
		Long nFreeDiskSpace = goResponse.getChildAt(1).getAsLong();
		
		return new RspCheckTemporaryDirectory(nResultCode, nFreeDiskSpace);
	}
	
	
	public GObject createGObject() {
		GObject goResponse = GObject.createList();
		
		goResponse.addChild(nResultCode);
		goResponse.addChild(nFreeDiskSpace);
		
		return goResponse;
	}
	
	
	public Integer getResultCode() {
		return nResultCode;
	}
	
	
	public Long getFreeDiskSpace() {
		return nFreeDiskSpace;
	}
	
	
	public String toString() {
		return "["
		+ MethodName
		+ ", ResultCode=[" + nResultCode + "]"
		+ ", FreeDiskSpace=[" + nFreeDiskSpace + "]"
		+ "]";
	}
}
