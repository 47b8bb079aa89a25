package de.talrator.v5.re.cm.device.video.arh;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Uses the server-push interface of the camera to receive the images as Multipart
 *
 */
public class ARHVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf
{
	/**
	 * Key for the superclass's run-finished and shutdown state; isRunFinished, run and shutdown
	 * must all pass this same value.
	 */
	private static final String CLASS_NAME = ARHVideoSourceClient.class.getName() + "_Serverpush";
	private HttpServerPushHandler  httpServerPushHandler;

	protected boolean isRunFinished()
	{
		return super.isRunFinished(CLASS_NAME);
	}
	public int init()
	{
		int ret  = 0;
		
		// A non-zero code from the base initialization is returned unchanged, and no grabbing
		// thread is started.
		if((ret=super.init(false))!=0)
		{
			logger.error("Error while initializing. Code: "+ret+" for "+this);
			return ret;
		}

		// highest frame rate, we do not care about that since we use server push
		highestFramerate = 60*1000l;
		
    	// jpeg quality of image
    	quality /= 1000;
		// The quality is sent in the divided form, e.g. a stored 75000 goes out as 75.
		String request = "/scapture?ajaxcall=1&multipart=1&jpegquality="+quality;
    	try
    	{
    		// If this request fails, init returns the exception's error code and the grabbing
    		// thread is never started.
    		NetworkHelper.readGetRequest(networkParameter, request, Integer.MAX_VALUE,true);
    	}  
    	catch(TalraTorException ex)
    	{		
    		logger.error("Exception while setting quality paramter for "+this+": "+ex.getMessage());
    		return ex.getErrorCode();
    	}  

		myThread = new Thread(this, this.toString());
		myThread.start();

		return ret;
	}

	public void run()
	{
		super.setRunFinished(CLASS_NAME,false);
		int ret = 0;
		
		logger.info("Start grabbing images for "+this);
		
    	// get device and network parameter
		try
		{
			networkParameter = super.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
		} 
		catch (ConfigurationException ex)
		{			
			logger.error("Exception while retrieveing network parameters for "+this+": "+ex.getMessage());
		}
				
		// socket timeout of 5 sec
		networkParameter.setSoTimeout(5000);
		// camera http server push is running on port 9901
		networkParameter.setHttpPort(9901);
    	
		boolean asynchronous = false;	
		
    	// now do the server-push in blocking mode
    	httpServerPushHandler = new HttpServerPushHandler();
    	// startServerPush is tried only when init returned 0; either way the handler is shut down
    	// below.
    	if((ret = httpServerPushHandler.init(this, networkParameter, "/", 2048))!= 0)
    	{
    		logger.error("Error ["+ret+"]with "+httpServerPushHandler);
    	}
    	else if((ret = httpServerPushHandler.startServerPush(asynchronous))!=0)
		{
			logger.warn("ServerPush of "+httpServerPushHandler+" terminated with error ["+ret+"]");
		}

    	// shutdown server push handler
    	if(httpServerPushHandler!=null)
    	{
    		httpServerPushHandler.shutdown();
    		httpServerPushHandler = null;
    	}
		
		logger.info("End grabbing images for "+this);
		
		// The run-finished flag is set before this thread calls shutdown() itself at the end of
		// streaming.
		super.setRunFinished(CLASS_NAME,true);
		
		shutdown();
	}
	
	public synchronized int shutdown()
	{
		try
		{
			// When startShutdown reports true, all later steps are skipped and 0 is returned, so
			// run() and notifyForNetworkProblems can both call this.
			if(startShutdown(CLASS_NAME)==true)return 0;
	
			super.shutdown();
	
			if(httpServerPushHandler!=null)
			{
				httpServerPushHandler.shutdown();
				httpServerPushHandler = null;
			}
			
			logger.info("shutdown done for "+getVideoSrv());
			
			return 0;
		}
		catch (Throwable t)
		{
			logger.error("Unexpected exception while shutdown for " + this,t);
			// Any throwable becomes error code -20000 instead of propagating to the caller.
			return FATAL_ERROR;
		}	
	}


	/**
	 * Called by {@link HttpServerPushHandler}
	 */
	public void sendStatusService(int status)
	{
		listener.sendStatusService(status);
	}

	/**
	 * Called by {@link HttpServerPushHandler}. Calles {@link #shutdown()}
	 */
	public void notifyForNetworkProblems()
	{
		// the HTTP error code can be everything, so simply return always a -21603 error code
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);

		// The status is reported before shutdown, so the listener learns of the failure first.
		shutdown();
	}
}
