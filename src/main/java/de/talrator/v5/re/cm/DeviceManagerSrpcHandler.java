/*
 * Serves the requests that arrive over one socket connection. The connector built in the
 * constructor feeds requests in, and run() takes them one at a time on the thread started by
 * init(). Each exec method parses the payload, does the work through the core, a device class or
 * the firmware manager, and hands a response to that request's callback. Device-specific work is
 * chosen from an entity or request type, whose value divided by 100 gives a manufacturer prefix.
 * The loop ends on shutdown, after the connection drops, or after a minute with no commands and
 * nothing queued; queued trigger actions still run before shutdown() closes the connector.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.device.video.acti.ActiDevice;
import de.talrator.v5.re.cm.device.video.arecont.ArecontDevice;
import de.talrator.v5.re.cm.device.video.axis.AxisDevice;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionHelper;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionDevice;
import de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulatorDevice;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifDevice;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifHelper;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicDevice;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Device;
import de.talrator.v5.re.cm.device.video.pelco.PelcoDevice;
import de.talrator.v5.re.cm.device.video.samsung.SamsungDevice;
import de.talrator.v5.re.cm.device.video.sony.SonyDevice;
import de.talrator.v5.re.cm.device.video.videofile.VideoFileDevice;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekDevice;
import de.talrator.v5.re.cm.firmware.FirmwareManager;
import de.talrator.v5.re.cm.shared.RecordingStatistic;
import de.talrator.v5.re.cm.shared.srpc.ReqChangeDeviceIP;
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
import de.talrator.v5.re.shared.AbstractRuntimeEnvironmentSrpcHandler;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.re.shared.RECore;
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

/**
 * The DeviceManagerSrpcHandler is responsible for processing DeviceManagerSRPC
 * requests sent from the DeviceManager to the CameraManager (R->C).
 */
public final class DeviceManagerSrpcHandler extends AbstractRuntimeEnvironmentSrpcHandler {
    /**
     * Passed as the key to every base-class call that reads or sets the shutdown and run-finished
     * state of this handler.
     */
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.DeviceManagerSrpcHandler";
    /**
     * Core whose entities, firmware manager, usage-logging manager and LTE configuration every
     * request works with; it is never null after construction.
     */
    private final Core core;
    private final DeviceManagerSrpcConnector deviceManagerSrpcConnector;
    /**
     * Built once from the core in the constructor and reused for every recording-statistics
     * request.
     */
    private final RecordingStatistic recordingStatistic;

    /**
     * Creates a new DeviceManagerSrpcHandler.
     * 
     * @param core   The Core to be served.
     * @param socket The <code>Socket</code> instance that connects the CameraManager to the RequestHandler.
     * @throws TalraTorException on error
     */
    public DeviceManagerSrpcHandler(final Core core, final Socket socket) throws TalraTorException {
        super();
        this.core = core;
        // Checked before the statistic and the connector are built, so a null core fails with
        // -21001 and no connector is created.
        if (this.core == null) {
            throw new TalraTorException(-21001, "Core is null");
        }
        this.recordingStatistic = new RecordingStatistic(core);

        // The connector receives this handler and the socket, requests come in through it, and
        // shutdown() later shuts it down. The worker thread is not started here; init() must be
        // called after construction.
        deviceManagerSrpcConnector = new DeviceManagerSrpcConnector(this, socket);

    }

    /**
     * Creates and starts the worker thread of the RequestHandler.
     */
    public void init() {
        // The thread runs run() on this handler and is named after toString(), so it carries the
        // class name, hash code and connector.
        thread = new Thread(this, this.toString());
        thread.start();
    }

