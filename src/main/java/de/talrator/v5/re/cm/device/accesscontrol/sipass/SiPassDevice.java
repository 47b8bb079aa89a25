/*
 * Connects the configured doorsets of one device to a native SiPass gateway library loaded through
 * JNA. init adds the instance to a shared static list and reads the user and password from the
 * configuration. If no gateway is loaded yet, it loads the library and authorizes it, and all
 * instances then share that gateway. It then builds one SiPassSrv per enabled service entity and
 * passes the service array and the doorset map to an alarm handler and a door handler. Actions and
 * door events go to the door handler. shutdown stops the handlers and services, and when the last
 * listed instance leaves it closes the gateway and disposes the library, so a later init loads it
 * again.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.WString;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassLogLevel;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassObjState;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassObjType;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassStateType;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.LogCallback;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.SiPassTalraTorGatewayInterface;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SiPassDevice extends Device {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.talrator.SiPassDevice";
    private static final Object LOCK = new Object();

    /**
     * Holds every instance that has entered init and not yet finished shutdown. When it becomes
     * empty, the shared gateway is closed.
     */
    private static final List<SiPassDevice> DEVICE_QUE = new ArrayList<>();
    /**
     * This static handle is null before the first successful load, after a failed load or
     * authorization, and after the gateway is closed. A null handle makes the next init try the
     * load again.
     */
    private static SiPassTalraTorGatewayInterface s_SiPassGateway = null;
    private static Boolean gatwayInitialized = false;

    private SiPassAlarmHandler m_SiPassAlarmHandler = null;
    private SiPassDoorHandler m_SiPassDoorHandler = null;

    private SiPassDeviceCnf m_DeviceCnf = null;
    /**
     * Starting at Long.MIN_VALUE makes MIN_VALUE + 5000 negative, so the first not-reachable event
     * is always sent.
     */
    private long lastCannotCreateDeviceEventSent = Long.MIN_VALUE;

    
    @Override
    public int init(Core core, long deviceEntityID) {
        int errorCode = 0;

        // The instance is listed before super.init, so an instance whose init fails still counts
        // until its shutdown removes it.
        synchronized (DEVICE_QUE) {
            DEVICE_QUE.add(this);
        }

        if ((errorCode = super.init(core, deviceEntityID)) != 0) {
            logger.error("Initializing " + this + " failed with error [" + errorCode + "] :-(");
            return errorCode;
        }

        m_DeviceCnf = new SiPassDeviceCnf();
        
        if ((errorCode = m_DeviceCnf.init(getDeviceEntity())) != 0) {
            logger.error("Creating [SiPassDeviceCnf] failed with error [" + errorCode + "] :-(");
            return errorCode;
        }
        boolean successful=true;
        if (s_SiPassGateway == null) {
            try {
                // ##################################
                // # Initialize SiPassGateway.dll    
                // ##################################
                String userDir = System.getProperty("user.dir");
                // The path is relative to the working directory:
                // <user.dir>/../lib/SiPass/SiPassTalraTorGateway. getCanonicalPath resolves the
                // "..".
                File SiPassDir = new File(userDir, "../lib/SiPass");
                File lib = new File(SiPassDir, "SiPassTalraTorGateway");
                // Loading, callback registration, reading the credentials and gateway_Init all sit
                // in one try block. Any Throwable from them goes to the catch below and marks the
                // init as unsuccessful.
                s_SiPassGateway = Native.loadLibrary(lib.getCanonicalPath(),
                        SiPassTalraTorGatewayInterface.class);

                // The log callback is registered before gateway_Init, so messages the library
                // writes during authorization already reach this logger.
                s_SiPassGateway.gateway_RegisterLogCallback(m_LogCallback);
                logger.info(lib.getName()+".dll loaded");
                
                WString username = new WString(m_DeviceCnf.getUsername());
                WString password = new WString(m_DeviceCnf.getPassword());
                synchronized (LOCK) {
                    // The flag makes gateway_Init run once per loaded gateway, even if several
                    // instances get here. shutdown resets the flag when it closes the gateway.
                    if (!gatwayInitialized) {
                        if (!s_SiPassGateway.gateway_Init(username, password)) {
                            logger.error("Autorization of SiPassTalraTorGateway failed for " + this);
                            successful=false;
                        } else {
                            gatwayInitialized = true;
                        }
                    }
                }
            } catch (Throwable error) {
                logger.error("Initializing of SiPassTalraTorGateway failed. Maybe you are using a 64 bit CM / Java VM?");
                successful=false;
            }
            // Clearing the static handle lets the next device's init retry the load. This device
            // reports itself as not reachable and stops without building services.
            if (!successful) {
                s_SiPassGateway = null;
                sendNotReachableEvent();
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }
        }
        
        sendResolvedConnectionEvent(getDeviceID());
        
        // The services start as an empty SiPassSrv array. addNewService keeps that runtime type
        // through toArray, which the SiPassSrv[] casts passed to the handlers depend on.
        services = new SiPassSrv[0];
        Entity[] m_SrvEntities = super.getSrvEntities();

        // At this point we need the current doorsets
        SiPassDoorEntities siPassDoorEntities = new SiPassDoorEntities();

        // Every entity of the doorset type goes into the door map, keyed by its derived door ID.
        // Every enabled entity, doorset or not, becomes a service.
        for (int i = 0; i < m_SrvEntities.length; i++) {
            Entity entity = m_SrvEntities[i];
            boolean doorSetEnabled = entity.isEnabled();
            if (entity.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SIPASS_DOORSET) {
                siPassDoorEntities.put(entity);
            }

            if (doorSetEnabled == true) {
                addNewService(entity);
            }
        }
        logger.info("Doors read from configuration [" + siPassDoorEntities.size() + "] for " + this);

        m_SiPassAlarmHandler = new SiPassAlarmHandler();
        // Both handlers get a reference to the current array. addNewService replaces that array
        // rather than changing it, so services added later are not in the array the handlers hold.
        if ((errorCode = m_SiPassAlarmHandler.init(this.core, this, s_SiPassGateway, (SiPassSrv[]) services)) != 0) {
            logger.error("Initializing [SiPassAlarmHandler] failed with error [" + errorCode + "] :-(");
            return errorCode;
        }

        m_SiPassDoorHandler = new SiPassDoorHandler();
        if ((errorCode = m_SiPassDoorHandler.init(this.core, this, s_SiPassGateway, (SiPassSrv[]) services, siPassDoorEntities)) != 0) {
            logger.error("Initializing [SiPassDoorHandler] failed with error [" + errorCode + "] :-(");
            return errorCode;
        }

        logger.info(this + " initialized.");
        return 0;
    }

    @Override
    public final boolean isShutdown() {
        return super.isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown() {
        // startShutdown returns true once shutdown has already begun, so a repeated call returns 0
        // and does nothing else.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        
        int errorCode = 0;
        
        // A non-zero result here is only logged, and shutdown continues with the services and
        // DEVICE_QUE.
        if (m_SiPassAlarmHandler != null) {
            if ((errorCode = m_SiPassAlarmHandler.shutdown()) != 0) {
                logger.error("Shutdown of " + m_SiPassAlarmHandler + " failed with error [" + errorCode + "] :-(");
            }
        }

        if (services != null) {
            logger.info("Shutting down [" + services.length + "] services ...");

            for (Service service : services) {
                if ((service != null) && ((errorCode = service.shutdown()) != 0)) {
                    logger.warn("Shutdown of " + service + " failed with error [" + errorCode + "] :-(");
                }
            }
        }

        if (m_SiPassDoorHandler != null) {
            if ((errorCode = m_SiPassDoorHandler.shutdown()) != 0) {
                logger.error("Shutdown of " + m_SiPassDoorHandler + " failed with error [" + errorCode + "] :-(");
            }
        }

        // Removing the instance and closing the gateway happen under the same lock as the add in
        // init. This keeps the empty check and the close together as one step.
        synchronized (DEVICE_QUE) {
            DEVICE_QUE.remove(this);

            if (DEVICE_QUE.isEmpty() && (s_SiPassGateway != null)) {
                logger.info("DeviceQueue is empty: Close SiPassTalraTorGateway.");

                try {
                    // The NativeLibrary is taken from the JNA proxy before the handle is cleared,
                    // so it can still be disposed after gateway_Close.
                    NativeLibrary lib = ((Library.Handler) Proxy.getInvocationHandler(s_SiPassGateway)).getNativeLibrary();
                    s_SiPassGateway.gateway_Close();
                    s_SiPassGateway=null;
                    gatwayInitialized = false;

                    // Release SiPassTalraTorGateway.dll
                    // ...if possible

                    lib.dispose();
                } catch (Throwable error) {
                    logger.error("Error while shutting down SiPassGateway " + this);
                }
            }
        }

        // The configuration is dropped here, so getSiPassDeviceCnf returns null after shutdown.
        m_DeviceCnf = null;
        
        return super.shutdown();
    }

    public final SiPassDeviceCnf getSiPassDeviceCnf() {
        return m_DeviceCnf;
    }

    @Override
    public int stopDevice() {
        logger.info("Stopping " + this + " ...");

        // Stopping is a full shutdown. It also closes the shared gateway if this is the last
        // listed instance.
        return shutdown();
    }

    /**
     * Returns null when a service with the same entity ID already exists or when its init fails.
     * Otherwise it copies the array into a list, appends the new service and builds a new array.
     * For example, 2 services become a new array of 3.
     */
    public SiPassSrv addNewService(Entity entity) {
        int errorCode = 0;

        if ((services != null) && (getService(entity.getEntityID()) != null)) {
            return null;
        }

        SiPassSrv m_Service = new SiPassSrv();

        if ((errorCode = m_Service.init(core, this, entity)) != 0) {
            logger.error("Creating " + m_Service + " failed with error [" + errorCode + "] :-(");
            return null;
        }

        List<SiPassSrv> serviceList = new ArrayList<>();
        if (services != null) {
            for (Service currentService : services) {
                serviceList.add((SiPassSrv) currentService);
            }
        }

        serviceList.add(m_Service);

        services = serviceList.toArray(new SiPassSrv[serviceList.size()]);

        return m_Service;
    }
    
    @Override
    public int handleAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long nAlarmDuration, byte[] genericData) {
    	// Only actionID reaches the door handler; the script, alarm, duration and data arguments
    	// are not used. Before the handler exists, the call returns ERR_CM_UNKNOWN.
    	if (m_SiPassDoorHandler != null) {
    		return m_SiPassDoorHandler.handleAction(actionID);	
    	} else {		
    		return DMConstantsIntf.ERR_CM_UNKNOWN;
    	}	
    }
     
    
    /**
     * Called with events from the gateway and forwarded unchanged. It returns ERR_CM_ARG_INVALID
     * while no door handler exists, for example after a failed init.
     */
    public int handleDoorEvent(SiPassObjType objectType, int alarmObjectId,
										SiPassObjState state,
										SiPassStateType statetype,
										long timestamp,
										String firstName, String lastName, String cardNumber, String location, String description) {
    	if (m_SiPassDoorHandler != null) {
    		
    		return m_SiPassDoorHandler.handleDoorEvent(objectType, alarmObjectId, state, statetype, timestamp, firstName, lastName, cardNumber, location, description);
    		       
    	} else {		
    		return DMConstantsIntf.ERR_CM_ARG_INVALID;
    	}	
    }
    
   
    /**
     * Does nothing; all setup happens in init.
     */
    @Override
    public int initializeDevice(long nSrvType) {
        return 0;
    }

    @Override
    protected final IOHandler createIOHandler() {
        return null;
    }

    @Override
    protected final boolean isSupportingIO() {
        return false;
    }
    
    /**
     * Sends at most one not-reachable event every 5000 ms. For example, after one is sent at
     * t=10000, a call at 14000 is skipped and a call at 15001 sends again.
     */
    public void sendNotReachableEvent()
    {
    	try{
		    	if(System.currentTimeMillis() > (lastCannotCreateDeviceEventSent + 5000L))
		    	{
		    		lastCannotCreateDeviceEventSent = System.currentTimeMillis();
		    		sendCannotEstablishConnectionLoggingEvent(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
		    		logger.error("Cannot establish connection SiPass. SystemNotification send");
		    	}
		} catch (ConfigurationException e) {
			logger.warn("Failed to send SiPass not reachable events. Message: " + e.getMessage());
		}
    	
    }
    
    /**
     * Passes gateway log messages to this device's logger at the matching level. Levels that map
     * to constants other than INFO, ERROR and DEBUG are logged at info.
     */
    private final LogCallback m_LogCallback = new LogCallback() {

        @Override
        public void callback(int intSiPassLogLevel, WString logMessage) {

            SiPassLogLevel siPassLL = SiPassLogLevel.valueOf(intSiPassLogLevel);
            String msg = logMessage.toString();

            switch (siPassLL) {
                case INFO:
                  logger.info(msg);
                  break;
                case ERROR:
                  logger.error(msg);
                  break;
                case DEBUG:
                  logger.debug(msg);
                  break;
                default:
                  logger.info(msg);
            }

        }
    };

	/**
	 * No device definition is read from the device; the result is always null.
	 */
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments)
			throws TalraTorException {
		return null;
	}
	
	@Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
        throw new UnsupportedOperationException("Not yet implemented for " + this);
    }

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}

	/**
	 * True only when the door handler exists and reports itself ready. It is false before init
	 * builds the handler or when init failed earlier.
	 */
	public boolean isSiPassDoorHandlerReady() {
		return ((m_SiPassDoorHandler != null) && (m_SiPassDoorHandler.isReady()==true)? true: false);
	}
	
}
