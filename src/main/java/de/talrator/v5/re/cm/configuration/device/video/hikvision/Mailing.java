package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}id"/>
 *         &lt;element name="sender">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}emailAddress"/>
 *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}name"/>
 *                   &lt;element name="smtp">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enableAuthorization"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enableSSL" minOccurs="0"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}addressingFormatType"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}hostName" minOccurs="0"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}ipAddress" minOccurs="0"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}ipv6Address" minOccurs="0"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}portNo" minOccurs="0"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}accountName" minOccurs="0"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}password" minOccurs="0"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="receiverList">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="receiver" maxOccurs="unbounded" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}id"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}name"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}emailAddress"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="attachment" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="snapshot" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enabled"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}interval"/>
 *                             &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.hikvision.com/ver10/XMLSchema}string32" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "id", "sender", "receiverList", "attachment", "extention" })
@XmlRootElement(name = "mailing")
public class Mailing {

    // propOrder fixes the marshalled child order as id, sender, receiverList, attachment,
    // Extention, matching the schema sequence. Reordering that list changes the output, and a
    // validating reader will reject it. The id is required, but the setter still accepts null, and
    // a null id is just left out on marshal.
    @XmlElement(required = true)
    protected IdCap id;
    // Required by the schema. A Mailing without a sender marshals without the element and no
    // longer matches the schema.
    @XmlElement(required = true)
    protected Sender sender;
    // The schema requires receiverList even when it holds no receiver. To produce a valid document
    // with no recipients, set an empty ReceiverList; leaving this null omits the element entirely.
    @XmlElement(required = true)
    protected ReceiverList receiverList;
    // No XmlElement annotation, so the element name defaults to the field name "attachment" and
    // the element is optional, matching minOccurs 0.
    protected Attachment attachment;
    // The explicit name is needed because the schema element is spelled and capitalised
    // "Extention". The default would bind the lowercase field name and never match. The same
    // applies to every extention field in the nested types below.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The root element name is lowercase "mailing", and MailingList binds its entries under that
    // same name, so the two must change together. The version attribute is required, but the
    // setter accepts null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     * 
     * possible object is {@link IdCap }
     * 
     */
    public IdCap getId() {
        // May return null when the element was absent from the document.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * allowed objects are {@link IdCap }
     * 
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the sender property.
     * 
     * possible object is {@link Sender }
     * 
     */
    public Sender getSender() {
        return sender;
    }

    /**
     * Sets the value of the sender property.
     * 
     * allowed objects are {@link Sender }
     * 
     */
    public void setSender(Sender value) {
        this.sender = value;
    }

    /**
     * Gets the value of the receiverList property.
     * 
     * possible object is {@link ReceiverList }
     * 
     */
    public ReceiverList getReceiverList() {
        return receiverList;
    }

    /**
     * Sets the value of the receiverList property.
     * 
     * allowed objects are {@link ReceiverList }
     * 
     */
    public void setReceiverList(ReceiverList value) {
        this.receiverList = value;
    }

    /**
     * Gets the value of the attachment property.
     * 
     * possible object is {@link Attachment }
     * 
     */
    public Attachment getAttachment() {
        return attachment;
    }

    /**
     * Sets the value of the attachment property.
     * 
     * allowed objects are {@link Attachment }
     * 
     */
    public void setAttachment(Attachment value) {
        this.attachment = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * allowed objects are {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * allowed objects are {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="snapshot" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enabled"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}interval"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "snapshot" })
    public static class Attachment {

        // snapshot is optional. An Attachment whose snapshot is null marshals as an empty
        // attachment element, which the schema allows.
        protected Snapshot snapshot;

        /**
         * Gets the value of the snapshot property.
         * 
         * possible object is {@link Snapshot }
         * 
         */
        public Snapshot getSnapshot() {
            // Returns null when the attachment element had no snapshot.
            return snapshot;
        }

        /**
         * Sets the value of the snapshot property.
         * 
         * allowed objects are {@link Snapshot }
         * 
         */
        public void setSnapshot(Snapshot value) {
            this.snapshot = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enabled"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}interval"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "enabled", "interval", "extention" })
        public static class Snapshot {

            // enabled and interval are both required inside snapshot and are written in that order
            // before Extention. The setters still accept null, and a null one is omitted on
            // marshal.
            @XmlElement(required = true)
            protected BooleanCap enabled;
            @XmlElement(required = true)
            protected IntegerCap interval;
            // Optional; the explicit name matches the capitalised schema element.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the enabled property.
             * 
             * possible object is {@link BooleanCap }
             * 
             */
            public BooleanCap getEnabled() {
                return enabled;
            }

            /**
             * Sets the value of the enabled property.
             * 
             * allowed objects are {@link BooleanCap }
             * 
             */
            public void setEnabled(BooleanCap value) {
                this.enabled = value;
            }

            /**
             * Gets the value of the interval property.
             * 
             * possible object is {@link IntegerCap }
             * 
             */
            public IntegerCap getInterval() {
                return interval;
            }

            /**
             * Sets the value of the interval property.
             * 
             * allowed objects are {@link IntegerCap }
             * 
             */
            public void setInterval(IntegerCap value) {
                this.interval = value;
            }

            /**
             * Gets the value of the extention property.
             * 
             * possible object is {@link Extention }
             * 
             */
            public Extention getExtention() {
                return extention;
            }

            /**
             * Sets the value of the extention property.
             * 
             * allowed objects are {@link Extention }
             * 
             */
            public void setExtention(Extention value) {
                this.extention = value;
            }

        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="receiver" maxOccurs="unbounded" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}id"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}name"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}emailAddress"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "receiver" })
    public static class ReceiverList {

        // No XmlElement annotation, so each entry binds to an element named "receiver", the field
        // name. Zero or more receivers are allowed. JAXB fills this field directly on unmarshal.
        protected List<Receiver> receiver;

        /**
         * Gets the value of the receiver property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the receiver property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getReceiver().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Receiver }
         * 
         * 
         */
        public List<Receiver> getReceiver() {
            // Lazy creation means callers never see null. An empty list marshals as an empty
            // receiverList element, which the schema accepts.
            if (receiver == null) {
                receiver = new ArrayList<Receiver>();
            }
            // This is the live list: entries added here are marshalled, and duplicates are kept as
            // given.
            return this.receiver;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}id"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}name"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}emailAddress"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "id", "name", "emailAddress", "extention" })
        public static class Receiver {

            // The receiver order is id, name, emailAddress. That differs from Sender, where
            // emailAddress comes before name, so the two propOrders cannot be copied from one
            // another. All three are required, but their setters accept null.
            @XmlElement(required = true)
            protected IdCap id;
            @XmlElement(required = true)
            protected StringCap name;
            // Held as a StringCap; no address format check is done in this class.
            @XmlElement(required = true)
            protected StringCap emailAddress;
            // Optional per receiver; null leaves the Extention element out.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the id property.
             * 
             * possible object is {@link IdCap }
             * 
             */
            public IdCap getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             * allowed objects are {@link IdCap }
             * 
             */
            public void setId(IdCap value) {
                this.id = value;
            }

            /**
             * Gets the value of the name property.
             * 
             * possible object is {@link StringCap }
             * 
             */
            public StringCap getName() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * allowed objects are {@link StringCap }
             * 
             */
            public void setName(StringCap value) {
                this.name = value;
            }

            /**
             * Gets the value of the emailAddress property.
             * 
             * possible object is {@link StringCap }
             * 
             */
            public StringCap getEmailAddress() {
                return emailAddress;
            }

            /**
             * Sets the value of the emailAddress property.
             * 
             * allowed objects are {@link StringCap }
             * 
             */
            public void setEmailAddress(StringCap value) {
                this.emailAddress = value;
            }

            /**
             * Gets the value of the extention property.
             * 
             * possible object is {@link Extention }
             * 
             */
            public Extention getExtention() {
                return extention;
            }

            /**
             * Sets the value of the extention property.
             * 
             * allowed objects are {@link Extention }
             * 
             */
            public void setExtention(Extention value) {
                this.extention = value;
            }

        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}emailAddress"/>
     *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}name"/>
     *         &lt;element name="smtp">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enableAuthorization"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enableSSL" minOccurs="0"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}addressingFormatType"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}hostName" minOccurs="0"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}ipAddress" minOccurs="0"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}ipv6Address" minOccurs="0"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}portNo" minOccurs="0"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}accountName" minOccurs="0"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}password" minOccurs="0"/>
     *                   &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "emailAddress", "name", "smtp", "extention" })
    public static class Sender {

        // The sender sequence is emailAddress, name, smtp, Extention. emailAddress comes first
        // here, unlike in Receiver. The first three are required by the schema.
        @XmlElement(required = true)
        protected StringCap emailAddress;
        @XmlElement(required = true)
        protected StringCap name;
        // Required. A Sender whose smtp is null marshals without it and no longer matches the
        // schema.
        @XmlElement(required = true)
        protected Smtp smtp;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /**
         * Gets the value of the emailAddress property.
         * 
         * possible object is {@link StringCap }
         * 
         */
        public StringCap getEmailAddress() {
            return emailAddress;
        }

        /**
         * Sets the value of the emailAddress property.
         * 
         * allowed objects are {@link StringCap }
         * 
         */
        public void setEmailAddress(StringCap value) {
            this.emailAddress = value;
        }

        /**
         * Gets the value of the name property.
         * 
         * possible object is {@link StringCap }
         * 
         */
        public StringCap getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * allowed objects are {@link StringCap }
         * 
         */
        public void setName(StringCap value) {
            this.name = value;
        }

        /**
         * Gets the value of the smtp property.
         * 
         * possible object is {@link Smtp }
         * 
         */
        public Smtp getSmtp() {
            // May return null on objects built in code or from documents that lacked smtp.
            return smtp;
        }

        /**
         * Sets the value of the smtp property.
         * 
         * allowed objects are {@link Smtp }
         * 
         */
        public void setSmtp(Smtp value) {
            this.smtp = value;
        }

        /**
         * Gets the value of the extention property.
         * 
         * possible object is {@link Extention }
         * 
         */
        public Extention getExtention() {
            return extention;
        }

        /**
         * Sets the value of the extention property.
         * 
         * allowed objects are {@link Extention }
         * 
         */
        public void setExtention(Extention value) {
            this.extention = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enableAuthorization"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}enableSSL" minOccurs="0"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}addressingFormatType"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}hostName" minOccurs="0"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}ipAddress" minOccurs="0"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}ipv6Address" minOccurs="0"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}portNo" minOccurs="0"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}accountName" minOccurs="0"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}password" minOccurs="0"/>
         *         &lt;element ref="{http://www.hikvision.com/ver10/XMLSchema}Extention" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "enableAuthorization", "enableSSL", "addressingFormatType", "hostName", "ipAddress", "ipv6Address", "portNo",
                "accountName", "password", "extention" })
        public static class Smtp {

            // Only enableAuthorization and addressingFormatType are required. Every other
            // connection field is optional and null when absent. enableSSL sits between the two
            // required fields in propOrder and must stay there.
            @XmlElement(required = true)
            protected BooleanCap enableAuthorization;
            // Optional. A null value means the element was absent, which is distinct from a
            // BooleanCap holding false.
            protected BooleanCap enableSSL;
            @XmlElement(required = true)
            protected AddressingFormatCap addressingFormatType;
            // hostName, ipAddress and ipv6Address are separate optional fields. Nothing in this
            // class ties which one is set to addressingFormatType, so callers have to keep them
            // consistent.
            protected StringCap hostName;
            protected StringCap ipAddress;
            protected StringCap ipv6Address;
            // portNo is optional, and this class applies no range check to it.
            protected IntegerCap portNo;
            protected StringCap accountName;
            // Stored and marshalled exactly as passed; this class applies no transformation to it.
            protected StringCap password;
            // Optional; the explicit name matches the capitalised schema element.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the enableAuthorization property.
             * 
             * possible object is {@link BooleanCap }
             * 
             */
            public BooleanCap getEnableAuthorization() {
                return enableAuthorization;
            }

            /**
             * Sets the value of the enableAuthorization property.
             * 
             * allowed objects are {@link BooleanCap }
             * 
             */
            public void setEnableAuthorization(BooleanCap value) {
                this.enableAuthorization = value;
            }

            /**
             * Gets the value of the enableSSL property.
             * 
             * possible object is {@link BooleanCap }
             * 
             */
            public BooleanCap getEnableSSL() {
                return enableSSL;
            }

            /**
             * Sets the value of the enableSSL property.
             * 
             * allowed objects are {@link BooleanCap }
             * 
             */
            public void setEnableSSL(BooleanCap value) {
                this.enableSSL = value;
            }

            /**
             * Gets the value of the addressingFormatType property.
             * 
             * possible object is {@link AddressingFormatCap }
             * 
             */
            public AddressingFormatCap getAddressingFormatType() {
                return addressingFormatType;
            }

            /**
             * Sets the value of the addressingFormatType property.
             * 
             * allowed objects are {@link AddressingFormatCap }
             * 
             */
            public void setAddressingFormatType(AddressingFormatCap value) {
                this.addressingFormatType = value;
            }

            /**
             * Gets the value of the hostName property.
             * 
             * possible object is {@link StringCap }
             * 
             */
            public StringCap getHostName() {
                return hostName;
            }

            /**
             * Sets the value of the hostName property.
             * 
             * allowed objects are {@link StringCap }
             * 
             */
            public void setHostName(StringCap value) {
                this.hostName = value;
            }

            /**
             * Gets the value of the ipAddress property.
             * 
             * possible object is {@link StringCap }
             * 
             */
            public StringCap getIpAddress() {
                return ipAddress;
            }

            /**
             * Sets the value of the ipAddress property.
             * 
             * allowed objects are {@link StringCap }
             * 
             */
            public void setIpAddress(StringCap value) {
                this.ipAddress = value;
            }

            /**
             * Gets the value of the ipv6Address property.
             * 
             * possible object is {@link StringCap }
             * 
             */
            public StringCap getIpv6Address() {
                return ipv6Address;
            }

            /**
             * Sets the value of the ipv6Address property.
             * 
             * allowed objects are {@link StringCap }
             * 
             */
            public void setIpv6Address(StringCap value) {
                this.ipv6Address = value;
            }

            /**
             * Gets the value of the portNo property.
             * 
             * possible object is {@link IntegerCap }
             * 
             */
            public IntegerCap getPortNo() {
                return portNo;
            }

            /**
             * Sets the value of the portNo property.
             * 
             * allowed objects are {@link IntegerCap }
             * 
             */
            public void setPortNo(IntegerCap value) {
                this.portNo = value;
            }

            /**
             * Gets the value of the accountName property.
             * 
             * possible object is {@link StringCap }
             * 
             */
            public StringCap getAccountName() {
                return accountName;
            }

            /**
             * Sets the value of the accountName property.
             * 
             * allowed objects are {@link StringCap }
             * 
             */
            public void setAccountName(StringCap value) {
                this.accountName = value;
            }

            /**
             * Gets the value of the password property.
             * 
             * possible object is {@link StringCap }
             * 
             */
            public StringCap getPassword() {
                return password;
            }

            /**
             * Sets the value of the password property.
             * 
             * allowed objects are {@link StringCap }
             * 
             */
            public void setPassword(StringCap value) {
                this.password = value;
            }

            /**
             * Gets the value of the extention property.
             * 
             * possible object is {@link Extention }
             * 
             */
            public Extention getExtention() {
                return extention;
            }

            /**
             * Sets the value of the extention property.
             * 
             * allowed objects are {@link Extention }
             * 
             */
            public void setExtention(Extention value) {
                this.extention = value;
            }

        }

    }

}
