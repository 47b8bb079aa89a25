// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VehicleInfo")
public class VehicleInfo {
    @XmlElement(name = "Type")
    protected StringLikelihood type;
    @XmlElement(name = "Brand")
    protected StringLikelihood brand;
    @XmlElement(name = "Model")
    protected StringLikelihood model;

    public StringLikelihood getType() { return type; }
    public void setType(StringLikelihood value) { this.type = value; }
    public StringLikelihood getBrand() { return brand; }
    public void setBrand(StringLikelihood value) { this.brand = value; }
    public StringLikelihood getModel() { return model; }
    public void setModel(StringLikelihood value) { this.model = value; }
}
