package de.talrator.v5.re.cm.device.accesscontrol.tdsi;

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
 * A TDSI access control device that receives its events through a {@link TDSIFileHandler}.
 */
public class TDSIDevice extends Device {
	
	/** Used for logging */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.alarmsystems.tdsi.TDSIDevice";
	/** The <code>TDSIFileHandler</code> that reads the files on the TDSI */
	private TDSIFileHandler tdsiFileHandler = null;
	/** The <code>TDSIDeviceCnf</code> of this device */
	private TDSIDeviceCnf srvCnf = null;
	
	
	/**
	 * Does nothing for this device.
	 * 
	 * @return <code>0</code>
	 */
	public int initializeDevice(long nNodeID){
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#init(de.talrator.v5.re.cm.Core, long)
	 */
	public int init(Core oCore, long nNodeID) {
		// The order matters: base init, then configuration, then services, and the file handler
		// last. The handler starts its polling thread during init and immediately notifies the
		// services.
		int nErrorCode = 0;
		
		// init base
		if ((nErrorCode = super.init(oCore, nNodeID)) != 0) {
			logger.error("Initializing " + this + " failed with error [" + nErrorCode + "] :-(");
			return nErrorCode;
		}
		// create the cnf of the service
		srvCnf = new TDSIDeviceCnf();
		if ((nErrorCode = srvCnf.init(getDeviceEntity())) != 0) {
			logger.error("Creating [TDSIDeviceCnf] failed with error [" + nErrorCode + "] :-(");
			return nErrorCode;
		}
		// create services
		Entity[] srvEnities = super.getSrvEntities();
		// The array keeps one slot per service entity. A disabled entity leaves a null slot, which
		// the file handler and shutdown both skip.
		services = new TDSISrv[srvEnities.length];
		for (int i = 0; i < srvEnities.length; i++) {
			Entity e = srvEnities[i];
			boolean bEnabled = e.isEnabled();
			if (bEnabled) {
				TDSISrv srv = new TDSISrv();
				if ((nErrorCode = srv.init(this.core, this, e)) != 0) {
					logger.error("Creating " + srv + " failed with error [" + nErrorCode + "] :-(");
					// Returns on the first failing service. Services already created stay in the
					// array and are released only by shutdown.
					return nErrorCode;
				}
				// add service to this array
				services[i] = srv;
			}
		}
		tdsiFileHandler = new TDSIFileHandler();
		// The cast holds because services was just assigned a TDSISrv array.
		if ((nErrorCode = tdsiFileHandler.init(this, (TDSISrv[])services)) != 0) {
			logger.error("Initializing [TDSIFileHandler] failed with error [" + nErrorCode + "] :-(");
			return nErrorCode;			
		}		
		// done!
		logger.info(this + " initialized.");
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#isShutdown()
	 */
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}
	
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#shutdown()
	 */
	public int shutdown() {
		// startShutdown returns true once shutdown has begun, so repeated calls do nothing. This
		// also ends the mutual calls between this method and TDSIFileHandler.shutdown.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		int nErrorCode = 0;
		int nHandlerErrorCode = 0;
		
		if (tdsiFileHandler != null) {
			// A failure here is logged and returned at the end, after the services and the base
			// device are shut down.
			if ((nHandlerErrorCode = tdsiFileHandler.shutdown()) != 0) {
				logger.error("Shtudown of " + tdsiFileHandler + " failed with error [" + nHandlerErrorCode + "] :-(");
			}
		}
		// shutdown services
		if (services != null) {
			logger.info("Shutting down [" + services.length + "] services ...");
			for (int i = 0; i < services.length; i++) {
				Service srv= services[i];
				if (srv != null && (nErrorCode = srv.shutdown()) != 0) {
					logger.warn("Shutting down " + srv + " failed with error [" + nErrorCode + "] :-(");
					// A failing service only logs a warning; the remaining services are still shut down.
				}
			}
		}
		srvCnf = null;
		int nBaseErrorCode = super.shutdown();
		return nHandlerErrorCode != 0 ? nHandlerErrorCode : nBaseErrorCode;
	}
	
	/**
	 * Returns the <code>TDSIDeviceCnf</code> of this device.
	 * 
	 * @return the <code>TDSIDeviceCnf</code> of this device
	 */
	public final TDSIDeviceCnf getTDSIDeviceCnf() {
		return srvCnf;
	}
	
	/**
	 * Stops the {@link TDSIDevice}.
	 * 
	 * @return <code>0</code> if everything went fine or an error code otherwise
	 * @see #shutdown()
	 */
	public int stopDevice() {
		logger.info("Stopping " + this + " ...");
		return shutdown();
	}
	
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.Device#handleAction(java.lang.Long, java.lang.Long, java.lang.Long, java.lang.Long, byte[])
	 */
	public int handleAction(Long aActionTurnID, 
			Long aAlarmScriptID, 
			Long aScriptAlarmNo, 
			Long aAlarmNo, 
			byte[] anActionScriptData) {
		
		logger.error("NOT YET IMPLEMENTED for " + this + " :-(");
		// Always fails with this code; no actions are supported.
		return DMConstantsIntf.ERR_CM_UNKNOWN;
	}
	
	final protected TDSIFileHandler getTDSIFileHandler() {
		return tdsiFileHandler;
	}
	
	protected final IOHandler createIOHandler() {
		// Paired with isSupportingIO returning false; every call throws.
		throw new RuntimeException("No i/o supported for " + this);
	}
	
	protected final boolean isSupportingIO() {
		return false;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}

	@Override
	protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
		throw new UnsupportedOperationException("Not yet implemented for " + this);
	} 
}
