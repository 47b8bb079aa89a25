/*
 * Serves one SRPC connection on its own worker thread and answers device-management requests:
 * live-usage log queries, device reachability checks, device password changes, firmware storage,
 * device firmware upgrades and camera recording statistics. init(core, socket) first checks the
 * thread limit and builds the statistics helper. It then creates a DMSRPCConnector bound to this
 * handler and starts a thread that runs run(). run() polls queued messages, dispatches them by
 * method hash to the exec methods, and returns each answer through the callback registered for the
 * message id. Vendor-specific work is routed by entity type divided by 100, used as a manufacturer
 * code, to the matching device class.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.device.video.acti.ActiDevice;
import de.talrator.v5.re.cm.device.video.arecont.ArecontDevice;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionDevice;
import de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulatorDevice;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifDevice;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicDevice;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Device;
import de.talrator.v5.re.cm.device.video.pelco.PelcoDevice;
import de.talrator.v5.re.cm.device.video.samsung.SamsungDevice;
import de.talrator.v5.re.cm.device.video.sony.SonyDevice;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekDevice;
import de.talrator.v5.re.cm.firmware.FirmwareManager;
import de.talrator.v5.re.cm.shared.RecordingStatistic;
import de.talrator.v5.re.cm.shared.srpc.ReqChangeDevicePassword;
import de.talrator.v5.re.cm.shared.srpc.ReqCheckDeviceInfos;
import de.talrator.v5.re.cm.shared.srpc.ReqCountLoggingOfCameraLiveUsage;
import de.talrator.v5.re.cm.shared.srpc.ReqDeleteFirmware;
import de.talrator.v5.re.cm.shared.srpc.ReqGetLoggingOfCameraLiveUsage;
import de.talrator.v5.re.cm.shared.srpc.ReqIsFirmwareAvailable;
import de.talrator.v5.re.cm.shared.srpc.ReqSendFirmware;
import de.talrator.v5.re.cm.shared.srpc.ReqUpgradeDeviceFirmware;
import de.talrator.v5.re.cm.shared.srpc.RspCheckDeviceInfos;
import de.talrator.v5.re.cm.shared.srpc.RspCountLoggingOfCameraLiveUsage;
import de.talrator.v5.re.cm.shared.srpc.RspGetLoggingOfCameraLiveUsage;
import de.talrator.v5.re.cm.shared.srpc.RspIsFirmwareAvailable;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.re.shared.RESRPCConnector;
import de.talrator.v5.re.shared.RESRPCHandler;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

import org.jdom.JDOMException;
import org.xml.sax.SAXException;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Relies on RESRPCHandler for the request queue, the callbacks by message id, the shutdown and
 * run-finished flags, and the inherited thread field; each instance owns at most one connector.
 */
public class DMSRPCHandler extends RESRPCHandler {

  /**
   * Key passed to the superclass shutdown and run-finished bookkeeping, so run() and shutdown()
   * must use the same value.
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.DMSRPCHandler";

  /**
   * Set by init(core) even when null; every exec method reads it without a null check, so requests
   * are only valid after a successful init.
   */
  private Core core = null;

  /**
   * Created by init(core, socket) and set to null by shutdown(); run() treats null or a shut-down
   * connector as a lost connection.
   */
  private DMSRPCConnector srpcConnector = null;

  /**
   * Built from the core in init(core); stays null if init failed, and
   * execGetCameraRecordingStatistics depends on it.
   */
  private RecordingStatistic recordingStatistic = null;

  public int init(Core core) {
    // Guard against thread exhaustion runs before any state is stored; exceeding
    // RECore.getThreadLimit() terminates the whole JVM with status -4711 rather than returning an
    // error code.
    if (Thread.activeCount() > RECore.getThreadLimit()) {
      StringBuilder sb = new StringBuilder(1024);
      // Thread.enumerate may fill fewer slots than the array holds if threads end meanwhile, so
      // trailing entries can print as null.
      Thread[] thread = new Thread[Thread.activeCount()];
      Thread.enumerate(thread);
      sb.append("\r\nActive threads: \r\n");
      for (int i = 0; i < thread.length; i++) {
        sb.append("   [" + i + "]=" + thread[i] + "\r\n");
      }
      logger.fatal("EMERGENCY STOP, because ThreadLimit [" + RECore.getThreadLimit()
              + "] has been reached!");
      logger.fatal(sb.toString());
      System.exit(-4711);
    }
    this.core = core;
    // The null check follows the assignment, so a null core leaves the field null and skips
    // building the statistics helper.
    if (core == null) {
      return REConstantsIntf.ERR_RE_ARG_INVALID;
    }
    this.recordingStatistic = new RecordingStatistic(core);
    return 0;
  }

