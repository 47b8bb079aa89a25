/*
 * Serves a coil table over Modbus/TCP on a free loopback port. A daemon thread accepts connections
 * and gives each one its own thread, which reads request frames and writes the answers until the
 * peer closes. The tests and the connection threads share the coil table, and every access to it
 * is synchronized on this object. Calling close ends the accept loop.
 */
package de.talrator.v5.re.cm.device.sps;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.BitSet;

/**
 * Stand-in for a PLC's Modbus/TCP port on loopback: a coil table served with "read coils" (function
 * 1) and "write single coil" (function 5); other functions get the exception reply "illegal
 * function".
 */
final class ModbusTcpStandIn implements AutoCloseable {

    /**
     * Port 0 makes the system pick a free port, which getPort reports, and binding to loopback
     * keeps the server local.
     */
    private final ServerSocket serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
    private final BitSet coils = new BitSet();

    /**
     * The accept thread starts here, so a client can connect as soon as the constructor returns.
     * It is a daemon thread, so it never holds the JVM open.
     */
    ModbusTcpStandIn() throws IOException {
        Thread acceptor = new Thread(this::accept, "modbus stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Sets a coil (0-based address), as the PLC's input terminal would. */
    synchronized void setCoil(int address, boolean value) {
        coils.set(address, value);
    }

    synchronized boolean getCoil(int address) {
        return coils.get(address);
    }

    private void accept() {
        // Once close() has run, accept throws and the loop returns.
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread connection = new Thread(() -> serve(socket), "modbus stand-in connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /**
     * Frames are answered in the order they arrive, one after another, until readFully hits the
     * end of the stream.
     */
    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] header = new byte[7];
                in.readFully(header);
                // The MBAP length in header bytes 4 and 5 counts the unit id (header byte 6) plus
                // the PDU, so the PDU is one byte shorter. For example, a read coils request has
                // length 6 and a 5-byte PDU.
                int length = ((header[4] & 0xff) << 8) | (header[5] & 0xff);
                byte[] pdu = new byte[length - 1];
                in.readFully(pdu);
                out.write(answer(header, pdu));
                out.flush();
            }
        } catch (IOException endOfConnection) {
            // the driver closed the connection
        }
    }

    /**
     * This method is synchronized on the same object as setCoil and getCoil, so a request never
     * sees half of a test's change.
     */
    private synchronized byte[] answer(byte[] header, byte[] pdu) {
        int function = pdu[0] & 0xff;
        int address = ((pdu[1] & 0xff) << 8) | (pdu[2] & 0xff);
        byte[] reply;
        if (function == 1) {
            int quantity = ((pdu[3] & 0xff) << 8) | (pdu[4] & 0xff);
            // The count rounds up to whole bytes: 10 coils give (10+7)/8 = 2 bytes.
            int byteCount = (quantity + 7) / 8;
            reply = new byte[2 + byteCount];
            reply[0] = 1;
            reply[1] = (byte) byteCount;
            for (int i = 0; i < quantity; i++) {
                if (coils.get(address + i)) {
                    // Coil i goes into byte i/8 at bit i%8, low bit first. Coil 9 of a request,
                    // for example, is bit 1 of the second byte.
                    reply[2 + i / 8] |= (byte) (1 << (i % 8));
                }
            }
        } else if (function == 5) {
            // Only the high byte of the value is checked: 0xFF turns the coil on and any other
            // value turns it off.
            coils.set(address, (pdu[3] & 0xff) == 0xff);
            // The reply to write single coil is the request PDU sent back unchanged.
            reply = pdu.clone();
        } else {
            // The exception reply is the function code with its high bit set, followed by
            // exception code 1.
            reply = new byte[] { (byte) (function | 0x80), 1 };
        }
        byte[] frame = new byte[7 + reply.length];
        // The transaction and protocol ids and the unit id are copied from the request. The length
        // field is recomputed as the reply length plus one for the unit id.
        System.arraycopy(header, 0, frame, 0, 4);
        frame[4] = (byte) ((reply.length + 1) >> 8);
        frame[5] = (byte) (reply.length + 1);
        frame[6] = header[6];
        System.arraycopy(reply, 0, frame, 7, reply.length);
        return frame;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
