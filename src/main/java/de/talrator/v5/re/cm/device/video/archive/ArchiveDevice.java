/*
 * Sets up an archive video server whose services come from the entities configured under the
 * device. After the parent init succeeds, it walks those entities in order and starts an
 * ArchiveCameraSrv for each enabled entity of type 219800. Other types are only logged. It stops
 * early with the failing init code, with -1 on an exception, or with 0 if a shutdown begins
 * partway. The device offers no I/O, and both device-definition lookups return null.
 */
package de.talrator.v5.re.cm.device.video.archive;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

public class ArchiveDevice extends VideoServer {

    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.archive.ArchiveDevice";

    @Override
    public int init(Core iCore, long intDeviceEntityID) {

        int intResult;

        // If the parent init fails, its nonzero code is returned before any service is built.
        if ((intResult = super.init(iCore, intDeviceEntityID)) != 0) {
            logger.error("Initializing " + this + " failed with error [" + intResult + "]");
            return intResult;
        }

        Entity[] arrCameraDeviceService = super.getSrvEntities();

        //access the corresponding services
        services = new Service[arrCameraDeviceService.length];

        // The services array has one slot per entity, with the same index. Slots for disabled or
        // unsupported entities stay null, so consumers must skip nulls.
        for (int i = 0; i < arrCameraDeviceService.length; i++) {

            Service cCurrentService = null;

            try {

                long lServiceID = arrCameraDeviceService[i].getEntityID();
                long lServiceType = arrCameraDeviceService[i].getEntityType();
                String strServiceName = arrCameraDeviceService[i].getEntityName();
                boolean isServiceEnabled = arrCameraDeviceService[i].isEnabled();

                if (isServiceEnabled == false) continue;

                logger.info("Service [" + lServiceID + "]/[" + strServiceName + "] with type [" + lServiceType + "] will be activated ...");

                // archive camera service type
                if (lServiceType == 219800L) {
                    // The service gets this device and its own entity through the three-argument
                    // init. If that init fails, the service is shut down, left out of the array,
                    // and its code is returned.
                    ArchiveCameraSrv cameraSrv = new ArchiveCameraSrv();
                    cCurrentService = cameraSrv;
                    if ((intResult = cameraSrv.init(iCore, this, arrCameraDeviceService[i])) != 0) {
                        cameraSrv.shutdown();
                        logger.error("Creating " + cCurrentService + " failed with error [" + intResult + "]");
                        return intResult;
                    }
                    services[i] = cameraSrv;
                } else {
                    // An unsupported type does not fail the device; the loop goes on to the next
                    // entity.
                    logger.warn("Service [" + Basic.longToFormattedString(lServiceType) + "] not supported for " + this);
                }

                // Checked after each entity so that a shutdown started during setup stops further
                // services from being created. The current service is shut down, and 0 is returned
                // rather than an error.
                if (isShutdown(CLASS_NAME) == true) {
                    logger.warn(this + " is already shutting down!");
                    if (cCurrentService != null)
                        cCurrentService.shutdown();
                    return 0;
                }


            } catch (Exception e) {

                // Any exception, for example while reading entity fields, shuts down only the
                // service from this iteration. Services from earlier iterations stay in the array,
                // and the result is -1.
                if (cCurrentService != null) cCurrentService.shutdown();
                logger.error("Creating " + this + " failed", e);
                return -1;

            }
        }

        return 0;
    }

    @Override
    protected IOHandler createIOHandler() {
        // Always throws, since isSupportingIO returns false for this device.
        throw new RuntimeException("No i/o supported for " + this);
    }

    @Override
    protected boolean isSupportingIO() {
        return false;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String strLogin, String strPassword, String strHostIP, String strHostPort) throws TalraTorException {
        // No definition is read from the device, whatever the login, host or port values are.
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }
}
