/*
 * Byte codes for SRPC compression, with ZIP as default; not instantiable.
 */
package de.talrator.v5.shared.networking.srpc;

public final class SrpcCompression
{
    public static final byte NONE = 0;
    public static final byte ZIP = 1;
    public static final byte DEFAULT = ZIP;

    private SrpcCompression()
    {

    }
}
