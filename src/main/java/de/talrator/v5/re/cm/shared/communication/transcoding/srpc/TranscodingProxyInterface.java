/*
 * Declares the remote calls for one transcoding channel: allocate it for a data manager, set its
 * stream parameters, transcode frames on it and close it; callers check each response's error
 * code.
 */
package de.talrator.v5.re.cm.shared.communication.transcoding.srpc;

import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspAllocateTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspCloseTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspSetTranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspTranscodeFrames;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

interface TranscodingProxyInterface {

	/**
	 * The response carries the channel id that the later calls take.
	 */
	public RspAllocateTranscodingChannel AllocateTranscodingChannel(long dataManagerID) throws TalraTorException;
	
	public RspSetTranscodingStreamParameter SetTranscodingStreamParameter(long transcodingChannelID, long videoSourceID, 
			long framerate, int videoWidth, int quality, int mediaCodec, long maxBandwidth) throws TalraTorException;
	
	/**
	 * The returned array may be empty; TranscodingProxy.transcodeFrame then returns null.
	 */
	public RspTranscodeFrames TranscodeFrames(long transcodingChannelID, ContentFrame[] contentFrames) throws TalraTorException;
	
	public RspCloseTranscodingChannel CloseTranscodingChannel(long channelID) throws TalraTorException;
}
