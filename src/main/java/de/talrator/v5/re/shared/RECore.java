package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.configuration.events.entity.EntityEvent;
import de.talrator.v5.shared.configuration.key.LicenseKey;
import de.talrator.v5.shared.configuration.ltesupport.LTESupportConfiguration;
import de.talrator.v5.shared.crypto.Crypto;
import de.talrator.v5.shared.proxy.ssl.SSLProxy;
import de.talrator.v5.shared.logging.WindowsLoggingMgr;
import de.talrator.v5.shared.net.CoreServiceWrapper;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.SRPCDispatcher;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.interaction.LicenseDataObject;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.CpuLoadStats;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.util.StackTraceHandler;
import de.talrator.v5.shared.util.WorkCenterCalendar;
import de.talrator.v5.shared.util.WorkCenterCalendarRepository;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * The base class for different recording engines
 */
public abstract class RECore extends Basic implements Runnable, SRPCDispatcherListener
{

    /* the signatures */
    private final String ClassName                  = "de.talrator.v5.re.shared.RECore";

    /* the members */
    private Logger logger                   = null;

    private SRPCDispatcher                          srpcDispatcher                  = null;
    private RECnfMgr                                reCnfMgr                        = null;
    /**
     * Stays -1 until a subclass calls setStatus.
     */
    private int                                     nStatus                         = -1;
    private WorkCenterCalendar                      wcc                             = null;
    private Crypto                                  crypto                          = null;
    protected CoreServiceWrapper                    coreServiceWrapper              = null;
    public static final String                      FileSeparator                   = System.getProperty("file.separator");
    private static int                              nThreadLimit                    = -1;
    protected WindowsLoggingMgr windowsLoggingMgr = null;
    private SendEventDaemon sendEventDaemon = null;
    private LicenseKey licenseKey = null;
    private static CpuLoadStats cpuLoadStats = null;
    private String extension = "";
    protected LifeCycleEventEngine lifeCycleEventEngine = null;
    /**
     * The fixed US locale keeps day and month names the same on every system. The instance is
     * static and shared by all callers.
     */
    private static SimpleDateFormat uniformSimpleDateFormat =
            new SimpleDateFormat("EEE, dd MMM yyyy - HH:mm:ss,SSS", Locale.US);

    /**
     * Constructor
     */
    public RECore()
    {

        /* create a fresh logger */
        this.logger = Logger.getLogger(getClass().getName());

    }

