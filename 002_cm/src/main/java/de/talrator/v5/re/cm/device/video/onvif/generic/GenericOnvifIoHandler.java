/*
 * Digital I/O handler for a GenericOnvifDevice. init prefers the ONVIF device service's relay
 * outputs, switching each to bistable mode, and falls back to the device IO service if anything in
 * that step throws. It then runs the base init and, when digital inputs exist, registers with the
 * device's event handler, which delivers input changes through receiveAlarm until shutdown
 * deregisters. writeDigitalOutput uses the IO service when one was found, otherwise relay states,
 * and can arm a hold timer.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.services.DeviceIoService;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

import org.onvif.ver10.device.wsdl.Device;
import org.onvif.ver10.schema.RelayLogicalState;
import org.onvif.ver10.schema.RelayMode;
import org.onvif.ver10.schema.RelayOutput;
import org.onvif.ver10.schema.RelayOutputSettings;

public class GenericOnvifIoHandler extends IOHandler
{
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifIoHandler";

	private GenericOnvifEventHandler genericOnvifEventHandler = null;
	private Device device = null;
	private List<RelayOutput> relayOutputs = null;
	private DeviceIoService deviceIoService = null;

	public GenericOnvifIoHandler()
	{
		super();
	}

	@Override
	public int init(Core core, de.talrator.v5.re.cm.device.shared.Device device, Entity[] srvEnities,
			boolean ignoreSomeParameter, boolean unconditionalStartOfThread)
	{
		try
		{
			if (device instanceof GenericOnvifDevice)
			{
				GenericOnvifDevice onvifDevice = (GenericOnvifDevice) device;
				OnvifCore onvifCore = onvifDevice.getOnvifCore();
				this.device = onvifCore.getDeviceService().getOnvifDeviceService();
				
				this.relayOutputs = this.device.getRelayOutputs();
				
				// set the relays to BISTABLE 
				for (RelayOutput relayOutput : this.relayOutputs)
				{
					// Each relay's own properties are written back with only the mode changed.
					RelayOutputSettings relayOutputSettings = relayOutput.getProperties();
					relayOutputSettings.setMode(RelayMode.BISTABLE);
					this.device.setRelayOutputSettings(relayOutput.getToken(), relayOutputSettings);
				}
			}
		} catch (Exception e)
		{
			// Any exception above leads here, including one thrown partway through the relay loop.
			// If the IO service is then found, writeDigitalOutput uses it in preference to relays
			// already loaded.
			try
			{
				// try to get deviceIoService
				
				if (device instanceof GenericOnvifDevice)
				{
					GenericOnvifDevice onvifDevice = (GenericOnvifDevice) device;
					OnvifCore onvifCore = onvifDevice.getOnvifCore();
					this.deviceIoService = onvifCore.getDeviceIoService();
				}
				
			} catch (TalraTorException ex)
			{
				logger.error("Exception while looking for IO-Service for " + this + ": " + ex.getMessage());
				// Only a TalraTorException from the fallback aborts init, and its error code is
				// returned.
				return ex.getErrorCode();
			}
		}
		
		int errorCode = super.init(core, device, srvEnities, ignoreSomeParameter, unconditionalStartOfThread);

		DigitalInputSrv[] iServices = super.getDigitalInputSrv();

		// Input alarms are pushed by the event handler, so registration happens only when the base
		// init configured at least one input.
		if (iServices.length > 0)
		{
			GenericOnvifDevice cmDevice = (GenericOnvifDevice) device;
			genericOnvifEventHandler = cmDevice.getGenericOnvifEventHandler();
			genericOnvifEventHandler.activateInputAlarms(this);
		}

		return errorCode;
	}

	@Override
	public void run()
	{
		// No polling is done here: the thread reports itself finished at once, since inputs arrive
		// through receiveAlarm.
		super.setRunFinished(CLASS_NAME, true);
	}

	@Override
	public int shutdown()
	{
		if (genericOnvifEventHandler != null)
		{
			genericOnvifEventHandler.deactivateInputAlarms();
			genericOnvifEventHandler = null;
		}

		return super.shutdown();
	}

	public void receiveAlarm(int number, int value)
	{
		for (DigitalInputSrv digitalInputSrv : super.getDigitalInputSrv())
		{
			// Alarm numbers are 0-based and input numbers 1-based, so alarm 0 goes to input 1;
			// every matching service is checked.
			if ((digitalInputSrv.getInputNumber() - 1) == number)
			{
				digitalInputSrv.checkInput(value);
			}
		}
	}

	@Override
	public DigitalInputSrv[] getDigitalInputSrv()
	{
		return super.getDigitalInputSrv();
	}

	@Override
	public int writeDigitalOutput(int outputNumber, int value, long holdTime)
	{
		int errorCode = 0;

		try
		{
			DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
			if (service == null)
			{
				// An output without a configured service returns -21601 without touching the
				// device.
				return -21601;
			}
			
			// simple relay output is 0 or 1 (off or on)
			if (value < 0)
			{
				logger.error("Value [" + value + "] is not valid for " + this + " :-(");
				return -21601;
			}
			
			if (this.deviceIoService != null)
			{
				// output numbers are 1-based, the service expects 0-based
				this.deviceIoService.setOutputState(outputNumber - 1, value);
			}
			else
			{
				if (this.relayOutputs == null)
				{
					// Relays are fetched lazily if init did not load them.
					this.relayOutputs = this.device.getRelayOutputs();
				}
				
				String outputToken = getDigitalOutputToken(outputNumber, this.relayOutputs);
				// Any positive value activates the relay and 0 deactivates it, so value 2 gives
				// ACTIVE.
				RelayLogicalState state = value > 0 ? RelayLogicalState.ACTIVE : RelayLogicalState.INACTIVE;
				this.device.setRelayOutputState(outputToken, state);
			}
			//handle holdtime
			if (holdTime > 0)
			{
				// The timer gets the opposite state (0 after a positive value, 1 after 0) and the
				// hold time. If its init fails it is shut down and its error code returned, though
				// the output stays set.
				HoldTimer holdTimer = new HoldTimer();
				errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime); // in case the output was really set to value you only need to start the hold timer
				if (errorCode != 0)
				{
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
				}
			}

		} catch (Throwable e)
		{
			logger.warn("Problems setting output [" + outputNumber + "] of " + this, e);
			// Failures other than TalraTorException map to -21601.
			errorCode = (e instanceof TalraTorException) ? ((TalraTorException) e).getErrorCode() : -21601;
		}

		return errorCode;
	}

	@Override
	protected int discard()
	{
		return 0;
	}

	private String getDigitalOutputToken(int outputNumber, List<RelayOutput> relayOutputs) throws TalraTorException
	{
		if (relayOutputs == null || relayOutputs.isEmpty())
		{
			throw new TalraTorException(-20002, "Output not available");
		}

		// Output numbers are 1-based: with three relays, output 2 uses index 1 and output 5 falls
		// back to the first relay.
		if (relayOutputs.size() >= outputNumber)
		{
			return relayOutputs.get(outputNumber - 1).getToken();
		} else
		{
			// output number exceeds the number of relays - just take the first entry
			return relayOutputs.get(0).getToken();
		}
	}

}
