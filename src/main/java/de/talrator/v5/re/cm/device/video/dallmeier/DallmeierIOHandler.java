/*
 * Handles Dallmeier device IO. Its thread wakes once per second until shut down, logging but not
 * reading inputs. `writeDigitalOutput` switches ONVIF relay outputs through the device's DeviceIO
 * service. With a positive hold time, a `HoldTimer` later writes the opposite value.
 */
package de.talrator.v5.re.cm.device.video.dallmeier;

import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;

import java.util.List;

import org.onvif.ver10.deviceio.wsdl.DeviceIOPort;
import org.onvif.ver10.schema.RelayLogicalState;
import org.onvif.ver10.schema.RelayOutput;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class DallmeierIOHandler extends IOHandler
{
	// ================================================== STATIC Constants
	private static final String CLASS_NAME	= "de.talrator.v5.re.cm.device.video.dallmeier.DallmeierIOHandler";
	
	/** Remote DeviceIO Service from <code>OnvifCore</code> */
	private DeviceIOPort deviceIOservice	= null;
	/**
	 * Result of the current `writeDigitalOutput` call. It is reset to 0 at the start of each call
	 * and shared by all callers of this instance.
	 */
	private int errorCode	= 0;
	
	public DallmeierIOHandler()
	{
		super();
	}
	public void run()
	{
		// Marked unfinished here and finished after the loop, so the base class can wait for this
		// thread.
		super.setRunFinished(CLASS_NAME, false);
		try
		{
			// The loop ends when any of the three shutdown flags is set. Because of the sleep,
			// noticing the flag can take up to about one second, and interrupts are ignored.
			while(!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown())
			{
				try{ Thread.sleep(1000);	}catch(InterruptedException ie){ }
				if(logger.isDebugEnabled()) logger.info("Checking DigitalInputs, this=" + this);
				if(logger.isDebugEnabled()) logger.info("... checking DigitalInputs done :-)");
			}
		}
		catch(Throwable t)
		{
			logger.error(t, t);
		}
		logger.info("Thread of this " + this + " finished :-)");
		super.setRunFinished(CLASS_NAME, true);
		// Shutdown runs however the loop ended, including after an unexpected error.
		shutdown();
	}
	// ================================================== writeDigitalOutput 
	public int writeDigitalOutput(int nOutputNumber, int value, long holdTime)
	{
		DallmeierDevice dallmeierDevice = (DallmeierDevice)device;
		errorCode = 0;
		// Non-ONVIF devices write nothing, and the method returns 0.
		if(dallmeierDevice.isOnvifDevice())
		{
			OnvifCore onvifCore	= dallmeierDevice.getOnvifCore();
			DigitalOutputSrv dosv;
			// The output number must have a configured `DigitalOutputSrv`, although the found
			// service is not used further.
			if((dosv = super.getDigitalOutputSrv(nOutputNumber)) == null)
			{
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
				return(errorCode);
			}
			else if(value < 0)
			{
				logger.error("Value [" + value + "] is not valid for " + this + " :-(");
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
				return(errorCode);
			}
			else
			{
				if(logger.isDebugEnabled()) logger.info("Writing value [" + value + "] to output [" + nOutputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
				try
				{
					logger.info("holdTime: "+holdTime);
					logger.info("value: "+value);
					deviceIOservice	= onvifCore.getDeviceIoService().getOnvifDeviceIoService();
					List<RelayOutput> lo = deviceIOservice.getRelayOutputs();
					// nOutputNumber is used as a 0-based index into the device's relay list, so
					// output 0 is the first relay. An index out of range is caught below and
					// returns -21601.
					RelayOutput outp = lo.get(nOutputNumber);
					RelayLogicalState state;
					// Any positive value activates the relay and 0 deactivates it. Negative values
					// were rejected above.
					if(value > 0)
					{
						state = RelayLogicalState.ACTIVE; 
					}
					else
					{
						state = RelayLogicalState.INACTIVE; 
					}
					deviceIOservice.setRelayOutputState(outp.getToken(), state);
					if(holdTime > 0)
					{
						// resets the output to the opposite value after the hold time
						HoldTimer holdTimer = new HoldTimer();
						// The timer writes the opposite value: 1 reverts to 0 and 0 reverts to 1.
						// If timer setup fails, its error code becomes the return value even
						// though the relay was already switched.
						if((errorCode = holdTimer.init(nOutputNumber, (value > 0 ? 0 : 1), holdTime)) != 0)
						{
							holdTimer.shutdown();
							logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-("); 
						}
					}
				}
				catch(Throwable t)
				{	 
					// Device errors are logged and returned as -21601.
					errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
					logger.warn(t, t);
					logger.warn("Problems setting output [" + nOutputNumber + "] of " + this + " :-(");
				}
			}
		}							
		return(errorCode);
	}		
}
