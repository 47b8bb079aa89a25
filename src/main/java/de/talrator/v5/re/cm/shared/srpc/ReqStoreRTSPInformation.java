/*
 * Reads a key/value pair of strings from children 0 and 1 of the request and exposes them for
 * storage. parseGObject is the only way to build an instance.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStoreRTSPInformation
{
	static final String MethodName = "StoreRTSPInformation";
	private String key = null;
	private String value = null;
	
	private ReqStoreRTSPInformation(String key, String value)
	{
		this.key = key; 
		this.value = value;
	}
	
	public static ReqStoreRTSPInformation parseGObject(GObject goRequest)
	{
		return new ReqStoreRTSPInformation(goRequest.getChildAt(0).getAsString(), goRequest.getChildAt(1).getAsString());
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	@Override
	public String toString()
	{
		// The pair prints joined by a slash, for example "[StoreRTSPInformation,
		// Key/Value=[k/v]]".
		return 
				"["+
				MethodName +
				", Key/Value=[" +
				this.key +
				"/" +
				this.value +
				"]"+
				"]";
	}
}
