/*
 * Builds and runs a live camera video service on top of VideoSrv. init turns the "Standard" and
 * "Alarm" source parameters into one basic video profile handler, adds one handler per additional
 * configured profile, then reads hardware motion detection, generic event trigger, tampering and
 * video loss entities and sets up camera control and an optional audio out server. Subclasses
 * supply the camera control, the video source client and the JPEG snapshot through abstract
 * factory methods. The PTZ, iris, focus, zero lux and preset requests go through getCameraControl,
 * which can borrow another service's control when an external PTZ ID is set. shutdown releases the
 * handlers, detectors and own control that init built.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.acutvista.AcutvistaCameraSrv;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.lumenera.LumeneraCameraSrv;
import de.talrator.v5.re.cm.device.video.mobotix.MobotixCameraSrv;
import de.talrator.v5.re.cm.device.video.samsung.SamsungCameraSrv;
import de.talrator.v5.re.cm.device.video.santec.SantecCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.siemens.SiemensCameraSrv;
import de.talrator.v5.re.cm.device.video.sony.SonyCameraSrv;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.TamperingCnf;
import de.talrator.v5.re.cm.shared.VideoLossCnf;
import de.talrator.v5.re.cm.shared.communication.ContentStream;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * This class represents a generic live Camera Service.
 */
public abstract class LiveCameraSrv extends VideoSrv {

    // define class name for logging messages
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.LiveCameraSrv";        //$NON-NLS-1$

    /**
     * Handler for the basic profile, holding both the standard and the alarm source parameter and
     * receiving dynamic profile ID 0. It is null until init creates it and again after shutdown,
     * and checkVideoProfileHandler, checkFramerate and changeVideoMode each test for that.
     */
    private BasicVideoProfileHandler basicVideoProfileHandler = null;

    /**
     * Handlers for the additional profiles, in the order getAdditionalVideoProfiles returns them,
     * with dynamic IDs 1, 2, ... in that order. The array is sized before the loop fills it, so an
     * early return from init leaves trailing null entries, which getVideoProfileHandler reads as
     * "not all initialized". Reset to null by shutdown.
     */
    private VideoProfileHandler[] additionalVideoProfileHandler = null;

    /**
     * Either the control built by the subclass through createCameraControl, or, when externalID is
     * positive, the control owned by another LiveCameraSrv. In the second case this service
     * neither initializes nor shuts it down.
     */
    protected CameraControl cameraControl = null;

    /**
     * Created by init only when the standard profile's source parameter has audio out enabled;
     * with the default createAudioOutServer it stays null.
     */
    private AudioOutServer audioOutServer = null;

    /**
     * the list of camera presets
     */
    protected Vector<PresetCnf> presetList = null;

    /**
     * Last pan, tilt and zoom speeds passed on by setContinuousPTZ, at indexes 0, 1 and 2.
     * Starting at 0 means a first stop request on an axis is filtered as a repeat. An entry
     * becomes null when a null speed is stored.
     */
    private final Integer[] prevValuesForContinuesPTZ = new Integer[]{0, 0, 0};

    /**
     * ID of the service whose camera control is borrowed; only values above 0 select borrowing, so
     * -1 or 0 mean this service uses its own control. init overwrites it with the standard
     * profile's external PTZ ID when that profile and its source parameter exist.
     */
    private long externalID = -1; // -1 => Just invalid

    /**
     * Stays null when this service has no enabled tampering entity, which makes evaluateTampering
     * do nothing.
     */
    private TamperingCnf tamperingCnf = null;

    /**
     * Stays null when this service has no enabled video loss entity, which makes evaluateVideoLoss
     * do nothing.
     */
    private VideoLossCnf videoLossCnf = null;

    /**
     * Last fire time per detection, keyed "tampering" and "videoloss". init seeds an entry with
     * Long.MIN_VALUE exactly when it creates the matching configuration, so the evaluate methods
     * always find a value to unbox and, for a non-negative dead time, fire on their first call.
     */
    private final Hashtable<String, Long> detectionTimes = new Hashtable<>();

    /**
     * contains the timestamp in mills (System.currentTimeMillis()) when the last
     * cannotCreateDeviceEvent has been send This var prevents endless creating of
     * these event
     */
    protected long lastCannotCreateDeviceEventSent = Long.MIN_VALUE;

    /**
     * contains the current/last set Preset Position
     *
     */
    public String currentPresetPosition = ""; //$NON-NLS-1$

    /**
     * Creates a new LiveCameraSrV instance.
     */
    public LiveCameraSrv() {
        // No setup happens here; every handler, control and configuration field stays null until
        // init runs.
        super();
    }

