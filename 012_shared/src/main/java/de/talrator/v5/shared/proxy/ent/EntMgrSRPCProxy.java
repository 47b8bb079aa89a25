/*
 * Exposes the entity manager operations of ENTProxyIntf by encoding each call's arguments as
 * GObject values, sending them through the inherited newSrpc connection and decoding the reply.
 * The only state used is inherited: newSrpc, which every call prepares through ensureSrpc before
 * use, and logger, which the constructor reassigns. Replies are decoded in one of three ways:
 * through the static createResponseWrapper of an Rsp class, through a MethodWrapper's
 * parseResponse, or by reading the payload directly as int, long, string or bytes. A null reply is
 * handled differently from method to method: some ignore it, some return null, and most throw
 * -20000. Subscribe, Announce and CoreAnnounce take no timeout and prepare the link with a fixed
 * 30000, and the two announce calls never wait for a reply.
 */
package de.talrator.v5.shared.proxy.ent;

import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.interaction.BlobDataObject;
import de.talrator.v5.shared.interaction.DataObject;
import de.talrator.v5.shared.interaction.EntityDataObject;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.interaction.LicenseDataObject;
import de.talrator.v5.shared.interaction.ReTriggerDataObject;
import de.talrator.v5.shared.interaction.SyncBlobDataObject;
import de.talrator.v5.shared.interaction.SyncEntityDataObject;
import de.talrator.v5.shared.interaction.SyncLprAssociatedCamsDataObject;
import de.talrator.v5.shared.interaction.SyncLprEventDataObject;
import de.talrator.v5.shared.interaction.SyncLprHeaderDataObject;
import de.talrator.v5.shared.interaction.SyncLprMasterDataObject;
import de.talrator.v5.shared.interaction.SyncPasswordDataObject;
import de.talrator.v5.shared.interaction.SyncStatusDataObject;
import de.talrator.v5.shared.interaction.ValueDataObject;
import de.talrator.v5.shared.interaction.VersionDataObject;
import de.talrator.v5.shared.interfaces.ENTProxyIntf;
import de.talrator.v5.shared.net.mail.EncryptionMethod;
import de.talrator.v5.shared.net.srpc.ReqCoreAnnounce;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.net.srpc.ent.GetTypeTreeMethodWrapper;
import de.talrator.v5.shared.net.srpc.ent.PingMethodWrapper;
import de.talrator.v5.shared.net.srpc.ent.RspDeliverTriggeredScenario;
import de.talrator.v5.shared.net.srpc.ent.RspGetBlobByID;
import de.talrator.v5.shared.net.srpc.ent.RspGetBlobsByType;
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
import de.talrator.v5.shared.net.srpc.ent.RspSyncStatus;
import de.talrator.v5.shared.net.srpc.ent.SendTestTrapMethodWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.shared.SRPCProxy;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * This is a client-side proxy that turns each ENTProxyIntf call into one SRPC request on newSrpc.
 * Most calls follow the same pattern: ensureSrpc with the caller's timeout, then a positional
 * GObject parameter list, then a blocking send. A TimeoutException always becomes TalraTorException
 * -20203. A non-zero error in the response is rethrown with that same code.
 */
public class EntMgrSRPCProxy extends SRPCProxy implements ENTProxyIntf {
  /**
   * Key passed to startShutdown and isShutdown. It is a fixed literal rather than
   * getClass().getName(), so a subclass instance still registers its shutdown state under this
   * name.
   */
  private final String ClassName = "de.talrator.v5.shared.proxy.ent.EntMgrSRPCProxy";

  /**
   * Reassigns the inherited logger field to a logger named after the runtime class, so an instance
   * of a subclass logs under the subclass name rather than this one.
   */
  public EntMgrSRPCProxy() {
    super();
    logger = Logger.getLogger(this.getClass().getName());
  }

  /**
   * When startShutdown(ClassName) returns true, the method returns 0 at once and super.shutdown()
   * is never reached. Only a false result hands control to the superclass, whose value is then
   * returned.
   */
  @Override
  public int shutdown() {
    if (startShutdown(ClassName)) {
      return 0;
    }
    return super.shutdown();
  }

  /**
   * The checks short-circuit to false in order: this proxy already shut down, no connection object
   * yet, connection already shut down. Only when all three pass does the connection's own isReady
   * decide. The null test must stay ahead of the two calls on newSrpc, or a proxy that never
   * connected would throw NullPointerException instead of reporting false.
   */
  @Override
  public boolean isReady() {
    if (isShutdown(ClassName)) {
      return false;
    }
    if (newSrpc == null) {
      return false;
    }
    if (newSrpc.isShutdown()) {
      return false;
    }
    return newSrpc.isReady();
  }

