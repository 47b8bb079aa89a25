/*
 * Reads values from a map of PTZF inquiry responses keyed by strings such as "var AbsolutePTZF",
 * where each value is a comma-separated list addressed by index. The integer variant parses the
 * chosen entry as hexadecimal and sign-extends it from 16 bits.
 */
package de.talrator.v5.re.cm.device.video.sony;

import java.util.Map;

public class SonyCamResponseHelper {

    public enum INQUIRY_PTZF_PARAMETERS {
        PTZF_ABSOLUTE_PTZF("var AbsolutePTZF"),
        PTZF_PAN_MOVEMENT_RANGE("var PanMovementRange"),
        PTZF_TILT_MOVEMENT_RANGE("var TiltMovementRange"),
        PTZF_ZOOM_MOVEMENT_RANGE("var ZoomMovementRange"),

        PTZF_PAN_TILT_MAX_VELOCITY("var PanTiltMaxVelocity"),
        PTZF_ZOOM_MAX_VELOCITY("var ZoomMaxVelocity");

        private String value;

        private INQUIRY_PTZF_PARAMETERS(String value) {
            this.value = value;
        }

        public String getName() {
            return this.value;
        }
    }

    public static String getParameter(Map<String, String> parameters, INQUIRY_PTZF_PARAMETERS parameter, int index) {
        return getParameter(parameters, parameter.getName(), index);
    }

    private static String getParameter(Map<String, String> parameters, String parameter, int index) {
        if (!parameters.containsKey(parameter)) {
            throw new IllegalArgumentException("The argument '" + parameter + "' was not found in the parameter list!");
        }

        String paramValue = parameters.get(parameter);
        // split drops trailing empty entries, so "a,b," gives two values and index 2 throws.
        String[] values = paramValue.split(",");

        if (index >= values.length) {
            throw new ArrayIndexOutOfBoundsException("Trying to access index " + index + " in parameter value " + paramValue + "!");
        }

        return values[index];
    }

    /**
     * Example: "FFF6" parses to 65526 and the short cast gives -10, while "000A" gives 10. Digits
     * beyond the low 16 bits are discarded, and non-hex text throws NumberFormatException.
     */
    public static Integer getIntParameter(Map<String, String> parameters, INQUIRY_PTZF_PARAMETERS parameter, int index) {
        String hexParamValue = getParameter(parameters, parameter.getName(), index);
        // FFxx is negative, 00xx is positive. use short as intermediate as no unsigned int exist in java
        int parseInt = (short) Integer.parseInt(hexParamValue, 16);
        return parseInt;
    }

}
