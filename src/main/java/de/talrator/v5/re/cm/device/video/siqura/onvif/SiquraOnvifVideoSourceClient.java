/*
 * Streams video from an ONVIF camera over RTSP and reads the camera's RTSP metadata channel for
 * motion and relay events. init first runs the parent setup. It then picks media profile Profile1
 * or Profile2 from the listener's type, builds the RTSP URL from the host and video codec, and
 * adds, tunes or removes the profile's audio configuration through the ONVIF media service. After
 * that it builds RTSPStreamSettings, attaches the inner MDHandler when hardware motion detection
 * or digital inputs exist, and starts the RTSP handler. MDHandler parses each metadata packet as
 * XML and passes motion to the motion detection handler and relay state to the device IO handler.
 * shutdown detaches MDHandler before the parent shutdown.
 */
package de.talrator.v5.re.cm.device.video.siqura.onvif;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.siqura.SiquraDevice;
import de.talrator.v5.re.cm.device.video.siqura.SiquraIOHandler;
import de.talrator.v5.re.cm.device.video.siqura.SiquraOnvifHardwareMotionDetection;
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
import org.onvif.ver10.schema.AudioEncoding;
import org.onvif.ver10.schema.Profile;

/**
 * Siqura Onvif video source client.
 * This client parses Onvif metadata containing motion detection and relay information.
 * The relay information is passed on to the IO handler of the device.
 */
public class SiquraOnvifVideoSourceClient extends StreamingVideoSourceClientRTSP {

    /**
     * Identifier passed to the inherited startShutdown and isShutdown calls.
     */
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siqura.mpeg.SiquraOnvifVideoSourceClient";
    /**
     * Set in init only when metadata is enabled, and cleared again in shutdown.
     */
    private MDHandler mdHandler = null;


    /**
     * Receives the frame data and forwards it to the listeners
     *
     * @param data - the data
     */
    @Override
    public void processData(byte[] data) {
        // Video frames go to the inherited RTP processing; metadata packets arrive separately
        // through MDHandler.processData.
        processRtpData(data);
    }

    @Override
    public void sendStatusService(int errorcode) {
        listener.sendStatusService(errorcode);
    }

    /**
     * Metadata receiver handed to the RTSP settings. The daddy back-reference lets network errors
     * reach the outer client until shutdown clears it.
     */
    private class MDHandler implements RTSPHandlerIntf {

        SiquraOnvifVideoSourceClient daddy = null;

        public MDHandler(SiquraOnvifVideoSourceClient daddy) {
            this.daddy = daddy;
        }

        @Override
        public void onNetworkError(int cause) {
            // The null check matters because shutdown sets daddy to null; errors reported after
            // that are dropped.
            if (daddy != null)
                daddy.onNetworkError(cause);
        }

        @Override
        public void processData(byte[] data) {
            int offset = 0;

            // RTCP sender reports carry no metadata
            if (data[1] == (byte) 0xc8) {
                return;
            }

            // Skips the 12-byte fixed RTP header and decodes the rest as XML text in the platform
            // default charset; a packet shorter than 12 bytes throws here, outside the try.
            String content = new String(data, 12, data.length - 12);
            int source;
            boolean alarm = false;
            try {
                // External general and parameter entities and external DTD loading are turned off,
                // so parsing device-supplied XML fetches no outside resources.
                final SAXBuilder parser = new SAXBuilder();
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document document = parser.build(new StringReader(content.trim()));

                Element rootElement = document.getRootElement();
                Namespace nsTt = Namespace.getNamespace("tt", "http://www.onvif.org/ver10/schema");
                Namespace nsWsnt = Namespace.getNamespace("wsnt", "http://docs.oasis-open.org/wsn/b-2");

                // Walks Event, NotificationMessage, Message, Message, switching between the tt and
                // wsnt namespaces. Any missing element gives a NullPointerException, which the
                // catch below absorbs, so that packet is ignored.
                Element findMessage = rootElement.getChild("Event", nsTt).getChild("NotificationMessage", nsWsnt).getChild("Message", nsWsnt).getChild("Message", nsTt);

                // The Name of the Source SimpleItem picks the event kind;
                // VideoSourceConfigurationToken marks a motion event.
                if (findMessage.getChild("Source", nsTt).getChild("SimpleItem", nsTt).getAttribute("Name").getValue().equals("VideoSourceConfigurationToken")) {
                    // Any Data value above 0 counts as motion: Value="1" triggers it, "0" does
                    // nothing, and a non-numeric value throws and the packet is ignored.
                    if ((source = findMessage.getChild("Data", nsTt).getChild("SimpleItem", nsTt).getAttribute("Value").getIntValue()) > 0) {
                        // The cast requires the video service's hardware motion detection to be
                        // the Siqura ONVIF class; any other type throws and is absorbed by the
                        // catch.
                        SiquraOnvifHardwareMotionDetection mdf = (SiquraOnvifHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection();
                        if (mdf != null && mdf.getMotionDetectionHandler() != null) {
                            // Always reports index 0, whatever source number the packet carried.
                            mdf.getMotionDetectionHandler().processMotionDetection(0);
                        }
                    }

                }
                // Checked independently of the motion branch. For a RelayToken source, the Data
                // value is read as a boolean and becomes the alarm state.
                if (findMessage.getChild("Source", nsTt).getChild("SimpleItem", nsTt).getAttribute("Name").getValue().equals("RelayToken")) {
                    alarm = findMessage.getChild("Data", nsTt).getChild("SimpleItem", nsTt).getAttribute("Value").getBooleanValue();
                    SiquraDevice siquraDevice = (SiquraDevice) getVideoSrv().getDevice();
                    SiquraIOHandler ioHandler = (SiquraIOHandler) siquraDevice.getIOHandler();
                    // The relay state is pushed straight into the device IO handler; both casts
                    // assume Siqura device classes.
                    ioHandler.setAlarm(alarm);
                }
            } catch (Exception e) {
            }
        }

        /**
         * After this, onNetworkError calls from the RTSP layer no longer reach the outer client.
         */
        public void shutdown() {
            daddy = null;
        }

        @Override
        public void setSSRCfromRTSP(String SSRC) {

        }

        @Override
        public void sendDescribeResponse(RTSPResponse describeResponse) {

        }

        @Override
        public void sendStatusService(int errorcode) {
            // Uses the enclosing client's listener, so status codes from the metadata stream reach
            // the same listener as video status.
            listener.sendStatusService(errorcode);
        }


    }

