/*
 * Sets up and runs one camera video source. init pushes encoder settings to the camera through
 * HTTP parameter requests built by getParameterString, which also sets cameraFramerate, bandwidth
 * and quality. It then optionally starts an AudioHandler thread and opens one video transport
 * chosen by transmission type: a raw HTTP H.264 stream cut into frames at start sequences, an HTTP
 * server-push MJPEG stream, or RTSP through the inherited handler. For entity type 210314 both
 * HTTP paths read a motion flag at fixed offsets behind a marker and trigger hardware motion
 * evaluation. shutdown stops audio before the parent shutdown.
 */
package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.SourceStatistics;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingAudioSourceClientRTSP;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Video source client for JVC
 *
 **/
public class JVCVideoSourceClient extends StreamingVideoSourceClientRTSP implements HttpStreamListenerIntf, HttpServerPushListenerIntf {

	// CLASS-Constants
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.jvc.JVCVideoSourceClient";

	// Variables
	private int streamNumber = 0;
	/**
	 * Set in init when the camera entity has at least one enabled child entity of type 9808;
	 * getParameterString then caps the camera framerate at 15 for types 210312 and 210313.
	 */
	private boolean hasMotionDetection;

	// The handler receiving the unparsed H264 stream
	private HttpStreamHandler httpStreamHandler = null;
	// current framerate on camera
	private float cameraFramerate;

	/**
	 * Set by getParameterString when the camera's current values differ from the wanted ones, then
	 * replaced in init by whether a parameter URL remains to be sent.
	 */
	private boolean settingsChanged = false;

	/**
	 * Carries bytes between deliverRawContent calls: the tail from the last start sequence that
	 * has not yet been closed by a following start sequence; created on first use.
	 */
	private ByteArrayOutputStream baos = null;

	//for MJPEG
	private HttpServerPushHandler httpServerPushHandler = null;