  /**
   * Sends an argument-free request built by SendTestTrapMethodWrapper. A null reply is accepted
   * without complaint. Only a reply carrying a non-zero error throws, with that error as the code
   * and an empty message.
   */
  @Override
  public void SendTestTrap(long timeout) throws TalraTorException {
    ensureSrpc(timeout);

    SrpcMessage response = null;
    SrpcMessage request = SendTestTrapMethodWrapper.createRequest();

    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    // The null test comes first because && short-circuits. Without it, a null reply would raise
    // NullPointerException here, outside the try block, instead of being ignored.
    if ((null != response) && (response.getError() != 0)) {
      throw new TalraTorException(response.getError(), "");
    }
  }

  /**
   * Both building and decoding go through PingMethodWrapper. Parsing happens inside the try, so a
   * null reply or a parse failure surfaces as an exception caught below and becomes -20000. The
   * reply's error field is not read before parsing, unlike most methods here.
   */
  @Override
  public Entity Ping(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    Entity result = null;
    SrpcMessage request = PingMethodWrapper.createRequest();
    try {
      SrpcMessage response = newSrpc.send(request, timeout);
      result = PingMethodWrapper.parseResponse(response.getPayload());
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    return result;
  }

  /**
   * Six values go into one unnamed list, so only their position says which is which, and the order
   * of the addChild calls must not change. Register(5, 3, "host", 8080, 9, true, t) sends [5, 3,
   * "host", 8080, 9, true]. A timeout is reported with the fixed text "The Operation timed out."
   * instead of the exception's message.
   */
  @Override
  public void Register(Long nEntityID, Long nEntityType, String sHost, Integer nPort, Long sessionID, Boolean directRegister, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject parameters = GObject.createList();
    parameters.addChild(nEntityID);
    parameters.addChild(nEntityType);
    parameters.addChild(sHost);
    parameters.addChild(nPort);
    parameters.addChild(sessionID);
    parameters.addChild(directRegister);

    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_REGISTER, parameters);
    SrpcMessage response = null;
    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, "The Operation timed out.");
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    if ((null != response) && (response.getError() != 0)) {
      throw new TalraTorException(response.getError(), "");
    }
  }

  /**
   * Sends the ID as a bare value, not wrapped in a list. A failure other than a timeout is logged
   * at fatal level together with the request text. It becomes -20200, unlike the -20000 used
   * elsewhere in this class. A null reply passes silently.
   */
  @Override
  public void Deregister(Long nEntityID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject param = GObject.create(nEntityID);
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_DEREGISTER, param);
    SrpcMessage resp = null;
    try {
      resp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal("Unexpected exception while sending request [" + req + "]", ex);
      throw new TalraTorException(-20200, ex.getMessage());
    }
    if ((null != resp) && (resp.getError() != 0)) {
      throw new TalraTorException(resp.getError(), "");
    }
  }

  /**
   * A failure other than a timeout is only logged here, with no rethrow. rsp stays null, the if
   * block is skipped, and the call ends in the -20000 exception at the bottom. On success, the
   * payload is wrapped by RspLocateEntityByID and its location returned.
   */
  @Override
  public Location LocateEntityByID(Long nEntityID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject param = GObject.create(nEntityID);
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_LOCATE_ENTITY_BY_ID, param);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }

      GObject resObj = rsp.getPayload();
      RspLocateEntityByID wrapper = (RspLocateEntityByID) RspLocateEntityByID.createResponseWrapper(resObj);
      return wrapper.getLocation();
    }
    throw new TalraTorException(-20000, "This must never happen!");
  }

  /**
   * As in LocateEntityByID, a send failure other than a timeout is only logged. Here the method
   * then returns result, which is still null, so a null return covers both a lost reply and a
   * failed send. A server error code in the reply still throws.
   */
  @Override
  public List<Location> LocateEntitiesByType(Long nEntityType, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    List<Location> result = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_LOCATE_ENTITIES_BY_TYPE, GObject.create(nEntityType));
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspLocateEntitiesByType wrapper = (RspLocateEntitiesByType) RspLocateEntitiesByType.createResponseWrapper(rsp.getPayload());
      return wrapper.getEntities();
    }

    return result;
  }

  /**
   * Sends the entity ID as a bare value. Only the reply's error code matters, and a null reply
   * passes without an exception.
   */
  @Override
  public void StartDevice(Long nEntityID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage response = null;

    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_START_DEVICE, GObject.create(nEntityID));
    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    if ((null != response) && (response.getError() != 0)) {
      throw new TalraTorException(response.getError(), "");
    }
  }

  /**
   * Same shape as StartDevice, with the stop method constant. A null reply is likewise accepted
   * silently.
   */
  @Override
  public void StopDevice(Long nEntityID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage response = null;

    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_STOP_DEVICE, GObject.create(nEntityID));
    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    if ((null != response) && (response.getError() != 0)) {
      throw new TalraTorException(response.getError(), "");
    }
  }

  /**
   * Sends the request with null parameters. As in LocateEntityByID, a failure other than a timeout
   * is logged and leaves rsp null. Control then reaches the -20000 exception at the end rather
   * than failing earlier.
   */
  @Override
  public Ticket GetTicket(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_TICKET, null);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspGetTicket wrapper = (RspGetTicket) RspGetTicket.createResponseWrapper(rsp.getPayload());
      return wrapper.getTicket();
    }
    throw new TalraTorException(-20000, "This should never happen.");
  }

  /**
   * The error code is tested before the payload is touched, so an error reply throws instead of
   * being read as an int by getAsInt.
   */
  @Override
  public int GetIDOffset(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_ID_OFFSET, null);

    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return rsp.getPayload().getAsInt();
    }
    throw new TalraTorException(-20000, "Response was null.");
  }

  /**
   * Decodes the license through RspGetLicense. Unlike SetLicense, a null reply here throws -20000.
   */
  @Override
  public LicenseDataObject GetLicense(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_LICENSE, null);

    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspGetLicense wrapper = (RspGetLicense) RspGetLicense.createResponseWrapper(rsp.getPayload());
      return wrapper.getLicense();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Passes the license bytes as one GObject. A null reply is not treated as a failure, while a
   * non-zero error code is.
   */
  @Override
  public void SetLicense(byte[] license, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage response = null;
    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_LICENSE, GObject.create(license));
    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if ((null != response) && (response.getError() != 0)) {
      throw new TalraTorException(response.getError(), "");
    }

  }

  /**
   * Sends no parameters and reads the reply payload with getAsString. The error test runs first,
   * so an error reply never reaches getAsString.
   */
  @Override
  public String GetMachineID(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage response = null;

    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_MACHINE_ID, null);
    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != response) {
      if (response.getError() != 0) {
        throw new TalraTorException(response.getError(), "");
      }

      return response.getPayload().getAsString();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Same flow as GetMachineID with a different method constant. The payload is returned as a
   * string, and a null reply throws -20000.
   */
  @Override
  public String GetImageVersion(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_IMAGE_VERSION, null);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return rsp.getPayload().getAsString();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Request building and reply decoding both go through GetTypeTreeMethodWrapper. When the reply
   * is null, the method falls through and returns null instead of throwing.
   */
  @Override
  public Tree<EntityType> GetTypeTree(Long nEntityType, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage req = GetTypeTreeMethodWrapper.createRequest(nEntityType);

    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return GetTypeTreeMethodWrapper.parseResponse(rsp.getPayload());
    }


    return null;
  }

  /**
   * Sends [nEntityID, nStatus] in that order. Unlike the void calls near the top of the class, a
   * null reply here throws -20000.
   */
  @Override
  public void SetStatus(Long nEntityID, Integer nStatus, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(nEntityID);
    params.addChild(nStatus);

    SrpcMessage response = null;

    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_STATUS, params);
    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != response) {
      if (response.getError() != 0) {
        throw new TalraTorException(response.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Ten positional values make up one entity record, in the order ID, name, type, media ID, active
   * flag, configuration bytes, physical parent and order, logical parent and order. BulkSetEntity
   * builds each of its records with the same ten fields in the same order.
   */
  @Override
  public void SetEntity(Long nEntityID, String sEntityName, Long nEntityType, Long nMID, Boolean bActive, byte[] configuration, Long physParent, Long physOrder, Long logParent, Long logOrder, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(nEntityID);
    params.addChild(sEntityName);
    params.addChild(nEntityType);
    params.addChild(nMID);
    params.addChild(bActive);
    params.addChild(configuration);
    params.addChild(physParent);
    params.addChild(physOrder);
    params.addChild(logParent);
    params.addChild(logOrder);

    SrpcMessage response = null;

    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_ENTITY, params);
    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != response) {
      if (response.getError() != 0) {
        throw new TalraTorException(response.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Sends [nEntityID, bExtend]. The reply is decoded by RspGetEntityByID, and a null reply throws
   * -20000.
   */
  @Override
  public Entity GetEntityByID(Long nEntityID, Boolean bExtend, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(nEntityID);
    params.addChild(bExtend);
    SrpcMessage response = null;

    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_ENTITY_BY_ID, params);
    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != response) {
      if (response.getError() != 0) {
        throw new TalraTorException(response.getError(), "");
      }
      RspGetEntityByID wrapper = (RspGetEntityByID) RspGetEntityByID.createResponseWrapper(response.getPayload());
      return wrapper.getEntity();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * The type filter is nested as a single child via fromListLong and followed by the flag, so
   * params always has two children. Messages carry more detail than most methods give. A thrown
   * exception's simple class name is prefixed. A server error of 17 produces the text "Operation
   * returned error[17]".
   */
  @Override
  public Entity[] GetEntitiesAsList(List<Long> vEntityTypes, Boolean bExtent, long timeout) throws TalraTorException {
    ensureSrpc(timeout);

    GObject params = GObject.createList();
    params.addChild(GObject.fromListLong(vEntityTypes));
    params.addChild(bExtent);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_ENTITIES_AS_LIST, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, "Timeout: " + tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getClass().getSimpleName() + ":" + ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "Operation returned error[" + rsp.getError() + "]");
      }
      RspGetEntitiesAsList wrapper = (RspGetEntitiesAsList) RspGetEntitiesAsList.createResponseWrapper(rsp.getPayload());
      return wrapper.getEntityList();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Unlike GetEntitiesAsList, the IDs are added one by one at the top level, so [4, 8] is sent as
   * a two-child list with no nested list. IDs must not be null: the for-each would throw
   * NullPointerException, and that is not converted to a TalraTorException. The reply reuses the
   * RspGetEntitiesAsList decoder.
   */
  @Override
  public Entity[] GetEntitiesByIDList(List<Long> IDs, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    for (Long id : IDs) {
      params.addChild(id);
    }
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_ENTITIES_BY_ID_LIST, params);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspGetEntitiesAsList wrapper = (RspGetEntitiesAsList) RspGetEntitiesAsList.createResponseWrapper(rsp.getPayload());
      return wrapper.getEntityList();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Sends four children in order: root ID, type filter, flag and tree type. The reply is decoded
   * by RspGetEntitiesAsTree.
   */
  @Override
  public Tree<Entity> GetEntitiesAsTree(Long nEntityID, List<Long> vEntityTypes, Boolean bExtent, Integer nTreeType, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(nEntityID);

    // A null type list is sent as a typed null from GObject.createNull with the tag shown. This
    // keeps the filter in the second position instead of dropping it or handing null to
    // fromListLong.
    if (null == vEntityTypes) {
      params.addChild(GObject.createNull((byte) 66));
    } else {
      params.addChild(GObject.fromListLong(vEntityTypes));
    }
    params.addChild(bExtent);
    params.addChild(nTreeType);

    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_ENTITIES_AS_TREE, params);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspGetEntitiesAsTree wrapper = (RspGetEntitiesAsTree) RspGetEntitiesAsTree.createResponseWrapper(rsp.getPayload());
      return wrapper.getEntityTree();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Deletes by ID sent as a bare value. A null reply throws -20000.
   */
  @Override
  public void DeleteEntity(Long nEntityID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELETE_ENTITY, GObject.create(nEntityID));

    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Sends [nMID, nType, [blob, blob, ...]], with the blobs nested as the third child. vBlobData
   * must be non-null, because the loop would throw NullPointerException. An empty list sends an
   * empty nested list.
   */
  @Override
  public void SetBlob(Long nMID, Long nType, List<byte[]> vBlobData, long timeout) throws TalraTorException {
    ensureSrpc(timeout);

    GObject params = GObject.createList();
    params.addChild(nMID);
    params.addChild(nType);
    GObject blobs = GObject.createList();
    for (byte[] blob : vBlobData) {
      blobs.addChild(blob);
    }
    params.addChild(blobs);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_BLOB, params);

    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }


  /**
   * Sends the ID as a bare value. Only the error code of the reply is checked, and a null reply
   * throws -20000.
   */
  @Override
  public void DeleteBlob(Long nMID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);

    GObject params = GObject.create(nMID);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELETE_BLOB, params);

    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * A bare ID goes in, and one BlobDataObject comes out via RspGetBlobByID. Failures other than
   * timeouts are logged at fatal level before becoming -20000.
   */
  @Override
  public BlobDataObject GetBlobByID(Long nMID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.create(nMID);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_BLOB_BY_ID, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspGetBlobByID wrapper = (RspGetBlobByID) RspGetBlobByID.createResponseWrapper(rsp.getPayload());
      return wrapper.getBlob();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Same flow as GetBlobByID, keyed by type, returning the list decoded by RspGetBlobsByType.
   */
  @Override
  public List<BlobDataObject> GetBlobsByType(Long nType, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.create(nType);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_BLOBS_BY_TYPE, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspGetBlobsByType wrapper = (RspGetBlobsByType) RspGetBlobsByType.createResponseWrapper(rsp.getPayload());
      return wrapper.getBlobs();
    }

    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Sends [sPath, sName] and waits for the reply only for its error code. A null reply throws
   * -20000.
   */
  @Override
  public void StartBackup(String sPath, String sName, long timeout) throws TalraTorException {
    ensureSrpc(timeout);

    GObject params = GObject.createList();
    params.addChild(sPath);
    params.addChild(sName);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_START_BACKUP, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }


  /**
   * Sends the flag as a bare value and reads the reply payload with getAsString.
   */
  @Override
  public String GetInstallationInfo(Boolean isAdministrativeView, long timeout) throws TalraTorException {
    ensureSrpc(timeout);

    GObject params = GObject.create(isAdministrativeView);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_INSTALLATION_INFO, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return rsp.getPayload().getAsString();
    }

    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Reads the payload with getAsLong and returns it unchanged. A null reply throws -20000.
   */
  @Override
  public long GetStartupTime(long timeout) throws TalraTorException {
    ensureSrpc(timeout);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_STARTUP_TIME, null);

    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return rsp.getPayload().getAsLong();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Reads the payload with getAsInt after the error test.
   */
  @Override
  public int GetDBEstimation(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_DB_ESTIMATION, null);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return rsp.getPayload().getAsInt();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Decodes the reply through RspGetVersion into a VersionDataObject.
   */
  @Override
  public VersionDataObject GetVersion(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_VERSION, null);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspGetVersion wrapper = (RspGetVersion) RspGetVersion.createResponseWrapper(rsp.getPayload());
      return wrapper.getVersion();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Six positional values are sent. The encryption method goes in as encryptionMethod.value(), so
   * a null encryptionMethod throws NullPointerException before anything is sent. The password is
   * added as a plain String child, like the other values.
   */
  @Override
  public void SendTestMail(String sSMTP, Integer smtpPort, EncryptionMethod encryptionMethod, String sUSR, String sPWD, String sSender, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(sSMTP);
    params.addChild(smtpPort);
    params.addChild(encryptionMethod.value());
    params.addChild(sUSR);
    params.addChild(sPWD);
    params.addChild(sSender);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SEND_TEST_MAIL, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Wraps the single ID in a one-element list. Other single-ID calls here, such as DeleteEntity,
   * send the bare value, and the two forms are different payloads.
   */
  @Override
  public void TestScenario(Long ASID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(ASID);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_TEST_SCENARIO, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Sends the profile as a bare value. The reply is decoded into ReTriggerDataObject entries by
   * RspDeliverTriggeredScenario.
   */
  @Override
  public List<ReTriggerDataObject> DeliverTriggeredScenario(Long profile, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.create(profile);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELIVER_TRIGGERED_SCENARIO, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspDeliverTriggeredScenario wrapper = (RspDeliverTriggeredScenario) RspDeliverTriggeredScenario.createResponseWrapper(rsp.getPayload());
      return wrapper.getScenarios();
    }

    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Reads the reply payload as a string. A null reply throws -20000.
   */
  @Override
  public String GetSalt(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_SALT, null);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return rsp.getPayload().getAsString();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }


  /**
   * A null events list is sent as an empty list rather than rejected. Each event encodes itself
   * through its own toGObject, and these become the children of params in list order.
   */
  @Override
  public void SyncLprEvent(List<SyncLprEventDataObject> events, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    if (null != events) {
      for (SyncLprEventDataObject evt : events) {
        params.addChild(evt.toGObject());
      }
    }

    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_LPR_EVENT, params);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Sends [ETYID, syncID]. As with the other sync reads, a send failure other than a timeout is
   * only logged. The method then returns null, the same value as when no reply arrives.
   */
  @Override
  public List<SyncBlobDataObject> SyncBlob(Long ETYID, Long syncID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    List<SyncBlobDataObject> result = null;
    GObject params = GObject.createList();
    params.addChild(ETYID);
    params.addChild(syncID);

    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_BLOB, params);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      // Not rethrown: rsp stays null, and the method reaches return result with null.
      logger.error(ex, ex);
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspSyncBlob wrapper = (RspSyncBlob) RspSyncBlob.createResponseWrapper(rsp.getPayload());
      return wrapper.getSyncBlob();
    }

    return result;
  }

  /**
   * Same flow as SyncBlob, using the entity sync method and the RspSyncEntity decoder.
   */
  @Override
  public List<SyncEntityDataObject> SyncEntity(Long ETYID, Long syncID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    List<SyncEntityDataObject> result = null;
    GObject params = GObject.createList();
    params.addChild(ETYID);
    params.addChild(syncID);

    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_ENTITY, params);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspSyncEntity wrapper = (RspSyncEntity) RspSyncEntity.createResponseWrapper(rsp.getPayload());
      return wrapper.getSyncEntity();
    }
    return result;
  }

  /**
   * Same flow as SyncBlob, using the password sync method and the RspSyncPassword decoder.
   */
  @Override
  public List<SyncPasswordDataObject> SyncPassword(Long ETYID, Long syncID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    List<SyncPasswordDataObject> result = null;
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
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspSyncPassword wrapper = (RspSyncPassword) RspSyncPassword.createResponseWrapper(rsp.getPayload());
      return wrapper.getSyncPassword();
    }

    return result;
  }

  /**
   * Each event becomes a six-field list [EID, ETID, SID, CID, time, data], and these lists are the
   * children of params. A null list sends an empty params list. Unlike the sync reads, a send
   * failure here throws -20000.
   */
  @Override
  public void SyncEvent(List<EventDataObject> eventList, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();

    if (eventList != null) {
      for (EventDataObject event : eventList) {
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
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SYNC_EVENT, params);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Decodes the reply by hand: each payload child is passed to
   * SyncLprHeaderDataObject.fromGObject. A reply with no children yields an empty list. A null
   * reply, or a send failure that was only logged, yields null.
   */
  @Override
  public List<SyncLprHeaderDataObject> SyncLprHeaderData(Long ETYID, Long syncID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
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
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      result = new ArrayList<SyncLprHeaderDataObject>();
      // Children are read in reply order, so the result list keeps the order the server sent.
      Iterator<GObject> itr = rsp.getPayload().getChildren().iterator();
      while (itr.hasNext()) {
        @SuppressWarnings("cast")
        SyncLprHeaderDataObject element = SyncLprHeaderDataObject.fromGObject(itr.next());
        result.add(element);
      }
    }

    return result;
  }

  /**
   * Same flow as SyncLprHeaderData, decoding each payload child with
   * SyncLprMasterDataObject.fromGObject. The result is null when there was no reply.
   */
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
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      result = new ArrayList<SyncLprMasterDataObject>();
      Iterator<GObject> itr = rsp.getPayload().getChildren().iterator();
      while (itr.hasNext()) {
        @SuppressWarnings("cast")
        SyncLprMasterDataObject element = SyncLprMasterDataObject.fromGObject(itr.next());
        result.add(element);
      }
    }

    return result;
  }

  /**
   * Same flow as SyncLprHeaderData, decoding each payload child with
   * SyncLprAssociatedCamsDataObject.fromGObject.
   */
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
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      result = new ArrayList<SyncLprAssociatedCamsDataObject>();
      Iterator<GObject> itr = rsp.getPayload().getChildren().iterator();
      while (itr.hasNext()) {
        @SuppressWarnings("cast")
        SyncLprAssociatedCamsDataObject element = SyncLprAssociatedCamsDataObject.fromGObject(itr.next());
        result.add(element);
      }
    }

    return result;
  }

  /**
   * params always has two children: a nested list of [ID, status] pairs and the newlyStarted flag.
   * Statuses (1, 0) and (2, 4) with newlyStarted true give [[[1, 0], [2, 4]], true]. A null
   * statusList still sends an empty nested list. Send failures other than timeouts are logged, and
   * the method returns null.
   */
  @Override
  public List<SyncStatusDataObject> SyncStatus(List<SyncStatusDataObject> statusList, boolean newlyStarted, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    List<SyncStatusDataObject> result = null;
    GObject params = GObject.createList();
    GObject stati = GObject.createList();
    if (null != statusList) {
      for (SyncStatusDataObject status : statusList) {
        GObject singleStatus = GObject.createList();
        singleStatus.addChild(status.getID());
        singleStatus.addChild(status.getStatus());
        stati.addChild(singleStatus);
      }
    }
    params.addChild(stati);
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

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      RspSyncStatus wrapper = (RspSyncStatus) RspSyncStatus.createResponseWrapper(rsp.getPayload());
      return wrapper.getSyncStatus();
    }
    return result;
  }

  /**
   * Sends [user, password, password2, adIP] and returns the payload as a long. A null reply raises
   * an unchecked RuntimeException, not a TalraTorException, so a caller catching only
   * TalraTorException does not handle that case.
   */
  @Override
  public long IsAuthorized(String user, String password, String password2, String adIP, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(user);
    params.addChild(password);
    params.addChild(password2);
    params.addChild(adIP);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_IS_AUTHORIZED, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return rsp.getPayload().getAsLong();
    }
    throw new RuntimeException("This should never happen!");
  }

  /**
   * Sends [caller, USRID, password, password2]. A null reply passes silently, and only a non-zero
   * error throws.
   */
  @Override
  public void SetPassword(Long caller, Long USRID, String password, String password2, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(caller);
    params.addChild(USRID);
    params.addChild(password);
    params.addChild(password2);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SET_PASSWORD, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.fatal(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if ((null != rsp) && (rsp.getError() != 0)) {
      throw new TalraTorException(rsp.getError(), "");
    }
  }

  /**
   * Sends the fingerprint as a bare string. Returns the payload through tryGetAsArrayOfByte after
   * the usual error and null checks.
   */
  public byte[] GetDefinitions(String fingerprint, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.create(fingerprint);
    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_DEFINITIONS, params);
    SrpcMessage response = null;

    try {
      response = newSrpc.send(request, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != response) {
      if (response.getError() != 0) {
        throw new TalraTorException(response.getError(), "");
      }
      return response.getPayload().tryGetAsArrayOfByte();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Always throws RuntimeException, so no definitions can be delivered through this proxy.
   */
  public int OnGetDefinitions(byte[] definitions) {
    throw new RuntimeException("Illegal operation!");
  }

  /**
   * Takes no timeout. The link is prepared with a fixed 30000, and send is called without a
   * timeout argument. Failures come back as the return value -20000 instead of an exception. On
   * success the reply's own error code is returned, so callers must test the int rather than
   * catch.
   */
  @Override
  public int Subscribe(Long ETYID, Long profile, Integer clientLicenceType, List<Long> vEventTypes, Boolean isAnywhereClient, String user) throws TalraTorException {
    ensureSrpc(30000L);
    logger.debug(String.format("SUBSCRIBE ( ETY %s, profile %s, lic %s, evtTypes %s, isAnywhere %s, user %s ) ",
        ETYID, profile, clientLicenceType, vEventTypes, isAnywhereClient, user));
    GObject goRequest = GObject.createList();
    goRequest.addChild(ETYID);
    goRequest.addChild(profile);
    goRequest.addChild(clientLicenceType);
    // The event type filter is nested via fromListLong as the fourth of six children.
    goRequest.addChild(GObject.fromListLong(vEventTypes));
    goRequest.addChild(isAnywhereClient);
    goRequest.addChild(user);

    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_SUBSCRIBE, goRequest);
    SrpcMessage response = null;
    try {
      long start = System.nanoTime();
      response = newSrpc.send(request);
      long l = System.nanoTime() - start;
    } catch (InterruptedException ex) {
      logger.error("Interrupted during [" + request.getMethodName() + "]!", ex);
      return -20000;
    } catch (ExecutionException ex) {
      logger.error("Cannot execute [" + request.getMethodName() + "]!", ex);
      return -20000;
    }
    return response.getError();
  }

  /**
   * The event is packed by ReqNotify and sent through sendFireAndForget, so no reply and no server
   * error code ever reach the caller. The link is prepared with the fixed 30000 because no timeout
   * is passed in.
   */
  @Override
  public void Announce(Long EID, Long ETID, Long SID, Long CID, Long time, byte[] data) throws TalraTorException {
    ensureSrpc(30000L);
    ReqNotify reqNotify = new ReqNotify(EID, ETID, SID, CID, time, data);
    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_ANNOUNCE, reqNotify.createGObject());
    newSrpc.sendFireAndForget(request);
  }

  /**
   * Same as Announce, but packed by ReqCoreAnnounce, whose constructor also takes forwardedBy
   * between time and data.
   */
  @Override
  public void CoreAnnounce(Long EID, Long ETID, Long SID, Long CID, Long time, Long forwardedBy, byte[] data) throws TalraTorException {
    ensureSrpc(30000L);
    ReqCoreAnnounce reqNotify = new ReqCoreAnnounce(EID, ETID, SID, CID, time, forwardedBy, data);
    SrpcMessage request = SrpcMessage.createRequest(Methods.ENT_FUNCTION_CORE_ANNOUNCE, reqNotify.createGObject());
    newSrpc.sendFireAndForget(request);
  }

  /**
   * Sends two children: a typed null from GObject.createNull with the tag shown, then olderThan.
   * The leading null keeps olderThan in the second position. A null reply throws -20000.
   */
  @Override
  public void DeleteEvents(Long olderThan, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage rsp = null;
    GObject params = GObject.createList();
    params.addChild(GObject.createNull((byte) 2));
    params.addChild(olderThan);

    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_DELETE_EVENTS, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Delegates to GetEventBuilder with the get-events method constant.
   */
  @Override
  public List<EventDataObject> GetEvents(List<Long> vEID, List<Long> vETID, List<Long> vSID, List<Long> vCID, Long start, Long stop, Integer limit, String pattern, long timeout) throws TalraTorException {
    return GetEventBuilder(vEID, vETID, vSID, vCID, start, stop, limit, pattern, timeout, Methods.ENT_FUNCTION_GET_EVENTS);
  }

  /**
   * Takes the same arguments as GetEvents. Only the method constant handed to GetEventBuilder
   * differs.
   */
  @Override
  public List<EventDataObject> GetEventSlices(List<Long> vEID, List<Long> vETID, List<Long> vSID, List<Long> vCID, Long start, Long stop, Integer limit, String pattern, long timeout) throws TalraTorException {
    return GetEventBuilder(vEID, vETID, vSID, vCID, start, stop, limit, pattern, timeout, Methods.ENT_FUNCTION_GET_EVENT_SLICES);
  }

  /**
   * Shared body for GetEvents and GetEventSlices, building eight positional children. The four ID
   * filters are each nested by fromListLong, followed by start, stop, limit and pattern. The reply
   * is decoded by RspGetEvents whichever method constant was used, so a reply to either call must
   * fit that decoder.
   */
  private List<EventDataObject> GetEventBuilder(List<Long> vEID, List<Long> vETID, List<Long> vSID, List<Long> vCID, Long start, Long stop, Integer limit, String pattern, long timeout, Methods methodToUse) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();

    params.addChild(GObject.fromListLong(vEID));
    params.addChild(GObject.fromListLong(vETID));
    params.addChild(GObject.fromListLong(vSID));
    params.addChild(GObject.fromListLong(vCID));
    params.addChild(start);
    params.addChild(stop);
    params.addChild(limit);
    params.addChild(pattern);

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(methodToUse, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, "Timeout: " + tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getClass().getSimpleName() + ":" + ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "Operation returned error[" + rsp.getError() + "]");
      }
      RspGetEvents wrapper = (RspGetEvents) RspGetEvents.createResponseWrapper(rsp.getPayload());
      return wrapper.getEvents();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }


  /**
   * Sends the SQL text as a bare string. Returns the raw reply payload wrapped in a
   * ValueDataObject without further decoding.
   */
  @Override
  public DataObject handleLprUpdate(String sql, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.create(sql);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.LPR_EXECUTE_UPDATE, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, "Timeout: " + tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getClass().getSimpleName() + ":" + ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "Operation returned error[" + rsp.getError() + "]");
      }
      return new ValueDataObject<>(rsp.getPayload());
    }
    throw new TalraTorException(-20000, "Response was null!");
  }


  /**
   * Same flow as handleLprUpdate with the query method constant. The payload is again wrapped, not
   * decoded.
   */
  @Override
  public DataObject handleLprQuery(String query, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.create(query);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.LPR_EXECUTE_QUERY, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, "Timeout: " + tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getClass().getSimpleName() + ":" + ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "Operation returned error[" + rsp.getError() + "]");
      }
      return new ValueDataObject<>(rsp.getPayload());
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Returns the reply's error code instead of throwing on it, so any code, including 0, comes back
   * as the result. Only a timeout, a send failure or a null reply throws.
   */
  @Override
  public int deleteSingleEvent(long eventID, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.create(eventID);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.DELETE_SINGLE_EVENT, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, "Timeout: " + tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getClass().getSimpleName() + ":" + ex.getMessage());
    }
    if (null != rsp) {
      return rsp.getError();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Sends no parameters. The reply is decoded by RspGetOPCDataPoints into EventDataObject entries.
   */
  @Override
  public List<EventDataObject> GetOPCDataPoints(long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_GET_OPC_DATAPOINTS, null);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, "Timeout: " + tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getClass().getSimpleName() + ":" + ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "Operation returned error[" + rsp.getError() + "]");
      }
      RspGetOPCDataPoints wrapper = (RspGetOPCDataPoints) RspGetOPCDataPoints.createResponseWrapper(rsp.getPayload());
      return wrapper.getEvents();
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Each EntityDataObject becomes a ten-field list in the order SetEntity uses, and these lists
   * are the children of params. A null input sends an empty list.
   */
  @Override
  public List<DataObject> BulkSetEntity(List<EntityDataObject> entitiesToSet, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    List<DataObject> result = new ArrayList<DataObject>();

    GObject params = GObject.createList();

    if (entitiesToSet != null) {
      for (EntityDataObject singleEntity : entitiesToSet) {
        GObject entity = GObject.createList();
        entity.addChild(singleEntity.getID());
        entity.addChild(singleEntity.getName());
        entity.addChild(singleEntity.getType());
        entity.addChild(singleEntity.getMediaID());
        entity.addChild(singleEntity.getActive());
        entity.addChild(singleEntity.getConfiguration());
        entity.addChild(singleEntity.getPhysicalParent());
        entity.addChild(singleEntity.getPhysicalOrder());
        entity.addChild(singleEntity.getLogicalParent());
        entity.addChild(singleEntity.getLogicalOrder());
        params.addChild(entity);
      }
    }

    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_BULK_SET_ENTITY, params);
    SrpcMessage rsp = null;
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getMessage());
    }

    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }

      // Each reply child is read as an int error code into a fresh DataObject. Null children are
      // skipped, so the result can be shorter than the input: reply children [0, null, 12] give
      // two DataObjects with codes 0 and 12. A payload with no children list yields an empty
      // result.
      List<GObject> lntities = rsp.getPayload().getChildren();
      if (null != lntities) {
        for (GObject go : lntities) {
          if (null != go) {
            DataObject entity = new DataObject();
            entity.setErrorCode(go.getAsInt());
            result.add(entity);
          }
        }
      }
      return result;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

  /**
   * Sends the IDs nested as one list, followed by treeType.getType(). A null treeType throws
   * NullPointerException before anything is sent.
   */
  @Override
  public void RearrangeChildren(List<Long> IDs, TreeTypes treeType, long timeout) throws TalraTorException {
    ensureSrpc(timeout);
    GObject params = GObject.createList();
    params.addChild(GObject.fromListLong(IDs));
    params.addChild(treeType.getType());

    SrpcMessage rsp = null;
    SrpcMessage req = SrpcMessage.createRequest(Methods.ENT_FUNCTION_REARRANGE_CHILDREN, params);
    try {
      rsp = newSrpc.send(req, timeout);
    } catch (TimeoutException tex) {
      throw new TalraTorException(-20203, "Timeout: " + tex.getMessage());
    } catch (Exception ex) {
      logger.error(ex, ex);
      throw new TalraTorException(-20000, ex.getClass().getSimpleName() + ":" + ex.getMessage());
    }
    if (null != rsp) {
      if (rsp.getError() != 0) {
        throw new TalraTorException(rsp.getError(), "");
      }
      return;
    }
    throw new TalraTorException(-20000, "Response was null!");
  }

}
