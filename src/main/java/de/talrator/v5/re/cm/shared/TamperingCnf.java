package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.shared.EntityCnf;
import de.talrator.v5.shared.util.ConfigurationException;

/**
 * The TamperingCnf class implements only the tampering's specific DeadTime.
 */
public class TamperingCnf extends EntityCnf {
   /**
    * Gets the configured DeadTime (in milliseconds). After a trigger has been sent, all other
    * triggers will have no impact for the DeadTime.
    * 
    * @return the DeadTime (in milliseconds)
    * @throws ConfigurationException from the Configuration library.
    */
   public long getDeadTime() throws ConfigurationException {
      // In milliseconds. Nothing is cached: each call reads DeadTime again, and any
      // ConfigurationException is left to the caller.
      return getRoot().getChild("DeadTime").getAsInt8();
   }
}
