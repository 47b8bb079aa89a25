/*
 * Supplies video from files instead of a live camera. When init(presets) runs on a
 * VideoFileDevice, it reads the entity's XML configuration for its third-party id, creates a frame
 * processor and a reader rooted at the device's hardware-host path, and registers the reader with
 * the device's directory parser under that id. All camera controls (PTZ, focus, iris, zero lux,
 * presets) do nothing and report 0. Preset lookup, listing and bulk adding throw
 * UnsupportedOperationException. Only opening mode 0 yields a content stream.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.videosource.VideoSourceEntity;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.communication.ContentStream;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.File;
import java.util.Vector;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;
import org.xml.sax.SAXException;

public class VideoFileCameraSrv extends VideoSrv {

    /**
     * Created in init(presets) and registered with the directory parser; stays null if the device
     * is not a VideoFileDevice or the configuration cannot be read.
     */
    private VideoFileReader videoFileReader;
    /**
     * Shared by the reader and this service; it is created before the configuration is read, so it
     * exists even when deserializing fails.
     */
    private VideoFileFrameProcessor videoFileFrameProcessor;

    @Override
    public int init(final Vector<PresetCnf> presetList) throws ConfigurationException {

        // Any other device type leaves both fields null, and the method still returns 0.
        if (device instanceof VideoFileDevice) {
            this.videoFileFrameProcessor = new VideoFileFrameProcessorImpl(getCore(), this);
            try {
                // A SAXException or JAXBException here is only logged, the reader is never
                // registered, and the method still returns 0.
                VideoSourceEntity entity = Basic.unmarshalXML(VideoSourceEntity.class, getEntity().getConfiguration());
                String uniqueThirdPartyId = entity.getUniqueThirdPartyId();
                // The hardware-host setting is used as a filesystem folder path, not a network
                // host.
                File rootFolder = FileUtils.getFile(device.getDeviceCnf().getHardwareHost());
                DirectoryParser directoryParser = ((VideoFileDevice) device).getDirectoryParser();
                videoFileReader = new VideoFileReader(rootFolder.toPath(), this, videoFileFrameProcessor);
                // The third-party id is the key under which the parser holds this reader.
                directoryParser.addListener(uniqueThirdPartyId, videoFileReader);
            } catch (SAXException | JAXBException exception) {
                logger.error("Cannot deserialize VideoSourceEntity for " + this + ": " + exception.getMessage());
            }
        }
        return 0;
    }

    @Override
    public int init(Core core, Device device, Entity thisEntity) {
        int errorCode = super.init(core, device, thisEntity);
        // The status is sent for success and failure alike, before the error is logged.
        sendStatusService(errorCode);
        if (errorCode != 0) {
            logger.error("Creating " + this + " failed with error [" + errorCode + "]");
        }
        return errorCode;
    }

    @Override
    public boolean isMPEG() {
        return false;
    }

    @Override
    public ContentStreamIntf createContentStream(final int openingMode) {
        // The shutdown check comes first, so a service that is shutting down throws even for mode
        // 0.
        if (this.isShutdown()) {
            throw new RuntimeException(this + " is already shutting down");
        }

        // Each call with mode 0 returns a new ContentStream; every other mode throws.
        if (openingMode == 0) {
            return new ContentStream();
        }

        throw new RuntimeException("Opening mode [" + openingMode + " for " + this
                + " not supported for " + this);

    }

    @Override
    public int checkVideoProfileHandler() {
        return 0;
    }

    @Override
    public void changeVideoMode() {
    }

    /**
     * This and the following camera-control methods have no effect and report 0 regardless of
     * their arguments.
     */
    @Override
    public int removePresetPosition(String presetName) {
        return 0;
    }

    @Override
    public int setPresetPosition(String preset) {
        return 0;
    }

    @Override
    public int setHomePosition() {
        return 0;
    }

    @Override
    public int setAutoZeroLux(Boolean active) {
        return 0;
    }

    @Override
    public int setZeroLux(Boolean active) {
        return 0;
    }

    @Override
    public int setAutoFocus(Boolean active) {
        return 0;
    }

    @Override
    public int setContinuousFocus(Integer value) {
        return 0;
    }

    @Override
    public int setAbsoluteFocus(Integer value) {
        return 0;
    }

    @Override
    public int setAutoIris(Boolean active) {
        return 0;
    }

    @Override
    public int setContinuousIris(Integer value) {
        return 0;
    }

    @Override
    public int setAbsoluteIris(Integer value) {
        return 0;
    }

    @Override
    public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
        return 0;
    }

    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
        return 0;
    }

    @Override
    public int setAbsolutePt(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt) {
        return 0;
    }

    @Override
    public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom) {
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
    public int addPresetPosition(Vector<byte[]> vResult, Long presetID, String presetName) {
        return 0;
    }

    @Override
    public void checkFramerate() {

    }

    /**
     * Always null, and final so subclasses cannot change it; callers must handle a missing profile
     * handler.
     */
    @Override
    public final VideoProfileHandler getVideoProfileHandler(Integer classification) {
        return null;
    }

    /**
     * This and the next two preset methods are not supported and throw at runtime.
     */
    @Override
    public String getPresetName(long presetID) throws ConfigurationException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayOfCameraPreset getCameraPresetsList() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int addCameraPresets(ArrayOfCameraPreset presets) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
