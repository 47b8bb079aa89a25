/*
 * Builds Panasonic2 CGI request queries on the Panasonic2Query base. Each method points the query
 * at one /cgi-bin path from ControlType and, for control calls, adds a named parameter. Every call
 * resets the target, so the last method called decides the path, and the builder methods return
 * this for chaining.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.re.cm.device.video.axis.utils.Query;

public class Panasonic2ControlQuery extends Panasonic2Query {

    private static final String PTZ_ABSOLUTE_ZOOM = "zoom";
    private static final String PTZ_AUTO_FOCUS = "af";
    private static final String SET_ZOOM_FUNCTION = "elzoom";

    public static enum ControlType {

        PTZ_GET_ABSOLUTE_VALUES("/absget"),
        PTZ_ABSOLUTE_CONTROL("/absctrl"),
        CAM_CAPABILITIES("/get_capability"),
        CAM_DATA("/getdata"),
        SET_CAM_FUNCTIONS("/set_camfunc");
        private String path;

        private ControlType(String path) {
            this.path = path;
        }

        /**
         * Private, yet callable from the enclosing query class; it prefixes /cgi-bin, so CAM_DATA
         * gives /cgi-bin/getdata.
         */
        private String getTarget() {
            return "/cgi-bin" + path;
        }
    }

    public static enum ZOOM_FUNCTIONALITY {

        EXTRA_OPTICAL_DISABLED("0"),
        EXTRA_OPTICAL_ENABLED("3"),
        DIGITAL_ENABLED("36");

        String value;

        private ZOOM_FUNCTIONALITY(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A null value returns the query untouched, leaving its target as it was. Example: zoom(5)
     * targets /cgi-bin/absctrl and adds zoom with value 5.
     */
    public Panasonic2ControlQuery zoom(Integer value) {
        if (value == null) {
            return this;
        }
        super.setTarget(ControlType.PTZ_ABSOLUTE_CONTROL.getTarget());
        return newParam(PTZ_ABSOLUTE_ZOOM, value);
    }

    public Panasonic2ControlQuery autoFocus(Boolean value) {
        if (value == null) {
            return this;
        }
        super.setTarget(ControlType.PTZ_ABSOLUTE_CONTROL.getTarget());
        // The Boolean is sent as on or off under the af parameter.
        return newParam(PTZ_AUTO_FOCUS, value ? "on" : "off");
    }

    /**
     * These getters only switch the target and render the query through toString; they add no
     * parameter.
     */
    public String getPosition() {
        super.setTarget(ControlType.PTZ_GET_ABSOLUTE_VALUES.getTarget());
        return toString();
    }

    public String getCapabilities() {
        super.setTarget(ControlType.CAM_CAPABILITIES.getTarget());
        return toString();
    }

    public String getData() {
        super.setTarget(ControlType.CAM_DATA.getTarget());
        return toString();
    }

    /**
     * functionality must not be null, since getValue is called on it.
     */
    public Panasonic2ControlQuery setZoomFunctionality(ZOOM_FUNCTIONALITY functionality) {
            super.setTarget(ControlType.SET_CAM_FUNCTIONS.getTarget());
            return newParam(SET_ZOOM_FUNCTION, functionality.getValue());
        
    }

    /**
     * String.valueOf turns any value into its text, so Integer 5 becomes "5".
     */
    private <T> Panasonic2ControlQuery newParam(String name, T value) {
        addParam(new Query.Parameter(name, String.valueOf(value)));
        return this;
    }
}
