/*
 * Polls an ARH device's digital inputs over HTTP about every 200 ms, on the thread that runs run.
 * It also writes digital outputs with an optional hold timer. On a failed poll, every enabled
 * input is marked with ERR_CM_NETWORK and polling pauses for up to 10 s. The next successful poll
 * then republishes the real input states. Both reads and writes first try one command and, if the
 * reply contains "Unable to recognize", fall back to another.
 */
package de.talrator.v5.re.cm.device.video.arh;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class ARHIOHandler extends IOHandler
{
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.arh.ARHIOHandler";

	/**
	 * Run
	 */
	public void run()
	{
		// Marks the run as unfinished under CLASS_NAME; it is set back to true after the loop
		// ends, just before shutdown.
		super.setRunFinished(CLASS_NAME, false);
		// Var
		boolean previousLoopWithError = false;

		// Try
		try
		{
			// Loop
			while (isShutdown(CLASS_NAME) == false && super.isShutdown() == false && device.isShutdown() == false)
			{
				// Try
				try
				{
					// Start time of this round, used to keep the 200 ms rhythm.
					long ts = System.currentTimeMillis();

					// this check should be executed every 200ms, but the call might take some ms
					final int thisDelay = 200;
					// we take the time to process into account
					readDigitalInputs();

					// If we had an error the previous time, republish the stati
					if (previousLoopWithError)
					{
						previousLoopWithError = false;
						logger.info("Publishing input stati after error for " + this);
						DigitalInputSrv[] iServices = super.getDigitalInputSrv();
						for (DigitalInputSrv iService : iServices)
						{
							if (iService.getEntity().isEnabled())
							{
								// just republish status
								iService.publishServiceStatus(iService.getInputStatus());
							}
						}

					}

					long duration = System.currentTimeMillis() - ts;
					// Sleeps only when the round took less than 190 ms: 50 ms sleeps 150, 195 ms
					// does not sleep. The check for duration above -1 skips the sleep when the
					// clock went backwards.
					if (duration > -1 && duration < thisDelay - 10)
					{
						try
						{
							Thread.sleep(thisDelay - duration);
						}
						catch (InterruptedException e)
						{
						}
					}

				}
				catch (Throwable ex)
				{
					// Logging
					previousLoopWithError = true;

					// Network exceptions get a short warning; any other exception is logged in
					// full.
					if (ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException || ex instanceof ConnectException)
					{
						logger.warn("Network trouble for " + this);
					}
					else
					{
						logger.warn(ex, ex);
						if (ex.getMessage() != null && ex.getMessage().indexOf("Address already in use") >= 0)
						{
							logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
						}
						else
						{
							logger.warn("Unknown trouble for " + this);
						}
					}
					try
					{
						// Publish Error
						DigitalInputSrv[] iServices = super.getDigitalInputSrv();
						for (DigitalInputSrv iService : iServices)
						{
							if (iService.getEntity().isEnabled())
							{
								// Every enabled input receives ERR_CM_NETWORK instead of a stale
								// status until a later poll succeeds.
								iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
							}
						}
					}
					catch (Throwable t)
					{
						logger.warn(t, t);
					}

					// Sleep for 10sec, wait for retry to publish success
					long tsTimeout = System.currentTimeMillis() + 10000;
					// Waits up to 10 s in 250 ms steps and leaves early when this handler or the
					// device is shut down.
					while (tsTimeout > System.currentTimeMillis())
					{
						// Shutdown
						if (isShutdown(CLASS_NAME) || device.isShutdown())
						{
							break;
						}
						try
						{
							Thread.sleep(250);
						}
						catch (InterruptedException e)
						{
						}
					}
				}
			}
		}
		catch (Throwable ex)
		{
			// Error Log
			logger.error(ex, ex);
		}

		// Logging
		logger.info("Thread of this " + this + " finished :-)");
		// Set before shutdown, so the finished flag is already true while cleanup runs.
		super.setRunFinished(CLASS_NAME, true);
		// Cleanup
		shutdown();
	}

	private int readDigitalInputs() throws Exception
	{
		// Var
		DigitalInputSrv[] iServices = super.getDigitalInputSrv();

		// Build GET command
		StringBuilder url = null;

		// The first attempt uses getinput; its reply is read with "input=" passed to
		// readGetRequest.
		url = new StringBuilder("/trigger/gpiotrigger?getinput&ajaxcall=1");

		// call
		String sDigitalInput = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, false, "input="));

		if (sDigitalInput.contains("Unable to recognize"))
		{
			// Fallback for devices whose reply contains "Unable to recognize"; it uses getgpin and
			// is read with "gpin".
			url = new StringBuilder("/trigger/gpiotrigger?getgpin&wfilter=1");

			// call
			sDigitalInput = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, false, "gpin"));
		}

		if (logger.isDebugEnabled()) logger.info("DigitalInput [" + sDigitalInput + "] for " + this);

		// return var
		int inputValue = 0;
		// Only the first line containing input or gpin is used, so later lines are ignored.
		String[] inputValues = sDigitalInput.split("\r\n");
		for (String line : inputValues)
		{
			// valid line is "input=0"
			String input = "input";
			String gpin = "gpin";
			if (line.contains(input) || line.contains(gpin))
			{
				String[] inputline = line.split("=");
				if (inputline.length == 2)
				{
					// A line such as "input=3" gives 3. If the line does not split into exactly
					// two parts, 0 is used, and a value that is not a number throws into run's
					// error path.
					inputValue = Integer.parseInt(inputline[1]);
				}
				// The same value goes to the first two input services, so at least two must exist;
				// otherwise the array access throws and run treats it as a failed poll.
				iServices[0].checkInput(inputValue);
				iServices[1].checkInput(inputValue);
				return 0;
			}
		}

		return 0;
	}

	@Override
	public int writeDigitalOutput(int outputNumber, int value, long holdTime)
	{
		// Get service
		DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);

		// Validate
		if (service == null)
		{
			logger.error(this + " has no digital output service configured for [" + outputNumber + "] :-(");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}  // end if
		// Any value of 0 or more is accepted; a missing output service or a negative value gives
		// ERR_CM_ARG_INVALID.
		if (value < 0) // we allow all values greater than 0
		{
			logger.error("Value [" + value + "] is not valid for " + this + " :-(");
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}  // end if

		// Debug Log
		if (logger.isDebugEnabled()) logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime + "] for " + this);

		// Write value to device
		try
		{
			// Variables the request.
			String url;
			// Build GET command, do not URL-encode it...
			url = "/trigger/gpiotrigger?setoutput=" + value;
			logger.info("Sending [" + url + "] for " + this + " ...");
			// read result
			String result = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE));

			// Fallback for devices that do not recognise setoutput; it sends gpout with wfilter=1,
			// and its reply is not read.
			if (result.contains("Unable to recognize:"))
			{
				url = "/trigger/gpiotrigger?gpout=" + value + "&wfilter=1";
				// Debug Log
				logger.info("Sending [" + url + "] for " + this + " ...");

				// read -> no answere available
				NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
			}
		}
		catch (Exception ex)
		{
			logger.error(ex);
			// Any write failure becomes an unchecked exception instead of an error code.
			throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputNumber + "] :-(");
		}  // end try

		// Hold Timer
		if (holdTime > 0)
		{
			// The timer gets the opposite level: a value of 5 makes it init with 0, and a value of
			// 0 makes it init with 1. If init fails, the timer is shut down and only a warning is
			// logged, so the method still returns 0.
			HoldTimer holdTimer = new HoldTimer();
			int errorCode = 0;
			//Trigger reactivates
			if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0)
			{
				holdTimer.shutdown();
				logger.warn("Creating " + holdTimer + " failed with error [ " + errorCode + " ] :-( ");
			}  // end if
		}  // end if

		// Done
		return 0;
	}

}
