/*
 * Polls a camera's digital input pins over a raw TCP connection and drives its outputs over HTTP.
 * run() keeps one status per input for the life of the thread. It rewrites entries from every
 * "peripheral.input_pin.pin(n)=..." line it reads and hands the whole array to each
 * DigitalInputSrv after every read. When the stream ends, times out or a step throws, the socket
 * is closed and a new connection is opened, until shutdown is requested. writeDigitalOutput does
 * not depend on that loop and chooses a POST or a GET request by device type.
 */
package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class JVCIOHandler extends IOHandler {

	/**
	 * Key under which the base class tracks the shutdown and run-finished state of this handler.
	 */
	private static final String	CLASS_NAME	= "de.talrator.v5.re.cm.device.video.jvc.JVCIOHandler";

	private Socket socket = null;
	private InputStream is  = null;
	
	private boolean isNetworkProblemSignaled = false;
	
	private static final int PORT = 32040;
	
	
	@Override
	public final void run() {
		
		/* one value per digital input */
		int[] nInputValues = new int[super.getHighestInputNumber()];
		// Stores the fixed port in the inherited field, so the log messages below report the port
		// actually dialled.
		port = PORT;
		
		super.setRunFinished(CLASS_NAME, false);
		
		try{
			
			while(!isShutdown(CLASS_NAME)){
			
				try {
					socket = new Socket(host, PORT);
					// A read that waits 5 seconds without data ends the inner loop, so a silent
					// camera leads to a reconnect rather than a hang.
					socket.setSoTimeout(5000);
					is = socket.getInputStream();
					
					/* init */
					isNetworkProblemSignaled = false;
					
					
					while (!isShutdown(CLASS_NAME) && !isNetworkProblemSignaled) {
	
						try {
							Thread.sleep(10);
						} catch (Exception ex) {
							logger.error("Problem while sleeping: " + ex, ex);
						}
						
						try {
							byte[ ] buffer = new byte [4096];
						    int len =-1;
						    try {
						    	// End of stream and the 5-second timeout both leave the inner
						    	// loop. The socket is then closed and reopened at once, without
						    	// the 7-second pause used after exceptions.
						    	if( (len=is.read(buffer))<0)
						    		break;
						    }catch (SocketTimeoutException ste){
						    	break;
						    }
						    // Only the bytes actually read are decoded, using the platform default
						    // charset.
						    byte[] result = new byte[len];
						    System.arraycopy(buffer, 0, result, 0, result.length);
						    
						    String[] splittedResult = new String(result).split("\r\n");
														
							// run through the result of the packet and get the iostatus
							for (int i = 0; i < splittedResult.length; i++) {
							
								int pos = -1;
								String searchString = "peripheral.input_pin.pin(";									
								if ((pos = splittedResult[i].indexOf(searchString)) != -1) {
															
									// Example: "peripheral.input_pin.pin(3)=break" gives pin 3,
									// stored at index 2 with status 0, and any text after '='
									// other than "break" gives status 1. A pin of 0, or one above
									// getHighestInputNumber(), throws, and the catch below logs it
									// and ends the connection.
									int pin = Integer.parseInt(splittedResult[i].substring(pos+searchString.length(), splittedResult[i].indexOf(")")));
									pin--;	// damit Input[1] wirklich zu pin[0] gehoert
									int status = splittedResult[i].substring(splittedResult[i].indexOf("=")+1).equalsIgnoreCase("break") ? 0 : 1;
					
									nInputValues[pin] = status;
								}
							}
	
							// check input
							DigitalInputSrv[] iServices = super.getDigitalInputSrv();
	
							// Every service gets the full array even when the packet held no pin
							// lines, so stored values are reported again after each read.
							for (int i = 0; i < iServices.length; i++) {
								iServices[i].checkInput(nInputValues);
							}
							
						} catch (Throwable t) {
							// During shutdown, exceptions are ignored and the loop re-checks
							// isShutdown. Otherwise the connection is dropped and rebuilt.
							if ( !isShutdown(CLASS_NAME) ) {
								logger.warn("Exception for " + device.toString(), t);								
								break;
							}
						}
					}
	
				} catch (Throwable ex) {
					logger.error("Error accessing: " + host + ":" + port + "  for " + device.toString() + ". Message: " + ex.getMessage());
					
					// wait before reconnecting
					try  {
						// The pause follows only a failed connect or setup, so an unreachable
						// camera is retried every 7 seconds rather than in a tight loop.
						Thread.sleep(7000);
					} catch (InterruptedException e)  {}
				}
				
				/* close the socket before reconnecting */
				try{
					// Runs after both a normal exit from the inner loop and a failure, so each
					// pass of the outer loop leaves at most one socket open.
					if(socket != null ){
						socket.close();
						socket = null;
					}
				} catch (IOException ioex){
						logger.error("Error closing port: " + host + ":" + port + " for " + device.toString(), ioex);
				}
				
			}
						
			// End of thread
			super.setRunFinished(CLASS_NAME, true);
			shutdown();
		} catch (Throwable ex) {
			logger.warn("Exception for " + device.toString());
			logger.fatal(ex, ex);
			shutdown();
		}
	}

	@Override
	public int writeDigitalOutput(int nNumber, int value, long holdTime) {
		
		int errorCode = 0;
		StringBuilder url = new StringBuilder();
		
		// The matching model gets a form POST, and every other model gets a GET that carries the
		// output number in the path.
		if (device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_VN_H657U) {

			try {
				if (logger.isDebugEnabled()) {
					logger.info("Writing value [" + value + "] to output [" + nNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
				}
				
				url = new StringBuilder("/cgi-bin/setup.cgi");
								
				/* to open close jvcvn 
				 * /?cgi-bin/setup.cgi?loadhtml=alarmenvironment.html&test2make=2make
				 * /?cgi-bin/setup.cgi?loadhtml=alarmenvironment.html&test2break=2break
				 */
				String body = "loadhtml=alarmenvironment.html&test" + nNumber + "make=" + nNumber + "make";
				
				// Example: output 2 with value 1 posts
				// "loadhtml=alarmenvironment.html&test2make=2make", and value 0 replaces both
				// "make" tokens with "break".
				if( value == 0 )
					body = "loadhtml=alarmenvironment.html&test" + nNumber + "break=" + nNumber + "break";
				
				NetworkHelper.readPostRequest(networkParameter, url.toString(), body);										

				// With a positive hold time, a HoldTimer is given the same output with the
				// opposite value (1 for value 0, 0 for any positive value). If its init fails, the
				// timer is shut down and only a warning is logged, and the method still returns 0.
				if (holdTime > 0) {
					HoldTimer holdTimer = new HoldTimer();
					if ((errorCode = holdTimer.init(nNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
						holdTimer.shutdown();
						logger.warn("Creating " + holdTimer + " failed with " + "error [" + errorCode + "] :-(");
					}
				}

				return 0;

			} catch (TalraTorException sex) {
				logger.error(sex, sex);
				return sex.getErrorCode();
			} catch (Throwable ex) {
				logger.error(ex, ex);
				// Errors other than TalraTorException are reported as -21600.
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		}
		
		try {										
			if (logger.isDebugEnabled()) {
				logger.info("Writing value [" + value + "] to output [" + nNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
			}
			
			// Value 0 selects the "m" action and any other value, negatives included, the "b"
			// action. Output 3 with value 1 yields
			// "/api/param?application.event(1).action=pinout/b3/0".
			if (value == 0) {
				// api/param?application.event(1).action=pinout/m1/0
				url.append("/api/param?application.event(1).action=pinout/m");
			} else {
				// api/param?application.event(1).action=pinout/b1/0
				url.append("/api/param?application.event(1).action=pinout/b");
			}
			
			url.append(nNumber);
			url.append("/0");
						
			NetworkHelper.readGetRequest(networkParameter, url.toString());										
			
			if (holdTime > 0) {
				HoldTimer holdTimer = new HoldTimer();
				if ((errorCode = holdTimer.init(nNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with " + "error [" + errorCode + "] :-(");
				}
			}

			return 0;

		} catch (TalraTorException sex) {
			logger.error(sex, sex);
			return sex.getErrorCode();
		} catch (Throwable ex) {
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

	}

}
