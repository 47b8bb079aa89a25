/*
 * Device for an alarm-transmission link. init runs the base init, loads ATSDeviceCnf, creates an
 * ATSSrv for each enabled service entity, then starts an ATSSocketHandler that listens on the
 * configured port and hands SIA messages to those services. The services array keeps each entity's
 * index, leaving null slots for disabled entities, which the handler and shutdown skip. Shutdown
 * is guarded by startShutdown, which matters because the handler's own shutdown calls back into
 * this device. Actions, IO and device definitions are not offered by this device.
 */
package de.talrator.v5.re.cm.device.alarmsystems.ats;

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

public class ATSDevice extends Device
{
    /**
     * Key under which the base class tracks the shutdown state of this device.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.alarmsystems.ats.ATSDevice";
    private ATSSocketHandler atsSocketHandler = null;
    private ATSDeviceCnf deviceCnf = null;

    @Override
    public int init(Core core, final long entityID)
    {
        int errorCode_ = 0;

        if ((errorCode_ = super.init(core, entityID)) != 0)
        {
            logger.error("Initializing " + this + " failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        // Create my configuration...
        deviceCnf = new ATSDeviceCnf();
        if ((errorCode_ = deviceCnf.init(getDeviceEntity())) != 0)
        {
            logger.error("Creating [ATSDeviceCnf] failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        // Initialize services
        final Entity[] ats_services_ = super.getSrvEntities();
        // Sized to all service entities, so each disabled entity leaves a null at its index.
        this.services = new ATSSrv[ats_services_.length];

        for (int x = 0; x < ats_services_.length; ++x)
        {
            final Entity entity_ = ats_services_[x];
            final boolean bEnabled_ = entity_.isEnabled();

            if (bEnabled_)
            {
                final ATSSrv srv_ = new ATSSrv();
                // The first failing service aborts init; services created before it stay in the
                // array.
                if ((errorCode_ = srv_.init(this.core, this, entity_)) != 0)
                {
                    logger.error("Creating " + srv_ + " failed with error [" + errorCode_ + "] :-(");

                    return errorCode_;
                }
                this.services[x] = srv_;
            }
        }

        try
        {
            // The handler constructor binds the server socket and init starts its listener thread;
            // a TalraTorException from either is reported by its error code.
            atsSocketHandler = new ATSSocketHandler(this.core, this, (ATSSrv[]) this.services, this.deviceCnf);
            atsSocketHandler.init();
        }
        catch (TalraTorException ex)
        {
            logger.error("Initializing [ATSSocketHandler] failed with error [" + ex.getErrorCode() + "] :-(");

            return ex.getErrorCode();
        }

        logger.info(this + " initialized.");

        return 0;
    }

    @Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown()
    {
        // When startShutdown reports true, the method returns 0 at once without touching the
        // handler or the services.
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }

        int errorCode_ = 0;

        // A failing handler shutdown returns before the services and the base class are shut down.
        if (this.atsSocketHandler != null && (errorCode_ = atsSocketHandler.shutdown()) != 0)
        {
            logger.error("Shtudown of " + atsSocketHandler + " failed with error [" + errorCode_ + "] :-(");

            return errorCode_;
        }

        if (this.services != null)
        {
            for (Service srv_ : this.services)
            {
                if (srv_ == null)
                {
                    continue;
                }

                // Service failures are only logged; the remaining services are still shut down.
                if ((errorCode_ = srv_.shutdown()) != 0)
                {
                    logger.warn("Shutting down " + srv_ + " failed with error [" + errorCode_ + "] :-(");
                }
            }
        }

        deviceCnf = null;

        return super.shutdown();
    }

    @Override
    public int stopDevice()
    {
        logger.info("Stopping " + this + " ...");

        return shutdown();
    }

    @Override
    public int handleAction(final Long actionID, final Long alarmScriptID, final Long alarmInstanceID, final Long nAlarmDuration, final byte[] genericData)
    {
        logger.error("NOT YET IMPLEMENTED for " + this + " :-(");
        // Every action request is rejected with ERR_CM_UNKNOWN.
        return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    @Override
    protected final IOHandler createIOHandler()
    {
        return null;
    }

    @Override
    protected final boolean isSupportingIO()
    {
        // No IO handling; createIOHandler accordingly returns null.
        return false;
    }

    @Override
    public int initializeDevice(long nSrvType_)
    {
        return 0;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
    {
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
    {
        return null;
    }

    @Override
    protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException
    {
        throw new UnsupportedOperationException("Not yet implemented for " + this);
    }

}
