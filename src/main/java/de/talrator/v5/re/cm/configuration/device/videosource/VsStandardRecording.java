/*
 * Standard recording settings: the inherited VsRecording fields plus a time range ID and a list of
 * precondition IDs.
 */
package de.talrator.v5.re.cm.configuration.device.videosource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VsStandardRecording", propOrder = {
    "timeRangeID",
    "preconditionIDs"
})
public class VsStandardRecording extends VsRecording {

    @XmlElement(name = "TimeRangeID")
    protected long timeRangeID;
    // A list field with no wrapper maps to one PreconditionIDs element per entry, repeated in
    // sequence; type = Long.class fixes the item type.
    @XmlElement(name = "PreconditionIDs", type = Long.class)
    protected List<Long> preconditionIDs;

    public long getTimeRangeID() {
        return timeRangeID;
    }

    public void setTimeRangeID(long value) {
        this.timeRangeID = value;
    }

    public List<Long> getPreconditionIDs() {
        // There is no setter: the list is created on first access and returned live, so callers
        // add or remove IDs on it directly and never receive null.
        if (preconditionIDs == null) {
            preconditionIDs = new ArrayList<Long>();
        }
        return this.preconditionIDs;
    }
}
