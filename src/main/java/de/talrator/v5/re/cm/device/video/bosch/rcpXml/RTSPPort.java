/*
 * Reads or writes the RTSP port as a DWORD. Unlike the other setting packets, a write sends
 * whatever port is held, including the default 0, with no unset check. Every send then overwrites
 * the port with the decimal result, which is -1 when no document came back.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class RTSPPort extends PacketXML
{

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.RTSPPort";


	/**
	 * RTSP Port
	 */
	private int rtspPort;


	/**
	 * Der RTSP Port
	 */
	public int getRtspPort()
	{
		return rtspPort;
	}


	public void setRtspPort( final int rtspPort )
	{
		this.rtspPort = rtspPort;
	}


	public RTSPPort()
	{
		type = Type.TYPE_T_DWORD;

		command = Command.CMD_RTSP_PORT;
	}


	@Override
	public void send( final BoschDevice device, final Direction direction ) throws Exception
	{
		if ( direction == Direction.WRITE )
		{
			payload = Integer.toString( rtspPort );
		}

		super.send( device, direction );

		rtspPort = getResultAsInt();
	}
	
	@Override
	public String toString()
	{
		return super.toString() + "\r\nRTSP Port: " + rtspPort;
	}
}
