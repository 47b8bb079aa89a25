package de.talrator.v5.re.cm.device.video.dahua;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class, which represents an event from Dahua camera. It holds a name for the event, which is
 * compared to the configured name.
 *
 * It may also contain a channel, an active flag and an action (start/stop).
 *
 */
public class DahuaEvent {

    private static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.dahua.DahuaEvent";

    // The name of the event. Is used to map it to the configuration.
    private String name;

    // The name of the trigger as sent by the camera.
    private String triggerName;

    // The channel where the trigger comes.
    private int channel;

    // Whether the event is currently active.
    private boolean active;

    // Logging properties.
    private Logger logger = null;

    // The action, which may be 'start' or 'stop'.
    private String action = "";

    /**
     * Constructor for the DahuaEvent. It parses the event message sent by the camera, reading
     * the code, action and index entries.
     *
     * @param eventData a String, which is a message, containing the event.
     */
    public DahuaEvent(String eventData) {

        logger = LogManager.getLogger(CLASS_NAME);

        // Lines are split on CRLF, and only lines holding "Code=" are read, split on ';'. E.g.
        // "Code=VideoMotion;action=Start;index=0" gives name "MotionDetect[0]", action "Start" and
        // channel 1. A later Code line overwrites the name and action of an earlier one.
        String[] htmlElements = eventData.split("\r\n");
        for (String htmlElement : htmlElements) {
            if (htmlElement.contains("Code=")) {
                String[] eventElements = htmlElement.split(";");

                for (String eventElement : eventElements) {

                    // Keys are found by contains, not by position. The Code part must come before
                    // index in the line, because the audio check below reads name.
                    if (eventElement.contains("Code=")) {
                        triggerName = eventElement.replace("Code=", "");
                        name = matchTriggerNameToConfigurationName(triggerName);
                    } else if (eventElement.contains("action=")) {
                        action = eventElement.replace("action=", "");
                    } else if (eventElement.contains("index=")) {

                        // Audio events keep channel 0, so their name keeps the empty brackets,
                        // e.g. "AudioDetect[]". Other events turn the zero-based index into a
                        // one-based channel. A non-numeric index is logged and leaves channel
                        // unchanged.
                        if(isAudioSourceEvent(name)) {
                            channel = 0;
                        } else {
                            try {
                                channel = Integer.parseInt(eventElement.replace("index=", "")) + 1;
                            } catch (NumberFormatException ex) {
                                logger.warn("Error while trying to convert channel number to integer for inputstring "
                                        + eventElement.replace("index=", ""));
                            }
                        }

                    }
                }
                // Fills the "[]" placeholder with the zero-based index again, e.g. channel 3 gives
                // "LossDetect[2]".
                if ((channel > 0) && (name.contains("[]"))) {
                    name = name.replace("[]", "[" + (channel - 1) + "]");
                }
            }
        }
    }

    /**
     * Creates an event with the given name and channel.
     *
     * @param eventName     the name of the event.
     * @param sourceNumber the number of the source.
     */
    DahuaEvent(String eventName, int sourceNumber) {
        // Name and channel are taken as given; no placeholder is filled.
        this.name = eventName;
        this.channel = sourceNumber;

    }


