/*
 * Maps RTCP packet type numbers 200 to 204 to constants, with reverse lookup.
 */
package de.talrator.v5.re.cm.device.shared.net.rtcp;

public enum RTCPMessageType {
	SENDER_REPORT(200),
	RECEIVER_REPORT(201),
	SDES(202),
	BYE(203),
	APP(204);

	private final int type;
	
	private RTCPMessageType(final int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}

	/**
	 * Linear search; numbers outside 200-204 give null, which RTCPParser skips.
	 */
	public static RTCPMessageType valueOf(int type) {
		for (RTCPMessageType element : values()) {
			if(element.getType() == type){
				return element;
			}
		}
		return null;
	}


}
