/*
 * Four kinds of camera metadata support, from NONE to WISE_AI.
 */
package de.talrator.v5.re.cm.device.video.samsung;

public enum MetadataCameraType {
	NONE, BASIC,
	BUILT_IN,
	WISE_AI
}
