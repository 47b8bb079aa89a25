/*
 * Adapts the generic video server to Siqura encoders by sending HTTP GET requests through
 * NetworkHelper to the device's CGI paths and parsing the replies, which have the form
 * "key=value". For the three ONVIF models, initializeDevice also builds an OnvifCore from the
 * configured network parameters and credentials; SiquraIOHandler later uses that core for relay
 * outputs. getVideoSystem yields the PAL or NTSC code, which callers pass to getResolutionTag and
 * getMaximalFramerate. testCredentials contacts the device only until one check succeeds, and
 * setGlobalParameters configures the two on-screen display overlays. Every request stores its raw
 * reply in the shared result field, so a later request overwrites an earlier reply.
 */
package de.talrator.v5.re.cm.device.video.siqura;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.EntityType;

/**
 * The Siqura specific implementation of a generic {@link VideoServer}.
 */

public class SiquraDevice extends VideoServer {

	/**
	 * Stays null until the first getFirmwareVersion call. After that it holds the read version or
	 * "<unknown>", and both values are non-null, so a failed read is cached as well.
	 */
	private String firmwareVersion = null;
	/**
	 * Raw reply of the most recent request. Each reading method overwrites it, so it only has
	 * meaning right after the request that filled it.
	 */
	private byte[] result = null;
	/**
	 * Holds the ONVIF error code after a failed initialization. setGlobalParameters resets it to
	 * 0.
	 */
	private int errorCode;
	/**
	 * Filled lazily by initializeDevice and reloaded from configuration by every
	 * setGlobalParameters call.
	 */
	private NetworkParameter networkParameter;
	private boolean globalParametersSet = false;

	/**
	 * Once true, testCredentials returns 0 for any parameters without contacting the device.
	 */
	private boolean credentialsTested = false;

	/**
	 * Video system codes returned by getVideoSystem. getResolutionTag takes its NTSC path for any
	 * value other than PAL, and getMaximalFramerate returns 25 for any value other than NTSC.
	 */
	private static final int PAL = 1;
	private static final int NTSC = 2;
	/**
	 * Created only for ONVIF device types, and only when network parameters are configured;
	 * otherwise it stays null.
	 */
	private OnvifCore onvifCore = null;

	/**
	 * Initializes the device and, for ONVIF devices, the ONVIF core.
	 */
	@Override
	public int initializeDevice(long nSrvType) {
		// The base class's result is ignored. This method returns 0 unless ONVIF initialization
		// fails.
		super.initializeDevice(nSrvType);

		if (isOnvifDevice()) {
			try {
				if (this.networkParameter == null) this.networkParameter = this.getDeviceCnf().getNetworkParameter();
				// With no network parameters configured, no core is created, so getOnvifCore keeps
				// returning null.
				if (this.networkParameter == null) return 0;
				if (this.onvifCore == null) onvifCore = new OnvifCore();
				String user = null;
				// The user/password array must hold the user at index 0 and the password at index
				// 1.
				if (this.networkParameter.getUserPWD() != null && this.networkParameter.getUserPWD()[0] != null) {
					user = this.networkParameter.getUserPWD()[0];
				}
				String pw = null;
				if (this.networkParameter.getUserPWD() != null && this.networkParameter.getUserPWD()[1] != null) {
					pw = this.networkParameter.getUserPWD()[1];
				}
				boolean useAuthorization = false;
				// Digest authorization is used only when both values are present; for example, a
				// user with a null password connects without authorization.
				if (user != null && pw != null) useAuthorization = true;
				OnvifDevice onvifDevice = new OnvifDevice(
						getDeviceEntity().getEntityName(),
						this.networkParameter,
						user,
						pw,
						"PasswordDigest",
						useAuthorization
				);
				try {
					this.onvifCore.init(onvifDevice, logger.isDebugEnabled());
				} catch (OnvifException onvifException) {
					// The core is shut down and the ONVIF error code is stored and returned
					// instead of 0.
					onvifCore.shutdown();
					this.errorCode = onvifException.getErrorCode();
					logger.error(onvifException.getCause().getMessage());
					return this.errorCode;
				}
				return 0;
			} catch (ConfigurationException exception) {
				// Configuration problems are only logged; control falls through to the final
				// return 0.
				logger.info(exception);
			}
		}
		return 0;
	}



