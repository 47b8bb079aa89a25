/*
 * Runs a background thread that watches the camera's notification stream and tells registered
 * listeners about changed values. It first takes the notification settings from the device's
 * property handler as the known values. It then repeatedly opens the stream, reads key=value
 * lines, and for each changed value calls every listener whose registered prefix matches the key.
 * Read timeouts and stream ends reconnect at once, while other errors pause ten seconds first.
 */
package de.talrator.v5.re.cm.device.video.dlink;

import de.talrator.v5.shared.util.TalraTorException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DLinkCameraPropertyChangedHandler extends Thread
{
    private final Logger logger = LogManager.getLogger(getClass().getName());

    private final DLinkDevice device;
    /**
     * Volatile because shutdown sets it from another thread while run checks it at the top of each
     * loop pass.
     */
    private volatile boolean shutdown = false;
    private boolean debug = false;
    /**
     * Last known value per key. It stays empty if loading the notification settings fails, and
     * then the first value seen for every key counts as a change.
     */
    private Properties properties = new Properties();

    private final List<DLinkCameraPropertyChangedListener> registeredListener = new ArrayList<>();

    private HttpURLConnection connection;

    public DLinkCameraPropertyChangedHandler(DLinkDevice device)
    {
        this.device = device;
    }

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    @Override
    public void run()
    {
        try
        {
            device.getCameraPropertyHandler().load(DLinkCameraPropertyHandler.CATEGORY.NOTIFICATION_SETTINGS);
            // getProperties hands back the Properties object cached inside the property handler,
            // so the updates made below also change what that handler returns for this category.
            properties = device.getCameraPropertyHandler().getProperties(DLinkCameraPropertyHandler.CATEGORY.NOTIFICATION_SETTINGS);
        }
        catch(TalraTorException ex)
        {
            logger.error("Error occured while loading notification settings! Message: " + ex.getMessage());
        }

        boolean error = false;

        while(!shutdown)
        {
            try
            {
                if(connection != null)
                {
                    connection.disconnect();
                }

                logger.info("Connecting to the notification stream...");

                connection = DLinkNetworkHelper.getHttpURLConnection(device.getDeviceCnf().getNetworkParameter(),
                        "/config/notify_stream.cgi");

                // A read that waits 10000 ms without data raises SocketTimeoutException, which
                // ends this pass and reconnects.
                connection.setReadTimeout(10000);

                try(BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream())))
                {

                    String line;

                    while((line = reader.readLine()) != null)
                    {
                        if(line.length() > 0 && line.contains("="))
                        {
                            // Splits at the first '=': "a=b=c" gives key "a" and value "b=c".
                            // Lines without '=' never get here.
                            String key = line.substring(0, line.indexOf("="));
                            String newValue = line.substring(line.indexOf("=") + 1, line.length());
                            String oldValue = properties.getProperty(key);

                            if(debug)
                                logger.info("DLinkPropertyChangedCallbackHandler -> " + key + "=" + newValue);

                            // oldValue is null for a key not seen before, so a new key always
                            // counts as changed.
                            if(!newValue.equals(oldValue))
                            {
                                if(debug)
                                    logger.info("DLinkPropertyChangedCallbackHandler -> " + key + " has changed from " +
                                            oldValue + " to " + newValue);

                                // Listeners run while the list lock is held, so register,
                                // deregister and shutdown wait until all callbacks for this line
                                // return.
                                synchronized(registeredListener)
                                {
                                    for(DLinkCameraPropertyChangedListener r : registeredListener)
                                    {
                                        for(String p : r.getRegisteredProperties())
                                        {
                                            // Matching is by prefix and checked per registered
                                            // string, so a listener with two prefixes that both
                                            // match the key is called twice.
                                            if(key.startsWith(p))
                                            {
                                                r.propertyChangedEvent(key, newValue);
                                            }
                                        }
                                    }
                                }
                                properties.setProperty(key,newValue);
                            }
                        }
                    }
                }
            }
            catch(SocketTimeoutException te)
            {
                // Nothing to do. Notification time interval of camera has been reached -> restart!
                logger.debug("SocketTimeoutException: " + te.getMessage());
            }
            catch(ConnectException ce)
            {
                logger.error("Connection to camera lost! Message: " + ce.getMessage());
                error = true;
            }
            catch(Exception ex)
            {
                logger.error("Exception in DLinkStatusNotificationHandler! Message: " + ex.getMessage());
                error = true;
            }

            // Only connect and other errors pause; a timeout or the end of the stream goes
            // straight back to connecting.
            if(error)
            {
                error = false;
                try
                {
                    synchronized(this)
                    {
                        this.wait(10000);
                    }
                }
                catch(InterruptedException ex)
                {
                    // An interrupt only ends the pause; the loop keeps running until the shutdown
                    // flag is set.
                    logger.info("DLinkCameraPropertyChangedHandler interrupted!", ex);
                }
            }
        }
        logger.info("DLinkCameraPropertyChangedHandler ended!");
    }

    public void shutdown()
    {
        synchronized(registeredListener)
        {
            registeredListener.clear();
        }
        shutdown = true;
        // Disconnecting closes the stream being read, so run can reach the flag check without
        // waiting for the read timeout.
        if(connection != null)
            connection.disconnect();

        synchronized(this)
        {
            // Wakes run if it is in its ten-second pause after an error.
            notify();
        }
    }

    public void register(DLinkCameraPropertyChangedListener receiver)
    {
        synchronized(registeredListener)
        {
            // Duplicates are ignored, so one listener is added only once.
            if(!registeredListener.contains(receiver))
            {
                registeredListener.add(receiver);
            }
        }
    }

    public void deregister(DLinkCameraPropertyChangedListener receiver)
    {
        synchronized(registeredListener)
        {
            if(registeredListener.contains(receiver))
            {
                registeredListener.remove(receiver);
            }
        }
    }
}
