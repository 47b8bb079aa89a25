/*
 * Configures the camera through its HTML configuration pages and then opens an RTSP session for
 * its MPEG-4 stream. init switches the stored credentials to the config user and posts an access
 * setting. It then reads the image page to learn the current resolution, codec and frame rate, and
 * posts only the values that differ from the requested ones before setting up RTSP. The values
 * parsed from the page are kept in three fields, which init compares against the locally chosen
 * resolution and the converted fps. Network errors, status reports and shutdown go to the listener
 * and to the shutdown guard keyed by CLASS_NAME.
 */
package de.talrator.v5.re.cm.device.video.siemens.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SiemensMPEGVideoSourceClient_1345 extends StreamingVideoSourceClientRTSP
{
    /**
     * Key for startShutdown and isShutdown; its text is the same as the key in
     * SiemensMPEGVideoSourceClient.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siemens.mpeg.SiemensMPEGVideoSourceClient";

    /**
     * Value of the selected option in the first select of the image form. It stays -1 until
     * parsed, which never equals a code chosen in init and so makes init post the resolution.
     */
    private int resolutionFromCamera = -1;
    /**
     * Value of the selected option in the fourth select of the image form, or -1 until parsed.
     */
    private int framerateFromCamera = -1;
    /**
     * Value of the selected option in the third select of the image form. If none is found it
     * keeps its initial value, and init posts streamingProtocol=mpeg4.
     */
    private String codecFromCamera = "";


    /**
     * Returns 0 once the RTSP handler is started. A failed access post or an unparsable image page
     * does not stop init, but a failing image GET or settings post returns its error code.
     */
    @Override
    public int init()
    {
        byte[] result = null;
        if ((errorCode = super.init()) != 0)
        {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        try
        {
            StringBuilder postParameters = new StringBuilder(256);
            int resolution = -1;

            int[] allowedValues = new int[]{4, 5, 6, 8, 12, 25};

            // fps is replaced by a camera frame rate. The value divided by 1000 is matched against
            // 4, 5, 6, 8, 12 and 25, then later compared with framerateFromCamera and posted as
            // frameRate.
            this.fps = Tools.convertToCameraValues(allowedValues, (int) (this.fps / 1000));

            // Width decides first, and height only counts above 352. For example, 176x144 gives 0,
            // 352x288 gives 1, 704x288 gives 3 and 704x576 gives 2.
            if (width <= 176)
            {
                resolution = 0; // 176x144
            }
            else if (width <= 352)
            {
                resolution = 1; // 352x288
            }
            else if (height <= 288)
            {
                resolution = 3;
            }
            else
            {
                resolution = 2;
            }
//*************************************************************************************************************
// one-time configuration
//*************************************************************************************************************				
            // Disable SISTORE Authentication
            StringBuilder postURL = new StringBuilder("/cgi-bin/cfg/access");
            postParameters.append("rdbOn=106");
            // the request is sent as user "config" with the configured password
            String pwd = "";
            // The password is taken from the second entry only when exactly two credentials are
            // stored; otherwise the config user is sent with an empty password.
            if (this.networkParameter.getUserPWD() != null && this.networkParameter.getUserPWD().length == 2)
            {
                pwd = this.networkParameter.getUserPWD()[1];

            }
            String[] userPassword = new String[]{
                "config", // user
                pwd};

            // This replaces the credentials on the shared networkParameter. Every later request in
            // init, and the RTSP settings that receive networkParameter, therefore use the config
            // user.
            this.networkParameter.setUserPWD(userPassword);
            try
            {
                NetworkHelper.readPostRequest(this.networkParameter, postURL.toString(), postParameters.toString(), Integer.MAX_VALUE, true);
            }
            catch (TalraTorException ex)
            {
                // Only logged; initialization continues
                logger.error("Error disabling SISTORE authentication for "+this+": "+ex.getMessage()+". Disable it on camera.");
            }

//*************************************************************************************************************
// configure stream settings
//*************************************************************************************************************				

            postURL = new StringBuilder("/cgi-bin/cfg/image");
            // A TalraTorException from this GET leaves the outer try and ends init with its error
            // code.
            result = NetworkHelper.readGetRequest(this.networkParameter, "/cgi-bin/cfg/image", Integer.MAX_VALUE);

            // check if already correct settings are active on camera
            try
            {
                // Only the first form is examined. After splitting it on <select, element 0 is the
                // text before the first select, so elements 1, 3 and 4 are the first, third and
                // fourth selects.
                String resultString = new String(result);
                // 1. split the page into its forms
                String[] formsData = resultString.split("<form");
                int beginIndex = -1;
                int endIndex = -1;
                if (formsData.length >= 2)
                {
                    // 2. split the first form into its select elements
                    String[] selectData = formsData[1].split("<select");
                    // Index 4 only exists with at least five pieces; otherwise all three fields
                    // keep their initial values.
                    if (selectData.length >= 5)
                    {
                        // 3. get resolution
                        String[] resolutionStrings = selectData[1].split("\n");
                        if (resolutionStrings.length >= 1)
                        {
                            // loop through array and check if the enabled option is selected
                            for (String resolutionLine : resolutionStrings)
                            {
                                if (resolutionLine.contains("selected"))
                                {
                                    // The value is the text between the first and last single
                                    // quote of a line containing selected, e.g. <option value='2'
                                    // selected> yields 2. If several lines match, the last one
                                    // wins.
                                    beginIndex = resolutionLine.indexOf("'");
                                    endIndex = resolutionLine.lastIndexOf("'");

                                    if (beginIndex != -1 && endIndex != -1 && endIndex > beginIndex)
                                    {
                                        String resolutionString = resolutionLine.substring(beginIndex + 1, endIndex);
                                        // A non-numeric value throws NumberFormatException, which
                                        // skips all later parsing, while fields already parsed
                                        // keep their values.
                                        this.resolutionFromCamera = Integer.parseInt(resolutionString);
                                    }
                                }
                            }
                        }
                        // 4. get codec
                        String[] protocolsStrings = selectData[3].split("\n");
                        if (protocolsStrings.length >= 0)
                        {
                            // loop through array and check if the enabled option is selected
                            for (String protocolLine : protocolsStrings)
                            {
                                if (protocolLine.contains("selected"))
                                {
                                    beginIndex = protocolLine.indexOf("'");
                                    endIndex = protocolLine.lastIndexOf("'");


                                    if (beginIndex != -1 && endIndex != -1 && endIndex > beginIndex)
                                    {
                                        // The codec is kept as text and compared with mpeg4 below.
                                        this.codecFromCamera = protocolLine.substring(beginIndex + 1, endIndex);
                                    }
                                }
                            }
                        }
                        // 5. get fps
                        String[] framerateStrings = selectData[4].split("\n");
                        if (framerateStrings.length >= 0)
                        {
                            // loop through array and check if the enabled option is selected
                            for (String framerateLine : framerateStrings)
                            {
                                if (framerateLine.contains("selected"))
                                {
                                    beginIndex = framerateLine.indexOf("'");
                                    endIndex = framerateLine.lastIndexOf("'");
                                    String framerateString;
                                    if (beginIndex != -1 && endIndex != -1 && endIndex > beginIndex)
                                    {
                                        framerateString = framerateLine.substring(beginIndex + 1, endIndex);
                                        this.framerateFromCamera = Integer.parseInt(framerateString);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (NumberFormatException nfe)
            {
                //no number could be extracted from the html code. Nevertheless we try to change the settings by posting them.
            }

            // Now set the desired parameters but only if they do not match the ones on the camera
            // Do a post request to set stream parameters
            postParameters = new StringBuilder(256);

            // codec not set to mpeg4. Then set it to mpeg4
            if (!codecFromCamera.equals("mpeg4")
                    // resolution is different. Then set it accordingly.
                    || this.resolutionFromCamera != resolution
                    // fps is different. Then set it accordingly.
                    || this.framerateFromCamera != this.fps)
            {
                // codec not set to mpeg4. Then set it to mpeg4
                if (!codecFromCamera.equals("mpeg4"))
                {
                    // set to mpeg4
                    postParameters.append("&streamingProtocol=mpeg4");
                }

                // resolution is different. Then set it accordingly.
                if (this.resolutionFromCamera != resolution)
                {
                    postParameters.append("&resolution=").append(resolution);
                }

                // fps is different. Then set it accordingly.
                if (this.framerateFromCamera != this.fps)
                {
                    postParameters.append("&frameRate=").append(this.fps);
                }

                // Each changed value is prefixed with &, and formChanged=formMovie is always
                // added. For example, a camera at mpeg4, resolution 1 and 12 fps, with resolution
                // 2 wanted, gets &resolution=2&formChanged=formMovie.
                postParameters.append("&formChanged=formMovie");
                try
                {
                    // A failed settings post ends init with the exception's error code.
                    NetworkHelper.readPostRequest(this.networkParameter, postURL.toString(), postParameters.toString(), Integer.MIN_VALUE, true);
                }
                catch (TalraTorException ex)
                {
                    logger.error("Error while setting parameters for "+this.getVideoSrv());
                    return ex.getErrorCode();
                }
                try
                {
                    // After a post the camera gets 2000 ms before RTSP is set up, and an interrupt
                    // only cuts this wait short. When all three values already match, there is no
                    // post and no wait.
                    Thread.sleep(2000);
                }
                catch (InterruptedException ignored){}
            }
        }
        catch (TalraTorException e)
        {
            logger.error("Exception setting stream parameters for "+toString()+": "+e);
            return e.getErrorCode();
        }

        // Read out the RTSPport. The RTSP URL should be something like this:
        // rtsp://IPADDR:PORT
        try
        {
            this.rtspUrl = "rtsp://" + getHost() + ":" + listener.getVideoSourceParameter().getRtspPort();
        }
        catch (ConfigurationException exception)
        {
            logger.warn("RTSP port could not be read", exception);
        }
        // Start RTSP connection
        this.rtspSettings = new RTSPStreamSettings();

        try
        {
            // Settings init here takes one argument fewer than in SiemensMPEGVideoSourceClient,
            // and no keep-alive interval is set afterwards.
            if ((errorCode = rtspSettings.init(
                                this,
                                audioSourceClient,
                                networkParameter,
                                listener.getVideoSourceParameter().getRtspPort(),
                                rtspUrl,
                                printDebug,
                                this.transmissionID,
                                networkParameter.getSoTimeout(),
                                isAudioEnabled)) != 0)
            {
                logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode+" for "+getVideoSrv());
                return errorCode;
            }
        }
        catch (ConfigurationException ex)
        {
            logger.warn("Could not initialize rtspSettings for "+this);
            logger.warn(ex,ex);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }

        try
        {
            // The handler comes from the initialized settings and must start with code 0 for init
            // to succeed.
            this.rtspHandler = rtspSettings.getRTSPHandler();
        }
        catch (TalraTorException ex)
        {
            logger.error("Exception while initializing RTSPHandler : " + ex.getMessage()+" for "+getVideoSrv());
            return ex.getErrorCode();
        }

        if ((errorCode = rtspHandler.start()) != 0)
        {
            logger.error("Start of RTSPHandler failed with errorCode: " + errorCode+" for "+getVideoSrv());
            return errorCode;
        }

        logger.info("init done for"+this.getVideoSrv());

        return 0;
    }

    /**
     * Does nothing once the client is shut down; otherwise it reports errorCode to the listener
     * and then shuts down.
     */
    @Override
    public void onNetworkError(int errorCode)
    {
        if (isShutdown())
        {
            return;
        }

        logger.warn("Shutting down : " + errorCode);

        listener.sendStatusService(errorCode);
        shutdown();
    }

    /**
     * Synchronized; when startShutdown returns true for CLASS_NAME, it returns 0 and skips
     * super.shutdown.
     */
    @Override
    public synchronized int shutdown()
    {
        if(startShutdown(CLASS_NAME))
            return 0;

        return super.shutdown();
    }

    /**
     * Forwards the status code unchanged to the listener.
     */
    @Override
    public void sendStatusService(int nStatusCode)
    {
        listener.sendStatusService(nStatusCode);
    }

    /**
     * Final; looks up shutdown state under CLASS_NAME.
     */
    @Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Reports ERR_CM_NETWORK, notifies the listener and then shuts down, in that order.
     */
    public void notifyForNetworkProblems()
    {
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        listener.notifyForNetworkProblems();
        shutdown();
    }

    /**
     * Each received buffer is handed to processRtpData.
     */
    @Override
    public void processData(byte data[])
    {
        processRtpData(data);
    }
}