    /**
     * Standard setup of this class.
     *
     * @return 0 on success, an errorcode otherwise
     */
    @Override
    public int init() {

        // The parent setup must succeed before any ONVIF or RTSP work; its code is kept in the
        // inherited errorCode field.
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
        String profileToken;
        // Every failure in profile lookup, URL building or the outer audio setup is only logged
        // here, and init goes on with whatever rtspUrl holds at that point.
        try {
            SiquraDevice siquraDevice = (SiquraDevice) getVideoSrv().getDevice();
            OnvifCore onvifCore = siquraDevice.getOnvifCore();
            profileToken = "";


            // BasicVideoProfileHandler maps to Profile1 and AdditionalVideoProfileHandler to
            // Profile2; any other listener leaves the token empty.
            if (listener instanceof BasicVideoProfileHandler) {
                profileToken = "Profile1";
                logger.info("BasicVideoProfileHandler");
            } else if (listener instanceof AdditionalVideoProfileHandler) {
                profileToken = "Profile2";
                logger.info("AdditionalVideoProfileHandler");
            }


            logger.info(profileToken + " will be used!");
            Media onvifMediaService = onvifCore.getMediaService().getOnvifMediaService();
            // The profile is fetched once here for the audio checks below and fetched again only
            // after an encoder configuration is added.
            Profile p1 = onvifMediaService.getProfile(profileToken);

            String streamUri = "";

            if (listener instanceof BasicVideoProfileHandler) {
                if (videoCodec == Codec.H264) {
                    streamUri = "rtsp://" + getHost() + "/h264";
                } else {
                    streamUri = "rtsp://" + getHost() + "/jpeg";
                }
            }

            if (listener instanceof AdditionalVideoProfileHandler) {
                if (videoCodec == Codec.H264) {
                    streamUri = "rtsp://" + getHost() + "/h264_2";
                } else {
                    streamUri = "rtsp://" + getHost() + "/jpeg";
                }
            }

            logger.info("streamUri: " + streamUri);

            // rtspUrl is only assigned when nothing above threw; rtspSettings.init below reads it.
            rtspUrl = streamUri;

            try {
                if (this.isAudioEnabled) {
                    AudioEncoding desiredAudioEncoding = null;
                    // A G711U request is rewritten to G711A in the audioCodec field, so later
                    // stages use A-law. Codecs other than G711U and G726 leave
                    // desiredAudioEncoding null, and that null is still passed to setEncoding.
                    if (audioCodec == Codec.G711U) {
                        audioCodec = Codec.G711A;
                        desiredAudioEncoding = AudioEncoding.G_711;
                    } else if (audioCodec == Codec.G726) {
                        desiredAudioEncoding = AudioEncoding.G_726;
                    }

                    // Missing configurations are added with the fixed tokens AudioSource1 and
                    // AudioEncoder1.
                    if (p1.getAudioSourceConfiguration() == null) {
                        onvifMediaService.addAudioSourceConfiguration(profileToken, "AudioSource1");
                    }
                    if (p1.getAudioEncoderConfiguration() == null) {
                        onvifMediaService.addAudioEncoderConfiguration(profileToken, "AudioEncoder1");
                        // Refetching the profile makes getAudioEncoderConfiguration return the
                        // newly added configuration instead of null.
                        p1 = onvifMediaService.getProfile(profileToken);
                    }
                    AudioEncoderConfiguration configuration = p1.getAudioEncoderConfiguration();
                    configuration.setEncoding(desiredAudioEncoding);
                    // G.711 is set to bitrate 40000 and sample rate 16000; G.726 is set to 32000
                    // and 8000.
                    if (desiredAudioEncoding == AudioEncoding.G_711) {
                        configuration.setBitrate(40000);
                        configuration.setSampleRate(16000);
                    } else if (desiredAudioEncoding == AudioEncoding.G_726) {
                        configuration.setBitrate(32000);
                        configuration.setSampleRate(8000);
                    }

                    // The true flag is ONVIF ForcePersistence, which asks the device to keep the
                    // setting.
                    onvifMediaService.setAudioEncoderConfiguration(configuration, true);
                } else {
                    // With audio disabled, the profile's audio source and encoder are removed so
                    // the stream carries no audio.
                    if (p1.getAudioSourceConfiguration() != null) {
                        onvifMediaService.removeAudioSourceConfiguration(profileToken);
                    }
                    if (p1.getAudioEncoderConfiguration() != null) {
                        onvifMediaService.removeAudioEncoderConfiguration(profileToken);
                    }
                }
            } catch (Exception e) {
                logger.info(e);
                // Any audio setup failure turns audio off for this client, so rtspSettings.init
                // below receives false.
                isAudioEnabled = false;
            }


        } catch (Exception e) {
            logger.info(e.getMessage() + this);
        }

        rtspSettings = new RTSPStreamSettings();
        // A nonzero code from rtspSettings.init is returned unchanged.
        try {
            // A ConfigurationException here ends init with -20001.
            if ((errorCode = rtspSettings.init(this, this.audioSourceClient, this.networkParameter, listener.getVideoSourceParameter().getRtspPort(), this.rtspUrl, this.printDebug, this.transmissionID, this.networkParameter.getSoTimeout(), this.isAudioEnabled, 4, "*")) != 0) {
                logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + this.getVideoSrv());
                return errorCode;
            }
        } catch (ConfigurationException ex) {
            logger.warn("Could not initialize rtspSettings for " + this);
            logger.warn(ex, ex);
            return ERR_SSL_UNKNOWN;
        }

