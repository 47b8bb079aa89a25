package de.talrator.v5.re.cm.device.video.basler;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Polls the camera's digital inputs over HTTP on a fixed 200 ms cycle and sets an output on
 * request. The loop runs until this handler, its parent or the device is shut down.
 */
public class BaslerIOHandler extends IOHandler {
	private static final String CLASS_NAME = BaslerIOHandler.class.getName();

	private boolean					isBIP1Series					= true;


	@Override
	public void run() {
		super.setRunFinished(CLASS_NAME, false);
		// The series flag is decided once per run from the device type. It selects both the query
		// URL and the parse path in readDigitalInputs.
		isBIP1Series = device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BASLER_JPG_VS_640C
				|| device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BASLER_JPG_VS_750C
				|| device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BASLER_JPG_VS_1000C
				|| device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BASLER_JPG_VS_1300C
				|| device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BASLER_JPG_VS_1600C
				|| device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BASLER_JPG_VS_D1000C
				|| device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_BASLER_JPG_VS_D1300C;
		// Set after a failed cycle, so that the next successful read republishes the current
		// status of every enabled input.
		boolean bPreviousLoopWithError = false;
		try {
			while( isShutdown(CLASS_NAME) == false
					&& super.isShutdown() == false
					&& device.isShutdown() == false ) {
				try {
					// Read the Input every 200ms and only implement one single shot triggering
					long ts = System.currentTimeMillis();
					int nReadResult = readDigitalInputs();
					if( nReadResult != 0 ) {
						throw new IOException("Reading digital inputs failed with error [" + nReadResult + "]");
					}
					if( bPreviousLoopWithError == true ) {
						// When after an error the first loop was successfully we inform the V5 server with an all set up
						bPreviousLoopWithError = false;
						logger.info("Publishing input stati after error for " + this + " ...");
						final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
						for( DigitalInputSrv iService : iServices ) {
							if( iService.getEntity().isEnabled() == true ) {
								iService.publishServiceStatus(iService.getInputStatus());
							}
						}
					}
					long duration = System.currentTimeMillis() - ts;
					// A negative duration (the clock stepped back) or a read of 190 ms or more
					// skips the sleep. Otherwise the sleep pads the cycle to 200 ms: a 40 ms read
					// sleeps 160 ms.
					if( duration < 0 || duration >= 190 ) {
						// Reading took long enough, work directly again
						continue;
					}
					// Keep the 200ms interval
					try {
						Thread.sleep(200 - duration);
					} catch( InterruptedException e) {
						// ignore nothing to do
					}
				} catch (Throwable ex) {
					// Any throwable from a cycle marks all enabled inputs with an error status and
					// then backs off for about 10 s before the next read.
					bPreviousLoopWithError = true;
					if( ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException || ex instanceof ConnectException ) {
						// Pretty simple
						logger.warn("Network trouble for " + this);						
					} else {
						logger.warn(ex, ex);
						if( ex.getMessage() != null && ex.getMessage().indexOf("Address already in use") >= 0 ) {
							logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);							
						} else {
							logger.warn("Unknown trouble for " + this);
						}
					}
					// Publishing the error status is guarded separately, so a failure here still
					// reaches the back-off wait.
					try {
						DigitalInputSrv[] iServices = super.getDigitalInputSrv();
						for( DigitalInputSrv iService : iServices ) {
							if( iService.getEntity().isEnabled() == true ) {
								iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
							}
						}
					} catch( Throwable t ) {
						logger.warn( t, t);
					}
					// after an error wait a long time before the next reconnect attempt
					long tsTimeout = System.currentTimeMillis() + 10000L;
					// The wait is split into 250 ms steps, so a shutdown of the handler or the
					// device ends the back-off within about a quarter second.
					while( tsTimeout > System.currentTimeMillis() &&
							isShutdown(CLASS_NAME) == false
							&& device.isShutdown() == false ) {
						// Sleep for up to 10 seconds or until the handler is stopped
						try { Thread.sleep(250); } catch( InterruptedException e) { /* ignore */ }
					}
				}
			}
		} catch( Throwable ex) {
			logger.error(ex, ex);
		}
		logger.info("Thread of this " + this + " finished :-)");
		// signal the while loop that we may terminate the shutdown handling now
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}

	/**
	 * Reads the inputs once. Returns 0 on success, the TalraTorException code on a request error,
	 * and -21600 on other request or layout errors. Exceptions from the number parsing propagate
	 * to the caller.
	 */
	private int readDigitalInputs() {
		final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
		String sDigitalInput = null;
		try {
			if( this.isBIP1Series == true ) {
				sDigitalInput = new String(NetworkHelper.readGetRequest(networkParameter, 
						"/cgi-bin/param_if.cgi?"
						+"NumActions=1&"
						+ "Action_0=IOPins.InputPin0.GetValue"
						, 64 * 1024));
			} else {
				sDigitalInput = new String(NetworkHelper.readGetRequest(networkParameter, 
						"/cgi-bin/param_if.cgi?"
						+"NumActions=1&"
						+ "Action_0=IO.MonitorAll.GetValue"
						, 64 * 1024));
			}
		} catch( TalraTorException sex ) {
			logger.error(sex, sex);
			return sex.getErrorCode();
		} catch (Throwable ex) {
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		// The body is taken as the text after the first blank line and is split at "=". A value
		// that itself contains "=" is cut at that point.
		final String[] headerAndBody = sDigitalInput.split("\r\n\r\n");
		if( headerAndBody.length >= 2 ) {
			final String[] part = headerAndBody[1].split("=");
			if( part.length >= 2 ) {
				// Drops the last character of the value before parsing.
				part[1] = part[1].substring(0,part[1].length()-1);
				int[] nInputValues = null;
				if( this.isBIP1Series == true ) {
					for( DigitalInputSrv iService : iServices ) {
						// Each input service receives the same single parsed value.
						iService.checkInput(Integer.parseInt(part[1].trim()));
					}
				} else {
					// The status of digital inputs is encoded in a single number. Extract
					// each of them with the help of a bitmask 2, 4, 8 ...
					nInputValues = new int[super.getHighestInputNumber()];
					// Input i is read from bit i, and bit 0 is never used. Entries keep the masked
					// bit value rather than 0/1: with value 6 and three inputs the array is {2, 4,
					// 0}. A highest input number of 0 gives an empty array.
					for( int i = 1; i <= nInputValues.length; i++ ) {
						int mask = (int) Math.pow(2, i); 
						nInputValues[i - 1] = (Integer.parseInt(part[1]) & mask);
					}
					// Tell that we checked all inputs together to support pattern detection also
					for( DigitalInputSrv iService : iServices ) {
						iService.checkInput(nInputValues);
					}
				}
				return 0;
			} else {
				logger.error("Error while parsing IO state for " + this);
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		} else {
			logger.error("Error while parsing IO state for " + this);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * The request always addresses OutputPin0; nNumber is only passed on to the hold timer. The
	 * method returns 0 even when the hold timer fails to start.
	 */
	@Override
	public int writeDigitalOutput(int nNumber, int value, long holdTime) {
		final StringBuilder url = new StringBuilder();
		try {
			if( logger.isDebugEnabled() ) {
				logger.info("Writing value [" + value + "] to output [" + nNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
			}
			url.append("/cgi-bin/param_if.cgi?"
					+ "NumActions=2&Action_0=IOPins.OutputPin0Function.SetValue&Parameter_0_0=UserOutput&Action_1=IOPins.OutputPin0.SetValue&Parameter_1_0="+value);
			NetworkHelper.readGetRequest(networkParameter, url.toString());			
			if( holdTime > 0 ) {
				int errorCode;
				HoldTimer holdTimer = new HoldTimer();
				// The timer later writes the opposite level: 0 when value > 0, otherwise 1.
				if( (errorCode = holdTimer.init(nNumber, (value > 0) ? 0 : 1, holdTime))!= 0 ) {
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
				}
			}
			return 0;
		} catch( TalraTorException sex ) {
			logger.error(sex, sex);
			return sex.getErrorCode();
		} catch (Throwable ex) {
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		} 
	}
}
