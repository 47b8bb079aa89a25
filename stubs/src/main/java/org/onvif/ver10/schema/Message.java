// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * The public Message also has a Key element and a UtcTime attribute, which this stub lacks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Message")
public class Message {
    @XmlAttribute(name = "PropertyOperation")
    protected PropertyOperation propertyOperation;
    @XmlElement(name = "Source")
    protected ItemList source;
    @XmlElement(name = "Data")
    protected ItemList data;

    public PropertyOperation getPropertyOperation() { return propertyOperation; }
    public void setPropertyOperation(PropertyOperation value) { this.propertyOperation = value; }
    public ItemList getSource() { return source; }
    public void setSource(ItemList value) { this.source = value; }
    public ItemList getData() { return data; }
    public void setData(ItemList value) { this.data = value; }
}
