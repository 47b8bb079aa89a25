/*
 * Receives metadata for each new video file and reports its entity and whether it is currently
 * running.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.device.video.videofile.metadata.MetadataObject;
import de.talrator.v5.shared.proxy.ent.Entity;

public interface VideoFileListener {

    void onNewVideoFile(MetadataObject metadata) throws VideoFileReaderException;

    Entity getEntity();

    boolean isCurrentlyRunning();
}
