/*
 * Pairs a built media frame with the integer media type assigned to it; MediaFrameBuilder returns
 * it. Both values are fixed at construction.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.shared.MediaFrame;

public class MediaFrameWrapper {
    private final MediaFrame mediaFrame;
    private final int mediaType;

    public MediaFrameWrapper(MediaFrame mediaFrame, int mediaType) {
        this.mediaFrame = mediaFrame;
        this.mediaType = mediaType;
    }

    public MediaFrame getMediaFrame() {
        return mediaFrame;
    }

    public int getMediaType() {
        return mediaType;
    }
}
