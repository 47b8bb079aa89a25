/*
 * Describes the roll, pitch and yaw of a face's pose as float parameters under
 * Object.Appearance.HumanFace.Poseangle.PoseAngles. They are built only when the constructor flag
 * is true, and listParameters exposes them together with the base class extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class PoseAngle extends Capability {

    private Parameter roll;
    private Parameter pitch;
    private Parameter yaw;

    public PoseAngle(boolean initialize) {
        if (initialize) {
            this.roll = new Parameter();
            this.pitch = new Parameter();
            this.yaw = new Parameter();

            roll.setName("Pose angle roll");
            // No min or max float bounds are set, so these parameters carry no range in JSON.
            roll.setDataType(DataType.FLOAT);
            roll.setPath("Object.Appearance.HumanFace.Poseangle.PoseAngles.roll");

            pitch.setName("Pose angle pitch");
            pitch.setDataType(DataType.FLOAT);
            pitch.setPath("Object.Appearance.HumanFace.Poseangle.PoseAngles.pitch");

            yaw.setName("Pose angle yaw");
            yaw.setDataType(DataType.FLOAT);
            yaw.setPath("Object.Appearance.HumanFace.Poseangle.PoseAngles.yaw");
        }
    }

    public Parameter getRoll() {
        return roll;
    }

    public void setRoll(Parameter roll) {
        this.roll = roll;
    }

    public Parameter getPitch() {
        return pitch;
    }

    public void setPitch(Parameter pitch) {
        this.pitch = pitch;
    }

    public Parameter getYaw() {
        return yaw;
    }

    public void setYaw(Parameter yaw) {
        this.yaw = yaw;
    }

    /**
     * The order is pitch, roll, yaw; with initialize false the three entries are null.
     */
    public List<Parameter> listParameters() {
        List<Parameter> parameters = new ArrayList<>();
        parameters.add(pitch);
        parameters.add(roll);
        parameters.add(yaw);
        parameters.addAll(getExtensions());
        return parameters;
    }
}
