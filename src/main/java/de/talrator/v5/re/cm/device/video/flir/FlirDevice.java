/*
 * Talks to a FLIR video server through HTTP GET requests to its get.cgi and set.cgi parameter
 * endpoints. It reads the firmware, sets the video standard, checks credentials and writes
 * on-screen display settings. It also maps sizes and video systems to resolution tags and frame
 * rates. Replies to set requests and the credential test are checked for the text unauthorized.
 * Flags make the video system and credential check one-shot, the firmware version is fetched
 * lazily and cached, and digital I/O goes to a FlirIOHandler.
 */
package de.talrator.v5.re.cm.device.video.flir;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

public class FlirDevice extends VideoServer
{
	private String             firmwareVersion   = null;
	/**
	 * Raw reply of the most recent request from any method here; each call overwrites it, so it is
	 * only meaningful right after the call that set it.
	 */
	private byte[]             result            = null;
	private int                errorCode;
	private NetworkParameter   networkParameter;
	private boolean            globalParametersSet           = false;
	private boolean            credentialsTested = false;
	
	private static final int PAL  = 1;
	private static final int NTSC = 2;
	
	private boolean videoSystemSet = false;
	
	
	
	@Override
	protected IOHandler createIOHandler()
	{
		return new FlirIOHandler();
	}
	
	@Override
	protected boolean isSupportingIO()
	{
		return true;
	}
	
	@Override
	public String getFirmwareVersion()
	{
		// The fallback "<unknown>" is non-null as well, so a failed lookup is cached and never
		// retried for this instance.
		if(firmwareVersion == null)
			firmwareVersion = determineFirmwareVersion();
		
		return firmwareVersion;
	}
	
	private String determineFirmwareVersion()
	{
		try
		{
			String url = "/params/get.cgi?General.ProductVersion";
			
			if(( this.result = NetworkHelper.readGetRequest( getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE )) == null )
			{
				logger.error("Could not read firmware version from " + this);
				return "<unknown>";
			}
							
			// Example: a reply General.ProductVersion=2.1 splits into two parts and yields 2.1; a
			// reply with no '=' or with more than one gives "<unknown>".
			String[] firmwareLines = new String(this.result).split("=");
			
			if(firmwareLines.length != 2)
			{
				return "<unknown>";
			}
			else
			{
				return firmwareLines[1];
			}
		}
		catch(ConfigurationException ex)
		{
			logger.error("Configuration exception while reading firmware version of " + this + ": " + ex.getMessage());
			return "<unknown>";
		}
		catch(TalraTorException ex)
		{
			logger.error("Exception while reading firmware version of " + this + ": " + ex.getMessage());
			return "<unknown>";
		}
	}
	
	/**
	 * Gets the resolution tag for the given size and video system
	 */
	public String getResolutionTag(int width, int height, int videoSystem)
	{
		String resolution = null;
		// Only videoSystem equal to PAL takes this branch; NTSC and any other value use the
		// 240-line table below. Widths 960 and 640 match on width alone, while 720 and 704 then
		// choose by height, so 720x576 gives D1 and 720x288 gives 2CIF. Sizes matching no case,
		// such as 1920x720, return null.
		if (videoSystem == PAL)
		{
			if (width == 1920 && height == 1080)
			{
				resolution = "HD1080";
			}
			else if (width == 1280 && height == 720)
			{
				resolution = "HD720";
			}
			else if (width == 960)
			{
				resolution = "960H";
			}
			else if (width == 720)
			{
				if (height == 288)
				{
					resolution = "2CIF";
				}
				else
				{
					resolution = "D1";
				}
			}
			else if (width == 704)
			{
				if (height == 288)
				{
					resolution = "2CIF";
				}
				else
				{
					resolution = "D1";
				}
			}
			else if (width == 640)
			{
				resolution = "VGA";
			}
			else if (width == 352 && height == 288)
			{
				resolution = "CIF";
			}
		}
		else
		{
			// This table has no 704 case, so a 704-wide size returns null here.
			if (width == 1920 && height == 1080)
			{
				resolution = "HD1080";
			}
			else if (width == 1280 && height == 720)
			{
				resolution = "HD720";
			}
			else if (width == 960)
			{
				resolution = "960H";
			}
			else if (width == 720)
			{
				if (height == 240)
				{
					resolution = "2CIF";
				}
				else
				{
					resolution = "D1";
				}
			}
			else if (width == 640)
			{
				resolution = "VGA";
			}
			else if (width == 352 && height == 240)
			{
				resolution = "CIF";
			}
		}
		
		return resolution;
	}
	
