/*
 * Streams JPEG frames from a generic camera over HTTP server push. run reduces the configured URL
 * to its path and drives an HttpServerPushHandler with this client as listener. Delivered content
 * reaches deliverContent, whose body bytes go on to JPEGVideoSourceClient, and network trouble
 * reaches notifyForNetworkProblems. The run-finished flag, keyed by CLASS_NAME, is false while run
 * works and true once it has cleaned up.
 */
package de.talrator.v5.re.cm.device.video.generic.video;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.DMConstantsIntf;

public final class GenericJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf
{
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * name of this class
	 */
	//------------------------------------------------------------------------------------------------------------------
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.generic.GenericJPEGVideoSourceClient";

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * returns bRunFinished
	 */
	//------------------------------------------------------------------------------------------------------------------
	@Override
	protected final boolean isRunFinished()
	{
		// Reads the flag under the same CLASS_NAME key that run sets.
		return super.isRunFinished(CLASS_NAME);
	}

	@Override
	public final void run()
	{
		int							nErrorCode = 0;
		HttpServerPushHandler       httpServerPushHandler = null;

		super.setRunFinished(CLASS_NAME, false);
		try
		{
			String urlString = getVideoSrv().getVideoSourceCnf().getGenericRTSPUrl();

			// strip scheme and host, keeping only the path
			if(urlString.startsWith("http://")){
				urlString = (urlString.substring("http://".length()));
				urlString = urlString.substring(urlString.indexOf("/"));
			}
			String protocolString = "http://";
			networkParameter.setSoTimeout(5000); 		//5 sec
			boolean bAsynchronous = false;

			httpServerPushHandler = new HttpServerPushHandler();
			// A nonzero code from init is only logged, and the push is then not started.
			nErrorCode = httpServerPushHandler.init(this, networkParameter, urlString);
			if (nErrorCode != 0)
			{
				logger.error("Error [" + nErrorCode + "]with " + httpServerPushHandler);
			}
			else
			{
				// Started with the asynchronous flag false; the handler is shut down below once
				// this call returns or throws.
				nErrorCode = httpServerPushHandler.startServerPush(bAsynchronous);
				if (nErrorCode != 0)
				{
					logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [" + nErrorCode + "]");
				}
			}
		}
		catch (Throwable throwable)
		{
			logger.error("Trouble with JPEGServerPushStream of " + super.getVideoSrv());
			logger.error(throwable, throwable);
			nErrorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
		}

		// Reached on every path, including after an exception, whenever the handler was
		// constructed.
		if (httpServerPushHandler != null)
			httpServerPushHandler.shutdown();

		// Set true only after the handler is shut down and before this client shuts itself down.
		super.setRunFinished(CLASS_NAME, true);
		shutdown();

	}  // run()

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * sends the given status code to the Listener of this VideoSourceClient <br />
	 *
	 * @param nStatusCode status code that will be passed to the Listener
	 */
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public final void sendStatusService(int nStatusCode)
	{
		listener.sendStatusService(nStatusCode);
	}
	
	@Override
	public final void notifyForNetworkProblems() {
	   // The listener gets ERR_CM_NETWORK before the client shuts down.
	   sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
	   shutdown();
	}
	
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * passes the body of the received content on to the JPEGVideoSourceClient<br />
	 *
	 * @param httpServerPushContent content received via server push
	 */
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public final void deliverContent(HttpServerPushContent httpServerPushContent)
	{
		byte[] contentData = httpServerPushContent.getContentBody();
		// Only the body bytes go on, to the byte-array overload inherited from
		// JPEGVideoSourceClient.
		deliverContent(contentData);
	}

	//------------------------------------------------------------------------------------------------------------------
}
