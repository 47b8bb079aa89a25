/*
 * Reads or writes the camera name as Unicode text through PacketXML, sending the encoded name
 * without padding. After either direction, name is replaced by the device's decoded response.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class CamNameXML extends PacketXML {

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.CamNameXML";

	private String name = "";

	public void setNameStamp(String value) {
		// Names longer than 32 characters are cut, so "0123456789012345678901234567890123" keeps
		// its first 32.
		name = (value.length() > 32 ? value.substring(0, 32) : value);
	}

	public String getNameStamp() {
		return this.name;
	}

	public CamNameXML()  {
		super();
		this.command = Command.CMD_CAMNAME;
		this.type    = Type.TYPE_P_UNICODE;
	}

	@Override
	public void send(BoschDevice device, Direction  direction) throws Exception {

		if (direction == Direction.WRITE) {
			this.payload	= PacketXML.convertStringToUnicodeString(name);
		}
		super.send(device, direction);

		// Overwrites the local name even after a write, so getNameStamp reflects the device.
		this.name = getResultAsUnicodeString();
	}
}
