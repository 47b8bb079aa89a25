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
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class GenericOnvifIoHandler extends IOHandler
{
	private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifIoHandler";
	private GenericOnvifEventHandler genericOnvifEventHandler = null;
    private Device device = null;
    private List<RelayOutput> relayOutputs = null;
    
    private DeviceIoService deviceIoService = null;
	
	public GenericOnvifIoHandler()
	{
	}
   
	/** Initializes the I/O handler.
	 * 
	 * @return Errorcode
	 *         0: OK
	 */
	@Override
	public int init(Core core, de.talrator.v5.re.cm.device.shared.Device device, Entity[] srvEntities,
                  boolean ignoreNullSrvEntities, boolean startDigitalInputThreads)
    {
        int ret = 0;

        // First try the relay outputs of the device service and switch each to bistable mode, so a
        // relay keeps its state until set again.
        try
        {
			if (device instanceof GenericOnvifDevice)
			{
				GenericOnvifDevice onvifDevice = (GenericOnvifDevice)device;
				OnvifCore onvifCore = onvifDevice.getOnvifCore();
	            this.device = onvifCore.getDeviceService().getOnvifDeviceService();
				relayOutputs = this.device.getRelayOutputs();
	            
			    for (RelayOutput relayOutput : relayOutputs)
			    {
			    	RelayOutputSettings relayOutputSettings = relayOutput.getProperties();
			    	relayOutputSettings.setMode(RelayMode.BISTABLE);
			    	this.device.setRelayOutputSettings(relayOutput.getToken(), relayOutputSettings);
			    }
			}
        } catch (Exception e)
        {
    		// When relay setup fails, the DeviceIO service is used instead, and writeDigitalOutput
    		// then prefers it.
    		try
    		{
    			if (device instanceof GenericOnvifDevice)
    			{
    				GenericOnvifDevice onvifDevice = (GenericOnvifDevice)device;
    				OnvifCore onvifCore = onvifDevice.getOnvifCore();
    				this.deviceIoService = onvifCore.getDeviceIoService();
    			}
    		}catch (TalraTorException talraTorException) {
    			// Only a TalraTorException from the fallback lookup aborts init; other failures
    			// still go on to super.init.
    			ret = talraTorException.getErrorCode();
    			logger.error("Exception while looking for IO-Service for " + this + ": " + talraTorException.getMessage());
    			return ret;
    		}
        }
    	
        ret = super.init(core, device, srvEntities, ignoreNullSrvEntities, startDigitalInputThreads);
	    // Input states arrive through the device's event handler, which is only registered when
	    // input services exist.
	    if (super.getDigitalInputSrv().length > 0)
	    {
	    	GenericOnvifDevice genericOnvifDevice = (GenericOnvifDevice)device;
	    	genericOnvifEventHandler = genericOnvifDevice.getGenericOnvifEventHandler();
	    	genericOnvifEventHandler.activateInputAlarms(this);
	    }
	    return ret;   	
    }
    
    /** Marks the run as finished; inputs are delivered by the event handler
     */
    @Override
    public void run()
    {
        super.setRunFinished(CLASS_NAME, true);
    }

	/**
	 * Deactivates the IO-Handler
	 *
	 * @return Errorcode
	 * 	0: OK
	 */
	@Override
	public int shutdown()
	{
		// The reference is cleared after deactivating, so a repeated shutdown does not deactivate
		// again.
		if (genericOnvifEventHandler != null)
		{
			genericOnvifEventHandler.deactivateInputAlarms();
			genericOnvifEventHandler = null;
		}
		return super.shutdown();
	}
	
    /**
	 * This method can be used from the event handler to pass the state of an input.
	 * 
     * @param index of the alarm
     * @param alarm value of the input
     */
    public void receiveAlarm(int index, int alarm)
    {  
        // Inputs are stored in off/on pairs, e.g. index 2 uses services 4 and 5; an index without
        // a full pair is ignored.
        if (super.getDigitalInputSrv().length > (2 * index + 1))
        {
            // Set the Alarm in both DigitalInputServiceSrv the Off and the On
            // The Array is therefore doubled gives the Value 2*i for the OFF and 2*i+1 for the ON
			super.getDigitalInputSrv()[2 * index].checkInput(alarm);
			super.getDigitalInputSrv()[2 * index + 1].checkInput(alarm);
        }
    }
	
    @Override
    public DigitalInputSrv[] getDigitalInputSrv()
    {
    	return super.getDigitalInputSrv();
    }

	@SuppressWarnings("deprecation")
	@Override
	public int writeDigitalOutput(int number, int value, long time)
	{
		int ret = 0;
		
		try
		{
			// Look up the output service
			DigitalOutputSrv oService = super.getDigitalOutputSrv(number);
			if(oService==null)
			{
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
			
			// Zero switches the output inactive and any positive value active.
			if (value < 0)
			{
				logger.error("Value [" + value + "] is not valid for " + this + " :-(");
				return DMConstantsIntf.ERR_CM_ARG_INVALID;							
			}

			// Set digital output
			if (deviceIoService != null)
            {
                // The DeviceIO service counts from zero, output numbers from one: output 1 becomes
                // 0.
                deviceIoService.setOutputState(number - 1, value);
            }
			else
			{
				// Fetched here if init did not load the relay list.
				if (relayOutputs == null)
				{
					relayOutputs = device.getRelayOutputs();
				}

                String token = getDigitalOutputToken(number, relayOutputs);
                
                RelayLogicalState state =  value > 0 ? RelayLogicalState.ACTIVE : RelayLogicalState.INACTIVE;
				
                device.setRelayOutputState(token, state);
			}
			
			// After the hold time the timer is given the opposite value: 0 for a positive value,
			// else 1.
			if (time>0)
			{
				// Create the HoldTimer
				IOHandler.HoldTimer holdTimer = new HoldTimer();
				ret = holdTimer.init(number, value > 0 ? 0 : 1, time) ;
				// If the initialisation of the HoldTimer did not work we deactivate the HoldTimer
				if (ret != 0)
				{
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + ret + "]");
				}
			}
		} catch(Throwable throwable)
		{
			logger.warn("Problems setting output [" + number + "] of " + this, throwable);
			ret = (throwable instanceof TalraTorException) ? ((TalraTorException) throwable).getErrorCode() : DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		
		return ret;
	}
	
	@Override
	protected int discard()
	{
		return 0;
	}

    private String getDigitalOutputToken(int number, List<RelayOutput> relayOutputList) throws TalraTorException
    {
        if (relayOutputList == null || relayOutputList.isEmpty())
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Output not available");
        }

        // Output numbers start at 1, e.g. output 2 maps to list index 1; a number past the list
        // end falls back to the first output.
        if (relayOutputList.size() >= number)
        {
            return relayOutputList.get(number - 1).getToken();
        }

        // Fallback: take the first output
        return relayOutputList.get(0).getToken();
    }
}
