/*
 * EventMessage is an immutable value that holds one event notification's topic, its property
 * operation and the name and value of its Source and Data simple items, all as strings. It can be
 * built from plain strings, from a bound `Message` object (every item concatenated) or from a DOM
 * `Element` (first item only). `equals` and `hashCode` both use the same six fields and treat
 * nulls as equal to nulls, so events can be compared or used as set members and map keys.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

import java.util.Objects;

import org.onvif.ver10.schema.ItemList;
import org.onvif.ver10.schema.Message;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for Pull-Point Subscription event message (NotificationMessage).
 */
public final class EventMessage {

    private final String topic;
    private final String propertyOperationValue;
    private final String sourceName;
    private final String sourceValue;
    private final String dataName;
    private final String dataValue;

    public EventMessage(String topic, String propertyOperationValue, String sourceName, String sourceValue, String dataName, String dataValue) {
        this.topic = topic;
        this.propertyOperationValue = propertyOperationValue;
        this.sourceName = sourceName;
        this.sourceValue = sourceValue;
        this.dataName = dataName;
        this.dataValue = dataValue;
    }

    /*
     * Names and values of all "SimpleItem"s of "Source" and "Data" are concatenated.
     */
    public EventMessage(String topic, Message message) {
        this.topic = topic;
        // A missing property operation gives null here. The `Element` constructor reads an
        // attribute instead, and the DOM returns "" for an absent attribute, so the same event
        // built both ways can differ in this field and not be equal.
        this.propertyOperationValue = message.getPropertyOperation() != null ? message.getPropertyOperation().value() : null;
        StringBuilder sourceNam = new StringBuilder();
        StringBuilder sourceVal = new StringBuilder();
        StringBuilder dataNam = new StringBuilder();
        StringBuilder dataVal = new StringBuilder();
        // Items are appended with no separator: (Name "A", Value "1") then (Name "B", Value "2")
        // give sourceName "AB" and sourceValue "12". With no items the result is "". If
        // `getSource()` or `getData()` returns null, the loop throws NullPointerException.
        for (ItemList.SimpleItem sourceItem : message.getSource().getSimpleItem()) {
            sourceNam.append(sourceItem.getName());
            sourceVal.append(sourceItem.getValue());
        }
        for (ItemList.SimpleItem dataItem : message.getData().getSimpleItem()) {
            dataNam.append(dataItem.getName());
            dataVal.append(dataItem.getValue());
        }
        this.sourceName = sourceNam.toString();
        this.sourceValue = sourceVal.toString();
        this.dataName = dataNam.toString();
        this.dataValue = dataVal.toString();
    }

    /*
     * Only the first "SimpleItem" of "Source" and of "Data" is used to fill the event.
     */
    public EventMessage(String topic, Element message) {
        this.topic = topic;
        // The DOM returns "" rather than null when the PropertyOperation attribute is absent.
        this.propertyOperationValue = message.getAttribute("PropertyOperation");
        String sourceNam = "";
        String sourceVal = "";
        String dataNam = "";
        String dataVal = "";
        NodeList messageNodes = message.getChildNodes();
        for (int i = 0; i < messageNodes.getLength(); i++) {
            Node messageNode = messageNodes.item(i);
            // Text and whitespace nodes have no local name, so the null check skips them before
            // comparing. Matching uses the local name only, so any namespace prefix is accepted.
            if (messageNode.getLocalName() != null && messageNode.getLocalName().equals("Source")) {
                NodeList sourceNodes = messageNode.getChildNodes();
                for (int j = 0; j < sourceNodes.getLength(); j++) {
                    Node sourceNode = sourceNodes.item(j);
                    // The empty-string check keeps only the first SimpleItem. An item whose Name
                    // and Value are both "" does not count as found, so a later item would still
                    // replace it. If the Name or Value attribute is missing, `getNamedItem`
                    // returns null and the next line throws NullPointerException.
                    if (sourceNode.getLocalName() != null && sourceNode.getLocalName().equals("SimpleItem") && sourceNam.equals("") && sourceVal.equals("")) {
                        sourceNam = sourceNode.getAttributes().getNamedItem("Name").getNodeValue();
                        sourceVal = sourceNode.getAttributes().getNamedItem("Value").getNodeValue();
                    }
                }
            }
            // Data is handled like Source. If several Data or Source elements appear, the first
            // SimpleItem across all of them wins.
            if (messageNode.getLocalName() != null && messageNode.getLocalName().equals("Data")) {
                NodeList dataNodes = messageNode.getChildNodes();
                for (int j = 0; j < dataNodes.getLength(); j++) {
                    Node dataNode = dataNodes.item(j);
                    if (dataNode.getLocalName() != null && dataNode.getLocalName().equals("SimpleItem") && dataNam.equals("") && dataVal.equals("")) {
                        dataNam = dataNode.getAttributes().getNamedItem("Name").getNodeValue();
                        dataVal = dataNode.getAttributes().getNamedItem("Value").getNodeValue();
                    }
                }
            }
        }
        this.sourceName = sourceNam;
        this.sourceValue = sourceVal;
        this.dataName = dataNam;
        this.dataValue = dataVal;
    }

