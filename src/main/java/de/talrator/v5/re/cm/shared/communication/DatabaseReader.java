package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

/**
 * Provides an access wrapper for the "Database Access part" of the {@linkplain ContentTransportQueue}.<br>
 */
public interface DatabaseReader extends DatabaseProxyListener
{
  /**
   * Read multiple FrameContainer elements from the tables.
   * 
   * @param req The request to retrieve the given and limited number of frames with specific timestamps for the client.
   * @return an array of frames.
   * @throws TalraTorException error reading the multiple frames (ReadMultipleFrames types).
   */
  ContentFrame[] readMultipleFrames(ReqReadMultipleFrames req) throws TalraTorException;
  
  /**
   * Reads a GOP from the database.
   * @param req The request to retrieve a GOP.
   * @return The GOP.
   * @throws TalraTorException error reading the GOP.
   */
  ContentFrame[] readGOP(ReqReadMultipleFrames req) throws TalraTorException;

  /**
   * Reads and returns the next FrameContainer from the current content source.
   * 
   * @param cid camera id.
   * @param sid stream id.
   * @param currentTimestamp The actual timestamp.
   * @param type type.
   * @param container The vector the read FrameContainer object is appended to.
   * @return a status code.
   */
  int readNextFrame(Integer cid, Integer sid, Long currentTimestamp, Integer type, List<ContentFrame> container);

  /**
   * Reads and returns the previous FrameContainer from the current content source.
   * 
   * @param cid camera id.
   * @param sid stream id.
   * @param currentTimestamp The actual timestamp.
   * @param type type.
   * @param container The vector the read FrameContainer element is appended to.
   * @return a status code.
   */
  int readPreviousFrame(Integer cid, Integer sid, Long currentTimestamp, Integer type, List<ContentFrame> container);
}
