/*
 * Base class for live camera video services: setup, device control and shutdown. init builds the
 * stream profile handlers: one basic handler for the standard and alarm modes, plus one handler
 * per additional video profile. It then reads the configuration for motion detection, generic
 * event triggers, tampering and video loss. Last, it attaches a CameraControl that this service
 * either owns or borrows from another service by external ID. Pan/tilt/zoom, iris, focus, preset
 * and zero-lux requests go to that control; when there is none, most return -21611 and the
 * continuous commands return 0. Video-mode changes compare the standard and alarm settings and
 * pick a discarding routine on the basic handler by entity or device type, and a metadata reader
 * is started on a separate thread whenever configuration enables metadata.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.QognifyMetadataManagerRepositoryListener;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.qognifymetadatamanager.MetadataManager;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.metadata.MetadataReader;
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
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.Codec;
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

public abstract class LiveCameraSrv extends VideoSrv implements QognifyMetadataManagerRepositoryListener {

	/**
	 * Passed to startShutdown so the shutdown bookkeeping can tell which class began it.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.LiveCameraSrv";

	/**
	 * Either created by createCameraControl and then initialised and shut down by this service, or
	 * borrowed from another service when externalID is positive; a borrowed control is never
	 * initialised or shut down here.
	 */
	protected CameraControl cameraControl = null;
	/**
	 * Time of the last -21656 status sent from checkReachability; starting at Long.MIN_VALUE lets
	 * the first failure through the 5000 ms throttle.
	 */
	protected long lastCannotCreateDeviceEventSent = Long.MIN_VALUE;

	private Vector<PresetCnf> presetList = null;
	/**
	 * Last pan, tilt and zoom speeds seen by setContinuousPTZ, at indexes 0, 1 and 2, starting at
	 * zero so an initial zero speed is not resent.
	 */
	private final Integer[] prevValuesForContinuesPTZ = new Integer[] { 0, 0, 0 };

	private BasicVideoProfileHandler basicVideoProfileHandler = null;
	/**
	 * Holds one handler per additional video profile, in the order the configuration lists them;
	 * handler i gets dynamic profile ID i + 1, because the basic handler takes 0.
	 */
	private VideoProfileHandler[] additionalVideoProfileHandlers = null;
	private AudioOutServer audioOutServer = null;
	
	/**
	 * Stays -1 unless init reads a positive external PTZ ID, in which case cameraControl is looked
	 * up on another service instead of being created here.
	 */
	private long externalID = -1L;

	private TamperingCnf tamperingCnf = null;
	private VideoLossCnf videoLossCnf = null;
	
	/**
	 * Maps the keys "tampering" and "videoloss" to the time that trigger last fired; a key is only
	 * present when its configuration was found in init.
	 */
	private final Hashtable<String, Long> detectionTimes = new Hashtable<String, Long>();
	/**
	 * Name of the preset the camera was last sent to; an empty string means the position is
	 * unknown because a later move cleared it.
	 */
	private String currentPresetPosition = "";
	/**
	 * Read and written only while holding this object's monitor, both in shutdown and in
	 * MetadataReaderStartThread, so a reader created late is not leaked.
	 */
	private MetadataReader metadataReader;


	/**
	 * Builds everything in a fixed order and returns the first non-zero error code from a
	 * parameter, handler, motion detection or event trigger setup; a failing camera control init
	 * is only logged, and in that case init still returns 0.
	 */
	@Override
	public int init(Vector<PresetCnf> presetList) throws ConfigurationException {
	    
        // Pre-incremented before each use, so the basic handler gets 0 and the additional handlers
        // get 1, 2 and so on. With two additional profiles and an alarm recording stream index of
        // 2, only the second additional handler has alarm recording enabled.
        int dynamicVideoProfileID = -1;

		int errorCode = 0;

		// create the standard streams first

		VideoSourceParameter standardVideoSourceParameter = new VideoSourceParameter();
		// A null profile name plus the mode "Standard" selects the basic standard settings; the
		// alarm parameter below uses "Alarm" in the same way.
		if ((errorCode = standardVideoSourceParameter.init(super.getEntity(), null,
				"Standard")) != 0) {
			logger.error("Creating VideoSourceParameter for the standard modus failed with error [" + errorCode + "]");
			return errorCode;
		}
		// A port of -1 means the profile set none, so the RTSP port from the device configuration
		// is used instead.
		if (standardVideoSourceParameter.getRtspPort() == -1) {
			standardVideoSourceParameter.setRtspPort(this.device.getDeviceCnf().getRTSPport());
		}

		VideoSourceParameter alarmVideoSourceParameter = new VideoSourceParameter();
		if ((errorCode = alarmVideoSourceParameter.init(super.getEntity(), null,
				"Alarm")) != 0) {
			logger.error("Creating VideoSourceParameter for the alarm modus failed with error [" + errorCode + "]");
			return errorCode;
		}
		if (alarmVideoSourceParameter.getRtspPort() == -1) {
			alarmVideoSourceParameter.setRtspPort(this.device.getDeviceCnf().getRTSPport());
		}

		this.basicVideoProfileHandler = new BasicVideoProfileHandler();
		if ((errorCode = this.basicVideoProfileHandler.init(super.getCore(), this, standardVideoSourceParameter,
				alarmVideoSourceParameter, ++dynamicVideoProfileID)) != 0) {
			logger.error("Creating [BasicVideoProfileHandler] failed with error [" + errorCode + "]");
			return errorCode;
		}
        // Starts as the basic handler; in the loop, each additional handler that fetches
        // permanently replaces it, so the last such handler wins.
        VideoProfileHandler videoProfileHandlerPreferredForMotionDetection = this.basicVideoProfileHandler;

		// now find out the ones for the additional video profiles

		String[] additionalVideoProfiles = VideoSourceParameter.getAdditionalVideoProfiles(
				super.getEntity().getConfiguration());

		// An empty array rather than null lets checkFramerate, shutdown and getVideoProfileHandler
		// loop without special cases.
		if (additionalVideoProfiles.length <= 0) {
			this.additionalVideoProfileHandlers = new AdditionalVideoProfileHandler[0];
		} else {
			this.additionalVideoProfileHandlers = new AdditionalVideoProfileHandler[additionalVideoProfiles.length];
			for (int i = 0; i < additionalVideoProfiles.length; i++) {
				VideoSourceParameter videoSourceParameter = new VideoSourceParameter();
				if ((errorCode = videoSourceParameter.init(super.getEntity(), additionalVideoProfiles[i],
						null)) != 0) {
					logger.error("Creating VideoSourceParameter for VideoProfile [" + additionalVideoProfiles[i]
							+ "] failed with error [" + errorCode + "]");
					return errorCode;
				}
				if (videoSourceParameter.getRtspPort() == -1) {
				    videoSourceParameter.setRtspPort(this.device.getDeviceCnf().getRTSPport());
				}

				AdditionalVideoProfileHandler additionalVideoProfileHandler = new AdditionalVideoProfileHandler();
				if ((errorCode = additionalVideoProfileHandler.init(super.getCore(), this,
						videoSourceParameter, ++dynamicVideoProfileID)) != 0) {
					logger.error("Creating [AdditionalVideoProfileHandler] failed with error [" + errorCode + "]");
					return errorCode;
				} else if(getVideoSourceCnf().getAlarmRecordingStreamIndex() == dynamicVideoProfileID) {
				    logger.info("Enabling Alarm Recording of Stream "+dynamicVideoProfileID + " for " + this.device);
				    super.setAdditionalRecording(true);
				    additionalVideoProfileHandler.setAdditionalRecording(true);
				}
				this.additionalVideoProfileHandlers[i] = additionalVideoProfileHandler;
				if (this.additionalVideoProfileHandlers[i].getVideoSourceParameter().isFetchPermanently()) {
				    videoProfileHandlerPreferredForMotionDetection = this.additionalVideoProfileHandlers[i];
				}
			}
		}

        // If the stream is disabled on demand, no further setup is done.
        if (isStreamOnDemandActivatedAndStreamDisabled()) {
            // Returns success before motion detection, event triggers, tampering, video loss,
            // camera control, audio out and metadata are set up, so all of those stay null.
            return 0;
        }
		checkFramerate();

        if (videoProfileHandlerPreferredForMotionDetection != null) {
            logger.debug("Using " + videoProfileHandlerPreferredForMotionDetection + " as preferred VideoProfile for hardware MotionDetection of " + this);
            videoProfileHandlerPreferredForMotionDetection.setHardwareMotionDetection(true);
        }

		// Entities of type 9808 directly under this video source become hardware motion detection
		// settings. Types 9809 and 9810 below feed tampering and video loss the same way.
		long[] typeList = new long[] { 9808L };
		Entity[] entities = this.device.getEnabledEntities(new long[] { getEntityID() }, typeList);

		// Only enabled entities of this type under this video source are read. Each one becomes
		// one configuration, and a TalraTorException aborts init with its code.
		if (entities.length > 0) {
			HardwareMotionDetectionCnf[] motionDetectionList = new HardwareMotionDetectionCnf[entities.length];
			for (int i = 0; i < entities.length; i++) {
				Entity motionDetectionEntity = entities[i];
				motionDetectionList[i] = new HardwareMotionDetectionCnf();
				motionDetectionList[i].init(motionDetectionEntity);
			}
			try {
				this.hardwareMotionDetection = HardwareMotionDetection.getInstance(this, motionDetectionList);
			} catch (TalraTorException se) {
				logger.error("Creating [HardwareMotionDetection] failed for " + this + " with error: "
						+ se.getErrorCode());
				return se.getErrorCode();
			}
		}

		// Gathers entities from both the video source and its device, enabled or not; disabled
		// ones are still parsed and handed to the handler.
		List<Entity> genericEventTriggerEntities = getGenericEventTriggerEntities();
		// Becomes true for an enabled entity even if that entity fails to parse, so the handler
		// can start with only disabled configurations.
		boolean atLeastOneEnabled = false;
		List<GenericEventTriggerCnf> genericEventTriggerCnfs = new ArrayList<GenericEventTriggerCnf>();
		for (Entity genericEventTriggerEntity : genericEventTriggerEntities) {
			if (genericEventTriggerEntity.isEnabled()) {
				atLeastOneEnabled = true;
			}
			try {
				genericEventTriggerCnfs.add(new GenericEventTriggerCnf(genericEventTriggerEntity));
			} catch (TalraTorException talraTorException) {
				// An unparsable trigger is skipped and the rest are still used.
				logger.error("Generic event trigger could not be parsed: " + genericEventTriggerEntity);
			}
		}

		// create GenericEventTrigger Controller if at least one event triggers is enabled

		if (!genericEventTriggerCnfs.isEmpty() && atLeastOneEnabled) {
			try {

				// The default factory throws UnsupportedOperationException; that exception is
				// caught and logged below, so init goes on without a handler, whereas a non-zero
				// init code from an existing handler aborts init.
				this.genericEventTriggerHandler = createNewGenericEventTriggerHandler();
				errorCode = this.genericEventTriggerHandler.init(this.device, genericEventTriggerCnfs);
				if (errorCode != 0) {
					logger.error("GenericEventTriggerHandler for " + this + " could not be initalized");
					return errorCode;
				}
			} catch (Exception exception) {
				logger.error("Creating [GenericEventTriggerHandler] failed for " + this, exception);
			}
		}

		typeList = new long[] { 9809L };
		entities = this.device.getEnabledEntities(new long[] { getEntityID() }, typeList);

		if (entities.length > 0) {
			// Only the first enabled entity is used. Seeding its time with Long.MIN_VALUE makes
			// the first evaluateTampering call fire, because MIN_VALUE plus a dead time is far
			// below the current time.
			this.tamperingCnf = new TamperingCnf();
			this.tamperingCnf.init(entities[0]);
			this.detectionTimes.put("tampering", Long.MIN_VALUE);
		}
		typeList = new long[] { 9810L };
		entities = this.device.getEnabledEntities(new long[] { getEntityID() }, typeList);

		if (entities.length > 0) {
			this.videoLossCnf = new VideoLossCnf();
			this.videoLossCnf.init(entities[0]);
			this.detectionTimes.put("videoloss", Long.MIN_VALUE);
		}

		// These device settings are used only when this service creates its own camera control.
		String api = this.device.getDeviceCnf().getAPI();
		String host = this.device.getDeviceCnf().getHardwareHost();
		int port = this.device.getDeviceCnf().getHardwarePort();
		String usr = this.device.getDeviceCnf().getUser();
		String pwd = this.device.getDeviceCnf().getPassword();

		this.presetList = presetList;

		// The assignment inside the condition stores the external PTZ ID of the standard-profile
		// handler; any value of 0 or below falls through to creating an own control.
		if (getVideoProfileHandler(null) != null && getVideoProfileHandler(null).getVideoSourceParameter() != null
				&& (this.externalID = getVideoProfileHandler(null).getVideoSourceParameter().getExternalPtzId()) > 0) {
			logger.info("Use external device '" + this.externalID + "' to control device " + this);
			// May be null if the other service has not started yet; getCameraControl repeats the
			// lookup on later calls.
			this.cameraControl = getExternalControl(this.externalID);
		} else {

			this.cameraControl = createCameraControl(this.getEntity().getEntityType());
			if (this.cameraControl == null) {
				logger.error("Could not create a CameraControl for " + this);
			}
		}

		// Only an own control is initialised here, with the preset list stored above.
		if (this.externalID <= 0 && this.cameraControl != null) {
			if ((errorCode = this.cameraControl.init(this, api, host, port, usr, pwd, presetList)) != 0) {
				logger.error("Creating " + this.cameraControl + " failed with error [" + errorCode + "] :-(");
			}
		}

		// The default createAudioOutServer returns null, so audio out needs a subclass factory as
		// well as the profile flag.
		if (getVideoProfileHandler(null) != null && getVideoProfileHandler(null).getVideoSourceParameter() != null
				&& getVideoProfileHandler(null).getVideoSourceParameter().isAudioOutEnabled()) {
		    this.audioOutServer = createAudioOutServer();
		}
        // Runs last so a metadata reader is only started once the rest of the setup is done.
        configurationChanged();
		return 0;
	}

	/**
	 * Returns every type 9813 entity under this video source, followed by those under the device,
	 * with no filtering on whether they are enabled.
	 */
	protected List<Entity> getGenericEventTriggerEntities() {
		long[] typeList = new long[] { 9813L };

		Entity[] srcEntities = this.device.getAllEntities(new long[] { getEntityID() }, typeList);
		Entity[] devEntities = this.device.getAllEntities(new long[]{this.getDevice().getDeviceID()}, typeList);

		List<Entity> genericEventTriggerEntities = new ArrayList<Entity>();
		genericEventTriggerEntities.addAll(Arrays.asList(srcEntities));
		genericEventTriggerEntities.addAll(Arrays.asList(devEntities));
		return genericEventTriggerEntities;
	}

	/**
	 * Throws unless a subclass overrides it; init catches the exception and continues without
	 * event triggers.
	 */
	protected GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
		throw new UnsupportedOperationException("Not yet implemented for " + this);
	}

    public Vector<PresetCnf> getPresetList() {
        return this.presetList;
    }

    /**
     * Scans the core's device list and takes the control of the first device whose
     * getService(externalID) returns a service; it uses getCameraControl, so that service can
     * itself resolve an external control. Returns null with a warning when no device provides the
     * service yet.
     */
    private CameraControl
            getExternalControl(
                               long externalID) {
        CameraControl externalCameraControl = null;
        for (Device singleDevice : getCore().getDeviceLifeCycleInformation().getDeviceList()) {

            LiveCameraSrv liveCameraSrv = null;
            if (singleDevice != null) {
                if ((liveCameraSrv = (LiveCameraSrv) singleDevice.getService(externalID)) != null) {
                    externalCameraControl = liveCameraSrv.getCameraControl();
                    break;
                }
            }
        }
        if (externalCameraControl == null) {
            logger.warn("External device '" + externalID + "' not existing or not started yet to control " + this);
        }

        return externalCameraControl;
    }

	/**
	 * Fires the video-loss event at most once per dead time. For example, with a dead time of
	 * 30000 ms and a last fire at 1000000, a call at 1020000 is suppressed because 1030000 is not
	 * below it, and a call at 1030001 fires. A dead time that cannot be read is logged and no
	 * event is sent.
	 */
	public void evaluateVideoLoss() {
		if (this.videoLossCnf != null) {
			try {
				long timestamp = this.detectionTimes.get("videoloss");
				if (timestamp + this.videoLossCnf.getDeadTime() < System.currentTimeMillis()) {
					this.detectionTimes.put("videoloss", System.currentTimeMillis());
					logger.info("VideoLoss trigger will be fired for " + this);
					getCore().sendApplicationEvent(
							this.videoLossCnf.getEntityID());
				}
			} catch (ConfigurationException e) {
				logger.warn("Something's wrong while reading deadtime from config. " + e.getMessage() + " for " + this);
			}
		}
	}

	/**
	 * Same throttle as evaluateVideoLoss, but keyed "tampering" and using the tampering dead time
	 * and entity ID.
	 */
	public void evaluateTampering() {
		if (this.tamperingCnf != null) {
			try {
				long timestamp = this.detectionTimes.get("tampering");
				if (timestamp + this.tamperingCnf.getDeadTime() < System.currentTimeMillis()) {
					this.detectionTimes.put("tampering", System.currentTimeMillis());
					logger.info("Tampering trigger will be fired for " + this);
					getCore().sendApplicationEvent(
							this.tamperingCnf.getEntityID());
				}
			} catch (ConfigurationException e) {
				logger.warn("Something's wrong while reading deadtime from config. " + e.getMessage() + " for " + this);
			}
		}
	}

	/**
	 * A true result from startShutdown returns 0 right away and releases nothing. Otherwise each
	 * component is released in order, and its error codes are only logged; the result is that of
	 * super.shutdown.
	 */
	@Override
	public int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		int errorCode = 0;

		if (this.hardwareMotionDetection != null) {
			if ((errorCode = this.hardwareMotionDetection.shutdown()) != 0) {
				logger.warn("Discarding " + this.hardwareMotionDetection + " failed with error [" + errorCode);
			}
			this.hardwareMotionDetection = null;
		}

		if(this.genericEventTriggerHandler != null) {
			if ((errorCode = this.genericEventTriggerHandler.shutdown()) != 0) {
				logger.warn("Discarding " + this.genericEventTriggerHandler + " failed with error [" + errorCode + "] for " + this);
			}

			this.genericEventTriggerHandler = null;
		}
		if(this.audioOutServer != null) {
		    this.audioOutServer.shutdown();
		}
		// Uses the same lock as MetadataReaderStartThread, so a reader stored by that thread is
		// either seen here or discarded by the thread itself.
		synchronized (this) {
		    if(this.metadataReader != null) {
		        this.metadataReader.shutdown();
		    }
		}
		if (this.basicVideoProfileHandler != null) {
			if ((errorCode = this.basicVideoProfileHandler.shutdown()) != 0) {
				logger.warn("Shutting down [" + this.basicVideoProfileHandler + "] failed with error [" + errorCode);
			}
			this.basicVideoProfileHandler = null;
		}

		if (this.additionalVideoProfileHandlers != null && this.additionalVideoProfileHandlers.length > 0) {
			for (VideoProfileHandler additionalVideoProfileHandler : this.additionalVideoProfileHandlers) {
				if (additionalVideoProfileHandler != null
						&& (errorCode = additionalVideoProfileHandler.shutdown()) != 0) {
					logger.warn("Shutting down [" + additionalVideoProfileHandler + "] failed with error [" + errorCode);
				}
			}
			this.additionalVideoProfileHandlers = null;
		}

		// A borrowed control is left to the service that owns it.
		if (this.externalID <= 0 && this.cameraControl != null) {
			if ((errorCode = this.cameraControl.shutdown()) != 0) {
				logger.warn("Shutting down [" + this.cameraControl + "] failed with error [" + errorCode);
			}
			this.cameraControl = null;
		}

		return super.shutdown();
	}

	/**
	 * Returns 0 without a check when there is no basic handler, when it is shut down or when the
	 * stream is disabled; otherwise returns the basic handler's network check result.
	 */
	@Override
	public int checkVideoProfileHandler() {
		if (this.basicVideoProfileHandler == null || this.basicVideoProfileHandler.isShutdown()
				|| streamDisabled) {
			return 0;
		}

		return this.basicVideoProfileHandler.checkNetwork();
	}

    /**
     * Checks whether the device's host and port can be connected to and
     * reports a failure to the given listener.
     */
	public int checkReachability(VideoProfileHandler listener) {

		int errorCode = 0;
		// 10 seconds, i.e. 10000 ms, used only if the network parameter has no timeout yet.
		final int defaultTimeout = (int) TimeUnit.SECONDS.toMillis(10);
		NetworkParameter networkParameter;
		String host;
		int port;
		try {
			networkParameter = this.getDevice().getDeviceCnf().getNetworkParameter();
			host = networkParameter.getHost();
			// Probes the HTTPS port when HTTPS is used, otherwise the HTTP port.
			port = networkParameter.useHTTPS() ? networkParameter.getSSLport() : networkParameter.getHTTPport();
		} catch (ConfigurationException ce) {
			logger.warn("Error reading host/port information on " + this);
			return -20000;
		}

		// make sure a connect timeout is set
	    networkParameter.checkAndSetTimeout(defaultTimeout);
		// The socket timeout is used as the connect timeout below.
		final int socketTimeout = networkParameter.getSoTimeout();

		// Checked after the configuration is read, so a configuration error returns -20000 even
		// when the listener is also null.
		if (listener == null) {
			logger.warn("Listener is null on " + this);
			return -20002;
        }

		// The try-with-resources block closes the probe socket on both outcomes; a successful
		// connect only reports the connection as resolved.
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), socketTimeout);
			this.device.sendResolvedConnectionEvent(getEntityID());
		} catch (Throwable ex) {
			logger.warn("Timeout connecting to socket after [" + socketTimeout + " ms] for " + this);
			// Only I/O failures count as network failures; any other Throwable is still logged and
			// still reaches the status throttle.
			if (ex instanceof IOException || (ex instanceof UnknownHostException)
					|| (ex instanceof NoRouteToHostException) || (ex instanceof ConnectException)) {
				notifyForNetworkFailure();
			}
			// This avoids overflooding the event management
			if (System.currentTimeMillis() > this.lastCannotCreateDeviceEventSent + 5000L) {
				// Example: a failure at 100000 sends the status and records it; a failure at
				// 103000 is suppressed because 103000 is not above 105000; a failure at 105001
				// sends again.
				this.lastCannotCreateDeviceEventSent = System.currentTimeMillis();
				listener.sendStatusService(-21656);
			}
			logger.error("Exception [" + ex.getMessage() + " for " + this);

		}

		// Always 0 at this point: a failed connect is reported only through the listener and
		// events, not the return value.
		return errorCode;
	}


	/**
	 * Like the other control commands, this goes through getCameraControl, so a borrowed control
	 * that was missing at init can still be resolved here.
	 */
	@Override
	public int addPresetPosition(Vector<byte[]> result, Long presetID, String presetName) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().addPresetPosition(result, presetID, presetName);
	}

	@Override
	public int removePresetPosition(String presetName) {
		if (getCameraControl() == null) {
			return -21611;
		}
		// Cleared whichever preset is removed, since the stored name may no longer exist on the
		// camera.
		this.currentPresetPosition = "";
		return getCameraControl().removePresetPosition(presetName);
	}

	@Override
	public ArrayOfCameraPreset getCameraPresetsList() {
		if (getCameraControl() == null) {
			return null;
		}
		return getCameraControl().getPresetsFromCamera();
	}

	@Override
	public int addCameraPresets(ArrayOfCameraPreset presets) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().addCameraPresets(presets);
	}

	/**
	 * Each absolute move clears currentPresetPosition because the camera leaves the stored preset.
	 */
	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
		if (getCameraControl() == null) {
			return -21611;
		}
		this.currentPresetPosition = "";
		return getCameraControl().setAbsolutePTZ(sender, pan, tilt, zoom);
	}

	@Override
	public int setAbsolutePt(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt) {
		if (getCameraControl() == null) {
			return -21611;
		}
		this.currentPresetPosition = "";
		return getCameraControl().setAbsolutePt(sender, pan, tilt);
	}

	@Override
	public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom) {
		if (getCameraControl() == null) {
			return -21611;
		}
		this.currentPresetPosition = "";
		return getCameraControl().setAbsoluteZ(sender, zoom);
	}

	/**
	 * Sends only the axes whose speed changed since the last call and passes null for the rest.
	 * Example: with stored speeds {0,0,0}, a call (5,0,0) sends (5,null,null); repeating (5,0,0)
	 * sends (null,null,null); then (0,0,0) sends (0,null,null), which stops the pan.
	 */
	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
		Integer pan = panSpeed;
		Integer tilt = tiltSpeed;
		Integer zoom = zoomSpeed;

		// Any non-zero speed means the camera is moving, so the preset position no longer holds.
		if ((pan != null && pan.intValue() != 0) || (tilt != null && tilt.intValue() != 0)
				|| (zoom != null && zoom.intValue() != 0)) {
			this.currentPresetPosition = "";
		}

		// A null on either side always counts as a change: the null is stored and passed on, so
		// the next non-null speed is sent even if it equals the one before the null.
		if (this.prevValuesForContinuesPTZ[0] == null || pan == null
				|| this.prevValuesForContinuesPTZ[0].intValue() != pan.intValue()) {
			this.prevValuesForContinuesPTZ[0] = pan;
		} else {
			pan = null;
		}
		if (this.prevValuesForContinuesPTZ[1] == null || tilt == null
				|| this.prevValuesForContinuesPTZ[1].intValue() != tilt.intValue()) {
			this.prevValuesForContinuesPTZ[1] = tilt;
		} else {
			tilt = null;
		}
		if (this.prevValuesForContinuesPTZ[2] == null || zoom == null
				|| this.prevValuesForContinuesPTZ[2].intValue() != zoom.intValue()) {
			this.prevValuesForContinuesPTZ[2] = zoom;
		} else {
			zoom = null;
		}
		// The stored speeds are updated even with no control, and this returns 0 rather than
		// -21611.
		if (getCameraControl() == null) {
			return 0;
		}
		return getCameraControl().setContinuousPTZ(pan, tilt, zoom);
	}

	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
		if (getCameraControl() == null) {
			return -21611;
		}
		this.currentPresetPosition = "";
		return getCameraControl().setCenterPT(xPosition, yPosition, resolution);
	}

	/**
	 * Unlike setCenterPT, this leaves currentPresetPosition unchanged.
	 */
	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer heigth, int[] resolution) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().setZoomArea(xPosition, yPosition, width, heigth, resolution);
	}

	@Override
	public int setAbsoluteIris(Integer value) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().setAbsoluteIris(value);
	}

	/**
	 * Like setContinuousFocus, this returns 0 rather than -21611 when there is no control.
	 */
	@Override
	public int setContinuousIris(Integer value) {
		if (getCameraControl() == null) {
			return 0;
		}
		return getCameraControl().setContinuousIris(value);
	}

	@Override
	public int setAutoIris(Boolean active) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().setAutoIris(active);
	}

	@Override
	public int setAbsoluteFocus(Integer value) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().setAbsoluteFocus(value);
	}

	@Override
	public int setContinuousFocus(Integer value) {
		if (getCameraControl() == null) {
			return 0;
		}
		return getCameraControl().setContinuousFocus(value);
	}

	@Override
	public int setAutoFocus(Boolean active) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().setAutoFocus(active);
	}

	@Override
	public int setZeroLux(Boolean active) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().setZeroLux(active);
	}

	@Override
	public int setAutoZeroLux(Boolean active) {
		if (getCameraControl() == null) {
			return -21611;
		}
		return getCameraControl().setAutoZeroLux(active);
	}

	@Override
	public int setHomePosition() {
		if (getCameraControl() == null) {
			return -21611;
		}
		this.currentPresetPosition = "";
		return getCameraControl().setHomePosition();
	}

	/**
	 * Stores the trimmed name but sends the name unchanged, so " Gate " is recorded as "Gate".
	 */
	@Override
	public int setPresetPosition(String name) {
		if (getCameraControl() == null) {
			return -21611;
		}
		this.currentPresetPosition = name.trim();
		return getCameraControl().setPresetPosition(name);
	}

	/**
	 * Checks the basic handler and each additional handler; null entries are skipped.
	 */
	@Override
	public void checkFramerate() {
		if (this.basicVideoProfileHandler != null) {
			this.basicVideoProfileHandler.checkFramerate();
		}
		if (this.additionalVideoProfileHandlers != null) {
			for (VideoProfileHandler additionalVideoProfileHandler : this.additionalVideoProfileHandlers) {
				if (additionalVideoProfileHandler != null) {
					additionalVideoProfileHandler.checkFramerate();
				}
			}
		}
	}

	/**
	 * If the standard and alarm settings match, only the frame rate is checked. If they differ,
	 * the first branch whose entity or device type test matches runs a type-specific discarding
	 * routine on the basic handler, casting this service to the matching subclass. Types that no
	 * branch matches use the handler's general discard.
	 */
	@Override
	public void changeVideoMode() {

		if (this.basicVideoProfileHandler != null) {
			try {
				int[] standardImgageSize = getVideoSourceCnf().getImageSize("Standard");
				int standardCompression = getVideoSourceCnf().getQuality("Standard");
				int standardIFrameDistance = getVideoSourceCnf().getIFrameDistance("Standard");
				int standardBandwidth = getVideoSourceCnf().getBandWidth("Standard");

				int[] alarmImgSize = getVideoSourceCnf().getImageSize("Alarm");
				int alarmCompression = getVideoSourceCnf().getQuality("Alarm");
				int alarmIFrameDistance = getVideoSourceCnf().getIFrameDistance("Alarm");
				int alarmBandwidth = getVideoSourceCnf().getBandWidth("Alarm");
				boolean bandwidthControlChanged = false;

			    // For some devices the discarding mechanism shall be triggered regardless of the values of bandwidth etc.
                try {
                    // Any failure while reading these parameters is ignored and leaves
                    // bandwidthControlChanged false, so only the numeric settings decide.
                    VideoSourceParameter standardVideoSourceParameter = basicVideoProfileHandler
                                                                                                .getVideoSourceParameter("standard");
                    VideoSourceParameter alarmVideoSourceParameter = basicVideoProfileHandler
                                                                                             .getVideoSourceParameter("alarm");

    
                    bandwidthControlChanged = standardVideoSourceParameter.getBandwidthControl() != alarmVideoSourceParameter
                                                                                                                              .getBandwidthControl();
                } catch (Throwable e) {
                    // ignore
                }

				// Image width and height, quality, I-frame distance and bandwidth must all be
				// equal and the bandwidth control flag unchanged.
				if ((standardImgageSize[0] == alarmImgSize[0]) && (standardImgageSize[1] == alarmImgSize[1])
						&& (standardCompression == alarmCompression)
						&& (standardIFrameDistance == alarmIFrameDistance)
						&& (standardBandwidth == alarmBandwidth)
						&& !bandwidthControlChanged) {
					checkFramerate();
				} else if ((getEntityType() >= 210200L)
						&& (getEntityType() <= 210299L)) {
					this.basicVideoProfileHandler.optionalMobotixDiscarding((MobotixCameraSrv)this, getVideoMode());
				} else if ((getEntityType() >= 211400L)
						&& (getEntityType() <= 211499L)) {
					this.basicVideoProfileHandler.optionalLumeneraDiscarding((LumeneraCameraSrv)this, getVideoMode());
				} else if ((((getDevice().getDeviceType() >= 202500L)
						&& (getDevice().getDeviceType() <= 202599L))
						|| ((getDevice().getDeviceType() >= 203400L)
						&& (getDevice().getDeviceType() <= 203400L)))
						&& (standardImgageSize[0] == alarmImgSize[0]) && (standardImgageSize[1] == alarmImgSize[1])) {
					this.basicVideoProfileHandler.optionalSantecDiscarding((SantecCameraSrv)this, getVideoMode());
				} else if (!isMPEG() && ((this.getEntityType() == 211902L)
						|| (this.getEntityType() == 211911L)
						|| (this.getEntityType() == 211903L)
						|| (this.getEntityType() == 211912L)
						|| (this.getEntityType() == 211905L)
						|| (this.getEntityType() == 211914L)
						|| (this.getEntityType() == 211906L)
						|| (this.getEntityType() == 211915L))) {
					this.basicVideoProfileHandler.optionalSanyoHD1Discarding((SanyoCameraSrv)this, getVideoMode());
				} else if (!isMPEG() && ((this.getEntityType() == 211904L)
						|| (this.getEntityType() == 211913L)
						|| (this.getEntityType() == 211907L)
						|| (this.getEntityType() == 211916L)
						|| (this.getEntityType() == 211908L)
						|| (this.getEntityType() == 211917L)
						|| (this.getEntityType() == 211909L)
						|| (this.getEntityType() == 211918L)
						|| (this.getEntityType() == 211910L)
						|| (this.getEntityType() == 211919L))) {
					this.basicVideoProfileHandler.optionalSanyoHD2Discarding((SanyoCameraSrv)this, getVideoMode());
				} else if (!isMPEG() && (this.getEntityType() == 212200L)) {
					this.basicVideoProfileHandler.optionalSiemensDiscarding((SiemensCameraSrv)this, getVideoMode());
				} else if (!isMPEG() && ((this.getEntityType() == 210526L)
						|| (this.getEntityType() == 210532L)
						|| (this.getEntityType() == 210533L)
						|| (this.getEntityType() == 210527L)
						|| (this.getEntityType() == 210528L)
						|| (this.getEntityType() == 210529L)
						|| (this.getEntityType() == 210534L)
						|| (this.getEntityType() == 210530L)
						|| (this.getEntityType() == 210531L)
						|| (this.getEntityType() == 210537L)
						|| (this.getEntityType() == 210538L)
						|| (this.getEntityType() == 210539L)
						|| (this.getEntityType() == 210540L)
						|| (this.getEntityType() == 210541L)
						|| (this.getEntityType() == 210536L)
						|| (getDevice().getDeviceType().longValue() == 200630L)
						|| (getDevice().getDeviceType().longValue() == 200631L)
						|| (getDevice().getDeviceType().longValue() == 200632L)
						|| (getDevice().getDeviceType().longValue() == 200633L))) {
					this.basicVideoProfileHandler.optionalSonyDiscarding((SonyCameraSrv)this, getVideoMode());
                } else if (!isMPEG()
                        && (getEntityType() >= 201800L
                                && getEntityType() < 201900L
                                || (getDevice().getDeviceType() >= 201800L
                                        && getDevice().getDeviceType().longValue() <= 201889L))) {
                    this.basicVideoProfileHandler.optionalSamsungDiscarding((SamsungCameraSrv) this, getVideoMode());
                } else if (!isMPEG() && getDevice().getDeviceType().longValue() == 202800L) {
                    this.basicVideoProfileHandler.optionalAcutvistaDiscarding((AcutvistaCameraSrv) this, getVideoMode());
                } else if (!isMPEG() && ((getEntityType() >= 210400L
                            && getEntityType() <= 210499L) || (getEntityType() >= 214400L
                                                                                          && getEntityType() <= 214499L))) {
                    this.basicVideoProfileHandler.optionalHikvisionDiscarding((HikvisionCameraSrv)this, getVideoMode());
                } else {
                    // Fallback for all other types, and for MPEG-type codecs where a branch
                    // requires isMPEG to be false.
                    this.basicVideoProfileHandler.discard();
                }
			} catch (ConfigurationException cex) {
				// A configuration error is rethrown unchecked, so callers of changeVideoMode see a
				// RuntimeException.
				throw new RuntimeException("Invalid configuration: " + cex.getMessage());
			}
		} else {
			checkFramerate();
		}
	}

	/**
	 * Creates the CameraControl for the given entity type, or returns null if
	 * none is available.
	 */
	public abstract CameraControl createCameraControl(Long entityType);
	
	/**
	 * The default returns null, which leaves audioOutServer null; subclasses override this to
	 * provide an audio output.
	 */
	protected AudioOutServer createAudioOutServer() {
        logger.info("Creating !!NO!! Audio Out Server for "+ this);
        return null;

	}
	
	/**
	 * The default returns null, so MetadataReaderStartThread stores null and still registers this
	 * service as a listener.
	 */
	protected MetadataReader createMetadataReader(
			QognifyMetadataManagerRepository qognifyMetadataManagerRepository) {
        return null;
	}

	@Override
	public String getPresetName(long presetID) throws ConfigurationException {
		// Tests the field directly, so a borrowed control that was not resolved yet yields null
		// instead of triggering the lookup in getCameraControl.
		return this.cameraControl != null ? getCameraControl().getPresetName(presetID) : null;
	}

	public abstract VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler parent)
			throws TalraTorException;

	@Override
	public final boolean isMPEG() throws ConfigurationException {
		return (getVideoSourceCnf().getMediaCodec() == Codec.MPEG4) || (getVideoSourceCnf().getMediaCodec() == Codec.H264)
				|| (getVideoSourceCnf().getMediaCodec() == Codec.H265);
	}

	/**
	 * Opening modes 0 and 1 are accepted and both get a new ContentStream; any other mode, or a
	 * service that is shutting down, causes a RuntimeException.
	 */
	@Override
	public ContentStreamIntf
            createContentStream(
                                int openingMode) {

        if (isShutdown()) {
            throw new RuntimeException(this + " is already shutting down");
        }

        switch (openingMode) {

            case 0:
            case 1:
                break;

            default:
                throw new RuntimeException("Opening mode [" + openingMode + " for " + this + " not supported for "
                        + this);
        }

        return new ContentStream();
    }

	/**
	 * True only when the entity type is in 211900 to 211999 and at least one additional profile
	 * handler exists; for example, type 211950 with an empty handler array gives false.
	 */
	public boolean limitJpegFramerateToVideoProfile() {

		long[] rangeOfSanyoVideoSources = new long[] { 211900L,
				211999L };
		if ((getEntityType() >= rangeOfSanyoVideoSources[0]) && (getEntityType() <= rangeOfSanyoVideoSources[1])
				&& (this.additionalVideoProfileHandlers != null && this.additionalVideoProfileHandlers.length > 0)) {
			return true;
		}
		return false;
	}

	public VideoProfileHandler getBasicVideoProfileHandler() {
		return this.basicVideoProfileHandler;
	}

	public VideoProfileHandler[] getAdditionalVideoProfileHandler() {
		return this.additionalVideoProfileHandlers;
	}

    /**
     * When the external control was not found at init, each call repeats the lookup and caches the
     * first non-null result.
     */
    public final CameraControl getCameraControl() {
        if (this.cameraControl == null && this.externalID > 0) {
            this.cameraControl = getExternalControl(this.externalID);
        }
        return this.cameraControl;
	}

	public final String getCurrentPresetPosition() {
		return this.currentPresetPosition;
	}
    
    public AudioOutServer getAudioOutServer() {
        return this.audioOutServer;
    }

	/**
	 * With a null classification, returns the first additional handler marked as standard, or else
	 * the basic handler. With a classification, returns the first additional handler whose
	 * classifications contain it; failing that, the first standard one, and failing that, the
	 * basic handler.
	 */
	@Override
	public final VideoProfileHandler getVideoProfileHandler(Integer classification) {

		try {
			if (classification == null) { // convenience
				if (this.additionalVideoProfileHandlers != null) {
					for (VideoProfileHandler candidate : this.additionalVideoProfileHandlers) {
						if (candidate == null) {
							continue;
						}
						if (candidate.isStandardVideoProfile()) {
							return candidate;
						}
					}
				}
				return this.basicVideoProfileHandler;
			}

			if (this.additionalVideoProfileHandlers != null) {
				for (VideoProfileHandler candidate : this.additionalVideoProfileHandlers) {
					if (candidate == null) {
						// A null entry means init has not filled the array yet, so the basic
						// handler is returned before any classification is compared.
						logger.warn("Not all VideoProfileHandler initialized yet, so delivering the BasicVideoProfile for " + this);
						return this.basicVideoProfileHandler; // not all initialization done yet
					}
					Integer[] classifications = candidate.getVideoSourceParameter().getClassifications();
					for (Integer classificationItem : classifications) {
						// For example, a request for classification 2 matches a handler whose
						// classifications are {1, 2}, even if an earlier handler is marked as
						// standard.
						if (classificationItem == classification.intValue()) {
							logger.info(candidate);
							logger.info("Transmission.ID=" + candidate.getVideoSourceParameter().getTransmissionID());
							logger.info("Transmission.Name=" + candidate.getVideoSourceParameter().getTransmissionName());
							return candidate;
						}
					}
				}
				// not found until here, so return the one, that wants to be the
				// standard
				for (VideoProfileHandler candidate : this.additionalVideoProfileHandlers) {
					if (candidate.isStandardVideoProfile()) {
						return candidate;
					}
				}
			}
		} catch (Throwable throwable) {
			logger.error("Problem while trying to get VideoProfileHandler for " + this, throwable);
			throw new RuntimeException(throwable.getMessage());
		}


		return this.basicVideoProfileHandler;
	}

	public abstract ContentFrame getJpegSnapshot(Integer[] vendorID) throws TalraTorException;


	@Override
	public String toString() {
		return "[" + super.toString() + "]";
	}

    /**
     * Acts only when the core's metadata repository has a metadata manager. If metadata is
     * enabled, a new reader is started in the background; if not, the old reader is only shut
     * down.
     */
    @Override
    public void configurationChanged() {
        MetadataManager metadataManager = this.device.getCore().getQognifyMetadataManagerRepository().getMetadataManager();
        if(metadataManager != null) {
            if(metadataReader != null) {
                // The old reader is shut down but stays in the field until the start thread
                // replaces it.
                metadataReader.shutdown();
            }
            try {
                if(getVideoSourceCnf().getEnableMetadata()) {
                    logger.info("Enable metadata for " + this.getEntity());
                    // Each enabled call starts a separate thread, so creating the reader does not
                    // block this caller.
                    new MetadataReaderStartThread(this).start();
                } else {
                    logger.info("Disable metadata for " + this.getEntity());
                }
            } catch (ConfigurationException e) {}
        }
    }

    protected MetadataReader getMetadataReader() {
        return metadataReader;
    }
    
    /**
     * Creates the metadata reader off the calling thread, stores it unless the service is shutting
     * down, and then registers the service as a listener on the metadata repository.
     */
    private class MetadataReaderStartThread extends Thread {
        
        private final LiveCameraSrv caller;
        
        MetadataReaderStartThread(LiveCameraSrv liveCameraSrv) {
            this.caller = liveCameraSrv;
        }

        @Override
        public void run() {
            // Created outside the lock so that a slow factory does not block shutdown.
            MetadataReader reader = createMetadataReader(LiveCameraSrv.this.device.getCore().getQognifyMetadataManagerRepository());
            synchronized (LiveCameraSrv.this) {
                // A reader created after shutdown began is shut down here, because shutdown has
                // already passed the field.
                if (isShutdown()) {
                    if (reader != null) {
                        reader.shutdown();
                    }
                    return;
                }
                metadataReader = reader;
            }
            // Runs only after the reader is stored, and is skipped by the early return when the
            // service is shutting down.
            LiveCameraSrv.this.device.getCore().getQognifyMetadataManagerRepository().addListener(caller);
        }
    }
}
