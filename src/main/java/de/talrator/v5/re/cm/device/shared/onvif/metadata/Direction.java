/*
 * Declares four fixed direction constants with no extra state or behaviour.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

public enum Direction {
	TOP, BOTTOM, LEFT, RIGHT

}
