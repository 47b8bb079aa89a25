/*
 * Drives a camera's pan, tilt, zoom, iris, focus, IR-cut filter and presets over HTTP. Each
 * request becomes a short query fragment, and sendCameraCommand wraps it in a SendPTZ GET
 * addressed to the configured server entry number. Continuous moves keep the last speed of each
 * axis in inherited fields, so a later call that leaves an axis null reuses it. Presets live in
 * the inherited presetList, keyed by URL-encoded name and numbered by the first free slot from 1
 * to 127. Results are int codes: 0 for success, otherwise a DMConstantsIntf code or the code of
 * the failed request.
 */
package de.talrator.v5.re.cm.device.video.convision;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class ConvisionCameraControl extends CameraControl {
    /**
     * Holds the last result stored by setHomePosition or removePresetPosition; the other methods
     * return their code without keeping it.
     */
    int errorCode = 0;

    /**
     * Sends sCmd a single time; every caller except setContinuousPTZ uses this form.
     */
    private int sendCameraCommand(String sCmd) {
        return sendCameraCommand(sCmd, false);
    }

    /**
     * Issues sCmd as a SendPTZ GET for the configured server entry number. sendTwice repeats the
     * identical request; setContinuousPTZ sets it only for the pan/tilt stop command. Never
     * throws: returns the TalraTorException error code, or -21600 for any other throwable.
     */
    private int sendCameraCommand(String sCmd, boolean sendTwice) {
        try {
            // The entry number becomes PTZ_CHANNEL, and the timeout is appended after the command.
            // For example, entry 3 and "PTZ_MOVE=left,2,0" give
            // /httpapi/SendPTZ?action=sendptz&PTZ_CHANNEL=3&PTZ_MOVE=left,2,0&PTZ_TIMEOUT=5000.
            int camNumber = videoSrv.getVideoSourceCnf().getServerEntryNo();
            String sURL = "/httpapi/SendPTZ?action=sendptz&PTZ_CHANNEL=" + camNumber + "&" + sCmd + "&PTZ_TIMEOUT=5000";

            if (logger.isDebugEnabled()) {
                logger.info("Sending URL=[ " + sURL + " ] for " + this + " ...");
            }

            // The video service is notified before any request goes out, even when the request
            // then fails.
            videoSrv.notifyForCameraControl();

            if (sendTwice) {
                for (int i = 0; i < 2; i++) {
                    // The response body is discarded; only a thrown exception marks the command as
                    // failed.
                    NetworkHelper.readGetRequest(networkParameter, sURL, Integer.MAX_VALUE, true);
                }
            }
            else {
                NetworkHelper.readGetRequest(networkParameter, sURL, Integer.MAX_VALUE, true);
            }

            return 0;
        }
        catch (TalraTorException ste) {
            logger.error("Exception while sending PTZ command for " + this + ": " + ste.getMessage());

            return ste.getErrorCode();
        }
        catch (Throwable t) {
            logger.error(t, t);

            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler client, Integer pan, Integer tilt, Integer zoom) {
        return 0;    // TODO: TO BE IMPLEMENTED !
    }

    /**
     * Builds a PTZ_MOVE command from the sign of each speed. Pan and tilt together pick one of
     * eight directions or stop, and zoom picks zoomin, zoomout or stop. Magnitudes are divided by
     * 10000 and made positive, so any speed smaller than 10000 in size is sent as 0.
     */
    @Override
    public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
        StringBuilder sCmd = new StringBuilder(256);
        int pan = 0;
        int tilt = 0;
        int zoomL = 0;

        // A given speed replaces the remembered one, and a null speed falls back to it. For
        // example, a call with pan 30000 followed by a call with only tilt 20000 builds
        // rightup,3,2.
        if (panSpeed != null) {
            pan = previousPanSpeed = panSpeed.intValue();
        }
        else {
            pan = previousPanSpeed;
        }

        if (tiltSpeed != null) {
            tilt = previousTiltSpeed = tiltSpeed.intValue();
        }
        else {
            tilt = previousTiltSpeed;
        }

        if (zoomSpeed != null) {
            zoomL = previousZoomSpeed = zoomSpeed.intValue();
        }
        else {
            zoomL = previousZoomSpeed;
        }

        boolean isStopCmd = false;

        try {
            sCmd.append("PTZ_MOVE=");

            // The pan/tilt part is built only when at least one of those two speeds was passed. A
            // zoom-only call leaves it out, even when remembered pan or tilt speeds are non-zero.
            if ((panSpeed != null) || (tiltSpeed != null)) {
                if (pan > 0) {
                    if (tilt > 0) {
                        sCmd.append("rightup");
                    }
                    else {
                        if (tilt < 0) {
                            sCmd.append("rightdown");
                        }
                        else {
                            sCmd.append("right");
                        }
                    }
                }
                else {
                    if (pan < 0) {
                        if (tilt > 0) {
                            sCmd.append("leftup");
                        }
                        else {
                            if (tilt < 0) {
                                sCmd.append("leftdown");
                            }
                            else {
                                sCmd.append("left");
                            }
                        }
                    }
                    else {
                        if (tilt > 0) {
                            sCmd.append("up");
                        }
                        else {
                            if (tilt < 0) {
                                sCmd.append("down");
                            }
                            else {
                                // Zero pan and zero tilt give a stop command, which carries no
                                // speeds and is sent twice.
                                sCmd.append("stop");
                                isStopCmd = true;
                            }
                        }
                    }
                }

                if (!isStopCmd) {
                    // Integer division truncates before abs is applied; for example, pan -25000
                    // with tilt 0 gives left,2,0.
                    sCmd.append(",").append(Math.abs(pan / 10000)).append(",").append(Math.abs(tilt / 10000));
                }
            }

            if (zoomSpeed != null) {
                // A pan/tilt part already built goes out as its own request before the zoom part.
                if ((panSpeed != null) || (tiltSpeed != null)) {
                    // Returns on the first failure, so no zoom request follows a failed pan/tilt
                    // request.
                    int ptResult = sendCameraCommand(sCmd.toString(), isStopCmd);

                    if (ptResult != 0) {
                        return ptResult;
                    }

                    // Clears the buffer and the stop flag so the zoom request stands alone and is
                    // sent once.
                    sCmd.setLength(0);
                    sCmd.append("PTZ_MOVE=");
                    isStopCmd = false;
                }

                if (zoomL > 0) {
                    sCmd.append("zoomin,").append(Math.abs(zoomL / 10000));
                }
                else {
                    if (zoomL < 0) {
                        sCmd.append("zoomout,").append(Math.abs(zoomL / 10000));
                    }
                    else {
                        // A zoom speed of zero sends a plain stop, once, because isStopCmd is
                        // false at this point.
                        sCmd.append("stop");
                    }
                }
            }

            // With all three speeds null nothing is sent, the remembered speeds stay as they are,
            // and 0 is returned.
            if ((panSpeed != null) || (tiltSpeed != null) || (zoomSpeed != null)) {
                return sendCameraCommand(sCmd.toString(), isStopCmd);
            }
            else {
                return 0;
            }
        }
        catch (Throwable t) {
            logger.error(t, t);

            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public int setCenterPT(Integer nCenterX, Integer nCenterY, int[] nSourceResolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
    }

    @Override
    public int setZoomArea(Integer x1, Integer y1, Integer x2, Integer y2, int[] nSourceResolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
    }

    @Override
    public int setAbsoluteIris(Integer value) {
        // Integer division by 1000 scales the value before sending; for example, 5500 sends
        // iris=5.
        return sendCameraCommand("iris=" + (value.intValue() / 1000));
    }

    /**
     * Turns auto iris off first, then opens for a positive value or closes for a negative one.
     * Null or zero sends nothing, request results are ignored, and 0 is always returned.
     */
    @Override
    public int setContinuousIris(Integer isOpen) {
        if ((isOpen != null) && (isOpen.intValue() != 0)) {
            sendCameraCommand("PTZ_IRISAUTO=0");

            if (isOpen.intValue() > 0) {
                sendCameraCommand("PTZ_MOVE=irisopen");
            }
            else {
                sendCameraCommand("PTZ_MOVE=irisclose");
            }
        }

        return 0;
    }

    /**
     * Only true sends PTZ_IRISAUTO=1; false sends nothing, and 0 is returned either way.
     */
    @Override
    public int setAutoIris(Boolean isActive) {
        if (isActive) {
            sendCameraCommand("PTZ_IRISAUTO=1");
        }

        return 0;
    }

    @Override
    public int setAbsoluteFocus(Integer value) {
        // Scales the value the same way as setAbsoluteIris; for example, 1999 sends focus=1.
        return sendCameraCommand("focus=" + (value.intValue() / 1000));
    }

    /**
     * Positive values focus near and negative values focus far, each at a fixed speed of 10. Null
     * or zero sends nothing, and the result is always 0.
     */
    @Override
    public int setContinuousFocus(Integer isNear) {
        if ((isNear != null) && (isNear.intValue() != 0)) {
            if (isNear.intValue() > 0) {
                sendCameraCommand("PTZ_MOVE=focusnear,10");
            }
            else {
                sendCameraCommand("PTZ_MOVE=focusfar,10");
            }
        }

        return 0;
    }

    @Override
    public int setAutoFocus(Boolean isActive) {
        if (isActive) {
            return sendCameraCommand("PTZ_FOCUSAUTO=1");
        }
        else {
            return sendCameraCommand("PTZ_FOCUSAUTO=0");
        }
    }

    /**
     * Zero-lux mode switches the IR-cut filter off, and turning zero-lux off switches the filter
     * back on.
     */
    @Override
    public int setZeroLux(Boolean isActive) {
        if (isActive) {
            return sendCameraCommand("ircutfilter=off");
        }
        else {
            return sendCameraCommand("ircutfilter=on");
        }
    }

    /**
     * Only activation sends ircutfilter=auto; false leaves the filter as it is and returns 0.
     */
    @Override
    public int setAutoZeroLux(Boolean isActive) {
        if (isActive) {
            return sendCameraCommand("ircutfilter=auto");
        }
        else {
            return 0;
        }
    }

    /**
     * Repeats the entry number as a camera parameter next to move=home. If the number cannot be
     * read, only &move=home is sent. The result is also kept in errorCode.
     */
    @Override
    public int setHomePosition() {
        String camera = "";

        try {
            camera = "&camera=" + videoSrv.getVideoSourceCnf().getServerEntryNo();
        }
        catch (ConfigurationException cex) {
            logger.warn(cex, cex);
        }

        errorCode = sendCameraCommand(camera + "&move=home");

        return errorCode;
    }

    /**
     * Takes the lowest free preset number, records the preset locally, appends its encoded form to
     * presetPosition, then tells the camera to store its current position under that number.
     */
    @Override
    public int addPresetPosition(Vector<byte[]> presetPosition, Long isListIndex, String presetName) {
        int newPresetIndex = -1;

        try {
            // One flag per preset number from 0 to 127. A stored position that is not numeric or
            // lies outside that range throws, and the method returns the unknown-error code.
            byte[] doesPresetBinExist = new byte[128];

            // mark the preset positions already in use
            for (int i = 0; i < presetList.size(); i++) {
                PresetCnf tempCnf = presetList.elementAt(i);

                doesPresetBinExist[Integer.parseInt(tempCnf.getPresetPosition())] = 1;
            }

            // determine new index
            for (int i = 1; i < doesPresetBinExist.length; i++) {
                if (doesPresetBinExist[i] == 0) {
                    newPresetIndex = i;

                    break;
                }
            }

            if (newPresetIndex < 0) {
                logger.error("Cannot add preset [ " + presetName + " ], 'cause no more free preset positions are available for " + this
                             + " :-( ");

                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // Encode Presetname
            presetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            PresetCnf presetCnf = PresetCnf.createPresetCnf(isListIndex.longValue(), newPresetIndex + "", presetName);

            // The preset is recorded before the camera request and the request result is ignored,
            // so 0 is returned even when PTZ_PRESETSET fails.
            presetList.addElement(presetCnf);
            presetPosition.addElement(presetCnf.getPresetCnf());
            sendCameraCommand("PTZ_PRESETSET=" + newPresetIndex);

            return 0;
        }
        catch (Throwable t) {
            logger.error(t, t);
            logger.error("Adding preset [ " + presetName + " ] failed :-( ");

            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Sends PTZ_PRESETGOTO for the first preset whose stored name equals the encoded name,
     * ignoring the request result. A name that matches nothing returns ERR_CM_UNKNOWN_PRESET.
     */
    @Override
    public int setPresetPosition(String presetName) {
        try {
            // presetName is replaced by its encoded form, so the log lines that follow show the
            // encoded name.
            presetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            for (int i = 0; i < presetList.size(); i++) {
                PresetCnf presetCnf = presetList.elementAt(i);

                if (presetName.equals(presetCnf.getPresetName())) {
                    sendCameraCommand("PTZ_PRESETGOTO=" + presetCnf.getPresetPosition());

                    return 0;
                }
            }
        }
        catch (Exception ex) {
            logger.error(ex, ex);
            logger.error("Setting preset [ " + presetName + " ] failed :-( ");

            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        logger.error("Preset [ " + presetName + " ] not available :-( ");
        logger.error("PresetList=" + presetList);

        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    /**
     * Removes the first matching preset from presetList, then clears it on the camera. A failed
     * PTZ_PRESETCLR only logs a warning and still returns 0, with the local entry already gone.
     */
    @Override
    public int removePresetPosition(String presetName) {
        try {
            String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            for (int i = 0; i < presetList.size(); i++) {
                PresetCnf presetCnf = presetList.elementAt(i);

                if (encodedPresetName.equals(presetCnf.getPresetName())) {
                    logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));

                    String nPresetNumber = presetCnf.getPresetPosition();

                    // The method returns right after the removal, so the shifted indices never
                    // reach the loop.
                    presetList.removeElementAt(i);
                    errorCode = sendCameraCommand("PTZ_PRESETCLR=" + nPresetNumber);

                    if (errorCode != 0) {
                        logger.warn("Removing preset [ " + presetCnf.getPresetName() + " ] from " + this + " failed with error [ " + errorCode
                                    + " ] :-( ");
                    }

                    return 0;
                }
            }
        }
        catch (Exception ex) {
            logger.error(ex, ex);
            logger.error("Removing preset [ " + presetName + " ] failed :-( ");

            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        logger.error("Preset [ " + presetName + " ] not available :-( ");
        logger.error("PresetList=" + presetList);

        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }
}
