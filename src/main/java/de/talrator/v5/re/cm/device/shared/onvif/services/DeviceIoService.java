/*
 * Wraps the ONVIF device I/O port and switches relay outputs by their position. The proxy is built
 * once in the constructor. setOutputState fetches the device's relay list on every call and picks
 * a relay by its index in that list.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import java.util.List;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.deviceio.wsdl.DeviceIOPort;
import org.onvif.ver10.schema.RelayLogicalState;
import org.onvif.ver10.schema.RelayOutput;

public final class DeviceIoService extends OnvifService
{
	private final DeviceIOPort onvifDeviceIoService;
	private final String deviceIoServiceAddress;

	public DeviceIoService(JaxWsProxyFactoryBean factory, OnvifDevice onvifDevice, String deviceIoServiceAddress) throws Exception
	{
		super(factory, onvifDevice);

		this.deviceIoServiceAddress = deviceIoServiceAddress;
		this.onvifDeviceIoService = createService(DeviceIOPort.class, this.deviceIoServiceAddress);
	}

	public DeviceIOPort getOnvifDeviceIoService()
	{
		return onvifDeviceIoService;
	}

	public String getDeviceIoServiceAddress()
	{
		return deviceIoServiceAddress;
	}

	/**
	 * outputNumber is a zero-based index into the relay list; an index at or above the count does
	 * nothing, e.g. with two relays, 2 is ignored. Any value above 0 sets ACTIVE, and 0 or less
	 * sets INACTIVE.
	 */
	public void setOutputState(int outputNumber, int value)
	{
		List<RelayOutput> relayOutputs = onvifDeviceIoService.getRelayOutputs();
		if (relayOutputs.size() > 0)
		{
			if (relayOutputs.size() > outputNumber)
			{
				RelayOutput relayOutput = relayOutputs.get(outputNumber);
				onvifDeviceIoService.setRelayOutputState(relayOutput.getToken(), value > 0 ? RelayLogicalState.ACTIVE : RelayLogicalState.INACTIVE);
			}
		}
	}
}
