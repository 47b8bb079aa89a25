/*
 * Live camera service for an ONVIF device. It picks the Media or Media2 service when it builds the
 * video source client and the audio-out server. It returns a PTZ camera control only when the
 * configured device definition allows PTZ, and it builds a metadata reader. Every method casts the
 * inherited device field to GenericOnvifDevice, so the service must be bound to such a device.
 * initLive runs the base initialisation first and then logs the edge storage readiness check, but
 * only when edge storage is configured and enabled.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.metadata.MetadataReader;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.enums.ServiceConstants;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.UnknownHostException;

public class GenericOnvifCameraSrv extends LiveCameraSrv {

	private static final String CLASS_NAME = GenericOnvifCameraSrv.class.getName();

	/** Which Service is used for this live connection (Media or Media2) */
	private ServiceConstants mediaServiceType;

	@Override
	public int initLive() throws UnknownHostException, ConfigurationException {
		int retVal = super.initLive();

		EdgeStorageParameter edgeStorageParameter = this.getVideoSourceCnf().getEdgeStorageParameter();
		if(edgeStorageParameter != null && edgeStorageParameter.isEnabled()) {
			// Only logs the readiness result for this source's server entry number; initLive still
			// returns the base result unchanged.
			logger.info(((GenericOnvifDevice) device).checkEdgeStorageReady(this.getVideoSourceCnf().getServerEntryNo()));
		}

		return retVal;
	}

	
	protected GenericOnvifDevice getGenericOnvifDevice() {
		return ((GenericOnvifDevice) device);
	}
	
	
	
	
	@Override
	public CameraControl createCameraControl(Long cameraId)
	{
		GenericOnvifDevice genericOnvifDevice=((GenericOnvifDevice) device);
		
		// A missing device definition leads to DoNothingCameraControl, the same as a definition
		// without PTZ.
		if (genericOnvifDevice.getDeviceDefinitionFromConfiguration()!=null && genericOnvifDevice.getDeviceDefinitionFromConfiguration().getMiscVideoServerCapabilities().isCanPTZ() )
			return new GenericOnvifCameraControl();
		else
			return new DoNothingCameraControl();
	}

	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler videoProfileHandler)
			throws TalraTorException {
		VideoSourceClient client = null;
		
		logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + videoProfileHandler + " ...");
		try {
			// Check if H.265 is used or deviceAPI has forced Media2
			if(videoProfileHandler.getVideoSourceParameter().getMediaCodec() != Codec.H265 && ((GenericOnvifDevice) device).isSupportingMedia1Profile(this)
					&& !(((GenericOnvifDevice) this.device).isSupportingMedia2Profile(this) && this.device.getDeviceCnf().getAPI().equals("ONVIF: Prioritize Media2 service (Profile-T)"))) {
				// The Media1 client is chosen only when three things hold: the codec is not H.265,
				// the device supports a Media1 profile, and Media2 is not both supported and
				// forced by the API string. Every other case uses Media2, including a device with
				// no Media1 profile.
				client = new GenericOnvifVideoSourceClient();
				logger.info("Device is using Media Service for " + this);
			} else {
				client = new GenericOnvifVideoSourceClientMedia2();
				logger.info("Device is using Media2 Service for " + this);
			}

			int retVal = 0;
			// A non-zero init result is an error code. The half-initialised client is shut down,
			// and the same code goes into the thrown TalraTorException.
			if((retVal = client.init(core, this, videoProfileHandler)) != 0) {
				client.shutdown();
				client = null;

				String errorMessage = "Initializing [" + VideoSourceClient.class.getSimpleName() + "] for " + this
						+ " failed with error [" + retVal + "]";
				logger.error(errorMessage);
				throw new TalraTorException(retVal, errorMessage);
			}
		} catch(final TalraTorException se) {
			// Rethrown as is, so the init error code from above is not replaced by the generic
			// -20001.
			throw se;
		} catch(final Throwable t) {
			// A client that was already built is shut down before the error is reported.
			if(client != null) {
				client.shutdown();
				client = null;
			}

			String errorMessage = "Creating [" + VideoSourceClient.class.getSimpleName() + "] for " + this + " failed";
			logger.error(errorMessage, t);
			throw new TalraTorException(-20001, errorMessage);
		}

		return client;
	}

	@Override
	public ContentFrame getJpegSnapshot(Integer[] dimensionResult) throws TalraTorException {
		throw new TalraTorException(-20009, "NOT YET IMPLEMENTED...");
	}
	
	@Override
	protected GenericOnvifAudioOutServer createAudioOutServer() {
		GenericOnvifAudioOutServer audioOutServer = null;

		try {
			// Check if H.265 is used or deviceAPI has forced Media2
			if(this.getVideoSourceCnf().getMediaCodec() != Codec.H265 && ((GenericOnvifDevice) device).isSupportingMedia1Profile(this)
			&& !(((GenericOnvifDevice) this.device).isSupportingMedia2Profile(this) && this.device.getDeviceCnf().getAPI().equals("ONVIF: Prioritize Media2 service (Profile-T)"))) {
				// Uses the same selection rule as createVideoSourceClient, but reads the codec
				// from the video source configuration instead of the profile handler.
				this.mediaServiceType = ServiceConstants.MEDIA;
			} else {
				this.mediaServiceType = ServiceConstants.MEDIA2;
			}
			NetworkParameter nwP = this.getDevice().getDeviceCnf().getNetworkParameter();
			// 554 is the standard RTSP port. It is fixed here and not read from the network
			// parameters.
			int port = 554;
			OnvifCore onvifCore = ((GenericOnvifDevice) this.device).getOnvifCore();
			audioOutServer = new GenericOnvifAudioOutServer(onvifCore, nwP, port, this.mediaServiceType);
			audioOutServer.init();
		} catch(Exception e) {
			// Any failure in selection, construction or init is logged, and null is returned
			// instead of an exception.
			logger.error("Exception while creating Onvif Audio Out server for " + this + ": " + e.getMessage());
			audioOutServer = null;
		}

		return audioOutServer;
	}
	
	@Override
	protected MetadataReader createMetadataReader(QognifyMetadataManagerRepository metadataCfg) {
		MetadataReader metadataReader = null;
		try{
			// A ConfigurationException from init is only logged as a warning, and the reader
			// object created here is still returned.
			metadataReader = new GenericOnvifMetadataReader(this, metadataCfg);
			((GenericOnvifMetadataReader) metadataReader).init(device);
		}catch (ConfigurationException e){
			logger.warn("Exception while initializing Metadata Reader for " + this);
		}
		return metadataReader;
	}

}
