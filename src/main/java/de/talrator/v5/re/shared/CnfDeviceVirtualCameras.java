/*
 * Holds a single enabled flag, set once in the constructor; toString shows it after the simple
 * class name and the hex hash code.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.SSLConstantsIntf;

public class CnfDeviceVirtualCameras implements SSLConstantsIntf {
	// Class name
	private final String ClassName = "de.talrator.v5.re.shared.CnfDeviceVirtualCameras";

	private boolean bEnabled = false;
	
	public CnfDeviceVirtualCameras(boolean bEnabled) {
		this.bEnabled = bEnabled;
	}

	public boolean isEnabled() {
		return(this.bEnabled);
	}
	
	
	@Override
	public String toString() {
		String sClassName = this.ClassName;
		sClassName = sClassName + "@" + Integer.toHexString(this.hashCode());
		return("[" + sClassName.substring(sClassName.lastIndexOf('.') + 1) +
				", Enabled=[" + this.bEnabled + "]" +
				"]");
	}
}
