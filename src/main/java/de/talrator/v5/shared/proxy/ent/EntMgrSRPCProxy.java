/*
 * Turns each entity-manager operation of the EntProxy interface into an SRPC request and converts
 * the reply payload back into domain objects. Almost every method first calls ensureSrpc with its
 * timeout, then builds a GObject parameter list whose child order is the wire contract for that
 * method. It sends the request through the inherited sendRequest, or straight through the
 * inherited newSrpc transport when it needs its own exception mapping. Replies go through
 * checkResponseForNull and checkNonNullResponseForError before the payload is read, except where a
 * method tolerates a missing reply or returns null. Announce and CoreAnnounce send without
 * waiting, and private helpers share the parsing of list-shaped replies.
 */
package de.talrator.v5.shared.proxy.ent;

import de.talrator.v5.shared.SmtpEncryptionMethod;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.configuration.restrictedentity.RestrictedEntity;
import de.talrator.v5.shared.interaction.AuthorizedDataObject;
import de.talrator.v5.shared.interaction.DataObject;
import de.talrator.v5.shared.interaction.EntityDataObject;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.interaction.GetAccessEntityDataObject;
import de.talrator.v5.shared.interaction.LicenseDataObject;
import de.talrator.v5.shared.interaction.ReTriggerDataObject;
import de.talrator.v5.shared.interaction.SecondIDDataObject;
import de.talrator.v5.shared.interaction.SyncBlobDataObject;
import de.talrator.v5.shared.interaction.SyncEntityDataObject;
import de.talrator.v5.shared.interaction.SyncLprAssociatedCamsDataObject;
import de.talrator.v5.shared.interaction.SyncLprEventDataObject;
import de.talrator.v5.shared.interaction.SyncLprHeaderDataObject;
import de.talrator.v5.shared.interaction.SyncLprMasterDataObject;
import de.talrator.v5.shared.interaction.SyncPasswordDataObject;
import de.talrator.v5.shared.interaction.SyncStatusDataObject;
import de.talrator.v5.shared.interaction.SyncStatusListConverter;
import de.talrator.v5.shared.interaction.ValueDataObject;
import de.talrator.v5.shared.interaction.VersionDataObject;
import de.talrator.v5.shared.net.srpc.ReqCoreAnnounce;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.net.srpc.ent.PingMethodWrapper;
import de.talrator.v5.shared.net.srpc.ent.RspDeliverTriggeredScenario;
import de.talrator.v5.shared.net.srpc.ent.RspGetEntitiesAsList;
import de.talrator.v5.shared.net.srpc.ent.RspGetEntitiesAsTree;
import de.talrator.v5.shared.net.srpc.ent.RspGetEntityByID;
import de.talrator.v5.shared.net.srpc.ent.RspGetEvents;
import de.talrator.v5.shared.net.srpc.ent.RspGetLicense;
import de.talrator.v5.shared.net.srpc.ent.RspGetOPCDataPoints;
import de.talrator.v5.shared.net.srpc.ent.RspGetTicket;
import de.talrator.v5.shared.net.srpc.ent.RspGetVersion;
import de.talrator.v5.shared.net.srpc.ent.RspLocateEntitiesByType;
import de.talrator.v5.shared.net.srpc.ent.RspLocateEntityByID;
import de.talrator.v5.shared.net.srpc.ent.RspSyncBlob;
import de.talrator.v5.shared.net.srpc.ent.RspSyncEntity;
import de.talrator.v5.shared.net.srpc.ent.RspSyncPassword;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcDataType;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.util.TalraTorException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;

/**
 * Proxy representing a EntMgr, communicating with it via SRPC.
 */
public class EntMgrSRPCProxy extends SRPCProxy implements EntProxy {
    /**
     * Fixed fully qualified name handed to the inherited isShutdown check. It stays this literal
     * even for a subclass, unlike the logger name chosen in the constructor.
     */
    private static final String CLASS_NAME = "de.talrator.v5.shared.proxy.ent.EntMgrSRPCProxy";

    /**
     * Assigns the inherited logger field. It is named after the runtime class, so a subclass logs
     * under its own name.
     */
    public EntMgrSRPCProxy() {
        super();
        logger = LogManager.getLogger(this.getClass().getName());
    }

    @Override
    public boolean isReady() {
        // The shutdown check runs first, so a shut-down proxy reports not ready without consulting
        // the base class's own readiness logic.
        if (isShutdown(CLASS_NAME)) {
            return false;
        }

        return super.isReady();
    }

