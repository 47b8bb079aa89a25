/*
 * Reads ONVIF analytics metadata from a camera's RTSP stream and turns it into metadata records
 * for one video source. init checks the manufacturer name with GenericOnvifMetadataApproved. It
 * publishes capabilities and looks up the resolution of a matching video stream. It then finds a
 * stream URI through Media2 and then Media1, and starts an RTSP handler with video off and
 * metadata on. The handler calls back processData for each packet, and onNetworkError restarts the
 * stream until it starts or shutdown begins.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.shared.metadata.Metadata;
import de.talrator.v5.re.cm.device.shared.metadata.MetadataReader;
import de.talrator.v5.re.cm.device.shared.metadata.QmmData;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClassCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.DataType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.MetadataCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.Parameter;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ShapeCapabilities;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Frame;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataObject;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataStream;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ScreenPositionType;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.VideoAnalytics;
import de.talrator.v5.re.cm.device.shared.videosource.PacketType;
import de.talrator.v5.re.cm.device.shared.videosource.PacketTypeParser;
import de.talrator.v5.re.cm.device.shared.videosource.RtpPacket;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.onvif.ver10.media.wsdl.Media;
import org.onvif.ver10.schema.MetadataConfiguration;
import org.onvif.ver10.schema.Profile;
import org.onvif.ver10.schema.StreamSetup;
import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.Transport;
import org.onvif.ver10.schema.TransportProtocol;
import org.onvif.ver10.schema.VideoEncoder2Configuration;
import org.onvif.ver10.schema.VideoSource;
import org.onvif.ver10.schema.VideoSourceConfiguration;
import org.onvif.ver20.analytics.wsdl.MetadataInfo;
import org.onvif.ver20.media.wsdl.ConfigurationSet;
import org.onvif.ver20.media.wsdl.Media2;

/**
 * Acts as the RTSP callback for its own handler, so packets, errors and status calls from the
 * handler land in the methods below.
 */
public class GenericOnvifMetadataReader extends MetadataReader implements RTSPHandlerIntf {

	public static final String CLASSNAME = "de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifMetadataReader";
	private GenericOnvifDevice genericOnvifDevice;
	private String rtspUrl;
	private RTSPStreamSettings rtspSettings;
	private boolean isMultiChannelDevice;
	/**
	 * Collects RTP payloads of one XML document until a packet with the marker flag arrives, then
	 * is reset. Only processData reads or writes it.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	/**
	 * One-based server entry number, turned into a list index as videoSource - 1: entry 1 reads
	 * element 0 of the device's video source lists.
	 */
	private final int videoSource;
	
	private RTSPHandlerSuper rtspHandler;
	private final long videoSourceEntityId;
	private final String videoSourceName;
	private final TransmissionType transmissionType;
	private Resolution resolution;
	private final GenericOnvifCameraSrv genericOnvifCameraSrv;
	private Media onvifMediaService; // ONVIF media service
	private Media2 onvifMedia2Service; // ONVIF media2 service

	public GenericOnvifMetadataReader(GenericOnvifCameraSrv genericOnvifCameraSrv,
			QognifyMetadataManagerRepository qognifyMetadataManagerRepository) throws ConfigurationException {
		super(qognifyMetadataManagerRepository);
		this.genericOnvifCameraSrv = genericOnvifCameraSrv;
		videoSource = genericOnvifCameraSrv.getVideoSourceCnf().getServerEntryNo();
		videoSourceName = genericOnvifCameraSrv.getVideoSourceCnf().getEntity().getEntityName();
		videoSourceEntityId = genericOnvifCameraSrv.getVideoSourceCnf().getEntityID();
		// Drives the transport in three places: the protocol name for Media2 getStreamUri, the
		// StreamSetup for Media1, and the RTSP settings.
		transmissionType = genericOnvifCameraSrv.getBasicVideoProfileHandler().getVideoSourceParameter()
				.getTransmissionID();
	}

	@Override
    public int shutdown() {
        getLogger().info("Shutting down " + this);
        // Marks shutdown under CLASSNAME before stopping the handler; onNetworkError checks the
        // same key with isShutdown to end its restart loop.
        startShutdown(CLASSNAME);
        if (rtspHandler != null) {
            rtspHandler.shutdown();
        }
        return super.shutdown();
    }

