/*
 * Contract for getting a parser for a transport stream file, converting files, bracketing an
 * import, and delivering its frames.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.shared.ContentFrame;

import java.io.IOException;
import java.nio.file.Path;

public interface VideoFileFrameProcessor {

    VideoFileParser getParser(Path transportStreamFile);

    void convertFile(Path origin, Path target) throws IOException, InterruptedException;

    void importStarted();

    void importFinished();

    void deliverFrame(ContentFrame frame);
}
