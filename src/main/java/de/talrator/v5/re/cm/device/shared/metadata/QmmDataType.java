/*
 * Kinds of queued items; the reader serialises each kind differently.
 */
package de.talrator.v5.re.cm.device.shared.metadata;

public enum QmmDataType {
	capabilities,metadata;
	
	
}
