/*
 * Receives alarm notifications from an Etrovision camera over an HTTP server-push stream and
 * passes them to registered callbacks. init reads the device's network parameters and starts a
 * thread. That thread's run creates a push handler on /config/notify_stream.cgi with this object
 * as its listener, so content arrives in deliverContent and error codes in sendStatusService.
 * deliverContent splits each body into CRLF lines and gives every line that starts with a
 * callback's alarm type to that callback. Errors, network problems and deregistration of the last
 * callback all end in shutdown, which stops the push handler and deregisters every callback. The
 * shutdown flag and handler reference are changed under the object's monitor, so run either sees
 * the flag and stops or publishes its handler where shutdown will find it.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EtrovisionAlarmHandler extends Basic implements Runnable, HttpServerPushListenerIntf {
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.etrovision.EtrovisionnAlarmHandler"; //$NON-NLS-1$

  private Thread myThread = null;

  private NetworkParameter networkParameter = null;

  private EtrovisionDevice etrovisionDevice;

  protected Logger logger = null;

  private final ArrayList<EtrovisionAlarmHandlerIntf> callback = new ArrayList<>();

  private HttpServerPushHandler httpServerPushHandler;

  private boolean shutdown;

  public EtrovisionAlarmHandler() {
    logger = LogManager.getLogger(CLASS_NAME);
  }

  /**
   * @param etrovisionDevice
   * @return 0 on success, otherwise an error code
   */
  public int init(EtrovisionDevice etrovisionDevice) {
    // Clears the flag so that a handler stopped earlier can be started again by a later init.
    shutdown = false;
    if (httpServerPushHandler != null) {
      // Already running, nothing more to set up
      return 0;
    }

    this.etrovisionDevice = etrovisionDevice;

    try {
      networkParameter = this.etrovisionDevice.getDeviceCnf().getNetworkParameter();
    } catch (ConfigurationException ex) {
      logger.error("Configuration Exception for " + this); //$NON-NLS-1$
      // On a configuration error no thread is started and this code is returned instead of 0.
      return ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED;
    }

    // The thread runs run() below and is named after toString(), so its name matches the log
    // messages.
    myThread = new Thread(this, toString());
    myThread.start();
    return 0;
  }

  @Override
  public void run() {
    String motionDetectionURL = "/config/notify_stream.cgi"; //$NON-NLS-1$
    HttpServerPushHandler handler = new HttpServerPushHandler();
    // If shutdown ran before this thread got here, nothing is started; otherwise the handler is
    // published so a later shutdown can stop it.
    synchronized (this) {
      if (shutdown) {
        return;
      }
      httpServerPushHandler = handler;
    }

    int errorCode = 0;

    // Server push is started only if init returned 0; any nonzero code from either step shuts the
    // whole handler down, which also deregisters all callbacks.
    if ((errorCode = handler.init(this, networkParameter, motionDetectionURL)) != 0) {
      logger.error("Error [" + errorCode + "] with " + handler); //$NON-NLS-1$ //$NON-NLS-2$
      shutdown();
    } else {
      if ((errorCode = handler.startServerPush(true)) != 0) {
        logger.error("Error [" + errorCode + "] width " + handler); //$NON-NLS-1$ //$NON-NLS-2$
        shutdown();
      }
    }
  }

  @Override
  public String toString() {
    // Keeps only the part after the last dot plus the hex hash, e.g. "[
    // EtrovisionnAlarmHandler@1b6d3586 ]".
    String sThis = CLASS_NAME + '@' + Integer.toHexString(hashCode());
    return "[ " + sThis.substring(sThis.lastIndexOf('.') + 1) + " ]"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  public void sendStatusService(int statusCode) {
    // 0 means no error. On 403 Forbidden a reboot request is sent to the camera, and on any other
    // code the thread waits 5 seconds; either way notifyForNetworkProblems follows, which notifies
    // the callbacks and shuts down.
    if (statusCode != 0) {
      logger.error("Error while retrieving Motion Detection data over HTTP for " + this); //$NON-NLS-1$
      try {
        if (statusCode == HTTPStatusCode.HTTP_FORBIDDEN.getStatusCode()) {
          logger.error("Camera does not respond properly because of too many configuration changes. Rebooting... "); //$NON-NLS-1$
          NetworkHelper.readGetRequest(networkParameter, "/config/system_reboot.cgi", Integer.MAX_VALUE, true); //$NON-NLS-1$
        } else {
          Thread.sleep(5000L);
        }
      } catch (TalraTorException ex) {
        logger.error("Exception while restarting camera for " + this); //$NON-NLS-1$
      } catch (InterruptedException e) {
      }

      notifyForNetworkProblems();
    }
  }

  /**
   * Informs all callbacks about network problems and shuts this listener down.
   */
  @Override
  public void notifyForNetworkProblems() {
    logger.error("Network problems for " + this); //$NON-NLS-1$
    for (int i = 0; i < callback.size(); i++) {
      callback.get(i).notifyForNetworkProblems();
    }
    // Shutting down also calls deregister() on each callback that was just notified.
    shutdown();
  }

  @Override
  public boolean isShutdown() {
    return shutdown;
  }

  /**
   * @param data
   */
  @Override
  public void deliverContent(HttpServerPushContent data) {
    if (data == null) {
      return;
    }
    if (logger.isDebugEnabled()) {
      logger.info("\r\n" + new String(data.getContentBody())); //$NON-NLS-1$
    }

    // Example with alarm type "X": the body "X3=on\r\nX1=off" gives receiveAlarm(2, 1) and
    // receiveAlarm(0, 0), and any value other than "on" counts as 0. A body made only of CRLFs
    // splits to an empty array.
    String[] alarmData = (new String(data.getContentBody())).split("\r\n"); //$NON-NLS-1$
    if (alarmData.length == 0) {
      return;
    }

    for (int i = 0; i < alarmData.length; i++) {
      for (int j = 0; j < callback.size(); j++) {
        EtrovisionAlarmHandlerIntf actualCallback = callback.get(j);

        String alarmType = actualCallback.getAlarmType();
        String alarm = alarmData[i];
        if (alarm.startsWith(alarmType)) {
          // replace removes every occurrence of the type, not only the prefix. Lines without
          // exactly one '=' are skipped, and a non-numeric number throws NumberFormatException out
          // of this method.
          alarm = alarm.replace(alarmType, ""); //$NON-NLS-1$
          String[] alarmParams = alarm.split("="); //$NON-NLS-1$
          if (alarmParams.length == 2) {
            int number = Integer.parseInt(alarmParams[0]);
            int value = alarmParams[1].equals("on") ? 1 : 0; //$NON-NLS-1$
            actualCallback.receiveAlarm(number - 1, value);
          }
        }
      }
    }
  }

  /**
   * @param callback
   */
  void register(EtrovisionAlarmHandlerIntf callback) {
    // Duplicates are kept, so a callback registered twice receives each alarm twice.
    this.callback.add(callback);
  }

  /**
   * @param callback
   */
  void deregister(EtrovisionAlarmHandlerIntf callback) {
    this.callback.remove(callback);

    // If this is the last observer, shut the whole handler down.
    if (this.callback.isEmpty()) {
      shutdown();
    }
  }

  @Override
  public int shutdown() {
    HttpServerPushHandler handler;
    synchronized (this) {
      // Taking and nulling the reference under the lock means the push handler is shut down once,
      // even if shutdown is called repeatedly or from several threads.
      this.shutdown = true;
      handler = httpServerPushHandler;
      httpServerPushHandler = null;
    }

    if (handler != null) {
      handler.shutdown();
    }

    // The list is copied and cleared before deregister() is called. If a callback calls back into
    // deregister(this), it finds an empty list, and the nested shutdown has no handler or
    // callbacks left to act on.
    EtrovisionAlarmHandlerIntf[] callbackArray = new EtrovisionAlarmHandlerIntf[callback.size()];
    callback.toArray(callbackArray);
    callback.clear();

    for (int j = 0; j < callbackArray.length; j++) {
      EtrovisionAlarmHandlerIntf actualCallback = callbackArray[j];
      actualCallback.deregister();
    }

    // Always returns 0.
    return 0;
  }
}
