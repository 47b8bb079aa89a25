package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.proxy.ent.Entity;

/**
 * Creates a new video source for a video file device.
 */
public interface VideoSourceCreator {
    /**
     * check if an unattached video source with the specified RID already exists.
     *
     * @param RID the source id
     * @return true if an unattached video source with the specified RID exists, otherwise false.
     */
    boolean existsVideoSource(String RID);

    /**
     * create a new unattached video source.
     *
     * @param RID the source id
     * @param displayName the display name
     */
    void createVideoSource(String RID, String displayName);

    /**
     * Returns the device entity which should be used as parent entity.
     *
     * @return The device entity. Can be <i>null</i> if called to early.
     */
    Entity getDeviceEntity();

    /**
     * Returns the Core.
     *
     * @return The Core. Cannot be <i>null</i>.
     */
    Core getCore();
}
