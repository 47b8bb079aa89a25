/*
 * Buffers media frames in an unbounded FIFO queue: callers add frames with offer, take blocks
 * until one is available, and shutdown discards frames still queued.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.shared.MediaFrame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Class to collect audio samples for a device.<br>
 */
public class AudioOutServer {

    private final BlockingQueue<MediaFrame> audioPacketQueue = new LinkedBlockingQueue<MediaFrame>();

    protected MediaFrame take() throws InterruptedException {
        return audioPacketQueue.take();
    }

    public boolean offer(final MediaFrame mediaFrame) {
        // Null frames are rejected with false instead of reaching the queue.
        return mediaFrame != null ? audioPacketQueue.offer(mediaFrame) : false;
    }
    
    public int shutdown() {
    	audioPacketQueue.clear();
    	return 0;
    }


    public int getCurrentQueueLength() {
        return audioPacketQueue.size();
    }
}
