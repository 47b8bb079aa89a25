/*
 * Creates device objects from a numeric device type. A static registry of service packs is filled
 * once when the class loads; each pack supplies an uninitialized Device and the VideoSrv class its
 * live device should start. getDevice gets the pack through getUninitializedDevice, then passes
 * the device and service to initializeDevice, which runs device.init and then initLiveDevice.
 * Along the way the core gets error and logging events when a type is unknown or init fails, and a
 * resolved event when the database still holds an open connectivity problem. Callers reach all of
 * this through the single instance from getInstance.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.RangeDeviceMap;
import de.talrator.v5.re.cm.device.shared.factory.packs.ARHPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.ATSPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AbusPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.ActiPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AcutvistaPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AdvantechPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AllCam23xxPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AmericanDynamicsPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AperPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.ArchiveDevicePack;
import de.talrator.v5.re.cm.device.shared.factory.packs.ArecontPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AudioDevicePack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AvigilonPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.AxisPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.BaslerPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.BoschPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.CBCPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.Canon2Pack;
import de.talrator.v5.re.cm.device.shared.factory.packs.CanonPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.ConvisionPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.ConvisionSmartPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.DLinkPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.DahuaPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.DallmeierPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.DigigramAudioPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.DynacolorPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.EtrovisionPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.FlirPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.GenericNetworkPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.GenericOnvifPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.GenericPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.GrandEyePack;
import de.talrator.v5.re.cm.device.shared.factory.packs.GrundigPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.GrundigSmartPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.HanwhaPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.HikvisionPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.IQinVisionPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.IdsPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.InterlogixPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.IqlePack;
import de.talrator.v5.re.cm.device.shared.factory.packs.JPEGEmulatorDevicePack;
import de.talrator.v5.re.cm.device.shared.factory.packs.JVCPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.LGPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.LumeneraPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.MobotixPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.NorbainPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.NorthernPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.Panasonic2Pack;
import de.talrator.v5.re.cm.device.shared.factory.packs.PanasonicPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.PelcoPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.Qognify2Pack;
import de.talrator.v5.re.cm.device.shared.factory.packs.QognifyPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SamsungDvrPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SamsungPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SantecPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SanyoPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SchneiderITCInterfacePack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SchneiderPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SiPassPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SiemensPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SimpleGenericOnvifPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SiquraPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SistoreOnvifPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SonyPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SpcPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.TDSIPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.TKHPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.VanderbiltPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.VideoFileDevicePack;
import de.talrator.v5.re.cm.device.shared.factory.packs.VivotekPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.VivotekSmartPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.WAndTPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.WBoxPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.WagoPack;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;

/**
 * Has no per-instance state; the pack registry is static, so every instance and every call to
 * getDevice share the same map.
 */
public class DeviceFactory {
    private static DeviceFactory instance;
    /**
     * Registry that getUninitializedDevice queries with the device type as key; it is assigned and
     * filled only in initFactory, so after class loading it is only read.
     */
    private static RangeDeviceMap devicePacks;

    static {
        // Runs once when the class is first loaded, before getInstance or any other static member
        // can be used, so the map is complete before any lookup.
        initFactory();
    }

