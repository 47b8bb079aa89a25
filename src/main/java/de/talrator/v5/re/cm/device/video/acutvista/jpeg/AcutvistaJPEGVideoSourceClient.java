/*
 * Configures a camera over HTTP parameter requests, then pulls MJPEG frames from it by HTTP server
 * push on a thread of its own. init() reads the camera's full parameter list and compares each
 * relevant setting with the configured value. It sends one update request holding only the
 * settings that differ, reads the list again to cap and set the frame rate for the chosen profile,
 * and then starts the thread. run() builds the push URL from the profile chosen in init(), so
 * init() must come first. The HttpServerPushHandler reports back through this object, which is its
 * listener.
 */
package de.talrator.v5.re.cm.device.video.acutvista.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Grabs images via HTTP server push (MJPEG).
 * 
 */
public class AcutvistaJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acutvista.jpeg.AcutvistaJPEGVideoSourceClient";
	/**
	 * Frame rate in whole frames per second, rounded up from millihertz, at least 1 and capped at
	 * the camera's MaxFPS for the profile.
	 */
	private long fps;
	/**
	 * Camera profile 7, 8 or 9, chosen from the width; it is part of several parameter names and
	 * selects the resolution in the push URL.
	 */
	private int profile;
	/**
	 * Scratch result of splitting a parameter line; readCameraValue overwrites it on every
	 * matching line.
	 */
	private String[] nameValuePair;
	/**
	 * Lines of the last parameter list read from the camera; init() and changeFramerate() refresh
	 * it.
	 */
	private String[] cameraParameters;
	/**
	 * Each flag is set in init() when the camera's current value is missing or differs from the
	 * configured one; only flagged settings are appended to an update request.
	 */
	private boolean fpsChanged = false;
	private boolean rtspPortChanged = false;
	private boolean compressionChanged = false;
	private boolean clockEnabledChanged = false;
	private boolean dateEnabledChanged = false;
	private boolean useTitleChanged = false;
	private boolean titleChanged = false;

	public long getMilliCompression() {
		return quality;
	}

	@Override
	protected boolean isRunFinished() {
		// Finished state is kept per class name, so this class's flag is the one set in run().
		return super.isRunFinished(CLASS_NAME);
	}

	@Override
	public int init() {

		int errorCode;
		// The base class must initialise first, because width, compression, title and the network
		// parameters used below come from it; on failure no thread is started.
		if ((errorCode = super.init(false)) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		try {
			/* Convert compression from thousandths, rounding up */
			compression = (compression + 999) / 1000;
			/* Select profile from configured resolution */
			if (width == 704) {
				profile = 7;
			} else if (width == 352) {
				profile = 8;
			} else {
				profile = 9;
			}

			cameraParameters = readCameraParameters();

			/* Determine changed settings for datetime. */
			String parameter = readCameraValue(cameraParameters, "Image.I0.Text.DateEnabled");
			// A value the camera does not report counts as changed, so it is always written in
			// that case.
			if (parameter == null || (parameter.equals("no") && useDateTime) || (parameter.equals("yes") && !useDateTime)) {
				dateEnabledChanged = true;
			}

			parameter = readCameraValue(cameraParameters, "Image.I0.Text.ClockEnabled");
			if (parameter == null || (parameter.equals("no") && useDateTime) || (parameter.equals("yes") && !useDateTime)) {
				clockEnabledChanged = true;
			}

			/* Determine which settings must be changed. */
			parameter = readCameraValue(cameraParameters, "Image.I0.Text.TextEnabled");
			if (parameter == null || (parameter.equals("no") && useTitle) || (parameter.equals("yes") && !useTitle)) {
				useTitleChanged = true;
			}

			/* Check compression */
			parameter = readCameraValue(cameraParameters, "Image.I0.Appearance" + profile + ".Compression");
			// A non-numeric camera value makes parseInt throw; the Throwable handler below catches
			// it.
			if (parameter == null || Integer.parseInt(parameter) != compression) {
				compressionChanged = true;
			}

			/* Check RTSP port */
			parameter = readCameraValue(cameraParameters, "Network.RTSP.Port");
			if (parameter == null || Integer.parseInt(parameter) != listener.getVideoSourceParameter().getRtspPort()) {
				rtspPortChanged = true;
			}

			// The title is only compared when it is not blank, and the trimmed text is what gets
			// compared.
			if ((title != null) && (title.trim().length() > 0)) {
				parameter = readCameraValue(cameraParameters, "Image.I0.Text.String");
				if ((parameter == null) || !parameter.equals(title.trim())) {
					titleChanged = true;
				}
			}

			/* Update changed camera settings */
			StringBuilder sb = new StringBuilder(256);
			sb.append("/cgi-bin/param.cgi?action=update");
			if (compressionChanged) {
				sb.append("&Image.I0.Appearance").append(profile).append(".Compression=").append(compression);
			}
			if (rtspPortChanged) {
				sb.append("&Network.RTSP.Port=").append(listener.getVideoSourceParameter().getRtspPort());
			}
			if (dateEnabledChanged) {
				sb.append("&Image.I0.Text.DateEnabled=").append(useDateTime ? "yes" : "no");
			}
			if (clockEnabledChanged) {
				sb.append("&Image.I0.Text.ClockEnabled=").append(useDateTime ? "yes" : "no");
			}
			if (useTitleChanged) {
				sb.append("&Image.I0.Text.TextEnabled=").append(useTitle ? "yes" : "no");
			}
			if (titleChanged && (title != null) && (title.trim().length() > 0)) {
				// Spaces become '+' for the query string and the result is cut to 20 characters,
				// e.g. "Front Door" becomes "Front+Door".
				String title_without_spaces = title.trim().replace(" ", "+");
				if (title_without_spaces.length() > 20) {
					title_without_spaces = title_without_spaces.substring(0, 20);
				}
				sb.append("&Image.I0.Text.String=").append(title_without_spaces);
			}

			// At most one update request is sent, and only when at least one flag is set.
			if (fpsChanged || rtspPortChanged || compressionChanged || clockEnabledChanged || dateEnabledChanged || useTitleChanged
					|| titleChanged) {
				NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
			}

			// The list is read again so the frame rate limit below is taken from the camera after
			// the update.
			cameraParameters = readCameraParameters();

			/* Get framerate. Convert to fps. mHz [0..x] => fps [0..y] */
			fps = (highestFramerate + 999L) / 1000L;
			/* Set minimal framerate */
			fps = (fps < 1) ? 1 : fps;
			/* Get max. framerate depending on resolution (profile) */
			int highestFramerateOnCamera = Integer.parseInt(readCameraValue(cameraParameters, "Image.I0.RateControl" + profile
					+ ".MaxFPS"));
			fps = ((fps > highestFramerateOnCamera) ? highestFramerateOnCamera : fps);

			/* Determine which settings must be changed. */
			/* Check if frame rate has to be changed for configured profile. */
			parameter = readCameraValue(cameraParameters, "Image.I0.Stream" + profile + ".FPS");
			if (parameter == null || Integer.parseInt(parameter) != fps) {
				fpsChanged = true;
			}

			sb = new StringBuilder(256);
			sb.append("/cgi-bin/param.cgi?action=update");
			if (fpsChanged) {
				sb.append("&Image.I0.Stream").append(profile).append(".FPS=").append(fps);
			}

			/* Update changed camera settings. */
			if (fpsChanged) {
				NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
			}
		} catch (TalraTorException ex) {
			logger.error("Exception while setting camera parameters for " + this + ": " + ex.getMessage() + ", Errorcode: "
					+ ex.getErrorCode());
			return ex.getErrorCode();
		} catch (Throwable ex) {
			logger.error("Trouble with JPEGServerPushStream of " + super.getVideoSrv());
			logger.error(ex, ex);
			errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
		}
		myThread = new Thread(this, this.toString());
		myThread.start();
		return errorCode;
	}

	@Override
	public void run() {
		super.setRunFinished(CLASS_NAME, false);
		try {
			// If the configuration cannot be read, the network parameters set earlier stay in use.
			networkParameter = super.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
		} catch (ConfigurationException ex) {
			logger.error("Exception while retrieveing network parameters for " + this + ": " + ex.getMessage());
		}
		// Sets a 5000 ms socket timeout on the shared network parameters before the push
		// connection is opened.
		networkParameter.setSoTimeout(5000);
		boolean asynchronous = false;
		int errorCode;

		HttpServerPushHandler httpServerPushHandler = new HttpServerPushHandler();
		StringBuilder serverPushUrl = new StringBuilder("/mjpg/video.cgi?resolution=");
		// A profile other than 7, 8 or 9 is only logged, and the URL then ends without a
		// resolution value.
		if (this.profile == 7) {
			serverPushUrl.append("4cif");
		} else if (this.profile == 8) {
			serverPushUrl.append("cif");
		} else if (this.profile == 9) {
			serverPushUrl.append("qcif");
		} else {
			logger.error("Resolution not supported for " + this);
		}

		/* Initialize HttpServerPushHandler */
		if ((errorCode = httpServerPushHandler
				.init(this, networkParameter, serverPushUrl.toString())) != 0) {
			logger.error("Error [" + errorCode + "]with " + httpServerPushHandler);
		} else {
			/* Start server push */
			if ((errorCode = httpServerPushHandler.startServerPush(asynchronous)) != 0) {
				logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [" + errorCode + "]");
			}
		}
		httpServerPushHandler.shutdown();

		logger.info("End grabbing images for " + this);
		// The finished flag is set before shutdown() so that isRunFinished() already reports true
		// while shutting down.
		super.setRunFinished(CLASS_NAME, true);
		this.shutdown();
	}

	/**
	 * Converts the rate the same way init() does, e.g. 30000 mHz gives 30 fps, caps it at the
	 * camera's MaxFPS and writes it without first comparing it with the current value; returns 0
	 * on success.
	 */
	public int changeFramerate(int framerate) {
		/* Get framerate. Convert to fps. mHz [0..x] => fps [0..y] */
		int fps;
		fps = (int) ((framerate + 999L) / 1000L);
		fps = (fps < 1) ? 1 : fps;
		try {
			/* Read camera parameters. */
			cameraParameters = this.readCameraParameters();
		} catch (TalraTorException ex) {
			logger.error("Exception while reading camera parameters for " + this + ": " + ex.getMessage());
			return ex.getErrorCode();
		}
		/* Get max. framerate depending on resolution (profile) */
		int highestFramerate = Integer.parseInt(readCameraValue(cameraParameters, "Image.I0.RateControl" + profile + ".MaxFPS"));
		fps = ((fps > highestFramerate) ? highestFramerate : fps);

		try {
			NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/param.cgi?action=update&Image.I0.Stream" + profile + ".FPS="
					+ fps, Integer.MAX_VALUE);
		} catch (TalraTorException ex) {
			logger.error("Exception while changing framerate for " + this + ex.getMessage());
			return DMConstantsIntf.ERR_CM_HTTP_GET_REQUEST_FAILED;
		}

		return 0;
	}

	/**
	 * Fetches the full parameter list and splits it into lines; the bytes are decoded with the
	 * platform default charset.
	 */
	private String[] readCameraParameters() throws TalraTorException {
		try {
			byte[] result = NetworkHelper.readGetRequest(networkParameter, "/param.cgi?action=list", Integer.MAX_VALUE);
			String resultString = new String(result);
			return resultString.split("\n");
		} catch (TalraTorException ex) {
			logger.error("Error reading camera configuration for " + this + ": " + ex.getMessage());
			throw ex;
		}
	}

	/**
	 * Sends Device status Messages
	 * 
	 * @param statusCode status code to send
	 */
	@Override
	public void sendStatusService(int statusCode) {
		listener.sendStatusService(statusCode);
	}

	@Override
	public void notifyForNetworkProblems() {
		// Network trouble is reported as ERR_CM_NETWORK and then ends this client.
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		this.shutdown();
	}

	/**
	 * 
	 * @return Value of the first name-value-pair containing the parameter name. Example: for "host=192.168.1.1" return "192.168.1.1".
	 */
	private String readCameraValue(String[] cameraParameters, String parameterName) {
		// Matching is by substring, so the first line that merely contains the name wins; the
		// value is the text between the first and second '=', so "a=b=c" yields "b"; null is
		// returned when there is no match or no '='.
		if (cameraParameters != null && parameterName != null && !parameterName.isEmpty()) {
			for (String cameraParameter : cameraParameters) {
				if (cameraParameter.contains(parameterName)) {
					nameValuePair = cameraParameter.split("=");
					if (nameValuePair.length >= 2) {
						String result = nameValuePair[1];
						if (result.indexOf("\n") == 0) {
							return null;
						} else if (result.indexOf("\n") > 0) {
							result = result.substring(0, result.indexOf("\n"));
						}
						return result;
					}
				}
			}
		}
		return null;
	}
}
