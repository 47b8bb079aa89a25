package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One class candidate of an object: its type and the likelihood the camera gives it. A likelihood
 * that was never set stays 0.0, which the readers treat as not set.
 */
public class ClassType extends JsonObject {
    private Type type;
    private float likelihood;

    public ClassType() {
    }

    public ClassType(Type type, float likelihood) {
        this.type = type;
        this.likelihood = likelihood;
    }

    @JsonProperty("Type")
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @JsonProperty("Likelihood")
    public float getLikelihood() {
        return likelihood;
    }

    public void setLikelihood(float likelihood) {
        this.likelihood = likelihood;
    }
}
