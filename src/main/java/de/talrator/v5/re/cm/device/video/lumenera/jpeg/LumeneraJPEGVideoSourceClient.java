/*
 * Streams JPEG frames from the camera over HTTP server push and applies frame rate, compression
 * and resolution through the camera's CGI interface. init runs the superclass init, sends the
 * configured image parameters with setImageParameter and starts a thread executing run. run waits,
 * opens the server push on /cgi-bin/video and reads it. When reading ends, run closes the push
 * handler, marks the run finished and shuts the client down. Network problems and status codes are
 * passed straight to the listener.
 */
package de.talrator.v5.re.cm.device.video.lumenera.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.shared.net.HTTPBody;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

public class LumeneraJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.lumenera.jpeg.LumeneraJPEGVideoSourceClient";

    /**
     * Last values the camera accepted; -1 means none yet, so the first call treats frame rate and
     * compression as changed unless the wanted value is itself -1.
     */
    private long actualMilliFramerate  = -1;
    private int actualMilliCompression = -1;
    private int[] actualImageSize      = new int[]{-1, -1};

    @Override
    protected boolean isRunFinished()
    {
        return super.isRunFinished(CLASS_NAME);
    }

    @Override
    public int init()
    {

        try
        {
            logger.info("init started for"+getVideoSrv());   

            int errorCode = 0;

            // super init
            if ((errorCode = super.init(false)) != 0)
            {
                logger.error("Error while initializing. Code: "+errorCode+" for " + this);				
                return errorCode;
            }

            // Uses the inherited highestFramerate, quality and resolution; setImageParameter only
            // logs a failed request, so the thread starts anyway.
            setImageParameter(highestFramerate, quality, resolution);

            myThread = new Thread(this,this.toString());
            myThread.start();
            return errorCode;
        }
        catch (Throwable t)
        {
            logger.error("Unexpected exception while initialization for "+this,t);
            return FATAL_ERROR;
        }
    }

    @Override
    public void run()
    {
        // Marked unfinished first so that isRunFinished reports false for the whole life of the
        // stream.
        super.setRunFinished(CLASS_NAME, false);

        HttpServerPushHandler httpServerPushHandler = null;
        int errorCode = 0;

        try
        {
            String sURL = "/cgi-bin/video";
            networkParameter.setSoTimeout(5000);
            // Passed to startServerPush as the asynchronous flag; with false the reading happens
            // on this thread before the cleanup below.
            boolean bAsynchronous = false;

            httpServerPushHandler = new HttpServerPushHandler();

            // Two three-second pauses, six seconds in all, precede the first connection; an
            // interruption only ends the current pause.
            try { Thread.sleep(3000); } catch (Exception e) {logger.debug("Error while sleeping."); }
            try { Thread.sleep(3000); } catch (InterruptedException e) { }

            // start http server push
            if ((errorCode = httpServerPushHandler.init(this, networkParameter, sURL)) != 0)
            {
                logger.error("Error ["+errorCode+"]"+"with "+httpServerPushHandler);
            } 
            else
            {
                // start the reading process
                if ((errorCode = httpServerPushHandler.startServerPush(bAsynchronous)) != 0)
                {
                    logger.warn("ServerPush of "+httpServerPushHandler+" terminated with error ["+errorCode+"]");
                }
            }        
        }
        catch (Throwable ex)
        {
            logger.error("Trouble with JPEGServerPushStream of "+super.getVideoSrv(),ex);
        }

        // Reached after a normal end, an error code or an exception alike, so in each case the
        // push handler is released and the client shut down.
        if (httpServerPushHandler != null)
        {
            httpServerPushHandler.shutdown();											
        }

        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    public int setImageParameter(Long nWantedMilliFramerate, Integer nWantedMilliCompression, int[] nWantedImageSize)
    {
        // the resolution is only sent if the camera doesn't already report the wanted width and height
        boolean resolutionChanged = true;
        try {
            // Width and height replies are each matched by substring against their own wanted value.
            byte[] responseInBytes     = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/get?width", Integer.MAX_VALUE);
            HTTPResponse hTTPResponse  = new HTTPResponse(responseInBytes);
            HTTPBody hTTPBody          = hTTPResponse.getHttpBody();
            String resolutionString    = hTTPBody.getData();

            responseInBytes  = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/get?height", Integer.MAX_VALUE);
            hTTPResponse     = new HTTPResponse(responseInBytes);
            hTTPBody         = hTTPResponse.getHttpBody();
            String heightString = hTTPBody.getData();

            if (nWantedImageSize == null)
            {
                resolutionChanged = false;
            }
            else
            {
                // Wanted {640, 480} counts as already set when the width reply contains 640 and
                // the height reply contains 480; a null size leaves the resolution untouched.
                if (resolutionString.contains(nWantedImageSize[0]+"") && heightString.contains(nWantedImageSize[1]+""))
                {
                    resolutionChanged = false;
                } 
            }

        } 
        catch (TalraTorException ex)
        {
            // If either read fails, resolutionChanged stays true and the wanted width and height
            // are sent whenever they differ from actualImageSize.
            logger.error("Exception while reading camera configuration for " + this);
        }

        
        
       
        boolean bChanged = false;

        StringBuilder sbURL = new StringBuilder("/cgi-bin/set?");
        // Sent as whole frames per second rounded up: 12500 becomes 13, and 12000 stays 12.
        if (nWantedMilliFramerate != null && nWantedMilliFramerate != actualMilliFramerate)
        {
            // framerate has changed
            sbURL.append(";maximum_framerate=").append((nWantedMilliFramerate+999)/1000);	// always sent requested framerate rounded up
            bChanged = true;
        }

        // Divided by 1000 and truncated, so 75500 is sent as 75.
        if (nWantedMilliCompression != null && nWantedMilliCompression != actualMilliCompression)
        {
            // other compression 
            sbURL.append(";compression=").append(nWantedMilliCompression/1000);
            bChanged = true;
        }
       
        // Compared with the last size accepted, not the camera reply; the configured resolution
        // string is appended whenever the size differs, but by itself it does not set bChanged.
        if (nWantedImageSize != null && (nWantedImageSize[0] != actualImageSize[0] || nWantedImageSize[1] != actualImageSize[1]))
        {
            if (resolutionChanged)
            {
                sbURL.append(";width=").append(nWantedImageSize[0]);
                sbURL.append(";height="+nWantedImageSize[1]);
                bChanged = true;
            }
            try
            {
                sbURL.append(";");
                sbURL.append(super.getVideoSrv().getVideoSourceCnf().getResolution(super.getVideoSrv().getVideoMode()));
            }
            catch (ConfigurationException cex)
            {
                logger.warn(cex,cex);
            }
        }
        
        // The actual* fields are only updated after a successful request, so a failed one is retried.
        if (bChanged)
        {
            // Frame rate 12500 and compression 75000 with an unchanged size give
            // /cgi-bin/set?;maximum_framerate=13;compression=75.
            String sURL = sbURL.toString();
            try
            {
                NetworkHelper.readGetRequest(networkParameter, sURL);
                if (nWantedMilliFramerate != null) actualMilliFramerate = nWantedMilliFramerate;
                if (nWantedMilliCompression != null) actualMilliCompression = nWantedMilliCompression;
                // actualImageSize keeps a reference to the caller's array, and is updated only
                // when width and height were actually sent.
                if (nWantedImageSize != null && resolutionChanged) actualImageSize = nWantedImageSize;
                logger.info("New image parameter ["+sURL+"] set for "+this);
            }
            catch (TalraTorException ex)
            {
                logger.warn("Couldn't set new image parameter ["+sURL+"] for "+this+" :-(",ex);
            }
        }
        else
        {
            logger.info("No change of image parameter for "+this);
        }
        // Returns 0 whether or not the camera accepted the settings; failures show only in the
        // log.
        return 0;
    }

    @Override
    public void notifyForNetworkProblems()
    {
        // forward directly to the listener
        listener.notifyForNetworkProblems();
    }

    @Override
    public void sendStatusService(int nStatusCode)
    {
        // forward directly to the listener
        listener.sendStatusService(nStatusCode);
    }
}
