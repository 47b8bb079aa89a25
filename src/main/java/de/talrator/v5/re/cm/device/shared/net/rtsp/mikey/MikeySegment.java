package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

public abstract class MikeySegment {

    protected Payload nextPayload;
    protected int length;

    public Payload getNextPayload() {
        return nextPayload;
    }

    public int getLength() {
        return length;
    }

    /**
     * Returns the data of the segment.
     *
     * @return segment data.
     * @throws Exception
     */
    public abstract byte[] getData() throws Exception;
}
