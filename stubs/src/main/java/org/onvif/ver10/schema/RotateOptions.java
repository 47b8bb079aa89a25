// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RotateOptions")
public class RotateOptions {
    @XmlElement(name = "Mode")
    protected java.util.List<RotateMode> mode;
    @XmlElement(name = "DegreeList")
    protected IntItems degreeList;

    public java.util.List<RotateMode> getMode() { if (mode == null) mode = new java.util.ArrayList<>(); return mode; }
    public IntItems getDegreeList() { return degreeList; }
    public void setDegreeList(IntItems value) { this.degreeList = value; }
}
