/*
 * Opens an RTSP session that carries only device events, filtered by topics built from the enabled
 * trigger configs. Received metadata is passed to every registered alarm handler. The constructor
 * resolves the host, sets a 10-second socket timeout and starts the handler. Any start failure
 * goes to onNetworkError, which notifies the handlers and, if the one-permit semaphore is free,
 * starts a background thread that retries until it succeeds or shutdown is called. The callback
 * list is guarded by a read-write lock. shutdown and the retry thread both synchronize on this
 * object while they stop or replace the handler.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class AxisEventReader implements RTSPHandlerIntf {
	private RTSPHandlerSuper rtspHandler = null;
	/**
	 * The single permit lets only one retry thread run at a time. That thread releases it when it
	 * ends.
	 */
	private final Semaphore semaphore = new Semaphore(1);
	private NetworkParameter networkParameter = null;
	private final AxisDevice device;
	private final ReentrantReadWriteLock callbackLock = new ReentrantReadWriteLock();
	private final ArrayList<AxisAlarmHandlerIntf> callbacks = new ArrayList<>();
	private final List<GenericEventTriggerCnf> genericEventTriggerCnfs;
	private final Logger logger;
	/**
	 * Set once by shutdown. The retry loop checks it both outside and inside the object monitor.
	 */
	private boolean isShutdown = false;

	public AxisEventReader(AxisDevice device, List<GenericEventTriggerCnf> genericEventTriggerCnfs) throws TalraTorException {
		this.logger = LogManager.getLogger(this.getClass().getName());
		this.device = device;
		if (this.device == null) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter null");
		}
		this.genericEventTriggerCnfs = genericEventTriggerCnfs;
		if (this.genericEventTriggerCnfs == null) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter null");
		}
		int errorCode;
		try {
			// Writes the resolved host back into the device's own network parameter before it is
			// copied below.
			this.device.getAxisNetworkParameter().setHost(new LteHostResolver(this.device.getCore().getLTESupportConfiguration()).resolve(this.device.getAxisNetworkParameter().getHost()));
			this.networkParameter = NetworkParameterFactory.createNetworkParameter(this.device.getAxisNetworkParameter());
			// This 10000 ms timeout is also the wait between retries that fail with an error code.
			this.networkParameter.setSoTimeout(10000);
			// A non-zero code from the handler start counts as failure.
			if ((errorCode = initAndStartRTSPHandler()) != 0) {
				logger.error("Starting RTSP Handler failed [" + errorCode + "] for " + this);
				onNetworkError(errorCode);
			}
		} catch (ConfigurationException | TalraTorException ex) {
			logger.error(ex.getMessage() + " for " + this);
			onNetworkError(DMConstantsIntf.ERR_CM_UNKNOWN);
		}
	}

	/**
	 * Synchronized on the same monitor as the retry thread, so the handler is never replaced
	 * halfway through shutdown. Repeated calls return immediately.
	 */
	public synchronized void shutdown() {
		if (isShutdown()) {
			return;
		}
		isShutdown = true;

		if (this.rtspHandler != null) {
			this.rtspHandler.shutdown();
			this.rtspHandler = null;
		}
	}

	@Override
	public void processData(byte[] data) {
		this.callbackLock.readLock().lock();
		try {
			this.callbacks.stream().forEach(callback -> callback.receiveAlarm(data));
		} finally {
			this.callbackLock.readLock().unlock();
		}
	}

	@Override
	public void onNetworkError(int errorCode) {
		this.callbackLock.readLock().lock();
		try {
			this.callbacks.stream().forEach(callback -> callback.onNetworkError(errorCode));
			if (this.semaphore.tryAcquire()) {
				reinitialize();
			}
		} finally {
			this.callbackLock.readLock().unlock();
		}
	}

	@Override
	public void sendStatusService(int statuscode) {
		/* NO implementation */
	}

	@Override
	public void sendDescribeResponse(RTSPResponse response) {
		/* NO implementation */
	}

	@Override
	public void setSSRCfromRTSP(String ssrc) {
		/* NO implementation */
	}

	private int initAndStartRTSPHandler() throws TalraTorException {
		try {
			Set<String> eventCnfSet = generateEventTopicFilter(genericEventTriggerCnfs);
			// Topics are joined with "|", so topics a and b give "...eventtopic=a|b". Their order
			// follows the HashSet and is not fixed.
			final String rtspUrl = "rtsp://" + networkParameter.getHost() + "/axis-media/media.amp?video=0&audio=0&event=on&eventtopic=" + Tools.collectionJoin(eventCnfSet, "|");
			Entity[] entities = device.getSrvEntities();
			// Falls back to 554 unless a generic source entity with server entry number 1 supplies
			// its own RTSP port.
			int rtspPort = 554;
			for (Entity entity : entities) {
				// video source entities carry the configured RTSP port
				if (entity.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_AXIS_GENERIC) {
					VideoSourceParameter videoSourceParameter = new VideoSourceParameter();
					videoSourceParameter.init(entity, null, "test", null);
					if (videoSourceParameter.getServerEntryNo() == 1) {
						rtspPort = videoSourceParameter.getRtspPort();
						break;
					}
				}
			}

			RTSPStreamSettings rtspStreamSettings = new RTSPStreamSettings();
			rtspStreamSettings.init(
				this,
				networkParameter,
				rtspPort,
				rtspUrl,
				false,
				TransmissionType.RTP_OVER_RTSP_OVER_TCP,
				networkParameter.getSoTimeout()
			);
			// Video is off and metadata goes to this reader. The metadata timeout is set to 0 and
			// basic authentication is disabled.
			rtspStreamSettings.setIsVideoEnabled(false);
			rtspStreamSettings.enableMetadata(this);
			rtspStreamSettings.setMetadataTimeout(0);
			rtspStreamSettings.setKeepAliveForTimeouts(device.keepAliveResponse);
			rtspStreamSettings.disableBasicAuthentication();

			this.rtspHandler = rtspStreamSettings.getRTSPHandler();
			return rtspHandler.start();
		} catch (TalraTorException e) {
			throw e;
		} catch (Exception e) {
			throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, e.getMessage());
		}
	}

	/**
	 * Retries on a background thread named after the device. A non-zero code waits for the socket
	 * timeout before the next try. An exception waits 10 seconds. Success or shutdown ends the
	 * loop.
	 */
	private void reinitialize() {
		new Thread(new Runnable() {
			@Override public void run() {
				try {
					while (!isShutdown()) {
						try {
							int errorCode;
							// Rechecks the flag under the monitor, so a shutdown that ran since
							// the loop test stops the retry before a new handler is started.
							synchronized (AxisEventReader.this) {
								if (isShutdown()) {
									break;
								}
								if (rtspHandler != null) {
									rtspHandler.shutdown();
								}
								errorCode = initAndStartRTSPHandler();
							}
							if (errorCode != 0) {
								logger.error("Reinitializing event stream for " + device + " failed [" + errorCode + "] Waiting " + networkParameter.getSoTimeout() / 1000 + " seconds");
								Thread.sleep(networkParameter.getSoTimeout());
							} else {
								break;
							}
						} catch (Exception ex) {
							logger.warn("Reinitializing event stream for " + device + " failed [" + ex.getMessage() + "]");
							try {
								Thread.sleep(TimeUnit.SECONDS.toMillis(10));
							} catch (Exception e) {
								logger.debug("Error while sleeping.");
							}
						}
					}
				} finally {
					// Released however the loop ends, so a later network error can start a new
					// retry.
					semaphore.release();
				}
			}
		}, "AxisReInitializeTrigger " + device).start();
	}

	/**
	 * Each enabled trigger type is cut at its first '|' and split on '/'. A first segment of
	 * Storage, RadarSource or CameraApplicationPlatform gets "axis:"; any other gets "onvif:". The
	 * second segment gets "axis:" unless the first was RadarSource. For example,
	 * "VideoSource/Motion" becomes "onvif:VideoSource/axis:Motion", and "RadarSource/A/B" becomes
	 * "axis:RadarSource/A/B". Duplicates collapse in the set. A ConfigurationException skips only
	 * that item.
	 */
	protected Set<String> generateEventTopicFilter(List<GenericEventTriggerCnf> genericEventTriggerCnfs) {
		int minimumTagLength = 3;
		String radarIdentifier = "RadarSource";
		String cameraApplicationPlatform = "CameraApplicationPlatform";
		String storageIdentifier = "Storage";
		String axisIdentifier = "axis:";
		String onvifIdentifier = "onvif:";
		String delimiter = "/";

		Set<String> eventCnfSet = new HashSet<String>();
		if (genericEventTriggerCnfs != null) {
			for (GenericEventTriggerCnf eventItem : genericEventTriggerCnfs) {
				try {
					if (eventItem.isEnabled()) {
						String eventType = eventItem.getGenericEventTriggerType().split("\\|")[0];
						// Types of three characters or fewer, such as "abc", are dropped.
						if (eventType.length() > minimumTagLength) {
							String[] eventTypeParts = eventType.split(delimiter);
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < eventTypeParts.length; i++) {
								switch (i) {
									case 0: {
											sb.append(
												(
													eventTypeParts[0].equals(storageIdentifier) ||
													eventTypeParts[0].equals(radarIdentifier) ||
													eventTypeParts[0].equals(cameraApplicationPlatform)
												)
												? axisIdentifier : onvifIdentifier
											);
											break;
										}
									case 1: {
											sb.append(delimiter);
											if (!eventTypeParts[0].equals(radarIdentifier)) {
												sb.append(axisIdentifier);
											}
											break;
										}
									default: {
											sb.append(delimiter);
											break;
										}
								}
								sb.append(eventTypeParts[i]);
							}
							eventCnfSet.add(sb.toString());
						}
					}
				} catch (ConfigurationException e) {
					this.logger.error(e.getMessage() + " for " + this + " | " + this.device);
				}
			}
		}
		return eventCnfSet;
	}

	/**
	 * Removes only the first matching entry. The write lock waits for any dispatch in progress.
	 */
	protected void deregister(AxisAlarmHandlerIntf callback) {
		this.callbackLock.writeLock().lock();
		try {
			this.callbacks.remove(callback);
		} finally {
			this.callbackLock.writeLock().unlock();
		}
	}

	/**
	 * Duplicates are not checked, so a handler registered twice receives each event twice.
	 */
	protected void register(AxisAlarmHandlerIntf axisAlarmHandlerIntf) {
		this.callbackLock.writeLock().lock();
		try {
			this.callbacks.add(axisAlarmHandlerIntf);
		} finally {
			this.callbackLock.writeLock().unlock();
		}
	}

	private boolean isShutdown() {
		return this.isShutdown;
	}
}
