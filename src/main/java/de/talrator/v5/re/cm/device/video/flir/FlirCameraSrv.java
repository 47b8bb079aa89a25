/*
 * Connects a FLIR camera entity to the live camera framework. It builds the video source client
 * and, for tampering, can start FLIR hardware motion detection. It fetches JPEG snapshots over
 * HTTP and mirrors the image, while camera control is a no-op object. Snapshot and flip requests
 * are NetworkHelper GET calls with the device's network parameters. Per-instance flags make motion
 * detection start and the flip be sent only the first time their conditions hold.
 */
package de.talrator.v5.re.cm.device.video.flir;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

public class FlirCameraSrv extends LiveCameraSrv
{
	private FlirHardwareMotionDetectionCnf flirHardwareMotionDetectionCnf;
	/**
	 * One-element array handed to the hardware motion detection init; its single slot holds the
	 * FLIR configuration created when tampering detection starts.
	 */
	private final HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf = new HardwareMotionDetectionCnf[1];
	
	private boolean motionDetectionAlreadyStarted = false;
	private boolean imageFlipAlreadySet = false;
	private final Object SYNC_OBJ = new Object();
	
	@Override
	public CameraControl createCameraControl(Long nEntityType)
	{
		return new DoNothingCameraControl();
	}
	
	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
	{
		VideoSourceClient videoSourceClient = null;
		
		logger.info("Creating new [ VideoSourceClient ] with VideoProfileHandler=" + listener + " ...");
		
		try
		{
			videoSourceClient = new FlirVideoSourceClient();
			
			// Hardware motion detection is set up only when three things hold: tampering is
			// enabled, no enabled entity of type 9808 exists under this entity, and this instance
			// has not started it before; otherwise the client is initialized without it.
			if (super.getVideoSourceCnf().isEnableTampering())
			{
				long[] nTypeList =
				{ 9808L };
				Entity[] entities = device.getEnabledEntities(new long[]
				{ getEntityID() }, nTypeList);
				if (!motionDetectionAlreadyStarted && entities.length == 0)
				{
					motionDetectionAlreadyStarted = true;
					logger.info("Starting Tampering Detection for " + this);
					
					flirHardwareMotionDetectionCnf = new FlirHardwareMotionDetectionCnf();
					hardwareMotionDetectionCnf[0] = flirHardwareMotionDetectionCnf;
					
					hardwareMotionDetection = new FlirHardwareMotionDetection();
					hardwareMotionDetection.init(this, hardwareMotionDetectionCnf);
				}
			}
			
			// A nonzero result shuts the client down and is thrown as a TalraTorException carrying
			// that same code; the first catch rethrows it unchanged, so callers see the device's
			// code rather than ERR_SSL_UNKNOWN.
			int errorCode = videoSourceClient.init(core, this, listener);
			
			if (errorCode != 0)
			{
				videoSourceClient.shutdown();
				videoSourceClient = null;
				logger.error("Initializing [ VideoSourceClient ] for " + this + " failed with error [ " + errorCode + " ] :-( ");
				throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
			}
			
			return videoSourceClient;
		}
		
		// unterscheide den Exceptiontype
		catch (TalraTorException talratorEx)
		{
			// weiterreichen
			throw talratorEx;
		}
		catch (Throwable ex)
		{
			// Any other failure, including one thrown by the motion detection setup, shuts down
			// the already constructed client and is wrapped as ERR_SSL_UNKNOWN.
			if (videoSourceClient != null)
			{
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			
			logger.error(ex, ex);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}	
	}
	
	
	
	@Override
	public ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException
	{
		byte[] result;
		byte[] doubleLine = new byte[]
		{ 0x0D, 0x0A, 0x0D, 0x0A };
		
		try
		{
			String url = "/video.jpg";
			
			if ((result = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE)) == null)
			{
				logger.error("Error while requesting snapshot for " + getDevice());
				throw new TalraTorException(ERR_SSL_UNKNOWN, "Unknown exception while requesting snapshot");
			}
			
			// The reply still carries the HTTP headers, and the frame is taken from after the first
			// CRLF CRLF: indexOfByteArray returns the index just past the delimiter.
			int firstDoubleLineDelimiter = Basic.indexOfByteArray(result, doubleLine, 0);
			
			// Example: a 1000-byte reply whose headers end at index 120 yields an 880-byte frame
			// holding bytes 120 to 999.
			byte[] frame = new byte[result.length - firstDoubleLineDelimiter];
			System.arraycopy(result, firstDoubleLineDelimiter, frame, 0, frame.length);
			
			return new ContentFrame(0, frame);
		}
		catch (TalraTorException e)
		{
			logger.error("Exception while requesting snapshot for " + getDevice(), e);
			
			throw e;
		}
		catch (Exception ex)
		{
			logger.error("Exception while requesting snapshot for " + getDevice());
			logger.error(ex, ex);
			throw new TalraTorException(ERR_SSL_UNKNOWN, "Unknown exception while requesting snapshot");
		}
	}
	
	int setImageFlip(int rotationAngle) throws ConfigurationException, TalraTorException
	{
		synchronized (SYNC_OBJ)
		{
			// Later calls return 0 without a request, whatever angle they pass. The flag is set
			// only after the request returns, so a request that throws leaves it false and a later
			// call retries; SYNC_OBJ stops concurrent callers from both sending.
			if (imageFlipAlreadySet)
				return 0;
			
			// Only exactly 180 turns both horizontal and vertical mirroring on; 0, 90 or any other
			// angle sends False for both.
			String flip = rotationAngle == 180 ? "True" : "False";
			
			final String imageFlipURL = "/params/set.cgi?Video-1.Input-1.MirrorHorizontal=" + flip + "&Video-1.Input-1.MirrorVertical=" + flip;
			
			NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), imageFlipURL, Integer.MAX_VALUE);
			
			imageFlipAlreadySet = true;
			return 0;
		}
	}
}
