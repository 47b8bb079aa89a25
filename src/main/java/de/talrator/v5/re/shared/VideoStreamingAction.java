/*
 * Carries one streaming action's settings: action id, service id and timeout, plus the time it was
 * last triggered, which callers keep up to date. Only the full constructor marks it enabled. The
 * no-argument constructor gives a disabled placeholder with ids of -1 and a timeout of 1000.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;

public class VideoStreamingAction
{ 
	private final String ClassName           = "de.talrator.v5.re.shared.VideoStreamingAction";

	private boolean      bEnabled            = false;
	private long         nActionID           = -1;
	private long         nServiceID          = -1;
	private long         nTimeout            = 1000;

	/**
	 * Public and mutable. It starts at -1 and is only written through setTimestampLastTriggering
	 * or directly by callers.
	 */
	public  long         tsLastTriggering    = -1;
	
	public VideoStreamingAction()
	{
		this.bEnabled = false;
	}
	
	public VideoStreamingAction(long nActionID, long nServiceID, long nTimeout)
	{
		this.bEnabled   = true;
		this.nActionID  = nActionID;
		this.nServiceID = nServiceID;
		this.nTimeout   = nTimeout;
	}
	
	public boolean isEnabled()             { return this.bEnabled;   }
	public long    getActionID()           { return this.nActionID;  }
	public long    getServiceID()          { return this.nServiceID; }
	public long    getTimeout()            { return this.nTimeout;   }
	public long    getTimestampLastTriggering()                       { return this.tsLastTriggering; }
	public void    setTimestampLastTriggering(long tsLastTriggering)  { this.tsLastTriggering = tsLastTriggering; }

	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Uses the ClassName literal rather than getClass() and cuts it after the last dot; the
		// enabled flag and last triggering time are not printed.
		String sThis    = this.ClassName+"@"+Integer.toHexString(this.hashCode());
		StringBuilder sb = new StringBuilder(); 
		sb.append("["+sThis.substring(sThis.lastIndexOf('.')+1)); 
		sb.append(", ActionID=["+nActionID+"]");
		sb.append(", ServiceID=["+nServiceID+"]");
		sb.append(", Timeout=["+Basic.longToFormattedString(nTimeout)+"]");
		sb.append("]");
		return sb.toString();  
	}
}
