/*
 * Holds one image stream packet and converts it to and from a byte array. The layout is four fixed
 * marker bytes, then session id, transaction id, frame number, payload length and offset in
 * ByteBuffer's default big-endian order, followed by the payload. deserialize rejects short input,
 * a wrong marker, or a length field that disagrees with the bytes after the header. The payload
 * array is stored as given.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.nio.ByteBuffer;
import java.util.Arrays;
import de.talrator.v5.shared.SSLConstantsIntf;

public class ImageStreamPaket {

    // Magic Number as first element of package header
    public static final byte[] IMAGE_STREAM_HEADER_MAGIC = {(byte) 0x5e, (byte) 0xe7, (byte) 0xec, (byte) 0x11};
    /**
     * 4 marker bytes plus (64 + 16 + 3 × 32) / 8 = 22 field bytes make a 26-byte header.
     */
    public static final int IMAGE_STREAM_HEADER_LENGTH = IMAGE_STREAM_HEADER_MAGIC.length + (Long.SIZE + Short.SIZE + Integer.SIZE * 3) / 8;

    private final long sessionID;
    private final short transactionID;
    private final int frameNr;
    private final int offset;
    private final byte[] payload;

    public ImageStreamPaket(long sessionID,
                            short transactionID,
                            int frameNr,
                            int offset,
                            byte[] payload) {
        this.sessionID = sessionID;
        this.transactionID = transactionID;
        this.frameNr = frameNr;
        this.offset = offset;
        this.payload = payload;
    }


    /**
     * The result is header plus payload; for example, a 10-byte payload gives 36 bytes with 10 in
     * the length field. A null payload writes length 0 and nothing after the header.
     */
    public byte[] serialize() throws TalraTorException {
        int payloadLength = payload == null ? 0 : payload.length;
        ByteBuffer serializedImageStreamPaketAsBuffer
                = ByteBuffer.allocate(IMAGE_STREAM_HEADER_LENGTH + payloadLength);
        serializedImageStreamPaketAsBuffer.put(ImageStreamPaket.IMAGE_STREAM_HEADER_MAGIC);
        serializedImageStreamPaketAsBuffer.putLong(sessionID);
        serializedImageStreamPaketAsBuffer.putShort(transactionID);
        serializedImageStreamPaketAsBuffer.putInt(frameNr);
        // Payload length comes before offset, and deserialize must read the fields in exactly this
        // order.
        serializedImageStreamPaketAsBuffer.putInt(payload == null ? 0 : payload.length);
        serializedImageStreamPaketAsBuffer.putInt(offset);

        if (payload != null) {
            serializedImageStreamPaketAsBuffer.put(payload);
        }
        return serializedImageStreamPaketAsBuffer.array();
    }

    public static ImageStreamPaket deserialize(byte[] data) throws TalraTorException {
        if (data == null || data.length < ImageStreamPaket.IMAGE_STREAM_HEADER_LENGTH) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid ImageStreamHeader.");
        }
        // Check for ImageStreamHeader Magic
        if (data[0] != ImageStreamPaket.IMAGE_STREAM_HEADER_MAGIC[0]
                || data[1] != ImageStreamPaket.IMAGE_STREAM_HEADER_MAGIC[1]
                || data[2] != ImageStreamPaket.IMAGE_STREAM_HEADER_MAGIC[2]
                || data[3] != ImageStreamPaket.IMAGE_STREAM_HEADER_MAGIC[3]) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid ImageStreamHeader magic.");
        }

        // Process ImageStreamHeader
        ByteBuffer dataAsBuffer = ByteBuffer.wrap(data, ImageStreamPaket.IMAGE_STREAM_HEADER_MAGIC.length, data.length - ImageStreamPaket.IMAGE_STREAM_HEADER_MAGIC.length);
        long sessionID = dataAsBuffer.getLong();
        short transactionID = dataAsBuffer.getShort();
        int frameNr = dataAsBuffer.getInt();
        int frameSizeAfterHeader = dataAsBuffer.getInt();
        int offset = dataAsBuffer.getInt();

        // Process Payload
        byte[] payload = null;
        // Any bytes after the 26-byte header become the payload, and none leaves it null, so an
        // empty-array payload comes back from a round trip as null.
        if (data.length != IMAGE_STREAM_HEADER_LENGTH) {
            payload = Arrays.copyOfRange(data, IMAGE_STREAM_HEADER_LENGTH, data.length);
        }
        // The length field must match the trailing byte count exactly. For example, a field of 10
        // with 12 trailing bytes, or a field of 0 with any trailing bytes, throws
        // ERR_SSL_ARG_INVALID.
        if (frameSizeAfterHeader != 0) {
            if (payload == null) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Framesize field not 0 but payload null.");
            }
            if (frameSizeAfterHeader != payload.length) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Framesize field and payload length are differing.");
            }
        } else {
            if (payload != null) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Framesize field 0 but payload not null.");
            }
        }


        return new ImageStreamPaket(sessionID, transactionID, frameNr, offset, payload);
    }


    public long getSessionID() {
        return sessionID;
    }


    public short getTransactionID() {
        return transactionID;
    }


    public int getFrameNr() {
        return frameNr;
    }


    /**
     * Derived from the payload, not from the decoded length field; deserialize has already checked
     * that the two agree.
     */
    public int getFrameSizeAfterHeader() {
        return payload == null ? 0 : payload.length;
    }


    public int getOffset() {
        return offset;
    }


    public byte[] getPayload() {
        return payload;
    }

}
