/*
 * Maps an XML ImageChannel element, the entry type of the list in ImageChannellist, onto Java
 * fields via JAXB field access. It carries three required children (id, enabled, videoInputID) and
 * two untyped children. It then has a long run of optional nested setting elements, each bound to
 * its own class, an Extention child and a required version attribute. Unmarshalling sets the
 * fields directly, and the accessors just return or replace references without copying or
 * checking. Marshalling emits the non-null children in propOrder sequence.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order of the child elements and must list each element field exactly
 * once. A field added without an entry here, or an entry left without a field, makes JAXB reject
 * the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "videoInputID",
    "reset",
    "restore",
    "focusConfiguration",
    "imageFlip",
    "wdr",
    "wdrExt",
    "blc",
    "ircutFilter",
    "ircutFilterExt",
    "noiseReduce",
    "whiteBlance",
    "exposure",
    "iris",
    "sharpness",
    "gain",
    "shutter",
    "powerLineFrequency",
    "color",
    "ptz",
    "dehaze",
    "hlc",
    "focus",
    "lensInitialization",
    "dss",
    "chromaSuppress",
    "zoomLimit",
    "captureMode",
    "imageFreeze",
    "proportionalpan",
    "imageEnhancement",
    "gammaCorrection",
    "scene",
    "eptz",
    "eis",
    "corridor",
    "imageMode",
    "enableImageLossDetection",
    "irLight",
    "extention"
})
@XmlRootElement(name = "ImageChannel")
@SuppressWarnings("all")
public class ImageChannel {

    // id, enabled and videoInputID have no name override, so their tags are the field names
    // verbatim. required=true marks them mandatory in the binding metadata only: the fields start
    // null and nothing in this class refuses a missing value.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected IntegerCap videoInputID;
    // reset and restore are typed Object, which JAXB binds as anyType. Their content is not mapped
    // to a class here, so on input they hold whatever object JAXB builds for untyped content, and
    // callers must check its runtime type before use.
    protected Object reset;
    protected Object restore;
    // From here on most children get an explicit capitalised tag through @XmlElement(name), so the
    // Java field name and the XML name differ in case.
    @XmlElement(name = "FocusConfiguration")
    protected FocusConfiguration focusConfiguration;
    @XmlElement(name = "ImageFlip")
    protected ImageFlip imageFlip;
    @XmlElement(name = "WDR")
    protected WDR wdr;
    @XmlElement(name = "WDRExt")
    protected WDRExt wdrExt;
    @XmlElement(name = "BLC")
    protected BLC blc;
    @XmlElement(name = "IrcutFilter")
    protected IrcutFilter ircutFilter;
    @XmlElement(name = "IrcutFilterExt")
    protected IrcutFilterExt ircutFilterExt;
    @XmlElement(name = "NoiseReduce")
    protected NoiseReduce noiseReduce;
    @XmlElement(name = "WhiteBlance")
    protected WhiteBlance whiteBlance;
    @XmlElement(name = "Exposure")
    protected Exposure exposure;
    @XmlElement(name = "Iris")
    protected Iris iris;
    @XmlElement(name = "Sharpness")
    protected Sharpness sharpness;
    @XmlElement(name = "Gain")
    protected Gain gain;
    @XmlElement(name = "Shutter")
    protected Shutter shutter;
    // powerLineFrequency has no name override, so unlike its neighbours its tag is the
    // lowercase-initial field name. The same holds for proportionalpan, gammaCorrection, corridor
    // and enableImageLossDetection below.
    protected PowerLineFrequency powerLineFrequency;
    @XmlElement(name = "Color")
    protected Color color;
    @XmlElement(name = "PTZ")
    protected PTZ ptz;
    @XmlElement(name = "Dehaze")
    protected Dehaze dehaze;
    @XmlElement(name = "HLC")
    protected HLC hlc;
    @XmlElement(name = "Focus")
    protected Focus focus;
    @XmlElement(name = "LensInitialization")
    protected LensInitialization lensInitialization;
    @XmlElement(name = "DSS")
    protected DSS dss;
    @XmlElement(name = "ChromaSuppress")
    protected ChromaSuppress chromaSuppress;
    @XmlElement(name = "ZoomLimit")
    protected ZoomLimit zoomLimit;
    @XmlElement(name = "CaptureMode")
    protected CaptureMode captureMode;
    @XmlElement(name = "ImageFreeze")
    protected ImageFreeze imageFreeze;
    protected Proportionalpan proportionalpan;
    @XmlElement(name = "ImageEnhancement")
    protected ImageEnhancement imageEnhancement;
    protected GammaCorrection gammaCorrection;
    @XmlElement(name = "Scene")
    protected Scene scene;
    @XmlElement(name = "EPTZ")
    protected EPTZ eptz;
    @XmlElement(name = "EIS")
    protected EIS eis;
    protected Corridor corridor;
    @XmlElement(name = "ImageMode")
    protected ImageMode imageMode;
    protected BooleanCap enableImageLossDetection;
    @XmlElement(name = "IrLight")
    protected IrLight irLight;
    // Extention is the last entry in propOrder, so when present it is written after every other
    // child.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Written as an attribute of ImageChannel rather than a child, so it has no propOrder entry.
    // It stays null until it is set or read from input.
    @XmlAttribute(name = "version", required = true)
    protected String version;


    public IdCap getId() {
        return id;
    }


    // Like every setter in this class, it stores the reference as given; passing null drops the
    // element from marshalled output.
    public void setId(IdCap value) {
        this.id = value;
    }


    public BooleanCap getEnabled() {
        return enabled;
    }


    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }


    public IntegerCap getVideoInputID() {
        return videoInputID;
    }


    public void setVideoInputID(IntegerCap value) {
        this.videoInputID = value;
    }


    public Object getReset() {
        return reset;
    }


    // Accepts any object. Marshalling only succeeds when the runtime class is one JAXB can handle
    // in the current context, such as a DOM element or a class known to that context.
    public void setReset(Object value) {
        this.reset = value;
    }


    public Object getRestore() {
        return restore;
    }


    public void setRestore(Object value) {
        this.restore = value;
    }


    public FocusConfiguration getFocusConfiguration() {
        return focusConfiguration;
    }


    public void setFocusConfiguration(FocusConfiguration value) {
        this.focusConfiguration = value;
    }


    public ImageFlip getImageFlip() {
        return imageFlip;
    }


    public void setImageFlip(ImageFlip value) {
        this.imageFlip = value;
    }


    // Accessor names such as getWDR or getPTZ follow the type name rather than the field name.
    // This has no effect on the XML, because field access ignores the accessors.
    public WDR getWDR() {
        return wdr;
    }


    public void setWDR(WDR value) {
        this.wdr = value;
    }


    public WDRExt getWDRExt() {
        return wdrExt;
    }


    public void setWDRExt(WDRExt value) {
        this.wdrExt = value;
    }


    public BLC getBLC() {
        return blc;
    }


    public void setBLC(BLC value) {
        this.blc = value;
    }


    public IrcutFilter getIrcutFilter() {
        return ircutFilter;
    }


    public void setIrcutFilter(IrcutFilter value) {
        this.ircutFilter = value;
    }


    public IrcutFilterExt getIrcutFilterExt() {
        return ircutFilterExt;
    }


    public void setIrcutFilterExt(IrcutFilterExt value) {
        this.ircutFilterExt = value;
    }


    public NoiseReduce getNoiseReduce() {
        return noiseReduce;
    }


    public void setNoiseReduce(NoiseReduce value) {
        this.noiseReduce = value;
    }


    public WhiteBlance getWhiteBlance() {
        return whiteBlance;
    }


    public void setWhiteBlance(WhiteBlance value) {
        this.whiteBlance = value;
    }


    public Exposure getExposure() {
        return exposure;
    }


    public void setExposure(Exposure value) {
        this.exposure = value;
    }


    public Iris getIris() {
        return iris;
    }


    public void setIris(Iris value) {
        this.iris = value;
    }


    public Sharpness getSharpness() {
        return sharpness;
    }


    public void setSharpness(Sharpness value) {
        this.sharpness = value;
    }


    public Gain getGain() {
        return gain;
    }


    public void setGain(Gain value) {
        this.gain = value;
    }


    public Shutter getShutter() {
        return shutter;
    }


    public void setShutter(Shutter value) {
        this.shutter = value;
    }


    public PowerLineFrequency getPowerLineFrequency() {
        return powerLineFrequency;
    }


    public void setPowerLineFrequency(PowerLineFrequency value) {
        this.powerLineFrequency = value;
    }


    public Color getColor() {
        return color;
    }


    public void setColor(Color value) {
        this.color = value;
    }


    public PTZ getPTZ() {
        return ptz;
    }


    public void setPTZ(PTZ value) {
        this.ptz = value;
    }


    public Dehaze getDehaze() {
        return dehaze;
    }


    public void setDehaze(Dehaze value) {
        this.dehaze = value;
    }


    public HLC getHLC() {
        return hlc;
    }


    public void setHLC(HLC value) {
        this.hlc = value;
    }


    public Focus getFocus() {
        return focus;
    }


    public void setFocus(Focus value) {
        this.focus = value;
    }


    public LensInitialization getLensInitialization() {
        return lensInitialization;
    }


    public void setLensInitialization(LensInitialization value) {
        this.lensInitialization = value;
    }


    public DSS getDSS() {
        return dss;
    }


    public void setDSS(DSS value) {
        this.dss = value;
    }


    public ChromaSuppress getChromaSuppress() {
        return chromaSuppress;
    }


    public void setChromaSuppress(ChromaSuppress value) {
        this.chromaSuppress = value;
    }


    public ZoomLimit getZoomLimit() {
        return zoomLimit;
    }


    public void setZoomLimit(ZoomLimit value) {
        this.zoomLimit = value;
    }


    public CaptureMode getCaptureMode() {
        return captureMode;
    }


    public void setCaptureMode(CaptureMode value) {
        this.captureMode = value;
    }


    public ImageFreeze getImageFreeze() {
        return imageFreeze;
    }


    public void setImageFreeze(ImageFreeze value) {
        this.imageFreeze = value;
    }


    public Proportionalpan getProportionalpan() {
        return proportionalpan;
    }


    public void setProportionalpan(Proportionalpan value) {
        this.proportionalpan = value;
    }


    public ImageEnhancement getImageEnhancement() {
        return imageEnhancement;
    }


    public void setImageEnhancement(ImageEnhancement value) {
        this.imageEnhancement = value;
    }


    public GammaCorrection getGammaCorrection() {
        return gammaCorrection;
    }


    public void setGammaCorrection(GammaCorrection value) {
        this.gammaCorrection = value;
    }


    public Scene getScene() {
        return scene;
    }


    public void setScene(Scene value) {
        this.scene = value;
    }


    public EPTZ getEPTZ() {
        return eptz;
    }


    public void setEPTZ(EPTZ value) {
        this.eptz = value;
    }


    public EIS getEIS() {
        return eis;
    }


    public void setEIS(EIS value) {
        this.eis = value;
    }


    public Corridor getCorridor() {
        return corridor;
    }


    public void setCorridor(Corridor value) {
        this.corridor = value;
    }


    public ImageMode getImageMode() {
        return imageMode;
    }


    public void setImageMode(ImageMode value) {
        this.imageMode = value;
    }


    // An optional BooleanCap child tagged with its field name, unlike the required enabled child
    // at the top.
    public BooleanCap getEnableImageLossDetection() {
        return enableImageLossDetection;
    }


    public void setEnableImageLossDetection(BooleanCap value) {
        this.enableImageLossDetection = value;
    }


    public IrLight getIrLight() {
        return irLight;
    }


    public void setIrLight(IrLight value) {
        this.irLight = value;
    }


    public Extention getExtention() {
        return extention;
    }


    public void setExtention(Extention value) {
        this.extention = value;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String value) {
        this.version = value;
    }

}
