/*
 * Configures one camera streaming channel through the device's HTTP XML interface, then receives
 * that channel over RTSP. init reads the channel capabilities and derives frame rate, quality,
 * key-frame interval and bitrate from the configured values. It compares the camera's current
 * channel XML with the wanted settings to decide on a reboot, PUTs a new StreamingChannel
 * document, sets the overlays, waits, and only then builds RTSPStreamSettings and starts its
 * handler. setCameraParameters resends the same document with a new frame rate, reusing fields
 * such as streamNumber, videoSourceNumber, rtspPort and bitrate that carry init's values only
 * after init has run. Network errors reset the device's HTTP handler, report the status and shut
 * the client down.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingChannel;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;

import javax.xml.bind.JAXBException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;

public class HikvisionVideoSourceClientCGI extends StreamingVideoSourceClientRTSP {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.hikvision.HikvisionVideoSourceClientCGI";
	/**
	 * Initial RTSP port, replaced in init by the configured port, which is then compared with the
	 * port the camera reports.
	 */
	private int rtspPort = 554;
	private String parameterString = null;
	/**
	 * Frame rate string sent as maxFrameRate; with the sub-stream rule below, an fps of 50000
	 * becomes "2500".
	 */
	private String defaultFps = "2500";
	/**
	 * One of "1", "20", "40", "60", "80" or "100", chosen in init from the scaled quality band.
	 */
	private String defaultQuality = "40";
	private HikvisionCameraSrv hikvisionCameraSrv;
    /**
     * Configured bandwidth divided by 1024, sent as constantBitRate only when CBR is used.
     */
    private int bitrate;
    /**
     * 1 selects the main stream path and capabilities, 2 the sub stream.
     */
    private int streamNumber;
    private int videoSourceNumber = 1;
    /**
     * Set when the camera's current codec, audio state or RTSP port differs from the wanted one; a
     * non-smart driver then reboots the device.
     */
    private boolean restartLater;
    
    
	/**
	 * Returns 0 on success, the error code of the parent init or of the RTSP setup or start, or
	 * FATAL_ERROR after a reboot, an interrupt or any Throwable. The camera is configured only
	 * when the codec is not RTSP; the RTSP stream is started last in every successful path.
	 */
	@Override
	public int init() {

		try {
			this.hikvisionCameraSrv = (HikvisionCameraSrv) this.getVideoSrv();
			HikvisionDevice device = (HikvisionDevice) this.hikvisionCameraSrv.getDevice();
			try {
				transmissionID = this.listener.getVideoSourceParameter()
						.getTransmissionID();

			} catch (ConfigurationException ex) {
				logger.error("Exception while getting streaming configuration for " + this
						+ ": " + ex.getMessage());
			}

			// The saved timeout is restored before RTSP setup, so the 5000 ms timeout applies only
			// to the HTTP configuration steps.
			int tempTimeout = this.networkParameter.getSoTimeout();
			completeFrame = new ByteArrayOutputStream();
			this.networkParameter.setSoTimeout(5000);

			// A nonzero code from the parent init is returned unchanged and nothing is sent to the
			// camera.
			if ((errorCode = super.init()) != 0) {
				logger.error("Error while initializing. Code: "
						+ errorCode + " for " + this);
				return errorCode;
			}
			this.title = URLDecoder.decode(this.title.trim(), "UTF-8");
			int iFrameLimit = 400;

			if (!HikvisionDevice.isSmartDriver(getHikvisionEntityType(this.hikvisionCameraSrv))) {
				this.hikvisionCameraSrv.setModelInformation(this.width,
						this.height);
			}
			streamNumber = getVideoStreamNumber();
			this.videoSourceNumber = this.listener.getVideoSourceParameter()
					.getServerEntryNo();
			// Channel id sent to the camera: source 1, stream 2 gives "102" on multi-source or
			// non-IP devices; a single-source IP device uses just "2".
			String videoSourceAndStream = String.valueOf(this.streamNumber);
		
			if(device.getNumberOfVideoSourcesFromDevice() > 1 || !device.getHikvisionDeviceType().contains("ip"))
			{
				videoSourceAndStream = String.valueOf(this.videoSourceNumber) +"0"+ String.valueOf(this.streamNumber);
			}
			String videoSourceString;

			// Pads the source number to two digits for the RTSP path, so 3 gives "ch03" and 12
			// gives "ch12".
			if(this.videoSourceNumber < 10){
				videoSourceString = "0" + this.videoSourceNumber;
			}
			else{
				videoSourceString = String.valueOf(this.videoSourceNumber) ;
			}
			if (this.streamNumber == 1){
				this.rtspUrl = "rtsp://" + getHost() + "/mpeg4/ch" + videoSourceString + "/main/av_stream";
			}
			else{
				this.rtspUrl = "rtsp://" + getHost() + "/mpeg4/ch" + videoSourceString + "/sub/av_stream";
			}

			// With the RTSP codec the camera is left as it is and only the RTSP URL built above is
			// used.
			if (videoCodec != Codec.RTSP) {
			    StreamingChannel currentStream = device.getHikvisionObject(
						StreamingChannel.class,
						"/ISAPI/Streaming/channels/" + videoSourceAndStream
								+ "/capabilities");
				// Main stream capabilities are tried at channel 1 and then 101; the sub stream
				// below uses 2 and then 102.
				StreamingChannel mainStream = device.getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + 1 + "/capabilities");
				
				if (currentStream == null){
				    currentStream = device.getHikvisionObject(
						StreamingChannel.class,
						"/ISAPI/Streaming/channels/" + videoSourceAndStream
								+ "/capabilities");
				}
				
				if(mainStream == null){
					    mainStream = device.getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + 101 + "/capabilities");
				}
				StreamingChannel subStream = device.getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + 2 + "/capabilities");
				if(subStream == null)
				{
					subStream = device.getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + 102 + "/capabilities");
				}
				// The key-frame interval is capped by the current stream's reported maximum; an
				// exception here ends init through the outer catch with FATAL_ERROR.
				iFrameLimit = currentStream.getVideo().getKeyFrameInterval().getMax().intValue();
				iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps,
						iFrameDistMS, 1, iFrameLimit);
				// Inverts and scales quality in place: 40000 becomes 60000 and then 60, which the
				// bands below turn into "40". getMilliCompression returns this scaled value
				// afterwards.
				quality = 100000 - quality;
				quality /=1000;
				bitrate = bandwidth / 1024;
				int maxFrameRateMainStream = 0;
				int maxFrameRateSubStream = 0;
				// A missing capability document leaves the maximum at 0 for getFramerate.
				if (mainStream != null){
				    String[] fpsString = mainStream.getVideo()
						.getMaxFrameRate().getOpt().split(",");
					maxFrameRateMainStream = getMaxFps(fpsString);
				}
				if (subStream != null){
				    String[] fpsString = subStream.getVideo().getMaxFrameRate().getOpt().split(",");
					maxFrameRateSubStream = getMaxFps(fpsString);
				}
				int maxFrameRate = maxFrameRateMainStream;
				if(this.streamNumber == 2){
					maxFrameRate = maxFrameRateSubStream;
				}
				defaultFps = HikvisionCameraSrv.getFramerate(this.fps, maxFrameRate);

				// The sub stream runs at half of a 50/60 fps setting
				if ((this.streamNumber == 2) && (this.fps == 50000)) {
					this.defaultFps = "2500";
				} else if ((this.streamNumber == 2) && (this.fps == 60000)) {
					this.defaultFps = "3000";
				}

				// Higher scaled values give lower fixedQuality: 10 gives "100", 70 gives "20", 90
				// gives "1".
				if (quality < 17)
					defaultQuality = "100";
				else if (quality < 33)
					defaultQuality = "80";
				else if (quality < 50)
					defaultQuality = "60";
				else if (quality < 67)
					defaultQuality = "40";
				else if (quality < 83)
					defaultQuality = "20";
				else
					defaultQuality = "1";

				this.rtspPort = this.listener.getVideoSourceParameter()
						.getRtspPort();
				

				String xmlString;
				try {
					// Reads the camera's current channel settings only to decide whether a reboot
					// is needed; the document sent later does not depend on them.
					xmlString = device.getHttpHandler().readGetRequest("/Streaming/channels/" + streamNumber);
					// Keeps only the text after a leading XML declaration, if any, up to the last
					// '>'. So "<?xml ...?><StreamingChannel>...</StreamingChannel>" leaves just the
					// root element, and a body without declaration keeps its root start tag.
					xmlString = xmlString.substring(xmlString.trim().startsWith("<?") ? xmlString.indexOf("?>") + 2 : 0, xmlString.lastIndexOf(">") + 1);
					
					ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
					SAXBuilder builder = new SAXBuilder();
					// Do not resolve external entities in the camera response
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Document cameraConf;
					cameraConf = builder.build(bais);
					Element root = cameraConf.getRootElement();
					Namespace ns = root.getNamespace();

					Element videoElement = root.getChild("Video", ns);
					if(videoElement != null){
						Element videoCodecTypeElement = videoElement.getChild("videoCodecType", ns);
						if(videoCodecTypeElement != null){
							String codec = videoCodecTypeElement.getText(); 			
							// Only a switch between MJPEG and H.264 is flagged; codec names are
							// compared in lower case.
							if((videoCodec == Codec.MJPEG && codec.toLowerCase().equals("h.264")) || (videoCodec == Codec.H264 && codec.toLowerCase().equals("mjpeg"))){
								logger.info("Codec has been changed. Restarting camera...");
								restartLater = true;
							}
						}
					}
					
					Element audioElement = root.getChild("Audio", ns);
					if(audioElement != null){
						Element audioEnabledElement = audioElement.getChild("enabled", ns);
						if(audioEnabledElement != null){
							String audioEnabledString = audioEnabledElement.getText();
							// Requested audio on a camera that reports audio disabled also needs a
							// restart.
							if(isAudioEnabled && audioEnabledString.equals("false") ){
								restartLater = true;
							}
						}
					}
					
					if(Integer.parseInt(root.getChild("Transport", ns).getChild("rtspPortNo", ns).getText()) != rtspPort){
						logger.info("RTSP Port was changed. Camera will be restarted...");
						restartLater = true;
					}
				} catch (TalraTorException ex) {
					logger.error("Error while retrieving streaming data for " + this
							+ ": " + ex.getMessage());
				} catch (JDOMException ex) {
					logger.error("Exception while reading xml: " + ex.getMessage()
							+ " for " + this);
				}

				// Built without an XML declaration, unlike the document in setCameraParameters;
				// the id is the same channel id used in the PUT URL.
				this.parameterString = "<StreamingChannel version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\"><id>"
						+ videoSourceAndStream
						+ "</id><channelName></channelName><enabled>true</enabled><Transport><rtspPortNo>"
						+ rtspPort
						+ "</rtspPortNo><maxPacketSize>1000</maxPacketSize><sourcePortNo>0</sourcePortNo><ControlProtocolList><ControlProtocol><streamingTransport>RTSP</streamingTransport></ControlProtocol></ControlProtocolList>";
			
				this.parameterString += "<Unicast><enabled>true</enabled></Unicast><Multicast><enabled>false</enabled><destIPAddress>0.0.0.0</destIPAddress><destPortNo>0</destPortNo></Multicast>";
				
				this.parameterString += "</Transport><Video><enabled>true</enabled>";
			
				this.parameterString += "<VideoInputChannelID>"
						+ this.videoSourceNr + "</VideoInputChannelID>"
						+ "<videoCodecType>"
						+ (this.videoCodec == Codec.H264 ? "H.264" : "MJPEG")
						+ "</videoCodecType>"
						+ "<videoScanType>progressive</videoScanType>"
						+ "<videoResolutionWidth>" + this.width
						+ "</videoResolutionWidth>"
						+ "<videoResolutionHeight>" + this.height
						+ "</videoResolutionHeight>";

				// Only H.264 can use CBR with a bitrate; MJPEG is always VBR, and any other codec
				// gets no quality control type.
				if (this.videoCodec == Codec.H264) {
					if (!this.isConstantBitrateUsed)
						this.parameterString += "<videoQualityControlType>VBR</videoQualityControlType>";
					else
						this.parameterString += "<videoQualityControlType>CBR</videoQualityControlType><constantBitRate>" + this.bitrate + "</constantBitRate>";
				}
				else if(this.videoCodec == Codec.MJPEG){
					this.parameterString += "<videoQualityControlType>VBR</videoQualityControlType>";
				}
				this.parameterString += "<fixedQuality>"
						+ this.defaultQuality + "</fixedQuality>"
						+ "<maxFrameRate>"
						+ this.defaultFps + "</maxFrameRate>"

						+ "<keyFrameInterval>" + this.iFrameDist + "</keyFrameInterval>"
						+ "<BPFrameInterval>2</BPFrameInterval>"
						+ "<snapShotImageType>JPEG</snapShotImageType>"
						+ "</Video>";
				
				
				// The Audio block is added for H.264 only. The compression type stays G.711ulaw
				// when audio is off, the codec is null or unmatched.
				if(this.videoCodec == Codec.H264){
					String codeAudio = "G.711ulaw";
                    if (this.isAudioEnabled && null != this.audioCodec){
                        switch (this.audioCodec) {
                            case G711U:
                                codeAudio = "G.711ulaw";
                                break;
                            case G711A:
                                codeAudio = "G.711alaw";
                                break;
                            case PCM:
                                codeAudio = "PCM";
                                break;
                            case G726:
                                codeAudio = "G.726";
                                break;
                            default:
                                break;
                        }
                    }
	
				this.parameterString += "<Audio><enabled>"
					+ (this.isAudioEnabled ? "true":"false") + "</enabled><audioInputChannelID>1</audioInputChannelID>"+"<audioCompressionType>"
						+ codeAudio + "</audioCompressionType>" + "</Audio>";
				}
				this.parameterString += "</StreamingChannel>";
					
				try {
					device.getHttpHandler().readGetRequest("/", true);					
					String deviceUrl = "/Streaming/channels/"+ videoSourceAndStream;
										

					device.getHttpHandler().readPutRequest(deviceUrl, this.parameterString, true);
					
					// Only non-smart drivers reboot. The client then shuts down and returns
					// FATAL_ERROR, so no RTSP session is opened against the restarting device;
					// smart drivers continue without a reboot.
					if (restartLater) {
						if (!HikvisionDevice.isSmartDriver(getHikvisionEntityType((HikvisionCameraSrv)this.getVideoSrv()))) {
							rebootDevice();
							shutdown();
							return (FATAL_ERROR);
						}
					}
				} catch (TalraTorException ex) {
					logger.warn("Exception while sending camera configuration for " + this
							+ ": " + ex.getMessage());
					logger.warn("Trying to get image stream anyway...");
				} catch (Exception ex) {
					logger.error("Exception while sending camera configuration for "
							+ this + ": " + ex.getMessage());
				}

				// A nonzero code from the title and date/time overlay is logged and init
				// continues.
				if ((errorCode = this.hikvisionCameraSrv
						.setGlobalParameters(this.useTitle, this.title,
								this.useDateTime, rotationAngle)) != 0) {
					logger.warn("Exception while setting title and date/time display for "
							+ this + ". Errorcode: " + errorCode);
					logger.warn("Trying to get image stream anyway...");
				}

				try {
					// Gives the camera 2 s to apply the new settings before RTSP connects. An
					// interrupt restores the thread's interrupt flag and ends init.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return (FATAL_ERROR);
				}
			}
			
			this.rtspSettings = new RTSPStreamSettings();
			this.networkParameter.setSoTimeout(tempTimeout);
			// Uses the configured RTSP port, the restored socket timeout and the URL built from
			// source and stream number.
			if ((errorCode = this.rtspSettings.init(this,
					audioSourceClient, networkParameter, this.listener
							.getVideoSourceParameter().getRtspPort(),
					this.rtspUrl, this.printDebug, this.transmissionID,
					networkParameter.getSoTimeout(), isAudioEnabled, 4,
					this.rtspUrl)) != 0) {
				logger.error("Error while setting RTSP parameters for "
						+ this);
				return errorCode;
			}
			// Sets a 65535-byte UDP buffer before the handler is taken and started.
			this.rtspSettings.setUdpBuffer(65535);

			this.rtspHandler = this.rtspSettings.getRTSPHandler();
			if ((errorCode = this.rtspHandler.start()) != 0) {
				logger.error("Error while starting RTSP Handler for " + this);
				return errorCode;
			}

			logger.info("init done for" + this.getVideoSrv());
			return 0;
		} catch (Throwable t) {
			logger.error("Unexpected exception while initialization for "
					+ this, t);
			return FATAL_ERROR;
		}
	}

	/**
	 * Model information is reset before the shutdown check. When startShutdown(CLASS_NAME) returns
	 * true, 0 is returned and the parent shutdown is skipped.
	 */
	@Override
	public synchronized int shutdown() {
		if(this.getVideoSrv() != null){
			((HikvisionCameraSrv) this.getVideoSrv()).resetModelInformation();
		}
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		return super.shutdown();
	}

	/**
	 * Every received packet goes straight to the RTP processing of the parent.
	 */
	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}

	@Override
	public boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Returns the largest integer among the trimmed strings, starting from 1, so a null, empty or
	 * all-invalid list gives 1. For example "25, 30 ,x" gives 30 and logs a warning for "x".
	 */
	public int getMaxFps(String[] fpsStrings) {
		int fps = 1;
		if (fpsStrings != null) {
			for (String fpsString : fpsStrings) {
				try {
					fps = Integer.parseInt(fpsString.trim()) > fps ? Integer
							.parseInt(fpsString.trim()) : fps;
				} catch (NumberFormatException nfe) {
					logger.warn("Could not read fps as String for " + this
							+ ": " + fpsString);
				}
			}
		}
		return fps;
	}

	/**
	 * Ignored once shut down; otherwise the device's HTTP handler is reset before the status is
	 * reported and the client shuts down.
	 */
	@Override
	public void onNetworkError(int error) {
		if (isShutdown())
			return;
		logger.warn("Shutting down : " + error);
		HikvisionDevice device = (HikvisionDevice) this.getVideoSrv()
				.getDevice();
		device.resetHttpHandler();
		listener.sendStatusService(error);
		shutdown();
	}

	/**
	 * Logs the problem and shuts the client down without reporting a status code.
	 */
	public void notifyForNetworkProblems() {
		logger.error("Network problem from HTTPStreamHandler signalied. Shutting down"
				+ this.getVideoSrv());
		shutdown();
	}

	@Override
	public void sendStatusService(int statusCode) {
		listener.sendStatusService(statusCode);
	}

	/**
	 * Sends the full channel document again with only the frame rate derived from fps against the
	 * channel's capabilities. Unlike init it always uses the "<source>0<stream>" id, uses paths
	 * without the ISAPI prefix and always includes the Audio block. It returns 0 when the PUT
	 * succeeds and ERR_SSL_TCP_NOT_REACHABLE on any PUT failure; errors from the capability lookup
	 * propagate.
	 */
	public int setCameraParameters(long fps) throws SAXException,
			JAXBException, TalraTorException {
		
		if (this.hikvisionCameraSrv == null){
			this.hikvisionCameraSrv = (HikvisionCameraSrv) this.getVideoSrv();
		}

		HikvisionDevice device = (HikvisionDevice) this.hikvisionCameraSrv.getDevice();
		String videoSourceAndStream = String.valueOf(this.videoSourceNumber) +"0"+ String.valueOf(this.streamNumber);
		StreamingChannel mainStream = device.getHikvisionObject(StreamingChannel.class, "/Streaming/channels/"+videoSourceAndStream+"/capabilities");
		int maxFrameRate = 0;
		// Without capabilities the maximum stays 0 for getFramerate.
		if (mainStream != null){
		    String[] fpsString = mainStream.getVideo().getMaxFrameRate()
					.getOpt().split(",");
			maxFrameRate = getMaxFps(fpsString);
		}
		String framerate = HikvisionCameraSrv.getFramerate(fps, maxFrameRate);

		String url = "/Streaming/channels/"+videoSourceAndStream;

		StringBuilder xmlContent = new StringBuilder();

		xmlContent.append("<?xml version='1.0' encoding='utf-8'?><StreamingChannel version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");													
		xmlContent.append("<id>");
		xmlContent.append(videoSourceAndStream);
		xmlContent.append("</id>");
		xmlContent.append("<channelName></channelName>");
		xmlContent.append("<enabled>true</enabled>");
		xmlContent.append("<Transport>");
		xmlContent.append("<rtspPortNo>");
		xmlContent.append(this.rtspPort);
		xmlContent.append("</rtspPortNo>");
		xmlContent.append("<maxPacketSize>1000</maxPacketSize>");
		xmlContent.append("<sourcePortNo>0</sourcePortNo>");
		xmlContent.append("<ControlProtocolList>");
		xmlContent.append("<ControlProtocol>");
		xmlContent.append("<streamingTransport>RTSP</streamingTransport>");
		xmlContent.append("</ControlProtocol>");
		xmlContent.append("</ControlProtocolList>");
		xmlContent.append("<Unicast>");
		xmlContent.append("<enabled>true</enabled>");
		xmlContent.append("</Unicast>");
		xmlContent.append("<Multicast>");
		xmlContent.append("<enabled>false</enabled>");
		xmlContent.append("<destIPAddress>0.0.0.0</destIPAddress>");
		xmlContent.append("<destPortNo>0</destPortNo>");
		xmlContent.append("</Multicast>");
		xmlContent.append("</Transport>");
		xmlContent.append("<Video>");
		xmlContent.append("<enabled>true</enabled>");
		xmlContent.append("<VideoInputChannelID>");
		xmlContent.append(this.videoSourceNr);
		xmlContent.append("</VideoInputChannelID>");
		xmlContent.append("<videoCodecType>");
		xmlContent.append(this.videoCodec == Codec.H264 ? "H.264"
				: "MJPEG");
		xmlContent.append("</videoCodecType>");
		xmlContent.append("<videoScanType>progressive</videoScanType>");
		xmlContent.append("<videoResolutionWidth>");
		xmlContent.append(this.width);
		xmlContent.append("</videoResolutionWidth>");
		xmlContent.append("<videoResolutionHeight>");
		xmlContent.append(this.height);
		xmlContent.append("</videoResolutionHeight>");

		// As in init, only H.264 gets a quality control type here; MJPEG gets none in this
		// document.
		if (this.videoCodec == Codec.H264) {
			if (!this.isConstantBitrateUsed)
				xmlContent.append("<videoQualityControlType>VBR</videoQualityControlType>");
			else {
				xmlContent.append("<videoQualityControlType>CBR</videoQualityControlType>");
				xmlContent.append("<constantBitRate>");
				xmlContent.append(this.bitrate);
				xmlContent.append("</constantBitRate>");
			}
		}
		xmlContent.append("<fixedQuality>");
		xmlContent.append(this.defaultQuality);
		xmlContent.append("</fixedQuality>");
		xmlContent.append("<maxFrameRate>");
		xmlContent.append(framerate);
		xmlContent.append("</maxFrameRate>");
		xmlContent.append("<keyFrameInterval>");
		xmlContent.append(this.iFrameDist);
		xmlContent.append("</keyFrameInterval>");
		xmlContent.append("<BPFrameInterval>2</BPFrameInterval>");
		xmlContent.append("<snapShotImageType>JPEG</snapShotImageType>");

		xmlContent.append("</Video>");

		// The compression type is chosen from audioCodec even when audio is disabled.
		String codeAudio = "G.711ulaw";
		if (null != this.audioCodec){
			switch (this.audioCodec) {
				case G711U:
					codeAudio = "G.711ulaw";
					break;
				case G711A:
					codeAudio = "G.711alaw";
					break;
				case PCM:
					codeAudio = "PCM";
					break;
				case G726:
					codeAudio = "G.726";
					break;
				default:
					break;
			}
		}
		xmlContent.append("<Audio>");
		xmlContent.append("<enabled>");
		// Audio is sent as enabled only when isAudioEnabled is set.
		xmlContent.append(this.isAudioEnabled ? "true" : "false");
		xmlContent
				.append("</enabled>");
		xmlContent
				.append("<audioInputChannelID>1</audioInputChannelID>");
		xmlContent.append("<audioCompressionType>").append(codeAudio).append("</audioCompressionType>");
		xmlContent.append("</Audio>");

		xmlContent.append("</StreamingChannel>");

		try {
			device.getHttpHandler().readPutRequest(url,
					xmlContent.toString(), true);
			return 0;
		} catch (Exception ex) {
			logger.error("Exception while setting framerate for " + this + ": "
					+ ex.getMessage());
			logger.error("url: " + url);
			logger.error("content: " + xmlContent.toString());
			return ERR_SSL_TCP_NOT_REACHABLE;
		}
	}

	/**
	 * After init this holds the scaled 0 to 100 value, not the configured value.
	 */
	public long getMilliCompression() {
		return quality;
	}

	private long getHikvisionEntityType(HikvisionCameraSrv hikvisionCameraSrv) {
		return hikvisionCameraSrv.getDevice().getDeviceEntity()
				.getEntityType();
	}
	
	/**
	 * RTSP codec always uses stream 1. Smart drivers take it from the stream name; others set
	 * model information from width and height and ask the camera service.
	 */
	private int getVideoStreamNumber() {
        int streamNumber;
		if(this.videoCodec == Codec.RTSP){
			streamNumber = 1;
		} else if (HikvisionDevice.isSmartDriver(getHikvisionEntityType((HikvisionCameraSrv) this.getVideoSrv()))){
			streamNumber = this.determineChannelId();
		} else {
            ((HikvisionCameraSrv) this.getVideoSrv()).setModelInformation(this.width, this.height);
			streamNumber = ((HikvisionCameraSrv) this.getVideoSrv()).getStreamNumber(this.listener);
		}
		return streamNumber;
	}
	
	/**
	 * A stream name ending in "1" gives channel 1 and any other name gives 2; a configuration
	 * error keeps the default 1.
	 */
	private int determineChannelId() {
		int channelId = 1;
		try{
			String streamName = this.listener.getVideoSourceParameter().getStreamName();
			if(streamName.endsWith("1")){
				channelId = 1;
			}
			else{
				channelId = 2;
			}
		}catch(ConfigurationException configurationException) {
			logger.warn("Could not read stream name from configuration for " + this);
		}
		return channelId;
	}

	/**
	 * After the reboot PUT, the loop connects to the HTTPS or HTTP port with a 5000 ms timeout,
	 * closes each successful socket and sleeps 100 ms. It stops at the first failed connection. A
	 * failing reboot request is only logged and no wait follows.
	 */
	private void rebootDevice() {
		try {
			HikvisionDevice device = (HikvisionDevice) this.hikvisionCameraSrv.getDevice();
			device.getHttpHandler().readPutRequest("/System/reboot", "");
			// Wait until the device no longer accepts connections
			boolean reachable = true;
			while (reachable) {
				try {
					Socket socket = new Socket();
					socket.connect(new InetSocketAddress(this.networkParameter
							.getHost(),(this.networkParameter
									.useHTTPS() ? this.networkParameter.getSSLport() : this.networkParameter.getHTTPport())),
									5000);
					socket.close();
					Thread.sleep(100);
				} catch (Exception e) {
					reachable = false;
				}
			}
		} catch (TalraTorException e) {
		    logger.info("Could not reboot for " + this.getVideoSrv().getDevice());
		} 
	}
}
