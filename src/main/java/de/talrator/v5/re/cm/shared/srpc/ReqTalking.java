/*
 * Shared state and log format for the start and stop talking requests. Each subclass passes its
 * fixed method name and the parsed session id into the constructor.
 */
package de.talrator.v5.re.cm.shared.srpc;

public abstract class ReqTalking 
{
	private final String methodName;
	
	protected Long sessionID = null;
	
	public ReqTalking(String methodName, Long sessionId)
	{
		this.methodName = methodName;
		this.sessionID = sessionId;
	}
	
	public Long getSessionId()
	{
		return this.sessionID;
	}
	
	@Override
	public String toString()
	{
		// A null session id prints as "Undefined", for example "[StartTalking], SessionId=[42]" or
		// "[StopTalking], SessionId=[Undefined]".
		String sessionIDAsString = (this.sessionID != null) ? this.sessionID.toString() : "Undefined";
		return 
		"["+ 
				methodName + "], " +
			    "SessionId=[" +
				sessionIDAsString +
				"]";
	}
}
