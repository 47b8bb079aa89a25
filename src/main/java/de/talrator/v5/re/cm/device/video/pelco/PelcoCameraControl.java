/*
 * Drives a Pelco camera's pan, tilt, zoom, iris, focus and presets through the Pelco web-service
 * wrappers, which the methods that talk to the device build lazily through initPelcoWebServices
 * before use. Continuous PTZ turns the caller's signed speeds into device velocities with a
 * logarithmic curve scaled by the device's velocity limits, then throttles repeats: after a move
 * or zoom is sent, a short-lived thread clears a sent flag 100 ms later unless a newer command has
 * raised the generation counter meanwhile. Presets map caller names, URL-encoded, to device
 * scripts named PRESET1 to PRESET256 and are tracked in the inherited presetList.
 */
package de.talrator.v5.re.cm.device.video.pelco;

import com.pelco.schemas.service.positioningcontrol._1.VelocityLimits;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceDevice;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceLensControl;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServicePositioningControl;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceScriptControl;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class PelcoCameraControl extends CameraControl {

    /**
     * Created once by initPelcoWebServices and passed to the lens, positioning and script
     * wrappers, so all of them talk to the same host and HTTP port.
     */
    private PelcoWebServiceDevice pelcoWebServiceDevice = null;
    private PelcoWebServiceLensControl pelcoWebServiceLensControl = null;
    private PelcoWebServicePositioningControl pelcoWebServicePositioningControl = null;
    private PelcoWebServiceScriptControl pelcoWebServiceScriptControl = null;
    /**
     * Fetched once from the device and reused to scale and cap pan speeds by XMax and tilt speeds
     * by YMax.
     */
    private VelocityLimits velocityLimits = null;
    /**
     * True while a pan/tilt move was sent less than about 100 ms ago; while set, further non-stop
     * moves are dropped unless a direction flips. Volatile because a timer thread clears it.
     */
    private volatile boolean panTiltCommandSend = false;
    /**
     * Generation number of the last pan/tilt move; a timer thread clears panTiltCommandSend only
     * if this still equals the value it captured, so an older timer cannot reopen the gate early
     * for a newer move. Read and written under the lock on this object.
     */
    private long panTiltCommandCount = 0;
    /**
     * Zoom counterparts of the pan/tilt flag and generation counter, used the same way.
     */
    private volatile boolean zoomCommandSend = false;
    private long zoomCommandCount = 0;

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public final int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {

        // Called outside the try, so a failure while building the services or fetching the limits
        // reaches the caller as an exception instead of an error code.
        initPelcoWebServices();

        try {
            double panValue;
            if (panSpeed != null) {
                // Example with XMax 100: speed 20000 gives 100 * (ln 2 + 2) / (ln 6 + 2), about
                // 71, and speed 100000 gives exactly 100.
                panValue = useLogarithmFunction(panSpeed, velocityLimits.getRotation().getValue().getXMax().intValue());
            } else {
                // A null axis keeps the last speed sent, so a caller can change one axis without
                // stopping the other.
                panValue = previousPanSpeed;
            }

            double tiltValue;
            if (tiltSpeed != null) {
                tiltValue = useLogarithmFunction(tiltSpeed, velocityLimits.getRotation().getValue().getYMax().intValue());
            } else {
                tiltValue = previousTiltSpeed;
            }

            int pelcoZoomValue;
            if (zoomSpeed != null) {
                // Zoom is reduced to a direction code, 2 for positive, 1 for negative and 0 for
                // stop; its magnitude is discarded.
                if (zoomSpeed > 0) {
                    pelcoZoomValue = 2;
                } else if (zoomSpeed < 0) {
                    pelcoZoomValue = 1;
                } else {
                    pelcoZoomValue = 0;
                }
            } else {
                pelcoZoomValue = previousZoomSpeed;
            }

            // Inputs above 100000 map beyond the limit, so these branches cap pan to plus or minus
            // XMax and tilt to plus or minus YMax.
            if ((panValue > 0) && (panValue > velocityLimits.getRotation().getValue().getXMax().intValue())) {
                panValue = velocityLimits.getRotation().getValue().getXMax().intValue();
            } else if ((panValue < 0) && (panValue < -velocityLimits.getRotation().getValue().getXMax().intValue())) {
                panValue = -velocityLimits.getRotation().getValue().getXMax().intValue();
            }
            if ((tiltValue > 0) && (tiltValue > velocityLimits.getRotation().getValue().getYMax().intValue())) {
                tiltValue = velocityLimits.getRotation().getValue().getYMax().intValue();
            } else if ((tiltValue < 0) && (tiltValue < -velocityLimits.getRotation().getValue().getYMax().intValue())) {
                tiltValue = -velocityLimits.getRotation().getValue().getYMax().intValue();
            }

            // when a value changes its sign, allow a new move command to be sent
            if (isInverted((int) panValue, previousPanSpeed) || isInverted((int) tiltValue, previousTiltSpeed) || isInverted(pelcoZoomValue, previousZoomSpeed)) {
                panTiltCommandSend = false;
            }

            //set new values
            if (panSpeed != null) {
                previousPanSpeed = (int) panValue;
            }
            if (tiltSpeed != null) {
                previousTiltSpeed = (int) tiltValue;
            }

            // A zero on either axis marks the move as a stop, which is sent even while an earlier
            // move is still inside its 100 ms window.
            boolean ptStopCommand = false;
            if ((panValue == 0) || (tiltValue == 0)) {
                ptStopCommand = true;
            }
            if (!panTiltCommandSend || ptStopCommand) {
                pelcoWebServicePositioningControl.move((int) panValue, (int) tiltValue);
                final long panTiltGeneration;
                // Flag and counter are set together under the lock so the timer threads'
                // check-and-clear always sees a matching pair.
                synchronized (this) {
                    panTiltCommandSend = true;
                    panTiltGeneration = ++panTiltCommandCount;
                }
                // Reopens the pan/tilt gate after 100 ms; if another move was sent in between, the
                // counter has moved on and this timer leaves the flag alone.
                Thread waitForReadyThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            synchronized (PelcoCameraControl.this) {
                                if (panTiltGeneration == panTiltCommandCount) {
                                    panTiltCommandSend = false;
                                }
                            }
                        } catch (Exception exception) {
                            logger.debug("Error while sleeping.");
                        }
                    }
                }, "Pelco PT Waiting thread for " + videoSrv);
                waitForReadyThread.start();
            }

            boolean zStopCommand = false;
            if (pelcoZoomValue == 0) {
                zStopCommand = true;
            }
            // Zoom is re-sent only when its direction code differs from the last one, and then
            // only if no zoom is pending or the new code is a stop.
            if (((!zoomCommandSend) || zStopCommand) && (pelcoZoomValue != previousZoomSpeed)) {
                pelcoWebServiceLensControl.zoom(pelcoZoomValue);
                final long zoomGeneration;
                synchronized (this) {
                    zoomCommandSend = true;
                    zoomGeneration = ++zoomCommandCount;
                }
                Thread waitForReadyThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            synchronized (PelcoCameraControl.this) {
                                if (zoomGeneration == zoomCommandCount) {
                                    zoomCommandSend = false;
                                }
                            }
                        } catch (Exception exception) {
                            logger.debug("Error while sleeping.");
                        }
                    }
                }, "Pelco Zoom Waiting thread for " + videoSrv);
                waitForReadyThread.start();
            }
            // Updated after the comparison above so that the check still sees the previous
            // direction code.
            if (zoomSpeed != null) {
                previousZoomSpeed = pelcoZoomValue;
            }

            videoSrv.notifyForCameraControl();
            return 0;
        } catch (Throwable t) {
            videoSrv.sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
            logger.error(t, t);
        }

        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    //check if two given values have an inverted sign
    private boolean isInverted(float x, float y) {
        // A product below zero means exactly one value is negative; a zero on either side counts
        // as not inverted.
        return (x * y < 0);
    }

    @Override
    public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
        try {
            initPelcoWebServices();
            int[] pos = calcCenterPT(xPosition, yPosition);
            pelcoWebServicePositioningControl.setViewObject(pos[0], pos[1]);
            videoSrv.notifyForCameraControl();
        } catch (Exception ex) {
            logger.error("Exception while reading PTZ configuration for: " + this, ex);
            // Out-of-range coordinates from calcCenterPT arrive as TalraTorException and map to
            // ERR_CM_INVALID_PTZ_PARAMETERS; any other exception maps to ERR_CM_UNKNOWN.
            return (ex instanceof TalraTorException) ? DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS : DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        return 0;
    }

    /**
     * Turns percentages 0 to 100 into offsets -100 to 100 around the centre, with y negated; for
     * example x=75, y=25 gives {50, 50}. Null or out-of-range values throw.
     */
    protected final int[] calcCenterPT(Integer x, Integer y) throws TalraTorException {
        if ((x != null) && (x >= 0) && (x <= 100) && (y != null) && (y >= 0) && (y <= 100)) {
            return new int[]{(x - 50) * 2, ((y - 50) * 2) * -1};
        }
        throw new TalraTorException(DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS, "Invalid CenterPT parameters for " + videoSrv + ": x=" + x + ",y=" + y);
    }

    @Override
    public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-(");
    }

    @Override
    public int setAbsoluteIris(Integer value) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
    }

    @Override
    public int setContinuousIris(Integer value) {

        initPelcoWebServices();
        // Same direction coding as zoom: 2 for positive, 1 for negative, 0 for zero; the magnitude
        // is dropped.
        int irisValue;
        if (value > 0) {
            irisValue = 2;
        } else if (value < 0) {
            irisValue = 1;
        } else {
            irisValue = 0;
        }
        pelcoWebServiceLensControl.iris(irisValue);
        videoSrv.notifyForCameraControl();
        return 0;
    }

    @Override
    public int setAutoIris(Boolean active) {

        initPelcoWebServices();

        pelcoWebServiceLensControl.autoIris(active);
        videoSrv.notifyForCameraControl();
        return 0;
    }

    @Override
    public int setAbsoluteFocus(Integer value) {
        throw new RuntimeException("NOT YET IMPLEMENTED :-( ");
    }

    @Override
    public int setContinuousFocus(Integer value) {
        initPelcoWebServices();
        // Focus uses the same three-way direction code as iris and zoom.
        int focusValue;
        if (value > 0) {
            focusValue = 2;
        } else if (value < 0) {
            focusValue = 1;
        } else {
            focusValue = 0;
        }
        pelcoWebServiceLensControl.focus(focusValue);
        videoSrv.notifyForCameraControl();
        return 0;
    }

    @Override
    public int setAutoFocus(Boolean active) {

        initPelcoWebServices();

        pelcoWebServiceLensControl.autoFocus(active);
        videoSrv.notifyForCameraControl();
        return 0;
    }

    @Override
    public int setZeroLux(Boolean active) {
        return 0;
    }

    @Override
    public int setAutoZeroLux(Boolean active) {
        return 0;
    }

    @Override
    public int setHomePosition() {
        return 0;
    }

    @Override
    public int addPresetPosition(Vector<byte[]> vResult, Long presetID, String presetName) {
        try {
            initPelcoWebServices();
            String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
            // Takes the first slot from 1 to 256 whose PRESET name is not yet a device script,
            // querying the script list again for each slot. If all 256 exist, nothing is defined
            // or recorded and the method returns 0.
            for (int i = 1; i <= 256; i++) {
                String devicePresetName = "PRESET" + i;
                if (!pelcoWebServiceScriptControl.queryScripts().contains(devicePresetName)) {
                    pelcoWebServiceScriptControl.definePreset(i); // keep in mind that script numbers are 1-based
                    // The entry links the caller's ID and URL-encoded name to the device script
                    // name, which set and remove later look up by that name.
                    PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, devicePresetName, encodedPresetName);
                    presetList.addElement(presetCnf);
                    vResult.addElement(presetCnf.getPresetCnf());
                    break;
                }
            }
        } catch (Exception exception) {
            logger.error("Setting preset [" + presetName + "] failed :-(", exception);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        return 0;
    }

    @Override
    public int setPresetPosition(String presetPositionName) {
        try {
            initPelcoWebServices();
            String encodedPresetName = URLEncoder.encode(presetPositionName.trim(), "UTF-8");
            // Names are compared in URL-encoded form, as addPresetPosition stored them; an entry
            // whose script is no longer on the device is skipped.
            for (Object object : presetList) {
                PresetCnf presetCnf = (PresetCnf) object;
                if (presetCnf.getPresetName().equals(encodedPresetName)) {
                    String presetName = presetCnf.getPresetPosition();
                    if (pelcoWebServiceScriptControl.queryScripts().contains(presetName)) {
                        pelcoWebServiceScriptControl.selectPreset(presetName);
                        videoSrv.notifyForCameraControl();
                        return 0;
                    }
                }
            }
            // No preset of that name exists on the device.
            return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
        } catch (Exception exception) {
            logger.error("Setting preset [" + presetPositionName + "] failed :-(", exception);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public int removePresetPosition(String presetPositionName) {
        try {
            initPelcoWebServices();
            String encodedPresetName = URLEncoder.encode(presetPositionName.trim(), "UTF-8");
            // Removes only the first entry whose name matches and whose script still exists; if
            // none qualifies, nothing changes and 0 is returned.
            for (int i = 0; i < presetList.size(); i++) {
                PresetCnf presetCnf = presetList.elementAt(i);
                if (presetCnf.getPresetName().equals(encodedPresetName)) {
                    String presetName = presetCnf.getPresetPosition();
                    if (pelcoWebServiceScriptControl.queryScripts().contains(presetName)) {
                        pelcoWebServiceScriptControl.deletePreset(presetName);
                        // Breaking right after removal keeps the index loop from running over the
                        // shifted elements.
                        presetList.removeElementAt(i);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error("Removing preset [" + presetPositionName + "] failed :-(");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        return 0;
    }

    /**
     * Builds each service on first use and keeps it; later calls only create what is still null,
     * and the velocity limits are read from the positioning service once.
     */
    private void initPelcoWebServices() {
        if (pelcoWebServiceDevice == null) {
            pelcoWebServiceDevice = new PelcoWebServiceDevice();
            pelcoWebServiceDevice.init(networkParameter.getHost(), networkParameter.getHTTPport(), "1", false);
        }
        if (pelcoWebServiceLensControl == null) {
            pelcoWebServiceLensControl = new PelcoWebServiceLensControl(pelcoWebServiceDevice);
        }
        if (pelcoWebServicePositioningControl == null) {
            pelcoWebServicePositioningControl = new PelcoWebServicePositioningControl(pelcoWebServiceDevice);
        }
        if (pelcoWebServiceScriptControl == null) {
            pelcoWebServiceScriptControl = new PelcoWebServiceScriptControl(pelcoWebServiceDevice);
        }

        if (velocityLimits == null) {
            velocityLimits = pelcoWebServicePositioningControl.getLimits();
        }
    }

    /**
     * Maps a speed to a signed velocity: the absolute value divided by 20000 goes through ln(x +
     * 1) + 2, then is scaled so that 100000 yields maxValue; zero returns 0. Any nonzero input
     * therefore yields at least about 53% of maxValue, that is 2 / (ln 6 + 2).
     */
    private double useLogarithmFunction(int givepanTiltValue, double maxValue) {
        if (givepanTiltValue != 0) {
            //use a logarithmic function for turning the given value into a more accurate speed value:
            double newPanTiltValue = 0;
            newPanTiltValue = ((double) givepanTiltValue / (double) 20000);
            boolean isNegative = false;
            if (newPanTiltValue < 0) {
                isNegative = true;
                newPanTiltValue *= -1;
            }
            newPanTiltValue = (Math.log(newPanTiltValue + 1) + 2);
            if (isNegative) {
                newPanTiltValue *= -1;
            }
            newPanTiltValue = ((newPanTiltValue * maxValue) / (Math.log(6) + 2));
            return newPanTiltValue;
        } else {
            return 0;
        }
    }
}
