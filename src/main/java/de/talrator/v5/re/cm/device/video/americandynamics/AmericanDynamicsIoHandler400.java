/*
 * Polls the camera's alarm status over HTTP about every 200 ms and feeds the result into the
 * digital input services, and switches an output with a single HTTP request. The run loop calls
 * readDigitalInputs, which fetches the status and hands a 0 or 1 to readInputs, which pushes that
 * value into a pair of input services. When a cycle fails, every enabled service is given a
 * network error status and the loop waits up to 10 seconds before it tries again. The next
 * successful read republishes the real input states. writeDigitalOutput sends the on/off request
 * and can also arm a hold timer.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public final class AmericanDynamicsIoHandler400 extends IOHandler {
	private static final String CLASS_NAME = AmericanDynamicsIoHandler400.class.getName();

	@Override
	public void run() {
		super.setRunFinished(CLASS_NAME, false);
		try {
			// Set after a failed cycle, so that the next good read replaces the network error
			// statuses with the actual input states of the enabled services.
			boolean previousLoopWithError = false;
			final DigitalInputSrv[] iServices = super.getDigitalInputSrv();

			while (!isShutdown(CLASS_NAME) && !super.isShutdown()
					&& !device.isShutdown()) {
				try {
					final long ts = System.currentTimeMillis();
					readDigitalInputs();
					if (previousLoopWithError) {
						previousLoopWithError = false;
						logger
								.info("Publishing input stati after error for " + this + " ...");
						for (final DigitalInputSrv iService : iServices) {
							if (iService.getEntity().isEnabled()) {
								iService.publishServiceStatus(iService.getInputStatus());
							}
						}
					}
					// Pads each cycle to about 200 ms: if a read took 50 ms, the thread sleeps 150
					// ms. A duration of 190 ms or more, or a negative one after a clock jump,
					// skips the sleep.
					final long duration = System.currentTimeMillis() - ts;
					if (duration >= 0 && duration < 190) {
						try {
							Thread.sleep(200 - duration);
						}
						catch (InterruptedException ex) {
						}
					}
				}
				catch (Throwable ex) {
					previousLoopWithError = true;
					// The listed network exception types only log a short warning without a stack
					// trace; any other throwable is logged in full.
					if (ex instanceof IOException || ex instanceof UnknownHostException
							|| ex instanceof NoRouteToHostException || ex instanceof ConnectException) {
						logger.warn("Network trouble for " + this);
					}
					else {
						logger.warn(ex, ex);
						if (ex.getMessage() != null && ex.getMessage().contains("Address already in use")) {
							logger
									.warn("TCP stack seems to be overloaded, so there are problems for " + this);
						}
						else {
							logger.warn("Unknown trouble for " + this);
						}
					}
					try {
						for (final DigitalInputSrv iService : iServices) {
							if (iService.getEntity().isEnabled()) {
								iService
										.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
							}
						}
					}
					catch (Throwable t) {
						logger.warn(t, t);
					}
					// Waits 10 seconds in 250 ms steps, so a shutdown of the handler or the device
					// is noticed within about a quarter second.
					long tsTimeout = System.currentTimeMillis() + 10000;
					while ((tsTimeout > System.currentTimeMillis())
							&& !isShutdown(CLASS_NAME) && !device.isShutdown()) {
						try {
							Thread.sleep(250);
						}
						catch (InterruptedException e) {
						}
					}
				}
			}
		}
		catch (Throwable ex) {
			// Anything that escapes the loop ends the thread; the finished flag is still set and
			// shutdown still runs afterwards.
			logger.error(ex, ex);
		}
		logger.info("Thread of this " + this + " finished");
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}

	private int readDigitalInputs() throws Exception {
		final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
		
		String url = "/vb.htm?getalarmstatus";
		
		byte[] result = NetworkHelper.readGetRequest(this.networkParameter, url, Integer.MAX_VALUE);
		
		// Takes the text after "getalarmstatus=" and parses its first four characters as a decimal
		// byte, so "0001" gives 1. Non-numeric text, or a number above 127, throws
		// NumberFormatException, which run treats as an error cycle.
		String array[] = new String(result).split("getalarmstatus=");
		logger.info(array[1]);
		
		byte value = Byte.valueOf(array[1].substring(0,4));
		
				
		// Only bit 0 is evaluated, and only for input 0. The return value is always 0 and run
		// ignores it.
		if ((value & 0x01) == 0x01) {
			readInputs(iServices, 0, true);
		} else {
			readInputs(iServices, 0, false);
		}
			
		return 0;
	}

	/**
	 * Input n maps to services 2n and 2n+1, and both receive the same value. For input 0 the
	 * service array therefore needs at least two entries.
	 */
	private void readInputs(DigitalInputSrv[] iServices, int inputNumber, boolean active) {
		if (active){
			iServices[2 * inputNumber].checkInput(1);
			iServices[2 * inputNumber + 1].checkInput(1);
		} else {
			iServices[2 * inputNumber].checkInput(0);
			iServices[2 * inputNumber + 1].checkInput(0);
		}
	}

	@Override
	public int writeDigitalOutput(int number, int value, long holdTime) {
		try {
			if (logger.isDebugEnabled()) {
				logger
						.info("Writing value [" + value + "] to output [" + number
								+ "] with HoldTime [" + holdTime + "] for " + this
								+ " ...");
			}

			// The request does not include the output number. Any value other than 1 sends 0.
			NetworkHelper.readGetRequest(this.networkParameter, "/vb.htm?giooutalwayson="+((value==1)?1:0), Integer.MAX_VALUE);
			
			if (holdTime > 0) {
				final IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
				int errorCode;
				// The timer is given the zero-based index number-1 and the inverse of the written
				// value. If the timer fails to initialise, it is shut down and only a warning is
				// logged; the method still returns 0.
				if ((errorCode = holdTimer.init(number - 1, value > 0 ? 0 : 1, holdTime)) != 0) {
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
				}
			}
			return 0;
		}
		catch (TalraTorException talraTorException) {
			logger.error(talraTorException, talraTorException);
			return talraTorException.getErrorCode();
		}
		catch (Throwable ex) {
			logger.error(ex, ex);
		}
		return DMConstantsIntf.ERR_CM_UNKNOWN;
	}

	@Override
	protected final int discard() {
		return 0;
	}

}