    public String getName() {
        return name;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public String getAction() {
        return action;
    }

    public void setName(String pName) {
        name = pName;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int pChannel) {
        channel = pChannel;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean pActive) {
        active = pActive;
    }

    /**
     * Maps a trigger name as sent by the camera to the name used in the configuration.
     *
     * @param configurationName the trigger name as sent by the camera.
     * @return the configuration name, or an empty string for a null or empty input.
     */
    protected static String matchTriggerNameToConfigurationName(String configurationName) {
        if ((configurationName == null) || configurationName.isEmpty()) {
            return "";
        }
        // Names ending in "[]" carry a channel placeholder that the parsing constructor fills in.
        // MoveDetection and SceneChange both map to MovedDetect[], and unknown names pass through
        // unchanged.
        switch (configurationName) {
            case "AlarmLocal":
                return "Alarm";
            case "VideoBlind":
                return "BlindDetect[]";
            case "LoginFailure":
                return "LoginFailureAlarm";
            case "VideoLoss":
                return "LossDetect[]";
            case "VideoMotion":
                return "MotionDetect[]";
            case "MoveDetection":
            case "SceneChange":
                return "MovedDetect[]";
            case "AlarmNet":
                return "NetAlarm[]";
            case "VideoUnFocus":
                return "UnFocusDetect[]";
            case "AudioAnomaly":
                return "AudioDetect[]";
            default:
                return configurationName;
        }
    }

    /**
     * Method to get the allowed events from the triggers, as they were set up in the configuration.
     *
     * @return a list of Dahua events as string.
     */
    public static ArrayList<String> getAllowList() {
        // These names carry no brackets. A new list is built on each call, so callers may change
        // it.
        ArrayList<String> allowList = new ArrayList<>();
        allowList.add("LoginFailureAlarm");
        allowList.add("AudioDetect");
        allowList.add("BlindDetect");
        allowList.add("FaceDetection");
        allowList.add("LossDetect");
        allowList.add("MotionDetect");
        allowList.add("MovedDetect");
        allowList.add("ExAlarm");
        allowList.add("StorageFailure");
        allowList.add("StorageLowSpace");
        allowList.add("StorageNotExist");
        allowList.add("UnFocusDetect");
        allowList.add("CrossLineDetection");
        allowList.add("CrossRegionDetection");
        allowList.add("TakenAwayDetection");
        allowList.add("LeftDetection");
        return allowList;
    }

    /**
     * Returns the names of the events which are reported with a start and a stop.
     *
     * @return a list of Dahua event names.
     */
    public static ArrayList<String> getStartStopTriggerList() {
        ArrayList<String> allowList = new ArrayList<>();
        allowList.add("MotionDetect");
        allowList.add("CrossLineDetection");
        allowList.add("CrossRegionDetection");
        allowList.add("TakenAwayDetection");
        allowList.add("LeftDetection");
        allowList.add("BlindDetect");
        allowList.add("MovedDetect");
        allowList.add("AudioDetect");
        allowList.add("AudioMutation");
        allowList.add("FaceDetection");
        allowList.add("UnFocusDetect");
        allowList.add("StorageNotExist");
        allowList.add("StorageFailure");
        allowList.add("StorageLowSpace");
        allowList.add("WanderDetection");
        allowList.add("AnatomyTempDetect");
        return allowList;
    }

    /**
     * Matched after trimming and lower-casing, but without removing brackets, so
     * "StorageFailure[0]" is not a device event. A null name throws NullPointerException.
     */
    public static boolean isDeviceBasedEvent(String eventName) {
        String name = eventName.trim().toLowerCase();

            List<String> deviceEventList = new ArrayList<>();
            deviceEventList.add("loginfailure");
            deviceEventList.add("batterypower");
            deviceEventList.add("batterylowpower");
            deviceEventList.add("batterycharging");
            deviceEventList.add("storagenotexist");
            deviceEventList.add("storagefailure");
            deviceEventList.add("storagelowspace");
            deviceEventList.add("anatomytempdetect");
            return deviceEventList.contains(name);
    }

    /**
     * Brackets are stripped first, so "AudioDetect[]" and "AudioDetect[0]" both match.
     */
    public static boolean isAudioSourceEvent(String eventName) {
        String name = eventName.trim().toLowerCase();
        name = removeSquareBrackets(name);

        List<String> deviceEventList = new ArrayList<>();
        deviceEventList.add("audiomutation");
        deviceEventList.add("audioanomaly");
        deviceEventList.add("audiodetect");
        return deviceEventList.contains(name);
    }

    /**
     * Exact match after trimming and lower-casing; only "alarmlocal" is blocked.
     */
    public static boolean isBlocklistedEvent(String eventName) {
        String name = eventName.trim().toLowerCase();

        List<String> blockList = new ArrayList<>();
        blockList.add("alarmlocal");
        return blockList.contains(name);
    }

    /**
     * Cuts at the first '[', e.g. "MotionDetect[0]" becomes "MotionDetect". A name without '[' is
     * returned unchanged.
     */
    public static String removeSquareBrackets(String eventName) {
        String result = eventName;

        if (result.contains("[")) {
            result = result.substring(0, result.indexOf("["));
        }
        return result;
    }
}
