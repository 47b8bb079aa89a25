/*
 * Maps keys 204500 through 204599 to AmericanDynamicsDevice, served by AmericanDynamicsCameraSrv,
 * giving 100 matching keys in all.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.americandynamics.AmericanDynamicsCameraSrv;
import de.talrator.v5.re.cm.device.video.americandynamics.AmericanDynamicsDevice;

public class AmericanDynamicsPack extends DeviceServicePack
{

	public AmericanDynamicsPack()
	{
		super(AmericanDynamicsDevice.class, AmericanDynamicsCameraSrv.class);
	}

	@Override
	public Range[] getRanges()
	{
		return new Range[] { new Range(204500, 204599), };
	}

}
