/*
 * Extracts a video source number from an Axis event trigger name by splitting it on '|' and
 * choosing a parsing rule from the lower-cased prefix. ACAP names go to a helper that reads the
 * number from the third '/' segment of the first part. Other known prefixes strip a label such as
 * "channel:" from one '|' part and parse the rest. Every failure surfaces as a TalraTorException
 * with FATAL_ERROR.
 */
package de.talrator.v5.shared;

import de.talrator.v5.shared.util.TalraTorException;

public class AxisGenericEventTriggerNameParserImpl implements AxisGenericEventTriggerNameParser {
    
    @Override
    public int getVideoSourceNumber(final String name) throws TalraTorException {
        try {
            String[] nameParts = name.split("\\|");
            // Prefixes are compared lower-cased, but the labels removed afterwards are matched
            // case-sensitively; for a motionregiondetector name, "VideoSource:0" in the third part
            // yields 1 because one is added.
            if (name.toLowerCase().startsWith("cameraapplicationplatform/")) {
                // Handle ACAP-Trigger
                return getSourceNumberFromAcapTrigger(nameParts);
            } else if (name.toLowerCase().startsWith("device/tampering")) {
                // Tampering
                return Integer.parseInt(nameParts[1].replace("channel:", ""));
            } else if (name.toLowerCase().startsWith("ruleengine/vmd3")) {
                // The number sits in the third '/' segment of the first part, e.g.
                // "ruleengine/vmd3/vmd3_video_1|..." gives 1.
                String[] namePartSegments = nameParts[0].split("/");
                return Integer.parseInt(namePartSegments[2].replace("vmd3_video_", ""));
            } else if (name.toLowerCase().startsWith("ruleengine/motionregiondetector")) {
                // Motionregiondetector
                return Integer.parseInt(nameParts[2].replace("VideoSource:", "")) + 1;
            } else if (name.toLowerCase().startsWith("videosource/tampering")
                    || name.toLowerCase().startsWith("videoencoder/connections")) {
                // Tampering and Connection Lost
                return Integer.parseInt(nameParts[1].replace("channel:", ""));
            } else {
                throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Could not extract video source number from trigger name " + name);
            }
        } catch (Exception e) {
            // A missing part, a non-numeric number or the unknown-prefix throw all end here as the
            // same -20000 TalraTorException.
            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Could not extract video source number from trigger name " + name);
        }        
    }

    private int getSourceNumberFromAcapTrigger(String[] nameParts) throws TalraTorException {
        String[] namePartSegments = nameParts[0].split("/");
        if (namePartSegments.length > 2) {
            // Both words are removed before cutting, so "Camera1Profile2" becomes "1Profile2" and
            // the text before "Profile" gives 1.
            String numberAndProfile = namePartSegments[2].replace("Camera", "").replace("Device", "");
            String number = "";
            // Number
            if (namePartSegments[2].toLowerCase().contains("device")) {
                // "Device2Scenario3" gives 2; without "Scenario", indexOf returns -1 and substring
                // throws.
                number = numberAndProfile.substring(0, numberAndProfile.indexOf("Scenario"));
            } else if (namePartSegments[2].toLowerCase().contains("camera")) {
                number = numberAndProfile.substring(0, numberAndProfile.indexOf("Profile"));
            }
            // If the segment holds neither word, number stays empty and parseInt throws, which the
            // caller reports as TalraTorException.
            return Integer.parseInt(number);
        } else {
            // Fewer than three segments; the caller catches this and throws its own message
            // instead.
            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Could not extract number from trigger name " + nameParts[0]);
        }

    }

}
