package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "isFaceSupport",
    "isBehaviorSupport",
    "isLineDetectionSupport",
    "isFieldDetectionSupport",
    "isRegionEntranceSupport",
    "isRegionExitingSupport",
    "isLoiteringSupport",
    "isGroupSupport",
    "isRapidMoveSupport",
    "isParkingSupport",
    "isUnattendedBaggageSupport",
    "isAttendedBaggageSupport",
    "isTeacherSupport",
    "isStudentSupport",
    "isCombinedSupport",
    "isTrafficSupport",
    "isFaceCaptureStatisticsSupport",
    "isSupportPersonQueueDetection",
    "isSupportIntersectionAnalysis",
    "isSupportUploadFacePictureByForm",
    "isSupportUploadFacePictureByUrl",
    "isSupportUploadHumanPictureByForm",
    "isSupportMisinfoFilterStatisticalMode",
    "isSupportFaceScore",
    "isSupportSafetyHelmetDetection",
    "isSupportDistanceRecognition",
    "isSupportATM",
    "isSupportFaceTemperature",
    "isSupportFireEscapeDetectionSearch",
    "isSupportTakingElevatorDetectionSearch",
    "isSupportCityManagementSearch",
    "isSupportSafetyHelmetDetectionSearch"
})
@XmlRootElement(name = "IntelliCap")
public class IntelliCap {

    // Access is by field and no field here has @XmlElement. So each field binds to an element of
    // exactly its own name, and renaming a field changes the XML it reads and writes. Every field
    // must also be listed in propOrder, which fixes the order in which elements are written. None
    // of the capability fields is marked required, so any element missing from the document leaves
    // its field null and every getter below may return null.
    protected BooleanCap    isFaceSupport;
    protected BooleanCap    isBehaviorSupport;
    protected BooleanCap    isLineDetectionSupport;
    protected BooleanCap    isFieldDetectionSupport;
    protected BooleanCap    isRegionEntranceSupport;
    protected BooleanCap    isRegionExitingSupport;
    protected BooleanCap    isLoiteringSupport;
    protected BooleanCap    isGroupSupport;
    protected BooleanCap    isRapidMoveSupport;
    protected BooleanCap    isParkingSupport;
    // isUnattendedBaggageSupport and isAttendedBaggageSupport are separate elements, and setting
    // one has no effect on the other.
    protected BooleanCap    isUnattendedBaggageSupport;
    protected BooleanCap    isAttendedBaggageSupport;
    protected BooleanCap    isTeacherSupport;
    protected BooleanCap    isStudentSupport;
    protected BooleanCap    isCombinedSupport;
    protected BooleanCap    isTrafficSupport;
    protected BooleanCap    isFaceCaptureStatisticsSupport;
    // From here on the names follow isSupportX rather than isXSupport. Keep each spelling exactly
    // as it is, because the element name comes from the field name. A name changed to match the
    // earlier pattern would no longer match the incoming element, and that field would stay null.
    protected BooleanCap    isSupportPersonQueueDetection;
    protected BooleanCap    isSupportIntersectionAnalysis;
    protected BooleanCap    isSupportUploadFacePictureByForm;
    protected BooleanCap    isSupportUploadFacePictureByUrl;
    protected BooleanCap    isSupportUploadHumanPictureByForm;
    protected BooleanCap    isSupportMisinfoFilterStatisticalMode;
    protected BooleanCap    isSupportFaceScore;
    // isSupportSafetyHelmetDetection and isSupportSafetyHelmetDetectionSearch further down are two
    // distinct elements with independent values.
    protected BooleanCap    isSupportSafetyHelmetDetection;
    protected BooleanCap    isSupportDistanceRecognition;
    protected BooleanCap    isSupportATM;
    protected BooleanCap    isSupportFaceTemperature;
    // The three Search fields that follow are also listed last in propOrder, so they are written
    // after isSupportFaceTemperature. Moving a field here without updating propOrder keeps the
    // written order unchanged.
    protected BooleanCap    isSupportFireEscapeDetectionSearch;
    protected BooleanCap    isSupportTakingElevatorDetectionSearch;
    protected BooleanCap    isSupportCityManagementSearch;
    protected BooleanCap    isSupportSafetyHelmetDetectionSearch;
    // required only feeds schema generation and validation against a schema. Without a schema, a
    // document lacking the attribute still unmarshals with version null, and marshalling with
    // version null omits the attribute.
    @XmlAttribute(name = "version", required = true)
    protected String        version;

