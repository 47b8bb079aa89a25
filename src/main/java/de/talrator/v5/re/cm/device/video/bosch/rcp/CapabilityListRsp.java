package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.shared.Basic;

/**
 * Returns a list of all supported commands.
 */
public class CapabilityListRsp extends Packet {
	/**
	 * The Class Name for debugging.
	 */
	private static final String CLASS_DEBUG_NAME = "RCP CapabilityList";

	/**
	 * Instantiates a new CapabilityList packet.
	 */
	public CapabilityListRsp() {
		setCommand(CMD_CAPABILITY_LIST);
		setDataType((byte) 12);
	}

	private boolean h264Supported = false;
	
	public boolean isH264Supported() {
		return h264Supported ;
	}

	/**
	 * (non-Javadoc).
	 *
	 * @param data
	 * @see de.talrator.v5.re.cm.device.video.bosch.rcp.Packet#deserializeBody(byte[])
	 */
	protected void deserializeBody(byte[] data) {
	    if (data != null && data.length >= 6) {
	    	int offset = 6; // sections start after the 6 byte header, section count in data[4], data[5]

	    	int numberOfSections =  Basic.byteArrayToInt4(new byte[] {data[4], data[5] });

	    	for (int i = 0; i < numberOfSections && offset + 4 <= data.length; i++ )
	    	{
	    		int lengthOfSection =  Basic.byteArrayToInt4(new byte[] {data[offset+2], data[offset+3] });

	    		if (data[offset+0] == 0x00 && data[offset+1] == 0x01 && offset + 6 <= data.length) /* section type 0x0001 */
	    		{
	    			int numberOfElements =  Basic.byteArrayToInt4(new byte[] {data[offset+4], data[offset+5] });
	     
	    			for (int j = 0; j < numberOfElements; j++)
	    			{
	    				if (offset+6 + j*10 + 6 > data.length)
	    				{
	    					break;
	    				}
	    	    		if (data[offset+6 + j*10 + 4] == 0x00)
	    	    		{
	    	    			if ((data[offset+6 + j*10 + 5] & 0x04) == 0x04) /* H.264 bit */
	    	    			{
	    	    				h264Supported = true;
	    	    			}
	    	    		}		    				
	    			}
	    		}
	    		if (lengthOfSection <= 0)
	    		{
	    			break;
	    		}
	    		offset += lengthOfSection;
	    	}
		}
	}

	/**
	 * Returns the class Debug Name.
	 *
	 * @return the class Debug Name
	 */
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	/**
	 * Returns the Class Debug Info.
	 *
	 * @return the class Debug Info
	 */
	protected String getClassDebugInfo() {
		return "n/a";
	}

}
