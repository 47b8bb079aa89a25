// Stand-in for the generated web-service API (Pelco StreamConfiguration service); only the members the project calls.
package com.pelco.schemas.service.streamconfiguration._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Resolution")
public class Resolution {
    @XmlElement(name = "width", namespace = "")
    protected int width;
    @XmlElement(name = "height", namespace = "")
    protected int height;

    public int getWidth() { return width; }
    public void setWidth(int value) { this.width = value; }
    public int getHeight() { return height; }
    public void setHeight(int value) { this.height = value; }
}