	/** {@inheritDoc}*/
	@Override
	protected IOHandler createIOHandler(){
		// The handler polls digital inputs and writes outputs, choosing ONVIF or CGI according to
		// isOnvifDevice and hasAuxOutput.
		return new SiquraIOHandler();
	}

	/** {@inheritDoc}*/
	@Override
	protected boolean isSupportingIO() {
		return true;
	}

	//
	// Device related methods
	//
	/** {@inheritDoc}*/
	@Override
	public String getFirmwareVersion() {
		if( this.firmwareVersion == null ){
			this.firmwareVersion = this.determineFirmwareVersion();
		}
		return this.firmwareVersion;
	}

	/**
	 * Reads the firmware version from the device.
	 *
	 * @return readed firmware version
	 */
	private String determineFirmwareVersion() {
		try {
			final String url = "/params/get.cgi?General.ProductVersion";
			this.result = NetworkHelper.readGetRequest(this.getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE);
			if (this.result == null) {
				this.logger.error("Could not read firmware version from " + this);
				return "<unknown>";
			}
			// Exactly one "=" is required: "General.ProductVersion=1.2.3" yields "1.2.3", while a
			// reply without "=" or with several gives "<unknown>".
			final String[] firmwareLines = new String(this.result).split("=");
			if (firmwareLines.length != 2) {
				return "<unknown>";
			}
			else return firmwareLines[1];
		}
		catch (final ConfigurationException ex)	{
			this.logger.error("Configuration exception while reading firmware version of " + this + ": " + ex.getMessage());
			return "<unknown>";
		}
		catch (final TalraTorException ex) {
			this.logger.error("Exception while reading firmware version of " + this + ": " + ex.getMessage());
			return "<unknown>";
		}
	}



	/**
	 * Maps a frame size to the resolution tag used by the device.
	 */
	public String getResolutionTag(int width, int height, final int videoSystem) {
		// Stays null for sizes that no branch matches, for example 1024x768.
		String resolution = null;
		//
		// check video system
		//
		if (videoSystem == SiquraDevice.PAL) {
			if (width == 1920 && height == 1080) {
				resolution = "1080p";
			}
			else if (width == 1280 && height == 960) {
				resolution = "QUADVGA";
			}
			else if (width == 1280 && height == 1024) {
				resolution = "SXGA";
			}
			else if (width == 1280 && height == 720) {
				resolution = "720p";
			}
			else if (width == 720) {
				if (height == 288) {
					resolution = "2CIF";
				}
				else {
					resolution = "D1";
				}
			}
			else if (width == 640) {
				resolution = "VGA";
			}
			else if (width == 480) {
				resolution = "2/3%20D1";
			}
			else if (width == 320) {
				resolution = "QVGA";
			}
			else if (width == 352) {
				// For width 352, any height other than 576 or 288 leaves the tag null.
				if (height == 576) {
					resolution = "1/2%20D1";
				}
				else if (height == 288) {
					resolution = "CIF";
				}
			}
			else if (width == 176) {
				resolution = "QCIF";
			}
		}
		else {
			// map pal sizes to ntsc sizes
			width = width == 576 ? 480 : width;
			// Translates PAL sizes so a PAL-style request still matches on NTSC: 720x576 becomes
			// 720x480 (D1), and 352x288 becomes 352x240 (CIF).
			height = height == 576 ? 480 : height;
			width = width == 288 ? 240 : width;
			height = height == 288 ? 240 : height;
			width = width == 144 ? 128 : width;
			if (width == 1920 && height == 1080) {
				resolution = "1080p";
			}
			else if (width == 1280 && height == 960) {
				resolution = "QUADVGA";
			}
			else if (width == 1280 && height == 1024) {
				resolution = "SXGA";
			}
			else if (width == 1280 && height == 720) {
				resolution = "720p";
			}
			else if (width == 720) {
				// Because heights were mapped above, both 720x240 and 720x288 give 2CIF here.
				if (height == 240) {
					resolution = "2CIF";
				}
				else {
					resolution = "D1";
				}
			}
			else if (width == 640) {
				resolution = "VGA";
			}
			else if (width == 480) {
				resolution = "2/3%20D1";
			}
			else if (width == 320) {
				resolution = "QVGA";
			}
			else if (width == 352) {
				if (height == 480) {
					resolution = "1/2%20D1";
				}
				else if (height == 240) {
					resolution = "CIF";
				}
			}
			else if (width == 176) {
				resolution = "QCIF";
			}
		}
		return resolution;
	}

