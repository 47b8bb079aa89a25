/*
 * Lists each kind of analytics metadata a device can report, such as object class, colours,
 * vehicle data, plate number, face traits and body traits, with an XPath expression that locates
 * it in a metadata document. Each constant hands its expression to the constructor, which stores
 * it in a final field that getValue returns. The expressions use the tt, fc and bd prefixes, so
 * whatever evaluates them must bind all three prefixes to namespaces.
 */
package de.talrator.v5.re.cm.device.video.samsung;

/**
 * XPath expressions for Samsung metadata capabilities.
 */
public enum SamsungMetadataCapabilitiesXpath {

    CLASS_TYPE(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:Class/tt:Type"),
    /**
     * Reads the Likelihood attribute of the same Type element that CLASS_TYPE reads, not the
     * element's text.
     */
    CLASS_TYPE_LIKELIHOOD(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:Class/tt:Type/@Likelihood"),
    OBJECT_COLOR(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:Color/tt:ColorCluster/tt:ColorString"),
    // vehicle type
    VEHICLE_INFO_TYPE(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:VehicleInfo/tt:Type"),
    /**
     * Follows the same pattern as CLASS_TYPE_LIKELIHOOD, but for VehicleInfo.
     */
    VEHICLE_INFO_TYPE_LIKELIHOOD(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:VehicleInfo/tt:Type/@Likelihood"),
    VEHICLE_INFO_COLOR(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:VehicleInfo/tt:Color/tt:ColorCluster/tt:ColorString"),
    LICENSEPLATE_NUMBER(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:LicensePlateInfo/tt:PlateNumber"),
    // face
    HUMANFACE_GENDER(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanFace/fc:Gender"),
    HUMANFACE_AGE(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanFace/fc:AgeType"),
    HUMANFACE_OPTICALS(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanFace/fc:Accessory/fc:Opticals/fc:Wear"),
    HUMANFACE_MASK(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanFace/fc:Accessory/fc:Mask/fc:Wear"),
    HUMANFACE_HAT(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanFace/fc:Accessory/fc:Hat/fc:Wear"),
    // body
    HUMANBODY_GENDER(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanBody/bd:Gender"),
    HUMANBODY_CLOTHING_HAT(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanBody/bd:Clothing/bd:Hat/bd:Wear"),
    /**
     * The colour lives in a tt ColorCluster inside the bd Tops element, so this path mixes the two
     * prefixes.
     */
    HUMANBODY_CLOTHING_TOPS_COLOR(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanBody/bd:Clothing/bd:Tops/bd:Color/tt:ColorCluster/tt:ColorString"),
    HUMANBODY_CLOTHING_TOPS_LENGTH(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanBody/bd:Clothing/bd:Tops/bd:Length"),
    HUMANBODY_CLOTHING_BOTTOMS_COLOR(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanBody/bd:Clothing/bd:Bottoms/bd:Color/tt:ColorCluster/tt:ColorString"),
    HUMANBODY_CLOTHING_BOTTOMS_LENGTH(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanBody/bd:Clothing/bd:Bottoms/bd:Length"),
    HUMANBODY_CLOTHING_BELONGING_BAG(
            "//tt:VideoAnalytics/tt:Frame/tt:Object/tt:Appearance/tt:HumanBody/bd:Belonging/bd:Bag/bd:Category");

    /**
     * Set once for each constant. Each expression starts with //, so it matches at any depth.
     */
    private final String xpathValue;

    private SamsungMetadataCapabilitiesXpath(String xpath) {
        this.xpathValue = xpath;
    }

    /**
     * Returns the stored expression as plain text, not compiled. Being protected, it is callable
     * from this package.
     */
    protected String getValue() {
        return xpathValue;
    }
}
