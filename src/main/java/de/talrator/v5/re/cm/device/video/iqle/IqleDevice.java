package de.talrator.v5.re.cm.device.video.iqle;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * IqleDevice
 * 
 * Descendant of <code>VideoServer</code> to provide an abstraction layer for
 * IQle cameras.
 * 
 */
public class IqleDevice extends VideoServer {

    /**
     * Parameter groups
     * 
     * VIDEOSTANDARD ID used for VideoStandard polling 
     * CAPS ID used for Caps polling 
     * VIDEOWIDGET ID used for VideoWidget polling 
     * TITLE ID used for Title polling
     */
    private static final int VIDEOSTANDARD = 1;
    
    /**
     * These values must match the constants in IqleCameraSrv, because getCaps picks the URL and
     * cache slot by them.
     */
    private static final int CAPS = 2;
    
    private static final int VIDEOWIDGET = 3;
    
    private static final int TITLE = 4;

    /**
     * streamSet
     */
    private int streamSet; 
    
    /**
     * bandwidth limitations for different resolutions
     */
    private int minBitrate;
    
    private int maxBitrate;
    
    /**
     * cached VideoStandard response
     */
    private String videoStandard = null;
    
    /**
     * cached caps response
     */
    private String caps = null;
    
    /**
     * cached VideoWidget response
     */
    private String videoWidget = null;
    
    /**
     * cached ChannelTitle response
     */
    private String title = null;

    /**
     * createIOHandler
     * 
     * Creates the appropriate IOHandler
     * 
     * @return The IOHandler implementation for IQle devices
     */
    @Override
    protected IOHandler createIOHandler() {
    	
    	// return IQle IOHandler
		return new IqleIOHandler();
		
    }

    /**
     * isSupportingIO
     * 
     * Does the IQle-cameras support IO-Ports
     * 
     * @return True if IO-Ports are supported
     */
    @Override
    protected boolean isSupportingIO() {
    	
    	// return true
    	return true;
    	
	}

    /**
     * getStreamSet
     * 
     * Getter for streamSet
     * 
     * @return Returns the streamSet
     */
    public int getStreamSet() {
    	
    	// return streamSet
    	return streamSet;
    	
	}

    /**
     * setStreamSet
     * 
     * Setter for streamSet
     * 
     * @param streamSet -
     *            The streamSet to set
     */
    public void setStreamSet(int streamSet) {
    	
    	// set streamSet
    	this.streamSet = streamSet;
    	
	}
    
    /**
     * setModelInformation
     * Sets the bitrate range according to the resolution.
     * 
     */
    public void setModelInformation(int width, int height) {

    	// Ranges are chosen by width; height only matters at 1280. For example, 1280x720 gives
    	// 1024 to 6144, while 1280x1024 falls to the inner else and gives 1536 to 8192. Any
    	// unlisted width gets 3584 to 8192.
    	if (width == 352) {
    		minBitrate = 192;
    		maxBitrate = 1024;
    	}
    	else if (width == 704) {
    		minBitrate = 768;
    		maxBitrate = 4096;
    	}
    	else if (width == 1280) {
    		if (height == 720) {
    			minBitrate = 1024;
    			maxBitrate = 6144;
    		}
    		else if (height == 960) {
    			minBitrate = 1280;
    			maxBitrate = 8192;
    		}
    		else {
    			minBitrate = 1536;
    			maxBitrate = 8192;
    		}
    	}
    	else if (width == 1920) {
    		minBitrate = 2048;
    		maxBitrate = 8192;
    	}
    	else {
    		minBitrate = 3584;
    		maxBitrate = 8192;
    	}

    }
    
    /**
     * getBitrateLimits
     * Returns the bitrate limits set by setModelInformation
     *  
     * @return array of integers, 0 being the min bitrate for the resolution, 1 the max
     */
    int[] getBitrateLimits(int width, int height) {
    	
    	// width and height are ignored. The limits are those of the last setModelInformation call,
    	// or 0 and 0 before any call.
    	int[] ret = new int[2];
    	ret[0] = minBitrate;
    	ret[1] = maxBitrate;
    	
		return ret;
    	
    }
    
    /**
     * getCaps
     * 
     * Get configuration parameters, read from the camera
     * 
     * @return The parameter values
     */
    public String[] getCaps(NetworkParameter networkParameter,
	    int parameterGroup, String parameterName) throws TalraTorException {
	    
    	// Always reads from the camera and refreshes the cached response for the group.
    	return getCaps(networkParameter, parameterGroup, parameterName, true);
    	
	}

