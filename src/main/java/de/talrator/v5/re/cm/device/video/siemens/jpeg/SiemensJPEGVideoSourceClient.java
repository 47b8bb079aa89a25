package de.talrator.v5.re.cm.device.video.siemens.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.siemens.SiemensCameraSrv;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Handles the communication with a Siemens encoder to read
 * single JPEGs (server push).
 */
public class SiemensJPEGVideoSourceClient extends JPEGVideoSourceClient
	implements HttpServerPushListenerIntf 
{
	/** Name under which the run state of this client is registered. */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siemens.jpeg.SiemensJPEGVideoSourceClient_1315";
	
	/** Flag to determine, if PAL video type was set (<code>true</code>)
	 * or NTSC type was set (<code>false</code>).
	 * (It is assumed to be PAL at the beginning.)                                */
	private boolean isPal = true;
	
	/** Used for grabbing frames via server push.                                  */
	private HttpServerPushHandler httpServerPushHandler = null;
	
	@Override
	protected boolean isRunFinished()
	{
		return super.isRunFinished(CLASS_NAME);
	}


	@Override
	public int init()
	{
		int errorCode = 0;
		if ( (errorCode = super.init(false)) != 0 )
		{
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		
		// This must be read before the framerate table is chosen below, since PAL and NTSC allow
		// different rates.
		this.isPal = ((SiemensCameraSrv)getVideoSrv()).isPal(networkParameter);
		
		try
		{
			StringBuilder sb = new StringBuilder( 256 );
			
			// Set framerate:
			long nFPS = this.highestFramerate / 1000;
			int nFPSParam = -1;
			if ( isPal )
			{
				// PAL:
				int[] allowedValues = new int[] { 1, 2, 3, 5, 10, 12, 25 };
				nFPSParam = Tools.convertToCameraValues(allowedValues, (int)nFPS );
			}
			else
			{
				// NTSC:
				int[] allowedValues = new int[] { 1, 2, 3, 5, 10, 15, 30 };
				nFPSParam = Tools.convertToCameraValues(allowedValues, (int)nFPS );
			}
			
			// Set compression:
			// (The encoder has values between 1 and 5)
			compression = (compression + 19999) / 20000;
			compression = (compression <= 0) ? 1 : compression;
			compression = (compression > 5) ? 5 : compression;
			
			// set resolution
			int resolutionParam = -1;
			if ( this.width == 320 )
			{
				resolutionParam = 2;
			}
			else if ( this.width == 640 )
			{
				resolutionParam = 3;
			}
			else
			{
				// Any width other than 320 or 640 falls back to parameter 5.
				resolutionParam = 5;
			}
			
			// First set general parameters:
			if ( (errorCode = 
				((SiemensCameraSrv)getVideoSrv()).setVideoSourceParameters(
							  networkParameter, useDateTime, rotationAngle, useTitle, title) ) 
					         != 0 )
			{
				logger.error("Could not set general camera parameters for " + this);
				return errorCode;
			}
			
			// Now set the stream parameters
			sb.append("/cgi-bin/set?");
			sb.append("&").append("10.0.2=").append(resolutionParam);
			sb.append("&").append("10.0.4=").append(compression);
			sb.append("&").append("10.1.3=").append(nFPSParam);
			
			String url = sb.toString();
			// Every parameter is appended with a leading "&", so the first one is moved to follow
			// "?" directly, giving e.g. "/cgi-bin/set?10.0.2=3&10.0.4=2&10.1.3=25".
			url = url.replace("?&","?");
			
			byte[] aBytes = NetworkHelper.readGetRequest(networkParameter, url,	Integer.MAX_VALUE);
			
			// A null answer is only logged. errorCode is still 0 here, so grabbing starts and init
			// reports success.
			if ( aBytes == null )
			{
				logger.error("Error occured while setting stream parameters for " + this);
			}
		}
		catch (TalraTorException ex)
		{
			logger.error("Trouble setting stream parameters for " + super.getVideoSrv());
			logger.error(ex, ex);
			return ex.getErrorCode();
		}
		
		// Start grabing images:
		myThread = new Thread( this, toString() );
		myThread.start();
		return errorCode;
	}
	
	/**
	 * Overwritten run-method of abstract super class.
	 * Here we start the loop, which handles the server push stream.
	 */
	@Override
	public void run()
	{
		super.setRunFinished(CLASS_NAME, false);
		int errorCode = 0;
		
		networkParameter.setSoTimeout(15000); // 15 seconds for server push socket
		
		// Start the loop, which reads the stream:
		String serverPushUrl = "/cgi-bin/getstream.cgi?VideoType=2";
		boolean asynchronous = false;
		try
		{
			this.httpServerPushHandler = new HttpServerPushHandler();
			
			if ( (errorCode = this.httpServerPushHandler.init(this, networkParameter, 
					                       serverPushUrl )) != 0 )
			{
				logger.error("Error [" + errorCode + "]with " + this.httpServerPushHandler);
			}			
			else if ( (errorCode = this.httpServerPushHandler.startServerPush(asynchronous))
					       != 0 )
			{
				logger.warn("ServerPush of " + this.httpServerPushHandler + " terminated with error ["
						+ errorCode + "]");
			}
		}
		catch (Throwable ex)
		{
			logger.error("Trouble with JPEGServerPushStream of " + super.getVideoSrv());
			logger.error(ex, ex);
			// Throwable is caught so the handler is always shut down and the run state is always
			// set to finished.
			errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
		}
		
		//  End grabing images:
		if ( this.httpServerPushHandler != null )
		{
			this.httpServerPushHandler.shutdown();
			this.httpServerPushHandler = null;
		}
		
		logger.info("End grabbing images for " + this);
		
		super.setRunFinished(CLASS_NAME, true);
		shutdown(); 
	}
	
	@Override
	public void sendStatusService( int nStatusCode )
	{
		listener.sendStatusService( nStatusCode );
	}

	
	@Override
	public void notifyForNetworkProblems()
	{
		// The status is reported first, then the listener is told, then this client shuts down.
		sendStatusService( DMConstantsIntf.ERR_CM_NETWORK );
		listener.notifyForNetworkProblems( );
		shutdown( );
	}

}
