/*
 * Reads a byte array bit by bit, most significant bit first, loading one byte at a time into a
 * buffer and moving a bit index through it.
 */
package de.talrator.v5.re.cm.device.shared;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class to read a byte array bit by bit.
 */
public class BitInputStream {
    private InputStream in;
    private int buffer;
    /**
     * Starting at 8 marks the buffer as used up, so the first read loads a byte.
     */
    private int nextBit = 8;

    public BitInputStream(byte[] buf) {
        in = new ByteArrayInputStream(buf);
    }

    public synchronized void skipBits(int biteToSkip) throws IOException {
        for (int i = 0; i < biteToSkip; i++) {
            readBit();
        }
    }

    public synchronized int readBit() throws IOException {
        if (in == null) {
            throw new IOException("Already closed");
        }

        if (nextBit == 8) {
            buffer = in.read();
            if (buffer == -1) {
                throw new EOFException();
            }
            nextBit = 0;
        }

        // For example, nextBit 2 gives mask 128 >> 2 = 32, the third bit from the top.
        int bit = buffer & (128 >> nextBit);
        nextBit++;
        return (bit == 0) ? 0 : 1;
    }

    public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }
}
