/*
 * Lets JAXB create PresetPositionEntity and wrap its Version, PTZData, IsUserDefined and UserID
 * values as global XML elements in no namespace. Only PTZData passes through Adapter1, matching
 * the adapter on the entity's ptzData field, so its base64Binary text is converted the same way in
 * both directions.
 */
package de.talrator.v5.shared.configuration.preset;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _PTZData_QNAME = new QName("", "PTZData");
    private final static QName _IsUserDefined_QNAME = new QName("", "IsUserDefined");
    private final static QName _UserID_QNAME = new QName("", "UserID");

    public PresetPositionEntity createPresetPositionEntity() {
        // A new entity starts with a null version and PTZData, IsUserDefined set to false and a
        // UserID of zero.
        return new PresetPositionEntity();
    }

    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    /**
     * The adapter applies to the element's value, so a standalone PTZData element is converted the
     * same way as the field.
     */
    @XmlElementDecl(namespace = "", name = "PTZData")
    @XmlJavaTypeAdapter(Adapter1 .class)
    public JAXBElement<String> createPTZData(String value) {
        return new JAXBElement<String>(_PTZData_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "IsUserDefined")
    public JAXBElement<Boolean> createIsUserDefined(Boolean value) {
        return new JAXBElement<Boolean>(_IsUserDefined_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "UserID")
    public JAXBElement<Long> createUserID(Long value) {
        return new JAXBElement<Long>(_UserID_QNAME, Long.class, null, value);
    }

}
