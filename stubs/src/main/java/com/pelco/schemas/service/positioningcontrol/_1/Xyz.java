// Stand-in for the generated web-service API (Pelco PositioningControl service); only the members the project calls.
package com.pelco.schemas.service.positioningcontrol._1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Xyz")
public class Xyz {
    @XmlElement(name = "x", namespace = "")
    protected int x;
    @XmlElement(name = "y", namespace = "")
    protected int y;
    @XmlElement(name = "z", namespace = "")
    protected int z;

    public int getX() { return x; }
    public void setX(int value) { this.x = value; }
    public int getY() { return y; }
    public void setY(int value) { this.y = value; }
    public int getZ() { return z; }
    public void setZ(int value) { this.z = value; }
}
