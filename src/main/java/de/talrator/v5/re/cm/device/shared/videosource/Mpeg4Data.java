/*
 * Holds one MPEG-4 frame together with its media type, a current resolution array, a separate
 * width and height, a configuration header and the RTSP describe response. The frame bytes and the
 * describe response are fixed at construction; the other values can be replaced through setters,
 * and no value is checked or derived from another.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;

public class Mpeg4Data {

    private int mediaType;
    private final byte[] frameData;
    /**
     * Kept independently of width and height; setting one does not update the other.
     */
    private int[] currentResolution;
    private int width;
    private int height;
    private byte[] configHeader;
    private final RTSPResponse describeResponse;

    public Mpeg4Data(final int mediaType, final byte[] frameData, final int[] currentResolution, final int width, final int height, final byte[] configHeader, final RTSPResponse describeResponse) {
        this.mediaType = mediaType;
        this.frameData = frameData;
        this.currentResolution = currentResolution;
        this.width = width;
        this.height = height;
        this.configHeader = configHeader;
        this.describeResponse = describeResponse;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(final int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns the stored array itself, so changes made by the caller affect this frame.
     */
    public byte[] getFrameData() {
        return frameData;
    }

    public int[] getCurrentResolution() {
        return currentResolution;
    }

    public void setCurrentResolution(final int[] currentResolution) {
        this.currentResolution = currentResolution;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public byte[] getConfigHeader() {
        return configHeader;
    }

    public void setConfigHeader(final byte[] configHeader) {
        this.configHeader = configHeader;
    }

    public RTSPResponse getDescribeResponse() {
        return describeResponse;
    }

}
