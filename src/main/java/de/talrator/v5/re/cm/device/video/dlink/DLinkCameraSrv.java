/*
 * Provides the service side for a D-Link camera. It builds and initializes the video source
 * client, uses a camera control that does nothing, and has no JPEG snapshot. getDevice narrows the
 * base device to DLinkDevice.
 */
package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class DLinkCameraSrv extends LiveCameraSrv
{
	@Override
	public DLinkDevice getDevice()
	{
		return (DLinkDevice) super.getDevice();
	}

	@Override
	public CameraControl createCameraControl(Long entityType)
	{
		return new DoNothingCameraControl();
	}

	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
	{
		// Created before the try so the catch below always has a client to shut down.
		VideoSourceClient videoSourceClient = new DLinkVideoSourceClient();

		try
		{
			logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

			int errorCode;

			if((errorCode = videoSourceClient.init(core, this, listener)) != 0)
			{
				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
				// A 404 from init is reported as ERR_CM_TCP_NOT_REACHABLE; any other nonzero code
				// is passed on as the exception's code.
				if(errorCode == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode())
				{
					throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
				}
				else
				{
					throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
				}
			}
		}
		catch(TalraTorException ex)
		{
			// Both exceptions thrown above land here, so the client is shut down before the
			// exception is rethrown unchanged. Other exception types pass through without this
			// shutdown.
			videoSourceClient.shutdown();
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(", ex);
			throw ex;
		}
		return videoSourceClient;
	}

	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
	{
		throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET,"NOT YET IMPLEMENTED :-(");
	}
}