    /**
     * Cleans up the RequestHandler and prepares it for shutdown.
     */
    @Override
    public int shutdown() {
        // shutdown might be called not only by internal error of run but also by explicit user-shutdown !

        if (startShutdown(CLASS_NAME)) {
            // When startShutdown reports true, the rest of the method is skipped and 0 is returned
            // at once.
            return 0;
        }

        // Used only in the warning logged when the worker does not finish in time.
        final String myInfo = this.toString();

        if (thread != null) {
            // Waits at most 30 seconds, polling every 10 ms, for run() to mark itself finished.
            // When shutdown() is called from run()'s finally block, that flag is already set, so
            // this loop ends at once.
            final long timeout = System.currentTimeMillis() + 30000;
            while (!super.isRunFinished(CLASS_NAME)) {
                if (System.currentTimeMillis() <= timeout) {
                    try {
                        Thread.sleep(10);
                    } catch (final InterruptedException e) {
                        // ignore
                    }
                } else {
                    // After 30 seconds the shutdown continues anyway, and run() may still be
                    // active.
                    logger.warn(String.format("Thread of %s didn't finished in time", myInfo));
                    break;
                }
            }
            thread = null;
        }

        int errorCode = 0;
        // A nonzero code from the connector is only logged; shutdown() returns 0 on every path.
        if ((errorCode = deviceManagerSrpcConnector.shutdown()) != 0) {
            logger.warn("Shutting down connector [" + deviceManagerSrpcConnector + "] failed with error [" + errorCode
                    + "] :-(");
        }
        super.shutdown();

        return 0;
    }
    @Override
    public void run() {

        // The run is marked unfinished on entry. The finally block sets it back to true before
        // calling shutdown(), which would otherwise wait its full 30 seconds for this same thread.
        super.setRunFinished(CLASS_NAME, false);
        // Long.MAX_VALUE means no idle period has started yet; the first empty poll replaces it
        // with the current nano time.
        long idleSince = Long.MAX_VALUE;

        try {
            boolean lastCommandDelay = false;
            long lastCommand = System.currentTimeMillis();

            // The loop continues while the handler is not shut down and either a request is queued
            // or the last command was at most one minute ago. Math.abs makes a wall clock that was
            // set backwards still count as recent. For example, 61 seconds after the last command
            // with nothing queued, the loop ends and the handler shuts down.
            while (!isShutdown(CLASS_NAME) && (hasRequest() || Math.abs(lastCommand - System.currentTimeMillis()) <= TimeUnit.MINUTES.toMillis(1))) {
                if (deviceManagerSrpcConnector.isShutdown()) {
                    // The first time the connector is seen down, the handler waits up to one
                    // second for a queued request and handles at most one more request in this
                    // pass. The next pass finds the flag set and leaves the loop, so any remaining
                    // requests are handled only by the drain loop below.
                    if (lastCommandDelay) {
                        break;
                    }
                    lastCommandDelay = true;
                    final long timeout = System.currentTimeMillis() + 1000;

                    /*
                     * Connection is down, wait 1 second and process pending commands that are sent
                     * before connection was lost
                     */

                    while (System.currentTimeMillis() < timeout && !hasRequest()
                    ) {
                        // An explicit shutdown cuts the one-second grace wait short.
                        if (isShutdown(CLASS_NAME)) {
                            break;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (final InterruptedException e) {
                            // ignore
                        }
                    }
                }

                // Blocks for at most one second, so the exit condition is checked at least once
                // per second even with no traffic.
                final SrpcMessage req = getNextReq(1, TimeUnit.SECONDS);

                if (null == req) {
                    final long nanoNow = System.nanoTime();
                    // Once the idle period passes eight hours, a warning is logged on every empty
                    // poll. The nanoNow >= idleSince test keeps the Long.MAX_VALUE start marker
                    // out of the subtraction.
                    if (nanoNow >= idleSince && (nanoNow - idleSince) > TimeUnit.HOURS.toNanos(8)) {
                        logger.warn(String.format("Handler[%s]: Idle for 8 hours!", Integer.toHexString(this.hashCode())));
                    } else if (nanoNow < idleSince) {
                        idleSince = nanoNow;
                    }

                    continue;
                }
                // Any received request starts a new idle period.
                idleSince = System.nanoTime();

                final RequestHandlerCallback callback = getCallback(req.getId());
                // Restarts the one-minute inactivity window used by the loop condition.
                lastCommand = System.currentTimeMillis();

                // Each exec method sends its own response through the callback. An exception
                // thrown by a handler reaches the outer catch, which logs it and ends the loop.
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
                    case CM_SRPC_REQ_CHANGE_DEVICE_IP:
                        execChangeDeviceIP(req, callback);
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
                    // An unknown method gets no response from this handler.
                    default:
                        // unknown or unsupported method, nothing to do
                        break;

                }

                try {
                    // This pause follows every dispatched request, unknown methods included, so at
                    // most about 40 requests per second pass through the loop.
                    Thread.sleep(25);
                } catch (final InterruptedException e) {
                    // ignore
                }
            }

            // process remaining trigger before shutdown
            SrpcMessage req;
            // getNextReqOrNull drains whatever is still queued. Only trigger actions are executed;
            // every other queued request is dropped without a response.
            while ((req = getNextReqOrNull()) != null) {
                final RequestHandlerCallback callback = getCallback(req.getId());

                switch (Methods.valueOf(req.getHash())) {
                    case ENT_FUNCTION_TRIGGER_ACTION:
                        execTriggerAction(req, callback);
                        break;
                    default:
                        break;
                }

            }
        } catch (Throwable ex) {
            // Throwable is caught so that the finally block always marks the run finished and
            // shuts the handler down.
            logger.error(ex, ex);
        } finally {
            super.setRunFinished(CLASS_NAME, true);
            int errorCode = 0;
            if ((errorCode = shutdown()) != 0) {
                logger.error("[shutdown] failed with error [" + errorCode + "] :-(");
            }
        }

    } // run

