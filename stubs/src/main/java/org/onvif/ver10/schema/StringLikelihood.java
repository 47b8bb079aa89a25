// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringLikelihood")
public class StringLikelihood {
    @XmlValue
    protected String value;
    @XmlAttribute(name = "Likelihood")
    protected Float likelihood;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public Float getLikelihood() { return likelihood; }
    public void setLikelihood(Float value) { this.likelihood = value; }
}
