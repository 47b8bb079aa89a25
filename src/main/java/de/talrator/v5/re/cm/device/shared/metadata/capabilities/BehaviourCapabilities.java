/*
 * Describes what a person is doing through three string-valued parameters: smoking, mobile-phone
 * use and overall activity. Each has a fixed list of allowed values and a path under
 * Object.Appearance.HumanBody.Behaviour. The constructor fills them only when passed true;
 * otherwise they stay null until set. listParameters returns them in the order activity, smoking,
 * mobile use, followed by the extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * BehaviourCapabilities is a mapped entity to describe a human's behaviour capabilities.
 */
public class BehaviourCapabilities extends Capability {

    /**
     *
     * Available Parameters
     */
    private Parameter smoking;
    private Parameter usingMobile;
    private Parameter humanActivity;

    public BehaviourCapabilities(boolean initialize){
        if(initialize) {

            smoking = new Parameter();
            usingMobile = new Parameter();
            humanActivity = new Parameter();

            this.smoking.setDataType(DataType.STRING);
            this.smoking.setName("Smoking");

            // Four choices, with NoSmoking expressing the absence of smoking inside the same
            // string parameter rather than through a separate boolean.
            String[] smokingTypes = {"NoSmoking", "Cigar", "ElectronicCigarettes", "Other"};

            this.smoking.addAvailableStringValues(smokingTypes);
            this.smoking.setPath("Object.Appearance.HumanBody.Behaviour.Smoking");

            this.usingMobile.setDataType(DataType.STRING);
            this.usingMobile.setName("Using mobile");

            // These values name the hand used; this list has no value for not using a phone.
            String[] usingMobileTypes = {"ByLeftHand", "ByRightHand", "Other"};

            this.usingMobile.addAvailableStringValues(usingMobileTypes);
            this.usingMobile.setPath("Object.Appearance.HumanBody.Behaviour.UsingMobile");

            this.humanActivity.setDataType(DataType.STRING);
            this.humanActivity.setName("Activity");

            // Eight activity values, ending in Other as the catch-all, as the other lists here do.
            String[] humanActivityTypes = {"Walking", "Running", "Fallen", "Squatting", "Sitting", "Standing", "Driving", "Other"};

            this.humanActivity.addAvailableStringValues(humanActivityTypes);
            this.humanActivity.setPath("Object.Appearance.HumanBody.Behaviour.Activity");
        }
    }

    public Parameter getSmoking() {
        return smoking;
    }

    public void setSmoking(Parameter smoking) {
        this.smoking = smoking;
    }

    public Parameter getUsingMobile() {
        return usingMobile;
    }

    public void setUsingMobile(Parameter usingMobile) {
        this.usingMobile = usingMobile;
    }

    public Parameter getHumanActivity() {
        return humanActivity;
    }

    public void setHumanActivity(Parameter humanActivity) {
        this.humanActivity = humanActivity;
    }

    /**
     * The order differs from declaration order: activity first, then smoking and mobile use, then
     * the extensions.
     */
    @Override
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(humanActivity);
        allParameters.add(smoking);
        allParameters.add(usingMobile);
        allParameters.addAll(getExtensions());

        return allParameters;
    }
}
