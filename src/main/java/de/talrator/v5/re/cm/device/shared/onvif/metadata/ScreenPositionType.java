package de.talrator.v5.re.cm.device.shared.onvif.metadata;

/**
 * Selects how calculateScreenPosition maps a coordinate: CENTER converts it to pixels and ORIGINAL
 * returns it unchanged.
 */
public enum ScreenPositionType {
	/**
	 * Centered coordinates.
	 */
	CENTER,

	/**
	 * Original coordinates.
	 */
	ORIGINAL
}
