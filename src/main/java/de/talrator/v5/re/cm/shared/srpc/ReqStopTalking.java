/*
 * Reads a stop-talking request whose GObject is a single long session id. It passes that id with
 * the fixed name "StopTalking" to ReqTalking, which stores and prints it.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStopTalking extends ReqTalking
{
	private static final String METHOD_NAME = "StopTalking";
	
	private ReqStopTalking(Long sessionId)
	{
		super(METHOD_NAME, sessionId);
	}

	public static ReqStopTalking parseGObject(GObject goRequest)
	{
		Long sessionId = goRequest.getAsLong();
		return new ReqStopTalking(sessionId);
	}
}
