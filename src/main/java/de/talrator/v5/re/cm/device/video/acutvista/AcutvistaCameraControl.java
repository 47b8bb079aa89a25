/*
 * Controls a network camera's pan, tilt, zoom, iris, focus, day/night switch and presets by
 * turning each call into an HTTP GET request through NetworkHelper and returning an int code, 0
 * for success. Most commands are query fragments starting with '&' that sendCameraCommand appends
 * to the /ptz.cgi? path. The day/night requests go to a separate parameter path directly.
 * Continuous moves keep the last scaled pan, tilt and zoom speeds in inherited fields, so a null
 * argument reuses the previous value. Presets are named on the camera and also kept in the
 * inherited presetList, which the set and remove methods search by URL-encoded name.
 */
package de.talrator.v5.re.cm.device.video.acutvista;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class AcutvistaCameraControl extends CameraControl {
    
    /**
    * Sends the command to the camera.
    * @param url command string without the command prefix
    * @return error code (0 == success)
    */
    private int sendCameraCommand(String url) {
        int nErrorCode;

        try {
            // Every caller in this class passes a fragment that starts with '&'. For example
            // "&riris=5" first gives "/ptz.cgi?&riris=5", and the replace below turns that into
            // "/ptz.cgi?riris=5".
            String completeURL = "/ptz.cgi?" + url;

            // Drop a leading & directly after the ?
            completeURL = completeURL.replace("?&", "?");
            // The video service is told about each camera command before the request goes out.
            videoSrv.notifyForCameraControl();
            // The reply body is never inspected, so only an exception marks a failure.
            NetworkHelper.readGetRequest(networkParameter, completeURL);

            nErrorCode = 0;
        } catch (Throwable ex) {
            // Catching Throwable turns any failure, runtime errors included, into the generic
            // error code, so callers always get an int rather than an exception.
            nErrorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            logger.error(ex, ex);
        }

        return nErrorCode;
    }
    
    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer absPan, Integer absTilt, Integer absZoom) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }
    

    /**
     * Each speed is divided by 1000 with integer division, which truncates toward zero: 2500
     * becomes 2 and -1500 becomes -1. A null axis falls back to the last stored value for that
     * axis. Pan and tilt are sent only when at least one of them is non-null, and zoom only when
     * zoomSpeed is non-null.
     */
    @Override
    public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
        int nErrorCode;
        StringBuilder sb = new StringBuilder(256);
        
        final int pan;
        if (panSpeed != null) {
            pan = panSpeed / 1000;
            // Storing the scaled value lets a later call that passes null for pan keep this speed.
            previousPanSpeed = pan;
        } else {
            pan = previousPanSpeed; 
        }
        
        final int tilt;
        if (tiltSpeed != null) {
            tilt = tiltSpeed / 1000;
            previousTiltSpeed = tilt;
        } else {
            tilt = previousTiltSpeed; 
        }
        
        final int zoom;
        if (zoomSpeed != null) {
            zoom = zoomSpeed / 1000;
            previousZoomSpeed = zoom;
        } else {
            zoom = previousZoomSpeed; 
        }
        
        try {
            // The command carries pan and tilt as one pair, so when only tilt is given the stored
            // pan goes with it. With pan null, a previous pan of 3 and tilt 4000, the request is
            // "continuouspantiltmove=3,4".
            if ((panSpeed != null) || (tiltSpeed != null)) {
                /** If speed of pan or tilt was set then send command */
                sb.append("&continuouspantiltmove=");
                sb.append(pan);
                sb.append(",");
                sb.append(tilt);
                // A failed pan/tilt request returns early, so no zoom request follows it.
                if ((nErrorCode = sendCameraCommand(sb.toString())) != 0) {
                    logger.error("Error while sending PT command for " + this);
                    return nErrorCode;
                }
            }
            
            if (zoomSpeed == null) {
                /** If no zoom speed is given then return success */
                return 0;
            }
            
            /** If a zoom speed is given then send command */
            sb = new StringBuilder(256);
            // A fresh builder keeps the pan/tilt fragment out of the zoom request.
            sb.append("&continuouszoommove=");
            sb.append(zoom);
            
            if ((nErrorCode = sendCameraCommand(sb.toString())) != 0) {
                logger.error("Error while sending Zoom command for " + this);
                return nErrorCode;
            }
        }
        catch (Throwable ex) {
            nErrorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
            logger.error(ex, ex);
        }
        
        return nErrorCode;
    }
    

    /**
     * {@inheritDoc }
     */
    @Override
    public int setCenterPT(Integer absX, Integer absY, int[] nResolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int setZoomArea(Integer absX1, Integer absY1, Integer absWidth, Integer nHeight, int[] nResolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }


    /**
    * Sets the iris to an absolute value; not supported for this camera.
    * @param nIris absolute value for the iris
    * @return TalraTor error code (0 == success)
    */
    @Override
    public int setAbsoluteIris(Integer nIris) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    /**
    * Sets the iris with the given continuous speed
    * @param nSpeed the iris speed
    * @return TalraTor error code (0 == success)
    */
    @Override
    public int setContinuousIris(Integer nSpeed) {
        // The iris speed is sent as given, without the division by 1000 applied to pan, tilt and
        // zoom.
        return sendCameraCommand("&riris=" + nSpeed);
    }

    @Override
    public int setAutoIris(Boolean bActivate) {
        // bActivate is unboxed here, so it must not be null.
        if (bActivate) {
            return sendCameraCommand("&autoiris=on");
        } else {
            return sendCameraCommand("&autoiris=off");
        }
    }

    @Override
    public int setAbsoluteFocus(Integer nFocus) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    @Override
    public int setContinuousFocus(Integer nSpeed) {
        // Like the iris speed, the focus speed is passed through unscaled.
        return sendCameraCommand("&rfocus=" + nSpeed);
    }

    @Override
    public int setAutoFocus(Boolean bActivate) {
        if (bActivate == true) {
            return sendCameraCommand("&autofocus=on");
        } else {
            return sendCameraCommand("&autofocus=off");
        }
    }

    /**
     * These requests bypass sendCameraCommand. A TalraTorException is logged, and -21600 is returned
     * in that case.
     */
    @Override
    public int setZeroLux(Boolean bActivate) {

        // true requests the night value and false the day value. Only TalraTorException is caught,
        // so any other runtime exception from the request reaches the caller.
        try {
            if (bActivate) {
                NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/param.cgi?action=update&ImageSource.I0.DayNight.ICR=night");
            } else {
                NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/param.cgi?action=update&ImageSource.I0.DayNight.ICR=day");
            }
        } catch (TalraTorException ex) {
            logger.error("Exception occured while setting Day/Night mode on " + this + ": " + ex.getMessage());
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return 0;
    }

    @Override
    public int setAutoZeroLux(Boolean bActivate) {

        try {
            // Only true sends a request, which selects automatic switching. false leaves the
            // camera unchanged and still returns 0.
            if (bActivate) {
                NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/param.cgi?action=update&ImageSource.I0.DayNight.ICR=auto");
            }
        } catch (TalraTorException ex) {
            logger.error("Exception occured while setting auto day/night mode on " + this + ": " + ex.getMessage());
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return 0;
    }

    @Override
    public int setHomePosition() {
        // Reports success without sending any request.
        return 0;
    }

    /**
     * The trimmed name is URL-encoded as UTF-8, and that encoded form is both sent to the camera
     * and stored, so " Hall 1 " becomes "Hall+1". A name that is already present is added again
     * without a check. The lookups below stop at the first match.
     */
    @Override
    public int addPresetPosition(Vector<byte[]> buffer, Long activeOsdService, String sPresetName) {

        try {
            // sPresetName and activeOsdService must be non-null. Every Java platform must support
            // UTF-8, so the encoding exception is not expected here.
            String encodedPresetName = URLEncoder.encode(sPresetName.trim(), "UTF-8");
            
            // If the request fails, its error code is returned and no preset is recorded locally.
            int nErrorCode = sendCameraCommand("&setserverpresetname=" + encodedPresetName);
            if (nErrorCode != 0) {
                return nErrorCode;
            }

            // Store the special PresetCnf      
            PresetCnf preset = PresetCnf.createPresetCnf(activeOsdService.longValue(), encodedPresetName);
            // The stored name is the encoded one, which setPresetPosition and removePresetPosition
            // compare against.
            presetList.addElement(preset);

            // append the new preset cnf to the caller
            buffer.addElement(preset.getPresetCnf());
            return 0;
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * The raw name is encoded the same way as in addPresetPosition, so callers can pass the same
     * text. A preset that exists only on the camera and is not in presetList is reported as
     * unknown, and no request is sent.
     */
    @Override
    public int setPresetPosition(String sPresetName) {

        try {
            String encodedPresetName = URLEncoder.encode(sPresetName.trim(), "UTF-8");

            for (int count = 0; count < presetList.size(); count++) {
                PresetCnf preset = presetList.elementAt(count);
                if (encodedPresetName.equals(preset.getPresetName())) {
                    // The stored name is already URL-encoded, so it goes into the query unchanged.
                    return sendCameraCommand("&speed=100&gotoserverpresetname=" + preset.getPresetName());
                }
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error("Setting preset [" + sPresetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        logger.error("Preset [" + sPresetName + "] not available");
        logger.error("PresetList=" + presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    /**
     * The local entry is removed before the camera request. The method returns 0 even if that
     * request fails; the failure is only logged as a warning.
     */
    @Override
    public int removePresetPosition(String sPresetName) {
        try {
            String encodedPresetName = URLEncoder.encode(sPresetName.trim(), "UTF-8");

            for (int count = 0; count < presetList.size(); count++) {
                PresetCnf preset = presetList.elementAt(count);
                if (encodedPresetName.equals(preset.getPresetName())) {
                    logger.info("Removing preset: " + new String(preset.getPresetCnf()));
                    
                    // The method returns right after removing by index, so the loop never
                    // continues over the shifted list.
                    presetList.removeElementAt(count);
                    
                    int nErrorCode = sendCameraCommand("&removeserverpresetname=" + preset.getPresetName());
                    if (nErrorCode != 0) {
                        logger.warn("Removing preset [" + preset.getPresetName() + "] from " + this + " failed with error ["+nErrorCode+"]");
                    }
                    return 0;
                }
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error("Removing preset [" + sPresetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        
        logger.error("Preset [" + sPresetName + "] not available\n\tPresetList = " + presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }
}
