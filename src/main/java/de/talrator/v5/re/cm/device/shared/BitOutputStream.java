package de.talrator.v5.re.cm.device.shared;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Helper class to write a byte array bit by bit, the counterpart of {@link BitInputStream}.
 */
public class BitOutputStream {
    private OutputStream out;
    private int buffer;
    /**
     * Number of bits already placed in the buffer, most significant first.
     */
    private int bitCount = 0;

    public BitOutputStream(OutputStream out) {
        this.out = out;
    }

    public synchronized void writeBit(int bit) throws IOException {
        if (out == null) {
            throw new IOException("Already closed");
        }

        if (bit != 0) {
            buffer |= 128 >> bitCount;
        }
        bitCount++;

        if (bitCount == 8) {
            out.write(buffer);
            buffer = 0;
            bitCount = 0;
        }
    }

    /**
     * Writes the given number of zero bits.
     */
    public synchronized void skipBits(int bitsToSkip) throws IOException {
        for (int i = 0; i < bitsToSkip; i++) {
            writeBit(0);
        }
    }

    /**
     * Writes a pending partial byte, filled up with zero bits, and closes the stream. Further calls
     * do nothing.
     */
    public synchronized void close() throws IOException {
        if (out != null) {
            if (bitCount > 0) {
                out.write(buffer);
                buffer = 0;
                bitCount = 0;
            }
            out.close();
            out = null;
        }
    }
}
