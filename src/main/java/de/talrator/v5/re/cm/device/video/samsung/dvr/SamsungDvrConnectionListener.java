package de.talrator.v5.re.cm.device.video.samsung.dvr;

import de.talrator.v5.re.cm.device.shared.videosource.RTPHeader;
import de.talrator.v5.re.shared.MediaFrame;

/**
 * Listener for receiving RTP packets from the dvr.
 */
public interface SamsungDvrConnectionListener {

    /**
     * Stream data from DVR.
     *
     * @param altStreamId stream id
     * @param mediaFrame data
     * @param isMarker marker bit, true if last packet of frame
     * @param rtpHeader
     */
    void deliverData(int altStreamId, MediaFrame mediaFrame, boolean isMarker, RTPHeader rtpHeader);
}
