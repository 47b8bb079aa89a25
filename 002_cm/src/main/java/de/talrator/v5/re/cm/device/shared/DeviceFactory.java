/*
 * Builds and initializes the device object for an entity from its numeric device type. A static
 * map of packs, filled once when the class is initialized, pairs each supported type with a device
 * and the service class to start for it. getDevice first looks up the pack, sending a problem
 * event and throwing -21658 for an unknown type, then runs device.init and initLiveDevice on the
 * pack's device. Along the way, any open connectivity problem recorded for the entity is reported
 * as resolved once the type is known or the device initializes. Every failure reaches the caller
 * as a TalraTorException.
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
import de.talrator.v5.re.cm.device.shared.factory.packs.SamsungPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SantecPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SanyoPack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SchneiderITCInterfacePack;
import de.talrator.v5.re.cm.device.shared.factory.packs.SchneiderPack;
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

/**
 * This class is responsible for creating all the devices.<br>
 * Basically it holds a list of packs ({@link DeviceServicePack}) - all known devices and the corresponding services.
 * Here all these packs are created once and registered. Users of the
 * {@link DeviceFactory#getDevice(Core, Logger, long, String, long)} method will make a request to that list - and will get
 * the corresponding device.
 */
public class DeviceFactory
{
    // Holds a list of packs, containing all devices and their corresponding service classes. 
    private static RangeDeviceMap devicePacks;
    
    /** 
     * The factory instance. 
     */
    private static DeviceFactory instance;

    /**
     * Runs once, when the JVM initializes this class, so the pack map is complete before
     * getInstance or any lookup can touch it.
     */
    static
    {
        initFactory();
    }
    
    /**
     * Private so that instances come only from getInstance.
     */
    private DeviceFactory()
    {
    }

    /**
     * inits the DeviceFactory - will be called once upon class loading.
     */
    private static void initFactory()
    {
        // Each call makes a fresh map. The only call comes from the static block, so the map is
        // built once per class load.
        devicePacks = new RangeDeviceMap();
        // Each pack object is created here once and then shared by every later lookup of its
        // device type. The device instance itself comes from the pack's getDevice().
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
        // GenericPack is registered like every other pack; lookups go only by the requested type,
        // with no fallback to it.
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
        devicePacks.add(new SamsungPack());
        devicePacks.add(new SantecPack());
        devicePacks.add(new SanyoPack());
        devicePacks.add(new SchneiderITCInterfacePack());
        devicePacks.add(new SchneiderPack());
        devicePacks.add(new SiemensPack());
        devicePacks.add(new SimpleGenericOnvifPack());
        devicePacks.add(new SiquraPack());
        devicePacks.add(new SistoreOnvifPack());
        devicePacks.add(new SonyPack());
        // SpcPack sits here beside the camera packs; its device is looked up by type in the same
        // way.
        devicePacks.add(new SpcPack());
        devicePacks.add(new TDSIPack());
        devicePacks.add(new TKHPack());
        devicePacks.add(new VivotekPack());
        devicePacks.add(new VivotekSmartPack());
        devicePacks.add(new WAndTPack());
        devicePacks.add(new WBoxPack());
        devicePacks.add(new WagoPack());
        devicePacks.add(new VanderbiltPack());
        // Last registration. A device type that no pack added above covers makes devicePacks.get
        // return null, which is the unknown-type path in getUninitializedDevice.
        devicePacks.add(new VideoFileDevicePack());
    }

    /**
     * Returns the factory instance, creating it on first use.
     * @return the factory instance
     */    
    public static DeviceFactory getInstance()
    {
        // Lazy creation: the first caller sees null and creates the instance, and later callers
        // get that same object back.
        if (instance == null)
        {
            instance = new DeviceFactory();
        }
        return instance;
    }
    
