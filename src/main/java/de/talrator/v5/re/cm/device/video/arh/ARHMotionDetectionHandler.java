/*
 * Motion detection for ARH cameras over a persistent HTTP connection. init stores the listener and
 * starts a thread. That thread reads the network settings, opens the connection to the capture URL
 * and hands each piece of content to deliverContent, which reports motion on window 0. Nonzero
 * statuses make the listener restart detection. Creating the connection in run and releasing it in
 * shutdown both lock on this handler.
 */
package de.talrator.v5.re.cm.device.video.arh;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.HttpPersistentConnectionHandler;
import de.talrator.v5.re.cm.device.shared.net.HttpPersistentConnectionListenerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import org.apache.logging.log4j.LogManager;

public class ARHMotionDetectionHandler extends MotionDetectionHandler implements Runnable, HttpPersistentConnectionListenerIntf
{

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.arh.ARHMotionDetectionHandler";
	private Thread myThread = null;
	private NetworkParameter networkParameter = null;

	private HttpPersistentConnectionHandler httpPersistentConnectionHandler;

	/** URL command for motion detection. */
	private String motionDetectionURL;

	/**
	 * Constructor
	 */
	public ARHMotionDetectionHandler()
	{
		// Init Log
		logger = LogManager.getLogger(CLASS_NAME);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
	{
		// Var
		listener = hardwareMotionDetection;

		// Validate
		if (listener == null)
		{
			// Without a listener no thread is started.
			return ERR_SSL_MISSING_MANDATORY_ARG;
		}  // end if

		motionDetectionURL = "/scapture?ajaxcall=1&multipart=1";
		// Create Thread
		myThread = new Thread(this, toString());
		// run needs motionDetectionURL, so the URL is set before the thread starts.
		myThread.start();

		// Done
		return 0;
	}  // end method

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int shutdown()
	{
		if (startShutdown(CLASS_NAME))
		{
			return 0;
		}
		// stops connection and thread
		synchronized (this)
		{
			// Under the same lock that run uses, so a connection created by run is always seen and
			// shut down here.
			if (httpPersistentConnectionHandler != null)
			{
				httpPersistentConnectionHandler.shutdown();
				httpPersistentConnectionHandler = null;
			}
		}
		super.shutdown();
		return 0;
	}  // end method

	/**
	 * {@inheritDoc}
	 */
	public void run()
	{
		final int TIME_FOR_ITERATION = 100;
		int errorCode = 0;
		// Get network parameter
		try
		{
			// If this fails, the error is logged and reported as a network problem, so motion detection
			// is started again.
			networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
		}
		catch (ConfigurationException ex)
		{
			// Should not happen!
			logger.error("Error while reading network parameter for " + this, ex);
			// Reports the failure through sendStatusService and ends the thread without opening a
			// connection.
			sendStatusService(ERR_SSL_AUTHENTICATION_FAILED);
			return;
		}  // end try

		final HttpPersistentConnectionHandler connectionHandler;
		synchronized (this)
		{
			// If shutdown has already happened, no connection is created, because shutdown would
			// not see it any more.
			if (isShutdown(CLASS_NAME))
			{
				return;
			}
			httpPersistentConnectionHandler = new HttpPersistentConnectionHandler();
			connectionHandler = httpPersistentConnectionHandler;
			connectionHandler.init(this, networkParameter, motionDetectionURL, TIME_FOR_ITERATION);
		}
		// Called outside the lock, so shutdown can still get the lock and stop the connection
		// while it runs.
		if ((errorCode = connectionHandler.startPersistentConnection(true)) != 0)
		{
			logger.error("Error while reading HTTP persistent connection data for " + this + ", Errorcode: " + errorCode);
		}
	}

	@Override
	public String toString()
	{
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		// Gives, for example, "[ ARHMotionDetectionHandler@1a2b3c, [ <video service> ] ]"; before
		// init the inner part reads "VideoSrv is null".
		return "[ " + sThis.substring(sThis.lastIndexOf('.') + 1) + ", [ " + (listener == null ? "VideoSrv is null" : listener.getVideoSrv()) + " ] ]";
	}

	@Override
	public void deliverContent(byte[] httpPersistentConnectionContent)
	{
		final String detectionData = new String(httpPersistentConnectionContent);
		// A part such as "imgmdresult=3" reports motion; "imgmdresult=0", or content without that
		// key, reports nothing.
		if (detectionData.contains("imgmdresult=") && !detectionData.contains("imgmdresult=0"))
		{
			listener.evaluateWindow(0);
		}
	}

	@Override
	public void sendStatusService(int statusCode)
	{
		//check for shutdown to omit evaluation of the status send as consequence of shutdown
		if (isShutdown(CLASS_NAME))
		{
			return;
		}
		// Status 0 is ignored; any other code makes the hardware motion detection reinitialise.
		if (statusCode != 0)
		{
			listener.notifyForNetworkProblems();
		}
	}

}