	public int setVideoSystem(String videoSystem) throws TalraTorException, ConfigurationException
	{
		if(videoSystemSet)
			return 0;
		
		// The flag is set before the request, so a call that fails or is refused is not repeated;
		// later calls return 0 without contacting the device.
		videoSystemSet = true;
		
        if(( this.result = NetworkHelper.readGetRequest( getDeviceCnf().getNetworkParameter(), "/params/set.cgi?Video-1.Input-1.VideoStandard=" + videoSystem, Integer.MAX_VALUE )) == null )
        {
        	throw new TalraTorException( ERR_SSL_TCP_NOT_REACHABLE, "Could not connect to encoder" );
        }
        
        String resultString = new String( this.result );
		if (resultString.toLowerCase().indexOf("unauthorized") != -1)
		{
			throw new TalraTorException(-21657, "Authentication failed");
		}
		
        String videoStandards[] = resultString.split("=");
        
        // The part after the first '=' only decides which standard is logged; the method returns 0
        // whenever nothing is thrown.
        if(videoStandards.length > 1 && videoStandards[1].toLowerCase().indexOf("ntsc") != -1)
        	logger.info("VideoSystem was set to NTSC");
        else
        	logger.info("VideoSystem was set to PAL");
        
        return 0;
        
	}
	
	public float getMaximalFramerate(int videoSystem, Codec codec, int encoderNumber, int videoSource)
	{
		// Only the video system decides the rate: NTSC gives 30, and PAL or any other value gives
		// 25.
		if(videoSystem == NTSC)
		{
			return 30.0f;
		}
		else
		{
			return 25.0f;
		}
	}
	
	public int testCredentials(NetworkParameter networkParameter) throws TalraTorException
	{
		// Error returns skip setting the flag, so the check is retried on the next call; after one
		// success every call returns 0 without a request.
		if(!this.credentialsTested)
		{
			//Test credentials with a random request
			String testUrl = "/frame.html"; //Random
			
			if(( this.result = NetworkHelper.readGetRequest( networkParameter, testUrl, Integer.MAX_VALUE )) == null )
				{
					logger.error( "Error connecting to camera for " + this );
					return ERR_SSL_TCP_NOT_REACHABLE;				
				}
			
			//Handle authorization code
			if( new String( this.result ).toLowerCase().contains("unauthorized") )
			{
				logger.error( "Wrong Authentication data for " + this);
				return -21657;
			}
		}
		this.credentialsTested = true;
		return 0;
	}
	
	public int setGlobalParameters( int videoSourceNumber, boolean useDateTime, boolean useTitle, 
						String title )
						throws ConfigurationException, TalraTorException
	{
		// errorCode is not changed after this reset, so any call that does not throw returns 0.
		errorCode = 0;
		
		//Build global string
		StringBuilder url = new StringBuilder("/params/set.cgi?");
		
		//Handle Title
		if( useTitle && title != null )
		{
			// Only '+' is rewritten as %20; other characters of the title go into the query as
			// they are.
			title = title.replace("+", "%20");
			url.append("&Video-").append(videoSourceNumber).append(".Osd-1.Enable=True");
			url.append("&" + "Video-").append(videoSourceNumber).append(".Osd-1.Alignment=Top%20left");
			url.append("&" + "Video-").append(videoSourceNumber).append(".Osd-1.Text=").append(title);
		}
		else
		{
			url.append("&" + "Video-").append(videoSourceNumber).append(".Osd-1.Enable=False");
		}
		
		//Handle DateTime
		if( useDateTime )
		{
			url.append("&" +"Video-").append(videoSourceNumber).append(".Osd-2.Enable=True");
			url.append("&" +"Video-").append(videoSourceNumber).append(".Osd-2.Alignment=Bottom%20left");
			url.append("&" +"Video-").append(videoSourceNumber).append(".Osd-2.Text=DT(%25Y-%25m-%25d%20%25H:%25M:%25S)");
		}
		else
		{
			url.append("&" +"Video-").append(videoSourceNumber).append(".Osd-2.Enable=False");
		}
		
		networkParameter = getDeviceCnf().getNetworkParameter();
		
		String urlString = url.toString().trim();
		// Each parameter was appended with a leading &, and this turns the first ?& into ?.
		// Example: source 1 without title or date gives
		// /params/set.cgi?Video-1.Osd-1.Enable=False&Video-1.Osd-2.Enable=False.
		urlString = urlString.replace("?&", "?");
		
		if((result = NetworkHelper.readGetRequest(networkParameter, urlString, Integer.MAX_VALUE )) == null )
		{
			throw new TalraTorException( ERR_SSL_TCP_NOT_REACHABLE, "Could not set On Screen Display for " + this );
		}

		String resultString = new String( this.result );
		if( resultString.toLowerCase().contains("unauthorized") )
		{
			throw new TalraTorException( -21657, "Error using authorization" );
		}
		
		// The first call here triggers the lazy firmware lookup, a further request that overwrites
		// result.
		logger.info( "Firmware version for " + this + ": " + getFirmwareVersion() );
		
		this.globalParametersSet = true;

		return errorCode;
	}

	public boolean isGlobalParametersSet()
	{
		return this.globalParametersSet;
	}
	
	public static int getNTSC()
	{
		return FlirDevice.NTSC;
	}
	
	public static int getPAL()
	{
		return FlirDevice.PAL;
	}
	   
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name,
				String comments) throws TalraTorException
	{
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
	{
		return null;
	}
}