    /**
     * Creates (and inits) an device instance with the given id, name and device type.
     * 
     * @param core
     * @param logger
     * @param entityID the id of the entity the corresponding device will be ceated.
     * @param entityName name of the entity
     * @param entityType the type of the device to creat the device for.
     * 
     * @return the corresponding device instance
     * 
     * @throws TalraTorException if an error occurred during creating the device OR if the corresponding device type is unknown.
     */
    public Device getDevice(Core core, Logger logger,long entityID, String entityName, long entityType)
            throws TalraTorException
    {
        // Stays null unless a pack is found, so on every failure path the method throws instead of
        // returning.
        Device device = null;

        try
        {
            // Throws TalraTorException(-21658) for an unknown type, after sending the problem
            // events. For a known type it has already sent any pending resolved event before the
            // device is initialized.
            DeviceServicePack devicePack = this.getUninitializedDevice(core, logger, entityID, entityName, entityType);
            // The device as the pack supplies it, not yet initialized. initializeDevice below is
            // what calls init on it.
            device = devicePack.getDevice();
            // Shuts the device down on its own before throwing, so the catch here only has to
            // translate the exception.
            initializeDevice(device, devicePack.getService(), core, logger, entityID, entityName, entityType);
            // Reached even when initLiveDevice returned an error, because initializeDevice only
            // logs that case. Callers get a device whose init succeeded but whose live part may
            // not be running.
            return device;
        }
        catch (Exception exception)
        {
            // TalraTorExceptions, including the unknown-type and init failures from the helpers,
            // pass through unchanged. Anything else becomes -21015, carrying only the original
            // message and not the exception itself.
            if (exception instanceof TalraTorException)
            {
                // Example: an unknown type raises TalraTorException(-21658) in
                // getUninitializedDevice, and it arrives here with code and message unchanged.
                throw (TalraTorException) exception;
            }
            else
            {
                throw new TalraTorException(-21015,
                        "Creating device type [" + entityType + "] of [" + Basic.longToFormattedString(entityID) + "]/[" + entityName + "] failed: " + exception.getMessage());
            }
        }
    }

    /**
     * Takes the device and service class from a looked-up pack. On failure it calls
     * device.shutdown before throwing, so the caller has nothing to clean up.
     */
    protected void initializeDevice(Device device, Class<? extends VideoSrv> srvToStart, Core core, Logger logger,
            long entityID, String entityName, long entityType) throws TalraTorException, ConfigurationException
    {
        // Holds the result of init and, further down, the result of initLiveDevice; 0 means
        // success in both cases.
        int errorCode = 0;
        // A non-zero result from device.init is the only init outcome that stops creation. Its
        // value becomes the code of the thrown exception.
        if ((errorCode = device.init(core, entityID)) != 0)
        {
            // Releases whatever the partly initialized device set up before the error is reported.
            // This branch lies outside the try below, so shutdown is called only once here.
            device.shutdown();
            // Unlike the unknown-type branch, this error event carries the entity ID.
            core.sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, entityID);

            // The logging event carries the raw init error code. Its long text adds the local host
            // name and the configured server address, so the failing host can be identified.
            core.sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, entityID, errorCode,
                    "Cannot create device [" + entityID + "]/[" + entityName + "]",
                    "Cannot create device [" + entityID + "]/[" + entityName + "] at [" + Basic.getLocalHostName() + "/" + core.getDmCnfMgr().getServerAddress() + "] because of error [" + errorCode + "].");

