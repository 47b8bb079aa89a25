/*
 * Pairs each device trigger name with a readable event name, so that a trigger reported for a
 * channel can be shown under its event name.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

public enum Panasonic2Events {

    MOTION_DETECT("vmd", "motiondetect"),
    MOTION_DETECT_AREA1("Motion detection window 1", "vmdarea1"),
    MOTION_DETECT_AREA2("Motion detection window 2", "vmdarea2"),
    MOTION_DETECT_AREA3("Motion detection window 3", "vmdarea3"),
    MOTION_DETECT_AREA4("Motion detection window 4", "vmdarea4"),
    AUTO_TRACKING("Auto tracking", "autotrack"),
    COMMAND_ALARM("Command", "command"),
    AUDIO_DETECTION("Audio detection", "audiodetect"),
    INTRUDER_DETECTION("Intruder detection", "intruder"),
    LOITERING_DETECTION("Loitering detection", "loitering"),
    DIRECTION_DETECTION("Direction detection", "direction"),
    SCENE_CHANGE_DETECTION("Scene change detection", "scenechange"),
    OBJECT_DETECTION("Object detection", "object"),
    CROSSLINE_DETECTION("Crossline detection", "crossline");
    
    private final String eventName;
    private final String triggerName;

    /**
     * @return the triggerName
     */
    public String getTriggerName() {
        return triggerName;
    }

    /**
     * Appends channel to each trigger name and compares exactly and case-sensitively. The first
     * constant in declaration order wins, and no match gives an empty string. Example:
     * ("vmdarea31", "1") returns Motion detection window 3.
     */
    public static String getEventName(final String triggerName, final String channel) {
        for (Panasonic2Events t : Panasonic2Events.values()) {
            if ((t.getTriggerName() + channel).equals(triggerName)) {
                return t.eventName;
            }
        }
        return "";
    }

    private Panasonic2Events(String eventName, String triggerName) {
        this.eventName = eventName;
        this.triggerName = triggerName;
    }
}
