package de.talrator.v5.shared.configuration.events.loggingevent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Java class for anonymous complex type.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}EC"/>
 *         &lt;element ref="{}S" minOccurs="1" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *         &lt;element ref="{}B" minOccurs="1" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *         &lt;element ref="{}I"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "errorCode",
        "subject",
        "body",
        "sourceID"
})
@XmlRootElement(name = "root")
public class LoggingEvent {
    @XmlElement(name = "EC")
    protected int errorCode;
    @XmlElement(name = "S", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "base64Binary")
    protected String subject;
    @XmlElement(name = "B", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "base64Binary")
    protected String body;
    @XmlElement(name = "I")
    protected long sourceID;


    public LoggingEvent() {
    }

    public LoggingEvent(int errorCode, String subject, String body, long sourceID) {
        super();
        this.errorCode = errorCode;
        this.subject = subject;
        this.body = body;
        this.sourceID = sourceID;
    }

    /**
     * Gets the value of the errorCode property.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     */
    public void setErrorCode(int value) {
        this.errorCode = value;
    }

    /**
     * Gets the value of the subject property.
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the body property.
     */
    public String getBody() {
        return body;
    }

    /**
     * Sets the value of the body property.
     */
    public void setBody(String value) {
        this.body = value;
    }

    /**
     * Gets the value of the sourceID property.
     */
    public long getSourceID() {
        return sourceID;
    }

    /**
     * Sets the value of the sourceID property.
     */
    public void setSourceID(long value) {
        this.sourceID = value;
    }
}