	/**
	 * Reads the actual video standard of the given video source from the device.
	 */
	public int getVideoSystem(final int sourceNumber) throws TalraTorException, ConfigurationException {
		// Asks for the standard actually detected on input 1 of the given video source, not a
		// configured one.
		this.result = NetworkHelper.readGetRequest(this.getDeviceCnf().getNetworkParameter(),
				"/params/get.cgi?Video-" + sourceNumber + ".Input-1.ActualVideoStandard", Integer.MAX_VALUE);
		if (this.result == null) {
			throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, "Could not connect to encoder");
		}
		final String resultString = new String(this.result);
		// The device reports bad credentials in the reply text, so that check comes before the
		// value is parsed.
		if (resultString.toLowerCase().indexOf("unauthorized") != -1) {
			throw new TalraTorException(-21657, "Authentication failed");
		}
		final String[] videoStandards = resultString.split("=");
		// NTSC only when the part after the first "=" contains "ntsc" (case-insensitive), as in
		// "...ActualVideoStandard=NTSC". Any other reply, including one without "=", counts as
		// PAL.
		if (videoStandards.length > 1 && videoStandards[1].toLowerCase().indexOf("ntsc") != -1) {
			return SiquraDevice.NTSC;
		}
		else return SiquraDevice.PAL;
	}
	/**
	 * Returns the maximal frame rate depending on device type, video system and codec.
	 */
	public float getMaximalFramerate(final int videoSystem, Codec codec, int encoderNumber, int videoSource) {
		// S_60E and xSD models follow the video system (30 or 25). S_68E and S_64E cap MJPEG at
		// 3.13 and 6.25 fps whatever the system. All other types fall back to 30 or 25.
		if (getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_60E ||
			getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_xSD_620_622_626) {
			if (videoSystem == SiquraDevice.NTSC) {
				return 30;
			} else {
				return 25;
			}
		}
		else if (getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_68E) {
			if (codec == Codec.MJPEG) {
				return 3.13F;
			}
			else {
				if (videoSystem == SiquraDevice.NTSC) {
					return 30;
				}
				else {
					return 25;
				}
			}
		}
		else if (getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_64E) {
			if (codec == Codec.MJPEG) {
				return 6.25F;
			}
			else {
				if (videoSystem == SiquraDevice.NTSC) {
					return 30;
				}
				else {
					return 25;
				}
			}
		}
		else {
			if (videoSystem == SiquraDevice.NTSC) {
				return 30;
			}
			else {
				return 25;
			}
		}
	}

	//
	// Encoder related methods
	//
	/**
	 * Plausibility check whether there is a connection to device with given parameter.
	 *
	 * @param networkParameter
	 * @return 0 when ok, negative error code when error
	 * @throws TalraTorException
	 */
	public int testCredentials(final NetworkParameter networkParameter) throws TalraTorException
	{
		// Only calls made before a successful check reach the device; later calls skip straight to
		// returning 0.
		if (!this.credentialsTested) {
			final String testUrl = "/frame.html";
			this.result = NetworkHelper.readGetRequest(networkParameter, testUrl, Integer.MAX_VALUE);

			if (this.result == null) {
				this.logger.error("Error connecting to camera for " + this);
				return ERR_SSL_TCP_NOT_REACHABLE;
			}

			// A reply containing "unauthorized" in any case means the credentials were refused.
			if (new String(this.result).toLowerCase().indexOf("unauthorized") != -1) {
				this.logger.error("Wrong Authentication data for " + this);
				return -21657;
			}
		}
		// Reached only when the check passed or was skipped, so a failed check is repeated on the
		// next call.
		this.credentialsTested = true;

		return 0;

	}

	/**
	 * Sets the global parameters only valid for the whole device.
	 *
	 * @param videoSourceNumber number of the video source where on screen display is configured
	 * @param useDateTime if the system time should be shown
	 * @param useTitle if the device name should be shown
	 * @param title string that should be shown
	 * @return 0 if ok
	 * @throws TalraTorException if the device could not be reached or authorization failed
	 */
	public int setGlobalParameters(final int videoSourceNumber, final boolean useDateTime, final boolean useTitle, String title) throws ConfigurationException, TalraTorException {
		this.errorCode = 0;

		// Every parameter is appended with a leading "&"; the resulting "?&" is collapsed further
		// down.
		final StringBuilder url = new StringBuilder("/params/set.cgi?");
		if (useTitle && title != null) {
			// Each "+" becomes %20 so it reaches the device as a space; the rest of the title is
			// appended as given.
			title = title.replace("+", "%20");
			url.append("&Video-").append(videoSourceNumber).append(".Osd-1.Enable=True");
			url.append("&Video-").append(videoSourceNumber).append(".Osd-1.Alignment=Top%20left");
			url.append("&Video-").append(videoSourceNumber).append(".Osd-1.Text=").append(title);
		}
		else {
			url.append("&Video-").append(videoSourceNumber).append(".Osd-1.Enable=False");
		}
		if (useDateTime) {
			url.append("&Video-").append(videoSourceNumber).append(".Osd-2.Enable=True");
			url.append("&Video-").append(videoSourceNumber).append(".Osd-2.Alignment=Bottom%20left");
			// Percent signs are escaped as %25, so the device receives the template DT(%Y-%m-%d
			// %H:%M:%S).
			url.append("&Video-").append(videoSourceNumber).append(".Osd-2.Text=DT(%25Y-%25m-%25d%20%25H:%25M:%25S)");
		}
		else {
			url.append("&Video-").append(videoSourceNumber).append(".Osd-2.Enable=False");
		}
		// Also updates the field that initializeDevice reads.
		this.networkParameter = this.getDeviceCnf().getNetworkParameter();
		String urlString = url.toString().trim();
		urlString = urlString.replace("?&", "?");
		this.result = NetworkHelper.readGetRequest(this.networkParameter, urlString, Integer.MAX_VALUE);
		if (this.result == null) {
			throw new TalraTorException(ERR_SSL_TCP_NOT_REACHABLE, "Could not set On Screen Display for " + this);
		}

		final String resultString = new String(this.result);
		if (resultString.toLowerCase().indexOf("unauthorized") != -1) {
			throw new TalraTorException(-21657, "Error using authorization");
		}

		// this is only for logging and error if necessary
		this.logger.info("Firmware version for " + this + ": " + this.getFirmwareVersion());
		// Set only after the device accepted the request; isGlobalParametersSet reports it.
		this.globalParametersSet = true;
		// Always 0 on this path, because errors are thrown and nothing between the reset and here
		// changes the value.
		return this.errorCode;
	}

	/**
	 * Returns true after global parameter are setted.
	 *
	 * @return true when global parameters are setted
	 */
	public boolean isGlobalParametersSet() {
		return this.globalParametersSet;
	}

	public static int getNTSC() {
		return NTSC;
	}

	public static int getPAL() {
		return PAL;
	}

	/**
	 *
	 * @return the ONVIF core, or null if not created
	 */
	public final OnvifCore getOnvifCore() {
		// Same as returning the field directly: null for non-ONVIF types, or when initialization
		// stopped before creating the core.
		if (onvifCore != null) return onvifCore;
		else return null;
	}

	/**
	 *
	 * @return true if ONVIF-Device
	 */
	public final boolean isOnvifDevice() {
		long deviceType = getDeviceType();
		// SiquraIOHandler uses this to choose between ONVIF relay outputs plus an alarm flag, and
		// CGI polling.
		return  deviceType == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_BC62_FD62 ||
				deviceType == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_FD67_FD68 ||
				deviceType == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_BC64_FD64;
	}

	/**
	 *
	 * @return true if Auxilliary output is present
	 */
	boolean hasAuxOutput() {
		long deviceType = getDeviceType();
		// For this type, SiquraIOHandler writes outputs through /api/ptz.cgi SetAuxOn or SetAuxOff
		// instead of set.cgi.
		return deviceType == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_xSD_620_622_626;
	}

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }
}
