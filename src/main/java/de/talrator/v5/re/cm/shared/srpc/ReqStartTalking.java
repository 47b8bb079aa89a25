/*
 * Reads a start-talking request whose GObject is a single long session id. It passes that id with
 * the fixed name "StartTalking" to ReqTalking, which stores and prints it.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqStartTalking extends ReqTalking
{
	private static final String METHOD_NAME = "StartTalking";

	private ReqStartTalking(Long sessionId)
	{
		super(METHOD_NAME, sessionId);
	}
	
	public static ReqStartTalking parseGObject(GObject goRequest)
	{
		Long sessionId = goRequest.getAsLong();
		return new ReqStartTalking(sessionId);
	}
}