	@Override
	public int init(Device device) {
		// Stays 0 when the manufacturer is not approved or an exception is caught, so those cases
		// return the same value as a successful start.
		int returnValue = 0;
		super.init(device);
		try {
			onvifMediaService = getGenericOnvifDevice().getOnvifCore().getMediaService().getOnvifMediaService();
			onvifMedia2Service = getGenericOnvifDevice().getOnvifCore().getMedia2Service().getOnvifMedia2Service();
			String manufactureName = getGenericOnvifDevice().getOnvifCore().getDeviceService().getDeviceInformation().getManufacturer();

			if(GenericOnvifMetadataApproved.containsName(manufactureName)) {
				// Capabilities are delivered once, tagged with the video source entity id, before
				// any metadata from the stream.
				MetadataCapabilities capabilities = getCapabilities();
				capabilities.setVideoSource(videoSourceEntityId);
				deliverMetadata(capabilities);
				
				// Must run before the stream starts because createMetadata reads this field. It
				// may be null when no profile matches.
				resolution = getResolutionForAssociatedVideoStream();
				returnValue = startMetadataStream();
				
			} else {
				getLogger().warn("Manufacturer " + manufactureName + " not supported for ONVIF metadata handling");
			}

		} catch (Exception ex) {
			getLogger().warn("Exception while starting metadata reading for " + this + " : " + ex.getMessage());
		}
		return returnValue;
	}

	/**
	 * Returns the code from RTSPStreamSettings.init, or -20100 if any step throws, such as a video
	 * source index beyond the device's list. onNetworkError calls it again for each restart.
	 */
	private int startMetadataStream() {
		getLogger().info("Starting metadata stream for " + this);
		int returnValue;

		try {
			NetworkParameter networkParameter = getGenericOnvifDevice().getDeviceCnf().getNetworkParameter();

			//Media2 service
			if (getGenericOnvifDevice().isSupportingMedia2Profile(genericOnvifCameraSrv)) {

				List<VideoSourceConfiguration> videoSourceConfiguration = onvifMedia2Service
						.getVideoSourceConfigurations(null, null);
				// The source token identifies this reader's video source. Profiles are matched on
				// it, not on the profile order.
				String videoSourceToken = videoSourceConfiguration.get(videoSource - 1).getSourceToken();
				List<org.onvif.ver20.media.wsdl.MediaProfile> mediaProfileList = onvifMedia2Service.getProfiles(null,
						null);

				boolean found = false;
				// profile with metadata and same video source configuration
				for (org.onvif.ver20.media.wsdl.MediaProfile mediaProfile : mediaProfileList) {
					ConfigurationSet configurationSet = mediaProfile.getConfigurations();
					if (configurationSet != null && configurationSet.getMetadata() != null
							&& configurationSet.getVideoSource().getSourceToken().equals(videoSourceToken)) {
						rtspUrl = onvifMedia2Service.getStreamUri(transmissionType.onvifName(), mediaProfile.getToken());
						found = true;
						break;
					}
				}

				// otherwise the first profile with the same video source configuration
				for (org.onvif.ver20.media.wsdl.MediaProfile mediaProfile : mediaProfileList) {
					if(found)break;
					List<VideoSourceConfiguration> videoSourceMediaList = onvifMedia2Service
							.getVideoSourceConfigurations(null, mediaProfile.getToken());
					for(VideoSourceConfiguration videoSourceConfig : videoSourceMediaList) {
						if(videoSourceConfig.getSourceToken().equals(videoSourceToken)) {
							rtspUrl = onvifMedia2Service.getStreamUri(transmissionType.onvifName(),
									mediaProfile.getToken());
							found = true;
							break;
						}
					}
					if(found)break;
				}
			}

			//Media service
			// Media1 is only a fallback when Media2 gave no URL. rtspUrl is a field and keeps its
			// value across restarts, so once it is set this lookup is skipped.
			if (rtspUrl == null && getGenericOnvifDevice().isSupportingMedia1Profile(genericOnvifCameraSrv)) {
				List<VideoSource> videoSourceProfileST = onvifMediaService.getVideoSources();
				String stTokenProfile = videoSourceProfileST.get(videoSource - 1).getToken();

				List<Profile> profileListST = onvifMediaService.getProfiles();
				for (Profile profile : profileListST) {
					// A Media1 profile qualifies only with a metadata configuration and a video
					// source configuration on the same source token.
					if (profile != null && profile.getMetadataConfiguration() != null)
						if (profile.getVideoSourceConfiguration().getSourceToken().equals(stTokenProfile)) {
							StreamSetup streamSetup = createStreamSetup(transmissionType);
							rtspUrl = onvifMediaService.getStreamUri(streamSetup, profile.getToken()).getUri();
							break;
						}
				}
			}

			int rtspPort = genericOnvifCameraSrv.getBasicVideoProfileHandler().getVideoProfileHandler()
					.getVideoSourceParameter().getRtspPort();

			rtspSettings = new RTSPStreamSettings();
			// isMultiChannelDevice is not set anywhere shown, so it stays false and the keep-alive
			// target is "*" rather than the stream URL.
			String keepAliveUrl = (isMultiChannelDevice) ? rtspUrl : "*";
			returnValue = rtspSettings.init(this, null, networkParameter, rtspPort, rtspUrl, false, transmissionType,
					5000, false, 4,
					keepAliveUrl);

			// A nonzero code is only logged. The settings are still configured and the handler
			// started below, and the code is returned to the caller.
			if (returnValue != 0) {
				getLogger().error("Initialization of RTSPsettings fails with errorCode: " + returnValue + " for " + this);
			}

			// Configures the session for metadata only. enableMetadata registers this reader as
			// the receiver, which leads to the processData callbacks.
			rtspSettings.setIsVideoEnabled(false);
			rtspSettings.enableMetadata(this);
			rtspSettings.setMetadataTimeout(0);
			rtspSettings.setUseSdpData(true);
			// Replaces any earlier handler reference, so callers that restart must shut the old
			// handler down first, as onNetworkError does.
			rtspHandler = rtspSettings.getRTSPHandler();
			rtspHandler.start();

		} catch (Exception e) {
			getLogger().error("Exception while starting metadata stream for " + this + " : " + e.getMessage());
			// Any nonzero value makes onNetworkError retry, so this code keeps the restart loop
			// going.
			returnValue = -20100;
		}
		return returnValue;
	}