    /**
     * Exposes the core through its RECore type.
     */
    protected final RECore getCore() {
        return this.core;
    }

    private void execCountLoggingOfCameraLiveUsage(final SrpcMessage req, final RequestHandlerCallback callback) {

        final ReqCountLoggingOfCameraLiveUsage request = ReqCountLoggingOfCameraLiveUsage.parseGObject(req.getPayload());

        Long[] videoSources = request.getVideoSources();
        Long[] userIDs = request.getUserIDs();
        String[] userNames = request.getUserNames();
        Long startOfStreaming = request.getStartOfStreaming();
        Long endOfStreaming = request.getEndOfStreaming();

        // The video source, user ID, user name and streaming-time filters go to the core's logging
        // manager as received; this method does not check them for null or empty values.
        int counter = core.getManagerLoggingOfCameraUsage().countLoggingOfLiveCameraUsage( //
                videoSources, //
                userIDs, //
                userNames, //
                startOfStreaming, //
                endOfStreaming //
        );

        RspCountLoggingOfCameraLiveUsage params = new RspCountLoggingOfCameraLiveUsage(counter);

        final SrpcMessage rsp = SrpcMessage.createResponse(req, params.createGObject());
        // Any exception from parsing or from the manager propagates to run(), and then no response
        // is sent.
        callback.onRequestHandled(req, rsp);
    }

    private void execGetLoggingOfCameraLiveUsage(final SrpcMessage req, final RequestHandlerCallback callback) {

        final ReqGetLoggingOfCameraLiveUsage request = ReqGetLoggingOfCameraLiveUsage.parseGObject(req.getPayload());

        Long[] videoSources = request.getVideoSources();
        Long[] userIDs = request.getUserIDs();
        String[] userNames = request.getUserNames();
        Long startOfStreaming = request.getStartOfStreaming();
        Long endOfStreaming = request.getEndOfStreaming();

        // Takes the same filters as the count request; the entries come back as plain objects and
        // go into the response unchanged.
        Object[] oEntries = core.getManagerLoggingOfCameraUsage().getLoggingOfLiveCameraUsage( //
                videoSources, //
                userIDs, //
                userNames, //
                startOfStreaming, //
                endOfStreaming //
        );

        RspGetLoggingOfCameraLiveUsage params = new RspGetLoggingOfCameraLiveUsage(oEntries);

        final SrpcMessage rsp = SrpcMessage.createResponse(req, params.createGObject());
        callback.onRequestHandled(req, rsp);
    }

