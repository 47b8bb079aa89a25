/*
 * Configures one camera video channel over its HTTP ISAPI interface and then receives the stream
 * through RTSP. init picks the stream number and URL and reads the camera's capabilities. From
 * them it derives the GOP length, the bitrate limits and the frame rate, and it maps the quality
 * to the camera's levels. It then compares the camera's current codec and audio settings, PUTs a
 * complete StreamingChannel document, and reboots the device if a restart is needed. After that it
 * starts the RTSP handler and, when audio does not travel over RTSP, an HTTP audio reader thread.
 * Fields that init sets (bitrate, defaultQuality, iFrameDist, rtspPort, milliCompression) are
 * later read by setCameraParameters and getMilliCompression, so those calls depend on init having
 * run first.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.device.video.hikvision.AdminAccessProtocol;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.AdminAccessProtocolList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.IntegerCap;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingChannel;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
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

public class HikvisionVideoSourceClientISAPI extends StreamingVideoSourceClientRTSP {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.hikvision.HikvisionVideoSourceClientISAPI";
    /**
     * Stays at 554 until init reaches the non-RTSP branch and loads the configured RTSP port;
     * setCameraParameters writes this value into rtspPortNo.
     */
    private int rtspPort = 554;
    /**
     * Holds the StreamingChannel XML that init built and PUT most recently; it stays null when the
     * codec is RTSP.
     */
    private String parameterString = null;
    /**
     * These defaults stay in effect until init overwrites them. setCameraParameters sends
     * defaultQuality as it is, so before init that is "40".
     */
    private String defaultFps = "2500";
    private String defaultQuality = "40";
    /**
     * The value -1 means init has not converted the quality yet, and getMilliCompression then
     * returns quality instead.
     */
    private long milliCompression = -1;
    /**
     * Set when the camera's current codec or audio state conflicts with the requested one; after
     * the configuration PUT it triggers a reboot unless the device uses the smart driver.
     */
    private boolean restartLater;
    private Thread audioHandlerThread = null;
    private AudioHandler audioHandler = null;
    /**
     * Read from the camera only in the non-RTSP branch of init; it decides which RTSP settings
     * init is used and whether the HTTP audio thread is started.
     */
    private boolean audioOverRtsp = false;
    /**
     * These three are in the camera's bitrate units, that is bandwidth divided by 1024, and
     * minBitrate and maxBitrate come from the constantBitRate capability.
     */
    private int maxBitrate;
    private int minBitrate;
    private int bitrate;
    private int streamNumber;

    private HikvisionDevice hikvisionDevice;

    /**
     * Loads the device lazily from the video server on first use and caches it, so later calls
     * return the same instance.
     */
    public HikvisionDevice getHikvisionDevice() {
        if (hikvisionDevice == null) {
            hikvisionDevice = (HikvisionDevice) getVideoSrv().getDevice();
        }
        return hikvisionDevice;
    }

    @Override
    public int init() {

        // Returns 0 on success, the failing step's code on error, or -20000 for any unexpected
        // Throwable. The read timeout is cut to 5000 ms while configuring and restored before RTSP
        // setup, and on every early return.
        int tempTimeout = networkParameter.getSoTimeout();
        try {
            try {
                // A configuration error is only logged, and init goes on with whatever
                // transmissionID already held.
                transmissionID = listener.getVideoSourceParameter().getTransmissionID();
            } catch (ConfigurationException ex) {
                logger.error("Exception while getting streaming configuration for " + this + ": " + ex.getMessage());
            }
            // Each init starts with a fresh frame buffer, so no data from an earlier session is
            // carried over.
            completeFrame = new ByteArrayOutputStream();

            // Reduzieren des Read-Timeouts für die gesamte Initialisierung
            networkParameter.setSoTimeout(5000);

            // The parent init runs before any camera request, and its nonzero code is returned
            // unchanged; the finally block still restores the timeout.
            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return (errorCode);
            }
            HikvisionCameraSrv hikvisionCameraSrv = (HikvisionCameraSrv) getVideoSrv();
            if (!HikvisionDevice.isSmartDriver(getHikvisionEntityType(hikvisionCameraSrv))) {
                hikvisionCameraSrv.setModelInformation(width, height);
            }
            // The title is trimmed and URL-decoded as UTF-8 before it goes to the camera, so a
            // value such as "Gate%20A" is sent as "Gate A".
            title = URLDecoder.decode(title.trim(), "UTF-8");
            // A failure in setting the overlay parameters does not end init; the code is only
            // logged.
            if ((errorCode = hikvisionCameraSrv.setGlobalParameters(useTitle, title, useDateTime, rotationAngle)) != 0) {
                logger.warn("Error " + errorCode + " while setting channel parameters for " + this);
                logger.warn("Will continue anyway...");
            }

            int iFrameLimit = 400; // Fallback, falls die Kamera keine Grenze liefert

            // With the RTSP codec this is always 1; otherwise the number comes from the stream
            // name (smart driver) or from the video server.
            streamNumber = getVideoStreamNumber();

            // The path joins the source number with a two-digit stream suffix, so source 2 with
            // stream 2 gives "/ISAPI/Streaming/channels/202". Any stream number other than 1 or 2
            // uses suffix 03.
            if (streamNumber == 1) {
                rtspUrl = "rtsp://" + getHost() + "/ISAPI/Streaming/channels/" + getVideoSourceNumber() + "01";
            } else if (streamNumber == 2) {
                rtspUrl = "rtsp://" + getHost() + "/ISAPI/Streaming/channels/" + getVideoSourceNumber() + "02";
            } else {
                rtspUrl = "rtsp://" + getHost() + "/ISAPI/Streaming/channels/" + getVideoSourceNumber() + "03";
            }

            // With the RTSP codec the camera is not configured at all: the method goes straight to
            // RTSP setup with the URL built above.
            if (videoCodec != Codec.RTSP) {
                // Fähigkeiten der Kamera lesen, um I-Frame-Abstand und Bildrate zu begrenzen
                StreamingChannel stream = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + getVideoSourceNumber() + "0" + streamNumber + "/capabilities");

                String url = "/ISAPI/Streaming/channels/" + getVideoSourceAndStream() + "/capabilities";
                String[] elementPath = {"Video", "GovLength"};
                String parameter = "max";
                // Asks for the "max" attribute of Video/GovLength; only the first returned value
                // is used.
                String[] maxIframeDist = hikvisionCameraSrv.getCaps(url, elementPath, parameter);
                if (maxIframeDist != null && maxIframeDist.length > 0) {
                    logger.info("Maximum I-Frame-Dist on camera is " + maxIframeDist[0]);
                    try {
                        iFrameLimit = Integer.parseInt(maxIframeDist[0]);
                    } catch (NumberFormatException ex) {
                        logger.warn("Could not parse " + maxIframeDist[0] + " to number for " + this + ". Continue with fallback value 400 ");
                    }
                } else {
                    logger.warn("Could not read I-Frame-Distance capabilities. Using default value 400");
                }

                // The millisecond I-frame distance is turned into a frame count, with 1 and the
                // camera's GovLength maximum (or 400) as the last two arguments.
                iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, 1, iFrameLimit);

                // The original milli value is kept first, then turned into a percentage of
                // compression, for example 40000 gives (100000 - 40000) / 1000 = 60. That value is
                // below 67, so the ladder below picks defaultQuality "40".
                milliCompression = quality;
                quality = 100000 - quality;
                quality /= 1000;

                // Bandwidth is divided by 1024 and then clamped. Example: 2097152 becomes 2048. If
                // the capabilities could not be read, both limits are 0 and the requested bitrate
                // is kept.
                bitrate = bandwidth / 1024;
                // Both entries are 0 when the capabilities cannot be read, and the check on
                // maxBitrate below then skips clamping.
                int[] bitrateLimits = getBitrateLimits();
                minBitrate = bitrateLimits[0];
                maxBitrate = bitrateLimits[1];

                audioOverRtsp = hikvisionCameraSrv.getAudioOverRtsp();
                // Bitrate auf die von der Kamera unterstützten Grenzen kappen
                if (maxBitrate > 0) {
                    // The order matters: the minimum is applied first and the maximum second. With
                    // limits 32 and 16384, a requested 20000 becomes 16384 and a requested 10
                    // becomes 32.
                    bitrate = bitrate < minBitrate ? minBitrate : bitrate;
                    bitrate = bitrate > maxBitrate ? maxBitrate : bitrate;
                }

                // Integer.MAX_VALUE stands for "no known cap" when the capabilities document could
                // not be read.
                int maxFrameRateStream = Integer.MAX_VALUE;
                if (stream != null) {
                    // The opt attribute is a comma-separated list of allowed rates, and the
                    // largest one becomes the cap; for example "2500,1250,100" gives 2500.
                    String[] fpsString = stream.getVideo().getMaxFrameRate().getOpt().split(",");
                    maxFrameRateStream = getMaxFps(fpsString);
                }

                // For stream 2 the result is overridden: a requested 50000 is sent as "2500" and a
                // requested 60000 as "3000".
                defaultFps = HikvisionCameraSrv.getFramerate(fps, maxFrameRateStream);
                if (streamNumber == 2 && fps == 50000) {
                    defaultFps = "2500";
                } else if (streamNumber == 2 && fps == 60000) {
                    defaultFps = "3000";
                }

                // When the resulting rate string is "5000" or "6000", WDR is switched off before
                // the channel is configured.
                if ("5000".equals(defaultFps) || "6000".equals(defaultFps)) {
                    closeWDR();
                }


                // Qualität wird auf die Kamerastufen 100, 80, 60, 40, 20 und 1 abgebildet
                if (quality < 17) {
                    defaultQuality = "100";
                } else if (quality < 33) {
                    defaultQuality = "80";
                } else if (quality < 50) {
                    defaultQuality = "60";
                } else if (quality < 67) {
                    defaultQuality = "40";
                } else if (quality < 83) {
                    defaultQuality = "20";
                } else {
                    defaultQuality = "1";
                }

                // From here on the configured RTSP port replaces the 554 default, and
                // setCameraParameters also reads it.
                rtspPort = listener.getVideoSourceParameter().getRtspPort();

                try {
                    // Reads the channel's current configuration so it can be compared with the
                    // requested one; a read or parse failure is only logged and configuration goes
                    // on.
                    String xmlString = getHikvisionDevice().getHttpHandler().readGetRequest("/ISAPI/Streaming/channels/" + getVideoSourceAndStream());
                    // A leading XML declaration, if any, is cut; a body without one keeps its root
                    // start tag. Text after the last '>' is also dropped.
                    xmlString = xmlString.substring(xmlString.trim().startsWith("<?") ? xmlString.indexOf("?>") + 2 : 0, xmlString.lastIndexOf(">") + 1);
                    ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
                    SAXBuilder saxBuilder = new SAXBuilder();
                    // The builder does not resolve external entities, does not load external DTDs
                    // and does not expand entities while it parses the camera's reply.
                    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    saxBuilder.setExpandEntities(false);
                    Document cameraConf = saxBuilder.build(bais);
                    Element root = cameraConf.getRootElement();
                    Namespace ns = root.getNamespace();
                    // Children are looked up in the root's own namespace, so replies that use a
                    // default XML namespace still match "Video" and "Audio".
                    Element videoElement = root.getChild("Video", ns);
                    if (videoElement != null) {
                        Element videoCodecTypeElement = videoElement.getChild("videoCodecType", ns);
                        if (videoCodecTypeElement != null) {
                            String codec = videoCodecTypeElement.getText();
                            // Only a switch between MJPEG and H.264 (compared case-insensitively)
                            // marks a restart; other codec changes, such as to or from H.265, do
                            // not.
                            if (((videoCodec == Codec.MJPEG) && (codec.toLowerCase().equals("h.264"))) || ((videoCodec == Codec.H264) && (codec.toLowerCase().equals("mjpeg")))) {
                                logger.info("Codec has been changed. Restarting camera...");
                                restartLater = true;
                            }
                        }
                    }
                    Element audioElement = root.getChild("Audio", ns);
                    if (audioElement != null) {
                        Element audioEnabledElement = audioElement.getChild("enabled", ns);
                        if (audioEnabledElement != null) {
                            String audioEnabledString = audioEnabledElement.getText();
                            // A restart is also marked when audio is requested but the camera
                            // reports it as disabled; the comparison with "false" is
                            // case-sensitive.
                            if (isAudioEnabled && audioEnabledString.equals("false")) {
                                restartLater = true;
                            }
                        }
                    }
                } catch (TalraTorException ex) {
                    logger.error("Error while retrieving streaming data for " + this + ": " + ex.getMessage());
                } catch (JDOMException ex) {
                    logger.error("Exception while reading xml: " + ex.getMessage() + " for " + this);
                }
                // Builds the full channel document: RTSP unicast transport, video settings derived
                // above, then audio. The same stream id is used in the URL of the PUT below.
                parameterString = "<StreamingChannel version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">";
                parameterString += "<id>" + getVideoSourceAndStream() + "</id>";
                parameterString += "<channelName></channelName>";
                parameterString += "<enabled>true</enabled>";
                parameterString += "<Transport>";
                parameterString += "<ControlProtocolList><ControlProtocol><streamingTransport>RTSP</streamingTransport></ControlProtocol></ControlProtocolList>";
                parameterString += "<Unicast><enabled>true</enabled></Unicast><Multicast><enabled>false</enabled><destIPAddress>0.0.0.0</destIPAddress><destPortNo>0</destPortNo></Multicast>";
                parameterString += "</Transport>";
                parameterString += "<Video><enabled>true</enabled>";
                parameterString += "<videoInputChannelID>" + videoSourceNr + "</videoInputChannelID><videoCodecType>";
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
                parameterString += "</videoCodecType><videoScanType>progressive</videoScanType><videoResolutionWidth>" + width + "</videoResolutionWidth><videoResolutionHeight>" + height + "</videoResolutionHeight>";
                // VBR sends the clamped bitrate as vbrUpperCap, and CBR sends it as
                // constantBitRate.
                if (!isConstantBitrateUsed) {
                    parameterString += "<videoQualityControlType>VBR</videoQualityControlType><vbrUpperCap>" + bitrate + "</vbrUpperCap>";
                } else {
                    parameterString += "<videoQualityControlType>CBR</videoQualityControlType><constantBitRate>" + bitrate + "</constantBitRate>";
                }
                parameterString += "<fixedQuality>" + defaultQuality + "</fixedQuality><maxFrameRate>" + defaultFps + "</maxFrameRate>";
                // GovLength is left out for MJPEG, so MJPEG streams carry no I-frame distance.
                if (videoCodec != Codec.MJPEG) {
                    parameterString += "<GovLength>" + iFrameDist + "</GovLength>";
                }

                parameterString += "<snapShotImageType>JPEG</snapShotImageType>";
                parameterString += "</Video>";
                try {
                    // Aligns the device's RTSP admin port with the configured rtspPort. Each RTSP
                    // entry with a different port is rewritten by id. A failure is only logged and
                    // configuration goes on.
                    AdminAccessProtocolList adminAccessProtocolList = getHikvisionObject(AdminAccessProtocolList.class, "/ISAPI/Security/adminAccesses");
                    if (adminAccessProtocolList != null) {
                        List<AdminAccessProtocol> adminAccessProtocols = adminAccessProtocolList.getAdminAccessProtocol();
                        if (!adminAccessProtocols.isEmpty()) {
                            for (AdminAccessProtocol adminAccessProtocol : adminAccessProtocols) {
                                String protocol = adminAccessProtocol.getProtocol().getValue();
                                // The protocol name is compared case-insensitively, so "RTSP" and
                                // "rtsp" both match.
                                if (protocol != null && protocol.toLowerCase().equals("rtsp")) {
                                    int port = adminAccessProtocol.getPortNo().getValue().intValue();
                                    if (port != rtspPort) {
                                        String id = adminAccessProtocol.getId().getValue();
                                        String data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AdminAccessProtocolList version=\"1.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\"><AdminAccessProtocol version=\"1.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\"><id>" + id + "</id><protocol>RTSP</protocol><portNo>" + rtspPort + "</portNo></AdminAccessProtocol></AdminAccessProtocolList>";
                                        getHikvisionDevice().getHttpHandler().readPutRequest("/ISAPI/Security/adminAccesses", data);
                                    }
                                }
                            }
                        }
                    }
                } catch (TalraTorException ex) {
                    logger.warn("Exception while reading/writing RTSP Port for " + this + ": " + ex.getMessage());
                }
                // G.711 u-law is the fallback when audio is disabled, when no audio codec is set,
                // or when the codec has no mapping here.
                String codeAudio = "G.711ulaw";
                if (isAudioEnabled && (null != audioCodec)) {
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
                        default:
                            break;
                    }
                }
                // The audio enabled flag follows isAudioEnabled; the input channel is always 1.
                parameterString += "<Audio>"
                        + "<enabled>" + (isAudioEnabled ? "true" : "false") + "</enabled>"
                        + "<audioInputChannelID>1</audioInputChannelID>"
                        + "<audioCompressionType>" + codeAudio + "</audioCompressionType>"
                        + "</Audio>";
                parameterString += "</StreamingChannel>";

                try {
                    String deviceUrl = "/ISAPI/Streaming/channels/" + getVideoSourceAndStream();
                    // If the PUT throws a TalraTorException, the warning is logged and RTSP setup
                    // still goes ahead with the camera's existing settings.
                    getHikvisionDevice().getHttpHandler().readPutRequest(deviceUrl, parameterString);
                    // On a needed restart the device is rebooted, this client shuts down and init
                    // returns FATAL_ERROR, so the caller has to start again after the reboot.
                    if (restartLater && !HikvisionDevice.isSmartDriver(getHikvisionEntityType(hikvisionCameraSrv))) {
                        rebootDevice();
                        shutdown();
                        return (FATAL_ERROR);
                    }
                } catch (TalraTorException ex) {
                    logger.warn("Exception while sending camera configuration for " + this + ": " + ex.getMessage() + "");
                    logger.warn("Trying to get image stream anyway...");
                } catch (Exception ex) {
                    logger.error("Exception while sending camera configuration for " + this + ": " + ex.getMessage());
                }
                try {
                    // Gives the camera time to apply the new channel settings before RTSP setup.
                    // An interrupt restores the thread's interrupt flag and ends init.
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return (FATAL_ERROR);
                }
            }
            // A new settings object is created on every init, in both the RTSP and the non-RTSP
            // path.
            rtspSettings = new RTSPStreamSettings();
            // Read-Timeout wieder in den Ursprungszustand versetzen
            networkParameter.setSoTimeout(tempTimeout);

            // Without audio over RTSP, RTSP carries video only. The HTTP audio thread is then
            // started for every non-RTSP codec with audio enabled.
            if (!audioOverRtsp) {

                // Video-only RTSP setup: no audio client is passed and audio is off here, even
                // when isAudioEnabled is true.
                if ((errorCode = rtspSettings.init(this, null, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), false, 4, rtspUrl)) != 0) {
                    logger.error("Error while setting RTSP parameters for " + this);
                    return (errorCode);
                }

                // Audio wird separat über HTTP gelesen
                if (videoCodec != Codec.RTSP && isAudioEnabled) {
                    // The audio reader runs on its own thread named after the handler, and
                    // shutdown() stops it.
                    audioHandler = new AudioHandler(this);
                    audioHandlerThread = new Thread(audioHandler, audioHandler.toString());
                    audioHandlerThread.start();
                }

            } else {

                // With audio over RTSP, the audio client and isAudioEnabled are handed to the RTSP
                // settings, and no HTTP audio thread is started.
                if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, rtspUrl, true, false)) != 0) {
                    logger.error("Error while setting RTSP parameters for " + this);
                    return (errorCode);

                }

            }

            // Größe des UDP-Puffers begrenzen
            rtspSettings.setUdpBuffer(65535);


            // The handler comes from the settings initialised above, so init has to succeed before
            // start is called.
            rtspHandler = rtspSettings.getRTSPHandler();
            if ((errorCode = rtspHandler.start()) != 0) {
                logger.error("Error while starting RTSP Handler for " + this);
                return (errorCode);
            }
            logger.info("init done for" + getVideoSrv());
            return (0);
        } catch (Throwable t) {
            logger.error("Unexpected exception while initialization for " + this, t);
            return (FATAL_ERROR);
        } finally {
            // Restores the caller's timeout on every exit path, including the reboot return and a
            // thrown Throwable.
            networkParameter.setSoTimeout(tempTimeout);
        }
    }

    /**
     * Model information is reset on every call, even when a shutdown is already under way. When
     * startShutdown returns true, the method returns 0 without stopping audio or calling the
     * parent shutdown.
     */
    @Override
    public synchronized int shutdown() {
        if (getVideoSrv() != null) {
            ((HikvisionCameraSrv) getVideoSrv()).resetModelInformation();
        }
        if (startShutdown(CLASS_NAME)) {
            return (0);
        }
        // The audio handler is stopped and cleared before the parent shutdown, so a second
        // shutdown does not stop it twice.
        if (audioHandler != null) {
            audioHandler.shutdown();
            audioHandler = null;
        }
        int result = super.shutdown();
        return (result);
    }

    @Override
    public void processData(byte[] data) {
        processRtpData(data);
    }

    @Override
    public boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Returns the largest parsed value and never less than 1, so an all-zero list gives 1. A
     * non-numeric or empty entry throws NumberFormatException.
     */
    public int getMaxFps(String[] fpsStrings) {
        int fps = 1;
        for (String fpsString : fpsStrings) {
            fps = Integer.parseInt(fpsString) > fps ? Integer.parseInt(fpsString) : fps;
        }
        return fps;
    }

    /**
     * Ignored once shutdown has started; otherwise the error code is first reported through the
     * listener and the client then shuts down.
     */
    @Override
    public void onNetworkError(int error) {
        if (isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + error);
        listener.sendStatusService(error);
        shutdown();
    }

    public void notifyForNetworkProblems() {
        logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv());
        shutdown();
    }

    @Override
    public void sendStatusService(int statusCode) {
        listener.sendStatusService(statusCode);
    }

    /**
     * Sends a new channel document with the frame rate derived from fps and the camera's cap.
     * Bitrate, quality and iFrameDist come from the last init. Unlike init, audio is always
     * disabled, and the transport carries rtspPortNo, maxPacketSize and sourcePortNo. Returns 0,
     * or the error code of a failed PUT.
     */
    public int setCameraParameters(long fps) throws SAXException, JAXBException, TalraTorException, ConfigurationException {
        // A null result leaves maxFrameRate at Integer.MAX_VALUE, so the requested fps is passed
        // on without a camera cap.
        StreamingChannel stream = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + getVideoSourceAndStream() + "/capabilities");

        int maxFrameRate = Integer.MAX_VALUE;

        if (stream != null) {
            String[] fpsString = stream.getVideo().getMaxFrameRate().getOpt().split(",");
            maxFrameRate = getMaxFps(fpsString);
        }


        // Unlike init, the stream-2 override for 50000 and 60000 is not applied here, and WDR is
        // not changed.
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
        // rtspPort is 554 unless init has loaded the configured port.
        xmlContent.append("<rtspPortNo>");
        xmlContent.append(rtspPort);
        xmlContent.append("</rtspPortNo>");
        xmlContent.append("<maxPacketSize>1000</maxPacketSize>");
        xmlContent.append("<sourcePortNo>0</sourcePortNo>");

        xmlContent.append("<ControlProtocolList>");
        xmlContent.append("<ControlProtocol>");
        xmlContent.append("<streamingTransport>");
        xmlContent.append("RTSP");
        xmlContent.append("</streamingTransport>");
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
        xmlContent.append(videoSourceNr);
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
        xmlContent.append(width);
        xmlContent.append("</videoResolutionWidth>");
        xmlContent.append("<videoResolutionHeight>");
        xmlContent.append(height);
        xmlContent.append("</videoResolutionHeight>");
        // The VBR branch sends the fixed text constantBitRate 4096, and the CBR branch sends the
        // clamped bitrate field.
        if (!isConstantBitrateUsed) {
            xmlContent.append("<videoQualityControlType>VBR</videoQualityControlType>");
            xmlContent.append("<constantBitRate>4096</constantBitRate>");
        } else {
            xmlContent.append("<videoQualityControlType>CBR</videoQualityControlType>");
            xmlContent.append("<constantBitRate>").append(bitrate).append("</constantBitRate>");
        }
        xmlContent.append("<fixedQuality>");
        xmlContent.append(defaultQuality);
        xmlContent.append("</fixedQuality>");
        xmlContent.append("<maxFrameRate>");
        xmlContent.append(framerate);
        xmlContent.append("</maxFrameRate>");
        // Non-MJPEG codecs get keyFrameInterval from iFrameDist and a fixed BPFrameInterval of 2.
        if (videoCodec != Codec.MJPEG) {
            xmlContent.append("<keyFrameInterval>");
            xmlContent.append(iFrameDist);
            xmlContent.append("</keyFrameInterval>");
            xmlContent.append("<BPFrameInterval>2</BPFrameInterval>");
        }
        xmlContent.append("<snapShotImageType>JPEG</snapShotImageType>");
        xmlContent.append("</Video>");

        // The codec is mapped as in init, even though the audio element below is always sent with
        // enabled false.
        String codeAudio = "G.711ulaw";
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
                default:
                    break;
            }
        }

        xmlContent.append("<Audio>");
        xmlContent.append("<enabled>false</enabled>");
        xmlContent.append("<audioInputChannelID>1</audioInputChannelID>");
        xmlContent.append("<audioCompressionType>").append(codeAudio).append("</audioCompressionType>");
        xmlContent.append("</Audio>");

        xmlContent.append("</StreamingChannel>");


        // Only TalraTorException is turned into a return code here; the capabilities read above
        // can still throw SAXException or JAXBException to the caller.
        try {
            getHikvisionDevice().getHttpHandler().readPutRequest(url, xmlContent.toString());
        } catch (TalraTorException ex) {
            logger.error("Exception while setting framerate for " + this + ": " + ex.getMessage());
            return (ex.getErrorCode());
        }
        return (0);
    }

    /**
     * After init with a non-RTSP codec this is the milli value that init converted.
     */
    public long getMilliCompression() {
        // Returns the value init saved before the conversion; if init has not reached that step,
        // it falls back to the current quality field.
        return milliCompression >= 0 ? milliCompression : quality;
    }

    /**
     * Derives the stream from the last character of the configured stream name: "...1" gives 1,
     * "...2" gives 2, and anything else gives 3. A configuration error keeps the default 1.
     */
    private int determineChannelId() {
        int channelId = 1;
        String streamName = "undef";
        try {
            streamName = listener.getVideoSourceParameter().getStreamName();
            if (streamName.endsWith("1")) {
                channelId = 1;
            } else if (streamName.endsWith("2")) {
                channelId = 2;
            } else {
                channelId = 3;
            }
        } catch (ConfigurationException ex) {
            logger.warn("Could not read stream name from configuration for " + this);
        }
        return (channelId);
    }

    /**
     * The entity type decides whether the smart-driver path is taken in init and in
     * getVideoStreamNumber.
     */
    private long getHikvisionEntityType(HikvisionCameraSrv hikvisionCameraSrv) {
        return hikvisionCameraSrv.getDevice().getDeviceEntity().getEntityType();
    }

    /**
     * Sends the reboot request and then blocks until the device stops accepting TCP connections on
     * its HTTP or HTTPS port. Each probe waits up to 5000 ms, and the probes are spaced 100 ms
     * apart.
     */
    private void rebootDevice() {
        try {

            getHikvisionDevice().getHttpHandler().readPutRequest("/System/reboot", "");

            //Warten bis der Reboot durchgeführt wurde
            boolean reachable = true;
            // Any exception, a refused or timed-out connect as well as an interrupt during the
            // sleep, ends the loop.
            while (reachable) {
                try {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(networkParameter.getHost(), networkParameter.useHTTPS() ? networkParameter.getSSLport() : networkParameter.getHTTPport()), 5000);
                    socket.close();
                    Thread.sleep(100);
                } catch (Exception e) {
                    reachable = false;
                }
            }
        } catch (TalraTorException talraTorException) {
            logger.info("Could not reboot for " + getVideoSrv().getDevice());
        }
    }

    /**
     * Reads the WDR settings of image channel 1, replaces every "open" in the reply with "close"
     * and PUTs the result back. An error is only logged.
     */
    private void closeWDR() {
        String url = "/Image/channels/1/WDRExt";
        try {
            String getWdr = getHikvisionDevice().getHttpHandler().readGetRequest(url);
            // Drops anything before the XML declaration; when the declaration is missing, indexOf
            // gives -1, Math.max turns it into 0 and the whole reply is kept.
            getWdr = getWdr.substring(Math.max(0, getWdr.indexOf("<?xml version")), getWdr.length());
            getWdr = getWdr.replace("open", "close");
            getHikvisionDevice().getHttpHandler().readPutRequest(url, getWdr);
        } catch (TalraTorException ex) {
            logger.warn("Error while closing wdr for " + this, ex);
        }
    }

    /**
     * Fetches the URL and unmarshals the body into the given type. A TalraTorException becomes a
     * log entry and a null return, while parse errors propagate to the caller.
     */
    private <T> T getHikvisionObject(Class<T> clazz, String url) throws SAXException, JAXBException, TalraTorException {
        try {
            return getHikvisionDevice().unmarshalHikvisionObject(clazz, getHikvisionDevice().getHttpHandler().readGetRequest(url).getBytes());
        } catch (TalraTorException ex) {
            // A 403 reply also stores -21657 in errorCode, which later steps of this client can
            // see.
            if (ex.getMessage().contains("Statuscode: 403, Name: HTTP_FORBIDDEN")) {
                errorCode = -21657;
                logger.error("Error while trying to get Device Info  for " + this + " failed with error " + "[" + errorCode + "] :-(");
            } else {
                logger.error("Exception while reading camera configuration. Check Firmware for compatibility", ex);
            }
        }
        return null;
    }

    /**
     * Returns {min, max} of the channel's constantBitRate capability, or {0, 0} when the read
     * fails or the capability is missing.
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
        } catch (TalraTorException | SAXException | ConfigurationException | JAXBException ex) {
            logger.error("Exception while reading Stream configuration for " + this + ": " + ex.getMessage());
        }
        return result;
    }

    /**
     * Reads audio from the camera's two-way audio endpoint over a raw HTTP connection and passes
     * each chunk to the outer client as an audio frame.
     */
    private class AudioHandler extends AudioSourceClient implements Runnable {

        private Socket socket;
        /**
         * The flag is volatile because shutdown sets it from another thread while the read loop
         * checks it.
         */
        private volatile boolean isShutdown = false;

        public AudioHandler(RTSPHandlerIntf callback) {
            super(callback);
        }

        /**
         * Öffnet den Audiokanal der Kamera und liest die Audiodaten über HTTP.
         */
        @Override
        public void run() {
            // The channel is opened with an empty PUT; a failure is logged and the receive request
            // is still attempted.
            String url = "/TwowayAudio/open";
            String xmlData = "";
            try {
                HikvisionVideoSourceClientISAPI.this.getHikvisionDevice().getHttpHandler().readPutRequest(url, xmlData);
            } catch (TalraTorException ex) {
                HikvisionVideoSourceClientISAPI.this.logger.error("Exception while enabling audio for " + this + ": " + ex.getMessage());
            }

            // If building the header fails or yields null, the request is sent with no
            // authorization.
            String authorization = "";
            try {
                authorization = NetworkHelper.createBasicAuthorization(HikvisionVideoSourceClientISAPI.this.networkParameter);
            } catch (Exception ex) {
                HikvisionVideoSourceClientISAPI.this.logger.error("Exception while creating Basic Authorization for " + this + ": " + ex.getMessage());
            }
            authorization = (authorization == null ? "" : authorization);
            String host = HikvisionVideoSourceClientISAPI.this.networkParameter.getHost();
            // A hand-built HTTP/1.1 GET is written on the socket, so the response, including its
            // header, is read directly from the stream.
            String request = "GET /TwowayAudio/receiveData HTTP/1.1\r\n"
                    + authorization
                    + "User-Agent: Java/1.4.2\r\n"
                    + "Host: " + host + "\r\n"
                    + "Accept: audio/basic\r\n"
                    + "Connection: keep-alive\r\n\r\n";
            try {
                if (HikvisionVideoSourceClientISAPI.this.networkParameter.useHTTPS()) {
                    socket = NetworkHelper.createNetworkConnection(host, HikvisionVideoSourceClientISAPI.this.networkParameter.getSSLport(), true);
                } else {

                    socket = NetworkHelper.createNetworkConnection(host, HikvisionVideoSourceClientISAPI.this.networkParameter.getHTTPport(), false);
                }
                // The same read timeout as the video client applies, so a silent stream ends with
                // an exception once it runs out.
                socket.setSoTimeout(HikvisionVideoSourceClientISAPI.this.networkParameter.getSoTimeout());
                OutputStream os = socket.getOutputStream();
                os.write(request.getBytes());
                os.flush();
                InputStream is = socket.getInputStream();
                // The HTTP response header ends at the first empty line; only the body after it is
                // audio.
                int headerEnd = 0;
                int b;
                while (headerEnd < 4 && (b = is.read()) >= 0) {
                    // headerEnd counts how many bytes of CRLFCRLF have matched so far, and a stray
                    // '\r' restarts the count at 1. For example, "\r\n\r\r\n\r\n" goes 1, 2, 3,
                    // then back to 1, then 2, 3, 4.
                    headerEnd = b == "\r\n\r\n".charAt(headerEnd) ? headerEnd + 1 : (b == '\r' ? 1 : 0);
                }

                // Audio is read in pieces of up to 256 bytes, and each piece is copied to its
                // exact length before it is handed on.
                byte[] buffer = new byte[256];
                while (!isShutdown()) {
                    int len = is.read(buffer);
                    if (len <= 0) {
                        break;
                    }
                    onTcpData(Arrays.copyOf(buffer, len));
                }

            } catch (Exception ex) {
                // Any read or connect error is reported to the outer client as
                // ERR_SSL_TCP_NOT_REACHABLE, which shuts the whole client down unless a shutdown
                // is already under way.
                HikvisionVideoSourceClientISAPI.this.logger.error("Exception while reading Audio data from " + this + ": " + ex.getMessage());
                HikvisionVideoSourceClientISAPI.this.onNetworkError(ERR_SSL_TCP_NOT_REACHABLE);
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ex) {
                        HikvisionVideoSourceClientISAPI.this.logger.error("Exception closing audio socket for " + this + ": " + ex.getMessage());
                    }
                }
                socket = null;
            }
        }

        /**
         * Setting the flag first lets the read loop stop after its current read returns.
         */
        @Override
        public void shutdown() {
            isShutdown = true;
            super.shutdown();
        }

        private boolean isShutdown() {
            return isShutdown;
        }

        public void onTcpData(byte[] data) {
            try {
                // Pakete mit 0xC8 im zweiten Byte werden verworfen
                if (data[1] == ((byte) 200)) {
                    return;
                } else {
                    // The first 12 bytes of each chunk are cut off before framing, and the frame
                    // goes out with type 16. A chunk shorter than 2 or 12 bytes throws, and the
                    // catch below logs and drops it.
                    MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(HikvisionVideoSourceClientISAPI.this.audioCodec, HikvisionVideoSourceClientISAPI.this.audioBitrate, Arrays.copyOfRange(data, 12, data.length));
                    HikvisionVideoSourceClientISAPI.this.deliverFrameCreateServerTimestamp(16, mediaFrame);
                }
            } catch (Throwable t) {
                HikvisionVideoSourceClientISAPI.this.logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
            }


        }

    }

    /**
     * The server entry number is used as the video source, that is the hundreds part of the
     * channel id.
     */
    private int getVideoSourceNumber() throws ConfigurationException {
        return listener.getVideoSourceParameter().getServerEntryNo();
    }

    /**
     * In the non-RTSP, non-smart case each call refreshes the model information from width and
     * height and asks the server again, so the result can change between calls.
     */
    private int getVideoStreamNumber() {
        int streamNumber;
        if (videoCodec == Codec.RTSP) {
            streamNumber = 1;
        } else if (HikvisionDevice.isSmartDriver(getHikvisionEntityType((HikvisionCameraSrv) getVideoSrv()))) {
            streamNumber = determineChannelId();
        } else {
            ((HikvisionCameraSrv) getVideoSrv()).setModelInformation(width, height);
            streamNumber = ((HikvisionCameraSrv) getVideoSrv()).getStreamNumber(listener);
        }
        return streamNumber;
    }

    /**
     * Builds the channel id as source * 100 + stream, for example source 1 with stream 2 gives
     * "102". Each call looks up the stream number again instead of using the streamNumber field.
     */
    private String getVideoSourceAndStream() throws ConfigurationException {
        return String.valueOf(getVideoSourceNumber() * 100 + getVideoStreamNumber());
    }

}
