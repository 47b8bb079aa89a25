/*
 * Enumerates door access point states, each with a fixed integer code; LOCKED through LOCK_FAULT
 * use distinct powers of two, 1 to 4096.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

public enum AccessPointState {

	DOORNOTEXISTS(-2000), UNKNOWN(-1), LOCKED(1), UNLOCKED(2), ACCESSED(4), BLOCKED(8), LOCKED_DOWN(16), LOCKED_OPEN(32), DOUBLE_LOCKED(64), FORCED_OPEN(128), OPEN_TOO_LONG(256), ALARMED(512), TAMPERED(
			1024), DOOR_FAULT(2048), LOCK_FAULT(4096);

	private final int state;

	private AccessPointState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	};

	@Override
	public String toString() {
		// Example: ACCESSED prints as "AccessPointState: 4, Name: ACCESSED".
		return "AccessPointState: " + this.getState() + ", Name: " + this.name();
	}
}
