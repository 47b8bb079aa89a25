/*
 * Reads a byte array one bit at a time, starting with the most significant bit of each byte.
 * readBit pulls a new byte only after all eight bits of the current one are used, and skipBits
 * simply calls readBit repeatedly.
 */
package de.talrator.v5.re.cm.device.shared;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class BitInputStream 
    {
  
    private InputStream in;

    private int buffer;
    private int nextBit = 8; // next bit to read (8 means that buffer must be refilled)

    public BitInputStream (byte[] buf)
        {
        this.in = new ByteArrayInputStream (buf);
        }

    public void close() throws IOException 
        {
        if (this.in != null) 
            {
            this.in.close();
            this.in = null;
            }
        }
  
    public synchronized void skipBits (int biteToSkip) throws IOException
        {
        for (int ii=0; ii < biteToSkip; ii ++)
            {
            this.readBit ();
            }
        }

    public synchronized int readBit() throws IOException
        {
        if (this.in == null) throw new IOException ("Already closed");

        if (this.nextBit == 8) 
            {
            this.buffer = this.in.read ();
            // Past the last byte, readBit throws EOFException, also in the middle of skipBits.
            if (this.buffer == -1) throw new EOFException ();

            this.nextBit = 0;
            }

        // Masks the current bit counting from the left: for the byte 0xA0, nextBit 0, 1 and 2
        // yield 1, 0 and 1.
        int bit = (this.buffer & (0x80 >> this.nextBit));
        this.nextBit++;

        if (bit == 0)
        {
        return 0;
        }
        else
        {
        return 1;
        }
        }
}
