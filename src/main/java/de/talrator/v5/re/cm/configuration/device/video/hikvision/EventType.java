package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="EventType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="IO"/>
 *     &lt;enumeration value="VMD"/>
 *     &lt;enumeration value="videoloss"/>
 *     &lt;enumeration value="raidfailure"/>
 *     &lt;enumeration value="recordingfailure"/>
 *     &lt;enumeration value="badvideo"/>
 *     &lt;enumeration value="POS"/>
 *     &lt;enumeration value="analytics"/>
 *     &lt;enumeration value="fanfailure"/>
 *     &lt;enumeration value="overheat"/>
 *     &lt;enumeration value="tamperdetection"/>
 *     &lt;enumeration value="diskfull"/>
 *     &lt;enumeration value="diskerror"/>
 *     &lt;enumeration value="ipconflict"/>
 *     &lt;enumeration value="illaccess"/>
 *     &lt;enumeration value="videomismatch"/>
 *     &lt;enumeration value="resolutionmismatch"/>
 *     &lt;enumeration value="PIR"/>
 *     &lt;enumeration value="WLSensor"/>
 *     &lt;enumeration value="spareException"/>
 *     &lt;enumeration value="poePowerException"/>
 *     &lt;enumeration value="heatmap"/>
 *     &lt;enumeration value="counting"/>
 *     &lt;enumeration value="linedetection"/>
 *     &lt;enumeration value="fielddetection"/>
 *     &lt;enumeration value="facedetection"/>
 *     &lt;enumeration value="facedetection-1"/>
 *     &lt;enumeration value="audioexception"/>
 *     &lt;enumeration value="regionEntrance"/>
 *     &lt;enumeration value="regionExiting"/>
 *     &lt;enumeration value="regionentrance"/>
 *     &lt;enumeration value="regionexiting"/>
 *     &lt;enumeration value="shelteralarm"/>
 *     &lt;enumeration value="defocus"/>
 *     &lt;enumeration value="unattendedBaggage"/>
 *     &lt;enumeration value="attendedBaggage"/>
 *     &lt;enumeration value="faceSnap"/>
 *     &lt;enumeration value="TMA"/>
 *     &lt;enumeration value="TMPA"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "EventType")
@XmlEnum
public enum EventType
{

    IO("IO"),
    VMD("VMD"),
    @XmlEnumValue("videoloss")
    VIDEOLOSS("videoloss"),
    @XmlEnumValue("raidfailure")
    RAIDFAILURE("raidfailure"),
    @XmlEnumValue("recordingfailure")
    RECORDINGFAILURE("recordingfailure"),
    @XmlEnumValue("badvideo")
    BADVIDEO("badvideo"),
    POS("POS"),
    @XmlEnumValue("analytics")
    ANALYTICS("analytics"),
    @XmlEnumValue("fanfailure")
    FANFAILURE("fanfailure"),
    @XmlEnumValue("overheat")
    OVERHEAT("overheat"),
    @XmlEnumValue("tamperdetection")
    TAMPERDETECTION("tamperdetection"),
    @XmlEnumValue("diskfull")
    DISKFULL("diskfull"),
    @XmlEnumValue("diskerror")
    DISKERROR("diskerror"),
    @XmlEnumValue("ipconflict")
    IPCONFLICT("ipconflict"),
    @XmlEnumValue("illaccess")
    ILLACCESS("illaccess"),
    @XmlEnumValue("videomismatch")
    VIDEOMISMATCH("videomismatch"),
    @XmlEnumValue("resolutionmismatch")
    RESOLUTIONMISMATCH("resolutionmismatch"),
    PIR("PIR"),
    @XmlEnumValue("WLSensor")
    WL_SENSOR("WLSensor"),
    @XmlEnumValue("spareException")
    SPARE_EXCEPTION("spareException"),
    @XmlEnumValue("poePowerException")
    POE_POWER_EXCEPTION("poePowerException"),
    @XmlEnumValue("heatmap")
    HEATMAP("heatmap"),
    @XmlEnumValue("counting")
    COUNTING("counting"),
    @XmlEnumValue("linedetection")
    LINEDETECTION("linedetection"),
    @XmlEnumValue("fielddetection")
    FIELDDETECTION("fielddetection"),
    @XmlEnumValue("facedetection")
    FACEDETECTION("facedetection"),
    @XmlEnumValue("facedetection-1")
    FACEDETECTION_1("facedetection-1"),
    @XmlEnumValue("audioexception")
    AUDIOEXCEPTION("audioexception"),
    /**
     * Matching is case-sensitive, so regionEntrance and regionentrance are separate constants, as
     * are the two exiting forms. With both present, either spelling maps to a constant.
     */
    @XmlEnumValue("regionEntrance")
    REGION_ENTRANCE("regionEntrance"),
    @XmlEnumValue("regionExiting")
    REGION_EXITING("regionExiting"),
    @XmlEnumValue("regionentrance")
    REGIONENTRANCE("regionentrance"),
    @XmlEnumValue("regionexiting")
    REGIONEXITING("regionexiting"),
    @XmlEnumValue("shelteralarm")
    SHELTERALARM("shelteralarm"),
    @XmlEnumValue("defocus")
    DEFOCUS("defocus"),
    @XmlEnumValue("unattendedBaggage")
    UNATTENDED_BAGGAGE("unattendedBaggage"),
    @XmlEnumValue("attendedBaggage")
    ATTENDED_BAGGAGE("attendedBaggage"),
    @XmlEnumValue("faceSnap")
    FACE_SNAP("faceSnap"),
    TMA("TMA"),
    TMPA("TMPA");
    private final String value;

    EventType(String v)
    {
	value = v;
    }

    public String value()
    {
	return value;
    }

    /**
     * Looks up a constant by its exact text, scanning all 39 constants in declaration order. Null
     * or unknown text, including a difference only in letter case, throws IllegalArgumentException
     * with that text as the message.
     */
    public static EventType fromValue(String v)
    {
	for ( EventType c : EventType.values() )
	{
	    // c.value is never null, so a null argument fails every comparison instead of throwing
	    // here.
	    if ( c.value.equals(v) )
	    {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
