/*
 * Contract for one integer stamp setting that is set, read back and exchanged with a BoschDevice.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public interface Stamping
{
	public void setStamp( int value );


	public int getStamp();


	public void send( BoschDevice device, Direction direction ) throws Exception;
}