    /**
     * getCaps
     * 
     * @param networkParameter
     * @param parameterGroup
     * @param parameterName
     * @param readFromCamera	Determines whether the params should be read from the camera again;
     * otherwise the cached response is used if available
     * @return the parameter values
     * @throws TalraTorException
     */
    public String[] getCaps(NetworkParameter networkParameter,
    		int parameterGroup, String parameterName, boolean readFromCamera)
    		throws TalraTorException {
    	
		// url for request
		String url = "";
	
		// prepare request
		switch (parameterGroup) {
	
		// video standard
		case VIDEOSTANDARD:
	
		    url = "/cgi-bin/configManager.cgi?action=getConfig&name=VideoStandard";
	
		    break;
	
		// caps
		case CAPS:
	
		    url = "/cgi-bin/encode.cgi?action=getConfigCaps";
	
		    break;
	
		// video widget
		case VIDEOWIDGET:
	
		    url = "/cgi-bin/configManager.cgi?action=getConfig&name=VideoWidget";
	
		    break;
	
		// title parameters
		case TITLE:
	
		    url = "/cgi-bin/configManager.cgi?action=getConfig&name=ChannelTitle";
	
		    break;
	
		}
	
		// response string for storing response
		String responseString = null;
		
		// The cache holds one whole response per group, so any parameter of that group can be
		// served from it without another request. A null cache entry falls through to a camera
		// read.
		if (!readFromCamera) {			
		
			// use cached objects
			switch (parameterGroup) {
			
			// video standard
			case VIDEOSTANDARD:
			
				responseString = videoStandard;
			
				break;
			
			// caps
			case CAPS:
			
				responseString = caps;
			
				break;
			
			// video widget
			case VIDEOWIDGET:
			
				responseString = videoWidget;
			
				break;
			
			// title parameters
			case TITLE:
			
				responseString = title;
			
				break;
			
			}
			
		}
		
		// did caching work?
		if (responseString == null || readFromCamera) {
			
			// No. Read configuration parameters from device
			responseString = new String(NetworkHelper.readGetRequest(
				networkParameter, url, Integer.MAX_VALUE, true));
			// store request's response
			switch (parameterGroup) {
	
			// videostandard
			case VIDEOSTANDARD:
	
			    videoStandard = responseString;
	
			    break;
	
			// caps
			case CAPS:
	
			    caps = responseString;
	
			    break;
	
			// videowidget
			case VIDEOWIDGET:
	
			    videoWidget = responseString;
	
			    break;
	
			// titles
			case TITLE:
	
			    title = responseString;
	
			    break;
	
			}
			
		}
	
		// return parsed parameters
		return getParameterValues(responseString, parameterName);
	
	}

    /**
     * getResolutionTag Returns resolution Tag for the IQle cameras
     * 
     * @param width -
     *            The desired width
     * @param height -
     *            The desired height
     * @return resolutionTag The resolution tag for the given width and height
     */
    public String getResolutionTag(int width, int height) {

	// check command width
	switch (width) {

	// Width decides the tag; height only separates tags at 352, 704, 960, 1280, 1600 and 1920. All
	// tags are lowercase, matching the values getParameterValues returns after lowercasing each
	// line.
	case 160:
	    return "qqvga";

	case 176:
	    return "qcif";

	case 240:
	    return "nd1";

	case 320:
	    return "qvga";

	case 352:
	    if (height == 288 || height == 240) {
		return "cif";
	    }

	    return "hd1";

	case 480:
	    return "svcd";

	case 640:
	    return "vga";

	case 704:
	    if (height == 288 || height == 240) {
		return "bcif";
	    }

	    return "d1";

	case 800:
	    return "svga";

	case 960:
	    if (height == 480 || height == 576) {
		return "960h";
	    }

	    return "dv720p";

	case 1024:
	    return "xvga";

	case 1216:
	    return "1216x1024";

	case 1280:
	    if (height == 720) {
		return "720";
	    } else if (height == 800) {
		return "wxga";
	    } else if (height == 960) {
		return "1280x960";
	    }
	    return "sxga";

	case 1408:
	    return "1408x1024";

	case 1600:
	    if (height == 1024) {
		return "wsxga";
	    }
	    return "uxga";

	case 1872:
	    return "1872x1408";

	case 1920:
	    if (height == 1080) {
		return "1080";
	    }
	    return "wuxga";

	case 2048:
	    return "2048x1536";

	case 2432:
	    return "2432x2048";

	case 2560:
	    return "2560x1920";

	case 3296:
	    return "3296x2472";

	// any other width
	default:
	    // Any unlisted width, including 0 or a negative one, gets this tag.
	    return "3744x1408";
	}

    }

    /**
     * getParameterValues Parses and returns the values of the given parameter as
     * String array
     * 
     * @param responseString -
     *            String containing the response to be parsed
     * @param parameterName -
     *            The name of the parameter
     * @return ret The parsed parameter as String array
     */
    public static String[] getParameterValues(String responseString,
	    String parameterName) {

	// returning array
	String[] ret = null;

	// split parameters
	String[] parameterList = responseString.split(new String(CRLF_BYTE));

	// loop through parameterlist
	for (String parameter : parameterList) {

	    // split lines
	    String[] parameterLine = parameter.toLowerCase().split("=");

	    // check parameterLine length && name
	    if (parameterLine.length == 2
		    && parameterLine[0].toLowerCase().equals(
			    parameterName.toLowerCase())) {

		// get values
		ret = parameterLine[1].split(",");

		// trim values
		for (int j = 0; j < ret.length; j++) {

		    // trim value
		    ret[j] = ret[j].trim();
		}
	    }
	}

	// return parsed values
	return ret;
    }
    
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature,
    		String manufacturer, String name, String comments)
    		throws TalraTorException {
        return null;
    }
    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice()
    		throws TalraTorException {
        return null;
    }
}
