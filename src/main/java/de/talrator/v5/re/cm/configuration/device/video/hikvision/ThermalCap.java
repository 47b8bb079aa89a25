package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the ThermalCap document element. With FIELD access JAXB reads and writes these fields
 * directly and never calls the getters or setters below, so logic added to an accessor is skipped
 * during marshalling and unmarshalling. Every name in propOrder must match a field name exactly,
 * and every mapped element field must appear in it, or creating the JAXBContext fails. The version
 * attribute is left out because attributes take no part in element order. The list fixes the order
 * of child elements on marshal. After the three nested elements the flags follow in ASCII order,
 * which is why isSupportsmokeShieldMask and isSupportthermometryOffLineCapture, with a lowercase
 * letter after "isSupport", come last. A new flag needs its own entry here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fireDetection",
    "algVersionInfo",
    "manualThermCap",
    "isFireFocusZoomSupport",
    "isSupportBodyTemperatureCompensation",
    "isSupportBurningPrevention",
    "isSupportClickToThermometry",
    "isSupportFaceThermometry",
    "isSupportFireDetection",
    "isSupportFireShieldMask",
    "isSupportJpegPicWithAppendData",
    "isSupportManualRanging",
    "isSupportManualThermBasic",
    "isSupportPower",
    "isSupportRealTempHumi",
    "isSupportRealTimethermometryForHTTP",
    "isSupportRealtimeThermometry",
    "isSupportShipsDetectionWithScene",
    "isSupportTemperatureCollection",
    "isSupportTemperatureCorrection",
    "isSupportThermIntell",
    "isSupportThermalBlackBody",
    "isSupportThermalIntelRuleDisplay",
    "isSupportThermalPip",
    "isSupportThermalStreamParam",
    "isSupportThermometry",
    "isSupportThermometryHistorySearch",
    "isSupportThermometryMode",
    "isSupportsmokeShieldMask",
    "isSupportthermometryOffLineCapture"
})
@XmlRootElement(name = "ThermalCap")
public class ThermalCap {

    // The explicit name gives the capitalised element FireDetection. Without it the element would
    // be named fireDetection and would no longer match the device document.
    @XmlElement(name = "FireDetection")
    protected FireDetection fireDetection;
    // The explicit name is needed for the same reason as FireDetection. The field stays null when
    // the element is absent.
    @XmlElement(name = "AlgVersionInfo")
    protected AlgVersionInfo algVersionInfo;
    // The element is ManualThermCap with a capital letter. This is a nested structure and is
    // separate from the isSupportManualThermBasic flag below.
    @XmlElement(name = "ManualThermCap")
    protected ManualThermCap manualThermCap;
    // The flags carry no @XmlElement, so each element name is exactly the field name; for example,
    // isSupportPower maps to an isSupportPower element. Renaming a field therefore renames the XML
    // element, and matching is case-sensitive. This flag's name follows the pattern
    // isFireFocusZoomSupport, not isSupport..., and must stay that way.
    protected BooleanCap isFireFocusZoomSupport;
    protected BooleanCap isSupportBodyTemperatureCompensation;
    protected BooleanCap isSupportBurningPrevention;
    protected BooleanCap isSupportClickToThermometry;
    protected BooleanCap isSupportFaceThermometry;
    // This flag is independent of the fireDetection element above. Either may appear without the
    // other, and nothing in this class ties them together.
    protected BooleanCap isSupportFireDetection;
    protected BooleanCap isSupportFireShieldMask;
    protected BooleanCap isSupportJpegPicWithAppendData;
    protected BooleanCap isSupportManualRanging;
    // This is independent of manualThermCap. A document may carry the flag, the nested element,
    // both or neither.
    protected BooleanCap isSupportManualThermBasic;
    protected BooleanCap isSupportPower;
    protected BooleanCap isSupportRealTempHumi;
    // This and the next field are two distinct elements that differ in letter case and suffix.
    // Each binds only its own spelling, so they are not interchangeable.
    protected BooleanCap isSupportRealTimethermometryForHTTP;
    protected BooleanCap isSupportRealtimeThermometry;
    protected BooleanCap isSupportShipsDetectionWithScene;
    protected BooleanCap isSupportTemperatureCollection;
    protected BooleanCap isSupportTemperatureCorrection;
    protected BooleanCap isSupportThermIntell;
    protected BooleanCap isSupportThermalBlackBody;
    protected BooleanCap isSupportThermalIntelRuleDisplay;
    protected BooleanCap isSupportThermalPip;
    protected BooleanCap isSupportThermalStreamParam;
    protected BooleanCap isSupportThermometry;
    protected BooleanCap isSupportThermometryHistorySearch;
    protected BooleanCap isSupportThermometryMode;
    // The lowercase "smoke" is part of the element name. Changing its case would stop this field
    // from matching the element in the device document.
    protected BooleanCap isSupportsmokeShieldMask;
    // The lowercase "thermometry" is likewise part of the element name and must stay as written.
    protected BooleanCap isSupportthermometryOffLineCapture;
    // required=true is not enforced by unmarshalling unless a schema is set. A missing attribute
    // leaves version null, and a null version is omitted from marshalled output.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der fireDetection-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link FireDetection }
     *
     */
    public FireDetection getFireDetection() {
        // Returns null when the document had no FireDetection element, so callers must check
        // before dereferencing.
        return fireDetection;
    }

