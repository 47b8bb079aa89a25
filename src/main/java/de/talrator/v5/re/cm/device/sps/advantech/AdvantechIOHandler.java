/*
 * Polls the digital inputs of a Modbus TCP device and writes its digital outputs. init fills a
 * fixed read-coils request, so it must run before run. run then loops with a 100 ms pause on the
 * persistent readSocket, sending that request and handing the decoded bits to every
 * DigitalInputSrv. Network failures mark the entity unreachable, wait SO_TIMEOUT and reconnect.
 * writeDigitalOutput opens its own connection per call, writes a single coil, checks the echoed
 * reply and can arm a HoldTimer; discard closes the read socket.
 */
package de.talrator.v5.re.cm.device.sps.advantech;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class AdvantechIOHandler extends IOHandler {

    // ========================================================
    // Constants
    // ========================================================

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.sps.advantech.AdvantechIOHandler";

    /**
     * Serves both as the read timeout on every socket (10 s) and as the wait in onNetworkError
     * before a reconnect attempt.
     */
    private static final int SO_TIMEOUT = 10000;

    // ========================================================
    // Members
    // ========================================================

    private final byte[] modbusHeader = new byte[] { 0, 0, 0, 0, 0, 6 };
    /**
     * Together with modbusHeader (transaction id 0, protocol id 0, six bytes following) these
     * fields form Modbus TCP frames for unit 1; the same header fits read and write requests,
     * since each carries unit, function and four data bytes.
     */
    private final byte[] modbusUnit = new byte[] { (byte) 0x01 };
    /**
     * Function 0x01 reads coils; 0x05 below writes a single coil.
     */
    private final byte[] modbusFctRead = new byte[] { (byte) 0x01 };
    private final byte[] modbusFctWrite = new byte[] { (byte) 0x05 };
    /**
     * The read starts at coil address 0 and asks for 0x0010 = 16 coils, so the reply carries two
     * data bytes.
     */
    private final byte[] modbusOffset = new byte[] { (byte) 0x00, (byte) 0x00 };
    private final byte[] modbusRegQuantity = new byte[] { (byte) 0x00, (byte) 0x10 };
    /**
     * 12 bytes (6+1+1+2+2), filled once in init as 00 00 00 00 00 06 01 01 00 00 00 10.
     */
    private final byte[] modbusReadRequest = new byte[modbusHeader.length + modbusUnit.length + modbusFctRead.length + modbusOffset.length
            + modbusRegQuantity.length];

    /**
     * Persistent polling connection shared by run, readDigitalInputs and discard; null means not
     * connected, and run reconnects whenever it sees null.
     */
    private Socket readSocket = null;

    /**
     * Long.MIN_VALUE until init copies the device ID; used for entity status updates and
     * connection events.
     */
    private long deviceID = Long.MIN_VALUE;

    // ========================================================
    // Main methods
    // ========================================================

    @Override
    public int init(Core core, Device device, Entity[] srvEnities) {

        int errorCode;
        // On a base init failure the error is returned before the read request is assembled,
        // leaving it all zeros.
        if ((errorCode = super.init(core, device, srvEnities)) != 0) { // -->
            return errorCode;
        }

        // Save device ID
        this.deviceID = device.getDeviceID();

        // Concatenates the constant pieces into modbusReadRequest at running offsets 0, 6, 7, 8
        // and 10.
        System.arraycopy(modbusHeader, 0, modbusReadRequest, 0, modbusHeader.length);
        System.arraycopy(modbusUnit, 0, modbusReadRequest, modbusHeader.length, modbusUnit.length);
        System.arraycopy(modbusFctRead, 0, modbusReadRequest, modbusHeader.length + modbusUnit.length, modbusFctRead.length);
        System.arraycopy(modbusOffset, 0, modbusReadRequest, modbusHeader.length + modbusUnit.length + modbusFctRead.length, modbusOffset.length);
        System.arraycopy(modbusRegQuantity, 0, modbusReadRequest, modbusHeader.length + modbusUnit.length + modbusFctRead.length + modbusOffset.length,
                modbusRegQuantity.length);

        return 0;
    }

    @SuppressFBWarnings(value = "UNENCRYPTED_SOCKET", justification = "User has the choice to configure the use of TLS if supported by hardware.")
    @Override
    public void run() {
        // Marks the run as unfinished under CLASS_NAME; it is set back to true just before the
        // final shutdown call.
        super.setRunFinished(CLASS_NAME, false);

        try {
            while (true) {

                try {
                    // Paces polling at one request per 100 ms plus the round trip; interrupts are
                    // ignored, so only the shutdown flags end the loop.
                    Thread.sleep(100);
                }
                catch (InterruptedException e) {
                    // Nothing
                }

                // A shutdown of this handler, of the base class or of the device, or a missing
                // device, ends the thread.
                if (isShutdown(CLASS_NAME) || super.isShutdown() || device == null || device.isShutdown()) {
                    break; // -->
                }

                // Reconnect loop that runs only while no read socket exists: success or a shutdown
                // seen by onNetworkError leaves it, and a network error waits SO_TIMEOUT and
                // retries.
                while (readSocket == null) {

                    // Try to create socket
                    try {
                        readSocket = new Socket(host, port);
                        readSocket.setSoTimeout(SO_TIMEOUT);
                        // Each successful (re)connect reports resolution and resets the entity
                        // status to 0; a failure in the status call is only logged, so polling
                        // still starts.
                        device.sendResolvedConnectionEvent(deviceID);
                        try {
                            getCore().setEntityStatus(deviceID, 0);
                        }
                        catch (Throwable t) {
                            // Just logging ...
                            logger.warn(t, t);
                        }
                    }
                    catch (Throwable ex) {
                        if (onNetworkError(ex)) {
                            continue; // -->
                        }
                        // onNetworkError returned false because of shutdown or a missing device,
                        // and the check below then ends the thread.
                        break; // -->
                    }

                    break; // -->
                }

                try {
                    // Checked again because the reconnect loop may have waited for many seconds.
                    if (isShutdown(CLASS_NAME) || super.isShutdown() || device == null || device.isShutdown()) {
                        break; // -->
                    }

                    // On any failure, readDigitalInputs closes and clears readSocket and then
                    // throws, so the next cycle goes through the reconnect loop.
                    checkDigitalInputs();
                }
                catch (Throwable t) {
                    // During shutdown, short-circuiting skips onNetworkError; otherwise it reports
                    // the error, waits SO_TIMEOUT and returns true to keep polling.
                    if (isShutdown(CLASS_NAME) || super.isShutdown() || !onNetworkError(t)) {
                        logger.info("Shutdown detected, so leaving thread of " + this);
                        break; // -->
                    }
                    continue; // -->
                }
            }
        }
        catch (Throwable ex) {
            logger.error(ex, ex);
        }

        // Clean up and finish generically
        logger.info("Thread of this " + this + " finished");

        super.setRunFinished(CLASS_NAME, true);

        // The handler shuts itself down after the loop ends, whether by shutdown or by an
        // unexpected error caught above.
        shutdown();
    }

    private void logException(Throwable exception) {
        // Only throwables outside these I/O types are logged as errors with a stack trace; I/O
        // failures are left to the warning in onNetworkError.
        if (!(exception instanceof IOException) && !(exception instanceof UnknownHostException) && !(exception instanceof NoRouteToHostException)
                && !(exception instanceof ConnectException)) {
            logger.error(exception, exception); // -->
        }

    }

    private boolean onNetworkError(Throwable exception) {

        logException(exception);

        try {
            // Every call marks the entity unreachable and sends the connection-failure event; a
            // ConfigurationException here is logged and does not stop the retry.
            getCore().setEntityStatus(deviceID, DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
            this.device.sendCannotEstablishConnectionLoggingEvent(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
        }
        catch (ConfigurationException t) {
            // Ignore
            logger.warn(t, t);
        }

        logger.warn("Trouble connecting Wago at [" + host + ":" + port + "]: " + exception.getMessage());

        // Returns false without waiting when shutting down, so run exits at once instead of after
        // a 10 s sleep.
        if (isShutdown(CLASS_NAME) || super.isShutdown() || device == null || device.isShutdown()) {
            return false; // -->
        }

        try {
            // Back-off of SO_TIMEOUT (10 s) before the caller retries.
            Thread.sleep(SO_TIMEOUT);
        }
        catch (InterruptedException e) {
            // OK
        }

        return true;
    }

    /**
     * Reads one snapshot into an array sized by getHighestInputNumber and passes that same array
     * to every configured DigitalInputSrv.
     */
    private void checkDigitalInputs() {

        // Read inputs and compare
        int[] inputValues = new int[super.getHighestInputNumber()];

        int errorCode;
        // readDigitalInputs returns 0 or throws, so failures reach the catch in run rather than
        // this warning.
        if ((errorCode = readDigitalInputs(inputValues)) != 0) {
            logger.warn("Reading inputs failed with error [" + errorCode + "]");
            return; // -->
        }

        // and compare the inputs to the old value
        for (DigitalInputSrv service : super.getDigitalInputSrv()) {
            service.checkInput(inputValues);
        }
    }

    /**
     * Performs one read-coils exchange on readSocket and writes a 0 or 1 into each slot of inputs;
     * it returns 0 on success and otherwise closes the socket and throws.
     */
    @SuppressFBWarnings(value = "UNENCRYPTED_SOCKET", justification = "User has the choice to configure the use of TLS if supported by hardware.")
    private int readDigitalInputs(int[] inputs) {

        try {
            // Fallback connect in case the socket is missing; run normally opens it first.
            if (readSocket == null) {
                readSocket = new Socket(host, port);
                readSocket.setSoTimeout(SO_TIMEOUT);
                logger.info(readSocket + " created for " + this);
            }

            // write request on the output
            OutputStream os = readSocket.getOutputStream();
            os.write(modbusReadRequest);
            os.flush();

            // read response from the socket
            int offset = 0;
            // A read-coils reply for 16 coils is 11 bytes: a 7-byte MBAP header including the
            // unit, the function code, byte count 2, then the two data bytes at indices 9 and 10.
            byte[] buffer = new byte[11];
            InputStream is = readSocket.getInputStream();
            int len;
            // Accumulates partial reads until the buffer is full; read returns -1 at end of stream
            // and throws SocketTimeoutException after SO_TIMEOUT without data.
            while ((len = is.read(buffer, offset, buffer.length - offset)) > 0) {
                offset += len;
                if (offset == buffer.length) {
                    break; // -->
                }
            }
            // A connection that closes before 11 bytes arrive counts as a failure.
            if (offset < buffer.length) {
                throw new IOException("Incomplete response from [" + host + ":" + port + "]");
            }

            int result = 0;
            // Builds a 16-bit value with byte 10 high and byte 9 low, so coil 0 is bit 0 of byte
            // 9; e.g. byte 9 = 0x05 and byte 10 = 0x01 give 0x0105, so inputs[0], inputs[2] and
            // inputs[8] become 1.
            for (int i = 10; i >= 9; i--) {
                result = (result << 8);
                result += buffer[i] & 0xff;
            }

            // Slots 16 to 31 get 0, since result never exceeds 0xFFFF.
            for (int i = 0; i < inputs.length; i++) {
                int bit = (result >> i) & 0x01;
                inputs[i] = bit;
            }

        }
        catch (Throwable ex) {
            try {
                // Drops the broken connection so run reconnects; if readSocket is already null,
                // the NullPointerException is swallowed.
                readSocket.close();
                readSocket = null;
            }
            catch (Throwable e) {
                // OK
            }
            logger.error(ex, ex);
            // Rethrown unchecked so that the catch in run handles it through onNetworkError.
            throw new RuntimeException("Cannot read inputs from [" + host + ":" + port + "]");
        }

        return 0;
    }

    /**
     * {@inheritDoc} Warning, this {@link IOHandler} does not use a persistent connection for writing outputs
     */
    @SuppressFBWarnings(value = "UNENCRYPTED_SOCKET", justification = "User has the choice to configure the use of TLS if supported by hardware.")
    @Override
    public int writeDigitalOutput(int uutputNumber, int value, long holdTime) {

        // Check service
        DigitalOutputSrv service = super.getDigitalOutputSrv(uutputNumber);
        // Outputs without a configured DigitalOutputSrv are rejected before any network traffic.
        if (service == null) {
            logger.error(this + " has no digital output service configured for [" + uutputNumber + "]");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Check value
        if (value < 0) {
            // Negative values are rejected; any other nonzero value switches the coil on.
            logger.error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // The message goes out at info level, but only when debug logging is enabled.
        if (logger.isDebugEnabled()) {
            logger.info(
                    "Writing value [" + value + "] to output [" + uutputNumber + "] with HoldTime [" + holdTime + "] for " + this + " ...");
        }

        try {
            // A Modbus single-coil write encodes on as 0xFF00 and off as 0x0000, so only the high
            // byte varies.
            byte byteValue = value != 0 ? (byte) 0xff : (byte) 0x00;
            // Output n maps to coil address 0x10 + n - 1, e.g. output 1 to 0x0010 and output 3 to
            // 0x0012; the byte cast keeps the low 8 bits, and the high address byte is fixed at 0.
            byte lowOffset = (byte) (0x10 + (uutputNumber - 1));
            byte padding = 0x00;
            final byte[] modbusOffsetWrite = new byte[] { padding, lowOffset };
            final byte[] modbusRegQuantityWrite = new byte[] { byteValue, padding };

            // The frame is 00 00 00 00 00 06 01 05 00 addr value 00, 12 bytes; for output 1
            // switched on it ends 00 10 FF 00.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(modbusHeader);
            baos.write(modbusUnit);
            baos.write(modbusFctWrite);
            baos.write(modbusOffsetWrite);
            baos.write(modbusRegQuantityWrite);

            // Write request on the output
            Socket oSocket = null;
            try {

                // Up to six connection attempts back to back (i = 0 to 5); only ConnectException
                // is retried, and other I/O errors go to the IOException handler below.
                for (int i = 0;; i++) {
                    try {
                        oSocket = new Socket(host, port);
                        oSocket.setSoTimeout(SO_TIMEOUT);
                    }
                    catch (ConnectException cex) {
                        if (i < 5) {
                            logger.warn("Trouble creating tcp connection to [" + host + ":" + port + "] for " + this + ", so trying again ...",
                                    cex);
                            continue; // -->
                        }
                        logger.error("Too much problems to create a tcp connection to [" + host + ":" + port + "] for " + this, cex);
                        return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
                    }
                    break; // -->
                }

                // Create socket output stream
                byte[] buffer = new byte[12];
                // A normal reply echoes the request: 12 bytes, with the function code at index 7
                // and the value's high byte at index 10; an exception reply sets the top bit of
                // the function code, giving 0x85.
                InputStream is;
                // Closing the socket's output stream at the end of this block also closes the
                // socket.
                try (OutputStream os = oSocket.getOutputStream()) {
                    os.write(baos.toByteArray());
                    os.flush();

                    int offset = 0;
                    is = oSocket.getInputStream();
                    int len;
                    while ((len = is.read(buffer, offset, buffer.length - offset)) > 0) {
                        offset += len;
                        if (offset == buffer.length) {
                            break; // -->
                        }
                    }
                    // A 9-byte exception reply (0x85) is reported by the check below.
                    if (offset < buffer.length && buffer[7] != (byte) 0x85) {
                        throw new IOException("Incomplete response from [" + host + ":" + port + "]");
                    }
                }

                is.close();
                oSocket.close();

                // Check error
                if (buffer[7] == (byte) 0x85) {
                    // A device exception reply is reported as ERR_CM_UNKNOWN.
                    logger.fatal("Error while setting ouput " + this);
                    return DMConstantsIntf.ERR_CM_UNKNOWN;
                }

                // Check written value
                if (buffer[10] != byteValue) {
                    // A reply whose echoed value differs from the requested one is reported as
                    // ERR_CM_ARG_INVALID.
                    logger.fatal("Value '" + byteValue + "' has not been set for " + this);
                    return DMConstantsIntf.ERR_CM_ARG_INVALID;
                }
            }
            catch (IOException ioex) {
                try {
                    // oSocket may still be null if no connection was made; the resulting exception
                    // is swallowed.
                    oSocket.close();
                }
                catch (Throwable e) {
                    // OK
                }
                logger.error("Could not write to socket [" + host + ":" + port + "]", ioex);
                return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
            }

            // Create the HoldTimer, which resets the output after the HoldTime
            int errorCode;
            // With a positive holdTime, a HoldTimer is given the output number, the opposite value
            // (0 after on, 1 after off) and holdTime.
            if (holdTime > 0) {
                HoldTimer holdTimer = new HoldTimer();
                if ((errorCode = holdTimer.init(uutputNumber, value > 0 ? 0 : 1, holdTime)) != 0) {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
                    // A timer setup failure still returns 0, because the output itself was already
                    // written.
                    return 0; // -->
                }
            }
        }
        catch (Throwable ex) {
            // Anything else thrown while building, sending or checking the frame yields
            // ERR_CM_UNKNOWN.
            logger.warn(ex, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return 0;
    }

    // ========================================================
    // Overridden methods
    // ========================================================

    @Override
    protected int discard() {

        // Close any open socket and set it to null
        try {
            // readSocket becomes null only when close returns normally; a null socket or a failing
            // close is ignored.
            readSocket.close();
            readSocket = null;
        }
        catch (Throwable e) {
            // Nothing
        }

        return 0;
    }

}
