package de.talrator.v5.shared.configuration.camerarecordingstatistic;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "Contents")
public class Contents {

    // Each entry is written as its own Content element; callers fill the live list from
    // getContent().
    @XmlElement(name = "Content")
    protected List<ContentStatistic> content;

    public List<ContentStatistic> getContent() {
        if (content == null) {
            content = new ArrayList<ContentStatistic>();
        }
        return this.content;
    }

}
