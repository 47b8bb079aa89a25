/*
 * Runs a camera's digital I/O over a TCP control connection opened by a worker thread. The thread
 * sends a 128-byte login and a status request, then loops: it sends a keep-alive every ten seconds
 * and reads replies. DI status replies, and the first DO status reply, are decoded bit by bit into
 * inverted values for the digital input services; that first DO reply also seeds statusDO.
 * writeDigitalOutput sets outputs by HTTP GET instead, merging one bit into statusDO so the other
 * output keeps its state, and can arm a HoldTimer to revert it.
 */
package de.talrator.v5.re.cm.device.video.acti;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class ActiIOHandler extends IOHandler {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acti.ActiIOHandler";

    /**
     * Defaults to 6001; run switches to 6010 when the device has more than one video source.
     */
    private int controlPortBase = 6001;
    /**
     * Opened in run and closed and nulled in shutdown; it stays null if the connection cannot be
     * made.
     */
    private Socket controlSocket = null;


    /**
     * Holds the status of DO1 and DO2 in clear.
     *
     * StatusDO & 0x03: Status of DO 1/2
     */
    private int statusDO = 0;


    /**
     * Leaves its loop on shutdown or on any write, login or socket failure, then calls shutdown
     * itself so the socket is closed however the loop ended.
     */
    @Override
    public void run() {
        boolean isAuthSent = false;
        boolean first = true;
        boolean authResponseReached = false;
        // Starting at Long.MIN_VALUE makes the ten-second check pass on the first pass, so a
        // keep-alive goes out at once.
        long time = Long.MIN_VALUE;
        InputStream is = null;
        OutputStream os = null;
        // Twelve bytes, of which only the first five are set and the rest stay zero.
        byte[] keepAlive = new byte[12];
        keepAlive[0] = (byte) 0x41;
        keepAlive[1] = (byte) 0x43;
        keepAlive[2] = (byte) 0x54;
        keepAlive[3] = (byte) 0x69;
        keepAlive[4] = (byte) 0x30;

        // Same prefix as keepAlive, but its fifth byte equals the value the reply parser treats as
        // DO status.
        byte[] dioStatus = new byte[12];
        dioStatus[0] = (byte) 0x41;
        dioStatus[1] = (byte) 0x43;
        dioStatus[2] = (byte) 0x54;
        dioStatus[3] = (byte) 0x69;
        dioStatus[4] = (byte) 0x33;

        int value;

        super.setRunFinished(CLASS_NAME, false);

        // Services are used in pairs: status bit i drives entries 2i and 2i+1, so an odd last
        // entry is never fed.
        DigitalInputSrv iServices[] = super.getDigitalInputSrv();

        if (device.getNumberOfVideoSources() <= 1) {
            controlPortBase = 6001;
        } else {
            controlPortBase = 6010;
        }

        try {
            controlSocket = new Socket(host, controlPortBase);
            os = controlSocket.getOutputStream();
            is = controlSocket.getInputStream();
            // A 3 ms read timeout keeps the read from blocking; a timeout just starts the next
            // pass.
            controlSocket.setSoTimeout(3);
            controlSocket.setKeepAlive(true);
        } catch (Exception e) {
            logger.error("Error while creating control connection to:"
                    + host + ":6001", e);
            // Streams stay null here; shutdown is requested before the loop starts.
            shutdown();
        }
        try {
            while (!isShutdown(CLASS_NAME)) {
                try {
                    Thread.sleep(10L);
                } catch (Exception ex) {
                    logger.error("Problem while sleeping: " + ex, ex);
                }

                // Send Authorization and initial DIO status
                if (!isAuthSent) {
                    // The flag is set before writing, so login is tried once; a failed write ends
                    // the loop.
                    isAuthSent = true;
                    try {
                        // Layout: user bytes from offset 0, password from 64, byte 32 set to 1,
                        // the rest zero. A password over 64 bytes or a user name over 128 makes
                        // arraycopy throw, which ends the loop.
                        byte[] authorization = new byte[128];
                        System.arraycopy(usr.getBytes(), 0, authorization, 0, usr
                                .getBytes().length);
                        System.arraycopy(pwd.getBytes(), 0, authorization, 64, pwd
                                .getBytes().length);
                        authorization[32] = (byte) 1;
                        os.write(authorization);
                        os.flush();

                        // Requesting status right after login lets the first DO reply set the
                        // initial input states.
                        os.write(dioStatus);
                        os.flush();

                    } catch (Exception e) {
                        logger.error("Error while writing authorization/dio_status to control connection on:" + controlSocket.toString(), e);
                        // Fatal Error, STOP!
                        break;
                    }
                }
                // Send Keep Alive
                try {
                    if (System.currentTimeMillis() > time + 10000L) {
                        time = System.currentTimeMillis();
                        os.write(keepAlive);
                        os.flush();
                    }
                } catch (Exception e) {
                    logger.error("Error while writing Keep-Alive to control connection on:" + controlSocket.toString(), e);
                    // Fatal Error, STOP!
                    break;
                }

                // Check incoming DO/DI and Login status
                try {
                    // Each read is parsed on its own, from a fresh buffer.
                    byte[] buffer = new byte[4096];
                    int len;
                    try {
                        len = is.read(buffer);
                    } catch (SocketTimeoutException ste) {
                        continue;
                    }

                    if (len > 0) {
                        // The first non-empty read is the login reply: a leading zero byte means
                        // success, anything else ends the loop.
                        if (!authResponseReached) {
                            if (buffer[0] != 0x00) {
                                logger.error("Control Login FAILED on " + controlSocket.toString());
                                // Fatal Error, STOP!                        
                                break;
                            } else {
                                authResponseReached = true;
                            }
                        }

                        // The status byte sits at index 12, so at least 13 bytes are needed.
                        if (len >= 13) {
                            if (buffer[4] == 0x33) { // DO status
                                // Only the first DO status reply is processed; later ones are
                                // ignored.
                                if (first) {
                                    first = false;

                                    logger.info("Initial numeric value DI/DO: " + Integer.toBinaryString((int) buffer[12]) + " received from " + controlSocket.toString());

                                    for (int i = 0; i < iServices.length / 2; i++) {
                                        value = (int) buffer[12];
                                        // A set bit becomes 0 and a clear bit 1. For buffer[12] =
                                        // 2: i=0 gives (2&1)>>>0 = 0, then ^1 = 1; i=1 gives
                                        // (2&2)>>>1 = 1, then ^1 = 0.
                                        value = ((value & (byte) Math.pow(2, i)) >>> i) ^ 1;
                                        iServices[i * 2].checkInput(value);
                                        iServices[((i * 2) + 1)].checkInput(value);
                                    }

                                    // DO states are bits 4 and 5 of byte 12. For 0x2A: 0x2A>>>4 =
                                    // 2, and 2&3 = 2, so only DO 2 is on.
                                    statusDO = (buffer[12] >>> 4) & 0x03;
                                }
                            } else if (buffer[4] == 0x34) { // DI status
                                logger.info("Given numeric value for DI: " + Integer.toBinaryString((int) buffer[12]));
                                // Unlike DO status, each DI status reply is decoded and pushed to
                                // the services.
                                for (int i = 0; i < iServices.length / 2; i++) {
                                    value = ((buffer[12] & (byte) Math.pow(2, i)) >>> i) ^ 1;
                                    iServices[i * 2].checkInput(value);
                                    iServices[((i * 2) + 1)].checkInput(value);
                                }
                            }
                        }
                    }

                } catch (SocketException sex) {
                    // An error while shutting down comes from the socket being closed; the loop
                    // condition then ends the loop without a warning.
                    if (!isShutdown(CLASS_NAME)) {
                        logger.warn(sex, sex);
                        break;
                    }
                } catch (IOException ioex) {
                    if (!isShutdown(CLASS_NAME)) {
                        logger.warn(ioex);
                        break;
                    }
                } catch (Throwable t) {
                    logger.fatal("Unexpected exception", t);
                    // Fatal Error, STOP!
                    break;
                }
            }
        } catch (Throwable ex) {
            logger.fatal(ex, ex);
        }

        // Controlled shutdown of Thread
        logger.info("Thread of " + this + " finished");
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    /**
     * @return Always 0.
     */
    @Override
    public int shutdown() {
        // Returns at once when a shutdown is already under way, so the socket is closed only once.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        if (controlSocket != null) {
            try {
                // Closing makes the pending read in run throw, which run treats as shutdown. A
                // failing close is ignored and leaves the field set.
                controlSocket.close();
                controlSocket = null;
            } catch (IOException ex) {
            }
        }
        super.shutdown();
        return 0;
    }


    /**
     * Writes value to digital output. Writing requested value to output may
     * include generation of HoldTimer which will reset output value after
     * specified period of time.
     *
     * @param outputNumber id of output
     * @param value      value to set (0 or 1)
     * @param holdTime   time within value must be hold; 0 means permanent setting
     * @return 0 if the output was written, otherwise a value less than 0.
     */
    @Override
    public synchronized int writeDigitalOutput(int outputNumber, int value, long holdTime) {
        // Only failures return errorCode; once the GET succeeds the method returns 0 even if the
        // HoldTimer fails.
        int errorCode = 0;
        DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);

        if (service == null) {
            logger.error(this + " has no digital output service configured for [" + outputNumber + "]");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        // Only negative values are rejected. A larger value shifts into a higher bit: value 2 on
        // output 1 gives 2, which is output 2's bit.
        if (value < 0) {
            logger.error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // outputNumber is 1-based. Example: output 2, value 1, statusDO 1 gives tempValue 2 and
        // mask 2; 1 & ~2 = 1, so the result is 3 and the request sends 0x3.
        int tempValue = (value << ((outputNumber - 1)));
        int mask = (int) Math.pow(2, (outputNumber - 1));

        tempValue |= (statusDO & ~mask);

        // Credentials go in the query string, and the combined output mask is sent as unpadded
        // hex.
        StringBuffer url = new StringBuffer("/cgi-bin/mpeg4?USER=");
        url.append(usr);
        url.append("&PWD=");
        url.append(pwd);
        url.append("&DIO_OUTPUT=0x");
        url.append(Integer.toHexString(tempValue));

        // Resolve the host through the LTE support configuration before sending
        try {
            // The host is resolved through the LTE support configuration and the request goes to
            // port 80.
            String resolveHost = new LteHostResolver(device.getCore().getLTESupportConfiguration())
                    .resolve(host);
            NetworkParameter nwParam = NetworkParameterFactory.createNetworkParameter(resolveHost, 80, null);

            // A null reply counts as failure, and statusDO is left as it was so later merges still
            // use the last state the camera confirmed.
            if (NetworkHelper.readGetRequest(nwParam, url.toString(), Integer.MAX_VALUE) == null) {
                errorCode = FATAL_ERROR;
                logger.error("Sending DO request [DIO_OUTPUT=0x" + Integer.toHexString(tempValue) + "] failed with error [" + errorCode + "]");
                return errorCode;
            }
        } catch (Throwable t) {
            logger.error("Sending DO request [DIO_OUTPUT=0x" + Integer.toHexString(tempValue) + "] failed with exception [" + t.getMessage() + "]", t);
            return FATAL_ERROR;
        }

        // statusDO changes only after a successful request.
        statusDO = tempValue;
        logger.info("NEW status DO: " + statusDO + " for device on " + host);

        // The timer later writes the opposite value: 0 when value > 0, otherwise 1.
        if (holdTime > 0) {
            HoldTimer holdTimer = new HoldTimer();
            if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
                logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
                holdTimer.shutdown();
            }
        }

        return 0;
    }

}
