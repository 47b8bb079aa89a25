package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.shared.util.TalraTorException;

import java.nio.file.Path;

/**
 * Decides whether a path lies on a network share. A failure to decide is reported as
 * TalraTorException rather than as false.
 */
public interface NetworkFolderDetector {

    boolean isNetworkShare(final Path directoryToCheck) throws TalraTorException;
}