    /**
     * Each add registers one pack; which device types a pack covers is decided by the pack and
     * RangeDeviceMap, not here. A type that no registered pack covers makes getUninitializedDevice
     * fail with ERR_CM_CANNOT_CREATE_DEVICE, so a device family works only if its pack appears in
     * this list.
     */
    private static void initFactory() {
        devicePacks = new RangeDeviceMap();
        devicePacks.add(new ARHPack());
        devicePacks.add(new ATSPack());
        devicePacks.add(new AbusPack());
        devicePacks.add(new ActiPack());
        devicePacks.add(new AcutvistaPack());
        devicePacks.add(new AdvantechPack());
        devicePacks.add(new AllCam23xxPack());
        devicePacks.add(new AmericanDynamicsPack());
        devicePacks.add(new AperPack());
        devicePacks.add(new ArchiveDevicePack());
        devicePacks.add(new ArecontPack());
        devicePacks.add(new AudioDevicePack());
        devicePacks.add(new AvigilonPack());
        devicePacks.add(new AxisPack());
        devicePacks.add(new BaslerPack());
        devicePacks.add(new BoschPack());
        devicePacks.add(new CBCPack());
        devicePacks.add(new Canon2Pack());
        devicePacks.add(new CanonPack());
        devicePacks.add(new ConvisionPack());
        devicePacks.add(new ConvisionSmartPack());
        devicePacks.add(new DLinkPack());
        devicePacks.add(new DahuaPack());
        devicePacks.add(new DallmeierPack());
        devicePacks.add(new DigigramAudioPack());
        devicePacks.add(new DynacolorPack());
        devicePacks.add(new EtrovisionPack());
        devicePacks.add(new FlirPack());
        devicePacks.add(new GenericNetworkPack());
        devicePacks.add(new GenericOnvifPack());
        devicePacks.add(new GenericPack());
        devicePacks.add(new GrandEyePack());
        devicePacks.add(new GrundigPack());
        devicePacks.add(new GrundigSmartPack());
        devicePacks.add(new HikvisionPack());
        devicePacks.add(new HanwhaPack());
        devicePacks.add(new IQinVisionPack());
        devicePacks.add(new IdsPack());
        devicePacks.add(new InterlogixPack());
        devicePacks.add(new IqlePack());
        devicePacks.add(new JPEGEmulatorDevicePack());
        devicePacks.add(new JVCPack());
        devicePacks.add(new LGPack());
        devicePacks.add(new LumeneraPack());
        devicePacks.add(new MobotixPack());
        devicePacks.add(new NorbainPack());
        devicePacks.add(new NorthernPack());
        devicePacks.add(new Panasonic2Pack());
        devicePacks.add(new PanasonicPack());
        devicePacks.add(new PelcoPack());
        devicePacks.add(new QognifyPack());
        devicePacks.add(new Qognify2Pack());
        devicePacks.add(new SamsungDvrPack());
        devicePacks.add(new SamsungPack());
        devicePacks.add(new SantecPack());
        devicePacks.add(new SanyoPack());
        devicePacks.add(new SchneiderITCInterfacePack());
        devicePacks.add(new SchneiderPack());
        devicePacks.add(new SiPassPack());
        devicePacks.add(new SiemensPack());
        devicePacks.add(new SimpleGenericOnvifPack());
        devicePacks.add(new SiquraPack());
        devicePacks.add(new SistoreOnvifPack());
        devicePacks.add(new SonyPack());
        devicePacks.add(new SpcPack());
        devicePacks.add(new TDSIPack());
        devicePacks.add(new TKHPack());
        devicePacks.add(new VivotekPack());
        devicePacks.add(new VivotekSmartPack());
        devicePacks.add(new WAndTPack());
        devicePacks.add(new WBoxPack());
        devicePacks.add(new WagoPack());
        devicePacks.add(new VanderbiltPack());
        devicePacks.add(new VideoFileDevicePack());
    }

    /**
     * Gets the only instance of the device factory.
     *
     * @return instance
     */

    public static DeviceFactory getInstance() {
        // Creates the instance on the first call; later calls return that same object.
        if (instance == null)
            instance = new DeviceFactory();
        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private DeviceFactory() {
        // <singleton>
    }

    /**
     * Publicly used to get a device object.
     *
     * @param core the TalraTor core
     * @param logger the logger to use
     * @param deviceID entity id of the device
     * @param deviceName name of the device
     * @param deviceType type of the device
     * @return the initialized device
     * @throws TalraTorException if the device type is unknown or the device cannot be created
     */
    public Device getDevice(Core core, Logger logger, long deviceID, String deviceName, long deviceType) throws TalraTorException {
        Device device = null;

        try {

            // create uninitialized device object
            DeviceServicePack devicePack = getUninitializedDevice(core, logger, deviceID, deviceName, deviceType);
            // The pack supplies both the Device to set up and, through getService, the VideoSrv
            // class that initializeDevice hands to initLiveDevice. A null device would make
            // initializeDevice throw a NullPointerException, which the catch below rewraps.
            device = devicePack.getDevice();

            //initialize and return device object
            initializeDevice(device, devicePack.getService(), core, logger, deviceID, deviceName, deviceType);
            // Reached only when init returned 0 and nothing was thrown; a nonzero initLiveDevice
            // result does not prevent this return, because initializeDevice only logs it.
            return device;
        } catch (Exception e) {
            // A TalraTorException passes through unchanged, so the caller sees -21658 for an unknown
            // type or the device's own init code. Any other exception becomes -21015, and only its
            // message is kept.
            if (e instanceof TalraTorException)
                throw (TalraTorException) e;
            // The cause is not chained, so its stack trace is lost; the new message carries the
            // device type, the formatted ID, the name and the original message, and a null message
            // shows up as the text null.
            throw new TalraTorException(REConstantsIntf.ERR_RE_DEVICE_UNKNOWN, "Creating device type [" + deviceType + "] of [" + Basic.longToFormattedString(deviceID) + "]/[" + deviceName
                    + "] failed: " + e.getMessage());
        }
    }

    /**
     * Initializes the device, resolves an open connectivity problem of the device and initializes its live device.
     *
     * @param device the device to initialize
     * @param srvToStart the service to start for the live device
     * @param core the TalraTor core
     * @param logger the logger to use
     * @param deviceID entity id of the device
     * @param deviceName name of the device
     * @param deviceType type of the device
     * @throws TalraTorException if the device cannot be initialized
     */

    protected void initializeDevice(Device device, Class<? extends VideoSrv> srvToStart, Core core, Logger logger, long deviceID, String deviceName, long deviceType)
            throws TalraTorException, ConfigurationException {
        // Holds the result of init and later of initLiveDevice; for both, 0 means success and
        // anything else is an error code.
        int errorCode = 0;

        // initialize derived device core object
        if ((errorCode = device.init(core, deviceID)) != 0) {

            // shutdown derived device core object
            device.shutdown();

            // send error event
            core.sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, deviceID);

            // send meaningful logging event
            core.sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, deviceID, errorCode, "Cannot create device [" + deviceID + "]/[" + deviceName + "]", "Cannot create device [" + deviceID + "]/[" + deviceName + "] at ["
                    + Basic.getLocalHostName() + "/" + core.getDmCnfMgr().getServerAddress() + "] because of error [" + errorCode + "].");

            // device.shutdown ran before either event was sent, so shutdown has already happened
            // even if sending an event throws; the log entry and the exception both carry the init
            // error code.
            logger.error("Initializing device [" + deviceName + "]/[" + deviceID + "] failed with error [" + errorCode + "] :-(");

            // The device's own code is the exception code: an init that returns 5 surfaces as a
            // TalraTorException with code 5, which getDevice passes through unchanged.
            throw new TalraTorException(errorCode, "Initializing device [" + deviceName + "]/[" + deviceID + "] failed with error [" + errorCode + "] :-(");
        }