    /**
     * Initializes the video profiles, motion detection, event triggers, tampering,
     * video loss, camera control and audio out server of this service.
     */
    @Override
    public int init(final Vector<PresetCnf> presetList) throws ConfigurationException {
        // Holds each sub-initialization's status; any non-zero status for a source parameter, a
        // video profile handler, hardware motion detection or the event trigger handler ends init
        // with that value, leaving the objects already built for shutdown to release.
        int result = -1;

        // Starts at -1 so the pre-increments give the basic handler ID 0 and the additional
        // handlers 1, 2, ...; these IDs are compared with the alarm recording stream index below.
        int dynamicVideoProfileID = -1;

        // create and initialize video source parameter for the standard modus
        final VideoSourceParameter standardVideoSourceParameter = new VideoSourceParameter();
        // The basic profile is initialized with no profile name and the mode name "Standard"; any
        // non-zero result is logged and returned unchanged.
        if ((result = standardVideoSourceParameter.init(super.getEntity(), null, "Standard", //$NON-NLS-1$
                super.getAudioConfiguration())) != 0) {
            logger.error(
                    "Creating VideoSourceParameter for the standard modus failed with error [" + result + "]"); //$NON-NLS-1$ //$NON-NLS-2$
            return result;
        }

        // An RTSP port of -1 means the source parameter carries none, so the device-wide RTSP port
        // from the device configuration is used; the alarm parameter and every additional profile
        // get the same fallback.
        if (standardVideoSourceParameter.getRtspPort() == -1) {
            standardVideoSourceParameter.setRtspPort(
                    this.device.getDeviceCnf().getRTSPport());
        }

        // create and initialize video source parameter for the alarm modus
        final VideoSourceParameter alarmVideoSourceParameter = new VideoSourceParameter();
        // Same setup as the standard parameter but under the mode name "Alarm"; both parameters
        // must succeed before the basic handler is built.
        if ((result = alarmVideoSourceParameter.init(super.getEntity(), null, "Alarm", //$NON-NLS-1$
                super.getAudioConfiguration())) != 0) {
            logger.error(
                    "Creating VideoSourceParameter for the alarm modus failed with error [" + result + "]"); //$NON-NLS-1$ //$NON-NLS-2$
            return result;
        }

        if (alarmVideoSourceParameter.getRtspPort() == -1) {
            alarmVideoSourceParameter.setRtspPort(
                    this.device.getDeviceCnf().getRTSPport());
        }

        // create and start the video-profile-handler for the basic video profile
        this.basicVideoProfileHandler = new BasicVideoProfileHandler();
        // The pre-increment turns the -1 start into ID 0 for the basic handler.
        if ((result = this.basicVideoProfileHandler.init(super.getCore(), this, standardVideoSourceParameter,
                alarmVideoSourceParameter, ++dynamicVideoProfileID)) != 0) {
            logger.error("Creating [BasicVideoProfileHandler] failed with error [" + result //$NON-NLS-1$
                    + "]"); //$NON-NLS-1$
            return result;
        }

        // The basic handler is the default choice for hardware motion detection; the loop below
        // replaces it with the last additional handler whose source parameter is fetched
        // permanently.
        VideoProfileHandler videoProfileHandlerPreferredForMD = this.basicVideoProfileHandler;

        // Profile names come from the entity configuration; a zero-length result yields an empty
        // handler array, so the framerate loop below runs zero times instead of meeting a null.
        final String videoProfiles[] = VideoSourceParameter.getAdditionalVideoProfiles(
                super.getEntity().getConfiguration());
        if (videoProfiles.length <= 0) {
            this.additionalVideoProfileHandler = new AdditionalVideoProfileHandler[0];
        } else {
            this.additionalVideoProfileHandler = new AdditionalVideoProfileHandler[videoProfiles.length];

            for (int i = 0; i < videoProfiles.length; ++i) {
                final VideoSourceParameter videoSourceParameter = new VideoSourceParameter();
                // Additional profiles pass their profile name and a null mode name, the reverse of
                // the two basic parameters.
                if ((result = videoSourceParameter.init(super.getEntity(), videoProfiles[i], null,
                        super.getAudioConfiguration())) != 0) {
                    logger.error(
                            "Creating VideoSourceParameter for VideoProfile [" + videoProfiles[i] + "] failed with error [" + result + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    return result;
                }

                if (videoSourceParameter.getRtspPort() == -1) {
                    videoSourceParameter.setRtspPort(
                            this.device.getDeviceCnf().getRTSPport());
                }

                // create and start the VideoProfileHandler
                final AdditionalVideoProfileHandler additionalVideoProfileHandler = new AdditionalVideoProfileHandler();
                // The pre-increment numbers additional handlers in array order: the first gets 1,
                // the second 2.
                if ((result = additionalVideoProfileHandler.init(super.getCore(), this, videoSourceParameter,
                        ++dynamicVideoProfileID)) != 0) {
                    logger.error("Creating [AdditionalVideoProfileHandler]" //$NON-NLS-1$
                            + " failed with error [" + result + "]"); //$NON-NLS-1$ //$NON-NLS-2$
                    return result;
                }

                // Example: with an alarm recording stream index of 2, the second additional
                // handler (ID 2) is marked for additional recording on both this service and the
                // handler; an index of 0 matches no additional handler.
                if (this.getVideoSourceCnf().getAlarmRecordingStreamIndex() == dynamicVideoProfileID) {
                    logger.info("Enabling Alarm Recording of Stream " + dynamicVideoProfileID //$NON-NLS-1$
                            + " for " + this.device); //$NON-NLS-1$
                    super.setAdditionalRecording(true);
                    additionalVideoProfileHandler.setAdditionalRecording(true);
                }

                // The handler is stored before the fetch-permanently test; when several profiles
                // are fetched permanently, the last one wins the motion detection preference.
                this.additionalVideoProfileHandler[i] = additionalVideoProfileHandler;
                if (this.additionalVideoProfileHandler[i].getVideoSourceParameter().isFetchPermanently()) {
                    videoProfileHandlerPreferredForMD = this.additionalVideoProfileHandler[i];
                }
            }
        }

        // With stream on demand active and the stream disabled, init ends here with success: no
        // framerate check, motion detection, event triggers, tampering, video loss, camera control
        // or audio out are set up, so their fields keep their prior values and presetList is not
        // stored.
        if (this.isStreamOnDemandActivatedAndStreamDisabled()) {
            return 0;
        }

        // check the framerate of all video profiles
        this.basicVideoProfileHandler.checkFramerate();
        for (final VideoProfileHandler additional : this.additionalVideoProfileHandler) {
            additional.checkFramerate();
        }

        if (videoProfileHandlerPreferredForMD != null) {
            logger.debug("Using " + videoProfileHandlerPreferredForMD //$NON-NLS-1$
                    + " as preferred VideoProfile for hardware MotionDetection of " + this); //$NON-NLS-1$
            // Only one handler receives the hardware motion detection flag.
            videoProfileHandlerPreferredForMD.setHardwareMotionDetection(true);
        }

        // read the hardware motion detection config
        long[] typeList = {9808L};

        // Only enabled entities of type 9808L below this service's entity are read; when there are
        // none, the inherited hardwareMotionDetection field is left as it is.
        Entity[] entities = this.device.getEnabledEntities(new long[]{this.getEntityID()}, typeList);
        if (entities.length > 0) {
            HardwareMotionDetectionCnf[] motionDetectionList = new HardwareMotionDetectionCnf[entities.length];
            for (int i = 0; i < entities.length; ++i) {
                final Entity motionDetectionEntity = entities[i];
                //start the hardware motion detections
                motionDetectionList[i] = new HardwareMotionDetectionCnf();
                motionDetectionList[i].init(motionDetectionEntity);
            }
            try {
                // All configurations go to getInstance together; a TalraTorException ends init
                // with its error code.
                hardwareMotionDetection = HardwareMotionDetection.getInstance(this, motionDetectionList);
            } catch (TalraTorException se) {
                logger.error("Creating [HardwareMotionDetection] failed for " + this //$NON-NLS-1$
                        + " with error: " + se.getErrorCode()); //$NON-NLS-1$
                return se.getErrorCode();
            }
        }

        // READ Generic Event Triggers
        typeList = new long[]{9813L};

        // Triggers are collected from both this service's entity and the device's entity, and
        // getAllEntities also returns disabled entities, so disabled triggers still get a
        // configuration in the list passed to the handler.
        Entity[] srcEntities = this.device.getAllEntities(new long[]{this.getEntityID()}, typeList);
        Entity[] devEntities = this.device.getAllEntities(new long[]{this.getDevice().getDeviceID()}, typeList);

        final List<Entity> genericEventTriggerEntities = new ArrayList<>();
        genericEventTriggerEntities.addAll(Arrays.asList(srcEntities));
        genericEventTriggerEntities.addAll(Arrays.asList(devEntities));
        if (logger.isDebugEnabled()) {
            logger.info("There are [" + genericEventTriggerEntities.size() //$NON-NLS-1$
                    + "] generic event trigger entities for " + this); //$NON-NLS-1$
        }

        // Example: two trigger entities that are both disabled build two configurations but start
        // no handler, because atLeastOneEnabled stays false.
        boolean atLeastOneEnabled = false;
        final List<GenericEventTriggerCnf> genericEventTriggerCnfs = new ArrayList<>();
        for (final Entity genericEventTriggerEntity : genericEventTriggerEntities) {
            if (genericEventTriggerEntity.isEnabled()) {
                atLeastOneEnabled = true;
            }

            final GenericEventTriggerCnf genericEventTriggerCnf = new GenericEventTriggerCnf();
            genericEventTriggerCnf.init(genericEventTriggerEntity);

            genericEventTriggerCnfs.add(genericEventTriggerCnf);
        }

        if (!genericEventTriggerCnfs.isEmpty() && atLeastOneEnabled) // only start genericEventTriggerHandler if at least one enabled entity to observe is there
        {
            try {
                // The default createNewGenericEventTriggerHandler throws
                // UnsupportedOperationException, which the catch below logs before init continues
                // without triggers, so a subclass must override it to observe them. A non-zero
                // init result, by contrast, ends init with that value.
                this.genericEventTriggerHandler = this.createNewGenericEventTriggerHandler();
                result = this.genericEventTriggerHandler.init(this.device, genericEventTriggerCnfs);
                if (result != 0) {
                    logger.error(
                            "GenericEventTriggerHandler for " + this + " could not be initalized"); //$NON-NLS-1$ //$NON-NLS-2$
                    return result;
                }
            } catch (Exception e) {
                logger.error(
                        "Creating [GenericEventTriggerHandler]" //$NON-NLS-1$
                                + " failed for " + this, e); //$NON-NLS-1$
            }
        }
        // END Generic Event Triggers

        // read the configuration of tampering
        typeList = new long[]{9809L};

        // Only the first enabled tampering entity is used; any further ones are ignored.
        Entity[] tamperingEntities = this.device.getEnabledEntities(new long[]{this.getEntityID()}, typeList);
        if (tamperingEntities.length > 0) {
            this.tamperingCnf = new TamperingCnf();
            this.tamperingCnf.init(tamperingEntities[0]);
            this.detectionTimes.put("tampering", Long.MIN_VALUE); //$NON-NLS-1$
        }

        // read the configuration of videoloss
        typeList = new long[]{9810L};
        // Like tampering, only the first enabled video loss entity is read and its time entry
        // seeded.
        Entity[] videoLossEntities = this.device.getEnabledEntities(new long[]{this.getEntityID()}, typeList);
        if (videoLossEntities.length > 0) {
            this.videoLossCnf = new VideoLossCnf();
            this.videoLossCnf.init(videoLossEntities[0]);
            this.detectionTimes.put("videoloss", Long.MIN_VALUE); //$NON-NLS-1$
        }

        // build the list of preset and camera control
        final String api = this.device.getDeviceCnf().getAPI();
        final String host = this.device.getDeviceCnf().getHardwareHost();
        final int port = this.device.getDeviceCnf().getHardwarePort();
        final String usr = this.device.getDeviceCnf().getUser();
        final String pwd = this.device.getDeviceCnf().getPassword();

        // Keeps the caller's vector itself; the same vector is passed on to the camera control's
        // init.
        this.presetList = presetList;

        // getVideoProfileHandler(null) returns the first additional handler marked as standard, or
        // else the basic one. The assignment inside the condition keeps the external ID even when
        // it is 0 or negative, and such a value selects this service's own control below.
        if (this.getVideoProfileHandler(null) != null //
                && this.getVideoProfileHandler(null).getVideoSourceParameter() != null //
                && (this.externalID = this.getVideoProfileHandler(null) //
                .getVideoSourceParameter() //
                .getExternalPtzId()) > 0) {

            logger.info("Use external device '" + this.externalID //$NON-NLS-1$
                    + "' to control device " + this); //$NON-NLS-1$

            // The borrowed control may be null when the other service is not found or has no
            // control yet; getCameraControl retries the lookup on later calls.
            this.cameraControl = this.getExternalControl(this.externalID);

        } else if ((this.cameraControl = this.createCameraControl(this.getEntity().getEntityType())) == null) {
            // A null control from createCameraControl is only logged; camera requests then return
            // ERR_CM_NOT_SUPPORTED, or 0 for the continuous ones.
            logger.error("Could not create a CameraControl for " + this); //$NON-NLS-1$
        }

        // Only an own control is initialized here. A failure is logged but not returned, and
        // cameraControl keeps the object that failed to initialize.
        if (this.externalID <= 0 && this.cameraControl != null //
                && (result = this.cameraControl.init(this, api, host, port, usr, pwd, presetList)) != 0) {

            logger.error("Creating " + this.cameraControl + " failed with error [" //$NON-NLS-1$ //$NON-NLS-2$
                    + result + "] :-("); //$NON-NLS-1$
        }

        // init audio out server
        if (this.getVideoProfileHandler(null) != null //
                && this.getVideoProfileHandler(null) //
                .getVideoSourceParameter() != null //
                && this.getVideoProfileHandler(null) //
                .getVideoSourceParameter() //
                .isAudioOutEnabled()) {
            // Subclasses override createAudioOutServer to supply a server; the default returns
            // null.
            this.audioOutServer = this.createAudioOutServer();
        }
        // Success is reported even when camera control creation or initialization failed or
        // creating the generic event trigger handler threw.
        return 0;
    }

    /**
     * Creates the handler for the generic event triggers of this service.
     *
     * @return the new handler
     */
    protected GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
        // init catches and logs this, so services without an override simply run without generic
        // event triggers.
        throw new UnsupportedOperationException("Not yet implemented for " + this); //$NON-NLS-1$
    }

