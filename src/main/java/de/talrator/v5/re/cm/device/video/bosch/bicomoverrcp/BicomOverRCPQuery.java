package de.talrator.v5.re.cm.device.video.bosch.bicomoverrcp;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.BicomCommandXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Query builder for bicom commands sent over the RCP interface.
 * 
 * The BicomOverRCPQuery encapsulates a payload in the <payload /> element of
 * the
 * <bicom /> element with the following structure:
 * 
 * Flag, Destination Server Type, Destination Object ID, Operation, Value.
 * 
 * 
 * Usage: BicomOverRCPQuery query = BicomOverRCPQuery.getZoom();
 * query.send(destinationDevice);
 * 
 */
public class BicomOverRCPQuery
{
   private Logger logger = LogManager.getLogger(getClass().getName());
   private BicomCommandXML packet;
   private final PayloadFlag flag;
   private final PayloadServerType serverType;
   private final String objectId;
   private final PayloadOperation operation;
   private final String hexValue;

   private BicomOverRCPQuery(PayloadFlag flag, PayloadServerType serverType,
         String objectId, PayloadOperation operation, String hexValue)
   {
      this.flag = flag;
      this.serverType = serverType;
      this.objectId = objectId;
      this.operation = operation;
      this.hexValue = hexValue;

      // The packet is built once here from the final fields, so getBicomPacket and getPayloadHex
      // always describe the same payload.
      this.packet = createBicomPacket();
   }

   /** Query the current zoom level. */
   public static BicomOverRCPQuery getZoom()
   {
      return new BicomOverRCPQuery(PayloadFlag.RETURN_PAYLOAD_EXPECTED,
            PayloadServerType.PTZ, PayloadPTZObjectId.ZOOM.hex(),
            PayloadOperation.GET, "");
   }

   /**
    * Set an absolute zoom value.
    * @param zoom the value to send, encoded as four hex digits
    */
   public static BicomOverRCPQuery setZoom(int zoom)
   {
      // %04X gives uppercase hex padded to four digits, e.g. 300 becomes "012C"; values above
      // 0xFFFF give more digits and negative values give eight.
      return new BicomOverRCPQuery(PayloadFlag.BASE, PayloadServerType.PTZ,
            PayloadPTZObjectId.ZOOM.hex(), PayloadOperation.SET,
            String.format("%04X", zoom));
   }

   /** Query the maximum value for the zoom. */
   public static BicomOverRCPQuery getMaxZoom()
   {
      return new BicomOverRCPQuery(
            PayloadFlag.RETURN_PAYLOAD_EXPECTED, PayloadServerType.PTZ,
            PayloadPTZObjectId.ZOOM.hex(), PayloadOperation.GET_MAX, "");
   }

   /** Query the current pan level. */
   public static BicomOverRCPQuery getPan()
   {
      return new BicomOverRCPQuery(PayloadFlag.RETURN_PAYLOAD_EXPECTED,
            PayloadServerType.PTZ, PayloadPTZObjectId.PAN.hex(),
            PayloadOperation.GET, "");
   }

   /** Query the maximum value for the pan. */
   public static BicomOverRCPQuery getMaxPan()
   {
      return new BicomOverRCPQuery(
            PayloadFlag.RETURN_PAYLOAD_EXPECTED, PayloadServerType.PTZ,
            PayloadPTZObjectId.PAN.hex(), PayloadOperation.GET_MAX, "");
   }

   /** Query the current tilt level. */
   public static BicomOverRCPQuery getTilt()
   {
      return new BicomOverRCPQuery(PayloadFlag.RETURN_PAYLOAD_EXPECTED,
            PayloadServerType.PTZ, PayloadPTZObjectId.TILT.hex(),
            PayloadOperation.GET, "");
   }

   /** Query the maximum value for the tilt. */
   public static BicomOverRCPQuery getMaxTilt()
   {
      return new BicomOverRCPQuery(
            PayloadFlag.RETURN_PAYLOAD_EXPECTED, PayloadServerType.PTZ,
            PayloadPTZObjectId.TILT.hex(), PayloadOperation.GET_MAX, "");
   }

   /**
    * Sends the packet to the specified destination.
    * 
    * @param device
    *           the camera to send the packet to.
    */
   public void send(BoschDevice device)
   {
      try
      {
         // WRITE is used for get and set queries alike. Any exception is only logged, so send
         // always returns normally and a failed send shows only in the log.
         getBicomPacket().send(device, Direction.WRITE);
      }
      catch (Exception ex)
      {
         logger.error(
               "BicomOverRCPQuery: error when sending packet "
                     + ex.getMessage(), ex);
      }
   }

   private BicomCommandXML createBicomPacket()
   {
      BicomCommandXML bicomCommand = new BicomCommandXML();
      bicomCommand.setNum(1);
      bicomCommand.setPayload(getPayloadHex());
      return bicomCommand;
   }

   public BicomCommandXML getBicomPacket()
   {
      return packet;
   }

   public String getPayloadHex()
   {
      // Fields in order are flag, server type, object ID, operation and value. For example,
      // getZoom gives "0x" + "81" + "0006" + "0120" + "01" + "" = "0x810006012001".
      StringBuilder sb = new StringBuilder("0x");
      sb.append(flag.hex());
      sb.append(serverType.hex());
      sb.append(objectId);
      sb.append(operation.hex());
      sb.append(hexValue);
      return sb.toString();
   }

   /**
    * Returns the answer of a query. To be called only after send().
    * @return the answer string without the sent command bytes.
    */
   public String getResultAsString()
   {
      // The answer is upper-cased to match the uppercase hex digits of the payload, so the echo
      // below can be found. The fixed locale keeps this independent of the default locale.
      String result = packet.getResultAsString().toUpperCase(Locale.GERMANY);

      result = result.replaceAll(" ", "");

      // remove the echoed payload of the original query (without the "0x" prefix)
      result = result.replaceAll(getPayloadHex().substring(2), "");

      return result;
   }
   
   public PayloadFlag getFlag()
   {
      return flag;
   }

   public PayloadServerType getServerType()
   {
      return serverType;
   }

   public String getObjectId()
   {
      return objectId;
   }

   public PayloadOperation getOperation()
   {
      return operation;
   }

   public String getHexValue()
   {
      return hexValue;
   }

}
