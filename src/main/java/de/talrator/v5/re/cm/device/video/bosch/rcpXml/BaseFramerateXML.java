/*
 * Reads the device's base frame rate as a double word and holds it for getFramerate and toString,
 * while refusing any attempt to write it.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class BaseFramerateXML extends PacketXML {

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.BaseFramerateXML";

	private int framerate;

	public int getFramerate() {
		return framerate;
	}

	@SuppressWarnings("unused")
	public BaseFramerateXML() {
		super();
		this.type = Type.TYPE_T_DWORD;
		this.command = Command.CMD_BASE_FRAMERATE;
	}

	/**
	 * Read-only: WRITE throws before anything is sent. framerate stays 0 until a read succeeds.
	 */
	@Override
	public void send(BoschDevice device, Direction  direction) throws Exception {

		if (direction == Direction.WRITE) throw new Exception("Writing Capabilities is not allowed");
		super.send(device, direction);

		// If super.send throws, this line is skipped and framerate keeps its previous value.
		framerate = getResultAsInt();
	}

	@Override
	public String toString() {
		// Puts the frame rate on its own line after the base text.
		return super.toString() + "\r\nBase Framerate: " + framerate;
	}
}