    private void execCheckDeviceInfos(final SrpcMessage req, final RequestHandlerCallback callback) {
        // Seven seconds is the connection timeout for the general check and also the timeout
        // passed to the manufacturer-specific check.
        final int connectionTimeoutMillis = 7 * 1000;

        final ReqCheckDeviceInfos request = ReqCheckDeviceInfos.parseGObject(req.getPayload());

        int errorCode = 0;
        // Every failure becomes an error code instead of an exception, so the client always gets a
        // response. A socket timeout gives -21700 for prefix 2010 and -21698 otherwise, a
        // ConnectException gives -21699, and any other exception gives -21700.
        try {

            // Dropping the last two digits gives the manufacturer prefix; for example, type 200657
            // gives 2006.
            long manufacturerType = request.getType() / 100L;
            long type = request.getType();

            String host = request.getHost();
            int port = request.getPort();
            boolean useAuthorization = request.getUseAuthorization();
            String user = request.getUser();
            String pass = request.getPass();
            int timeout = connectionTimeoutMillis;

            // Types 209770 and 206802 skip the general connection test and go straight to their
            // specific checks.
            if (doNetworkCheck(type)) {
                logger.info("CheckDeviceInfos general ...");

                // The host is resolved through the LTE support configuration before the network
                // parameters are built.
                String resolvedHost = new LteHostResolver(core.getLTESupportConfiguration()).resolve(host);

                NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter( //
                        resolvedHost, //
                        port, //
                        false, // fullVideo
                        -1, // eventport
                        connectionTimeoutMillis, // connectionTimeout
                        (useAuthorization ? new String[]{user, pass} : null)//
                );

                // One connection is attempted, to either the HTTPS or the HTTP port, using the
                // parameters' socket timeout. A failure surfaces as an exception handled below; on
                // success the specific check runs next.
                if (networkParameter.useHTTPS()) {
                    NetworkHelper.createNetworkConnection( //
                            networkParameter.getHost(), //
                            networkParameter.getSSLport(), //
                            true, //
                            networkParameter.getSoTimeout() //
                    );

                } else {
                    NetworkHelper.createNetworkConnection( //
                            networkParameter.getHost(), //
                            networkParameter.getHTTPport(), //
                            false, //
                            networkParameter.getSoTimeout() //
                    );
                }
            }

            logger.info("CheckDeviceInfos manufacturer specific ...");

            // The host is passed as received, and the specific check resolves it again itself.
            errorCode = execCheckDeviceInfosManufacturerSpecific( //
                    manufacturerType, //
                    type, //
                    host, //
                    port, //
                    useAuthorization, //
                    user, //
                    pass, //
                    timeout //
            );



        } catch (SocketTimeoutException e) {
            // Handle time out

            if (request.getType() / 100L == 2010L) {
            	// Worked case: type 201005 gives prefix 2010, so a timeout is reported as -21700,
            	// the same code as an unspecific failure.
            	errorCode = -21700;
            } else {
            	// Unspecific time out for other devices
                errorCode = -21698;
            }

        } catch (ConnectException e) {
            // Handle no route to host etc...
            errorCode = -21699;
        } catch (Exception e) {
            // be cool and catch everything else to respond correctly (error code) to client
            errorCode = -21700;
        }

        ////////////////////////////////////////////////////////////////////////////////
        // Respond to client
        ////////////////////////////////////////////////////////////////////////////////

        final RspCheckDeviceInfos response = new RspCheckDeviceInfos(errorCode);
        // The response payload holds only the error code, which is 0 when both checks succeed.
        final SrpcMessage rsp = SrpcMessage.createResponse(req, response.createGObject());
        callback.onRequestHandled(req, rsp);
    }

