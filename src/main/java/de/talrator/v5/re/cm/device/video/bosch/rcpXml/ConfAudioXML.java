/*
 * Reads or sets the device's audio activation flag, sent as a flag-type packet.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

/*
 * Direction can be READ or WRITE
 * */

public class ConfAudioXML extends PacketXML {
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfAudioXML";
    private boolean audioEnabled = false;

    // set Audio enable
    public void setAudioEnabled(boolean enableAudio) {
        audioEnabled = enableAudio;
    }

    // check if audio is enabled
    public boolean getAudioEnabled() {
        return audioEnabled;
    }

    public ConfAudioXML() {
        command = Command.CMD_CONF_AUDIO_G711;
        type = Type.TYPE_FLAG;
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if (direction == Direction.WRITE) {
            // On WRITE the flag is sent as the text "1" or "0". A READ sets no payload here.
            payload = audioEnabled ? "1" : "0";
        }
        super.send(device, direction);
        // In both directions the stored flag is replaced by the reply, so after a WRITE it shows
        // what the device answered. Any result other than 1 means false.
        audioEnabled = getResultAsInt() == 1;
    }
}
