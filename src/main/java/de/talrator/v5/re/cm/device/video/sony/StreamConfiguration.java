/*
 * Value object describing one camera stream: profile id, codec type number, size and stream index
 * on the camera. equals and hashCode use all five fields, while compareTo orders only by width,
 * then height. Two configurations of equal size therefore compare as 0 while being unequal, so
 * sorted collections treat them as the same element. getUrlPart renders the codec and size as
 * camera.cgi parameters.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.shared.Codec;

public class StreamConfiguration implements Comparable<StreamConfiguration> {

    int dynamicVideoProfileID;
    /**
     * Integer codec type; getUrlPart compares it with Codec.MJPEG.getType().
     */
    int codec;
    int width;
    int height;
    /**
     * Suffix used in the camera's parameter names, e.g. 2 gives ImageCodec2.
     */
    int streamNumberOnCamera;

    public StreamConfiguration(int dynamicVideoProfileID, int codec, int width, int height, int streamNumberOnCamera) {
        this.dynamicVideoProfileID = dynamicVideoProfileID;
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.streamNumberOnCamera = streamNumberOnCamera;
    }

    public int getCodec() {
        return codec;
    }

    public void setCodec(int codec) {
        this.codec = codec;
    }

    public int getDynamicVideoProfileID() {
        return dynamicVideoProfileID;
    }

    public void setDynamicVideoProfileID(int dynamicVideoProfileID) {
        this.dynamicVideoProfileID = dynamicVideoProfileID;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStreamNumberOnCamera() {
        return streamNumberOnCamera;
    }

    public void setStreamNumberOnCamera(int streamNumberOnCamera) {
        this.streamNumberOnCamera = streamNumberOnCamera;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int hashCode() {
        // Combines all five fields with multiplier 29; int overflow wraps, so large values still
        // hash.
        int hash = 5;
        hash = 29 * hash + this.dynamicVideoProfileID;
        hash = 29 * hash + this.codec;
        hash = 29 * hash + this.width;
        hash = 29 * hash + this.height;
        hash = 29 * hash + this.streamNumberOnCamera;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StreamConfiguration other = (StreamConfiguration) obj;
        if (this.dynamicVideoProfileID != other.dynamicVideoProfileID) {
            return false;
        }
        if (this.codec != other.codec) {
            return false;
        }
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        return this.streamNumberOnCamera == other.streamNumberOnCamera;
    }

    @Override
    public int compareTo(StreamConfiguration sc) {
        // Compares width first and height only on a tie: 1280x720 < 1920x720 < 1920x1080.
        if (width < sc.width) {
            return -1;
        } else if (width == sc.width) {
            if (height < sc.height) {
                return -1;
            } else if (height == sc.height) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    String getUrlPart() {
        // For stream 2, MJPEG, 640x480 this gives "&ImageCodec2=jpeg&ImageSize2=640%2C480", where
        // %2C is the URL-encoded comma. Any codec other than MJPEG yields h264.
        return "&ImageCodec" + streamNumberOnCamera + ((codec == Codec.MJPEG.getType()) ? "=jpeg" : "=h264") + "&ImageSize" + streamNumberOnCamera + "=" + width + "%2C" + height;
    }

}
