/*
 * Turns matching intercom data into an application event for its entity. init sets up the base
 * service, parses the trigger configuration into a SchneiderITCSrvCnf, registers with the core and
 * sets the entity status to 0. The network handler then calls checkIncomingMessage with each
 * non-watchdog data unit.
 */
package de.talrator.v5.re.cm.device.other.schneideritc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

public class SchneiderITCSrv extends Service {
   private String myRuleName = null;
   private long myEntityID = 0;

   private SchneiderITCSrvCnf srvCnf = null;


   public SchneiderITCSrv() {
   }

   /**
    * Runs its steps in order and returns the first non-zero error code unchanged; a failing status
    * update is only logged, and init still returns 0. Until init has set srvCnf, each
    * checkIncomingMessage call only logs an error.
    */
   @Override
   public int init(Core core, Device device, Entity entity) {
      int errorCode;

      if ((errorCode = super.init(core, device, entity)) != 0) {
         this.logger.error("Initializing super class failed with error [" + errorCode + "]");
         return errorCode;
      }

      this.srvCnf = new SchneiderITCSrvCnf();
      if ((errorCode = this.srvCnf.init(entity.getConfiguration())) != 0) {
         this.logger.error("Creating [SchneiderITCSrvCnf] failed with error [" + errorCode + "]");
         return errorCode;
      }

      this.myRuleName = entity.getEntityName();
      this.myEntityID = entity.getEntityID();

      if ((errorCode = core.registerEntity(this.getServiceID(), this.getServiceType())) != 0) {
         this.logger.error("Registering service " + this + " failed with error ["
            + errorCode + "]");
         return errorCode;
      }

      try {
         this.getCore().setEntityStatus(entity.getEntityID(), 0);
      } catch (Throwable ex) {
         this.logger.warn(ex, ex);
      }

      return 0;
   }

   /**
    * Returns 0 unconditionally.
    */
   @Override
   public int checkService() {
      return 0;
   }


   /**
    * Fires the entity's application event when the data matches the configured task and type and
    * each configured parameter matches case-insensitively; a null parameter in the configuration
    * acts as a wildcard. Null data is ignored. Any exception, such as one from a parameter missing
    * in the data, is logged here and never reaches the pump thread.
    */
   public void checkIncomingMessage(final SchneiderITCDataUnit data) {
      try {
         if ((null != data) && (data.matches(this.srvCnf.getTask(), this.srvCnf.getType()))) {
            final boolean p1Match = (null == this.srvCnf.getParam1())
               ? true
               : (data.getParam1().equalsIgnoreCase(this.srvCnf.getParam1()));
            final boolean p2Match = (null == this.srvCnf.getParam2())
               ? true
               : (data.getParam2().equalsIgnoreCase(this.srvCnf.getParam2()));
            if (p1Match && p2Match) {
               this.logger.info("Incoming event " + data + " for: " + this.myRuleName + ".");
               this.getCore().sendApplicationEvent(this.myEntityID);
            }
         }
      } catch (Throwable ex) {
         this.logger.error("Trouble handling message for " + this + ". Message: " + data, ex);
      }
   }

   /**
    * Appends the entity ID, as formatted by Basic, to the base description.
    */
   @Override
   public String toString() {
      return "["
         + super.toString()
         + ", ActionID=[" + Basic.longToFormattedString(this.getEntity().getEntityID()) + "]]";
   }
}
