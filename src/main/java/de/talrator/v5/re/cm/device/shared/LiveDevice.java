package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.proxy.ent.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The Class LiveDevice.
 */
public class LiveDevice implements Runnable {

  /** The Constant CLASS_NAME. */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.LiveDevice";

  /** The logger. */
  protected Logger logger = null;

  /** The srv enities. */
  private Entity[] srvEnities = null;

  /** The device. */
  private Device device = null;

  /** The my thread. */
  private Thread myThread = null;

  /** The srv to start. */
  private Class<? extends VideoSrv> srvToStart = null;

  /**
   * Instantiates a new live device.
   */
  public LiveDevice() {
    // Named after the runtime class, so subclasses log under their own name.
    this.logger = LogManager.getLogger(this.getClass().getName());
  }

  /**
   * <p>
   * Initialize and start the own thread
   * </p>
   *
   * @param device the device
   * @param srvEnities the srv enities
   * @param srvToStart the srv to start
   * @return the int
   */
  public int init(Device device, Entity[] srvEnities, Class<? extends VideoSrv> srvToStart) {
    // Set device
    this.device = device;
    // Each field is assigned before its null check, so a failed call can still overwrite earlier
    // fields; no thread is started on -20002.
    if (device == null) {
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }
    // Set service entries
    this.srvEnities = srvEnities;
    if (srvEnities == null) {
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }
    // The service class to start is required
    this.srvToStart = srvToStart;
    if (srvToStart == null) {
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }
    // Start our own thread
    this.myThread = new Thread(this, this.toString());
    // run executes on this new thread, named after toString; init returns without waiting for the
    // device.
    myThread.start();

    // Thread started
    return 0;
  }

  /**
   * <p>
   * The Thread, which tries to initialize the device as long as it is not shutting down and then starts the live service
   * </p>
   */
  public void run() {
    // Holds the last init result; 0 means every enabled service initialized the device.
    int lifeDeviceError = 0;
    try {
      // While trying to init our services and device is not shutting down
      while (!this.device.isShutdown()) {
        // Check all our services
        for (Entity serviceConfig : this.srvEnities) {
          try {
            // Service must be enabled to become checked!
            if (serviceConfig.isEnabled()) {
              // Try to initialize Device
              lifeDeviceError = this.device.initializeDevice(serviceConfig.getEntityType());
              // The first nonzero result skips the remaining services, and that error is reported
              // for the device.
              if (lifeDeviceError != 0) {
                // Don't start anything as long as our device is not running
                break;
              }
            }
          } catch (Exception e) {
            // Error while init this service
            this.logger.error(e, e);
            this.logger.error("Creating " + this + " failed :-(");
            // An exception counts as error -1, so the retry path below is taken.
            lifeDeviceError = -1;
            break;
          }
        }

        // Report current status
        if (this.device == null || this.device.isShutdown())
          break;
        // Published on every pass, including 0 once initialization succeeds.
        this.device.getCore().setEntityStatus(this.device.getDeviceID(), lifeDeviceError);

        // Special Status if it's caused by NetworkConnectivityProblem!
        if (lifeDeviceError == DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE) {
          // => send Event for this issue
          this.device.getCore().sendLoggingEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM,
              this.device.getDeviceID(),
              lifeDeviceError,
              "Network connectivity problems for [" + this.device.getDeviceEntity().getEntityName() + "]",
              "Network connectivity problems for [" + this.device.getDeviceEntity().getEntityName() + "]");
          // => and send alarm!
          this.device.getCore().sendErrorEvent(EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM, this.device.getDeviceID());
        }

        // On any error the services are told and the loop retries after 10 s; on success live
        // services start and the loop ends.
        if (lifeDeviceError != 0) {
          // If there was an error -> just try to inform other services about connectivity problem
          // so they are able to update their Service status
          for (Service service : this.device.services) {
            // Slots stay null for services that were not created; every non-null service must be a
            // VideoSrv, or the cast throws and the outer catch ends the thread.
            if (service != null) {
              ((VideoSrv) service).sendStatusService(lifeDeviceError);
            }
          }

          // Wait n seconds and try it again
          try {
            // From time to time check that we are not shutting down
            long waitTill = System.currentTimeMillis() + 10000;
            // Polling every 10 ms lets a shutdown end the 10 s wait almost at once.
            while (System.currentTimeMillis() < waitTill) {
              Thread.sleep(10);
              if (this.device.isShutdown(CLASS_NAME)) {
                // Only leaves the wait; the outer while condition then ends the loop.
                break;
              }
            }
          } catch (Exception e) {
            this.logger.error("Error while sleep: " + e.getMessage() + " for " + this.device);
            // An interrupted wait ends the thread without further retries.
            return;
          }

        } else {
          // Finally start all Services in the Services List, if init was ok
          for (Service service : this.device.services) {
            // A failing service is logged and does not stop the others from starting.
            try {
              // Check if service is a LiveService
              if (service != null && service.getClass().equals(this.srvToStart)) {
                // Start live
                ((VideoSrv) service).initLive();
              }
            } catch (Exception ex) {
              this.logger.error("Error while starting LiveService " + service + " for " + this.device);
              this.logger.error(ex, ex);
            }
          }
          // So it's all done so far..
          break;
        }
      }
    } catch (Throwable th) {
      // Throwable is caught so a failure in this thread is logged instead of propagating; there is
      // no retry.
      this.logger.error("Exception in LiveService for " + this);
      this.logger.error(th, th);
    }
  }

}
