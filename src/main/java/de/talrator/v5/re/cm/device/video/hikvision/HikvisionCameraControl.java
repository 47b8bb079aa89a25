/*
 * Controls a network PTZ camera over HTTP by building small XML bodies and sending them to the
 * device's HTTP handler as PUT, GET or DELETE requests. It also keeps a local preset list and a
 * cached pan/tilt/zoom in step with the camera. init must run first: it picks the URL prefixes
 * (CGI devices use another path set), loads zoom limits and the current position when the camera
 * definition allows absolute zoom, and stores the server entry number used as the channel in URLs.
 * Many setters go through sendCameraCommand, which turns exceptions into error codes and notifies
 * the video service on success. Movement and preset calls then re-read the position and report it.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZPreset;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZPresetList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZStatus;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Uses state inherited from CameraControl (videoSrv, ptzInfo, presetList, logger and the previous
 * pan/tilt speeds) besides the fields below; presets are PresetCnf entries that map a name to a
 * numeric camera slot.
 */
public class HikvisionCameraControl extends CameraControl{

    /**
     * Filled lazily by getHikvisionDevice and never replaced once set, so later lookups return the
     * first device found, whatever service is passed.
     */
    private HikvisionDevice hikvisionDevice;
    /**
     * Holds the last command result for setContinuousPTZ and setPresetPosition; init,
     * setContinuousIris and setContinuousFocus declare a local of the same name that shadows it.
     */
    private int errorCode;

    /**
     * Used both to cut the current level out of the iris GET answer by plain string search and to
     * wrap the new level in the PUT body.
     */
    private static final String   IRISLEVEL_OPEN         = "<IrisLevel>";
    private static final String   IRISLEVEL_CLOSE        = "</IrisLevel>";
    /**
     * Becomes true only after the switch to IrisFirst exposure succeeded and irisLevels was
     * loaded; until then each nonzero CGI iris call repeats both steps.
     */
    private boolean           irisFirstSet        = false;
    /**
     * Ordered level values from the capabilities answer; an empty array means no current level can
     * match, so the CGI iris step ends with the invalid-parameters code.
     */
    private String[]         irisLevels;

    /**
     * Default prefixes; init swaps both for CGI devices. Only code that calls the prefix getters
     * follows this choice, while other methods build their paths from fixed strings.
     */
    private String urlPrefixPTZ = "/ISAPI/PTZCtrl";
    private String urlPrefixImage = "/ISAPI/Image";

    /**
     * Channel number put into URLs; it stays 1 if init fails before reading the server entry
     * number.
     */
    private int server = 1;

    private String getUrlPrefixImage(){
        return urlPrefixImage;
    }

    private void setUrlPrefixImage(String urlPrefixImage){
        this.urlPrefixImage = urlPrefixImage;
    }

    @Override
    public int init(VideoSrv videoService, String api, String host, int port, String usr, String pwd, Vector<PresetCnf> presetList) {
        // A nonzero code from the base init is passed straight back and no camera setup is done.
        int errorCode = super.init(videoService, api, host, port, usr, pwd, presetList);
        if(errorCode != 0){
            return errorCode;
        }
        // Any exception here is only logged and init still returns 0, leaving prefixes, ptzInfo
        // and server as far as they got; a failure before the last step leaves server at 1.
        try {
            // Passing videoService primes the cached device, so later no-argument lookups reuse
            // it.
            if (getHikvisionDevice(videoService).isCGIDevice()) {
                setUrlPrefixPTZ("/PSIA/PTZ");
                setUrlPrefixImage("/PSIA/System/Video/inputs");

            }
            // ptzInfo is created and given min/max zoom only when absolute zoom is supported, and
            // the current position is then fetched and reported at once.
            Device device = this.videoSrv.getDevice();
            if (device != null
                    && device.getVideoCameraDefinitionFromConfiguration() != null
                    && device.getVideoCameraDefinitionFromConfiguration().getFeatures().isCanAbsoluteZoom()) {
                FeaturesType features = getHikvisionDevice()
                        .getVideoCameraDefinitionFromConfiguration().getFeatures();
                this.ptzInfo = new PtzInfo();
                ptzInfo.setMinZoom(features.getMinAbsoluteZoom());
                ptzInfo.setMaxZoom(features.getMaxAbsoluteZoom());
                getAbsolutePosition(true);
            }
            // The server entry number becomes the channel used by most later URLs.
            server = videoService.getVideoSourceCnf().getServerEntryNo();

        } catch (Exception ex) {
            getLogger().error("Exception while getting device configuration for " + this + ": " + ex.getMessage());
        }
        return 0;
    }

