package de.talrator.v5.re.cm.device.video.iqle;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * IqleCameraSrv
 * 
 * Camera service for IQle
 * 
 */
public class IqleCameraSrv extends LiveCameraSrv {

    /**
     * Parameter groups for getCaps: VIDEOSTANDARD ID used for VideoStandard
     * polling CAPS ID used for Caps polling VIDEOWIDGET ID used for VideoWidget
     * polling TITLE ID used for Title polling
     */
    private static final int VIDEOSTANDARD = 1;
    
    /**
     * These values must match the group IDs in IqleDevice.getCaps, which picks the request URL and
     * cache slot by them.
     */
    private static final int CAPS = 2;
    
    private static final int VIDEOWIDGET = 3;
    
    private static final int TITLE = 4;
    
    /**
     * isPal
     */
    private boolean isPal;
    
    /**
     * streamNumber 
     */
    private int streamNumber;
    
    /**
     * stream number per video profile ID
     */
    private final Map<Integer, Integer> streams = new HashMap<Integer, Integer>();

    /**
     * createCameraControl
     * 
     * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#
     *      createCameraControl(java.lang.Long)
     */
    @Override
    public CameraControl createCameraControl(Long entityType) {

	// return do nothing CameraControl
	return new DoNothingCameraControl();
    }

