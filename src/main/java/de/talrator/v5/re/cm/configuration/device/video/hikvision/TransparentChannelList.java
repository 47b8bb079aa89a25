/*
 * Maps the TransparentChannelList root element to zero or more TransparentChannel elements plus a
 * required version attribute.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transparentChannel"
})
@XmlRootElement(name = "TransparentChannelList")
public class TransparentChannelList {

    // The explicit name makes each list item a capitalized TransparentChannel element. Without it,
    // the field name transparentChannel would be used.
    @XmlElement(name = "TransparentChannel")
    protected List<TransparentChannel> transparentChannel;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    // Creates the list lazily, so callers never see null and edit it in place. There is no setter,
    // so replacing the whole list means clearing and refilling this one.
    public List<TransparentChannel> getTransparentChannel() {
        if (transparentChannel == null) {
            transparentChannel = new ArrayList<TransparentChannel>();
        }
        return this.transparentChannel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
