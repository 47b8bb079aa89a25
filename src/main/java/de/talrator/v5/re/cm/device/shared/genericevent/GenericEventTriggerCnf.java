package de.talrator.v5.re.cm.device.shared.genericevent;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

/**
 * Configuration bean to save settings
 * of the generic event values.
 */
public class GenericEventTriggerCnf extends EntityCnf
{

   /**
    *
    * @return the name of the generic event
    * @throws ConfigurationException in the case of configuration error.
    */
   public String getGenericEventTriggerType() throws ConfigurationException
   {
      return getRoot().getChild("GenericEventType").getAsString();
   }

   /**
    *
    * @return the dead time, which should be measured
    * @throws ConfigurationException if error occurs while reading config
    */
   public long getDeadTime() throws ConfigurationException
   {
      // Read as an 8-byte integer, matching setDeadTime. The handler compares it with a difference
      // of System.currentTimeMillis() values, so it is in milliseconds.
      return getRoot().getChild("DeadTime").getAsInt8();
   }

   /**
    *
    * @return the version number of the generic event
    * @throws ConfigurationException if error occurs while reading config
    */
   public String getVersion() throws ConfigurationException
   {
      return getRoot().getChild("Version").getAsString();
   }

   /**
    *
    * @return the source number of the generic event
    * @throws ConfigurationException if error occurs while reading config
    */
   public int getSourceNumber() throws ConfigurationException
   {
      return getRoot().getChild("SourceNumber").getAsInt4();
   }

   /**
    * Setter of generic event source.
    *
    * @param genericEventTriggerType source of generic event as String
    * @throws ConfigurationException if error occurs while writing config
    */
   public void setGenericEventTriggerType(String genericEventTriggerType)
   throws ConfigurationException
   {
      getRoot().getChild("GenericEventType").setAsString(genericEventTriggerType);
   }

   /**
    * Setter of generic event deadtime. If a second event occurs in this time
    * span the second event will be ignored
    *
    * @param deadTime time to ignore second event
    * @throws ConfigurationException if something goes wrong while writing to config
    */
   public void setDeadTime(long deadTime)
   throws ConfigurationException
   {
      // Must stay an 8-byte write so getDeadTime's getAsInt8 reads the same field type.
      getRoot().getChild("DeadTime").setAsInt8(deadTime);
   }

   /**
    * Setter of generic event version
    *
    * @param version version as String
    * @throws ConfigurationException if something goes wrong while writing to config
    */
   public void setVersion(String version)
   throws ConfigurationException
   {
      getRoot().getChild("Version").setAsString(version);
   }

   /**
    * Setter of generic event source number.
    *
    * @param source source of generic event as int
    * @throws ConfigurationException if error occurs while writing config
    */
   public void setSourceNumber(int source)
   throws ConfigurationException
   {
      // Written as a 4-byte integer, matching getAsInt4 in getSourceNumber.
      getRoot().getChild("SourceNumber").setAsInt4(source);
   }

   /**
    * Getter if a recording should be started while a trigger comes in.
    *
    * @return true if a recording should occur else false
    * @throws ConfigurationException if something went wrong while parsing config
    *
    */
   public boolean isRecordOnMotion() throws ConfigurationException
   {
      try
      {
         return getRoot().getChild("RecordOnMotion").getAsBoolean();
      }
      catch (NullPointerException npe)
      {
         // A NullPointerException while reading the tag becomes a ConfigurationException.
         // forwardTrigger catches that, so the trigger is still forwarded, just without starting a
         // recording.
         throw new ConfigurationException("RecordOnMotion tag not found. Probably old configuration.");
      }
   }
}
