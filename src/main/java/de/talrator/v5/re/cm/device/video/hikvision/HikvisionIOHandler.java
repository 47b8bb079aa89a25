/*
 * Polls a Hikvision-style camera's digital inputs over HTTP and drives its digital outputs. run
 * first registers an IO event trigger per input with PUT requests, then loops until shutdown,
 * calling readDigitalInputs about every 200 ms. Each poll fetches the status XML of every input
 * service of type 9801 and feeds a 0/1 level to every input service. On failure the loop marks all
 * enabled inputs with a network error, waits up to 10 s, and republishes the real input status
 * after the next good poll. writeDigitalOutput PUTs a low/high state and can start a hold timer,
 * and CGI devices use shorter URLs without the ISAPI prefix.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class HikvisionIOHandler extends IOHandler
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.hikvision.HikvisionIOHandler";

    /**
     * Cached cast of the inherited device, filled on the first getHikvisionDevice call.
     */
    private HikvisionDevice hikvisionDevice;

    public HikvisionIOHandler()
    {
    }

    public HikvisionDevice getHikvisionDevice()
    {
        // Lazy cast on first use; if the configured device is not a HikvisionDevice, the cast
        // throws ClassCastException.
        if(hikvisionDevice == null)
            hikvisionDevice = (HikvisionDevice) device;
        return hikvisionDevice;
    }

    @Override
    public void run()
    {
        // Marks the run as not finished before any work; the matching true is set only after the
        // polling loop ends.
        super.setRunFinished(CLASS_NAME, false);
        try
        {
            // Set by the error path so that the next successful poll republishes every enabled
            // input's real status, replacing the network error published there.
            boolean previousLoopWithError = false;
            DigitalInputSrv[] iServices = super.getDigitalInputSrv();
            // Only set inside the trigger loop, so with fewer than two input services it stays
            // false even for a CGI device; it is passed to every readGetRequest in
            // readDigitalInputs.
            boolean closeConnection = false;
            // One trigger per input number, from 1 up to half the input service count rounded
            // down; for example, 5 services register inputs 1 and 2.
            for(int i = 0; i < iServices.length / 2; i++)
            {
                int inputNumber = i + 1;
                StringBuilder sb = new StringBuilder();
                sb.append("<EventTrigger>");
                sb.append("<id>").append(inputNumber).append("</id>");
                sb.append("<eventType>IO</eventType>");
                sb.append("<eventDescription>IO Event is detected.</eventDescription>");
                sb.append("<inputIOPortID>").append(inputNumber).append("</inputIOPortID>");
                sb.append("<EventTriggerNotificationList>");
                sb.append("<EventTriggerNotification>");
                sb.append("<id>4</id>");
                sb.append("<notificationMethod>email</notificationMethod>");
                sb.append("<notificationRecurrence>beginning</notificationRecurrence>");
                sb.append("</EventTriggerNotification>");
                sb.append("</EventTriggerNotificationList>");
                sb.append("</EventTrigger>");
                // ISAPI path by default, e.g. input 2 gives /ISAPI/Event/triggers/IO-2; CGI
                // devices switch to /Event/triggers/2 below.
                String url = "/ISAPI/Event/triggers/IO-" + inputNumber;

                if(getHikvisionDevice().isCGIDevice())
                {
                    url = "/Event/triggers/" + inputNumber;
                    closeConnection = true;
                }
                try
                {
                    getHikvisionDevice().getHttpHandler().readPutRequest(url, sb.toString());
                }
                catch(Exception ex)
                {
                    // Retries with the IO- prefix removed, e.g. /ISAPI/Event/triggers/2; a CGI URL
                    // has no such prefix and is retried unchanged. A second failure is only
                    // logged, so polling starts even without triggers.
                    try
                    {
                        getHikvisionDevice().getHttpHandler().readPutRequest(url.replace("IO-", ""),
                                                                             sb.toString());
                    }
                    catch(Exception noExceptionThrown)
                    {
                        logger.warn("Exception while trying to activate inputs: " + noExceptionThrown.getMessage());
                        logger.warn("Will continue anyway for " + this);
                    }
                }
            }
            // Stops when any of the three shutdown flags is set: this class's, the base handler's
            // or the device's.
            while(!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown())
            {
                try
                {
                    long ts = System.currentTimeMillis();
                    readDigitalInputs(closeConnection);
                    // Runs only after a poll that succeeded, so the published status comes from
                    // the fresh readDigitalInputs result.
                    if(previousLoopWithError)
                    {
                        previousLoopWithError = false;
                        logger.info("Publishing input stati after error for " + this + " ...");
                        for(DigitalInputSrv iService : iServices)
                        {
                            if(iService.getEntity().isEnabled())
                                iService.publishServiceStatus(iService.getInputStatus());
                        }
                    }
                    // Keeps a cycle of about 200 ms: a 50 ms poll sleeps 150 ms. At 190 ms or
                    // more, or a negative duration after a clock jump, the next poll starts at
                    // once. Interrupts are swallowed and the loop continues.
                    long duration = System.currentTimeMillis() - ts;
                    if(duration >= 0 && duration < 190)
                    {
                        try
                        {
                            Thread.sleep(200 - duration);
                        }
                        catch(InterruptedException e)
                        {
                        }
                    }
                }
                catch(Throwable ex)
                {
                    // Any Throwable from a poll, including XML parse errors and runtime
                    // exceptions, lands here and keeps the thread alive.
                    previousLoopWithError = true;
                    // Expected network exceptions log one short line; anything else logs the stack
                    // trace plus a hint when the message mentions an address already in use.
                    if(ex instanceof IOException || ex instanceof UnknownHostException
                       || ex instanceof NoRouteToHostException || ex instanceof ConnectException)
                    {
                        logger.warn("Network trouble for " + this);
                    }
                    else
                    {
                        logger.warn(ex, ex);
                        if(ex.getMessage() != null && ex.getMessage().contains("Address already in use"))
                            logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
                        else
                            logger.warn("Unknown trouble for " + this);
                    }
                    try
                    {
                        // Every enabled input gets the network error code; a failure while
                        // publishing is logged and does not skip the back-off wait.
                        for(DigitalInputSrv iService : iServices)
                        {
                            if(iService.getEntity().isEnabled())
                                iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
                        }
                    }
                    catch(Throwable t)
                    {
                        logger.warn(t, t);
                    }
                    // Back-off of 10 s in 250 ms steps that ends early on this class's or the
                    // device's shutdown flag, so such a shutdown is seen within about a quarter
                    // second.
                    long tsTimeout = System.currentTimeMillis() + 10000L; // 10 sec
                    while(tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown())
                    {
                        try
                        {
                            Thread.sleep(250);
                        }
                        catch(InterruptedException e)
                        {
                        }
                    }
                }
            }
        }
        catch(Throwable ex)
        {
            // Reached only for errors outside the per-poll try, such as during trigger setup; the
            // thread then finishes through the same path as a normal stop.
            logger.error(ex, ex);
        }
        logger.info("Thread of this " + this + " finished :-)");
        // The finished flag is set first, and shutdown is then called from the polling thread
        // itself.
        super.setRunFinished(CLASS_NAME, true);

        shutdown();
    }

    /**
     * Writes the given value to the digital output.
     *
     * @param outputNumber the output number of digital output, with this parameter
     *                     it's possible to control more than one digital output,
     *                     which depends on the porting.
     * @param value        the output value (0 = low, any positive value = high, negative values are rejected)
     * @return errorcode or 0 if there was no error
     */
    @Override
    public int writeDigitalOutput(int outputNumber, int value, long holdTime)
    {
        // Unknown output numbers and negative values are rejected with ERR_CM_ARG_INVALID before
        // any request is sent.
        DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
        if(service == null)
        {
            logger.error(this + " has no digital output service configured for [" + outputNumber + "] ");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if(value < 0)
        {
            logger.error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if(logger.isDebugEnabled())
        {
            logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime
                        + "] for " + this + " ...");
        }
        try
        {
            // CGI devices use /IO/outputs/N/trigger and others /ISAPI/System/IO/outputs/N/trigger;
            // for output 1 on ISAPI that is /ISAPI/System/IO/outputs/1/trigger.
            StringBuilder url;
            if(getHikvisionDevice().isCGIDevice())
            {
                url = new StringBuilder("/IO/outputs/");
            }
            else
            {
                url = new StringBuilder("/ISAPI/System/IO/outputs/");
            }
            url.append(outputNumber);
            url.append("/trigger");
            StringBuilder xmlData = new StringBuilder(256);
            xmlData.append("<IOPortData xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
            xmlData.append("<outputState>");

            // Only zero maps to low; any positive value, e.g. 5, is sent as high.
            if(value == 0)
            {
                xmlData.append("low");
            }
            else
            {
                xmlData.append("high");
            }

            xmlData.append("</outputState>");
            xmlData.append("</IOPortData>");

            getHikvisionDevice().getHttpHandler().readPutRequest(url.toString(), xmlData.toString());

            // With a hold time, the timer is given the opposite level: writing high with holdTime
            // 500 calls init(output, 0, 500), while writing low passes 1. A failed timer init is
            // logged and the timer shut down, but the method still returns 0 because the output
            // was already written.
            if(holdTime > 0)
            {
                IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
                int errorCode;
                if((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0)
                {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [ " + errorCode + " ] :-(");
                }
            }
        }
        catch(TalraTorException ex)
        {
            // Only TalraTorException is turned into its error code; unchecked exceptions from the
            // request leave the method.
            logger.error("Exception while writing digital output for " + this + ": " + ex.getMessage());
            return ex.getErrorCode();
        }
        return 0;
    }


    /**
     * Returns 0 on success; any request or XML error is thrown to run, which handles it as a
     * failed poll.
     */
    private int readDigitalInputs(boolean closeConnection) throws Exception
    {
        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
        // Level per input number for this poll only; an input number with no entry counts as
        // inactive.
        Map<Integer, Boolean> tmpMap = new HashMap<>();

        if(logger.isDebugEnabled())
            logger.info("Reading digital inputs of " + this + " ...");

        for(DigitalInputSrv iService : iServices)
        {
            // Only services of type 9801 are queried; others still receive a level in the second
            // loop, read as inactive unless a type 9801 service shares their input number.
            if(iService.getServiceType() == 9801L)
            {
                String url = "/ISAPI/System/IO/inputs/" + iService.getInputNumber() + "/status";
                if(getHikvisionDevice().isCGIDevice())
                {
                    url = "/IO/inputs/" + iService.getInputNumber() + "/status";
                }
                // A response without any '>' becomes an empty string after the substring, and
                // parsing that throws, failing the whole poll.
                String ioData = getHikvisionDevice().getHttpHandler().readGetRequest(url, closeConnection);
                // drop everything up to and including the first '>' and everything after the last '>'
                String xmlString = ioData.substring(ioData.indexOf(">") + 1, ioData.lastIndexOf(">") + 1);
                
                ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Rejects any DOCTYPE, so a response that declares one fails to parse and the poll
                // counts as an error.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document cameraConf = factory.newDocumentBuilder().parse(bais);

                // Status comes from the first ioState element, falling back to ioStatus. Text
                // equal to active, ignoring case, means active; anything else, e.g. inactive, is
                // inactive. If neither element exists, no entry is stored.
                NodeList list = cameraConf.getElementsByTagName("ioState");

                if(list.getLength() == 0)
                {
                    list = cameraConf.getElementsByTagName("ioStatus");
                }
                if(list.getLength() > 0)
                {
                    boolean active = list.item(0).getTextContent().equalsIgnoreCase("active");
                    tmpMap.put(iService.getInputNumber(), active);
                }
            }
        }

        // Every service, including disabled ones and those not queried, gets checkInput with 1 or
        // 0; a missing or false entry gives 0.
        for(DigitalInputSrv iService : iServices)
        {
            int inputNumber = iService.getInputNumber();

            Boolean active = tmpMap.get(inputNumber);

            iService.checkInput(active != null && active ? 1 : 0);
        }
        return 0;
    }

}
