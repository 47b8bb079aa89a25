package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringCap", propOrder = "value")
@XmlSeeAlso( { RacmCap.RecordSearchType.class, DeviceInfo.DeviceName.class, DeviceInfo.DeviceType.class,
	Time.TimeMode.class, V6Address.Type.class, IPAddress.AddressingType.class,
	IPAddress.Ipv6Mode.IpV6AddressingType.class, Link.Duplex.class, AccessPoint.WirelessNetworkMode.class,
	AccessPoint.Channel.class, AccessPoint.SecurityMode.class, WEP.AuthenticationType.class,
	WPA.AlgorithmType.class, WirelessSecurity.SecurityMode.class, Wireless.WirelessNetworkMode.class,
	Wireless.Channel.class, IEEE8021X.AuthenticationProtocolType.class,
	IEEE8021X.InnerTTLSAuthenticationMethod.class, IEEE8021X.Extensions.EAPOLVersion.class,
	IEEE8021X.InnerEAPProtocolType.class, Bond.WorkMode.class, DDNS.Provider.class,
	SNMPUser.SnmpAuthenticationMethod.class, SNMPUser.SnmpPrivacyMethod.class,
	SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction.class,
	SNMPNotificationReceiver.SecurityType.class, Ports.NatType.class, Ports.Mapmode.class,
	UploadPath.TopDirNameRule.class, UploadPath.SubDirNameRule.class,
	IPFilterAddress.AddressFilterType.class, DSCP.TrafficType.class, CoS.TrafficType.class,
	GB28181.TransportType.class, IOPortStatus.IoPortType.class, IOPortStatus.IoState.class,
	IOInputPort.Triggering.class, IOOutputPort.PowerOnState.DefaultState.class,
	IOOutputPort.PowerOnState.OutputState.class, IOPortData.OutputState.class,
	StrobeLamp.IOWorkMode.class, StrobeLamp.SyncOutputNo.class, StrobeLamp.DefaultState.class,
	StrobeLamp.WorkingState.class,
	StrobeLamp.FlashlightTime.Schedule.ScheduleType.class,
	StrobeLampConf.LineLock.SignalFrequency.class, VideoInputChannel.VideoFormat.class,
	VideoInputChannel.PortType.class, PrivacyMask.RegionType.class,
	MotionDetection.RegionType.class, MotionDetectionSwitch.Type.class,
	MotionDetectionSwitch.Schedule.ScheduleType.class, MotionDetectionExt.ActiveMode.class,
	VideoOverlay.FrontColorMode.class, VideoOutputChannel.Type.class,
	VideoOutputChannel.Mode.class, VideoOutputChannel.Resolution.class, Menu.Mode.class,
	HeatMapDataDescription.ReportType.class, CountingRegion.DetectionType.class,
	Counting.MountingConfiguration.ViewingAngle.class,
	CountingStatisticsDescription.StatisticType.class,
	CountingStatisticsDescription.ReportType.class, SerialPort.SerialPortType.class,
	SerialPort.DuplexMode.class, SerialPort.ParityType.class, SerialPort.StopBits.class,
	SerialPort.FlowCtrl.class, SerialPort.WorkMode.class, SerialPort.Direction.class,
	IrLightSwitch.Mode.class, User.UserLevel.class, AdminAccessProtocol.Protocol.class,
	UserCheck.StatusString.class, UserPermission.UserType.class,
	UserPermissionCap.UserType.class, WebCertificate.CertificateType.class,
	CertificateInfo.SignatureAlgorithm.class,
	StreamingChannel.Transport.ControlProtocolList.ControlProtocol.StreamingTransport.class,
	StreamingChannel.Transport.Unicast.RtpTransportType.class,
	StreamingChannel.Video.VideoCodecType.class, StreamingChannel.Video.VideoScanType.class,
	StreamingChannel.Video.VideoQualityControlType.class,
	StreamingChannel.Video.Mpeg4Profile.class, StreamingChannel.Video.H264Profile.class,
	StreamingChannel.Video.SVC.SVCMode.class, StreamingChannel.Video.PacketType.class,
	EventTriggerNotification.NotificationMethod.class,
	EventTriggerNotification.NotificationRecurrence.class,
	EventTriggerNotification.PtzAction.ActionName.class,
	MailingNotification.AuthenticationMode.class, HttpHostNotification.ParameterFormatType.class,
	HttpHostNotification.HttpAuthenticationMethod.class,
	EventNotificationMethods.MediaFormat.VideoClipFormatType.class,
	StreamingNotification.Video.VideoCodecType.class,
	StreamingNotification.Video.VideoScanType.class,
	StreamingNotification.Video.VideoQualityControlType.class,
	StreamingNotification.Video.Mpeg4Profile.class,
	StreamingNotification.Video.H264Profile.class, EventNotificationAlert.EventState.class,
	PTZRs485Para.ParityType.class, PTZRs485Para.StopBits.class, PTZRs485Para.FlowCtrl.class,
	PTZPatrol.ResumeType.class, PTZPatrolStatus.PatrolStatus.class,
	PTZOSDDisplay.Zoomlable.class, PTZOSDDisplay.Azimuth.class,
	PTZOSDDisplay.Presetlable.class, ParkAction.Action.ActionType.class,
	SavePtzPoweroff.SavePtzPoweroffType.class, TimeTaskBlock.TimeTaskRange.Task.TaskType.class,
	PTZAux.Type.class, PTZAux.Status.class, ImageMode.Type.class, ISPMode.Mode.class,
	IspmodeSchedule.ScheduleType.class, FocusConfiguration.FocusStyle.class,
	ImageFlip.ImageFlipStyle.class, WDR.Mode.class, WDRExt.Mode.class, BLC.BLCMode.class,
	IrcutFilter.IrcutFilterType.class, IrcutFilter.IrcutFilterLevel.class,
	IrcutFilter.NightToDayFilterLevel.class, IrcutFilter.EventTrigger.EventType.class,
	IrcutFilter.EventTrigger.IrcutFilterAction.class, IrcutFilterExt.IrcutFilterType.class,
	IrcutFilterExt.NightToDayFilterLevel.class, NoiseReduce.Mode.class,
	WhiteBlance.WhiteBlanceStyle.class, Exposure.ExposureType.class,
	Exposure.OverexposeSuppress.Type.class, Exposure.PIris.Type.class,
	Sharpness.SharpnessMode.class, PowerLineFrequency.PowerLineFrequencyMode.class,
	Color.GrayScale.class, Scene.Mode.class, Dehaze.DehazeMode.class,
	CaptureMode.Mode.class, IrLight.Mode.class, IrLight.TriggerMode.class,
	MountingScenario.Mode.class, LineItem.DirectionSensitivity.class, Sensor.SensorType.class,
	RapidMoveParam.RapidMoveMode.class, RunningParam.Move.class, Type.class,
	TimeStyle.class, DateStyle.class, MaskType.class, FireDetection.class,
	IpVersion.class } )
