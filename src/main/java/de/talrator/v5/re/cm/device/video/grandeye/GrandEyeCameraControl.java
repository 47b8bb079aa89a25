/*
 * Drives a GrandEye camera over HTTP for the shared camera-control layer. Pan, tilt, zoom and
 * centering go as query strings to the camera's PTZ script, and preset add, recall and remove go
 * to its admin preset scripts. Every request targets the virtual camera number that
 * GrandEyeCameraSrv derives from the configured server entry and image size. Occupied preset slots
 * are tracked as bits in the GrandEyeDevice reached through videoSrv. For that reason init has to
 * mark the configured presets' slots before addPresetPosition looks for a free one.
 */
package de.talrator.v5.re.cm.device.video.grandeye;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;

import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * GrandEye object of camera control.
 */

public class GrandEyeCameraControl extends CameraControl {

	/**
	 * Runs the base initialisation, then sets the bit of each configured preset's position so
	 * addPresetPosition skips those slots. A position that does not parse as a decimal integer
	 * returns FATAL_ERROR at once. Otherwise the base call's code is returned, and the bits are
	 * set even when that code is non-zero.
	 */
	@Override
	public int init(VideoSrv videoSrv, String api, 
					String host, int port, String usr, String pwd, Vector<PresetCnf> presetList) {
		int errorCode = super.init( videoSrv, api, host, port, usr, pwd, presetList);
		// update the Preset List
		for (int i=0;i<this.presetList.size();i++)
		{
			try
			{
				PresetCnf presetCnf = this.presetList.elementAt(i);
				// get the bittVector
				((GrandEyeDevice)videoSrv.getDevice()).setBitVector(Integer.parseInt(presetCnf.getPresetPosition()));
			}	
			catch (Exception e)
			{
				logger.error("In the Position no position was coded. Funny guys!");
				return FATAL_ERROR;
			}
		}
		return errorCode;
	}

