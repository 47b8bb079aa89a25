package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A text value with the likelihood the camera gives it; either may be null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StringLikelihood extends JsonObject {
    private String value;
    private Float likelihood;

    @JsonProperty("Value")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @JsonProperty("Likelihood")
    public Float getLikelihood() {
        return likelihood;
    }

    public void setLikelihood(Float likelihood) {
        this.likelihood = likelihood;
    }
}
