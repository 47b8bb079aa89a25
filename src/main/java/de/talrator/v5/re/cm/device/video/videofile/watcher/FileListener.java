package de.talrator.v5.re.cm.device.video.videofile.watcher;

import de.talrator.v5.shared.proxy.ent.Entity;

import java.io.File;
import java.util.EventListener;

/**
 * Listener for {@link FileWatcher}-callbacks.
 */
public interface FileListener extends EventListener {

    /**
     * Invoked if a error occures.
     *
     * @param entity            The {@link Entity}, which is responsible for that event.
     * @param errorCode         The corresponding errorCode.
     * @param errorDescription  A short errorDescription.
     * @param extendedErrorInfo Additional info to the error.
     */
    public void onError(Entity entity, int errorCode, String errorDescription, String extendedErrorInfo);

    /**
     * Called if a file is completed and no more data has to be written.
     *
     * @param file The {@link File} which is complete.
     */
    public void onCompleted(File file);
}
