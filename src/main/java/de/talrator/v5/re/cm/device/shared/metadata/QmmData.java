/*
 * Base for queued items; getQmmDataType tells the reader how to serialise each.
 */
package de.talrator.v5.re.cm.device.shared.metadata;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.JsonObject;

public abstract class QmmData extends JsonObject {
	
	
	public abstract QmmDataType getQmmDataType ();
	
	
	
}
