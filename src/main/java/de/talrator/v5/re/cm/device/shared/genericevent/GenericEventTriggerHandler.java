package de.talrator.v5.re.cm.device.shared.genericevent;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * GenericEvent is a more general approach than the motion sensor.<br />
 * This class is made to handle more generally configured triggers.
 */
public abstract class GenericEventTriggerHandler implements Runnable
{
   /**
    * Name of the handler thread.
    */
   private static final String CLASS_NAME =
      "de.talrator.v5.re.cm.device.shared.GenericEventTriggerHandler";
   /**
    * Log4j Logger.
    */
   protected Logger logger = null;
   /**
    * The device on which this Class runs is saved as a link.
    */
   protected Device device = null;
   /**
    * Need a link to the core to send application events.
    */
   protected Core core = null;
   /**
    * the cnfs of the generic event triggers
    */
   protected List<GenericEventTriggerCnf> genericEventTriggerCnfs = null;
   /**
    * The thread to run it all.
    */
   private Thread thread = null;
   /**
    * If true the handler should had finished its work.
    */
   private volatile boolean isShutdown = false;
   /**
    * the motion recording started by triggers that request it.
    */
   private final MotionRecording motionRecording;
   /**
    * saves the last trigger for any name.
    */
   private final Map<String, Long> lastTriggerMap = new HashMap<String, Long>();

   /**
    * Should be called as a super from handler
    *
    * @param motionRecording The motion recording
    */
   public GenericEventTriggerHandler(MotionRecording motionRecording)
   {
      this.motionRecording = motionRecording;
      // Named after the runtime subclass, not this class, so each handler type logs under its own
      // name.
      logger = LogManager.getLogger(getClass().getName());
   }

   /**
    * initializes the handler instance.
    *
    * @param device          the device this handler monitors.
    * @param triggerCnfBeans the settings for the trigger
    * @return int Returns zero on success.
    */
   public int init(Device device, List<GenericEventTriggerCnf> triggerCnfBeans)
   {
      this.device = device;
      this.core = device.getCore();
      this.genericEventTriggerCnfs = triggerCnfBeans;

      // Every init call starts a new thread running the subclass's run(). Each thread carries the
      // same fixed name.
      thread = new Thread(this, CLASS_NAME);
      thread.start();

      return 0;
   }

   /**
    * Tells the handler instance to shutdown.
    *
    * @return int Returns 0 (zero) if the handler was shutdown.
    */
   public int shutdown()
   {
      // Nothing here interrupts or joins the thread; run() has to poll isShutdown() to end.
      isShutdown = true;
      thread = null;
      // Clearing the timestamps means the dead time starts fresh for every event name after this.
      synchronized (lastTriggerMap)
      {
         lastTriggerMap.clear();
      }

      return 0;
   }

   /**
    * Will return true if shutdown was called previously.
    *
    * @return boolean Returns true if shutdown.
    */
   public final boolean isShutdown()
   {
      return isShutdown;
   }

   /**
    * Returns a list of configured triggers
    *
    * @return a list of generic event triggers.
    */
   public final List<GenericEventTriggerCnf> getGenericEventTriggerCnfs()
   {
      return genericEventTriggerCnfs;
   }

   /**
    * Checks whether an enabled trigger with the given type is configured.
    *
    * @param eventName The event type to check
    * @return true if the trigger is enabled
    * @throws ConfigurationException if anything goes wrong
    */
   public final boolean isTriggerEnabled(String eventName) throws ConfigurationException
   {
      if (genericEventTriggerCnfs != null)
      {
         // find an enabled trigger with this type
         for (GenericEventTriggerCnf triggerCnfBean : genericEventTriggerCnfs)
         {
            // Returns on the first enabled match; an unset trigger list or no match gives false.
            if (triggerCnfBean.getGenericEventTriggerType().equals(eventName) && triggerCnfBean.isEnabled())
            {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * called to forward a genericEventTriggerEvent to the core
    *
    * @param genericEventTriggerCnf the configuration of the trigger
    * @return error or zero on success
    * @throws ConfigurationException in case of error while reading
    */
   protected final int forwardTrigger(GenericEventTriggerCnf genericEventTriggerCnf)
      throws ConfigurationException
   {
      if (genericEventTriggerCnf == null)
      {
         // Error code for a missing configuration; nothing is recorded or sent.
         return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
      }

      String eventName = genericEventTriggerCnf.getGenericEventTriggerType();
      long now = System.currentTimeMillis();
      // With no earlier trigger for this name, lastTime stays 0, so now - 0 exceeds any realistic
      // dead time.
      long lastTime = 0;
      synchronized (lastTriggerMap)
      {
         if (lastTriggerMap.get(eventName) != null)
         {
            lastTime = lastTriggerMap.get(eventName);
         }
      }

      try
      {
         // This runs before the dead-time check, so triggers later rejected as too soon can still
         // start a motion recording.
         if (genericEventTriggerCnf.isRecordOnMotion())
         {
            motionRecording.checkAndStartMotionRecording(true);
         }
      }
      catch (ConfigurationException ce)
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("Ignoring trigger cause something went wrong while checking it: " + ce.getMessage());
         }
      }

      // check dead time
      if (now - lastTime <= genericEventTriggerCnf.getDeadTime())
      {
         return SSLConstantsIntf.ERR_SSL_FLOOD_PROTECTION;
      }

      // Only forwarded triggers update the timestamp, so rejected ones never extend the window.
      // The key is the event name, so configurations with the same type share one window.
      synchronized (lastTriggerMap)
      {
         lastTriggerMap.put(eventName, now);
      }
      core.sendApplicationEvent(genericEventTriggerCnf.getEntityID());
      return 0;
   }

}
