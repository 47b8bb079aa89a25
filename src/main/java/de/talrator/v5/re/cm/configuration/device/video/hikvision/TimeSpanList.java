/*
 * Binds an XML complex type named TimeSpanList that holds a sequence of timeSpan elements, each
 * mapped to a TimeSpan. Access is by field, so JAXB reads and writes the list directly.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeSpanList", propOrder = {
    "timeSpan"
})
public class TimeSpanList {

    @XmlElement(required = true)
    protected List<TimeSpan> timeSpan;

    // Creates the list on first call and returns that same live instance. Callers add or remove
    // spans on it, since there is no setter. An empty list writes no timeSpan elements when
    // marshalling.
    public List<TimeSpan> getTimeSpan() {
        if (timeSpan == null) {
            timeSpan = new ArrayList<TimeSpan>();
        }
        return this.timeSpan;
    }

}
