package de.talrator.v5.shared.util;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Used in Datagramm handling, this class allows to cut a byte[] bitwise
 */
public class BitInputStream {
    private InputStream in;
    private int          buffer;
    private int          nextBit;
    
    /**
     * Constructor
     * @param buf of bytes to be converted into a binary stream
     */
    public BitInputStream(byte[] buf) {
        this.nextBit = 8;   // forces the first readBit() to fetch a new byte
        this.in = new ByteArrayInputStream(buf);
    }

    /**
     * Skipping bits in the datagramm
     * 
     * @param biteToSkip number of bits to skip
     */
    public synchronized void skipBits(int biteToSkip) throws IOException {
        // Skipping has the same cost and the same EOF behaviour as reading each bit one by one.
        for (int i = 0; i < biteToSkip; i++) {
            readBit();
        }
    }

    /**
     * returns the next bit in the datagramm
     * 
     * @return int value of the next bit
     */
    public synchronized int readBit() throws IOException {
        // After close() every read or skip throws IOException.
        if(in == null) throw new IOException("Already closed");
        if(nextBit == 8) {
            buffer = in.read();
            // Reading past the last byte of the array throws EOFException. A partially consumed
            // byte never causes this.
            if(buffer == -1) throw new EOFException();
            nextBit = 0;
        }
        // Bits come out most significant first: nextBit 0 tests mask 128 and nextBit 7 tests mask
        // 1. A byte 0xA0 yields 1,0,1,0,0,0,0,0.
        int bit = (buffer & (128>>nextBit));
        nextBit++;
        return bit != 0?1:0;
    }

    /**
     * closes the datagramm
     */
    public void close() throws IOException {
        in.close();
        in = null;
    }

} // End of class BitInputStream
