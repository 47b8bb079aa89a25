/*
 * Reads or writes a camera name line as Unicode text. setNameStamp keeps at most 32 characters. On
 * a write, the encoded payload is padded up to maxTitleLength. After any send, name is replaced by
 * the device's decoded response.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class CamNameLinesXML extends PacketXML {
	
	private String name = "";
    private int maxTitleLength;

    public void setNameStamp(String value) {
		name = (value.length() > 32 ? value.substring(0, 32) : value);
	}

	public String getNameStamp() {
		return this.name;
	}

	public CamNameLinesXML()  {
		super();
		this.command = Command.CONF_CAMNAME_LINES;
		this.type    = Type.TYPE_P_UNICODE;
	}

	@Override
	public void send(BoschDevice device, Direction  direction) throws Exception {

		if (direction == Direction.WRITE) {
			this.payload = PacketXML.convertStringToUnicodeString(name);
            // Pads in four-digit zero groups until the payload length divided by four reaches
            // maxTitleLength. A 12-digit payload with a maximum of 8 gets five groups, ending at
            // 32 digits. With maxTitleLength left at 0, nothing is added.
            while (this.payload.length() / 4 < maxTitleLength) {
				this.payload += "0000";
			}
		}
		super.send(device, direction);

		// Runs for reads and writes alike, so after a write name holds what the device returned.
		this.name = getResultAsUnicodeString();
	}

    public void setMaxTitleLength(int maxTitleLength) {
        this.maxTitleLength = maxTitleLength;
    }
}
