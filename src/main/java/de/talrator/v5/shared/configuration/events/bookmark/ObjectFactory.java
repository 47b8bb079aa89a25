/*
 * JAXB registry for the bookmark event: it builds an empty BookmarkEvent and declares one element
 * for each child, AD, Name, Comment, ActionAsInt and ReadOnly, all in the empty namespace. Each
 * create method wraps a raw value in a JAXBElement under a fixed QName, so a caller can marshal
 * that single child element on its own.
 */
package de.talrator.v5.shared.configuration.events.bookmark;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Built once and reused by every call; each local part must equal the XmlElement name on the
     * matching BookmarkEvent field, or the declaration and the field name different elements.
     */
    private final static QName _AD_QNAME = new QName("", "AD");
    private final static QName _Name_QNAME = new QName("", "Name");
    private final static QName _Comment_QNAME = new QName("", "Comment");
    private final static QName _ActionAsInt_QNAME = new QName("", "ActionAsInt");
    private final static QName _ReadOnly_QNAME = new QName("", "ReadOnly");

    public ObjectFactory() {
    }

    public BookmarkEvent createBookmarkEvent() {
        return new BookmarkEvent();
    }

    @XmlElementDecl(namespace = "", name = "AD")
    public JAXBElement<String> createAD(String value) {
        return new JAXBElement<String>(_AD_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Name")
    public JAXBElement<String> createName(String value) {
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Comment")
    public JAXBElement<String> createComment(String value) {
        return new JAXBElement<String>(_Comment_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ActionAsInt")
    public JAXBElement<ActionType> createActionAsInt(ActionType value) {
        return new JAXBElement<ActionType>(_ActionAsInt_QNAME, ActionType.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ReadOnly")
    public JAXBElement<Boolean> createReadOnly(Boolean value) {
        return new JAXBElement<Boolean>(_ReadOnly_QNAME, Boolean.class, null, value);
    }

}