    /**
     * Gets the value of the isFaceSupport property.
     * 
     */
    public BooleanCap getIsFaceSupport() {
        // Returns the bound object itself, not a copy. Changes made through it show up in this
        // instance and in the next marshal. Null means the element was absent.
        return isFaceSupport;
    }

    /**
     * Sets the value of the isFaceSupport property.
     * 
     */
    public void setIsFaceSupport(BooleanCap value) {
        // Passing null removes the element from marshalled output rather than writing an empty
        // element.
        this.isFaceSupport = value;
    }

    /**
     * Gets the value of the isBehaviorSupport property.
     * 
     */
    public BooleanCap getIsBehaviorSupport() {
        return isBehaviorSupport;
    }

    /**
     * Sets the value of the isBehaviorSupport property.
     * 
     */
    public void setIsBehaviorSupport(BooleanCap value) {
        this.isBehaviorSupport = value;
    }

    /**
     * Gets the value of the isLineDetectionSupport property.
     * 
     */
    public BooleanCap getIsLineDetectionSupport() {
        return isLineDetectionSupport;
    }

    /**
     * Sets the value of the isLineDetectionSupport property.
     * 
     */
    public void setIsLineDetectionSupport(BooleanCap value) {
        this.isLineDetectionSupport = value;
    }

    /**
     * Gets the value of the isFieldDetectionSupport property.
     * 
     */
    public BooleanCap getIsFieldDetectionSupport() {
        return isFieldDetectionSupport;
    }

    /**
     * Sets the value of the isFieldDetectionSupport property.
     * 
     */
    public void setIsFieldDetectionSupport(BooleanCap value) {
        this.isFieldDetectionSupport = value;
    }

    /**
     * Gets the value of the isRegionEntranceSupport property.
     * 
     */
    public BooleanCap getIsRegionEntranceSupport() {
        return isRegionEntranceSupport;
    }

    /**
     * Sets the value of the isRegionEntranceSupport property.
     * 
     */
    public void setIsRegionEntranceSupport(BooleanCap value) {
        this.isRegionEntranceSupport = value;
    }

    /**
     * Gets the value of the isRegionExitingSupport property.
     * 
     */
    public BooleanCap getIsRegionExitingSupport() {
        return isRegionExitingSupport;
    }

    /**
     * Sets the value of the isRegionExitingSupport property.
     * 
     */
    public void setIsRegionExitingSupport(BooleanCap value) {
        this.isRegionExitingSupport = value;
    }

    /**
     * Gets the value of the isLoiteringSupport property.
     * 
     */
    public BooleanCap getIsLoiteringSupport() {
        return isLoiteringSupport;
    }

    /**
     * Sets the value of the isLoiteringSupport property.
     * 
     */
    public void setIsLoiteringSupport(BooleanCap value) {
        this.isLoiteringSupport = value;
    }

    /**
     * Gets the value of the isGroupSupport property.
     * 
     */
    public BooleanCap getIsGroupSupport() {
        return isGroupSupport;
    }

    /**
     * Sets the value of the isGroupSupport property.
     * 
     */
    public void setIsGroupSupport(BooleanCap value) {
        this.isGroupSupport = value;
    }

    /**
     * Gets the value of the isRapidMoveSupport property.
     * 
     */
    public BooleanCap getIsRapidMoveSupport() {
        return isRapidMoveSupport;
    }

    /**
     * Sets the value of the isRapidMoveSupport property.
     * 
     */
    public void setIsRapidMoveSupport(BooleanCap value) {
        this.isRapidMoveSupport = value;
    }

    /**
     * Gets the value of the isParkingSupport property.
     * 
     */
    public BooleanCap getIsParkingSupport() {
        return isParkingSupport;
    }

    /**
     * Sets the value of the isParkingSupport property.
     * 
     */
    public void setIsParkingSupport(BooleanCap value) {
        this.isParkingSupport = value;
    }

    /**
     * Gets the value of the isUnattendedBaggageSupport property.
     * 
     */
    public BooleanCap getIsUnattendedBaggageSupport() {
        return isUnattendedBaggageSupport;
    }

    /**
     * Sets the value of the isUnattendedBaggageSupport property.
     * 
     */
    public void setIsUnattendedBaggageSupport(BooleanCap value) {
        this.isUnattendedBaggageSupport = value;
    }

    /**
     * Gets the value of the isAttendedBaggageSupport property.
     * 
     */
    public BooleanCap getIsAttendedBaggageSupport() {
        return isAttendedBaggageSupport;
    }

