/*
 * Reads the device's limits for stamping the camera name on outputs. send performs a read, and
 * fillData stores two 2-byte values from the reply, which the getters then return. Writing is
 * refused with an exception, and both getters return 0 until a read with a non-empty reply has
 * run.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

/**
 * Provides Encoder Stamping Properties info for outputs.
 */
public class ConfEncStampingProperties extends PacketXML 
{
    public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfEncStampingProperties";
    
    private int camNameLines;
    private int charsPerLine;
    
    /**
     * number of rows for the stamping of the camera name
     */
    public int getCamNameLines() {
        return camNameLines;
    }

    
    
    public int getCharsPerLine() {
        return charsPerLine;
    }



    public ConfEncStampingProperties() 
    {
        this.command = Command.CONF_ENC_STAMPING_PROPERTIES;        
        this.type = Type.TYPE_P_OCTET;
    }
    
    @Override
    public void send(BoschDevice device, Direction direction) throws Exception
    {
        if (direction == Direction.WRITE){
            throw new Exception("Writing Capabilities is not allowed");
        }
        else{
            super.send(device, direction);
            
            byte[] data = this.getResultAsByteArray();
            // A null or empty reply keeps the previous values.
            if (data != null && data.length >0)
                this.fillData(data);
        }
    }
    
    /**
     * Expects at least 4 bytes: bytes 0–1 become charsPerLine and bytes 2–3 become camNameLines.
     */
    public void fillData(byte[] inputData) {
        this.charsPerLine  = Basic.byteArrayToInt4(inputData, 0, 2);
        this.camNameLines  = Basic.byteArrayToInt4(inputData, 2, 2);
    }
    
    
}
