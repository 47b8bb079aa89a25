package de.talrator.v5.re.cm.device.other.schneideritc;

import de.talrator.v5.re.cm.configuration.device.other.schneideritc.service.SchneiderIntercomTrigger;
import de.talrator.v5.shared.Basic;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SchneiderITCSrvCnf {
   private final Logger logger;

   private String task = "";
   private String type = "";
   private String param1 = null;
   private String param2 = null;

   private SchneiderIntercomTrigger schneiderIntercomTrigger = null;

   public SchneiderITCSrvCnf() {
      this.logger = LogManager.getLogger(this.getClass().getName());
   }

   /**
    * public int init(...) Method initializes SchneiderITCSrvCnf object for given SchneiderITCSrv service using
    * corresponding deserialized configuration provided in byte[] value.
    *
    * @param configuration - configuration byte array
    * @return error code or 0 if performed successfully
    */
   public int init(final byte[] configuration) {
      if (null == configuration) {
         return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
      }
      // Deserializing byte array to actual arguments signalled by Service (stored in XML) for proper service interpretation
      try {
         this.schneiderIntercomTrigger = Basic.unmarshalXML(SchneiderIntercomTrigger.class, configuration);
      } catch (JAXBException | SAXException jaxbException) {
         // deserialization failed due to incorrect/missing byte array
         this.logger.warn("Can't deserialize doorset for " + this);
         return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
      }

      final String caller = schneiderIntercomTrigger.getCaller().isEmpty() ? null
         : schneiderIntercomTrigger.getCaller();
      final String callee = schneiderIntercomTrigger.getCallee().isEmpty() ? null
         : schneiderIntercomTrigger.getCallee();

      // map the configured event type to task/type codes and parameter order
      switch (schneiderIntercomTrigger.getEventType()) {
         case 0:
            this.param1 = caller;
            this.param2 = callee;
            // everything else is empty/irrelevant for that event .. use all wildcards
            break;
         case 1:
            this.param1 = callee;
            this.param2 = caller;
            this.task = "5B";
            this.type = "21";
            break;
         case 2:
            this.param1 = callee;
            this.param2 = caller;
            this.task = "5B";
            this.type = "30";
            break;
         case 3:
            this.param1 = caller;
            this.param2 = callee;
            this.task = "42";
            this.type = "12";
            break;
         case 4:
            this.param1 = caller;
            this.param2 = callee;
            this.task = "42";
            this.type = "10";
            break;
         case 5:
            this.param1 = caller;
            this.param2 = callee;
            this.task = "42";
            this.type = "13";
            break;
         case 6:
            this.param1 = caller;
            this.param2 = callee;
            this.task = "42";
            this.type = "0B";
            break;
         case 7:
            this.param1 = callee;
            this.param2 = caller;
            this.task = "5B";
            this.type = "22";
            break;
         default:
            break;
      }
      return 0;
   }

   public String getTask() {
      return this.task;
   }

   public String getType() {
      return this.type;
   }

   public String getParam1() {
      return this.param1;
   }

   public String getParam2() {
      return this.param2;
   }
}
