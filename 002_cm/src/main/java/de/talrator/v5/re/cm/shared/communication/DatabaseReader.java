package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

/**
 * The interface for a class that can read GOP's frame by frame from the database.
 */
public interface DatabaseReader extends DatabaseProxyListener {
	
	/**
	 * Returns the next content frame identified by recordId, mediatype, and
	 * track id.
	 * 
	 * @param mediatype Which kind of frame? (video, etc)
	 * @param track Which track? -1 means next frame pointed to by recordId
	 * @param recordId Identifies the next frame
	 * @param transId Used for token creation
	 * @param token Used for Cloud MDB to identify Owner and current record ID.
	 * @return Returns an errorcode
	 */
	public int readNextFrame(Integer mediatype, Integer track, Long recordId,
			Integer transId, String  token, List<ContentFrame> pframe);

	/**
	 * Returns the previous content frame identified by recordId, mediatype, and
	 * track id.
	 * 
	 * @param mediatype Which kind of frame? (video, etc)
	 * @param track Which track? -1 means previous frame pointed to by recordId
	 * @param recordId Identifies the previous frame
	 * @param transId Used for token creation
	 * @param token Used for Cloud MDB to identify Owner and current record ID.
	 * @return Returns an errorcode
	 */
	public int readPreviousFrame(Integer mediatype, Integer track, Long recordId,
			Integer transId, String token, List<ContentFrame> pframe);

	/**
	 * Similar to {@link #readNextFrame(Integer, Integer, Long, Integer, String, List)}
	 * but reads all frames of the requested interval at once.
	 * 
	 * @param reqFrames
	 * @return Returns an empty array in case an error or the start/end of the video has been reached.
	 * @throws TalraTorException
	 */
	public ContentFrame[] readMultipleFrames(ReqReadMultipleFrames reqFrames) throws TalraTorException;
	
	
	/**
	 * Identical to {@link #readMultipleFrames(ReqReadMultipleFrames)}
	 * but returns the frames up to previous or next iframe. This is needed
	 * for frame seeking in RE context or previous / next iframe steps in VideoApp. We
	 * must make sure, that the previous iframe has been included in the result in order to decode
	 * the next iframe successfully.
	 * 
	 * All frames from multiple GOPs are NOT supported
	 * (all mediatypes except iframes (both unpacked/packed resolved)) are supported 
	 *
	 * @param reqFrames
	 * @return Returns an empty array in case an error or the start/end of the video has been reached.
	 * @throws TalraTorException 
	 */
	public ContentFrame[] readGOP(ReqReadMultipleFrames reqFrames) throws TalraTorException;
}
