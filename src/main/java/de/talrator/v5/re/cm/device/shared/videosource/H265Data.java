/*
 * Extends the shared H.26x frame holder with one extra byte array, the video parameter set, kept
 * beside the fields inherited from H26xData. The constructor takes it as its fourth argument,
 * between checkResolution and parameterSetPart, and passes every other argument unchanged to the
 * superclass.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;

public final class H265Data extends H26xData {
    /**
     * Held only here, not in the superclass, and can be replaced later through the setter.
     */
    private byte[] videoParameterSet;

    public H265Data(final int mediaType, final byte[] completeFrameAsByteArray, final boolean checkResolution, final byte[] videoParameterSet, final byte[] parameterSetPart, final byte[] pictureSet, final RTSPResponse describeResponse, final byte[] configHeader, final boolean useResolutionFromConfiguration, final int width, final int height, final boolean useFrameCropping, final boolean firstIFramePart, final byte[] firstPartIFrame, final boolean firstPFramePart, final byte[] firstPartPFrame, final boolean respectEveryParameterSet, final boolean deliverPPSBeforePFrameIfAvailable) {
        super(mediaType, completeFrameAsByteArray, checkResolution, parameterSetPart, pictureSet, describeResponse, configHeader, useResolutionFromConfiguration, width, height, useFrameCropping, firstIFramePart, firstPartIFrame, firstPFramePart, firstPartPFrame, respectEveryParameterSet, deliverPPSBeforePFrameIfAvailable);
        this.videoParameterSet = videoParameterSet;
    }

    public byte[] getVideoParameterSet() {
        return videoParameterSet;
    }

    public void setVideoParameterSet(final byte[] videoParameterSet) {
        this.videoParameterSet = videoParameterSet;
    }

}
