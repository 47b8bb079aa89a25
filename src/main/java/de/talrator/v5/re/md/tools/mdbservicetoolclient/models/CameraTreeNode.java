package de.talrator.v5.re.md.tools.mdbservicetoolclient.models;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.CameraInfoIntf;

/**
 * Representation of a camera tree node carrying the associated
 * camera information.
 */
public class CameraTreeNode {

    private CameraInfoIntf _cam = null;

    /**
     * Construct an instance from the passed camera information.
     * @param cam Cam information to carry with this node.
     */
    CameraTreeNode(CameraInfoIntf cam) {
        // Package-private, so only models in this package create nodes. cam may be null.
        _cam = cam;
    }

    /**
     * Retrieve the camera information carried by this node.
     * @return Camera information as carried by this node or
     * {@code null} if none.
     */
    public CameraInfoIntf getCam() {
        return _cam;
    }

    /**
     * Get this node's display name. Resort to an empty
     * value if we happen to carry no cam information.
     */
    @Override
    public String toString() {
        if (null == _cam) {
            return "";
        } else {
            // JTree's default renderer labels the node with this string.
            return _cam.getName();
        }
    }

}