    /**
     * Initialization method
     * 
     * @param    reCnfMgr
     * @param    sPathKeystore
     * @param    modulNameForLogging
     * @param    keyFromCore
     */
    public int init(RECnfMgr reCnfMgr, String sPathKeystore, String modulNameForLogging, byte[] keyFromCore)
    {
        /* the members */
        Crypto                                          crypto;

        /* the init */
        int                                             nErrorCode              = 0;
        // Steps run in a fixed order: crypto, SRPC dispatcher, CoreServiceWrapper, then the ping,
        // logging and calendar steps that depend on the wrapper, the clock check and
        // SendEventDaemon. A non-zero result from a step ends init with that code.
        int                                             nTries                  = 0;

        /* memory test */
        VMParamsChangedStatus result = Basic.exportVMMemoryParameters();
        if (logger.isDebugEnabled())
            logger.info("Result of processing VM memory parameters: " + result);

        /*------------------------------------------------------------------*/
        /* store/prepare the cnf manager                                    */
        /*------------------------------------------------------------------*/
        this.reCnfMgr                   = reCnfMgr;

        /* check */
        if (reCnfMgr == null)
        {
            return -21001;

        }

        // This is the entity manager ID for the crypto setup. It is 2 unless the configuration
        // holds a value other than -1, and a ConfigurationException also leaves it at 2.
        long entMgrId = 2L;
        try
        {
            if (reCnfMgr.getEntMgrId() != -1L)
            {
                entMgrId = reCnfMgr.getEntMgrId();
            }
        }
        catch (ConfigurationException ex)
        {
            logger.warn("EntMgrId not valid or not found?");
        }

        try
        {
            /** first check for our startup delay */
            long nStartupDelay = this.reCnfMgr.getStartupDelay();
            // A configured delay blocks init for that many ms. An interrupt just ends the wait
            // early.
            if (nStartupDelay > 0)
            {
                logger.info("Delay the startup for [" + Basic.longToFormattedString(nStartupDelay) + " ms] ...");

                /** wait a few ms */
                try
                {
                    Thread.sleep(nStartupDelay);

                }
                catch (InterruptedException ex)
                {
                }

            }

        }
        catch (ConfigurationException cex)
        {
            logger.warn(StackTraceHandler.getStackTrace(cex));

        }

        /** create cpu load stats */
        cpuLoadStats = new CpuLoadStats();
        // cpuLoadStats is static, so each init replaces the instance seen by every RECore and by
        // getCpuLoadStats.
        cpuLoadStats.init();

        /*------------------------------------------------------------------*/
        /* create/init the crypto and ensure that there is a new version of */
        /* the keystore at every time                                       */
        /*------------------------------------------------------------------*/
        try
        {
            /* loop */
            while (!isShutdown())
            {
                /* next try */
                nTries++;

                /** maybe we cannot create it within the configured tries */
                if (nTries >= 100)
                {
                    // nTries is checked before each attempt, so at most 99 inits are tried before
                    // -21016.
                    logger.error("Cannot create Crypto within [" + nTries + "] tries.");

                    return -21016;

                }

                /* trace */
                if (logger.isDebugEnabled())
                {
                    logger.info("Initializing crypto with keystore [" + sPathKeystore + "] for the " + nTries + ". time ...");

                }

                /* create */
                crypto                        = new Crypto(new SSLProxy());

                /* init */
                if ((nErrorCode = crypto.init(sPathKeystore, getEntMgrHost(), getEntMgrPort(), reCnfMgr.getCoreServiceMasterHost(), reCnfMgr.getCoreServiceMasterPort(), entMgrId, keyFromCore)) == 0)
                {
                    // this.crypto is set only from a successful init. Failed instances are shut
                    // down and discarded.
                    this.crypto = crypto;
                    break;

                }

                /* free */
                crypto.shutdown();
                crypto        = null;

                /* warn */
                logger.warn("Creating [Crypto] failed with error [" + nErrorCode + "] :-(");

                /** wait and try again later */
                long delaySeconds = Math.round(Math.random() * Math.min(nTries, 300));
                // Random back-off of 0 to nTries seconds, for example 0 to 10 s after the 10th
                // failure. A value rounded to 0 retries at once.
                if (delaySeconds > 0)
                {
                    logger.info("Waiting [" + delaySeconds + " s] " + "before trying again to create the Crypto instance ...");

                    /* wait few time */
                    try
                    {
                        Thread.sleep(delaySeconds * 1000);

                    }
                    catch (InterruptedException ex)
                    {
                    }

                }

            }

        }
        catch (Throwable ex)
        {
            // This also catches the RuntimeException from getEntMgrHost or getEntMgrPort when the
            // configuration cannot be read, which ends init with -21000.
            logger.error(StackTraceHandler.getStackTrace(ex));
            logger.error("Cannot create [Crypto] :-(");

            return -21000;

        }

        /* read extension if specified */
        try
        {
            // Any exception here is only logged. extension stays "" when nothing usable is
            // configured.
            if (reCnfMgr.getExtension() != null && !reCnfMgr.getExtension().isEmpty())
            {
                logger.info("Extension specified in conf file: " + reCnfMgr.getExtension());
                this.extension = reCnfMgr.getExtension();
            }
            else
            {
                logger.info("No extension specified in conf file.");
            }
        }
        catch (Exception e)
        {
            logger.warn("Problem [" + e.getMessage() + "] reading RE core extension tag");
        }

        /*------------------------------------------------------------------*/
        /* create and start the srpc dispatcher, doesn't matter who is the  */
        /* link between CS & RE without this make no time                   */
        /*------------------------------------------------------------------*/
        try
        {
            /** create */
            this.srpcDispatcher         = new SRPCDispatcher();

            /** init */
            if ((nErrorCode = this.srpcDispatcher.init(this.reCnfMgr.getDaemonPort())) != 0)
            {
                logger.error("Creating [SRPCDispatcher] failed with error [" + nErrorCode + "] :-(");

                return nErrorCode;
            }

        }
        catch (Exception ex)
        {
            logger.error(StackTraceHandler.getStackTrace(ex));
            logger.error("Creating [SRPCDispatcher] failed :-(");

            return -21011;

        }

        /*------------------------------------------------------------------*/
        /* create/init the central server who handle the requests to and */
        /* from Core if necessary                                           */
        /*------------------------------------------------------------------*/
        try
        {
            /** create */
            coreServiceWrapper = new CoreServiceWrapper();

            /** init the central server */
            if ((nErrorCode = coreServiceWrapper.init(reCnfMgr, this)) != 0)
            {
                coreServiceWrapper.shutdown();
                coreServiceWrapper = null;

                logger.error("Creating [CoreServiceWrapper] failed with error [" + nErrorCode + "] :-(");

                return nErrorCode;

            }

        }
        catch (Throwable ex)
        {
            logger.error(StackTraceHandler.getStackTrace(ex));
            logger.error("Cannot create [coreServiceWrapper].");

            return -21000;

        }

        try
        {
            /* ping alive */
            Entity coreProxyEntity = this.getEntMgrProxy().ping(30000);

            // only when not connected to the CSM (ID 2): store the core ID and the CSM location
            long coreId = coreProxyEntity.getEntityID();
            // The ping result shows which entity manager actually answered. For any ID but 2, that
            // ID is stored and entity 2's location is saved as master. When entity 2 answers,
            // nothing is written.
            if (coreId != 2L)
            {
                if (reCnfMgr.getEntMgrId() != coreId)
                {
                    reCnfMgr.setEntMgrId(coreId);
                    if ((nErrorCode = reCnfMgr.writeCnfFile()) != 0)
                    {
                        logger.error("Writing configuration file failed with error [" + nErrorCode + "] :-(");
                        return nErrorCode;
                    }
                }

                // Write CS master information to config file
                // only with EntMgrId > 2
                logger.info("Set CoreServiceMaster host and port for " + this);

                Location location = getEntMgrProxy().locateEntityByID(ETYID_ENTMGR, 30000);

                // The file is rewritten only when the host (ignoring case) or the port differs.
                if ((!reCnfMgr.getCoreServiceMasterHost().equalsIgnoreCase(location.getHost())) || (reCnfMgr.getCoreServiceMasterPort() != location.getPort()))
                {

                    reCnfMgr.setCoreServiceMasterHost(location.getHost());
                    reCnfMgr.setCoreServiceMasterPort(location.getPort());

                    /** write modified config file */
                    if ((nErrorCode = reCnfMgr.writeCnfFile()) != 0)
                    {
                        logger.error("Writing configuration file failed with error [" + nErrorCode + "] :-(");
                        return nErrorCode;
                    }
                }
            }
        }
        catch (TalraTorException exception)
        {
            // Failures in this block are only logged, and init continues.
            logger.warn("Could not receive location of CSM or write location to config file. ErrorCode: " + exception.getErrorCode());
            logger.warn(StackTraceHandler.getStackTrace(exception));
        }
        catch (Throwable throwable)
        {
            logger.warn("Could not receive location of CSM or write location to config file.");
            logger.warn(StackTraceHandler.getStackTrace(throwable));
        }

        /*------------------------------------------------------------------*/
        /* create and start the WindowsLoggingMgr who will make the Windows */
        /* system logging                                                   */
        /*------------------------------------------------------------------*/
        long initWindowsLoggingMgrExpire = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
        // Retries every 30 s until 5 minutes after the first attempt, about eleven tries. After
        // the deadline, the last error code ends init. A shutdown ends the loop, and init goes on
        // without the manager.
        while (!isShutdown())
        {
            logger.info("Trying to create [WindowsLoggingMgr] ...");

            /** create and init */
            if ((nErrorCode = initWindowsLoggingMgr(modulNameForLogging)) == 0) break;

            if (System.currentTimeMillis() >= initWindowsLoggingMgrExpire) return nErrorCode;

            /** give core some time to start */
            try
            {
                Thread.sleep(TimeUnit.SECONDS.toMillis(30));

            }
            catch (InterruptedException ex)
            {
            }

        }

        /*------------------------------------------------------------------*/
        /*  create/init and start the holiday methods                       */
        /*------------------------------------------------------------------*/
        long initWorkCenterCalendarExpire = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
        // Same 5-minute, 30 s retry scheme as the logging manager above.
        while (!isShutdown())
        {
            /** create and init */
            logger.info("Trying to create [WorkCenterCalendar] ...");

            if ((nErrorCode = initWorkCenterCalendar()) == 0) break;

            if (System.currentTimeMillis() >= initWorkCenterCalendarExpire) return nErrorCode;

            /** give core some time to start */
            try
            {
                Thread.sleep(TimeUnit.SECONDS.toMillis(30));

            }
            catch (InterruptedException ex)
            {
            }

        }

        /*------------------------------------------------------------------*/
        /* enforce that the system time is largee enough so that we can be  */
        /* sure that the times of recordings at least start with a correct  */
        /* value                                                            */
        /*------------------------------------------------------------------*/
        // Wed, 25 Jul 2012 06:25:44 GMT
        if (System.currentTimeMillis() < 1343197544448L)
        {
            // A clock before the cutoff ends init with -21003, after the retry loops above have
            // finished.
            logger.fatal("System time [" + new Date(System.currentTimeMillis()) + "] is before [" + new Date(1343197544448L) + "]." + " Please use a valid time or time server!");

            return -21003;

        }

        /*------------------------------------------------------------------*/
        /* and finally the SendEventDaemon to handle the event transfer     */
        /* configuration data with client side connection independent and   */
        /* with the possibility to retry on any errors                      */
        /*------------------------------------------------------------------*/
        sendEventDaemon = new SendEventDaemon();
        if ((nErrorCode = sendEventDaemon.init(this)) != 0)
        {
            logger.error("Creating [SendEventDaemon] failed with error [" + nErrorCode + "]");

            return nErrorCode;

        }

        /* finished */
        return 0;

    }

