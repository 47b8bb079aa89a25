/*
 * Mirrors the pose angle group for the uncertainty of roll, pitch and yaw. Each is a float
 * parameter under Object.Appearance.HumanFace.Poseangle.PoseAngleUncertainty, created only when
 * the constructor flag is true.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class PoseAngleUncertainty extends Capability {

    private Parameter roll;
    private Parameter pitch;
    private Parameter yaw;

    public PoseAngleUncertainty(boolean initialize) {
        if (initialize) {
            roll = new Parameter();
            pitch = new Parameter();
            yaw = new Parameter();

            // Names and paths differ from PoseAngle only by the uncertainty part, which keeps the
            // two sets of three apart in a flat list.
            roll.setName("Pose angle uncertainty roll");
            roll.setDataType(DataType.FLOAT);
            roll.setPath("Object.Appearance.HumanFace.Poseangle.PoseAngleUncertainty.roll");

            pitch.setName("Pose angle uncertainty pitch");
            pitch.setDataType(DataType.FLOAT);
            pitch.setPath("Object.Appearance.HumanFace.Poseangle.PoseAngleUncertainty.pitch");

            yaw.setName("Pose angle uncertainty yaw");
            yaw.setDataType(DataType.FLOAT);
            yaw.setPath("Object.Appearance.HumanFace.Poseangle.PoseAngleUncertainty.yaw");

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
     * The order is pitch, roll, yaw, matching PoseAngle; fields that were never built are added as
     * null.
     */
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(pitch);
        allParameters.add(roll);
        allParameters.add(yaw);

        allParameters.addAll(getExtensions());
        return allParameters;
    }

}
