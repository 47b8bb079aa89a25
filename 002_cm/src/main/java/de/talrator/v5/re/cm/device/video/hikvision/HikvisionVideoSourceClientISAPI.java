/*
 * Drives one camera video stream. init reads the camera's streaming capabilities over HTTP, writes
 * a full StreamingChannel XML configuration covering codec, resolution, bitrate, frame rate,
 * quality, transport and audio, and then opens an RTSP session through RTSPStreamSettings and its
 * handler, whose RTP payloads come back through processData. Values that init computes, such as
 * bitrate, defaultQuality, iFrameDist and rtspPort, stay in fields, and setCameraParameters reuses
 * them, so that method gives the intended result only after init. When the camera must restart to
 * apply a codec or audio change, init reboots it and shuts this client down. Audio is either
 * carried in the RTSP session or read over a raw HTTP connection by the inner AudioHandler on its
 * own thread, and network failures on either path end in a shutdown with a status report to the
 * listener.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.device.video.hikvision.AdminAccessProtocol;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.AdminAccessProtocolList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.IntegerCap;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingChannel;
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
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;

/**
 * All device access goes through the HikvisionDevice of the served video server and its HTTP
 * handler. Channel paths are built from the server entry number and the stream number, e.g. source
 * 2 with stream 1 gives channel id 201.
 */
public class HikvisionVideoSourceClientISAPI extends StreamingVideoSourceClientRTSP {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.hikvision.HikvisionVideoSourceClientISAPI";

    /**
     * RTSP port the camera is asked to use. It is 554 only until init's non-RTSP branch replaces
     * it with the configured port, which setCameraParameters then writes as rtspPortNo.
     */
    private int rtspPort = 554;

    /**
     * Full StreamingChannel document that init builds and sends with a PUT. It stays null until
     * then and is never built for Codec.RTSP.
     */
    private String parameterString = null;
    /**
     * Frame rate and quality strings written into the channel XML. init overwrites both, so
     * setCameraParameters uses these defaults only if it runs before init.
     */
    private String defaultFps = "2500";
    private String defaultQuality = "40";

    /**
     * Quality as configured, saved before init rescales the quality field to a 0 to 100 step. The
     * value -1 means it has not been captured yet, and getMilliCompression then falls back to the
     * current quality.
     */
    private long milliCompression = -1;

    /**
     * Set during init when the camera's current codec, or its disabled audio, differs from what is
     * wanted. After the configuration PUT it triggers a reboot for non-smart drivers.
     */
    private boolean restartLater;

    /**
     * Thread that runs audioHandler. Both are created only for non-RTSP codecs with audio enabled
     * and with audio not carried over RTSP.
     */
    private Thread audioHandlerThread = null;

    private AudioHandler audioHandler = null;

    /**
     * Read from the camera server in init's non-RTSP branch. It decides whether audioSourceClient
     * is handed to the RTSP settings or the separate AudioHandler is used.
     */
    private boolean audioOverRtsp = false;

    /**
     * Camera CBR limits from the channel capabilities and the requested bitrate after clamping.
     * All three stay 0 when init takes the Codec.RTSP path.
     */
    private int maxBitrate;
    private int minBitrate;
    private int bitrate;
    private int streamNumber;
    private HikvisionDevice hikvisionDevice;

    /**
     * Casts the video server's device on the first call and returns the cached one afterwards. A
     * device that is not a HikvisionDevice makes this throw ClassCastException.
     */
    public HikvisionDevice getHikvisionDevice() {
        if(hikvisionDevice == null){
            hikvisionDevice = (HikvisionDevice) getVideoSrv().getDevice();
        }
        return hikvisionDevice;
    }

