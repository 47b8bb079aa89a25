// Stand-in for the generated web-service API (Pelco PositioningControl service); only the members the project calls.
package com.pelco.schemas.service.positioningcontrol._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XyzLimits")
public class XyzLimits {
    @XmlElement(name = "xMax", namespace = "")
    protected Integer xMax;
    @XmlElement(name = "yMax", namespace = "")
    protected Integer yMax;

    public Integer getXMax() { return xMax; }
    public void setXMax(Integer value) { this.xMax = value; }
    public Integer getYMax() { return yMax; }
    public void setYMax(Integer value) { this.yMax = value; }
}
