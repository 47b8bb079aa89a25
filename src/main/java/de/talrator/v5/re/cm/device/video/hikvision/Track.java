package de.talrator.v5.re.cm.device.video.hikvision;

/**
 * A recording track of a Hikvision camera, as listed by /ISAPI/ContentMgmt/record/tracks; its id
 * (e.g. "101" for channel 1) names the track in a CMSearchDescription.
 */
public class Track {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
