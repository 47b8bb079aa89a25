/*
 * Specialises the shared H.26x frame holder for H.264 without adding any state: the constructor
 * passes all seventeen of its arguments, in the same order, straight to H26xData.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;

/**
 * The class is final and has no fields of its own, so every getter and setter it offers comes from
 * H26xData.
 */
public final class H264Data extends H26xData {

    public H264Data(final int mediaType, final byte[] completeFrameAsByteArray, final boolean checkResolution, final byte[] parameterSetPart, final byte[] pictureSet, final RTSPResponse describeResponse, final byte[] configHeader, final boolean useResolutionFromConfiguration, final int width, final int height, final boolean useFrameCropping, final boolean firstIFramePart, final byte[] firstPartIFrame, final boolean firstPFramePart, final byte[] firstPartPFrame, final boolean respectEveryParameterSet, final boolean deliverPPSBeforePFrameIfAvailable) {
        super(mediaType, completeFrameAsByteArray, checkResolution, parameterSetPart, pictureSet, describeResponse, configHeader, useResolutionFromConfiguration, width, height, useFrameCropping, firstIFramePart, firstPartIFrame, firstPFramePart, firstPartPFrame, respectEveryParameterSet, deliverPPSBeforePFrameIfAvailable);
    }

}
