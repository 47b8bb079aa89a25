package de.talrator.v5.re.cm.device.shared.cameracontrol;

import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This is the implementation class of an abstract CameraControl. Control is implemented by
 * sublasses.
 * 
 */
public abstract class CameraControl extends Basic implements CameraControlIntf {

    /**
     * A fixed name rather than getClass(), so shutdown bookkeeping and toString use the same key
     * for every subclass.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.CameraControl";

    // The specific logger.
    protected Logger logger = null;

    protected String host = null;
    protected int port = -1;
    // Vector of preset configuration, see PresetCnf.java.
    protected Vector<PresetCnf> presetList = null;
    // The video service this control belongs to.
    protected VideoSrv videoSrv = null;
    // user for authentication.
    protected String usr = null;
    // password for authentication.
    protected String pwd = null;
    // network parameter of the video device
    protected NetworkParameter networkParameter = null;

    // store last values and update them only if changes

    protected int previousPanSpeed = 0;
    protected int previousTiltSpeed = 0;
    protected int previousZoomSpeed = 0;

    // This object is used to store data about the current position of the PTZ-Camera
    protected PtzInfo ptzInfo;

    /**
     * Creates {@code this}; call {@link #init} before use.
     */
    public CameraControl() {

        // Init the class logger.
        logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * Initializes {@code this}.
     * 
     * @param videoSrv
     *            videoService object
     * @param api
     *            the camera API
     * @param host
     *            this variable is the device host, never null
     * @param port
     *            this variable is the device port
     * @param usr
     *            user name for device XY.
     * @param pwd
     *            user password for device XY.
     * @param presetList
     *            the preset list
     * @return Operation return code.
     */
    public int init(VideoSrv videoSrv, String api, String host, int port, String usr, String pwd,
            Vector<PresetCnf> presetList) {

        // Check the VideoSrv object.
        this.videoSrv = videoSrv;
        // Each field is assigned before it is checked, so a failed init leaves the fields checked
        // so far set. Every failure returns -21601, so the caller cannot tell which argument was
        // rejected.
        if (this.videoSrv == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Check the host.
        this.host = host;
        if (this.host == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Check the port.
        this.port = port;
        // Accepts ports 1 through 65534.
        if (this.port <= 0 || this.port >= 0xFFFF) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Check the presetList.
        this.presetList = presetList;
        if (this.presetList == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Set the user.
        this.usr = usr;

        // Set the password.
        this.pwd = pwd;

        // usr and pwd were stored without checks and may be null. This point is reached only after
        // all other checks have passed.
        try {
            networkParameter = this.videoSrv.getDevice().getDeviceCnf().getNetworkParameter();
        } catch (ConfigurationException cex) {
            logger.error("Cannot determine NetworkParameter of " + this.videoSrv, cex);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        return 0;
    }

    /**
     * Shutdown.
     *
     * @return the int
     */
    @Override
    public int shutdown() {

        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        return 0;
    }

    /**
     * Checks if is shutdown.
     *
     * @return true, if is shutdown
     */
    public boolean isShutdown() {

        // Uses the same CLASS_NAME key that shutdown passes to startShutdown.
        return super.isShutdown(CLASS_NAME);
    }

    /**
     * Gets the preset name.
     * 
     * @param presetID
     *            the preset id
     * 
     * @return the preset name
     * 
     * @throws ConfigurationException
     *             the configuration exception
     */
    @Override
    public String getPresetName(long presetID) throws ConfigurationException {

        // Returns null when the list is null or has no entry with this ID. With duplicate IDs, the
        // first match wins.
        String presetName = null;
        if (presetList != null) {
            // Iterate the preset list.
            final Iterator<PresetCnf> presetIter = presetList.iterator();
            while (presetIter.hasNext()) {
                final PresetCnf preset = presetIter.next();
                // Check the presetID.
                if (preset.getPresetID() == presetID) {
                    presetName = preset.getPresetName();
                    break;
                }
            }
        }
        return presetName;
    }

    @Override
    public String toString() {
        String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
        // Everything before the last dot is cut, so every subclass prints as, for example,
        // "[CameraControl@1b6d3586, TCP=[cam1:80], [...]]]".
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", TCP=[" + host + ":" + port + "], " + presetList + "]]";
    }

    /**
     * Only the first entry with this name is removed. A null name returns false without logging; a
     * name not in the list logs errors and returns false.
     */
    protected boolean removePresetFromListIfExistent(String presetName) throws ConfigurationException {

        if (presetName == null) {
            return false;
        }

        // Check for the preset position within the list.
        if (presetList != null) {
            // Iterate the presetList searching for the preset position name.
            final Iterator<PresetCnf> presetIter = presetList.iterator();
            while (presetIter.hasNext()) {
                final PresetCnf preset = presetIter.next();
                if (presetName.equals(preset.getPresetName())) {

                    // Log the preset configuration.
                    logger.info("Removing preset: " + new String(preset.getPresetCnf()));

                    // Remove the element.
                    presetIter.remove();

                    return true;
                }
            }
        }

        printPresetNotAvailabeMessage(presetName);

        return false;
    }

    /**
     * Uses the same match rule as removal but changes nothing. A null name returns false without
     * logging.
     */
    protected boolean isPresetExisting(String presetName) throws ConfigurationException {

        if (presetName == null) {
            return false;
        }

        if (presetList != null) {
            // Iterate the presetList searching for the preset position name.
            for (PresetCnf preset : presetList) {
                if (presetName.equals(preset.getPresetName())) {
                    return true;
                }
            }
        }

        printPresetNotAvailabeMessage(presetName);
        return false;
    }

    /**
     * Prints the whole list, with each entry rendered by PresetCnf.toString.
     */
    private void printPresetNotAvailabeMessage(String presetName) {
        // Report preset not available.
        logger.error("Preset [" + presetName + "] not available for " + this);

        // Report all entries within the preset list.
        logger.error("PresetList=" + presetList);
    }

    /**
     * The input is trimmed before checking and encoding, so whitespace-only names are rejected.
     * URLEncoder turns spaces into '+', so " Front door " becomes "Front+door". Here the checked
     * exception type signals bad input, not a charset problem.
     */
    protected String getEncodedPresetNameEmptyNotAllowed(String s) throws UnsupportedEncodingException {
        // Check for null and "".
        if (s == null || s.trim().equals("")) {
            throw new UnsupportedEncodingException("String is null or empty");
        }

        return URLEncoder.encode(s.trim(), "UTF-8");
    }

    /**
     * Unlike the method above, an empty or blank name is accepted and encodes to "".
     */
    protected String getEncodedPresetName(String s) throws UnsupportedEncodingException {
        // Check for null.
        if (s == null) {
            throw new UnsupportedEncodingException("String is null");
        }

        return URLEncoder.encode(s.trim(), "UTF-8");
    }

    public PtzInfo getPtzInfo() {
        return ptzInfo;
    }

    /**
     * Throws until a subclass overrides it. DoNothingCameraControl overrides neither this nor the
     * three methods below.
     */
    @Override
    public int setAbsolutePt(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt) {
        throw new UnsupportedOperationException("Set absolute pan/tilt not implemented yet");
    }

    @Override
    public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom) {
        throw new UnsupportedOperationException("Set absolute zoom not implemented yet");
    }

    @Override
    public ArrayOfCameraPreset getPresetsFromCamera() {
        throw new UnsupportedOperationException("Import presets not implemented yet");
    }

    @Override
    public int addCameraPresets(ArrayOfCameraPreset presets) {
        throw new UnsupportedOperationException("Adding camera presets not implemented yet");
    }
}
