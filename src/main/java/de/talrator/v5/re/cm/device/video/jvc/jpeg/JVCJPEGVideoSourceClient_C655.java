/*
 * Sets a camera's JPEG quality and frame size with one CGI request and then fetches "/java.jpg"
 * repeatedly over a persistent HTTP connection. init() maps the configured quality onto one of
 * seven fixed values, sends the request and starts the thread only if the request succeeded. run()
 * refreshes the network parameters and derives a polling interval from highestFramerate. It then
 * runs the persistent connection, which hands content back through deliverContent(). When the
 * connection returns with an error, the code is sent to the listener, and the thread then shuts
 * the handler and the client down.
 */
package de.talrator.v5.re.cm.device.video.jvc.jpeg;

import de.talrator.v5.re.cm.device.shared.net.HttpPersistentConnectionHandler;
import de.talrator.v5.re.cm.device.shared.net.HttpPersistentConnectionListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

public class JVCJPEGVideoSourceClient_C655 extends JPEGVideoSourceClient implements HttpPersistentConnectionListenerIntf {

	// Constants ======================================================================

	private static final String	CLASS_NAME = "de.talrator.v5.re.cm.device.video.jvc.jpeg.JVCJPEGVideoSourceClient_C655";

        // Variables
	private HttpPersistentConnectionHandler httpPersistentConnectionHandler = null;

        @Override
        protected boolean isRunFinished() {
		// Reports this class's run-finished entry, which run() sets.
		return super.isRunFinished(CLASS_NAME);
	}

	/**
	 * Initializes the class using the specified hardware video source.
	 * 
	 * @return 0 on success, otherwise a negative error code from {@link de.talrator.v5.shared.SsErrorCodeIntf SsErrorCodeIntf}
	 */
        @Override
	public int init() {
		int		errorCode = 0;

		try {
			//
			// jpeg settings etc.
			//
                        if ( (errorCode = super.init(false)) != 0 ) {
				logger.error("Error while initializing. Code: " + errorCode + " for " + this);
				return errorCode;
			}


			StringBuilder sb = new StringBuilder();


			//
			// Set JPEG cmd
			//
			sb.append("/ConfigType1.cgi?");
			
			// map the quality onto the levels 1..7
			quality = quality/14286;
			quality++;
			
			if(quality > 7)
				quality = 7;
			
			if(quality<1)
				quality=1;
			
			// Each level is replaced by a fixed device value. Level 4 becomes 22, so a 640x480
			// client sends "/ConfigType1.cgi?Quality=22&Xsize=640&Ysize=480".
			switch ( quality ){
				case 1:
					quality = 34;
					break;
					
				case 2:
					quality =  36;
					break;
					
				case 3:
					quality =  40;
					break;
					
				case 4:
					quality =  22;
					break;
					
				case 5:
					quality =  24;
					break;
					
				case 6:
					quality =  5;
					break;
					
				default:					
					quality =  8;
					break;
			}
									
			sb.append("Quality=");
			sb.append( quality  );			
			sb.append("&Xsize=");
			sb.append(width);
			sb.append("&Ysize=");
			sb.append(height);

			// start the grabbing thread
			NetworkHelper.readGetRequest(networkParameter , sb.toString(), Integer.MAX_VALUE, true, null, true);

                        // The thread starts only after the configuration request succeeded; a
                        // TalraTorException returns its code without starting it.
                        super.myThread=new Thread(this, this.toString());
                        super.myThread.start();
			
		} catch (TalraTorException se) {

			logger.error("Setting/adjusting parameters from " + getVideoSrv().getDevice() + " failed", se);
			// Both branches return the exception's own code, and the thread has not been started.
			if ( se.getErrorCode() == -21657 )
				return -21657;
			else
				return se.getErrorCode();

		} catch (Throwable ex) {

			// Other failures are only logged, and init returns errorCode, which is 0 once the base
			// init has succeeded.
			logger.error(ex, ex);
		}

		return errorCode;
	}

	// Runnable interface ==========================================================================================================

	@Override
	public void run() {

		// The run-finished flag is cleared here, when the thread starts, not in init().
		super.setRunFinished(CLASS_NAME, false);

		try {

			//
			// configuration
			//
                            this.networkParameter = super.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();

		} catch (ConfigurationException ex) {
			// On failure the field keeps the parameters it already held, and the setup below uses
			// those.
			logger.error("Exception while retrieveing network parameters for " + this + ": " + ex.getMessage());
		}

                networkParameter.setSoTimeout(5000);

		// Start persistent HTTP connection ------------------------------
                httpPersistentConnectionHandler = new HttpPersistentConnectionHandler();
		String url = "/java.jpg";
		// Polling interval by integer division: 25000 gives 40, 3000 gives 333, and 0 or less
		// gives 0.
		int		errorCode, poll = highestFramerate > 0 ? (int)(1000000/highestFramerate) : 0;

		httpPersistentConnectionHandler.init(this, this.networkParameter, url, poll); 
		// startPersistentConnection returns only in an error case
		if ((errorCode = httpPersistentConnectionHandler.startPersistentConnection(false)) != 0) {
			logger.warn("Persistent HTTP connection " + httpPersistentConnectionHandler + " terminated with error [" + errorCode + "]");
			errorCode = (errorCode == -21657) ? -21657 : errorCode;
			
			// The listener receives the error code. After that the handler is shut down and the
			// thread finishes in either case.
			listener.sendStatusService(errorCode);
		}
		httpPersistentConnectionHandler.shutdown();

		logger.info("End grabbing images for " + this);

		super.setRunFinished(CLASS_NAME, true);
		
		shutdown();
	}

	// HttpPersistentConnectionListenerIntf interface ====================================================================================================

        @Override
        public void sendStatusService(int nStatusCode) {
		listener.sendStatusService(nStatusCode);
	}
        
	@Override
	public void deliverContent(byte[] content) {
                // Content is passed unchanged to the base client.
                super.deliverContent(content);

	}
	
	 /**
         * Shuts down the class and it's internal threads.
         * @return 0, or the result of the super class shutdown
         */
        @Override
        public int shutdown() {

                int	errorCode;

                // When startShutdown returns true, the call ends with 0 and skips the cleanup
                // below.
                if ( this.startShutdown(CLASS_NAME) )
                        return 0;


                // Shutdown data
                 if (httpPersistentConnectionHandler != null) {
                                    // Stops the persistent connection before the base class shuts
                                    // down. The field is cleared even when it was already null.
                                    httpPersistentConnectionHandler.shutdown();
                            }
                    httpPersistentConnectionHandler = null;


                // Shutdown super
                errorCode = super.shutdown();
                return errorCode;
        }

	
}
