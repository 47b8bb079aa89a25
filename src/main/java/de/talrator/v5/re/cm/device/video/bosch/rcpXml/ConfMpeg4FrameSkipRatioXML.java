/*
 * Reads or sets the MPEG-4 frame skip ratio for one profile: setProfile picks the profile,
 * setSkipRatio holds the value to write, and send issues the command.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class ConfMpeg4FrameSkipRatioXML extends PacketXML 
{
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfMpeg4FrameSkipRatioXML";
    
    private int skipRatio;
    private int value;
    
    public ConfMpeg4FrameSkipRatioXML(){
        this.command = Command.CMD_MPEG4_FRAME_SKIP_RATIO;        
        this.type = Type.TYPE_T_DWORD;
    }

    
    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        if ( direction == Direction.WRITE){
            // Only writes carry a payload, the ratio as decimal text, e.g. 3 becomes "3".
            setPayload(Integer.toString(skipRatio));
        }

        super.send(device, direction);

        // Runs for reads and writes alike, so value holds the device's reply in both cases.
        value = getResultAsInt();
    }
    
    public void setSkipRatio(int skipRatio) {
        this.skipRatio = skipRatio;
    }

    public void setProfile(int profile) {
        this.num = profile;
    }

    /**
     * Returns the last reply from send, not the value given to setSkipRatio; it is 0 before any
     * send.
     */
    public int getSkipRatio ()  {
        return value;
    }
}
