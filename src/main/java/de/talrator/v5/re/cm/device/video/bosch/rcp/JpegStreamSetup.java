/*
 * Packet subtype for a JPEG stream's resolution code, frame rate and quality, each sent as a
 * 4-byte integer in that order in a 12-byte body. Requests serialize the three fields, and other
 * packets send an empty body. Each non-empty incoming body overwrites all three. The fields hold
 * -1 until they are set.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.re.cm.device.video.bosch.mpeg.ResolutionMapping;

public final class JpegStreamSetup extends Packet {

    private final static String CLASS_DEBUG_NAME = "RCP JpegStreamSetup";

    public JpegStreamSetup() {
        super();
        setCommand(Packet.CMD_CONF_JPEG_STREAM_SETUP);
        setDataType((byte) 12);
    }

    private int resolutionValue = -1;
    private int fpsValue = -1;
    private int qualityValue = -1;

    public final void setResolution(int resolution) {
        this.resolutionValue = resolution;
    }

    public final void setFPS(int fps) {
        this.fpsValue = fps;
    }

    public final void setQuality(int quality) {
        this.qualityValue = quality;
    }

    public final int getResolution() {
        return resolutionValue;
    }

    public final int getFPS() {
        return fpsValue;
    }

    public final int getQuality() {
        return qualityValue;
    }

    @Override
    protected final void deserializeBody(byte[] data) {
        if (data == null || data.length <= 0) {
            return;
        }
        // Offsets 0, 4 and 8 hold resolution, frame rate and quality, so a non-empty body needs at
        // least 12 bytes.
        byte[] resolutionData = new byte[4];
        byte[] fpsData = new byte[4];
        byte[] qualityData = new byte[4];
        System.arraycopy(data, 0, resolutionData, 0, 4);
        System.arraycopy(data, 4, fpsData, 0, 4);
        System.arraycopy(data, 8, qualityData, 0, 4);
        this.resolutionValue = Packet.bytesToInt(resolutionData);
        this.fpsValue = Packet.bytesToInt(fpsData);
        this.qualityValue = Packet.bytesToInt(qualityData);
    }

    @Override
    public final byte[] serializeBody() {
        // The layout mirrors deserializeBody, using Packet.intTo4Bytes as the counterpart of
        // bytesToInt.
        if (isActionRequest()) {
            byte[] data = new byte[12];
            System.arraycopy(Packet.intTo4Bytes(resolutionValue), 0, data, 0, 4);
            System.arraycopy(Packet.intTo4Bytes(fpsValue), 0, data, 4, 4);
            System.arraycopy(Packet.intTo4Bytes(qualityValue), 0, data, 8, 4);
            return data;
        } else {
            return new byte[0];
        }
    }

    @Override
    protected final String getClassDebugName() {
        return CLASS_DEBUG_NAME + ((getRead()) ? "Read" : "Write");
    }

    @Override
    protected final String getClassDebugInfo() {
        // Values are shown only when the request and write flags agree, and the resolution code is
        // printed through ResolutionMapping.valueOf instead of as a raw number.
        if (!(isActionRequest() ^ getWrite())) {
            return "Encoder [ " + toStringNumdesc() + " ], ResolutionValue [ "
                    + ResolutionMapping.valueOf(this.resolutionValue)
                    + " ], FPSValue [ " + getFPS() + " ], QualityValue [ " + getQuality() + " ]";
        } else {
            return "Encoder [ " + toStringNumdesc() + " ]";
        }
    }
}