        // Everything after a successful init runs inside this try. Any exception from the problem
        // lookup, the resolved event or initLiveDevice shuts the device down and is then rethrown,
        // so a device that was initialized but failed later here is never returned to the caller.
        try {
        // A non-null result means the database still records a connectivity problem for this
        // device; since init has just succeeded, it is reported as resolved, with the problem's
        // source ID and timestamp naming which record is closed.
        OpenProblemWrapper openProblemWrapper = null;
        // check if an open connectivity problem for the device exists
        if ((openProblemWrapper = core.getSqlDatabaseHandler().getOpenProblem(deviceID, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM)) != null) {

            // send connectivity problem resolved event
            core.sendConnectivityProblemResolvedEvent(//
                    openProblemWrapper.getSourceId(), //
                    openProblemWrapper.getTimestamp(), //
                    "Can create device [" + Basic.longToFormattedString(deviceID) + "]/[" + deviceName + "]", //
                    "Can create device [" + Basic.longToFormattedString(deviceID) + "]/[" + deviceName + "] at [" + Basic.getLocalHostName() + "/" + core.getDmCnfMgr().getServerAddress() + "].");
        }

        // init live device
        if ((errorCode = device.initLiveDevice(srvToStart)) != 0) {
            // A nonzero live-device result is only logged. The method still returns normally and
            // getDevice returns the device, so the caller cannot see from the result that the live
            // device failed.
            logger.error("Error while initializing LifeDevice. Error: " + errorCode + " for " + device);
        }
        } catch (Exception e) {
            // shutdown derived device core object
            device.shutdown();
            // Rethrows the same exception after shutdown; getDevice then passes a
            // TalraTorException through and wraps any other type.
            throw e;
        }

    }

    /**
     * Looks up the pack for deviceType and tells the core whether the type is known; the device
     * itself is taken from the returned pack by getDevice.
     */
    protected DeviceServicePack getUninitializedDevice(Core core, Logger logger, long deviceID, String deviceName, long deviceType) throws TalraTorException, ConfigurationException {
        // Check entity type
        DeviceServicePack pack = devicePacks.get(deviceType);

        // An unknown type is reported three ways (an error event, a logging event and a log line)
        // and then ends the call with ERR_CM_CANNOT_CREATE_DEVICE, which getDevice passes through
        // unchanged. Here the error event is sent with only the event type, while the logging
        // event includes the device ID.
        if (pack == null) {
            // send error event
            core.sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM);

            // send meaningful logging event
            core.sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, deviceID, DMConstantsIntf.ERR_CM_CANNOT_CREATE_DEVICE, "Device type [" + deviceType + "] is unknown",
                    "Device type [" + deviceType + "] of [" + deviceID + "]/[" + deviceName + "] at [" + Basic.getLocalHostName() + "/" + core.getDmCnfMgr().getServerAddress() + "] is unknown.");

            logger.error("Device type [" + deviceType + "] of [" + Basic.longToFormattedString(deviceID) + "]/[" + deviceName + "] is unknown");

            throw new TalraTorException(DMConstantsIntf.ERR_CM_CANNOT_CREATE_DEVICE, "Device type [" + deviceType + "] of [" + Basic.longToFormattedString(deviceID) + "]/[" + deviceName + "] is unknown");
        }

        // A known type already resolves a recorded connectivity problem, before the device is
        // initialized; initializeDevice does the same lookup again after init succeeds, with its
        // own message.
        OpenProblemWrapper openProblemWrapper = null;

        // check if an open connectivity problem for the device exists
        if ((openProblemWrapper = core.getSqlDatabaseHandler().getOpenProblem(deviceID, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM)) != null) {

            // send connectivity problem resolved event
            core.sendConnectivityProblemResolvedEvent(//
                    openProblemWrapper.getSourceId(), //
                    openProblemWrapper.getTimestamp(), //
                    "Device type [" + deviceType + "] is known", //
                    "Device type [" + deviceType + "] of [" + deviceID + "]/[" + deviceName + "] at [" + Basic.getLocalHostName() + "/" + core.getDmCnfMgr().getServerAddress() + "] is known.");
        }
        // Never null at this point, because the null case threw above.
        return pack;
    }

}
