package de.talrator.v5.re.cm.device.video.bosch.rcp;

/**
 * Represents a RCP+ ClientRegistration packet.
 */
public class ClientRegistrationRsp extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP ClientRegistration";
	
	/**
	 * Instantiates a new ClientRegistration response packet.
	 */
	public ClientRegistrationRsp() {
		setCommand(CMD_CLIENT_REGISTRATION);
		setDataType((byte) 12);
		setAction((byte) 1);
		setWrite();
	}

	/**
	 * (non-Javadoc).
	 *
	 * @param body
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	@Override
	public void deserializeBody(byte[] body) {
		this.result = body[0];
		if (registerSuccess()) {
			this.setClientID(new byte[]{body[2], body[3]});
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
		byte[] cid = this.getClientID();
		return new byte[]{this.result, this.reservedInBody, cid[0], cid[1]};
	}
	
	private byte result = 0;
	
	public void setRegisterSuccess() {
		this.result = 1;
	}
	
	public boolean registerSuccess() {
		return this.result == 1;
	}
	
	public void setRegisterFailed() {
		this.result = 0;
	}
	
	public boolean registerFailed() {
		return !registerSuccess();
	}
	
	private byte reservedInBody = 0;
	
	public void setReservedInBody(byte reserved) {
		this.reservedInBody = reserved;
	}
	
	public byte getReservedInBody() {
		return this.reservedInBody;
	}

	/**
	 * (non-Javadoc).
	 *
	 * @return the string
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (registerSuccess()) {
			return "RCP ClientRegistration: Succes, ClientID [ "+this.hexString(getClientID())+"]" ;
		} 
		return "RCP ClientRegistration: Failed";
			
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
		if (registerSuccess()) {
			return " Succes, ClientID [ "+this.hexString(getClientID())+"]" ;
		} 
		return "Failed";
	}


}
