/*
 * Prepares an ONVIF camera's media profile for streaming and then receives its video over RTSP.
 * The owner calls setProfile, and optionally setStream, before init. init configures encoders
 * through the ONVIF media service, and writes the selected profile's encoder only when its current
 * codec, resolution, quality, bitrate, frame rate or H.264 GovLength differ from the request. It
 * then fetches the stream URI and starts an RTSP handler with it. When the listener is a
 * BasicVideoProfileHandler, the inner metadata client answers RTCP sender reports and turns ONVIF
 * motion-state XML events into motion-detection calls, and network errors from either channel lead
 * to a status report and a shutdown.
 */
package de.talrator.v5.re.cm.device.video.aper;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpWriterUnicast;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AudioEncoderConfiguration;
import org.onvif.ver10.schema.H264Configuration;
import org.onvif.ver10.schema.H264Profile;
import org.onvif.ver10.schema.IntRange;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver10.schema.VideoEncoderConfiguration;
import org.onvif.ver10.schema.VideoEncoderConfigurationOptions;
import org.onvif.ver10.schema.VideoEncoding;
import org.onvif.ver10.schema.VideoRateControl;
import org.onvif.ver10.schema.VideoResolution;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The requested settings used by init (fps, width, height, quality, bandwidth, iFrameDistMS,
 * videoCodec, isAudioEnabled) and the rtspUrl and rtspHandler fields are not declared here, so
 * they come from StreamingVideoSourceClientRTSP.
 */
public class AperOnvifVideoSourceClient extends StreamingVideoSourceClientRTSP {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.aper.AperOnvifVideoSourceClient";

