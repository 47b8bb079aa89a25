/*
 * Base class for video servers. init builds one Service for each enabled service entity of the
 * device, choosing the implementation from the entity type. shutdown stops those services before
 * the device itself. Built-in IO actions are forwarded to the device's IOHandler, and
 * initializeDevice reads video definitions once, only for device types in a fixed list.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.video.archive.ArchiveCameraSrv;
import de.talrator.v5.re.cm.device.video.videofile.VideoFileCameraSrv;
import de.talrator.v5.re.cm.shared.TCPAlarmSrv;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Video servers has to be inherited from this class!
 */
public abstract class VideoServer extends Device {
	private static final String CLASS_NAME = VideoServer.class.getName();

	private static final Long[] GENERIC_DEVICE_TYPES = new Long[] { 209601L, 202208L, 205501L, 204203L, 206500L, 206600L, 202334L,
			200436L, 201854L, 201748L, 200655L, 200657L, 200951L, 205900L, 206000L, 206100L, 204429L, 205603L, 200555L,
			201117L, 204190L, 206300L, 206400L, 202442L, 206700L, 206800L, 205100L };
	/**
	 * Copied into a list so initializeDevice can test membership with contains; the boxed Long
	 * values match the device type by equals.
	 */
	private static final List<Long> GENERIC_DEVICE_TYPE_LIST = new ArrayList<>(Arrays.asList(VideoServer.GENERIC_DEVICE_TYPES));

	private boolean initialized = false;

	/**
	 * initialize the videoserver with his services.
	 */
	@Override
	public int init(final Core core, final long entityID) {
		int errorCode;

		if ((errorCode = super.init(core, entityID)) != 0) {
			this.logger.error("Initializing " + this + " failed with error [" + errorCode + "] ");
			return errorCode;
		}

		final Entity[] srvEntities = super.getSrvEntities();
		// One slot per entity, indexed like srvEntities. Slots for disabled, unsupported or
		// service-less entries stay null, and shutdown skips them.
		this.services = new Service[srvEntities.length];
		// create a service for each entry
		for (int i = 0; i < srvEntities.length; i++) {
			Service lastService = null;
			try {
				final long srvType = srvEntities[i].getEntityType();
				final boolean enabled = srvEntities[i].isEnabled();

				// Don't create services if disabled
				if (!enabled) {
					continue;
				}

				// reduce the service type to its category
				long type = srvType;
				// Divides by 10 until the value is at most 1000, keeping the leading digits. For
				// example 212345 becomes 21234, then 2123, then 212, which falls into the live
				// camera range 210 to 219.
				while (type > 1000) {
					type = type / 10;
				}

				// ArchiveCamera
				if (srvType == 219800L) {
					final ArchiveCameraSrv cameraSrv = new ArchiveCameraSrv();
					lastService = cameraSrv;
					if ((errorCode = cameraSrv.init(core, this, srvEntities[i])) != 0) {
						cameraSrv.shutdown();
						this.logger.error("Creating " + lastService + " failed with error [" + errorCode + "]");
						return errorCode;
					}
					this.services[i] = cameraSrv;
				}
				// VideoFileCamera
				else if (srvType == 216802L) {
					final VideoSrv cameraSrv = new VideoFileCameraSrv();
					lastService = cameraSrv;
					cameraSrv.init(core, this, srvEntities[i]);
					this.services[i] = cameraSrv;
				}
				// Generic LiveCamera
				else if ((type >= 210L) && (type < 220L)) {
					// The factory picks the implementation by the device type, not by the service
					// entity's type.
					final LiveCameraSrv cameraSrv = CameraSrvFactory.getCameraSrv(this.logger, this.getDeviceType());
					lastService = cameraSrv;
					if ((errorCode = cameraSrv.init(core, this, srvEntities[i])) != 0) {
						cameraSrv.shutdown();
						this.logger.error("Creating " + lastService + " failed with error [" + errorCode + "]");
						return errorCode;
					}
					this.services[i] = cameraSrv;
				}
				// Generic TCP Alarm
				else if (srvType == 9803L) {
					final TCPAlarmSrv tcpAlarmSrv = new TCPAlarmSrv();
					lastService = tcpAlarmSrv;
					if ((errorCode = tcpAlarmSrv.init(core, this, srvEntities[i])) != 0) {
						tcpAlarmSrv.shutdown();
						this.logger.error("Creating " + lastService + " failed with error [" + errorCode + "]");
						return errorCode;
					}
					this.services[i] = tcpAlarmSrv;
				}
				// Known sub systems without a dedicated service
				else if ((srvType == 9801L) || (srvType == 9802L) || (srvType == 9911L) || (srvType == 9912L) || (srvType == 9813L)) {
					// No dedicated service needed
				}
				// Unsupported sub system
				else {
					this.logger.warn("Service [" + Basic.longToFormattedString(srvType) + "] not supported for " + this);
				}

				// Check if the device is already shutting down
				if (this.isShutdown(CLASS_NAME)) {
					this.logger.warn(this + " is already shutting down!");
					if (lastService != null) {
						lastService.shutdown();
					}
					return 0;
				}

			} catch (final Exception ex) {
				// Any exception for an entity, including one from a service's init, shuts down the
				// service being built and fails the whole init with -1.
				if (lastService != null) {
					lastService.shutdown();
				}
				this.logger.error("Creating " + this + " failed ", ex);
				return -1;
			}
		}

		return 0;
	}