    public String getTopic() {
        return topic;
    }

    public String getPropertyOperationValue() {
        return propertyOperationValue;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceValue() {
        return sourceValue;
    }

    public String getDataName() {
        return dataName;
    }

    public String getDataValue() {
        return dataValue;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof EventMessage)) {
            return false;
        }
        EventMessage that = (EventMessage) object;
        // Each field comparison gives the same result as `Objects.equals`: two nulls are equal,
        // and a null never equals a non-null value.
        boolean topicEquals = this.topic == null ? that.topic == null : this.topic.equals(that.topic);
        boolean propertyOperationValueEquals = this.propertyOperationValue == null ? that.propertyOperationValue == null
                : this.propertyOperationValue.equals(that.propertyOperationValue);
        boolean sourceNameEquals = this.sourceName == null ? that.sourceName == null : this.sourceName.equals(that.sourceName);
        boolean sourceValueEquals = this.sourceValue == null ? that.sourceValue == null : this.sourceValue.equals(that.sourceValue);
        boolean dataNameEquals = this.dataName == null ? that.dataName == null : this.dataName.equals(that.dataName);
        boolean dataValueEquals = this.dataValue == null ? that.dataValue == null : this.dataValue.equals(that.dataValue);
        return topicEquals && propertyOperationValueEquals && sourceNameEquals && sourceValueEquals && dataNameEquals && dataValueEquals;
    }

@Override
public int hashCode() {
    // The hash starts at 3 and, for each of the six fields in turn, is multiplied by 41 before
    // that field's hash is added. `Objects.hashCode` gives 0 for null, so this stays consistent
    // with `equals`.
    int hash = 3;
    hash = 41 * hash + Objects.hashCode(this.topic);
    hash = 41 * hash + Objects.hashCode(this.propertyOperationValue);
    hash = 41 * hash + Objects.hashCode(this.sourceName);
    hash = 41 * hash + Objects.hashCode(this.sourceValue);
    hash = 41 * hash + Objects.hashCode(this.dataName);
    hash = 41 * hash + Objects.hashCode(this.dataValue);
    return hash;
}

@Override
public String toString() {
    // The fields are printed in the reverse of the constructor order, each on its own
    // CRLF-terminated line.
    return "EventMessage: \r\n" +
           "Data name: " + this.getDataName() + "\r\n" +
           "Data value: " + this.getDataValue() + "\r\n" +
           "Source name: " + this.getSourceName() + "\r\n" +
           "Source value: " + this.getSourceValue() + "\r\n" +
           "Property operation value: " + this.getPropertyOperationValue() + "\r\n" +
           "Topic: " + this.getTopic() + "\r\n";
}
}
