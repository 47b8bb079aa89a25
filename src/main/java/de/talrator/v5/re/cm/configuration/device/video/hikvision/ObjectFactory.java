package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _QueryStringParameter_QNAME = new QName("urn:ISAPIlliance-org", "QueryStringParameter");
    /**
     * Name for QueryStringParameterExt wrappers. The local part equals the class's simple name
     * only by choice: renaming the class does not rename the element, and editing this string
     * changes the name written to documents.
     */
    private final static QName _QueryStringParameterExt_QNAME = new QName("urn:ISAPIlliance-org", "QueryStringParameterExt");
    /**
     * Name for QueryStringParameterList wrappers. The prefix takes no part in QName equality and
     * the marshaller chooses its own prefix for the namespace, so only the namespace and the local
     * part matter here.
     */
    private final static QName _QueryStringParameterList_QNAME = new QName("urn:ISAPIlliance-org", "QueryStringParameterList");
    /**
     * Set once during class initialisation, which finishes before any factory method can run, so
     * the URLParameters wrapper method never sees this constant unset.
     */
    private final static QName _URLParameters_QNAME = new QName("urn:ISAPIlliance-org", "URLParameters");
    /**
     * The namespace literal is written out again in each of the ten constants and ten annotations.
     * Moving to another namespace means changing all twenty, or some elements keep the old
     * namespace and stop matching incoming documents.
     */
    private final static QName _ResponseStatus_QNAME = new QName("urn:ISAPIlliance-org", "ResponseStatus");
    /**
     * Marshalling a wrapper from createResponseStatusExt uses this constant. Unmarshalling uses
     * the annotation on that method, so both must name the same element.
     */
    private final static QName _ResponseStatusExt_QNAME = new QName("urn:ISAPIlliance-org", "ResponseStatusExt");
    /**
     * Name for ResourceDescription wrappers. It pairs with
     * createResourceDescription(ResourceDescription) and has no other use in this class.
     */
    private final static QName _ResourceDescription_QNAME = new QName("urn:ISAPIlliance-org", "ResourceDescription");
    /**
     * Name for Resource wrappers. "Resource" matches only in this namespace; the bare local part
     * alone identifies nothing.
     */
    private final static QName _Resource_QNAME = new QName("urn:ISAPIlliance-org", "Resource");
    /**
     * Name for ResourceExt wrappers. It is kept distinct from the Resource name even though the
     * local parts share a prefix; QName compares whole strings, not prefixes.
     */
    private final static QName _ResourceExt_QNAME = new QName("urn:ISAPIlliance-org", "ResourceExt");
    private final static QName _ResourceList_QNAME = new QName("urn:ISAPIlliance-org", "ResourceList");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes.
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RacmCap }
     */
    public RacmCap createRacmCap() {
        // Every no-argument create method in this class returns a new instance on each call and
        // keeps no reference to it, so the caller owns the object. The factory holds no state: any
        // instance of it, or a direct constructor call, gives the same result. Nothing is filled
        // in here; fields start as the class itself initialises them.
        return new RacmCap();
    }

    /**
     * Create an instance of {@link DeviceInfo }
     */
    public DeviceInfo createDeviceInfo() {
        return new DeviceInfo();
    }

    /**
     * Create an instance of {@link DeviceStatus }
     */
    public DeviceStatus createDeviceStatus() {
        return new DeviceStatus();
    }

    /**
     * Create an instance of {@link Time }
     */
    public Time createTime() {
        return new Time();
    }

    /**
     * Create an instance of {@link HolidayWeek }
     */
    public HolidayWeek createHolidayWeek() {
        return new HolidayWeek();
    }

    /**
     * Create an instance of {@link HolidayMonth }
     */
    public HolidayMonth createHolidayMonth() {
        return new HolidayMonth();
    }

    /**
     * Create an instance of {@link Holiday }
     */
    public Holiday createHoliday() {
        return new Holiday();
    }

    /**
     * Create an instance of {@link V6Address }
     */
    public V6Address createV6Address() {
        return new V6Address();
    }

    /**
     * Create an instance of {@link IPAddress }
     */
    public IPAddress createIPAddress() {
        return new IPAddress();
    }

    /**
     * Create an instance of {@link Discovery }
     */
    public Discovery createDiscovery() {
        return new Discovery();
    }

    /**
     * Create an instance of {@link Link }
     */
    public Link createLink() {
        return new Link();
    }

    /**
     * Create an instance of {@link AccessPoint }
     */
    public AccessPoint createAccessPoint() {
        return new AccessPoint();
    }

    /**
     * Create an instance of {@link WEP }
     */
    public WEP createWEP() {
        return new WEP();
    }

    /**
     * Create an instance of {@link WPA }
     */
    public WPA createWPA() {
        return new WPA();
    }

    /**
     * Create an instance of {@link WirelessSecurity }
     */
    public WirelessSecurity createWirelessSecurity() {
        return new WirelessSecurity();
    }

    /**
     * Create an instance of {@link Wireless }
     */
    public Wireless createWireless() {
        return new Wireless();
    }

    /**
     * Create an instance of {@link IEEE8021X }
     */
    public IEEE8021X createIEEE8021X() {
        return new IEEE8021X();
    }

    /**
     * Create an instance of {@link PPPoEStatus }
     */
    public PPPoEStatus createPPPoEStatus() {
        return new PPPoEStatus();
    }

    /**
     * Create an instance of {@link Bond }
     */
    public Bond createBond() {
        return new Bond();
    }

    /**
     * Create an instance of {@link NetworkExtension }
     */
    public NetworkExtension createNetworkExtension() {
        return new NetworkExtension();
    }

    /**
     * Create an instance of {@link DDNS }
     */
    public DDNS createDDNS() {
        return new DDNS();
    }

    /**
     * Create an instance of {@link SNMPUser }
     */
    public SNMPUser createSNMPUser() {
        return new SNMPUser();
    }

    /**
     * Create an instance of {@link SNMPNotificationFilter }
     */
    public SNMPNotificationFilter createSNMPNotificationFilter() {
        return new SNMPNotificationFilter();
    }

    /**
     * Create an instance of {@link SNMPNotificationReceiver }
     */
    public SNMPNotificationReceiver createSNMPNotificationReceiver() {
        return new SNMPNotificationReceiver();
    }

    /**
     * Create an instance of {@link Mailing }
     */
    public Mailing createMailing() {
        return new Mailing();
    }

    /**
     * Create an instance of {@link Ports }
     */
    public Ports createPorts() {
        return new Ports();
    }

    /**
     * Create an instance of {@link PortsStatus }
     */
    public PortsStatus createPortsStatus() {
        return new PortsStatus();
    }

    /**
     * Create an instance of {@link IPFilterAddress }
     */
    public IPFilterAddress createIPFilterAddress() {
        return new IPFilterAddress();
    }

    /**
     * Create an instance of {@link DSCP }
     */
    public DSCP createDSCP() {
        return new DSCP();
    }

    /**
     * Create an instance of {@link CoS }
     */
    public CoS createCoS() {
        return new CoS();
    }

    /**
     * Create an instance of {@link GB28181 }
     */
    public GB28181 createGB28181() {
        return new GB28181();
    }

    /**
     * Create an instance of {@link SIPServer }
     */
    public SIPServer createSIPServer() {
        return new SIPServer();
    }

    /**
     * Create an instance of {@link SIPInfo }
     */
    public SIPInfo createSIPInfo() {
        return new SIPInfo();
    }

    /**
     * Create an instance of {@link IOPortStatus }
     */
    public IOPortStatus createIOPortStatus() {
        return new IOPortStatus();
    }

    /**
     * Create an instance of {@link IOInputPort }
     */
    public IOInputPort createIOInputPort() {
        return new IOInputPort();
    }

    /**
     * Create an instance of {@link IOOutputPort }
     */
    public IOOutputPort createIOOutputPort() {
        return new IOOutputPort();
    }

    /**
     * Create an instance of {@link IOPortData }
     */
    public IOPortData createIOPortData() {
        return new IOPortData();
    }

    /**
     * Create an instance of {@link StrobeLamp }
     */
    public StrobeLamp createStrobeLamp() {
        return new StrobeLamp();
    }

    /**
     * Create an instance of {@link StrobeLampConf }
     */
    public StrobeLampConf createStrobeLampConf() {
        return new StrobeLampConf();
    }

    /**
     * Create an instance of {@link VideoInputChannel }
     */
    public VideoInputChannel createVideoInputChannel() {
        return new VideoInputChannel();
    }

    /**
     * Create an instance of {@link RegionCoordinatesList }
     */
    public RegionCoordinatesList createRegionCoordinatesList() {
        // This is the top-level RegionCoordinatesList, a different class from
        // RuleInfo.RuleRegion.RegionCoordinatesList. Pick the method whose return type matches the
        // field being filled, not the one whose simple name matches.
        return new RegionCoordinatesList();
    }

    /**
     * Create an instance of {@link PrivacyMaskRegion }
     */
    public PrivacyMaskRegion createPrivacyMaskRegion() {
        return new PrivacyMaskRegion();
    }

    /**
     * Create an instance of {@link PrivacyMask }
     */
    public PrivacyMask createPrivacyMask() {
        return new PrivacyMask();
    }

    /**
     * Create an instance of {@link TamperDetection }
     */
    public TamperDetection createTamperDetection() {
        return new TamperDetection();
    }

    /**
     * Create an instance of {@link MotionDetectionLayout }
     */
    public MotionDetectionLayout createMotionDetectionLayout() {
        return new MotionDetectionLayout();
    }

    /**
     * Create an instance of {@link MotionDetection }
     */
    public MotionDetection createMotionDetection() {
        return new MotionDetection();
    }

    /**
     * Create an instance of {@link MotionDetectionExt }
     */
    public MotionDetectionExt createMotionDetectionExt() {
        return new MotionDetectionExt();
    }

    /**
     * Create an instance of {@link MotionDetectionSwitch }
     */
    public MotionDetectionSwitch createMotionDetectionSwitch() {
        return new MotionDetectionSwitch();
    }

    /**
     * Create an instance of {@link VideoOverlay }
     */
    public VideoOverlay createVideoOverlay() {
        return new VideoOverlay();
    }

    /**
     * Create an instance of {@link VideoOutputChannel }
     */
    public VideoOutputChannel createVideoOutputChannel() {
        return new VideoOutputChannel();
    }

    /**
     * Create an instance of {@link Menu }
     */
    public Menu createMenu() {
        // Top-level Menu. VideoOutputChannel.Menu is a different class with its own method.
        return new Menu();
    }

    /**
     * Create an instance of {@link HeatMapDataDescription }
     */
    public HeatMapDataDescription createHeatMapDataDescription() {
        return new HeatMapDataDescription();
    }

    /**
     * Create an instance of {@link HeatMapDataResult }
     */
    public HeatMapDataResult createHeatMapDataResult() {
        return new HeatMapDataResult();
    }

    /**
     * Create an instance of {@link CountingRegion }
     */
    public CountingRegion createCountingRegion() {
        return new CountingRegion();
    }

    /**
     * Create an instance of {@link Counting }
     */
    public Counting createCounting() {
        return new Counting();
    }

    /**
     * Create an instance of {@link CountingStatisticsDescription }
     */
    public CountingStatisticsDescription createCountingStatisticsDescription() {
        return new CountingStatisticsDescription();
    }

    /**
     * Create an instance of {@link CountingStatisticsResult }
     */
    public CountingStatisticsResult createCountingStatisticsResult() {
        return new CountingStatisticsResult();
    }

    /**
     * Create an instance of {@link TwoWayAudioChannel }
     */
    public TwoWayAudioChannel createTwoWayAudioChannel() {
        return new TwoWayAudioChannel();
    }

    /**
     * Create an instance of {@link SerialPort }
     */
    public SerialPort createSerialPort() {
        return new SerialPort();
    }

    /**
     * Create an instance of {@link IrLightSwitch }
     */
    public IrLightSwitch createIrLightSwitch() {
        return new IrLightSwitch();
    }

    /**
     * Create an instance of {@link User }
     */
    public User createUser() {
        return new User();
    }

    /**
     * Create an instance of {@link AdminAccessProtocol }
     */
    public AdminAccessProtocol createAdminAccessProtocol() {
        return new AdminAccessProtocol();
    }

    /**
     * Create an instance of {@link UserCheck }
     */
    public UserCheck createUserCheck() {
        return new UserCheck();
    }

    /**
     * Create an instance of {@link UserPermission }
     */
    public UserPermission createUserPermission() {
        return new UserPermission();
    }

    /**
     * Create an instance of {@link VideoChannelPermissionList }
     */
    public VideoChannelPermissionList createVideoChannelPermissionList() {
        return new VideoChannelPermissionList();
    }

    /**
     * Create an instance of {@link PtzChannelPermissionList }
     */
    public PtzChannelPermissionList createPtzChannelPermissionList() {
        return new PtzChannelPermissionList();
    }

    /**
     * Create an instance of {@link UserPermissionCap }
     */
    public UserPermissionCap createUserPermissionCap() {
        return new UserPermissionCap();
    }

    /**
     * Create an instance of {@link WebCertificate }
     */
    public WebCertificate createWebCertificate() {
        return new WebCertificate();
    }

    /**
     * Create an instance of {@link CertificateInfo }
     */
    public CertificateInfo createCertificateInfo() {
        return new CertificateInfo();
    }

    /**
     * Create an instance of {@link StreamingSessionStatus }
     */
    public StreamingSessionStatus createStreamingSessionStatus() {
        return new StreamingSessionStatus();
    }

    /**
     * Create an instance of {@link StreamingChannel }
     */
    public StreamingChannel createStreamingChannel() {
        return new StreamingChannel();
    }

    /**
     * Create an instance of {@link AudioDscriptor }
     */
    public AudioDscriptor createAudioDscriptor() {
        return new AudioDscriptor();
    }

    /**
     * Create an instance of {@link DynamicCap }
     */
    public DynamicCap createDynamicCap() {
        return new DynamicCap();
    }

    /**
     * Create an instance of {@link SnapshotChannel }
     */
    public SnapshotChannel createSnapshotChannel() {
        return new SnapshotChannel();
    }

    /**
     * Create an instance of {@link RegionClip }
     */
    public RegionClip createRegionClip() {
        return new RegionClip();
    }

    /**
     * Create an instance of {@link EventTriggerNotification }
     */
    public EventTriggerNotification createEventTriggerNotification() {
        return new EventTriggerNotification();
    }

    /**
     * Create an instance of {@link MailingNotification }
     */
    public MailingNotification createMailingNotification() {
        return new MailingNotification();
    }

    /**
     * Create an instance of {@link HttpHostNotification }
     */
    public HttpHostNotification createHttpHostNotification() {
        return new HttpHostNotification();
    }

    /**
     * Create an instance of {@link EventNotificationMethods }
     */
    public EventNotificationMethods createEventNotificationMethods() {
        return new EventNotificationMethods();
    }

    /**
     * Create an instance of {@link TimeBlockList }
     */
    public TimeBlockList createTimeBlockList() {
        return new TimeBlockList();
    }

    /**
     * Create an instance of {@link HolidayBlockList }
     */
    public HolidayBlockList createHolidayBlockList() {
        return new HolidayBlockList();
    }

    /**
     * Create an instance of {@link StreamingNotification }
     */
    public StreamingNotification createStreamingNotification() {
        return new StreamingNotification();
    }

    /**
     * Create an instance of {@link EventNotificationAlert }
     */
    public EventNotificationAlert createEventNotificationAlert() {
        return new EventNotificationAlert();
    }

    /**
     * Create an instance of {@link PTZRs485Para }
     */
    public PTZRs485Para createPTZRs485Para() {
        return new PTZRs485Para();
    }

    /**
     * Create an instance of {@link PTZChannel }
     */
    public PTZChannel createPTZChannel() {
        return new PTZChannel();
    }

    /**
     * Create an instance of {@link PTZChanelCap }
     */
    public PTZChanelCap createPTZChanelCap() {
        return new PTZChanelCap();
    }

    /**
     * Create an instance of {@link Continuous }
     */
    public Continuous createContinuous() {
        return new Continuous();
    }

    /**
     * Create an instance of {@link Topmomentary }
     */
    public Topmomentary createTopmomentary() {
        return new Topmomentary();
    }

    /**
     * Create an instance of {@link Relative }
     */
    public Relative createRelative() {
        return new Relative();
    }

    /**
     * Create an instance of {@link AbsoluteHigh }
     */
    public AbsoluteHigh createAbsoluteHigh() {
        return new AbsoluteHigh();
    }

    /**
     * Create an instance of {@link Digital }
     */
    public Digital createDigital() {
        return new Digital();
    }

    /**
     * Create an instance of {@link PTZPatrol }
     */
    public PTZPatrol createPTZPatrol() {
        return new PTZPatrol();
    }

    /**
     * Create an instance of {@link PTZPatrolStatus }
     */
    public PTZPatrolStatus createPTZPatrolStatus() {
        return new PTZPatrolStatus();
    }

    /**
     * Create an instance of {@link PTZPattern }
     */
    public PTZPattern createPTZPattern() {
        return new PTZPattern();
    }

    /**
     * Create an instance of {@link PTZOSDDisplay }
     */
    public PTZOSDDisplay createPTZOSDDisplay() {
        return new PTZOSDDisplay();
    }

    /**
     * Create an instance of {@link ParkAction }
     */
    public ParkAction createParkAction() {
        return new ParkAction();
    }

    /**
     * Create an instance of {@link SavePtzPoweroff }
     */
    public SavePtzPoweroff createSavePtzPoweroff() {
        return new SavePtzPoweroff();
    }

    /**
     * Create an instance of {@link TimeTaskBlock }
     */
    public TimeTaskBlock createTimeTaskBlock() {
        return new TimeTaskBlock();
    }

    /**
     * Create an instance of {@link TimeTaskCopy }
     */
    public TimeTaskCopy createTimeTaskCopy() {
        return new TimeTaskCopy();
    }

    /**
     * Create an instance of {@link PTZAux }
     */
    public PTZAux createPTZAux() {
        return new PTZAux();
    }

    /**
     * Create an instance of {@link Position3D }
     */
    public Position3D createPosition3D() {
        return new Position3D();
    }

    /**
     * Create an instance of {@link AutoPanData }
     */
    public AutoPanData createAutoPanData() {
        return new AutoPanData();
    }

    /**
     * Create an instance of {@link ImageMode }
     */
    public ImageMode createImageMode() {
        return new ImageMode();
    }

    /**
     * Create an instance of {@link ISPMode }
     */
    public ISPMode createISPMode() {
        return new ISPMode();
    }

    /**
     * Create an instance of {@link FocusConfiguration }
     */
    public FocusConfiguration createFocusConfiguration() {
        return new FocusConfiguration();
    }

    /**
     * Create an instance of {@link ImageFlip }
     */
    public ImageFlip createImageFlip() {
        return new ImageFlip();
    }

    /**
     * Create an instance of {@link WDR }
     */
    public WDR createWDR() {
        return new WDR();
    }

    /**
     * Create an instance of {@link WDRExt }
     */
    public WDRExt createWDRExt() {
        return new WDRExt();
    }

    /**
     * Create an instance of {@link BLC }
     */
    public BLC createBLC() {
        return new BLC();
    }

    /**
     * Create an instance of {@link ImageEnhancement }
     */
    public ImageEnhancement createImageEnhancement() {
        return new ImageEnhancement();
    }

    /**
     * Create an instance of {@link IrcutFilter }
     */
    public IrcutFilter createIrcutFilter() {
        return new IrcutFilter();
    }

    /**
     * Create an instance of {@link IrcutFilterExt }
     */
    public IrcutFilterExt createIrcutFilterExt() {
        return new IrcutFilterExt();
    }

    /**
     * Create an instance of {@link NoiseReduce }
     */
    public NoiseReduce createNoiseReduce() {
        return new NoiseReduce();
    }

    /**
     * Create an instance of {@link WhiteBlance }
     */
    public WhiteBlance createWhiteBlance() {
        return new WhiteBlance();
    }

    /**
     * Create an instance of {@link Exposure }
     */
    public Exposure createExposure() {
        return new Exposure();
    }

    /**
     * Create an instance of {@link Iris }
     */
    public Iris createIris() {
        return new Iris();
    }

    /**
     * Create an instance of {@link Sharpness }
     */
    public Sharpness createSharpness() {
        return new Sharpness();
    }

    /**
     * Create an instance of {@link PowerLineFrequency }
     */
    public PowerLineFrequency createPowerLineFrequency() {
        return new PowerLineFrequency();
    }

    /**
     * Create an instance of {@link Color }
     */
    public Color createColor() {
        return new Color();
    }

    /**
     * Create an instance of {@link Scene }
     */
    public Scene createScene() {
        return new Scene();
    }

    /**
     * Create an instance of {@link Dehaze }
     */
    public Dehaze createDehaze() {
        return new Dehaze();
    }

    /**
     * Create an instance of {@link CaptureMode }
     */
    public CaptureMode createCaptureMode() {
        return new CaptureMode();
    }

    /**
     * Create an instance of {@link IrLight }
     */
    public IrLight createIrLight() {
        return new IrLight();
    }

    /**
     * Create an instance of {@link RegionalExposure }
     */
    public RegionalExposure createRegionalExposure() {
        return new RegionalExposure();
    }

    /**
     * Create an instance of {@link RegionalFocus }
     */
    public RegionalFocus createRegionalFocus() {
        return new RegionalFocus();
    }

    /**
     * Create an instance of {@link MountingScenario }
     */
    public MountingScenario createMountingScenario() {
        return new MountingScenario();
    }

    /**
     * Create an instance of {@link ROIRegion }
     */
    public ROIRegion createROIRegion() {
        return new ROIRegion();
    }

    /**
     * Create an instance of {@link FaceDetect }
     */
    public FaceDetect createFaceDetect() {
        return new FaceDetect();
    }

    /**
     * Create an instance of {@link IntelliTrace }
     */
    public IntelliTrace createIntelliTrace() {
        return new IntelliTrace();
    }

    /**
     * Create an instance of {@link LineItem }
     */
    public LineItem createLineItem() {
        return new LineItem();
    }

    /**
     * Create an instance of {@link CoordinatesList }
     */
    public CoordinatesList createCoordinatesList() {
        return new CoordinatesList();
    }

    /**
     * Create an instance of {@link AudioDetection }
     */
    public AudioDetection createAudioDetection() {
        return new AudioDetection();
    }

    /**
     * Create an instance of {@link Telecontrol }
     */
    public Telecontrol createTelecontrol() {
        return new Telecontrol();
    }

    /**
     * Create an instance of {@link Sensor }
     */
    public Sensor createSensor() {
        return new Sensor();
    }

    /**
     * Create an instance of {@link BehaviorRule }
     */
    public BehaviorRule createBehaviorRule() {
        return new BehaviorRule();
    }

    /**
     * Create an instance of {@link RapidMoveParam }
     */
    public RapidMoveParam createRapidMoveParam() {
        return new RapidMoveParam();
    }

    /**
     * Create an instance of {@link RunningParam }
     */
    public RunningParam createRunningParam() {
        return new RunningParam();
    }

    /**
     * Create an instance of {@link RuleInfo }
     */
    public RuleInfo createRuleInfo() {
        return new RuleInfo();
    }

    /**
     * Create an instance of {@link MatchElement }
     */
    public MatchElement createMatchElement() {
        // Top-level MatchElement. CountingStatisticsResult.MatchList and
        // HeatMapDataResult.MatchList each nest a MatchElement of their own, made by the two
        // long-named methods that end in MatchListMatchElement.
        return new MatchElement();
    }

    /**
     * Create an instance of {@link RuleInfo.RuleRegion }
     */
    public RuleInfo.RuleRegion createRuleInfoRuleRegion() {
        // new RuleInfo.RuleRegion() needs no RuleInfo instance, which compiles only because
        // RuleRegion is a static nested class. The object comes back detached and appears in
        // output only after it is set on a RuleInfo.
        return new RuleInfo.RuleRegion();
    }

    /**
     * Create an instance of {@link RuleInfo.RuleRegion.RegionCoordinatesList }
     */
    public RuleInfo.RuleRegion.RegionCoordinatesList createRuleInfoRuleRegionRegionCoordinatesList() {
        // Shares its simple name with the top-level RegionCoordinatesList. Java cannot overload on
        // return type alone, so the method name spells out the whole enclosing chain: RuleInfo +
        // RuleRegion + RegionCoordinatesList gives createRuleInfoRuleRegionRegionCoordinatesList.
        // Shortening it to createRegionCoordinatesList would clash with the existing method and
        // fail to compile.
        return new RuleInfo.RuleRegion.RegionCoordinatesList();
    }

    /**
     * Create an instance of {@link RuleInfo.SizeFilter }
     */
    public RuleInfo.SizeFilter createRuleInfoSizeFilter() {
        // Creates only the SizeFilter. Its MaxObjectSize and MinObjectSize parts are made by their
        // own methods and must be set on it separately.
        return new RuleInfo.SizeFilter();
    }

    /**
     * Create an instance of {@link RegionCoordinatesListAdapted }
     */
    public RegionCoordinatesListAdapted createRegionCoordinatesListAdapted() {
        // RegionCoordinatesListAdapted is a separate top-level class with its own nested
        // RegionCoordinates. Choose between it and RegionCoordinatesList by the type the parent
        // field declares.
        return new RegionCoordinatesListAdapted();
    }

    /**
     * Create an instance of {@link Exposure.PIris }
     */
    public Exposure.PIris createExposurePIris() {
        return new Exposure.PIris();
    }

    /**
     * Create an instance of {@link Exposure.OverexposeSuppress }
     */
    public Exposure.OverexposeSuppress createExposureOverexposeSuppress() {
        return new Exposure.OverexposeSuppress();
    }

    /**
     * Create an instance of {@link IrcutFilter.EventTrigger }
     */
    public IrcutFilter.EventTrigger createIrcutFilterEventTrigger() {
        // EventTrigger nested in IrcutFilter. Its own nested EventType and IrcutFilterAction come
        // from their own methods.
        return new IrcutFilter.EventTrigger();
    }

    /**
     * Create an instance of {@link IspmodeSchedule }
     */
    public IspmodeSchedule createIspmodeSchedule() {
        return new IspmodeSchedule();
    }

    /**
     * Create an instance of {@link TimeTaskBlock.TimeTaskRange }
     */
    public TimeTaskBlock.TimeTaskRange createTimeTaskBlockTimeTaskRange() {
        return new TimeTaskBlock.TimeTaskRange();
    }

    /**
     * Create an instance of {@link TimeTaskBlock.TimeTaskRange.Task }
     */
    public TimeTaskBlock.TimeTaskRange.Task createTimeTaskBlockTimeTaskRangeTask() {
        // Task under TimeTaskBlock.TimeTaskRange. It is detached from both enclosing objects.
        return new TimeTaskBlock.TimeTaskRange.Task();
    }

    /**
     * Create an instance of {@link ParkAction.Action }
     */
    public ParkAction.Action createParkActionAction() {
        return new ParkAction.Action();
    }

    /**
     * Create an instance of {@link PTZPatrol.PatrolSequenceList }
     */
    public PTZPatrol.PatrolSequenceList createPTZPatrolPatrolSequenceList() {
        return new PTZPatrol.PatrolSequenceList();
    }

    /**
     * Create an instance of {@link PTZChanelCap.AbsoluteZoomPositionSpace }
     */
    public PTZChanelCap.AbsoluteZoomPositionSpace createPTZChanelCapAbsoluteZoomPositionSpace() {
        return new PTZChanelCap.AbsoluteZoomPositionSpace();
    }

    /**
     * Create an instance of {@link PTZChanelCap.ControlAddress }
     */
    public PTZChanelCap.ControlAddress createPTZChanelCapControlAddress() {
        // ControlAddress nested in PTZChanelCap. PTZChannel nests a class of the same name; the
        // spelling of the enclosing class is taken as it stands, and it alone separates the two
        // methods.
        return new PTZChanelCap.ControlAddress();
    }

    /**
     * Create an instance of {@link PTZChannel.ControlAddress }
     */
    public PTZChannel.ControlAddress createPTZChannelControlAddress() {
        // ControlAddress nested in PTZChannel. Compare createPTZChanelCapControlAddress, which
        // returns a different class.
        return new PTZChannel.ControlAddress();
    }

    /**
     * Create an instance of {@link EventNotificationAlert.DetectionRegionList }
     */
    public EventNotificationAlert.DetectionRegionList createEventNotificationAlertDetectionRegionList() {
        return new EventNotificationAlert.DetectionRegionList();
    }

    /**
     * Create an instance of {@link StreamingNotification.Video }
     */
    public StreamingNotification.Video createStreamingNotificationVideo() {
        // Video nested in StreamingNotification. StreamingChannel also nests a Video, with its own
        // method and its own set of nested types.
        return new StreamingNotification.Video();
    }

    /**
     * Create an instance of {@link HolidayBlockList.TimeBlock }
     */
    public HolidayBlockList.TimeBlock createHolidayBlockListTimeBlock() {
        // Both HolidayBlockList and TimeBlockList nest a class named TimeBlock. This method
        // returns the holiday one.
        return new HolidayBlockList.TimeBlock();
    }

    /**
     * Create an instance of {@link TimeBlockList.TimeBlock }
     */
    public TimeBlockList.TimeBlock createTimeBlockListTimeBlock() {
        // Returns the TimeBlock nested in TimeBlockList. The one in HolidayBlockList has its own
        // method just above.
        return new TimeBlockList.TimeBlock();
    }

    /**
     * Create an instance of {@link EventNotificationMethods.MediaFormat }
     */
    public EventNotificationMethods.MediaFormat createEventNotificationMethodsMediaFormat() {
        return new EventNotificationMethods.MediaFormat();
    }

    /**
     * Create an instance of {@link EventNotificationMethods.EmailFormat }
     */
    public EventNotificationMethods.EmailFormat createEventNotificationMethodsEmailFormat() {
        return new EventNotificationMethods.EmailFormat();
    }

    /**
     * Create an instance of {@link EventTriggerNotification.PtzAction }
     */
    public EventTriggerNotification.PtzAction createEventTriggerNotificationPtzAction() {
        return new EventTriggerNotification.PtzAction();
    }

    /**
     * Create an instance of {@link RegionClip.ClipRegionList }
     */
    public RegionClip.ClipRegionList createRegionClipClipRegionList() {
        return new RegionClip.ClipRegionList();
    }

    /**
     * Create an instance of {@link SnapshotChannel.EventCapture }
     */
    public SnapshotChannel.EventCapture createSnapshotChannelEventCapture() {
        return new SnapshotChannel.EventCapture();
    }

    /**
     * Create an instance of {@link SnapshotChannel.TimingCapture }
     */
    public SnapshotChannel.TimingCapture createSnapshotChannelTimingCapture() {
        return new SnapshotChannel.TimingCapture();
    }

    /**
     * Create an instance of {@link DynamicCap.ResolutionAvailableDscriptorList }
     */
    public DynamicCap.ResolutionAvailableDscriptorList createDynamicCapResolutionAvailableDscriptorList() {
        return new DynamicCap.ResolutionAvailableDscriptorList();
    }

    /**
     * Create an instance of {@link AudioDscriptor.AudioItemList }
     */
    public AudioDscriptor.AudioItemList createAudioDscriptorAudioItemList() {
        return new AudioDscriptor.AudioItemList();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video }
     */
    public StreamingChannel.Video createStreamingChannelVideo() {
        // Video nested in StreamingChannel. Its nested types such as VideoCodecType and
        // H264Profile have StreamingNotification twins with different prefixes.
        return new StreamingChannel.Video();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.SVC }
     */
    public StreamingChannel.Video.SVC createStreamingChannelVideoSVC() {
        // SVC nested in StreamingChannel.Video. It is detached until it is set on a Video.
        return new StreamingChannel.Video.SVC();
    }

    /**
     * Create an instance of {@link StreamingChannel.Transport }
     */
    public StreamingChannel.Transport createStreamingChannelTransport() {
        return new StreamingChannel.Transport();
    }

    /**
     * Create an instance of {@link StreamingChannel.Transport.Unicast }
     */
    public StreamingChannel.Transport.Unicast createStreamingChannelTransportUnicast() {
        // Unicast nested in StreamingChannel.Transport. Its sibling Multicast has a method further
        // down.
        return new StreamingChannel.Transport.Unicast();
    }

    /**
     * Create an instance of {@link StreamingChannel.Transport.ControlProtocolList }
     */
    public StreamingChannel.Transport.ControlProtocolList createStreamingChannelTransportControlProtocolList() {
        return new StreamingChannel.Transport.ControlProtocolList();
    }

    /**
     * Create an instance of {@link StreamingChannel.Transport.ControlProtocolList.ControlProtocol }
     */
    public StreamingChannel.Transport.ControlProtocolList.ControlProtocol createStreamingChannelTransportControlProtocolListControlProtocol() {
        // ControlProtocol under StreamingChannel.Transport.ControlProtocolList. Adding it to the
        // list is left to the caller.
        return new StreamingChannel.Transport.ControlProtocolList.ControlProtocol();
    }

    /**
     * Create an instance of {@link TwoWayAudioChannel.AssociateVideoInputs }
     */
    public TwoWayAudioChannel.AssociateVideoInputs createTwoWayAudioChannelAssociateVideoInputs() {
        return new TwoWayAudioChannel.AssociateVideoInputs();
    }

    /**
     * Create an instance of {@link CountingStatisticsResult.MatchList }
     */
    public CountingStatisticsResult.MatchList createCountingStatisticsResultMatchList() {
        // The CountingStatisticsResult prefix keeps this method apart from createMatchList and
        // from the HeatMapDataResult variant; all three return different classes with the same
        // simple name.
        return new CountingStatisticsResult.MatchList();
    }

    /**
     * Create an instance of {@link Counting.MountingConfiguration }
     */
    public Counting.MountingConfiguration createCountingMountingConfiguration() {
        return new Counting.MountingConfiguration();
    }

    /**
     * Create an instance of {@link CountingRegion.Direction }
     */
    public CountingRegion.Direction createCountingRegionDirection() {
        // Direction nested in CountingRegion. SerialPort.Direction is an unrelated class of the
        // same name.
        return new CountingRegion.Direction();
    }

    /**
     * Create an instance of {@link HeatMapDataResult.MatchList }
     */
    public HeatMapDataResult.MatchList createHeatMapDataResultMatchList() {
        // The HeatMapDataResult prefix separates this MatchList from the top-level one and from
        // the one nested in CountingStatisticsResult.
        return new HeatMapDataResult.MatchList();
    }

    /**
     * Create an instance of {@link MotionDetectionSwitch.Schedule }
     */
    public MotionDetectionSwitch.Schedule createMotionDetectionSwitchSchedule() {
        // Schedule nested in MotionDetectionSwitch. The prefix separates this method from
        // createSchedule and from the strobe-lamp variant.
        return new MotionDetectionSwitch.Schedule();
    }

    /**
     * Create an instance of {@link StrobeLampConf.LineLock }
     */
    public StrobeLampConf.LineLock createStrobeLampConfLineLock() {
        return new StrobeLampConf.LineLock();
    }

    /**
     * Create an instance of {@link StrobeLamp.FlashlightTime }
     */
    public StrobeLamp.FlashlightTime createStrobeLampFlashlightTime() {
        return new StrobeLamp.FlashlightTime();
    }

    /**
     * Create an instance of {@link StrobeLamp.FlashlightTime.Schedule }
     */
    public StrobeLamp.FlashlightTime.Schedule createStrobeLampFlashlightTimeSchedule() {
        // Schedule nested two levels down in StrobeLamp.FlashlightTime. Its name is built as
        // StrobeLamp + FlashlightTime + Schedule.
        return new StrobeLamp.FlashlightTime.Schedule();
    }

    /**
     * Create an instance of {@link IOOutputPort.PowerOnState }
     */
    public IOOutputPort.PowerOnState createIOOutputPortPowerOnState() {
        return new IOOutputPort.PowerOnState();
    }

    /**
     * Create an instance of {@link SIPInfo.VideoInputList }
     */
    public SIPInfo.VideoInputList createSIPInfoVideoInputList() {
        return new SIPInfo.VideoInputList();
    }

    /**
     * Create an instance of {@link SIPInfo.AlarmInList }
     */
    public SIPInfo.AlarmInList createSIPInfoAlarmInList() {
        return new SIPInfo.AlarmInList();
    }

    /**
     * Create an instance of {@link UploadPath }
     */
    public UploadPath createUploadPath() {
        return new UploadPath();
    }

    /**
     * Create an instance of {@link Mailing.Attachment }
     */
    public Mailing.Attachment createMailingAttachment() {
        return new Mailing.Attachment();
    }

    /**
     * Create an instance of {@link Mailing.ReceiverList }
     */
    public Mailing.ReceiverList createMailingReceiverList() {
        return new Mailing.ReceiverList();
    }

    /**
     * Create an instance of {@link Mailing.Sender }
     */
    public Mailing.Sender createMailingSender() {
        return new Mailing.Sender();
    }

    /**
     * Create an instance of {@link SNMPNotificationFilter.OIDSubtreeList }
     */
    public SNMPNotificationFilter.OIDSubtreeList createSNMPNotificationFilterOIDSubtreeList() {
        return new SNMPNotificationFilter.OIDSubtreeList();
    }

    /**
     * Create an instance of {@link SNMPNotificationFilter.OIDSubtreeList.OID }
     */
    public SNMPNotificationFilter.OIDSubtreeList.OID createSNMPNotificationFilterOIDSubtreeListOID() {
        // OID under SNMPNotificationFilter.OIDSubtreeList. Like all nested instances here, it is
        // detached.
        return new SNMPNotificationFilter.OIDSubtreeList.OID();
    }

    /**
     * Create an instance of {@link IEEE8021X.Extensions }
     */
    public IEEE8021X.Extensions createIEEE8021XExtensions() {
        return new IEEE8021X.Extensions();
    }

    /**
     * Create an instance of {@link IPAddress.Ipv6Mode }
     */
    public IPAddress.Ipv6Mode createIPAddressIpv6Mode() {
        return new IPAddress.Ipv6Mode();
    }

    /**
     * Create an instance of {@link DeviceStatus.MemoryList }
     */
    public DeviceStatus.MemoryList createDeviceStatusMemoryList() {
        return new DeviceStatus.MemoryList();
    }

    /**
     * Create an instance of {@link DeviceStatus.CPUList }
     */
    public DeviceStatus.CPUList createDeviceStatusCPUList() {
        return new DeviceStatus.CPUList();
    }

    /**
     * Create an instance of {@link DeviceStatus.TamperList }
     */
    public DeviceStatus.TamperList createDeviceStatusTamperList() {
        return new DeviceStatus.TamperList();
    }

    /**
     * Create an instance of {@link DeviceStatus.PressureList }
     */
    public DeviceStatus.PressureList createDeviceStatusPressureList() {
        return new DeviceStatus.PressureList();
    }

    /**
     * Create an instance of {@link DeviceStatus.FanList }
     */
    public DeviceStatus.FanList createDeviceStatusFanList() {
        return new DeviceStatus.FanList();
    }

    /**
     * Create an instance of {@link DeviceStatus.TemperatureList }
     */
    public DeviceStatus.TemperatureList createDeviceStatusTemperatureList() {
        return new DeviceStatus.TemperatureList();
    }

    /**
     * Create an instance of {@link CMSearchResult }
     */
    public CMSearchResult createCMSearchResult() {
        return new CMSearchResult();
    }

    /**
     * Create an instance of {@link MatchList }
     */
    public MatchList createMatchList() {
        // Top-level MatchList. CountingStatisticsResult and HeatMapDataResult each nest their own
        // MatchList, built by createCountingStatisticsResultMatchList and
        // createHeatMapDataResultMatchList. Use the one whose type the containing field declares.
        return new MatchList();
    }

    /**
     * Create an instance of {@link CMSearchResultExtension }
     */
    public CMSearchResultExtension createCMSearchResultExtension() {
        return new CMSearchResultExtension();
    }

    /**
     * Create an instance of {@link IpVersion }
     */
    public IpVersion createIpVersion() {
        return new IpVersion();
    }

    /**
     * Create an instance of {@link StringCap }
     */
    public StringCap createStringCap() {
        return new StringCap();
    }

    /**
     * Create an instance of {@link Extention }
     */
    public Extention createExtention() {
        // The top-level class is named Extention. The method name copies it exactly, and any
        // reference must use that spelling.
        return new Extention();
    }

    /**
     * Create an instance of {@link SnmpCap }
     */
    public SnmpCap createSnmpCap() {
        return new SnmpCap();
    }

    /**
     * Create an instance of {@link BooleanCap }
     */
    public BooleanCap createBooleanCap() {
        return new BooleanCap();
    }

    /**
     * Create an instance of {@link NetworkCap }
     */
    public NetworkCap createNetworkCap() {
        return new NetworkCap();
    }

    /**
     * Create an instance of {@link IOCap }
     */
    public IOCap createIOCap() {
        return new IOCap();
    }

    /**
     * Create an instance of {@link IntegerCap }
     */
    public IntegerCap createIntegerCap() {
        return new IntegerCap();
    }

    /**
     * Create an instance of {@link SerialCap }
     */
    public SerialCap createSerialCap() {
        return new SerialCap();
    }

    /**
     * Create an instance of {@link VideoCap }
     */
    public VideoCap createVideoCap() {
        return new VideoCap();
    }

    /**
     * Create an instance of {@link AudioCap }
     */
    public AudioCap createAudioCap() {
        return new AudioCap();
    }

    /**
     * Create an instance of {@link SysCap }
     */
    public SysCap createSysCap() {
        return new SysCap();
    }

    /**
     * Create an instance of {@link SecurityCap }
     */
    public SecurityCap createSecurityCap() {
        return new SecurityCap();
    }

    /**
     * Create an instance of {@link EventTriggersCap }
     */
    public EventTriggersCap createEventTriggersCap() {
        return new EventTriggersCap();
    }

    /**
     * Create an instance of {@link EventTriggerCapType }
     */
    public EventTriggerCapType createEventTriggerCapType() {
        return new EventTriggerCapType();
    }

    /**
     * Create an instance of {@link EventCap }
     */
    public EventCap createEventCap() {
        return new EventCap();
    }

    /**
     * Create an instance of {@link RacmCap.RecordSearchType }
     */
    public RacmCap.RecordSearchType createRacmCapRecordSearchType() {
        return new RacmCap.RecordSearchType();
    }

    /**
     * Create an instance of {@link SmartCap }
     */
    public SmartCap createSmartCap() {
        return new SmartCap();
    }

    /**
     * Create an instance of {@link IntelliCap }
     */
    public IntelliCap createIntelliCap() {
        return new IntelliCap();
    }

    /**
     * Create an instance of {@link WLAlarmCap }
     */
    public WLAlarmCap createWLAlarmCap() {
        return new WLAlarmCap();
    }

    /**
     * Create an instance of {@link ThermalCap }
     */
    public ThermalCap createThermalCap() {
        return new ThermalCap();
    }

    /**
     * Create an instance of {@link FireDetection }
     */
    public FireDetection createFireDetection() {
        return new FireDetection();
    }

    /**
     * Create an instance of {@link AlgVersionInfo }
     */
    public AlgVersionInfo createAlgVersionInfo() {
        return new AlgVersionInfo();
    }

    /**
     * Create an instance of {@link ManualThermCap }
     */
    public ManualThermCap createManualThermCap() {
        return new ManualThermCap();
    }

    /**
     * Create an instance of {@link DeviceCap }
     */
    public DeviceCap createDeviceCap() {
        return new DeviceCap();
    }

    /**
     * Create an instance of {@link ImageCap }
     */
    public ImageCap createImageCap() {
        return new ImageCap();
    }

    /**
     * Create an instance of {@link PTZCtrlCap }
     */
    public PTZCtrlCap createPTZCtrlCap() {
        return new PTZCtrlCap();
    }

    /**
     * Create an instance of {@link DeviceInfo.DeviceName }
     */
    public DeviceInfo.DeviceName createDeviceInfoDeviceName() {
        return new DeviceInfo.DeviceName();
    }

    /**
     * Create an instance of {@link UUIDCap }
     */
    public UUIDCap createUUIDCap() {
        return new UUIDCap();
    }

    /**
     * Create an instance of {@link MACCap }
     */
    public MACCap createMACCap() {
        return new MACCap();
    }

    /**
     * Create an instance of {@link DeviceInfo.DeviceType }
     */
    public DeviceInfo.DeviceType createDeviceInfoDeviceType() {
        return new DeviceInfo.DeviceType();
    }

    /**
     * Create an instance of {@link DeviceInfo.TelecontrolID }
     */
    public DeviceInfo.TelecontrolID createDeviceInfoTelecontrolID() {
        return new DeviceInfo.TelecontrolID();
    }

    /**
     * Create an instance of {@link DateTimeCap }
     */
    public DateTimeCap createDateTimeCap() {
        return new DateTimeCap();
    }

    /**
     * Create an instance of {@link Time.TimeMode }
     */
    public Time.TimeMode createTimeTimeMode() {
        return new Time.TimeMode();
    }

    /**
     * Create an instance of {@link NTPServer }
     */
    public NTPServer createNTPServer() {
        return new NTPServer();
    }

    /**
     * Create an instance of {@link IdCap }
     */
    public IdCap createIdCap() {
        return new IdCap();
    }

    /**
     * Create an instance of {@link AddressingFormatCap }
     */
    public AddressingFormatCap createAddressingFormatCap() {
        return new AddressingFormatCap();
    }

    /**
     * Create an instance of {@link NTPServerList }
     */
    public NTPServerList createNTPServerList() {
        return new NTPServerList();
    }

    /**
     * Create an instance of {@link NTPTestDescription }
     */
    public NTPTestDescription createNTPTestDescription() {
        return new NTPTestDescription();
    }

    /**
     * Create an instance of {@link NTPTestResult }
     */
    public NTPTestResult createNTPTestResult() {
        return new NTPTestResult();
    }

    /**
     * Create an instance of {@link HolidayWeek.Startweek }
     */
    public HolidayWeek.Startweek createHolidayWeekStartweek() {
        return new HolidayWeek.Startweek();
    }

    /**
     * Create an instance of {@link HolidayWeek.EndWeek }
     */
    public HolidayWeek.EndWeek createHolidayWeekEndWeek() {
        return new HolidayWeek.EndWeek();
    }

    /**
     * Create an instance of {@link HolidayMonth.StartMonth }
     */
    public HolidayMonth.StartMonth createHolidayMonthStartMonth() {
        return new HolidayMonth.StartMonth();
    }

    /**
     * Create an instance of {@link HolidayMonth.EndMonth }
     */
    public HolidayMonth.EndMonth createHolidayMonthEndMonth() {
        return new HolidayMonth.EndMonth();
    }

    /**
     * Create an instance of {@link HolidayTypeCap }
     */
    public HolidayTypeCap createHolidayTypeCap() {
        return new HolidayTypeCap();
    }

    /**
     * Create an instance of {@link Holiday.HolidayDate }
     */
    public Holiday.HolidayDate createHolidayHolidayDate() {
        return new Holiday.HolidayDate();
    }

    /**
     * Create an instance of {@link HolidayList }
     */
    public HolidayList createHolidayList() {
        return new HolidayList();
    }

    /**
     * Create an instance of {@link UpgradeStatus }
     */
    public UpgradeStatus createUpgradeStatus() {
        return new UpgradeStatus();
    }

    /**
     * Create an instance of {@link PercentageCap }
     */
    public PercentageCap createPercentageCap() {
        return new PercentageCap();
    }

    /**
     * Create an instance of {@link V6Address.Type }
     */
    public V6Address.Type createV6AddressType() {
        // Type nested in V6Address. It differs from the top-level Type returned by createType.
        return new V6Address.Type();
    }

    /**
     * Create an instance of {@link Ipv6AddressList }
     */
    public Ipv6AddressList createIpv6AddressList() {
        return new Ipv6AddressList();
    }

    /**
     * Create an instance of {@link IPAddress.AddressingType }
     */
    public IPAddress.AddressingType createIPAddressAddressingType() {
        return new IPAddress.AddressingType();
    }

    /**
     * Create an instance of {@link IPAddress.DefaultGateway }
     */
    public IPAddress.DefaultGateway createIPAddressDefaultGateway() {
        // DefaultGateway nested in IPAddress. PPPoEStatus nests a class with the same name.
        return new IPAddress.DefaultGateway();
    }

    /**
     * Create an instance of {@link IPAddress.PrimaryDNS }
     */
    public IPAddress.PrimaryDNS createIPAddressPrimaryDNS() {
        // PrimaryDNS nested in IPAddress. It has a PPPoEStatus twin.
        return new IPAddress.PrimaryDNS();
    }

    /**
     * Create an instance of {@link IPAddress.SecondaryDNS }
     */
    public IPAddress.SecondaryDNS createIPAddressSecondaryDNS() {
        // SecondaryDNS nested in IPAddress. It has a PPPoEStatus twin.
        return new IPAddress.SecondaryDNS();
    }

    /**
     * Create an instance of {@link Discovery.UPnP }
     */
    public Discovery.UPnP createDiscoveryUPnP() {
        // UPnP nested in Discovery. It is not the top-level UPnP from createUPnP.
        return new Discovery.UPnP();
    }

    /**
     * Create an instance of {@link Discovery.Zeroconf }
     */
    public Discovery.Zeroconf createDiscoveryZeroconf() {
        return new Discovery.Zeroconf();
    }

    /**
     * Create an instance of {@link Link.Speed }
     */
    public Link.Speed createLinkSpeed() {
        // Speed nested in Link. AccessPoint.Speed is a different class.
        return new Link.Speed();
    }

    /**
     * Create an instance of {@link Link.Duplex }
     */
    public Link.Duplex createLinkDuplex() {
        return new Link.Duplex();
    }

    /**
     * Create an instance of {@link AccessPoint.WirelessNetworkMode }
     */
    public AccessPoint.WirelessNetworkMode createAccessPointWirelessNetworkMode() {
        // WirelessNetworkMode nested in AccessPoint. Wireless nests one of the same name.
        return new AccessPoint.WirelessNetworkMode();
    }

    /**
     * Create an instance of {@link AccessPoint.Channel }
     */
    public AccessPoint.Channel createAccessPointChannel() {
        // Channel nested in AccessPoint. Wireless.Channel is separate.
        return new AccessPoint.Channel();
    }

    /**
     * Create an instance of {@link AccessPoint.Speed }
     */
    public AccessPoint.Speed createAccessPointSpeed() {
        // Speed nested in AccessPoint. Compare createLinkSpeed.
        return new AccessPoint.Speed();
    }

    /**
     * Create an instance of {@link AccessPoint.SecurityMode }
     */
    public AccessPoint.SecurityMode createAccessPointSecurityMode() {
        // SecurityMode nested in AccessPoint. WirelessSecurity.SecurityMode is a different class.
        return new AccessPoint.SecurityMode();
    }

    /**
     * Create an instance of {@link AccessPointList }
     */
    public AccessPointList createAccessPointList() {
        return new AccessPointList();
    }

    /**
     * Create an instance of {@link WEP.AuthenticationType }
     */
    public WEP.AuthenticationType createWEPAuthenticationType() {
        return new WEP.AuthenticationType();
    }

    /**
     * Create an instance of {@link WEP.WepKeyLength }
     */
    public WEP.WepKeyLength createWEPWepKeyLength() {
        // WEP + WepKeyLength. The nested name's own capitalisation is kept in the method name.
        return new WEP.WepKeyLength();
    }

    /**
     * Create an instance of {@link WEP.EncryptionKeyList }
     */
    public WEP.EncryptionKeyList createWEPEncryptionKeyList() {
        return new WEP.EncryptionKeyList();
    }

    /**
     * Create an instance of {@link WPA.AlgorithmType }
     */
    public WPA.AlgorithmType createWPAAlgorithmType() {
        return new WPA.AlgorithmType();
    }

    /**
     * Create an instance of {@link WPA.WpaKeyLength }
     */
    public WPA.WpaKeyLength createWPAWpaKeyLength() {
        // WPA + WpaKeyLength, following the same pattern as the WEP method.
        return new WPA.WpaKeyLength();
    }

    /**
     * Create an instance of {@link WirelessSecurity.SecurityMode }
     */
    public WirelessSecurity.SecurityMode createWirelessSecuritySecurityMode() {
        // SecurityMode nested in WirelessSecurity. Compare createAccessPointSecurityMode.
        return new WirelessSecurity.SecurityMode();
    }

    /**
     * Create an instance of {@link Wireless.WirelessNetworkMode }
     */
    public Wireless.WirelessNetworkMode createWirelessWirelessNetworkMode() {
        // WirelessNetworkMode nested in Wireless. Compare the AccessPoint variant.
        return new Wireless.WirelessNetworkMode();
    }

    /**
     * Create an instance of {@link Wireless.Channel }
     */
    public Wireless.Channel createWirelessChannel() {
        // Channel nested in Wireless. Compare createAccessPointChannel.
        return new Wireless.Channel();
    }

    /**
     * Create an instance of {@link NetworkInterface }
     */
    public NetworkInterface createNetworkInterface() {
        return new NetworkInterface();
    }

    /**
     * Create an instance of {@link NetworkInterfaceList }
     */
    public NetworkInterfaceList createNetworkInterfaceList() {
        return new NetworkInterfaceList();
    }

    /**
     * Create an instance of {@link WPS }
     */
    public WPS createWPS() {
        return new WPS();
    }

    /**
     * Create an instance of {@link WpsApPincode }
     */
    public WpsApPincode createWpsApPincode() {
        return new WpsApPincode();
    }

    /**
     * Create an instance of {@link IEEE8021X.AuthenticationProtocolType }
     */
    public IEEE8021X.AuthenticationProtocolType createIEEE8021XAuthenticationProtocolType() {
        return new IEEE8021X.AuthenticationProtocolType();
    }

    /**
     * Create an instance of {@link IEEE8021X.InnerTTLSAuthenticationMethod }
     */
    public IEEE8021X.InnerTTLSAuthenticationMethod createIEEE8021XInnerTTLSAuthenticationMethod() {
        return new IEEE8021X.InnerTTLSAuthenticationMethod();
    }

    /**
     * Create an instance of {@link IEEE8021X.InnerEAPProtocolType }
     */
    public IEEE8021X.InnerEAPProtocolType createIEEE8021XInnerEAPProtocolType() {
        return new IEEE8021X.InnerEAPProtocolType();
    }

    /**
     * Create an instance of {@link PPPoE }
     */
    public PPPoE createPPPoE() {
        return new PPPoE();
    }

    /**
     * Create an instance of {@link PPPoEList }
     */
    public PPPoEList createPPPoEList() {
        return new PPPoEList();
    }

    /**
     * Create an instance of {@link PPPoEStatus.DefaultGateway }
     */
    public PPPoEStatus.DefaultGateway createPPPoEStatusDefaultGateway() {
        // DefaultGateway nested in PPPoEStatus. It is not the IPAddress one.
        return new PPPoEStatus.DefaultGateway();
    }

    /**
     * Create an instance of {@link PPPoEStatus.PrimaryDNS }
     */
    public PPPoEStatus.PrimaryDNS createPPPoEStatusPrimaryDNS() {
        // PrimaryDNS nested in PPPoEStatus. Compare createIPAddressPrimaryDNS.
        return new PPPoEStatus.PrimaryDNS();
    }

    /**
     * Create an instance of {@link PPPoEStatus.SecondaryDNS }
     */
    public PPPoEStatus.SecondaryDNS createPPPoEStatusSecondaryDNS() {
        // SecondaryDNS nested in PPPoEStatus. Compare createIPAddressSecondaryDNS.
        return new PPPoEStatus.SecondaryDNS();
    }

    /**
     * Create an instance of {@link PPPoEStatusList }
     */
    public PPPoEStatusList createPPPoEStatusList() {
        return new PPPoEStatusList();
    }

    /**
     * Create an instance of {@link Bond.WorkMode }
     */
    public Bond.WorkMode createBondWorkMode() {
        // WorkMode nested in Bond. SerialPort.WorkMode is separate.
        return new Bond.WorkMode();
    }

    /**
     * Create an instance of {@link Bond.SlaveIfList }
     */
    public Bond.SlaveIfList createBondSlaveIfList() {
        return new Bond.SlaveIfList();
    }

    /**
     * Create an instance of {@link BondList }
     */
    public BondList createBondList() {
        return new BondList();
    }

    /**
     * Create an instance of {@link NetworkExtension.MulticastAddress }
     */
    public NetworkExtension.MulticastAddress createNetworkExtensionMulticastAddress() {
        return new NetworkExtension.MulticastAddress();
    }

    /**
     * Create an instance of {@link DDNS.Provider }
     */
    public DDNS.Provider createDDNSProvider() {
        return new DDNS.Provider();
    }

    /**
     * Create an instance of {@link DDNS.ServerAddress }
     */
    public DDNS.ServerAddress createDDNSServerAddress() {
        return new DDNS.ServerAddress();
    }

    /**
     * Create an instance of {@link DDNSList }
     */
    public DDNSList createDDNSList() {
        return new DDNSList();
    }

    /**
     * Create an instance of {@link ReceiverAddress }
     */
    public ReceiverAddress createReceiverAddress() {
        return new ReceiverAddress();
    }

    /**
     * Create an instance of {@link SNMPTrapReceiver }
     */
    public SNMPTrapReceiver createSNMPTrapReceiver() {
        return new SNMPTrapReceiver();
    }

    /**
     * Create an instance of {@link SNMPNotificationCap }
     */
    public SNMPNotificationCap createSNMPNotificationCap() {
        return new SNMPNotificationCap();
    }

    /**
     * Create an instance of {@link SNMPTrapReceiverList }
     */
    public SNMPTrapReceiverList createSNMPTrapReceiverList() {
        return new SNMPTrapReceiverList();
    }

    /**
     * Create an instance of {@link HexBinaryCap }
     */
    public HexBinaryCap createHexBinaryCap() {
        return new HexBinaryCap();
    }

    /**
     * Create an instance of {@link SNMPUser.SnmpAuthenticationMethod }
     */
    public SNMPUser.SnmpAuthenticationMethod createSNMPUserSnmpAuthenticationMethod() {
        return new SNMPUser.SnmpAuthenticationMethod();
    }

    /**
     * Create an instance of {@link SNMPUser.SnmpPrivacyMethod }
     */
    public SNMPUser.SnmpPrivacyMethod createSNMPUserSnmpPrivacyMethod() {
        return new SNMPUser.SnmpPrivacyMethod();
    }

    /**
     * Create an instance of {@link SNMPUserList }
     */
    public SNMPUserList createSNMPUserList() {
        return new SNMPUserList();
    }

    /**
     * Create an instance of {@link SNMPNotificationFilterList }
     */
    public SNMPNotificationFilterList createSNMPNotificationFilterList() {
        return new SNMPNotificationFilterList();
    }

    /**
     * Create an instance of {@link SNMPNotificationReceiver.SecurityType }
     */
    public SNMPNotificationReceiver.SecurityType createSNMPNotificationReceiverSecurityType() {
        return new SNMPNotificationReceiver.SecurityType();
    }

    /**
     * Create an instance of {@link SNMPNotificationReceiverList }
     */
    public SNMPNotificationReceiverList createSNMPNotificationReceiverList() {
        return new SNMPNotificationReceiverList();
    }

    /**
     * Create an instance of {@link SNMPAdvanced }
     */
    public SNMPAdvanced createSNMPAdvanced() {
        return new SNMPAdvanced();
    }

    /**
     * Create an instance of {@link SNMP }
     */
    public SNMP createSNMP() {
        return new SNMP();
    }

    /**
     * Create an instance of {@link SNMPvc }
     */
    public SNMPvc createSNMPvc() {
        return new SNMPvc();
    }

    /**
     * Create an instance of {@link MailingList }
     */
    public MailingList createMailingList() {
        return new MailingList();
    }

    /**
     * Create an instance of {@link Port }
     */
    public Port createPort() {
        return new Port();
    }

    /**
     * Create an instance of {@link PortList }
     */
    public PortList createPortList() {
        return new PortList();
    }

    /**
     * Create an instance of {@link Ports.NatRouterLanAddr }
     */
    public Ports.NatRouterLanAddr createPortsNatRouterLanAddr() {
        // NatRouterLanAddr nested in Ports. PortsStatus nests another class of that name.
        return new Ports.NatRouterLanAddr();
    }

    /**
     * Create an instance of {@link Ports.NatType }
     */
    public Ports.NatType createPortsNatType() {
        return new Ports.NatType();
    }

    /**
     * Create an instance of {@link Ports.Mapmode }
     */
    public Ports.Mapmode createPortsMapmode() {
        return new Ports.Mapmode();
    }

    /**
     * Create an instance of {@link UPnP }
     */
    public UPnP createUPnP() {
        // Top-level UPnP. Discovery.UPnP is a different class made by createDiscoveryUPnP.
        return new UPnP();
    }

    /**
     * Create an instance of {@link PortStatus }
     */
    public PortStatus createPortStatus() {
        return new PortStatus();
    }

    /**
     * Create an instance of {@link PortStatusList }
     */
    public PortStatusList createPortStatusList() {
        return new PortStatusList();
    }

    /**
     * Create an instance of {@link PortsStatus.NatRouterLanAddr }
     */
    public PortsStatus.NatRouterLanAddr createPortsStatusNatRouterLanAddr() {
        // NatRouterLanAddr nested in PortsStatus. Its sibling NatRouterWanAddr comes from the next
        // method.
        return new PortsStatus.NatRouterLanAddr();
    }

    /**
     * Create an instance of {@link PortsStatus.NatRouterWanAddr }
     */
    public PortsStatus.NatRouterWanAddr createPortsStatusNatRouterWanAddr() {
        return new PortsStatus.NatRouterWanAddr();
    }

    /**
     * Create an instance of {@link FTPNotification }
     */
    public FTPNotification createFTPNotification() {
        return new FTPNotification();
    }

    /**
     * Create an instance of {@link FTPNotificationList }
     */
    public FTPNotificationList createFTPNotificationList() {
        return new FTPNotificationList();
    }

    /**
     * Create an instance of {@link PermissionCap }
     */
    public PermissionCap createPermissionCap() {
        return new PermissionCap();
    }

    /**
     * Create an instance of {@link IPFilterAddress.AddressFilterType }
     */
    public IPFilterAddress.AddressFilterType createIPFilterAddressAddressFilterType() {
        return new IPFilterAddress.AddressFilterType();
    }

    /**
     * Create an instance of {@link IPFilterAddress.AddressRange }
     */
    public IPFilterAddress.AddressRange createIPFilterAddressAddressRange() {
        return new IPFilterAddress.AddressRange();
    }

    /**
     * Create an instance of {@link IPFilterAddress.AddressMask }
     */
    public IPFilterAddress.AddressMask createIPFilterAddressAddressMask() {
        return new IPFilterAddress.AddressMask();
    }

    /**
     * Create an instance of {@link IPFilterAddressList }
     */
    public IPFilterAddressList createIPFilterAddressList() {
        return new IPFilterAddressList();
    }

    /**
     * Create an instance of {@link IPFilter }
     */
    public IPFilter createIPFilter() {
        return new IPFilter();
    }

    /**
     * Create an instance of {@link DSCP.TrafficType }
     */
    public DSCP.TrafficType createDSCPTrafficType() {
        // TrafficType nested in DSCP. CoS.TrafficType is separate.
        return new DSCP.TrafficType();
    }

    /**
     * Create an instance of {@link DSCPList }
     */
    public DSCPList createDSCPList() {
        return new DSCPList();
    }

    /**
     * Create an instance of {@link CoS.TrafficType }
     */
    public CoS.TrafficType createCoSTrafficType() {
        // TrafficType nested in CoS. Compare createDSCPTrafficType.
        return new CoS.TrafficType();
    }

    /**
     * Create an instance of {@link CoSList }
     */
    public CoSList createCoSList() {
        return new CoSList();
    }

    /**
     * Create an instance of {@link QoS }
     */
    public QoS createQoS() {
        return new QoS();
    }

    /**
     * Create an instance of {@link Telnetd }
     */
    public Telnetd createTelnetd() {
        return new Telnetd();
    }

    /**
     * Create an instance of {@link Standard }
     */
    public Standard createStandard() {
        return new Standard();
    }

    /**
     * Create an instance of {@link GB28181.TransportType }
     */
    public GB28181.TransportType createGB28181TransportType() {
        return new GB28181.TransportType();
    }

    /**
     * Create an instance of {@link SIPServer.LocalPort }
     */
    public SIPServer.LocalPort createSIPServerLocalPort() {
        return new SIPServer.LocalPort();
    }

    /**
     * Create an instance of {@link SIPServerList }
     */
    public SIPServerList createSIPServerList() {
        return new SIPServerList();
    }

    /**
     * Create an instance of {@link EZVIZ }
     */
    public EZVIZ createEZVIZ() {
        return new EZVIZ();
    }

    /**
     * Create an instance of {@link SSH }
     */
    public SSH createSSH() {
        return new SSH();
    }

    /**
     * Create an instance of {@link IOPortStatus.IoPortType }
     */
    public IOPortStatus.IoPortType createIOPortStatusIoPortType() {
        return new IOPortStatus.IoPortType();
    }

    /**
     * Create an instance of {@link IOPortStatus.IoState }
     */
    public IOPortStatus.IoState createIOPortStatusIoState() {
        return new IOPortStatus.IoState();
    }

    /**
     * Create an instance of {@link IOPortStatusList }
     */
    public IOPortStatusList createIOPortStatusList() {
        return new IOPortStatusList();
    }

    /**
     * Create an instance of {@link IOInputPort.Triggering }
     */
    public IOInputPort.Triggering createIOInputPortTriggering() {
        return new IOInputPort.Triggering();
    }

    /**
     * Create an instance of {@link IOInputPortList }
     */
    public IOInputPortList createIOInputPortList() {
        return new IOInputPortList();
    }

    /**
     * Create an instance of {@link IOOutputPortList }
     */
    public IOOutputPortList createIOOutputPortList() {
        return new IOOutputPortList();
    }

    /**
     * Create an instance of {@link IOPortList }
     */
    public IOPortList createIOPortList() {
        return new IOPortList();
    }

    /**
     * Create an instance of {@link IOPortData.OutputState }
     */
    public IOPortData.OutputState createIOPortDataOutputState() {
        // OutputState nested in IOPortData. IOOutputPort.PowerOnState nests a different
        // OutputState.
        return new IOPortData.OutputState();
    }

    /**
     * Create an instance of {@link StrobeLampList }
     */
    public StrobeLampList createStrobeLampList() {
        return new StrobeLampList();
    }

    /**
     * Create an instance of {@link StrobeLamp.IOWorkMode }
     */
    public StrobeLamp.IOWorkMode createStrobeLampIOWorkMode() {
        return new StrobeLamp.IOWorkMode();
    }

    /**
     * Create an instance of {@link StrobeLamp.SyncOutputNo }
     */
    public StrobeLamp.SyncOutputNo createStrobeLampSyncOutputNo() {
        return new StrobeLamp.SyncOutputNo();
    }

    /**
     * Create an instance of {@link StrobeLamp.DefaultState }
     */
    public StrobeLamp.DefaultState createStrobeLampDefaultState() {
        // DefaultState nested in StrobeLamp. IOOutputPort.PowerOnState nests another DefaultState.
        return new StrobeLamp.DefaultState();
    }

    /**
     * Create an instance of {@link StrobeLamp.WorkingState }
     */
    public StrobeLamp.WorkingState createStrobeLampWorkingState() {
        return new StrobeLamp.WorkingState();
    }

    /**
     * Create an instance of {@link VideoInputChannel.VideoFormat }
     */
    public VideoInputChannel.VideoFormat createVideoInputChannelVideoFormat() {
        return new VideoInputChannel.VideoFormat();
    }

    /**
     * Create an instance of {@link VideoInputChannel.PortType }
     */
    public VideoInputChannel.PortType createVideoInputChannelPortType() {
        return new VideoInputChannel.PortType();
    }

    /**
     * Create an instance of {@link VideoInputChannelList }
     */
    public VideoInputChannelList createVideoInputChannelList() {
        // Top-level VideoInputChannelList. A class of the same name sits inside
        // TwoWayAudioChannel.AssociateVideoInputs and has its own method.
        return new VideoInputChannelList();
    }

    /**
     * Create an instance of {@link VideoInput }
     */
    public VideoInput createVideoInput() {
        // Top-level VideoInput. SIPInfo.VideoInputList.VideoInput is a separate class made by
        // createSIPInfoVideoInputListVideoInput.
        return new VideoInput();
    }

    /**
     * Create an instance of {@link FocusData }
     */
    public FocusData createFocusData() {
        return new FocusData();
    }

    /**
     * Create an instance of {@link IrisData }
     */
    public IrisData createIrisData() {
        return new IrisData();
    }

    /**
     * Create an instance of {@link NormalizedScreenSize }
     */
    public NormalizedScreenSize createNormalizedScreenSize() {
        return new NormalizedScreenSize();
    }

    /**
     * Create an instance of {@link MaskType }
     */
    public MaskType createMaskType() {
        return new MaskType();
    }

    /**
     * Create an instance of {@link RegionCoordinatesList.RegionCoordinates }
     */
    public RegionCoordinatesList.RegionCoordinates createRegionCoordinatesListRegionCoordinates() {
        // One of three classes named RegionCoordinates, each with its own method:
        // createRegionCoordinatesListRegionCoordinates,
        // createRuleInfoRuleRegionRegionCoordinatesListRegionCoordinates and
        // createRegionCoordinatesListAdaptedRegionCoordinates. Their prefixes are what keep the
        // three method signatures apart.
        return new RegionCoordinatesList.RegionCoordinates();
    }

    /**
     * Create an instance of {@link PrivacyMaskRegion.Zoomdoorlimit }
     */
    public PrivacyMaskRegion.Zoomdoorlimit createPrivacyMaskRegionZoomdoorlimit() {
        return new PrivacyMaskRegion.Zoomdoorlimit();
    }

    /**
     * Create an instance of {@link PrivacyMaskRegionList }
     */
    public PrivacyMaskRegionList createPrivacyMaskRegionList() {
        return new PrivacyMaskRegionList();
    }

    /**
     * Create an instance of {@link PrivacyMask.RegionType }
     */
    public PrivacyMask.RegionType createPrivacyMaskRegionType() {
        // RegionType nested in PrivacyMask. MotionDetection nests another RegionType.
        return new PrivacyMask.RegionType();
    }

    /**
     * Create an instance of {@link TamperDetectionRegion }
     */
    public TamperDetectionRegion createTamperDetectionRegion() {
        return new TamperDetectionRegion();
    }

    /**
     * Create an instance of {@link TamperDetectionRegionList }
     */
    public TamperDetectionRegionList createTamperDetectionRegionList() {
        return new TamperDetectionRegionList();
    }

    /**
     * Create an instance of {@link TamperDetection.TampersensitivityLevel }
     */
    public TamperDetection.TampersensitivityLevel createTamperDetectionTampersensitivityLevel() {
        return new TamperDetection.TampersensitivityLevel();
    }

    /**
     * Create an instance of {@link MotionDetectionLayout.Layout }
     */
    public MotionDetectionLayout.Layout createMotionDetectionLayoutLayout() {
        return new MotionDetectionLayout.Layout();
    }

    /**
     * Create an instance of {@link MotionDetectionGridLayout }
     */
    public MotionDetectionGridLayout createMotionDetectionGridLayout() {
        return new MotionDetectionGridLayout();
    }

    /**
     * Create an instance of {@link MotionDetection.RegionType }
     */
    public MotionDetection.RegionType createMotionDetectionRegionType() {
        // RegionType nested in MotionDetection. Compare createPrivacyMaskRegionType.
        return new MotionDetection.RegionType();
    }

    /**
     * Create an instance of {@link MotionDetection.Grid }
     */
    public MotionDetection.Grid createMotionDetectionGrid() {
        return new MotionDetection.Grid();
    }

    /**
     * Create an instance of {@link MotionDetection.ROI }
     */
    public MotionDetection.ROI createMotionDetectionROI() {
        // ROI nested in MotionDetection. The prefix separates it from createROI and from the
        // MotionDetectionExt variant.
        return new MotionDetection.ROI();
    }

    /**
     * Create an instance of {@link MotionDetectionExt.ROI }
     */
    public MotionDetectionExt.ROI createMotionDetectionExtROI() {
        // ROI nested in MotionDetectionExt. The "Ext" in the name is the only difference from
        // createMotionDetectionROI, and the two return different classes.
        return new MotionDetectionExt.ROI();
    }

    /**
     * Create an instance of {@link MotionDetectionSwitch.Type }
     */
    public MotionDetectionSwitch.Type createMotionDetectionSwitchType() {
        // Type nested in MotionDetectionSwitch. This is one of several unrelated classes named
        // Type in this factory.
        return new MotionDetectionSwitch.Type();
    }

    /**
     * Create an instance of {@link MotionDetectionExt.ActiveMode }
     */
    public MotionDetectionExt.ActiveMode createMotionDetectionExtActiveMode() {
        return new MotionDetectionExt.ActiveMode();
    }

    /**
     * Create an instance of {@link MotionDetectionRegionList }
     */
    public MotionDetectionRegionList createMotionDetectionRegionList() {
        return new MotionDetectionRegionList();
    }

    /**
     * Create an instance of {@link MotionDetectionRegion }
     */
    public MotionDetectionRegion createMotionDetectionRegion() {
        return new MotionDetectionRegion();
    }

    /**
     * Create an instance of {@link TimeRange }
     */
    public TimeRange createTimeRange() {
        // Top-level TimeRange. IspmodeSchedule, HolidayBlockList.TimeBlock and
        // TimeBlockList.TimeBlock each nest a TimeRange of their own with a prefixed method.
        return new TimeRange();
    }

    /**
     * Create an instance of {@link TimeCap }
     */
    public TimeCap createTimeCap() {
        return new TimeCap();
    }

    /**
     * Create an instance of {@link TextOverlay }
     */
    public TextOverlay createTextOverlay() {
        return new TextOverlay();
    }

    /**
     * Create an instance of {@link FloatCap }
     */
    public FloatCap createFloatCap() {
        return new FloatCap();
    }

    /**
     * Create an instance of {@link TextOverlayList }
     */
    public TextOverlayList createTextOverlayList() {
        return new TextOverlayList();
    }

    /**
     * Create an instance of {@link ChannelNameOverlay }
     */
    public ChannelNameOverlay createChannelNameOverlay() {
        return new ChannelNameOverlay();
    }

    /**
     * Create an instance of {@link DateStyle }
     */
    public DateStyle createDateStyle() {
        return new DateStyle();
    }

    /**
     * Create an instance of {@link TimeStyle }
     */
    public TimeStyle createTimeStyle() {
        return new TimeStyle();
    }

    /**
     * Create an instance of {@link DateTimeOverlay }
     */
    public DateTimeOverlay createDateTimeOverlay() {
        return new DateTimeOverlay();
    }

    /**
     * Create an instance of {@link VideoOverlay.Attribute }
     */
    public VideoOverlay.Attribute createVideoOverlayAttribute() {
        // Attribute nested in VideoOverlay. User.Attribute is unrelated.
        return new VideoOverlay.Attribute();
    }

    /**
     * Create an instance of {@link VideoOverlay.FrontColorMode }
     */
    public VideoOverlay.FrontColorMode createVideoOverlayFrontColorMode() {
        return new VideoOverlay.FrontColorMode();
    }

    /**
     * Create an instance of {@link ImageOverlay }
     */
    public ImageOverlay createImageOverlay() {
        return new ImageOverlay();
    }

    /**
     * Create an instance of {@link ImageOverlayList }
     */
    public ImageOverlayList createImageOverlayList() {
        return new ImageOverlayList();
    }

    /**
     * Create an instance of {@link VideoOutputChannel.Type }
     */
    public VideoOutputChannel.Type createVideoOutputChannelType() {
        // Type nested in VideoOutputChannel. Pick it by the field's declared type, not by the
        // simple name.
        return new VideoOutputChannel.Type();
    }

    /**
     * Create an instance of {@link VideoOutputChannel.Menu }
     */
    public VideoOutputChannel.Menu createVideoOutputChannelMenu() {
        // Menu nested in VideoOutputChannel. The prefix keeps this method apart from createMenu.
        return new VideoOutputChannel.Menu();
    }

    /**
     * Create an instance of {@link VideoOutputChannel.Mode }
     */
    public VideoOutputChannel.Mode createVideoOutputChannelMode() {
        // Mode nested in VideoOutputChannel. Menu.Mode is a different class.
        return new VideoOutputChannel.Mode();
    }

    /**
     * Create an instance of {@link VideoOutputChannel.Resolution }
     */
    public VideoOutputChannel.Resolution createVideoOutputChannelResolution() {
        return new VideoOutputChannel.Resolution();
    }

    /**
     * Create an instance of {@link VideoOutputChannelList }
     */
    public VideoOutputChannelList createVideoOutputChannelList() {
        return new VideoOutputChannelList();
    }

    /**
     * Create an instance of {@link VideoOutput }
     */
    public VideoOutput createVideoOutput() {
        return new VideoOutput();
    }

    /**
     * Create an instance of {@link VideoOutputPortList }
     */
    public VideoOutputPortList createVideoOutputPortList() {
        return new VideoOutputPortList();
    }

    /**
     * Create an instance of {@link Menu.Mode }
     */
    public Menu.Mode createMenuMode() {
        // Mode nested in Menu. Many classes here nest a class called Mode, and each method name
        // starts with its enclosing class.
        return new Menu.Mode();
    }

    /**
     * Create an instance of {@link MenuList }
     */
    public MenuList createMenuList() {
        return new MenuList();
    }

    /**
     * Create an instance of {@link HeatMapRegion }
     */
    public HeatMapRegion createHeatMapRegion() {
        return new HeatMapRegion();
    }

    /**
     * Create an instance of {@link HeatMapRegionList }
     */
    public HeatMapRegionList createHeatMapRegionList() {
        return new HeatMapRegionList();
    }

    /**
     * Create an instance of {@link HeatMap }
     */
    public HeatMap createHeatMap() {
        return new HeatMap();
    }

    /**
     * Create an instance of {@link HeatMapDataDescription.ReportType }
     */
    public HeatMapDataDescription.ReportType createHeatMapDataDescriptionReportType() {
        // ReportType nested in HeatMapDataDescription. CountingStatisticsDescription nests its
        // own.
        return new HeatMapDataDescription.ReportType();
    }

    /**
     * Create an instance of {@link TimeSpanList }
     */
    public TimeSpanList createTimeSpanList() {
        return new TimeSpanList();
    }

    /**
     * Create an instance of {@link CountingRegion.DetectionType }
     */
    public CountingRegion.DetectionType createCountingRegionDetectionType() {
        return new CountingRegion.DetectionType();
    }

    /**
     * Create an instance of {@link CountingRegionList }
     */
    public CountingRegionList createCountingRegionList() {
        return new CountingRegionList();
    }

    /**
     * Create an instance of {@link DemarcationRegion }
     */
    public DemarcationRegion createDemarcationRegion() {
        return new DemarcationRegion();
    }

    /**
     * Create an instance of {@link DemarcationRegionList }
     */
    public DemarcationRegionList createDemarcationRegionList() {
        return new DemarcationRegionList();
    }

    /**
     * Create an instance of {@link Demarcation }
     */
    public Demarcation createDemarcation() {
        return new Demarcation();
    }

    /**
     * Create an instance of {@link CountingStatisticsDescription.StatisticType }
     */
    public CountingStatisticsDescription.StatisticType createCountingStatisticsDescriptionStatisticType() {
        return new CountingStatisticsDescription.StatisticType();
    }

    /**
     * Create an instance of {@link CountingStatisticsDescription.ReportType }
     */
    public CountingStatisticsDescription.ReportType createCountingStatisticsDescriptionReportType() {
        // ReportType nested in CountingStatisticsDescription. Compare the heat-map variant.
        return new CountingStatisticsDescription.ReportType();
    }

    /**
     * Create an instance of {@link AudioChannel }
     */
    public AudioChannel createAudioChannel() {
        return new AudioChannel();
    }

    /**
     * Create an instance of {@link AudioChannelList }
     */
    public AudioChannelList createAudioChannelList() {
        return new AudioChannelList();
    }

    /**
     * Create an instance of {@link TwoWayAudioChannelList }
     */
    public TwoWayAudioChannelList createTwoWayAudioChannelList() {
        return new TwoWayAudioChannelList();
    }

    /**
     * Create an instance of {@link AudioCodeCap }
     */
    public AudioCodeCap createAudioCodeCap() {
        return new AudioCodeCap();
    }

    /**
     * Create an instance of {@link AudioInputTypeCap }
     */
    public AudioInputTypeCap createAudioInputTypeCap() {
        return new AudioInputTypeCap();
    }

    /**
     * Create an instance of {@link TwoWayAudioSession }
     */
    public TwoWayAudioSession createTwoWayAudioSession() {
        return new TwoWayAudioSession();
    }

    /**
     * Create an instance of {@link SerialPort.SerialPortType }
     */
    public SerialPort.SerialPortType createSerialPortSerialPortType() {
        // SerialPort + SerialPortType. The repeated word is the enclosing class and the start of
        // the nested name.
        return new SerialPort.SerialPortType();
    }

    /**
     * Create an instance of {@link SerialPort.DuplexMode }
     */
    public SerialPort.DuplexMode createSerialPortDuplexMode() {
        return new SerialPort.DuplexMode();
    }

    /**
     * Create an instance of {@link SerialPort.ParityType }
     */
    public SerialPort.ParityType createSerialPortParityType() {
        // ParityType nested in SerialPort. PTZRs485Para nests its own ParityType, StopBits and
        // FlowCtrl.
        return new SerialPort.ParityType();
    }

    /**
     * Create an instance of {@link SerialPort.StopBits }
     */
    public SerialPort.StopBits createSerialPortStopBits() {
        // StopBits nested in SerialPort. Compare createPTZRs485ParaStopBits.
        return new SerialPort.StopBits();
    }

    /**
     * Create an instance of {@link SerialPort.FlowCtrl }
     */
    public SerialPort.FlowCtrl createSerialPortFlowCtrl() {
        // FlowCtrl nested in SerialPort. Compare createPTZRs485ParaFlowCtrl.
        return new SerialPort.FlowCtrl();
    }

    /**
     * Create an instance of {@link SerialPort.WorkMode }
     */
    public SerialPort.WorkMode createSerialPortWorkMode() {
        // WorkMode nested in SerialPort. Compare createBondWorkMode.
        return new SerialPort.WorkMode();
    }

    /**
     * Create an instance of {@link SerialPort.Direction }
     */
    public SerialPort.Direction createSerialPortDirection() {
        // Direction nested in SerialPort. Compare createCountingRegionDirection.
        return new SerialPort.Direction();
    }

    /**
     * Create an instance of {@link SerialPortList }
     */
    public SerialPortList createSerialPortList() {
        return new SerialPortList();
    }

    /**
     * Create an instance of {@link TransparentChannel }
     */
    public TransparentChannel createTransparentChannel() {
        return new TransparentChannel();
    }

    /**
     * Create an instance of {@link TransparentChannelList }
     */
    public TransparentChannelList createTransparentChannelList() {
        return new TransparentChannelList();
    }

    /**
     * Create an instance of {@link IrLightSwitch.Mode }
     */
    public IrLightSwitch.Mode createIrLightSwitchMode() {
        // Mode nested in IrLightSwitch. Compare createIrLightMode.
        return new IrLightSwitch.Mode();
    }

    /**
     * Create an instance of {@link ABF }
     */
    public ABF createABF() {
        return new ABF();
    }

    /**
     * Create an instance of {@link LED }
     */
    public LED createLED() {
        return new LED();
    }

    /**
     * Create an instance of {@link Defog }
     */
    public Defog createDefog() {
        return new Defog();
    }

    /**
     * Create an instance of {@link HardwareService }
     */
    public HardwareService createHardwareService() {
        return new HardwareService();
    }

    /**
     * Create an instance of {@link BondIpAddress }
     */
    public BondIpAddress createBondIpAddress() {
        return new BondIpAddress();
    }

    /**
     * Create an instance of {@link BondIpAddressList }
     */
    public BondIpAddressList createBondIpAddressList() {
        return new BondIpAddressList();
    }

    /**
     * Create an instance of {@link BondMacAddress }
     */
    public BondMacAddress createBondMacAddress() {
        return new BondMacAddress();
    }

    /**
     * Create an instance of {@link BondMacAddressList }
     */
    public BondMacAddressList createBondMacAddressList() {
        return new BondMacAddressList();
    }

    /**
     * Create an instance of {@link PublicKey }
     */
    public PublicKey createPublicKey() {
        return new PublicKey();
    }

    /**
     * Create an instance of {@link Challenge }
     */
    public Challenge createChallenge() {
        return new Challenge();
    }

    /**
     * Create an instance of {@link User.UserLevel }
     */
    public User.UserLevel createUserUserLevel() {
        return new User.UserLevel();
    }

    /**
     * Create an instance of {@link User.Attribute }
     */
    public User.Attribute createUserAttribute() {
        // Attribute nested in User. Compare createVideoOverlayAttribute.
        return new User.Attribute();
    }

    /**
     * Create an instance of {@link UserList }
     */
    public UserList createUserList() {
        return new UserList();
    }

    /**
     * Create an instance of {@link AdminAccessProtocol.Protocol }
     */
    public AdminAccessProtocol.Protocol createAdminAccessProtocolProtocol() {
        return new AdminAccessProtocol.Protocol();
    }

    /**
     * Create an instance of {@link AdminAccessProtocolList }
     */
    public AdminAccessProtocolList createAdminAccessProtocolList() {
        return new AdminAccessProtocolList();
    }

    /**
     * Create an instance of {@link UserCheck.StatusValue }
     */
    public UserCheck.StatusValue createUserCheckStatusValue() {
        return new UserCheck.StatusValue();
    }

    /**
     * Create an instance of {@link UserCheck.StatusString }
     */
    public UserCheck.StatusString createUserCheckStatusString() {
        return new UserCheck.StatusString();
    }

    /**
     * Create an instance of {@link UserPermission.UserType }
     */
    public UserPermission.UserType createUserPermissionUserType() {
        // UserType nested in UserPermission. UserPermissionCap nests a different UserType.
        return new UserPermission.UserType();
    }

    /**
     * Create an instance of {@link UserPermission.RemotePermission }
     */
    public UserPermission.RemotePermission createUserPermissionRemotePermission() {
        return new UserPermission.RemotePermission();
    }

    /**
     * Create an instance of {@link LocalPermission }
     */
    public LocalPermission createLocalPermission() {
        return new LocalPermission();
    }

    /**
     * Create an instance of {@link VideoChannelPermissionList.VideoChannelPermission }
     */
    public VideoChannelPermissionList.VideoChannelPermission createVideoChannelPermissionListVideoChannelPermission() {
        return new VideoChannelPermissionList.VideoChannelPermission();
    }

    /**
     * Create an instance of {@link PtzChannelPermissionList.PtzChannelPermission }
     */
    public PtzChannelPermissionList.PtzChannelPermission createPtzChannelPermissionListPtzChannelPermission() {
        return new PtzChannelPermissionList.PtzChannelPermission();
    }

    /**
     * Create an instance of {@link UserPermissionList }
     */
    public UserPermissionList createUserPermissionList() {
        return new UserPermissionList();
    }

    /**
     * Create an instance of {@link RemotePermissionCap }
     */
    public RemotePermissionCap createRemotePermissionCap() {
        return new RemotePermissionCap();
    }

    /**
     * Create an instance of {@link Anonymouslogin }
     */
    public Anonymouslogin createAnonymouslogin() {
        return new Anonymouslogin();
    }

    /**
     * Create an instance of {@link UserPermissionCap.UserType }
     */
    public UserPermissionCap.UserType createUserPermissionCapUserType() {
        // UserType nested in UserPermissionCap. Compare createUserPermissionUserType.
        return new UserPermissionCap.UserType();
    }

    /**
     * Create an instance of {@link WebCertificate.CertificateType }
     */
    public WebCertificate.CertificateType createWebCertificateCertificateType() {
        return new WebCertificate.CertificateType();
    }

    /**
     * Create an instance of {@link DN }
     */
    public DN createDN() {
        // Returns a new DN.
        return new DN();
    }

    /**
     * Create an instance of {@link CertificateInfo.SignatureAlgorithm }
     */
    public CertificateInfo.SignatureAlgorithm createCertificateInfoSignatureAlgorithm() {
        return new CertificateInfo.SignatureAlgorithm();
    }

    /**
     * Create an instance of {@link CertificateReq }
     */
    public CertificateReq createCertificateReq() {
        return new CertificateReq();
    }

    /**
     * Create an instance of {@link CertificateReqInfo }
     */
    public CertificateReqInfo createCertificateReqInfo() {
        return new CertificateReqInfo();
    }

    /**
     * Create an instance of {@link PreviewLinkNum }
     */
    public PreviewLinkNum createPreviewLinkNum() {
        return new PreviewLinkNum();
    }

    /**
     * Create an instance of {@link IllegalLoginLock }
     */
    public IllegalLoginLock createIllegalLoginLock() {
        return new IllegalLoginLock();
    }

    /**
     * Create an instance of {@link StreamingSessionStatus.ClientAddress }
     */
    public StreamingSessionStatus.ClientAddress createStreamingSessionStatusClientAddress() {
        return new StreamingSessionStatus.ClientAddress();
    }

    /**
     * Create an instance of {@link StreamingSessionStatusList }
     */
    public StreamingSessionStatusList createStreamingSessionStatusList() {
        return new StreamingSessionStatusList();
    }

    /**
     * Create an instance of {@link StreamingStatus }
     */
    public StreamingStatus createStreamingStatus() {
        return new StreamingStatus();
    }

    /**
     * Create an instance of {@link StreamingChannel.Audio }
     */
    public StreamingChannel.Audio createStreamingChannelAudio() {
        // Audio nested in StreamingChannel. StreamingNotification.Audio is a separate class.
        return new StreamingChannel.Audio();
    }

    /**
     * Create an instance of {@link StreamingChannelList }
     */
    public StreamingChannelList createStreamingChannelList() {
        return new StreamingChannelList();
    }

    /**
     * Create an instance of {@link DynamicCap.AudioDscriptorList }
     */
    public DynamicCap.AudioDscriptorList createDynamicCapAudioDscriptorList() {
        return new DynamicCap.AudioDscriptorList();
    }

    /**
     * Create an instance of {@link DynamicCap.CBRCap }
     */
    public DynamicCap.CBRCap createDynamicCapCBRCap() {
        return new DynamicCap.CBRCap();
    }

    /**
     * Create an instance of {@link DynamicCap.VBRCap }
     */
    public DynamicCap.VBRCap createDynamicCapVBRCap() {
        return new DynamicCap.VBRCap();
    }

    /**
     * Create an instance of {@link DualVCA }
     */
    public DualVCA createDualVCA() {
        return new DualVCA();
    }

    /**
     * Create an instance of {@link SnapshotChannelList }
     */
    public SnapshotChannelList createSnapshotChannelList() {
        return new SnapshotChannelList();
    }

    /**
     * Create an instance of {@link EventTriggerNotification.NotificationMethod }
     */
    public EventTriggerNotification.NotificationMethod createEventTriggerNotificationNotificationMethod() {
        return new EventTriggerNotification.NotificationMethod();
    }

    /**
     * Create an instance of {@link EventTriggerNotification.NotificationRecurrence }
     */
    public EventTriggerNotification.NotificationRecurrence createEventTriggerNotificationNotificationRecurrence() {
        return new EventTriggerNotification.NotificationRecurrence();
    }

    /**
     * Create an instance of {@link EventTriggerNotificationList }
     */
    public EventTriggerNotificationList createEventTriggerNotificationList() {
        return new EventTriggerNotificationList();
    }

    /**
     * Create an instance of {@link EventTrigger }
     */
    public EventTrigger createEventTrigger() {
        // Top-level EventTrigger. IrcutFilter.EventTrigger is separate and made by
        // createIrcutFilterEventTrigger.
        return new EventTrigger();
    }

    /**
     * Create an instance of {@link EventTypeCap }
     */
    public EventTypeCap createEventTypeCap() {
        return new EventTypeCap();
    }

    /**
     * Create an instance of {@link EventTriggerList }
     */
    public EventTriggerList createEventTriggerList() {
        return new EventTriggerList();
    }

    /**
     * Create an instance of {@link MailingNotification.AuthenticationMode }
     */
    public MailingNotification.AuthenticationMode createMailingNotificationAuthenticationMode() {
        return new MailingNotification.AuthenticationMode();
    }

    /**
     * Create an instance of {@link MailingNotificationList }
     */
    public MailingNotificationList createMailingNotificationList() {
        return new MailingNotificationList();
    }

    /**
     * Create an instance of {@link HttpHostNotificationList }
     */
    public HttpHostNotificationList createHttpHostNotificationList() {
        return new HttpHostNotificationList();
    }

    /**
     * Create an instance of {@link ProtocolCap }
     */
    public ProtocolCap createProtocolCap() {
        return new ProtocolCap();
    }

    /**
     * Create an instance of {@link HttpHostNotification.ParameterFormatType }
     */
    public HttpHostNotification.ParameterFormatType createHttpHostNotificationParameterFormatType() {
        return new HttpHostNotification.ParameterFormatType();
    }

    /**
     * Create an instance of {@link HttpHostNotification.HttpAuthenticationMethod }
     */
    public HttpHostNotification.HttpAuthenticationMethod createHttpHostNotificationHttpAuthenticationMethod() {
        return new HttpHostNotification.HttpAuthenticationMethod();
    }

    /**
     * Create an instance of {@link EventNotificationMethods.FTPFormat }
     */
    public EventNotificationMethods.FTPFormat createEventNotificationMethodsFTPFormat() {
        return new EventNotificationMethods.FTPFormat();
    }

    /**
     * Create an instance of {@link EventNotification }
     */
    public EventNotification createEventNotification() {
        return new EventNotification();
    }

    /**
     * Create an instance of {@link Schedule }
     */
    public Schedule createSchedule() {
        // Top-level Schedule. MotionDetectionSwitch.Schedule and
        // StrobeLamp.FlashlightTime.Schedule are other classes and have their own prefixed
        // methods.
        return new Schedule();
    }

    /**
     * Create an instance of {@link InputScheduleList }
     */
    public InputScheduleList createInputScheduleList() {
        return new InputScheduleList();
    }

    /**
     * Create an instance of {@link OutputScheduleList }
     */
    public OutputScheduleList createOutputScheduleList() {
        return new OutputScheduleList();
    }

    /**
     * Create an instance of {@link MotionDetectionScheduleList }
     */
    public MotionDetectionScheduleList createMotionDetectionScheduleList() {
        return new MotionDetectionScheduleList();
    }

    /**
     * Create an instance of {@link TamperDetectionScheduleList }
     */
    public TamperDetectionScheduleList createTamperDetectionScheduleList() {
        return new TamperDetectionScheduleList();
    }

    /**
     * Create an instance of {@link VideolossScheduleList }
     */
    public VideolossScheduleList createVideolossScheduleList() {
        return new VideolossScheduleList();
    }

    /**
     * Create an instance of {@link FieldDetectionScheduleList }
     */
    public FieldDetectionScheduleList createFieldDetectionScheduleList() {
        return new FieldDetectionScheduleList();
    }

    /**
     * Create an instance of {@link LineDetectionScheduleList }
     */
    public LineDetectionScheduleList createLineDetectionScheduleList() {
        return new LineDetectionScheduleList();
    }

    /**
     * Create an instance of {@link SceneChangeDetectionScheduleList }
     */
    public SceneChangeDetectionScheduleList createSceneChangeDetectionScheduleList() {
        return new SceneChangeDetectionScheduleList();
    }

    /**
     * Create an instance of {@link AudioDetectionScheduleList }
     */
    public AudioDetectionScheduleList createAudioDetectionScheduleList() {
        return new AudioDetectionScheduleList();
    }

    /**
     * Create an instance of {@link FaceDetectionScheduleList }
     */
    public FaceDetectionScheduleList createFaceDetectionScheduleList() {
        return new FaceDetectionScheduleList();
    }

    /**
     * Create an instance of {@link RegionEntranceScheduleList }
     */
    public RegionEntranceScheduleList createRegionEntranceScheduleList() {
        return new RegionEntranceScheduleList();
    }

    /**
     * Create an instance of {@link RegionExitingScheduleList }
     */
    public RegionExitingScheduleList createRegionExitingScheduleList() {
        return new RegionExitingScheduleList();
    }

    /**
     * Create an instance of {@link LoiteringScheduleList }
     */
    public LoiteringScheduleList createLoiteringScheduleList() {
        return new LoiteringScheduleList();
    }

    /**
     * Create an instance of {@link GroupDetectionScheduleList }
     */
    public GroupDetectionScheduleList createGroupDetectionScheduleList() {
        return new GroupDetectionScheduleList();
    }

    /**
     * Create an instance of {@link RapidMoveScheduleList }
     */
    public RapidMoveScheduleList createRapidMoveScheduleList() {
        return new RapidMoveScheduleList();
    }

    /**
     * Create an instance of {@link RParkingScheduleList }
     */
    public RParkingScheduleList createRParkingScheduleList() {
        return new RParkingScheduleList();
    }

    /**
     * Create an instance of {@link UnattendBaggageScheduleList }
     */
    public UnattendBaggageScheduleList createUnattendBaggageScheduleList() {
        return new UnattendBaggageScheduleList();
    }

    /**
     * Create an instance of {@link AttendBaggageScheduleList }
     */
    public AttendBaggageScheduleList createAttendBaggageScheduleList() {
        return new AttendBaggageScheduleList();
    }

    /**
     * Create an instance of {@link StreamingNotification.Audio }
     */
    public StreamingNotification.Audio createStreamingNotificationAudio() {
        // Audio nested in StreamingNotification. Compare createStreamingChannelAudio.
        return new StreamingNotification.Audio();
    }

    /**
     * Create an instance of {@link StreamingNotificationList }
     */
    public StreamingNotificationList createStreamingNotificationList() {
        return new StreamingNotificationList();
    }

    /**
     * Create an instance of {@link AlarmCenterNotification }
     */
    public AlarmCenterNotification createAlarmCenterNotification() {
        return new AlarmCenterNotification();
    }

    /**
     * Create an instance of {@link AlarmCenterNotificationList }
     */
    public AlarmCenterNotificationList createAlarmCenterNotificationList() {
        return new AlarmCenterNotificationList();
    }

    /**
     * Create an instance of {@link EventNotificationAlert.EventState }
     */
    public EventNotificationAlert.EventState createEventNotificationAlertEventState() {
        return new EventNotificationAlert.EventState();
    }

    /**
     * Create an instance of {@link PTZRs485Para.ParityType }
     */
    public PTZRs485Para.ParityType createPTZRs485ParaParityType() {
        // ParityType nested in PTZRs485Para. It is not SerialPort.ParityType.
        return new PTZRs485Para.ParityType();
    }

    /**
     * Create an instance of {@link PTZRs485Para.StopBits }
     */
    public PTZRs485Para.StopBits createPTZRs485ParaStopBits() {
        // StopBits nested in PTZRs485Para. It is not SerialPort.StopBits.
        return new PTZRs485Para.StopBits();
    }

    /**
     * Create an instance of {@link PTZRs485Para.FlowCtrl }
     */
    public PTZRs485Para.FlowCtrl createPTZRs485ParaFlowCtrl() {
        // FlowCtrl nested in PTZRs485Para. It is not SerialPort.FlowCtrl.
        return new PTZRs485Para.FlowCtrl();
    }

    /**
     * Create an instance of {@link PTZChannel.PresetSpeed }
     */
    public PTZChannel.PresetSpeed createPTZChannelPresetSpeed() {
        return new PTZChannel.PresetSpeed();
    }

    /**
     * Create an instance of {@link PTZChannel.AutoPatrolSpeed }
     */
    public PTZChannel.AutoPatrolSpeed createPTZChannelAutoPatrolSpeed() {
        return new PTZChannel.AutoPatrolSpeed();
    }

    /**
     * Create an instance of {@link PTZChannel.KeyBoardControlSpeed }
     */
    public PTZChannel.KeyBoardControlSpeed createPTZChannelKeyBoardControlSpeed() {
        return new PTZChannel.KeyBoardControlSpeed();
    }

    /**
     * Create an instance of {@link PTZChannelList }
     */
    public PTZChannelList createPTZChannelList() {
        return new PTZChannelList();
    }

    /**
     * Create an instance of {@link PTZChanelCap.PresetNameCap }
     */
    public PTZChanelCap.PresetNameCap createPTZChanelCapPresetNameCap() {
        return new PTZChanelCap.PresetNameCap();
    }

    /**
     * Create an instance of {@link PTZChanelCap.AbsolutePanTiltPositionSpace }
     */
    public PTZChanelCap.AbsolutePanTiltPositionSpace createPTZChanelCapAbsolutePanTiltPositionSpace() {
        return new PTZChanelCap.AbsolutePanTiltPositionSpace();
    }

    /**
     * Create an instance of {@link PTZChanelCap.RelativePanTiltSpace }
     */
    public PTZChanelCap.RelativePanTiltSpace createPTZChanelCapRelativePanTiltSpace() {
        return new PTZChanelCap.RelativePanTiltSpace();
    }

    /**
     * Create an instance of {@link PTZChanelCap.RelativeZoomSpace }
     */
    public PTZChanelCap.RelativeZoomSpace createPTZChanelCapRelativeZoomSpace() {
        return new PTZChanelCap.RelativeZoomSpace();
    }

    /**
     * Create an instance of {@link PTZChanelCap.ContinuousPanTiltSpace }
     */
    public PTZChanelCap.ContinuousPanTiltSpace createPTZChanelCapContinuousPanTiltSpace() {
        return new PTZChanelCap.ContinuousPanTiltSpace();
    }

    /**
     * Create an instance of {@link PTZChanelCap.ContinuousZoomSpace }
     */
    public PTZChanelCap.ContinuousZoomSpace createPTZChanelCapContinuousZoomSpace() {
        return new PTZChanelCap.ContinuousZoomSpace();
    }

    /**
     * Create an instance of {@link PTZChanelCap.MomentaryPanTiltSpace }
     */
    public PTZChanelCap.MomentaryPanTiltSpace createPTZChanelCapMomentaryPanTiltSpace() {
        return new PTZChanelCap.MomentaryPanTiltSpace();
    }

    /**
     * Create an instance of {@link PTZChanelCap.MomentaryZoomSpace }
     */
    public PTZChanelCap.MomentaryZoomSpace createPTZChanelCapMomentaryZoomSpace() {
        return new PTZChanelCap.MomentaryZoomSpace();
    }

    /**
     * Create an instance of {@link Continuous.Pan }
     */
    public Continuous.Pan createContinuousPan() {
        return new Continuous.Pan();
    }

    /**
     * Create an instance of {@link Continuous.Tilt }
     */
    public Continuous.Tilt createContinuousTilt() {
        return new Continuous.Tilt();
    }

    /**
     * Create an instance of {@link Continuous.Zoom }
     */
    public Continuous.Zoom createContinuousZoom() {
        return new Continuous.Zoom();
    }

    /**
     * Create an instance of {@link Topmomentary.Momentary }
     */
    public Topmomentary.Momentary createTopmomentaryMomentary() {
        // Momentary is nested in Topmomentary. The name joins them without repeating a word.
        return new Topmomentary.Momentary();
    }

    /**
     * Create an instance of {@link Relative.RelativeZoom }
     */
    public Relative.RelativeZoom createRelativeRelativeZoom() {
        // Relative + RelativeZoom gives createRelativeRelativeZoom.
        return new Relative.RelativeZoom();
    }

    /**
     * Create an instance of {@link AbsoluteHigh.Elevation }
     */
    public AbsoluteHigh.Elevation createAbsoluteHighElevation() {
        return new AbsoluteHigh.Elevation();
    }

    /**
     * Create an instance of {@link AbsoluteHigh.Azimuth }
     */
    public AbsoluteHigh.Azimuth createAbsoluteHighAzimuth() {
        // Azimuth nested in AbsoluteHigh. PTZOSDDisplay.Azimuth is a different class.
        return new AbsoluteHigh.Azimuth();
    }

    /**
     * Create an instance of {@link AbsoluteHigh.AbsoluteZoom }
     */
    public AbsoluteHigh.AbsoluteZoom createAbsoluteHighAbsoluteZoom() {
        return new AbsoluteHigh.AbsoluteZoom();
    }

    /**
     * Create an instance of {@link Digital.DigitalZoomLevel }
     */
    public Digital.DigitalZoomLevel createDigitalDigitalZoomLevel() {
        // Digital + DigitalZoomLevel gives createDigitalDigitalZoomLevel.
        return new Digital.DigitalZoomLevel();
    }

    /**
     * Create an instance of {@link PTZData }
     */
    public PTZData createPTZData() {
        return new PTZData();
    }

    /**
     * Create an instance of {@link PTZStatus }
     */
    public PTZStatus createPTZStatus() {
        return new PTZStatus();
    }

    /**
     * Create an instance of {@link PTZPreset }
     */
    public PTZPreset createPTZPreset() {
        return new PTZPreset();
    }

    /**
     * Create an instance of {@link PTZPresetList }
     */
    public PTZPresetList createPTZPresetList() {
        return new PTZPresetList();
    }

    /**
     * Create an instance of {@link PTZPatrol.ResumeType }
     */
    public PTZPatrol.ResumeType createPTZPatrolResumeType() {
        return new PTZPatrol.ResumeType();
    }

    /**
     * Create an instance of {@link PTZPatrolList }
     */
    public PTZPatrolList createPTZPatrolList() {
        return new PTZPatrolList();
    }

    /**
     * Create an instance of {@link PTZPatrolStatus.PatrolStatus }
     */
    public PTZPatrolStatus.PatrolStatus createPTZPatrolStatusPatrolStatus() {
        return new PTZPatrolStatus.PatrolStatus();
    }

    /**
     * Create an instance of {@link PTZPatrolStatusList }
     */
    public PTZPatrolStatusList createPTZPatrolStatusList() {
        return new PTZPatrolStatusList();
    }

    /**
     * Create an instance of {@link PTZPattern.Space }
     */
    public PTZPattern.Space createPTZPatternSpace() {
        return new PTZPattern.Space();
    }

    /**
     * Create an instance of {@link PTZPatternList }
     */
    public PTZPatternList createPTZPatternList() {
        return new PTZPatternList();
    }

    /**
     * Create an instance of {@link PTZOSDDisplay.Zoomlable }
     */
    public PTZOSDDisplay.Zoomlable createPTZOSDDisplayZoomlable() {
        return new PTZOSDDisplay.Zoomlable();
    }

    /**
     * Create an instance of {@link PTZOSDDisplay.Azimuth }
     */
    public PTZOSDDisplay.Azimuth createPTZOSDDisplayAzimuth() {
        // Azimuth nested in PTZOSDDisplay. Compare createAbsoluteHighAzimuth.
        return new PTZOSDDisplay.Azimuth();
    }

    /**
     * Create an instance of {@link PTZOSDDisplay.Presetlable }
     */
    public PTZOSDDisplay.Presetlable createPTZOSDDisplayPresetlable() {
        return new PTZOSDDisplay.Presetlable();
    }

    /**
     * Create an instance of {@link PTZLimited }
     */
    public PTZLimited createPTZLimited() {
        return new PTZLimited();
    }

    /**
     * Create an instance of {@link PTZLimitedList }
     */
    public PTZLimitedList createPTZLimitedList() {
        return new PTZLimitedList();
    }

    /**
     * Create an instance of {@link SavePtzPoweroff.SavePtzPoweroffType }
     */
    public SavePtzPoweroff.SavePtzPoweroffType createSavePtzPoweroffSavePtzPoweroffType() {
        // SavePtzPoweroff + SavePtzPoweroffType. Both halves of the name are needed to reach the
        // nested class.
        return new SavePtzPoweroff.SavePtzPoweroffType();
    }

    /**
     * Create an instance of {@link TimeTaskBlock.DayOfWeek }
     */
    public TimeTaskBlock.DayOfWeek createTimeTaskBlockDayOfWeek() {
        // DayOfWeek nested in TimeTaskBlock. TimeBlockList.TimeBlock nests another DayOfWeek.
        return new TimeTaskBlock.DayOfWeek();
    }

    /**
     * Create an instance of {@link TimeTaskList }
     */
    public TimeTaskList createTimeTaskList() {
        return new TimeTaskList();
    }

    /**
     * Create an instance of {@link TimeTaskCopy.CurDayOfWeek }
     */
    public TimeTaskCopy.CurDayOfWeek createTimeTaskCopyCurDayOfWeek() {
        return new TimeTaskCopy.CurDayOfWeek();
    }

    /**
     * Create an instance of {@link TimeTaskCopy.CopyDayOfWeek }
     */
    public TimeTaskCopy.CopyDayOfWeek createTimeTaskCopyCopyDayOfWeek() {
        return new TimeTaskCopy.CopyDayOfWeek();
    }

    /**
     * Create an instance of {@link PTZAux.Type }
     */
    public PTZAux.Type createPTZAuxType() {
        // Type nested in PTZAux. Its sibling PTZAux.Status has its own method just below.
        return new PTZAux.Type();
    }

    /**
     * Create an instance of {@link PTZAux.Status }
     */
    public PTZAux.Status createPTZAuxStatus() {
        return new PTZAux.Status();
    }

    /**
     * Create an instance of {@link PTZAuxList }
     */
    public PTZAuxList createPTZAuxList() {
        return new PTZAuxList();
    }

    /**
     * Create an instance of {@link ManualTrace }
     */
    public ManualTrace createManualTrace() {
        return new ManualTrace();
    }

    /**
     * Create an instance of {@link Position3D.StartPoint }
     */
    public Position3D.StartPoint createPosition3DStartPoint() {
        // StartPoint nested in Position3D. RegionalExposure, RegionalFocus and
        // CountingRegion.Direction also nest StartPoint and EndPoint classes of their own.
        return new Position3D.StartPoint();
    }

    /**
     * Create an instance of {@link Position3D.EndPoint }
     */
    public Position3D.EndPoint createPosition3DEndPoint() {
        // EndPoint nested in Position3D. It is made separately from the StartPoint; neither call
        // creates the other.
        return new Position3D.EndPoint();
    }

    /**
     * Create an instance of {@link AutoPanData.AutoPan }
     */
    public AutoPanData.AutoPan createAutoPanDataAutoPan() {
        return new AutoPanData.AutoPan();
    }

    /**
     * Create an instance of {@link LockPTZ }
     */
    public LockPTZ createLockPTZ() {
        return new LockPTZ();
    }

    /**
     * Create an instance of {@link ImageMode.Type }
     */
    public ImageMode.Type createImageModeType() {
        // Type nested in ImageMode. Its sibling ImageMode.Recommendation is made separately.
        return new ImageMode.Type();
    }

    /**
     * Create an instance of {@link ImageMode.Recommendation }
     */
    public ImageMode.Recommendation createImageModeRecommendation() {
        return new ImageMode.Recommendation();
    }

    /**
     * Create an instance of {@link ImageModeList }
     */
    public ImageModeList createImageModeList() {
        return new ImageModeList();
    }

    /**
     * Create an instance of {@link ISPMode.Mode }
     */
    public ISPMode.Mode createISPModeMode() {
        // Mode nested in ISPMode, so the name reads ISPMode + Mode.
        return new ISPMode.Mode();
    }

    /**
     * Create an instance of {@link FocusConfiguration.FocusStyle }
     */
    public FocusConfiguration.FocusStyle createFocusConfigurationFocusStyle() {
        return new FocusConfiguration.FocusStyle();
    }

    /**
     * Create an instance of {@link FocusConfiguration.FocusLimited }
     */
    public FocusConfiguration.FocusLimited createFocusConfigurationFocusLimited() {
        return new FocusConfiguration.FocusLimited();
    }

    /**
     * Create an instance of {@link FocusConfiguration.FocusPosition }
     */
    public FocusConfiguration.FocusPosition createFocusConfigurationFocusPosition() {
        return new FocusConfiguration.FocusPosition();
    }

    /**
     * Create an instance of {@link FocusConfiguration.FocusSpeed }
     */
    public FocusConfiguration.FocusSpeed createFocusConfigurationFocusSpeed() {
        return new FocusConfiguration.FocusSpeed();
    }

    /**
     * Create an instance of {@link LensInitialization }
     */
    public LensInitialization createLensInitialization() {
        return new LensInitialization();
    }

    /**
     * Create an instance of {@link ImageFlip.ImageFlipStyle }
     */
    public ImageFlip.ImageFlipStyle createImageFlipImageFlipStyle() {
        // ImageFlip + ImageFlipStyle gives createImageFlipImageFlipStyle.
        return new ImageFlip.ImageFlipStyle();
    }

    /**
     * Create an instance of {@link ImageFreeze }
     */
    public ImageFreeze createImageFreeze() {
        return new ImageFreeze();
    }

    /**
     * Create an instance of {@link Proportionalpan }
     */
    public Proportionalpan createProportionalpan() {
        return new Proportionalpan();
    }

    /**
     * Create an instance of {@link WDR.Mode }
     */
    public WDR.Mode createWDRMode() {
        // Mode nested in WDR. More than ten classes here nest a Mode, and each gets a method named
        // create + enclosing class + Mode.
        return new WDR.Mode();
    }

    /**
     * Create an instance of {@link WDR.WDRLevel }
     */
    public WDR.WDRLevel createWDRWDRLevel() {
        // WDR + WDRLevel gives createWDRWDRLevel. The doubled prefix is the enclosing class
        // followed by the nested one.
        return new WDR.WDRLevel();
    }

    /**
     * Create an instance of {@link WDR.WDRContrastLevel }
     */
    public WDR.WDRContrastLevel createWDRWDRContrastLevel() {
        // WDR + WDRContrastLevel. It is a third level-like class nested in WDR.
        return new WDR.WDRContrastLevel();
    }

    /**
     * Create an instance of {@link WDR.WDRLevel1 }
     */
    public WDR.WDRLevel1 createWDRWDRLevel1() {
        // WDRLevel1 is a separate nested class from WDRLevel. The trailing 1 is part of its name
        // and the only thing separating the two methods.
        return new WDR.WDRLevel1();
    }

    /**
     * Create an instance of {@link WDRExt.Mode }
     */
    public WDRExt.Mode createWDRExtMode() {
        // Mode nested in WDRExt. It differs from createWDRMode only by "Ext".
        return new WDRExt.Mode();
    }

    /**
     * Create an instance of {@link BLC.BLCMode }
     */
    public BLC.BLCMode createBLCBLCMode() {
        // BLC + BLCMode gives the doubled prefix. The same pattern holds for BLCLevel and
        // BLCRegionList below.
        return new BLC.BLCMode();
    }

    /**
     * Create an instance of {@link BLC.BLCLevel }
     */
    public BLC.BLCLevel createBLCBLCLevel() {
        return new BLC.BLCLevel();
    }

    /**
     * Create an instance of {@link BLC.BLCRegionList }
     */
    public BLC.BLCRegionList createBLCBLCRegionList() {
        return new BLC.BLCRegionList();
    }

    /**
     * Create an instance of {@link ImageEnhancement.ImageEnhancementLevel }
     */
    public ImageEnhancement.ImageEnhancementLevel createImageEnhancementImageEnhancementLevel() {
        return new ImageEnhancement.ImageEnhancementLevel();
    }

    /**
     * Create an instance of {@link IrcutFilter.IrcutFilterType }
     */
    public IrcutFilter.IrcutFilterType createIrcutFilterIrcutFilterType() {
        // IrcutFilterType nested in IrcutFilter. IrcutFilterExt nests one of the same name.
        return new IrcutFilter.IrcutFilterType();
    }

    /**
     * Create an instance of {@link IrcutFilter.IrcutFilterLevel }
     */
    public IrcutFilter.IrcutFilterLevel createIrcutFilterIrcutFilterLevel() {
        return new IrcutFilter.IrcutFilterLevel();
    }

    /**
     * Create an instance of {@link IrcutFilter.NightToDayFilterLevel }
     */
    public IrcutFilter.NightToDayFilterLevel createIrcutFilterNightToDayFilterLevel() {
        // NightToDayFilterLevel nested in IrcutFilter. IrcutFilterExt has a twin.
        return new IrcutFilter.NightToDayFilterLevel();
    }

    /**
     * Create an instance of {@link IrcutFilterExt.IrcutFilterType }
     */
    public IrcutFilterExt.IrcutFilterType createIrcutFilterExtIrcutFilterType() {
        // IrcutFilterType nested in IrcutFilterExt. Only "Ext" separates this method from the
        // IrcutFilter variant.
        return new IrcutFilterExt.IrcutFilterType();
    }

    /**
     * Create an instance of {@link IrcutFilterExt.NightToDayFilterLevel }
     */
    public IrcutFilterExt.NightToDayFilterLevel createIrcutFilterExtNightToDayFilterLevel() {
        // NightToDayFilterLevel nested in IrcutFilterExt. Compare the IrcutFilter variant.
        return new IrcutFilterExt.NightToDayFilterLevel();
    }

    /**
     * Create an instance of {@link NoiseReduce.Mode }
     */
    public NoiseReduce.Mode createNoiseReduceMode() {
        // Mode nested in NoiseReduce. Its siblings GeneralMode and AdvancedMode have their own
        // methods.
        return new NoiseReduce.Mode();
    }

    /**
     * Create an instance of {@link NoiseReduce.GeneralMode }
     */
    public NoiseReduce.GeneralMode createNoiseReduceGeneralMode() {
        return new NoiseReduce.GeneralMode();
    }

    /**
     * Create an instance of {@link NoiseReduce.AdvancedMode }
     */
    public NoiseReduce.AdvancedMode createNoiseReduceAdvancedMode() {
        return new NoiseReduce.AdvancedMode();
    }

    /**
     * Create an instance of {@link DSS }
     */
    public DSS createDSS() {
        return new DSS();
    }

    /**
     * Create an instance of {@link ChromaSuppress }
     */
    public ChromaSuppress createChromaSuppress() {
        return new ChromaSuppress();
    }

    /**
     * Create an instance of {@link WhiteBlance.WhiteBlanceStyle }
     */
    public WhiteBlance.WhiteBlanceStyle createWhiteBlanceWhiteBlanceStyle() {
        // WhiteBlance + WhiteBlanceStyle, with the class names spelled as they stand.
        return new WhiteBlance.WhiteBlanceStyle();
    }

    /**
     * Create an instance of {@link Exposure.ExposureType }
     */
    public Exposure.ExposureType createExposureExposureType() {
        return new Exposure.ExposureType();
    }

    /**
     * Create an instance of {@link Iris.IrisSpeed }
     */
    public Iris.IrisSpeed createIrisIrisSpeed() {
        // Iris + IrisSpeed gives createIrisIrisSpeed.
        return new Iris.IrisSpeed();
    }

    /**
     * Create an instance of {@link Gain }
     */
    public Gain createGain() {
        return new Gain();
    }

    /**
     * Create an instance of {@link Shutter }
     */
    public Shutter createShutter() {
        return new Shutter();
    }

    /**
     * Create an instance of {@link Sharpness.SharpnessMode }
     */
    public Sharpness.SharpnessMode createSharpnessSharpnessMode() {
        // Sharpness + SharpnessMode gives createSharpnessSharpnessMode.
        return new Sharpness.SharpnessMode();
    }

    /**
     * Create an instance of {@link GammaCorrection }
     */
    public GammaCorrection createGammaCorrection() {
        return new GammaCorrection();
    }

    /**
     * Create an instance of {@link PowerLineFrequency.PowerLineFrequencyMode }
     */
    public PowerLineFrequency.PowerLineFrequencyMode createPowerLineFrequencyPowerLineFrequencyMode() {
        // PowerLineFrequency + PowerLineFrequencyMode gives the repeated prefix.
        return new PowerLineFrequency.PowerLineFrequencyMode();
    }

    /**
     * Create an instance of {@link PTZ }
     */
    public PTZ createPTZ() {
        return new PTZ();
    }

    /**
     * Create an instance of {@link Color.GrayScale }
     */
    public Color.GrayScale createColorGrayScale() {
        return new Color.GrayScale();
    }

    /**
     * Create an instance of {@link Scene.Mode }
     */
    public Scene.Mode createSceneMode() {
        // Mode nested in Scene. It is one more class with a shared simple name.
        return new Scene.Mode();
    }

    /**
     * Create an instance of {@link EPTZ }
     */
    public EPTZ createEPTZ() {
        return new EPTZ();
    }

    /**
     * Create an instance of {@link EIS }
     */
    public EIS createEIS() {
        return new EIS();
    }

    /**
     * Create an instance of {@link HLC }
     */
    public HLC createHLC() {
        return new HLC();
    }

    /**
     * Create an instance of {@link Focus }
     */
    public Focus createFocus() {
        return new Focus();
    }

    /**
     * Create an instance of {@link ZoomLimit }
     */
    public ZoomLimit createZoomLimit() {
        return new ZoomLimit();
    }

    /**
     * Create an instance of {@link Corridor }
     */
    public Corridor createCorridor() {
        return new Corridor();
    }

    /**
     * Create an instance of {@link Dehaze.DehazeMode }
     */
    public Dehaze.DehazeMode createDehazeDehazeMode() {
        // Dehaze + DehazeMode gives createDehazeDehazeMode.
        return new Dehaze.DehazeMode();
    }

    /**
     * Create an instance of {@link CaptureMode.Mode }
     */
    public CaptureMode.Mode createCaptureModeMode() {
        // Mode nested in CaptureMode. The repeated word comes from the chain CaptureMode + Mode.
        return new CaptureMode.Mode();
    }

    /**
     * Create an instance of {@link IrLight.Mode }
     */
    public IrLight.Mode createIrLightMode() {
        // Mode nested in IrLight. IrLightSwitch.Mode is a different class.
        return new IrLight.Mode();
    }

    /**
     * Create an instance of {@link IrLight.TriggerMode }
     */
    public IrLight.TriggerMode createIrLightTriggerMode() {
        return new IrLight.TriggerMode();
    }

    /**
     * Create an instance of {@link RegionalExposure.StartPoint }
     */
    public RegionalExposure.StartPoint createRegionalExposureStartPoint() {
        // StartPoint nested in RegionalExposure. Only the prefix separates it from the Position3D
        // and RegionalFocus variants.
        return new RegionalExposure.StartPoint();
    }

    /**
     * Create an instance of {@link RegionalExposure.EndPoint }
     */
    public RegionalExposure.EndPoint createRegionalExposureEndPoint() {
        // EndPoint nested in RegionalExposure. It pairs with the StartPoint above but is not
        // linked to it by this call.
        return new RegionalExposure.EndPoint();
    }

    /**
     * Create an instance of {@link RegionalFocus.StartPoint }
     */
    public RegionalFocus.StartPoint createRegionalFocusStartPoint() {
        // StartPoint nested in RegionalFocus. It is another class with a shared simple name.
        return new RegionalFocus.StartPoint();
    }

    /**
     * Create an instance of {@link RegionalFocus.EndPoint }
     */
    public RegionalFocus.EndPoint createRegionalFocusEndPoint() {
        // EndPoint nested in RegionalFocus. Compare the RegionalExposure variant.
        return new RegionalFocus.EndPoint();
    }

    /**
     * Create an instance of {@link MountingScenario.Mode }
     */
    public MountingScenario.Mode createMountingScenarioMode() {
        // Mode nested in MountingScenario. It is another class with a shared simple name.
        return new MountingScenario.Mode();
    }

    /**
     * Create an instance of {@link ImageChannel }
     */
    public ImageChannel createImageChannel() {
        return new ImageChannel();
    }

    /**
     * Create an instance of {@link ImageChannellist }
     */
    public ImageChannellist createImageChannellist() {
        return new ImageChannellist();
    }

    /**
     * Create an instance of {@link QualityLevelOfROI }
     */
    public QualityLevelOfROI createQualityLevelOfROI() {
        return new QualityLevelOfROI();
    }

    /**
     * Create an instance of {@link ROIRegion.Id }
     */
    public ROIRegion.Id createROIRegionId() {
        return new ROIRegion.Id();
    }

    /**
     * Create an instance of {@link ROIRegionsList }
     */
    public ROIRegionsList createROIRegionsList() {
        return new ROIRegionsList();
    }

    /**
     * Create an instance of {@link FaceTrace }
     */
    public FaceTrace createFaceTrace() {
        return new FaceTrace();
    }

    /**
     * Create an instance of {@link ObjectTrace }
     */
    public ObjectTrace createObjectTrace() {
        return new ObjectTrace();
    }

    /**
     * Create an instance of {@link PlateTrace }
     */
    public PlateTrace createPlateTrace() {
        return new PlateTrace();
    }

    /**
     * Create an instance of {@link ROI }
     */
    public ROI createROI() {
        // Top-level ROI. MotionDetection, MotionDetectionExt and FaceDetect each nest a class also
        // called ROI, made by methods prefixed with the enclosing name.
        return new ROI();
    }

    /**
     * Create an instance of {@link ROIList }
     */
    public ROIList createROIList() {
        return new ROIList();
    }

    /**
     * Create an instance of {@link FaceDetect.ROI }
     */
    public FaceDetect.ROI createFaceDetectROI() {
        // ROI nested in FaceDetect. It is the fourth class with this simple name in the factory.
        return new FaceDetect.ROI();
    }

    /**
     * Create an instance of {@link IntelliTrace.Tracktime }
     */
    public IntelliTrace.Tracktime createIntelliTraceTracktime() {
        return new IntelliTrace.Tracktime();
    }

    /**
     * Create an instance of {@link FieldDetection }
     */
    public FieldDetection createFieldDetection() {
        return new FieldDetection();
    }

    /**
     * Create an instance of {@link FieldDetectionRegionList }
     */
    public FieldDetectionRegionList createFieldDetectionRegionList() {
        return new FieldDetectionRegionList();
    }

    /**
     * Create an instance of {@link FieldDetectionRegion }
     */
    public FieldDetectionRegion createFieldDetectionRegion() {
        return new FieldDetectionRegion();
    }

    /**
     * Create an instance of {@link FieldDetectionList }
     */
    public FieldDetectionList createFieldDetectionList() {
        return new FieldDetectionList();
    }

    /**
     * Create an instance of {@link LineDetectionList }
     */
    public LineDetectionList createLineDetectionList() {
        return new LineDetectionList();
    }

    /**
     * Create an instance of {@link LineDetection }
     */
    public LineDetection createLineDetection() {
        return new LineDetection();
    }

    /**
     * Create an instance of {@link LineItemList }
     */
    public LineItemList createLineItemList() {
        return new LineItemList();
    }

    /**
     * Create an instance of {@link LineItem.DirectionSensitivity }
     */
    public LineItem.DirectionSensitivity createLineItemDirectionSensitivity() {
        return new LineItem.DirectionSensitivity();
    }

    /**
     * Create an instance of {@link CoordinatesList.Coordinates }
     */
    public CoordinatesList.Coordinates createCoordinatesListCoordinates() {
        return new CoordinatesList.Coordinates();
    }

    /**
     * Create an instance of {@link DefocusDetection }
     */
    public DefocusDetection createDefocusDetection() {
        return new DefocusDetection();
    }

    /**
     * Create an instance of {@link DefocusDetectionList }
     */
    public DefocusDetectionList createDefocusDetectionList() {
        return new DefocusDetectionList();
    }

    /**
     * Create an instance of {@link AudioDetection.AudioInputException }
     */
    public AudioDetection.AudioInputException createAudioDetectionAudioInputException() {
        return new AudioDetection.AudioInputException();
    }

    /**
     * Create an instance of {@link AudioDetection.SoundIntensityMutation }
     */
    public AudioDetection.SoundIntensityMutation createAudioDetectionSoundIntensityMutation() {
        return new AudioDetection.SoundIntensityMutation();
    }

    /**
     * Create an instance of {@link AudioDetection.SteepFall }
     */
    public AudioDetection.SteepFall createAudioDetectionSteepFall() {
        return new AudioDetection.SteepFall();
    }

    /**
     * Create an instance of {@link AudioDetectionList }
     */
    public AudioDetectionList createAudioDetectionList() {
        return new AudioDetectionList();
    }

    /**
     * Create an instance of {@link AudioStrengthStatus }
     */
    public AudioStrengthStatus createAudioStrengthStatus() {
        return new AudioStrengthStatus();
    }

    /**
     * Create an instance of {@link SceneChangeDetection }
     */
    public SceneChangeDetection createSceneChangeDetection() {
        return new SceneChangeDetection();
    }

    /**
     * Create an instance of {@link SceneChangeDetectionList }
     */
    public SceneChangeDetectionList createSceneChangeDetectionList() {
        return new SceneChangeDetectionList();
    }

    /**
     * Create an instance of {@link RegionEntranceRegion }
     */
    public RegionEntranceRegion createRegionEntranceRegion() {
        return new RegionEntranceRegion();
    }

    /**
     * Create an instance of {@link RegionEntranceRegionList }
     */
    public RegionEntranceRegionList createRegionEntranceRegionList() {
        return new RegionEntranceRegionList();
    }

    /**
     * Create an instance of {@link RegionExitingRegion }
     */
    public RegionExitingRegion createRegionExitingRegion() {
        return new RegionExitingRegion();
    }

    /**
     * Create an instance of {@link RegionExitingRegionList }
     */
    public RegionExitingRegionList createRegionExitingRegionList() {
        return new RegionExitingRegionList();
    }

    /**
     * Create an instance of {@link LoiteringRegion }
     */
    public LoiteringRegion createLoiteringRegion() {
        return new LoiteringRegion();
    }

    /**
     * Create an instance of {@link LoiteringRegionList }
     */
    public LoiteringRegionList createLoiteringRegionList() {
        return new LoiteringRegionList();
    }

    /**
     * Create an instance of {@link Loitering }
     */
    public Loitering createLoitering() {
        return new Loitering();
    }

    /**
     * Create an instance of {@link LoiteringList }
     */
    public LoiteringList createLoiteringList() {
        return new LoiteringList();
    }

    /**
     * Create an instance of {@link GroupRegion }
     */
    public GroupRegion createGroupRegion() {
        return new GroupRegion();
    }

    /**
     * Create an instance of {@link GroupRegionList }
     */
    public GroupRegionList createGroupRegionList() {
        return new GroupRegionList();
    }

    /**
     * Create an instance of {@link Group }
     */
    public Group createGroup() {
        return new Group();
    }

    /**
     * Create an instance of {@link GroupList }
     */
    public GroupList createGroupList() {
        return new GroupList();
    }

    /**
     * Create an instance of {@link RegionExiting }
     */
    public RegionExiting createRegionExiting() {
        return new RegionExiting();
    }

    /**
     * Create an instance of {@link RegionExitingList }
     */
    public RegionExitingList createRegionExitingList() {
        return new RegionExitingList();
    }

    /**
     * Create an instance of {@link RapidMoveRegion }
     */
    public RapidMoveRegion createRapidMoveRegion() {
        return new RapidMoveRegion();
    }

    /**
     * Create an instance of {@link RapidMoveRegionList }
     */
    public RapidMoveRegionList createRapidMoveRegionList() {
        return new RapidMoveRegionList();
    }

    /**
     * Create an instance of {@link ParkingRegion }
     */
    public ParkingRegion createParkingRegion() {
        return new ParkingRegion();
    }

    /**
     * Create an instance of {@link ParkingRegionList }
     */
    public ParkingRegionList createParkingRegionList() {
        return new ParkingRegionList();
    }

    /**
     * Create an instance of {@link Parking }
     */
    public Parking createParking() {
        return new Parking();
    }

    /**
     * Create an instance of {@link ParkingList }
     */
    public ParkingList createParkingList() {
        return new ParkingList();
    }

    /**
     * Create an instance of {@link UnattendedBaggageRegion }
     */
    public UnattendedBaggageRegion createUnattendedBaggageRegion() {
        return new UnattendedBaggageRegion();
    }

    /**
     * Create an instance of {@link UnattendedBaggageRegionList }
     */
    public UnattendedBaggageRegionList createUnattendedBaggageRegionList() {
        return new UnattendedBaggageRegionList();
    }

    /**
     * Create an instance of {@link UnattendedBaggage }
     */
    public UnattendedBaggage createUnattendedBaggage() {
        return new UnattendedBaggage();
    }

    /**
     * Create an instance of {@link UnattendedBaggageList }
     */
    public UnattendedBaggageList createUnattendedBaggageList() {
        return new UnattendedBaggageList();
    }

    /**
     * Create an instance of {@link AttendedBaggageRegion }
     */
    public AttendedBaggageRegion createAttendedBaggageRegion() {
        return new AttendedBaggageRegion();
    }

    /**
     * Create an instance of {@link AttendedBaggageRegionList }
     */
    public AttendedBaggageRegionList createAttendedBaggageRegionList() {
        return new AttendedBaggageRegionList();
    }

    /**
     * Create an instance of {@link AttendedBaggage }
     */
    public AttendedBaggage createAttendedBaggage() {
        return new AttendedBaggage();
    }

    /**
     * Create an instance of {@link AttendedBaggageList }
     */
    public AttendedBaggageList createAttendedBaggageList() {
        return new AttendedBaggageList();
    }

    /**
     * Create an instance of {@link RapidMove }
     */
    public RapidMove createRapidMove() {
        return new RapidMove();
    }

    /**
     * Create an instance of {@link RapidMoveList }
     */
    public RapidMoveList createRapidMoveList() {
        return new RapidMoveList();
    }

    /**
     * Create an instance of {@link RegionEntrance }
     */
    public RegionEntrance createRegionEntrance() {
        return new RegionEntrance();
    }

    /**
     * Create an instance of {@link RegionEntranceList }
     */
    public RegionEntranceList createRegionEntranceList() {
        return new RegionEntranceList();
    }

    /**
     * Create an instance of {@link Telecontrol.Delay }
     */
    public Telecontrol.Delay createTelecontrolDelay() {
        return new Telecontrol.Delay();
    }

    /**
     * Create an instance of {@link PIRAlarm }
     */
    public PIRAlarm createPIRAlarm() {
        return new PIRAlarm();
    }

    /**
     * Create an instance of {@link WLSensor }
     */
    public WLSensor createWLSensor() {
        return new WLSensor();
    }

    /**
     * Create an instance of {@link WLSensorlist }
     */
    public WLSensorlist createWLSensorlist() {
        return new WLSensorlist();
    }

    /**
     * Create an instance of {@link Callhelp }
     */
    public Callhelp createCallhelp() {
        return new Callhelp();
    }

    /**
     * Create an instance of {@link AngleView }
     */
    public AngleView createAngleView() {
        return new AngleView();
    }

    /**
     * Create an instance of {@link MaxViewRadius }
     */
    public MaxViewRadius createMaxViewRadius() {
        return new MaxViewRadius();
    }

    /**
     * Create an instance of {@link Sensor.SensorType }
     */
    public Sensor.SensorType createSensorSensorType() {
        // Sensor + SensorType gives createSensorSensorType.
        return new Sensor.SensorType();
    }

    /**
     * Create an instance of {@link GIS }
     */
    public GIS createGIS() {
        return new GIS();
    }

    /**
     * Create an instance of {@link GISList }
     */
    public GISList createGISList() {
        return new GISList();
    }

    /**
     * Create an instance of {@link ThermometryScene }
     */
    public ThermometryScene createThermometryScene() {
        return new ThermometryScene();
    }

    /**
     * Create an instance of {@link ThermometryRegionList }
     */
    public ThermometryRegionList createThermometryRegionList() {
        return new ThermometryRegionList();
    }

    /**
     * Create an instance of {@link ThermometryRegion }
     */
    public ThermometryRegion createThermometryRegion() {
        return new ThermometryRegion();
    }

    /**
     * Create an instance of {@link Type }
     */
    public Type createType() {
        // Top-level Type. The short name createType belongs to this class alone; every nested
        // Type, such as V6Address.Type, ImageMode.Type or PTZAux.Type, has a prefixed method
        // instead.
        return new Type();
    }

    /**
     * Create an instance of {@link FaceThermometry }
     */
    public FaceThermometry createFaceThermometry() {
        return new FaceThermometry();
    }

    /**
     * Create an instance of {@link FaceThermometryRegionList }
     */
    public FaceThermometryRegionList createFaceThermometryRegionList() {
        return new FaceThermometryRegionList();
    }

    /**
     * Create an instance of {@link BehaviorRule.RuleInfoList }
     */
    public BehaviorRule.RuleInfoList createBehaviorRuleRuleInfoList() {
        return new BehaviorRule.RuleInfoList();
    }

    /**
     * Create an instance of {@link LineDetectionParam }
     */
    public LineDetectionParam createLineDetectionParam() {
        return new LineDetectionParam();
    }

    /**
     * Create an instance of {@link FieldDetectionParam }
     */
    public FieldDetectionParam createFieldDetectionParam() {
        return new FieldDetectionParam();
    }

    /**
     * Create an instance of {@link RegionEntranceParam }
     */
    public RegionEntranceParam createRegionEntranceParam() {
        return new RegionEntranceParam();
    }

    /**
     * Create an instance of {@link RegionExitingParam }
     */
    public RegionExitingParam createRegionExitingParam() {
        return new RegionExitingParam();
    }

    /**
     * Create an instance of {@link LoiteringParam }
     */
    public LoiteringParam createLoiteringParam() {
        return new LoiteringParam();
    }

    /**
     * Create an instance of {@link GroupParam }
     */
    public GroupParam createGroupParam() {
        return new GroupParam();
    }

    /**
     * Create an instance of {@link RapidMoveParam.RapidMoveMode }
     */
    public RapidMoveParam.RapidMoveMode createRapidMoveParamRapidMoveMode() {
        return new RapidMoveParam.RapidMoveMode();
    }

    /**
     * Create an instance of {@link ParkingParam }
     */
    public ParkingParam createParkingParam() {
        return new ParkingParam();
    }

    /**
     * Create an instance of {@link UnattendedBaggageParam }
     */
    public UnattendedBaggageParam createUnattendedBaggageParam() {
        return new UnattendedBaggageParam();
    }

    /**
     * Create an instance of {@link AttendedBaggageParam }
     */
    public AttendedBaggageParam createAttendedBaggageParam() {
        return new AttendedBaggageParam();
    }

    /**
     * Create an instance of {@link TeacherParam }
     */
    public TeacherParam createTeacherParam() {
        return new TeacherParam();
    }

    /**
     * Create an instance of {@link StudentParam }
     */
    public StudentParam createStudentParam() {
        return new StudentParam();
    }

    /**
     * Create an instance of {@link RunningParam.Move }
     */
    public RunningParam.Move createRunningParamMove() {
        return new RunningParam.Move();
    }

    /**
     * Create an instance of {@link RuleInfo.PlayCellphoneParam }
     */
    public RuleInfo.PlayCellphoneParam createRuleInfoPlayCellphoneParam() {
        return new RuleInfo.PlayCellphoneParam();
    }

    /**
     * Create an instance of {@link MatchElementExtension }
     */
    public MatchElementExtension createMatchElementExtension() {
        return new MatchElementExtension();
    }

    /**
     * Create an instance of {@link MediaSegmentDescriptor }
     */
    public MediaSegmentDescriptor createMediaSegmentDescriptor() {
        return new MediaSegmentDescriptor();
    }

    /**
     * Create an instance of {@link MediaSegmentDescriptorExtension }
     */
    public MediaSegmentDescriptorExtension createMediaSegmentDescriptorExtension() {
        return new MediaSegmentDescriptorExtension();
    }

    /**
     * Create an instance of {@link LogDescriptor }
     */
    public LogDescriptor createLogDescriptor() {
        return new LogDescriptor();
    }

    /**
     * Create an instance of {@link LogDescriptorExtension }
     */
    public LogDescriptorExtension createLogDescriptorExtension() {
        return new LogDescriptorExtension();
    }

    /**
     * Create an instance of {@link ImageTypeCap }
     */
    public ImageTypeCap createImageTypeCap() {
        return new ImageTypeCap();
    }

    /**
     * Create an instance of {@link TimeSpan }
     */
    public TimeSpan createTimeSpan() {
        return new TimeSpan();
    }

    /**
     * Create an instance of {@link QueryStringParameter }
     */
    public QueryStringParameter createQueryStringParameter() {
        // Shares its name with createQueryStringParameter(QueryStringParameter) further down. That
        // overload is told apart only by its parameter. This one returns a bare object with no
        // element name; the other wraps a value under the global element.
        return new QueryStringParameter();
    }

    /**
     * Create an instance of {@link QueryStringParameterExt }
     */
    public QueryStringParameterExt createQueryStringParameterExt() {
        // The bare QueryStringParameterExt from here has no element name. Pass it to the
        // one-argument overload to marshal it as a document root.
        return new QueryStringParameterExt();
    }

    /**
     * Create an instance of {@link QueryStringParameterList }
     */
    public QueryStringParameterList createQueryStringParameterList() {
        // The overload with a parameter wraps an existing list. This one only creates the list and
        // leaves it unwrapped.
        return new QueryStringParameterList();
    }

    /**
     * Create an instance of {@link URLParameters }
     */
    public URLParameters createURLParameters() {
        // Returns a bare URLParameters. Use createURLParameters(URLParameters) to give it the
        // global element name.
        return new URLParameters();
    }

    /**
     * Create an instance of {@link ResponseStatus }
     */
    public ResponseStatus createResponseStatus() {
        // Returns a bare ResponseStatus. The element name is added only by the overload taking a
        // ResponseStatus.
        return new ResponseStatus();
    }

    /**
     * Create an instance of {@link ResponseStatusExt }
     */
    public ResponseStatusExt createResponseStatusExt() {
        // Returns a bare ResponseStatusExt. The one-argument overload wraps it for writing as a
        // root.
        return new ResponseStatusExt();
    }

    /**
     * Create an instance of {@link ResourceDescription }
     */
    public ResourceDescription createResourceDescription() {
        // Returns a bare ResourceDescription. The wrapping overload is the one that takes a
        // ResourceDescription.
        return new ResourceDescription();
    }

    /**
     * Create an instance of {@link Resource }
     */
    public Resource createResource() {
        // Returns a bare Resource. Wrap it with createResource(Resource) before marshalling it as
        // a root element.
        return new Resource();
    }

    /**
     * Create an instance of {@link ResourceExt }
     */
    public ResourceExt createResourceExt() {
        // Returns a bare ResourceExt. The overload taking a ResourceExt adds the element name.
        return new ResourceExt();
    }

    /**
     * Create an instance of {@link ResourceList }
     */
    public ResourceList createResourceList() {
        // Returns a new, empty-by-construction ResourceList. Compare createResourceList(null),
        // which returns a nil element instead.
        return new ResourceList();
    }

    /**
     * Create an instance of {@link MatchElement.MetadataMatches }
     */
    public MatchElement.MetadataMatches createMatchElementMetadataMatches() {
        return new MatchElement.MetadataMatches();
    }

    /**
     * Create an instance of {@link RuleInfo.RuleRegion.RegionCoordinatesList.RegionCoordinates }
     */
    public RuleInfo.RuleRegion.RegionCoordinatesList.RegionCoordinates createRuleInfoRuleRegionRegionCoordinatesListRegionCoordinates() {
        // The deepest of the three RegionCoordinates classes, four levels down. Its name joins
        // RuleInfo, RuleRegion, RegionCoordinatesList and RegionCoordinates in that order.
        return new RuleInfo.RuleRegion.RegionCoordinatesList.RegionCoordinates();
    }

    /**
     * Create an instance of {@link RuleInfo.SizeFilter.MaxObjectSize }
     */
    public RuleInfo.SizeFilter.MaxObjectSize createRuleInfoSizeFilterMaxObjectSize() {
        // Like all nested instances here, MaxObjectSize is detached. It reaches output only after
        // it is set on a RuleInfo.SizeFilter.
        return new RuleInfo.SizeFilter.MaxObjectSize();
    }

    /**
     * Create an instance of {@link RuleInfo.SizeFilter.MinObjectSize }
     */
    public RuleInfo.SizeFilter.MinObjectSize createRuleInfoSizeFilterMinObjectSize() {
        // MinObjectSize is the counterpart of MaxObjectSize above. Each comes from its own method,
        // and neither is created alongside the other.
        return new RuleInfo.SizeFilter.MinObjectSize();
    }

    /**
     * Create an instance of {@link RegionCoordinatesListAdapted.RegionCoordinates }
     */
    public RegionCoordinatesListAdapted.RegionCoordinates createRegionCoordinatesListAdaptedRegionCoordinates() {
        // Nested in RegionCoordinatesListAdapted, not in RegionCoordinatesList. The extra
        // "Adapted" in the method name is the only thing separating it from
        // createRegionCoordinatesListRegionCoordinates.
        return new RegionCoordinatesListAdapted.RegionCoordinates();
    }

    /**
     * Create an instance of {@link Exposure.PIris.Type }
     */
    public Exposure.PIris.Type createExposurePIrisType() {
        // Type two levels down in Exposure.PIris. Exposure.OverexposeSuppress has its own Type.
        return new Exposure.PIris.Type();
    }

    /**
     * Create an instance of {@link Exposure.OverexposeSuppress.Type }
     */
    public Exposure.OverexposeSuppress.Type createExposureOverexposeSuppressType() {
        // Type in Exposure.OverexposeSuppress. Only the middle name tells it apart from
        // createExposurePIrisType.
        return new Exposure.OverexposeSuppress.Type();
    }

    /**
     * Create an instance of {@link IrcutFilter.EventTrigger.EventType }
     */
    public IrcutFilter.EventTrigger.EventType createIrcutFilterEventTriggerEventType() {
        // EventType two levels down in IrcutFilter.EventTrigger. This call does not attach it to
        // an EventTrigger.
        return new IrcutFilter.EventTrigger.EventType();
    }

    /**
     * Create an instance of {@link IrcutFilter.EventTrigger.IrcutFilterAction }
     */
    public IrcutFilter.EventTrigger.IrcutFilterAction createIrcutFilterEventTriggerIrcutFilterAction() {
        return new IrcutFilter.EventTrigger.IrcutFilterAction();
    }

    /**
     * Create an instance of {@link IspmodeSchedule.ScheduleType }
     */
    public IspmodeSchedule.ScheduleType createIspmodeScheduleScheduleType() {
        // One of three nested ScheduleType classes, in IspmodeSchedule,
        // MotionDetectionSwitch.Schedule and StrobeLamp.FlashlightTime.Schedule. Each has a method
        // prefixed with its full enclosing chain.
        return new IspmodeSchedule.ScheduleType();
    }

    /**
     * Create an instance of {@link IspmodeSchedule.TimeRange }
     */
    public IspmodeSchedule.TimeRange createIspmodeScheduleTimeRange() {
        // TimeRange nested in IspmodeSchedule. It is not interchangeable by name with the
        // top-level TimeRange from createTimeRange.
        return new IspmodeSchedule.TimeRange();
    }

    /**
     * Create an instance of {@link TimeTaskBlock.TimeTaskRange.Task.TaskType }
     */
    public TimeTaskBlock.TimeTaskRange.Task.TaskType createTimeTaskBlockTimeTaskRangeTaskTaskType() {
        // TaskType under TimeTaskBlock.TimeTaskRange.Task. The chain is four names long.
        return new TimeTaskBlock.TimeTaskRange.Task.TaskType();
    }

    /**
     * Create an instance of {@link TimeTaskBlock.TimeTaskRange.Task.TaskNum }
     */
    public TimeTaskBlock.TimeTaskRange.Task.TaskNum createTimeTaskBlockTimeTaskRangeTaskTaskNum() {
        // TaskNum is the sibling of TaskType under the same Task.
        return new TimeTaskBlock.TimeTaskRange.Task.TaskNum();
    }

    /**
     * Create an instance of {@link ParkAction.Action.ActionType }
     */
    public ParkAction.Action.ActionType createParkActionActionActionType() {
        // The triple "Action" is the chain spelled out: ParkAction + Action + ActionType gives
        // createParkActionActionActionType. Dropping a repeat would change which class the name
        // points to, and could clash with another method.
        return new ParkAction.Action.ActionType();
    }

    /**
     * Create an instance of {@link ParkAction.Action.ActionNum }
     */
    public ParkAction.Action.ActionNum createParkActionActionActionNum() {
        // ParkAction + Action + ActionNum. This is the sibling of the ActionType method above.
        return new ParkAction.Action.ActionNum();
    }

    /**
     * Create an instance of {@link PTZPatrol.PatrolSequenceList.PatrolSequence }
     */
    public PTZPatrol.PatrolSequenceList.PatrolSequence createPTZPatrolPatrolSequenceListPatrolSequence() {
        // PatrolSequence under PTZPatrol.PatrolSequenceList. It is detached until it is added to a
        // list.
        return new PTZPatrol.PatrolSequenceList.PatrolSequence();
    }

    /**
     * Create an instance of {@link PTZChanelCap.AbsoluteZoomPositionSpace.ZRange }
     */
    public PTZChanelCap.AbsoluteZoomPositionSpace.ZRange createPTZChanelCapAbsoluteZoomPositionSpaceZRange() {
        // ZRange under PTZChanelCap.AbsoluteZoomPositionSpace.
        return new PTZChanelCap.AbsoluteZoomPositionSpace.ZRange();
    }

    /**
     * Create an instance of {@link PTZChanelCap.ControlAddress.Address }
     */
    public PTZChanelCap.ControlAddress.Address createPTZChanelCapControlAddressAddress() {
        // Address inside PTZChanelCap.ControlAddress. It is not interchangeable by name with the
        // Address in PTZChannel.ControlAddress.
        return new PTZChanelCap.ControlAddress.Address();
    }

    /**
     * Create an instance of {@link PTZChannel.ControlAddress.Address }
     */
    public PTZChannel.ControlAddress.Address createPTZChannelControlAddressAddress() {
        // Address inside PTZChannel.ControlAddress. Its counterpart under PTZChanelCap has its own
        // method.
        return new PTZChannel.ControlAddress.Address();
    }

    /**
     * Create an instance of {@link EventNotificationAlert.DetectionRegionList.DetectionRegionEntry }
     */
    public EventNotificationAlert.DetectionRegionList.DetectionRegionEntry createEventNotificationAlertDetectionRegionListDetectionRegionEntry() {
        // DetectionRegionEntry under EventNotificationAlert.DetectionRegionList. It is not placed
        // in any list by this call.
        return new EventNotificationAlert.DetectionRegionList.DetectionRegionEntry();
    }

    /**
     * Create an instance of {@link StreamingNotification.Video.VideoCodecType }
     */
    public StreamingNotification.Video.VideoCodecType createStreamingNotificationVideoVideoCodecType() {
        // VideoCodecType under StreamingNotification.Video. A twin sits under
        // StreamingChannel.Video; the first word of the name chooses between them.
        return new StreamingNotification.Video.VideoCodecType();
    }

    /**
     * Create an instance of {@link StreamingNotification.Video.VideoScanType }
     */
    public StreamingNotification.Video.VideoScanType createStreamingNotificationVideoVideoScanType() {
        return new StreamingNotification.Video.VideoScanType();
    }

    /**
     * Create an instance of {@link StreamingNotification.Video.VideoQualityControlType }
     */
    public StreamingNotification.Video.VideoQualityControlType createStreamingNotificationVideoVideoQualityControlType() {
        return new StreamingNotification.Video.VideoQualityControlType();
    }

    /**
     * Create an instance of {@link StreamingNotification.Video.RotationDegree }
     */
    public StreamingNotification.Video.RotationDegree createStreamingNotificationVideoRotationDegree() {
        return new StreamingNotification.Video.RotationDegree();
    }

    /**
     * Create an instance of {@link StreamingNotification.Video.Mpeg4Profile }
     */
    public StreamingNotification.Video.Mpeg4Profile createStreamingNotificationVideoMpeg4Profile() {
        return new StreamingNotification.Video.Mpeg4Profile();
    }

    /**
     * Create an instance of {@link StreamingNotification.Video.H264Profile }
     */
    public StreamingNotification.Video.H264Profile createStreamingNotificationVideoH264Profile() {
        // H264Profile under StreamingNotification.Video. It differs from
        // createStreamingChannelVideoH264Profile by its first prefix only.
        return new StreamingNotification.Video.H264Profile();
    }

    /**
     * Create an instance of {@link HolidayBlockList.TimeBlock.TimeRange }
     */
    public HolidayBlockList.TimeBlock.TimeRange createHolidayBlockListTimeBlockTimeRange() {
        // TimeRange under HolidayBlockList.TimeBlock. The holiday variant is kept apart from the
        // weekly TimeBlockList one only by the first prefix.
        return new HolidayBlockList.TimeBlock.TimeRange();
    }

    /**
     * Create an instance of {@link TimeBlockList.TimeBlock.DayOfWeek }
     */
    public TimeBlockList.TimeBlock.DayOfWeek createTimeBlockListTimeBlockDayOfWeek() {
        // DayOfWeek under TimeBlockList.TimeBlock. It is not the TimeTaskBlock one.
        return new TimeBlockList.TimeBlock.DayOfWeek();
    }

    /**
     * Create an instance of {@link TimeBlockList.TimeBlock.TimeRange }
     */
    public TimeBlockList.TimeBlock.TimeRange createTimeBlockListTimeBlockTimeRange() {
        // TimeRange under TimeBlockList.TimeBlock. Compare
        // createHolidayBlockListTimeBlockTimeRange, which returns a different class.
        return new TimeBlockList.TimeBlock.TimeRange();
    }

    /**
     * Create an instance of {@link EventNotificationMethods.MediaFormat.VideoClipFormatType }
     */
    public EventNotificationMethods.MediaFormat.VideoClipFormatType createEventNotificationMethodsMediaFormatVideoClipFormatType() {
        return new EventNotificationMethods.MediaFormat.VideoClipFormatType();
    }

    /**
     * Create an instance of {@link EventNotificationMethods.EmailFormat.BodySetting }
     */
    public EventNotificationMethods.EmailFormat.BodySetting createEventNotificationMethodsEmailFormatBodySetting() {
        return new EventNotificationMethods.EmailFormat.BodySetting();
    }

    /**
     * Create an instance of {@link EventTriggerNotification.PtzAction.ActionName }
     */
    public EventTriggerNotification.PtzAction.ActionName createEventTriggerNotificationPtzActionActionName() {
        return new EventTriggerNotification.PtzAction.ActionName();
    }

    /**
     * Create an instance of {@link RegionClip.ClipRegionList.ClipRegion }
     */
    public RegionClip.ClipRegionList.ClipRegion createRegionClipClipRegionListClipRegion() {
        return new RegionClip.ClipRegionList.ClipRegion();
    }

    /**
     * Create an instance of {@link SnapshotChannel.EventCapture.Compress }
     */
    public SnapshotChannel.EventCapture.Compress createSnapshotChannelEventCaptureCompress() {
        // Compress under SnapshotChannel.EventCapture. TimingCapture nests its own Compress.
        return new SnapshotChannel.EventCapture.Compress();
    }

    /**
     * Create an instance of {@link SnapshotChannel.TimingCapture.Compress }
     */
    public SnapshotChannel.TimingCapture.Compress createSnapshotChannelTimingCaptureCompress() {
        // Compress under SnapshotChannel.TimingCapture. Compare the EventCapture variant.
        return new SnapshotChannel.TimingCapture.Compress();
    }

    /**
     * Create an instance of {@link DynamicCap.ResolutionAvailableDscriptorList.ResolutionAvailableDscriptor }
     */
    public DynamicCap.ResolutionAvailableDscriptorList.ResolutionAvailableDscriptor createDynamicCapResolutionAvailableDscriptorListResolutionAvailableDscriptor() {
        // ResolutionAvailableDscriptor under DynamicCap.ResolutionAvailableDscriptorList, with
        // names used as they stand.
        return new DynamicCap.ResolutionAvailableDscriptorList.ResolutionAvailableDscriptor();
    }

    /**
     * Create an instance of {@link AudioDscriptor.AudioItemList.AudioItem }
     */
    public AudioDscriptor.AudioItemList.AudioItem createAudioDscriptorAudioItemListAudioItem() {
        // AudioItem under AudioDscriptor.AudioItemList. The chain is AudioDscriptor +
        // AudioItemList + AudioItem.
        return new AudioDscriptor.AudioItemList.AudioItem();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.VideoCodecType }
     */
    public StreamingChannel.Video.VideoCodecType createStreamingChannelVideoVideoCodecType() {
        // VideoCodecType under StreamingChannel.Video. Its twin under StreamingNotification.Video
        // is created elsewhere in this class.
        return new StreamingChannel.Video.VideoCodecType();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.VideoScanType }
     */
    public StreamingChannel.Video.VideoScanType createStreamingChannelVideoVideoScanType() {
        return new StreamingChannel.Video.VideoScanType();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.VideoQualityControlType }
     */
    public StreamingChannel.Video.VideoQualityControlType createStreamingChannelVideoVideoQualityControlType() {
        return new StreamingChannel.Video.VideoQualityControlType();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.RotationDegree }
     */
    public StreamingChannel.Video.RotationDegree createStreamingChannelVideoRotationDegree() {
        return new StreamingChannel.Video.RotationDegree();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.Mpeg4Profile }
     */
    public StreamingChannel.Video.Mpeg4Profile createStreamingChannelVideoMpeg4Profile() {
        return new StreamingChannel.Video.Mpeg4Profile();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.H264Profile }
     */
    public StreamingChannel.Video.H264Profile createStreamingChannelVideoH264Profile() {
        // H264Profile under StreamingChannel.Video. See the StreamingNotification twin above.
        return new StreamingChannel.Video.H264Profile();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.PacketType }
     */
    public StreamingChannel.Video.PacketType createStreamingChannelVideoPacketType() {
        return new StreamingChannel.Video.PacketType();
    }

    /**
     * Create an instance of {@link StreamingChannel.Video.SVC.SVCMode }
     */
    public StreamingChannel.Video.SVC.SVCMode createStreamingChannelVideoSVCSVCMode() {
        // StreamingChannel + Video + SVC + SVCMode, so "SVC" appears twice.
        return new StreamingChannel.Video.SVC.SVCMode();
    }

    /**
     * Create an instance of {@link StreamingChannel.Transport.Multicast }
     */
    public StreamingChannel.Transport.Multicast createStreamingChannelTransportMulticast() {
        // Multicast nested in StreamingChannel.Transport. It pairs with the Unicast method above.
        return new StreamingChannel.Transport.Multicast();
    }

    /**
     * Create an instance of {@link StreamingChannel.Transport.Security }
     */
    public StreamingChannel.Transport.Security createStreamingChannelTransportSecurity() {
        // Security nested in StreamingChannel.Transport. It is made separately from the Transport
        // itself.
        return new StreamingChannel.Transport.Security();
    }

    /**
     * Create an instance of {@link StreamingChannel.Transport.Unicast.RtpTransportType }
     */
    public StreamingChannel.Transport.Unicast.RtpTransportType createStreamingChannelTransportUnicastRtpTransportType() {
        return new StreamingChannel.Transport.Unicast.RtpTransportType();
    }

    /**
     * Create an instance of {@link StreamingChannel.Transport.ControlProtocolList.ControlProtocol.StreamingTransport }
     */
    public StreamingChannel.Transport.ControlProtocolList.ControlProtocol.StreamingTransport createStreamingChannelTransportControlProtocolListControlProtocolStreamingTransport() {
        // The longest chain here, five names long: StreamingChannel + Transport +
        // ControlProtocolList + ControlProtocol + StreamingTransport. The result is detached from
        // all four enclosing objects.
        return new StreamingChannel.Transport.ControlProtocolList.ControlProtocol.StreamingTransport();
    }

    /**
     * Create an instance of {@link TwoWayAudioChannel.AssociateVideoInputs.VideoInputChannelList }
     */
    public TwoWayAudioChannel.AssociateVideoInputs.VideoInputChannelList createTwoWayAudioChannelAssociateVideoInputsVideoInputChannelList() {
        // VideoInputChannelList nested in TwoWayAudioChannel.AssociateVideoInputs. The full chain
        // in the name keeps it apart from createVideoInputChannelList.
        return new TwoWayAudioChannel.AssociateVideoInputs.VideoInputChannelList();
    }

    /**
     * Create an instance of {@link CountingStatisticsResult.MatchList.MatchElement }
     */
    public CountingStatisticsResult.MatchList.MatchElement createCountingStatisticsResultMatchListMatchElement() {
        // Three levels down: CountingStatisticsResult + MatchList + MatchElement. It is not the
        // top-level MatchElement from createMatchElement.
        return new CountingStatisticsResult.MatchList.MatchElement();
    }

    /**
     * Create an instance of {@link Counting.MountingConfiguration.ViewingAngle }
     */
    public Counting.MountingConfiguration.ViewingAngle createCountingMountingConfigurationViewingAngle() {
        return new Counting.MountingConfiguration.ViewingAngle();
    }

    /**
     * Create an instance of {@link CountingRegion.Direction.StartPoint }
     */
    public CountingRegion.Direction.StartPoint createCountingRegionDirectionStartPoint() {
        // StartPoint two levels down in CountingRegion.Direction. Its name is built as
        // CountingRegion + Direction + StartPoint.
        return new CountingRegion.Direction.StartPoint();
    }

    /**
     * Create an instance of {@link CountingRegion.Direction.EndPoint }
     */
    public CountingRegion.Direction.EndPoint createCountingRegionDirectionEndPoint() {
        // EndPoint under CountingRegion.Direction. It pairs with the StartPoint above.
        return new CountingRegion.Direction.EndPoint();
    }

    /**
     * Create an instance of {@link HeatMapDataResult.MatchList.MatchElement }
     */
    public HeatMapDataResult.MatchList.MatchElement createHeatMapDataResultMatchListMatchElement() {
        // HeatMapDataResult + MatchList + MatchElement. This one is distinct from both the
        // top-level class and the counting-statistics variant.
        return new HeatMapDataResult.MatchList.MatchElement();
    }

    /**
     * Create an instance of {@link MotionDetectionSwitch.Schedule.ScheduleType }
     */
    public MotionDetectionSwitch.Schedule.ScheduleType createMotionDetectionSwitchScheduleScheduleType() {
        // ScheduleType inside MotionDetectionSwitch.Schedule. Its name repeats "Schedule" because
        // the enclosing class and the nested type both carry it.
        return new MotionDetectionSwitch.Schedule.ScheduleType();
    }

    /**
     * Create an instance of {@link StrobeLampConf.LineLock.SignalFrequency }
     */
    public StrobeLampConf.LineLock.SignalFrequency createStrobeLampConfLineLockSignalFrequency() {
        return new StrobeLampConf.LineLock.SignalFrequency();
    }

    /**
     * Create an instance of {@link StrobeLamp.FlashlightTime.Schedule.ScheduleType }
     */
    public StrobeLamp.FlashlightTime.Schedule.ScheduleType createStrobeLampFlashlightTimeScheduleScheduleType() {
        // ScheduleType four levels down. StrobeLamp + FlashlightTime + Schedule + ScheduleType
        // gives the method name.
        return new StrobeLamp.FlashlightTime.Schedule.ScheduleType();
    }

    /**
     * Create an instance of {@link IOOutputPort.PowerOnState.DefaultState }
     */
    public IOOutputPort.PowerOnState.DefaultState createIOOutputPortPowerOnStateDefaultState() {
        // DefaultState under IOOutputPort.PowerOnState. Compare createStrobeLampDefaultState.
        return new IOOutputPort.PowerOnState.DefaultState();
    }

    /**
     * Create an instance of {@link IOOutputPort.PowerOnState.OutputState }
     */
    public IOOutputPort.PowerOnState.OutputState createIOOutputPortPowerOnStateOutputState() {
        // OutputState under IOOutputPort.PowerOnState. It is not IOPortData.OutputState.
        return new IOOutputPort.PowerOnState.OutputState();
    }

    /**
     * Create an instance of {@link SIPInfo.VideoInputList.VideoInput }
     */
    public SIPInfo.VideoInputList.VideoInput createSIPInfoVideoInputListVideoInput() {
        // VideoInput three levels down: SIPInfo + VideoInputList + VideoInput. It is not the
        // top-level VideoInput.
        return new SIPInfo.VideoInputList.VideoInput();
    }

    /**
     * Create an instance of {@link SIPInfo.AlarmInList.AlarmIn }
     */
    public SIPInfo.AlarmInList.AlarmIn createSIPInfoAlarmInListAlarmIn() {
        return new SIPInfo.AlarmInList.AlarmIn();
    }

    /**
     * Create an instance of {@link UploadPath.PathDepth }
     */
    public UploadPath.PathDepth createUploadPathPathDepth() {
        return new UploadPath.PathDepth();
    }

    /**
     * Create an instance of {@link UploadPath.TopDirNameRule }
     */
    public UploadPath.TopDirNameRule createUploadPathTopDirNameRule() {
        return new UploadPath.TopDirNameRule();
    }

    /**
     * Create an instance of {@link UploadPath.SubDirNameRule }
     */
    public UploadPath.SubDirNameRule createUploadPathSubDirNameRule() {
        return new UploadPath.SubDirNameRule();
    }

    /**
     * Create an instance of {@link Mailing.Attachment.Snapshot }
     */
    public Mailing.Attachment.Snapshot createMailingAttachmentSnapshot() {
        return new Mailing.Attachment.Snapshot();
    }

    /**
     * Create an instance of {@link Mailing.ReceiverList.Receiver }
     */
    public Mailing.ReceiverList.Receiver createMailingReceiverListReceiver() {
        return new Mailing.ReceiverList.Receiver();
    }

    /**
     * Create an instance of {@link Mailing.Sender.Smtp }
     */
    public Mailing.Sender.Smtp createMailingSenderSmtp() {
        return new Mailing.Sender.Smtp();
    }

    /**
     * Create an instance of {@link SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction }
     */
    public SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction createSNMPNotificationFilterOIDSubtreeListOIDFilterAction() {
        // FilterAction four levels down: SNMPNotificationFilter + OIDSubtreeList + OID +
        // FilterAction.
        return new SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction();
    }

    /**
     * Create an instance of {@link IEEE8021X.Extensions.EAPOLVersion }
     */
    public IEEE8021X.Extensions.EAPOLVersion createIEEE8021XExtensionsEAPOLVersion() {
        return new IEEE8021X.Extensions.EAPOLVersion();
    }

    /**
     * Create an instance of {@link IPAddress.Ipv6Mode.IpV6AddressingType }
     */
    public IPAddress.Ipv6Mode.IpV6AddressingType createIPAddressIpv6ModeIpV6AddressingType() {
        return new IPAddress.Ipv6Mode.IpV6AddressingType();
    }

    /**
     * Create an instance of {@link DeviceStatus.MemoryList.Memory }
     */
    public DeviceStatus.MemoryList.Memory createDeviceStatusMemoryListMemory() {
        // Memory under DeviceStatus.MemoryList. The list and the entry come from separate methods.
        return new DeviceStatus.MemoryList.Memory();
    }

    /**
     * Create an instance of {@link DeviceStatus.CPUList.CPU }
     */
    public DeviceStatus.CPUList.CPU createDeviceStatusCPUListCPU() {
        // CPU under DeviceStatus.CPUList, following the same list-and-entry pattern.
        return new DeviceStatus.CPUList.CPU();
    }

    /**
     * Create an instance of {@link DeviceStatus.TamperList.Tamper }
     */
    public DeviceStatus.TamperList.Tamper createDeviceStatusTamperListTamper() {
        return new DeviceStatus.TamperList.Tamper();
    }

    /**
     * Create an instance of {@link DeviceStatus.PressureList.Pressure }
     */
    public DeviceStatus.PressureList.Pressure createDeviceStatusPressureListPressure() {
        return new DeviceStatus.PressureList.Pressure();
    }

    /**
     * Create an instance of {@link DeviceStatus.FanList.Fan }
     */
    public DeviceStatus.FanList.Fan createDeviceStatusFanListFan() {
        return new DeviceStatus.FanList.Fan();
    }

    /**
     * Create an instance of {@link DeviceStatus.TemperatureList.Temperature }
     */
    public DeviceStatus.TemperatureList.Temperature createDeviceStatusTemperatureListTemperature() {
        // Temperature under DeviceStatus.TemperatureList. Nothing links it to a list here.
        return new DeviceStatus.TemperatureList.Temperature();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryStringParameter }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "QueryStringParameter")
    public JAXBElement<QueryStringParameter> createQueryStringParameter(QueryStringParameter value) {
        // Wraps value in the global QueryStringParameter element so it can be marshalled as a
        // document root with that name. The constructor replaces the null scope with
        // JAXBElement.GlobalScope, which marks the element as global rather than local to an
        // enclosing type. A null value gives a nil element: isNil() returns true and the
        // marshaller writes xsi:nil instead of content. The declared type is fixed to
        // QueryStringParameter, so a value whose runtime class is a subclass is written with an
        // xsi:type attribute naming that class.
        return new JAXBElement<QueryStringParameter>(_QueryStringParameter_QNAME, QueryStringParameter.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryStringParameterExt }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "QueryStringParameterExt")
    public JAXBElement<QueryStringParameterExt> createQueryStringParameterExt(QueryStringParameterExt value) {
        // The wrapper takes its name from the shared constant, while the context learns the
        // element from the annotation above. Change the two together, or elements written through
        // this method and elements read back will carry different names.
        return new JAXBElement<QueryStringParameterExt>(_QueryStringParameterExt_QNAME, QueryStringParameterExt.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryStringParameterList }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "QueryStringParameterList")
    public JAXBElement<QueryStringParameterList> createQueryStringParameterList(QueryStringParameterList value) {
        // JAXB takes the element's content type from this signature. The parameter type, the
        // JAXBElement type argument and the class literal must all name QueryStringParameterList,
        // or the declaration no longer describes the value it wraps.
        return new JAXBElement<QueryStringParameterList>(_QueryStringParameterList_QNAME, QueryStringParameterList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link URLParameters }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "URLParameters")
    public JAXBElement<URLParameters> createURLParameters(URLParameters value) {
        // XML names are case sensitive, and the local part keeps its upper-case run exactly. A
        // document element spelled with any other case is not matched by this declaration and is
        // not unmarshalled as URLParameters.
        return new JAXBElement<URLParameters>(_URLParameters_QNAME, URLParameters.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponseStatus }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "ResponseStatus")
    public JAXBElement<ResponseStatus> createResponseStatus(ResponseStatus value) {
        // The returned wrapper, not the bare ResponseStatus, carries the element name. Marshalling
        // a bare instance works only if its class supplies a root element some other way.
        // Otherwise the marshaller rejects it, so a top-level ResponseStatus should be written
        // through this method.
        return new JAXBElement<ResponseStatus>(_ResponseStatus_QNAME, ResponseStatus.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponseStatusExt }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "ResponseStatusExt")
    public JAXBElement<ResponseStatusExt> createResponseStatusExt(ResponseStatusExt value) {
        // Because the root element is declared here, unmarshalling a ResponseStatusExt document
        // can hand back a JAXBElement rather than the bare object. Unwrap with getValue(), or with
        // JAXBIntrospector.getValue, which accepts either form, before casting.
        return new JAXBElement<ResponseStatusExt>(_ResponseStatusExt_QNAME, ResponseStatusExt.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResourceDescription }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "ResourceDescription")
    public JAXBElement<ResourceDescription> createResourceDescription(ResourceDescription value) {
        // Each call builds a new wrapper. A wrapper is mutable through setValue and setNil, so
        // reusing one across documents or threads lets one caller's change appear in another's
        // output.
        return new JAXBElement<ResourceDescription>(_ResourceDescription_QNAME, ResourceDescription.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Resource }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "Resource")
    public JAXBElement<Resource> createResource(Resource value) {
        // The local part "Resource" is matched together with the namespace. An element named
        // Resource in another namespace, or in none, is not bound to this declaration.
        return new JAXBElement<Resource>(_Resource_QNAME, Resource.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResourceExt }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "ResourceExt")
    public JAXBElement<ResourceExt> createResourceExt(ResourceExt value) {
        // JAXBElement keeps the class literal as getDeclaredType(). The marshaller compares it
        // with the value's runtime class to decide whether to emit xsi:type, so the literal must
        // stay ResourceExt.class.
        return new JAXBElement<ResourceExt>(_ResourceExt_QNAME, ResourceExt.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResourceList }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:ISAPIlliance-org", name = "ResourceList")
    public JAXBElement<ResourceList> createResourceList(ResourceList value) {
        // Shares its name with the no-argument createResourceList(). A call with a null argument
        // resolves here, because it is the only one-argument overload, and yields a nil element
        // rather than an empty ResourceList.
        return new JAXBElement<ResourceList>(_ResourceList_QNAME, ResourceList.class, null, value);
    }

}