    private void execChangeDevicePassword(SrpcMessage req, RequestHandlerCallback rhc) {
        Entity camera = null;
        // The response is created before any work so that the finally block can always send it,
        // including after the early returns.
        final SrpcMessage rsp = SrpcMessage.createResponse(req, null);

        try {
            final ReqChangeDevicePassword request = ReqChangeDevicePassword.parseGObject(req.getPayload());
            // Only TalraTorException is turned into an error code. Any other exception still gets
            // the response sent by finally and then propagates to run().
            camera = core.getEntityByID(request.getEntityId());
            // An unknown entity ID gives -20001, the same code as an unsupported device type.
            if (camera == null) {
                rsp.setError(-20001);
                return;
            }
            // For example, entity type 201800 yields prefix 2018 and lands in the Samsung branch.
            long manufacturerType = camera.getEntityType() / 100L;

            // Branch order matters here. The ONVIF test comes before the Samsung and Hikvision
            // lists, so a type that GenericOnvifHelper reports as ONVIF is handled as ONVIF even
            // when its prefix appears in those lists.
            if (manufacturerType == 2000L //
                    || manufacturerType == 2023L //
            ) {
                AxisDevice.getCameraAdministration().changeDevicePassword( //
                        request.getNewPassword(), //
                        core.getEntMgrProxy(), //
                        camera, //
                        core //
                );

            } else if (manufacturerType == 2017L) {
                BoschDevice.getCameraAdministration().changeDevicePassword( //
                        request.getNewPassword(), //
                        core.getEntMgrProxy(), //
                        camera, //
                        core //
                );
            } else if (GenericOnvifHelper.isOnvifDevice(camera.getEntityType())) {
                GenericOnvifDevice.getCameraAdministration().changeDevicePassword( //
                        request.getNewPassword(), //
                        core.getEntMgrProxy(), //
                        camera, //
                        core //
                );
            } else if( manufacturerType == 2018L  //
                    || manufacturerType == 2064L  //
                    || manufacturerType == 2068L
            	) {
            		SamsungDevice.getCameraAdministration().changeDevicePassword( //
            				request.getNewPassword(), //
            				core.getEntMgrProxy(), //
            				camera, //
            				core //
            				);
            } else if( manufacturerType == 2004L  //
                    || manufacturerType == 2060L //
                    || manufacturerType == 2059L  //
                    || manufacturerType == 2061L  //
                    || manufacturerType == 2044L  //
                    || camera.getEntityType() == 201117L  //
                    || camera.getEntityType() == 204190L
                    || manufacturerType == 2063L
            	) {
            		// Besides the listed prefixes, the Hikvision branch also takes the two exact
            		// entity types 201117 and 204190.
            		HikvisionDevice.getCameraAdministration().changeDevicePassword( //
            				request.getNewPassword(), //
            				core.getEntMgrProxy(), //
            				camera, //
            				core //
            				);
            } else {
                // unknown device
                rsp.setError(-20001);
                return;
            }


            // Reached only when the device class returns without a TalraTorException.
            rsp.setError(0);
        } catch (TalraTorException t) {
            logger.error("Exception while changing device password for: " + (camera == null ? "n/a" : camera.toString())
                    + ". Code: "
                    + t.getErrorCode() + ". Message: " + t.getMessage());
            // The exception's own error code is sent to the client.
            rsp.setError(t.getErrorCode());
        } finally {
            rhc.onRequestHandled(req, rsp);
        }

    }

	private void execChangeDeviceIP(SrpcMessage req, RequestHandlerCallback rhc) {
		Entity camera = null;
		// Built before the work so that the finally block sends it on every path.
		final SrpcMessage rsp = SrpcMessage.createResponse(req, null);

		try {
			final ReqChangeDeviceIP request = ReqChangeDeviceIP.parseGObject(req.getPayload());
			camera = core.getEntityByID(request.getEntityId());

			if (camera != null) {
				long manufacturerType = camera.getEntityType() / 100L;

				// Only prefix 2096 is supported; every other type and a missing entity both yield
				// -20001.
				if (manufacturerType == 2096L) {
					GenericOnvifDevice.getCameraAdministration().changeDeviceIP( //
							request.getNewIP(), //
							request.getNetworkMask(), //
							core.getEntMgrProxy(), //
							camera, //
							core //
					);
				} else {
					// unknown device
					rsp.setError(-20001);
					return;
				}

				rsp.setError(0);
			} else {
				rsp.setError(-20001);
			}

		} catch (TalraTorException ste) {
			logger.error("Exception while changing device ip for: " + (camera == null ? "n/a" : camera.toString())
					+ ". Code: " + ste.getErrorCode() + ". Message: " + ste.getMessage());
			rsp.setError(ste.getErrorCode());
		} catch (Exception e) {
			// Unlike the password change, any other exception is also caught here and mapped to
			// -20001, so a response is always sent.
			logger.error("Exception while changing device ip for: " + (camera == null ? "n/a" : camera.toString())
					+ ". Error: " + e.getMessage());
			rsp.setError(-20001);
		} finally {
			rhc.onRequestHandled(req, rsp);
		}

	}