	/**
	 * Created in init only when metadata is enabled, and stays null otherwise.
	 */
	private MetadataSourceClient metadataSourceClient = null;
	/**
	 * Must be set through setProfile before init, or init fails with ERR_CM_UNKNOWN. The values
	 * "MAIN_PROFILE" and "SECOND_PROFILE" select main_vencoder and second_vencoder.
	 */
	private String profileToken = null; // Determines use of Main or Second
										// Profile
	private String additionalStreamProfileToken = null; // If != Null, the
														// encoder of the main
														// profile is configured
														// as well.

	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}

	@Override
	public void sendStatusService(int status) {
		listener.sendStatusService(status);
	}

	// //////////////////
	// Metadata //
	// //////////////////
	/**
	 * Client of the Metadata RTP Handler. This adaption is good for the Aper
	 */
	protected class MetadataSourceClient implements RTSPHandlerIntf {

		/**
		 * init passes the enclosing client here, so metadata network errors reach its
		 * onNetworkError and shut the whole stream down.
		 */
		private RTSPHandlerIntf listener = null;
		/**
		 * A single 32-byte report is reused for every packet. The constructor fixes its first four
		 * bytes, sender reports fill offsets 8 and 24, and RTP packets fill offset 18, so each
		 * report sent carries the latest values of all three.
		 */
		private byte[] receiverReportMetadata = new byte[32];

		/**
		 * Create a MetadataSourceClient with the given listener. Network
		 * errors are forwarded to the listener.
		 * 
		 * @param listener
		 */
		public MetadataSourceClient(RTSPHandlerIntf listener) {
			this.listener = listener;
			receiverReportMetadata[0] = (byte) 0x81;
			receiverReportMetadata[1] = (byte) 0xC9;
			receiverReportMetadata[2] = (byte) 0x00;
			receiverReportMetadata[3] = (byte) 0x07;
		}

		public int init(UdpWriterUnicast udpRTCPWriterMetadata) {
			return 0;
		}

		@Override
		public void onNetworkError(int error_code) {
			// The listener is cleared by shutdown, and errors arriving after that are dropped.
			if (listener != null) {
				listener.onNetworkError(error_code);
			}
		}

		@Override
		public void processData(byte[] data) {
			// RTCP sender report: answer with a receiver report
			if (data[1] == (byte) 0xC8) {
				// A sender report is answered at once: its bytes 4-7 and 10-13 are copied into the
				// report, which the enclosing client's rtspHandler sends back.
				System.arraycopy(data, 4, receiverReportMetadata, 8, 4);
				System.arraycopy(data, 10, receiverReportMetadata, 24, 4);

				rtspHandler.sendReceiverReportMetadata(receiverReportMetadata);
			} else {
				// Any other packet is handled as RTP carrying XML. Its two bytes at offset 2 are
				// recorded in the report, which is only stored in rtspHandler here and not sent.
				System.arraycopy(data, 2, receiverReportMetadata, 18, 2);

				rtspHandler.storeReceiverReportMetadata(receiverReportMetadata);

				// XML is parsed only when the video server has hardware motion detection
				// configured. Otherwise only the report bookkeeping above happens.
				if (getVideoSrv().getHardwareMotionDetection() != null) {

					// Skip the 12-byte RTP header to get the XML payload.
					String content = new String(data, 12, (data.length - 12));
					try {
						SAXBuilder parser = new SAXBuilder();
						// External general and parameter entities are turned off, so the parser
						// does not load anything the payload references.
						parser.setFeature(
								"http://xml.org/sax/features/external-general-entities",
								false);
						parser.setFeature(
								"http://xml.org/sax/features/external-parameter-entities",
								false);
						Document xmlDoc = parser.build(new StringReader(content
								.trim()));
						Element rootElement = xmlDoc.getRootElement();
						Namespace ns_tt = Namespace.getNamespace("tt",
								"http://www.onvif.org/ver10/schema");
						Namespace ns_wsnt = Namespace.getNamespace("wsnt",
								"http://docs.oasis-open.org/wsn/b-2");
						// The expected path is Event/NotificationMessage/Message/Message across
						// the tt and wsnt namespaces. A missing element causes a
						// NullPointerException that the catch below swallows, so unrelated or
						// malformed packets are ignored.
						Element message = rootElement
								.getChild("Event", ns_tt)
								.getChild("NotificationMessage", ns_wsnt)
								.getChild("Message", ns_wsnt)
								.getChild("Message", ns_tt);

						// Only events whose source item is named VideoSourceToken and whose data
						// item is named State count. A Value of true calls
						// processMotionDetection(0), and false triggers nothing.
						if ((message.getChild("Source", ns_tt).getChild(
								"SimpleItem", ns_tt).getAttribute("Name")
								.getValue()).equals("VideoSourceToken")) {
							if ((message.getChild("Data", ns_tt).getChild(
									"SimpleItem", ns_tt).getAttribute("Name")
									.getValue()).equals("State")) {
								boolean alarm = message.getChild("Data", ns_tt)
										.getChild("SimpleItem", ns_tt)
										.getAttribute("Value")
										.getBooleanValue();
								if (alarm) {
									// The cast expects an AperHardwareMotionDetection. Any other
									// type throws a ClassCastException, which the same catch
									// absorbs.
									AperHardwareMotionDetection aperHildrwareMotionDetection = (AperHardwareMotionDetection) getVideoSrv()
											.getHardwareMotionDetection();
									if (aperHildrwareMotionDetection != null
											&& aperHildrwareMotionDetection
													.getMotionDetectionHandler() != null) {
										aperHildrwareMotionDetection
												.getMotionDetectionHandler()
												.processMotionDetection(0);
									}
								}
							}
						}
					} catch (Exception e) {
						// not able to parse
					}

				}
			}
		}

		public void shutdown() {
			listener = null;
			receiverReportMetadata = null;
		}

		@Override
		public void sendStatusService(int errorCode) {

		}

		@Override
		public void sendDescribeResponse(RTSPResponse response) {
		}

		@Override
		public void setSSRCfromRTSP(String ssrc) {

		}
	}

	// //////////
	// MAIN //
	// //////////
	@Override
	public int init() {

		// Base initialization must succeed first, and its error code is returned unchanged.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode
					+ " for " + this);
			return errorCode;
		}

		try {
			if (profileToken == null) {
				logger.error("No ONVIF profile selected");
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}

			AperDevice device = (AperDevice) getVideoSrv().getDevice();
			OnvifCore onvif = device.getOnvifCore();

			Media media = onvif.getMediaService().getOnvifMediaService();

			/* Detect the encoder. */
			String encoder = "";

			// Tokens other than these two leave encoder empty, and the encoder lookup below is
			// then made with an empty token.
			if (profileToken.equals("MAIN_PROFILE")) {
				encoder = "main_vencoder";
			} else if (profileToken.equals("SECOND_PROFILE")) {
				encoder = "second_vencoder";
			}

			// Only the null check on this field matters, not its value. Any non-null value makes
			// init force the main profile to H.264 before the selected profile is handled.
			if (additionalStreamProfileToken != null) {
				/*
				 * Configure main_vencoder of the main profile as H.264.
				 */
				Profile profile = media.getProfile("MAIN_PROFILE");

			    profile.setVideoSourceConfiguration(media
			    		.getVideoSourceConfiguration("general_vsource"));
			    profile.setVideoEncoderConfiguration(media
			    		.getVideoEncoderConfiguration("main_vencoder"));
			    
			    VideoEncoderConfiguration vEncoderConfig = profile.getVideoEncoderConfiguration();
			    vEncoderConfig.setEncoding(VideoEncoding.H_264);

			    VideoResolution res = vEncoderConfig.getResolution();
			    res.setWidth(width);
			    res.setHeight(height);
			    vEncoderConfig.setResolution(res);
			    
			    // A fixed quality of 50 and a bitrate limit of 2048 are used here in place of the
			    // requested quality and bandwidth. Only resolution, frame rate and GOP length
			    // follow the request.
			    vEncoderConfig.setQuality(50.0f);
			    // fps arrives in thousandths of a frame per second and is raised to at least 1000
			    // before dividing, so 25000 becomes 25 and 500 becomes 1. From here on, fps stays
			    // in frames per second.
			    fps = (fps < 1000) ? 1000 : fps;
			    fps/=1000;
			    VideoRateControl vc = vEncoderConfig.getRateControl();
                vc.setFrameRateLimit((int) (fps));
                vc.setEncodingInterval(1);
                vc.setBitrateLimit(2048);
			    vEncoderConfig.setRateControl(vc);
			    
			    VideoEncoderConfigurationOptions options = media
						.getVideoEncoderConfigurationOptions(vEncoderConfig
								.getToken(), profile.getToken());
				// Determine GovLength
				IntRange g = options.getH264().getGovLengthRange();
				H264Configuration h264config = new H264Configuration();
				// fps is scaled back to thousandths only for the GOP conversion, the same unit the
				// conversion gets in the path without an additional stream, and is then divided
				// again.
				fps = (fps*1000);
				// The requested key-frame interval in milliseconds is converted using the camera's
				// reported GovLength minimum and maximum.
				iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps,
						iFrameDistMS, g.getMin(), g.getMax());
				fps = (fps/1000);
				h264config.setGovLength((int) iFrameDist);
				h264config.setH264Profile(H264Profile.MAIN);
				vEncoderConfig.setH264(h264config);
			    
			    try {			    	
			    	media.setVideoEncoderConfiguration(vEncoderConfig, true);
			    	// A two-second pause follows the write, before the selected profile is read
			    	// and configured.
			    	Thread.sleep(2000);
			    } catch (Exception e) {
			    	logger.warn("Configuration of the 1st could not be set");
			    	// Failures are mapped by the cause's message: an HTTP 401 gives -21657, an
			    	// invalid-argument fault gives ERR_CM_ARG_INVALID, and anything else gives
			    	// ERR_CM_UNKNOWN. init stops in every case.
			    	if (e.getCause().getMessage().contains("401: Unauthorized")) {
			    		logger.warn("=> Authorization failed");
			    		return -21657;
			    	} else if (e.getCause()
			    			.getMessage()
			    			.contains(
			    					"Invalid QName in mapping: ter:InvalidArgVal")) {
			    		logger.warn("=> Invalid arguments");
			    		return DMConstantsIntf.ERR_CM_ARG_INVALID;
			    	} else {
			    		return DMConstantsIntf.ERR_CM_UNKNOWN;
			    	}
			    }
			    
			}

			/* Get the profile. */
			Profile profile = onvif.getMediaService().getOnvifMediaService()
					.getProfile(profileToken);

			/* Set video source configuration. */
			profile.setVideoSourceConfiguration(media
					.getVideoSourceConfiguration("general_vsource"));
			// Get video encoder configuration.
			
			profile.setVideoEncoderConfiguration(media.getVideoEncoderConfiguration(encoder));
			VideoEncoderConfiguration vEncoderConfig = profile
					.getVideoEncoderConfiguration();

			// Get encoder options
			VideoEncoderConfigurationOptions options = media
					.getVideoEncoderConfigurationOptions(vEncoderConfig
							.getToken(), profileToken);

			IntRange bitrateRange = new IntRange();
			bitrateRange.setMin(512);
			bitrateRange.setMax(8000);
			// In the additional-stream case, fps was already clamped and divided above, so both
			// steps are skipped here and the value is not scaled twice.
			if (additionalStreamProfileToken == null) {
				fps = (fps < 1000) ? 1000 : fps;
			}
			// Determine GovLength
			if (videoCodec == Codec.H264) {
				// GovLength is derived only for H.264. For MJPEG, iFrameDist keeps its earlier
				// value, which the match check ignores for JPEG encoders.
				IntRange g = options.getH264().getGovLengthRange();
				iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps,
						iFrameDistMS, g.getMin(), g.getMax());
			}

			// Adjust quality
			quality = quality / 1000;
			if (additionalStreamProfileToken == null) {
				fps = (fps / 1000);
			}
			// quality was divided by 1000 above, so 50000 becomes 50. Here a bandwidth of 2097152
			// gives a bitrate of 2048.
			int bitrate = bandwidth / 1024;
			// check if the current configuration matches the desired one
			if ((((vEncoderConfig.getEncoding() == VideoEncoding.H_264) && (videoCodec == Codec.H264))
					|| ((vEncoderConfig.getEncoding() == VideoEncoding.JPEG) && (videoCodec == Codec.MJPEG)))
					&& vEncoderConfig.getResolution().getWidth() == width
					&& vEncoderConfig.getResolution().getHeight() == height
					&& vEncoderConfig.getQuality() == quality
					&& (vEncoderConfig.getRateControl().getBitrateLimit() == bitrate)
					&& (vEncoderConfig.getRateControl().getFrameRateLimit() == fps)
					&& ((vEncoderConfig.getEncoding() != VideoEncoding.H_264 || (vEncoderConfig
							.getH264().getGovLength() == iFrameDist)))) {
				// settings are as expected
			} else {
				// Reached when any compared setting differs. The configuration read from the
				// camera is edited in place and written back as a whole.
				VideoEncoderConfiguration conf = vEncoderConfig;
				conf.setResolution(vEncoderConfig.getResolution());
				if (videoCodec == Codec.H264) {
					vEncoderConfig.setEncoding(VideoEncoding.H_264);
				} else {
					vEncoderConfig.setEncoding(VideoEncoding.JPEG);
				}
				// Set Resolution
				VideoResolution res = vEncoderConfig.getResolution();
				res.setWidth(width);
				res.setHeight(height);
				vEncoderConfig.setResolution(res);
				vEncoderConfig.setQuality(quality);
				VideoRateControl vc = vEncoderConfig.getRateControl();
				// Set Frame rate
				vc.setFrameRateLimit((int) (fps));
				vc.setEncodingInterval(1);
				// Set Bitrate
				if (bitrate <= bitrateRange.getMin()) {
					bitrate = bitrateRange.getMin();
				} else if (bitrate >= bitrateRange.getMax()) {
					bitrate = bitrateRange.getMax();
				}
				if (videoCodec == Codec.MJPEG) {
					bitrate = 0;
				}

				vc.setBitrateLimit(bitrate);

				if (videoCodec == Codec.H264) {
					H264Configuration h264config = new H264Configuration();
					h264config.setGovLength((int) iFrameDist);
					h264config.setH264Profile(H264Profile.MAIN);
					vEncoderConfig.setH264(h264config);
				} else if (videoCodec == Codec.MJPEG) {
					// Clearing the H.264 block keeps no GOP settings in a JPEG configuration.
					vEncoderConfig.setH264(null);
				}

				vEncoderConfig.setRateControl(vc);

				// Set this encoder configuration on the media service
				try {
					media.setVideoEncoderConfiguration(vEncoderConfig, true);
				} catch (Exception e) {
					logger.warn("Configuration could not be set");
					// Same error mapping as for the first encoder.
					if (e.getCause().getMessage().contains("401: Unauthorized")) {
						logger.warn("=> Authorization failed");
						return -21657;
					} else if (e.getCause()
							.getMessage()
							.contains(
									"Invalid QName in mapping: ter:InvalidArgVal")) {
						logger.warn("=> Invalid arguments");
						return DMConstantsIntf.ERR_CM_ARG_INVALID;
					} else {
						return DMConstantsIntf.ERR_CM_UNKNOWN;
					}
				}
			}
			try {
				// Audio follows isAudioEnabled. Missing source and encoder configurations are
				// added from general_asource and main_aencoder, and existing ones are removed when
				// audio is off.
				if (isAudioEnabled) {

					if (profile.getAudioSourceConfiguration() == null) {
						media.addAudioSourceConfiguration(profileToken,
								"general_asource");
					}

					if (profile.getAudioEncoderConfiguration() == null) {
						media
								.addAudioEncoderConfiguration(profileToken,
										"main_aencoder");
						// The profile is reloaded after the encoder is added, because the local
						// copy would still return null for it.
						profile = media.getProfile(profileToken);
					}

					AudioEncoderConfiguration audioEncoderConfiguration = profile
							.getAudioEncoderConfiguration();

					audioEncoderConfiguration.setEncoding(null);
					media.setAudioEncoderConfiguration(
							audioEncoderConfiguration, true);

				} else {

					if (profile.getAudioSourceConfiguration() != null) {
						media.removeAudioSourceConfiguration(profileToken);
					}

					if (profile.getAudioEncoderConfiguration() != null) {
						media.removeAudioEncoderConfiguration(profileToken);
					}
				}
			} catch (Exception e) {
				// Audio failures do not fail init. Audio is turned off instead, and that flag is
				// passed to the RTSP settings below.
				logger.warn("Audio configuration could not be set");
				logger.info(e);
				isAudioEnabled = false;
			}

			String rtspStreamUri = null;

			try {
				rtspStreamUri = onvif.getMediaService().getStreamUri(
						profileToken, StreamType.RTP_UNICAST,
						TransportProtocol.UDP);
				// The URI reported by the camera replaces rtspUrl and is what RTSPStreamSettings
				// receives.
				rtspUrl = rtspStreamUri;
			} catch (Exception e) {
				logger.warn("GetStreamURI is not available");
				// Same error mapping as for the encoder writes.
				if (e.getCause().getMessage().contains("401: Unauthorized")) {
					logger.warn("=> Authorization failed");
					return -21657;
				} else if (e.getCause()
						.getMessage()
						.contains(
								"Invalid QName in mapping: ter:InvalidArgVal")) {
					logger.warn("=> Invalid arguments");
					return DMConstantsIntf.ERR_CM_ARG_INVALID;
				} else {
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
			}
			/*
			 * Give the camera time to apply the changes on the stream.
			 */
			Thread.sleep(1000);

		} catch (Exception e) {
			// Any other exception in the ONVIF phase ends init with ERR_CM_UNKNOWN. This includes
			// null replies or missing elements in the camera's answers.
			logger.info(e.getMessage() + this);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		// Init RTSP Handling
		rtspSettings = new RTSPStreamSettings();
		try {
			if ((errorCode = rtspSettings.init(this, audioSourceClient,
					this.networkParameter, listener.getVideoSourceParameter()
							.getRtspPort(), rtspUrl, this.printDebug,
					this.transmissionID, this.networkParameter.getSoTimeout(),
					this.isAudioEnabled, 4,
					this.rtspUrl)) != 0) {
				logger
						.error("Initialization of RTSPSettings failed with errorCode: "
								+ errorCode + " for " + getVideoSrv());
				return errorCode;
			}
		} catch (ConfigurationException e) {
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(e, e);
			// A ConfigurationException is reported with the SSL error code.
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}

		rtspSettings.setUserAgent("Java");

		// Check if Metadata needed
		if (listener instanceof BasicVideoProfileHandler) {
			// Metadata runs only for BasicVideoProfileHandler listeners, and the client is
			// registered before getRTSPHandler and start are called.
			logger.info("MD enabled for " + getVideoSrv());
			metadataSourceClient = new MetadataSourceClient(this);
			rtspSettings.enableMetadata(metadataSourceClient);
			rtspSettings.setMetadataTimeout(networkParameter.getSoTimeout());
		}

		// Start RTSP handling
		try {
			// The metadata client sends and stores its reports through this field, so it is
			// assigned before start.
			rtspHandler = rtspSettings.getRTSPHandler();
		} catch (TalraTorException e) {
			logger.error("Exception while starting RTSP Handling for "
					+ getVideoSrv() + " : " + e.getMessage());
			return e.getErrorCode();
		}

		// Create Sockets and send DESCRIBE
		if ((errorCode = rtspHandler.start()) != 0) {
			logger.error("RTSPHandler.start failed with errorCode: " + errorCode
					+ " for " + getVideoSrv());
			return errorCode;
		}
		logger.info("init done for" + getVideoSrv());
		return 0;
	}

	@Override
	public synchronized int shutdown() {
		// startShutdown returns true when a shutdown under CLASS_NAME is already in progress. That
		// caller then returns 0 without running super.shutdown again.
		if (startShutdown(CLASS_NAME)) {
			// already in progress
			return 0;
		}
		return super.shutdown();
	}

	@Override
	public void onNetworkError(int error_code) {

		// Errors that arrive after shutdown are ignored, so a failing channel does not report
		// twice.
		if (isShutdown()) {
			return;
		}

		logger.warn("Shutting down : " + error_code);
		// The listener receives the error code as a status before the stream is shut down.
		listener.sendStatusService(error_code);
		shutdown();
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Setting the profileToken is required. Chosen profile will be passed to
	 * init()
	 * 
	 * @param profileToken
	 */
	public final void setProfile(String profileToken) {
		this.profileToken = profileToken;
	}

	/**
	 * init only checks whether this value is null. A non-null value makes it also configure
	 * main_vencoder as H.264.
	 */
	public final void setStream(String profileToken) {
		this.additionalStreamProfileToken = profileToken;
	}
}