        // Metadata is requested when hardware motion detection is configured or the IO handler
        // reports at least one digital input.
        boolean hardMDactivated = getVideoSrv().getHardwareMotionDetection() != null;
        SiquraIOHandler ioHandler = (SiquraIOHandler) this.getVideoSrv().getDevice().getIOHandler();
        DigitalInputSrv[] portsDI = ioHandler.getDigitalInputSrv();

        if (hardMDactivated || portsDI.length > 0) {
            logger.info("MD enabled for " + this.getVideoSrv());
            mdHandler = new MDHandler(this);
            rtspSettings.enableMetadata(mdHandler);
            // The metadata timeout reuses the network socket timeout.
            rtspSettings.setMetadataTimeout(networkParameter.getSoTimeout());
        }

        rtspSettings.setKeepAliveInterval(3000);
        try {
            rtspHandler = rtspSettings.getRTSPHandler();
        } catch (TalraTorException ex) {
            logger.error("Exception while initializing RTSP Handler : " + ex.getMessage() + " for " + getVideoSrv());
            // The exception's own error code becomes init's result.
            return ex.getErrorCode();
        }

        // A nonzero code from start aborts init with that code.
        if ((errorCode = rtspHandler.start()) != 0) { // init stream connection
            logger.error("Start of RTSPHandler failed with errorCode: " + errorCode + " for " + getVideoSrv());
            return errorCode;
        }
        logger.info("init done for" + getVideoSrv());
        return 0;
    }

    /**
     * Standard shutdown of this class
     *
     * @return 0 on success, an errorcode otherwise
     */
    @Override
    public synchronized int shutdown() {
        // When startShutdown returns true, this returns 0 and skips both the handler cleanup and
        // the parent shutdown.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        // Detaching MDHandler first means network errors arriving during the parent shutdown are
        // not forwarded back into this client.
        if (mdHandler != null) {
            mdHandler.shutdown();
            mdHandler = null;
        }
        return super.shutdown();
    }

    /**
     * Method that is called when a object is unable to continue producing data.
     * Starts the shutdown of the whole VideoSourcer object.
     *
     * @param errorcode the occured error
     */
    @Override
    public void onNetworkError(int errorcode) {
        // Returns early when shutdown is already under way, so the status is sent and shutdown is
        // started only once.
        if (isShutdown())
            return;
        logger.warn("Shutting down : " + errorcode);
        // The listener gets the error code before the teardown begins.
        listener.sendStatusService(errorcode);
        shutdown();
    }

    /**
     * Is this object shutdown or being shutdown?
     *
     * @return true if shutdown
     */
    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }
}
