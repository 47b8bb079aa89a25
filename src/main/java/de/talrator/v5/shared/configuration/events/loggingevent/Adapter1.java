package de.talrator.v5.shared.configuration.events.loggingevent;

import de.talrator.v5.shared.util.XSDDataTypeConverter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Adapter to convert a Base64 encoded String into a plain String
 * and vice versa
 */
public class Adapter1 extends XmlAdapter<String, String> {
    @Override
    public String unmarshal(String v) {
        return XSDDataTypeConverter.parseBase64BinaryToString(v);
    }

    @Override
    public String marshal(String v) {
        return XSDDataTypeConverter.printStringToBase64Binary(v);
    }
}
