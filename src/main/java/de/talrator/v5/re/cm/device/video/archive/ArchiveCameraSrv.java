/*
 * Implements a video service for archive cameras that has no live camera behind it. init only
 * sends status 0 to the parent service. createContentStream hands out plain ContentStream objects,
 * and only in opening mode 0. Camera control and video-source creation throw, and the pan, tilt,
 * zoom, focus, iris and preset setters return 0 without doing anything. Recording-info queries go
 * unchanged to the VideoSrv parent, so archive lookups keep the parent's behaviour.
 */
package de.talrator.v5.re.cm.device.video.archive;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.communication.ContentStream;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.Vector;

public class ArchiveCameraSrv extends VideoSrv {

    /**
     * Ignores the preset list, since this service has no presets to set up, and always reports
     * success after sending status 0.
     */
    @Override
    public int init(Vector<PresetCnf> presetList) throws ConfigurationException {
        super.sendStatusService(0);
        return 0;
    }

    /**
     * Callers must not ask this service for camera control; any entity type makes the call throw.
     */
    public CameraControl createCameraControl(Long intEntityType) {
        throw new RuntimeException("Not supported");
    }

    /**
     * No live video source exists for an archive camera, so this always throws whatever core or
     * profile handler is passed.
     */
    public VideoSourceClient createVideoSourceClient(Core iCore, VideoProfileHandler iVideoProfileHandler) {
        throw new RuntimeException("Not supported");
    }

    @Override
    public boolean isMPEG() {
        return false;
    }

    /**
     * Each call returns a fresh stream for mode 0 and throws for any other mode: mode 0 gives a
     * new ContentStream, mode 1 throws. The shutdown check comes first, so once shutdown has begun
     * even mode 0 fails.
     */
    @Override
    public ContentStreamIntf createContentStream(int intOpeningMode) {
        if (isShutdown() == true)
            throw new RuntimeException(this + " is already shutting down");
        if (intOpeningMode == 0) {
            return new ContentStream();
        } else {
            throw new RuntimeException("Opening mode [" + intOpeningMode + " for " + this + " not supported for " + this);
        }

    }

    /**
     * Always reports 0, since there is no profile handler to check.
     */
    @Override
    public int checkVideoProfileHandler() {
        return 0;
    }

    @Override
    public void changeVideoMode() {
    }

    /**
     * Each setter from here to addPresetPosition accepts its arguments, returns 0 and leaves no
     * state behind. Callers therefore see success even though no camera moved or changed.
     */
    @Override
    public int removePresetPosition(String sPresetName) {
        return 0;
    }

    @Override
    public int setPresetPosition(String strPresetName) {
        return 0;
    }

    @Override
    public int setHomePosition() {
        return 0;
    }

    @Override
    public int setAutoZeroLux(Boolean iStatus) {
        return 0;
    }

    @Override
    public int setZeroLux(Boolean iStatus) {
        return 0;
    }

    @Override
    public int setAutoFocus(Boolean iStatus) {
        return 0;
    }

    @Override
    public int setContinuousFocus(Integer FocusSpeed) {
        return 0;
    }

    @Override
    public int setAbsoluteFocus(Integer FocusPos) {
        return 0;
    }

    @Override
    public int setAutoIris(Boolean iStatus) {
        return 0;
    }

    @Override
    public int setContinuousIris(Integer iIrisSpeed) {
        return 0;
    }

    @Override
    public int setAbsoluteIris(Integer iIrisPos) {
        return 0;
    }

    @Override
    public int setContinuousPTZ(Integer iPanSpeed, Integer iTiltSpeed, Integer iZoomSpeed) {
        return 0;
    }

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler senderID, Integer iPan, Integer iTilt, Integer iZoom) {
        return 0;
    }

    @Override
    public int setAbsolutePt(VideoServiceClientRequestHandler requestSender, Integer iPan, Integer iTilt) {
        return 0;
    }

    @Override
    public int setAbsoluteZ(VideoServiceClientRequestHandler requestSender, Integer iZoom) {
        return 0;
    }

    @Override
    public int setCenterPT(Integer iScreenX, Integer iScreenY, int[] entityIDs) {
        return 0;
    }

    @Override
    public int setZoomArea(Integer iArea_TopLeftX, Integer iArea_TopLeftY, Integer iArea_ButtomRightX, Integer iArea_ButtomRightY, int[] entityIDs) {
        return 0;
    }

    @Override
    public int addPresetPosition(Vector<byte[]> vscmResult, Long bPresetID, String strPresetName) {
        return 0;
    }

    @Override
    public void checkFramerate() {
    }

    /**
     * Returns null for every profile type, and final stops subclasses from changing that, so
     * callers must handle a null handler.
     */
    @Override
    public final VideoProfileHandler getVideoProfileHandler(Integer iProfileType) {
        return null;
    }

    /**
     * Passes all three arguments straight to the parent, so the option flags keep the meaning the
     * parent gives them.
     */
    @Override
    public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos reqGetRecordingInfos, boolean isOptionUseMDB, boolean isOptionDBCleanAndMerge) {
        return super.getRecordingInfos(reqGetRecordingInfos, isOptionUseMDB, isOptionDBCleanAndMerge);
    }

    @Override
    public String getPresetName(long clientSession) throws ConfigurationException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayOfCameraPreset getCameraPresetsList() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int addCameraPresets(ArrayOfCameraPreset data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