    /**
     * Sets the value of the isAttendedBaggageSupport property.
     * 
     */
    public void setIsAttendedBaggageSupport(BooleanCap value) {
        this.isAttendedBaggageSupport = value;
    }

    /**
     * Gets the value of the isTeacherSupport property.
     * 
     */
    public BooleanCap getIsTeacherSupport() {
        return isTeacherSupport;
    }

    /**
     * Sets the value of the isTeacherSupport property.
     * 
     */
    public void setIsTeacherSupport(BooleanCap value) {
        this.isTeacherSupport = value;
    }

    /**
     * Gets the value of the isStudentSupport property.
     * 
     */
    public BooleanCap getIsStudentSupport() {
        return isStudentSupport;
    }

    /**
     * Sets the value of the isStudentSupport property.
     * 
     */
    public void setIsStudentSupport(BooleanCap value) {
        this.isStudentSupport = value;
    }

    /**
     * Gets the value of the isCombinedSupport property.
     * 
     */
    public BooleanCap getIsCombinedSupport() {
        return isCombinedSupport;
    }

    /**
     * Sets the value of the isCombinedSupport property.
     * 
     */
    public void setIsCombinedSupport(BooleanCap value) {
        this.isCombinedSupport = value;
    }

    /**
     * Gets the value of the isTrafficSupport property.
     * 
     */
    public BooleanCap getIsTrafficSupport() {
        return isTrafficSupport;
    }

    /**
     * Sets the value of the isTrafficSupport property.
     * 
     */
    public void setIsTrafficSupport(BooleanCap value) {
        this.isTrafficSupport = value;
    }

    /**
     * Gets the value of the isFaceCaptureStatisticsSupport property.
     * 
     */
    public BooleanCap getIsFaceCaptureStatisticsSupport() {
        return isFaceCaptureStatisticsSupport;
    }

    /**
     * Sets the value of the isFaceCaptureStatisticsSupport property.
     * 
     */
    public void setIsFaceCaptureStatisticsSupport(BooleanCap value) {
        this.isFaceCaptureStatisticsSupport = value;
    }

    /**
     * Gets the value of the isSupportPersonQueueDetection property.
     * 
     */
    public BooleanCap getIsSupportPersonQueueDetection() {
        return isSupportPersonQueueDetection;
    }

    /**
     * Sets the value of the isSupportPersonQueueDetection property.
     * 
     */
    public void setIsSupportPersonQueueDetection(BooleanCap value) {
        this.isSupportPersonQueueDetection = value;
    }

    /**
     * Gets the value of the isSupportIntersectionAnalysis property.
     * 
     */
    public BooleanCap getIsSupportIntersectionAnalysis() {
        return isSupportIntersectionAnalysis;
    }

    /**
     * Sets the value of the isSupportIntersectionAnalysis property.
     * 
     */
    public void setIsSupportIntersectionAnalysis(BooleanCap value) {
        this.isSupportIntersectionAnalysis = value;
    }

    /**
     * Gets the value of the isSupportUploadFacePictureByForm property.
     * 
     */
    public BooleanCap getIsSupportUploadFacePictureByForm() {
        return isSupportUploadFacePictureByForm;
    }

    /**
     * Sets the value of the isSupportUploadFacePictureByForm property.
     * 
     */
    public void setIsSupportUploadFacePictureByForm(BooleanCap value) {
        this.isSupportUploadFacePictureByForm = value;
    }

    /**
     * Gets the value of the isSupportUploadFacePictureByUrl property.
     * 
     */
    public BooleanCap getIsSupportUploadFacePictureByUrl() {
        return isSupportUploadFacePictureByUrl;
    }

    /**
     * Sets the value of the isSupportUploadFacePictureByUrl property.
     * 
     */
    public void setIsSupportUploadFacePictureByUrl(BooleanCap value) {
        this.isSupportUploadFacePictureByUrl = value;
    }

    /**
     * Gets the value of the isSupportUploadHumanPictureByForm property.
     * 
     */
    public BooleanCap getIsSupportUploadHumanPictureByForm() {
        return isSupportUploadHumanPictureByForm;
    }

    /**
     * Sets the value of the isSupportUploadHumanPictureByForm property.
     * 
     */
    public void setIsSupportUploadHumanPictureByForm(BooleanCap value) {
        this.isSupportUploadHumanPictureByForm = value;
    }

