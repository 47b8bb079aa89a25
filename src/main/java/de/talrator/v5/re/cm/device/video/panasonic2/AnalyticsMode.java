/*
 * Names two analytics modes: VMD and IVMD.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

public enum AnalyticsMode {
	VMD,
	IVMD
}
