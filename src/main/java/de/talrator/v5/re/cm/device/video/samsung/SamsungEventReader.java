package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * SamsungEventReader reads server push events from a camera
 * and passes them to the registered Samsung alarm handlers.
 *
 */

public class SamsungEventReader extends Basic implements Runnable, HttpHandlerIntf
{
    /**
     * Key for startShutdown and isShutdown, so the shutdown state is tracked under this class
     * name.
     */
    private static final String CLASS_NAME = SamsungEventReader.class.getName();
    public SamsungEventReader ()
    {
        logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * Logger
     */
    private Logger logger = null;

    /**
     * Samsung Alarmhandler CallBack
     */
    private final ArrayList<SamsungAlarmHandlerIntf> callback = new ArrayList <>();

    /**
     * Network Parameter
     */
    private NetworkParameter networkParameter;

    /**
     * Thread
     */
    private Thread myThread;

    /**
     * Http handler implementation for event
     */
    private HttpHandlerImpl httpHandlerImpl;

    /**
     * Samsung device
     */
    private SamsungDevice samsungDevice;

    /**
     * Interface implementation for send status
     * @param statusCode the status code
     */
    public void sendStatusService (final int statusCode)
    {
        // Any non-zero status counts as a network problem. Zero is ignored.
        if (statusCode != 0)
        {
            notifyForNetworkProblems();
        }
    }

    /**
     * Notify listeners for network problems
     */
    public void notifyForNetworkProblems ()
    {
        logger.warn("Network problems for Samsung Event Reader from " + this);
        // Reintitialize only if we have an open callback
        if (!callback.isEmpty())
        {
            // A reader with no registered callbacks is not restarted after a network problem, so
            // it stays stopped until init is called again.
            reinizialize();
        }
    }

    /**
     * Deregister callback
     * @param callback the Callback to be deregistered
     */
    protected void deregister(final SamsungAlarmHandlerIntf callback)
    {
        this.callback.remove(callback);
    }

    /**
     * Register an callback from Samsung AlarmHandler
     * @param samsungAlarmHandlerIntf callback instance
     */
    protected void register (final SamsungAlarmHandlerIntf samsungAlarmHandlerIntf)
    {
        this.callback.add(samsungAlarmHandlerIntf);
    }

    /**
     * Run method read events
     */
    @SuppressWarnings("all")
    public void run()
    {
        final String url = "/stw-cgi/eventstatus.cgi?msubmenu=eventstatus&action=monitor";
        // Sets a 15 s socket timeout on the network parameter object taken from the device
        // configuration, before the push connection is opened.
        networkParameter.setSoTimeout(15000); //Set the default timeout for event
        try
        {
            // First send the event check request
            final String checkString = "/stw-cgi/eventstatus.cgi?msubmenu=eventstatus&action=check";
            // The check request goes through the device's own handler. If it throws, the push
            // request is never made and the catch below schedules a retry.
            samsungDevice.getHttpHandler().readGetRequest(checkString);
            // A new push handler is created on every run. It replaces the reference that shutdown
            // closes.
            final HttpHandlerImpl pushHandler = new HttpHandlerImpl(networkParameter, true);
            synchronized (this)
            {
                if (isShutdown(CLASS_NAME))
                {
                    pushHandler.shutdown();
                    return;
                }
                httpHandlerImpl = pushHandler;
            }
            // This reader is passed as the HttpHandlerIntf callback, whose methods here are
            // deliverContent and sendStatusService.
            pushHandler.readServerPushRequest(url, this);
        }
        catch (final Throwable ex)
        {
            // Throwable is caught, so errors also lead to a retry. With the 500 ms wait in
            // reinizialize, the next attempt starts about 1.5 s later. An interrupt during this
            // sleep ends the thread without a retry.
            logger.warn("Exception while checking Samsung events for " + this + " : " + ex.getMessage());
            // Wait a second before trying to reinitialize
            try
            {
                Thread.sleep(1000);
                //Failure => reinitialize the reader
                reinizialize();
            }
            catch (InterruptedException e)
            {
                // ignore
            }
        }
    }

    /**
     * Initialise the event reader
     * @param samsungDevice  the samsung device
     * @throws de.talrator.v5.shared.util.ConfigurationException Exception if one occur
     */
    protected void init(final SamsungDevice samsungDevice)
    throws ConfigurationException
    {
        this.samsungDevice = samsungDevice;
        networkParameter = samsungDevice.getDeviceCnf().getNetworkParameter();
        // Start this thread
        myThread = new Thread(this, "EventReader for " + samsungDevice.toString());
        // Every init, including a reinit from the reader thread itself, starts a new thread. The
        // calling thread then returns.
        myThread.start();
    }

    /**
     * Shutdown thread
     * @return always 0
     */
    public int shutdown()
    {
        // If startShutdown returns true, the push handler is left untouched.
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }
        synchronized (this)
        {
            if (httpHandlerImpl != null)
            {
                httpHandlerImpl.shutdown();
                httpHandlerImpl = null;
            }
        }
        return 0;
    }

