/*
 * Watches a camera's TCP event stream for motion reports and passes each hit to the hardware
 * motion-detection listener. init() resolves the host from the listener's device configuration and
 * starts a thread that runs run(). run() connects to port 32040, reads packets and calls
 * evaluateWindow(0) when a packet contains "detection(motion).status=on". The connection is
 * rebuilt after end of stream, after errors or after notifyForNetworkProblems(), and the loop
 * stops only once the handler is marked as shut down.
 */
package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class JVCMotionDetectionHandler extends MotionDetectionHandler implements Runnable {

	private static final String		CLASS_NAME	= "de.talrator.v5.re.cm.device.video.jvc.JVCMotionDetectionHandler";

	private Thread myThread = null;
	private String host = null;
	private int port = Integer.MIN_VALUE;
	private Socket socket = null;
	private InputStream is  = null;
	
	private boolean isNetworkProblemSignaled = false;

	public JVCMotionDetectionHandler() {
		logger = LogManager.getLogger(CLASS_NAME);
	}

	@Override
	public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {

		// Assigned before the null check, so a null argument also clears the listener before the
		// error code is returned.
		listener = hardwareMotionDetection;

		if (hardwareMotionDetection == null)
			return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;

		// For this model init succeeds without resolving a host or starting the watcher thread.
		if (listener.getVideoSrv().getDevice().getDeviceEntity().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_VN_Tx16U) {
			return 0;
		}
		
		try {
			host = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter().getHost();
			// A null host and any exception while walking the configuration chain both return the
			// same invalid-argument code.
			if (host == null) {
				logger.error("Host is null for " + listener.getVideoSrv());
				return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
			}
		} catch (Exception e) {
			logger.error("Host is null for " + listener.getVideoSrv());
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		port = 32040;

		try {
			// Start thread -------------------
			myThread = new Thread(this, toString());
			myThread.start();

		} catch (Exception e1) {
			logger.error("Problem while initiating socket to: " + host + ":" + port + " for " + listener.getVideoSrv(), e1);
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}

		return 0;
	}

	@Override
	public int shutdown() {

		// When startShutdown returns true, the call ends at once with 0 and skips the cleanup
		// below.
		if (startShutdown(CLASS_NAME))
			return 0;

		// Shutdown data
		host = null;

		super.shutdown();
		return 0;
	}

	@Override
	public final void run() {
		super.setRunFinished(CLASS_NAME, false);
		
		try{
			
			while(!isShutdown(CLASS_NAME)){
			
				try {
					socket = new Socket(host, port);
					// Because a timeout only continues reading on the same socket, the 100 ms
					// timeout lets the loop re-check its flags about every 110 ms while the camera
					// is quiet.
					socket.setSoTimeout(100);
					is = socket.getInputStream();
					
					/* init */
					isNetworkProblemSignaled = false;
					
					while (!isShutdown(CLASS_NAME) && !isNetworkProblemSignaled) {
		
						try {
							Thread.sleep(10);
						} catch (Exception ex) {
							logger.error("Problem while sleeping: " + ex, ex);
						}
						
						// Checked again after the sleep, so a shutdown or network-problem signal
						// raised in the meantime ends the loop before another read.
						if( isShutdown(CLASS_NAME) || isNetworkProblemSignaled)
							break;
						
						try {
							
							/* read from socket stream */
							byte[ ] buffer = new byte [4096];
						    int len =-1;
						    try {
						    	// End of stream ends the inner loop, and the socket is closed and
						    	// reopened without the 7-second pause.
						    	if( (len=is.read(buffer))<0)
						    		break;
						    }catch (SocketTimeoutException ste){
						    	continue;
						    }
						    byte[] result = new byte[len];
						    System.arraycopy(buffer, 0, result, 0, result.length);
						    
						    String[] splittedResult = new String(result).split("\r\n");
							
							/* searching for the motion detection result in the splittedData */							
							for (int i = 0; i < splittedResult.length; i++) {
								// At most one evaluation happens per packet, because the scan
								// stops at the first matching line even if the packet holds
								// several.
								if( splittedResult[i].indexOf("detection(motion).status=on") != -1){
									// Trigger motion detection for JVC
									listener.evaluateWindow(0);
									break;									
								}									
							}

							
						} catch (Throwable t) {
							if ( !isShutdown(CLASS_NAME) ) {
								logger.warn("Exception for " + listener.getVideoSrv(), t);								
								break;
							}
						}
					}
					
				} catch (Throwable ex) {
					logger.error("Error accessing: " + host + ":" + port + "  for " + listener.getVideoSrv() + ". Message: " + ex.getMessage());
					
					// wait before reconnecting
					try  {
						// Waits after a failed connect or setup before trying again.
						Thread.sleep(7000);
					} catch (InterruptedException e)  {}
				}
				
				/* close the socket before reconnecting */
				try{
					if(socket != null ){
						socket.close();
						socket = null;
					}
				} catch (IOException ioex){
						logger.error("Error closing port: " + host + ":" + port + " for " + listener.getVideoSrv(), ioex);
				}				
			}
			
			// End of thread
			super.setRunFinished(CLASS_NAME, true);
			shutdown();
		} catch (Throwable ex) {
			logger.warn("Exception for " + listener.getVideoSrv());
			logger.fatal(ex, ex);
			shutdown();
		}
	}	
	
	/**
	 * The inner loop sees the flag within one sleep or read timeout, then closes the socket and
	 * reconnects. The flag is cleared again on the next successful connect.
	 */
	public void notifyForNetworkProblems() {
		logger.info("Network problem signaled for " + listener.getVideoSrv());
		isNetworkProblemSignaled = true;
	}

}
