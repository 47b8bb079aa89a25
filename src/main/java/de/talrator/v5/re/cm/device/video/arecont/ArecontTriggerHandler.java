/*
 * Polls the camera's motion detection result about twice a second and, when the reply does not
 * contain "no motion", forwards a trigger for each enabled generic event configuration whose type
 * contains "mdresult". init must run first: it stores the device, core and configurations, picks
 * the channel for panoramic models, switches on 1024 motion zones and motion detection, and only
 * then starts the thread that runs run(). The loop ends once this handler or its device reports
 * shutdown.
 */
package de.talrator.v5.re.cm.device.video.arecont;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Polls the motion detection result of the camera and forwards it as generic event triggers.
 * 
 * @see ArecontMotionDetectionHandler
 */
class ArecontTriggerHandler extends GenericEventTriggerHandler {
  private ArecontDevice arecontDevice = null;
  private ArecontCameraSrv videoSrv = null;
  /**
   * Stays empty for single-sensor models; for panoramic models it holds the video source's PTZ
   * address and is passed with every set and get command to address that sensor.
   */
  private String channel = "";

  ArecontTriggerHandler(final MotionRecording motionRecording, final ArecontCameraSrv videoSrv) {
    super(motionRecording);
    this.videoSrv = videoSrv;
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler#init(de.talrator.v5.re.cm.device.shared.Device,
   * java.util.List)
   */
  @Override
  public int init(final Device device, final List<GenericEventTriggerCnf> genericEventTriggerCnfs) {
    this.device = device;
    this.arecontDevice = (ArecontDevice) device;
    this.core = device.getCore();
    this.genericEventTriggerCnfs = genericEventTriggerCnfs;
    try {
      if (this.videoSrv.isPanoramicModel()) {
        this.channel = String.valueOf(this.videoSrv.getVideoSourceCnf().getPtzAddress());
      }

      // Activate maximum MD granularity
      this.arecontDevice.sendSetCommand(this.channel, "mdtotalzones", "1024");

      // Activate internal MD
      String motionDetect = this.arecontDevice.sendSetCommand(this.channel, "motiondetect", "on");
      // The set command's reply is expected to echo the new value; a reply without "on" counts as
      // failure, so init returns before any polling thread exists.
      if (!motionDetect.contains("on")) {
        this.logger.error("It was not possible to activate motion detection on the camera for " + this.device);
        return SSLConstantsIntf.FATAL_ERROR;
      }
    }
    catch (ConfigurationException ex) {
      this.logger.error("Channel number could not be read from configuration for " + this);
      return SSLConstantsIntf.FATAL_ERROR;
    }
    catch (TalraTorException ex) {
      this.logger.error("Generic Event motion could not be activated for " + this);
      return SSLConstantsIntf.FATAL_ERROR;
    }

    // Reached only after motion detection was switched on, so run() never polls a camera whose
    // activation failed.
    Thread thread = new Thread(this, "ArecontTriggerHandler");
    thread.start();

    return 0;
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler#run()
   */
  @Override
  public void run() {
    while (!isShutdown() && !device.isShutdown()) {

      try {
        String responseAsString = this.arecontDevice.sendGetCommand(this.channel, "mdresult");
        // An empty reply is only logged; the loop still sleeps and polls again.
        if (!responseAsString.isEmpty()) {
          if (!responseAsString.contains("no motion")) {
            for (GenericEventTriggerCnf genericEventTriggerCnf : getGenericEventTriggerCnfs()) {
              // Null entries are skipped; with ongoing motion each matching configuration is
              // forwarded once per poll, so roughly every 500 ms.
              if (genericEventTriggerCnf != null && genericEventTriggerCnf.isEnabled() && genericEventTriggerCnf.getGenericEventTriggerType().contains("mdresult")) {
                forwardTrigger(genericEventTriggerCnf);
              }
            }
          }
        }
        else {
          this.logger.error("HTTP response doesn't seem to have body and content for " + this.videoSrv);
          this.logger.error("Response was:" + responseAsString);
        }

        // Because the sleep is inside the try, an exception skips it and the next request follows
        // at once.
        Thread.sleep(500);
      }
      catch (Throwable t) {
        this.logger.warn("Error while requesting generic events for " + (this.videoSrv != null ? this.videoSrv : this), t);
      }
    }
  }

}
