/*
 * Base for proxies that present a digital video recorder as a DatabaseProxy. Static helpers decide
 * from an entity type whether a device is a DVR and, for a supported type, create the matching
 * proxy, attach the core and initialize it. The recording, writing, alarm and content operations
 * inherited from DatabaseProxy return 0 or null here and have no effect, so a subclass overrides
 * only what its recorder handles.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrProxy;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.EntityType;

public abstract class DvrProxy extends DatabaseProxy {

    private Core core;

    /**
     * True only for the eight listed Samsung DVR entity types; every other type, including Samsung
     * types not listed, gives false.
     */
    public static boolean isSamsungDvrDevice(long type) {

        return (type == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SHR_7160 //
                || type == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SHR_7162 //
                || type == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1650_D //
                || type == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1673_D //
                || type == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1653_D //
                || type == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1670_D //
                || type == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_470_D //
                || type == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_476_D);
    }

    /**
     * Gives the same result as isSamsungDvrDevice, since Samsung is the only DVR family checked
     * here.
     */
    public static boolean isDvrDevice(long deviceType) {

        if (isSamsungDvrDevice(deviceType)) {
            return true;
        }

        return false;

    }

    /**
     * Returns null, without an error, when the listener's device type is not one of the Samsung
     * DVR types, so callers must handle a null proxy.
     */
    public static DvrProxy createDvrProxy(Core core, final DatabaseProxyListener listener) throws TalraTorException {

        DvrProxy dvrProxy = null;

        if (isSamsungDvrDevice(listener.getDatabaseProxyInformation().getDeviceType())) {

            dvrProxy = new SamsungDvrProxy();

        }

        if (dvrProxy != null) {
            String host = "";
            int port = 0;
            long deviceID = 0;
            // The core is set before init, so getCore already returns it while init runs. init
            // receives an empty host, port 0 and device ID 0, not values from the listener. Any
            // nonzero result becomes an ERR_RE_UNKNOWN exception naming the device type.
            dvrProxy.setCore(core);

            int initRet;

            if ((initRet = dvrProxy.init(listener, host, port, deviceID)) != 0) {
                throw new TalraTorException(REConstantsIntf.ERR_RE_UNKNOWN, "Could not initialize DvrProxy of type " + listener.getDatabaseProxyInformation().getDeviceType());
            }
        }
        return dvrProxy;

    }

    private void setCore(Core _core) {

        core = _core;
    }

    /**
     * Final, so subclasses cannot change what the core accessor returns.
     */
    public final Core getCore() {
        return core;
    }

    /**
     * Recording-mode changes and frame writes are accepted and dropped: each returns 0, the value
     * createDvrProxy treats as success from init, and nothing is stored.
     */
    @Override
    public int changeRecordingMode(int recordingMode, long alarmRuleInstanceId, long alarmScenarioInstanceId) {

        return 0;
    }

    @Override
    public int writeFrame(ContentFrame contentFrame) {

        return 0;

    }

    @Override
    public int writeMultipleFrames(ContentFrame[] contentFrames) {

        return 0;
    }

    @Override
    public int writeLocalStorageFrames(ContentFrame[] contentFrames) {

        return 0;
    }

    @Override
    public int setupLocalStorageRecording(Long contentId, Integer availableFreeSpaceInMB) {

        return 0;
    }

    @Override
    public int finalizeLocalStorageRecording(Long contentId) {

        return 0;
    }

    @Override
    public int finalizeCurrentSequence() {

        return 0;
    }

    /**
     * The alarm methods below return 0 and leave the passed lists untouched, so a caller that
     * passes empty lists gets them back empty.
     */
    @Override
    public int writeAlarmInstances(final LinkedList<Long[]> alarmInstanceList) {

        return 0;
    }

    @Override
    public int getAlarmInstance(long alarmScenarioId, long alarmScenarioRunId, List<Long[]> alarmInstanceInfo) {

        return 0;

    }

    @Override
    public int getAlarmInstances(Long alarmScenarioId, Long fromAlarmScenarioRunId, Long toAlarmScenarioRunId, List<List<Long[]>> alarmInstanceInfoList) {

        return 0;
    }

    @Override
    public int getAlarmScenarioOccurrencies(Long alarmScenarioId, Long fromTimestamp, Long toTimestamp, List<? super RspGetAlarmScenarioOccurrencies> occurrencyInfo) {

        return 0;
    }

    /**
     * Opening content for writing, reading or additional writing returns 0 without opening
     * anything.
     */
    @Override
    public int openContentForWriting(long contentId, String indexName) {

        return 0;
    }

    /**
     * Returns null instead of a response message, so callers must not expect a reply.
     */
    @Override
    public SrpcMessage sendGenericRequest(SrpcMessage request, long videoSourceId) throws TalraTorException, InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    @Override
    public int openContentForReading(long contentId, String indexNumber) {

        return 0;
    }

    @Override
    public int openContentForAdditionalWriting(long contentId, String type) {

        return 0;
    }

}
