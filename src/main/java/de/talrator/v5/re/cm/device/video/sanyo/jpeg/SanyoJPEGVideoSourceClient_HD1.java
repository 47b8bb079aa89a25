/*
 * Runs a Sanyo camera as a JPEG video source. init configures the camera through CGI requests
 * (global parameters, PAL/NTSC detection, aspect ratio, quality, resolution and frame-rate code),
 * registers a stream on the device, and starts a keep-alive thread and this client's own thread.
 * run then opens an HTTP server-push connection for live JPEG frames and checks it every five
 * seconds, shutting the client down once the push handler is missing, shut down or failed to
 * start. Each pushed frame passes through deliverContent, which reads an alarm bit after the JPEG
 * end marker to trigger hardware motion detection before forwarding the bytes.
 */
package de.talrator.v5.re.cm.device.video.sanyo.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoDevice;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoHardwareMotionDetection;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SanyoJPEGVideoSourceClient_HD1 extends JPEGVideoSourceClient implements HttpServerPushListenerIntf{

	  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient_HD1";

	  /**
	   * Binary end-of-image delimiter.
	   */
	  private final byte[] END_OF_JPEG = new byte[] { (byte)0xff, (byte)0xd9 };

	  /**
	   * Resolution code for the camera
	   */
	  private int resolution = -1;
	  
	  private KeepAlive keepAliveThread = null;
		  
	  private HttpServerPushHandler httpServerPushHandler = null;

	  private int errorCode = 0;
	  
	  /**
	   * Set while restartServerPush swaps handlers, so notifyForNetworkProblems ignores errors
	   * raised by the closing handler.
	   */
	  private boolean restartingServerPush = false;

	  private SanyoDevice sanyoDevice = null;
	  
	  /**
	   * True only between addStream in init and removeStream in shutdown, so removeStream runs at
	   * most once per addStream.
	   */
	  private boolean streamAdded = false;
				
	  /**
	   * Selects the threshold table in getFramerateCode; stays true unless init finds
	   * tv_format:(0) in the camera status.
	   */
	  private boolean isPalFormat = true;
	  
	  private int streamNumber = 0;
	  
	  /**
	   * Milliseconds after timeEndRestartServerPush during which network problem notifications are
	   * ignored.
	   */
	  private long gracePeriod = 100;
	  
	  private long timeEndRestartServerPush  = 0;
	  
	  public long getMilliCompression() {
		  return compression;
	  }
	  

	  /**
	   * fps is in thousandths of a frame per second, as restartServerPush divides it by 1000. PAL
	   * and NTSC share codes 0 to 2 and use different upper bounds above that, e.g. 2000 gives 4
	   * for PAL but 3 for NTSC, and 5000 gives 5 for both.
	   */
	  private int getFramerateCode(int fps)
	  {
		  if ( fps <= 150 )
			  return 0;
		  
		  if ( fps <= 350 )
			  return 1;
		  
		  if ( fps <= 750 )
			  return 2;
		  
		  if ( ( fps <= 1750 && isPalFormat ) ||
		    	 ( fps <= 2000 && !isPalFormat ) )
			  return 3;
		  
		  if ( ( fps <= 3750 && isPalFormat ) ||
	    	       ( fps <= 4000 && !isPalFormat ) )
			  return 4;
		  
		  if ( ( fps <= 6500 && isPalFormat ) ||
		    	 ( fps <= 7500 && !isPalFormat ) )
			  return 5;
		  
		  if ( ( fps <= 10250 && isPalFormat) ||
		    	 ( fps <= 12500 && !isPalFormat ) )
			  return 6;
		  
		  if ( ( fps <= 18750 && isPalFormat ) ||
		    	 ( fps <= 22500 && !isPalFormat ) )
			  return 7;
				  
		  if ( ( fps > 18750 && isPalFormat ) ||
		    	 ( fps > 22500 && !isPalFormat ) )
			  return 8;

		  
		  return 1;
	  }
	  
      /**
       * Copy of highestFramerate taken in init and passed by run to restartServerPush.
       */
      private int mfps;
	  
	  /**
	   * KeepAlive Thread
	   *
	   */
	  private class KeepAlive implements Runnable {
		  Thread keepAliveThread = null;

		public void init() {
			keepAliveThread = new Thread(this, this.toString());
			keepAliveThread.start();
		}

		public void run() {
			
			long time = System.currentTimeMillis();
			
			logger.info("Start keep alive for " + getVideoSrv().getDevice() );
			try {

				while (!isShutdown()) {
					//
					// Send keep-alive messages every 60 seconds.
					//
					
					if (System.currentTimeMillis() > time + 1000 * 60) {
						sanyoDevice.readGetRequest(networkParameter,
								"/cgi-bin/codec_stream.cgi?status", Integer.MIN_VALUE);
						time = System.currentTimeMillis();
					}
					
					// One-second polling lets the loop notice shutdown within about a second while
					// still sending only every 60 seconds.
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				// Any exception, including an interrupt, ends keep-alive for good; it is only
				// logged.
				logger.error(
						"Exception while doing keep-alive routine for " + this,
						e);
			}
		}
	}	
	  
	  @Override
	protected boolean isRunFinished() {
		// Uses the same CLASS_NAME key as the setRunFinished calls in run.
		return super.isRunFinished(CLASS_NAME);
	}

	/**
	   * Init method to instantiate the configuration object.
	   * 
	   * @see de.talrator.v5.re.cm.device.video.sanyo.SanyoDevice
	   * 
	   * @return errorCode
	   */
	  public int init() {

	    //
	    // Set socket timeout.
	    //

	    networkParameter.setSoTimeout(5000);

	    streamNumber = 1;
	    
	    // Assumes the video server is a SanyoCameraSrv; other types fail this cast.
	    this.sanyoDevice = (SanyoDevice)((SanyoCameraSrv)getVideoSrv()).getDevice();

	    // width, height, quality and highestFramerate are read only after super.init succeeds.
	    if ((errorCode = super.init(false)) != 0) {
	      logger.error("Error while initializing. Code: " + errorCode + " for " + this);
	      return errorCode;
	    }

	    //
	    // Set resolution.
	    //

	    float aspectRatioValue = (float) width / (float)height ;
	    
	    // A ratio below 1.5 gives 1, otherwise 0; e.g. 640x480 is 1.33 and gives 1, 1920x1080 is
	    // 1.78 and gives 0.
	    int aspectRatio = aspectRatioValue < 1.5 ? 1 : 0;

	    try {
	    	if ( (errorCode = sanyoDevice.setGlobalCameraParameters(networkParameter,
							rotationAngle,
							getVideoSrv().getEntityType().longValue(),
							streamNumber,
							listener.getVideoSourceParameter().getRtspPort())) != 0 )
	    	{
	    		return errorCode;
	    	}
	    } catch (ConfigurationException e1) {
			// A missing RTSP port is only logged and configuration continues.
			logger.warn("RTSP port could not be read", e1);
		}
	    
	    logger.info("Starting stream number " + streamNumber);

	    //
	    // Set quality and resolution.
	    //
	    byte[] result = null;
	    
	    this.mfps = (int)highestFramerate;
	    
	    int fpsCode = 0;
	    
	    // Quality is divided by 20000 and capped at 4, e.g. 60000 gives 3 and 100000 gives 5,
	    // which is capped to 4.
	    quality /= 20000;
	    quality = quality > 4 ? 4 : quality;
	    

	    // The same code can stand for different sizes depending on height, e.g. 1280x960 gives 4
	    // but any other 1280 height gives 2; an unlisted width keeps the current value, -1
	    // initially.
	    if (width == 320)
	    {
	      this.resolution = 0;
	    }
	    else if (width == 640)
	    {
	    	if ( height == 480 )
	    		this.resolution = 1;
	    	else
	    		resolution = 0;
	    	
	    }
	    else if (width == 800)
	    {
	    	this.resolution = 2;
	    	
	    }
	    else if (width == 1024)
	    {
	    	if ( height == 768 )
	    		this.resolution = 3;
	    	else
	    		this.resolution = 1;
	    	
	    }
	    else if ( width == 1280 )
	    {
	    	if ( height == 960 )
	    		 this.resolution = 4;
	    	else
	    		this.resolution = 2;	
	    }
	    else if (width == 1600)
	    {
	    	this.resolution = 5;
	    	
	    }
	    else if (width == 1920)
	    {
	    	this.resolution = 3;
	    	
	    }
	    else if (width == 2288)
	    {
	    	this.resolution = 6;
	    	
	    }

	    try {
	    		    	
	    	 // PAL unless the camera reports tv_format 0
	    	if ( ( result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/cam_set.cgi?status=1", 512)) != null)
	    	{
	    		String resultString = new String(result);
	    		this.isPalFormat = (resultString.indexOf("tv_format:(0)") == -1);
	    	}
	    
	    } catch ( TalraTorException ste ) {
	    	// On failure PAL is kept, which affects the frame-rate code below.
	    	logger.error("Exception while checking camera parameters for " + this + ": " + ste.getMessage() );
	    }
	    
		// Must follow the tv_format check because the code depends on isPalFormat.
		fpsCode = getFramerateCode(mfps);


		StringBuilder sb = new StringBuilder(256);
		sb.append("/cgi-bin/codec_stream.cgi?");
		sb.append("&aspect_ratio=");
		sb.append(aspectRatio);
		sb.append("&submit=1");
		
		try {
			// The aspect ratio is submitted in its own request before quality and resolution; a
			// null reply is only logged, while an exception aborts init with its error code.
			if ( (result = sanyoDevice.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE)) == null )
				logger.error("Could not set aspect ratio");

		} catch (TalraTorException e) {
			logger.error("Exception while setting camera parameters for " + this + ": " + e.getMessage() );
			return e.getErrorCode();
		}
		
		
	    sb = new StringBuilder(256);
	    sb.append("/cgi-bin/codec_stream.cgi?");
	    sb.append("jpeg_quality=");
	    sb.append(quality);
	    sb.append("&jpeg_resol=");
	    sb.append(this.resolution);
	    // Codes 0 to 2 cover rates up to 750; higher rates are requested only through the
	    // server-push URL built in restartServerPush.
	    if ( fpsCode < 3 )
	    {	
	    	sb.append("&jframe_rate_admin=");
	    	sb.append(fpsCode);
	    }
	    
	    try
		{
			if ((result = sanyoDevice.readGetRequest(networkParameter,
			                                         sb.toString(), Integer.MAX_VALUE)) == null )
			{
				logger.error("Could not set Video Parameters");
			}
			
			// A separate submit=1 request follows the parameter request.
			if ((result = sanyoDevice.readGetRequest(networkParameter,
			                                         "/cgi-bin/codec_stream.cgi?submit=1", Integer.MAX_VALUE)) == null )
			{
				logger.error("Could not set Video Parameters");
			}
			
	
		}
	    catch (TalraTorException se)
	    {
	    	logger.error("Exception while setting camera parameters: ", se);
	    	// Error -21657 aborts init at once. Other device errors shut the client down, and init
	    	// then returns the error.
	    	if ( se.getErrorCode() == -21657)
	    	{
	    		return se.getErrorCode();
	    	}
	      	shutdown();
	      	return se.getErrorCode();
	    }
	    catch (Throwable e)
	    {
	      // Other failures return a fixed code without shutting the client down.
	      logger.error(e, e);
	      return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
	    } 
	    
	    
	    // Paired with removeStream in shutdown, which only runs once the stream was added here.
	    sanyoDevice.addStream();
	    streamAdded = true;

	    keepAliveThread = new KeepAlive();
	    // The keep-alive thread starts before this client's thread, whose run opens the server
	    // push.
	    keepAliveThread.init();
	    
	    this.myThread = new Thread(this, this.toString());
	    this.myThread.start();
	    
	   
	    
	    // Always 0 here, since every earlier nonzero code has already returned.
	    return errorCode;
	  }

	public void run()
	{
		// Marked unfinished at the start and finished after the loop, for isRunFinished.
		super.setRunFinished(CLASS_NAME, false);
		int httpServerPushHandlerErrorCode;
		
		// The 5000 ms wait before connecting gives the camera time after the parameter requests in
		// init.
		if ( ( httpServerPushHandlerErrorCode = this.restartServerPush( this.mfps, 5000 ) ) != 0 ) {
			this.logger.error( "Error starting server push: " + this.errorCode );
		}
		
		while ( !isShutdown() ) {
			
			try {
				Thread.sleep( 5000 );
			} catch ( InterruptedException e ) {
				// ignore exception
			}

			// The start code is never updated in the loop, so a failed start shuts the client down
			// at the first check, about five seconds later.
			if (     !isShutdown()
			      && (    httpServerPushHandler == null
			           || httpServerPushHandler.isShutdown()
			           || httpServerPushHandlerErrorCode != 0
			         )
			   )
			{
				logger.info("Found HttpServerPushHandler down. Restarting...");

				shutdown();
			}

		}

		super.setRunFinished(CLASS_NAME, true);
	}
	
	/**
	 * Waits the given time and then restarts the server push.
	 * 
	 * @param fps
	 * @param waitingTime
	 * @return
	 */
	public int restartServerPush( int fps, int waitingTime )
	{
		try {
			// An interrupt only logs and the restart still goes ahead.
			Thread.sleep( waitingTime );		
		} catch ( InterruptedException e ) {
			logger.error("Exception while waiting for camera to set parameters on " + this + ": " + e );
		}
		
		return restartServerPush( fps );
	}
	
	/**
	 * Stops and restarts the server push
	 * @param fps
	 */
	public int restartServerPush(int fps ) {

		
		this.restartingServerPush = true;
		
		// Stores the rate so the superclass sees the one actually requested.
		this.highestFramerate     = fps;		
		
		
		// kill the old handler
		if ((this.httpServerPushHandler != null)) {
			this.httpServerPushHandler.shutdown();
			httpServerPushHandler = null;
		}
		
		// .. and start a new one and listen for data
		if ( fps > 0 ) {
			

			try {
				StringBuilder sb = new StringBuilder( "/liveimg.cgi?serverpush=1" +
										              		"&jpeg=1" );

				// E.g. 5000 gives framerate=5 and 500 gives lowframerate=50.
				if (fps >= 1000) {
					sb.append("&framerate=");
					sb.append(fps / 1000);
				} else {
					sb.append("&lowframerate=");
					sb.append(fps / 10);
				}

				this.httpServerPushHandler = new HttpServerPushHandler();
				
				

				// Frame interval in milliseconds plus five seconds, e.g. 5000 gives 200 + 5000 =
				// 5200 ms and 500 gives 7000 ms.
				int timeoutValue = 1000000 / fps + 5000;
				
				this.networkParameter.setSoTimeout(timeoutValue);
				
				if (sanyoDevice == null)
				{
					this.sanyoDevice = (SanyoDevice)getVideoSrv().getDevice();
					
				}
				
				// The device cookie is handed to the push connection through the network
				// parameters.
				this.networkParameter.setAdditionalData(this.sanyoDevice.getCookie());
				
				// startServerPush runs only if init returned 0; either nonzero code is kept in
				// errorCode and returned.
				if ((this.errorCode = this.httpServerPushHandler.init(this,
                                                                      this.networkParameter,
                                                                      sb.toString()))  != 0) {
					logger.error("Error [" + this.errorCode + "] with " + this.httpServerPushHandler);
				} else if ((this.errorCode = this.httpServerPushHandler.startServerPush(true)) != 0) {
					logger.error("Error [" + this.errorCode + "] while starting serverpush at " + this.httpServerPushHandler);
				}

			} catch (Exception e) {
				logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			}

		}

		// If shutdown happened during the restart, the new handler is closed again so it is not
		// left running.
		if ( isShutdown() && httpServerPushHandler != null ) {
			httpServerPushHandler.shutdown();
			httpServerPushHandler = null;
		}
		
		// Starts the grace period checked by notifyForNetworkProblems.
		this.timeEndRestartServerPush = System.currentTimeMillis();
		restartingServerPush    = false;
		
		return this.errorCode;
	}

	
	
	/**
	 * Method for forwarding status codes from RTP routines.
	 */
	public void sendStatusService(int nStatusCode) {
		listener.sendStatusService(nStatusCode);
	}

	/**
	 * Shutdown method to shutdown the client.
	 */
	public synchronized int shutdown() {

		// When startShutdown returns true, shutdown returns 0 at once without repeating the
		// cleanup.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		//
		// Close all streams.
		//
		if (httpServerPushHandler != null) {
			// The push handler is closed before the stream is removed and before the superclass
			// closes the connection.
			httpServerPushHandler.shutdown();
			httpServerPushHandler = null;
		}

		if (streamAdded) {
			sanyoDevice.removeStream();
			streamAdded = false;
		}

		// close connection
		super.shutdown();

		logger.info("shutdown done for " + this.getVideoSrv());
		
		return 0;
	}
	
	public void notifyForNetworkProblems() {
		// Errors during a restart or within gracePeriod after it are dropped; otherwise the
		// listener is told and the superclass shutdown runs, not this class's.
		if ( !restartingServerPush && 
			 ( System.currentTimeMillis() - timeEndRestartServerPush ) > gracePeriod ) {
			listener.notifyForNetworkProblems();
			super.shutdown();
		}
	}


	@Override
	public void deliverContent(HttpServerPushContent httpServerPushContent) {
		byte[] contentData = httpServerPushContent.getContentBody();
		if (listener.hasHardwareMotionDetection() && contentData != null) {
			int endOfJPEG = -1;
			// Requires the end marker and at least 35 bytes from its start, since the alarm byte
			// lies 34 bytes after the marker start, 32 bytes past its two marker bytes.
			if ((endOfJPEG = Basic.indexOfByteArray(contentData, END_OF_JPEG, 0)) != -1 && endOfJPEG + 34 < contentData.length) {
				
				byte alarmInformation = contentData[endOfJPEG + 32 + 2];
				
				// Only bit value 2 of the alarm byte signals motion.
				alarmInformation &= 2;
				
				if (alarmInformation != 0 && alarmInformation == 2) {
					// motion
					 if ( this.getVideoSrv() != null && this.getVideoSrv().getHardwareMotionDetection() != null  ){
						 ((SanyoHardwareMotionDetection)this.getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection();

					 }
				}
			}
		}
		// The frame is forwarded whether or not motion was detected.
		deliverContent(contentData);	
	}
}
