/*
 * Binds one "Menu" element: a Mode value, a VideoOutputPortList and an optional Extention, emitted
 * in that order. Menus are gathered as the repeated Menu children of MenuList.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "videoOutputPortList",
    "extention"
})
@XmlRootElement(name = "Menu")
public class Menu {

    @XmlElement(required = true)
    protected Mode mode;
    // The element name is set explicitly to the capitalised form; without it JAXB would use the
    // field name videoOutputPortList.
    @XmlElement(name = "VideoOutputPortList", required = true)
    protected VideoOutputPortList videoOutputPortList;
    @XmlElement(name = "Extention")
    protected Extention extention;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode value) {
        this.mode = value;
    }

    public VideoOutputPortList getVideoOutputPortList() {
        return videoOutputPortList;
    }

    public void setVideoOutputPortList(VideoOutputPortList value) {
        this.videoOutputPortList = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    // Mode inherits all of its content from StringCap; the nested class only gives the mode child
    // a Java type of its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Mode
        extends StringCap {


    }

}
