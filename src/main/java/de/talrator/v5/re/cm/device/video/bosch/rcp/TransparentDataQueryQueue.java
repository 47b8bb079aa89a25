/*
 * Sends queued transparent data queries to the camera control one at a time. queueQuery appends to
 * the queue and sends at once if nothing is in flight. gotResponse waits for an action response,
 * matched on the reserved field, that grants access, then for a later action message; only then
 * does it send the next query. A denial drops the current query and moves on.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.re.cm.device.video.bosch.BoschCameraControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Transparent Data Queries need a 3 step handshake, we can't safely queue them all at once.
 * This class handles sending and waiting for them.
 */
public class TransparentDataQueryQueue
{
   private final Logger logger;
   private final BoschCameraControl cameraControl;

   private final List<TransparentData> pendingMsgs;
   /**
    * null means no query is in flight. The two flags belong to this query and are reset whenever a
    * new one is sent.
    */
   private TransparentData currentMsg;
   private boolean gotAccessGranted = false;
   private boolean gotDataMsg = false;

   public TransparentDataQueryQueue(BoschCameraControl cameraControl)
   {
      this.logger = LogManager.getLogger(getClass().getName());
      this.cameraControl = cameraControl;
      this.pendingMsgs = Collections.synchronizedList(new ArrayList<>());
   }

   public void queueQuery(TransparentData query)
   {
      if (query == null)
      {
         return;
      }
      this.pendingMsgs.add(query);

      // Query wasn't busy until now, start again
      if (currentMsg == null)
      {
         popNewCurrentMsg();
      }
   }

   public void gotResponse(TransparentData response)
   {
      // A response whose reserved field differs from the in-flight query's, or any response while
      // nothing is in flight, is not handled here.
      if (response.isActionRespone() && currentMsg != null && response.getReserved() == currentMsg.getReserved())
      {
         if (response.accessGranted())
         {
            gotAccessGranted = true;
         }
         else
         {
            logger.error("TransparentDataRequest received access denied as a response.");
            currentMsg = null;
            popNewCurrentMsg();
         }
      }
      else
      {
         // A message counts only after the grant. One that arrives earlier is ignored, and its
         // reserved field is not compared.
         if (response.isActionMessage() && gotAccessGranted)
         {
            gotDataMsg = true;
         }
      }
      // This check runs after every response, so the queue advances on the message that completes
      // the grant-then-message pair.
      if (gotAccessGranted && gotDataMsg)
      {
         // We received our data, now move over
         currentMsg = null;
         popNewCurrentMsg();
      }
   }

   private void popNewCurrentMsg()
   {
      if (pendingMsgs.isEmpty())
      {
         return;
      }
      // Queries leave in FIFO order. The flags are reset before sending, so responses to the
      // previous query cannot complete this one.
      currentMsg = pendingMsgs.remove(0);
      gotAccessGranted = false;
      gotDataMsg = false;
      cameraControl.sendRCPDataPacket(currentMsg);
   }

   public void clearQueue()
   {
      // After clearing, a late response matches nothing: the response branch needs a current
      // message, and the message branch needs a grant flag that is now false.
      pendingMsgs.clear();
      currentMsg = null;
      gotAccessGranted = false;
      gotDataMsg = false;
   }

   public boolean isEmpty()
   {
      // True only when nothing is waiting and nothing is in flight.
      return pendingMsgs.isEmpty() && currentMsg == null;
   }

}