    private void execIsFirmareAvailable(final SrpcMessage requestMessage, final RequestHandlerCallback callback) {

        SrpcMessage responseMessage;
        try {
            final ReqIsFirmwareAvailable request = ReqIsFirmwareAvailable.parseGObject(requestMessage.getPayload());
            // The file name goes to the firmware manager as received, and the boolean result is
            // the whole response payload.
            boolean result = core.getFirmwareManager().isFirmwareAvailable(request.getFilename());
            RspIsFirmwareAvailable params = new RspIsFirmwareAvailable(result);
            responseMessage = SrpcMessage.createResponse(requestMessage, params.createGObject());
        } catch (TalraTorException e) {
            // The error code of the TalraTorException is passed through to the client unchanged.
            responseMessage = SrpcMessage.createResponse(requestMessage, null);
            responseMessage.setError(e.getErrorCode());
        }

        callback.onRequestHandled(requestMessage, responseMessage);
    }

    private void execDeleteFirmware(final SrpcMessage requestMessage, final RequestHandlerCallback callback) {
        int error = 0;
        try {
            final ReqDeleteFirmware request = ReqDeleteFirmware.parseGObject(requestMessage.getPayload());
            // On success the error stays 0; the response carries no payload in either case.
            core.getFirmwareManager().deleteFirmware(request.getFilename());
        } catch (TalraTorException | IOException e) {
            logger.error("Firmware delete failed. Exception " + e.getClass().getName() + " occurred: " + e.getMessage());
            // Any TalraTorException or IOException while deleting is reported with the single code
            // -21702.
            error = -21702;
        }

        final SrpcMessage responseMessage = SrpcMessage.createResponse(requestMessage, null);

        responseMessage.setError(error);
        callback.onRequestHandled(requestMessage, responseMessage);
    }

    private void execSendFirmware(final SrpcMessage requestMessage, final RequestHandlerCallback callback) {
        int error = 0;
        try {
            final ReqSendFirmware request = ReqSendFirmware.parseGObject(requestMessage.getPayload());
            // The firmware content arrives whole in the request and is handed over with the file
            // name. A failure maps to -21702, the same code used for delete and upgrade.
            core.getFirmwareManager().sendFirmware(request.getFilename(), request.getFirmwareData());
        } catch (TalraTorException | IOException e) {
            logger.error("Firmware send failed. Exception " + e.getClass().getName() + " occurred: " + e.getMessage());
            error = -21702;
        }

        final SrpcMessage responseMessage = SrpcMessage.createResponse(requestMessage, null);

        responseMessage.setError(error);
        callback.onRequestHandled(requestMessage, responseMessage);
    }

