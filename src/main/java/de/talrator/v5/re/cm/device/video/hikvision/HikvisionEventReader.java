/*
 * Listens on a device's alert stream on its own thread and forwards active event alerts to the
 * owning device. init stores the device and its network parameters and starts the thread; run
 * opens a server push request with this reader as callback. A nonzero status restarts the reader
 * while the device has event clients and stops it otherwise. run and shutdown share a lock, so a
 * stop requested before the handler exists is not lost.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventNotificationAlert;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HikvisionEventReader implements HttpHandlerIntf, Runnable
{
  private NetworkParameter networkParameter;
  private Thread myThread;
  private HttpHandlerImpl httpHandler;
  private volatile boolean shutdownRequested;
  protected Logger logger = null;
  private HikvisionDevice hikvisionDevice;


  public HikvisionEventReader()
  {
    logger = LogManager.getLogger(this.getClass().getName());
  }

  /**
   * Can run again on a used reader: it clears the shutdown flag and starts a new thread, which
   * reinizialize relies on.
   */
  protected void init(HikvisionDevice hikvisionDevice) throws ConfigurationException
  {
    this.hikvisionDevice = hikvisionDevice;
    this.networkParameter = hikvisionDevice.getDeviceCnf().getNetworkParameter();
    shutdownRequested = false;
    myThread = new Thread(this, "EventReader for " + hikvisionDevice.toString());
    myThread.start();
  }

  public void deliverContent(byte[] httpServerPushContent)
  {
    // skip JPEG image data
    byte[] firstTwoBytes = new byte[2];
    System.arraycopy(httpServerPushContent, 0, firstTwoBytes, 0, 2);
    if (Arrays.equals(firstTwoBytes, DMConstantsIntf.FFD8_BYTE))
    {
      return;
    }

    EventNotificationAlert eventNotificationAlert = null;
    try
    {
      eventNotificationAlert =
              hikvisionDevice.unmarshalHikvisionObject(EventNotificationAlert.class,
                      httpServerPushContent);
    }
    catch (Exception ex)
    {
      logger.warn("Exception while parsing event notification for " + this + ": " + ex.getMessage());
    }
    // Parse failures leave the alert null and are only logged; only alerts whose event state is
    // exactly "active" reach the device.
    if (eventNotificationAlert != null && eventNotificationAlert.getEventState() != null
            && eventNotificationAlert.getEventState().getValue().equals("active"))
    {
      hikvisionDevice.deliverEventMessage(eventNotificationAlert);
    }

  }

  public void sendStatusService(int statusCode)
  {
    if (statusCode != 0)
    {
      logger.warn("Network problems for Hikvision Event Reader from " + this);
      // The reader restarts only while some client still listens for events; otherwise it stops.
      if (hikvisionDevice.getNumberOfActiveEventClients() > 0)
      {
        reinizialize();
      }
      else
      {
        shutdown();
      }
    }
  }

  @Override
  public void run()
  {
    // Set on the stored parameters before the handler is built from them, so the handler gets a
    // 15000 ms socket timeout.
    this.networkParameter.setSoTimeout(15000);
    try
    {
      String url = "/ISAPI/Event/notification/alertStream";
      if (this.hikvisionDevice.isCGIDevice())
      {
        // CGI devices use the same path without the prefix, which gives
        // /Event/notification/alertStream.
        url = url.replace("/ISAPI", "");
      }

      HttpHandlerImpl handler =
              new HttpHandlerImpl(this.networkParameter);
      // Checked under the lock shared with shutdown: either shutdown sees the handler and stops
      // it, or this code sees the flag and returns before connecting.
      synchronized (this)
      {
        if (shutdownRequested)
        {
          return;
        }
        httpHandler = handler;
      }
      // Called outside the lock, so shutdown can take the lock and stop the handler in the
      // meantime.
      handler.readServerPushRequest(url, this);

    }
    catch (Throwable ex)
    {
      logger.error(ex, ex);
    }
  }

  /**
   * controlled shutdown.
   */
  protected void shutdown()
  {
    synchronized (this)
    {
      shutdownRequested = true;
      if (httpHandler != null)
      {
        httpHandler.shutdown();
        httpHandler = null;
      }
    }

  }
  
  private void reinizialize()
  {
    try
    {
      // Waits half a second before a new reader thread starts; failures are only logged.
      Thread.sleep(500);
      init(this.hikvisionDevice);
    }
    catch (Exception ex)
    {
      logger.warn("Exception while re-initializing: " + ex.getMessage() + " for " + this);
    }
  }

}
