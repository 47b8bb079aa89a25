/*
 * Fetches JPEG snapshots from a camera through the parent class and keeps a separate RCP control
 * connection for registration, alarms and keep-alive. init opens that socket and attaches a
 * TpktStreamReader and TpktStreamWriter, which call back into onRCPDataPacket and onNetworkError.
 * It then sends a registration request, and run builds the snapshot URL and hands it to
 * readSingleImages. Incoming packets are ignored until a ClientRegistrationRsp arrives; after
 * that, unregister, video-alarm, motion-alarm and timeout-warning packets are handled. shutdown
 * unregisters, stops the reader and writer and closes the socket, and it is reached from the end
 * of run, from network errors and from a failed registration.
 */
package de.talrator.v5.re.cm.device.video.bosch.jpeg;

import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.bosch.BoschCameraSrv;
import de.talrator.v5.re.cm.device.video.bosch.BoschHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.bosch.TpktStreamReader;
import de.talrator.v5.re.cm.device.video.bosch.TpktStreamWriter;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationReq;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientUnregister;
import de.talrator.v5.re.cm.device.video.bosch.rcp.HardwareVersion;
import de.talrator.v5.re.cm.device.video.bosch.rcp.MotionAlarmState;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TimeoutWarning;
import de.talrator.v5.re.cm.device.video.bosch.rcp.VideoAlarmState;
import de.talrator.v5.shared.OPCLowerNodeIDType;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class BoschJPEGVideoSourceClient extends JPEGVideoSourceClient implements RCPNetworkCallback
{

   /**
    * Key passed to the parent's run-finished and shutdown bookkeeping.
    */
   private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.jpeg.BoschJPEGVideoSourceClient";

   private String passphrase = null;
   private Socket socket = null;
   private TpktStreamReader rcpReader = null;
   private TpktStreamWriter rcpWriter = null;
   /**
    * Fixed RCP port; init connects to it on the same host as the image stream.
    */
   private int rcpPort = 1756;
   /**
    * Gate for onRCPDataPacket, false until a successful ClientRegistrationRsp.
    */
   private boolean registered = false;
   /**
    * Two-byte id assigned by the device at registration, sent in unregister and keep-alive
    * packets.
    */
   private byte[] clientID;

   @Override
   protected boolean isRunFinished()
   {
      return super.isRunFinished(CLASS_NAME);
   }

   @Override
   public int init()
   {
      // Reset on each init, so a re-init starts unregistered with client id {0, 0}.
      registered = false;
      clientID = new byte[] { 0, 0 };

      int errorCode;
      // The parent init runs first, and a nonzero code aborts before any RCP socket is opened.
      if ((errorCode = super.init()) != 0)
         return errorCode;

      ///////////////////////////////////////////////////////////////////
      // rcp part
      InputStream inStream;
      OutputStream outStream;
      try
      {
         socket = new Socket(host, rcpPort);
         // Reads on the RCP socket block for at most 10000 ms before throwing.
         socket.setSoTimeout(10000);
         inStream = socket.getInputStream();
         outStream = socket.getOutputStream();
      }
      catch (Exception e)
      {
         // A failure to connect or to get either stream ends init with ERR_CM_NETWORK, and the
         // reader and writer stay null.
         logger.error("Cannot connect to " + host + ":" + rcpPort + " for " + getVideoSrv());
         return DMConstantsIntf.ERR_CM_NETWORK;
      }

      this.rcpReader = new TpktStreamReader();
      // The reader gets this object as its callback, so received packets arrive in onRCPDataPacket
      // and errors in onNetworkError.
      rcpReader.init(inStream, this);

      this.rcpWriter = new TpktStreamWriter(outStream, this);

      // now register as rcp user
      ClientRegistrationReq req = new ClientRegistrationReq();
      // init returns 0 once the request is handed to the writer; registration itself completes
      // later in onRCPDataPacket.
      this.passphrase = BoschCameraSrv.createPassphrase(networkParameter);
      req.setPass(this.passphrase);
      sendRCPDataPacket(req);

      logger.info("init done for" + getVideoSrv());
      return 0;
   }

   @Override
   public synchronized int shutdown()
   {
      
      // When startShutdown returns true, the teardown below is skipped and 0 is returned.
      if (startShutdown(CLASS_NAME))
         return 0;
      
      // The unregister carries the id from registration, or {0, 0} if none arrived, and it is sent
      // while rcpWriter still exists.
      ClientUnregister unReq = new ClientUnregister();
      unReq.setActionRequest();
      unReq.setClientID(clientID);
      sendRCPDataPacket(unReq);

      // The reader and writer are stopped before the socket is closed, and the fields are nulled
      // so later sends take the null-writer branch.
      if (rcpReader != null)
         rcpReader.shutdown();
      rcpReader = null;

      if (rcpWriter != null)
         rcpWriter.shutdown();
      rcpWriter = null;

      if (socket != null)
      {
         try
         {
            // Close errors are only logged at debug level and the teardown continues.
            socket.close();
         }
         catch (Exception e)
         {
            if (logger.isDebugEnabled())
               logger.debug("Error while closing socket: " + e.getMessage());
         }
      }
      socket = null;

      passphrase = null;

      // The parent shuts down last, after the RCP resources are released.
      super.shutdown();

      logger.info("shutdown done for " + getVideoSrv());
      return 0;
   }

   /**
    * Callback from RCPReader.
    * 
    * @param error type of error
    */
   public void onNetworkError(int error)
   {
      // Errors that arrive after shutdown has begun are ignored, so no further status is sent.
      if (isShutdown())
         return;

      logger.warn("Shutting down : " + error);
      listener.sendStatusService(error);
      shutdown();
   }

   /**
    * Serializes and writes the packet; with no writer it reports ERR_CM_NETWORK and shuts down
    * instead.
    */
   private void sendRCPDataPacket(Packet p)
   {
      if (rcpWriter != null)
         rcpWriter.send(p.serialize());
      else
      {
         logger.warn("rcpWriter is null for " + getVideoSrv());
         listener.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
         shutdown();
      }
   }

   /**
    * Callback from RCPReader.
    */
   public void onRCPDataPacket(byte[] data)
   {
      // Deserialization happens before the shutdown check, and a null result is dropped.
      Packet p = Packet.deserialize(data);
      
      if (isShutdown())
         return;
      
      if (p == null)
         return;

      // Before registration, only a ClientRegistrationRsp is acted on and every other packet is
      // discarded.
      if (!this.registered)
      {
         // before RCP+ Register
         if (!(p instanceof ClientRegistrationRsp))
            return;
         ClientRegistrationRsp rsp = (ClientRegistrationRsp) p;
         if (rsp.registerFailed())
         {
            // auth failed
            logger.warn("Register failed for " + getVideoSrv());
            // A failed registration sends status -21657 and tears the client down.
            listener.sendStatusService(-21657);
            shutdown();
            return;
         }
         else
         {
            // The client id is kept for the unregister and keep-alive packets.
            clientID = rsp.getClientID();
            logger.info("Register success, clientID is [ " + Packet.hexString(clientID) + "] for " + getVideoSrv());
            // register has succeeded
            registered = true;
         }
      }
      else
      {
         // after RCP+ Register

         if (p instanceof ClientUnregister)
         {
            ClientUnregister rsp = (ClientUnregister) p;
            // An unregister from the server always ends the client; the status only decides
            // whether a failure warning is also logged.
            if (rsp.getStatus() != 1)
            {
               logger.warn("ClientUnregister failed for " + getVideoSrv());
            }
            logger.warn("shutting down, unregistered from server [" + rsp + "]");
            listener.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
            shutdown();
            return;
         }
         else if (p instanceof VideoAlarmState)
         {
            VideoAlarmState rsp = (VideoAlarmState) p;
            // Only alarms whose numeric descriptor equals this client's videoSourceNr are handled.
            if ((rsp.getNumericDescriptorAsInt() == videoSourceNr))
            {
               try
               {
                  // Video loss is handled only when enabled, and a ConfigurationException while
                  // reading the flag is logged and the packet dropped.
                  if (listener.getVideoSourceParameter().isEnableVideoloss())
                  {
                     if (rsp.getState())
                     {
                        // With hardware motion detection, video loss is evaluated and events are
                        // rate-limited: after an event at t=0 ms, the next is sent only once t >
                        // 5000 ms.
                        if (listener.hasHardwareMotionDetection())
                        {
                           ((LiveCameraSrv) getVideoSrv()).evaluateVideoLoss();
                           // maximum every 5 seconds, generate one video loss
                           // event
                           if (System.currentTimeMillis() > lastVideoLossEventSent + 5000)
                           {
                              lastVideoLossEventSent = System.currentTimeMillis();
                              getVideoSrv().getCore().sendVideoLossEvent(getVideoSrv());
                           }
                        }
                     }
                     else
                     {
                        // set to not video loss, as it is no more lost
                        getCore().sendOPCEvent("false", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS,
                              getVideoSrv().getEntityID());
                     }
                  }
               }
               catch (ConfigurationException ex)
               {
                  logger.error("Error evaluating videoLoss flag for " + this);
               }
            }
         }
         else if (p instanceof MotionAlarmState)
         {
            MotionAlarmState rsp = (MotionAlarmState) p;
            if (rsp.getState())
            {
               try
               {
                  // The null checks guard the configuration chain, and any exception is logged
                  // rather than passed back to the reader.
                  if ((getVideoSrv() != null) && (getVideoSrv().getVideoSourceCnf() != null)
                        && (getVideoSrv().getHardwareMotionDetection() != null))
                  {
                     // Motion is matched against the configured server entry number, unlike video
                     // alarms, which compare videoSourceNr.
                     if (rsp.getNumericDescriptorAsInt() == getVideoSrv().getVideoSourceCnf().getServerEntryNo())
                     {
                        // only motion detection for this entry
                        ((BoschHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection())
                              .getMotionDetectionHandler().processMotionDetection();
                     }
                  }
               }
               catch (Exception ex)
               {
                  logger.error("Error forwarding of motion detection for " + getVideoSrv(), ex);
               }
            }
         }
         else if (p instanceof TimeoutWarning)
         {
            // keep the connection alive
            HardwareVersion req = new HardwareVersion();
            // The keep-alive answer to a TimeoutWarning is a HardwareVersion request; no branch
            // here handles its reply.
            req.setClientID(clientID);
            sendRCPDataPacket(req);

         }
      }
   }

   /**
    * Maps width to JpegSize: 704 gives "XL", 352 gives "M", and any other width, such as 176,
    * gives "S".
    */
   protected String getResolutionString(int width)
   {
      String resolutionString;
      if (width == 704)
         resolutionString = "XL";
      else if (width == 352)
         resolutionString = "M";
      else
         resolutionString = "S";
      return resolutionString;
   }

   @Override
   public void run()
   {
      // Marked unfinished for the whole run, then set finished just before shutdown.
      super.setRunFinished(CLASS_NAME, false);

      try
      {
         StringBuilder sb = new StringBuilder(256);
         //////////////////////////////////////////////////////////////////////////
         // get single images
         sb.append("/snap.jpg?JpegCam=");
         // Example URL: videoSourceNr 1, width 704 and quality 30000 give
         // "/snap.jpg?JpegCam=1&JpegSize=XL&JpegQuality=10".
         sb.append(videoSourceNr);
         sb.append("&JpegSize=");
         sb.append(getResolutionString(width));

         // scale quality down to the JpegQuality parameter
         quality = quality / 1000;
         // Integer division: 30000 / 1000 = 30 and 30 / 3 = 10, while any quality below 3000
         // becomes 0.
         quality = quality / 3;
         sb.append("&JpegQuality=");
         sb.append(quality);

         // When readSingleImages returns, the stream is reported closed unless shutdown has
         // already begun.
         super.readSingleImages(sb.toString());

         // only report when not already shut down
         if (!isShutdown())
            sendStatusService(DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED);

      }
      catch (Throwable ex)
      {
         // Any Throwable is also reported as a closed stream, and both paths then mark run
         // finished and call shutdown.
         logger.error(ex, ex);
         sendStatusService(DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED);
      }

      super.setRunFinished(CLASS_NAME, true);
      shutdown();
   }

   /**
    * Forwards the status code to the listener; run uses it for closed-stream reports.
    */
   public void sendStatusService(int nStatusCode)
   {
      listener.sendStatusService(nStatusCode);
   }

}