	/**
	 * Prefixes the PTZ script path to the query, so "camera=0&pan=-45.0" is sent as
	 * "/com/ptz.cgi?camera=0&pan=-45.0". The video service is notified before the GET request. The
	 * response is ignored, so 0 only means no exception was raised. Any Throwable is logged and
	 * becomes ERR_CM_UNKNOWN.
	 */
	private int sendCameraCommand( String sURL ) {
		try {
			
			String sCompleteURL = "/com/ptz.cgi?"+sURL;
		
			logger.info( "Sending URL=["+sCompleteURL+"] for "+this+" ..." );
			videoSrv.notifyForCameraControl();
			
			NetworkHelper.readGetRequest(networkParameter, sCompleteURL );
			return 0;
		} catch( Throwable ex ) {
			logger.error( ex, ex );
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}
	
	/**
	 * Works like sendCameraCommand, but the caller gives the full path, since the preset scripts
	 * live under /admin. A null path returns FATAL_ERROR before the service is notified.
	 */
	private int sendGenericCameraCommand( String sURL ) {
		if (sURL == null) {
			logger.error( "URL is null for "+this);
			return FATAL_ERROR;
		}
		try {			
			logger.info( "Sending URL=["+sURL+"] for "+this+" ..." );
			videoSrv.notifyForCameraControl();						
			NetworkHelper.readGetRequest(networkParameter, sURL );
			return 0;
		} catch( Throwable ex ) {
			logger.error( ex, ex );
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * Puts only the non-null axes into one query and sends it. After that it reports the requested
	 * values through videoSrv.sendStatusAbsolutePTZ, which is skipped if sending failed; a
	 * non-zero code from either step is returned. Inputs are in thousandths: pan 45000 becomes
	 * "&pan=-45.0" and tilt -12500 becomes "&tilt=-12.5".
	 */
	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
		int errorCode = 0;
		try {
			StringBuilder sb = new StringBuilder( 256 );
			sb.append( "camera=" ).append( ((GrandEyeCameraSrv)videoSrv).getVirtualCameraID(null));
	
			if (pan != null) {
				// the camera expects the pan direction inverted
				sb.append( "&pan=" ).append( -(float)pan.intValue()/1000.0 );
			}
			
			if (tilt != null) {
				sb.append( "&tilt=" ).append( (float)tilt.intValue()/1000.0 );
			}

			// Integer division drops the remainder first: zoom 1 gives 10000, 1001 gives 9900 and
			// 1005 also gives 9900.
			if (zoom != null) {
				// map the zoom value to the camera range
				sb.append( "&zoom=" ).append( 10000 - (zoom.intValue()-1)/10 );
			}
			
			if ((errorCode= sendCameraCommand( sb.toString() )) != 0) {
				return errorCode;
			}
			if ((errorCode= videoSrv.sendStatusAbsolutePTZ(sender, pan, tilt, zoom)) == 0)
			{
				return 0;
			}
			else
			{
				logger.error("Send HTTP request failed with error ["+errorCode+"] :-(");
				return errorCode;
			}
		} catch( Throwable ex ) {
			logger.error( ex, ex );
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
	{
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}

	/**
	 * Sends "&center=x,y" for the current virtual camera, with the coordinates passed through as
	 * given. A null coordinate fails on unboxing and ends in ERR_CM_UNKNOWN. Unlike
	 * setAbsolutePTZ, no status is reported through videoSrv.
	 */
	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int [] resolution)
	{	
		int errorCode = 0;
		StringBuilder sb = null;

		try
		{
			sb = new StringBuilder( 256 );

			sb.append( "camera=" ).append( ((GrandEyeCameraSrv)videoSrv).getVirtualCameraID(null));			
			sb.append( "&center=" ).append(xPosition.intValue()).append(",").append(yPosition.intValue());
			if ((errorCode = sendCameraCommand( sb.toString() )) != 0) 
			{
				return errorCode;
			}
			// wait 500ms before the new video coming will be send
			try {
				// An interrupt only ends the wait early, and 0 is still returned.
				Thread.sleep(500L);
			} catch (InterruptedException e) {}
			return 0;
		}
		catch( Throwable ex ) {
			logger.error( ex, ex );
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int [] resolution) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}

	@Override
	public int setAbsoluteIris(Integer value) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}
	@Override
	public int setContinuousIris(Integer value) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}
	@Override
	public int setAutoIris(Boolean active) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}
	@Override
	public int setAbsoluteFocus(Integer value) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}
	@Override
	public int setContinuousFocus(Integer value) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}
	@Override
	public int setAutoFocus(Boolean active) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}
	@Override
	public int setZeroLux(Boolean active) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}
	@Override
	public int setAutoZeroLux(Boolean active) {
		throw new RuntimeException( "NOT YET IMPLEMENTED :-(");
	}
	
	/**
	 * 
	 * @return 0, home position is not supported by this camera
	 */
	@Override
	public int setHomePosition() {
		return 0;
	}

	/**
	 * Claims the lowest clear bit among positions 0 to 9 and asks the camera to mark that slot
	 * used. On success it records a PresetCnf whose position is the slot as a decimal string,
	 * which init and removePresetPosition parse back. For example, with bits 0, 1 and 3 set
	 * (vector 11), slot 2 is chosen. The bit is set before the request so the slot is reserved,
	 * and it is cleared again if the camera rejects it. Names are not checked for duplicates.
	 */
	@Override
	public int addPresetPosition(Vector<byte[]> vResult, Long presetID, String presetName) {
		int errorCode = 0;
		int nPresetPosition = -1;
		if (presetName == null) {
			logger.warn("Argument presetName is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		try {
			// first determine the position of the Bitvector with a free bit
			for(int i=0;i<10;i++)			
			{
			    if(0 == (((GrandEyeDevice)videoSrv.getDevice()).getBitVector() & ( 1<<i )))
			    {
			    	// Found preset position
			    	nPresetPosition = i;
			    	((GrandEyeDevice)videoSrv.getDevice()).setBitVector(nPresetPosition);			    	
			    	break;
			    }
			}
			// Means all ten bits are set, so nothing is sent.
			if (nPresetPosition < 0) {
				logger.error( "Cannot add preset ["+presetName+"], 'cause no more free preset positions are available for "+this+" :-(");
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
			int nCamera = ((GrandEyeCameraSrv)videoSrv).getVirtualCameraID(null);
			// Compose the URL
			logger.info( "Add preset '"+presetName+"'. ID = "+presetID+ ". Position = "+nPresetPosition+" for VCAM: "+nCamera );
			String url = "/admin/setpreset.cgi?camera=" + nCamera;
			url += "&num="+nPresetPosition;
			url += "&used=1";
			if ((errorCode= sendGenericCameraCommand( url)) != 0) {
				logger.warn("Error setting preset on camera. errorCode: "+errorCode);
				((GrandEyeDevice)videoSrv.getDevice()).clearBitVector(nPresetPosition);
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
			
			PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID.longValue(), ""+nPresetPosition, presetName);
			presetList.addElement(presetCnf);
			vResult.addElement(presetCnf.getPresetCnf());
			
			return 0;

		} catch( Throwable ex ) {
			logger.error( ex, ex );
			logger.error( "Adding preset ["+presetName+"] failed :-(" );
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * Send a command to the camera to go to pre-saved preset position.
	 * @param presetName String representation of the preset
	 * @return errorCode
	 */
	@Override
	public int setPresetPosition(String presetName)
	{
		int errorCode = 0;
		if (presetName == null) {
			logger.warn("Argument presetName is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		try {
			// Every entry with a matching name gets a viewpreset request, not only the first. A
			// name with no match sends nothing and returns 0, and an unparsable position ends in
			// ERR_CM_UNKNOWN.
			for (int i=0;i<presetList.size();i++)
			{
				PresetCnf presetCnf = presetList.elementAt(i);
				
				// Check, if the requested preset and the current preset match
				if (presetName.equals(presetCnf.getPresetName())) {
					int nCamera = ((GrandEyeCameraSrv)videoSrv).getVirtualCameraID(null);
					int position = Integer.parseInt(presetCnf.getPresetPosition());
					// Compose the URL
					logger.info( "Goto preset '"+presetName+"'. Position = "+position+" for VCAM: "+nCamera );
					String url = "/admin/viewpreset.cgi?camera=" + nCamera;
					url += "&num="+position;
					if ((errorCode= sendGenericCameraCommand( url)) != 0) {
						logger.warn("Error going to preset on camera. errorCode: "+errorCode);
						return DMConstantsIntf.ERR_CM_UNKNOWN;
					}
				}
			}
			return errorCode;
		} 
		catch( Exception ex ) {
			logger.error( ex, ex );
			logger.error( "Setting preset ["+presetName+"] failed :-(" );
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}
	
	/**
	 * Releases every preset with the given name. The camera slot is marked unused first, and only
	 * after that succeeds is the entry dropped and its bit cleared, so a failed request leaves
	 * both in place. Duplicates removed before a failure stay removed, and a name with no match
	 * returns 0.
	 */
	@Override
	public int removePresetPosition(String presetName)
	{
		int errorCode = 0;
		if (presetName == null) {
			logger.warn("Argument presetName is null!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		try {
			for (int i=0;i<presetList.size();i++)
			{
				// Check, if the requested preset and the current preset match
				PresetCnf presetCnf = presetList.elementAt(i);
				if (presetName.equals(presetCnf.getPresetName())) {
					int nCamera = ((GrandEyeCameraSrv)videoSrv).getVirtualCameraID(null);
					logger.info("Removing preset: "+ new String(presetCnf.getPresetCnf()) +" at position: "+i+" for VCAM: "+nCamera);
					// Compose the URL
					String url = "/admin/setpreset.cgi?camera=" + nCamera;
					url += "&num="+Integer.parseInt(presetCnf.getPresetPosition());
					url += "&used=0";
					if ((errorCode= sendGenericCameraCommand( url)) != 0) {
						logger.warn("Error removing preset from camera. errorCode: "+errorCode);
						return DMConstantsIntf.ERR_CM_UNKNOWN;
					}
					presetList.removeElementAt(i);
					
					// Clear bit vector
					((GrandEyeDevice)videoSrv.getDevice()).clearBitVector(Integer.parseInt(presetCnf.getPresetPosition()));
					// removeElementAt shifts the next entry into slot i, so the index steps back
					// to examine it on the next pass.
					i--;
				}
			}
			return errorCode;
		} catch( Exception ex ) {
			logger.error( ex, ex );
			logger.error( "Removing preset ["+presetName+"] failed :-(" );
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}
	
}
