/*
 * Polls a network camera's digital inputs over HTTP and writes its digital outputs, from a thread
 * whose loop runs until this handler, its base class or the device reports shutdown. Each pass
 * reads every input channel and hands a 0/1 value to that channel's input service. After a failed
 * pass, all enabled inputs get a network error code and the loop pauses, and the next good pass
 * publishes their real status again. Output writes build an update URL and can start a HoldTimer
 * that restores the opposite state.
 */
package de.talrator.v5.re.cm.device.video.santec;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SantecIOHandler extends IOHandler 
{
	// ##############################    public methods    ###############################
	@Override
	public void run()
	{
		// Marks the run as unfinished under CLASS_NAME; it is marked finished again only after the
		// loop exits, just before shutdown().
		super.setRunFinished(CLASS_NAME, false);
		// Set by a failed pass so that the next good pass replaces the published network error
		// with the real input statuses.
		boolean bPreviousLoopWithError = false;
		try
		{
			while (  isShutdown(CLASS_NAME) == false
				  && super.isShutdown() == false
				  && device.isShutdown() == false
				  )
			{
				try
				{
					long ts = System.currentTimeMillis();
					readDigitalInputs();
					
					if (bPreviousLoopWithError)
					{
						bPreviousLoopWithError = false;
						logger.info("Publishing input stati after error for "+this+" ...");
						DigitalInputSrv iServices[] = super.getDigitalInputSrv();
						for (int i=0; i<iServices.length; i++)
						{
							if (iServices[i].getEntity().isEnabled())
							{
								iServices[i].publishServiceStatus(iServices[i].getInputStatus());
							}
						}
					}
					
					long duration = System.currentTimeMillis() - ts;
					// Paces passes about 200 ms apart: a pass that took 50 ms sleeps 150 ms.
					// Passes of 190 ms or more, or a negative duration from a clock step back,
					// skip the sleep.
					if (duration >= 0 && duration < 190)
					{
						try {Thread.sleep(200L-duration);} catch (InterruptedException intEx) {}
					}
				}
				catch (Throwable ex)
				{
					bPreviousLoopWithError = true;
					// The branches differ only in the log text; every failure leads to the same
					// error publishing and wait below.
					if (  (ex instanceof IOException)
						||(ex instanceof UnknownHostException)
						||(ex instanceof NoRouteToHostException)
						||(ex instanceof ConnectException)
						)
					{
						logger.warn("Network trouble for "+this);
					}
					else
					{
						logger.warn(ex,ex);
						if (ex.getMessage() != null && ex.getMessage().contains("Address already in use"))
						{
							logger.warn("TCP stack seems to be overloaded, so there are problems for "+this);
						}
						else
						{
							logger.warn("Unknown trouble for "+this);
						}
					}
					// Publish the connection error for all enabled inputs, then wait before retrying
					try						
					{
						// A failure while publishing is only logged, so the back-off wait still
						// runs.
						DigitalInputSrv iServices[] = super.getDigitalInputSrv();
						for (DigitalInputSrv iService : iServices)
						{
							if (iService.getEntity().isEnabled())
							{
								iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
							}
						}
					}
					catch (Throwable t) {logger.warn(t,t);}
					// Waits 10 seconds before the next attempt, in 250 ms steps, so a shutdown of
					// this handler or of the device ends the wait early.
					long tsTimeout = System.currentTimeMillis()+10000L;
					while (  tsTimeout > System.currentTimeMillis()
						  && isShutdown(CLASS_NAME)==false
						  && device.isShutdown()==false
						  )
					{
						try {Thread.sleep(250L);} catch (InterruptedException intEx) {}
					}
				}
			}
		}
		catch (Throwable ex)
		{
			logger.error(ex,ex);
		}
		
		logger.info("Thread of this "+this+" finished :-)");
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}

	/**
	 * Reads the digital input states of the device and passes them to the input services
	 * @return 0
	 */	
	private int readDigitalInputs() throws Exception
	{
		DigitalInputSrv iServices[] = super.getDigitalInputSrv();
		for (DigitalInputSrv iService : iServices)
		{
			// Input numbers start at 1 while device channels start at 0: input 1 queries channel
			// Ch0. Up to 64 KiB of the reply is read.
			String url = "/nvc-cgi/admin/param.fcgi?action=list&group=DIDO.DI.Ch"+(iService.getInputNumber()-1)+".trig";
			String sDigitalInput = new String(NetworkHelper.readGetRequest(this.networkParameter, url, 64*1024));
			// Any reply containing "close" counts as 1, and every other reply, an empty one
			// included, counts as 0. Exceptions are not caught here and end the pass in run().
			if (sDigitalInput.contains("close"))
			{
				iService.checkInput(1);
			}
			else
			{
				iService.checkInput(0);
			}
		}
		
		return 0;
	}

	/**
	 * Write digital output status of the device
	 * @param  nNumber		number of that digital output
	 * @param  value		status to be set
	 * @param  holdTime		time to hold that new status (values <code>&lt;= 0</code> keep it)
	 * @return Error-code
	 */	
	@Override
	public int writeDigitalOutput(int nNumber, int value, long holdTime)
	{
		int errorCode = 0;
		StringBuilder url = new StringBuilder();
		try
		{
			url.append("/nvc-cgi/admin/param.fcgi?action=update&group=DIDO.DO.Ch");
			// Output numbers are shifted to 0-based channels in the same way as the inputs.
			url.append(nNumber-1);
			url.append("&trig=");
			// Only 0 switches off; any other value, negative ones included, switches on.
			if (value == 0)
			{
				url.append("off");
				
			}
			else
			{
				url.append("on");
			}
			SantecDevice santecDevice = (SantecDevice)device;
			// The read limit differs by device variant; the other branch uses the overload without
			// a limit argument.
			if (santecDevice.isIpxIpnDevice())
			{
				NetworkHelper.readGetRequest(this.networkParameter, url.toString(), Integer.MAX_VALUE);
			}
			else
			{
				NetworkHelper.readGetRequest(this.networkParameter, url.toString());
			}
			
			if (holdTime > 0L)
			{
				HoldTimer holdTimer = new HoldTimer();
				// The timer gets the opposite state, so value 1 with a positive holdTime schedules
				// a return to 0. If the timer's init fails, it is shut down and the failure is
				// only logged; the method still returns 0.
				if ((errorCode = holdTimer.init(nNumber, (value>0?0:1), holdTime)) !=0)
				{
					holdTimer.shutdown();
					logger.warn("Creating "+holdTimer+" failed with error ["+errorCode+"] :-(");
				}
			}
			return 0;
		}
		catch (TalraTorException sex)
		{
			logger.error(sex,sex);
			errorCode = sex.getErrorCode();
		}
		catch (Throwable ex)
		{
			logger.error(ex,ex);
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		
		return errorCode;
	}
	
	// ##############################    private constants    ############################
	private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.santec.SantecIOHandler";
}
