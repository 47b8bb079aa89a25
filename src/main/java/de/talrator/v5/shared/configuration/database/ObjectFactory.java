package de.talrator.v5.shared.configuration.database;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the de.talrator.v5.shared.configuration.database package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Version_QNAME = new QName("", "Version");
    private final static QName _StoreMediaLiveAccess_QNAME = new QName("", "StoreMediaLiveAccess");
    private final static QName _StoreMediaArchiveAccess_QNAME = new QName("", "StoreMediaArchiveAccess");
    private final static QName _StoreAlarmIDs_QNAME = new QName("", "StoreAlarmIDs");
    private final static QName _FailoverID_QNAME = new QName("", "FailoverID");
    private final static QName _RedundantRecording_QNAME = new QName("", "RedundantRecording");
    private final static QName _MaxStoredDataAge_QNAME = new QName("", "MaxStoredDataAge");
    private final static QName _SIPMessagePort_QNAME = new QName("", "SIPMessagePort");
    /**
     * The Thresholds child elements are registered here as well. The schema declares every element
     * at top level, and both classes refer to them by ref.
     */
    private final static QName _Enabled_QNAME = new QName("", "Enabled");
    private final static QName _StandardRecordingMilliFpsDelta_QNAME = new QName("", "StandardRecordingMilliFpsDelta");
    private final static QName _StandardRecordingMaximumFramesDropped_QNAME = new QName("", "StandardRecordingMaximumFramesDropped");
    private final static QName _AlarmRecordingMilliFpsDelta_QNAME = new QName("", "AlarmRecordingMilliFpsDelta");
    private final static QName _AlarmRecordingMaximumFramesDropped_QNAME = new QName("", "AlarmRecordingMaximumFramesDropped");
    private final static QName _MaximumPacketLossMilliPercentage_QNAME = new QName("", "MaximumPacketLossMilliPercentage");
    private final static QName _MDBStatisticsNotificationsTimeRange_QNAME = new QName("", "MDBStatisticsNotificationsTimeRange");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.talrator.v5.shared.configuration.database
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DMConfigurationOnDatabase}
     */
    public DMConfigurationOnDatabase createDMConfigurationOnDatabase() {
        // This is a plain constructor call. The new instance has version and thresholds null and
        // every primitive at false or 0.
        return new DMConfigurationOnDatabase();
    }

    /**
     * Create an instance of {@link Thresholds}
     */
    public Thresholds createThresholds() {
        // All fields start at false or 0, and the caller sets them.
        return new Thresholds();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "Version")
    public JAXBElement<String> createVersion(String value) {
        // A null scope makes JAXBElement treat the element as globally declared, which matches the
        // @XmlElementDecl above. The bean classes hold plain values, not JAXBElement. These
        // wrappers are only needed when one element such as Version is marshalled or unmarshalled
        // on its own.
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "StoreMediaLiveAccess")
    public JAXBElement<Boolean> createStoreMediaLiveAccess(Boolean value) {
        // The boxed parameter accepts null, and the resulting element then reports isNil() as
        // true. The primitive field in DMConfigurationOnDatabase cannot hold that state.
        return new JAXBElement<Boolean>(_StoreMediaLiveAccess_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "StoreMediaArchiveAccess")
    public JAXBElement<Boolean> createStoreMediaArchiveAccess(Boolean value) {
        return new JAXBElement<Boolean>(_StoreMediaArchiveAccess_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "StoreAlarmIDs")
    public JAXBElement<Boolean> createStoreAlarmIDs(Boolean value) {
        return new JAXBElement<Boolean>(_StoreAlarmIDs_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "FailoverID")
    public JAXBElement<Long> createFailoverID(Long value) {
        // Takes Long to match the long failoverID field. An int literal boxes only to Integer, so
        // callers must pass a long value.
        return new JAXBElement<Long>(_FailoverID_QNAME, Long.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "RedundantRecording")
    public JAXBElement<Boolean> createRedundantRecording(Boolean value) {
        // Declared under the XML name RedundantRecording, which binds to the field
        // mirroredRecording.
        return new JAXBElement<Boolean>(_RedundantRecording_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "MaxStoredDataAge")
    public JAXBElement<Integer> createMaxStoredDataAge(Integer value) {
        return new JAXBElement<Integer>(_MaxStoredDataAge_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "SIPMessagePort")
    public JAXBElement<Integer> createSIPMessagePort(Integer value) {
        return new JAXBElement<Integer>(_SIPMessagePort_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "Enabled")
    public JAXBElement<Boolean> createEnabled(Boolean value) {
        return new JAXBElement<Boolean>(_Enabled_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "StandardRecordingMilliFpsDelta")
    public JAXBElement<Integer> createStandardRecordingMilliFpsDelta(Integer value) {
        return new JAXBElement<Integer>(_StandardRecordingMilliFpsDelta_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "StandardRecordingMaximumFramesDropped")
    public JAXBElement<Integer> createStandardRecordingMaximumFramesDropped(Integer value) {
        return new JAXBElement<Integer>(_StandardRecordingMaximumFramesDropped_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "AlarmRecordingMilliFpsDelta")
    public JAXBElement<Integer> createAlarmRecordingMilliFpsDelta(Integer value) {
        return new JAXBElement<Integer>(_AlarmRecordingMilliFpsDelta_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "AlarmRecordingMaximumFramesDropped")
    public JAXBElement<Integer> createAlarmRecordingMaximumFramesDropped(Integer value) {
        return new JAXBElement<Integer>(_AlarmRecordingMaximumFramesDropped_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "MaximumPacketLossMilliPercentage")
    public JAXBElement<Integer> createMaximumPacketLossMilliPercentage(Integer value) {
        // Takes Integer like the other threshold factories. Null is accepted here, but the int
        // field in Thresholds cannot hold it.
        return new JAXBElement<Integer>(_MaximumPacketLossMilliPercentage_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "MDBStatisticsNotificationsTimeRange")
    public JAXBElement<Integer> createMDBStatisticsNotificationsTimeRange(Integer value) {
        return new JAXBElement<Integer>(_MDBStatisticsNotificationsTimeRange_QNAME, Integer.class, null, value);
    }

}