  /**
   * Order matters: base init must succeed before the connector is built, and the worker thread
   * starts only after the connector is initialised, so run() never sees a half-built connector.
   */
  public int init(Core core, Socket socket) {
    int errorCode;

    if ((errorCode = init(core)) != 0) {
      return errorCode;
    }

    try {
      srpcConnector = new DMSRPCConnector();
      if ((errorCode = srpcConnector.init(this, socket)) != 0) {
        logger.error("Initializing new connector with socket [" + socket + "] failed with error ["
                + errorCode + "]");
        return errorCode;
      }
    } catch (Exception ex) {
      logger.error("Creating new connector with socket [" + socket + "] failed", ex);
      return REConstantsIntf.ERR_RE_CREATING_CONNECTOR;
    }

    // The thread name comes from toString(), which already includes the connector, so the name
    // identifies this connection.
    thread = new Thread(this, this.toString());
    thread.start();
    return 0;
  }

  @Override
  public int shutdown() {
    // When startShutdown reports true, the method returns 0 at once, skipping the wait and the
    // connector shutdown.
    if (startShutdown(CLASS_NAME)) {
      return 0;
    }
    String myInfo = this.toString();
    if (thread != null) {
      // Waits up to 30000 ms, polling every 10 ms, for run() to report completion; on timeout it
      // only logs a warning and goes on to close the connector anyway.
      long timeout = System.currentTimeMillis() + 30000;
      while (!super.isRunFinished(CLASS_NAME)) {
        if (System.currentTimeMillis() > timeout) {
          logger.warn(String.format("Thread of %s didn't finished in time", myInfo));
          break;
        }
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          // nothing to do
        }
      }
      thread = null;
    }
    if (srpcConnector != null) {
      int errorCode;
      if ((errorCode = srpcConnector.shutdown()) != 0) {
        logger.warn("Shutting down connector [" + srpcConnector + "] failed with error ["
                + errorCode + "] :-(");
      }
      srpcConnector = null;
    }