    /**
     * Looks up the camera control of the service with the given ID on all known devices.
     *
     * @param externalID ID of the service providing the camera control
     * @return the camera control or null if the service is not found
     */
    private CameraControl getExternalControl(final long externalID) {
        // Scans every device in the core's device list and stops at the first one whose
        // getService(externalID) returns non-null, taking that service's own camera control. The
        // service is cast to LiveCameraSrv, so a matching service of another type ends in a
        // ClassCastException. When no device matches, a warning is logged and null is returned.
        CameraControl externalCameraControl = null;

        for (final Device _device : //
                this.getCore() //
                        .getDeviceLifeCycleInformation() //
                        .getDeviceList()) {

            LiveCameraSrv liveCameraSRV = null;
            if (_device != null //
                    && (liveCameraSRV = (LiveCameraSrv) _device.getService(externalID)) != null) {
                externalCameraControl = liveCameraSRV.getCameraControl();
                break;
            }
        }

        if (externalCameraControl == null) {
            logger.warn("External device '" + externalID //$NON-NLS-1$
                    + "' not existing or not started yet to control " + this); //$NON-NLS-1$
        }

        return externalCameraControl;
    }

    /**
     * Sends the video loss application event at most once per dead time. Example: dead time 10000
     * ms and last fire at 1000: a call at 9000 is skipped since 11000 is not below 9000, while a
     * call at 12000 fires and records 12000. A ConfigurationException from reading the dead time
     * is logged and nothing is sent.
     */
    public void evaluateVideoLoss() {
        if (this.videoLossCnf != null) {
            try {
                final long timestamp = this.detectionTimes.get("videoloss"); //$NON-NLS-1$
                if (timestamp + this.videoLossCnf.getDeadTime() < System.currentTimeMillis()) {
                    this.detectionTimes.put("videoloss", System.currentTimeMillis()); //$NON-NLS-1$
                    logger.info("VideoLoss trigger will be fired for " + this); //$NON-NLS-1$
                    this.getCore().sendApplicationEvent(this.videoLossCnf.getEntityID());
                }
            } catch (final ConfigurationException e) {
                logger.warn("Something's wrong while reading deadtime from config. " + e.getMessage() //$NON-NLS-1$
                        + " for " + this); //$NON-NLS-1$
            }
        }
    }

