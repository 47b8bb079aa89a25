package de.talrator.v5.re.cm.device.video.generic.video;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Camera server for generic devices. It picks the video source client from the entity type and the
 * media codec, and keeps one RTSP URL per video profile id. It offers no camera control.
 */
public final class GenericCameraSrv extends LiveCameraSrv
{

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * contains the streams of this device
	 * maps from the id of the video profile to its RTSP URL
	 */
	//------------------------------------------------------------------------------------------------------------------
	private final Map<Integer, String> streams = new HashMap<Integer, String>();

	/**
	 * address of the network interface handed to multicast video source clients
	 */
	InetAddress inetAddress;

	//--------------------------------------------------------------------------------------------------------
	/**
	 * Returns an object that implements the Doing Nothing camera control
	 */
	//--------------------------------------------------------------------------------------------------------
	@Override
	public CameraControl createCameraControl(Long entityType)
	{
		return new DoNothingCameraControl();
	}

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * creates a new Videosource Client for this cameraServerObject <br />
	 *
	 * @param core reference to the Core related to this object
	 * @param listener listener for streaming data
	 * @return the initialized VideoSourceClient
	 * @throws TalraTorException if the client cannot be created or initialized
	 */
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
    {
		String rtspUrl = null;
		Document doc;
		Element root;

		VideoSourceClient videoSourceClient = null;
		int nErrorCode = 0;

		logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

		try
        {
			SAXBuilder builder = new SAXBuilder();
			doc = builder.build(new ByteArrayInputStream(getEntity().getConfiguration()));
			root = doc.getRootElement();

			// The map is filled only on the first call; later calls reuse it even if the
			// configuration has changed since. The basic profile takes its URL from the video
			// source configuration. Additional profile i takes GenericRTSPUrl from the i-th
			// VideoProfile element, so the element order must match the order of the additional
			// handlers.
			if (streams.isEmpty())
			{
				rtspUrl = getVideoSourceCnf().getGenericRTSPUrl();
				streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), rtspUrl);

				for(int i=0; i<getAdditionalVideoProfileHandler().length; i++){
					if(getAdditionalVideoProfileHandler() != null && getAdditionalVideoProfileHandler().length>i){
						rtspUrl = ((Element) root.getChild("VideoProfiles")
								.getChildren("VideoProfile").get(i)).getChildText("GenericRTSPUrl");

						streams.put(getAdditionalVideoProfileHandler()[i].getDynamicVideoProfileID(), rtspUrl);
					}
				}
			}

			Codec streamingMode = listener.getVideoSourceParameter().getMediaCodec();

			// entity type of a multicast camera
			if (getEntityType().longValue() == 219701L)
			{
				// The multicast entity type wins over the codec. The client gets whatever address
				// inetAddress holds at this moment.
				videoSourceClient = new GenericMulticastVideoSourceClient();
				((GenericMulticastVideoSourceClient)videoSourceClient).setAddressOfNetworkInterface(inetAddress);
			}

			else if (streamingMode == Codec.RTSP)
			{
				videoSourceClient = new GenericRTSPVideoSourceClient();
			}
			else if (streamingMode == Codec.MJPEG)
			{
				videoSourceClient = new GenericJPEGVideoSourceClient();
			}

			// Any result other than 0 shuts the half-initialised client down and is rethrown with
			// that same code.
			nErrorCode = videoSourceClient.init(core, this, listener);
			if (nErrorCode != 0)
			{
				videoSourceClient.shutdown();
				videoSourceClient = null;
				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + nErrorCode + "] :-(");
				throw new TalraTorException(nErrorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + nErrorCode + "]");
			}
		}

		catch(TalraTorException talratorEx)
		{
			// Rethrown unchanged so the init error code reaches the caller and is not replaced by
			// the generic -20001 below.
			throw talratorEx;
		}

		catch(Throwable throwable)
		{
			// Any other failure, such as unparsable XML or a missing VideoProfiles element, shuts
			// down a client that was already built before reporting -20001.
			if (videoSourceClient != null)
			{
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}

			logger.error(throwable, throwable);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}

		return videoSourceClient;
	}

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * not supported by generic cameras <br />
	 *
	 * @param nResolution ignored
	 * @throws TalraTorException always, as this is not implemented
	 */
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
	{
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
    }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * returns the RTSP URL this device broadcasts the stream for the given video profile id.
	 *
	 * @param streamNumber id of the video profile whose stream should be used.
	 * @return the RTSP URL for the stream specified via streamNumber
	 */
	//------------------------------------------------------------------------------------------------------------------
	public final String getRtspUrl(int streamNumber)
    {
		// Returns null for ids not in the map, and for every id before createVideoSourceClient has
		// run once.
		return streams.get(streamNumber);
    }


	 /**
     * Multicast cameras are always treated as reachable,
     * all others are checked by the super class.
     */
	@Override
    public int checkReachability(VideoProfileHandler listener)
    {
		if(getEntityType().longValue() == 219701L) return 0;
		return super.checkReachability(listener);
    }

}
