/*
 * Three start-up stages, in the order they are declared.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

public enum OnvifStatus
{
	NOT_STARTED,
	STARTING,
	FINISHED_STARTING
}
