package de.talrator.v5.re.cm.device.video.grundig;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.AudioEncoderConfiguration;
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;

/**
 * This is a specialized RTSPClient for Grundig Devices.
 * 
 * 
 */
public class GrundigVideoSourceClient extends StreamingVideoSourceClientRTSP {

	/** The name of the class **/
	private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.grundig.GrundigVideoSourceClient";

	/** MetaDataSourceClient **/
	private MetadataSourceClient metadataSourceClient;

	@Override
	public void processData(byte[] responseData) {
		// All stream data is handed to RTP processing.
		processRtpData(responseData);
	}

	@Override
	public void sendStatusService(int statusCode) {
		listener.sendStatusService(statusCode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP
	 * #init()
	 */
	@Override
	public int init() {

		// The base client must initialize first; its error code is returned unchanged.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		try {

			GrundigDevice grundigDevice = (GrundigDevice) this.getVideoSrv().getDevice();
			OnvifCore onvifCore = grundigDevice.getOnvifCore();
			String profileToken = "";

			// The profile token depends on the listener type: basic uses Profile1 and additional
			// uses Profile2.
			if (listener instanceof BasicVideoProfileHandler) {
				profileToken = "Profile1";
				logger.info("BasicVideoProfileHandler");

			} else if (listener instanceof AdditionalVideoProfileHandler) {
				profileToken = "Profile2";
				logger.info("AdditionalVideoProfileHandler");
			}
			logger.info(profileToken + " will be used!");
			Media mediaService = onvifCore.getMediaService().getOnvifMediaService();
			Profile profile = mediaService.getProfile(profileToken);

			String streamUri = "";

			// The basic profile builds its stream URI: H264 uses /h264, and any other codec uses
			// /jpeg. The additional profile takes the URI the device reports for Profile2.
			if (listener instanceof BasicVideoProfileHandler) {

				if (videoCodec == Codec.H264) {

					streamUri = "rtsp://" + this.getHost() + "/h264";
				} else {
					streamUri = "rtsp://" + this.getHost() + "/jpeg";
				}

			} else if (listener instanceof AdditionalVideoProfileHandler) {
				streamUri = onvifCore.getMediaService().getStreamUri(profileToken, StreamType.RTP_UNICAST, TransportProtocol.UDP);
			}

			logger.info("streamUri: " + streamUri);
			rtspUrl = streamUri;

			try {
				if (isAudioEnabled) {
					AudioEncoding audioEncoding = null;

					// A G711U request is switched to G711A and configured as ONVIF G.711.
					if (audioCodec == Codec.G711U) {
						this.audioCodec = Codec.G711A;
						audioEncoding = AudioEncoding.G_711;
					} else if (audioCodec == Codec.G726) {
						audioEncoding = AudioEncoding.G_726;
					}

					// Missing audio source or encoder entries are added to the profile before the
					// encoder is configured.
					if (profile.getAudioSourceConfiguration() == null) {
						mediaService.addAudioSourceConfiguration(profileToken, "AudioSource1");
					}

					if (profile.getAudioEncoderConfiguration() == null) {
						mediaService.addAudioEncoderConfiguration(profileToken, "AudioEncoder1");
						profile = mediaService.getProfile(profileToken);
					}

					AudioEncoderConfiguration audioEncoderConfiguration = profile.getAudioEncoderConfiguration();

					audioEncoderConfiguration.setEncoding(audioEncoding);
					if (audioEncoding == AudioEncoding.G_711) {
						// G.711 uses 8 bits per sample: 8000 samples/s × 8 bits = 64000 bit/s.
						audioEncoderConfiguration.setBitrate(64000);
						audioEncoderConfiguration.setSampleRate(8000);
					} else if (audioEncoding == AudioEncoding.G_726) {
						// G.726 at 32000 bit/s with 8000 samples/s is 4 bits per sample.
						audioEncoderConfiguration.setBitrate(32000);
						audioEncoderConfiguration.setSampleRate(8000);
					}

					// The second argument asks the device to keep this configuration persistent.
					mediaService.setAudioEncoderConfiguration(audioEncoderConfiguration, true);
				} else {
					// With audio off, audio is removed from the profile.
					if (profile.getAudioSourceConfiguration() != null) {
						mediaService.removeAudioSourceConfiguration(profileToken);
					}
					if (profile.getAudioEncoderConfiguration() != null) {
						mediaService.removeAudioEncoderConfiguration(profileToken);
					}
				}
			} catch (Exception e) {
				logger.warn("Audio is not available via ONVIF");
				if (e.getCause() != null && e.getCause().getMessage() != null
						&& e.getCause().getMessage().contains("401: Unauthorized")) {
					logger.warn("=> Authorization failed");
				}
				isAudioEnabled = false;
			}
		} catch (Exception e) {
			// ONVIF failures here, including a null core on non-ONVIF types, are only logged. Init
			// continues with the rtspUrl set so far.
			logger.info(e.getMessage() + this);
		}

		// further initialization.
		try {

			// Initialize the RTSP Streams:
			this.rtspSettings = new RTSPStreamSettings();

			if ((errorCode = this.rtspSettings.init(this, this.audioSourceClient, this.networkParameter,
					listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID,
					this.networkParameter.getSoTimeout(), isAudioEnabled, 4, "*")) != 0) {

				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for "
						+ this.getVideoSrv());
				return errorCode;
			}

			// Enable the metadata stream only if an entity of type 9808 is
			// enabled for this video service:
			long[] types = new long[1];
			types[0] = 9808L;

			if (this.getVideoSrv().getDevice().getEnabledEntities(new long[] { this.getVideoSrv().getEntityID() },
					types).length > 0) {

				// Metadata events are parsed by the inner client, and its timeout matches the
				// socket timeout.
				metadataSourceClient = new MetadataSourceClient(this);
				this.rtspSettings.enableMetadata(this.metadataSourceClient);
				this.rtspSettings.setMetadataTimeout(this.networkParameter.getSoTimeout());
			}
			this.rtspHandler = this.rtspSettings.getRTSPHandler();

			// Start the RTSP Streams:
			if ((errorCode = this.rtspHandler.start()) != 0) {

				logger.error("Initialization of RTSP Stream failed with errorCode: " + errorCode + " for "
						+ this.getVideoSrv());
				return errorCode;
			}
		} catch (TalraTorException re) {
			// A TalraTorException returns its own code; any other exception ends init with -20001.
			logger.error("Exception while starting RTSP Handling for " + this.getVideoSrv() + ": " + re.getMessage());
			return re.getErrorCode();
		} catch (Exception e) {
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(e, e);
			return ERR_SSL_UNKNOWN;
		}
		logger.info("init done for" + this.getVideoSrv());
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP
	 * #shutdown()
	 */
	@Override
	public synchronized int shutdown() {

		// A repeated call returns 0 at once. Metadata shuts down before the base client.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		if (metadataSourceClient != null) {
			metadataSourceClient.shutdown();
			metadataSourceClient = null;
		}

		return super.shutdown();
	}

