/*
 * Reads a person's smoking and phone-use indicators as raw text and maps the activity text to a
 * HumanActivity value, exposing all three as JSON properties.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Behaviour extends JsonObject {
    private String smoking;
    private String usingMobile;
    private HumanActivity activity;

    /**
     * All three children are looked up in the XML-schema namespace, and an absent child leaves its
     * field null. Smoking and usingMobile keep the element text unchanged, with no conversion to a
     * boolean.
     */
    Behaviour(Element xmlElement) {
        Element smokingElement = xmlElement.getChild("Smoking", getNamespaceXmlSchema());
        if (smokingElement != null) {
            smoking = smokingElement.getText();
        }
        Element usingMobileElement = xmlElement.getChild("UsingMobile", getNamespaceXmlSchema());
        if (usingMobileElement != null) {
            usingMobile = usingMobileElement.getText();
        }
        Element activityElement = xmlElement.getChild("HumanActivity", getNamespaceXmlSchema());
        if (activityElement != null) {
            activity = HumanActivity.getByValue(activityElement.getText());
        }
    }

    @JsonProperty("Smoking")
    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    @JsonProperty("UsingMobile")
    public String getUsingMobile() {
        return usingMobile;
    }

    public void setUsingMobile(String usingMobile) {
        this.usingMobile = usingMobile;
    }

    /**
     * Exposed under the JSON name Activity, while the XML child is named HumanActivity.
     */
    @JsonProperty("Activity")
    public HumanActivity getActivity() {
        return activity;
    }

    public void setActivity(HumanActivity activity) {
        this.activity = activity;
    }
}
