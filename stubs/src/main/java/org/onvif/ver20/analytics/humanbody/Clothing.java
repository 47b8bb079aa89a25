// Stand-in for the generated web-service API (ONVIF ver20 human body analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanbody;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Clothing")
public class Clothing {
    @XmlElement(name = "Tops")
    protected Tops tops;
    @XmlElement(name = "Bottoms")
    protected Bottoms bottoms;
    @XmlElement(name = "Shoes")
    protected Shoes shoes;
    @XmlElement(name = "Gloves")
    protected Gloves gloves;
    @XmlElement(name = "Scarf")
    protected Scarf scarf;

    public Tops getTops() { return tops; }
    public void setTops(Tops value) { this.tops = value; }
    public Bottoms getBottoms() { return bottoms; }
    public void setBottoms(Bottoms value) { this.bottoms = value; }
    public Shoes getShoes() { return shoes; }
    public void setShoes(Shoes value) { this.shoes = value; }
    public Gloves getGloves() { return gloves; }
    public void setGloves(Gloves value) { this.gloves = value; }
    public Scarf getScarf() { return scarf; }
    public void setScarf(Scarf value) { this.scarf = value; }
}
