/*
 * Carries one integer status code. Both directions use a scalar GObject rather than a list:
 * parseGObject reads the node itself, and createGObject builds one from the int.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStatusService extends RequestWrapper
{
	static final String MethodName = "StatusService";

	private Integer nStatusCode = null;

	public ReqStatusService(Integer nStatusCode)
	{
		this.nStatusCode = nStatusCode;
	}

	public static ReqStatusService parseGObject(GObject goRequest)
	{
		Integer nStatusCode = goRequest.getAsInt();
		return new ReqStatusService(nStatusCode);
	}

	@Override
	public GObject createGObject()
	{
		// intValue() unboxes the code, so a null status code throws NullPointerException here.
		return GObject.create(this.nStatusCode.intValue());
	}

	public Integer getStatusCode()
	{
		return this.nStatusCode; 
	}

	@Override
	public final String toString()
	{
		return
		"["+
				MethodName + ", " +
				"StatusCode=[" +
				this.nStatusCode +
				"]"+
		"]";
	}
}