	@Override
	public final boolean isShutdown() {
		return this.isShutdown(CLASS_NAME);
	}

	@Override
	public int shutdown() {
		int errorCode;

		// Is shutdown already in progress?
		if (this.startShutdown(CLASS_NAME)) {
			// Yes, so just return ok!
			return 0;
		}

		// Services are shut down before the device's own shutdown. A failing service is only
		// logged, and the loop goes on to the rest.
		if (this.services != null) {
			for (final Service service : this.services) {
				if (service != null) {
					if ((errorCode = service.shutdown()) != 0) {
						this.logger.warn("Shutting down " + service + " failed with error [" + errorCode + "] ");
					}
				}
			}
		}
		return super.shutdown();
	}

	@Override
	public int stopDevice() {
		// Stopping the device is the same as a full shutdown, including all of its services.
		return this.shutdown();
	}

	/**
	 * Trigger actions also on VideoServers because of built in IO, otherwise
	 * it has to be configured via a service!
	 */
	@Override
	public int handleAction(final Long actionID, final Long alarmScriptID, final Long alarmInstanceID, final Long alarmDuration, final byte[] genericData) {
		// The duration is in milliseconds and is printed as seconds with three decimals after a
		// comma, for example 2500 gives "2,500 s".
		this.logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration [" + (alarmDuration / 1000) + "," + String.format("%03d", alarmDuration % 1000)
				+ " s] is triggered on " + this + " ...");

		final IOHandler ioHandler = this.getIOHandler();
		if (ioHandler != null) {
			return ioHandler.triggerAction(actionID, alarmScriptID, alarmInstanceID, alarmDuration, genericData);
		}
		this.logger.error("Cannot get [IOHandler] for " + this);
		// Returned when the device has no IOHandler to trigger the action on.
		return -21600;
	}

	/**
	 * Here all the intilisation can be done
	 * 
	 * @param entityType
	 */
	@Override
	public int initializeDevice(final long entityType) {
		// The flag is set only after success, so a failed definitions read leaves it false and the
		// next call tries again. Device types outside the list are marked initialized without any
		// read.
		if (!this.initialized) {
			if ((this.getDeviceType() != null) && (VideoServer.GENERIC_DEVICE_TYPE_LIST.contains(this.getDeviceType()))) {
				final int errorCode = this.getDefintions(Device.GenericDeviceType.VIDEO);
				if (errorCode != 0) {
					this.logger.error("Error while reading defintions from device for " + this);
					return errorCode;
				}
			}
			this.initialized = true;
		}

		return 0;
	}

	@Override
	protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
		// Video servers supply no generic event trigger here, so callers get null.
		return null;
	}
}
