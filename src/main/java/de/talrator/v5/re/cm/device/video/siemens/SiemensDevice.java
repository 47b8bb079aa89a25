/*
 * Wraps a Siemens video server. It fetches CGI parameter groups, pulls single OID values out of
 * the responses, and turns image sizes and bit rates into the numeric codes the camera expects.
 * Response parsing and the code tables depend on the device type. The mode fields default to 1
 * until setModelInformation raises them for specific models. I/O handling is not supported, and
 * device or camera definitions are not read from the hardware.
 */
package de.talrator.v5.re.cm.device.video.siemens;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import de.talrator.v5.shared.EntityType;

public class SiemensDevice extends VideoServer
{
    /**
     * Body of the last response fetched by getOidValue.
     */
    private String resultString = null;

	@Deprecated
	private boolean dualVideoSystemMode = false;

    /**
     * Per-model variant selectors, read through the getters below; each stays 1 unless
     * setModelInformation assigns 2 or 3.
     */
    private int h264Mode = 1;
    private int resolutionMode = 1;
    private int cameraTitleMode = 1;
    private int audioMode = 1;
    private int rtspMode = 1;
    private int jpegMode = 1;
    private int ptzMode = 1;

    private int framerateMode = 1;

    private int imageFlipMode = 1;
	
    @Override
	protected IOHandler createIOHandler() {
		// Every call throws; isSupportingIO reports false for this device.
		throw new RuntimeException("UNSUPPORTED :-(");
	}
 