    protected SamsungDevice getSamsungDevice()
    {
        return samsungDevice;
    }

    private void reinizialize()
    {
        // Checked first so that no new reader thread is started once shutdown has begun.
        if (isShutdown(CLASS_NAME))
        {
            logger.info("Do not reinit for " + this + " because of shutdown");
            return;
        }
        try
        {
            //Wait 500 ms
            Thread.sleep(500);
            //Do the reinitialisation
            this.init(getSamsungDevice());
        }
        catch (Exception ex)
        {
            // A failed init is only logged. Nothing here schedules another attempt.
            logger.warn("Exception while re-initializing: " + ex.getMessage() + " for " + this);
        }
    }

    /**
     * Parse the pushed content and pass the events to the registered callbacks
     * @param httpServerPushContent the content received over the server push channel
     */
    @SuppressWarnings("all")
    public void deliverContent(final byte[] httpServerPushContent)
    {
        // Decoded with the platform default charset.
        final String content = new String(httpServerPushContent);
        // Pushed content is split on CRLF. Lines that are not valid event strings are skipped.
        final String[] contentLines = content.split("\r\n");
        // One exception stops processing of all remaining lines and callbacks in this delivery.
        try
        {
            for (final String contentLine : contentLines)
            {
                if (SamsungEventMessage.isValidEventString(contentLine))
                {
                    final SamsungEventMessage samsungEventMessage = new SamsungEventMessage(contentLine);
                    for (int j = 0; j < callback.size(); j++)
                    {
                        final SamsungAlarmHandlerIntf actualCallback = callback.get(j);
                        final int channelNumber = actualCallback.getChannel();
                        // INPUT handlers get only channel-0 events whose name starts with
                        // "AlarmInput", whatever their own channel. An INPUT handler never gets
                        // events from other channels, because the GENERIC branch does not match
                        // it.
                        if ((actualCallback.getAlarmType() == AlarmType.INPUT)&&(samsungEventMessage.getChannelNumber() == 0))
                        {
                            // Check whether the alarm name starts with AlarmInput
                            if (samsungEventMessage.getEventName().startsWith("AlarmInput"))
                            {
                                actualCallback.receiveAlarm(samsungEventMessage);
                            }
                        }
                        else
                        if (actualCallback.getAlarmType() == AlarmType.GENERIC)
                        {
                            // A GENERIC handler with channel 0 receives events from every channel.
                            // Otherwise the channels must match exactly.
                            if ((channelNumber==0)||(channelNumber==samsungEventMessage.getChannelNumber()))
                            {
                                actualCallback.receiveAlarm(samsungEventMessage);
                            }
                        }
                    }
                }
            }
        }
        catch (final Exception ex)
        {
            // Log exception
            logger.warn("Exception while evaluating event from " + this + " : " + ex.getMessage());
        }
    }
}
