/*
 * Holds one camera event, either parsed from the camera's plain-text event message or built
 * directly from a name and source number. It also translates between short trigger codes, readable
 * event names and tns1 topic strings. The parsing constructor reads only lines containing "Code=",
 * splits them on semicolons and fills in the trigger code, readable name, action and a one-based
 * channel. The two static mappers can be chained, since several names that matchNames returns are
 * keys of getExtendedEventName.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VivotekSmartEvent
{
   private static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.vivotek.smart.VivotekSmartEvent";

   private String name;
   private String triggerName;

   /**
    * One-based source number; stays 0 when no valid index= field was parsed.
    */
   private int channel;
   private boolean active;

   private Logger logger = null;
   /**
    * Starts as an empty string and is only ever replaced by parsed text, so getAction never
    * returns null.
    */
   private String action = "";

   public VivotekSmartEvent(String eventData)
   {
      logger = LogManager.getLogger(CLASS_NAME);
      // Example: "Code=motion;action=start;index=0" yields trigger name motion, name "Video motion
      // detection", action start and channel 1. When several lines carry Code=, the fields of
      // later lines overwrite earlier ones.
      String[] htmlelements = eventData.split("\r\n");

      for (String htmlelement : htmlelements)
      {
         if (!htmlelement.contains("Code="))
         {
            continue;
         }

         String[] eventelements = htmlelement.split(";");
         for (String eventelement : eventelements)
         {
            // Code= is tested first, so a field holding both markers counts as the trigger code;
            // replace strips every occurrence of the marker, not only a leading one.
            if (eventelement.contains("Code="))
            {
               triggerName = eventelement.replace("Code=", "");
               name = matchNames(triggerName);
            }
            else if (eventelement.contains("action="))
            {
               action = eventelement.replace("action=", "");
            }
            else if (eventelement.contains("index="))
            {
               try
               {
                  // The camera index is zero-based, so index=2 becomes channel 3. A non-numeric
                  // value only logs a warning and keeps the previous channel.
                  channel = Integer.parseInt(eventelement.replace("index=", "")) + 1;
               }
               catch (NumberFormatException ex)
               {
                  logger.warn("Error while trying to convert channel number to integer for inputstring "
                        + eventelement.replace("index=", ""));
               }
            }
         }
      }
   }

   /**
    * Builds an event without parsing; the trigger name stays null.
    */
   VivotekSmartEvent(String eventName, int sourceNumber)
   {
      name = eventName;
      channel = sourceNumber;
   }

   public String getName()
   {
      return name;
   }

   public String getTriggerName()
   {
      return triggerName;
   }

   public String getAction()
   {
      return action;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public int getChannel()
   {
      return channel;
   }

   public void setChannel(int channel)
   {
      this.channel = channel;
   }

   public boolean isActive()
   {
      return active;
   }

   public void setActive(boolean active)
   {
      this.active = active;
   }

   /**
    * Null or empty input gives an empty string and an unknown code is returned unchanged, so the
    * result is never null.
    */
   public static String matchNames(String triggerName)
   {
      if (triggerName == null || triggerName.isEmpty())
      {
         return "";
      }
      switch (triggerName)
      {
         case "seq":
            return "Periodic condition";
         case "boot":
            return "System boot";
         case "motion":
            return "Video motion detection";
         case "recnotify":
            return "Recording notification";
         case "tampering":
            return "Tamper detection";
         case "vi":
            return "Virtual input";
         case "vadp":
            return "VACP trigger";
         case "di":
            return "Digital input";
         case "volalarm":
            return "Audio detection";
         case "temperature":
            return "Temperature detection";
         case "pir":
            return "PIR detection";
         case "visignal":
            return "Video input signal loss";
         case "backup":
            return "Backing up recorded files";
         case "smartsd":
            return "Lifetime detection of SD card";
         case "shockalarm":
            return "Shock detection";
         case "quarantine":
            return "Quarantine";
         case "cyberattack":
            return "CyberAttack";
         case "bruteforceattack":
            return "BruteForceAttack";
         default:
            return triggerName;
      }
   }

   /**
    * Maps a readable event name to a tns1 topic string. All ten motion window names, started and
    * ended alike, share one Motion topic, so the topic alone does not tell which window fired or
    * whether motion ended. Null or empty input gives an empty string; unknown names pass through
    * unchanged.
    */
   public static String getExtendedEventName(String eventNameFromConfiguration)
   {
      if (eventNameFromConfiguration == null || eventNameFromConfiguration.isEmpty())
      {
         return "";
      }

      switch (eventNameFromConfiguration)
      {
         case "Video motion detection Window 1":
         case "Video motion detection Window 2":
         case "Video motion detection Window 3":
         case "Video motion detection Window 4":
         case "Video motion detection Window 5":
         case "Video motion detection ended Window 1":
         case "Video motion detection ended Window 2":
         case "Video motion detection ended Window 3":
         case "Video motion detection ended Window 4":
         case "Video motion detection ended Window 5":
            return "tns1:VideoAnalytics/Motion";
         // This is the text matchNames returns for tampering, so chaining both methods gives
         // tns1:Device/Tampering.
         case "Tamper detection":
            return "tns1:Device/Tampering";
         case "ImageTooBlurry":
            return "tns1:VideoSource/ImageTooBlurry/ImagingService";
         case "ImageTooDark":
            return "tns1:VideoSource/ImageTooDark/ImagingService";
         case "ImageTooBright":
            return "tns1:VideoSource/ImageTooBright/ImagingService";
         case "GlobalSceneChange":
            return "tns1:VideoSource/GlobalSceneChange/ImagingService";
         case "Lifetime detection of SD card":
            return "tns1:Device/Trigger/SmartSD";
         case "Audio detection":
            return "tns1:Device/Trigger/VolAlarm";
         case "Shock detection":
            return "tns1:Device/Trigger/ShockAlarm";
         default:
            return eventNameFromConfiguration;
      }
   }
}
