/*
 * Sends a BICOM command as a raw octet payload through PacketXML. Only writes are allowed. A read
 * throws before anything is sent, and the message says that a get is requested by a flag inside
 * the command instead.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class BicomCommandXML extends PacketXML {

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.BicomCommandXML";

	@SuppressWarnings("unused")
	public BicomCommandXML() {
		super();
		this.type = Type.TYPE_P_OCTET;
		this.command = Command.CMD_BICOM_COMMAND;
	}

	@Override
	public void send(BoschDevice device, Direction direction) throws Exception {
		if (direction == Direction.READ) throw new Exception("Reading BICOM is not allowed. Set Get Flag in BICOM command instead.");
		super.send(device, direction);
	}

	@Override
	public String toString() {
		return super.toString();

	}
}
