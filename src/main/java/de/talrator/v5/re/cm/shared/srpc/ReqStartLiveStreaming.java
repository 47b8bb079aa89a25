/*
 * Reads a live-streaming request whose GObject is a single integer transaction id, not a list, and
 * prints it for logs.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStartLiveStreaming
{
	static final String MethodName = "StartLiveStreaming";
	private Integer transactionId = null;
	
	private ReqStartLiveStreaming(Integer nTransactionId)
	{
		this.transactionId = nTransactionId;
	}
	
	public static ReqStartLiveStreaming parseGObject(GObject goRequest)
	{
		// The value is read from the request node itself, not from a child. toString copes with a
		// null result by printing "Undefined".
		Integer nTransactionId = goRequest.tryGetAsInt();
		return new ReqStartLiveStreaming(nTransactionId);
	}
	
	public Integer getTransactionId()
	{
		return this.transactionId;
	}
	
	@Override
	public String toString()
	{
		String sTransactionId = "Undefined";
		if (this.transactionId != null)
		{
			sTransactionId = ""+this.transactionId;
		}
		// The bracket closes right after the method name, for example "[StartLiveStreaming],
		// TransactionId=[5]".
		return 
			"[" + 
					MethodName + "], " +
					"TransactionId=[" +
					sTransactionId +
					"]";
	}
}
