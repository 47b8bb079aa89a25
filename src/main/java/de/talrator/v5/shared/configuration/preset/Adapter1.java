/*
 * Converts PTZData element text to and from a Java string for PresetPositionEntity, passing each
 * direction to XSDDataTypeConverter.
 */
package de.talrator.v5.shared.configuration.preset;

import de.talrator.v5.shared.util.XSDDataTypeConverter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter1
        extends XmlAdapter<String, String>
{


    public String unmarshal(String value) {
        return (XSDDataTypeConverter.parseBase64BinaryToString(value));
    }

    public String marshal(String value) {
        return (XSDDataTypeConverter.printStringToBase64Binary(value));
    }

}
