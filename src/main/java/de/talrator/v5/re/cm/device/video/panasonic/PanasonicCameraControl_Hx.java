package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Panasonic camera control, Hx series
 * 
 * @see CameraControl
 */
public class PanasonicCameraControl_Hx extends CameraControl {

    /**
     * Standard constructor
     */
    public PanasonicCameraControl_Hx() {
    }

    /**
     * Set absolute PTZ position
     * 
     * @param senderClient sender client
     * @param oPanView PAN data
     * @param oTiltView TILT data
     * @param oZoomView ZOOM data
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setAbsolutePTZ(final VideoServiceClientRequestHandler senderClient, 
                                      final Integer oPanView,
                                      final Integer oTiltView,
                                      final Integer oZoomView) {
        // A null value leaves its parameter out; with all three null, only the suid is sent.
        final StringBuilder sb = new StringBuilder(256);
        try {
            if (oPanView != null)
                sb.append("&pan=").append((float) oPanView.intValue() / 1000.0);
            if (oTiltView != null)
                sb.append("&tilt=").append((float) oTiltView.intValue() / 1000.0);
            if (oZoomView != null)
                sb.append("&zoom=").append((oZoomView - 1) / 10);

            int errorCode;
            if ((errorCode = this.sendCameraCommand(sb.toString())) == 0) {
                // Clients are told the new position only after the camera request succeeds.
                if ((errorCode = videoSrv.sendStatusAbsolutePTZ(senderClient, oPanView, oTiltView, oZoomView)) == 0) {
                    return 0;
                }
                this.logger.error("Send HTTP request failed with error [" + errorCode + "]");
                return errorCode;
            }
            return errorCode;
        } catch (Throwable t) {
            this.logger.error(t, t);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Set continuous PTZ data
     * 
     * @param oPanSpeed PAN speed
     * @param oTiltSpeed TILT speed
     * @param oZoomSpeed ZOOM speed
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setContinuousPTZ(final Integer oPanSpeed,
                                        final Integer oTiltSpeed,
                                        final Integer oZoomSpeed) {
        int errorCode = 0;

        int nPanSpeed = 0;
        int nTiltSpeed = 0;
        int nZoomSpeed = 0;

        // A null speed reuses the last speed given for that axis, so a caller can change one axis
        // without stopping the others.
        if (oPanSpeed != null) {
            nPanSpeed = (int) oPanSpeed;
            this.previousPanSpeed = nPanSpeed;
        } else {
            nPanSpeed = this.previousPanSpeed;
        }

        if (oTiltSpeed != null) {
            nTiltSpeed = (int) oTiltSpeed;
            this.previousTiltSpeed = nTiltSpeed;
        } else {
            nTiltSpeed = this.previousTiltSpeed;
        }

        if (oZoomSpeed != null) {
            nZoomSpeed = (int) oZoomSpeed;
            this.previousZoomSpeed = nZoomSpeed;
        } else {
            nZoomSpeed = this.previousZoomSpeed;
        }

        try {
            // Each send overwrites errorCode, so only the last command's result is returned. An
            // axis at speed 0 sends nothing, and all-zero speeds return 0 without any request.
            if (nPanSpeed < 0) {
                errorCode = this.sendCameraCommand("&Direction=PanLeft");
            } else if (nPanSpeed > 0) {
                errorCode = this.sendCameraCommand("&Direction=PanRight");
            }

            if (nTiltSpeed < 0) {
                errorCode = this.sendCameraCommand("&Direction=TiltDown");
            } else if (nTiltSpeed > 0) {
                errorCode = this.sendCameraCommand("&Direction=TiltUp");
            }

            if (nZoomSpeed < 0) {
                errorCode = this.sendCameraCommand("&Direction=ZoomWide");
            } else if (nZoomSpeed > 0) {
                errorCode = this.sendCameraCommand("&Direction=ZoomTele");
            }

            return errorCode;
        } catch (Throwable t) {
            this.logger.error(t, t);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Set center (pixelbase)
     * 
     * @param oPanStartView PAN view start
     * @param oTiltStartView TILT view start
     * @param aResolution view resolution
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setCenterPT(final Integer oPanStartView,
                                   final Integer oTiltStartView,
                                   final int[] aResolution) {
        try {
            final PanasonicHelper.CameraPosition camPos = PanasonicHelper.calculateZoomAreaPoints(oPanStartView, oTiltStartView, 0, 0,
                    aResolution);

            // aResolution needs at least two entries, width and height. A shorter array throws,
            // the exception is logged, and -21600 is returned.
            return this.sendCameraCommand("&Width=" + aResolution[0] + "&Height=" + aResolution[1] + "&Language=0&Direction=Direct&NewPosition.x=" + camPos.getAbsoluteStartX() + "&NewPosition.y=" + camPos.getAbsoluteStartY());
        } catch (Exception e) {
            this.logger.error("Exception while reading PTZ configuration for: " + this, e);
        }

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
     * @see CameraControl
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
     * @see CameraControl
     */
    @Override
    public int setAbsoluteIris(final Integer oIrisView) {
        // Integer division, so 2500 becomes 2. A null value throws on unboxing before any request
        // is made.
        return this.sendCameraCommand("&iris=" + oIrisView / 1000);
    }