    /**
     * Legt den Wert der fireDetection-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link FireDetection }
     *
     */
    public void setFireDetection(FireDetection value) {
        // Setting null drops the FireDetection element from the next marshalled output, because
        // null element fields are not written.
        this.fireDetection = value;
    }

    /**
     * Ruft den Wert der algVersionInfo-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link AlgVersionInfo }
     *
     */
    public AlgVersionInfo getAlgVersionInfo() {
        // Returns null when the AlgVersionInfo element was absent.
        return algVersionInfo;
    }

    /**
     * Legt den Wert der algVersionInfo-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link AlgVersionInfo }
     *
     */
    public void setAlgVersionInfo(AlgVersionInfo value) {
        this.algVersionInfo = value;
    }

    /**
     * Ruft den Wert der manualThermCap-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link ManualThermCap }
     *
     */
    public ManualThermCap getManualThermCap() {
        // Returns null when the ManualThermCap element was absent; this does not depend on the
        // isSupportManualThermBasic flag.
        return manualThermCap;
    }

    /**
     * Legt den Wert der manualThermCap-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link ManualThermCap }
     *
     */
    public void setManualThermCap(ManualThermCap value) {
        this.manualThermCap = value;
    }

    /**
     * Ruft den Wert der isFireFocusZoomSupport-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsFireFocusZoomSupport() {
        // Each flag getter returns null when its element was absent. A null check must come before
        // reading anything from the returned BooleanCap.
        return isFireFocusZoomSupport;
    }

    /**
     * Legt den Wert der isFireFocusZoomSupport-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsFireFocusZoomSupport(BooleanCap value) {
        // Each flag setter replaces the whole BooleanCap, including its attributes. Passing null
        // removes the element on the next marshal.
        this.isFireFocusZoomSupport = value;
    }

    /**
     * Ruft den Wert der isSupportBodyTemperatureCompensation-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportBodyTemperatureCompensation() {
        return isSupportBodyTemperatureCompensation;
    }

    /**
     * Legt den Wert der isSupportBodyTemperatureCompensation-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportBodyTemperatureCompensation(BooleanCap value) {
        this.isSupportBodyTemperatureCompensation = value;
    }

    /**
     * Ruft den Wert der isSupportBurningPrevention-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportBurningPrevention() {
        return isSupportBurningPrevention;
    }

    /**
     * Legt den Wert der isSupportBurningPrevention-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportBurningPrevention(BooleanCap value) {
        this.isSupportBurningPrevention = value;
    }

    /**
     * Ruft den Wert der isSupportClickToThermometry-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportClickToThermometry() {
        return isSupportClickToThermometry;
    }

    /**
     * Legt den Wert der isSupportClickToThermometry-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportClickToThermometry(BooleanCap value) {
        this.isSupportClickToThermometry = value;
    }

    /**
     * Ruft den Wert der isSupportFaceThermometry-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportFaceThermometry() {
        return isSupportFaceThermometry;
    }

    /**
     * Legt den Wert der isSupportFaceThermometry-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportFaceThermometry(BooleanCap value) {
        this.isSupportFaceThermometry = value;
    }

    /**
     * Ruft den Wert der isSupportFireDetection-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportFireDetection() {
        return isSupportFireDetection;
    }

    /**
     * Legt den Wert der isSupportFireDetection-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportFireDetection(BooleanCap value) {
        this.isSupportFireDetection = value;
    }

    /**
     * Ruft den Wert der isSupportFireShieldMask-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportFireShieldMask() {
        return isSupportFireShieldMask;
    }

    /**
     * Legt den Wert der isSupportFireShieldMask-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportFireShieldMask(BooleanCap value) {
        this.isSupportFireShieldMask = value;
    }

    /**
     * Ruft den Wert der isSupportJpegPicWithAppendData-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportJpegPicWithAppendData() {
        return isSupportJpegPicWithAppendData;
    }

    /**
     * Legt den Wert der isSupportJpegPicWithAppendData-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportJpegPicWithAppendData(BooleanCap value) {
        this.isSupportJpegPicWithAppendData = value;
    }

    /**
     * Ruft den Wert der isSupportManualRanging-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportManualRanging() {
        return isSupportManualRanging;
    }

    /**
     * Legt den Wert der isSupportManualRanging-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportManualRanging(BooleanCap value) {
        this.isSupportManualRanging = value;
    }

    /**
     * Ruft den Wert der isSupportManualThermBasic-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportManualThermBasic() {
        return isSupportManualThermBasic;
    }

    /**
     * Legt den Wert der isSupportManualThermBasic-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportManualThermBasic(BooleanCap value) {
        this.isSupportManualThermBasic = value;
    }

    /**
     * Ruft den Wert der isSupportPower-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportPower() {
        return isSupportPower;
    }

    /**
     * Legt den Wert der isSupportPower-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportPower(BooleanCap value) {
        this.isSupportPower = value;
    }

    /**
     * Ruft den Wert der isSupportRealTempHumi-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportRealTempHumi() {
        return isSupportRealTempHumi;
    }

    /**
     * Legt den Wert der isSupportRealTempHumi-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportRealTempHumi(BooleanCap value) {
        this.isSupportRealTempHumi = value;
    }

    /**
     * Ruft den Wert der isSupportRealTimethermometryForHTTP-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportRealTimethermometryForHTTP() {
        // This reads the ForHTTP element only; getIsSupportRealtimeThermometry reads the other
        // spelling.
        return isSupportRealTimethermometryForHTTP;
    }

    /**
     * Legt den Wert der isSupportRealTimethermometryForHTTP-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportRealTimethermometryForHTTP(BooleanCap value) {
        this.isSupportRealTimethermometryForHTTP = value;
    }

    /**
     * Ruft den Wert der isSupportRealtimeThermometry-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportRealtimeThermometry() {
        return isSupportRealtimeThermometry;
    }

    /**
     * Legt den Wert der isSupportRealtimeThermometry-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportRealtimeThermometry(BooleanCap value) {
        this.isSupportRealtimeThermometry = value;
    }

    /**
     * Ruft den Wert der isSupportShipsDetectionWithScene-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportShipsDetectionWithScene() {
        return isSupportShipsDetectionWithScene;
    }

    /**
     * Legt den Wert der isSupportShipsDetectionWithScene-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportShipsDetectionWithScene(BooleanCap value) {
        this.isSupportShipsDetectionWithScene = value;
    }

    /**
     * Ruft den Wert der isSupportTemperatureCollection-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportTemperatureCollection() {
        return isSupportTemperatureCollection;
    }

    /**
     * Legt den Wert der isSupportTemperatureCollection-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportTemperatureCollection(BooleanCap value) {
        this.isSupportTemperatureCollection = value;
    }

    /**
     * Ruft den Wert der isSupportTemperatureCorrection-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportTemperatureCorrection() {
        return isSupportTemperatureCorrection;
    }

    /**
     * Legt den Wert der isSupportTemperatureCorrection-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportTemperatureCorrection(BooleanCap value) {
        this.isSupportTemperatureCorrection = value;
    }

    /**
     * Ruft den Wert der isSupportThermIntell-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportThermIntell() {
        return isSupportThermIntell;
    }

    /**
     * Legt den Wert der isSupportThermIntell-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportThermIntell(BooleanCap value) {
        this.isSupportThermIntell = value;
    }

    /**
     * Ruft den Wert der isSupportThermalBlackBody-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportThermalBlackBody() {
        return isSupportThermalBlackBody;
    }

    /**
     * Legt den Wert der isSupportThermalBlackBody-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportThermalBlackBody(BooleanCap value) {
        this.isSupportThermalBlackBody = value;
    }

    /**
     * Ruft den Wert der isSupportThermalIntelRuleDisplay-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportThermalIntelRuleDisplay() {
        return isSupportThermalIntelRuleDisplay;
    }

    /**
     * Legt den Wert der isSupportThermalIntelRuleDisplay-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportThermalIntelRuleDisplay(BooleanCap value) {
        this.isSupportThermalIntelRuleDisplay = value;
    }

    /**
     * Ruft den Wert der isSupportThermalPip-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportThermalPip() {
        return isSupportThermalPip;
    }

    /**
     * Legt den Wert der isSupportThermalPip-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportThermalPip(BooleanCap value) {
        this.isSupportThermalPip = value;
    }

    /**
     * Ruft den Wert der isSupportThermalStreamParam-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportThermalStreamParam() {
        return isSupportThermalStreamParam;
    }

    /**
     * Legt den Wert der isSupportThermalStreamParam-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportThermalStreamParam(BooleanCap value) {
        this.isSupportThermalStreamParam = value;
    }

    /**
     * Ruft den Wert der isSupportThermometry-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportThermometry() {
        return isSupportThermometry;
    }

    /**
     * Legt den Wert der isSupportThermometry-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportThermometry(BooleanCap value) {
        this.isSupportThermometry = value;
    }

    /**
     * Ruft den Wert der isSupportThermometryHistorySearch-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportThermometryHistorySearch() {
        return isSupportThermometryHistorySearch;
    }

    /**
     * Legt den Wert der isSupportThermometryHistorySearch-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportThermometryHistorySearch(BooleanCap value) {
        this.isSupportThermometryHistorySearch = value;
    }

    /**
     * Ruft den Wert der isSupportThermometryMode-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportThermometryMode() {
        return isSupportThermometryMode;
    }

    /**
     * Legt den Wert der isSupportThermometryMode-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportThermometryMode(BooleanCap value) {
        this.isSupportThermometryMode = value;
    }

    /**
     * Ruft den Wert der isSupportsmokeShieldMask-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportsmokeShieldMask() {
        // The getter name keeps the field's lowercase "smoke", so it differs from the pattern of
        // its neighbours.
        return isSupportsmokeShieldMask;
    }

    /**
     * Legt den Wert der isSupportsmokeShieldMask-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportsmokeShieldMask(BooleanCap value) {
        this.isSupportsmokeShieldMask = value;
    }

    /**
     * Ruft den Wert der isSupportthermometryOffLineCapture-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *
     */
    public BooleanCap getIsSupportthermometryOffLineCapture() {
        return isSupportthermometryOffLineCapture;
    }

    /**
     * Legt den Wert der isSupportthermometryOffLineCapture-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *
     */
    public void setIsSupportthermometryOffLineCapture(BooleanCap value) {
        this.isSupportthermometryOffLineCapture = value;
    }

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVersion() {
        // This may be null despite required=true, as described at the field.
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVersion(String value) {
        // Setting null omits the version attribute on the next marshal.
        this.version = value;
    }

}
