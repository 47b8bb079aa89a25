/*
 * Queries whether the device supports bitrate optimization for H.264 encoding and keeps the answer
 * as a single flag. send refuses writes, performs a read and sets the flag from the reply;
 * getBitrateOptimizationOptions and toString report it.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

/**
 * Provides bitrate optimization options for H264 encoding
 */
public class ConfMpeg4AvcBitrateOptimizationOptionsXml extends PacketXML {

    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfMpeg4AvcBitrateOptimizationOptionsXml";

    /**
     * Stays false until a read succeeds with a reply whose first byte is 1.
     */
    private boolean isBitrateOptimizationSupported = false;

    public ConfMpeg4AvcBitrateOptimizationOptionsXml() {
        this.type = Type.TYPE_P_OCTET;
        this.command = Command.CMD_MPEG4_AVC_BITRATE_OPTIMIZATION_OPTIONS;
    }

    public boolean getBitrateOptimizationOptions() {
        return isBitrateOptimizationSupported;
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if (direction == Direction.WRITE) {
            throw new Exception("Writing Options is not allowed");
        } else {
            super.send(device, direction);
            byte[] bitrateOptimizationOptions;
            try {
                bitrateOptimizationOptions = this.getResultAsByteArray();
                // A null reply, an empty reply or any first byte other than 1 all yield false;
                // later bytes are never looked at.
                isBitrateOptimizationSupported = 
                    bitrateOptimizationOptions != null && bitrateOptimizationOptions.length > 0 && bitrateOptimizationOptions[0] == 1;
            } catch (Exception ex) {
                // A failure while reading the reply is logged rather than thrown, which leaves the
                // flag at its previous value; exceptions from super.send itself still propagate.
                logger.info("Exception while reading bitrate optimization. Feature probably not supported for " + this);
            }
        }
    }

    @Override
    public String toString() {
        return "BitrateOptimization supported: " + isBitrateOptimizationSupported;
    }
}