    @Override
    public int init() {

        try {

            try {
                // A configuration error is only logged, which leaves transmissionID as it was, and
                // init carries on.
                this.transmissionID = listener.getVideoSourceParameter().getTransmissionID();
            }
            catch (ConfigurationException ex) {
                logger.error("Exception while getting streaming configuration for " + this + ": " + ex.getMessage());
            }

            completeFrame = new ByteArrayOutputStream();


            // The socket timeout is 5 s for the configuration exchange below and is restored from
            // tempTimeout just before the RTSP settings are created.
            int tempTimeout = networkParameter.getSoTimeout();
            networkParameter.setSoTimeout(5000);

            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }

            HikvisionCameraSrv hikvisionCameraSrv = (HikvisionCameraSrv) getVideoSrv();
            // For non-smart drivers the resolution is handed to the camera server here, before
            // stream numbers and limits are looked up.
            if (!HikvisionDevice.isSmartDriver(getHikvisionEntityType(hikvisionCameraSrv))) {
                // TODO: This could be integrated in super.init so it is executed in case of clients as well. Not sure how to implement?
                hikvisionCameraSrv.setModelInformation(this.width, this.height);
            }

            // title is trimmed and URL-decoded as UTF-8, so "Gate%201" becomes "Gate 1". A failing
            // setGlobalParameters is only logged.
            title = URLDecoder.decode(title.trim(), "UTF-8");
            if ((errorCode = hikvisionCameraSrv.setGlobalParameters(useTitle, title, useDateTime, rotationAngle)) != 0) {
                logger.warn("Error " + errorCode + " while setting channel parameters for " + this);
                logger.warn("Will continue anyway...");
            }

            // Upper bound for the key frame distance, used unless the camera reports a GovLength
            // maximum that parses.
            int iFrameLimit = 400;

            this.streamNumber = getVideoStreamNumber();
            if (streamNumber == 1) {
                rtspUrl = "rtsp://" + getHost() + "/ISAPI/Streaming/channels/" + getVideoSourceNumber() + "01";
            }
            else if (streamNumber == 2) {
                rtspUrl = "rtsp://" + getHost() + "/ISAPI/Streaming/channels/" + getVideoSourceNumber() + "02";
            }
            else {
                rtspUrl = "rtsp://" + getHost() + "/ISAPI/Streaming/channels/" + getVideoSourceNumber() + "03";

            }

            // Everything up to the 2 s wait configures the camera. With Codec.RTSP the camera is
            // left as it is and only the RTSP session is opened.
            if (videoCodec != Codec.RTSP) {
                // These capabilities are used only for the frame rate list. A null result from a
                // failed read leaves the frame rate uncapped below.
                StreamingChannel stream = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + getVideoSourceNumber() + "0" + streamNumber + "/capabilities");
                String url = "/ISAPI/Streaming/channels/" + getVideoSourceAndStream() + "/capabilities";
                String[] elementPath = new String[]{"Video", "GovLength"};
                String parameter = "max";
                // Asks the camera server for the max of Video/GovLength in the channel
                // capabilities. Only the first returned value is parsed.
                String[] maxIframeDist = hikvisionCameraSrv.getCaps(url, elementPath, parameter);
                if (maxIframeDist != null && maxIframeDist.length > 0) {
                    logger.info("Maximum I-Frame-Dist on camera is " + maxIframeDist[0]);
                    try {
                        iFrameLimit = Integer.parseInt(maxIframeDist[0]);
                    }
                    catch (NumberFormatException ex) {
                        logger.warn("Could not parse " + maxIframeDist[0] + " to number for " + this + ". Continue with fallback value 400 ");
                    }
                }
                else {
                    logger.warn("Could not read I-Frame-Distance capabilities. Using default value 400");
                }

                // The GovLength frame count is derived from iFrameDistMS and fps. iFrameLimit,
                // taken from the camera or 400, is passed to the conversion as the camera-side
                // limit.
                iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, 1, iFrameLimit);
                // The original quality is kept in milliCompression before quality is rescaled.
                // E.g. 40000 gives (100000 - 40000) / 1000 = 60, which the table below maps to
                // fixedQuality 40.
                milliCompression = this.quality;
                quality = 100000 - this.quality;
                quality /= 1000;
                // The requested bitrate is bandwidth divided by 1024, e.g. 2097152 gives 2048.
                this.bitrate = (int) (bandwidth / 1024);
                int[] bitrateLimits = this.getBitrateLimits();
                this.minBitrate = bitrateLimits[0];
                this.maxBitrate = bitrateLimits[1];
                audioOverRtsp = hikvisionCameraSrv.getAudioOverRtsp();

                // The requested bitrate is clamped into the camera's CBR range. If the limits
                // could not be read, both are 0 and the requested bitrate is kept.
                if (maxBitrate > 0) {
                    // E.g. with limits 32 to 8192, a request of 16 becomes 32 and a request of
                    // 10000 becomes 8192.
                    bitrate = bitrate < minBitrate ? minBitrate : bitrate;
                    bitrate = bitrate > maxBitrate ? maxBitrate : bitrate;
                }

                // Without capabilities the cap is Integer.MAX_VALUE, so getFramerate gets no
                // effective limit from the camera.
                int maxFrameRateStream = Integer.MAX_VALUE;
                if (stream != null) {
                    // opt holds a comma-separated list of frame rates, and getMaxFps takes the
                    // largest of them.
                    String[] fpsString = stream.getVideo().getMaxFrameRate().getOpt().split(",");
                    maxFrameRateStream = getMaxFps(fpsString);
                }
                this.defaultFps = HikvisionCameraSrv.getFramerate(fps, maxFrameRateStream);

                // secondary stream is limited to half the frame rate of 50/60 fps sources
                if (streamNumber == 2 && fps == 50000) {
                    defaultFps = "2500";
                }
                else if (streamNumber == 2 && fps == 60000) {
                    defaultFps = "3000";
                }

                // When the chosen rate is 5000 or 6000, WDR on image channel 1 is switched off
                // before the channel is configured.
                if ("5000".equals(defaultFps) || "6000".equals(defaultFps)) {
                    closeWDR();
                }