    /**
     * Resolves through this.videoSrv, which is cast to the camera service type, so that field must
     * hold that type when no device is cached yet.
     */
    protected HikvisionDevice getHikvisionDevice() {
        return getHikvisionDevice(null);
    }

    /**
     * The cache is filled only when the service's device is the expected device type; otherwise
     * null is returned and a later call tries again.
     */
    protected HikvisionDevice getHikvisionDevice(VideoSrv videoSrv) {
        if (hikvisionDevice == null) {
            if (videoSrv == null) {
                Device device = ((HikvisionCameraSrv) this.videoSrv).getDevice();
                if (device instanceof HikvisionDevice) {
                    hikvisionDevice = (HikvisionDevice) device;
                }
            } else if (videoSrv instanceof HikvisionCameraSrv) {
                Device device = ((HikvisionCameraSrv) videoSrv).getDevice();
                if (device instanceof HikvisionDevice) {
                    hikvisionDevice = (HikvisionDevice) device;
                }
            }
        }
        return hikvisionDevice;
    }

    @Override
    public int setAbsolutePTZ(final VideoServiceClientRequestHandler sender, final Integer pan, final Integer tilt, final Integer zoom) {
        return 0 ;
    }

    @Override
    public int setAbsoluteZ(final VideoServiceClientRequestHandler sender, final Integer zoom) {
        try {
            // Sends the cached pan and tilt with the new zoom, so only zoom changes. The body maps
            // tilt to elevation and pan to azimuth, and ptzInfo must already exist, which init
            // ensures only for absolute-zoom cameras.
            String url = "/ISAPI/PTZCtrl/channels/" + getServer() + "/absolute";

            String ptzData = "<PTZData version=\"2.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\"><AbsoluteHigh><elevation>" + ptzInfo.getTilt()
                    + "</elevation><azimuth>" + ptzInfo.getPan() + "</azimuth><absoluteZoom>" + zoom + "</absoluteZoom></AbsoluteHigh></PTZData>";
            sendCameraCommand(url, ptzData);
            // The cached zoom takes the requested value after the send; exceptions from the send
            // are turned into codes inside sendCameraCommand, so this line is reached either way.
            this.ptzInfo.setZoom(zoom);
            return 0;
        } catch (Throwable ex) {
            getLogger().error(ex + " for " + this, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
        // With all three speeds null there is nothing to move, so no request is sent and 0 is
        // returned.
        if (panSpeed == null && tiltSpeed == null && zoomSpeed == null) {
            return 0;
        }
        // Speeds arrive scaled by 1000 and are divided with integer truncation: 45000 gives 45,
        // 999 gives 0, and -1500 gives -1.
        String url = getUrlPrefixPTZ() + "/channels/" + getServer() + "/continuous";
        String ptzXmlBlock = "<PTZData version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">";
        // Pan and tilt are always sent together. If only one is given, the other repeats the last
        // speed sent for it, so a pan-only call keeps an ongoing tilt going. Zoom is sent only
        // when given and has no remembered value.
        if (panSpeed != null || tiltSpeed != null) {
            if (panSpeed != null) {
                // pan
                ptzXmlBlock += "<pan>" + (panSpeed / 1000) + "</pan>";

                previousPanSpeed = panSpeed / 1000;
            } else {
                ptzXmlBlock += "<pan>" + previousPanSpeed + "</pan>";
            }

            if (tiltSpeed != null) {
                // tilt
                ptzXmlBlock += "<tilt>" + (tiltSpeed / 1000) + "</tilt>";

                previousTiltSpeed = tiltSpeed / 1000;
            } else {
                ptzXmlBlock += "<tilt>" + previousTiltSpeed + "</tilt>";
            }
        }
        if (zoomSpeed != null) {
            // zoom
            ptzXmlBlock += "<zoom>" + (zoomSpeed / 1000) + "</zoom>";
        }
        ptzXmlBlock += "</PTZData>";
        errorCode = sendCameraCommand(url, ptzXmlBlock);
        // Re-reads and reports the position after the move; getAbsolutePosition does nothing
        // unless absolute zoom is configured.
        getAbsolutePosition(true);

        return errorCode;
    }

    /**
     * Fetches the PTZ status and copies azimuth to pan, elevation to tilt and absoluteZoom to zoom
     * in ptzInfo. It takes the channel from the service's server entry number, not from the server
     * field. Any failure is logged and swallowed, so the cache keeps its old values and nothing is
     * reported.
     */
    private void getAbsolutePosition(boolean sendStatus) {
        VideoCameraDefinition config = this.videoSrv.getDevice().getVideoCameraDefinitionFromConfiguration();
        if (config != null && config.getFeatures().isCanAbsoluteZoom()) {
            //  GET /ISAPI/PTZCtrl/channels/<server>/status
            try {
            String url = "/ISAPI/PTZCtrl/channels/" + this.videoSrv.getVideoSourceCnf().getServerEntryNo() + "/status";
            PTZStatus ptzStatus = getHikvisionDevice().getHikvisionObject(PTZStatus.class, url);
            int elevation = ptzStatus.getAbsoluteHigh().getElevation().getValue().intValue();
            int azimuth = ptzStatus.getAbsoluteHigh().getAzimuth().getValue().intValue();
            int absoluteZoom = ptzStatus.getAbsoluteHigh().getAbsoluteZoom().getValue().intValue();
            this.ptzInfo.setPan(azimuth);
            this.ptzInfo.setTilt(elevation);
            this.ptzInfo.setZoom(absoluteZoom);
            getLogger().debug("Absolute position: [" + Basic.longToFormattedString(this.ptzInfo.getPan()) + "]/["+ Basic.longToFormattedString(this.ptzInfo.getTilt())+ "]/["+ Basic.longToFormattedString(this.ptzInfo.getZoom())+ "] for " + this);
            if (sendStatus) {
                // Reports the new position through the video service only when the caller asks, as
                // init and the move methods do.
                this.videoSrv.sendStatusAbsolutePTZ(null, this.ptzInfo.getPan(), this.ptzInfo.getTilt(), this.ptzInfo.getZoom());
            }
            } catch (Throwable ex) {
                getLogger().error(ex + " for " + this, ex);
            }
        }
    }

    @Override
    public int setCenterPT(final Integer xPosition, final Integer yPosition, final int[] resolution) {
        try {
            // Maps 0–100 percent to the camera's 0–255 grid with y flipped. For xPosition 50 and
            // yPosition 20: yPos 80, x = 12750/100 = 127, y = 20400/100 = 204. The same point is
            // sent as both start and end.
            int yPos = 100 - yPosition;        // Die Webcam und unsere Konfiguration definieren den oberen Monitorrand unterschiedlich
            int x = 255 * xPosition / 100;
            int y = 255 * yPos / 100;

            String url =  "/ISAPI/PTZCtrl/channels/" + getServer() + "/position3D";
            StringBuilder ptzBlock = new StringBuilder();
            ptzBlock.append("<Position3D version=\"1.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\">");
            ptzBlock.append("<StartPoint>");
            ptzBlock.append("<positionX>").append(x).append("</positionX>");
            ptzBlock.append("<positionY>").append(y).append("</positionY>");
            ptzBlock.append("</StartPoint>");
            ptzBlock.append("<EndPoint>");
            ptzBlock.append("<positionX>").append(x).append("</positionX>");
            ptzBlock.append("<positionY>").append(y).append("</positionY>");
            ptzBlock.append("</EndPoint>");
            ptzBlock.append("</Position3D>");

            // This PUT bypasses sendCameraCommand, so success returns 0 without notifying the
            // video service, and any exception gives the unknown-error code.
            getHikvisionDevice().getHttpHandler().readPutRequest(url, ptzBlock.toString());
        } catch (Exception ex) {
            getLogger().error("Exception while reading PTZ configuration for: " + this, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        return 0;
    }

    @Override
    public int setZoomArea(final Integer xPosition, final Integer yPosition, final Integer width, final Integer height, final int[] resolution) {
        try {
            // Builds a box from percent values with y flipped, start at the lower-left and end at
            // the upper-right. For x 10, y 20, width 40, height 30: xLeft 25, yTop 255-51 = 204,
            // xRight 25+102 = 127, yBottom 255-127 = 128.
            int xLeft = 255 * xPosition / 100;
            int yTop = 255 - (255 * yPosition / 100);
            // Die Webcam und unsere Konfiguration definieren den oberen Monitorrand unterschiedlich

            int xRight = xLeft + 255 * width / 100;
            int yBottom = 255 - ((yPosition + height) * 255 / 100);
            // Die Webcam und unsere Konfiguration definieren den oberen Monitorrand unterschiedlich

            String url = "/ISAPI/PTZCtrl/channels/" + getServer() + "/position3D";
            StringBuilder ptzBlock = new StringBuilder();
            ptzBlock.append("<Position3D version=\"1.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\">");
            ptzBlock.append("<StartPoint>");
            ptzBlock.append("<positionX>").append(xLeft).append("</positionX>");
            ptzBlock.append("<positionY>").append(yBottom).append("</positionY>");
            ptzBlock.append("</StartPoint>");
            ptzBlock.append("<EndPoint>");
            ptzBlock.append("<positionX>").append(xRight).append("</positionX>");
            ptzBlock.append("<positionY>").append(yTop).append("</positionY>");
            ptzBlock.append("</EndPoint>");
            ptzBlock.append("</Position3D>");

            // Errors are only logged; this method returns 0 in every case.
            getHikvisionDevice().getHttpHandler().readPutRequest(url, ptzBlock.toString());
        } catch (Exception ex) {
            getLogger().error("Exception while reading PTZ configuration for: " + this, ex);
        }
        return 0;
    }

    @Override
    public int setAbsoluteIris(final Integer value) {
        return 0;
    }

    @Override
    public int setContinuousIris(final Integer iris) {
        // Unboxes the argument before any try block, and only its sign matters later; zero sends
        // nothing and returns 0.
        int irisValue = iris;
        int errorCode = 0;

        try {
            // CGI devices step through a discrete list of levels, while other devices get a fixed
            // iris step of -60 or 60.
            if (getHikvisionDevice().isCGIDevice()) {
                if (irisValue != 0) {
                    // The switch to IrisFirst exposure and the fetch of the level list happen only
                    // once per instance. The flag is set only after the PUT succeeds, so a failed
                    // first attempt is repeated on the next call.
                    if (!irisFirstSet) {
                        // Iris to IrisFirst
                        String url = getUrlPrefixImage() + "/channels/" + getServer() + "/Exposure";
                        StringBuilder sb = new StringBuilder(256);
                        sb.append("<Exposure version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
                        sb.append("<ExposureType>IrisFirst</ExposureType>");
                        sb.append("</Exposure>");

                        // If the exposure switch fails, its error code is returned and
                        // irisFirstSet stays false, so the next call tries again.
                        if ((errorCode = sendCameraCommand(url, sb.toString())) != 0) {
                            getLogger().error("Error reading camera iris configuration for " + this);
                            return errorCode;
                        } else {
                            // Get possible IrisLevels
                            irisLevels = getIrisLevels();
                            irisFirstSet = true;
                        }
                    }
                    try {
                        String url, newIrisLevel;
                        // Reads the current iris settings and takes the text between the first
                        // opening and closing IrisLevel tags as the current level.
                        String resultString = getHikvisionDevice().getHttpHandler().readGetRequest(getUrlPrefixImage() + "/channels/" + getServer() + "/Iris");
                        int startIndex = resultString.indexOf(IRISLEVEL_OPEN) + IRISLEVEL_OPEN.length();
                        if (startIndex != -1) {
                            int endIndex = resultString.indexOf(IRISLEVEL_CLOSE);
                            if (endIndex != -1) {
                                String oldIrisLevel = resultString.substring(startIndex, endIndex);
                                newIrisLevel = oldIrisLevel;
                                // A negative value moves to the next list entry and a positive one
                                // to the previous entry, and the level is sent even when it is
                                // unchanged at either end. With levels {a,b,c} and current b, -5
                                // gives c and +5 gives a; with current c, -5 sends c again.
                                for (int i = 0; i < irisLevels.length; i++) {
                                    if (oldIrisLevel.equals(irisLevels[i])) {
                                        if (irisValue < 0) {
                                            if (i != irisLevels.length - 1) {
                                                // Not last element --> take the next one
                                                newIrisLevel = irisLevels[i + 1];
                                            }
                                        } else {
                                            if (i != 0) {
                                                newIrisLevel = irisLevels[i - 1];
                                            }
                                        }
                                        url = getUrlPrefixImage() + "/channels/" + getServer() + "/Iris";
                                        String sb = "<Iris version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">"
                                                + IRISLEVEL_OPEN + newIrisLevel + IRISLEVEL_CLOSE
                                                + "</Iris>";

                                        // Returns the PUT result as soon as the current level is
                                        // found in the list.
                                        return sendCameraCommand(url, sb);
                                    }
                                }
                            }
                        }
                    } catch (TalraTorException ex) {
                        getLogger().error("Exception while setting iris level for " + this + ": " + ex.getMessage());
                    }
                    // Reached when the tags are missing, the level is not in the list, or a read
                    // error was logged above.
                    errorCode = DMConstantsIntf.ERR_CM_HTTP_INVALID_PARAMETERS;
                }
            } else {
                if (irisValue != 0) {
                    // Exposure is switched to manual before each step; setAutoIris returns 0 even
                    // when its request fails.
                    setAutoIris(false);
                    // Set manual IRIS = false
                    irisValue = irisValue < 0 ? -60 : irisValue;
                    irisValue = irisValue > 0 ? 60 : irisValue;

                    String url = "/ISAPI/System/Video/inputs/channels/" + getServer() + "/iris";
                    StringBuilder sb = new StringBuilder();
                    sb.append("<IrisData version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
                    sb.append("<iris>");
                    sb.append(irisValue);
                    sb.append("</iris>");
                    sb.append("</IrisData>");

                    getHikvisionDevice().getHttpHandler().readPutRequest(url, sb.toString());
                }
            }
        } catch (TalraTorException ex) {
            getLogger().warn("Exception while sending Iris command for " + this + " : " + ex.getMessage());
            // A TalraTorException's own error code is returned; other exceptions are not caught
            // here.
            errorCode = ex.getErrorCode();
        }
        return errorCode;
    }


    @Override
    public int setAutoIris(final Boolean active) {
        try {
            // CGI devices get no request. Others get the exposure type auto or manual, and errors
            // are only logged, so the result is always 0.
            if (getHikvisionDevice().isCGIDevice()) {
                return 0;
            }
            String url = "/ISAPI/Image/channels/" + getServer() + "/exposure";
            StringBuilder sb = new StringBuilder(256);
            sb.append("<Exposure version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
            sb.append("<ExposureType>");
            if (active) {
                sb.append("auto");
            } else {
                sb.append("manual");
            }
            sb.append("</ExposureType>");
            sb.append("</Exposure>");

            getHikvisionDevice().getHttpHandler().readPutRequest(url, sb.toString());
        } catch (TalraTorException ex) {
            getLogger().error("Exception while setting AutoFocus for " + this + " : " + ex.getMessage());
        }
        return 0;
    }

    @Override
    public int setAbsoluteFocus(final Integer value) {
        return 0;
    }

    @Override
    public int setContinuousFocus(final Integer focus) {
        // As with iris, zero does nothing and returns 0; any other value turns autofocus off
        // first.
        int focusValue = focus;
        int errorCode = 0;
        if (focusValue != 0) {
            setAutoFocus(false);

            try {
                // For CGI devices only a GET of the focus resource is issued; other devices get a
                // PUT with the value clamped to -60 or 60.
                if (getHikvisionDevice().isCGIDevice()) {
                    String url = "/Image/channels/" + getServer() + "/Focus";
                    getHikvisionDevice().getHttpHandler().readGetRequest(url);
                } else {
                    focusValue = focusValue < 0 ? -60 : focusValue;
                    focusValue = focusValue > 0 ? 60 : focusValue;
                    String url = "/ISAPI/System/Video/inputs/channels/" + getServer() + "/focus";
                    StringBuilder sb = new StringBuilder(256);
                    sb.append("<FocusData version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
                    sb.append("<focus>").append(focusValue).append("</focus>");
                    sb.append("</FocusData>");

                    getHikvisionDevice().getHttpHandler().readPutRequest(url, sb.toString());
                }
            } catch (TalraTorException ex) {
                getLogger().error("Error setting focus values for " + this + ": " + ex.getMessage());
                // The exception's error code becomes the result; the autofocus switch above is not
                // undone.
                errorCode = ex.getErrorCode();
            }
        }

        return errorCode;
        }

    @Override
    public int setAutoFocus(final Boolean active) {
        try {
            // CGI devices use the configurable prefix and return the sendCameraCommand result.
            // Other devices use a direct PUT whose errors are only logged, so they return 0. Both
            // bodies carry an empty FocusLimited element.
            if (getHikvisionDevice().isCGIDevice()) {
                String url = getUrlPrefixImage() + "/channels/" + getServer() + "/Focus";
                StringBuilder sb = new StringBuilder(256);
                sb.append("<Focus version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
                sb.append("<FocusStyle>").append(active ? "AUTO" : "MANUAL").append("</FocusStyle>");
                sb.append("<FocusLimited/>");
                sb.append("</Focus>");

                return sendCameraCommand(url, sb.toString());
            } else {
                String url = "/ISAPI/Image/channels/" + getServer() + "/focusConfiguration";
                StringBuilder sb = new StringBuilder(256);
                sb.append("<FocusConfiguration version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
                sb.append("<focusStyle>").append(active ? "AUTO" : "MANUAL").append("</focusStyle>");
                sb.append("<FocusLimited/>");
                sb.append("</FocusConfiguration>");

                getHikvisionDevice().getHttpHandler().readPutRequest(url, sb.toString());
            }
        } catch (TalraTorException ex) {
            getLogger().error("Exception while setting AutoFocus for " + this + " : " + ex.getMessage());
        }
        return 0;
    }

    @Override
    public int setZeroLux(final Boolean active) {
        // Sends night when active and day otherwise, and returns the sendCameraCommand code.
        String url = getUrlPrefixImage() + "/channels/" + getServer() + "/IrcutFilter";
        StringBuilder sb = new StringBuilder("<IrcutFilter version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\"><IrcutFilterType>");
        sb.append(active ? "night" : "day");
        sb.append("</IrcutFilterType></IrcutFilter>");

        return sendCameraCommand(url, sb.toString());
    }

    @Override
    public int setAutoZeroLux(final Boolean active) {
        // Active sends auto as the filter type; inactive sends an empty type element.
        String url = getUrlPrefixImage() + "/channels/" + getServer() + "/IrcutFilter";
        StringBuilder sb = new StringBuilder("<IrcutFilter version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
        sb.append("<IrcutFilterType>");
        sb.append(active ? "auto" : "");
        sb.append("</IrcutFilterType></IrcutFilter>");

        return sendCameraCommand(url, sb.toString());
    }

    @Override
    public int setHomePosition() {
        return 0;
    }

    @Override
    public int addPresetPosition(final Vector<byte[]> result, final Long presetID, final String presetName) {

        // Stays -1 unless a free slot is found; -1 leads to the unknown-error return.
        int presetPosition = -1;

        try {
            // The encoded, length-limited name goes to the camera, while the local entry and
            // result keep the raw name.
            String encodedPresetName = HikvisionHelper.encodeAndLimitPresetName(16, presetName);
            // One flag per slot 0–255. A stored position that is 256 or more, or not numeric,
            // throws, and the catch below turns that into the unknown-error code.
            byte[] vector = new byte[256];

            // Check available preset positions
            for (int i = 0; i < getPresetList().size(); i++) {
                PresetCnf presetCnf = getPresetList().elementAt(i);
                vector[Integer.parseInt(presetCnf.getPresetPosition())] = 1; // mark preset position as used
            }

            // Starts at 1, so slot 0 is never chosen; with slots 1, 2 and 4 used, slot 3 is
            // picked.
            for (int i = 1; i < vector.length; i++) {
                if (vector[i] == 0) {
                    // found unused preset position
                    presetPosition = i;
                    break;
                }
            }

            if (presetPosition < 0) {
                // no free preset position available
                getLogger().error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for " + this + " :-(");
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // The preset is added to the local list and to result before the camera is asked to
            // store it, so both entries stay even if the PUT fails.
            PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, "" + presetPosition, presetName);
            getPresetList().addElement(presetCnf);

            result.addElement(presetCnf.getPresetCnf());

            // Stores the preset in the chosen slot on the camera, marked enabled.
            String url = getUrlPrefixPTZ() + "/channels/" + getServer() + "/presets/" + presetPosition;
            String sb = "<PTZPreset version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">"
                    + "<enabled>true</enabled><id>"
                    + presetPosition
                    + "</id><presetName>"
                    + encodedPresetName
                    + "</presetName></PTZPreset>";
            return sendCameraCommand(url, sb);
        } catch (Throwable ex) {
            getLogger().error(ex, ex);
            getLogger().error("Adding preset [" + presetName + "] failed :-(");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public int setPresetPosition(final String presetName) {
        try {

            // Matches names exactly and uses the first match. A null name throws and yields the
            // unknown-error code, and a name with no match yields the unknown-preset code.
            for (int i = 0; i < getPresetList().size(); i++) {
                PresetCnf presetCnf = getPresetList().elementAt(i);
                if (presetName.equals(presetCnf.getPresetName())) {
                    // The goto request is a PUT with a null body, and the position is re-read and
                    // reported afterwards.
                    String url = getUrlPrefixPTZ() + "/channels/" + getServer() + "/presets/" + presetCnf.getPresetPosition() + "/goto";

                    errorCode = sendCameraCommand(url, null);
                    getAbsolutePosition(true);
                    return errorCode;
                }
            }
        } catch (Exception ex) {
            getLogger().error(ex, ex);
            getLogger().error("Setting preset [" + presetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        getLogger().error("Preset [" + presetName + "] not available");
        getLogger().error("PresetList=" + presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    @Override
    public int removePresetPosition(final String presetName) {
        try {

            for (int i = 0; i < getPresetList().size(); i++) {
                PresetCnf presetCnf = getPresetList().elementAt(i);
                // The local entry is removed before the DELETE, so it stays removed even when the
                // camera returns an error, and that error code is returned.
                if (presetName.equals(presetCnf.getPresetName())) {
                    // found right presetCnf
                    getPresetList().removeElementAt(i);
                    String url = getUrlPrefixPTZ() + "/channels/" + getServer() + "/presets/" + presetCnf.getPresetPosition();
                    try {
                        getHikvisionDevice().getHttpHandler().readDeleteRequest(url);
                        return 0;
                    } catch (TalraTorException ex) {
                        getLogger().warn("Removing preset [" + presetCnf.getPresetName() + "] from " + this + " failed with error [" + ex.getErrorCode() + "]");
                        return ex.getErrorCode();
                    }
                }
            }
        } catch (Exception ex) {
            getLogger().error(ex, ex);
            getLogger().error("Removing preset [" + presetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        getLogger().error("Preset [" + presetName + "] not available");
        getLogger().error("PresetList=" + getPresetList());
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    /**
     * Returns 0 on success and then notifies the video service. Otherwise it returns the
     * TalraTorException's error code, or -21600 for any other throwable.
     */
    protected int sendCameraCommand(String url, String parameter) {
        try {
            getHikvisionDevice().getHttpHandler().readPutRequest(url, parameter, true);
            this.videoSrv.notifyForCameraControl();
            return 0;
        } catch (TalraTorException ex) {
            getLogger().error(ex, ex);
            return ex.getErrorCode();
        } catch (Throwable ex) {
            getLogger().error(ex, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Returns the comma-separated opt values of Iris/IrisLevel from the capabilities answer, or an
     * empty array on any read or parse problem or when an element or attribute is absent.
     */
    protected String[] getIrisLevels() {
        try {
            String xmlString = getHikvisionDevice().getHttpHandler().readGetRequest(getUrlPrefixImage() + "/channels/" + getServer() + "/capabilities");
            // Delete first line
            xmlString = xmlString.substring(xmlString.indexOf(">") + 1, xmlString.lastIndexOf(">") + 1);
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
            SAXBuilder builder = new SAXBuilder();
            // no external entities or DTDs from the camera's answer
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document cameraConf = builder.build(bais);
            Element root = cameraConf.getRootElement();
            // Child lookups use the root's namespace, so Iris and IrisLevel must share it to be
            // found.
            Namespace ns = root.getNamespace();
            Element irisElement = root.getChild("Iris", ns);

            if (irisElement != null) {
                Element irisLevelElement = irisElement.getChild("IrisLevel", ns);
                if (irisLevelElement != null) {
                    String iris = irisLevelElement.getAttributeValue("opt");
                    if (iris != null) {
                        return iris.split(",");
                    }
                }
            }

        } catch (TalraTorException ex) {
            getLogger().error("Exception while reading XML Data for " + this + ": " + ex.getMessage());
        } catch (JDOMException | IOException ex) {
            getLogger().error("Exception while reading XML Data for " + this + ": " + ex.getMessage());
        }
        return new String[0];
    }

    @Override
    public int addCameraPresets(ArrayOfCameraPreset presets) {
        if (presets == null) {
            getLogger().warn("Received null camera presets object in addCameraPresets!");
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        List<CameraPreset> cameraPresets = presets.getCameraPreset();
        for (CameraPreset cameraPreset : cameraPresets) {
            try {
                byte[] cameraPresetPtzData = cameraPreset.getPtzData().getBytes();

                ByteArrayInputStream bais = new ByteArrayInputStream(cameraPresetPtzData);
                SAXBuilder builder = new SAXBuilder();
                // no external entities or DTDs from the stored preset data
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document ptzDocument = builder.build(bais);
                // The slot defaults to "1" when the root has no PresetPosition child; the lookup
                // is done without a namespace.
                String presetPosition = "1";

                Element root = ptzDocument.getRootElement();
                if (root != null) {
                    Element ptzPosition = root.getChild("PresetPosition");
                    if (ptzPosition != null) {
                        presetPosition = ptzPosition.getText();
                    }
                }

                PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, cameraPreset.getName());
                getPresetList().addElement(presetCnf);
                getLogger().info("Adding preset configuration: " + presetCnf);
            } catch (JDOMException | IOException ex) {
                // A preset whose data cannot be parsed is skipped after the stack trace is
                // printed, and the loop goes on.
                ex.printStackTrace();
            }

        }
        return 0;
    }

    @Override
    public ArrayOfCameraPreset getPresetsFromCamera() {
        try {
            String url = "/ISAPI/PTZCtrl/channels/" + getServer() + "/presets";
            PTZPresetList ptzPresetList = getHikvisionDevice().getHikvisionObject(PTZPresetList.class, url);
            ArrayOfCameraPreset arrayOfCameraPreset = new ArrayOfCameraPreset();

            if (ptzPresetList.getPTZPreset().size() > 0) {
                List<PTZPreset> presetListFromCamera = ptzPresetList.getPTZPreset();
                for (PTZPreset ptzPreset : presetListFromCamera) {
                    String name = ptzPreset.getPresetName().getValue();
                    // Names containing "remote reboot" in any letter case are left out.
                    if (name.toLowerCase().contains("remote reboot")) {
                        continue;
                    }
                    // Escaping every percent sign first means decoding leaves percent sequences as
                    // they are, and only plus signs change: "50%" stays "50%", "my+preset" becomes
                    // "my preset".
                    name = name.replace("%", "%25");

                    String presetName = URLDecoder.decode(name, "UTF-8");
                    String presetPosition = ptzPreset.getId().getValue();
                    // Disabled presets are skipped; each enabled one stores its PresetCnf bytes,
                    // read as UTF-8, as its PTZ data.
                    if (ptzPreset.getEnabled().isValue()) {
                        CameraPreset cameraPreset = new CameraPreset();
                        PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, presetName);

                        cameraPreset.setName(presetName);
                        cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));

                        arrayOfCameraPreset.getCameraPreset().add(cameraPreset);

                    }
                }

            }
            return arrayOfCameraPreset;
        } catch (Exception ex) {
            getLogger().error(ex + " for " + this, ex);
            return new ArrayOfCameraPreset();
        }
    }

    protected Logger getLogger() {
        return logger;
    }

    protected Vector<PresetCnf> getPresetList() {
        return presetList;
    }

    protected int getServer() {
        return server;
    }

    /**
     * Called only from init, for CGI devices.
     */
    private void setUrlPrefixPTZ(String urlPrefixPTZ) {
        this.urlPrefixPTZ = urlPrefixPTZ;
    }

    private String getUrlPrefixPTZ() {
        return urlPrefixPTZ;
    }

}