    private void execUpgradeDeviceFirmware(SrpcMessage req, RequestHandlerCallback rhc) {

        // Created first so that the finally block sends it on every path, including the early
        // returns.
        final SrpcMessage rsp = SrpcMessage.createResponse(req, null);
        try {
            final ReqUpgradeDeviceFirmware request = ReqUpgradeDeviceFirmware.parseGObject(req.getPayload());
            String fileName = request.getFileName();

            FirmwareManager firmwareManager = core.getFirmwareManager();

            // If the file is not available, the result is -20020 and no entity lookup takes place.
            if (firmwareManager.isFirmwareAvailable(fileName)) {

                // The whole file is read into memory before the camera is looked up.
                byte[] fileData = firmwareManager.readFirmware(fileName);

                Entity camera = null;

                camera = core.getEntityByID(request.getEntityId());
                if (camera == null) {
                    rsp.setError(-20001);
                    return;
                }
                long manufacturerType = camera.getEntityType() / 100L;

                // Supported here are prefixes 2000 and 2023, prefix 2017, prefixes 2018 and 2064,
                // and the types that HikvisionHelper recognizes. Everything else, and a missing
                // entity, gives -20001.
                if (manufacturerType == 2000L //
                        || manufacturerType == 2023L  //
                	) {
                    AxisDevice.getCameraAdministration().upgradeDeviceFirmware( //
                            fileData, //
                            camera,  //
                            core //
                    );

                } else if (manufacturerType == 2017L) {
                    BoschDevice.getCameraAdministration().upgradeDeviceFirmware( //
                            fileData, //
                            camera,  //
                            core //
                    );
                } else if( manufacturerType == 2018L  //
                		|| manufacturerType == 2064L  //
                		) {
                	SamsungDevice.getCameraAdministration().upgradeDeviceFirmware( //
                			fileData, //
                			camera,  //
                			core //
                );
            } else if (HikvisionHelper.isHikvisionDevice(camera.getEntityType())) {
                HikvisionDevice.getCameraAdministration().upgradeDeviceFirmware( //
                		fileData, //
                		camera,  //
                		core //
                		);
            } else {
                // unknown device
                rsp.setError(-20001);
                return;
            }
                rsp.setError(0);
            } else {
                rsp.setError(-20020);
            }

        } catch (TalraTorException | IOException e) {
            logger.error("Firmware upgrade failed. Exception " + e.getClass().getName() + " occurred: " + e.getMessage());
            // TalraTorException and IOException both become -21702. Any other exception still gets
            // the response from finally and then propagates to run().
            rsp.setError(-21702);
        } finally {
            rhc.onRequestHandled(req, rsp);
        }

    }

	/**
	 * Some devices shall not be checked by a general connection test.
	 * 
	 * @param type
	 *          - the type which is provided by the client for the specific device
	 * @return true, if a general connection test shall be done
	 */
	private boolean doNetworkCheck(long type) {
		// Both excluded types have their own branches in execCheckDeviceInfosManufacturerSpecific:
		// the JPEG emulator and the video file import.
		return type != 209770L 
				&& type  != 206802L;
	}

