/*
 * Live camera service for ONVIF devices that builds on the base live service and decides which
 * helpers to create. It creates pan/tilt/zoom control only when the configured device definition
 * allows it. It picks a Media1 or Media2 video source client from the codec and from whether the
 * device answers a Media1 profile query, and it can create an audio back-channel server.
 * Initialization adds an edge storage readiness check after the base init. Every helper casts the
 * inherited device to GenericOnvifDevice, so this service works only with that device type. JPEG
 * snapshots are not provided and always throw.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.UnknownHostException;
import java.util.List;

import org.onvif.ver10.schema.Profile;

public class GenericOnvifCameraSrv extends LiveCameraSrv 
{
	//---------------------------------------------------------------------------
	//
	// CONSTANTS
	//
	//---------------------------------------------------------------------------
	private static final String CLASS_NAME = GenericOnvifCameraSrv.class.getName();

	//---------------------------------------------------------------------------
	//
	// MEMBER VARIABLES
	//
	//---------------------------------------------------------------------------
	
	//---------------------------------------------------------------------------
	//
	// CONSTRUCTION / DESTRUCTION / INITIALIZATION
	//
	//---------------------------------------------------------------------------
	public GenericOnvifCameraSrv()
	{
		super();
	}
	
	//---------------------------------------------------------------------------
	//
	// METHODS
	//
	//---------------------------------------------------------------------------
	@Override
	public int initLive() throws UnknownHostException,  ConfigurationException
	{
		// The base init runs first and its error ID is returned unchanged; the edge storage check
		// below only logs and never alters the result.
		int errorID = super.initLive();

		EdgeStorageParameter edgeStorageParameter=getVideoSourceCnf().getEdgeStorageParameter();

		// Skipped when no edge storage parameters are configured or they are disabled.
		if(edgeStorageParameter != null && edgeStorageParameter.isEnabled()) {

			// The readiness result is only written to the log; a device that is not a
			// GenericOnvifDevice fails here with a ClassCastException.
			logger.info(((GenericOnvifDevice)this.device).checkEdgeStorageReady(getVideoSourceCnf().getServerEntryNo()));

		}

		return errorID;
	}
	
	@Override
	public CameraControl createCameraControl(final Long entityType_i)
	{
		GenericOnvifDevice onvifDevice = (GenericOnvifDevice) super.device;
		// A missing device definition falls back to the do-nothing control, the same as a
		// definition whose capabilities report no PTZ.
		if(onvifDevice.getDeviceDefinitionFromConfiguration() != null && onvifDevice.getDeviceDefinitionFromConfiguration().getMiscVideoServerCapabilities().isCanPTZ()) {
			return new GenericOnvifCameraControl();
		} else {
			return new DoNothingCameraControl();
		}
	}

	@Override
	public VideoSourceClient createVideoSourceClient(final Core core_i, final VideoProfileHandler videoProfileHandler_i) throws TalraTorException
	{
		VideoSourceClient ret = null;
		this.logger.info("Creating new [VideoSourceClient] with VideoProfileHandler="+videoProfileHandler_i+" ...");
		try {
			// Media1 is used only when the codec is not H265 and the device returns a profile
			// list. H265 always gets the Media2 client, and so does any device whose Media1
			// profile query fails or returns null.
			if(videoProfileHandler_i.getVideoSourceParameter().getMediaCodec() != Codec.H265 && this.isSupportingMedia1Profile()) {
				ret =  new GenericOnvifVideoSourceClient();
			}else {
				ret =  new GenericOnvifVideoSourceClientMedia2();
			}
			int errorID = 0;
			// A non-zero init result shuts down the half-built client and throws with the same
			// error ID, which the first catch below passes on as is.
			if ((errorID = ret.init(core_i, this, videoProfileHandler_i)) != 0)
			{
				ret.shutdown();
				ret = null;
				this.logger.error("Initializing [VideoSourceClient] for "+this+" failed with error ["+errorID+"]");
				throw new TalraTorException(errorID, "Initializing [VideoSourceClient] for "+this+" failed with error ["+errorID+"]");
			}
		}
		catch (final TalraTorException talraTorException) 
		{
			// Rethrown unchanged so the error ID from init is kept rather than replaced by
			// ERR_SSL_UNKNOWN in the generic catch.
			throw talraTorException;
		}
		catch (final Throwable t) 
		{
			// Any other failure, including an exception thrown by init itself, shuts down a client
			// that was already created before the error is wrapped.
			if (ret!=null) 
			{
				ret.shutdown();
				ret = null;
			}
			String info="Creating [VideoSourceClient] for "+this+" failed";
			this.logger.error(info, t);
			throw new TalraTorException(ERR_SSL_UNKNOWN, info);
		}
		return ret;
	}

	@Override
    public ContentFrame getJpegSnapshot(final Integer[] resolutionOverride_i) throws TalraTorException
    {
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED...");
    }
	
	
	//---------------------------------------------------------------------------
	//
	// GETTER / SETTER
	//
	//---------------------------------------------------------------------------
	@Override
	protected GenericOnvifAudioOutServer createAudioOutServer() 
	{
		GenericOnvifAudioOutServer audioServer = null;
		try 
		{
			
			NetworkParameter networkParameter = getDevice().getDeviceCnf().getNetworkParameter();
			// The back channel always uses port 554, the standard RTSP port, rather than a port
			// read from the network parameter.
			int backChannelPort=554;

			GenericOnvifDevice onvifDevice = (GenericOnvifDevice) super.device;
			OnvifCore onvifCore = onvifDevice.getOnvifCore();
			
			audioServer = new GenericOnvifAudioOutServer(onvifCore, networkParameter, backChannelPort);
			audioServer.init();
		}	
		catch(Exception ex) 
		{
			// Failures are logged and null is returned instead of an exception, so callers must
			// handle a missing audio server.
			logger.error("Exception while creating Onvif Audio Out server for "+this+": "+ex.getMessage());
			audioServer = null;
		}
		return audioServer;
	}
	
	protected boolean isSupportingMedia1Profile() 
	{
		List<Profile> profileList = null;

		try {
			GenericOnvifDevice onvifDevice = (GenericOnvifDevice) super.device;
			OnvifCore onvifCore = onvifDevice.getOnvifCore();
			profileList =  onvifCore.getMediaService().getOnvifMediaService().getProfiles();
		}
		catch(Exception ex) 
		{
		}
		// True whenever the profile call returns a list, even an empty one. Any exception,
		// including a failed cast, yields false, which steers createVideoSourceClient to the
		// Media2 client.
		return (profileList != null ? true : false);
	}
	
}