    @Override
    public void SendTestTrap(long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // The request carries a null payload. A null response is accepted silently, and only a
        // present response is checked for an error.
        SrpcMessage response = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SEND_TEST_TRAP, null), timeout);

        if (null != response) {
            checkNonNullResponseForError(response);
        }
    }

    @Override
    public Entity Ping(long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // The request comes from PingMethodWrapper rather than SrpcMessage.createRequest, so the
        // wrapper owns both the request layout and the parsing of the reply.
        SrpcMessage response = sendRequest(PingMethodWrapper.createRequest(), timeout);

        // A missing response raises before the payload reaches the parser.
        checkResponseForNull(response);
        return PingMethodWrapper.parseResponse(response.getPayload());
    }

    @Override
    public void Register(Long nEntityID, Long nEntityType, String sHost, Integer nPort, Long sessionID, Boolean directRegister, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // The parameter order is entity ID, entity type, host, port, session ID, then the
        // direct-register flag. The receiver reads these by position, so reordering these lines
        // changes their meaning.
        GObject parameters = GObject.createList();
        parameters.addChild(nEntityID);
        parameters.addChild(nEntityType);
        parameters.addChild(sHost);
        parameters.addChild(nPort);
        parameters.addChild(sessionID);
        parameters.addChild(directRegister);
        SrpcMessage response = null;
        try {
            // This calls the transport directly instead of sendRequest so that a timeout becomes
            // TalraTorException -20203 with a fixed message. Any other failure becomes -20000.
            response = newSrpc.send(SrpcMessage.createRequest(Methods.ENT_FUNCTION_REGISTER, parameters), timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, "The Operation timed out.");
        } catch (Exception ex) {
            logger.error(ex, ex);
            throw new TalraTorException(-20000, ex.getMessage());
        }
        // A null response ends the call without an error. Only a response that actually arrived is
        // inspected for an error code.
        if (null != response) {
            checkNonNullResponseForError(response);
        }
    }

    @Override
    public void Deregister(Long nEntityID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // nEntityID is unboxed with longValue(), so a null ID throws NullPointerException before
        // any request is built. A null response is tolerated here, as in SendTestTrap.
        SrpcMessage resp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_DEREGISTER, GObject.create(nEntityID.longValue())), timeout);

        if (null != resp) {
            checkNonNullResponseForError(resp);
        }
    }

    @Override
    public Location LocateEntityByID(Long nEntityID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_LOCATE_ENTITY_BY_ID, GObject.create(nEntityID.longValue()));
        SrpcMessage rsp = null;
        try {
            // This sends directly on the transport. A timeout becomes TalraTorException -20203
            // carrying the timeout's own message. Any other exception is logged at fatal level and
            // leaves rsp null, so the null check that follows decides the outcome.
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.fatal(ex, ex);
        }
        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // The payload is read only after both checks, so it is never taken from a missing or error
        // response.
        GObject resObj = rsp.getPayload();
        return ((RspLocateEntityByID) RspLocateEntityByID.createResponseWrapper(resObj)).getLocation();
    }

    @Override
    public List<Location> LocateEntitiesByType(Long nEntityType, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_LOCATE_ENTITIES_BY_TYPE, GObject.create(nEntityType.longValue()));
        SrpcMessage rsp = null;
        try {
            // Unlike LocateEntityByID, a non-timeout exception here is logged at error level and
            // the method returns null instead of throwing.
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        // Callers must handle null, which means no response arrived, as distinct from an empty
        // location list parsed from a real reply.
        if (null != rsp) {
            checkNonNullResponseForError(rsp);

            return ((RspLocateEntitiesByType) RspLocateEntitiesByType.createResponseWrapper(rsp.getPayload())).getEntities();
        }

        return null;
    }

    @Override
    public Ticket GetTicket(long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // No parameters are sent. A missing reply is routed through checkResponseForNull rather
        // than being returned as null, unlike the Sync* methods that use the same direct-send
        // pattern.
        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_TICKET, null);
        SrpcMessage rsp = null;
        try {
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        return ((RspGetTicket) RspGetTicket.createResponseWrapper(rsp.getPayload())).getTicket();
    }

    /**
     * Delegates to getIntValue, which sends a parameterless request and reads the reply payload as
     * an int.
     */
    @Override
    public int GetIDOffset(long timeout) throws TalraTorException {
        return getIntValue(Methods.ENT_FUNCTION_GET_ID_OFFSET, timeout);
    }

    @Override
    public int GetUsedCameraLicenses(long timeout) throws TalraTorException {
        // Shares getIntValue with GetIDOffset; only the method constant differs.
        return getIntValue(Methods.ENT_FUNCTION_GET_USED_CAMERA_LICENSES, timeout);
    }

    @Override
    public LicenseDataObject GetLicense(long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // Goes through the inherited sendRequest, so timeout and transport failures are mapped by
        // the base class rather than here.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_LICENSE, null), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        return ((RspGetLicense) RspGetLicense.createResponseWrapper(rsp.getPayload())).getLicense();
    }

    @Override
    public void SetLicense(byte[] license, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // The whole license byte array travels as one GObject value, not as a list of children.
        SrpcMessage response = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_LICENSE, GObject.create(license)), timeout);
        if (null != response) {
            checkNonNullResponseForError(response);
        }
    }

    @Override
    public String GetMachineID(long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        SrpcMessage response = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_MACHINE_ID, null), timeout);

        checkResponseForNull(response);
        checkNonNullResponseForError(response);

        // The payload itself is the string, not a list containing one.
        return response.getPayload().getAsString();
    }

    @Override
    public void SetStatus(Long nEntityID, Integer nStatus, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // Two positional parameters: the entity ID, then the status code.
        GObject params = GObject.createList();
        params.addChild(nEntityID);
        params.addChild(nStatus);

        SrpcMessage response = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_STATUS, params), timeout);

        checkResponseForNull(response);
        checkNonNullResponseForError(response);
    }

    @Override
    public void SetEntity(long nEntityID, String sEntityName, long nEntityType, Long nMID, boolean bActive, byte[] configuration, String description, Long physParent,
            Long physOrder, Long logParent, Long logOrder, String token, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // Each nullable Long is replaced by Long.MIN_VALUE before it reaches EntityDataObject,
        // because those constructor slots take primitive longs. For example, nMID null with
        // physParent 42 sends a MID of Long.MIN_VALUE and a physical parent of 42.
        EntityDataObject entityToSet = new EntityDataObject(nEntityID, sEntityName,
                nEntityType, nMID == null ? Long.MIN_VALUE : nMID.longValue(), bActive, configuration, description, null,
                physParent == null ? Long.MIN_VALUE : physParent.longValue(),
                physOrder == null ? Long.MIN_VALUE : physOrder.longValue(),
                logParent == null ? Long.MIN_VALUE : logParent.longValue(),
                logOrder == null ? Long.MIN_VALUE : logOrder.longValue());
        // Only the status-free form of the entity is serialized. The token is passed as the third
        // argument of createRequest, so it travels with the request rather than inside the
        // parameter list.
        SrpcMessage response = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_ENTITY,
                entityToSet.createGObjectWithoutStatusInformation(), token), timeout);

        checkResponseForNull(response);
        checkNonNullResponseForError(response);
    }

    @Override
    public Entity GetEntityByID(Long nEntityID, Boolean bExtend, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // Parameters are the entity ID and the extend flag, in that order.
        GObject params = GObject.createList();
        params.addChild(nEntityID);
        params.addChild(bExtend);

        SrpcMessage response = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_ENTITY_BY_ID, params), timeout);

        checkResponseForNull(response);
        checkNonNullResponseForError(response);

        return ((RspGetEntityByID) RspGetEntityByID.createResponseWrapper(response.getPayload())).getEntity();
    }

    @Override
    public Entity[] GetEntitiesAsList(List<Long> vEntityTypes, Boolean bExtent, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        // The type filter is converted with fromListLong and placed as one child, so the reply
        // parser receives a single nested list rather than loose values.
        params.addChild(GObject.fromListLong(vEntityTypes));
        params.addChild(bExtent);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_ENTITIES_AS_LIST, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        return ((RspGetEntitiesAsList) RspGetEntitiesAsList.createResponseWrapper(rsp.getPayload())).getEntityList();
    }

    @Override
    public Tree<Entity> GetEntitiesAsTree(Long nEntityID, List<Long> vEntityTypes, Boolean bExtent, Integer nTreeType, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        params.addChild(nEntityID);
        // A null type filter is sent as a typed null of SrpcDataType.INT8_ARRAY, so the slot keeps
        // its array type on the wire. A non-null list goes through fromListLong as in
        // GetEntitiesAsList.
        if (null == vEntityTypes) {
            params.addChild(GObject.createNull(SrpcDataType.INT8_ARRAY));
        } else {
            params.addChild(GObject.fromListLong(vEntityTypes));
        }
        params.addChild(bExtent);
        // The tree type is the fourth and last parameter, after the start entity, the type filter
        // and the extend flag.
        params.addChild(nTreeType);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_ENTITIES_AS_TREE, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        return ((RspGetEntitiesAsTree) RspGetEntitiesAsTree.createResponseWrapper(rsp.getPayload())).getEntityTree();
    }

    @Override
    public void DeleteEntity(Long nEntityID, long timeout, String token) throws TalraTorException {
        ensureSrpc(timeout);

        // The ID is unboxed, so it must not be null. The token rides in createRequest's third
        // argument.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELETE_ENTITY, GObject.create(nEntityID.longValue()), token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public void SetBlob(Long multimediaID, Long multimediaType, List<byte[]> vBlobData, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        params.addChild(multimediaID);
        params.addChild(multimediaType);
        GObject blobs = GObject.createList();
        // Each byte array becomes its own child, in list order, inside a nested list that forms
        // the third parameter after the multimedia ID and type.
        vBlobData.stream().forEach(blob -> {
            blobs.addChild(blob);
        });
        params.addChild(blobs);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_BLOB, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public void DeleteBlob(Long nMID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // nMID is unboxed with longValue(), so it must be non-null. Both checks run, but nothing
        // is returned.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELETE_BLOB, GObject.create(nMID.longValue())), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public void StartBackup(final String pathForBackup, final String nameForBackup, final long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        // Path first, then name; both are sent as given, without any local validation.
        params.addChild(pathForBackup);
        params.addChild(nameForBackup);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_START_BACKUP, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public VersionDataObject GetVersion(long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_VERSION, null), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // The version object is taken from the typed reply wrapper after both checks pass.
        return ((RspGetVersion) RspGetVersion.createResponseWrapper(rsp.getPayload())).getVersion();
    }

    @Override
    public void SendTestMail(String smtpHost, Integer smtpPort, SmtpEncryptionMethod encryptionMethod, String user, String password, String sender, long timeout)
            throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        params.addChild(smtpHost);
        params.addChild(smtpPort);
        // The encryption method is sent as the value of its value() call, not as the enum itself.
        // A null encryptionMethod therefore throws before the request is sent.
        params.addChild(encryptionMethod.value());
        params.addChild(user);
        params.addChild(password);
        params.addChild(sender);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SEND_TEST_MAIL, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public List<ReTriggerDataObject> DeliverTriggeredScenario(Long profile, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // profile is unboxed with longValue() and must be non-null. The returned list comes from
        // the RspDeliverTriggeredScenario wrapper.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELIVER_TRIGGERED_SCENARIO, GObject.create(profile.longValue())), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        return ((RspDeliverTriggeredScenario) RspDeliverTriggeredScenario.createResponseWrapper(rsp.getPayload())).getScenarios();
    }

    @Override
    public String GetSalt(long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_SALT, null), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // Like GetMachineID, the reply payload is read directly as a string.
        return rsp.getPayload().getAsString();
    }

    @Override
    public void SyncLprEvent(List<SyncLprEventDataObject> events, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        // A null event list still sends an empty parameter list. Each event contributes its own
        // toGObject form, in list order.
        if (null != events) {
            events.stream().forEach((evt) -> {
                params.addChild(evt.toGObject());
            });
        }

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_LPR_EVENT, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public List<SyncBlobDataObject> SyncBlob(Long ETYID, Long syncID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        params.addChild(ETYID);
        params.addChild(syncID);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_BLOB, params);
        SrpcMessage rsp = null;
        try {
            // Same direct-send pattern as LocateEntitiesByType: a timeout throws -20203, and any
            // other exception is logged and leads to a null return.
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        if (null != rsp) {
            checkNonNullResponseForError(rsp);

            // The result exists only when a reply arrived and passed the error check. Otherwise
            // null, not an empty list, reaches the caller.
            return ((RspSyncBlob) RspSyncBlob.createResponseWrapper(rsp.getPayload())).getSyncBlob();
        }

        return null;
    }

    @Override
    public List<SyncEntityDataObject> SyncEntity(Long ETYID, Long syncID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        params.addChild(ETYID);
        params.addChild(syncID);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_ENTITY, params);
        SrpcMessage rsp = null;
        try {
            // Parameters are ETYID and syncID, matching SyncBlob and SyncPassword. Non-timeout
            // failures again yield null rather than an exception.
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        if (null != rsp) {
            checkNonNullResponseForError(rsp);

            return ((RspSyncEntity) RspSyncEntity.createResponseWrapper(rsp.getPayload())).getSyncEntity();
        }

        return null;
    }

    @Override
    public List<SyncPasswordDataObject> SyncPassword(Long ETYID, Long syncID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        params.addChild(ETYID);
        params.addChild(syncID);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_PASSWORD, params);
        SrpcMessage rsp = null;
        try {
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        if (null != rsp) {
            checkNonNullResponseForError(rsp);

            // The password list is parsed by the RspSyncPassword wrapper, after the error check
            // that runs only for a present reply.
            return ((RspSyncPassword) RspSyncPassword.createResponseWrapper(rsp.getPayload())).getSyncPassword();
        }

        return null;
    }

    @Override
    public void SyncEvent(List<EventDataObject> eventList, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        if (eventList != null) {
            for (EventDataObject event : eventList) {
                // Each event is flattened to a six-child list in the order EID, ETID, SID, CID,
                // time, data. A null eventList sends an empty outer list.
                GObject singleEvent = GObject.createList();
                singleEvent.addChild(event.getEID());
                singleEvent.addChild(event.getETID());
                singleEvent.addChild(event.getSID());
                singleEvent.addChild(event.getCID());
                singleEvent.addChild(event.getTime());
                singleEvent.addChild(event.getData());
                params.addChild(singleEvent);
            }
        }

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_EVENT, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public List<SyncLprHeaderDataObject> SyncLprHeaderData(Long ETYID, Long syncID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // Starts as null and is replaced by a list only when a reply arrives, so null means no
        // reply while an empty list means a reply without entries.
        List<SyncLprHeaderDataObject> result = null;
        GObject params = GObject.createList();
        params.addChild(ETYID);
        params.addChild(syncID);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_LPR_HEADER_DATA, params);
        SrpcMessage rsp = null;
        try {
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        if (null != rsp) {
            checkNonNullResponseForError(rsp);
            result = new ArrayList<SyncLprHeaderDataObject>();
            // Each child of the payload becomes one header object, in reply order.
            Iterator<GObject> itr = rsp.getPayload().getChildren().iterator();
            while (itr.hasNext()) {
                SyncLprHeaderDataObject element = SyncLprHeaderDataObject.fromGObject(itr.next());
                result.add(element);
            }
        }
        return result;
    }

    @Override
    public List<SyncLprMasterDataObject> SyncLprMasterData(Long ETYID, Long syncID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        List<SyncLprMasterDataObject> result = null;
        GObject params = GObject.createList();
        params.addChild(ETYID);
        params.addChild(syncID);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_LPR_MASTER_DATA, params);
        SrpcMessage rsp = null;
        try {
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        if (null != rsp) {
            checkNonNullResponseForError(rsp);
            // Same shape as the header sync: one master-data object per payload child, and null
            // when no reply arrived.
            result = new ArrayList<SyncLprMasterDataObject>();
            Iterator<GObject> itr = rsp.getPayload().getChildren().iterator();
            while (itr.hasNext()) {
                SyncLprMasterDataObject element = SyncLprMasterDataObject.fromGObject(itr.next());
                result.add(element);
            }
        }
        return result;
    }

    @Override
    public List<SyncLprAssociatedCamsDataObject> SyncLprAssociatedCamsData(Long ETYID, Long syncID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        List<SyncLprAssociatedCamsDataObject> result = null;
        GObject params = GObject.createList();
        params.addChild(ETYID);
        params.addChild(syncID);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_LPR_ASSOCIATED_CAMS, params);
        SrpcMessage rsp = null;
        try {
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        if (null != rsp) {
            checkNonNullResponseForError(rsp);
            // Same pattern again, this time building one associated-cams object per payload child.
            result = new ArrayList<SyncLprAssociatedCamsDataObject>();
            Iterator<GObject> itr = rsp.getPayload().getChildren().iterator();
            while (itr.hasNext()) {
                SyncLprAssociatedCamsDataObject element = SyncLprAssociatedCamsDataObject.fromGObject(itr.next());
                result.add(element);
            }
        }
        return result;
    }

    @Override
    public List<SyncStatusDataObject> SyncStatus(List<SyncStatusDataObject> syncStatusDataObject, boolean newlyStarted, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        // The status list is serialized by SyncStatusListConverter and the reply is decoded by the
        // same converter. The newlyStarted flag follows it as the second parameter.
        params.addChild(SyncStatusListConverter.toGObject(syncStatusDataObject));
        params.addChild(newlyStarted);

        SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_STATUS, params);
        SrpcMessage rsp = null;

        try {
            rsp = newSrpc.send(req, timeout);
        } catch (TimeoutException tex) {
            throw new TalraTorException(-20203, tex.getMessage());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }

        // A missing reply, such as after a non-timeout exception, yields null, so the method never
        // throws for that case.
        if (rsp != null) {
            checkNonNullResponseForError(rsp);
            return SyncStatusListConverter.fromGObject(rsp.getPayload());
        }

        return null;
    }

    @Override
    public long IsAuthorized(String user, String password, String password2, String adIP, long timeout) throws TalraTorException {
        // This overload keeps only the numeric ID from the authorization result and drops any
        // token.
        return this._IsAuthorized(user, password, password2, adIP, timeout).getID();
    }

    @Override
    public AuthorizedDataObject IsAuthorized(String user, String password, String password2, long timeout) throws TalraTorException {
        // Passes null for adIP and returns the full result, including a token when the reply
        // carries one.
        return this._IsAuthorized(user, password, password2, null, timeout);
    }

    /**
     * Public helper behind both IsAuthorized overloads. It sends user, both passwords and adIP as
     * four positional parameters.
     */
    public AuthorizedDataObject _IsAuthorized(String user, String password, String password2, String adIP, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        params.addChild(user);
        params.addChild(password);
        params.addChild(password2);
        // adIP may be null. It is still added, so the receiver always sees four children.
        params.addChild(adIP);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_IS_AUTHORIZED, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // Two reply shapes are accepted. A scalar payload is read as the ID alone; a list payload
        // gives the ID at child 0 and a token string at child 1.
        if (rsp.getPayload().getChildren() == null) {
            return new AuthorizedDataObject(rsp.getPayload().getAsLong());
        } else {
            AuthorizedDataObject authorizedDataObject = new AuthorizedDataObject(rsp.getPayload().getChildAt(0).getAsLong());
            authorizedDataObject.setToken(rsp.getPayload().getChildAt(1).getAsString());
            return authorizedDataObject;
        }
    }

    @Override
    public void SetPassword(Long USRID, String password, String password2, String token, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        // The first slot is a typed null of SrpcDataType.STRING, which keeps the user ID in the
        // second position the receiver expects.
        params.addChild(GObject.createNull(SrpcDataType.STRING));
        params.addChild(USRID);
        params.addChild(password);
        params.addChild(password2);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_PASSWORD, params, token), timeout);

        // As with SetLicense, a null reply is accepted silently, and only a present reply is
        // checked for an error.
        if (null != rsp) {
            checkNonNullResponseForError(rsp);
        }

    }

    public byte[] GetDefinitions(String fingerprint, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // The fingerprint is sent as a single value rather than wrapped in a list.
        GObject params = GObject.create(fingerprint);
        SrpcMessage response = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_DEFINITIONS, params), timeout);

        checkResponseForNull(response);
        checkNonNullResponseForError(response);

        // The definitions are returned through tryGetAsArrayOfByte, unlike the token methods that
        // use getAsArrayOfByte.
        return response.getPayload().tryGetAsArrayOfByte();
    }

    @Override
    public int Subscribe(Long ETYID, Long profile, Integer clientLicenceType, List<Long> vEventTypes, Boolean isAnywhereClient, String user, List<Long> branchIds)
            throws TalraTorException {
        // Uses a fixed 30000 for ensureSrpc because this method takes no timeout parameter.
        ensureSrpc(30000L);

        GObject goRequest = GObject.createList();
        goRequest.addChild(ETYID);
        goRequest.addChild(profile);
        goRequest.addChild(clientLicenceType);
        goRequest.addChild(GObject.fromListLong(vEventTypes));
        goRequest.addChild(isAnywhereClient);
        goRequest.addChild(user);
        // Seven positional parameters. The two Long lists go through fromListLong, and user sits
        // between the anywhere-client flag and the branch IDs.
        goRequest.addChild(GObject.fromListLong(branchIds));

        SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SUBSCRIBE, goRequest);
        SrpcMessage response = null;
        try {
            // Sent without a timeout argument, so only InterruptedException or ExecutionException
            // can end the wait early. Both are logged and mapped to the return value -20000 rather
            // than thrown.
            response = newSrpc.send(request);
        } catch (InterruptedException | ExecutionException ex) {
            logger.error("Cannot execute [" + request.getMethodName() + "]!", ex);
            return -20000;
        }
        // The reply's error code is returned as the result instead of being checked, so callers
        // must test it themselves.
        return response.getError();
    }

    @Override
    public void Announce(Long EID, Long ETID, Long SID, Long CID, Long time, byte[] data) throws TalraTorException {
        ensureSrpc(30000L);

        // The event fields are packed by ReqNotify, which owns their order.
        SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_ANNOUNCE, new ReqNotify(EID, ETID, SID, CID, time, data).createGObject());

        // Fire-and-forget: no reply is awaited or checked, so delivery failures are not reported
        // through this method.
        newSrpc.sendFireAndForget(request);
    }

    @Override
    public void CoreAnnounce(Long EID, Long ETID, Long SID, Long CID, Long time, Long forwardedBy, byte[] data) throws TalraTorException {
        ensureSrpc(30000L);

        // Like Announce, but ReqCoreAnnounce also carries the forwardedBy value. It too is sent
        // without awaiting a reply.
        SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_CORE_ANNOUNCE, new ReqCoreAnnounce(EID, ETID, SID, CID, time, forwardedBy, data).createGObject());

        newSrpc.sendFireAndForget(request);
    }

    @Override
    public void DeleteEvents(Long olderThan, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        // A typed null of SrpcDataType.INT8 fills the first slot so that olderThan stays the
        // second parameter.
        params.addChild(GObject.createNull(SrpcDataType.INT8));
        params.addChild(olderThan);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELETE_EVENTS, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public List<EventDataObject> GetEvents(List<Long> vEID, List<Long> vETID, List<Long> vSID, List<Long> vCID, List<Long> classifications, Long start, Long stop, Integer limit, String pattern,
            long timeout) throws TalraTorException {
        // Delegates to GetEventBuilder, differing from GetEventSlices only in the method constant.
        return GetEventBuilder(vEID, vETID, vSID, vCID, classifications, start, stop, limit, pattern, timeout, Methods.ENT_FUNCTION_GET_EVENTS);
    }

    @Override
    public List<EventDataObject> GetEventSlices(List<Long> vEID, List<Long> vETID, List<Long> vSID, List<Long> vCID, List<Long> classifications, Long start, Long stop, Integer limit,
            String pattern, long timeout) throws TalraTorException {
        return GetEventBuilder(vEID, vETID, vSID, vCID, classifications, start, stop, limit, pattern, timeout, Methods.ENT_FUNCTION_GET_EVENT_SLICES);
    }

    /**
     * Shared request builder for GetEvents and GetEventSlices. Both send the same nine parameters
     * and parse the reply with RspGetEvents.
     */
    private List<EventDataObject> GetEventBuilder(List<Long> vEID, List<Long> vETID, List<Long> vSID, List<Long> vCID, List<Long> classifications, Long start, Long stop, Integer limit,
            String pattern, long timeout, Methods methodToUse) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        // The five ID filters are nested lists in the order EID, ETID, SID, CID, classifications.
        // Start, stop, limit and pattern follow as scalar values.
        params.addChild(GObject.fromListLong(vEID));
        params.addChild(GObject.fromListLong(vETID));
        params.addChild(GObject.fromListLong(vSID));
        params.addChild(GObject.fromListLong(vCID));
        params.addChild(GObject.fromListLong(classifications));
        params.addChild(start);
        params.addChild(stop);
        params.addChild(limit);
        params.addChild(pattern);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(methodToUse, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        return ((RspGetEvents) RspGetEvents.createResponseWrapper(rsp.getPayload())).getEvents();
    }

    @Override
    public DataObject handleLprUpdate(String sql, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // The statement string is sent as one value.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_LPR_EXECUTE_UPDATE, GObject.create(sql)), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // The raw reply payload is wrapped unparsed, leaving its interpretation to the caller.
        return new ValueDataObject<>(rsp.getPayload());
    }

    @Override
    public DataObject handleLprQuery(String query, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_LPR_EXECUTE_QUERY, GObject.create(query)), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // Same as handleLprUpdate, but with the query method constant; the payload is returned
        // wrapped as it arrived.
        return new ValueDataObject<>(rsp.getPayload());
    }

    @Override
    public int deleteSingleEvent(long eventID, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // Only null is checked here; the reply's error code is not turned into an exception.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.DELETE_SINGLE_EVENT, GObject.create(eventID)), timeout);

        checkResponseForNull(rsp);

        // The error code is the return value, so a failure shows up as a code the caller must
        // inspect.
        return rsp.getError();
    }

    @Override
    public List<EventDataObject> GetOPCDataPoints(long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_OPC_DATAPOINTS, null), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // The data points are parsed by RspGetOPCDataPoints and returned as EventDataObject
        // entries.
        return ((RspGetOPCDataPoints) RspGetOPCDataPoints.createResponseWrapper(rsp.getPayload())).getEvents();
    }

    @Override
    public List<DataObject> BulkSetEntity(List<EntityDataObject> entitiesToSet, long timeout, String token) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        // A null list sends an empty parameter list. Each entity is serialized without status
        // information, in list order.
        if (entitiesToSet != null) {
            entitiesToSet.stream().forEach(singleEntity -> {
                params.addChild(singleEntity.createGObjectWithoutStatusInformation());
            });
        }

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_BULK_SET_ENTITY, params, token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // The reply children are mapped to error-code objects by getErrorCodeList.
        return getErrorCodeList(rsp.getPayload().getChildren());
    }

    /**
     * Builds one DataObject per non-null child, holding that child's int as its error code. Null
     * children are skipped, so positions can shift: children [0, null, -3] give two entries with
     * codes 0 and -3.
     */
    private List<DataObject> getErrorCodeList(List<GObject> errorCodes) {
        List<DataObject> result = new ArrayList<>();
        if (null != errorCodes) {
            for (GObject go : errorCodes) {
                if (null != go) {
                    DataObject entity = new DataObject();
                    entity.setErrorCode(go.getAsInt());
                    result.add(entity);
                }
            }
        }
        return result;
    }

    @Override
    public void RearrangeChildren(List<Long> IDs, TreeTypes treeType, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject params = GObject.createList();
        params.addChild(GObject.fromListLong(IDs));
        // The tree type is sent as the value of getType(), after the nested ID list.
        params.addChild(treeType.getType());

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_REARRANGE_CHILDREN, params), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public List<SecondIDDataObject> CreateSharedEntities(List<Long> entitiesToShare, List<Long> receivers, long startAt, long stopAt, String token, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        // Four parameters: the entity list, the receiver list, then the start and stop values.
        GObject children = GObject.createList();
        children.addChild(GObject.fromListLong(entitiesToShare));
        children.addChild(GObject.fromListLong(receivers));
        children.addChild(startAt);
        children.addChild(stopAt);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_CREATE_SHARED_ENTITIES, children, token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // Each reply child becomes a SecondIDDataObject through getErrorInformationList.
        return getErrorInformationList(rsp.getPayload().getChildren());
    }

    @Override
    public List<SecondIDDataObject> CreateRestrictedEntities(List<Long> entitiesToRestrict, List<Long> receivers, long startRestrictionAt, long stopRestrictionAt, String token,
            long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject children = GObject.createList();
        children.addChild(GObject.fromListLong(entitiesToRestrict));
        children.addChild(GObject.fromListLong(receivers));
        children.addChild(startRestrictionAt);
        children.addChild(stopRestrictionAt);

        // Same layout and reply handling as CreateSharedEntities, only with the
        // restricted-entities method constant.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_CREATE_RESTRICTED_ENTITIES, children, token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        return getErrorInformationList(rsp.getPayload().getChildren());
    }

    @Override
    public void SetPersonalLayer(EntityDataObject entityDataObject, long timeout, String token) throws TalraTorException {
        ensureSrpc(timeout);

        // The entity's status-free form is the whole payload, not wrapped in a list, and the token
        // goes alongside it.
        GObject params = entityDataObject.createGObjectWithoutStatusInformation();
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_PERSONAL_LAYER, params, token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public void DeletePersonalLayer(Long entityId, long timeout, String token) throws TalraTorException {
        ensureSrpc(timeout);

        // entityId is unboxed with longValue(), so it must be non-null.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELETE_PERSONAL_LAYER, GObject.create(entityId.longValue()), token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public List<GetAccessEntityDataObject<RestrictedEntity>> GetRestrictedEntities(long timeout, String token) throws TalraTorException {
        ensureSrpc(timeout);

        // No parameters, only the token. The reply children are parsed by
        // getRestrictedEntitiesList.
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_RESTRICTED_ENTITIES, null, token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        return getRestrictedEntitiesList(rsp.getPayload().getChildren());
    }

    /**
     * Expects each non-null child to be a triple of error code, ID and second ID. For example,
     * child [0, 17, 205] gives error 0, ID 17 and second ID 205. Null children are skipped.
     */
    private List<SecondIDDataObject> getErrorInformationList(List<GObject> errorCodes) {
        List<SecondIDDataObject> result = new ArrayList<>();
        if (null != errorCodes) {
            for (GObject go : errorCodes) {
                if (null != go) {
                    SecondIDDataObject entity = new SecondIDDataObject();
                    entity.setErrorCode(go.getChildAt(0).getAsInt());
                    entity.setID(go.getChildAt(1).getAsLong());
                    entity.setSecondID(go.getChildAt(2).getAsLong());
                    result.add(entity);
                }
            }
        }
        return result;
    }

    /**
     * Builds one access entry per non-null child. For example, child [12, [[100, 200], [300,
     * 400]]] gives entity 12 with two ranges, 100 to 200 and 300 to 400.
     */
    private List<GetAccessEntityDataObject<RestrictedEntity>> getRestrictedEntitiesList(List<GObject> restrictedEntitiesGObject) {
        List<GetAccessEntityDataObject<RestrictedEntity>> result = new ArrayList<>();
        if (restrictedEntitiesGObject == null) {
            return result;
        }
        for (GObject getRestrictedEntityDataObjectGobject : restrictedEntitiesGObject) {
            // Null children produce no entry, so the result can be shorter than the reply list.
            if (getRestrictedEntityDataObjectGobject == null) {
                continue;
            }
            List<RestrictedEntity> restrictedEntities = new ArrayList<>();
            long entityId = getRestrictedEntityDataObjectGobject.getChildAt(0).getAsLong();
            // Each child is a pair of entity ID and a list of ranges, and each range is a pair of
            // start and stop. A child with an empty range list yields an entry with its entity ID
            // and no ranges.
            List<GObject> rangesGObject = getRestrictedEntityDataObjectGobject.getChildAt(1).getChildren();
            for (GObject range : rangesGObject) {
                RestrictedEntity restrictedEntity = new RestrictedEntity();
                restrictedEntity.setEntityId(getRestrictedEntityDataObjectGobject.getChildAt(0).getAsLong());

                restrictedEntity.setStart(range.getChildAt(0).getAsLong());
                restrictedEntity.setStop(range.getChildAt(1).getAsLong());
                // Reassigns the same ID already read at child 0, so entityId is unchanged whether
                // or not ranges exist.
                entityId = restrictedEntity.getEntityId();
                restrictedEntities.add(restrictedEntity);
            }

            // The entry pairs the ID with all its ranges; an empty range list still yields an
            // entry.
            GetAccessEntityDataObject<RestrictedEntity> getRestrictedEntityDataObject = new GetAccessEntityDataObject<>(entityId, restrictedEntities);
            result.add(getRestrictedEntityDataObject);
        }
        return result;
    }

    @Override
    public void EditSharedEntity(long sharedFor, long sharingId, long start, long stop, String token, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject children = GObject.createList();
        // Four positional values: the target it is shared for, the sharing ID, then start and
        // stop.
        children.addChild(sharedFor);
        children.addChild(sharingId);
        children.addChild(start);
        children.addChild(stop);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_EDIT_SHARED_ENTITY, children, token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    @Override
    public void EditRestrictedEntity(long restricedFor, long restrictionId, long start, long stop, String token, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        GObject children = GObject.createList();
        // Mirrors EditSharedEntity, with the restriction target and ID in the first two slots.
        children.addChild(restricedFor);
        children.addChild(restrictionId);
        children.addChild(start);
        children.addChild(stop);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_EDIT_RESTRICTED_ENTITY, children, token), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);
    }

    /**
     * A token of the given user, asked for with the caller's own token. The parameters are the
     * user id, or the secure id and the active directory group ids of a directory user.
     */
    public String getTokenForUser(GObject params, String token, long timeout) throws TalraTorException {
        ensureSrpc(timeout);
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_TOKEN_FOR_USER, params, token), timeout);
        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // decoded as the token of refreshToken
        if (rsp.getPayload().getChildren() == null) {
            // A scalar payload is itself the token bytes, decoded as UTF-8.
            return new String(rsp.getPayload().getAsArrayOfByte(), StandardCharsets.UTF_8);
        } else {
            // A list payload carries the token bytes at child 0, again decoded as UTF-8.
            return new String(rsp.getPayload().getChildAt(0).getAsArrayOfByte(), StandardCharsets.UTF_8);
        }
    }

    public String refreshToken(String token, long timeout) throws TalraTorException {
        ensureSrpc(timeout);
        // Sends an empty parameter list, so the caller's token is the only input.
        GObject params = GObject.createList();
        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(Methods.ENT_FUNCTION_REFRESH_TOKEN, params, token), timeout);
        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // Accepts the same two reply shapes as getTokenForUser: raw bytes, or a list whose first
        // child holds the bytes.
        if (rsp.getPayload().getChildren() == null) {
            byte[] tokenData = rsp.getPayload().getAsArrayOfByte();
            return new String(tokenData, StandardCharsets.UTF_8);
        } else {
            byte[] tokenData = rsp.getPayload().getChildAt(0).getAsArrayOfByte();
            return new String(tokenData, StandardCharsets.UTF_8);
        }

    }

    /**
     * Shared by GetIDOffset and GetUsedCameraLicenses: a parameterless request, both checks, then
     * the payload read as an int.
     */
    private int getIntValue(Methods method, long timeout) throws TalraTorException {
        ensureSrpc(timeout);

        SrpcMessage rsp = sendRequest(SrpcMessage.createRequest(method, null), timeout);

        checkResponseForNull(rsp);
        checkNonNullResponseForError(rsp);

        // The payload must be a scalar here; the reply is not read as a list of children.
        return rsp.getPayload().getAsInt();
    }

}
