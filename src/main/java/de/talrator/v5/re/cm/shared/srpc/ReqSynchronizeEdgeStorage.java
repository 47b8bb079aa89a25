/*
 * Holds the start and end times of an edge-storage synchronisation request, read from children 0
 * and 1. They are exposed through getters and a log string.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqSynchronizeEdgeStorage 
{
	public static final String METHOD_NAME = "SynchronizeEdgeStorage";
	
	private Long startTime = null;
	private Long endTime = null;
	
	public ReqSynchronizeEdgeStorage(Long startTime, Long endTime)
	{
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	/**
	 * Neither child is checked for order or range, so an end before the start passes through
	 * unchanged.
	 */
	public static final ReqSynchronizeEdgeStorage parseGObject(GObject goRequest)
	{
		Long startTime = goRequest.getChildAt(0).getAsLong();
		Long endTime = goRequest.getChildAt(1).getAsLong();
	
		return new ReqSynchronizeEdgeStorage(startTime, endTime);
	}
	
	public final Long getStartTime()
	{
		return this.startTime;
	}
	
	public final Long getEndTime()
	{
		return this.endTime;
	}

	@Override
	public final String toString()
	{
		// Both times are printed through Basic.longToFormattedString instead of plain
		// concatenation.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("["+METHOD_NAME);
		stringBuilder.append(", StartTime=["+Basic.longToFormattedString(this.startTime)+"]");
		stringBuilder.append(", EndTime=["+Basic.longToFormattedString(this.endTime)+"]");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
	
}