    /**
     * Same throttling as evaluateVideoLoss, using the "tampering" entry and the tampering
     * configuration's dead time and entity ID.
     */
    public void evaluateTampering() {
        if (this.tamperingCnf != null) {
            try {
                final long timestamp = this.detectionTimes.get("tampering"); //$NON-NLS-1$
                if (timestamp + this.tamperingCnf.getDeadTime() < System.currentTimeMillis()) {
                    this.detectionTimes.put("tampering", System.currentTimeMillis()); //$NON-NLS-1$
                    logger.info("Tampering trigger will be fired for " + this); //$NON-NLS-1$
                    this.getCore().sendApplicationEvent(this.tamperingCnf.getEntityID());
                }
            } catch (final ConfigurationException e) {
                logger.warn("Something's wrong while reading deadtime from config. " + e.getMessage() //$NON-NLS-1$
                        + " for " + this); //$NON-NLS-1$
            }
        }
    }

    /**
     * When startShutdown returns true, this returns 0 without releasing anything. Otherwise it
     * releases motion detection, event triggers, audio out, the basic handler, the additional
     * handlers and an own camera control, in that order, then calls the superclass shutdown; every
     * failing step is only logged, so later steps still run.
     */
    @Override
    public int shutdown() {
        if (this.startShutdown(LiveCameraSrv.CLASS_NAME)) {
            return 0;
        }

        if (this.hardwareMotionDetection != null) {
            // discard the instance
            int errorCode = 0;
            if ((errorCode = this.hardwareMotionDetection.shutdown()) != 0) {
                logger.warn("Discarding " + this.hardwareMotionDetection //$NON-NLS-1$
                        + " failed with error [" + errorCode); //$NON-NLS-1$
            }
            // Cleared even when its shutdown reported an error, so a second release is never
            // attempted.
            this.hardwareMotionDetection = null;
        }

        if (this.genericEventTriggerHandler != null) {
            //discard instance
            final int errorCode = this.genericEventTriggerHandler.shutdown();
            if (errorCode != 0) {
                logger.warn("Discarding " + this.genericEventTriggerHandler //$NON-NLS-1$
                        + " failed with error [" + errorCode + "] for " + this); //$NON-NLS-1$ //$NON-NLS-2$
            }
            this.genericEventTriggerHandler = null;
        }

        if (this.audioOutServer != null) {
            // audioOutServer keeps its reference after this call.
            this.audioOutServer.shutdown();
        }

        if (this.basicVideoProfileHandler != null) {
            // Start time for the debug message reporting how long the basic handler took to shut
            // down.
            long ts = System.currentTimeMillis();
            int errorCode = 0;

            if ((errorCode = this.basicVideoProfileHandler.shutdown()) != 0) {
                logger.warn("Shutting down [" + this.basicVideoProfileHandler + "] failed with error [" //$NON-NLS-1$//$NON-NLS-2$
                        + errorCode);
            }
            logger.debug(this.basicVideoProfileHandler
                    + " discarded within [" + Basic.longToFormattedString(System.currentTimeMillis() - ts) //$NON-NLS-1$
                    + " ms]");

            this.basicVideoProfileHandler = null;
        }

        // Null entries left by an interrupted init are skipped.
        if (this.additionalVideoProfileHandler != null //
                && this.additionalVideoProfileHandler.length > 0) {
            for (final VideoProfileHandler additionalVideoProfileHandler1 : this.additionalVideoProfileHandler) {
                int errorCode = 0;
                if (additionalVideoProfileHandler1 != null //
                        && (errorCode = additionalVideoProfileHandler1.shutdown()) != 0) {
                    logger.warn("Shutting down [" + additionalVideoProfileHandler1 //$NON-NLS-1$
                            + "] failed with error [" + errorCode); //$NON-NLS-1$
                }

            }
            this.additionalVideoProfileHandler = null;
        }

        // A borrowed control (externalID above 0) is left running for the service that owns it,
        // and this service keeps its reference.
        if (this.externalID <= 0 && this.cameraControl != null) {
            int errorCode = 0;

            if ((errorCode = this.cameraControl.shutdown()) != 0) {
                logger.warn("Shutting down [" + this.cameraControl + "] failed with error [" //$NON-NLS-1$ //$NON-NLS-2$
                        + errorCode);
            }

            this.cameraControl = null;
        }

        // The superclass shutdown runs last and its status becomes the result.
        return super.shutdown();
    }

