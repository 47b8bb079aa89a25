/*
 * Immutable pair of an EDPCommands constant and the number it targets, such as an area, zone or
 * output; -1 is passed when no number applies.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

/**
 * Wrapping an EDPCommand for eventual commanding various devices.
 */
public class SpcCommandWrapper {

	private final EDPCommands edpCommand;
	private final int number;

	public SpcCommandWrapper(final EDPCommands edpCommand, final int number) {
		this.edpCommand = edpCommand;
		this.number = number;
	}

	public EDPCommands getEdpCommand() {
		return edpCommand;
	}

	public int getNumber() {
		return number;
	}

}
