/*
 * Maps a face-appearance XML element onto eight optional accessory slots and exposes them as JSON
 * properties through Jackson annotations on the getters. Each slot is an AccessoryDescription that
 * the inherited getAccessoryDescription helper reads from a child in the human-face namespace. The
 * XML constructor fills every slot once; the setters can replace slots afterwards, and the getters
 * return only what is stored.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

@SuppressWarnings("SpellCheckingInspection")
public class Accessory extends JsonObject {
    private AccessoryDescription opticals;
    private AccessoryDescription hat;
    private AccessoryDescription mask;
    private AccessoryDescription hijab;
    private AccessoryDescription helmet;
    private AccessoryDescription kerchief;
    private AccessoryDescription rightEyePatch;
    private AccessoryDescription leftEyePatch;

    /**
     * Package-private, so only code in this package builds instances from XML. The eight lookups
     * use the same element and namespace and differ only in the child name, so the order of the
     * calls does not matter.
     */
    Accessory(Element xmlNode) {
        opticals = getAccessoryDescription(xmlNode, "Opticals", getNamespaceHumanFace());
        hat = getAccessoryDescription(xmlNode, "Hat", getNamespaceHumanFace());
        mask = getAccessoryDescription(xmlNode, "Mask", getNamespaceHumanFace());
        hijab = getAccessoryDescription(xmlNode, "Hijab", getNamespaceHumanFace());
        helmet = getAccessoryDescription(xmlNode, "Helmet", getNamespaceHumanFace());
        kerchief = getAccessoryDescription(xmlNode, "Kerchief", getNamespaceHumanFace());
        rightEyePatch = getAccessoryDescription(xmlNode, "RightEyePatch", getNamespaceHumanFace());
        leftEyePatch = getAccessoryDescription(xmlNode, "LeftEyePatch", getNamespaceHumanFace());
    }

    /**
     * Serialized under the JSON name Glasses although the field and the XML child are named
     * Opticals, so JSON consumers and XML sources use different names for the same slot.
     */
    @JsonProperty("Glasses")
    public AccessoryDescription getOpticals() {
        return opticals;
    }

    public void setOpticals(AccessoryDescription opticals) {
        this.opticals = opticals;
    }

    @JsonProperty("Hat")
    public AccessoryDescription getHat() {
        return hat;
    }

    public void setHat(AccessoryDescription hat) {
        this.hat = hat;
    }

    @JsonProperty("Mask")
    public AccessoryDescription getMask() {
        return mask;
    }

    public void setMask(AccessoryDescription mask) {
        this.mask = mask;
    }

    @JsonProperty("Hijab")
    public AccessoryDescription getHijab() {
        return hijab;
    }

    public void setHijab(AccessoryDescription hijab) {
        this.hijab = hijab;
    }

    @JsonProperty("Helmet")
    public AccessoryDescription getHelmet() {
        return helmet;
    }

    public void setHelmet(AccessoryDescription helmet) {
        this.helmet = helmet;
    }

    @JsonProperty("Kerchief")
    public AccessoryDescription getKerchief() {
        return kerchief;
    }

    public void setKerchief(AccessoryDescription kerchief) {
        this.kerchief = kerchief;
    }

    @JsonProperty("RightEyePatch")
    public AccessoryDescription getRightEyePatch() {
        return rightEyePatch;
    }

    public void setRightEyePatch(AccessoryDescription rightEyePatch) {
        this.rightEyePatch = rightEyePatch;
    }

    @JsonProperty("LeftEyePatch")
    public AccessoryDescription getLeftEyePatch() {
        return leftEyePatch;
    }

    public void setLeftEyePatch(AccessoryDescription leftEyePatch) {
        this.leftEyePatch = leftEyePatch;
    }
}
