package de.talrator.v5.re.cm.device.video.siemens.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Handles the communication with a Siemens IP camera to read
 * single JPEGs (server push).
 */
public class SiemensJPEGVideoSourceClient_1345 extends JPEGVideoSourceClient
	implements HttpServerPushListenerIntf 
{
	/** Name under which the run state of this client is registered. */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siemens.jpeg.SiemensJPEGVideoSourceClient";
	
	/** Used for grabbing frames via server push.                                  */
	private HttpServerPushHandler httpServerPushHandler = null;
	
	/** The resolution type, the camera is using at the moment. It is used in order to check,
	  * if we have to change values in the camera.
	  * -1 means, this value has not been read from the camera.<br>
	  * It will be set in the init-method and never changed afterwards.                          */
	private int resolutionFromCamera = -1;
	
	/** The framerate, the camera is using at the moment. It is used in order to check,
	  * if we have to change values in the camera.
	  * -1 means, this value has not been read from the camera.<br>
	  * It will be set in the init-method and never changed afterwards.                          */
	private int framerateFromCamera = -1;
	
	/** The codec, the camera is using. It is used in order to check,
	  * if we have to change values in the camera.
	  * "" means, this value has not been read from the camera.
	  * It will be set in the init-method and never changed afterwards.                          */
	private String codecFromCamera = "";

	
	/**
	 * The run state is kept under CLASS_NAME; run() sets it false on entry and true before
	 * shutdown.
	 */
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
		
		try
		{
			// Overwrite some parameters
			byte data[] = null;
			StringBuilder postParameters = new StringBuilder( 256 );
			
			// Set framerate and resolution:
			int resolutionParam = -1;
			int[] allowedValues = new int[] { 4, 5, 6, 8, 12, 25 };
			int fpsParam = Tools.convertToCameraValues(allowedValues, (int)(this.highestFramerate / 1000 ));
			// Width is checked first, and height only matters above 352. Example: 176x144 gives 0,
			// 352x288 gives 1, 704x288 gives 3, 704x576 gives 2.
			if ( width <= 176 )
			{
				resolutionParam = 0;
			}
			else if ( width <= 352 )
			{
				resolutionParam = 1;
			}
			else if ( height <= 288 )
			{
				resolutionParam = 3;
			}
			else
			{
				resolutionParam = 2;
			}
			
			StringBuilder postURL = new StringBuilder( "/cgi-bin/cfg/access" );
			postParameters.append("rdbOn=106");
			
			// The existing password is kept only if the credentials have exactly two entries;
			// otherwise an empty one is used. The user name is always replaced with "config", and
			// that stays in networkParameter until run() switches it.
			String strPassword = "";
			if (networkParameter.getUserPWD() != null
					&& networkParameter.getUserPWD().length == 2)
			{
				strPassword = networkParameter.getUserPWD()[1];
			}
			
			String[] userPassword = new String[2];
			userPassword[0] = "config";
			userPassword[1] = strPassword;
			networkParameter.setUserPWD(userPassword);
			
			try
			{
				// The access mode must be switched before the image configuration is read or
				// written. On failure, init returns without starting the thread.
				NetworkHelper.readPostRequest(networkParameter, postURL.toString(),
							postParameters.toString(),
		  				    Integer.MAX_VALUE,
						    true);
			}
			catch (TalraTorException ex)
			{
				logger.error("Exception while changing access mode for " + this + ": " + ex.getMessage());
				return ex.getErrorCode();
			}
			
			postURL = new StringBuilder( "/cgi-bin/cfg/image" );
			postParameters = new StringBuilder( 256 );
			boolean startedPostParameters = false;
			
			// Get new configuration from the camera
			networkParameter.setSoTimeout(5000); // 5 sec at maximum
			
			try
			{
				// This read uses the 5 second timeout set just above; run() sets its own timeout
				// again.
				data = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/cfg/image", Integer.MAX_VALUE);
				
				// Now search for the values in the HTML-String.
				try
				{
					// A page that does not match the expected form and select layout leaves the
					// read values at -1 and "", so every setting is written below.
					String resultString = new String( data );
					String formsData [] = resultString.split("<form");
					int beginIndex = -1;
					int endIndex = -1;
					if ( formsData.length >= 2 )
					{
						String selectData []  = formsData[1].split("<select");
						
						if ( selectData.length >= 5 )
						{
							// Second select contains the resolution-value:
							String resolutionStrings [] = selectData[1].split("\n");
							if ( resolutionStrings.length >= 1 )
							{
								// If several lines contain "selected", the last one wins.
								for ( String resolutionString1 : resolutionStrings )
								{
									if ( resolutionString1.contains("selected") )
									{
										// This string looks like:
										// "  <option style='font-size:10pt;' value='1' selected>PAL Format</option>"
										// so we want the following:
										// "1" - resulting in the int  1
										beginIndex = resolutionString1.indexOf("'");
										endIndex = resolutionString1.lastIndexOf("'");
										if ( beginIndex != -1 && endIndex != -1 && endIndex > beginIndex )
										{
											// A NumberFormatException from parseInt ends all
											// parsing at once, so codec and framerate, which are
											// parsed later, keep their defaults.
											String resolutionString = resolutionString1.substring(beginIndex + 1, endIndex);
											// Not sure, if we got a number, so we catch NumberFormatExceptions:
											this.resolutionFromCamera = Integer.parseInt(resolutionString);
										}
									}
								}
							}
							
							// Fourth select contains the protocol-value:
							String protocolsStrings [] = selectData[3].split("\n");
							if ( protocolsStrings.length >= 0 )
							{
								for ( String protocolsString : protocolsStrings )
								{
									if ( protocolsString.contains("selected") )
									{
										// This string looks like:
										// "        <option style='font-size:10pt;' value='motion'>Motion JPEG</option>"
										// so we want the following:
										// "motion"
										beginIndex = protocolsString.indexOf("'");
										endIndex = protocolsString.lastIndexOf("'");
										if ( beginIndex != -1 && endIndex != -1 && endIndex > beginIndex )
										{
											this.codecFromCamera = protocolsString.substring(beginIndex + 1, endIndex);
										}
									}
								}
							}
							
							// Fifth select contains the framerate-value:
							String framerateStrings [] = selectData[4].split("\n");
							if ( framerateStrings.length >= 0 )
							{
								for ( String framerateString1 : framerateStrings )
								{
									if ( framerateString1.contains("selected") )
									{
										// This string looks like:
										// "  <option style='font-size:10pt;' value='12' selected>SD(12)/HD(12,5)</option>"
										// so we want the following:
										// "12" - resulting in the int  12
										beginIndex = framerateString1.indexOf("'");
										endIndex = framerateString1.lastIndexOf("'");
										if ( beginIndex != -1 && endIndex != -1 && endIndex > beginIndex )
										{
											String framerateString = framerateString1.substring(beginIndex + 1, endIndex);
											// A non-number here is caught below like the
											// resolution value, and the codec read before it is
											// kept.
											this.framerateFromCamera = Integer.parseInt(framerateString);
										}
									}
								}
							}
						}
					}
				}
				catch ( NumberFormatException nfe )
				{
					// OK, we could not get the values from the camera, nothing bad happened.
				}
			}
			catch ( TalraTorException ste )
			{
				logger.error("Exception while reading camera configuration: " + ste);
				return ste.getErrorCode();
			}
			
			// Only change some values if it is necessary:
			if ( this.codecFromCamera.equals("server_push")
				 && this.resolutionFromCamera == resolutionParam
				 && this.framerateFromCamera == fpsParam )
			{
				// Codec, resolution and framerate were already set correctly:
				// Nothing to do here anymore.
			}
			else // Something has to be changed in the encoder-configuration!
			{
				// Now build the parameter-string:
				if ( ! this.codecFromCamera.equals("server_push") )
				{
					// "&" is added only between parameters, never before the first. Example: codec
					// already server_push, resolution and framerate differ:
					// "resolution=2&frameRate=12&formChanged=formMovie".
					if ( startedPostParameters )
					{
						postParameters.append("&");
					}
					else
					{
						startedPostParameters = true;
					}
					// Assume only Server-Push:
					postParameters.append("streamingProtocol=server_push");
				}
				
				if ( this.resolutionFromCamera != resolutionParam )
				{
					if ( startedPostParameters )
					{
						postParameters.append("&");
					}
					else
					{
						startedPostParameters = true;
					}
					postParameters.append("resolution=").append(resolutionParam);
				}
				
				if ( this.framerateFromCamera != fpsParam )
				{
					if ( startedPostParameters )
					{
						postParameters.append("&");
					}
					else
					{
						startedPostParameters = true;
					}
					postParameters.append("frameRate=").append(fpsParam);
					// The requested rate follows the camera value, e.g. fpsParam 12 gives 12000.
					// It is left unchanged when the camera already used fpsParam.
					this.highestFramerate = fpsParam * 1000;
				}
				
				if ( startedPostParameters )
				{
					postParameters.append("&");
				}
				else
				{
					startedPostParameters = true;
				}
				// This is always sent last, and it is present whenever anything is written.
				postParameters.append("formChanged=formMovie");
				
				try
				{
					// Write the new settings to the camera.
					NetworkHelper.readPostRequest(networkParameter, postURL.toString(),
							postParameters.toString(),
			  			    Integer.MAX_VALUE,
					        true);
				}
				catch (TalraTorException ex)
				{
					logger.error("Error while setting parameters for " + this + ": " + ex.getMessage());
					return ex.getErrorCode();
				}
				
				// Give the camera time to apply the changed values:
				try
				{
					// This is only reached after a successful write. An interrupt just shortens
					// the wait.
					Thread.sleep(2000);
				}
				catch (InterruptedException e) {/* Dummy to ignore */};
			}
		}
		catch (Throwable ex)
		{
			logger.error("Trouble with JPEGServerPushStream of " + super.getVideoSrv());
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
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
		int errorCode = 0;
		
		super.setRunFinished(CLASS_NAME, false);
		networkParameter.setSoTimeout(5000); // 5 seconds for server push socket
		
		// Use the "image" user for the server push stream.
		String strPassword = "";
		// The stream uses user "image" with the same password, replacing the "config" user left by
		// init. The password is kept only with exactly two entries, otherwise it is empty.
		if (networkParameter.getUserPWD() != null
				&& networkParameter.getUserPWD().length == 2)
		{
			strPassword = networkParameter.getUserPWD()[1];
		}
		String[] userPassword = new String[2];
		userPassword[0] = "image";
		userPassword[1] = strPassword;
		networkParameter.setUserPWD(userPassword);
		
		// Start the loop, which reads the stream:
		boolean asynchronous = false;
		String serverPushURL = "/cgi-bin/livejpeg";
		this.httpServerPushHandler = new HttpServerPushHandler();
			
		// Both error branches only log, so handler shutdown and the finished state follow on every
		// path.
		if ( (errorCode = this.httpServerPushHandler.init(this, networkParameter, 
				                       serverPushURL )) != 0 )
		{
			logger.error("Error [" + errorCode + "]with " + this.httpServerPushHandler);
		}			
		else if ( (errorCode = this.httpServerPushHandler.startServerPush(asynchronous))
				       != 0 )
		{
			logger.warn("ServerPush of " + this.httpServerPushHandler + " terminated with error ["
					+ errorCode + "]");
		}
		
		//  End grabing images:
		if ( this.httpServerPushHandler != null )
		{
			this.httpServerPushHandler.shutdown();
			this.httpServerPushHandler = null;
		}
		
		super.setRunFinished(CLASS_NAME, true);
		shutdown( ); 
	}
	
	
	/**
	* Method to change framerate by user on the fly. 
	* If the framerate is set to 0 the connection is closed.
	*
	* @param frameRate new framerate
	* @return Errorcode of server operation
	*/
	public int setImageParameter( long frameRate )
	{ 
		int errorCode = 0;
		
		logger.info( "Setting new image Parameter. Framerate = " + frameRate / 1000 );
		if ( frameRate == 0 )
		{
			// close the connection
			shutdown( ); 
			return errorCode;
		}
		
		int [] allowedValues = new int[] { 4, 5, 6, 8, 12, 25 };
		int fps = Tools.convertToCameraValues(allowedValues, (int)(frameRate / 1000 ));
		// The requested rate becomes the mapped camera value, e.g. 12 gives 12000.
		this.highestFramerate = fps * 1000; 
		
		// Write the new data to the camera:
		String postURL = "/cgi-bin/cfg/image";
		
		StringBuilder postParameters = new StringBuilder( 256 );
		postParameters.append("frameRate=").append(fps).append("&formChanged=formMovie");
		
		// Refresh authentification
		if (networkParameter.getUserPWD() != null && networkParameter.getUserPWD().length == 2)
		{
			String strPassword = networkParameter.getUserPWD()[1];
			String[] userPassword = new String[2];
			userPassword[0] = "config";
			userPassword[1] = strPassword;
			networkParameter.setUserPWD(userPassword);
		}
		
		try
		{
			NetworkHelper.readPostRequest(networkParameter, postURL, postParameters.toString(),
										  Integer.MIN_VALUE, true );
		}
		catch (TalraTorException ex)
		{
			logger.error("Exception while setting new framerate: " + ex);
			errorCode = ex.getErrorCode();
		}
		
		return errorCode;
	}
	

	@Override
	public void sendStatusService( int nStatusCode )
	{
		listener.sendStatusService( nStatusCode );
	}

	
	
	@Override
	public void notifyForNetworkProblems()
	{
		// Only forwards the network problem; no status code is sent here.
		listener.notifyForNetworkProblems( );
	}

}
