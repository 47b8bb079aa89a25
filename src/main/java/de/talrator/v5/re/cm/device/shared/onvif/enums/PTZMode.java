/*
 * The three pan-tilt-zoom move kinds: absolute, relative and continuous.
 */
package de.talrator.v5.re.cm.device.shared.onvif.enums;

public enum PTZMode
{
	ABSOLUTE,
	RELATIVE,
	CONTINUOUS;
}