    /**
     * Set continuous Iris
     * 
     * @param oIrisSpeed IRIS speed
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setContinuousIris(final Integer oIrisSpeed) {
        return this.sendContinuousCommand("iris", oIrisSpeed);
    }

    /**
     * Set auto-iris
     * 
     * @param bAutoIris Auto-IRIS active/not active
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setAutoIris(final Boolean bAutoIris) {
        if (bAutoIris) {
            return this.sendCameraCommand("&autoiris=on");
        } else {
            return this.sendCameraCommand("&autoiris=off");
        }
    }

    /**
     * Set absolute focus
     * 
     * @param oFocusView Focus value
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setAbsoluteFocus(final Integer oFocusView) {
        return this.sendCameraCommand("&focus=" + oFocusView / 1000);
    }

    /**
     * Set continuous focus
     * 
     * @param oFocusSpeed Focus speed
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setContinuousFocus(final Integer oFocusSpeed) {
        return this.sendContinuousCommand("focus", oFocusSpeed);
    }

    /**
     * Set auto-focus
     * 
     * @param bAutoFocus Auto-Focus active/not active
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setAutoFocus(final Boolean bAutoFocus) {
        if (bAutoFocus) {
            return this.sendCameraCommand("&autofocus=on");
        } else {
            return this.sendCameraCommand("&autofocus=off");
        }
    }

    /**
     * Set Zero lux control
     * 
     * @param bZeroLux Auto-ZeroLux active/not active
     * @return operation result
     * @see CameraControl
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
     * @see CameraControl
     */
    @Override
    public int setAutoZeroLux(final Boolean bAutoZeroLux) {
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    /**
     * Set home position
     * 
     * @return operation result
     * @see CameraControl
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
     * @see CameraControl
     */
    @Override
    public int addPresetPosition(final Vector<byte[]> presetList,
                         final Long nServerPresetID,
                         final String strPresetName) {
        int presetPosition = -1;

        try {
            // --- Search for preset position ---
            {
                // --- busy presets [==1] ---
                {
                    // One bit per occupied camera preset number, taken from each stored entry's
                    // position string. A non-numeric position throws and ends in -21600.
                    int bitVector = 0;
                    for (int i = 0; i < super.presetList.size(); ++i) {
                        final PresetCnf presetCnf = super.presetList.elementAt(i);
                        bitVector = bitVector | (1 << Integer.parseInt(presetCnf.getPresetPosition()));
                    }

                    // --- Search for free preset position ---
                    for (int i = 1; i <= 30; ++i) {
                        if ((bitVector & (1 << i)) == 0) {
                            presetPosition = i;
                            break;
                        }
                    }
                }

                if (presetPosition < 0) {
                    this.logger.error("Cannot add preset [" + strPresetName + "], 'cause no more free preset positions are available for " + this + " :-(");
                    return DMConstantsIntf.ERR_CM_UNKNOWN;
                }
            }

            // --- Now create the 'presetCnf' according the found position 'presetPosition' ---
            final String encodedPresetName = URLEncoder.encode(strPresetName.trim(), "UTF-8");
            this.logger.info("Creating Preset [" + presetPosition + "]/[" + encodedPresetName + "] ...");
            // Sent through sendGenericCommand, so the path carries no suid. The entry is stored
            // only when the request succeeds.
            final int errorCode = this.sendGenericCommand("/Set?Func=PresetNamePos&Kind=" + presetPosition + "&Data=" + encodedPresetName);
            if (errorCode != 0) {
                this.logger.error("Adding preset [" + strPresetName + "] failed");
                return errorCode;
            }
            final PresetCnf presetCnf = PresetCnf.createPresetCnf(nServerPresetID.longValue(), "" + presetPosition, encodedPresetName);

            super.presetList.addElement(presetCnf);
            presetList.addElement(presetCnf.getPresetCnf());
            this.logger.info("super.presetList=" + super.presetList);
            return 0;
        } catch (Throwable t) {
            this.logger.error(t, t);
            this.logger.error("Adding preset [" + strPresetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Set preset position
     * 
     * @param strPresetName preset name
     * @return operation result
     * @see CameraControl
     */
    @Override
    public int setPresetPosition(final String strPresetName) {
        try {
            final String encodedPresetName = URLEncoder.encode(strPresetName.trim(), "UTF-8");
            for (int i = 0; i < super.presetList.size(); ++i) {
                final PresetCnf presetCnf = super.presetList.elementAt(i);
                if (encodedPresetName.equals(presetCnf.getPresetName())) {
                    // Moves by the stored camera preset number, so an entry keeps its number when
                    // others are removed.
                    return this.sendCameraCommand("&Direction=Preset&PresetOperation=Move&Data=" + presetCnf.getPresetPosition());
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
     * @see CameraControl
     */
    @Override
    public int removePresetPosition(final String strPresetName) {
        try {
            final String encodedPresetName = URLEncoder.encode(strPresetName.trim(), "UTF-8");
            for (int i = 0; i < super.presetList.size(); ++i) {
                final PresetCnf presetCnf = super.presetList.elementAt(i);
                if (encodedPresetName.equals(presetCnf.getPresetName())) {
                    this.logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));
                    // Only the local entry is removed, and its number becomes free for the next
                    // add. The camera is not contacted.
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

    /**
     * Sends the path as given, without the suid or the /nphControlCamera prefix. Returns 0 once
     * the GET completes and -21600 on any exception.
     */
    private int sendGenericCommand(final String url) {
        try {
            // --- Log complete URL ---
            this.logger.info("CompleteURL=[" + url + "]");

            // --- Notify [VideoSrv], that we are doing Camera Controlling ---
            this.videoSrv.notifyForCameraControl();

            // --- Read response of Device ---
            NetworkHelper.readGetRequest(this.networkParameter, url);
            return 0;
        } catch (Throwable t) {
            this.logger.error(t, t);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Every control request goes to /nphControlCamera with a suid made from the low 32 bits of the
     * current time in hex. Returns 0 once the GET completes, whatever the camera answers.
     */
    private int sendCameraCommand(final String url) {
        try {
            final String talraTorID = Long.toHexString(System.currentTimeMillis() & 0xffffffffL);
            final String completeURL = "/nphControlCamera?suid=" + talraTorID + url;

            // --- Log complete URL ---
            if (this.logger.isDebugEnabled()) {
                this.logger.info("CompleteURL=[" + completeURL + "]");
            }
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

    private int sendContinuousCommand(final String cmd,
                             final Integer oSpeed) {
        // A null speed stops the motion with move=0. Otherwise the speed is scaled by 1/1000, so
        // -3000 sends "&continuousirismove=-3".
        if (oSpeed != null) {
            return this.sendCameraCommand("&continuous" + cmd + "move=" + oSpeed / 1000);
        } else {
            return this.sendCameraCommand("&continuous" + cmd + "move=0");
        }
    }

}
