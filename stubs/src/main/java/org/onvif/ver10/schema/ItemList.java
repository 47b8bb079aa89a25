// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * Only SimpleItem name/value pairs exist here, while the public ItemList also holds ElementItem
 * entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemList")
public class ItemList {
    @XmlElement(name = "SimpleItem")
    protected java.util.List<ItemList.SimpleItem> simpleItem;

    public java.util.List<ItemList.SimpleItem> getSimpleItem() { if (simpleItem == null) simpleItem = new java.util.ArrayList<>(); return simpleItem; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SimpleItem {
        @XmlAttribute(name = "Name")
        protected String name;
        @XmlAttribute(name = "Value")
        protected String value;
    
        public String getName() { return name; }
        public void setName(String value) { this.name = value; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
