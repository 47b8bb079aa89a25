package de.talrator.v5.re.cm.device.other.schneideritc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This class represents the xml deployed Schneider device.<br>
 * On initialization this class is created and initialized considering the configuration from database.
 */
public class SchneiderITCInterfaceDevice extends Device {
	/**
	 * Key passed to startShutdown and isShutdown in the base class.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.schneideritc.SchneiderITCInterfaceDevice";
	private SchneiderITCNetworkHandler sitcHandler = null;
	private SchneiderITCDeviceCnf srvCnf = null;

	/**
	 * This creates a service device instance considering the configuration and all its services.
	 * @see de.talrator.v5.re.cm.device.shared.Device#init(de.talrator.v5.re.cm.Core, long)
	 */
	@Override
	public int init(final Core core, final long entityID) {
		// Order: base init, then configuration, then services, then the network handler, which
		// receives the services array. The first non-zero code aborts and is returned.
		int errorCode;
		if ((errorCode = super.init(core, entityID)) != 0) {
			logger.error("Initializing " + this + " failed with error [" + errorCode + "]");
			return errorCode;
		}

		// bind device configuration
		srvCnf = new SchneiderITCDeviceCnf();
		if (null == getDeviceEntity()) {
			logger.warn("Own DeviceEntity is NULL!");
			return DMConstantsIntf.ERR_CM_CNF_INVALID;
		}
		if ((errorCode = srvCnf.init(getDeviceEntity().getConfiguration())) != 0) {
			logger.error("Creating [SchneiderITCDeviceCnf] failed with error [" + errorCode + "]");
			return errorCode;
		}

		// create interface services
		Entity[] srvEnities = super.getSrvEntities();
		// Sized to all service entities. Disabled entities leave a null slot, so every reader of
		// services must skip nulls, as shutdown does.
		services = new SchneiderITCSrv[srvEnities.length];

		for (int i = 0; i < srvEnities.length; i++) {
			Entity entity = srvEnities[i];
			boolean enabled = entity.isEnabled();
			if (enabled) {
				SchneiderITCSrv service = new SchneiderITCSrv();
				if ((errorCode = service.init(this.core, this, entity)) != 0) {
					logger.error("Creating " + service + " failed with error [" + errorCode + "]");
					return errorCode;
				}
				services[i] = service;
			}
		}

		// create network handler
		sitcHandler = new SchneiderITCNetworkHandler();
		// The cast holds only because services was created as SchneiderITCSrv[]. Any other array
		// type here throws ClassCastException.
		if ((errorCode = sitcHandler.init(this.core, this, (SchneiderITCSrv[]) services)) != 0) {
			logger.error("Initializing [SchneiderITCNetworkHandler] failed with error [" + errorCode + "]");
			return errorCode;
		}


		logger.info(this + " initialized");
		return 0;
	}

	/**
	 * Actions are not supported by this device, so an error code is always returned.
	 * @param actionID action to handle
	 * @param alarmScriptID which alarm script triggered the action
	 * @param alarmInstanceID which alarm instance triggered the action
	 * @param alarmDuration duration of alarm triggering the action
	 * @param genericData generic data for this action chain
	 * @return ErrorCode
	 */
	@Override
	protected int handleAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData) {
		logger.error("NOT YET IMPLEMENTED for " + this);
		// Every action request gets this code.
		return DMConstantsIntf.ERR_CM_UNKNOWN;
	}

	/*
	 * (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#isShutdown()
	 */
	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * shutting down the network handler and all services of the device
	 */
	@Override
	public int shutdown() {
		// When startShutdown returns true, this call returns 0 without touching the handler or the
		// services.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		int errorCode;

		// The handler goes down before the services. If it fails, the method returns at once, so
		// the services and super.shutdown are not reached. A failing service is only logged, and
		// the loop continues.
		if (sitcHandler != null) {
			if ((errorCode = sitcHandler.shutdown()) != 0) {
				logger.error("Shtudown of " + sitcHandler + " failed with error [" + errorCode + "]");
				return errorCode;
			}
		}

		if (services != null) {
			int errorCode1;
			logger.info("Shutting down [" + services.length + "] services ...");
			for (Service service : services) {
				if (service != null) {
					if ((errorCode1 = service.shutdown()) != 0) {
						logger.warn("Shutting down " + service + " failed with error [" + errorCode1 + "]");
					}
				}
			}
		}

		// After shutdown, getDeviceConfiguration returns null.
		srvCnf = null;
		return super.shutdown();
	}

	/**
	 * Called within the cm overall shutdown; delegates to {@link #shutdown()}.
	 * @see de.talrator.v5.re.cm.device.shared.Device#stopDevice()
	 */
	@Override
	public int stopDevice() {
		logger.info("Stopping " + this + " ...");
		return shutdown();
	}

	/**
	 * Called after the device has been initialized. Nothing to do here.
	 * @return OK
	 * @see de.talrator.v5.re.cm.device.shared.Device#initializeDevice(long)
	 */
	@Override
	public int initializeDevice(final long srvType) {
		return 0;
	}

	/**
	 * No i/o is supported by this device
	 */
	@Override
	protected IOHandler createIOHandler() {
		// isSupportingIO returns false, so this should not be reached. It throws if it is.
		throw new RuntimeException("No i/o supported for " + this);
	}

	/**
	 * No i/o is supported by this device
	 */
	@Override
	protected boolean isSupportingIO() {
		return false;
	}

	/**
	 * Returns the SchneiderITCDeviceCnf created in init.
	 * @return  the device configuration or null
	 */
	public SchneiderITCDeviceCnf getDeviceConfiguration() {
		return this.srvCnf;
	}

	/**
	 * Not provided by this device.
	 */
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
		return null;
	}

	/**
	 * Not provided by this device.
	 */
	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}

	/**
	 * Generic event triggers are not supported by this device.
	 */
	@Override
	protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
		throw new UnsupportedOperationException("Not yet implemented for " + this);
	}

}