	private int execCheckDeviceInfosManufacturerSpecific( //
			long manufacturerType, //
			long type, //
			String host, //
            int port, //
            boolean useAuthorization, //
            String user, //
            String pass, //
            int timeout //
    ) {
     int errorCode;
		
        // Resolved here because the caller passes the host as received.
        String resolvedHost = new LteHostResolver(core.getLTESupportConfiguration()).resolve(host);

        // Branches are tested top to bottom, so an exact type placed before a prefix test wins.
        // Type 200550 goes to Panasonic2Device instead of PanasonicDevice, and 200657 skips the
        // Sony branch.
        if (manufacturerType == 2000L //
                || manufacturerType == 2023L) {
                logger.info("CheckDeviceInfos Axis ...");

                errorCode = AxisDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (manufacturerType == 2006L //
                 && type != 200657L) {
                logger.info("CheckDeviceInfos Sony ...");

                errorCode = SonyDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (type == 200550L) {
                // This test comes before the prefix-2005 test below, which would also match it,
                // since 200550 / 100 = 2005.
                logger.info("CheckDeviceInfos Panasonic ...");

                errorCode = Panasonic2Device.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (manufacturerType == 2005L) {
                logger.info("CheckDeviceInfos Panasonic ...");

                errorCode = PanasonicDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (manufacturerType == 2009L) {
                logger.info("CheckDeviceInfos Arecont Vision ...");

                errorCode = ArecontDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (manufacturerType == 2013L) {
                logger.info("CheckDeviceInfos IQinVision ...");

                errorCode = IQinVisionDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (type == 206802L) {
                logger.info("CheckDeviceInfos Videofile import ...");

                errorCode = VideoFileDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } 
            else if( manufacturerType == 2018L  //
            			|| manufacturerType == 2064L //
            			|| manufacturerType == 2068L) {
            				logger.info("CheckDeviceInfos Samsung/Hanwha ...");
            				
            				errorCode = SamsungDevice.checkDeviceInfos( //
            						type, //
            						resolvedHost, //
            						port, //
            						useAuthorization, //
            						user, //
            						pass, //
            						timeout //
            				);
            } else if (manufacturerType == 2017L //
                       || type == 200657L ) {
                // Type 200657 reaches this branch only because the Sony test above excludes it.
                logger.info("CheckDeviceInfos Bosch ...");

                errorCode = BoschDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (manufacturerType == 2008L) {
                logger.info("CheckDeviceInfos Pelco ...");

                errorCode = PelcoDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (manufacturerType == 2024L) {
                logger.info("CheckDeviceInfos VIVOTEK ...");

                errorCode = VivotekDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (manufacturerType == 2010L) {
                logger.info("CheckDeviceInfos ACTi ...");

                errorCode = ActiDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (GenericOnvifHelper.isOnvifDevice(type)) {
                // The generic ONVIF test comes after all explicit manufacturer branches, so it
                // sees only the types none of them matched.
                logger.info("CheckDeviceInfos ONVIF ...");

                errorCode = GenericOnvifDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else if (type == 209770L) {
                logger.info("CheckDeviceInfos JPEG emulator ...");

                errorCode = JPEGEmulatorDevice.checkDeviceInfos( //
                        type, //
                        resolvedHost, //
                        port, //
                        useAuthorization, //
                        user, //
                        pass, //
                        timeout //
                );
            } else {
                logger.warn("CheckDeviceInfos unknown device ...");

                // -21696 marks a type that no branch recognizes; the caller sends it on unchanged.
                errorCode = -21696;
            }
            return errorCode;
    }

    /**
     * The declared checked exceptions, and any runtime exception, are not handled here. They go up
     * to run(), which logs them and ends the loop without sending a response for this request.
     */
    private void execGetCameraRecordingStatistics(final SrpcMessage req, final RequestHandlerCallback callback) throws ConfigurationException, JDOMException, SAXException, JAXBException, TalraTorException {
        SrpcMessage rsp;
        int errorCode = 0;

        GObject requestFromClient = req.getPayload();
        // The whole payload is read as one Long granularity value and passed to the statistic.
        Long granularity = requestFromClient.getAsLong();

        // Let's do some performance logging!
        long duration = System.currentTimeMillis();
        // A response with error code 0 and no statistic bytes is handed in, and the statistic
        // returns the response that gets sent.
        RspGetCameraRecordingStatistics response = new RspGetCameraRecordingStatistics(errorCode, "".getBytes());
        try {
            response = recordingStatistic.getCameraRecordingStatistics(response, granularity);
            rsp = SrpcMessage.createResponse(req, response.createGObject());
        } catch (TalraTorException e) {
            logger.error("Error while fetching cameraRecordingStatistics. Reason: " + e.getMessage());
            rsp = SrpcMessage.createResponse(req, null);
            // On failure the response carries no payload, only the error code of the
            // TalraTorException.
            rsp.setError(e.getErrorCode());
        }

        // Wall-clock duration; only calls that take more than five seconds are logged.
        duration = System.currentTimeMillis() - duration;

        if (duration > TimeUnit.SECONDS.toMillis(5)) {
            logger.info("Execution of " + req.toString() + " took " + duration + "ms.");
        }

        // Respond
        callback.onRequestHandled(req, rsp);
    }

    /**
     * Returns the String representation of the RequestHandler.
     * 
     * @return The String-representation.
     */
    @Override
    public String toString() {
        // The package is stripped from the class name. For example,
        // "de.talrator.v5.re.cm.DeviceManagerSrpcHandler@1f" becomes "DeviceManagerSrpcHandler@1f".
        final String sThis = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
        // Also serves as the worker thread's name and appears in the shutdown messages.
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", SRPCConnector=["
                + this.deviceManagerSrpcConnector + "]]";
    }

}
