package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Camera control for Panasonic Bx cameras
 *
 * @see CameraControl
 */
public class PanasonicCameraControl_Bx extends CameraControl {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.PanasonicCameraControl_Bx";

    /**
     * Sends a control request under "/set" with a suid that changes per call. Returns 0 once the
     * GET completes, whatever the camera answers, and -21600 for any exception.
     */
    private int sendCameraCommand(final String url) {
        try {
            // The suid is the low 32 bits of the current time in hex; for example, millis
            // 0x18F2A3B4C5D gives "2a3b4c5d".
            final String talraTorID = Long.toHexString(System.currentTimeMillis() & 0xffffffffL);
            final String completeURL = "/set?suid=" + talraTorID + url;

            // --- Log complete URL ---
            this.logger.info("CompleteURL=[" + completeURL + "]");

            // --- Notify [VideoSrv], that we are doing Camera Controlling ---
            this.videoSrv.notifyForCameraControl();

            // --- Read response of Device ---
            NetworkHelper.readGetRequest(this.networkParameter, completeURL);
            return 0;
        } catch (Throwable t) {
            this.logger.error(t, t);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Set absolute PTZ data
     *
     * @param senderClient sender client
     * @param oPanView PAN value
     * @param oTiltView TILT value
     * @param oZoomView ZOOM value
     * @return operation result
     */
    @Override
    public int setAbsolutePTZ(final VideoServiceClientRequestHandler senderClient,
                              final Integer oPanView,
                              final Integer oTiltView,
                              final Integer oZoomView) {
        // This series does not offer it, so the method returns -21611 without contacting the
        // camera. The other methods that return -21611 behave the same way.
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set relative PTZ data
     *
     * @param oPanSpeed PAN speed
     * @param oTiltSpeed TILT speed
     * @param oZoomSpeed ZOOM speed
     * @return operation result
     */
    @Override
    public int setContinuousPTZ(final Integer oPanSpeed,
                                        final Integer oTiltSpeed,
                                        final Integer oZoomSpeed) {
        // Only the sign of each speed counts: it picks the direction, and the magnitude is
        // dropped. A null or zero speed sends nothing for that axis. The result of each send isn't
        // checked, and sendCameraCommand catches everything, so this method returns 0.
        int errorCode = 0;

        try {
            // --- PAN ---
            if ((oPanSpeed != null) && (oPanSpeed < 0)) {
                this.sendCameraCommand("&Kind=1&Func=Pan&DegMode=4");
            }
            if ((oPanSpeed != null) && (oPanSpeed > 0)) {
                this.sendCameraCommand("&Kind=1&Func=Pan&DegMode=6");
            }

            // --- TILT ---
            if ((oTiltSpeed != null) && (oTiltSpeed < 0)) {
                this.sendCameraCommand("&Kind=1&Func=Tilt&DegMode=2");
            }
            if ((oTiltSpeed != null) && (oTiltSpeed > 0)) {
                this.sendCameraCommand("&Kind=1&Func=Tilt&DegMode=8");
            }

            // --- ZOOM ---
            if ((oZoomSpeed != null) && (oZoomSpeed < 0)) {
                // Zoom maps negative to ZoomMode=6 and positive to ZoomMode=4, the reverse order
                // of the pan and tilt values above.
                this.sendCameraCommand("&Kind=1&Func=Zoom&ZoomMode=6");
            }
            if ((oZoomSpeed != null) && (oZoomSpeed > 0)) {
                this.sendCameraCommand("&Kind=1&Func=Zoom&ZoomMode=4");
            }
            return errorCode;
        } catch (Throwable t) {
            this.logger.error(t, t);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Set center pan and tilt (pixelbased)
     *
     * @param oPanStartView PAN view start
     * @param oTiltStartView TILT view start
     * @param aResolution view resolution
     * @return operation result
     */
    @Override
    public int setCenterPT(final Integer oPanStartView,
                                   final Integer oTiltStartView,
                                   final int[] aResolution) {
        try {
            // Only the start point matters for centering, so the end point is passed as 0,0.
            final PanasonicHelper.CameraPosition camPos = PanasonicHelper.calculateZoomAreaPoints(oPanStartView,
                    oTiltStartView,
                    0, 0,
                    aResolution);

            return this.sendCameraCommand("&center_x=" + camPos.getAbsoluteStartX() + "&center_y=" + camPos.getAbsoluteStartY() + "&resolution=" + camPos.getResolution());
        } catch (Exception e) {
            this.logger.error("Exception while reading PTZ configuration for: " + this, e);
        }

        // Reached only after an exception, which is logged and then reported as -21600.
        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    /**
     * Zoom into area (absolute)
     *
     * @param oPanStartView PAN view start
     * @param oTiltStartView TILT view start
     * @param oPanEndView PAN view stop
     * @param oTiltEndView TILT view stop
     * @param aResolution target resolution
     * @return operation result
     */
    @Override
    public int setZoomArea(final Integer oPanStartView,
                                   final Integer oTiltStartView,
                                   final Integer oPanEndView,
                                   final Integer oTiltEndView,
                                   final int[] aResolution) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set absolute Iris
     *
     * @param oIrisView IRIS value
     * @return operation result
     */
    @Override
    public int setAbsoluteIris(final Integer oIrisView) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set continuous Iris
     *
     * @param oIrisSpeed IRIS speed
     * @return operation result
     */
    @Override
    public int setContinuousIris(final Integer oIrisSpeed) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set auto-iris
     *
     * @param bAutoIris Auto-IRIS active/not active
     * @return operation result
     */
    @Override
    public int setAutoIris(final Boolean bAutoIris) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set absolute focus
     *
     * @param oFocusView Focus value
     * @return operation result
     */
    @Override
    public int setAbsoluteFocus(final Integer oFocusView) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set continuous focus
     *
     * @param oFocusSpeed Focus speed
     * @return operation result
     */
    @Override
    public int setContinuousFocus(final Integer oFocusSpeed) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set auto-focus
     *
     * @param bAutoFocus Auto-Focus active/not active
     * @return operation result
     */
    @Override
    public int setAutoFocus(final Boolean bAutoFocus) {
        // A null bAutoFocus throws NullPointerException on unboxing, and it is not caught here.
        if (bAutoFocus) {
            return this.sendCameraCommand("&autofocus=on");
        } else {
            return this.sendCameraCommand("&autofocus=off");
        }
    }

    /**
     * Set Zero lux control
     *
     * @param bZeroLux ZeroLux active/not active
     * @return operation result
     */
    @Override
    public int setZeroLux(final Boolean bZeroLux) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set auto-ZeroLux
     *
     * @param bAutoZeroLux Auto-ZeroLux active/not active
     * @return operation result
     */
    @Override
    public int setAutoZeroLux(final Boolean bAutoZeroLux) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set home position
     *
     * @return operation result
     */
    @Override
    public int setHomePosition() {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Add preset position
     *
     * @param presetList preset list
     * @param nServerPresetID preset ID
     * @param strPresetName preset name
     * @return operation result
     */
    @Override
    public int addPresetPosition(final Vector<byte[]> presetList,
                         final Long nServerPresetID,
                         final String strPresetName) {
        try {
            // Names are trimmed and URL-encoded before storing, and the lookups below encode the
            // same way, so matching compares encoded forms. For example, "Gate 1 " is kept as
            // "Gate+1".
            final String encodedPresetName = URLEncoder.encode(strPresetName.trim(), "UTF-8");
            final PresetCnf presetCnf = PresetCnf.createPresetCnf(nServerPresetID.longValue(), encodedPresetName);

            // Nothing is sent to the camera; the preset exists only in this list and in the
            // caller's list. Duplicate names are not rejected, and lookups take the first match.
            super.presetList.addElement(presetCnf);
            presetList.addElement(presetCnf.getPresetCnf());
            this.logger.info("super.presetList=" + super.presetList);
            return 0;
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Set preset position
     *
     * @param strPresetName preset name
     * @return operation result
     */
    @Override
    public int setPresetPosition(final String strPresetName) {
        try {
            final String encodedPresetName = URLEncoder.encode(strPresetName.trim(), "UTF-8");
            for (int i = 0; i < super.presetList.size(); ++i) {
                final PresetCnf presetCnf = super.presetList.elementAt(i);
                if (encodedPresetName.equals(presetCnf.getPresetName())) {
                    // The camera preset number is the list index plus one. The first stored preset
                    // is Kind=1, and removing an entry renumbers every later one.
                    return this.sendCameraCommand("&Func=PresetName&Kind=" + (i + 1) + "&Data=" + encodedPresetName); /* Kind = preset position */
                }
            }
        } catch (Exception e) {
            this.logger.error(e, e);
            this.logger.error("Setting preset [" + strPresetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        this.logger.error("Preset [" + strPresetName + "] not available");
        this.logger.error("PresetList=" + super.presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    /**
     * Remove preset position
     *
     * @param strPresetName preset name
     * @return operation result
     */
    @Override
    public int removePresetPosition(final String strPresetName) {
        try {
            final String encodedPresetName = URLEncoder.encode(strPresetName.trim(), "UTF-8");
            for (int i = 0; i < super.presetList.size(); ++i) {
                final PresetCnf presetCnf = super.presetList.elementAt(i);
                if (encodedPresetName.equals(presetCnf.getPresetName())) {
                    this.logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));
                    // Removes only the first matching entry from the local list; the camera is not
                    // contacted.
                    super.presetList.removeElementAt(i);
                    return 0;
                }
            }
        } catch (Exception e) {
            this.logger.error(e, e);
            this.logger.error("Removing preset [" + strPresetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        this.logger.error("Preset [" + strPresetName + "] not available");
        this.logger.error("PresetList=" + super.presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }
}
