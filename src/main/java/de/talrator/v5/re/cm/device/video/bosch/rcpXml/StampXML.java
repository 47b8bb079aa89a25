/*
 * Shared read/write packet for octet-valued stamp settings; subclasses supply only the command and
 * a label for error text. A write needs a value from setStamp and sends it as a decimal payload.
 * Every send then replaces the value with the decimal result, so a failed request leaves -1.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class StampXML extends PacketXML implements Stamping
{

	/**
	 * -1 means unset, and a write with it is refused.
	 */
	private int value = -1;

	private String stampName;

	private String INVALID_VALUES_ERROR = "%s of %d not valid for %s";


	public StampXML(final Command command, final String stampName)
	{
		this.command = command;

		type = Type.TYPE_T_OCTET;

		this.stampName=stampName;
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcpXml.Stamping#setStamp(int)
	 */
	@Override
	public void setStamp(final int value)
	{
		this.value = value;
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcpXml.Stamping#getStamp()
	 */
	@Override
	public int getStamp()
	{
		return value;
	}


	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcpXml.Stamping#send(de.talrator.v5.re.cm.device.video.bosch.BoschDevice, de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction)
	 */
	@Override
	public void send(final BoschDevice device, final Direction direction) throws Exception
	{
		if(direction==Direction.WRITE)
		{
			if(value == -1)
			{
				// The message reads, for example, "Timestamp of -1 not valid for" followed by the
				// packet's toString.
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, String.format( INVALID_VALUES_ERROR, stampName, value, this ) );
			}

			payload = Integer.toString( value );
		}

		super.send(device, direction);

		value = getResultAsInt();
	}
}
