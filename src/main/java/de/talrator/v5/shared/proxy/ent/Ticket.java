/*
 * An immutable start-and-range pair, as EntMgrProxy.getTicket returns it; start 100 and range 50
 * print as "Start: 100, Range: 50".
 */
package de.talrator.v5.shared.proxy.ent;

public class Ticket
{
	private long		start				= Long.MIN_VALUE;
	private long		range				= Long.MIN_VALUE;

	public Ticket (long aStart, long aRange) {
		start		= aStart;
		range		= aRange;
	}

	public long getStart() {
		return start;
	}

	public long getRange() {
		return range;
	}


	@Override
	public String toString() {
		return "Start: " + start + ", Range: " + range;
	}
}