	//  Audio
	private AudioHandler audioHandler = null;
	/**
	 * Thread running the AudioHandler; started in init only when audio is enabled.
	 */
	private Thread audioHandlerThread = null;
	/**
	 * Marker searched in MJPEG bodies from entity type 210314; the motion bytes are read at fixed
	 * offsets behind its first occurrence.
	 */
	private byte[] FFFE = {(byte) 0xFF, (byte) 0xFE};
	/**
	 * Marker searched in raw H.264 content from entity type 210314; the motion bytes are read at
	 * fixed offsets behind its first occurrence.
	 */
	private byte[] START_USER_DATA = {(byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x1, (byte) 0x66, (byte) 0x5};

	// Audio end

	private boolean messageSent = false;

	/**
	 * Returns 0 on success or the first non-zero error code. The order matters: super.init must
	 * run before the camera service, width, fps and codec are used. Camera parameters are sent
	 * before the stream is opened so the stream starts with the new settings.
	 */
	@Override
	public int init() {
		errorCode = 0;
		// Marks the run as not finished so the inherited shutdown bookkeeping starts from a fresh
		// state for this client.
		super.setRunFinished(CLASS_NAME, false);
		networkParameter.setSoTimeout(15000);
		hasMotionDetection = false;
		//Here we initialize the VideoSrvClient
		try {
			// The assignment keeps the parent's code in errorCode, so callers see exactly what
			// super.init returned.
			if ((errorCode = super.init()) != 0) {
				logger.error("Error while initializing. Code: " + errorCode + " for " + this);
				return errorCode;
			}
			JVCCameraSrv jvcCameraSrv = (JVCCameraSrv) getVideoSrv();
			long nTypeList[] = {9808};
			// Only entities of type 9808 below this camera's entity ID are counted; any match
			// enables the framerate cap used later.
			Entity entities[] = jvcCameraSrv.getDevice().getEnabledEntities(new long[]{jvcCameraSrv.getEntityID()}, nTypeList);
			if (entities.length > 0) { // hasMotionDetector
				hasMotionDetection = true;
			}

			long entityType = super.getVideoSrv().getEntityType();
			// The stream number picks the encoder slot in every /api/param and /api/video URL and,
			// minus one, the RTSP channel.
			streamNumber = jvcCameraSrv.getStreamNumber(listener.getDynamicVideoProfileID());
			if (entityType == 210314L) {
				// For 210314 the camera service flag is raised only when the listener asks for
				// hardware motion detection; shutdown lowers it again.
				if (!jvcCameraSrv.hasMotionDetectionStream() && listener.hasHardwareMotionDetection()) {
					jvcCameraSrv.setHasMotionDetectionStream(true);
				}
			} else if (entityType == 210315L) {
				// For 210315 the frame size is set in its own request before the other parameters,
				// using the service's resolution string rather than plain width x height.
				String url = "/api/param?encode(" + streamNumber + ").framesize=";
				url = url + jvcCameraSrv.getResolutionString(width, height);
				NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
			}

			// The 210315 branch of getParameterString starts each part with "&encode", so the URL
			// begins "/api/param?&encode..."; the replace removes the stray ampersand. The
			// 210312/210313 branches start with "encode(" and are not changed.
			String url = getParameterString(entityType).replace("?&", "?");
			// A bare "/api/param?" means no entity type matched, so nothing is sent.
			if (url.equals("/api/param?")) {
				url = "";
			}
			settingsChanged = !url.isEmpty();
			if (settingsChanged) {
				// A failed parameter request is only logged; the stream is still opened with
				// whatever settings the camera has.
				try {
					NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
				} catch (TalraTorException ex) {
					logger.warn("Exception while setting parameters for " + this + " : " + ex.getMessage());
				}
			}

			if (isAudioEnabled) {
				// The audio handler gets this client as its RTSP callback and runs its own
				// connection on a separate thread, so init does not wait for audio.
				audioHandler = new AudioHandler(this, listener.getVideoSourceParameter(), transmissionID);
				audioHandler.init(core, videoSrv, listener);
				audioHandlerThread = new Thread(audioHandler, audioHandler.toString());
				audioHandlerThread.start();
			} else {
				// Without audio, type 210315 waits three seconds after the parameter request; with
				// audio the thread start takes its place.
				if (entityType == 210315L) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						//Do nothing
					}
				}
			}

			if (transmissionID == TransmissionType.HTTP) {

				// Frame cropping is switched on only for 210314 at a width of 1920 on the HTTP
				// path.
				if (entityType == 210314L && width == 1920) {
					useFrameCropping = true;
				}

				try {
					// Fixed three-second pause before the H.264 stream is requested; an interrupt
					// only shortens the wait.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					//Do nothing
				}
				url = "/api/video?encode=h264(" + streamNumber + ")";
				httpStreamHandler = new HttpStreamHandler();
				// Init or start failure of the HTTP stream handler aborts init with that handler's
				// code.
				if ((errorCode = httpStreamHandler.init(this, networkParameter, url)) != 0) {
					logger.error("Exception while initializing HTTP stream handler for " + this + " Error: " + errorCode);
					return errorCode;
				}
				if ((errorCode = httpStreamHandler.startServerPush(true)) != 0) {
					logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
					return errorCode;
				}
			} else if (transmissionID == TransmissionType.HTTP_SERVERPUSH) {
				String serverPushUrl = "/api/video?encode=jpeg(" + streamNumber + ")&server_push=on";
				if (entityType == 210314L || entityType == 210315L) {
					// Use the given fps, limited to 4..25
					int framerate = (int) (fps / 1000);
					framerate = framerate < 4 ? 4 : framerate;
					framerate = framerate > 25 ? 25 : framerate;
					serverPushUrl = serverPushUrl + "&framerate=" + framerate;
					serverPushUrl = serverPushUrl + "&boundary=on";

				}
				httpServerPushHandler = new HttpServerPushHandler();
				// Unlike the HTTP path, a server-push failure is only logged; init still reaches
				// the final return 0.
				if ((errorCode = httpServerPushHandler.init(this, networkParameter, serverPushUrl)) != 0) {
					logger.error("Error [" + errorCode + "]with " + httpServerPushHandler);
				} else if ((errorCode = httpServerPushHandler.startServerPush(true)) != 0) {
					logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [" + errorCode + "]");
				}
			} else {
				// Channels are numbered from zero in the URL: stream number 1 maps to channels/0.
				rtspUrl = "rtsp://" + getHost() + "/PSIA/Streaming/channels/" + (streamNumber - 1);

				if (entityType == 210315L) {
					rtspUrl = "rtsp://" + getHost() + "/ONVIF/Streaming/channels/" + (streamNumber - 1);
				}

				//Set max frame rate if MJPEG
				if (videoCodec == Codec.MJPEG && (entityType == 210312L || entityType == 210313L || entityType == 210315L)) {
					// cameraFramerate was set by getParameterString for 210312, 210313 and 210315;
					// being a float it is appended as e.g. "7.5" or "15.0".
					rtspUrl = rtspUrl + "?maxFrameRate=" + cameraFramerate;
				}

				rtspSettings = new RTSPStreamSettings();
				try {
					// Uses the RTSP port from the source parameters, the current socket timeout
					// and the same URL twice; a non-zero result aborts init, while a
					// ConfigurationException is only logged.
					if ((errorCode = rtspSettings.init(this, null, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), false, 3, rtspUrl)) != 0) {
						logger.error("Error while initializing RTSP Settings for " + this.getVideoSrv());
						return errorCode;
					}
				} catch (ConfigurationException ex) {
					logger.warn("Could not initialize rtspSettings for " + this);
					logger.warn(ex, ex);
				}

				if (entityType == 210314L) {
					// For 210314 the camera reports its own RTSP port for this stream; it replaces
					// the configured port, and the TCP channel is set to 0.
					String cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, "/api/param?network.rtsp(" + streamNumber + ").port", Integer.MAX_VALUE, true));
					int rtspPortOnCamera = Integer.parseInt(jvcCameraSrv.readCameraValues(cameraValues, "network.rtsp(" + streamNumber + ").port"));
					rtspSettings.setRTSPPort(rtspPortOnCamera);
					rtspSettings.setTcpChannel(0);
				}

				// Requests playback from the current moment instead of any recorded position.
				rtspSettings.setRange("npt=now-");
				rtspHandler = rtspSettings.getRTSPHandler();
				if ((errorCode = rtspHandler.start()) != 0) {
					logger.error("Error while starting RTSP Handling for " + this.getVideoSrv());
					return errorCode;
				}
			}
		} catch (TalraTorException ex) {
			// Any TalraTorException from requests, RTSP setup or handler start ends init with that
			// exception's error code.
			logger.error("Exception while initializing RTSP Handler for " + ex.getMessage());
			return ex.getErrorCode();
		}

		logger.info("init done for" + getVideoSrv());
		return 0;
	}

	@Override
	public void sendStatusService(int statusCode) {
		listener.sendStatusService(statusCode);
	}

	/**
	 * Reports status -21603, forwards the problem to the listener, then shuts this client down.
	 */
	@Override
	public void notifyForNetworkProblems() {
		sendStatusService(-21603);
		listener.notifyForNetworkProblems();
		this.shutdown();
	}

	@Override
	public final boolean isShutdown() {
		return super.isShutdown(CLASS_NAME);
	}

	/**
	 * Reports the error as a status and shuts down once; later errors caused by that shutdown are
	 * ignored by the isShutdown check. Throwable is caught so the calling thread is not ended by a
	 * failure here.
	 */
	@Override
	public void onNetworkError(int error) {
		try {
			if (isShutdown()) {
				// shutdown has already been handled (because this error was the consequence)
				return;
			}
			listener.sendStatusService(error);
			shutdown();
		} catch (Throwable e) {
			logger.error("Exception in onNetworkError for " + this, e);
		}
	}

	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}

	/**
	 * Synchronized, and startShutdown returns true when a shutdown already runs, so concurrent or
	 * repeated calls return 0 without doing the work twice.
	 */
	@Override
	public synchronized int shutdown() {
		if (super.startShutdown(CLASS_NAME)) {
			// shutdown is already in progress, don't start a second one
			return 0;
		}

		((JVCCameraSrv) getVideoSrv()).setHasMotionDetectionStream(false);

		// shutdown audio
		if (audioHandler != null) {
			// Audio is stopped before the video shutdown and the reference cleared, so a later
			// call does not touch it again.
			audioHandler.shutdown();
			audioHandler = null;
		}
		// shutdown video
		return super.shutdown();
	}

	/**
	 * Synchronized because it reuses baos across calls. New content is appended to the leftover
	 * bytes, each span from one start sequence to the next is delivered as an H.264 frame, and the
	 * tail from the last start sequence is kept for the next call.
	 */
	@Override
	public synchronized void deliverRawContent(byte[] rawHTTPContent) {
		try {
			// Null or empty input is ignored and leaves the buffered tail untouched.
			if (rawHTTPContent == null || rawHTTPContent.length == 0) {
				return;
			}


			if (baos == null) {
				baos = new ByteArrayOutputStream();
			}

			//  Read motion detection information //Read on each frame
			if (getVideoSrv().getEntityType() == 210314L) {
				int indexCommentSegment = Basic.indexOfByteArray(rawHTTPContent, START_USER_DATA, 0);
				if (indexCommentSegment >= 0) {
					// The result byte is read 160 bytes and the enabled byte 153 bytes after the
					// marker; checking length > pointerResult keeps both inside the array.
					int pointerResult = indexCommentSegment + 160;
					int pointerEnabled = indexCommentSegment + 153;
					if (rawHTTPContent.length > pointerResult) {
						// When the enabled byte is not 49 the camera-side warning is logged once
						// per client, guarded by messageSent.
						if (rawHTTPContent[pointerEnabled] != 49 && !messageSent) {
							logger.error("Motion Detection on camera is disabled for " + this.getVideoSrv().getEntityName());
							logger.error("Activate Motion Detection on camera or disable Motion Detection in Talrator for " + this.getVideoSrv().getEntityName());
							messageSent = true;
						}

						// A result byte of 49 triggers one evaluation for this chunk.
						if (rawHTTPContent[pointerResult] == 49) {
							processMotionDetection();
						}
					}
				}
			}

			// Leftover and new bytes are merged, and the stream is reset so it can hold the next
			// tail.
			baos.write(rawHTTPContent);
			byte[] data = baos.toByteArray();
			baos.reset();

			//	Find other start sequenz, if only one start sequenz and no end sequenz (complete frame) is found, we need the last frame sequenz again till an end sequenz is found
			int firstIndex;
			while (true) {
				firstIndex = Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE, 0, true);
				int secondIndex = Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE, firstIndex + StreamingHelper.START_SEQUENCE.length, true);

				// Example: 100 bytes with start sequences at 10 and 50. Bytes 10..49 go out as one
				// frame, and the new 60-byte array is bytes 0..9 followed by 50..99, so the next
				// pass finds the old second start at index 10 again.
				if (firstIndex != -1 && secondIndex != -1) {
					//	Copy the video part to a new array
					byte[] temp = Arrays.copyOfRange(data, firstIndex, secondIndex);
					deliverH264Data(temp, false, Long.MIN_VALUE);
					//	Delete the video part from data
					temp = new byte[data.length - (secondIndex - firstIndex)];
					System.arraycopy(data, 0, temp, 0, firstIndex);
					System.arraycopy(data, secondIndex, temp, firstIndex, data.length - secondIndex);
					data = temp;
				} else {
					break;
				}

			}

			// Bytes before the first start sequence are dropped; from it to the end is kept. With
			// no start sequence at all, everything is kept so a sequence split across chunks can
			// still be found.
			if (firstIndex != -1) {
				//	Write last index to a new array
				baos.write(data, firstIndex, data.length - firstIndex);
			} else {
				//	No start sequenz found, write everything for the next iteration
				baos.write(data);
			}


		} catch (Exception e) {
			// Logs at most the first 100 bytes of the chunk as hex.
			logger.error(e, e);
			logger.error("Content length: " + rawHTTPContent.length + " for " + this.getVideoSrv());
			if (rawHTTPContent.length < 100) {
				logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, rawHTTPContent.length));
			} else {
				logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, 100));
			}
		}
	}

	/**
	 * Builds the /api/param query for entity types 210312, 210313 and 210315, or takes it from the
	 * camera service for 210314. As side effects it sets cameraFramerate, bandwidth and quality to
	 * camera-allowed values and reads the camera's current values to set settingsChanged.
	 */
	private String getParameterString(long entityType) throws TalraTorException {
		// Establish parameters for the stream
		StringBuilder sb = new StringBuilder("/api/param?");
		JVCCameraSrv jvcCameraSrv = (JVCCameraSrv) getVideoSrv();

		// When only the framerate differs, "status=save" is left off.
		boolean framerateOnlyChanged = false;
		if (entityType == 210312L || entityType == 210313L) {

			float[] allowedFramerates = {1.0f, 2.0f, 3.0f, 5.0f, 7.5f, 10.0f, 15.0f, 25.0f, 30.0f};
			// fps/1000 is truncated to a whole number before being mapped onto the allowed list,
			// e.g. 7500 becomes 7.
			cameraFramerate = Tools.convertToCameraValues(allowedFramerates, ((long) (fps / 1000)));
			// With motion detection present any framerate above 15 is lowered to 15.
			cameraFramerate = cameraFramerate > 15.0f && hasMotionDetection ? 15.0f : cameraFramerate;
			sb.append("encode(").append(streamNumber).append(").framesize=");
			sb.append(width).append("x").append(height);
			if (videoCodec == Codec.H264) {
				sb.append("&encode(").append(streamNumber).append(").type=h264high");
				sb.append("&encode(").append(streamNumber).append(").framerate=");
				sb.append(cameraFramerate);
				int[] validBitrateValues = new int[]{65536, 131072, 262144, 393216, 524288, 786432, 1048576, 1572864, 2097152, 3145728, 3670016, 4194304, 8000000};
				// The requested bandwidth field is replaced by an allowed bitrate, so the later
				// comparison and the RTSP path see the camera value.
				bandwidth = Tools.convertToCameraValues(validBitrateValues, bandwidth);
				sb.append("&encode(").append(streamNumber).append(").cbr_mode=cbr");
				sb.append("&encode(").append(streamNumber).append(").bitrate=").append(bandwidth);
				int[] validIFrameDistances = new int[]{5, 10, 15, 30, 60, 90, 120};
				// The I-frame distance in milliseconds is turned into a frame count at the camera
				// framerate, passed as milli-frames per second, within 5..120, then mapped onto
				// the allowed interval list.
				int gopLength = Tools.convertIFrameDistMStoFrameCount((int) (cameraFramerate * 1000f), iFrameDistMS, 5, 120);
				int gopLengthForCamera = Tools.convertToCameraValues(validIFrameDistances, gopLength);
				sb.append("&encode(").append(streamNumber).append(").iframeinterval=").append(gopLengthForCamera);

				//	Query the current camera settings
				StringBuilder url = new StringBuilder("/api/param?encode(" + streamNumber + ").framerate&encode(" + streamNumber + ").framesize");
				url.append("&encode(").append(streamNumber).append(").cbr_mode&encode(").append(streamNumber).append(").bitrate&encode(").append(streamNumber).append(").iframeinterval");
				String cameraValues = null;
				try {
					// If reading fails, cameraValues stays null and the warning is logged before
					// the values are looked up.
					cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, true));
				} catch (TalraTorException ex) {
					logger.warn("Exception while reading camera configuration for " + this + " : " + ex.getMessage());
				}

				//	get framerate settings from camera configuration
				String framerateOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").framerate");
				String frameSizeOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").framesize");

				//	compare h264 settings
				String cbrmodeOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").cbr_mode");
				String bitrateOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").bitrate");
				String iframeintervalOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").iframeinterval");

				// The framerate matches when the camera text equals the float text or equals it
				// after adding ".0": camera "15" against 15.0f compares "15.0" with "15.0". Any
				// mismatch of size, mode, bitrate or interval sets settingsChanged.
				if (!framerateOnCamera.equals(cameraFramerate + "") && !(framerateOnCamera + ".0").equals(cameraFramerate + "") || !frameSizeOnCamera.equals(width + "x" + height) || !cbrmodeOnCamera.equals("cbr") || !bitrateOnCamera.equals(bandwidth + "") || !iframeintervalOnCamera.equals(gopLengthForCamera + "")) {
					settingsChanged = true;

					if (!framerateOnCamera.equals(cameraFramerate + "") && !(framerateOnCamera + ".0").equals(cameraFramerate + "")) {
						//	only change framerate, because other settings are already correct
						if (frameSizeOnCamera.equals(width + "x" + height) && cbrmodeOnCamera.equals("cbr") && bitrateOnCamera.equals(bandwidth + "") && iframeintervalOnCamera.equals(gopLengthForCamera + "")) {
							framerateOnlyChanged = true;
						}
					}
				}
			} else {
				// The quality divisor depends on width: at 1920, quality 50000 gives 50000/313 =
				// 159, which is then mapped onto the 1920 list.
				if (width == 1920) {
					int[] allowedValues = new int[]{80, 120, 160, 200, 240, 280, 320};
					quality = Tools.convertToCameraValues(allowedValues, quality / 313);
				} else if (width == 1280) {
					int[] allowedValues = new int[]{60, 80, 100, 120, 140, 160, 180};
					quality = Tools.convertToCameraValues(allowedValues, quality / 555);
				} else if (width == 640) {
					int[] allowedValues = new int[]{15, 20, 25, 30, 40, 60, 80};
					quality = Tools.convertToCameraValues(allowedValues, quality / 1250);
				} else {
					int[] allowedValues = new int[]{5, 7, 8, 10, 13, 20, 27};
					quality = Tools.convertToCameraValues(allowedValues, quality / 3704);
				}

				// The JPEG path uses cbr_mode afs and a quality with a "k" suffix; the framerate
				// comes from the float computed above.
				sb.append("&encode(").append(streamNumber).append(").type=jpeg&encode(").append(streamNumber).append(").cbr_mode=afs");
				sb.append("&encode(").append(streamNumber).append(").quality=").append(quality).append("k");
				sb.append("&encode(").append(streamNumber).append(").framerate=");
				sb.append(cameraFramerate);

				//	Query the current camera settings
				StringBuilder url = new StringBuilder("/api/param?encode(" + streamNumber + ").quality&encode(" + streamNumber + ").framesize");
				// This read is not wrapped in a try, so a failure here ends getParameterString and
				// init.
				String cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, true));

				String frameSizeOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").framesize");
				String qualityOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").quality");

				// For JPEG only frame size and quality are compared; framerate is not read from
				// the camera here.
				if (!frameSizeOnCamera.equals(width + "x" + height) || !qualityOnCamera.equals(quality + "k")) {
					settingsChanged = true;
				}
			}

			// Example: camera at 10 fps with every other H.264 value correct leaves out
			// status=save; any other difference keeps it.
			if (!framerateOnlyChanged) {
				sb.append("&encode(").append(streamNumber).append(").status=save");
			}
		}

		if (entityType == 210315L) {
			float[] allowedFramerates = {1.0f, 2.0f, 3.0f, 5.0f, 7.5f, 10.0f, 15.0f, 25.0f, 30.0f};
			// Same framerate mapping as above, without the motion-detection cap.
			cameraFramerate = Tools.convertToCameraValues(allowedFramerates, ((long) (fps / 1000)));
			String framerateString = cameraFramerate + "";
			// Drops ".0" so 15.0 is sent as "15"; 7.5 stays "7.5".
			framerateString = framerateString.replace(".0", "");
			if (videoCodec == Codec.H264) {
				sb.append("&encode(").append(streamNumber).append(").type=h264high");
				sb.append("&encode(").append(streamNumber).append(").framerate=");
				sb.append(framerateString);
				int[] validBitrateValues = new int[]{65536, 131072, 262144, 393216, 524288, 786432, 1048576, 1572864, 2097152, 3145728, 3670016, 4194304, 8000000};
				bandwidth = Tools.convertToCameraValues(validBitrateValues, bandwidth);
				sb.append("&encode(").append(streamNumber).append(").cbr_mode=cbr");
				sb.append("&encode(").append(streamNumber).append(").bitrate=").append(bandwidth);
				int[] validIFrameDistances = new int[]{5, 10, 15, 30, 60, 90, 120};
				// Same GOP calculation as for 210312 and 210313.
				int gopLength = Tools.convertIFrameDistMStoFrameCount((int) (cameraFramerate * 1000f), iFrameDistMS, 5, 120);
				int gopLengthForCamera = Tools.convertToCameraValues(validIFrameDistances, gopLength);
				sb.append("&encode(").append(streamNumber).append(").iframeinterval=").append(gopLengthForCamera);

				//	Query the current camera settings
				StringBuilder url = new StringBuilder("/api/param?encode(" + streamNumber + ").framerate&encode(" + streamNumber + ").framesize");
				url.append("&encode(").append(streamNumber).append(").cbr_mode&encode(").append(streamNumber).append(").bitrate&encode(").append(streamNumber).append(").iframeinterval");
				String cameraValues = null;
				try {
					cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, true));
				} catch (TalraTorException ex) {
					logger.warn("Exception while reading camera configuration for " + this + " : " + ex.getMessage());
				}

				//	get framerate settings from camera configuration
				String framerateOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").framerate");
				String frameSizeOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").framesize");

				//	compare h264 settings
				String cbrmodeOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").cbr_mode");
				String bitrateOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").bitrate");
				String iframeintervalOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").iframeinterval");
				// Frame size is compared against the service's resolution string, the same text
				// sent in init.
				if (!framerateOnCamera.equals(cameraFramerate + "") && !(framerateOnCamera + ".0").equals(cameraFramerate + "") || !frameSizeOnCamera.equals(jvcCameraSrv.getResolutionString(width, height)) || !cbrmodeOnCamera.equals("cbr") || !bitrateOnCamera.equals(bandwidth + "") || !iframeintervalOnCamera.equals(gopLengthForCamera + "")) {
					settingsChanged = true;

					if (!framerateOnCamera.equals(cameraFramerate + "") && !(framerateOnCamera + ".0").equals(cameraFramerate + "")) {
						//	only change framerate, because other settings are already correct
						if (frameSizeOnCamera.equals(jvcCameraSrv.getResolutionString(width, height)) && cbrmodeOnCamera.equals("cbr") && bitrateOnCamera.equals(bandwidth + "") && iframeintervalOnCamera.equals(gopLengthForCamera + "")) {
							framerateOnlyChanged = true;
						}
					}
				}

			} else {
				// Depending on the given quality, select allowed values
				// Invert the quality (regarded as bad values, change them):
				quality = 100000 - quality;
				if (width == 1920) {
					int[] allowedValues = new int[]{80, 120, 160, 200, 240, 280, 320};
					quality = Tools.convertToCameraValues(allowedValues, quality / 313);
				} else if (width == 1280) {
					int[] allowedValues = new int[]{60, 80, 100, 120, 140, 160, 180};
					quality = Tools.convertToCameraValues(allowedValues, quality / 555);
				} else if (width == 640) {
					int[] allowedValues = new int[]{15, 20, 25, 30, 40, 60, 80};
					quality = Tools.convertToCameraValues(allowedValues, quality / 1250);
				} else {
					int[] allowedValues = new int[]{5, 7, 8, 10, 13, 20, 27};
					quality = Tools.convertToCameraValues(allowedValues, quality / 3704);
				}

				sb.append("&encode(").append(streamNumber).append(").type=jpeg&encode(").append(streamNumber).append(").cbr_mode=afs");
				sb.append("&encode(").append(streamNumber).append(").quality=").append(quality).append("k");
				sb.append("&encode(").append(streamNumber).append(").framerate=");
				sb.append(framerateString);

				//	Query the current camera settings
				StringBuilder url = new StringBuilder("/api/param?encode(" + streamNumber + ").quality&encode(" + streamNumber + ").framesize");
				// As above, a failed read here ends getParameterString with the exception.
				String cameraValues = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, true));

				String frameSizeOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").framesize");
				String qualityOnCamera = jvcCameraSrv.readCameraValues(cameraValues, "encode(" + streamNumber + ").quality");

				if (!frameSizeOnCamera.equals(jvcCameraSrv.getResolutionString(width, height)) || !qualityOnCamera.equals(quality + "k")) {
					settingsChanged = true;
				}
			}

			// Same save rule as for 210312 and 210313.
			if (!framerateOnlyChanged) {
				sb.append("&encode(").append(streamNumber).append(").status=save");
			}

		} else if (entityType == 210314L) {
			// For 210314 the camera service builds the parameter text itself using the network
			// settings.
			sb.append(((JVCCameraSrv) getVideoSrv()).getParametersT16(networkParameter));
		}

		// Return the parameters as an URL:
		return sb.toString();
	}

	/**
	 * Each server-push body is one JPEG image. For 210314 it is first scanned for the motion flag,
	 * then wrapped as an MJPEG frame that gets its timestamp on delivery.
	 */
	@Override
	public void deliverContent(HttpServerPushContent httpServerPushContent) {
		byte[] contentData = httpServerPushContent.getContentBody();

		if (getVideoSrv().getEntityType() == 210314L) {
			int indexCommentSegment = Basic.indexOfByteArray(contentData, FFFE, 0);
			if (indexCommentSegment >= 0) {
				// Offsets 235 and 228 behind the marker play the same role as 160 and 153 on the
				// H.264 path; the length check keeps both inside the body.
				int pointerResult = indexCommentSegment + 235;
				int pointerEnabled = indexCommentSegment + 228;
				if (contentData.length > pointerResult) {
					if (contentData[pointerEnabled] != 49 && !messageSent) {
						logger.error("Motion Detection on camera is disabled for " + this.getVideoSrv().getEntityName());
						logger.error("Activate Motion Detection on camera or disable Motion Detection in Talrator for " + this.getVideoSrv().getEntityName());
						messageSent = true;
					}

					if (contentData[pointerResult] == 49) {
						processMotionDetection();
					}
				}
			}
		}

		try {
			MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MJPEG, httpServerPushContent.getContentBody(), false);
			// Frames are stamped with the server time of arrival, not a camera time.
			this.deliverFrameCreateServerTimestamp(0, mediaFrame);
		} catch (TalraTorException ex) {
			logger.error("Exception while creating and delivering media frame for " + this + " : " + ex.getMessage() + " , error code: " + ex.getErrorCode());
		}
	}

	/*---------------------------------------------------------------------------------------- Helper ----*/

	private int processMotionDetection() {
		if (this.getVideoSrv() != null && this.getVideoSrv().getHardwareMotionDetection() != null) {
			((JVCHardwareMotionDetection) this.getVideoSrv().getHardwareMotionDetection()).evaluateWindow(0);
		}
		return 0;
	}

	/**
	 * Lets AudioHandler pass the outer client's statistics object to its parent constructor.
	 */
	private SourceStatistics getSourceStatistics() {
		return this.sourceStatistics;
	}

	/**
	 * Receives the camera's audio over HTTP on its own thread. Type 210314 uses server push and
	 * drops 36 bytes of each body; other types use a raw stream whose HTTP header is stripped once
	 * and which is cut into 524-byte packets. Each payload goes out as an audio frame.
	 */
	private class AudioHandler extends StreamingAudioSourceClientRTSP implements HttpStreamListenerIntf, Runnable, HttpServerPushListenerIntf {
		private boolean isShutdown = false;
		/**
		 * Ensures only the first accumulated block is searched for the HTTP header.
		 */
		private boolean headerRemoved;
		/**
		 * Bytes received but not yet long enough to form a full 524-byte packet.
		 */
		private byte data[];
		private HttpServerPushHandler httpServerPushHandlerAudio;
		private HttpStreamHandler httpStreamHandlerAudio;

		AudioHandler(RTSPHandlerIntf callback, VideoSourceParameter videoSourceParameter, TransmissionType transmissionID) {
			super(callback, videoSourceParameter, null, transmissionID, JVCVideoSourceClient.this.getSourceStatistics());
		}

		@Override
		public void run() {
			// The transport follows the outer camera's entity type; init failures are only logged.
			if (getVideoSrv().getEntityType() == 210314L) {
				String url = "/cgi-bin/getstreamaudio_ie.cgi";
				httpServerPushHandlerAudio = new HttpServerPushHandler();
				if ((errorCode = httpServerPushHandlerAudio.init(this, networkParameter, url)) != 0) {
					logger.error("Exception while initializing HTTP stream handler for " + this + " Error: " + errorCode);
				}
				if ((errorCode = httpServerPushHandlerAudio.startServerPush(true)) != 0) {
					logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
				}
			} else {
				String url = "/api/audio?lowdelay=1";
				// The audio stream uses its own handler, separate from the one of the HTTP video
				// path in init.
				httpStreamHandlerAudio = new HttpStreamHandler();
				if ((errorCode = httpStreamHandlerAudio.init(this, networkParameter, url)) != 0) {
					logger.error("Exception while initializing HTTP stream handler for " + this + " Error: " + errorCode);
				}
				if ((errorCode = httpStreamHandlerAudio.startServerPush(true)) != 0) {
					logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
				}
			}
		}

		@Override
		public boolean isShutdown() {
			return this.isShutdown;
		}

		@Override
		public void deliverRawContent(byte[] inputData) {
			// Null chunks are skipped with a warning; other chunks are appended to the buffered
			// bytes.
			if (inputData == null) {
				logger.warn("Audio data is null for " + this);
				return;
			}
			if (this.data == null) {
				this.data = inputData;
			} else {
				this.data = ArrayUtils.addAll(this.data, inputData);
			}

			if (!headerRemoved) {
				// The header is looked for once, in the first accumulated data; if it is not found
				// the data is passed on unchanged and no later search is made.
				this.data = removeHTTPHeader(this.data);
				headerRemoved = true;
			}

			// Each 524-byte block gives one frame from its bytes 12..523. Example: 1100 buffered
			// bytes give two frames and leave 52; exactly 524 bytes wait for more input because
			// the test is strictly greater.
			while (this.data.length > 524) {
				try {
					byte temp[] = ArrayUtils.subarray(data, 12, 524);
					this.data = ArrayUtils.subarray(this.data, 524, this.data.length);

					// The bitrate byte is audioBitrate/8000 when it divides evenly, e.g. 64000
					// gives 8, otherwise 0.
					MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec, (audioBitrate % 8000 == 0 ? (byte) (audioBitrate / 8000) : 0), temp);
					// The time stamp is created on arrival within deliverFrameCreateServerTimestamp
					this.deliverFrameCreateServerTimestamp(16, mediaFrame);
				} catch (Throwable t) {
					// logging, but ignoring. Do not kill the entire client due to this!
					logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
				}
			}
		}

		@Override
		public void notifyForNetworkProblems() {
			// Reports status -21603 to the outer listener and shuts down only the audio client,
			// not the video client.
			listener.sendStatusService(-21603);
			listener.notifyForNetworkProblems();
			super.shutdown();
		}

		/**
		 * Returns the bytes after the first DOUBLE_CRLF_BYTE: for 500 bytes with the marker at
		 * index 100, length 500 - 100 - marker length. If not found, the input is returned
		 * unchanged.
		 */
		byte[] removeHTTPHeader(byte[] data) {
			int index = Basic.indexOfByteArray(data, DOUBLE_CRLF_BYTE, 0);
			if (index < 0) {
				logger.warn("Could not remove HTTP header from data ");
				return data;
			}
			byte[] dataWithoutHeader = new byte[data.length - index - DOUBLE_CRLF_BYTE.length];
			System.arraycopy(data, index + DOUBLE_CRLF_BYTE.length, dataWithoutHeader, 0, dataWithoutHeader.length);
			return dataWithoutHeader;
		}

		@Override
		public void deliverContent(HttpServerPushContent httpServerPushContent) {
			try {
				if (httpServerPushContent == null) {
					logger.warn("Audio data is null for " + this);
					return;
				}

				byte[] httpServerPushBody = httpServerPushContent.getContentBody();
				// The first 36 bytes of each body are dropped and the rest is sent as the frame
				// payload.
				byte[] data = Arrays.copyOfRange(httpServerPushBody, 36, httpServerPushBody.length);

				MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec, (audioBitrate % 8000 == 0 ? (byte) (audioBitrate / 8000) : 0), data);
				// The time stamp is created on arrival within deliverFrameCreateServerTimestamp
				this.deliverFrameCreateServerTimestamp(16, mediaFrame);

			} catch (TalraTorException ex) {
				logger.error("Exception while creating and delivering audio frame for " + this + " : " + ex.getMessage() + " , error code: " + ex.getErrorCode());
			}
		}

	}
}
