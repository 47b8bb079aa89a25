/*
 * Creates the camera control and the video source clients for a camera device.
 * createVideoSourceClient prepares the network parameters and attaches a session cookie, which it
 * caches on the device object. It then picks one of six client classes from the stream codec and
 * the entity type. The chosen client is either initialised and returned, or shut down with the
 * failure turned into a TalraTorException. The network parameters and cookie stay in fields for
 * reuse by later calls.
 */
package de.talrator.v5.re.cm.device.video.sanyo;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient_HD1;
import de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient_HD2;
import de.talrator.v5.re.cm.device.video.sanyo.mpeg.SanyoH264VideoSourceClient1;
import de.talrator.v5.re.cm.device.video.sanyo.mpeg.SanyoH264VideoSourceClient2;
import de.talrator.v5.re.cm.device.video.sanyo.mpeg.SanyoMPEGVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

public class SanyoCameraSrv extends LiveCameraSrv
{
	// ##############################    public methods    ###############################
	
	@Override
	public CameraControl createCameraControl(Long nEntityType)
	{
		// The entity type is ignored; each call returns a new control.
		return new SanyoCameraControl();
	}

	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
	{
		int errorCode = 0;
		// The device is resolved on the first call and cached.
		if (this.sanyoDevice == null)
		{
			this.sanyoDevice = (SanyoDevice)getDevice();
		}
		VideoSourceClient videoSourceClient = null;
		long nEntityType = super.getEntityType();
		try
		{
			// A null listener throws here, and the call ends in the generic ERR_SSL_UNKNOWN
			// exception below.
			logger.info("StreamingMode for "+this+" is ["+listener.getVideoSourceParameter().getMediaCodec()+"]");

			// init network-parameter
			if (this.networkParameter == null)
			{
				// Loaded from the device configuration only once, with a 5000 ms socket timeout.
				// On a ConfigurationException the field stays null, the setAdditionalData calls
				// below throw, the call ends with ERR_SSL_UNKNOWN, and the next call tries the
				// load again.
				try
				{
					this.networkParameter = this.getDevice().getDeviceCnf().getNetworkParameter();
					this.networkParameter.setSoTimeout(5000);
				}
				catch (ConfigurationException ex)
				{
					logger.error("Could not retrieve network parameters: " + ex);
				}
			}
			
			//init cookie
			this.cookie = this.sanyoDevice.getCookie();
			// A cookie cached on the device is reused. Only entity types 211901 and 211920 fetch a
			// new one, from lang.cgi; an empty result is logged and not cached, so the next call
			// fetches again. Other types attach whatever cookie exists, possibly null.
			if (this.cookie == null && (nEntityType == 211901L || nEntityType == 211920L))
			{
				this.cookie = this.sanyoDevice.readCookie(null, "/cgi-bin/lang.cgi");
				if (this.cookie.isEmpty())
				{
					logger.error("Error reading cookie from camera");
				}
				else
				{
					this.networkParameter.setAdditionalData(this.cookie);
					this.sanyoDevice.setCookie(this.cookie);
				}
			}
			else
			{
				this.networkParameter.setAdditionalData(this.cookie);
			}
			
			// Create VideoSourceClient depending on codec and entity type
			if (listener.getVideoSourceParameter().getMediaCodec() == Codec.H264)
			{
				// The same two groups of entity types choose the variant for both codecs: the
				// first group gets the 1/HD1 client, the second the 2/HD2 client, and every other
				// type the generic MPEG or JPEG client.
				if (nEntityType == 211902L ||
					nEntityType == 211911L ||
					nEntityType == 211903L ||
					nEntityType == 211912L ||
					nEntityType == 211905L ||
					nEntityType == 211914L ||
					nEntityType == 211906L ||
					nEntityType == 211915L)
				{
					videoSourceClient = new SanyoH264VideoSourceClient1();
				}
				else if (nEntityType == 211904L ||
						 nEntityType == 211913L ||
						 nEntityType == 211907L ||
						 nEntityType == 211916L ||
						 nEntityType == 211908L ||
						 nEntityType == 211917L ||
						 nEntityType == 211909L ||
						 nEntityType == 211918L ||
						 nEntityType == 211910L ||
						 nEntityType == 211919L)
				{
					videoSourceClient = new SanyoH264VideoSourceClient2();
				}
				else
				{
					videoSourceClient = new SanyoMPEGVideoSourceClient();
				}
			}
			else
			{
				// Any codec other than H264 uses the JPEG clients, with the same entity grouping
				// as above.
				if (nEntityType == 211902L ||
					nEntityType == 211911L ||
					nEntityType == 211903L ||
					nEntityType == 211912L ||
					nEntityType == 211905L ||
					nEntityType == 211914L ||
					nEntityType == 211906L ||
					nEntityType == 211915L)
				{
					videoSourceClient = new SanyoJPEGVideoSourceClient_HD1();
				}
				else if (nEntityType == 211904L ||
						 nEntityType == 211913L ||
						 nEntityType == 211907L ||
						 nEntityType == 211916L ||
						 nEntityType == 211908L ||
						 nEntityType == 211917L ||
						 nEntityType == 211909L ||
						 nEntityType == 211918L ||
						 nEntityType == 211910L ||
						 nEntityType == 211919L)
				{
					videoSourceClient = new SanyoJPEGVideoSourceClient_HD2();
				}
				else
				{
					videoSourceClient = new SanyoJPEGVideoSourceClient();
				}
			}
			// A client that fails init is shut down, and its error code reaches the caller
			// unchanged through the TalraTorException catch.
			if ((errorCode = videoSourceClient.init(core, this, listener)) !=0)
			{
				videoSourceClient.shutdown();
				videoSourceClient = null;
				logger.error("Initializing [VideoSourceClient] for "+this+" failed with error ["+errorCode+"] :-(");
				throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for "+this+" failed with error ["+errorCode+"]");
			}
			
			return videoSourceClient;
		}
		catch (TalraTorException talratorEx)
		{
			throw talratorEx;
		}
		catch (Throwable ex)
		{
			// A client created before an unexpected failure is shut down before the generic
			// exception is thrown.
			if (videoSourceClient != null)
			{
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			logger.error(ex,ex);
		}
		logger.error("Creating [VideoSourceClient] for "+this+" failed :-(");
		throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for "+this+" failed");
	}

	@Override
	public ContentFrame getJpegSnapshot(Integer[] requestedResolution) throws TalraTorException
	{
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}

	// ##############################    fields    ############################
	private NetworkParameter networkParameter = null; // Access to device
	private String cookie = null; //cookie is needed to access the camera!
	
	/**
	 * Cached from getDevice() on first use by createVideoSourceClient.
	 */
	private SanyoDevice sanyoDevice = null;
}
