/*
 * Holds the reply to GetDatabaseInfo, a result code and a byte array, and converts them to and
 * from a two-element GObject list.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class RspGetDatabaseInfo extends ResponseWrapper {
	
	static final String MethodName		= "GetDatabaseInfo";
	
	Integer nResultCode	= null;
	byte[] databaseInfo = null;
	
	/**
	 * Leaves both fields null, and only this class can call it.
	 */
	private RspGetDatabaseInfo(){}
	
	
//	=======================================================

	public RspGetDatabaseInfo(Integer nResultCode, byte[] databaseInfo) {
		this.nResultCode = nResultCode;
		this.databaseInfo = databaseInfo;
    }
	
	
	/**
	 * Position 0 is the result code and position 1 is the bytes, the same order in which
	 * createGObject writes them.
	 */
	public static RspGetDatabaseInfo parseGObject(GObject goResponse) {
		Integer nResultCode = goResponse.getChildAt(0).getAsInt();
		byte[] databaseInfo = goResponse.getChildAt(1).getAsArrayOfByte();
		
		return new RspGetDatabaseInfo(nResultCode, databaseInfo);
	}
	
	
	public GObject createGObject() {
		GObject goResponse = GObject.createList();		
		goResponse.addChild(nResultCode);
		goResponse.addChild(databaseInfo);
		
		return goResponse;
	}
	
	
	public Integer getResultCode() {
		return nResultCode;
	}
	
	
	public byte[] getDatabaseInfo() {
		return databaseInfo;
	}
	
}