                // The rescaled quality maps to six fixedQuality steps, and lower values here mean
                // a better image. E.g. 10 gives 100 and 90 gives 1.
                if (quality < 17) {
                    defaultQuality = "100";  // best
                }
                else if (quality < 33) {
                    defaultQuality = "80";
                }
                else if (quality < 50) {
                    defaultQuality = "60";
                }
                else if (quality < 67) {
                    defaultQuality = "40";
                }
                else if (quality < 83) {
                    defaultQuality = "20";
                }
                else {
                    defaultQuality = "1";    // most compression, worst image quality
                }

                // The port comes from the video source parameters. The admin access block below
                // moves the camera's RTSP port to it if the two differ.
                rtspPort = listener.getVideoSourceParameter().getRtspPort();
                // A Security block is added to the new configuration only when the current channel
                // XML has Transport/Security.
                boolean deviceSupportsSecuritySettings = false;

                try {
                    // Reads the current channel configuration to detect changes that need a
                    // restart.
                    String xmlString = getHikvisionDevice().getHttpHandler().readGetRequest("/ISAPI/Streaming/channels/" + getVideoSourceAndStream());
                    // Drops everything up to and including the first '>', such as a leading XML
                    // declaration, and anything after the last '>', before parsing.
                    xmlString = xmlString.substring(xmlString.indexOf(">") + 1, xmlString.lastIndexOf(">") + 1);
                    ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());