    /**
     * Gets the value of the isSupportMisinfoFilterStatisticalMode property.
     * 
     */
    public BooleanCap getIsSupportMisinfoFilterStatisticalMode() {
        return isSupportMisinfoFilterStatisticalMode;
    }

    /**
     * Sets the value of the isSupportMisinfoFilterStatisticalMode property.
     * 
     */
    public void setIsSupportMisinfoFilterStatisticalMode(BooleanCap value) {
        this.isSupportMisinfoFilterStatisticalMode = value;
    }

    /**
     * Gets the value of the isSupportFaceScore property.
     * 
     */
    public BooleanCap getIsSupportFaceScore() {
        return isSupportFaceScore;
    }

    /**
     * Sets the value of the isSupportFaceScore property.
     * 
     */
    public void setIsSupportFaceScore(BooleanCap value) {
        this.isSupportFaceScore = value;
    }

    /**
     * Gets the value of the isSupportSafetyHelmetDetection property.
     * 
     */
    public BooleanCap getIsSupportSafetyHelmetDetection() {
        return isSupportSafetyHelmetDetection;
    }

    /**
     * Sets the value of the isSupportSafetyHelmetDetection property.
     * 
     */
    public void setIsSupportSafetyHelmetDetection(BooleanCap value) {
        this.isSupportSafetyHelmetDetection = value;
    }

    /**
     * Gets the value of the isSupportDistanceRecognition property.
     * 
     */
    public BooleanCap getIsSupportDistanceRecognition() {
        return isSupportDistanceRecognition;
    }

    /**
     * Sets the value of the isSupportDistanceRecognition property.
     * 
     */
    public void setIsSupportDistanceRecognition(BooleanCap value) {
        this.isSupportDistanceRecognition = value;
    }

    /**
     * Gets the value of the isSupportATM property.
     * 
     */
    public BooleanCap getIsSupportATM() {
        return isSupportATM;
    }

    /**
     * Sets the value of the isSupportATM property.
     * 
     */
    public void setIsSupportATM(BooleanCap value) {
        this.isSupportATM = value;
    }

    /**
     * Gets the value of the isSupportFaceTemperature property.
     * 
     */
    public BooleanCap getIsSupportFaceTemperature() {
        return isSupportFaceTemperature;
    }

    /**
     * Sets the value of the isSupportFaceTemperature property.
     * 
     */
    public void setIsSupportFaceTemperature(BooleanCap value) {
        this.isSupportFaceTemperature = value;
    }

    /**
     * Gets the value of the isSupportFireEscapeDetectionSearch property.
     * 
     */
    public BooleanCap getIsSupportFireEscapeDetectionSearch() {
        return isSupportFireEscapeDetectionSearch;
    }

    /**
     * Sets the value of the isSupportFireEscapeDetectionSearch property.
     * 
     */
    public void setIsSupportFireEscapeDetectionSearch(BooleanCap value) {
        this.isSupportFireEscapeDetectionSearch = value;
    }

    /**
     * Gets the value of the isSupportTakingElevatorDetectionSearch property.
     * 
     */
    public BooleanCap getIsSupportTakingElevatorDetectionSearch() {
        return isSupportTakingElevatorDetectionSearch;
    }

    /**
     * Sets the value of the isSupportTakingElevatorDetectionSearch property.
     * 
     */
    public void setIsSupportTakingElevatorDetectionSearch(BooleanCap value) {
        this.isSupportTakingElevatorDetectionSearch = value;
    }

    /**
     * Gets the value of the isSupportCityManagementSearch property.
     * 
     */
    public BooleanCap getIsSupportCityManagementSearch() {
        return isSupportCityManagementSearch;
    }

    /**
     * Sets the value of the isSupportCityManagementSearch property.
     * 
     */
    public void setIsSupportCityManagementSearch(BooleanCap value) {
        this.isSupportCityManagementSearch = value;
    }

    /**
     * Gets the value of the isSupportSafetyHelmetDetectionSearch property.
     * 
     */
    public BooleanCap getIsSupportSafetyHelmetDetectionSearch() {
        // Null when the element was absent, as for every capability getter in this class.
        return isSupportSafetyHelmetDetectionSearch;
    }

    /**
     * Sets the value of the isSupportSafetyHelmetDetectionSearch property.
     * 
     */
    public void setIsSupportSafetyHelmetDetectionSearch(BooleanCap value) {
        // As with the other setters, null drops this element on the next marshal.
        this.isSupportSafetyHelmetDetectionSearch = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