    /**
     * Returns 0 without any check while there is no basic handler, it is shutting down, or the
     * inherited streamDisabled flag is set; otherwise the basic handler's checkNetwork result is
     * returned.
     */
    @Override
    public int checkVideoProfileHandler() {
        // Check basic network information
        if (this.basicVideoProfileHandler == null //
                || this.basicVideoProfileHandler.isShutdown() // service is shutting down
                || this.streamDisabled) {
            return 0;
        }

        return this.basicVideoProfileHandler.checkNetwork();
    }

    /**
     * Checks with a TCP connect whether the HTTP (or HTTPS) port of the device is reachable.
     *
     * @param listener VideoProfile which make the request
     * @return 0, or a negative value if the configuration could not be read or the listener is null
     */
    public int checkReachability(final VideoProfileHandler listener) {
        // Opens and closes a plain TCP connection to the device's HTTPS port when HTTPS is used,
        // else its HTTP port. Success sends a resolved connection event for this entity. A failed
        // connect is logged and reported, yet the method still returns 0; only an unreadable
        // configuration (FATAL_ERROR) or a null listener (ERR_SSL_ARG_INVALID) give another
        // result.
        int result = 0;
        NetworkParameter networkParameter = null;
        int port, socketTimeout;
        String host;

        // Ten seconds, as milliseconds, is offered to checkAndSetTimeout; the value then read back
        // through getSoTimeout is the connect timeout.
        int defaultTimeout = (int) TimeUnit.SECONDS.toMillis(10);
        try {
            networkParameter = this.getDevice().getDeviceCnf().getNetworkParameter();
            host = networkParameter.getHost();
            port = networkParameter.useHTTPS() ? networkParameter.getSSLport() : networkParameter.getHTTPport();
        } catch (final ConfigurationException ce) {
            logger.warn("Error reading host/port information on " + this); //$NON-NLS-1$
            return FATAL_ERROR;
        }

        // used set defaultValue
        networkParameter.checkAndSetTimeout(defaultTimeout);
        socketTimeout = networkParameter.getSoTimeout();

        // The listener is checked only after the configuration was read and the timeout set, so a
        // null listener still causes those reads.
        if (listener == null) {
            logger.warn("Listener is null on " + this); //$NON-NLS-1$
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        // try-with-resources closes the socket right after the connect, whether it succeeds or
        // not.
        try (final Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), socketTimeout);
            this.device.sendResolvedConnectionEvent(this.getEntityID());
        } catch (final Throwable ex) {
            logger.warn("Timeout connecting to socket after [" + socketTimeout + " ms] for " + this);

            // UnknownHostException, NoRouteToHostException and ConnectException are all
            // IOException subclasses, so every I/O failure, a connect timeout included, notifies
            // about a network failure, while other throwables skip that step.
            if (ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException
                    || ex instanceof ConnectException) {
                // notify about the network failure
                this.notifyForNetworkFailure();
            }

            // The status report is throttled through a field shared by all listeners of this
            // service. It starts at Long.MIN_VALUE, so the first failure reports; after a report
            // at 100000 the next one is possible from 105001 on.
            final long tms = 5000L; // 5 seconds
            if (System.currentTimeMillis() > this.lastCannotCreateDeviceEventSent + tms) {
                this.lastCannotCreateDeviceEventSent = System.currentTimeMillis();

                // report the failure to the requesting video profile
                listener.sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
            }

            logger.error("Exception [" + ex.getMessage() + " for " + this);
        }