            // Example: if init returns -5, the log, the logging event and the thrown
            // TalraTorException all carry -5.
            logger.error("Initializing device [" + entityName + "]/[" + entityID + "] failed with error [" + errorCode + "] :-(");
            // The exception's error code is the same value init returned, so callers of getDevice
            // see the device's own code.
            throw new TalraTorException(errorCode, "Initializing device [" + entityName + "]/[" + entityID + "] failed with error [" + errorCode + "] :-(");
        }

        // did we test a "faulty" device before and now it works? send CLEAR... 
        try
        {
        // Everything from here to the end of the try is guarded. Any exception makes the device
        // shut down and is then rethrown.
        OpenProblemWrapper openProblemWrapper;
        // Looks up the same open problem as getUninitializedDevice. If that method resolved it and
        // the database no longer lists it, the lookup finds nothing and no second event is sent.
        if ((openProblemWrapper = core.getSqlDatabaseHandler().getOpenProblem(entityID, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM)) != null)
        {
            // The resolved event refers to the source ID and timestamp stored with the open
            // problem, which ties it to the original report.
            core.sendConnectivityProblemResolvedEvent(openProblemWrapper.getSourceId(), openProblemWrapper.getTimestamp(),
                    "Can create device [" + Basic.longToFormattedString(entityID) + "]/[" + entityName + "]",
                    "Can create device [" + Basic.longToFormattedString(entityID) + "]/[" + entityName + "] at [" + Basic.getLocalHostName() + "/" + core.getDmCnfMgr().getServerAddress() + "].");
        }

        // The service class from the pack is started as the live device. A non-zero result is only
        // logged, and creation still succeeds.
        if ((errorCode = device.initLiveDevice(srvToStart)) != 0)
        {
            // Only the log records this failure; no event is sent and no exception is thrown.
            logger.error("Error while initializing LifeDevice. Error: " + errorCode + " for " + device);
        }
        }
        catch (Exception e)
        {
            // Shuts down a device whose init had succeeded, so a failing database lookup or event
            // send does not leave it running.
            device.shutdown();
            // Rethrown unchanged. getDevice then passes TalraTorExceptions through and wraps any
            // other exception into -21015.
            throw e;
        }
    }
    
    /**
     * Looks up the pack (device and service) for the given device type, but does NOT init the device.
     * 
     * @param core
     * @param logger
     * @param entityID
     * @param entityName
     * @param entityType
     * 
     * @return the pack holding the (uninitialized) device and its service class
     * 
     * @throws TalraTorException if the device type is unknown
     * @throws ConfigurationException 
     */
    protected DeviceServicePack getUninitializedDevice(Core core, Logger logger, long entityID, String entityName,
            long entityType) throws TalraTorException, ConfigurationException
    {
        // Returns null when no registered pack matches entityType. That null is the only trigger
        // for the unknown-type branch below.
        DeviceServicePack pack = devicePacks.get(entityType);

        // Unknown type: sends two events, writes a log entry and throws, so the pack is never
        // returned as null.
        if (pack == null)
        {
            // The error event is sent without the entity ID; the logging event on the next
            // statement carries it.
            core.sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM);
            // Error code -21658 goes both into the logging event and into the exception thrown
            // below, so both report the same value.
            core.sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, entityID, -21658,
                    "Device type [" + entityType + "] is unknown",
                    "Device type [" + entityType + "] of [" + entityID + "]/[" + entityName + "] at [" + Basic.getLocalHostName() + "/" + core.getDmCnfMgr().getServerAddress() + "] is unknown.");
            logger.error("Device type [" + entityType + "] of [" + Basic.longToFormattedString(entityID) + "]/[" + entityName + "] is unknown");
            // Thrown as a TalraTorException, so getDevice rethrows it unchanged instead of
            // wrapping it into -21015.
            throw new TalraTorException(-21658,
                    "Device type [" + entityType + "] of [" + Basic.longToFormattedString(entityID) + "]/[" + entityName + "] is unknown");
        }
        else
        {
            // here we know device type is known again
            OpenProblemWrapper openProblemWrapper;
            // A device type that is found again counts as a resolution of an earlier connectivity
            // problem for this entity, even before the device is initialized.
            if ((openProblemWrapper = core.getSqlDatabaseHandler().getOpenProblem(entityID, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM)) != null)
            {
                // The message states only that the type is known. initializeDevice may check the
                // open problem a second time after init succeeds.
                core.sendConnectivityProblemResolvedEvent(openProblemWrapper.getSourceId(), openProblemWrapper.getTimestamp(),
                        "Device type [" + entityType + "] is known",
                        "Device type [" + entityType + "] of [" + entityID + "]/[" + entityName + "] at [" + Basic.getLocalHostName() + "/" + core.getDmCnfMgr().getServerAddress() + "] is known.");
            }
        }
        // Always a pack here, never null; the unknown case has already thrown above.
        return pack;
    }
}
