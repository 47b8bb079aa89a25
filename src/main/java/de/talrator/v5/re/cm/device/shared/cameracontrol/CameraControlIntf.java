package de.talrator.v5.re.cm.device.shared.cameracontrol;

import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.Vector;

/**
 * Package-private, so only this package can name the type; code elsewhere reaches these methods
 * through CameraControl. The int results are return codes: CameraControl.init uses 0 for success
 * and a negative code for failure, and DoNothingCameraControl returns 0 throughout. CameraControl
 * already provides getPresetName, and it provides setAbsolutePt, setAbsoluteZ,
 * getPresetsFromCamera and addCameraPresets by throwing UnsupportedOperationException; a subclass
 * must supply the rest. The boxed Integer and Boolean parameters allow null, and this interface
 * sets no rule for that, so each implementation decides. Preset IDs appear as long in
 * getPresetName, Long in addPresetPosition and String in setPresetPosition, while removal goes by
 * name. addPresetPosition receives the vector that the resulting preset configuration is put into,
 * so the caller owns it and reads it afterwards.
 */
interface CameraControlIntf {

    /**
     * Add preset.
     *
     * @param result
     *            the resultig preset binary configuration.
     * @param presetID
     *            the preset id to be added.
     * @param presetName
     *            the preset name to be added.
     * @return the int
     */
    int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName);

    /**
     * Remove the preset.
     *
     * @param presetName
     *            the preset name to be removed.
     * @return the int
     */
    int removePresetPosition(String presetName);

    /**
     * Get all presets from the video device.
     */
    ArrayOfCameraPreset getPresetsFromCamera();

    /**
     * Add camera presets to runtime list.
     *
     * @param presetPositions
     *            the preset for adding
     * @return the int
     */
    int addCameraPresets(ArrayOfCameraPreset presetPositions);

    /**
     * Get the preset name.
     *
     * @param presetID
     *            the preset id
     * @return the preset name
     * @throws ConfigurationException
     *             the configuration exception
     */
    String getPresetName(long presetID) throws ConfigurationException;

    /**
     * Provides absolute positioning of a video devices. This supports video devices which are able
     * to pan, tilt and zoom.
     *
     * @param sender
     *            the sender
     * @param pan
     *            the pan
     * @param tilt
     *            the tilt
     * @param zoom
     *            the zoom
     * @return the int
     */
    int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom);

    /**
     * Provides absolute positioning of a video devices. This supports video devices which are able
     * to pan and tilt.
     *
     * @param sender
     *            the sender
     * @param pan
     *            the pan
     * @param tilt
     *            the tilt
     * @return the int
     */
    int setAbsolutePt(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt);

    /**
     * Provides absolute zooming of a video device.
     *
     * @param sender
     *            the sender
     * @param zoom
     *            the zoom
     * @return the int
     */
    int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom);

    /**
     * Provides continuous movements of a video device. This supports video devices which are able
     * to pan, tilt and zoom.
     *
     * @param pan
     *            the pan speed
     * @param tilt
     *            the tilt speed
     * @param zoom
     *            the zoom speed
     * @return the int
     */
    int setContinuousPTZ(Integer pan, Integer tilt, Integer zoom);

    /**
     * Provides moving the center position to a video device. This supports video devices which has
     * a graphic-display-tool.
     *
     * @param xPosition
     *            the x position screepixl
     * @param yPosition
     *            the y position screenpixl
     * @param resolution
     *            the resolution
     * @return the int
     */
    int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution);

    /**
     * Provides moving the position to a video device. This supports video devices which has a
     * graphic-display-tool.
     *
     * @param xPosition
     *            the x position screenpixl
     * @param yPosition
     *            the y position screenpixl
     * @param width
     *            the width screenpixl
     * @param height
     *            the height screenpixl
     * @param resolution
     *            the resolution
     * @return the int
     */
    int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution);

    /**
     * Sets the absolute iris.
     *
     * @param value
     *            the value
     * @return the int
     */
    int setAbsoluteIris(Integer value);

    /**
     * Sets the continuous iris.
     *
     * @param value
     *            the value
     * @return the int
     */
    int setContinuousIris(Integer value);

    /**
     * Sets the auto iris.
     *
     * @param value
     *            the value
     * @return the int
     */
    int setAutoIris(Boolean value);

    /**
     * Sets the absolute focus.
     *
     * @param value
     *            the value
     * @return the int
     */
    int setAbsoluteFocus(Integer value);

    /**
     * Sets the continuous focus.
     *
     * @param value
     *            the value
     * @return the int
     */
    int setContinuousFocus(Integer value);

    /**
     * Sets the auto focus.
     *
     * @param value
     *            the value
     * @return the int
     */
    int setAutoFocus(Boolean value);

    /**
     * Sets the zero lux.
     *
     * @param value
     *            the value
     * @return the int
     */
    int setZeroLux(Boolean value);

    /**
     * Sets the auto zero lux.
     *
     * @param value
     *            the value
     * @return the int
     */
    int setAutoZeroLux(Boolean value);

    /**
     * Sets the home position.
     * 
     * @return the return code
     */
    int setHomePosition();

    /**
     * Sets the preset position.
     *
     * @param presetID
     *            the preset id
     * @return the int
     */
    int setPresetPosition(String presetID);
}