        return result;
    }

    /**
     * add a preset position in the image device
     */
    @Override
    public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName) {
        // Each preset and PTZ request goes through getCameraControl, which may retry the external
        // lookup; without a control the request returns ERR_CM_NOT_SUPPORTED.
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        return this.getCameraControl().addPresetPosition(result, presetID, presetName);
    }

    /**
     * removes a preset position from the image device
     */
    @Override
    public int removePresetPosition(String presetName) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // Cleared for any preset name and before the removal runs, so it is empty even when
        // removal fails.
        this.currentPresetPosition = ""; //$NON-NLS-1$

        return this.getCameraControl().removePresetPosition(presetName);
    }

    @Override
    public ArrayOfCameraPreset getCameraPresetsList() {
        // Without a control this returns null rather than an error code.
        if (this.getCameraControl() == null) {
            return null;
        }

        return this.getCameraControl().getPresetsFromCamera();
    }

    @Override
    public int addCameraPresets(ArrayOfCameraPreset presets) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        return this.getCameraControl().addCameraPresets(presets);
    }

    /**
     * set absolute PTZ
     *
     * @param sender
     * @param pan
     * @param tilt
     * @param zoom
     */
    @Override
    public int setAbsolutePTZ(final VideoServiceClientRequestHandler sender, final Integer pan, final Integer tilt, final Integer zoom) {
        // Without a control, ERR_CM_NOT_SUPPORTED is returned and currentPresetPosition is left
        // unchanged.
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // An absolute move leaves the preset, so the recorded position is cleared before the move,
        // even if the move then fails.
        this.currentPresetPosition = ""; //$NON-NLS-1$

        return this.getCameraControl().setAbsolutePTZ(sender, pan, tilt, zoom);
    }

    /**
     * set absolute PT
     *
     * @param sender
     * @param pan
     * @param tilt
     */
    @Override
    public int setAbsolutePt(final VideoServiceClientRequestHandler sender, final Integer pan, final Integer tilt) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // Same clearing as setAbsolutePTZ, for a pan and tilt move.
        this.currentPresetPosition = ""; //$NON-NLS-1$

        return this.getCameraControl().setAbsolutePt(sender, pan, tilt);
    }

    /**
     * set absolute Z
     *
     * @param sender
     * @param zoom
     */
    @Override
    public int setAbsoluteZ(final VideoServiceClientRequestHandler sender, final Integer zoom) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // A zoom-only move also clears the recorded preset.
        this.currentPresetPosition = ""; //$NON-NLS-1$

        return this.getCameraControl().setAbsoluteZ(sender, zoom);
    }

    /**
     * @see de.talrator.v5.re.cm.device.shared.VideoSrv#setContinuousPTZ(java.lang.Integer,
     * java.lang.Integer, java.lang.Integer)
     */
    @Override
    public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
        // Delete position when any movement is requested
        if (panSpeed != null && panSpeed != 0 || tiltSpeed != null && tiltSpeed != 0 || zoomSpeed != null && zoomSpeed != 0) {
            // Any non-zero speed on any axis clears the preset; a request whose speeds are all 0
            // or null keeps it.
            this.currentPresetPosition = ""; //$NON-NLS-1$
        }

        // Check pan
        if (prevValuesForContinuesPTZ[0] != null && panSpeed != null && prevValuesForContinuesPTZ[0].intValue() == panSpeed.intValue()) {
            // A speed equal to the last one passed on for its axis becomes null, so only changed
            // axes reach the control. Example: from {0,0,0}, a call (5,0,null) sends pan 5, tilt
            // null and zoom null and stores {5,0,null}; a following (5,0,3) sends null, null and
            // 3.
            panSpeed = null; // Take care about the same PTZ values
        } else {
            // Storing a null speed means the next non-null value on this axis always passes
            // through.
            prevValuesForContinuesPTZ[0] = panSpeed;
        }

        // Check tilt
        if (prevValuesForContinuesPTZ[1] != null && tiltSpeed != null && prevValuesForContinuesPTZ[1].intValue() == tiltSpeed.intValue()) {
            tiltSpeed = null; // Take care about the same PTZ values
        } else {
            prevValuesForContinuesPTZ[1] = tiltSpeed;
        }

        // Check zoom
        if (prevValuesForContinuesPTZ[2] != null && zoomSpeed != null && prevValuesForContinuesPTZ[2].intValue() == zoomSpeed.intValue()) {
            zoomSpeed = null; // Take care about the same PTZ values
        } else {
            prevValuesForContinuesPTZ[2] = zoomSpeed;
        }

        // The filter state above is updated even without a control, and the call then reports 0
        // instead of ERR_CM_NOT_SUPPORTED.
        if (this.getCameraControl() == null) {
            // Some of the live cameras doesn't have specify this feature
            return 0;
        }

        // Axes filtered above arrive here as null.
        return this.getCameraControl().setContinuousPTZ(panSpeed, tiltSpeed, zoomSpeed);
    }

    /**
     * set center PT position
     */
    @Override
    public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // Centering on an image point moves the camera, so the recorded preset is cleared.
        this.currentPresetPosition = ""; //$NON-NLS-1$

        return this.getCameraControl().setCenterPT(xPosition, yPosition, resolution);
    }

    /**
     * draw a Zoom area
     */
    @Override
    public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer heigth, int[] resolution) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // Unlike setCenterPT, a zoom area request leaves currentPresetPosition as it is.
        return this.getCameraControl().setZoomArea(xPosition, yPosition, width, heigth, resolution);
    }

    /**
     * set absolute iris
     */
    @Override
    public int setAbsoluteIris(Integer value) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // Iris, focus and zero lux settings leave currentPresetPosition untouched.
        return this.getCameraControl().setAbsoluteIris(value);
    }

    /**
     * set continuous iris
     */
    @Override
    public int setContinuousIris(Integer value) {
        // Some of the live cameras doesn't have specify this feature
        if (this.getCameraControl() == null) {
            // As with continuous PTZ, a missing control reports 0 here, while absolute and auto
            // iris report ERR_CM_NOT_SUPPORTED.
            return 0;
        }

        return this.getCameraControl().setContinuousIris(value);
    }

    /**
     * set auto iris
     */
    @Override
    public int setAutoIris(Boolean active) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        return this.getCameraControl().setAutoIris(active);
    }

    /**
     * set absolute focus
     */
    @Override
    public int setAbsoluteFocus(Integer value) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        return this.getCameraControl().setAbsoluteFocus(value);
    }

    /**
     * set continuous focus
     */
    @Override
    public int setContinuousFocus(Integer value) {
        // Some of the live cameras doesn't have specify this feature
        if (this.getCameraControl() == null) {
            // A missing control reports 0, like the other continuous requests.
            return 0;
        }

        return this.getCameraControl().setContinuousFocus(value);
    }

    /**
     * set auto focus
     */
    @Override
    public int setAutoFocus(Boolean active) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        return this.getCameraControl().setAutoFocus(active);
    }

    /**
     * set Zero Lux
     */
    @Override
    public int setZeroLux(Boolean active) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        return this.getCameraControl().setZeroLux(active);
    }

    /**
     * set auto Zero Lux
     */
    @Override
    public int setAutoZeroLux(Boolean active) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        return this.getCameraControl().setAutoZeroLux(active);
    }

    /**
     * go to home position
     */
    @Override
    public int setHomePosition() {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // The home position is not a named preset, so the recorded position is cleared.
        this.currentPresetPosition = ""; //$NON-NLS-1$

        return this.getCameraControl().setHomePosition();
    }

    /**
     * go to preset position
     *
     * @param preset
     */
    @Override
    public int setPresetPosition(String preset) {
        if (this.getCameraControl() == null) {
            return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
        }

        // The trimmed name is recorded but the untrimmed one is passed to the control; a null
        // preset throws NullPointerException from trim before the control is called.
        this.currentPresetPosition = preset.trim();

        return this.getCameraControl().setPresetPosition(preset);
    }

    /**
     * checkFramerate
     */
    @Override
    public void checkFramerate() {
        // Works before init and after shutdown, since each handler is checked for null first.
        if (this.basicVideoProfileHandler != null) {
            this.basicVideoProfileHandler.checkFramerate();
        }

        if (this.additionalVideoProfileHandler != null //
                && additionalVideoProfileHandler.length > 0) {
            for (final VideoProfileHandler additionalVideoProfileHandler1 : additionalVideoProfileHandler) {
                if (additionalVideoProfileHandler1 != null) {
                    additionalVideoProfileHandler1.checkFramerate();
                }
            }
        }
    }

    /**
     * Applies a change between standard and alarm video mode.
     */
    @Override
    public void changeVideoMode() {
        // the basic video profile handler could not created
        if (this.basicVideoProfileHandler == null) {
            // With no basic handler the mode change only reruns the framerate checks.
            this.checkFramerate();
        } else {
            // parameters are taken from the video source configuration
            try {
                // Standard and alarm stream settings are read from the video source configuration;
                // a ConfigurationException from these reads or from isMPEG is rethrown as a
                // RuntimeException below.
                final int[] stdImgSize = this.getVideoSourceCnf().getImageSize("Standard"); //$NON-NLS-1$
                final int stdCompression = this.getVideoSourceCnf().getQuality("Standard"); //$NON-NLS-1$
                final int stdIFrameDistance = this.getVideoSourceCnf().getIFrameDistance("Standard"); //$NON-NLS-1$
                final int stdBandwidth = this.getVideoSourceCnf().getBandWidth("Standard"); //$NON-NLS-1$
                final int[] alarmImgSize = this.getVideoSourceCnf().getImageSize("Alarm"); //$NON-NLS-1$
                final int alarmCompression = this.getVideoSourceCnf().getQuality("Alarm"); //$NON-NLS-1$
                final int alarmIFrameDistance = this.getVideoSourceCnf().getIFrameDistance("Alarm"); //$NON-NLS-1$
                final int alarmBandwidth = this.getVideoSourceCnf().getBandWidth("Alarm"); //$NON-NLS-1$

                boolean bandwidthControlChanged = false;
                try {
                    final VideoSourceParameter standardVideoSourceParameter = this.basicVideoProfileHandler.getVideoSourceParameter("standard"); //$NON-NLS-1$
                    final VideoSourceParameter alarmVideoSourceParameter = this.basicVideoProfileHandler.getVideoSourceParameter("alarm"); //$NON-NLS-1$

                    // Any throwable while comparing the bandwidth control settings is swallowed
                    // and leaves the flag false, so the comparison counts as unchanged.
                    bandwidthControlChanged = standardVideoSourceParameter.getBandwidthControl() != alarmVideoSourceParameter.getBandwidthControl();
                } catch (final Throwable t) {
                }
                // standard and alarm have the same parameter
                if (stdImgSize[0] == alarmImgSize[0] //
                        && stdImgSize[1] == alarmImgSize[1] //
                        && stdCompression == alarmCompression //
                        && stdIFrameDistance == alarmIFrameDistance //
                        && stdBandwidth == alarmBandwidth //
                        && !bandwidthControlChanged) {
                    // When standard and alarm settings match in size, quality, I-frame distance,
                    // bandwidth and bandwidth control, switching modes needs no stream change and
                    // only the framerates are rechecked.
                    this.checkFramerate();
                } else if (this.getEntityType() >= 210200L //
                        && this.getEntityType() <= 210299L) {
                    // The first matching branch wins. Each branch selects by entity or device type
                    // and casts this service to the subclass whose type-specific optional
                    // discarding method it calls, so a service of another class with a type in
                    // that range throws ClassCastException. Many branches also require a codec
                    // other than MPEG4, H264 or H265.
                    this.basicVideoProfileHandler.optionalMobotixDiscarding((MobotixCameraSrv) this, this.getVideoMode());
                } else if (this.getEntityType() >= 211400L //
                        && this.getEntityType() <= 211499L) {
                    this.basicVideoProfileHandler.optionalLumeneraDiscarding((LumeneraCameraSrv) this, this.getVideoMode());
                } else if ((this.getDevice().getDeviceType() >= 202500L //
                        && this.getDevice().getDeviceType() <= 202599L //
                        || this.getDevice().getDeviceType() >= 203400L //
                        && this.getDevice().getDeviceType() <= 203400L) //
                        && stdImgSize[0] == alarmImgSize[0] //
                        && stdImgSize[1] == alarmImgSize[1]) {
                    // This branch additionally requires equal standard and alarm image sizes;
                    // otherwise the later branches are tried.
                    this.basicVideoProfileHandler.optionalSantecDiscarding((SantecCameraSrv) this, this.getVideoMode());
                } else if (!this.isMPEG() && //
                        (this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100N //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300N //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100N //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300N)) {
                    this.basicVideoProfileHandler.optionalSanyoHD1Discarding((SanyoCameraSrv) this, this.getVideoMode());
                } else if (!this.isMPEG() && //
                        (this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500N //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500N //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600N //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400N //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600N)) {
                    this.basicVideoProfileHandler.optionalSanyoHD2Discarding((SanyoCameraSrv) this, this.getVideoMode());
                } else if (!this.isMPEG() && this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIx1345) {
                    this.basicVideoProfileHandler.optionalSiemensDiscarding((SiemensCameraSrv) this, this.getVideoMode());
                } else if (!this.isMPEG() && //
                        (this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH120 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH140 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH180 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH160 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CH210 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH240 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH280 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RH124_164 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RS4xP_8xP //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH260 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex520 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex521 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex550 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex580 //
                                || this.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH110 //
                                || this.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 //
                                || this.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 //
                                || this.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 //
                                || this.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EP104_154)) {
                    this.basicVideoProfileHandler.optionalSonyDiscarding((SonyCameraSrv) this, this.getVideoMode());
                } else if (!this.isMPEG() && //
                        (this.getEntityType() >= 201800L //
                                && this.getEntityType() < 201900L //
                                || this.getDevice().getDeviceType() >= 201800L //
                                && this.getDevice().getDeviceType() <= 201889L //
                )) {
                    this.basicVideoProfileHandler.optionalSamsungDiscarding((SamsungCameraSrv) this, this.getVideoMode());
                } else if (!this.isMPEG() && this.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_ACUTVISTA_JPG_6000A) {
                    this.basicVideoProfileHandler.optionalAcutvistaDiscarding((AcutvistaCameraSrv) this, this.getVideoMode());
                } else if (!this.isMPEG() && (//
                        this.getEntityType() >= 210400L //
                                && this.getEntityType() <= 210499L //
                                || this.getEntityType() >= 214400L //
                                && this.getEntityType() <= 214499L //
                )) {
                    this.basicVideoProfileHandler.optionalHikvisionDiscarding((HikvisionCameraSrv) this, this.getVideoMode());
                } else {
                    // Any service not matched above has its basic handler discarded outright on a
                    // mode change.
                    this.basicVideoProfileHandler.discard();
                }
            } catch (final ConfigurationException cex) {
                // Only the message is kept; the original exception is not attached as a cause.
                throw new RuntimeException("Invalid configuration: " + cex.getMessage());
            }
        }
    }

    /**
     * method used to create individual camera control
     *
     * @param entityType
     * @return
     */
    public abstract CameraControl createCameraControl(Long entityType);

    /**
     * Creates the audio out server; this implementation creates none.
     */
    protected AudioOutServer createAudioOutServer() {
        // Returning null leaves audioOutServer unset, so init has nothing for shutdown to release.
        logger.info("Creating !!NO!! Audio Out Server for " + this); //$NON-NLS-1$
        return null;
    }

    @Override
    public String getPresetName(final long presetID) throws ConfigurationException {
        // Reads the field, not getCameraControl, for the null test, so a borrowed control not yet
        // found yields null without a new lookup.
        String presetName = null;
        if (this.cameraControl != null) {
            presetName = this.getCameraControl().getPresetName(presetID);
        }
        return presetName;
    }

    /**
     * Creates a VideoStreamClient on the base of the camera which will be accessed.
     *
     * @param core
     * @param parent
     * @return
     * @throws TalraTorException
     */
    public abstract VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler parent)
            throws TalraTorException;

    @Override
    public final boolean isMPEG() throws ConfigurationException {
        // True for MPEG4, H264 and H265; any other codec counts as non-MPEG in changeVideoMode's
        // branches. The codec is read from the configuration up to three times.
        return this.getVideoSourceCnf().getMediaCodec() == Codec.MPEG4 //
                || this.getVideoSourceCnf().getMediaCodec() == Codec.H264
                || this.getVideoSourceCnf().getMediaCodec() == Codec.H265;
    }

    @Override
    public ContentStreamIntf createContentStream(final int openingMode) {
        // A service that is shutting down refuses new streams with a RuntimeException.
        if (this.isShutdown()) {
            throw new RuntimeException(this + " is already shutting down"); //$NON-NLS-1$
        }

        // Only opening modes 0 and 1 are accepted; the returned ContentStream is built the same
        // way for both.
        if (openingMode != 0 //
                && openingMode != 1) {
            throw new RuntimeException("Opening mode [" + openingMode + " for " + this //$NON-NLS-1$ //$NON-NLS-2$
                    + " not supported for " + this); //$NON-NLS-1$
        }

        return new ContentStream();
    }

    public boolean limitJpegFramerateToVideoProfile() {
        // True only when the entity type lies between 211900 and 211999 inclusive and at least one
        // additional handler exists. Example: type 211950 with one additional profile gives true;
        // the same service after shutdown, with the array null, gives false.
        final long rangeOfSanyoVideoSources[] = new long[]{211900L,
                211999L};

        if (this.getEntityType() >= rangeOfSanyoVideoSources[0] //
                && this.getEntityType() <= rangeOfSanyoVideoSources[1] && //
                (this.additionalVideoProfileHandler != null //
                && this.additionalVideoProfileHandler.length > 0)) {
            return true;
        }

        return false;
    }

    /**
     * returns the <code>VideoProfileHandler</code> of the basic video profile
     *
     * @return
     */
    public VideoProfileHandler getBasicVideoProfileHandler() {
        // Returns the field itself, null before init and after shutdown.
        return this.basicVideoProfileHandler;
    }

    /**
     * returns the <code>VideoProfileHandler</code>s of the additional video profiles
     *
     * @return
     */
    public VideoProfileHandler[] getAdditionalVideoProfileHandler() {
        // Returns the array itself, not a copy; it is null after shutdown and may hold null
        // entries after an interrupted init.
        return this.additionalVideoProfileHandler;
    }

    /**
     * Returns the cameraControl.
     *
     * @return cameraControl
     */
    public final CameraControl getCameraControl() {
        // While a borrowed control is still missing, each call scans the devices again; once
        // found, the control is cached in the field and reused.
        if (this.cameraControl == null && this.externalID > 0) {
            this.cameraControl = this.getExternalControl(this.externalID);
        }
        return this.cameraControl;
    }

    public final String getCurrentPresetPosition() {
        // Empty after any movement request, the home position or a preset removal; otherwise the
        // trimmed name of the last requested preset.
        return this.currentPresetPosition;
    }

    /**
     * method used to get individual audio out server
     *
     * @return
     */
    public AudioOutServer getAudioOutServer() {
        return this.audioOutServer;
    }

    /**
     * Returns the video profile handler matching the given classification, or the
     * standard one if the classification is null or not found.
     *
     * @param classification
     * @return
     */
    @Override
    public final VideoProfileHandler getVideoProfileHandler(final Integer classification) {
        // With a null classification this returns the first additional handler marked as standard,
        // else the basic one. Otherwise it returns the first additional handler whose
        // classification list holds the value, then the first standard one, then the basic one.
        // Example: A with {1,2} and standard B with {3}: 2 gives A, 7 gives B, null gives B.
        try {
            if (classification == null) {
                if (this.additionalVideoProfileHandler != null) {
                    for (final VideoProfileHandler additionalVideoProfileHandler1 : this.additionalVideoProfileHandler) {
                        if (additionalVideoProfileHandler1 != null //
                                && additionalVideoProfileHandler1.isStandardVideoProfile()) {
                            return additionalVideoProfileHandler1;
                        }
                    }
                }
                return this.basicVideoProfileHandler;
            }

            if (this.additionalVideoProfileHandler != null) {
                for (VideoProfileHandler additionalVideoProfileHandler1 : this.additionalVideoProfileHandler) {
                    if (additionalVideoProfileHandler1 == null) {
                        // A null entry shows init did not finish building the additional handlers,
                        // so the basic handler is returned before any classification is compared.
                        logger.warn("Not all VideoProfileHandler initialized yet, so delivering the BasicVideoProfile for " + this);
                        return this.basicVideoProfileHandler;
                    }

                    final Integer[] lClassifications = additionalVideoProfileHandler1.getVideoSourceParameter()
                            .getClassifications();

                    for (final Integer lClassification : lClassifications) {
                        if (lClassification.intValue() == classification.intValue()) {

                            logger.info(additionalVideoProfileHandler1);
                            logger.info("Transmission.ID="
                                    + additionalVideoProfileHandler1.getVideoSourceParameter().getTransmissionID());
                            logger.info("Transmission.Name="
                                    + additionalVideoProfileHandler1.getVideoSourceParameter().getTransmissionName());
                            return additionalVideoProfileHandler1;
                        }
                    }
                }
                // No null test is needed here, because the loop above returns as soon as it meets
                // a null entry.
                for (final VideoProfileHandler additionalVideoProfileHandler1 : this.additionalVideoProfileHandler) {
                    if (additionalVideoProfileHandler1.isStandardVideoProfile()) {
                        return additionalVideoProfileHandler1;
                    }
                }
            }
            return this.basicVideoProfileHandler;
        } catch (final Throwable t) {
            logger.error("Problem while trying to get VideoProfileHandler for " + this, t);
            // Any failure, such as a handler without a source parameter, is logged with its stack
            // trace and rethrown as a RuntimeException carrying only the message.
            throw new RuntimeException(t.getMessage());
        }
    }

    /**
     * get Snapshot as a JPEG Byte array.
     *
     * @param resolution the size of the image in pixel. If null it is used the standard
     *                   configuration of the camera live stream.
     * @return is always JPEG
     */
    public abstract ContentFrame getJpegSnapshot(Integer[] resolution)
            throws TalraTorException;

    @Override
    public String toString() {
        // Wraps the superclass text in brackets; this form appears in every log message built with
        // "for " + this.
        return "[" + super.toString() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos request, boolean retrieveFromMDB, boolean useCleanAndMerge) {
        // Passes all three arguments to the superclass unchanged and returns its result.
        return super.getRecordingInfos(request, retrieveFromMDB, useCleanAndMerge);
    }

}
