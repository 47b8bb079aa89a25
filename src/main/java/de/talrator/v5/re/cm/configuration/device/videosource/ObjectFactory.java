/*
 * JAXB registry for the video source configuration types, with one no-argument factory method per
 * bound class.
 */
package de.talrator.v5.re.cm.configuration.device.videosource;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public VideoSourceEntity createVideoSourceEntity() {
        return new VideoSourceEntity();
    }

    public VsStandardRecording createVsStandardRecording() {
        return new VsStandardRecording();
    }

    public VsAlarmRecording createVsAlarmRecording() {
        return new VsAlarmRecording();
    }

    public VideoSourceArchive createVideoSourceArchive() {
        return new VideoSourceArchive();
    }

    /**
     * Base of both recording kinds; an instance of it alone carries only the shared recording
     * settings.
     */
    public VsRecording createVsRecording() {
        return new VsRecording();
    }
}
