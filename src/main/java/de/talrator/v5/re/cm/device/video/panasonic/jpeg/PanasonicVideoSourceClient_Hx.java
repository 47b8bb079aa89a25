/*
 * Streams Motion JPEG by building a request URL and handing it to an HttpServerPushHandler, with
 * this object registered as the handler's listener. run blocks in startServerPush, since
 * asynchronous is false, until the push ends, then shuts down the handler and the client. Status
 * codes and network problems raised by the handler are forwarded to the inherited listener.
 */
package de.talrator.v5.re.cm.device.video.panasonic.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class PanasonicVideoSourceClient_Hx extends PanasonicVideoSourceClient implements HttpServerPushListenerIntf {

        private final static String CLASS_NAME = PanasonicVideoSourceClient_Hx.class.getName();
        private HttpServerPushHandler httpServerPushHandler = null;

        @Override
        protected boolean isRunFinished() {
                return super.isRunFinished(CLASS_NAME);
        }

        @Override
        public void run() {
                super.setRunFinished(CLASS_NAME, false);
                try {
                        // The session id is the low 32 bits of the current time in ms, written as
                        // hex.
                        final String talraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);
                        final StringBuilder sb = new StringBuilder(256);
                        // JPEG stream type query parameters
                        sb.append("/nphMotionJpeg?").append("sid=").append(talraTorID);
                        sb.append("&Resolution=").append(width).append("x").append(height);
                        // Splits quality into thirds of 100000: below 33333 gives Clarity, below
                        // 66666 gives Standard, and anything else gives Motion, so 50000 gives
                        // Standard.
                        if (quality < (100000 / 3)) {
                                sb.append("&Quality=Clarity");
                        } else if (quality < (2 * (100000 / 3))) {
                                sb.append("&Quality=Standard");
                        } else {
                                sb.append("&Quality=Motion");
                        }
                        try {
                                boolean asynchronous = false;
                                httpServerPushHandler = new HttpServerPushHandler();
                                // The 5000 ms socket timeout is set on the shared network
                                // parameters before the handler is initialised with them.
                                this.networkParameter.setSoTimeout(5000);
                                int errorCode;
                                // A failed init is only logged, while a failed start is also sent
                                // to the listener.
                                if ((errorCode = httpServerPushHandler.init(this, this.networkParameter, sb.toString())) != 0) { // Target URL
                                        logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
                                } else if ((errorCode = httpServerPushHandler.startServerPush(asynchronous)) != 0) {
                                        errorCode = (errorCode == -21657 ? -21657 : errorCode);
                                        super.listener.sendStatusService(errorCode);
                                }
                                if (httpServerPushHandler != null) {
                                        httpServerPushHandler.shutdown();
                                }
                        } catch (Exception e) {
                                logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed", e);
                                // Any exception while building or running the handler is reported
                                // as ERR_CM_ARG_INVALID.
                                int errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;

                                super.listener.sendStatusService(errorCode);
                        }

                } catch (Throwable ex) {
                        logger.error(ex, ex);
                }
                // Marks the run finished for this class name and shuts the client down, also after
                // errors.
                super.setRunFinished(CLASS_NAME, true);
                shutdown();
        }

        @Override
        public void sendStatusService(final int statusCode) {
                super.listener.sendStatusService(statusCode);
        }

        @Override
        public void notifyForNetworkProblems() {
                // A handler network problem reports ERR_CM_NETWORK, notifies the outer listener
                // and stops this client.
                sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
                super.listener.notifyForNetworkProblems();
                shutdown();
        }

}