public class StringCap {

    // Holds the element's text content. When the whole element is absent, the containing field is
    // null rather than a StringCap with a null value, so callers must handle both cases.
    @XmlValue
    protected String value;
    // Parsed as a decimal, so fractional bounds are kept exactly. It is null when the attribute is
    // absent, and nothing in this class checks value against it.
    @XmlAttribute(name = "min")
    protected BigDecimal min;
    @XmlAttribute(name = "max")
    protected BigDecimal max;
    // Kept as the raw attribute text. This class never parses it or relates it to min and max.
    @XmlAttribute(name = "range")
    protected String range;
    // Raw attribute strings. This class does not check value against either of them.
    @XmlAttribute(name = "opt")
    protected String opt;
    @XmlAttribute(name = "def")
    protected String def;
    // Boolean wrapper: null means the attribute was absent. Unboxing the getter result into a
    // primitive boolean then throws NullPointerException.
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    // Unbounded integer, null when the attribute is absent.
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Collects every attribute on the element that has no typed field above and writes it back on
    // marshal, so unknown attributes survive a read-modify-write round trip. It is created with
    // the object and this class never reassigns it.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
	return this.value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setValue(final String value) {
	this.value = value;
    }

    /**
     * Gets the value of the min property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMin() {
	return this.min;
    }

    /**
     * Sets the value of the min property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMin(final BigDecimal value) {
	this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMax() {
	return this.max;
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMax(final BigDecimal value) {
	this.max = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRange() {
	return this.range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRange(final String value) {
	this.range = value;
    }

    /**
     * Gets the value of the opt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOpt() {
	return this.opt;
    }

    /**
     * Sets the value of the opt property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOpt(final String value) {
	this.opt = value;
    }

    /**
     * Gets the value of the def property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDef() {
	return this.def;
    }

    /**
     * Sets the value of the def property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDef(final String value) {
	this.def = value;
    }

    /**
     * Gets the value of the reqReboot property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isReqReboot() {
	// Returns the wrapper, which may be null. Boolean.TRUE.equals(isReqReboot()) treats an absent
	// attribute as false without risking a NullPointerException.
	return this.reqReboot;
    }

    /**
     * Sets the value of the reqReboot property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setReqReboot(final Boolean value) {
	this.reqReboot = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isDynamic() {
	return this.dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setDynamic(final Boolean value) {
	this.dynamic = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSize() {
	return this.size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setSize(final BigInteger value) {
	this.size = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed
     * property on this class.
     * <p>
     * the map is keyed by the name of the attribute and the value is the string
     * value of the attribute.
     * <p>
     * the map returned by this method is live, and you can add new attribute by
     * updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
	return this.otherAttributes;
    }

}
