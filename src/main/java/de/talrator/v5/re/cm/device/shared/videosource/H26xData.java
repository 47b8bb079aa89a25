/*
 * Carries everything known about one H.26x frame as it moves through the video source code: the
 * frame bytes, the parameter set and picture set parts, the RTSP describe response, a
 * configuration header, the resolution and a set of behaviour flags. The constructor copies its
 * seventeen arguments one to one into protected fields, and the class adds no checks or logic of
 * its own. Some values can be replaced after construction through setters, while the flags, the
 * media type and the describe response only have getters. Arrays are kept and returned by
 * reference, so a caller that changes a returned array changes the state every other holder of
 * this object sees.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;

public class H26xData {
    /**
     * The fields are protected and not final, so subclasses and code in this package can change
     * even the values that have no public setter.
     */
    protected int mediaType;
    protected byte[] completeFrameAsByteArray;
    protected boolean checkResolution;
    protected byte[] parameterSetPart;
    protected byte[] pictureSet;
    protected RTSPResponse describeResponse;
    protected byte[] configHeader;
    protected boolean useResolutionFromConfiguration;
    protected int width;
    protected int height;
    protected boolean useFrameCropping;
    protected boolean firstIFramePart;
    protected byte[] firstPartIFrame;
    protected boolean firstPFramePart;
    protected byte[] firstPartPFrame;
    protected boolean respectEveryParameterSet;
    protected boolean deliverPPSBeforePFrameIfAvailable;

    /**
     * No argument is validated, so null arrays or a zero width or height are stored as given.
     */
    public H26xData(final int mediaType, final byte[] completeFrameAsByteArray, final boolean checkResolution, final byte[] parameterSetPart, final byte[] pictureSet, final RTSPResponse describeResponse, final byte[] configHeader, final boolean useResolutionFromConfiguration, final int width, final int height, final boolean useFrameCropping, final boolean firstIFramePart, final byte[] firstPartIFrame, final boolean firstPFramePart, final byte[] firstPartPFrame, final boolean respectEveryParameterSet, final boolean deliverPPSBeforePFrameIfAvailable) {
        this.mediaType = mediaType;
        this.completeFrameAsByteArray = completeFrameAsByteArray;
        this.checkResolution = checkResolution;
        this.parameterSetPart = parameterSetPart;
        this.pictureSet = pictureSet;
        this.describeResponse = describeResponse;
        this.configHeader = configHeader;
        this.useResolutionFromConfiguration = useResolutionFromConfiguration;
        this.width = width;
        this.height = height;
        this.useFrameCropping = useFrameCropping;
        this.firstIFramePart = firstIFramePart;
        this.firstPartIFrame = firstPartIFrame;
        this.firstPFramePart = firstPFramePart;
        this.firstPartPFrame = firstPartPFrame;
        this.respectEveryParameterSet = respectEveryParameterSet;
        this.deliverPPSBeforePFrameIfAvailable = deliverPPSBeforePFrameIfAvailable;
    }

    public int getMediaType() {
        return mediaType;
    }

    public byte[] getCompleteFrameAsByteArray() {
        return completeFrameAsByteArray;
    }

    public void setCompleteFrameAsByteArray(final byte[] completeFrameAsByteArray) {
        this.completeFrameAsByteArray = completeFrameAsByteArray;
    }

    public boolean isCheckResolution() {
        return checkResolution;
    }

    public byte[] getParameterSetPart() {
        return parameterSetPart;
    }

    public void setParameterSetPart(final byte[] parameterSetPart) {
        this.parameterSetPart = parameterSetPart;
    }

    public byte[] getPictureSet() {
        return pictureSet;
    }

    public void setPictureSet(final byte[] pictureSet) {
        this.pictureSet = pictureSet;
    }

    public RTSPResponse getDescribeResponse() {
        return describeResponse;
    }

    /**
     * configHeader is independent of parameterSetPart and pictureSet; setting one does not update
     * the others.
     */
    public byte[] getConfigHeader() {
        return configHeader;
    }

    public void setConfigHeader(final byte[] configHeader) {
        this.configHeader = configHeader;
    }

    public boolean isUseResolutionFromConfiguration() {
        return useResolutionFromConfiguration;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width and height have separate setters, so a caller changing the resolution must set both
     * before the object is read again.
     */
    public void setWidth(final int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public boolean isUseFrameCropping() {
        return useFrameCropping;
    }

    public boolean isFirstIFramePart() {
        return firstIFramePart;
    }

    /**
     * The I-frame flag and the I-frame bytes are set independently; nothing here keeps them
     * consistent.
     */
    public void setFirstIFramePart(final boolean firstIFramePart) {
        this.firstIFramePart = firstIFramePart;
    }

    public byte[] getFirstPartIFrame() {
        return firstPartIFrame;
    }

    public void setFirstPartIFrame(final byte[] firstPartIFrame) {
        this.firstPartIFrame = firstPartIFrame;
    }

    public boolean isFirstPFramePart() {
        return firstPFramePart;
    }

    public void setFirstPFramePart(final boolean firstPFramePart) {
        this.firstPFramePart = firstPFramePart;
    }

    public byte[] getFirstPartPFrame() {
        return firstPartPFrame;
    }

    public void setFirstPartPFrame(final byte[] firstPartPFrame) {
        this.firstPartPFrame = firstPartPFrame;
    }

    public boolean isRespectEveryParameterSet() {
        return respectEveryParameterSet;
    }

    /**
     * Like the other flags, this value is fixed at construction for callers outside the package;
     * only this class or a subclass can change it.
     */
    public boolean isDeliverPPSBeforePFrameIfAvailable() {
        return deliverPPSBeforePFrameIfAvailable;
    }

}
