// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordingInformation")
public class RecordingInformation {
    @XmlElement(name = "RecordingToken")
    protected String recordingToken;
    @XmlElement(name = "Track")
    protected java.util.List<TrackInformation> track;

    public String getRecordingToken() { return recordingToken; }
    public void setRecordingToken(String value) { this.recordingToken = value; }
    public java.util.List<TrackInformation> getTrack() { if (track == null) track = new java.util.ArrayList<>(); return track; }
}