                    SAXBuilder saxBuilder = new SAXBuilder();
                    // do not resolve external entities from the device response
                    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    Document cameraConf = saxBuilder.build(bais);
                    Element root = cameraConf.getRootElement();
                    Namespace ns = root.getNamespace();
                    Element videoElement = root.getChild("Video", ns);
                    if (videoElement != null) {
                        Element videoCodecTypeElement = videoElement.getChild("videoCodecType", ns);
                        if (videoCodecTypeElement != null) {
                            String codec = videoCodecTypeElement.getText();
                            // Switching between MJPEG and H.264 in either direction marks a
                            // restart. The camera's codec text is compared in lower case, so
                            // "H.264" and "h.264" both match.
                            if ((videoCodec == Codec.MJPEG && codec.toLowerCase().equals("h.264")) ||
                                (videoCodec == Codec.H264 && codec.toLowerCase().equals("mjpeg"))) {
                                logger.info("Codec has been changed. Restarting camera...");
                                this.restartLater = true;
                            }
                        }
                    }
                    Element audioElement = root.getChild("Audio", ns);
                    if (audioElement != null) {
                        Element audioEnabledElement = audioElement.getChild("enabled", ns);
                        if (audioEnabledElement != null) {
                            String audioEnabledString = audioEnabledElement.getText();
                            // If audio is wanted but the camera currently reports "false", a
                            // restart is also needed. The opposite case needs none.
                            if (isAudioEnabled && audioEnabledString.equals("false")) {
                                this.restartLater = true;
                            }
                        }
                    }
                    Element transport = root.getChild("Transport", ns);
                    if (transport != null) {
                        Element security = transport.getChild("Security", ns);
                        if (security != null) {
                            deviceSupportsSecuritySettings = true;
                        }
                    }
                }
                catch (TalraTorException ex) {
                    logger.error("Error while retrieving streaming data for " + this + ": " + ex.getMessage());
                }
                catch (JDOMException ex) {
                    logger.error("Exception while reading xml: " + ex.getMessage() + " for " + this);
                }

                // The channel document is assembled in a fixed element order: id, transport,
                // video, then audio.
                parameterString = "<StreamingChannel version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\"><id>" + getVideoSourceAndStream() + "</id><channelName></channelName><enabled>true</enabled><Transport><ControlProtocolList><ControlProtocol><streamingTransport>RTSP</streamingTransport></ControlProtocol></ControlProtocolList>";
                parameterString += "<Unicast><enabled>true</enabled></Unicast><Multicast><enabled>false</enabled><destIPAddress>0.0.0.0</destIPAddress><destPortNo>0</destPortNo></Multicast>";
                if (deviceSupportsSecuritySettings) {
                    parameterString += "<Security><enabled>true</enabled><certificateType>digest</certificateType><SecurityAlgorithm><algorithmType>MD5</algorithmType></SecurityAlgorithm></Security>";
                }
                parameterString += "</Transport><Video><enabled>true</enabled>";
                // videoSourceNr is written as the input channel, while the id element uses the
                // combined source and stream number.
                parameterString += "<videoInputChannelID>" + videoSourceNr + "</videoInputChannelID><videoCodecType>";

                // Any codec other than H264 and H265 is written as MJPEG.
                switch (videoCodec) {
                    case H264:
                        parameterString += "H.264";
                        break;
                    case H265:
                        parameterString += "H.265";
                        break;
                    default:
                        parameterString += "MJPEG";
                        break;
                }

                parameterString += "</videoCodecType><videoScanType>progressive</videoScanType><videoResolutionWidth>" + this.width + "</videoResolutionWidth><videoResolutionHeight>" + this.height + "</videoResolutionHeight>";
                // VBR sends the clamped bitrate as vbrUpperCap, and CBR sends it as
                // constantBitRate.
                if (!isConstantBitrateUsed) {
                    parameterString += "<videoQualityControlType>VBR</videoQualityControlType><vbrUpperCap>" + this.bitrate + "</vbrUpperCap>";
                }
                else {
                    parameterString += "<videoQualityControlType>CBR</videoQualityControlType><constantBitRate>" + this.bitrate + "</constantBitRate>";
                }

                parameterString += "<fixedQuality>" + this.defaultQuality + "</fixedQuality><maxFrameRate>" + this.defaultFps + "</maxFrameRate>";
                // GovLength is sent only for non-MJPEG codecs.
                if (videoCodec != Codec.MJPEG) {
                    parameterString += "<GovLength>" + iFrameDist + "</GovLength>";
                }
                parameterString += "<snapShotImageType>JPEG</snapShotImageType></Video>";

                // read current RTSP port/setting and change it if it differs...
                try {
                    // A null list, from a failed read including the 403 case in
                    // getHikvisionObject, skips the port check.
                    AdminAccessProtocolList adminAccessProtocolList = getHikvisionObject(AdminAccessProtocolList.class, "/ISAPI/Security/adminAccesses");
                    if (adminAccessProtocolList != null) {
                        List<AdminAccessProtocol> adminAccessProtocols = adminAccessProtocolList.getAdminAccessProtocol();

                        if (!adminAccessProtocols.isEmpty()) {
                            for ( AdminAccessProtocol adminAccessProtocol : adminAccessProtocols ) {
                                String protocol = adminAccessProtocol.getProtocol().getValue();
                                if (protocol != null) {
                                    // Each RTSP entry whose port differs from rtspPort gets its
                                    // own PUT carrying that entry's id. The protocol name is
                                    // compared in lower case.
                                    if (protocol.toLowerCase().equals("rtsp")) {
                                        int port = adminAccessProtocol.getPortNo().getValue().intValue();
                                        if (port != this.rtspPort) {
                                            String id = adminAccessProtocol.getId().getValue();
                                            String data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AdminAccessProtocolList version=\"1.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\"><AdminAccessProtocol version=\"1.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\"><id>"
                                                          + id + "</id><protocol>RTSP</protocol><portNo>" + this.rtspPort + "</portNo></AdminAccessProtocol></AdminAccessProtocolList>";

                                            getHikvisionDevice().getHttpHandler().readPutRequest("/ISAPI/Security/adminAccesses", data);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (TalraTorException ex) {
                    logger.warn("Exception while reading/writing RTSP Port for " + this + ": " + ex.getMessage());
                }

                // G.711ulaw is written when audio is disabled, when the codec is null, or when it
                // is none of the four mapped codecs.
                String codeAudio = "G.711ulaw";
                if (isAudioEnabled && null != audioCodec) {
                    switch (audioCodec) {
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
                    }
                }

                // audioInputChannelID is always 1.
                parameterString += "<Audio><enabled>" + (isAudioEnabled ? "true" : "false") + "</enabled><audioInputChannelID>1</audioInputChannelID><audioCompressionType>"
                                   + codeAudio + "</audioCompressionType></Audio>";
                parameterString += "</StreamingChannel>";


                try {
                    String deviceUrl = "/ISAPI/Streaming/channels/" + getVideoSourceAndStream();
                    // The PUT happens before the restart check, so the new configuration reaches
                    // the camera before the reboot.
                    getHikvisionDevice().getHttpHandler().readPutRequest(deviceUrl, parameterString);

                    // Smart drivers never reboot here, even when restartLater is set. For other
                    // drivers the camera is rebooted, this client is shut down, and init returns
                    // -20000 without opening RTSP.
                    if (this.restartLater && !HikvisionDevice.isSmartDriver(getHikvisionEntityType(hikvisionCameraSrv))) {
                        this.rebootDevice();
                        shutdown();
                        return -20000;
                    }
                }
                catch (TalraTorException ex) {
                    logger.warn("Exception while sending camera configuration for " + this + ": " + ex.getMessage());
                    logger.warn("Trying to get image stream anyway...");
                }
                catch (Exception ex) {
                    logger.error("Exception while sending camera configuration for " + this + ": " + ex.getMessage());
                }
              
                // Waits 2 s between writing the configuration and opening the RTSP session. An
                // interrupt restores the flag and ends init.
                try {
                	Thread.sleep(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return -20000;
				}
            }

            // Both codec paths join here for the RTSP settings, the UDP buffer and the handler
            // start.
            rtspSettings = new RTSPStreamSettings();
            networkParameter.setSoTimeout(tempTimeout);

            // Without audio over RTSP, the RTSP session carries video only and no audio client is
            // passed. For non-RTSP codecs with audio enabled, audio is read by a separate
            // AudioHandler thread over HTTP. With Codec.RTSP, audioOverRtsp is never read from the camera, so it stays
            // false and no audio is started.
            if (!audioOverRtsp) {
                // A non-zero code from rtspSettings.init ends init with that code, and the
                // AudioHandler is then never started.
                if ((errorCode = rtspSettings.init(this, null, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), false,
                                                 4, rtspUrl)) != 0) {
                    logger.error("Error while setting RTSP parameters for " + this);
                    return errorCode;
                }

                if (videoCodec != Codec.RTSP && isAudioEnabled) {
                    // The handler gets this client's statistics and runs on a thread named after
                    // it. shutdown stops it through audioHandler.shutdown.
                    audioHandler = new AudioHandler(this, listener.getVideoSourceParameter(), transmissionID);
                    audioHandler.init(core, videoSrv, listener);
                    audioHandlerThread = new Thread(audioHandler, audioHandler.toString());
                    audioHandlerThread.start();
                }
            }
            else {
                // Audio over RTSP passes audioSourceClient and isAudioEnabled to the RTSP settings
                // instead of starting an AudioHandler.
                if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(),
                                                 isAudioEnabled, 4, rtspUrl, true, false)) != 0) {
                    logger.error("Error while setting RTSP parameters for " + this);
                    return errorCode;
                }
            }

            // The UDP buffer is set to 65535 before the handler is taken from the settings and
            // started.
            rtspSettings.setUdpBuffer(65535);

            rtspHandler = rtspSettings.getRTSPHandler();
            if ((errorCode = rtspHandler.start()) != 0) {
                logger.error("Error while starting RTSP Handler for " + this);
                return errorCode;
            }

            logger.info("init done for" + getVideoSrv());

            return 0;
        } // end try
        catch ( TalraTorException exception ) {
            return exception.getErrorCode();
        }
        catch ( Throwable t ) {
            logger.error("Unexpected exception while initialization for " + this, t);
            return -20000;
        }
    }

    @Override
    public synchronized int shutdown() {
        if (getVideoSrv() != null) {
            ((HikvisionCameraSrv) getVideoSrv()).resetModelInformation();
        }
        if(startShutdown(CLASS_NAME)){
            return 0;
        }

        // The audio handler is stopped before the superclass shutdown. Its thread ends once the
        // read loop sees the flag or a read ends.
        if (audioHandler != null) {
            audioHandler.shutdown();
            audioHandler = null;
        }
        return super.shutdown();
    }

    @Override
    public void processData(byte[] data) {
        // RTP data from the RTSP handler goes to processRtpData unchanged.
        processRtpData(data);
    }

    @Override
    public boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Returns the largest parsed value, starting from 1. E.g. ["1500","2500"] gives 2500, and an
     * all-zero list gives 1. An entry that is not a plain integer, such as one with a leading
     * space, throws NumberFormatException.
     */
    public int getMaxFps(String[] fpsStrings){
        int fps = 1;
        for(String fpsString : fpsStrings){
            fps = Integer.parseInt(fpsString) > fps ? Integer.parseInt(fpsString) : fps;
        }
        return fps;
    }

    /**
     * This is a callback if a network problem occured in the sub handlers
     * @param error the error code reported to the status service
     */
    @Override
    public void onNetworkError(int error) {
        // Errors that arrive after shutdown are ignored, so a failure reported by both the
        // AudioHandler and the RTSP handler is reported only once.
        if (isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + error);
        listener.sendStatusService( error );
        shutdown();
    }


    /**
     * Shuts down without sending a status code, unlike onNetworkError.
     */
    public void notifyForNetworkProblems() {
        logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv());
        shutdown();
    }

    @Override
    public void sendStatusService(int statusCode) {
        // Status codes from the sub handlers are passed straight to the listener.
        listener.sendStatusService(statusCode);
    }

    /**
     * Rebuilds the channel XML for a new frame rate and PUTs it. Compared with init's document it
     * adds fixed transport entries (rtspPortNo, packet size 1000, source port 0), uses
     * keyFrameInterval plus BPFrameInterval instead of GovLength, has no Security block and writes
     * audio as disabled. It relies on bitrate, defaultQuality and iFrameDist as init left them.
     * Returns 0 or the PUT's error code; capability read errors are thrown.
     */
    public int setCameraParameters(long fps) throws SAXException, JAXBException, TalraTorException, ConfigurationException {

        // The camera's frame rate options cap the requested fps, as in init. Without capabilities
        // the cap is Integer.MAX_VALUE.
        StreamingChannel stream = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + getVideoSourceAndStream() + "/capabilities");
        int maxFrameRate = Integer.MAX_VALUE;
        if (stream != null) {
            String[] fpsString = stream.getVideo().getMaxFrameRate().getOpt().split(",");
            maxFrameRate = getMaxFps(fpsString);
        }
        String framerate = HikvisionCameraSrv.getFramerate(fps, maxFrameRate);
        String url = "/ISAPI/Streaming/channels/" + getVideoSourceAndStream();

        StringBuilder xmlContent = new StringBuilder();
        xmlContent.append("<StreamingChannel version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
        xmlContent.append("<id>");
        xmlContent.append(getVideoSourceAndStream());
        xmlContent.append("</id>");
        xmlContent.append("<channelName></channelName>");
        xmlContent.append("<enabled>true</enabled>");

        xmlContent.append("<Transport>");
        xmlContent.append("<rtspPortNo>");
        xmlContent.append(rtspPort);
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
        xmlContent.append("<videoInputChannelID>");
        xmlContent.append(this.videoSourceNr);
        xmlContent.append("</videoInputChannelID>");
        xmlContent.append("<videoCodecType>");

        switch (videoCodec) {
            case H264:
                xmlContent.append("H.264");
                break;
            case H265:
                xmlContent.append("H.265");
                break;
            default:
                xmlContent.append("MJPEG");
                break;
        }

        xmlContent.append("</videoCodecType>");
        xmlContent.append("<videoScanType>progressive</videoScanType>");
        xmlContent.append("<videoResolutionWidth>");
        xmlContent.append(this.width);
        xmlContent.append("</videoResolutionWidth>");
        xmlContent.append("<videoResolutionHeight>");
        xmlContent.append(this.height);
        xmlContent.append("</videoResolutionHeight>");
        // In VBR mode the document carries a fixed constantBitRate of 4096 rather than the clamped
        // bitrate.
        if (!isConstantBitrateUsed) {
            xmlContent.append("<videoQualityControlType>VBR</videoQualityControlType>");
            xmlContent.append("<constantBitRate>4096</constantBitRate>");
        }
        else {
            xmlContent.append("<videoQualityControlType>CBR</videoQualityControlType>");
            xmlContent.append("<constantBitRate>");
            xmlContent.append(this.bitrate);
            xmlContent.append("</constantBitRate>");
        }
        xmlContent.append("<fixedQuality>");
        xmlContent.append(this.defaultQuality);
        xmlContent.append("</fixedQuality>");
        xmlContent.append("<maxFrameRate>");
        xmlContent.append(framerate);
        xmlContent.append("</maxFrameRate>");
        if (videoCodec != Codec.MJPEG) {
            xmlContent.append("<keyFrameInterval>");
            xmlContent.append(this.iFrameDist);
            xmlContent.append("</keyFrameInterval>");
            xmlContent.append("<BPFrameInterval>2</BPFrameInterval>");
        }
        xmlContent.append("<snapShotImageType>JPEG</snapShotImageType>");

        xmlContent.append("</Video>");

        String codeAudio = "G.711ulaw";
        // The codec name is mapped whenever a codec is set, although the audio element below is
        // written as disabled.
        if (null != audioCodec) {
            switch (audioCodec) {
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
            }
        }

        xmlContent.append("<Audio>");
        xmlContent.append("<enabled>false</enabled>");
        xmlContent.append("<audioInputChannelID>1</audioInputChannelID>");
        xmlContent.append("<audioCompressionType>").append(codeAudio).append("</audioCompressionType>");
        xmlContent.append("</Audio>");

        xmlContent.append("</StreamingChannel>");

        try {
            getHikvisionDevice().getHttpHandler().readPutRequest(url, xmlContent.toString());
        }
        catch (TalraTorException ex) {
            logger.error("Exception while setting framerate for " + this + ": " + ex.getMessage());
            return ex.getErrorCode();
        }
        return 0;
    }

    /**
     * Returns the quality as configured before init rescaled it, or the current quality while
     * milliCompression is still -1.
     */
    public long getMilliCompression() {
        return milliCompression >= 0 ? milliCompression : this.quality;
    }

    /**
     * Maps the last character of the configured stream name to a channel: '1' gives 1, '2' gives
     * 2, anything else gives 3. A configuration error keeps 1.
     */
    private int determineChannelId() {
        int channelId = 1;
        try {
            String streamName = listener.getVideoSourceParameter().getStreamName();
            if (streamName.endsWith("1")) {
                channelId = 1;
            }
            else if (streamName.endsWith("2")) {
                channelId = 2;
            }
            else {
                channelId = 3;
            }
        }
        catch (ConfigurationException configurationException) {
        	logger.warn("Could not read stream name from configuration for " + this);
        }
        return channelId;
    }


    /**
     * Entity type of the device, which HikvisionDevice.isSmartDriver uses to choose
     * driver-specific steps.
     */
    private long getHikvisionEntityType(HikvisionCameraSrv hikvisionCameraSrv) {
        return hikvisionCameraSrv.getDevice().getDeviceEntity().getEntityType();
    }

    /**
     * Reboots the device and waits until it is no longer reachable.
     */
    private void rebootDevice() {
        try {
            getHikvisionDevice().getHttpHandler().readPutRequest("/System/reboot", "");
            // Each successful connect, with a 5 s timeout to the HTTP or HTTPS port, is closed at
            // once and followed by 100 ms of sleep. The first failed connect or any other
            // exception ends the wait. A failed reboot PUT is only logged.
            boolean reachable = true;
            while (reachable) {
                try {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(networkParameter.getHost(), networkParameter.useHTTPS() ? networkParameter.getSSLport() : networkParameter.getHTTPport()), 5000);
                    socket.close();
                    Thread.sleep(100);
                } catch (Exception exception) {
                    reachable = false;
                }
            }
        }
        catch (TalraTorException talraTorException) {
            logger.info("Could not reboot for " + getVideoSrv().getDevice());
        }
    }

    /**
     * Reads WDRExt of image channel 1, replaces every "open" in the text with "close" and PUTs the
     * result back. Errors are only logged.
     */
    private void closeWDR() {
        String getWdr;
        String setWdr;
        String url = "/Image/channels/1/WDRExt";
        try {
            getWdr = getHikvisionDevice().getHttpHandler().readGetRequest(url);
            // Any text in front of an XML declaration is dropped.
            getWdr = getWdr.substring(Math.max(0, getWdr.indexOf("<?xml version")), getWdr.length());
            setWdr = getWdr.replace("open", "close");
            getHikvisionDevice().getHttpHandler().readPutRequest(url, setWdr);
        }
        catch ( TalraTorException ex) {
            logger.warn("Error while closing wdr for " + this, ex);
        }
    }

    /**
     * Fetches url and has the device unmarshal the body into clazz. An HTTP failure yields null,
     * so callers must check for it; a 403 response also sets errorCode to -21657. SAXException and
     * JAXBException from parsing propagate.
     */
    private <T> T getHikvisionObject(Class<T> clazz, String url) throws SAXException, JAXBException, TalraTorException {
        try {
            return getHikvisionDevice().unmarshalHikvisionObject(clazz, getHikvisionDevice().getHttpHandler().readGetRequest(url).getBytes());
        }
        catch (TalraTorException ex) {
            if(ex.getMessage().contains("Statuscode: 403, Name: HTTP_FORBIDDEN")){
                errorCode = -21657;
                logger.error("Error while trying to get Device Info  for " + this + " failed with error [" + errorCode + "] :-(");
            }

            else {
                logger.error("Exception while reading camera configuration. Check Firmware for compatibility",ex);
            }

        }
        return null;
    }

    /**
     * Returns {min, max} of the CBR capability for this channel. It returns {0, 0} when the
     * capabilities, the video part or the constantBitRate entry are missing, or when reading
     * fails.
     */
    private int[] getBitrateLimits() {
        int[] result = new int[2];
        try {
            String url = "/ISAPI/Streaming/channels/" + getVideoSourceAndStream() + "/capabilities";
            StreamingChannel streamingChannel = getHikvisionObject(StreamingChannel.class, url);
            if (streamingChannel != null) {
                StreamingChannel.Video video = streamingChannel.getVideo();
                if (video != null) {
                    IntegerCap constantBitrate = video.getConstantBitRate();
                    if (constantBitrate != null) {
                        result[0] = constantBitrate.getMin().intValue();
                        result[1] = constantBitrate.getMax().intValue();
                    }
                }
            }
        }
        catch (TalraTorException | SAXException | ConfigurationException | JAXBException ex) {
            logger.error("Exception while reading Stream configuration for " + this + ": " + ex.getMessage());
        }
        return result;

    }

    /**
     * The server entry number of the video source is the channel prefix in every streaming path.
     */
    private int getVideoSourceNumber()
            throws ConfigurationException {
        return listener.getVideoSourceParameter().getServerEntryNo();
    }

    /**
     * Codec.RTSP always uses stream 1, and smart drivers derive the stream from the stream name.
     * Other drivers pass width and height to the camera server before asking it. Each call
     * evaluates this again, so the non-smart path calls setModelInformation every time.
     */
    private int getVideoStreamNumber() {
        int stream;
        if (videoCodec == Codec.RTSP) {
            stream = 1;
        } else if (HikvisionDevice.isSmartDriver(getHikvisionEntityType((HikvisionCameraSrv) getVideoSrv()))) {
            stream = determineChannelId();
        } else {
            ((HikvisionCameraSrv) getVideoSrv()).setModelInformation(width, height);
            stream = ((HikvisionCameraSrv) getVideoSrv()).getStreamNumber(listener);
        }
        return stream;
    }

    /**
     * Combined channel id is source * 100 + stream, e.g. source 1 with stream 2 gives "102", the
     * same id the RTSP URL uses.
     */
    private String getVideoSourceAndStream()
            throws ConfigurationException {
        return String.valueOf(getVideoSourceNumber() * 100 + this.getVideoStreamNumber());
    }

    private SourceStatistics getSourceStatistics() {
        return sourceStatistics;
    }

    /**
     * Reads audio for the stream from a separate HTTP endpoint and forwards each chunk as an audio
     * frame. run executes on audioHandlerThread and ends on shutdown, end of stream or error.
     */
    private class AudioHandler extends StreamingAudioSourceClientRTSP implements Runnable {

        /**
         * Connection used by run, closed and cleared in run's finally block.
         */
        private Socket socket;

        /**
         * Set by shutdown and checked by the read loop before each read.
         */
        private boolean isShutdown = false;

        AudioHandler(RTSPHandlerIntf callback, VideoSourceParameter videoSourceParameter, TransmissionType transmissionID) {
            // Hands the outer client's SourceStatistics to the superclass.
            super(callback, videoSourceParameter, null, transmissionID, HikvisionVideoSourceClientISAPI.this.getSourceStatistics());
        }

        @Override
        public void run() {
            // Two-way audio is first enabled with an empty PUT body. A failure is logged, and
            // reading is still attempted.
            String url = "/TwowayAudio/open";
            String xmlData = "";
            try {
                HikvisionVideoSourceClientISAPI.this.getHikvisionDevice().getHttpHandler().readPutRequest(url, xmlData);
            }
            catch (TalraTorException ex) {
                logger.error("Exception while enabling audio for " + this + ": " + ex.getMessage());
            }

            String authorization = "";
            try {
                authorization = NetworkHelper.createBasicAuthorization(networkParameter);
            }
            catch (Exception ex) {
                logger.error("Exception while creating Basic Authorization for " + this + ": " + ex.getMessage());
            }
            // A null or failed authorization header is replaced by an empty string, so the request
            // is then sent without one.
            authorization = authorization == null ? "" : authorization;
            String host = networkParameter.getHost();
            // A raw HTTP/1.1 GET is written to the socket. Its header block ends with an empty
            // line.
            String request = "GET /TwowayAudio/receiveData HTTP/1.1\r\n" + authorization +
                             "User-Agent: Java/1.4.2\r\n" + "Host: " + host +
                             "\r\n" + "Accept: audio/basic\r\n" + "Connection: keep-alive\r\n\r\n";

            try { // TODO: refactor this into simple http data exchange class
                socket = networkParameter.useHTTPS() ?
                    NetworkHelper.createNetworkConnection(host, networkParameter.getSSLport(), true) :
                    NetworkHelper.createNetworkConnection(host, networkParameter.getHTTPport(), false);
                socket.setSoTimeout(networkParameter.getSoTimeout());
                OutputStream os = socket.getOutputStream();
                os.write(request.getBytes());
                os.flush();
                InputStream is = socket.getInputStream();
                // The HTTP response header ends at the first empty line; only the body after it is
                // audio.
                int headerEnd = 0;
                int b;
                // headerEnd counts the matched characters of CR LF CR LF: for "...\r\n\r\n" it
                // goes 1, 2, 3, 4 and stops. A stray '\r' restarts the count at 1 and any other
                // byte resets it to 0. End of stream also stops the loop.
                while (headerEnd < 4 && (b = is.read()) >= 0) {
                    headerEnd = b == "\r\n\r\n".charAt(headerEnd) ? headerEnd + 1 : (b == '\r' ? 1 : 0);
                }
                byte[] buffer = new byte[256];
                // Reads up to 256 bytes at a time, and each read is handed on as one chunk, so
                // chunks follow read boundaries.
                while (!isShutdown()) {
                    int len = is.read(buffer);
                    // End of stream or an empty read ends run quietly without a network error, and
                    // finally still closes the socket.
                    if (len <= 0)
                    {
                        return;
                    }
                    this.onTcpData(Arrays.copyOf(buffer, len));
                }
            }
            catch (Exception ex) {
                // Any connect or read failure is reported to the outer client, which sends -20100
                // as status and shuts down unless it is already shut down.
                logger.error("Exception while reading Audio data from " + this + ": " + ex.getMessage());
                HikvisionVideoSourceClientISAPI.this.onNetworkError(-20100);
            }
            finally {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                }
                catch (IOException ex) {
                    logger.error("Exception closing audio socket for " + this + ": " + ex.getMessage());
                }
                socket = null;
            }
        }

        @Override
        public int shutdown() {
            // The flag is set before the superclass shutdown so the read loop stops after its
            // current read.
            isShutdown = true;
            return super.shutdown();
        }

        @Override
        public boolean isShutdown() {
            return isShutdown;
        }

        public void onTcpData(byte data[]) {
            try {
                // Byte 1 is checked first, so a chunk shorter than 2 bytes throws and is dropped
                // by the catch below.
                if (data[1] == -56) { //ignore hikvision heartbeat packets
                   return;
                }
                // The first 12 bytes are dropped, and the rest is wrapped as an audio frame with
                // the configured codec and bitrate. A chunk shorter than 12 bytes throws and is
                // dropped.
                MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec, audioBitrate, Arrays.copyOfRange(data, 12, data.length));
                deliverFrameCreateServerTimestamp(16, mediaFrame);
            }
            catch ( Throwable t ) {
                logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
            }
        }
    }
}
