/*
 * Controls a networked PTZ camera through HTTP CGI requests sent by the device's HTTP handler.
 * init queries the camera's speed levels, maximum zoom and maximum zoom ratio, turns them into
 * dividers and limits used by the movement methods, and then reads the current pan, tilt and zoom.
 * Most commands are built as query strings and handed to sendCameraCommand, which picks the CGI
 * path by name and adds the channel derived from the video source configuration. Presets are kept
 * in the inherited presetList and mirrored on the camera by add and remove requests. They can also
 * be rebuilt from stored XML or read back from the camera's parameter list.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class VivotekSmartCameraControl extends CameraControl {

    /**
     * Each divider turns a requested speed into a camera speed level; it stays at 100 until init
     * reads the camera's levels.
     */
    private int dividerPan = 100;
    private int dividerTilt = 100;
    private int dividerZoom = 100;
    /**
     * The last pan and tilt levels are reused by setContinuousPTZ when an axis is passed as null,
     * so updating one axis keeps the other moving.
     */
    private int oldPanSpeed = 0;
    private int oldTiltSpeed = 0;
    /**
     * Upper clamp for the ratio in setZoomArea; it is 30 unless init parses the camera's maxratio.
     */
    private float maxRatio = 30F;

    @Override
    public int init(VideoSrv videoSrv, String api, String host, int port, String usr,
        String pwd, Vector<PresetCnf> presetList) {

        // The superclass setup runs first, because videoSrv and the inherited fields used below
        // come from it.
        int ret = super.init(videoSrv, api, host, port, usr, pwd, presetList);

        try {
            VivotekSmartDevice vivotekSmartDevice = (VivotekSmartDevice) videoSrv.getDevice();
            String command = "/cgi-bin/admin/getparam.cgi?capability_ptz_panspeedlv&capability_ptz_tiltspeedlv&capability_ptz_zoomspeedlv";
            String speedValues = vivotekSmartDevice.getHttpHandler().readGetRequest(command);
            command = "/cgi-bin/admin/getparam.cgi?";
            String capbilities = vivotekSmartDevice.getHttpHandler().readGetRequest(command);
            int maxAbsoluteZoom = vivotekSmartDevice.getMaxZoom(capbilities);
            this.ptzInfo = new PtzInfo();
            this.ptzInfo.setMinZoom(0);
            this.ptzInfo.setMaxZoom(maxAbsoluteZoom);

            if ((speedValues != null) && !speedValues.isEmpty()) {
                int maxPanSpeed = VivotekSmartHelper.getParameterNumericalValue(speedValues, "capability_ptz_panspeedlv");
                int maxTiltSpeed = VivotekSmartHelper.getParameterNumericalValue(speedValues, "capability_ptz_tiltspeedlv");
                int maxZoomSpeed = VivotekSmartHelper.getParameterNumericalValue(speedValues, "capability_ptz_zoomspeedlv");
                this.logger.info("Max pan speed: " + maxPanSpeed);
                this.logger.info("Max tilt speed: " + maxTiltSpeed);

                /*
                 * Precalculate dividers, so that a requested speed value divided by the divider
                 * gives the camera's speed level
                 */
                this.dividerPan = 100000 / maxPanSpeed;
                this.dividerTilt = 100000 / maxTiltSpeed;
                this.dividerZoom = 100000 / maxZoomSpeed;
            }

            speedValues = ((VivotekSmartDevice) videoSrv.getDevice()).getHttpHandler().readGetRequest("/cgi-bin/camctrl/camctrl.cgi?getmaxratio");
            if ((speedValues != null) && !speedValues.isEmpty()) {
                // The reply looks like maxratio=<number> plus a line break; only the number is
                // kept for parsing.
                speedValues = speedValues.replace("maxratio=", "").replace("\r\n", "");
                try {
                    this.maxRatio = Float.parseFloat(speedValues);
                } catch (NumberFormatException ex) {
                    this.logger.warn("Could not parse \"" + speedValues + "\" to float number. Assuming Zoom Ratio of 30");
                    this.maxRatio = 30F;
                }

            }
        } catch (Throwable th) {
            this.logger.error("Error while requesting ptz capabilities. Stay with defaults.");
            // Any failure in the capability queries lands here; the pan divider is reset to the
            // fallback of 100.
            this.dividerPan = 100;
        }
        // Runs even after a failed capability query, so the current position is still read and
        // reported.
        this.getAbsolutePosition(true);
        return ret;
    }

    private String sendPresetCommand(final String parameterToSend, String cgiToCall) {
        return this.sendCameraCommand(parameterToSend, cgiToCall);
    }

    private String sendCameraCommand(final String parameterToSend) {
        return this.sendCameraCommand(parameterToSend, "camctrl");
    }

    private String sendCameraCommand(final String parameterToSend, String cgiToCall) {
        return this.sendCameraCommand(parameterToSend, cgiToCall, false);
    }

    /**
     * Routes by cgiToCall: camctrl adds channel and camid, preset goes under operator, setparam
     * goes under admin, and any other name goes under viewer with the channel. With
     * sendWitoutPrefix false, setparam parameters get a videoin_c<channel>_ prefix, such as
     * videoin_c0_. Returns the camera's reply, or null after logging any failure.
     */
    private String sendCameraCommand(final String parameterToSend, String cgiToCall, boolean sendWitoutPrefix) {
        try {
            int channelNr = 0;
            // Server entry numbers start at 1 while camera channels start at 0, so entry 1 becomes
            // channel 0.
            channelNr = this.videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;
            int ptzAddess = this.videoSrv.getVideoSourceCnf().getPtzAddress();

            String url;
            if (cgiToCall.equals("camctrl")) {
                url = "/cgi-bin/camctrl/camctrl.cgi?channel=" + channelNr + "&camid=" + ptzAddess + "&" + parameterToSend;
            } else if (cgiToCall.equals("preset")) {
                url = "/cgi-bin/operator/" + cgiToCall + ".cgi?channel=" + channelNr + "&" + parameterToSend;
            } else if (cgiToCall.equals("setparam")) {
                if (sendWitoutPrefix) {
                    url = "/cgi-bin/admin/" + cgiToCall + ".cgi?" + parameterToSend;
                } else {
                    url = "/cgi-bin/admin/" + cgiToCall + ".cgi?videoin_c" + channelNr + "_" + parameterToSend;
                }
            } else {
                url = "/cgi-bin/viewer/" + cgiToCall + ".cgi?channel=" + channelNr + "&" + parameterToSend;
            }
            // videoSrv is notified before every routed request, whatever the request does.
            this.videoSrv.notifyForCameraControl();
            return ((VivotekSmartDevice) this.videoSrv.getDevice()).getHttpHandler().readGetRequest(url);
        } catch (Throwable th) {
            this.logger.error(th, th);
        }
        return null;
    }

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
        return 0;
    }

    @Override
    public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom) {
        // This request carries no channel or camid, unlike those built by sendCameraCommand.
        final String url = "/cgi-bin/camctrl/camctrl.cgi?setzoom=" + zoom;
        try {
            ((VivotekSmartDevice) this.videoSrv.getDevice()).getHttpHandler().readGetRequest(url);
        } catch (TalraTorException e) {
            this.logger.error("Exception while setting absolute zoom for " + this + ": " + e.getMessage());
            return e.getErrorCode();
        }
        // ptzInfo is updated only after the request succeeds; a failure returns the handler's
        // error code and keeps the old zoom.
        this.ptzInfo.setZoom(zoom);
        return 0;
    }

    @Override
    public int setContinuousPTZ(Integer x, Integer y, Integer z) {
        // continuous pan/tilt via camctrl.cgi?vx=&vy=&vs=
        int panSpeed = 0;
        int tiltSpeed = 0;
        if (x != null) {
            // Integer division truncates toward zero: with a divider of 20000, -40000 gives -2 and
            // 10000 gives 0.
            panSpeed = x / this.dividerPan;
            this.oldPanSpeed = panSpeed;
        } else {
            panSpeed = this.oldPanSpeed;
        }
        if (y != null) {
            tiltSpeed = y / this.dividerTilt;
            this.oldTiltSpeed = tiltSpeed;
        } else {
            tiltSpeed = this.oldTiltSpeed;
        }

        StringBuilder sb = new StringBuilder(256);
        sb.append("vx=");
        sb.append(panSpeed);
        sb.append("&vy=");
        sb.append(tiltSpeed);
        sb.append("&vs=");
        // vs is the larger of the two absolute levels, so pan -2 and tilt 1 send vx=-2&vy=1&vs=2.
        int speed = Math.max(Math.abs(panSpeed), Math.abs(tiltSpeed));
        sb.append(speed);

        this.sendCameraCommand(sb.toString());

        // Zoom goes in a second request only when z is given; its sign picks wide or tele, and a
        // level that truncates to 0 sends zoom=stop.
        if (z != null) {
            int zoomSpeed = z / this.dividerZoom;

            sb = new StringBuilder(256);
            if (zoomSpeed != 0) {
                if (zoomSpeed < 0) {
                    sb.append("zooming=wide&zs=");
                } else {
                    sb.append("zooming=tele&zs=");
                }
                sb.append(Math.abs(zoomSpeed));
            } else {
                sb.append("zoom=stop");
            }
            this.sendCameraCommand(sb.toString());
        }
        return 0;
    }

    @Override
    public int setCenterPT(Integer x, Integer y, int[] resolution) {
        try {

            // Percent coordinates become pixels here; out-of-range values throw the
            // TalraTorException whose code is returned below. Any other exception, such as a
            // resolution array with fewer than two entries, is logged and the method still returns
            // 0.
            int[] pos = this.calcCenterPT(x, y, resolution[0], resolution[1]);
            final String parameter = "x=" + pos[0] + "&y=" + pos[1] + "&resolution=" + resolution[0] + "x" + resolution[1] + "&videosize="
                + resolution[0] + "x" + resolution[1] + "&stretch=0";
            this.sendCameraCommand(parameter, "camctrl");
        } catch (TalraTorException e) {
            this.logger.error("Invalid CenterPT parameters for: " + this, e);
            return e.getErrorCode();
        } catch (Exception e) {
            this.logger.error("Exception while reading PTZ configuration for: " + this, e);
        }
        return 0;
    }

    /**
     * x and y must be percentages in 0..100 and the sizes positive; x=50 with w=1920 gives 960.
     * Any other input throws -21653, which setCenterPT logs and returns.
     */
    protected final int[] calcCenterPT(Integer x, Integer y, int w, int h) throws TalraTorException {
        if ((((x != null) && (x >= 0)) && (x <= 100))
            && (((y != null) && (y >= 0)) && (y <= 100))
            && (w > 0) && (h > 0)) {
            // Multiplying before dividing keeps precision: x=33 with w=1000 gives 330.
            return new int[] { (w * x) / 100, (h * y) / 100 };
        } else {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS, "Invalid CenterPT parameters for " + this.videoSrv + ": x=" + x + ",y=" + y + ",w=" + w
                + ",h=" + h);
        }
    }

    @Override
    public int setZoomArea(Integer x, Integer y, Integer w, Integer h, int[] resolution) {
        // The new ratio builds on the camera's current ratio, which falls back to 1 when it cannot
        // be read.
        float previousZoomRatio = this.getZoomRatio();
        float ratioX = 100F / w;
        float ratioY = 100F / h;
        // Example: a current ratio of 2 with w=50 and h=25 gives ratioX 2 and ratioY 4, so the
        // ratio becomes 4. A w of 0 makes ratioX infinite, so ratioY wins; if both are 0 the ratio
        // is clamped to maxRatio.
        float ratio = previousZoomRatio + Math.min(ratioX, ratioY);

        // If new ratio is not positive, zoom to 1.0
        ratio = ratio <= 0F ? 1F : ratio;

        // If new ratio is higher than maxRatio, set it to maxRatio
        ratio = ratio > this.maxRatio ? this.maxRatio : ratio;

        // x, y, w and h are read as percentages of the frame; these factors turn one percent into
        // pixels.
        double dividerX = resolution[0] / 100D;
        double dividerY = resolution[1] / 100D;

        // Get middle of rectangle
        int middleX = x + (w / 2);
        int middleY = y + (h / 2);

        // Calculate cameraPosition
        int cameraX = (int) (middleX * dividerX);
        int cameraY = (int) (middleY * dividerY);

        StringBuilder sb = new StringBuilder();
        sb.append("x=").append(cameraX);
        sb.append("&y=").append(cameraY);
        sb.append("&resolution=");
        sb.append(resolution[0]);
        sb.append("x");
        sb.append(resolution[1]);
        sb.append("&videosize=");
        sb.append(resolution[0]);
        sb.append("x");
        sb.append(resolution[1]);
        sb.append("&stretch=1");
        sb.append("&setratio=");
        sb.append(ratio);

        this.sendCameraCommand(sb.toString());
        return 0;
    }

    @Override
    public int setAbsoluteIris(Integer value) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setContinuousIris(Integer value) {
        // Only the sign matters; null or 0 sends nothing.
        if ((value != null) && (value != 0)) {
            if (value > 0) {
                this.sendCameraCommand("iris=open");
            } else {
                this.sendCameraCommand("iris=close");
            }
        }
        return 0;
    }

    @Override
    public int setAutoIris(Boolean value) {
        // Only true sends a command; false does nothing, and null throws NullPointerException on
        // unboxing.
        if (value) {
            this.sendCameraCommand("iris=auto");
        }
        return 0;
    }

    @Override
    public int setAbsoluteFocus(Integer focus) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setContinuousFocus(Integer value) {
        // Only the sign matters: positive focuses far, negative near, and null or 0 sends nothing.
        if ((value != null) && (value != 0)) {
            if (value > 0) {
                this.sendCameraCommand("focus=far");
            } else {
                this.sendCameraCommand("focus=near");
            }
        }
        return 0;
    }

    @Override
    public int setAutoFocus(Boolean value) {
        if (value) {
            this.sendCameraCommand("focus=auto");
        }
        return 0;
    }

    @Override
    public int setZeroLux(Boolean value) {
        if (value) {
            // With the prefix turned off, the request is
            // /cgi-bin/admin/setparam.cgi?ircutcontrol_mode=night with no channel.
            this.sendCameraCommand("ircutcontrol_mode=night", "setparam", true);
        } else {
            this.sendCameraCommand("ircutcontrol_mode=day", "setparam", true);
        }
        return 0;
    }

    @Override
    public int setAutoZeroLux(Boolean value) {
        // false sends nothing, so auto mode is left as it is.
        if (value) {
            this.sendCameraCommand("ircutcontrol_mode=auto", "setparam", true);
        }
        return 0;
    }

    @Override
    public int setHomePosition() {
        this.sendCameraCommand("move=home");
        // Re-reads the position after the move and reports it.
        this.getAbsolutePosition(true);
        return 0;
    }

    @Override
    public int addPresetPosition(Vector<byte[]> presetList, Long presetId, final String presetName) {
        try {
            // The same name, at most 30 characters encoded, goes into the local list and the
            // returned list, and its URL-encoded form goes into the addpos request.
            String encodedPresetName = encodeAndLimitPresetName(30, presetName);
            PresetCnf presetCnf = PresetCnf.createPresetCnf(presetId.longValue(), encodedPresetName);
            // The local list is updated before the camera request, and the request's reply is not
            // checked, so 0 is returned either way.
            this.presetList.addElement(presetCnf);
            presetList.addElement(presetCnf.getPresetCnf());
            String sendPresetCommand = "addpos=" + URLEncoder.encode(encodedPresetName, "UTF-8");
            this.sendPresetCommand(sendPresetCommand, "preset");

            return 0;
        } catch (UnsupportedEncodingException e) {
            this.logger.warn("Could not encode/decode Preset name [" + presetName + "] for " + this);
        }
        // Reached only when UTF-8 encoding is unavailable.
        return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }

    @Override
    public int setPresetPosition(final String position) {
        // "recall" falls through to the viewer branch, giving
        // /cgi-bin/viewer/recall.cgi?channel=N&recall=<name>.
        this.sendCameraCommand("recall=" + URLEncoder.encode(position, StandardCharsets.UTF_8), "recall");
        this.getAbsolutePosition(true);
        return 0;
    }

    @Override
    public int removePresetPosition(final String position) {
        int ret = DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
        try {
            // Only the input is trimmed; stored names are compared as they are, and only the first
            // match is removed.
            String presetName = position.trim();

            for (int i = 0; i < this.presetList.size(); i++) {
                PresetCnf presetCnf = this.presetList.elementAt(i);

                if (presetName.equals(presetCnf.getPresetName())) {
                    this.presetList.removeElementAt(i);
                    String sendPresetCommand = "delpos=" + URLEncoder.encode(presetName, StandardCharsets.UTF_8);
                    this.sendPresetCommand(sendPresetCommand, "preset");

                    ret = 0;
                    break;
                }
            }
            if (ret != 0) {
                this.logger.error("Preset [" + position + "] is not available for " + this);
                this.logger.error("PresetList=" + this.presetList);
            }
        } catch (Exception e) {
            this.logger.error(e, e);

            this.logger.error("Removing preset [" + position + "] failed :-(");

            // Any exception, such as a null position, turns the result into ERR_CM_UNKNOWN even if
            // an entry was already removed.
            ret = DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return ret;
    }

    private float getZoomRatio() {
        // zoom=#.#
        try {
            String zoomRatio = ((VivotekSmartDevice) this.videoSrv.getDevice()).getHttpHandler().readGetRequest(
                "/cgi-bin/camctrl/camctrl.cgi?getratio");
            if ((zoomRatio != null) && !zoomRatio.isEmpty()) {
                // The reply has the form zoom=#.#; a parse failure lands in the catch and also
                // gives 1.
                zoomRatio = zoomRatio.replace("zoom=", "").replace("\r\n", "").trim();
                return Float.parseFloat(zoomRatio);
            }
            return 1F;
        } catch (Exception ex) {
            this.logger.warn("Exception while reading current zoom ratio for " + this);
        }
        return 1F;
    }

    @Override
    public int addCameraPresets(ArrayOfCameraPreset cameraPresets) {
        if (cameraPresets == null) {
            this.logger.warn("Received null camera presets object in addCameraPresets!");
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        List<CameraPreset> cameraPreset = cameraPresets.getCameraPreset();
        for (CameraPreset currentCameraPreset : cameraPreset) {
            try {
                // Each preset is parsed on its own, so malformed XML skips only that entry, and
                // the method still returns 0.
                final byte[] cameraPresetPtzData = currentCameraPreset.getPtzData().getBytes();
                ByteArrayInputStream bais = new ByteArrayInputStream(cameraPresetPtzData);
                SAXBuilder builder = new SAXBuilder();
                // do not resolve external entities
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document ptzDocument = builder.build(bais);

                // The position defaults to "1" when the XML has no PresetPosition child.
                String presetPosition = "1";
                Element root = ptzDocument.getRootElement();
                if (root != null) {
                    Element ptzPosition = root.getChild("PresetPosition");
                    if (ptzPosition != null) {
                        presetPosition = ptzPosition.getText().trim();
                    }
                }

                PresetCnf presetCnf = PresetCnf.createPresetCnf(currentCameraPreset.getId(), presetPosition,
                    currentCameraPreset.getName());
                this.presetList.addElement(presetCnf);
                this.logger.info("Adding preset configuration: " + presetCnf);
            } catch (JDOMException | IOException ex) {
                this.logger.warn("Exception while parsing XML data: " + ex.getMessage());
            }
        }
        return 0;
    }

    @Override
    public ArrayOfCameraPreset getPresetsFromCamera() {
        try {
            int channelNr = this.videoSrv.getVideoSourceCnf().getServerEntryNo() - 1;

            String command = "/cgi-bin/admin/getparam.cgi?";
            byte[] paramList = ((VivotekSmartDevice) this.videoSrv.getDevice()).getHttpHandler().readGetRequestAsByteArray(command);
            String paramListString = new String(paramList, "UTF-8");
            // capability_npreset bounds the slot indexes; the name of slot i is read from
            // camctrl_c<channel>_preset_i<i>_name.
            int numberOfPresets = VivotekSmartHelper.getParameterNumericalValue(paramListString, "capability_npreset");
            ArrayOfCameraPreset arrayOfCameraPreset = new ArrayOfCameraPreset();
            for (int i = 0; i < numberOfPresets; i++) {
                String presetName = URLDecoder.decode(
                    VivotekSmartHelper.getParameterValue(paramListString, "camctrl_c" + channelNr + "_preset_i" + i + "_name"), "UTF-8");
                // Empty slots are skipped, and the slot index becomes the preset position, so
                // indexes in the result can have gaps.
                if (!presetName.isEmpty()) {
                    CameraPreset cameraPreset = new CameraPreset();
                    PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), Integer.toString(i), presetName);
                    cameraPreset.setName(presetName);
                    cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));
                    arrayOfCameraPreset.getCameraPreset().add(cameraPreset);
                }
            }

            return arrayOfCameraPreset;
        } catch (Exception ex) {
            this.logger.error(ex + " for " + this, ex);
        }

        // Any failure gives an empty list instead of null.
        return new ArrayOfCameraPreset();
    }

    public static String encodeAndLimitPresetName(int numberOfDigits, String presetName) throws UnsupportedEncodingException {
        if ((presetName != null) && !presetName.isEmpty()) {
            // Spaces are stripped along with the other characters, so the encoded name never
            // contains +.
            String encodedPresetName = presetName.trim()
                .replace("\"", "")
                .replace("'", "")
                .replace("<", "")
                .replace(">", "")
                .replace("&", "")
                .replace(";", "")
                .replace("`", "")
                .replace(" ", "");

            encodedPresetName = URLEncoder.encode(encodedPresetName, "UTF-8");

            // Drops one decoded character at a time until the encoded form fits. With a limit of
            // 5, "Tür" encodes to T%C3%BCr (8), then "Tü" to T%C3%BC (7), then "T" to T (1), so
            // "T" is returned. A multi-byte character is never split.
            while (encodedPresetName.length() > numberOfDigits) {
                encodedPresetName = URLDecoder.decode(encodedPresetName, "UTF-8");
                encodedPresetName = encodedPresetName.substring(0, encodedPresetName.length() - 1);
                encodedPresetName = URLEncoder.encode(encodedPresetName, "UTF-8");
            }

            return URLDecoder.decode(encodedPresetName, "UTF-8");
        }
        // null, empty input and input that is empty after stripping all give "".
        return "";
    }

    private void getAbsolutePosition(boolean sendStatus) {
        VideoCameraDefinition config = this.videoSrv.getDevice().getVideoCameraDefinitionFromConfiguration();
        // Nothing is read unless the configuration reports absolute zoom support; otherwise
        // ptzInfo is left untouched.
        if ((config != null) && config.getFeatures().isCanAbsoluteZoom()) {
            try {

                String command = "/cgi-bin/camctrl/camctrl.cgi?getpan";
                String result = ((VivotekSmartDevice) this.videoSrv.getDevice()).getHttpHandler().readGetRequest(command);
                int pan = VivotekSmartHelper.getParameterNumericalValue(result, "pan");
                command = "/cgi-bin/camctrl/camctrl.cgi?gettilt";
                result = ((VivotekSmartDevice) this.videoSrv.getDevice()).getHttpHandler().readGetRequest(command);
                int tilt = VivotekSmartHelper.getParameterNumericalValue(result, "tilt");
                command = "/cgi-bin/camctrl/camctrl.cgi?getzoom";

                result = ((VivotekSmartDevice) this.videoSrv.getDevice()).getHttpHandler().readGetRequest(command);
                int zoom = VivotekSmartHelper.getParameterNumericalValue(result, "zoom");

                // All three values are stored only after every read succeeds, so a failed read
                // keeps the previous pan, tilt and zoom.
                this.ptzInfo.setPan(pan);
                this.ptzInfo.setTilt(tilt);
                this.ptzInfo.setZoom(zoom);
                if (sendStatus) {
                    this.videoSrv.sendStatusAbsolutePTZ(null, this.ptzInfo.getPan(), this.ptzInfo.getTilt(), this.ptzInfo.getZoom());
                }
            } catch (Throwable th) {
                this.logger.error(th + " for " + this, th);
            }
        }
    }

}
