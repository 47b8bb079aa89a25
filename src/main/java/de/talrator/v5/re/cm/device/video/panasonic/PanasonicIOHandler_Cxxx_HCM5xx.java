/*
 * Polls the digital inputs of a Panasonic device over HTTP on its own thread and switches its
 * output through GET requests. run walks the inputs from getDigitalInputSrv and hands each one to
 * readDigitalInputs, which feeds the parsed value to checkInput. Any exception in a pass sends the
 * loop into an error path that publishes a network error for every enabled input and pauses; the
 * next clean pass then republishes the real states. writeDigitalOutput runs on the caller's
 * thread, apart from the polling loop, and resolves the host afresh on each call.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.shared.net.NetworkHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class PanasonicIOHandler_Cxxx_HCM5xx extends PanasonicIOHandler
{
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.PanasonicIOHandler_Cxxx_HCM5xx";

    @Override
    public void run()
    {
        // Marks the run as unfinished until the loop exits; the matching true call and shutdown
        // follow at the end whatever happened.
        super.setRunFinished(CLASS_NAME, false);
        try
        {
            // Set by any failed pass, so that the next successful pass republishes every enabled
            // input once.
            boolean previousLoopWithError = false;

            DigitalInputSrv[] iServices = super.getDigitalInputSrv();
            // Poll the inputs until shutdown
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !super.device.isShutdown())
            {
                try
                {
                    long ts = System.currentTimeMillis();
                    // Each input is read in turn with a 250 ms gap, so a pass over three inputs
                    // takes at least 750 ms; an interrupt only shortens that gap.
                    for (DigitalInputSrv iService : iServices)
                    {
                        readDigitalInputs(iService);
                        try
                        {
                            Thread.sleep(250);
                        }
                        catch (InterruptedException ex)
                        {}
                    }
                    if (previousLoopWithError)
                    {
                        previousLoopWithError = false;
                        logger.info("Publishing input stati after error for " + this + " ...");

                        // Publish all inputs
                        for (DigitalInputSrv iService : iServices)
                        {
                            if (iService.getEntity().isEnabled())
                            {
                                iService.publishServiceStatus(iService.getInputStatus());
                            }
                        }
                    }

                    // Pads a pass to about 200 ms only when it finished in under 190 ms, which in
                    // practice means an empty input list; a negative duration from a clock step is
                    // ignored.
                    long duration = System.currentTimeMillis() - ts;
                    if (duration >= 0 && duration < 190)
                    {
                        try
                        {
                            Thread.sleep(200 - duration);
                        }
                        catch (InterruptedException ex)
                        {}
                    }

                }
                catch (Throwable ex)
                {
                    previousLoopWithError = true;
                    // Only the log text depends on the exception type; the error handling below is
                    // the same for all of them.
                    if (ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException || ex instanceof ConnectException)
                    {
                        logger.warn("Network trouble for " + this);
                    }
                    else
                    {
                        logger.warn(ex, ex);
                        logger.warn("Unknown trouble for " + this);
                    }
                    // Set input stati on ERROR
                    try
                    {
                        for (DigitalInputSrv iService : iServices)
                        {
                            if (iService.getEntity().isEnabled())
                            {
                                // Disabled inputs keep their last published status.
                                iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
                            }
                        }
                    }
                    catch (Throwable t)
                    {
                        logger.warn(t, t);
                    }

                    // Waits 10 seconds in 250 ms steps before the next pass, leaving early on
                    // shutdown of this class or of the device.
                    long tsTimeout = System.currentTimeMillis() + 10000;
                    while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME)
                      && !super.device.isShutdown())
                    {
                        try
                        {
                            Thread.sleep(250);
                        }
                        catch (InterruptedException ie)
                        {}
                    }
                }
            }
        }
        catch (Throwable ex)
        {
            logger.error(ex, ex);
        }
        logger.info("Thread of this " + this + " finished");

        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    /**
     * Returns -21601 for a missing service, a negative value or an exception while switching.
     * Otherwise it returns 0, and a hold timer init error is only logged.
     */
    @Override
    public int writeDigitalOutput(int outputNumber, int value, long holdTime)
    {
        DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
        if (service == null)
        {
            logger.error(this + " has no digital output service configured for [" + outputNumber);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (value < 0)
        {
            logger.error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        if (logger.isDebugEnabled())
            logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime
              + "] for " + this + " ...");
        try
        {
            String[] userPWD = null;
            if (authorization)
                userPWD = new String[]
                    { this.usr, this.pwd };

            // Inverted mapping: value 0 sends Data=1, and any positive value sends Data=0.
            String url = value == 0 ? "/Set?Func=Doutput&Kind=1&Data=1" : "/Set?Func=Doutput&Kind=1&Data=0";

            // The host is resolved on each call through the LTE configuration rather than cached.
            String resolvedHost = new LteHostResolver(getCore().getLTESupportConfiguration()).resolve(host);
            NetworkHelper.readGetRequest(resolvedHost, port, userPWD, url);

            // Start HoldTimer ?
            if (holdTime > 0)
            {
                // The timer is given the inverse of the written value: 0 for any positive value, 1
                // for 0.
                IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
                int errorCode = 0;
                if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0)
                {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [" + errorCode);
                }
            }
        }
        catch (Throwable ex)
        {
            logger.warn("Problems setting output [" + outputNumber + "] of " + this, ex);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        return 0;
    }

    private int readDigitalInputs(DigitalInputSrv digitalInputSrv) throws Exception
    {
        // Low 32 bits of the clock as hex, e.g. 0x18F12345678 becomes 12345678, so each request
        // carries a changing sid; leading zeros are dropped.
        String talraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);
        int inputNumber = digitalInputSrv.getInputNumber();
        if (logger.isDebugEnabled())
            logger.info("Reading digital inputs of " + digitalInputSrv + " ...");

        // Request the sensor state of this input, tagged with a time based id
        String url = "/Get?Func=Sensor&Kind=" + inputNumber + "&sid=" + talraTorID;
        // Uses the handler's networkParameter rather than the LTE-resolved host that
        // writeDigitalOutput uses.
        String digitalInput = new String(NetworkHelper.readGetRequest(super.networkParameter, url, 65536));
        if (logger.isDebugEnabled())
            logger.info("DigitalInput [" + digitalInput + "] for " + this);
        String key = "Data:";
        int index = digitalInput.indexOf(key);
        if (index >= 0)
        {
            index += key.length();
            // Only the single character after Data: is read, so a reply of Data:1 maps to input 0
            // and Data:0 maps to input 1. A non-digit, or a reply that ends right after the key,
            // throws, and run treats that as a failed pass.
            int value = Integer.parseInt(digitalInput.substring(index, index + 1));
            digitalInputSrv.checkInput(value > 0 ? 0 : 1);
        }
        else
        {
            logger.warn("Requesting digital input via [" + url + "] from " + super.networkParameter
              + " gas invalid result [" + digitalInput);
            // A reply without Data: is not an error for run: no error status is published, this
            // input is skipped for 10 seconds, and the method still returns 0.
            long tsTimeout = System.currentTimeMillis() + 10000;
            while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !super.device.isShutdown())
            {
                try
                {
                    Thread.sleep(250);
                }
                catch (InterruptedException ex)
                {}
            }
        }
        // run ignores this return value.
        return 0;
    }
}