	/**
	 * Lazily casts the device from MetadataReader. It needs super.init(device) to have run, and
	 * throws ClassCastException for another device type.
	 */
	private GenericOnvifDevice getGenericOnvifDevice() {
		if (genericOnvifDevice == null) {
			genericOnvifDevice = (GenericOnvifDevice) getDevice();
		}
		return genericOnvifDevice;
	}

	@Override
	public void processData(byte[] data) {

		try {
			// RTCP sender reports and RTP data share this callback, so each packet is classified
			// before use.
			PacketType packetType = PacketTypeParser.parsePacketType(data);

			if (packetType == PacketType.RTCP_SENDER_REPORT) {
				// Each sender report is answered at once with a receiver report built from it.
				// Sender reports never reach the buffer.
				data = generateRTCPReceiverReport(data);

				if (rtspHandler != null) {
					rtspHandler.sendReceiverReportMetadata(data);
				}
			} else {
				RtpPacket dataPacket = new RtpPacket(data);
				// Payloads are appended in arrival order. For example, an XML document split over
				// three packets is parsed only when the third one, carrying the marker, arrives.
				buffer.write(dataPacket.getContent());

				if (dataPacket.hasMarkerFlag()) {
					ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toByteArray());
					if (isDebugLogging()) {
						getLogger().info((new String(buffer.toByteArray())));
					}
					// Cleared before parsing, so a document that fails to parse does not leave
					// bytes that would corrupt the next one.
					buffer.reset();

					SAXBuilder saxBuilder = new SAXBuilder();
					// do not resolve external entities or DTDs from device data
					saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					Document doc = saxBuilder.build(bais);

					// createMetadata returns null on failure, and that null is passed on to
					// deliverMetadata unchanged.
					List<QmmData> metadataList = createMetadata(doc);

					super.deliverMetadata(metadataList);
				}
			}
		} catch (Exception e) {
			// Any failure drops the packet or document with a warning. Too short packets and
			// malformed XML land here alike.
			getLogger().warn("RTP Data not correct for " + this);
		}
	}

	/**
	 * Produces one record per object in each frame of each VideoAnalytics element. For example,
	 * two frames with 3 and 1 objects yield 4 records, each with its own random UUID and its
	 * frame's UTC time string.
	 */
	protected List<QmmData> createMetadata(Document doc) {
		try {
			MetadataStream metadataStream = new MetadataStream(doc, resolution, ScreenPositionType.CENTER);
			List<VideoAnalytics> videoAnalyticsList = metadataStream.getVideoAnalytics();
			List<QmmData> metadataList = new ArrayList<QmmData>();

			for (VideoAnalytics videoAnalytics : videoAnalyticsList) {
				List<Frame> frameList = videoAnalytics.getFrames();
				for (Frame frame : frameList) {
					String timestamp = frame.getUtcTime();
					List<MetadataObject> objectList = frame.getObjects();
					for (MetadataObject object : objectList) {
						Metadata metadata = new Metadata();

						metadata.setSource("Qognify VMS");
						metadata.setPlace(videoSourceName);
						metadata.setMessageId(UUID.randomUUID());
						metadata.setCameraId(videoSourceEntityId);
						metadata.setExternalCameraId(videoSourceEntityId);
						// With no resolution found at init, width and height stay unset on every
						// record.
						if (resolution != null) {
							metadata.setResolutionWidth(resolution.getWidth());
							metadata.setResolutionHeight(resolution.getHeight());
						}
						// Only the first class type's likelihood is copied, and only when nonzero.
						// Any exception here, such as an object without appearance, is ignored so
						// the object is still recorded.
						try {
							if (object.getAppearance().getClassDescriptor() != null) {
								if (!object.getAppearance().getClassDescriptor().getClassTypes().isEmpty()) {
									if (object.getAppearance().getClassDescriptor().getClassTypes().get(0)
											.getLikelihood() != 0.0F) {
										metadata.setVmsAssumedLikelihood(object.getAppearance().getClassDescriptor()
												.getClassTypes().get(0).getLikelihood());
									}
								}
							}
						} catch (Exception e) {
						}

						metadata.setTimestamp(timestamp);
						metadata.setObject(object);
						metadataList.add(metadata);
					}
				}
			}
			return metadataList;
		} catch (Exception ex) {
			getLogger().warn("Exception while reading metadata for " + getGenericOnvifDevice()
					+ (ex.getMessage() != null ? " : " + ex.getMessage() : ""));
		}
		// A failure anywhere discards every record of the document, not just the failing object.
		return null;
	}

	@Override
	public void onNetworkError(int networkErrorCode) {
		// Recovery runs on the calling thread and can block it for many seconds while restarts
		// fail, one attempt per second.
		if (!isShutdown(CLASSNAME)) {
			getLogger().error("Network error while reading metadata for " + this);
			if (rtspHandler != null) {
				int errorCode = networkErrorCode;
				// restart, with a pause of one second after each failed start, until the stream starts
				// without error or shutdown begins
				while (!isShutdown(CLASSNAME)) {
					// An incoming code of 0 ends the loop at once without a restart.
					if (errorCode == 0) {
						break;
					}
					getLogger().info("Will restart metadata stream for " + this);
					// Stops the current handler before startMetadataStream replaces the field with
					// a new one.
					rtspHandler.shutdown();
					errorCode = startMetadataStream();
					if (errorCode != 0) {
						// Pauses 1000 ms only after a failed start, passing the shutdown key so
						// the wait is tied to shutdown.
						doDelayBreakedByShutdown(CLASSNAME, 1000L);
					}
					if (isShutdown(CLASSNAME)) {
						// Stops the handler started in this pass, so it does not keep running once
						// shutdown has begun.
						rtspHandler.shutdown();
					}
				}
			}
		} else {
			getLogger().info(this + " is already shutting down");
		}
	}

	/**
	 * Empty: this reader ignores RTSP status codes, DESCRIBE responses and the SSRC reported by
	 * RTSP.
	 */
	@Override
	public void sendStatusService(int errorCode) {
	}

	@Override
	public void sendDescribeResponse(RTSPResponse response) {
	}

	@Override
	public void setSsrcfromRtsp(String ssrc) {
	}

	private byte[] generateRTCPReceiverReport(byte[] data) {
		// 32 bytes form the 8-byte header plus one 24-byte report block, which matches the length
		// field 7, since (7 + 1) × 4 = 32.
		byte[] retVal = new byte[32];

		// RTCP header: version 2, one report block, receiver report, length 7
		retVal[0] = (byte) 0x81;
		retVal[1] = (byte) 0xc9;
		retVal[2] = (byte) 0x00;
		retVal[3] = (byte) 0x07;

		byte[] ssrc = new byte[4];
		// A new random SSRC is drawn for each report, so successive reports do not share a sender
		// id.
		new Random().nextBytes(ssrc);
		System.arraycopy(ssrc, 0, retVal, 4, 4);
		// Bytes 4 to 7 of a sender report hold the sender's SSRC. This becomes the SSRC of the
		// report block.
		System.arraycopy(data, 4, retVal, 8, 4);

		// Copies the middle 32 bits of the sender's NTP timestamp into the last-SR field. Loss,
		// sequence, jitter and delay stay zero. Input shorter than 14 bytes throws, and
		// processData catches it.
		System.arraycopy(data, 10, retVal, 24, 4);

		return retVal;
	}

	@Override
	public void setMikey(Mikey mikey) throws Exception {
	}

	/**
	 * Uses the device's advertised metadata when the analytics service reports support. Otherwise
	 * it builds a fixed description: a string-likelihood Type with Human and Vehicle, plus a
	 * rectangular bounding box.
	 */
	private MetadataCapabilities getCapabilities() throws Exception {
		MetadataCapabilities capabilities = null;
		org.onvif.ver20.analytics.wsdl.Capabilities captmp = getGenericOnvifDevice().getOnvifCore()
				.getAnalyticsService().getOnvifAnalyticsService()
				.getServiceCapabilities();
		// isSupportedMetadata returns a Boolean, so null is checked before unboxing.
		if (captmp != null && captmp.isSupportedMetadata() != null && captmp.isSupportedMetadata()) {
			List<MetadataInfo> metadataInfoList = getGenericOnvifDevice().getOnvifCore().getAnalyticsService()
					.getOnvifAnalyticsService().getSupportedMetadata(null);
			capabilities = GenericOnvifMetadataCapabilities.getCapabilitiesFromSampleFrame(metadataInfoList);
		} else {
			capabilities = new MetadataCapabilities(false);
			ClassCapabilities classCapabilities = new ClassCapabilities(false);
			Parameter type =  new Parameter();
			type.setName("Type");
			type.setDataType(DataType.STRING_LIKELIHOOD);
			String[] strings = {"Human","Vehicle"};
			type.addAvailableStringValues(strings);
			type.setPath("Object.Appearance.ClassDescriptor.Type");
			classCapabilities.setType(type);
			capabilities.setClassCapabilities(classCapabilities);
			Parameter parameter = new Parameter();
			parameter.setDataType(DataType.RECTANGLE);
			parameter.setPath("Object.Appearance.Shape.BoundingBox");
			ShapeCapabilities shapeCapabilities = new ShapeCapabilities(false);
			shapeCapabilities.setBoundingBox(parameter);
			capabilities.setShapeCapabilities(shapeCapabilities);
		}
		return capabilities;
	}

	/**
	 * Considers only profiles on this reader's video source and tries, in order: a Media2 profile
	 * holding both metadata and an encoder, then the first encoder of any Media2 profile with
	 * metadata configurations, then a Media1 profile with both.
	 * Returns null if none match or a call throws.
	 */
	private Resolution getResolutionForAssociatedVideoStream() {
		try {

			// Media2 service
			if (getGenericOnvifDevice().isSupportingMedia2Profile(genericOnvifCameraSrv)) {
				List<org.onvif.ver20.media.wsdl.MediaProfile> mediaProfileList = onvifMedia2Service
						.getProfiles(null, null);
				// Uses the same one-based index as startMetadataStream, so both look up the same
				// video source.
				String videoSourceToken = onvifMedia2Service.getVideoSourceConfigurations(null, null)
						.get(videoSource - 1).getSourceToken();
				for (org.onvif.ver20.media.wsdl.MediaProfile mediaProfile : mediaProfileList) {
					ConfigurationSet configurationSet = mediaProfile.getConfigurations();
					if (configurationSet != null && configurationSet.getMetadata() != null
							&& configurationSet.getVideoEncoder() != null && configurationSet.getVideoSource() != null
							&& videoSourceToken.equals(configurationSet.getVideoSource().getSourceToken())) {
						return new Resolution(configurationSet.getVideoEncoder().getResolution().getWidth(),
								configurationSet.getVideoEncoder().getResolution().getHeight());
					}
				}

				for (org.onvif.ver20.media.wsdl.MediaProfile mediaProfile : mediaProfileList) {
					List<MetadataConfiguration> metadataConfigurationList = onvifMedia2Service
							.getMetadataConfigurations(null, mediaProfile.getToken());
					// A profile needs both a metadata configuration and a video source
					// configuration on this token before its encoders are checked.
					if (metadataConfigurationList != null && !metadataConfigurationList.isEmpty()
							&& usesVideoSource(mediaProfile.getToken(), videoSourceToken)) {

						List<VideoEncoder2Configuration> videoEncoderConfigurationList = onvifMedia2Service
								.getVideoEncoderConfigurations(null, mediaProfile.getToken());
						// Takes the first non-null encoder. When a profile has none, the search
						// moves on to the next profile.
						for (VideoEncoder2Configuration configuration : videoEncoderConfigurationList) {
							if (configuration != null) {
								return new Resolution(configuration.getResolution().getWidth(),
										configuration.getResolution().getHeight());
							}
						}
					}
				}
			}

			// Media service
			if (getGenericOnvifDevice().isSupportingMedia1Profile(genericOnvifCameraSrv)) {
				// Also runs when Media2 is supported but gave no match, so Media1 acts as the last
				// fallback.
				String stTokenProfile = onvifMediaService.getVideoSources().get(videoSource - 1).getToken();
				List<Profile> profiles = onvifMediaService.getProfiles();
				for (Profile profile : profiles) {
					if (profile != null && profile.getMetadataConfiguration() != null
							&& profile.getVideoEncoderConfiguration() != null
							&& profile.getVideoSourceConfiguration() != null
							&& stTokenProfile.equals(profile.getVideoSourceConfiguration().getSourceToken())) {
						return new Resolution(profile.getVideoEncoderConfiguration().getResolution().getWidth(),
								profile.getVideoEncoderConfiguration().getResolution().getHeight());
					}
				}
			}

		} catch (Exception ex) {
			getLogger().warn("Exception while retrieving video stream token for " + this + " : " + ex.getMessage());
		}
		return null;
	}

	/**
	 * Returns true if any video source configuration of the profile refers to the token, and false
	 * for a profile with none.
	 */
	private boolean usesVideoSource(String profileToken, String videoSourceToken) throws Exception {
		for (VideoSourceConfiguration config : onvifMedia2Service.getVideoSourceConfigurations(null, profileToken)) {
			if (config != null && videoSourceToken.equals(config.getSourceToken())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps the transmission type to Media1 stream settings. Multicast gives RTP_MULTICAST over
	 * UDP, RTSP over HTTP gives unicast over HTTP, RTSP over TCP gives unicast over TCP, and every
	 * other type gives unicast over UDP.
	 */
	private StreamSetup createStreamSetup(TransmissionType transmissionType) {
		StreamSetup streamSetup = new StreamSetup();

		StreamType streamType = (transmissionType == TransmissionType.RTP_OVER_UDP_MULTICAST) ? StreamType.RTP_MULTICAST
				: StreamType.RTP_UNICAST;
		streamSetup.setStream(streamType);

		Transport transport = new Transport();
		TransportProtocol transportProtocol = TransportProtocol.UDP;
		if (transmissionType == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
			transportProtocol = TransportProtocol.HTTP;
		} else if (transmissionType == TransmissionType.RTP_OVER_RTSP_OVER_TCP) {
			transportProtocol = TransportProtocol.TCP;
		}
		transport.setProtocol(transportProtocol);
		streamSetup.setTransport(transport);
		return streamSetup;
	}

}
