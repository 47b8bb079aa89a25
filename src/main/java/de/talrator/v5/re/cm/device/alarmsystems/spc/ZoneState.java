/*
 * Zone states, each with the fixed integer code that is published as service status, running from
 * CLOSED = 0 to DISCON = 10.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

public enum ZoneState {
	CLOSED (0),
	ISOLATE (1),
	INHIBIT (2),
	OPEN (3),
	ALARM (4),
	SOAK (5),
	OFFLINE (6),
	DCSUB (7),
	MASKED (8),
	SHORT (9),
	DISCON (10);

	private final int status;

	private ZoneState(int value) {
		this.status = value;
	}

	public int getValue () {
		return status;
	}



}