	/**
	 * A method to process a detected Network Error. The error code is
	 * delivered via the status service of the listener and this client is
	 * shut down.
	 * 
	 * @param errorCode
	 *            the error code that will be delivered via the status service
	 */
	@Override
	public void onNetworkError(int errorCode) {

		// After shutdown, further network errors are ignored. Otherwise the code is reported first
		// and then the client shuts down.
		if (this.isShutdown()) {
			return;
		}
		logger.warn("Shutting down : " + errorCode);
		listener.sendStatusService(errorCode);
		this.shutdown();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP#
	 * isShutdown()
	 */
	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/** MetaData Source for Grundig onvif Xml Events. **/
	protected class MetadataSourceClient implements RTSPHandlerIntf {

		/** The listener that will be notified from a new incoming metadata. */
		private RTSPHandlerIntf listener = null;

		/** A receiver report buffer with a prefilled header. */
		private byte[] rToSend = new byte[32];

		/**
		 * Instantiates a new MetadataSourceClient Instance
		 * 
		 * @param listener
		 *            the listener that will be notified from a new incoming
		 *            metadata.
		 */
		public MetadataSourceClient(RTSPHandlerIntf listener) {
			// The listener is the outer video client, so metadata network errors shut the whole
			// client down.
			this.listener = listener;
			rToSend[0] = (byte) 0x81;
			rToSend[1] = (byte) 0xc9;
			rToSend[2] = (byte) 0x00;
			rToSend[3] = (byte) 0x07;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#sendDescribeResponse
		 * (de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse)
		 */
		@Override
		public void sendDescribeResponse(RTSPResponse rtspResponse) {
			// do nothing
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#sendStatusService
		 * (int)
		 */
		@Override
		public void sendStatusService(int sState) {
			// do nothing
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#setSSRCfromRTSP
		 * (java.lang.String)
		 */
		@Override
		public void setSSRCfromRTSP(String sSSRC) {
			// do nothing
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#
		 * onNetworkError(int)
		 */
		@Override
		public void onNetworkError(int errorCode) {
			// After shutdown the listener is null and errors are dropped.
			if (listener != null) {
				listener.onNetworkError(errorCode);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#processData
		 * (byte[])
		 */
		@Override
		public void processData(byte[] rtspData) {

			int nStart = 0;

			// skip RTCP sender reports, only metadata packets are parsed
			if (rtspData[1] != (byte) 0xc8) {

				// MetadataPacket
				String s = new String(rtspData, 12, rtspData.length - 12);

				// Text starts at byte 12, the size of the fixed RTP header.
				try {
					Document doc = null;
					SAXBuilder builder = new SAXBuilder();
					// External entities are not resolved, so parsing reads only the packet text.
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					doc = builder.build(new StringReader(s.trim()));

					Element root = doc.getRootElement();

					Namespace nsTt = Namespace.getNamespace("tt", "http://www.onvif.org/ver10/schema");
					Namespace nsWsnt = Namespace.getNamespace("wsnt", "http://docs.oasis-open.org/wsn/b-2");

					// Any missing element or attribute throws. The catch below then ignores the
					// whole packet.
					Element elNotificationMessage = root.getChild("Event", nsTt).getChild("NotificationMessage",
							nsWsnt);

					Element elMessage = elNotificationMessage.getChild("Message", nsWsnt).getChild("Message", nsTt);

					// A video source event with value true triggers motion in zone 0; false does
					// nothing.
					if (elMessage.getChild("Source", nsTt).getChild("SimpleItem", nsTt).getAttribute("Name").getValue()
							.equals("VideoSourceToken")) {

						if (elMessage.getChild("Data", nsTt).getChild("SimpleItem", nsTt).getAttribute("Value")
								.getBooleanValue()) {

							GrundigHardwareMotionDetection grundigHardwareMotionDetection = (GrundigHardwareMotionDetection) getVideoSrv()
									.getHardwareMotionDetection();

							if (grundigHardwareMotionDetection != null
									&& grundigHardwareMotionDetection.getMotionDetectionHandler() != null) {
								grundigHardwareMotionDetection.getMotionDetectionHandler().processMotionDetection(0);
							}
						}
					}

					// A relay event sets the alarm either way. The IO handler copies it to the
					// first two inputs on its next poll.
					if (elMessage.getChild("Source", nsTt).getChild("SimpleItem", nsTt).getAttribute("Name").getValue()
							.equals("RelayToken")) {

						boolean alarm = elMessage.getChild("Data", nsTt).getChild("SimpleItem", nsTt)
								.getAttribute("Value").getBooleanValue();

						GrundigDevice grundigDevice = (GrundigDevice) getVideoSrv().getDevice();
						GrundigIOHandler grundigIOHandler = (GrundigIOHandler) grundigDevice.getIOHandler();

						grundigIOHandler.setAlarm(alarm);

					}
				} catch (Exception e) {
					// Not item found so do nothing.
				}

			}

		}

		/**
		 * Shuts down the Instance and all its components.
		 * 
		 */
		public void shutdown() {
			// Clearing the listener stops error forwarding to the outer client.
			listener = null;
			rToSend = null;
		}
	}
}
