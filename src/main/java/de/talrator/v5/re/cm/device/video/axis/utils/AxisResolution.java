/*
 * Maps Axis resolution names to width x height text and, for the CIF family only, back again; any
 * name it does not know, and null, yields the empty string.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

public class AxisResolution {

    public static final String getResolution(String resolutionName) {
        if (resolutionName != null) {
            // Lowercasing makes the name match case-insensitive, so "D1" and "d1" both give
            // 720x576.
            resolutionName = resolutionName.toLowerCase();
            if (resolutionName.equals("d1")) {
                return "720x576";

            } else if (resolutionName.equals("cif")) {
                return "352x288";

            } else if (resolutionName.equals("2cif")) {
                return "704x288";

            } else if (resolutionName.equals("4cif")) {
                return "704x576";

            } else if (resolutionName.equals("qcif")) {
                return "176x144";

            } else if (resolutionName.equals("16cif")) {
                return "1408x1152";

            } else if (resolutionName.contains("720p")) {
                return "1280x720";

            } else if (resolutionName.contains("1080p")) {
                return "1920x1080";

            } else if (resolutionName.contains("uhd") && resolutionName.contains("4:3")) {
                return "3840x2880";

            } else if (resolutionName.contains("uhd")) {
                return "3840x2160";

            } else if (resolutionName.contains("qhd")) {
                return "2560x1440";

            } else if (resolutionName.contains("4mp") && resolutionName.contains("16:9")) {
                return "2720x1536";

            } else if (resolutionName.contains("4mp") && resolutionName.contains("hdmi")) {
                return "2688x1520";

            } else if (resolutionName.contains("4mp")) {
                return "2304x1728";

            } else if (resolutionName.contains("5mp") && resolutionName.contains("4:3")) {
                return "2592x1944";

            } else if (resolutionName.contains("5mp")) {
                return "2992x1680";

            } else if (resolutionName.contains("6mp")) {
                return "3072x2048";

            } else{
                return "";
            }

        }

        return "";
    }

    public static final String getResolutionName(String resolution) {
        if (resolution != null) {
            // Matching is exact and case-sensitive, so "1280x720" or "720X576" gives the empty
            // string.
            if (resolution.equals("720x576")) {
                return "D1";

            } else if (resolution.equals("352x288")) {
                return "CIF";

            } else if (resolution.equals("704x288")) {
                return "2CIF";

            } else if (resolution.equals("704x576")) {
                return "4CIF";

            } else if (resolution.equals("176x144")) {
                return "QCIF";

            } else if (resolution.equals("1408x1152")) {
                return "16CIF";

            } else{
                return "";
            }
        }

        return "";
    }
}
