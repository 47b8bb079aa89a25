/*
 * Reads frames one by one from a video file, given the previous timestamp, and releases resources
 * on shutdown.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;

public interface VideoFileParser {

    ContentFrame readNextFrame(Long previousTimeStamp) throws IOException, TalraTorException;

    void shutdown();
}