    /**
     * Initializes the RE core as init(reCnfMgr, sPathKeystore, modulNameForLogging, keyFromCore) does
     * and then the engine that announces start and stop of this RE, for the entity type nEntityType.
     * The engine takes its notification settings from the event manager's configuration; without
     * them it sends the legacy start event only.
     *
     * @param    nEntityType
     */
    public int init(RECnfMgr reCnfMgr, String sPathKeystore, String modulNameForLogging, byte[] keyFromCore, long nEntityType)
    {
        int nErrorCode = init(reCnfMgr, sPathKeystore, modulNameForLogging, keyFromCore);
        if (nErrorCode != 0)
        {
            return nErrorCode;
        }

        lifeCycleEventEngine = new LifeCycleEventEngine();
        try
        {
            if ((nErrorCode = lifeCycleEventEngine.init(this, getEventManagerConfiguration(), reCnfMgr.getEntityID(), nEntityType)) != 0)
            {
                logger.warn("Initializing [LifeCycleEventEngine] failed with error [" + nErrorCode + "]");
            }
        }
        catch (ConfigurationException ex)
        {
            logger.warn("Initializing [LifeCycleEventEngine] failed: " + ex.getMessage());
        }

        return 0;
    }

    /**
     * The configuration of the event manager (entity 4), or null if it cannot be read
     */
    private byte[] getEventManagerConfiguration()
    {
        try
        {
            Entity eventManager = getEntMgrProxy().getEntityByID(ETYID_EVTMGR, true, TimeUnit.SECONDS.toMillis(20));
            return eventManager != null ? eventManager.getConfiguration() : null;
        }
        catch (Exception ex)
        {
            logger.warn("Retrieving the configuration of the event manager failed: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Creates and initializes the windows system logging
     */
    protected final int initWindowsLoggingMgr(String modulNameForLogging)
    {

        try
        {
            /* init windows logging in case something goes wrong later */
            this.windowsLoggingMgr = new WindowsLoggingMgr();
            // Both managers receive the current coreServiceWrapper, so they can only be created
            // after it.
            int errorCode = windowsLoggingMgr.init(modulNameForLogging, coreServiceWrapper);

            // On failure, the half-initialised manager is shut down and the field reset to null.
            // notify and sendLoggingEvent test for null and then skip it.
            if (errorCode == 0) return 0;

            /* failed :-( */
            this.windowsLoggingMgr.shutdown();
            this.windowsLoggingMgr = null;

            /* give feedback */
            logger.error("Creating [WindowsLoggingMgr] failed with error [" + errorCode + "]");

            return errorCode;

        }
        catch (Throwable ex)
        {
            logger.error("Creating [WindowsLoggingMgr] failed with exception", ex);
        }

        return -21000;

    }

    /**
     * Creates and initializes the work center calendar
     *
     * @return an error code
     */
    protected final int initWorkCenterCalendar()
    {

        try
        {
            wcc = new WorkCenterCalendar();
            int errorCode = wcc.init(coreServiceWrapper);

            // A null wcc after failure makes notify skip calendar updates.
            if (errorCode == 0) return 0;

            /* failed :-( */
            wcc.shutdown();
            wcc = null;

            /* give feedback */
            logger.error("Creating [WorkCenterCalendar] failed with error [" + errorCode + "]");

            return errorCode;

        }
        catch (Throwable ex)
        {
            logger.error("Creating [WorkCenterCalendar] failed with exception", ex);

        }

        /* finished */
        return -21000;

    }

    /**
     * Returns whether the service is shutting down
     * 
     * @return if shutdown was started
     */
    public abstract boolean isShutdown();

    /**
     * shutdown
     * 
     * @return
     */
    public int shutdown()

    {
        /* the members */
        int                                             nErrorCode;

        /* check */
        if (startShutdown(ClassName))
        {
            // Teardown runs only when startShutdown returns false. The result is always 0.
            // Failures of single components are logged, and the next component is still stopped.
            return 0;

        }

        /* init */
        nErrorCode           = 0;

        /* stop */
        if (srpcDispatcher != null)
        {
            if ((nErrorCode = srpcDispatcher.shutdown()) != 0)
            {
                logger.warn("Shutting down " + srpcDispatcher + " failed with error [" + nErrorCode + "] :-(");

            }
            srpcDispatcher        = null;

        }

        /* and the windows logging */
        if (windowsLoggingMgr != null)
        {
            if ((nErrorCode = windowsLoggingMgr.shutdown()) != 0)
            {
                logger.warn("Shutting down " + windowsLoggingMgr + " failed with error [" + nErrorCode + "] :-(");
            }
            windowsLoggingMgr        = null;
        }

        if (sendEventDaemon != null)
        {
            if ((nErrorCode = sendEventDaemon.shutdown()) != 0)
            {
                logger.warn("Shutting down " + sendEventDaemon + " failed with error [" + nErrorCode + "] :-(");
            }
            sendEventDaemon = null;
        }

        if (wcc != null)
        {
            wcc.shutdown();
        }

        if (crypto != null)
        {
            crypto.shutdown();
            crypto = null;
        }

        // The wrapper is stopped after the logging manager, which was given it at init, and after
        // the event daemon.
        if (coreServiceWrapper != null)
        {
            if ((nErrorCode = coreServiceWrapper.shutdown()) != 0)
            {
                logger.warn("Shutting down " + coreServiceWrapper + " failed with error [" + nErrorCode + "] :-(");
            }
            coreServiceWrapper        = null;
        }

        // cpuLoadStats is static and not reset, so getCpuLoadStats still returns it after
        // shutdown.
        if (cpuLoadStats != null)
        {
            cpuLoadStats.shutdown();
        }

        /* finished */
        return 0;

    }

    /**
     * Returns the configuration manager
     *
     * @return    the configuration manager
     */
    public RECnfMgr getRECnfMgr()
    {
        return (reCnfMgr);

    }

    /**
     * The work center calendars by their entity ID. This RE reads the one work center calendar
     * there is (entity 1051, see WorkCenterCalendar), so every ID leads to it.
     */
    public WorkCenterCalendarRepository getWorkCenterCalendarRepository()
    {
        return id -> wcc;
    }

    /**
     * Returns if <CODE>nTimestamp</CODE> in ms describes a timestamp within
     * a work center calendar based holiday.
     *
     * @param    nTimestamp
     * @return   if <CODE>nTimestamp</CODE> is a holiday
     *
     */
    public boolean isHoliday(long nTimestamp)
    {
        /* check */
        return (wcc.isHoliday(nTimestamp));
    }

    /*
     * Dispatches a request coming via TCP to the SRPC or the non-SRPC handler.
     */
    public int handleRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader)
    {
        // Protocol 0 marks SRPC requests. Every other value goes to the subclass's non-SRPC
        // handler.
        if (networkDispatcherHeader.getProtocol() == 0)
        {
            return handleRequest(socket);
        }
        else
        {
            return handleNonSRPCRequest(socket, networkDispatcherHeader);
        }
    }

    /*
     * Handles a request coming in via TCP. This method have to be implemented
     * by the individual subclasses of <code>RECore</code>.
     */
    public abstract int handleNonSRPCRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader);

    public abstract int handleRequest(Socket socket);

    /**
     * Return the host of the connected entity manager
     *
     * @return the host
     */

    protected String getEntMgrHost()
    {
        try
        {
            // There is no fallback value: a ConfigurationException is logged and rethrown as
            // RuntimeException. getEntMgrPort does the same.
            return getRECnfMgr().getEntMgrHost();

        }
        catch (ConfigurationException ex)
        {
            logger.error(StackTraceHandler.getStackTrace(ex));
        }

        throw new RuntimeException("Cannot determine configuration of [EntityManager] :-(");

    }

    /**
     * Return the port of the connected entity manager
     * The value will be evaluated via the {@link de.talrator.v5.shared.configuration.RECnfMgr RECnfMgr}
     *
     * @return the port
     */

    protected int getEntMgrPort()
    {
        try
        {
            return getRECnfMgr().getEntMgrPort();

        }
        catch (ConfigurationException ex)
        {
            logger.error(StackTraceHandler.getStackTrace(ex));
        }

        throw new RuntimeException("Cannot determine configuration of [EntityManager] :-(");

    }

    /*
     * Returns the status.
     *
     * @return the status
     */
    public int getStatus()
    {
        return nStatus;
    }

    /*
     * Sets the status.
     *
     * @param nStatus the status to set
     */
    protected void setStatus(int nStatus)
    {
        this.nStatus = nStatus;
    }

    /**
     * Starts the device of an entity. The subclass reads the device's configuration itself, so the
     * configuration sent with the request is not passed on.
     */
    public int startDevice(long nEntityID, String sEntityName, long nEntityType, byte[] additionalData)
    {
        return startDevice(nEntityID, sEntityName, nEntityType);
    }

    public abstract int startDevice(long nEntityID, String sEntityName, long nEntityType);

    public abstract int stopDevice(long nEntityID);

    public abstract int notify(ReqNotify reqNotify);

    /**
     * Handles a notification whose entity is its source, as for the entity events: the changed
     * entity sends them.
     */
    protected int notify(Long nEventType, Long nSourceID, byte[] additionalData)
    {
        return notify(nSourceID, nEventType, nSourceID, additionalData);
    }

    protected int notify(Long nEntityID, Long nEventType, Long nSourceID, byte[] additionalData)
    {
        /* forward the notification to the central server */
        coreServiceWrapper.notify(nEntityID, nEventType, nSourceID, additionalData);

        // there should probably be a more centralized place for handling the event types
        if (nEventType != null && (nEventType == EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType() || nEventType == EventType.ENT_EVENTTYPE_ENTITY_DELETED.getType()))
        {
            // first ensure right position of entity by checking the position of the entity in the tree
            try
            {
                // The payload is wrapped in a root element and decoded with the platform charset.
                // A null or malformed payload throws and is only logged, and the Windows log and
                // calendar checks below still run.
                EntityEvent entityEvent = unmarshalXML(EntityEvent.class, "<root>" + new String(additionalData).trim() + "</root>");
                long entityType = entityEvent.getEntityType();
                // Only these three entity types trigger the tree position check.
                if (entityType == 206 || entityType == 201 || entityType == 105)
                {
                    logger.debug("Check if position of this RE has to be corrected...");
                    ensureRightTreePosition();
                }
            }
            catch (Exception exception)
            {
                logger.warn("Trouble evaluating right position of " + this + " after Entity changes/deleted event. Maybe the entity itself was deleted.");
                logger.warn(exception, exception);
            }

            // write config to windows log if core's configuration has changed
            if (nSourceID == ETYID_ENTMGR && windowsLoggingMgr != null)
            {
                logger.info("Configuration of Core has changed!");
                windowsLoggingMgr.update();
            }
            // the start and stop notification settings are read again on the same change
            if (nSourceID == ETYID_ENTMGR && lifeCycleEventEngine != null)
            {
                lifeCycleEventEngine.update(getEventManagerConfiguration());
            }
            // if work center calendar config has been changed
            if (wcc != null && nEntityID.equals(wcc.getEntityID()))
            {
                wcc.update();
            }
        }
        else if (nEventType != null && nEventType == EventType.ENT_EVENTTYPE_LICENCE_CHANGE_SUCCESSFUL.getType())
        {
            try
            {
                // force=true bypasses the cached key. A failed reload keeps the previous key.
                getLicenseKey(true, TimeUnit.SECONDS.toMillis(30));
            }
            catch (Exception exception)
            {
                logger.error("Problems while updating license", exception);
            }
        }
        else if (nEventType != null && nEventType == EventType.ENT_EVENTTYPE_CORE_STARTED.getType())
        {
            try
            {
                logger.info("Core started Event: " + nSourceID);
                // A restart of the configured entity manager only shuts down the proxy. A restart
                // of any other core re-checks where this RE belongs.
                if (nSourceID == getRECnfMgr().getEntMgrId())
                {
                    getEntMgrProxy().shutdown();
                }
                else
                {
                    logger.info("Check correct Core of this RE...");
                    int errorCode = ensureRightTreePosition();
                    if (errorCode != 0)
                    {
                        logger.warn("Something works not correct on ensuring right tree position of core. ErrorCode: " + errorCode);
                    }
                }
            }
            catch (Throwable exception)
            {
                logger.warn(exception, exception);
            }

        }
        // TODO_RE also handle entmgr notifications
        return 0;
    }

    public final Entity getEntityByID(Long nEntityID)
    {
        /* check */
        return coreServiceWrapper.getEntityByID(nEntityID);
    }

    public final LicenseKey getLicenseKey(boolean force, long timeout) throws TalraTorException, SAXException, JAXBException, UnsupportedEncodingException
    {
        // The key is cached and fetched only on first use or with force. The field is replaced
        // only after unmarshalling succeeds, so any exception leaves the previous key in place.
        if (licenseKey == null || force)
        {
            /* fetch the license */
            LicenseDataObject license = getEntMgrProxy().getLicense(timeout);
            /* save the license key in the temporary license */
            String licenseAsString = new String(license.getValue(), "UTF-8");
            LicenseKey tempLicenseKey = (LicenseKey)Basic.unmarshalXML(LicenseKey.class, licenseAsString, false);
            licenseKey = tempLicenseKey;
        }
        return licenseKey;
    }

    /**
     * The token this RE got with its encryption key, authorizing its changes at the entity manager
     */
    public String getCayugaToken()
    {
        return crypto != null ? crypto.getCayugaToken() : null;
    }

    /**
     * The LTE support configuration of this RE, or null if it uses none
     */
    public LTESupportConfiguration getLTESupportConfiguration()
    {
        return reCnfMgr.getLTEConfiguration();
    }

    /**
     * The getter for the EntMgrProxy
     *
     */
    public EntMgrProxy getEntMgrProxy()
    {
        /* check */
        return coreServiceWrapper.getEntMgrProxy();
    }

    /**
     * Subscribes this RE at the entity manager for the event types it has to handle
     */
    protected int subscribeForEvents()
    {
        int nErrorCode = 0;
        EntMgrProxy entMgrProxy = null;
        try
        {
            entMgrProxy = getEntMgrProxy();
            long nEntityID = reCnfMgr.getEntityID();
            List<Long> vEventTypes = new Vector<Long>();
            // tsTimeout is a point in time (now + 20 s), not a duration like the 30000 passed to
            // other proxy calls.
            long tsTimeout = System.currentTimeMillis() + 20000;
            // always subscribe for these entity events
            vEventTypes.add(new Long(EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType()));
            vEventTypes.add(new Long(EventType.ENT_EVENTTYPE_ENTITY_DELETED.getType()));
            vEventTypes.add(new Long(EventType.ENT_EVENTTYPE_STATUS_CHANGED.getType()));
            vEventTypes.add(new Long(EventType.ENT_EVENTTYPE_DEFINITIONS_CHANGED.getType()));
            vEventTypes.add(new Long(EventType.ENT_EVENTTYPE_CORE_STARTED.getType()));
            vEventTypes.add(new Long(EventType.GENERAL_EVENTTYPE_OPC_FROM.getType()));
            vEventTypes.add(new Long(EventType.ENT_EVENTTYPE_LICENCE_CHANGE_SUCCESSFUL.getType()));

            /** trace all the event types we want to be informed about */
            if (logger.isDebugEnabled())
            {
                logger.info("==================================");
                logger.info("Subscribing " + this + " for changed entities:");
                logger.info("   EntityID   =[" + nEntityID + "]");
                logger.info("   EventTypes =[" + vEventTypes + "]");
                logger.info("==================================");

            }

            if ((nErrorCode = entMgrProxy.subscribe(new Long(nEntityID), vEventTypes, tsTimeout)) != 0)
            {
                logger.warn("Subscribing of " + this + " to " + entMgrProxy + " failed with error [" + nErrorCode + "] :-(");
            }
            else
            {
                logger.debug(this + " is now subscripted to " + entMgrProxy + " for event types " + vEventTypes + " :-)");
            }
        }
        catch (Exception ex)
        {
            logger.warn(ex);
            nErrorCode = -21000;
            if (entMgrProxy != null)
            {
                entMgrProxy.shutdown();
            }
        }

        return nErrorCode;
    }

    /**
     * Sends a logging event as well as a windows eventlog message
     * 
     * @param eventType
     * @param nSourceID
     * @param error
     * @param subject
     * @param body
     */
    public void sendLoggingEvent(EventType eventType, long nSourceID, int error, String subject, String body)
    {
        sendLoggingEvent(eventType, nSourceID, error, subject, body, Level.ERROR);
    }

    /**
     * Sends a logging event as above, with the Windows entry written at the given level
     */
    public void sendLoggingEvent(EventType eventType, long nSourceID, int error, String subject, String body, Level level)
    {

        int errorCode = 0;
        try
        {
            // Each channel is tried on its own, so a failing Windows log write does not stop the
            // event to the central server. The Windows entry is written with the given level,
            // whatever eventType is.
            if (windowsLoggingMgr != null)
            {
                errorCode = windowsLoggingMgr.sendLog(error, nSourceID, eventType.getType(), level, body);
            }
        }
        catch (Throwable t)
        {
            logger.warn("Error while writing windows system log. errorCode: " + errorCode);
        }

        try
        {
            if (coreServiceWrapper != null)
            {
                coreServiceWrapper.sendLoggingEvent(eventType, nSourceID, error, subject, body);
            }
            else
            {
                logger.error("CoreServiceWrapper is null. Can't send logging event.");
            }
        }
        catch (Exception e)
        {
            logger.warn("Error while sending logging event.");
            logger.warn(StackTraceHandler.getStackTrace(e));
        }
    }

    /**
     * Sends an error event to the central server
     *
     * @param    nEventType
     * @param    nSourceID
     * 
     * @return
     */
    public int sendErrorEvent(EventType nEventType, long nSourceID)
    {
        return coreServiceWrapper.sendErrorEvent(nEventType, nSourceID);

    }

    /**
     * Sends an application event to the central server
     *
     * @param    nSourceID
     * 
     * @return
     */
    public int sendApplicationEvent(long nSourceID)
    {
        return coreServiceWrapper.sendApplicationEvent(nSourceID);

    }

    /**
     * Sends an application event to the central server - this time with user data!
     *
     * @param    nSourceID
     * @param    genericData
     * 
     * @return
     */
    public int sendApplicationEvent(long nSourceID, byte[] genericData)
    {
        return coreServiceWrapper.sendApplicationEvent(nSourceID, genericData);

    }

    /*
     * Sends an event to the central server - this time with user data
     */
    public int sendEvent(EventType nEventType, long nSourceID, long nCauseID, byte[] data)
    {
        return coreServiceWrapper.sendEvent(nEventType, nSourceID, nCauseID, data);
    }

    /**
     * @return the configuration ticket
     */
    public long getCnfTicket()
    {
        return coreServiceWrapper.getCnfTicket();

    }

    /**
     * @return the ticket
     */
    public long getTicket()
    {
        /* check */
        return coreServiceWrapper.getTicket();

    }

    /**
     * @return the send event daemon
     */
    public SendEventDaemon getSendEventDaemon()
    {
        return sendEventDaemon;

    }

    /**
     * Registers an Entity to the EntityManager
     *
     * @param    nEntityID
     * @param    nEntityType
     * @param    sTCPHost
     * @param    nTCPPort
     * @param    nSessionID
     * 
     * @return  An error code
     */
    protected int registerEntity(Long nEntityID, Long nEntityType, String sTCPHost, Integer nTCPPort, Long nSessionID)
    {
        /* register */
        try
        {
            // A TalraTorException is turned into its error code, so callers only see int results.
            // deregisterEntity does the same.
            getEntMgrProxy().registerEntity(nEntityID, nEntityType, sTCPHost, nTCPPort, nSessionID, TimeUnit.SECONDS.toMillis(30));
            return 0;

        }
        catch (TalraTorException stex)
        {
            return stex.getErrorCode();

        }

    }

    /**
     *  deregisster Entity from EntMgr
     *
     *
     * @param nEntityID
     * @return  An error code
     */
    public int deregisterEntity(Long nEntityID)
    {
        /* deregister */
        try
        {
            getEntMgrProxy().deregisterEntity(nEntityID, TimeUnit.SECONDS.toMillis(30));
            return 0;

        }
        catch (TalraTorException stex)
        {
            return stex.getErrorCode();

        }

    }

    /*
     * Registers an Entity to SRPCDispatcher
     */
    public int registerToSRPCDispatcher(SRPCDispatcherListener listener, Long nEntityID)
    {
        return(this.srpcDispatcher.registerListener(listener, nEntityID));
    }

    /**
     * Deregisters an Entity from the SRPCDispatcher
     * 
     * @param  nEntityID
     * 
     * @return  An error code
     * 
     * @exception  Exception
     */
    public int deregisterFromSRPCDispatcher(Long nEntityID) throws Exception
    {
        return srpcDispatcher.deregisterListener(nEntityID);

    }

    /**
     * Return the status of the entity with the nEntityID
     *
     * @param nEntityID
     *
     * @return
     */
    public Integer getEntityStatus(Long nEntityID)
    {
        return (coreServiceWrapper.getEntityStatus(nEntityID));

    }

    /**
     * Set the status of the entity with the nEntityID
     *
     * @param nEntityID         the entity ID
     * @param nStatus           the status
     */
    public int setEntityStatus(Long nEntityID, Integer nStatus)
    {
        /* forward */
        return (setEntityStatus(false, nEntityID, nStatus));

    }

    /**
     * Set the status of the entity with the nEntityID
     *
     * @param bUrgent           if it is urgent
     * @param nEntityID         the entity ID
     * @param nStatus           the status
     */
    public int setEntityStatus(boolean bUrgent, Long nEntityID, Integer nStatus)
    {
        /* forward */
        return (coreServiceWrapper.setEntityStatus(bUrgent, nEntityID, nStatus));

    }

    /**
     * Clear the status of the entity with the nEntityID
     *
     * @param nEntityID
     *
     * @return
     */
    public int clearEntityStatus(Long nEntityID)
    {

        /* check */
        if (coreServiceWrapper == null) return 0;

        /* forward */
        return (coreServiceWrapper.clearEntityStatus(nEntityID));

    }

    public static String getReadableRate(long nData, long nTimerange)
    {
        // nData per nTimerange ms is scaled to tenths per second: n = nData * 10000 / nTimerange.
        // For example, 5 over 1000 ms gives n = 50 and "5,0", while 25 over 2000 ms gives n = 125
        // and only the whole part, 12. nTimerange of 0 or less gives "0,0". nData must stay below
        // about 9.2e14 for the product to fit a long.
        if (nTimerange > 0)
        {
            /** per second, times 10 to get one decimal place */
            long n = nData * 10000 / nTimerange;
            // Below 10 per second, one decimal is shown after a comma. From 10 upward the decimal
            // is dropped.
            if (n < 100)
            {
                return longToFormattedString(n / 10) + "," + ((n % 10));

            }
            else
            {
                return longToFormattedString(n / 10) + "";

            }

        }
        return ("0,0");

    }

    protected void setThreadLimit(int nThreadLimit)
    {
        RECore.nThreadLimit = nThreadLimit;
    }

    public static int getThreadLimit()
    {
        // A negative value, including the initial -1, means no limit was set, and 16384 is used.
        // The value is static and shared by all instances.
        if (nThreadLimit < 0)
        {
            return 16384;

        }

        return nThreadLimit;

    }

    public abstract void delegateTriggerAction(Long nEntityID, Long nEventType, Long nSourceID, Long nCauseID, Long nTriggerID, byte[] data, long nFlags, long l);

    /**
     * Creates the directories of <code>sSubPath</code> below <code>sEntryPath</code> if missing.
     * 
     * @param  sEntryPath
     * @param  sSubPath
     */
    public static void ensureFilePath(String sEntryPath, String sSubPath)
    {

        /** lets check if the target path already exists */
        if (new File(sEntryPath + FileSeparator + sSubPath).isDirectory()) return;

        // sEntryPath itself must already exist, because each level is made with mkdir, which does
        // not create missing parents. StringTokenizer treats FileSeparator as delimiter characters
        // and skips empty tokens, so doubled or leading separators in sSubPath do not produce
        // empty levels. A regular file on the way throws RuntimeException.
        File f;
        String sPathPart;
        StringTokenizer tokenizer = new StringTokenizer(sSubPath, FileSeparator);

        /* create path part by part */
        sPathPart = sEntryPath;
        while (tokenizer.hasMoreElements())
        {
            sPathPart += (RECore.FileSeparator + tokenizer.nextElement());
            f = new File(sPathPart);
            if (!f.exists())
            {
                if (!f.mkdir())
                {
                    throw (new RuntimeException("Cannot create path [" + sPathPart + "], exists=[" + f.exists() + "] :-("));

                }

            }
            else if (f.isFile())
            {
                throw (new RuntimeException("Invalid path [" + sPathPart + "] :-("));

            }

        }

    }

    /**
     * Creates the directories of <code>sPath</code> if missing.
     * 
     * @param  sPath
     */
    public static void ensureFilePath(String sPath)
    {

        /** lets check if the target path already exists */
        if (new File(sPath).isDirectory()) return;

        File f;
        StringTokenizer tokenizer = new StringTokenizer(sPath, FileSeparator);
        // The prefix up to the end of the first name is kept as is, so a root or drive part stays:
        // "/data/re/x" starts from "/data", and "C:\rec\a" starts from "C:". That first part is
        // never created. An sPath with no name at all, such as "" or only separators, makes
        // nextElement throw NoSuchElementException.
        String firstToken = (String)tokenizer.nextElement();

        /* create path part by part */
        String sPathPart = sPath.substring(0, (sPath.indexOf(firstToken) + firstToken.length()));
        while (tokenizer.hasMoreElements())
        {
            sPathPart += (RECore.FileSeparator + tokenizer.nextElement());
            f = new File(sPathPart);
            if (!f.exists())
            {
                if (!f.mkdir())
                {
                    throw (new RuntimeException("Cannot create path [" + sPathPart + "], exists=[" + f.exists() + "] :-("));

                }

            }
            else if (f.isFile())
            {
                throw (new RuntimeException("Invalid path [" + sPathPart + "] :-("));

            }

        }

    }

    /**
     * Returns the short class name with the hashcode and the dispatcher, e.g.
     * [RECore@12fba19, ...]
     * 
     * @return
     */
    public String toString()
    {
        /* the this string info */
        String sThis = ClassName + "@" + Integer.toHexString(hashCode());

        /* get last section */
        sThis = sThis.substring(sThis.lastIndexOf('.') + 1);

        /* append the dispatcher */
        return ("[" + sThis + ", " + srpcDispatcher + "]");

    }

    /**
     * This method checks if this RE is connected with the right core and connects to this one if necessary
     * 
     * @return        -20001 if something could not work properly or if this one is the wrong RE
     *                    0 if everything works as expected or if there was a connection established with the right core
     *                    -20062 if something more bad and unusual happened or if the connection with the right core
     *                        could not be established
     */
    public final int ensureRightTreePosition()
    {
        Vector<Long> types = new Vector<Long>();
        try
        {
            types.add(new Long(201L));
            types.add(new Long(206L));
            types.add(new Long(105L));
            types.add(new Long(104L));
            types.add(new Long(115L));

            EntMgrProxy entMgrProxy = getEntMgrProxy();
            if (entMgrProxy == null)
            {
                return -20062;
            }

            // The logical tree from root 0, limited to the types above, is what findLocation
            // searches, with a 30 s timeout.
            Tree<Entity> tree = getEntMgrProxy().getEntitiesAsTree(new Long(0), types, false, new Integer(TreeTypes.LOGICALTREE.getType()), 30000);
            LinkedList<TreeNode<Entity>> path = new LinkedList<TreeNode<Entity>>();

            findLocation(tree.getRoot(), path);
            logger.debug("---> " + tree.getRoot());
            for (TreeNode value : path)
                logger.debug("---> " + value);

            // The last path element is the node of this RE. It is removed here, and the branch is
            // judged from its ancestors. If findLocation found nothing, removeLast throws, and the
            // Throwable handler returns -20062. The same happens when the RE node is the only
            // element, because getLast then finds an empty list.
            if (path.removeLast().getKey() == reCnfMgr.getEntityID())
            {
                // One ancestor of type 105 directly above the RE is skipped, so the type check
                // below looks at the level above it.
                if (path.getLast().getData().getEntityType() == 105L)
                {
                    path.removeLast();
                }
                Entity reEntity = path.getLast().getData();
                // Only a parent of type 3008 is handled. Any other parent type falls through to
                // -20001.
                if (reEntity.getEntityType() == 3008L)
                {
                    boolean cssInBranch = false;

                    // The first choice is a 206 child of the topmost ancestor below the root. The
                    // first such child decides, and later ones are never looked at.
                    for (TreeNode<Entity> treeNode : path.getFirst().getChildren())
                    {
                        Entity entity = treeNode.getData();
                        if (entity.getEntityType() == 206L)
                        {
                            cssInBranch = true;
                            // When the configured ID already matches, the file is left as it is
                            // and only the live connection is checked. A failing check reaches the
                            // Throwable handler as -20062.
                            if (entity.getEntityID() == reCnfMgr.getEntMgrId())
                            {
                                checkCoreConnection(getRECnfMgr().getEntMgrId());
                                return 0;
                            }
                            else
                            {
                                logger.info("Connect RE to Slave in Branch (ID: " + entity.getEntityID() + ")");
                                return connectToCoreAndSave(entity.getEntityID());
                            }
                        }
                    }

                    if (!cssInBranch)
                    {
                        boolean cssInRoot = false;
                        // The second choice is a 206 directly under the tree root, again first
                        // match only.
                        for (TreeNode<Entity> treeNode : tree.getRoot().getChildren())
                        {
                            Entity entity = treeNode.getData();
                            if (entity.getEntityType() == 206L)
                            {
                                cssInRoot = true;
                                if (entity.getEntityID() == reCnfMgr.getEntMgrId())
                                {
                                    checkCoreConnection(getRECnfMgr().getEntMgrId());
                                    return 0;
                                }
                                else
                                {
                                    logger.info("Connect RE to Slave under central (ID: " + entity.getEntityID() + ")");
                                    return connectToCoreAndSave(entity.getEntityID());
                                }
                            }
                        }
                        // With no 206 in the branch or under the root, the RE belongs to entity 2.
                        // Reconnecting is needed only when the configuration names another entity
                        // manager.
                        if (!cssInRoot)
                        {
                            if (2 != reCnfMgr.getEntMgrId())
                            {
                                logger.info("Connect RE to CSM (ID: 2)");
                                return connectToCoreAndSave(2);
                            }
                            else
                            {
                                checkCoreConnection(getRECnfMgr().getEntMgrId());
                                return 0;
                            }
                        }
                    }
                }
            }
        }
        catch (TalraTorException exception)
        {
            logger.warn("Trouble evaluating correct position of this RE. ErrorCode: " + exception.getErrorCode());
            return -20062;
        }
        catch (Throwable throwable)
        {
            logger.warn("Trouble evaluating correct position of this RE.");
            return -20062;
        }
        
        return -20001;
    }

    // collects the tree path from below node down to the node of this RE
    private void findLocation(TreeNode<Entity> node, LinkedList<TreeNode<Entity>> path) throws ConfigurationException
    {
        // Depth-first search for the node whose entity ID equals this RE's configured ID. Each
        // node with children is pushed before descending and popped again when the call below adds
        // nothing. On success, path holds the ancestors in root-to-leaf order followed by the RE
        // node. Nodes without children are only compared, never pushed.
        List<TreeNode<Entity>> rootChildren = node.getChildren();
        for (TreeNode<Entity> treeNode : rootChildren)
        {
            Entity entity = treeNode.getData();

            if (entity.getEntityID() == this.reCnfMgr.getEntityID())
            {
                path.add(treeNode);
                return;
            }
            else
            {
                if (treeNode.getChildrenSize() > 0)
                {
                    path.add(treeNode);
                    int originalPathSize = path.size();

                    findLocation(treeNode, path);
                    // An unchanged size means the RE is not below treeNode, so treeNode leaves the
                    // path again.
                    if (originalPathSize == path.size())
                    {
                        path.removeLast();
                    }
                }
            }
        }
    }

    /**
     * Points the configuration at coreId, taking host, port and ID from locateEntityByID. It then
     * updates the stored master location, writes the file and checks the live connection. A failed
     * write is only logged, and the check still runs. Its error code is returned when the check
     * succeeds, a failing check returns -20062, and 0 means both succeeded.
     */
    private int connectToCoreAndSave(long coreId)
    {
        try
        {
            int errorCode = 0;
            Location location = getEntMgrProxy().locateEntityByID(coreId, 30000);
            reCnfMgr.setEntMgrHost(location.getHost());
            reCnfMgr.setEntMgrPort(location.getPort());
            reCnfMgr.setEntMgrId(coreId);

            logger.info(String.format(">>> Core [%s] found @ %s.", Basic.outputID(coreId), reCnfMgr.getEntMgrHost()));

            if (coreId == 2)
            {
                // When talking to entity 2 directly, the master host and port are reset to "-1"
                // and -1. A real master location is stored only when connected through another
                // core.
                if ((!reCnfMgr.getCoreServiceMasterHost().equalsIgnoreCase("-1")) || (reCnfMgr.getCoreServiceMasterPort() != -1))
                {
                    reCnfMgr.setCoreServiceMasterHost("-1");
                    reCnfMgr.setCoreServiceMasterPort(-1);
                }
            }
            else
            {
                Location masterLocation = getEntMgrProxy().locateEntityByID(ETYID_ENTMGR, 30000);
                reCnfMgr.setCoreServiceMasterHost(masterLocation.getHost());
                reCnfMgr.setCoreServiceMasterPort(masterLocation.getPort());
            }

            if ((errorCode = reCnfMgr.writeCnfFile()) != 0)
            {
                logger.error("Writing configuration file failed with error [" + errorCode + "] :-(");
            }

            try
            {
                logger.info("Connect to right core if not already connected...");
                checkCoreConnection(coreId);
                return errorCode;
            }
            catch (Throwable throwable)
            {
                logger.warn("Could not connect to Core - ID: " + coreId);
                return -20062;
            }
        }
        catch (ConfigurationException exception)
        {
            logger.warn("Could not read configuration");
            return -20036;
        }
        catch (TalraTorException exception)
        {
            logger.warn("Could not connect to Core (ID:" + coreId + "). ErrorCode: " + exception.getErrorCode());
            return exception.getErrorCode();
        }
    }

    /**
     * Pings the entity manager currently reached through the proxy. If it answers with a different
     * ID, the location of coreId is written as host and port, and the proxy is shut down. The ID
     * itself is left to the caller. A failed lookup is only logged, while a failing ping
     * propagates to the caller.
     */
    private void checkCoreConnection(long coreId) throws Throwable
    {
        Entity currentCoreEntity = getEntMgrProxy().ping(30000);
        if (currentCoreEntity.getEntityID() != coreId)
        {
            try
            {
                Location locationOfNewCore = getEntMgrProxy().locateEntityByID(coreId, 30000);
                reCnfMgr.setEntMgrHost(locationOfNewCore.getHost());
                reCnfMgr.setEntMgrPort(locationOfNewCore.getPort());
                int errorCode = reCnfMgr.writeCnfFile();
                if (errorCode != 0)
                {
                    logger.error("Writing configuration file failed with error [" + errorCode + "] :-(");
                }
                logger.info("Core in cnf file (" + coreId + ")  is available, but IP was wrong");
                getEntMgrProxy().shutdown();
            }
            catch (TalraTorException exception)
            {
                logger.warn("Core in cnf file (" + coreId + ") is not available");
            }
        }
    }

    public abstract int registerEntity();

    protected enum RegistrationState
    {
        NOT_REGISTERED, REGISTERED, RIGHT_TREE_POSITION_ENSURED
    }

    protected static CpuLoadStats getCpuLoadStats()
    {
        return cpuLoadStats;
    }

    public String getCoreExtension()
    {
        return this.extension;
    }

    /**
     * Get a uniform formatted date time string for the given java time of the system. The representing string has the
     * following local US format "EEE, dd MMM yyyy - HH:mm:ss,SSS".
     *
     * @param ms The java time value in milliseconds as it is e.g. used in {@link java.util.Date}
     * @return The formatted date and time string
     */
    public static String getUniformFormattedDateTime(long ms)
    {
        synchronized (uniformSimpleDateFormat)
        {
            return uniformSimpleDateFormat.format(new Date(ms));
        }
    }

    /**
     * creates a deadlock detector
     */
    protected void createDeadlockDetector()
    {
        // runs in a separate thread
        new Thread("DeadlockDetector")
        {
            @Override
            public void run()
            {
                logger.info("Checking for deadlocks until shutdown of service. Pay attention to the error log!");

                // Output is capped at 1024 * 1024 characters in total. Past that, the thread stops
                // checking for good.
                int maxOutputBeforeBreak = 1024 * 1024;
                int outputDone = 0;

                // Checks run once per 5-minute cycle, measured with nanoTime so wall-clock changes
                // do not shift them. The 5 s sleep only bounds how late a shutdown is noticed. The
                // first check comes about 5 minutes after start.
                long cycle = TimeUnit.MINUTES.toNanos(5);
                long nextCheck = System.nanoTime() + cycle;

                while (!isShutdown())
                {
                    // wakes up every 5 seconds, checks only once per cycle
                    try
                    {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                    }
                    catch (InterruptedException ex)
                    {
                    }

                    // should we skip this check?
                    if (nextCheck > System.nanoTime())
                        continue;

                    String info = DeadlockDetector.getDescriptionOfDeadlockedThreads();
                    if (info != null && info.length() > 0)
                    {
                        System.err.println("Found deadlocks on " + new Date());
                        System.err.println(info);

                        outputDone += info.length();

                        if (outputDone > maxOutputBeforeBreak)
                        {
                            System.err.println("Upper limit for deadlock output reached!");
                            break;
                        }
                    }

                    // create the next check & go sleeping.
                    nextCheck = System.nanoTime() + cycle;
                }

                logger.info("Stopping DeadlockDetector!");
            }

        }.start();

    }

    /**
     * Sends an event that happened at the given time; a null time is now.
     */
    public int sendEvent(EventType nEventType, Long nSourceID, long nCauseID, Long timestamp, byte[] data)
    {
        return coreServiceWrapper.sendEvent(nEventType, nSourceID, nCauseID, timestamp, data);
    }
}
