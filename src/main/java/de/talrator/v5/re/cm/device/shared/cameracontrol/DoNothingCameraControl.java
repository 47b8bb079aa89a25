/*
 * Implements every camera command as an immediate return of 0, the same code init returns on
 * success, so callers see success while no device request is sent and no field is read.
 */
package de.talrator.v5.re.cm.device.shared.cameracontrol;

import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;

import java.util.Vector;

/**
 * Inherited setAbsolutePt, setAbsoluteZ, getPresetsFromCamera and addCameraPresets are not
 * overridden here, so they still throw UnsupportedOperationException.
 */
public class DoNothingCameraControl extends CameraControl {

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
        return 0;
    }

    @Override
    public int setContinuousPTZ(Integer pan, Integer tilt, Integer zoom) {
        return 0;
    }

    @Override
    public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
        return 0;
    }

    @Override
    public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] resolution) {
        return 0;
    }

    @Override
    public int setAbsoluteIris(Integer value) {
        return 0;
    }

    @Override
    public int setContinuousIris(Integer value) {
        return 0;
    }

    @Override
    public int setAutoIris(Boolean value) {
        return 0;
    }

    @Override
    public int setAbsoluteFocus(Integer value) {
        return 0;
    }

    @Override
    public int setContinuousFocus(Integer value) {
        return 0;
    }

    @Override
    public int setAutoFocus(Boolean value) {
        return 0;
    }

    @Override
    public int setZeroLux(Boolean value) {
        return 0;
    }

    @Override
    public int setAutoZeroLux(Boolean value) {
        return 0;
    }

    @Override
    public int setHomePosition() {
        return 0;
    }

    /**
     * Leaves result as passed and adds no entry to presetList, so getPresetName cannot find this
     * preset later.
     */
    @Override
    public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName) {
        return 0;
    }

    @Override
    public int setPresetPosition(String presetID) {
        return 0;
    }

    /**
     * Does not touch presetList; removePresetFromListIfExistent is not called.
     */
    @Override
    public int removePresetPosition(String presetName) {
        return 0;
    }

}
