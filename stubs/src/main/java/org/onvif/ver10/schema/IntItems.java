// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntItems")
public class IntItems {
    @XmlElement(name = "Items")
    protected java.util.List<Integer> items;

    public java.util.List<Integer> getItems() { if (items == null) items = new java.util.ArrayList<>(); return items; }
}
