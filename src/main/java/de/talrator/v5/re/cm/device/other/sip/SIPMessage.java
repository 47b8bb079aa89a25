package de.talrator.v5.re.cm.device.other.sip;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * A single SIP event message: a binary header, an XML part and an optional recording
 */
class SIPMessage
{
//          ************************************************************************************
//          *                              A T T R I B U T E S                                 *
//          ************************************************************************************
   private final Logger           logger;
   private       Document         xmlMessage                    = null;
   private       long             eventType                     = -1;
   private       String           caller                        = null;
   private       String           callee                        = null;
   private       byte[]           recording                     = null;
   private       long             time                          = -1;


//          ************************************************************************************
//          *                             C O N S T R U C T O R                                *
//          ************************************************************************************
   /**
    * Constructor
    */
   public SIPMessage()
   {
      logger = LogManager.getLogger(this.getClass().getName());
   } // end of SIPMessage()

//          ************************************************************************************
//          *                       P U B L I C   M E T H O D S                                *
//          ************************************************************************************
   /**
    * Initializes and configures all required objects
    */
   public int init( byte[] message )
   {
      if (message==null)
      {
         logger.error("Argument [message] is null");
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      // check protocol
      if (message.length<12)
      {
         logger.error("Invalid Audio Message: length ["+message.length+"] B");
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }
      int    boh            = Basic.byteArrayToInt4( message  , 0,4);
      int    xmlLength      = Basic.byteArrayToInt4( message  , 4,4);
      int    dataLength     = Basic.byteArrayToInt4( message  , 8,4);
      if (DMConstantsIntf.CM_SIPMESSAGE_BOH!=boh || xmlLength<16 || xmlLength>1024 || dataLength<0 || dataLength>(16*1024*1024)
          || (long)message.length<12L+xmlLength+dataLength )
      { StringBuffer   sb = new StringBuffer(1024);
        for( int i=0; i<256 && i<message.length; i++ )
        { sb.append('[');
          sb.append(Integer.toHexString(message[i]&0xFF));
          sb.append(']');
        }
        if (message.length>256) sb.append("...");
        logger.error("Invalid Audio Message: "+sb);
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      // Parse configuration
      try {
         byte[] xml = new byte[xmlLength];
         System.arraycopy(message, 12, xml, 0, xmlLength);

         logger.info("SIPMessage: ["+new String(xml)+"]");
         ByteArrayInputStream bais = new ByteArrayInputStream(message, 12, xmlLength);

         // Do not resolve external entities or DTDs of received messages
         SAXBuilder builder = new SAXBuilder();
         builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
         builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         xmlMessage = builder.build(bais);
         try {
            Element eEventType   = xmlMessage.getRootElement().getChild("EventType"  ); eventType   = Long  .parseLong(eEventType  .getText().trim());
            Element eCaller      = xmlMessage.getRootElement().getChild("Caller"     ); caller      = eCaller     .getText().trim();
            Element eCallee      = xmlMessage.getRootElement().getChild("Callee"     ); callee      = eCallee     .getText().trim();
            Element eTime        = xmlMessage.getRootElement().getChild("Time"       ); time        = Long  .parseLong(eTime       .getText().trim());

         } catch (Exception ex) { logger.error("Paring SIP message failed:"); logger.info( new String(xml) ); }

      } catch (Exception ex)
      { logger.error(ex,ex);
        logger.error("Parsing configuration failed");
        return DMConstantsIntf.ERR_CM_UNKNOWN;
      }

      
      if (dataLength>0)
         { recording   = new byte[dataLength];
           System.arraycopy(message, 12+xmlLength, recording, 0, dataLength);
         }
      else
         { recording   = new byte[0];
         }
 
      return 0;
   } // end of init()

   /**
    * Returns the event type
    */
   public long getEventType() { return eventType; }


   /**
    * Returns the caller
    */
   public String getCaller() { return caller; }


   /**
    * Returns the callee
    */
   public String getCallee() { return callee; }


   /**
    * Returns the time of the event
    */
   public long getTime() { return time; }


   /**
    * Returns the recording
    */
   public byte[] getRecording() { return recording; }


   /**
    * Dumps the attributes of the object for DEBUG
    */
   public String toString()
   { String sThis  = getClass().getName()+"@"+Integer.toHexString(hashCode());
     return "["+sThis.substring(sThis.lastIndexOf('.')+1)
           +", EventType=["+eventType+"]"
           +", Caller=["+caller+"]"
           +", Callee=["+callee+"]"
           +", Time=["+Basic.longToFormattedString(time)+"]"
           +", Recording=["+Basic.longToFormattedString(recording.length)+" B]"
           +"]";
   } // end of toString()

} // end of class SIPMessage
