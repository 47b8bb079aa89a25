/*
 * Runs one configured network endpoint in two directions. triggerAction sends a configured ASCII
 * or HEX payload to a peer over HTTP-GET, HTTPS or raw TCP, and checkIncomingMessage tests
 * received messages against that same value and raises an application event when they match. init
 * must run first: it builds GenericNetworkSrvCnf and caches protocol, target, port, value type,
 * values and dead time in fields that both paths read. Sends go through the NetworkProtocolHandler
 * that the owning GenericNetworkDevice's handler returns for a host:port:valueType key, and an
 * HTTP 401 reply gets one digest-authorized retry. Matches that arrive too soon after the last
 * event are throttled by deadTime and tsLastEvent.
 */
package de.talrator.v5.re.cm.device.other.networkio;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.StringTokenizer;

import org.jdom.output.XMLOutputter;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class GenericNetworkSrv extends Service {

   /**
    * Sentinel that GenericNetworkSrvCnf returns when no ControlCharacter is configured;
    * checkIncomingMessage strips nothing when it sees it.
    */
   public final static String NONE = "NONE";

   private GenericNetworkSrvCnf srvCnf = null;

   private String networkProtokoll = null;
   private String connectTo = null;
   private int listenerPort = -1;
   private String valueType = null;
   private String valueASCII = null;
   private byte[] valueHEX = null;

   /**
    * Milliseconds, since it is subtracted from System.currentTimeMillis() when deciding whether a
    * match may raise an event.
    */
   private int deadTime = -1;

   /**
    * Starting at -1 lets the first match through whenever currentTimeMillis minus deadTime is at
    * least zero.
    */
   private long tsLastEvent = -1;

   @Override
   public int init(Core core, Device device, Entity entity) {

      int errorCode;

      // The superclass must initialize first; its non-zero error code is passed back unchanged.
      if ((errorCode = super.init(core, device,
            entity)) != 0) {

         logger.error(
               "Initializing super class failed with error [" + errorCode + "]");

         return errorCode;

      }

      {

         srvCnf = new GenericNetworkSrvCnf();

         if ((errorCode = srvCnf.init(entity)) != 0) {
            logger.error("Creating [SrvCnf] failed with error [" + errorCode + "]");
            return errorCode;
         }

      }

      try {

         // A config read failure here, including a missing protocol whose null trim throws, is
         // reported as ERR_CM_CNF_INVALID. The protocol is trimmed but not upper-cased;
         // triggerAction upper-cases it itself.
         networkProtokoll = srvCnf.getNetworkProtocol().trim();
         connectTo = srvCnf.getConnectTo();
         listenerPort = srvCnf.getListenerPort();
         valueType = srvCnf.getValueType();
         valueASCII = srvCnf.getValueASCII();
         valueHEX = srvCnf.getValueHEX();
         deadTime = srvCnf.getDeadTime();

      }
      catch (Exception ex) {
         logger.error(ex, ex);
         return DMConstantsIntf.ERR_CM_CNF_INVALID;
      }

      try {

         // Failing to reset the entity status is only logged and does not fail init.
         getCore().setEntityStatus(entity.getEntityID(), 0);

      }
      catch (Throwable ex) {
         logger.warn(ex, ex);
      }

      return 0;

   }

   private int sendEvent() {
      return sendEvent(null);
   }

   /**
    * genericData may be null, which is how HEX matches raise an event without payload.
    */
   private int sendEvent(byte[] genericData) {

      return super.getCore().sendApplicationEvent(srvCnf.getEntity().getEntityID(),
            genericData);

   }

   @Override
   public int checkService() {
      return 0;
   }

   /**
    * Shuts the device down when this service or its superclass is shut down, or the entity is
    * gone; toString calls this too, so printing a shut-down service also shuts its device.
    */
   public long getActionID() {

      if ((this.isShutdown() || super.isShutdown() || getEntity() == null)
            && getDevice() != null) {
         getDevice().shutdown();
      }

      return this.getEntity().getEntityID();

   }

   public int triggerAction() {

      try {

         logger.info("Triggering action of " + this + " ...");

         long entityType = getEntity().getEntityType();

         // Only output-action entities send anything; any other type returns 0 without network
         // traffic.
         if (entityType != EntityType.ENT_ENTITYTYPE_ACTION_GND_OUTPUT) {
            return 0;
         }

         byte[] result;
         HTTPResponse httpResponse;

         GenericNetworkHandler genericNetworkHandler;

         // Assumes the device is a GenericNetworkDevice; any exception, a failed cast included,
         // reaches the outer catch and becomes ERR_CM_UNKNOWN.
         genericNetworkHandler = ((GenericNetworkDevice) getDevice()).getGenericNetworkHandler();

         NetworkProtocolHandler networkProtocolHandler;

         networkProtocolHandler = genericNetworkHandler.getNetworkProtocolHandler(
               connectTo + ":" + listenerPort + ":" + valueType);

         {

            String networkProtocol;

            networkProtocol = getNetworkProtocol().toUpperCase();

            String usr = srvCnf.getUser();
            String pwd = srvCnf.getPassword();

            String message;

            // HEX bytes become a String with the platform default charset; this text is only sent
            // for HTTP, since TCP with HEX sends the raw bytes below.
            if (valueType.equals("HEX")) {
               message = new String(valueHEX);
            }
            else if (valueType.equals("ASCII")) {
               message = valueASCII;
            }
            else {
               logger.error("Value type [" + valueType + "] not supported for " + this);
               return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
            }

            String authorization = "";

            // Basic authorization is added only when both user and password are non-empty.
            if (usr != null && pwd != null && usr.length() > 0 && pwd.length() > 0) {

               String[] usrPwd = { usr, pwd };

               authorization = NetworkHelper.createBasicAuthorization(usrPwd);

            }

            String messageToSend;
            byte[] bytesToSend;

            // HTTP-GET and HTTPS both build a GET request; they differ only in the HTTPS flag
            // passed to sendMsg.
            if (networkProtocol.equals("HTTP-GET") || networkProtocol.equals("HTTPS")) {
               messageToSend = NetworkHelper.createHttpGetRequest(message, connectTo,
                     authorization);
            }
            else if (networkProtocol.equals("TCP")) {
               messageToSend = message;
            }
            else {
               logger.error(
                     "Network protocol [" + networkProtocol + "] not supported for "
                           + this);
               return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
            }

            // Sending valueHEX directly keeps the bytes exact instead of round-tripping them
            // through the default charset.
            if (networkProtocol.equals("TCP") && valueType.equals("HEX")) {
               bytesToSend = valueHEX;
            }
            else {
               bytesToSend = messageToSend.getBytes();
            }

            result = networkProtocolHandler.sendMsg(bytesToSend,
                  networkProtocol.equals("HTTPS"));

            {

               // check if device returns 401
               httpResponse = new HTTPResponse(result);

               // TCP sends count as success whatever the peer answered.
               if (!networkProtocol.equals("HTTP-GET")
                     && !networkProtocol.equals("HTTPS")) {

                  // no HTTP-Protocol, no need to auth...

                  return 0;

               }

               // On 401 a single retry is made with digest authorization built from the
               // challenge's realm, nonce and optional qop.
               if (httpResponse.getHttpHeader()
                     .getStatusCode() == HTTPStatusCode.HTTP_UNAUTHORIZED
                           .getStatusCode()) {

                  // device demands authentication, retry with digest authorization
                  String realm = httpResponse.getHttpHeader().getRealm();
                  String nonce = httpResponse.getHttpHeader().getNonce();
                  String qop = httpResponse.getHttpHeader().getQop();

                  authorization = "";

                  // Without a realm, a nonce or both credentials no retry is possible, and the
                  // method still returns 0.
                  if (realm == null || nonce == null || usr == null || pwd == null
                        || !(usr.length() > 0) || !(pwd.length() > 0)) {

                     return 0;

                  }

                  String[] usrpwd = { usr, pwd };
                  NetworkParameter networkParameter = NetworkParameterFactory
                        .createNetworkParameter(this.connectTo, this.listenerPort,
                              false, -1,
                              1000,
                              false, usrpwd);

                  // qop decides which digest overload is used.
                  if (qop == null) {

                     authorization = NetworkHelper.createDigestAuthorization(
                           networkParameter, realm, nonce, "GET", message);

                  }
                  else {

                     authorization = NetworkHelper.createDigestAuthorization(
                           networkParameter, realm, nonce, "GET", message, qop);

                  }

                  // The digest header replaces any basic authorization sent in the first request.
                  messageToSend = NetworkHelper.createHttpGetRequest(message,
                        connectTo, authorization);

                  int errorCode;

                  try {

                     boolean isHttps = networkProtocol.equals("HTTPS");

                     bytesToSend = messageToSend.getBytes();
                     result = networkProtocolHandler.sendMsg(bytesToSend, isHttps);

                     httpResponse = new HTTPResponse(result);

                     // A second 401 becomes error -21657. Any other failure during the retry is
                     // logged and returned as -21600.
                     if (httpResponse.getHttpHeader() != null
                           && httpResponse.getHttpHeader()
                                 .getStatusCode() == HTTPStatusCode.HTTP_UNAUTHORIZED
                                       .getStatusCode()) {

                        throw new TalraTorException(-21657, "Unauthorized");

                     }

                     return 0;

                  }
                  catch (TalraTorException e) {

                     logger.error("Exception while sending trigger: " + e.getMessage()
                           + " for " + this);

                     // Carries the exception's own code, for example -21657 after a second 401.
                     errorCode = e.getErrorCode();

                  }
                  catch (Exception e) {

                     logger.error("Exception while sending trigger: " + e.getMessage()
                           + " for " + this);

                     return DMConstantsIntf.ERR_CM_UNKNOWN;

                  }

                  return errorCode;

               }

            }

         }

         // Reached when an HTTP reply is anything other than 401, which counts as success.
         return 0;

      }
      catch (Throwable ex) {
         logger.error(ex, ex);
         return DMConstantsIntf.ERR_CM_UNKNOWN;
      }

   }

   public String getConnectTo() {
      return connectTo;
   }

   public int getListenerPort() {
      return listenerPort;
   }

   public String getValueType() {
      return valueType;
   }

   public String getNetworkProtocol() {
      return networkProtokoll;
   }

   public String getControlCharacter() {
      try {
         return srvCnf.getControlCharacter();
      }
      catch (ConfigurationException cex) {
         return "";
      }
   }

   /**
    * Returns true for a matching message even when the dead time suppresses its event; returns
    * false on mismatch, unsupported settings or any exception.
    */
   public boolean checkIncomingMessage(byte[] msg) {

      try {

         boolean match = false;

         // Read fresh from the config and upper-cased; the listener accepts "HTTP" and any value
         // starting with "TCP".
         String networkProtocol = srvCnf.getNetworkProtocol().trim().toUpperCase();

         // strip null bytes from ASCII messages
         if (valueType.equals("ASCII")) {

            // Two passes, count then copy, drop every zero byte: {0x41,0x00,0x42} becomes
            // {0x41,0x42}.
            int nullCounter = 0;

            for (int i = 0; i < msg.length; i++) {
               if (msg[i] == 0) {
                  nullCounter++;
               }
            }

            byte[] tmp = new byte[msg.length - nullCounter];

            int tmpCounter = 0;

            for (int i = 0; i < msg.length; i++) {
               if (msg[i] != 0) {
                  tmp[tmpCounter] = msg[i];
                  tmpCounter++;
               }
            }

            msg = tmp;

         }

         String controlCharacter = srvCnf.getControlCharacter();

         // CR, LF and CR/LF map to their characters; any other configured value is removed
         // literally.
         if (!controlCharacter.equals(NONE)) {

            String signToReplace;

            if (controlCharacter.equals("CR")) {
               signToReplace = new String(new char[] { '\r' });
            }
            else if (controlCharacter.equals("LF")) {
               signToReplace = new String(new char[] { '\n' });
            }
            else if (controlCharacter.equals("CR/LF")) {
               signToReplace = new String(new char[] { '\r', '\n' });
            }
            else {
               signToReplace = controlCharacter;
            }

            // HEX data uses ISO-8859-1 so each byte maps to one char and back unchanged; every
            // occurrence is removed, not only a trailing one.
            String data = valueType.equals("HEX") ? new String(msg, "ISO-8859-1")
                  : new String(msg);
            data = data.replace(signToReplace, "");

            msg = valueType.equals("HEX") ? data.getBytes("ISO-8859-1") : data.getBytes();

         }

         String asciiMessage;

         if (networkProtocol.equals("HTTP")) {

            // For HTTP only the request target is compared: "GET /on HTTP/1.1" yields "/on". A
            // request with a single token makes nextElement throw, which ends in false.
            String s = new String(msg, "UTF-8").trim();

            if (s.length() <= 0) {

               logger.error("Empty HTTP-Request not supported for " + this + " :-(");
               return false;

            }

            StringTokenizer stringToken = new StringTokenizer(s, " ");

            String element = ((String) stringToken.nextElement()).trim().toUpperCase();

            if (!element.startsWith("GET")) {

               logger.error(
                     "HTTP-Request [" + element + "] not supported for " + this);
               return false;

            }

            asciiMessage = ((String) stringToken.nextElement()).trim();

         }
         else if (networkProtocol.startsWith("TCP")) {

            // For TCP the whole trimmed text is compared.
            asciiMessage = new String(msg, "UTF-8").trim();

         }
         else {

            logger.error("Network protocol [" + networkProtocol + "] not supported for "
                  + this);
            return false;

         }

         if (valueType.equals("ASCII")) {

            // An empty configured value matches any message.
            if (valueASCII.length() == 0) {

               match = true;

            }
            else {

               match = asciiMessage.equals(valueASCII);

            }

         }
         else if (valueType.equals("HEX")) {

            if (valueHEX.length == 0) {

               match = true;

            }
            else {

               // HEX compares the processed bytes, not asciiMessage; equal length and identical
               // bytes are both required.
               if (valueHEX.length == msg.length) {

                  match = true;

                  for (int i = 0; i < valueHEX.length; i++) {
                     if (valueHEX[i] != msg[i]) {
                        match = false;
                        break;
                     }
                  }

               }

            }

         }
         else {
            logger.error("Value type [" + valueType + "] not supported for " + this);
            return false;
         }

         if (!match) {

            return false;

         }

         String logMessage;

         if (valueType.equals("ASCII")) {

            logMessage = asciiMessage;

         }
         else {

            // " ..." marks messages of 32 or more bytes in the log.
            if (msg.length < 32) {

               logMessage = "HEX=" + byteArrayToHexString(msg, 0, 32);

            }
            else {

               logMessage = "HEX=" + byteArrayToHexString(msg, 0, 32) + " ...";

            }

         }

         // With deadTime 5000 and the last event at 100000, a match at 104000 gives 99000, not
         // above 100000, so it is ignored; at 105001 it is sent.
         if ((System.currentTimeMillis() - this.deadTime) > tsLastEvent) {

            logger.info("Matching message [" + logMessage + "] of " + this
                  + " will be sent");

            tsLastEvent = System.currentTimeMillis();

            if (this.valueType.equalsIgnoreCase("ASCII")) {

					// ASCII matches carry the text as an escaped XML element, so "a<b" is sent as
					// "<AC>a&lt;b</AC>".
					String xml = "<AC>" + new XMLOutputter().escapeElementEntities(asciiMessage) + "</AC>";

               sendEvent(xml.getBytes("UTF-8"));

            }
            else {

               sendEvent();
            }

         }
         else {

            logger.info("Matching message [" + logMessage + "] of " + this
                  + " is within deadtime and will be ignored!");

         }

         return true;

      }
      catch (Throwable ex) {
         logger.error("Trouble handling message for " + this, ex);
         return false;
      }

   }

   public String toString() {

      return "[" + super.toString() + ", ActionID=["
            + (getEntity() == null ? "null"
                  : Basic.longToFormattedString(this.getActionID()))
            + "]]";

   }

}
