package de.talrator.v5.re.cm.device.video.norbain;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Captures the status of connected I/O
 * This Io Handler is used for Norbain devices
 */
public final class NorbainIoHandler extends IOHandler implements HttpServerPushListenerIntf 
{
    
    /** for logging */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.norbain.NorbainIoHandler";
    
    /** Fields for communication with cam */
    private NorbainDevice norbainDevice;
    
    /**
     * Array of booleans for internal representation which outputs were already activated
     * in order to track this was chosen cause it's just in the camera
     */
    private boolean[] outputsActivated = new boolean[4];
    
    
    private HttpServerPushHandler httpServerPushHandler = null;
    
    
    @Override
    public final void run() 
    {
        int errorCode = 0;
        super.setRunFinished(CLASS_NAME, false);

        // The device is cast once and cached, so writeDigitalOutput can use it without casting
        // again.
        if (norbainDevice == null)
        {
            norbainDevice = (NorbainDevice)device;
        }
        
        // Clearing the flags makes each run redo the trigger setup in writeDigitalOutput on the
        // next write to each output.
        for (int i = 0; i < outputsActivated.length; i++)
        {
            outputsActivated[i] = false;
        }
        
        try
        {
            // Boolean indicates that we want the next run to publish DIn stati because the preceding run signaled an error
            boolean previousLoopWithError = false;
            
            // We need to follow the configured DIns
            DigitalInputSrv[] iServices = super.getDigitalInputSrv();
            
            // Enables one camera alarm input per configured DIn, numbered from 1. With 2 DIns this
            // requests alarm_in_1 and alarm_in_2. A failing request ends run through the outer
            // catch.
            for (int i = 0; i < iServices.length; i++)
            {
                String url = "/event/alarm_in.php?app=set&alarm_in_" + (i + 1) + "_enable=1";
                NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
            }
            
            errorCode = 0;
            // We do not need to be restarted if shutdown has been called or got reason for normal terminatio
            super.setRunFinished(CLASS_NAME, false);
            
            String url = "/stream/event_stream.php?ch=1&strm=1&alarm=1";
            boolean bAsynchronous = true; // execute IO triggers not in loop
            httpServerPushHandler = new HttpServerPushHandler();
            
            // Failures here are only logged. The loop below still runs, but no input states arrive
            // through deliverContent.
            if ((errorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0)
            {
                logger.error("Error [" + errorCode + "]with " + httpServerPushHandler);
            }
            else if ((errorCode = httpServerPushHandler.startServerPush(bAsynchronous)) != 0)
            {
                // Asynchronous start, so the call returns and alarm content is handled in
                // deliverContent.
                logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [" + errorCode + "]");
            }
            
            // We only can be restarted if all stati of DIns were published properly
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown())
            {
                try
                {
                    long ts = System.currentTimeMillis();
                    
                    if (previousLoopWithError)
                    {
                        // Now all DIn stati were published (hopefully properly)
                        previousLoopWithError = false;
                        
                        logger.info("Publishing input stati after error for " + this + " ...");
                        
                        // Publish stati (only if DIn stati could be read!)
                        for (int i = 0; i < iServices.length; i++)
                        {
                            // We only publish for enabled DIn
                            if (iServices[i].getEntity().isEnabled())
                            {
                                // publishServiceStatus sets internal input channel value 
                                // and writes channel related to let CM know new values            
                                iServices[i].publishServiceStatus(iServices[i].getInputStatus());
                            }
                        }
                    }                   
                    
                    // Loop roughly every 200 ms
                    long duration = System.currentTimeMillis() - ts;
                    
                    // Sleeps out the rest of a 200 ms cycle. For example, 30 ms of work gives a
                    // 170 ms sleep. A negative duration, such as after a clock change, or 190 ms
                    // or more skips the sleep.
                    if ((duration >= 0) && (duration < 190))
                    {
                        try
                        {
                            // Interrupts are swallowed, so only the shutdown checks in the loop
                            // condition end the thread.
                            Thread.sleep(200 - duration);
                        }
                        catch (InterruptedException ignore)
                        {
                        }
                    }
                }
                catch (Throwable throwable)
                {
                    // Makes the next pass publish the real input states, replacing the error
                    // status published below.
                    previousLoopWithError = true;
                    
                    // typical network problems like
                    // - NoRouteToHostException
                    // - IOException
                    // - ConnectException
                    if (throwable instanceof IOException || throwable instanceof UnknownHostException 
                            || throwable instanceof NoRouteToHostException || throwable instanceof ConnectException)
                    {
                        logger.warn("Network trouble for " + this);
                    }
                    else
                    {
                        logger.warn(throwable, throwable);
                        if (throwable.getMessage() != null && throwable.getMessage().indexOf("Address already in use") >= 0)
                        {
                            logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
                        }
                        else
                        {
                            logger.warn("Unknown trouble for " + this);
                        }
                    }
                    
                    try
                    {
                        // Publish failing stati of the network
                        for (int i = 0; i < iServices.length; i++)
                        {
                            // We only publish for enabled DIn
                            if (iServices[i].getEntity().isEnabled())
                            {
                                // publishServiceStatus sets internal input channel value 
                                // and writes channel related to let CM know new values            
                                iServices[i].publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
                            }
                        }                   
                    }
                    catch (Throwable loggingThrowable)
                    {
                        logger.warn(loggingThrowable, loggingThrowable);
                    }
                    
                    // Wait 10 seconds not to flood the failing cpu with ressources
                    long tsTimeout = System.currentTimeMillis() + 10000L;
                    
                    // Waits up to 10 s in 250 ms steps and stops early when this handler or the
                    // device is shut down.
                    while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown())
                    {
                        try
                        {
                            Thread.sleep(250);
                        }
                        catch (InterruptedException ignore)
                        {
                        }
                    }
                }
            }
        }
        catch (Throwable throwable)
        {
            logger.error(throwable, throwable);
        }
        
