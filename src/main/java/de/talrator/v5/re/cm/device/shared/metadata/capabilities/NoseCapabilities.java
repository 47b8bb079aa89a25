/*
 * Describes four nose attributes a device can report for a human face, each a string parameter
 * with a fixed list of allowed values and a dotted path under Object.Appearance.HumanFace.Nose.
 * The constructor fills them in only when its flag is true. listParameters then hands them,
 * followed by any extensions from the base class, to whatever collects capabilities.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class NoseCapabilities extends Capability {

    private Parameter length;
    private Parameter noseBridge;
    private Parameter noseWing;
    private Parameter noseEnd;

    /**
     * With false all four fields stay null, and listParameters still adds them, so callers receive
     * nulls in the list.
     */
    public NoseCapabilities(boolean initialize) {
        if (initialize) {
            this.length = new Parameter();
            this.noseBridge = new Parameter();
            this.noseWing = new Parameter();
            this.noseEnd = new Parameter();

            length.setName("Nose length");
            length.setDataType(DataType.STRING);
            String[] lengthAvailableValues = {"Short", "Long"};
            // The values go through the deduplicating adder, so a repeated entry would appear only
            // once.
            length.addAvailableStringValues(lengthAvailableValues);
            length.setPath("Object.Appearance.HumanFace.Nose.Length");

            noseBridge.setName("Nose bridge");
            noseBridge.setDataType(DataType.STRING);
            String[] noseBridgeAvailableValues = {"Straight", "Arch"};
            noseBridge.addAvailableStringValues(noseBridgeAvailableValues);
            noseBridge.setPath("Object.Appearance.HumanFace.Nose.NoseBridge");

            noseWing.setName("Nose wing");
            noseWing.setDataType(DataType.STRING);
            String[] noseWingAvailableValues = {"Narrow", "Broad"};
            noseWing.addAvailableStringValues(noseWingAvailableValues);
            noseWing.setPath("Object.Appearance.HumanFace.Nose.NoseWing");

            noseEnd.setName("Nose end");
            noseEnd.setDataType(DataType.STRING);
            String[] noseEndAvailableValues = {"Snub", "Turnedup", "Flat", "Hooked", "Other"};
            noseEnd.addAvailableStringValues(noseEndAvailableValues);
            noseEnd.setPath("Object.Appearance.HumanFace.Nose.NoseEnd");
        }
    }

    public Parameter getLength() {
        return length;
    }

    public void setLength(Parameter length) {
        this.length = length;
    }

    public Parameter getNoseBridge() {
        return noseBridge;
    }

    public void setNoseBridge(Parameter noseBridge) {
        this.noseBridge = noseBridge;
    }

    public Parameter getNoseWing() {
        return noseWing;
    }

    public void setNoseWing(Parameter noseWing) {
        this.noseWing = noseWing;
    }

    public Parameter getNoseEnd() {
        return noseEnd;
    }

    public void setNoseEnd(Parameter noseEnd) {
        this.noseEnd = noseEnd;
    }

    /**
     * The order is length, bridge, end, wing, which differs from the field order; callers, and any
     * JSON built from the list, see this order.
     */
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(length);
        allParameters.add(noseBridge);
        allParameters.add(noseEnd);
        allParameters.add(noseWing);
        allParameters.addAll(getExtensions());
        return allParameters;
    }
}