	@Override
	protected boolean isSupportingIO() {
		return false;
	}
	
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, 
	        String manufacturer, String name, String comments) 
			throws TalraTorException {
		// No device definition is read from the hardware; null is returned for any input.
		return null;
	}	


	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice()
			throws TalraTorException {
		return null;
	}
	
    /**
     * Reads the whole parameter group with one /cgi-bin/read request and then extracts a_oid from
     * it. An HTTP 401 status in the response raises a TalraTorException with code -21657 instead
     * of parsing, and other request failures pass through unchanged.
     */
    public String getOidValue(NetworkParameter a_networkParameter, String a_parameterGroup, String a_oid) throws TalraTorException
    {
    	try 
    	{
    		resultString = new String(NetworkHelper.readGetRequest(a_networkParameter, "/cgi-bin/read?" + a_parameterGroup, Integer.MAX_VALUE));
    		
		if (NetworkHelper.getStatusCode(a_networkParameter, resultString) == HTTPStatusCode.HTTP_UNAUTHORIZED)
    		{
    			logger.error("Unauthorized access for " + this);
    			throw new TalraTorException(-21657, "Unauthorized access");
    		}
    		else
    		{
    			return readOidValue(resultString, a_oid);
    		}
    	}
    	catch (TalraTorException ex)
    	{
    		throw ex;
		}
    }
    
	/**
	 * Returns the value of a_oid from a response, or an empty string when the input is null or
	 * empty or the OID is not found; the format to parse is chosen by device type.
	 */
	public String readOidValue(String a_htmlString, String a_oid)
	{
		if (a_htmlString == null || a_htmlString.length() == 0)
			return "";
		if(getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_CxMW3025)
		{
			// CxMW3025 answers with cells such as <td id="oid">value</td>; only an all-digit value
			// matches, and letter case is ignored.
			Pattern p = Pattern.compile("<td\\s+id=\"" + a_oid + "\"\\s*>(\\d+)</td>", Pattern.CASE_INSENSITIVE);
			Matcher matcher = p.matcher(a_htmlString);
			if (matcher.find())
				return matcher.group(1);
			else 
				return "";
		}
		else if(getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CCIMx1315)
		{
			// CCIMx1315 uses upper-case TD ID tags, and the value runs to the next '<'; for
			// example, <TD ID="30.0.5">1</TD> gives "1".
			String searchOid = "<TD ID=\"" + a_oid + "\">";
			int startIndex = a_htmlString.indexOf(searchOid);
			if(startIndex == -1)
				return "";
			startIndex += searchOid.length();
			int endIndex = a_htmlString.indexOf("<", startIndex);
			if (endIndex == -1)
				return "";
			return a_htmlString.substring(startIndex, endIndex);	
		}
		// For other models, headers and body must be separated by exactly one blank CRLF line;
		// otherwise the split gives a different part count and the result is empty.
		String[] oidBody = a_htmlString.split("\r\n\r\n");
		if (oidBody.length == 2)
		{
			String oidBodyString = oidBody[1].toLowerCase();
			int startIndex = oidBodyString.indexOf("<table>");
			if (startIndex != -1)
			{
				int endIndex = oidBodyString.indexOf("</table>", startIndex);
				if (endIndex != -1)
				{
					// Adds the length of "</table>" so the closing tag stays in the substring.
					endIndex += 8;
					String body = oidBodyString.substring(startIndex, endIndex);
					String[] oidLines = body.split("\n");
					for (int i = 0; i < oidLines.length; i++)
					{
						String oidLine = oidLines[i];
						// The first line containing the OID wins; removing the OID, carriage
						// returns and every tag leaves the value, so
						// <tr><td>30.0.5</td><td>1</td></tr> becomes "1".
						if (oidLine.indexOf(a_oid) != -1)
						{
							String oidValue = oidLine
									.replace(a_oid, "")
									.replace("\r", "")
									.replaceAll("\\<.*?\\>", "")
									.trim();
							return oidValue;
						}
					}
				}
			}
			else 
			{
				String[] oidLines = oidBodyString.split("\n");
				for (int i = 0; i < oidLines.length; i++)
				{
					// Without a table, the body is read as tab-separated lines, with the OID in
					// the first column and the value in the second.
					String[] oidLine = oidLines[i].split("\t+");
					if (oidLine.length > 1 && oidLine[0].indexOf(a_oid) != -1)
					{
						return oidLine[1].trim().replace("\r", "").replace("\n", "");
					}
				}
			}
		}
		return ""; 
	}

    /**
     * get the bandwidth code depending on resolution and desired bandwidth for camera
     * 
     * @param a_width
     * @param a_height
     * @param a_bandWidth  in bit
     * 
     * @return the bandwidth code
     */
    public int getConstantBandwidthCode(int a_width, int a_height, int a_bandWidth)
    {
    	// Both branches divide the bit rate by 1024 with truncation. CxMW3025 maps it through
    	// Tools.getNearestAllowedValue onto one of six kbit keys and uses 1 when no key comes
    	// back.
    	int result = 0;
    	if(getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_CxMW3025)
    	{
    		a_bandWidth /= 1024;

    		HashMap<Integer, Integer> allowedValues = new HashMap<Integer, Integer>();
    		allowedValues.put(4096, 1);
    		allowedValues.put(2048, 3);
    		allowedValues.put(1024, 4);
    		allowedValues.put(512, 5);
    		allowedValues.put(6144, 7);
    		allowedValues.put(8192, 8);
    		Integer key = Tools.getNearestAllowedValue(new ArrayList<Integer>(allowedValues.keySet()), a_bandWidth);
    		if(key != null)
    		{
    			result = (int) allowedValues.get(key);
    			logger.info("Bandwidth: " + a_bandWidth + " Oid-Value: " + result);
    		}
    		else
    		{
    			result = 1;
    			logger.error("Couldn't determine constant bandwith code! Using 4096kb.");
    		}
    	}
		else
		{
			// our parameter is in bit, but the thresholds are in kilo bit
			a_bandWidth  /= 1024; 

			// Example: 3,000,000 bit is 2929 kbit, below 3584, so the code is 2. 6,000,000 bit is
			// 5859 kbit; at 1920x1080 under resolutionMode 1 the resolution code is 11, and 5859 <
			// 7168 gives 7. Under resolutionMode 2 the resolution code never exceeds 5, so any
			// rate of 3584 kbit or more gives 1.
			if (a_bandWidth  < 384)
				result = 6;
			else if (a_bandWidth < 768)
				result = 5; // 512
			else if (a_bandWidth < 1536)
				result = 4; // 1024
			else if (a_bandWidth < 2560)
				result = 3; // 2048
			else if (a_bandWidth  < 3584)
				result = 2;
			else 
			{
				// only differentiate for high resolutions and bandwidths
				if (getResolutionCode(a_width, a_height) < 9 || a_bandWidth < 5120)
					result = 1; // 4096
				else if (a_bandWidth < 7168)
					result = 7;
				else
					result = 8;
			}
		}
        return result;
    }

    /**
     * get the resolution code depending on resolution for camera
     * 
     * @param a_width
     * @param a_height
     * 
     * @return the resolution code
     */
    public int getResolutionCode(int a_width, int a_height)
    {
        // Mode 1 needs the exact width and height, except width 352, which matches any height;
        // mode 2 looks at width alone. A size not listed, or any other mode, logs a warning and
        // falls back to code 2.
        if (resolutionMode == 1)
        {
    		//
        	//  Val | Resolution
            // ---- + ---------
            //   2 | 320x240
            //   3 | 352x288
            //   4 | 640x480
            //   5 | 704x 240
            //   6 | 704x 480
            //   7 | 720x 576
            //   8 | 800x 600
            //   9 | 1280x 720
    		//  10 | 1280x 960
    		//  11 | 1920x1080
    		//  13 | 2048x1536
    
            if (a_width == 320 && a_height == 240)
                return 2;
            else if (a_width == 352)
                return 3;
            else if (a_width == 640 && a_height == 480)
                return 4;
            else if (a_width == 704 && (a_height == 240 || a_height == 288))
                return 5;
            else if (a_width == 704 && (a_height == 480 || a_height == 576))
                return 6;
            else if (a_width == 720 && (a_height == 480 || a_height == 576))
                return 7;
            else if (a_width == 800 && a_height == 600)
                return 8;
            else if (a_width == 1280 && a_height == 720)
                return 9;
            else if (a_width == 1280 && a_height == 960)
                return 10;
            else if (a_width == 1280 && a_height == 1024) //same code as 1280x960
                return 10;
            else if (a_width == 1920 && a_height == 1080)
                return 11;
            else if (a_width == 2048 && a_height == 1536)
                return 13;
        }
        else if (resolutionMode == 2)
        {
    		//
        	//  Val | Resolution
            // ---- + ---------
            //   1 | 176x144
            //   2 | 320x240
            //   3 | 640x480
            //   4 | 704x576
            //   5 | 720x576

            if (a_width == 176)
                return 1;
            else if (a_width == 320)
                return 2;
            else if (a_width == 640)
                return 3;
            else if (a_width == 704)
                return 4;
            else if (a_width == 720)
                return 5;
        }
        
        logger.warn("Resolution " + a_width + " x " + a_height + " unknown.");
        // default code
        return 2;
    }


    /**
     * Sets the mode fields from the device type, and models not listed keep every mode at 1; the
     * getters only return model-specific values after this has run.
     */
    protected void setModelInformation()
    {
    	if(getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CCIMx1315)
    	{
    		// CCIMx1315 only sets the deprecated flag, and its modes stay at 1.
    		dualVideoSystemMode = true;
		}
    	else if(getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CNE1000)
    	{
    		h264Mode = 2;
    		resolutionMode = 2;
    		cameraTitleMode = 2;
    		audioMode = 2;
    		rtspMode = 2;
    		jpegMode = 2;
    		framerateMode = 2;
    	}
    	else if(getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CCID_CCDA1445)
    	{
    		ptzMode = 2;
    		imageFlipMode = 2;
    	}
    	else if(getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_CxMW3025)
    	{
    		audioMode = 3;
    		jpegMode = 3;
    	}
    }

	/**
	 * Entity type checks in this class compare against the device type.
	 */
	protected long getEntityType() {
		return getDeviceType();
	}

	protected int getAudioMode() {
		return audioMode ;
	}
	protected int getRtspMode() {
		return rtspMode;
	}

	protected int getJPEGMode() {
		return jpegMode;
	}

	protected int getFramerateMode() {
		return framerateMode;
	}

	protected int getPtzMode() {
		return ptzMode;
	}
	
	protected int getH264Mode() {
		return h264Mode;
	}

	protected int getResolutionMode() {
		return resolutionMode;
	}

	protected int getCameraTitleMode() {
		return cameraTitleMode;
	}

	protected int getImageFlipMode() {
		return imageFlipMode;
	}

	@Deprecated
	protected boolean isDualVideoSystemMode() {
		return dualVideoSystemMode;
	}
}
