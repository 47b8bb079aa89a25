/*
 * Configures a camera for H.264 over HTTP GET requests and then reads its video as an HTTP chunk
 * stream, turning it into delivered I- and P-frames. init checks the delivery format and switches
 * it to H.264 if needed, sends framerate and bitrate, and starts an HttpChunkReader only for
 * TTS_OVER_HTTP. Each chunk reaches onHttpData, which cuts it into 192-byte records, keeps the
 * payload of accepted transport packets in baos and splits the buffered bytes at
 * StreamingHelper.START_SEQUENCE. The pieces go to processData, which stores the two parameter
 * sets and attaches them to each I-frame. init must run before any callback, because baos is
 * created there.
 */
package de.talrator.v5.re.cm.device.video.panasonic.mpeg;

import de.talrator.v5.re.cm.device.shared.net.HttpChunkReader;
import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.RTPoverHTTPCallback;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class PanasonicH264VideoSourceClient_BB extends StreamingVideoSourceClient implements NetworkCallback, RTPoverHTTPCallback
{
	/**
	 * Key passed to startShutdown and isShutdown, so shutdown state is tracked per class name.
	 */
	private static final String CLASS_NAME = PanasonicH264VideoSourceClient_BB.class.getName();
	/** combined parameter sets, attached to I-Frames **/
	private byte[] parameterSet = null;

	/** Video **/
	private StringBuffer videoParameterURL = null;
	/**
	 * Last unit of media type 7, kept until the next one replaces it and combined with pictureSet
	 * for every I-frame.
	 */
	private byte[] parameterSetPart = null;
	/**
	 * Last unit of media type 8; I-frames are dropped until both this and parameterSetPart are
	 * set.
	 */
	private byte[] pictureSet = null;
	/**
	 * Created only in init for TTS_OVER_HTTP and set to null in shutdown, which checks it before
	 * stopping the reader.
	 */
	private HttpChunkReader rtpOverHTTPHandlerVideo;

	/**
	 * Holds payload bytes between start sequences; onHttpData resets it on entry and flushes it on
	 * exit, so no bytes carry over from one chunk to the next.
	 */
	private ByteArrayOutputStream baos = null;

	/**
	 * Stays UNKNOWN if the configuration read fails, which makes init end with ERR_CM_UNKNOWN at
	 * the stream setup step.
	 */
	private TransmissionType transmissionId = TransmissionType.UNKNOWN;

	public PanasonicH264VideoSourceClient_BB()
	{
	}

	@Override
	public int init()
	{
		completeFrame = new ByteArrayOutputStream();
		// onHttpData calls baos.reset() without a null check, so this buffer has to exist before
		// streaming starts.
		baos = new ByteArrayOutputStream();

		if ((errorCode = super.init()) != 0)
		{
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		try
		{
			// A ConfigurationException is only logged, and init goes on to change the camera
			// settings before failing on the transmission type.
			transmissionId = listener.getVideoSourceParameter().getTransmissionID();
		}
		catch (ConfigurationException ex)
		{
			String exMessage = "Exception while getting streaming configuration for " + this + ": " + ex.getMessage();
			logger.error(exMessage);
		}

		try
		{
			byte[] result = null;
			// get default settings for VideoDelivery
			if ((result = NetworkHelper.readGetRequest(networkParameter, "/Get?Func=VDelivery&Kind=1", Integer.MAX_VALUE)) == null)
			{
				logger.error("Error while resetting video settings for " + getVideoSrv());
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
			String resultAsString = new String(result);
			// The Set request is sent only when the Get response text lacks the H.264 format
			// marker. The bytes are decoded with the platform default charset.
			if (!resultAsString.contains("Format:H.264"))
			{
				// set h264
				if ((result = NetworkHelper.readGetRequest(networkParameter, "/Set?Func=VDelivery&Kind=1&Format=H.264", Integer.MAX_VALUE)) == null)
				{
					logger.error("Error while resetting video settings for " + getVideoSrv());
					return DMConstantsIntf.ERR_CM_ARG_INVALID;
				}
			}
		}
		catch (TalraTorException ex)
		{
			logger.error("Exception while setting video settings for " + getVideoSrv());
			logger.error(ex, ex);
			return ex.getErrorCode();
		}
		// allowed bandwidth values in kbit
		bandwidth /= 1024;
		int[] allowedValues = { 0, 32, 64, 128, 192, 256, 384, 512, 768, 1024, 1536, 2048 };
		if (bandwidth == 0)
		{
			// Index length-3 is 9, so a zero bandwidth becomes 1024.
			bandwidth = allowedValues[allowedValues.length - 3];
		}
		else
		{
			int startBitrateIndex = 1;
			int endBitrateIndex = allowedValues.length;
			// Width 640 picks from indices 7 to 10 (512, 768, 1024, 1536). Width 320 picks from
			// indices 2 to 8 (64 up to 768). Other widths pick from all values but 0 (32 up to
			// 2048). The end index is exclusive.
			if (width == 640)
			{
				startBitrateIndex = 7;
				endBitrateIndex = allowedValues.length - 1;
			}
			else if (width == 320)
			{
				startBitrateIndex = 2;
				endBitrateIndex = allowedValues.length - 1 - 2;
			}
			// For width 640 this is 11 - 7 = 4 entries; for width 320 it is 9 - 2 = 7 entries.
			int[] availableValues = new int[endBitrateIndex - startBitrateIndex];
			System.arraycopy(allowedValues, startBitrateIndex, availableValues, 0, availableValues.length);
			bandwidth = Tools.convertToCameraValues(availableValues, bandwidth);
		}

		// fps in millifps, limited to 5000..30000
		if (fps < 5000) // lowest allowed value
			fps = 5000;
		else if (fps > 30000) // highest allowed value
			fps = 30000;
		// Integer division after clamping: 12500 millifps becomes 12, and 500 is first raised to
		// 5000 and becomes 5.
		fps = fps / (1000); // convert to Panasonic format for fps

		// Each value is sent under several keys, some prefixed by width x height and some by width
		// alone. For example, 640x480 at 15 fps gives
		// "...Kind=1&640x480H264framerate=15&640H264framerate=15&640H264bitrateL=..." followed by
		// the 640x480 bitrate keys.
		videoParameterURL = new StringBuffer("/Set?Func=VDelivery&Kind=1&");
		videoParameterURL.append(width);
		videoParameterURL.append("x");
		videoParameterURL.append(height);
		videoParameterURL.append("H264framerate=");
		videoParameterURL.append(fps);
		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("H264framerate=");
		videoParameterURL.append(fps);
		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("H264bitrateL=");
		videoParameterURL.append(bandwidth);
		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("H264bitrateH=");
		videoParameterURL.append(bandwidth);

		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("x");
		videoParameterURL.append(height);
		videoParameterURL.append("H264bitrateL=");
		videoParameterURL.append(bandwidth);
		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("x");
		videoParameterURL.append(height);
		videoParameterURL.append("H264bitrateH=");
		videoParameterURL.append(bandwidth);

		logger.info("videoParameterURL: " + videoParameterURL.toString());
		try
		{
			byte[] result = null;
			// A null response is reported as ERR_CM_ARG_INVALID, the same as a failed format
			// request.
			if ((result = NetworkHelper.readGetRequest(networkParameter, videoParameterURL.toString(), Integer.MAX_VALUE)) == null)
			{
				logger.error("Error while resetting video settings for " + getVideoSrv());
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		}
		catch (TalraTorException ex)
		{
			logger.error("Exception while setting video settings for " + getVideoSrv());
			logger.error(ex, ex);
			return ex.getErrorCode();
		}
		logger.info("Requested resolution: " + width + "x" + height + " (Bandwidth: " + bandwidth + ") at " + fps + "fps for " + getVideoSrv());

		// Only TTS_OVER_HTTP is handled; any other type returns ERR_CM_UNKNOWN after the camera
		// settings have already been sent.
		if (transmissionId == TransmissionType.TTS_OVER_HTTP)
		{
			String streamingUrlVideo = "http://" + getHost() + "/nphH264AACauth?Resolution=" + width + "x" + height;
			rtpOverHTTPHandlerVideo = new HttpChunkReader();
			// This object is passed as the callback, so the reader's data and errors come back
			// through the methods below.
			if ((errorCode = rtpOverHTTPHandlerVideo.init(this, networkParameter, streamingUrlVideo)) != 0)
			{
				return errorCode;
			}
			rtpOverHTTPHandlerVideo.startStreaming();
		}
		else
		{
			logger.error("Error while init stream for " + getVideoSrv());
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}

	@Override
	public synchronized int shutdown()
	{
		// When startShutdown returns true, a shutdown is already under way and the teardown is not
		// repeated.
		if (startShutdown(CLASS_NAME))
			return 0;

		// The reader is stopped before super.shutdown so no further chunks arrive while the base
		// class tears down.
		if (rtpOverHTTPHandlerVideo != null)
		{
			rtpOverHTTPHandlerVideo.shutdown();
			rtpOverHTTPHandlerVideo = null;
		}
		super.shutdown();
		completeFrame = null;
		return 0;
	}

	@Override
	public void onNetworkError(int errorCode)
	{
		// Errors that arrive after shutdown are ignored. Otherwise the code is reported to the
		// listener before the teardown.
		if (isShutdown())
			return;
		logger.warn("Shutting down : " + errorCode + " for " + getVideoSrv());
		listener.sendStatusService(errorCode);
		shutdown();
	}

	@Override
	public synchronized void onUdpData(byte[] data)
	{
		processData(data);

	}

	/**
	 * Synchronized like onHttpData, which calls it while already holding the same lock. Each call
	 * receives exactly one unit.
	 */
	private synchronized void processData(byte[] data)
	{
		if (isShutdown())
			return;

		if (data == null)
		{
			logger.error("Incoming data is null for " + getVideoSrv());
			return;
		}

		try
		{
			// skip packets starting with 0x80 0xC8
			if (data.length >= 2 && data[0] == -128 && data[1] == -56)
				return;

			// The media type is read from offset 0 of the unit. Only 7, 8, 33 and 35 lead to any
			// action; every other value is ignored.
			int mediaType = StreamingHelperH264.checkForH264MediaType(getVideoSrv().getDevice(), data, 0);
			// unknown type or type 9 - nothing to do here
			if (mediaType < 0 || mediaType == 9)
			{
				return;
			}

			// I-Frame - needs the stored parameter sets
			else if (mediaType == 33)
			{
				// both parameter sets have been received
				if (parameterSetPart != null && pictureSet != null)
				{
					// The combined set is rebuilt for every I-frame. A 20-byte parameterSetPart
					// and an 8-byte pictureSet give 28 bytes, with pictureSet starting at offset
					// 20.
					parameterSet = new byte[parameterSetPart.length + pictureSet.length];
					System.arraycopy(parameterSetPart, 0, parameterSet, 0, parameterSetPart.length);
					System.arraycopy(pictureSet, 0, parameterSet, parameterSetPart.length, pictureSet.length);

					// The width and height taken from the stream replace the configured values and
					// also apply to every later P-frame.
					int[] resolutionFromStream = StreamingHelperH264.extractH264Resolution(parameterSet, 0);
					// if resolution could not be extracted, keep the current resolution
					if (resolutionFromStream != null)
					{
						width = resolutionFromStream[0];
						height = resolutionFromStream[1];
					}

					// now create and dispatch I-Frame
					try
					{
						MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, width, height, data, parameterSet);
						deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
					}
					catch (TalraTorException ex)
					{
						String exMessage = "Exception while creating I-Frame for " + this + ": " + ex.getMessage();
						logger.error(exMessage);
					}
				}
			}
			// P-Frame
			else if (mediaType == 35)
			{
				try
				{
					// Uses the current width and height, which the last I-frame may have updated.
					MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, width, height, data);
					deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
				}
				catch (TalraTorException ex)
				{
					String exMessage = "Exception while creating P-Frame for " + this + ": " + ex.getMessage();
					logger.error(exMessage);
				}
			}
			// first part of the parameter set - save it for the next I-Frame
			else if (mediaType == 7)
			{
				// The bytes are copied into a new array, so the stored set does not depend on the
				// caller's buffer.
				parameterSetPart = new byte[data.length];
				System.arraycopy(data, 0, parameterSetPart, 0, data.length);
			}
			// picture set - save it for the next I-Frame
			else if (mediaType == 8)
			{
				pictureSet = new byte[data.length];
				System.arraycopy(data, 0, pictureSet, 0, data.length);
			}

		}
		catch (Throwable t)
		{
			// Any failure drops only this unit; the next call starts normally.
			logger.error("Ignoring packet due to unexpected error: " + t.getMessage());
			logger.error(t, t);
		}

	}

	@Override
	public synchronized void onHttpData(byte[] data_)
	{

		baos.reset();

		try
		{

			int counter = 0;

			if ((data_.length % 192) != 0)
			{
				logger.info("Data is not a multiple of 192");
			}

			while (((counter + 1) * 192) <= data_.length)
			{

				// reduce data to an array with the length of 192 => one transport packet
				byte[] transportPacketHeader = new byte[4];
				System.arraycopy(data_, (192 * counter) + 4, transportPacketHeader, 0, transportPacketHeader.length);

				byte[] payload = new byte[184];
				System.arraycopy(data_, (192 * counter) + 8, payload, 0, payload.length);
				counter++;

				// 71 is 0x47; records without this byte are skipped whole.
				if (transportPacketHeader[0] != 71)
				{
					logger.info("first byte is not synch byte");
					continue;
				}

				// reduce transport packet header data to the PID
				byte[] pidAsByteArray = { transportPacketHeader[1], transportPacketHeader[2] };
				BigInteger pidAsBigInteger = new BigInteger(1, pidAsByteArray);
				String pidAsBinary = pidAsBigInteger.toString(2);
				// pad to 13 digits so the low 13 bits can always be taken
				while (pidAsBinary.length() < 13)
					pidAsBinary = "0" + pidAsBinary;
				String pidAsBinaryNew = pidAsBinary.substring(pidAsBinary.length() - 13, pidAsBinary.length());

				// filter low PIDs (PAT), maximum PID value, PID 256 and packets whose adaption field control
				// signals no payload (0x20) or is reserved (0x00)
				if (pidAsBinaryNew.startsWith("000000000") || pidAsBinaryNew.equals("1111111111111")
						|| pidAsBinaryNew.equals("0000100000000") || (transportPacketHeader[3] & 0x30) == 0x20
						|| (transportPacketHeader[3] & 0x30) == 0x00)
				{
					continue;
				}

				// add payload with adaption field and payload
				else if ((transportPacketHeader[3] & 0x30) == 0x30)
				{
					// The first payload byte is the adaption field length. The data starts after
					// it: a length of 7 copies payload bytes 8 to 183, 176 bytes.
					byte[] adaptionFieldLengthAsByteArray = { 0x00, payload[0] };
					int adaptionFieldLength = byteArrayToInt4(adaptionFieldLengthAsByteArray);
					// The largest allowed length is 183, leaving at least zero data bytes inside
					// the 184-byte payload.
					if (adaptionFieldLength < 0 || adaptionFieldLength > payload.length - 1)
					{
						logger.info("Invalid adaption field length: " + adaptionFieldLength);
						continue;
					}
					baos.write(payload, adaptionFieldLength + 1, payload.length - adaptionFieldLength - 1);
				}

				// add payload without adaption field
				else if ((transportPacketHeader[3] & 0x30) == 0x10)
				{
					baos.write(payload);
				}

				// Only a result greater than 0 cuts a unit. A start sequence at position 0, or a
				// result of 0 or less, keeps the bytes buffered.
				int nextIndex = indexOfByteArray(baos.toByteArray(), StreamingHelper.START_SEQUENCE, StreamingHelper.START_SEQUENCE.length, true);

				// if end of data_ is reached and trailing bytes are left in baos
				if ((counter + 1) * 192 > data_.length)
				{
					nextIndex = baos.toByteArray().length;
				}

				// if start sequence was found in baos
				if (nextIndex > 0)
				{
					byte[] completeByteArray = baos.toByteArray();

					// The bytes before nextIndex form one unit. The rest, starting with the start
					// sequence, is written back so it opens the next unit.
					baos.reset();

					byte[] completeFrameAsByteArray = new byte[nextIndex];

					System.arraycopy(completeByteArray, 0, completeFrameAsByteArray, 0, completeFrameAsByteArray.length);

					// dissect frame
					processData(completeFrameAsByteArray);

					// fill baos with trailing array elements
					if (completeByteArray.length > nextIndex)
					{
						baos.write(completeByteArray, nextIndex, completeByteArray.length - nextIndex);
					}
				}
			}
			// bytes still buffered after the last unit go out before the next call resets baos
			if (baos.size() > 0)
			{
				byte[] remaining = baos.toByteArray();
				baos.reset();
				processData(remaining);
			}
		}
		catch (IOException e)
		{
			// The IOException comes from baos.write(byte[]), whose OutputStream signature declares
			// it.
			logger.info("Error while reading http data from " + this);
			logger.info(e.getStackTrace());
		}
	}

	@Override
	public void sendStatusService(int status)
	{
		// A zero status is ignored; any other value tears the client down through onNetworkError.
		if (status != 0)
			onNetworkError(status);
	}

	@Override
	public boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}

}