    /**
     * createVideoSourceClient
     * 
     * @see de.talrator.v5.re.cm.device.shared.VideoSrv#
     *      createVideoSourceClient
     *      (de.talrator.v5.re.cm.Core, VideoProfileHandler)
     */
    @Override
    public VideoSourceClient createVideoSourceClient(Core core,
	    VideoProfileHandler listener) throws TalraTorException {

	// reference to VideoSourceClient
	// to be returned
	VideoSourceClient videoSourceClient = null;

	int errorCode = 0;

	logger.info("Creating new [VideoSourceClient] with VideoProfileHandler="
			+ listener + " ...");

	try {
	    // get instance with constructor
	    videoSourceClient = new IqleVideoSourceClient();

	    // initialize VideoSourceClient
	    if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {

		// an error has occured
		// shutdown VideoSourceClient
		// set reference to null
		// throw exception
		videoSourceClient.shutdown();
		videoSourceClient = null;

		logger.error("Initializing [VideoSourceClient] for " + this
			+ " failed with error [" + errorCode + "] :-(");

		// HTTP 404 is mapped to its own code. Every other init code is passed through as the
		// exception code.
		if (errorCode == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode()) {

		    // http status code "not found" gets its own error code
		    throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE,
			    "Initializing [VideoSourceClient] for " + this
				    + " failed with error [" + errorCode + "]");
		}

		throw new TalraTorException(errorCode,
			"Initializing [VideoSourceClient] for " + this
				+ " failed with error [" + errorCode + "]");
	    }

	} catch (TalraTorException talratorEx) {

	    // Rethrown as is, so init errors keep their code instead of becoming the generic creation
	    // error below.
	    throw talratorEx;
	} catch (Throwable ex) {
	    // init may throw after the client was built, so the client is shut down before the generic
	    // error is raised.
	    if (videoSourceClient != null) {
		// some throwable occurred
		videoSourceClient.shutdown();
		videoSourceClient = null;
	    }

	    logger.error(ex, ex);

	    logger.error("Creating [VideoSourceClient] for " + this
		    + " failed :-(");

	    // an error has occurred
	    throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN,
		    "Creating [VideoSourceClient] for " + this + " failed");
	}

	// returns videoSourceClient set
	return videoSourceClient;

    }

    /**
     * Reads the channel settings from the camera, writes only those that differ, and records the
     * stream number for videoProfileID. Throws if the video standard is not exactly one value; any
     * single value other than pal is taken as NTSC.
     */
    public int handleChannelParameters(int channelID, String title, boolean useTitle, boolean useDateTime,
	String resolution, NetworkParameter networkParameter, int videoProfileID) throws TalraTorException {

	// The service LiveCameraSrv for IQLE uses two streams
	// stream 0 is used for the mainstream
	// stream 1 is used for the substream
	
	// Checked and set here:
	// 1. title handling: will title shown or not, if yes, which one
	// 2. date/time handling: same as title
	// 3. the stream number for the resolution
	
	// get video system
	String[] videoSystem = ((IqleDevice) device).getCaps(networkParameter,
		VIDEOSTANDARD, "table.VideoStandard");
	
	// check first values
	if (videoSystem.length == 1 && videoSystem[0].toLowerCase().equals("pal")) {
	    
	    // PAL
	    isPal = true;
	}
	else if (videoSystem.length == 1 && !videoSystem[0].toLowerCase().equals("pal")) {
	    
	    // NTSC
	    isPal = false;
	}
	else {
	    
	    logger.error("Error while getting video system configuration for " + this);
	    throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE, "Could not retrieve video system configuration ");
	}
	
	// we need to define two sets of resolutions: first videosets which can
	// be used by both sets, second those who can only be with mainstream
	String[] resolutionsSubstream = ((IqleDevice) device).getCaps(
		networkParameter, CAPS, "caps.caps[" + channelID
			+ "].ExtraFormat[0].Video.ResolutionTypes");
	
	// we use MainFormat[0] to check whether the resolution is available for
	// the mainstream
	String[] resolutionsMainstream = ((IqleDevice) device).getCaps(
		networkParameter, CAPS, "caps.caps[" + channelID
			+ "].MainFormat[0].Video.ResolutionTypes", false);

	// now we have to subtract resolutionsSubstream from resolutionsMainstream
	resolutionsMainstream = subtract(resolutionsMainstream, resolutionsSubstream);
	
	// now we can check whether the given resolution is available for mainstream
	for (String resolutionMainstream : resolutionsMainstream) {
		
	    // The mainstream list comes from the caps response cached by the substream read just
	    // before, so the camera is queried once. Values are lowercased by getParameterValues, so
	    // resolution must be lowercase to match. Any mainstream-only entry containing 1080 selects
	    // stream 0 whatever resolution was asked for.
	    if (resolutionMainstream.toLowerCase().equals(resolution) || resolutionMainstream.toLowerCase().contains("1080")) {
		
		// use stream 0 for mainstream-only resolutions and 1080
		streamNumber = 0;
		
	    }
	}
	
	// resolutions available for the substream use stream 1
	for (String resolutionSubstream : resolutionsSubstream){
		
		// This loop runs after the mainstream loop, so a substream match wins. If neither loop
		// matches, streamNumber keeps its value from the previous call (0 at first).
		if (resolutionSubstream.toLowerCase().equals(resolution)) {
			
			// use stream 1 for substream
			streamNumber = 1;
			
		}
		
	}
	
	// and store the determined stream number for later use
	streams.put(videoProfileID, streamNumber);
	
	// now its time for the title
	String channelEnable[] = ((IqleDevice) device).getCaps(networkParameter,
		VIDEOWIDGET, "table.VideoWidget[" + channelID + "].ChannelTitle.EncodeBlend");
	
	// channelEnable is a fresh read. A missing or multi-valued entry also triggers the write.
	if (!useTitle) {
		
		// no need to use title
		if ((channelEnable.length != 1 || !channelEnable[0].equals("false"))) {
			
		    NetworkHelper.readGetRequest(networkParameter,
			    "/cgi-bin/configManager.cgi?action=setConfig&VideoWidget[" + channelID + "].ChannelTitle.EncodeBlend=false",
			    Integer.MAX_VALUE);
			
		}
		
	}
	else {
	    
		// channelTitle should be used, so check whether it is already the same
		String[] channelTitle = ((IqleDevice) device).getCaps(networkParameter,
			TITLE, "table.ChannelTitle[" + channelID + "].Name");
		
		// Returned values are lowercased and split at commas, so only a lowercase title without
		// commas compares equal. Any other title is written again on each call.
		if (channelTitle.length != 1 || !channelTitle[0].equals(title)) {
		    
		    // set channel title
			NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/configManager.cgi?action=setConfig&ChannelTitle[" + channelID + "].Name=" + title, Integer.MAX_VALUE);

		}
		
		if (channelEnable.length != 1 || !channelEnable[0].equals("true")) {
		    
		    // yes, channel title should be visible
			NetworkHelper.readGetRequest(networkParameter,  "/cgi-bin/configManager.cgi?action=setConfig&VideoWidget[" + channelID + "].ChannelTitle.EncodeBlend=true", Integer.MAX_VALUE);

		}
		
	}
	
	// and now date/time
	String[] dateTimeEnable = ((IqleDevice) device).getCaps(networkParameter,
		VIDEOWIDGET, "table.VideoWidget[" + channelID + "].TimeTitle.EncodeBlend", false);
	
	// dateTimeEnable reuses the VideoWidget response read for channelEnable. The title writes
	// above only change ChannelTitle fields, so the cached TimeTitle value is still current.
	if (useDateTime) {
	    
		if (dateTimeEnable.length != 1 || !dateTimeEnable[0].equals("true")) {
				// should use datetime and currently is not -> enables date/time
				NetworkHelper.readGetRequest(networkParameter,
					"/cgi-bin/configManager.cgi?action=setConfig&VideoWidget[" + channelID + "].TimeTitle.EncodeBlend=true", Integer.MAX_VALUE);
			
		}
		
	}
	else {
	    
		if (dateTimeEnable.length != 1 || !dateTimeEnable[0].equals("false")) {
				// should not use datetime but currently is 
				NetworkHelper.readGetRequest(networkParameter,
					"/cgi-bin/configManager.cgi?action=setConfig&VideoWidget[" + channelID + "].TimeTitle.EncodeBlend=false", Integer.MAX_VALUE);
			
		}
		
	}
	
	// Always 0; failures surface as TalraTorException.
	return 0;
	
    }

    /**
     * getJpegSnapshot
     * 
     * Get a JPEG snapshot Currently not implemented for IQle
     * 
     * @throws -
     *             Throws an exception: not yet implemented
     */
    @Override
    public ContentFrame getJpegSnapshot(Integer[] nResolution)
	    throws TalraTorException {

	// throw exception
	// method not implemented
	throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET,
		"NOT YET IMPLEMENTED :-(");

    }

    /**
     * isIsPal
     * 
     * Is the camera configured for the PAL-standard
     * 
     * @return - True if PAL is configured, false otherwise
     */
    public boolean isIsPal() {

	// return boolean
	return isPal;
    }

    /**
     * This method simply calculates the difference (in the sense of crude, non-string-comparing math)
     * between two string-arrays to check if value(s) were found that are available for the mainstream
     * (first array) but not for the substream (subtracted array).
     * @param supersets
     * @param sets
     * @return the values of the first array that are not contained in the second array
     */
    private String[] subtract(String[] supersets, String[] sets) {
    	
    	// Keeps the order and duplicates of supersets, and an empty sets returns all of supersets.
    	// Comparison is exact and case-sensitive. For example, {d1, 1080, cif} minus {cif} gives
    	// {d1, 1080}.
    	Vector<String> v = new Vector<String>();
    	boolean foundDouble = false;
    	
    	for (String superset : supersets) {
    		for (String set : sets) {
    			if (superset.equals(set)) {
    				foundDouble = true;
    			}
    		}
    		if (!foundDouble) {
    			v.add(superset);
    		}
    		// Reset for each element, so one match does not also drop the elements after it.
    		foundDouble = false;
    	}
    	
    	
		return v.toArray(new String[v.size()]);
    	
    }
    
    /**
     * getStreamNumber
     * 
     * Getter for stream number
     * 
     * @param videoProfileID
     * 
     * @return the stream number, -1 if none was stored for the profile
     */
    public int getStreamNumber(int videoProfileID) {
	
    	// -1 marks a profile for which handleChannelParameters has stored nothing.
    	int streamNr = -1;
    	
    	if(streams.get(videoProfileID) != null) {
    		streamNr = streams.get(videoProfileID);
    	}
    	
    	return streamNr;
    		
    }

}
