/*
 * Streams content frames to one client through a ContentTransportQueue that init gets from the
 * core's network client handler. The sendFrame overloads all funnel into the five-argument
 * version, filling in defaults. Live and archive sends both check the queue first and shut the
 * stream down when the queue is missing or already shut down. The audio flag is read on each send,
 * and shutdown drops the queue so later sends report ERR_CM_ALREADY_SHUTTING_DOWN.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.InetAddress;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ContentStream extends Basic implements ContentStreamIntf {
  
  /**
   * Used as the key for startShutdown and isShutdown and as the toString label, so toString prints
   * "UDPContentStream@...".
   */
  private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.UDPContentStream";
  
  private Logger logger = null;
  private Core core = null;

  private ContentTransportQueue contentTransportQueue = null;
  
  // Enables/disables transmission of audio packets - default is enabled
  private boolean audioTransmission = true;

  public ContentStream() {
    logger = LogManager.getLogger(getClass().getName());
  }

  @Override
  public final void init(Core core, InetAddress host, int port, long sessionId, String protocol, Long clientId) throws TalraTorException {
    // Stored before the null check.
    this.core = core;
    
    if (core == null) {
      throw new RuntimeException("Implementation error: Paramter [Core] is [null]");
    }
    // With a client id, the queue is keyed by client id and protocol and host and port are
    // ignored; without one, host and port are used.
    if (clientId != null) {
      contentTransportQueue = this.core.getNetworkClientHandler().createContentTransportQueue(clientId, sessionId, protocol);
    } else {
      contentTransportQueue = this.core.getNetworkClientHandler().createContentTransportQueue(host, port, sessionId);      
    }
  }
  
  @Override
  public final boolean isShutdown() {
    return isShutdown(CLASS_NAME);
  }
  
  @Override
  public int shutdown() {
    // Always returns 0; the queue is shut down only when startShutdown returns false.
    if(startShutdown(CLASS_NAME)) {
      return 0;
    }

    if(contentTransportQueue != null) {
      contentTransportQueue.shutdown();
      contentTransportQueue = null;
    }
    
    return 0;
  }

  @Override
  public int sendFrame(ContentFrame contentFrame, short transactionID) {
    // Wraps the frame in a one-element array so the array overloads handle it.
    return sendFrame(new ContentFrame[]{contentFrame}, transactionID);
  }

  @Override
  public int sendFrame(ContentFrame[] contentFrame, short transactionID) {
    // Defaults: not privileged, with single-frame streaming on.
    return sendFrame(false, contentFrame, true, transactionID);
  }

  @Override
  public int sendFrame(boolean privileged, ContentFrame[] contentFrame, boolean isSingleFrameStreaming, short transactionID) {
    // Fills in DM_DEFAULT_MAX_VOLUME as the volume cap.
    return sendFrame(privileged, contentFrame, isSingleFrameStreaming, transactionID, DMConstantsIntf.DM_DEFAULT_MAX_VOLUME);
  }

  @Override
  public int sendFrame(boolean privileged, ContentFrame[] contentFrame, boolean isSingleFrameStreaming, short transactionID, long maxVolume) {
    // A queue that shut down on its own also shuts this stream down, so every later send fails the
    // same way.
    if(contentTransportQueue == null || contentTransportQueue.isShutdown()) {
      shutdown();
      return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
    }

    // audioTransmission is read at this point, so a change made through setAudioTransmission
    // applies from the next batch on.
    return contentTransportQueue.putContentFrame(privileged, -1, contentFrame, isSingleFrameStreaming, transactionID, audioTransmission ,maxVolume);    
  }
  
  @Override
  public int sendArchiveContentFrames(short transactionID, ContentFrame[] contentFrames, long reqFrom, long reqTo, boolean containsLastFrame) {
    if(contentTransportQueue == null || contentTransportQueue.isShutdown()) {
      shutdown();
      return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
    }
    
    return contentTransportQueue.putArchiveFrames(transactionID, contentFrames, reqFrom, reqTo, containsLastFrame);
  }
  
  @Override
  public void setBandwidthLimitation(int bandwidthLimitation) {
    // Checks only the stream's own shutdown flag, not the queue.
    if(isShutdown()) {
      logger.warn(this + " is already shutting down!");
      return;
    }
    
    contentTransportQueue.setBandwidthLimitation(bandwidthLimitation);    
  }
  
  @Override
  public void notifyForStoppedStreaming() {
    // Unlike the send methods, this quietly returns and does not shut the stream down.
    if (contentTransportQueue == null || contentTransportQueue.isShutdown()) {
      return;
    }
    contentTransportQueue.notifyForStoppedStreaming();
  }
  
  @Override
  public void setAudioTransmission(boolean audioTransmission) {
    this.audioTransmission = audioTransmission;
  }
  
  @Override
  public String toString() {
    String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
    return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + contentTransportQueue + ", AudioTransmission=[" + audioTransmission + "]]";
  }

  /**
   * Null before init and after shutdown.
   */
  public ContentTransportQueue getContentTransportQueue() {
    return contentTransportQueue;
  }
}
