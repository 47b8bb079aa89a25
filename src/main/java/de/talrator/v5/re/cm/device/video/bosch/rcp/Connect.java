/*
 * Packet subtype that carries a list of media descriptors, each in a fixed 32-byte slot of the
 * body. serializeBody joins the descriptors' data in list order. deserializeBody splits an
 * incoming body back into descriptors and appends them to the same list. The constructor marks the
 * packet as a write.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import java.util.List;
import java.util.Vector;

public class Connect extends Packet {

    private final static String CLASS_DEBUG_NAME = "RCP Connect";

    /**
     * Filled by addDescriptor and deserializeBody; getDescriptors hands out this list itself.
     */
    private List<MediaDescriptor> descriptors = new Vector<>();

    public Connect() {
        super();
        setCommand(Packet.CMD_CONNECT);
        setDataType((byte) 12);
        setAction((byte) 0);
        setWrite();
    }

    public void addDescriptor(MediaDescriptor desc) {
        descriptors.add(desc);
    }

    protected void dumpDescriptors() {
        for (MediaDescriptor mediaDescriptor : descriptors) {
            logger.info(mediaDescriptor.toStringReq());
        }
    }

    public void removeDescripotr(MediaDescriptor desc) {
        descriptors.remove(desc);
    }

    public List<MediaDescriptor> getDescriptors() {
        return descriptors;
    }

    @Override
    public byte[] serializeBody() {

        // Slot i starts at i*32, so three descriptors give a 96-byte body; only the first 32 bytes
        // of each getData array are copied.
        byte[] data = new byte[32 * descriptors.size()];
        int i = 0;
        for (MediaDescriptor mediaDescriptor : descriptors) {
            System.arraycopy(mediaDescriptor.getData(), 0, data, i * 32, 32);
            i++;
        }
        return data;
    }

    @Override
    public void deserializeBody(byte[] data) {
        byte[] mdData = new byte[32];

        // Integer division drops a trailing partial slot, so a 70-byte body yields two descriptors
        // and its last 6 bytes are ignored. Descriptors already in the list stay there.
        for (int i = 0; i < (data.length / 32); i++) {
            System.arraycopy(data, i * 32, mdData, 0, 32);
            MediaDescriptor md = new MediaDescriptor();
            md.setData(mdData);
            addDescriptor(md);
        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(CLASS_DEBUG_NAME);
        for (MediaDescriptor mediaDescriptor : descriptors) {
            // Request packets print each descriptor in its request form, others in its response
            // form.
            if (isActionRequest()) {
                builder.append(", ").append(mediaDescriptor.toStringReq());
            } else {
                builder.append(", ").append(mediaDescriptor.toStringRsp());
            }
        }

        return builder.toString();
    }

    @Override
    protected String getClassDebugName() {
        return CLASS_DEBUG_NAME;
    }

    @Override
    protected String getClassDebugInfo() {
        return toString();
    }
}