        logger.info("Thread of this " + this + " finished");
        
        // Core may shutdown this thread now
        super.setRunFinished(CLASS_NAME, true);
        
        // Also stops the push handler, so content delivery ends with the thread.
        shutdown();
    }

    
    /**
     * Write to digital output
     * @param outputNumber - 1 .. n
     * @param value - Write this value to DO
     * @param holdTime - The value is reseted to opposite after that time
     * @return - 0 on success, otherwise an error code
     */
    @Override
    public final int writeDigitalOutput(int outputNumber, int value, long holdTime)
    {
        int errorCode = 0;
        
        // Ensure that it is supported (or not)
        DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);

        // outputNumber is used below as an index into a 4-element array, so it must be 1 to 4 as
        // well as configured.
        if (service == null)
        {
            logger.error(this + " has no digital output service configured for [" + outputNumber + "] ");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        else if (value < 0)
        {
            logger.error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        
        if (logger.isDebugEnabled())
        {
            logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime 
                    + "] for " + this + " ...");
        }
        
        try
        {
            // The trigger time of the cam is limited to 180 seconds

            long time = holdTime / 1000;
            if (time <= 0 || time > 180)
            {
                // Set max 180 seconds ~ 3 minutes
                time = 180;
            }
            
            // The camera setup runs only on the first write per output after run cleared the
            // flags. Later writes only fire the trigger, so the trigger time from the first write
            // stays in effect.
            if (!outputsActivated[outputNumber - 1])
            {         
                // We need to activate everything somehow, and this is the toss-up-call
                outputsActivated[outputNumber - 1] = true;
                StringBuilder activateTriggerUrl = new StringBuilder(
                        "/event/trigger.php?app=set&trigger1_enable=1&trigger1_time=" + time);

                logger.info(activateTriggerUrl);
                // here we just call the first startup of this camera
                logger.info(new String(NetworkHelper.readGetRequest(networkParameter, activateTriggerUrl.toString(), 
                        Integer.MAX_VALUE)));
                
                if (this.norbainDevice == null)
                {
                    norbainDevice = (NorbainDevice)device;
                }
                if (this.norbainDevice.getNorbainModel() != NorbainModel.B)
                { 
                    // Alarm out is not enabled for Norbain B
                    StringBuilder activateAlarmOutUrl 
                        = new StringBuilder("/event/alarm_out.php?app=set&alarm_out_enable=1");
                    logger.info(new String(NetworkHelper.readGetRequest(networkParameter, activateAlarmOutUrl.toString(), 
                            Integer.MAX_VALUE)));
                }

                // The event_in_id has the value offset + n, while n is the n'th output you set here
                int eventId = 600;
                if (this.norbainDevice.getNorbainModel() == NorbainModel.B)
                { 
                    eventId = 700;
                }
                // Example: output 3 gives 602, or 702 on model B.
                eventId += outputNumber - 1;
                
                // The id is appended after a literal "0", so output 3 on a non-B model sends
                // event_in_id=0602.
                StringBuilder createEventOnMapUrl = new StringBuilder("/event/event_pop.php?app=set&method=add&event_name=OutputTrigger" 
                        + outputNumber + "&event_out_smtp=0&event_out_smtp_en1=0&event_out_smtp_en2=0&event_out_smtp_en3=0&event_out_smtp_en4=0&event_out_smtp_en5=0&event_out_smtp_en6=0&event_out_smtp_en7=0&event_out_smtp_en8=0&event_out_smtp_title=&event_out_smtp_msg=&event_out_ftp=0&event_out_http=0&event_out_http_msg=&event_out_alarm=1&event_out_audio=0&event_out_audio_file=1&event_out_preset=0&event_out_preset_num=1&event_out_preset_home=0&event_out_record=0&event_out_privacy_mask=0&event_in_id=0" 
                        + eventId + "&event_out_event_push=0&event_out_light=0");
                
                logger.info(createEventOnMapUrl.toString());
                logger.info(new String(NetworkHelper.readGetRequest(networkParameter, createEventOnMapUrl.toString(), 
                        Integer.MAX_VALUE)));
            }

            // Send the trigger to activate the created trigger
            StringBuilder triggerUrl = new StringBuilder("/event/trigger.php?app=set&make_trigger=1");
            logger.info(new String(NetworkHelper.readGetRequest(networkParameter, triggerUrl.toString(), 
                    Integer.MAX_VALUE)));
            
            // Only a positive hold time schedules the reset. The reset writes 0 after a positive
            // value and 1 otherwise.
            if (holdTime > 0L)
            {
                // Reset value after the hold time
                HoldTimer holdTimer = new HoldTimer();
                
                if ((errorCode = holdTimer.init(outputNumber, (value > 0 ? 0 : 1), 
                        holdTime)) != 0)
                {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [ " + errorCode + " ] :-( ");
                }
            }
            
            // Returns success even when the hold timer could not be created. Only a
            // TalraTorException yields an error code.
            return 0;
        }
        catch (TalraTorException talraTorException)
        {
            logger.error("Exception while writing digital output for " + this + ": " + talraTorException.getMessage());
            return talraTorException.getErrorCode();
        }
    }
    
    /**
     * Cleanup
     */    
    @Override
    protected final int discard() 
    {
        // For further use
        return (0);
    }

    @Override
    public final void deliverContent(HttpServerPushContent hspContent) 
    {
            try
            {
                byte[] content = hspContent.getContentBody();
                String body = new String(content);
                
                // Here we receive just the current alarms / triggers from cam
                
                // We need to follow the configured DIns
                DigitalInputSrv[] iServices = super.getDigitalInputSrv();

                // The comparison is done just with amount of in/outs that *are* activated
                for (int i = 0; i < (iServices.length / 2); i++)
                {
                    // We decide if any to trigger separately for each configured service
                    if (body.contains("alarm" + (i + 1) + "=1"))
                    {
                        // But we set it here for both configured DIns, hence one alarm if any
                        iServices[2 * i].checkInput(1);
                        iServices[(2 * i) + 1].checkInput(1);
                    }
                    else if (body.contains("alarm=0"))
                    {
                        iServices[2 * i].checkInput(0);
                        iServices[(2 * i) + 1].checkInput(0);                
                    }
                }
            }
            catch (Exception exception)
            {
                logger.warn("Error while handling input alarms on " + this);
                // Any parsing failure stops the whole handler, including the push handler.
                this.shutdown();
            }
    }

    @Override
    public final void sendStatusService(int nStatusCode) 
    {
        // Nothing to do here
    }

    @Override
    public final void notifyForNetworkProblems() 
    {
        logger.warn("Error while handling input alarms on " + this);
        // A network problem on the alarm stream shuts this handler down rather than retrying.
        this.shutdown();
    }
    
    @Override
    public final int shutdown()
    {
        if (httpServerPushHandler != null)
        {
            // The push handler is stopped before the superclass shutdown.
            httpServerPushHandler.shutdown();
        }
        
        return (super.shutdown());
    }
}
