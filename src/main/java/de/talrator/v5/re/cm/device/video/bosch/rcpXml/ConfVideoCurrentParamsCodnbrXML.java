/*
 * Reads or sets the current profile of the coder chosen by setCoder. A write sends the held
 * profile as decimal text, and every send then overwrites profile with the device's reply, which
 * getProfile returns.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class ConfVideoCurrentParamsCodnbrXML extends PacketXML 
{
    /**
     * Holds the value to write before send and the device's answer after it.
     */
    int profile;
    
    public ConfVideoCurrentParamsCodnbrXML(){
        this.command = Command.CONF_VIDEO_CURRENT_PARAMS_CODNBR;   
        this.type = Type.TYPE_T_DWORD;
    }
    
    public void setCoder(int coder){
        this.num = coder;
    }

    public int getProfile() {
        return profile;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception{
        if (direction == Direction.WRITE)
            payload = Integer.toString(profile);
        
        super.send(device, direction);
        
        profile = this.getResultAsInt();
    }
}
