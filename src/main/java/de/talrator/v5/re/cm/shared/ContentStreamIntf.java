package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.InetAddress;

/**
 * Contract for a stream that sends content frames to one destination address and port after init.
 */
public interface ContentStreamIntf {
  
  /**
   * Initializes a ContentStream.
   * 
   * @param coreRef The reference of the core
   * @param destinationIP The destination IP address.
   * @param port The host port.
   * @param transId The transmission id.
   */
  void init(Core coreRef, InetAddress destinationIP, int port, long frameReceivingDelay, String transId, Long transmissionProfile)  throws TalraTorException;
  
  /**
   * Stops the running stream.
   * 
   * @return the error code
   */
  int shutdown();
  
  /**
   * True once shutdown() has run on this stream.
   */
  boolean isShutdown();
  
  /**
   * Sends a single frame.
   * 
   * @param contentFrame One frame with all of it's pixels.
   * @param frameID The frame id.
   */
  int sendFrame(ContentFrame contentFrame, short frameID);
  /**
   * The overloads differ in the header, trailer and timestamp flags passed with the frames. Each
   * returns an error code.
   */
  int sendFrame(ContentFrame[] contentFrame, short frameID);
  int sendFrame(boolean transmitHeader, ContentFrame[] contentFrames, boolean allFramesBelongsToHeader, short frameID);
  int sendFrame(boolean sendFecTrailer, ContentFrame[] contentFrames, boolean allFramesBelongsToHeader, short frameID, long frameTimestamp_ms);
  
  int sendArchiveContentFrames(short frameID, ContentFrame[] contentFrames, long timeRangeBegin, long timeRangeEnd, boolean withAudio);
  
  /**
   * @param kbytePerSecond
   * The bandwidth limitation in kilobytes per second or 0 to disable
   * limitation.
   */
  void setBandwidthLimitation(int kbytePerSecond);
  
  /**
   * Notifies the receiver that a streaming request is stopped.
   */
  void notifyForStoppedStreaming();
  
  /**
   * Switches audio on or off for later transmissions.
   */
  void setAudioTransmission(boolean enabled);
}
