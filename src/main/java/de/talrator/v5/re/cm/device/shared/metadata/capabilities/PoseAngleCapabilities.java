/*
 * Groups the pose angle and its uncertainty and flattens both into one parameter list.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class PoseAngleCapabilities extends Capability {

    private PoseAngle poseAngle;
    private PoseAngleUncertainty poseAngleUncertainty;

    /**
     * Both children are created whatever the flag, which is only passed through, so listParameters
     * can call them without a null check unless a setter stores null.
     */
    public PoseAngleCapabilities(boolean initialize) {
        this.poseAngle = new PoseAngle(initialize);
        this.poseAngleUncertainty = new PoseAngleUncertainty(initialize);
    }

    public PoseAngle getPoseAngle() {
        return poseAngle;
    }

    public void setPoseAngle(PoseAngle poseAngle) {
        this.poseAngle = poseAngle;
    }

    public PoseAngleUncertainty getPoseAngleUncertainty() {
        return poseAngleUncertainty;
    }

    public void setPoseAngleUncertainty(PoseAngleUncertainty poseAngleUncertainty) {
        this.poseAngleUncertainty = poseAngleUncertainty;
    }

    /**
     * Yields each child's three angle parameters plus that child's extensions, pose first, then
     * this object's own extensions; with false the six angle entries are null.
     */
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.addAll(poseAngle.listParameters());
        allParameters.addAll(poseAngleUncertainty.listParameters());
        allParameters.addAll(getExtensions());
        return allParameters;
    }
}
