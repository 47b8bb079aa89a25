package de.talrator.v5.re.cm.device.video.bosch.rcp;

import java.nio.charset.StandardCharsets;

/**
 * Represents a RCP+ ClientRegistration packet.
 */
public class ClientRegistrationReq extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP ClientRegistration";

	/**
	 * Instantiates a new ClientRegistration request packet.
	 */
	public ClientRegistrationReq() {
		setCommand(CMD_CLIENT_REGISTRATION);
		setDataType((byte) 12);
		setAction((byte) 0);
		setWrite();
	}

	/**
	 * (non-Javadoc).
	 *
	 * @param body
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	@Override
	protected void deserializeBody(byte[] body) {
		byte passlength = body[5];
		byte[] passBytes = new byte[passlength];
		
		int nbr = bytesToInt(body, 6, 2);
		System.arraycopy(body, 8 + nbr * 2, passBytes, 0, passBytes.length);
		try {
			this.pass = new String(passBytes, "utf-8");
		} catch (Exception e) {
			logger.warn("Bad password encoding", e);
			this.pass = new String(passBytes);			
		}
	}
	
	/**
	 * (non-Javadoc).
	 *
	 * @return
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#serializeBody()
	 */
	public byte[] serializeBody()
	{
		byte[] passBytes = this.pass.getBytes(StandardCharsets.UTF_8);
		byte[] body = new byte[10 + passBytes.length];
		body[0] = 1;
		body[1] = 0;
		body[2] = 0;
		body[3] = 0;
		body[4] = 0;
		body[5] = (byte) passBytes.length; // password length
		// fixed block preceding the password
			body[6] = 0;
			body[7] = 1;
			body[8] = (byte) 0xFF;
			body[9] = (byte) 0xFF;
		System.arraycopy(passBytes, 0, body, 10, passBytes.length);
		
		return body;
	}

	private String pass = "";

	public String getPass() {
		return this.pass;
	}
	
	public void setPass(String pass) {
		this.pass = pass;
	}

	/**
	 * Returns the class Debug Name.
	 *
	 * @return the class Debug Name
	 */
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME;
	}

	/**
	 * Returns the Class Debug Info.
	 *
	 * @return the class Debug Info
	 */
	protected String getClassDebugInfo() {
		return "Password [***]";
		
	}


}