    // The superclass shutdown runs last, after the worker thread and the connector have been dealt
    // with.
    super.shutdown();
    return 0;
  }

  @Override
  public void run() {

    // Marking the run as not finished lets shutdown() from another thread wait for this loop to
    // drain.
    super.setRunFinished(CLASS_NAME, false);

    // Idle bookkeeping: idleSince starts at Long.MAX_VALUE so the first empty poll records the
    // start of idleness, and the two flags make each idle warning fire once.
    boolean minuteWarn = true;
    boolean hourWarn = true;
    long idleSince = Long.MAX_VALUE;

    try {
      boolean lastCommandDelay = false;
      long lastCommand = System.currentTimeMillis();
      // Continues while not shut down and either a request is queued or the last command was at
      // most 60000 ms ago; with an empty queue, for example, 61 s of silence ends the loop.
      while (!isShutdown(CLASS_NAME)
              && (hasRequest() || Math.abs(lastCommand - System.currentTimeMillis()) <= 60000)) {
        // A lost connection gets one grace period: the first time, wait up to a second for pending
        // requests; the second time the loop breaks.
        if (srpcConnector == null || srpcConnector.isShutdown()) {
          if (lastCommandDelay) {
            break;
          }
          // disconnected: wait once for up to a second for further requests
          lastCommandDelay = true;
          long timeout = System.currentTimeMillis() + 1000;
          while (System.currentTimeMillis() < timeout && !hasRequest() && !isShutdown(CLASS_NAME)) {
            try {
              Thread.sleep(10);
            } catch (InterruptedException e) { /* ignore */
            }
          }
        }

        // Waits at most one second, so shutdown and the 60 s inactivity rule are rechecked at
        // least about once a second.
        SrpcMessage req = getNextReq(1, TimeUnit.SECONDS);
        if (null == req) {
          // No new Request, so check idle
          long nanoNow = System.nanoTime();
          // Only true while idleSince still holds its start value, because each handled request
          // overwrites it with the current nanoTime.
          if (nanoNow < idleSince) {
            idleSince = nanoNow;
            hourWarn = true;
            minuteWarn = true;
          } else {
            // nanoTime differences are used because they do not jump with wall-clock changes;
            // after one minute the minute flag is cleared, after eight hours one warning is
            // logged.
            if (nanoNow - idleSince > TimeUnit.MINUTES.toNanos(1) && minuteWarn) {
              minuteWarn = false;
            }
            if (nanoNow - idleSince > TimeUnit.HOURS.toNanos(8) && hourWarn) {
              hourWarn = false;
              logger.warn(String.format("Handler[%s]: Idle for 8 hours!",
                      Integer.toHexString(this.hashCode())));
            }
          }
          continue; // skip all Request cases
        } else {
          // Restarts the idle measurement at each handled request.
          idleSince = System.nanoTime();
        }

        // The callback is fetched by message id before dispatch; every exec method answers through
        // it with a response built from the same request.
        RequestHandlerCallback callback = getCallback(req.getId());
        // Only real requests reset the 60 s inactivity window; empty polls above do not.
        lastCommand = System.currentTimeMillis();
        // Hashes that map to no listed case fall to default and get no response from this handler.
        switch (Methods.valueOf(req.getHash())) {
          case ENT_FUNCTION_GET_STATUS:
            execGetStatus(req, callback);
            break;
          case ENT_FUNCTION_START_DEVICE:
            execStartDevice(req, callback);
            break;
          case ENT_FUNCTION_STOP_DEVICE:
            execStopDevice(req, callback);
            break;
          case NOTIFY:
            execNotify(req, callback);
            break;
          case ENT_FUNCTION_TRIGGER_ACTION:
            execTriggerAction(req, callback);
            break;
          case RE_SRPC_REQ_COUNTLOGGINGOFCAMERALIVEUSAGE:
            execCountLoggingOfCameraLiveUsage(req, callback);
            break;
          case RE_SRPC_REQ_GETLOGGINGOFCAMERALIVEUSAGE:
            execGetLoggingOfCameraLiveUsage(req, callback);
            break;
          case RE_SRPC_REQ_CHECKDEVICEINFOS:
            execCheckDeviceInfos(req, callback);
            break;
          case RE_SRPC_GET_CAMERA_RECORDING_STATISTICS:
            execGetCameraRecordingStatistics(req, callback);
            break;
          case CM_SRPC_REQ_CHANGE_DEVICE_PASSWORD:
            execChangeDevicePassword(req, callback);
            break;
          case CM_SRPC_REQ_IS_FIRMWARE_AVAILABLE:
            execIsFirmareAvailable(req, callback);
            break;
          case CM_SRPC_REQ_IS_DELETE_FIRMWARE:
            execDeleteFirmware(req, callback);
            break;
          case CM_SRPC_REQ_IS_SEND_FIRMWARE:
            execSendFirmware(req, callback);
            break;
          case CM_SRPC_REQ_UPGRADE_DEVICE_FIRMWARE:
            execUpgradeDeviceFirmware(req, callback);
            break;
          default:
            break;
        }
        // Pauses 25 ms between requests unless shutdown is signalled, which throttles each
        // connection.
        doDelayBreakedByShutdown(CLASS_NAME, 25);
      } // Request handling loop

      // Handle all late requests before we continue shut down
      SrpcMessage req;
      // After the loop, queued requests are drained without waiting; only trigger actions are
      // still executed, and everything else is dropped unanswered.
      while ((req = getNextReqOrNull()) != null) {
        RequestHandlerCallback callback = getCallback(req.getId());
        switch (Methods.valueOf(req.getHash())) {
          case ENT_FUNCTION_TRIGGER_ACTION:
            if (logger.isDebugEnabled()) {
              logger.info("Handling late request " + req.getMethodName() + " for " + this);
            }
            execTriggerAction(req, callback);
            break;

          default:
            // Ignore all other requests
            break;
        }
      } // Late Request handling

    } catch (Throwable ex) {
      // Any exception thrown by an exec method ends the request loop here, so a single failing
      // request closes the whole connection.
      logger.error(ex, ex);
    } finally {
      // Run-finished must be set before calling shutdown(), otherwise shutdown() on this same
      // thread would wait its full 30 s for a loop that can no longer finish.
      super.setRunFinished(CLASS_NAME, true);
      int errorCode;
      if ((errorCode = shutdown()) != 0) {
        logger.error("[shutdown] failed with error [" + errorCode + "] :-(");
      }
    }
  }

  // ------------------------------------------------------------------------
  // SRPC Protocol
  // ------------------------------------------------------------------------

  protected final RECore getCore() {
    return (core);
  }

  /**
   * May return null before init(core, socket) or after shutdown().
   */
  protected final RESRPCConnector getSRPCConnector() {
    return (srpcConnector);
  }

  // *** Methods for the DMS ***

  private void execCountLoggingOfCameraLiveUsage(SrpcMessage req, RequestHandlerCallback callback) {
    // No try block: a parse or manager failure propagates to run() and ends the connection without
    // a response.
    ReqCountLoggingOfCameraLiveUsage request =
            ReqCountLoggingOfCameraLiveUsage.parseGObject(req.getPayload());
    Long[] videoSources = request.getVideoSources();
    Long[] userIDs = request.getUserIDs();
    String[] userNames = request.getUserNames();
    Long startOfStreaming = request.getStartOfStreaming();
    Long endOfStreaming = request.getEndOfStreaming();

    // The filter arrays and time bounds are passed through unchanged; the manager decides how null
    // or empty filters are treated.
    int counter = this.core.getManagerLoggingOfCameraUsage().countLoggingOfLiveCameraUsage(
            videoSources, userIDs, userNames, startOfStreaming, endOfStreaming);

    RspCountLoggingOfCameraLiveUsage params = new RspCountLoggingOfCameraLiveUsage(counter);
    SrpcMessage rsp = SrpcMessage.createResponse(req, params.createGObject());

    callback.onRequestHandled(req, rsp);
  }

  private void execGetLoggingOfCameraLiveUsage(SrpcMessage req, RequestHandlerCallback callback) {

    // Same filters as the count request, but returns the matching entries instead of their number;
    // failures also propagate to run().
    ReqGetLoggingOfCameraLiveUsage request =
            ReqGetLoggingOfCameraLiveUsage.parseGObject(req.getPayload());
    Long[] videoSources = request.getVideoSources();
    Long[] userIDs = request.getUserIDs();
    String[] userNames = request.getUserNames();
    Long startOfStreaming = request.getStartOfStreaming();
    Long endOfStreaming = request.getEndOfStreaming();

    Object[] oEntries = this.core.getManagerLoggingOfCameraUsage().getLoggingOfLiveCameraUsage(
            videoSources, userIDs, userNames, startOfStreaming, endOfStreaming);

    RspGetLoggingOfCameraLiveUsage params = new RspGetLoggingOfCameraLiveUsage(oEntries);
    SrpcMessage rsp = SrpcMessage.createResponse(req, params.createGObject());

    callback.onRequestHandled(req, rsp);
  }

  private void execCheckDeviceInfos(SrpcMessage req, RequestHandlerCallback callback) {
    int errorCode = 0;
    // Parsing happens before the try, so a failure here reaches run() unanswered, while the catch
    // blocks below may still call request.getType().
    ReqCheckDeviceInfos request = ReqCheckDeviceInfos.parseGObject(req.getPayload());
    try {
      // Integer division by 100 gives the manufacturer code, for example a type of 123456 gives
      // 1234; the full type is kept for model-specific branches.
      long manufacturer = request.getType() / 100;
      long type = request.getType();
      String host = request.getHost();
      int port = request.getPort();
      boolean useAuthorization = request.getUseAuthorization();
      String user = request.getUser();
      String pass = request.getPass();
      // 7000 ms is used both for the socket probe below and for the manufacturer-specific check.
      int timeout = 7000;

      // Plain reachability probe first: connect to the resolved host on the HTTPS or HTTP port
      // chosen by the network parameter, so timeouts and refused connections are reported before
      // any vendor check.
      if (doNetworkCheck(type)) {
        logger.info("CheckDeviceInfos general ...");
        // The host is resolved through the LTE host resolver configured on the core before
        // connecting.
        String resolveHost = new LteHostResolver(core.getLTESupportConfiguration()).resolve(host);
        NetworkParameter networkParameter =
                NetworkParameterFactory.createNetworkParameter(resolveHost, port, false, -1,
                        7000, useAuthorization ? new String[] {user, pass} : null);
        if (networkParameter.useHTTPS()) {
          NetworkHelper.createNetworkConnection(networkParameter.getHost(),
                  networkParameter.getSSLport(), true, networkParameter.getSoTimeout());
        } else {
          NetworkHelper.createNetworkConnection(networkParameter.getHost(),
                  networkParameter.getHTTPport(), false, networkParameter.getSoTimeout());
        }
      }
      logger.info("CheckDeviceInfos manufacturer specific ...");
      errorCode =
              execCheckDeviceInfosManufacturerSpecific(manufacturer, type, host, port,
                      useAuthorization, user, pass, timeout);
    } catch (SocketTimeoutException e) {
      if (request.getType() / 100 == EntityType.ENT_ENTITYTYPE_ACTI_VS) {
        errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_HOST_OR_PORT;
      } else {
        errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_HOST;
      }
    } catch (ConnectException e) {
      errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_PORT;
    } catch (Exception e) {
      errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_HOST_OR_PORT;
    }

    RspCheckDeviceInfos response = new RspCheckDeviceInfos(errorCode);
    SrpcMessage rsp = SrpcMessage.createResponse(req, response.createGObject());
    callback.onRequestHandled(req, rsp);
  }

  private void execChangeDevicePassword(SrpcMessage req, RequestHandlerCallback rhc) {
    Entity entity = null;
    // The response is created up front with no payload so the finally block can always send it,
    // even after an early return.
    SrpcMessage rsp = SrpcMessage.createResponse(req, null);

    try {

      ReqChangeDevicePassword request = ReqChangeDevicePassword.parseGObject(req.getPayload());

      // Search an entity to identify the vendor of the device.
      entity = core.getEntityByID(request.getEntityId());
      // The return still runs the finally block, so an unknown entity is answered with
      // ERR_SSL_UNKNOWN.
      if (entity == null) {
        rsp.setError(SSLConstantsIntf.ERR_SSL_UNKNOWN);
        return;
      }

      long manufacturer = entity.getEntityType() / 100;

      // Only these manufacturer codes support password changes; each delegates to its vendor's
      // camera administration with the entity manager proxy and the core.
      if (manufacturer == EntityType.ENT_ENTITYTYPE_AXIS_VS || manufacturer == EntityType.ENT_ENTITYTYPE_AXIS_VS2) {
        AxisDevice.getCameraAdministration().changeDevicePassword(request.getNewPassword(),
                core.getEntMgrProxy(), entity, core);
      } else if (manufacturer == EntityType.ENT_ENTITYTYPE_BOSCH_VS) {
        BoschDevice.getCameraAdministration().changeDevicePassword(request.getNewPassword(),
                core.getEntMgrProxy(), entity, core);
      } else if (manufacturer == EntityType.ENT_ENTITYTYPE_GENERIC_ONVIF) {
        GenericOnvifDevice.getCameraAdministration().changeDevicePassword(request.getNewPassword(),
                core.getEntMgrProxy(), entity, core);
      } else if (manufacturer == EntityType.ENT_ENTITYTYPE_SAMSUNG_VS || manufacturer == 2068 || manufacturer == 2064) {
        SamsungDevice.getCameraAdministration().changeDevicePassword(request.getNewPassword(),
                core.getEntMgrProxy(), entity, core);
      } else {
        rsp.setError(SSLConstantsIntf.ERR_SSL_UNKNOWN);
        return;
      }
      // Success is signalled as error 0 only after the vendor call returned without throwing.
      rsp.setError(0);

    } catch (TalraTorException see) {
      logger.error("Exception while changing device password for: " + //
              (entity == null ? "n/a" : entity.toString()) + ". Code: " + //
              see.getErrorCode() + ". Message: " + see.getMessage());

      // Use the error code thrown by CameraAdministration
      rsp.setError(see.getErrorCode());
    } finally {
      rhc.onRequestHandled(req, rsp);
    }
  }

  private void execIsFirmareAvailable(SrpcMessage requestMessage, RequestHandlerCallback callback) {
    SrpcMessage responseMessage;
    try {
      ReqIsFirmwareAvailable request =
              ReqIsFirmwareAvailable.parseGObject(requestMessage.getPayload());

      // Answers whether the named firmware file is stored; failures send an empty response
      // carrying the exception's error code.
      boolean result = this.core.getFirmwareManager().isFirmwareAvailable(request.getFilename());

      RspIsFirmwareAvailable params = new RspIsFirmwareAvailable(result);
      responseMessage = SrpcMessage.createResponse(requestMessage, params.createGObject());

    } catch (TalraTorException exception) {
      responseMessage = SrpcMessage.createResponse(requestMessage, null);
      responseMessage.setError(exception.getErrorCode());
    }

    callback.onRequestHandled(requestMessage, responseMessage);

  }

  private void execDeleteFirmware(SrpcMessage requestMessage, RequestHandlerCallback callback) {
    int error = 0;
    try {
      // Get filename from request.
      ReqDeleteFirmware reqDeleteFirmware =
              ReqDeleteFirmware.parseGObject(requestMessage.getPayload());

      // Delete the selected version
      this.core.getFirmwareManager().deleteFirmware(reqDeleteFirmware.getFilename());

    } catch (TalraTorException | IOException exception) {
      logger.error("Firmware delete failed. Exception " + exception.getClass().getName()
              + " occurred: " + exception.getMessage());
      error = DMConstantsIntf.ERR_CM_FIRMWARE_UPLOAD_FAILED;
    }

    SrpcMessage responseMessage = SrpcMessage.createResponse(requestMessage, null);
    responseMessage.setError(error);
    callback.onRequestHandled(requestMessage, responseMessage);
  }

  private void execSendFirmware(SrpcMessage requestMessage, RequestHandlerCallback callback) {
    int error = 0;
    try {
      // Get firmware data from request.
      ReqSendFirmware reqDeleteFirmware = ReqSendFirmware.parseGObject(requestMessage.getPayload());

      // Store version
      this.core.getFirmwareManager().sendFirmware(reqDeleteFirmware.getFilename(),
              reqDeleteFirmware.getFirmwareData());

    } catch (TalraTorException | IOException exception) {
      logger.error("Firmware send failed. Exception " + exception.getClass().getName()
              + " occurred: " + exception.getMessage());
      error = DMConstantsIntf.ERR_CM_FIRMWARE_UPLOAD_FAILED;
    }

    SrpcMessage responseMessage = SrpcMessage.createResponse(requestMessage, null);
    responseMessage.setError(error);
    callback.onRequestHandled(requestMessage, responseMessage);
  }

  private void execUpgradeDeviceFirmware(SrpcMessage req, RequestHandlerCallback rhc) {
    // Created before the try so the finally block can always answer, including after the early
    // returns below.
    SrpcMessage rsp = SrpcMessage.createResponse(req, null);
    try {
      ReqUpgradeDeviceFirmware request = ReqUpgradeDeviceFirmware.parseGObject(req.getPayload());
      String fileName = request.getFileName();

      // Check if the firmware is available.
      Entity entity;
      FirmwareManager firmwareManager = this.core.getFirmwareManager();
      // The file is checked and read before the entity is looked up, so a read error is reported
      // as an upload failure even for an unknown entity.
      if (firmwareManager.isFirmwareAvailable(fileName)) {
        byte[] fileData = firmwareManager.readFirmware(fileName);
        entity = core.getEntityByID(request.getEntityId());
        if (entity == null) {
          rsp.setError(SSLConstantsIntf.ERR_SSL_UNKNOWN);
          return;
        }
        long manufacturer = entity.getEntityType() / 100;
        // Firmware upgrade is dispatched like the password change, but only these manufacturer
        // codes are supported.
        if (manufacturer == EntityType.ENT_ENTITYTYPE_AXIS_VS || manufacturer == EntityType.ENT_ENTITYTYPE_AXIS_VS2) {
          AxisDevice.getCameraAdministration().upgradeDeviceFirmware(fileData, entity, core);
        } else if (manufacturer == EntityType.ENT_ENTITYTYPE_BOSCH_VS) {
          BoschDevice.getCameraAdministration().upgradeDeviceFirmware(fileData, entity, core);
        } else if (manufacturer == 2064 || manufacturer == EntityType.ENT_ENTITYTYPE_SAMSUNG_VS) {
          SamsungDevice.getCameraAdministration().upgradeDeviceFirmware(fileData, entity, core);
        } else {
          // Manufacturers without a firmware-upgrade implementation are answered with -20001.
          rsp.setError(SSLConstantsIntf.ERR_SSL_UNKNOWN);
          return;
        }
        rsp.setError(0);
      } else {
        // A file that the firmware manager does not list is answered with
        // ERR_SSL_FILE_DOESNT_EXISTS without touching the device.
        rsp.setError(SSLConstantsIntf.ERR_SSL_FILE_DOESNT_EXISTS);
      }

    } catch (TalraTorException | IOException exception) {
      // Any TalraTorException or IOException, from reading the file or from the device, is reported
      // as -21702.
      logger.error("Firmware upgrade failed. Exception " + exception.getClass().getName()
              + " occurred: " + exception.getMessage());
      rsp.setError(DMConstantsIntf.ERR_CM_FIRMWARE_UPLOAD_FAILED);
    } finally {
      rhc.onRequestHandled(req, rsp);
    }
  }

  /**
   * Compares the full type rather than the manufacturer code, so only that exact emulator type
   * skips the socket probe.
   */
  private boolean doNetworkCheck(long type) {
    // No preliminary socket connection for the JPEG emulator type
    if (type == EntityType.ENT_ENTITYTYPE_GENERIC_JPEG_CAMERA_EMULATOR) {
      return false;
    }
    return true;
  }

  /**
   * The branch order matters: the first matching condition wins, and some branches test the full
   * type instead of the manufacturer code.
   */
  private int execCheckDeviceInfosManufacturerSpecific(long manufacturer, long type, String host,
          int port, boolean useAuthorization, String user, String pass, int timeout) {
    int errorCode;
    // Resolves the host again, independently of the probe in execCheckDeviceInfos.
    String resolvedHost = new LteHostResolver(core.getLTESupportConfiguration()).resolve(host);
    if (manufacturer == EntityType.ENT_ENTITYTYPE_AXIS_VS || manufacturer == EntityType.ENT_ENTITYTYPE_AXIS_VS2) {
      logger.info("CheckDeviceInfos Axis ...");
      errorCode =
              AxisDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user, pass,
                      timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_SONY_VS && type != 200657) {
      logger.info("CheckDeviceInfos Sony ...");
      errorCode =
              SonyDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user, pass,
                      timeout);
    } else if (type == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SFN611L_SFR611L_SFV611L) {
      logger.info("CheckDeviceInfos Panasonic ...");
      errorCode =
              Panasonic2Device.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user,
                      pass, timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_PANASONIC_VS) {
      logger.info("CheckDeviceInfos Panasonic ...");
      errorCode =
              PanasonicDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user,
                      pass, timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_ARECONT_VS) {
      logger.info("CheckDeviceInfos Arecont Vision ...");
      errorCode =
              ArecontDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user, pass,
                      timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_IQINVISION_VS) {
      logger.info("CheckDeviceInfos IQinVision ...");
      errorCode =
              IQinVisionDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user,
                      pass, timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_SAMSUNG_VS || manufacturer == 2064 || manufacturer == 2068) {
      logger.info("CheckDeviceInfos Samsung/Hanwha ...");
      errorCode =
              SamsungDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user, pass,
                      timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_BOSCH_VS || type == 200657) {
      logger.info("CheckDeviceInfos Bosch ...");
      errorCode =
              BoschDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user, pass,
                      timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_PELCO_VS) {
      logger.info("CheckDeviceInfos Pelco ...");
      errorCode =
              PelcoDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user, pass,
                      timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_VIVOTEK_VS) {
      logger.info("CheckDeviceInfos VIVOTEK ...");
      errorCode =
              VivotekDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user, pass,
                      timeout);
    } else if (manufacturer == EntityType.ENT_ENTITYTYPE_ACTI_VS) {
      logger.info("CheckDeviceInfos ACTi ...");
      errorCode =
              ActiDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user, pass,
                      timeout);
    } else if (type == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF || type == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES || type == EntityType.ENT_ENTITYTYPE_CANON_JPG_GENERIC || type == 206500 || type == 206600) {
      logger.info("CheckDeviceInfos ONVIF ...");
      errorCode =
              GenericOnvifDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user,
                      pass, timeout);
    } else if (type == EntityType.ENT_ENTITYTYPE_GENERIC_JPEG_CAMERA_EMULATOR) {
      logger.info("CheckDeviceInfos JPEG emulator ...");
      errorCode =
              JPEGEmulatorDevice.checkDeviceInfos(type, resolvedHost, port, useAuthorization, user,
                      pass, timeout);
    } else {
      logger.warn("CheckDeviceInfos unknown device ...");
      // Types matching no branch are answered with the unknown-device code rather than an
      // exception.
      errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_UNKNOWN;
    }
    return errorCode;
  }

  /**
   * Fetches camera recording state statistics used by dms and sends them to the client.
   * 
   * @param request The request message, carrying the granularity for the recording statistic
   *          data collection.
   * @param callback The callback informed with the response message.
   * @throws SAXException
   * @throws JDOMException
   * @throws ConfigurationException
   * @throws JAXBException
   * @throws TalraTorException
   */
  private void execGetCameraRecordingStatistics(SrpcMessage request,
          RequestHandlerCallback callback) throws ConfigurationException, JDOMException,
          SAXException, JAXBException, TalraTorException {
    int resultCode = 0;
    GObject requestFromClient = request.getPayload();
    // The payload itself is the granularity value, read as a Long.
    Long granularity = requestFromClient.getAsLong();
    long duration = System.currentTimeMillis();
    // Starts from a response with result code 0; getCameraRecordingStatistics receives it and
    // returns the response to send.
    RspGetCameraRecordingStatistics response =
            new RspGetCameraRecordingStatistics(resultCode, "".getBytes());
    SrpcMessage rsp;
    try {
      // Only TalraTorException is answered here; the other declared exceptions propagate to run()
      // without a response.
      response = this.recordingStatistic.getCameraRecordingStatistics(response, granularity);
      rsp = SrpcMessage.createResponse(request, response.createGObject());
    } catch (TalraTorException talraTorException) {
      logger.error("Error while fetching cameraRecordingStatistics. Reason: "
              + talraTorException.getMessage());
      rsp = SrpcMessage.createResponse(request, null);
      rsp.setError(talraTorException.getErrorCode());
    }

    // Measures wall-clock time of the fetch; runs over 5000 ms are logged at info level.
    duration = System.currentTimeMillis() - duration;
    if (duration > TimeUnit.SECONDS.toMillis(5)) {
      logger.info("Execution of " + request + " took " + duration + "ms.");
    }
    // inform the client
    callback.onRequestHandled(request, rsp);
  }

  @Override
  public String toString() {

    String sThis = this.getClass().getName() //
            + "@" //
            + Integer.toHexString(this.hashCode());

    // Cutting after the last dot drops the package, e.g. "de.talrator.v5.re.cm.DMSRPCHandler@1a2b"
    // becomes "DMSRPCHandler@1a2b"; this string also names the worker thread.
    sThis =
            sThis.substring(sThis.lastIndexOf('.') + 1) + ", SRPCConnector=[" + srpcConnector
                    + "]";

    // The result is wrapped in square brackets, for example "[DMSRPCHandler@1a2b,
    // SRPCConnector=[null]]" before a connector exists.
    return ("[" //
            + sThis //
            + "]");
  }
}
