/*
 * Configures a network camera over HTTP and receives its MPEG-4 or H.264 video as RTP over unicast
 * UDP, with optional audio. init maps the requested frame rate, key frame interval and bandwidth
 * to values the camera accepts and POSTs them. It then opens a UDP port for RTP and the next port
 * for RTCP, and asks the camera by GET to stream to that port. Each RTP payload goes through
 * onUdpData into completeFrame until a packet that is not a follow-up arrives; the assembled frame
 * is then classified and delivered. RTCP sender reports are answered with the receiver report
 * built in init. shutdown sends an RTCP BYE and closes every reader and writer; onNetworkError
 * reports the error and then calls shutdown.
 */
package de.talrator.v5.re.cm.device.video.sony.mpeg;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpReaderUnicast;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpWriterUnicast;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperMpeg4;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Random;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * This class implements a VideoSourceClient which will contact a SNC-XXX (Series) camera device
 * to get the camera's video stream in MPEG-4 or H.264 format via UDP.
 */
public class SonyMPEGVideoSourceClient extends StreamingVideoSourceClient implements NetworkCallback
{
    /**
     * Key passed to startShutdown and isShutdown, so shutdown state is tracked per this class
     * name.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.mpeg.SonyMPEGVideoSourceClient";

    /** possible bitrates for MPEG4 streaming in kilobit- starting with 0 (no streaming) */
    final int[] MPEG_BITRATES = {0, 64, 128, 256, 384, 512, 768, 1024, 1536, 2048};
    /** possible bitrates for H.264 streaming in kilobit- starting with 0 (no streaming) */
    final int[] H264_BITRATES = {0, 32, 64, 128, 256, 384, 512, 768, 1024, 1536};

    /** used for receiving video data via UDP */
    private UdpReaderUnicast udpReader = null;
    /** used for receiving video RTCP data via UDP */
    private UdpReaderUnicast udpRTCPReader = null;
    /** used for receiving audio data via UDP */
    private UdpReaderUnicast udpReaderAudio = null;
    /** used for receiving audio RTCP data via UDP */
    private UdpReaderUnicast udpRTCPAudioReader = null;
    /** used for writing audio RTCP data via UDP */
    private UdpWriterUnicast udpRTCPAudioWriter = null;
    /** parameterPrefix used for GET parameters to request video stream- M4|H264 */
    private String parameterPrefix = "";
    /** codec used for streaming- mpeg4|h264*/
    private String codec = "mpeg4";

    /**
     * Remote port that the video RTCP reader sends its receiver reports and BYE to.
     */
    private static final int SERVER_PORT = 50001;
    /**
     * Remote audio RTCP port, used by both the audio RTCP reader and the audio RTCP writer.
     */
    private static final int SERVER_PORT_AUDIO = 50003;

    /**
     * Must succeed before onUdpData gets data, since it creates completeFrame, fills the receiver
     * report header and SSRC, and opens the sockets; returns 0 on success or an error code at the
     * first failing step.
     */
    @Override
    public int init()
    {
        // initialize receiver report
        receiverReport[0] = (byte) 0x81;
        // After the first byte 0x81 (RTCP version 2, one report block), 0xc9 marks a receiver
        // report; a length of 7 means eight 32-bit words, 32 bytes in all.
        receiverReport[1] = (byte) 0xc9;
        receiverReport[2] = 0;
        receiverReport[3] = 7;
        // Random SSRC, seeded with the current time and stored in bytes 4 to 7; shutdown reuses
        // these bytes for the BYE packet.
        Random random = new Random(System.currentTimeMillis());
        byte[] myssrc = new byte[4];
        random.nextBytes(myssrc);
        System.arraycopy(myssrc, 0, receiverReport, 4, myssrc.length);
        // point completeFrame to an output stream for initial use
        completeFrame = new ByteArrayOutputStream();
        // try to use initialization of super class 
        if ((errorCode = super.init()) != 0)
        {
            // A failure in the super class stops setup before any camera request is sent.
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
        // check for camera's streaming mode
        int[] allowedValues;
        // The codec picks the bitrate table used for rounding, the prefix of the camera parameter
        // names and the stream path requested later.
        if (videoCodec == Codec.MPEG4)
        {
            allowedValues = new int[MPEG_BITRATES.length];
            System.arraycopy(MPEG_BITRATES, 0, allowedValues, 0, MPEG_BITRATES.length);
            parameterPrefix = "M4";
            codec = "mpeg4";
        }
        else if (videoCodec == Codec.H264)
        {
            allowedValues = new int[H264_BITRATES.length];
            System.arraycopy(H264_BITRATES, 0, allowedValues, 0, H264_BITRATES.length);
            parameterPrefix = "H264";
            codec = parameterPrefix.toLowerCase();
        }
        else
        {
            // Any other codec gets an empty bitrate list and keeps the default codec name with an
            // empty prefix.
            allowedValues = new int[0];
        }
        // fps are given in thousandths -> convert to whole fps
        fps = fps / 1000;
        // map fps to the frame rates the camera supports
        if (fps > 22)
        {
            // Example: 25000 thousandths gives 25 and stays 25; 21 becomes 20, 13 becomes 12, 9
            // becomes 8. Values in the gaps, such as 15 to 18 or 7 and below, are passed through
            // unchanged.
            fps = 25;
        }
        else if (fps > 18 && fps <= 22)
        {
            fps = 20;
        }
        else if (fps > 10 && fps <= 14)
        {
            fps = 12;
        }
        else if (fps > 7 && fps <= 10)
        {
            fps = 8;
        }
        // h.264 at a width of 640 is limited to 8 fps
        if (fps > 8 && width == 640 && videoCodec == Codec.H264)
        {
            // Applies after the rounding above, so a rounded 25, 20 or 12 is lowered to 8 at a
            // width of 640.
            logger.info("H264 is capable for 8 fps only. Reduce it.");
            fps = 8;
        }
        // iFrameDist have to be between 1 and 5
        iFrameDist = iFrameDist / 1000;
        // Example: 3000 gives 3; 0 or anything under 1000 becomes 1; 8000 becomes 5.
        iFrameDist = iFrameDist > 0 ? iFrameDist : 1;
        iFrameDist = iFrameDist > 5 ? 5 : iFrameDist;
        // bandwidth -> kbps = not bps !
        bandwidth = bandwidth / 1024;
        // The loop snaps a positive kbps value to the nearest table entry, with ties going to the
        // lower one; values above the largest entry take the largest.
        if (bandwidth != 0)
        {
            for (int i = 0; i < allowedValues.length; i++)
            {
                if (allowedValues[i] > bandwidth)
                {
                    // Example with the MPEG-4 table: 300000 bps gives 292 kbps, the first larger
                    // entry is 384, middle = (384 + 256) / 2 = 320, and 292 is not above 320, so
                    // 256 is used.
                    int middle = (allowedValues[i] + allowedValues[i - 1]) / 2;
                    bandwidth = bandwidth > middle ? allowedValues[i] : allowedValues[i - 1];
                    break;
                }
                else if (i == allowedValues.length - 1)
                {
                    // Reached only when no entry is larger, e.g. 3000 kbps with MPEG-4 becomes
                    // 2048.
                    bandwidth = allowedValues[allowedValues.length-1];
                }
            }
        }
        else
        {
            // A bandwidth of zero selects the highest bitrate in the table.
            bandwidth = allowedValues[allowedValues.length - 1];
        }
        // initialize audio OPTIONAL
        String audioCodecAsString = "";
        if (isAudioEnabled)
        {
            try
            {
                // Builds codec name and kbps (e.g. a bitrate of 64000 gives "_64") only for the
                // log line; the POST body is built again below.
                audioCodecAsString = audioCodec + "_" + (audioBitrate / 1000);
                logger.info("Audio Parameter: " + audioCodecAsString + ".");
            }
            catch (Exception e)
            {
                logger.error("Reading audio configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        }
        logger.info("Requested resolution: " + width + "x" + height + " (Bandwidth: " + bandwidth + ",fps: " + fps
                + ",iFrameDist:" + iFrameDist + ") for " + getVideoSrv());
        // setup camera parameters
        StringBuilder content = new StringBuilder("ImageCodec="); 
        // Form body for camera.cgi; each video parameter name except ImageCodec and the second
        // ImageSize carries the codec prefix, e.g. M4FrameRate or H264BitRate.
        content.append(codec);
        content.append("&");
        content.append(parameterPrefix);
        content.append("ImageSize=");
        content.append(width);
        // "%2C" is a URL-encoded comma, so the value is the width, a comma and 2.
        content.append("%2C2&");
        // also set the unprefixed ImageSize parameter
        content.append("ImageSize=");
        content.append(width);
        content.append("%2C2&");
        content.append(parameterPrefix);
        content.append("FrameRate=");
        content.append(fps);
        content.append("&");
        content.append(parameterPrefix);
        content.append("BitRate=");
        content.append(bandwidth);
        content.append("&");
        content.append(parameterPrefix);
        content.append("IFrameInterval=");
        content.append(iFrameDist);
        // Any codec whose name contains G711 is sent as "g711"; other codecs are sent by their
        // lower-case name, followed by the kbps value.
        if (isAudioEnabled)
        {
            content.append("&AudioIn=on&AudInCodec=");
            if (audioCodec.name().contains("G711"))
            {
                content.append("g711");
            }
            else
            {
                content.append(audioCodec.name().toLowerCase());
            }
            content.append("_");
            content.append(audioBitrate / 1000);
        }
        try
        {
            // set camera parameters by this POST request
            NetworkHelper.readPostRequest(networkParameter, "/command/camera.cgi", content.toString(),
                    Integer.MAX_VALUE, false);
        }
        catch (TalraTorException e)
        {
            // This error code is passed back without being logged; any other camera error is
            // logged and its code returned.
            if (e.getErrorCode() == -21657)
            {
                return -21657;
            }
            logger.error("Exception while setting initial parameters for " + getVideoSrv(), e);
            return e.getErrorCode();
        }
        // initialize receive thread
        udpReader = new UdpReaderUnicast(this);
        // The video RTP socket; the OS picks its local port, which the camera is told in the GET
        // request below.
        udpReader.init(524288, 5000, true, true);
        logger.info("UDP port is " + udpReader.getPort() + " for " + getVideoSrv());
        // initialize receiver report thread
        try
        {
            // RTCP uses the RTP port plus one, as RTP/RTCP pairs do, and sends to the camera's
            // SERVER_PORT; this reader also gets its packets through onUdpData.
            udpRTCPReader = new UdpReaderUnicast(this, udpReader.getPort() + 1, InetAddress.getByName(getHost()), SERVER_PORT);
            udpRTCPReader.init(524288, 50000, true);
        }
        catch (Exception e)
        {
            logger.error(e, e);
            return DMConstantsIntf.ERR_CM_NETWORK;
        }
        // build up GET command to request camera to send its data to the client
        StringBuffer url = new StringBuffer("/");
        // One device type uses the image.cgi path with a channel number; all others use the codec
        // name as the path.
        if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704)
        {
            url.append("command/image.cgi?ChannelNO=1");
            url.append("&UdpMode=unicast&UdpPort=");
        }
        else
        {
            url.append(codec);
            url.append("?UdpMode=unicast&UdpPort=");
        }
        url.append(udpReader.getPort());
        try
        {
            // Only after this request does the camera start sending RTP to the local port.
            NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
        }
        catch (TalraTorException e)
        {
            logger.error("Exception while setting udp mode for " + getVideoSrv());
            return e.getErrorCode();
        }
        // OPTIONAL initialize audio
        if (isAudioEnabled)
        {
            logger.info("Audio enabled for " + getVideoSrv());
            // Audio RTP and RTCP packets go to the audio client, not to onUdpData of this class.
            setLegacyAudioSourceClient(new LegacyAudioSourceClient(this));
            udpReaderAudio = new UdpReaderUnicast(getLegacyAudioSourceClient());
            udpReaderAudio.init(524288, 5000, true, true);
            logger.info("UDP audio port '" + udpReaderAudio.getPort() + "' opened for " + getVideoSrv());
            // initialize audio receiver report thread
            try
            {
                udpRTCPAudioReader = new UdpReaderUnicast(getLegacyAudioSourceClient(), udpReaderAudio.getPort() + 1,
                        InetAddress.getByName(getHost()), SERVER_PORT_AUDIO);
                udpRTCPAudioReader.init(524288, 50000, true);
                // The writer reuses the audio RTCP reader's socket, so reports leave from the same
                // local port the camera sends to.
                udpRTCPAudioWriter = new UdpWriterUnicast(InetAddress.getByName(getHost()), udpRTCPAudioReader.getSocket(), SERVER_PORT_AUDIO);
                getLegacyAudioSourceClient().init(udpRTCPAudioWriter);
            }
            catch (Exception e)
            {
                logger.error(e, e);
                return DMConstantsIntf.ERR_CM_NETWORK;
            }
            // Same unicast request as for video, but on the audio path and audio port.
            url = new StringBuffer("/audio?UdpMode=unicast&UdpPort=");
            url.append(udpReaderAudio.getPort());
            try
            {
                // request audio stream by this GET command
                NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
            }
            catch (TalraTorException e)
            {
                logger.error("Exception while setting udp mode for " + getVideoSrv());
                return e.getErrorCode();
            }
        }
        // everything done -> publish RTSP url and say we're done :-)
        publishRTSPUrl(url.toString());
        logger.info("Init done for " + getVideoSrv());
        return 0;
    }

    @Override
    public synchronized int shutdown()
    {
        // When startShutdown reports true, nothing is sent or closed and 0 is returned.
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }
        // RTCP BYE: 0x81 is version 2 with one source, 0xcb is the BYE type, and a length of 1
        // gives 8 bytes carrying the SSRC from the receiver report.
        byte[] rtcpBye = new byte[8];
        rtcpBye[0] = (byte) 0x81; 
        rtcpBye[1] = (byte) 0xcb;
        rtcpBye[2] = 0;
        rtcpBye[3] = 1;
        if(receiverReport != null)
        {
            rtcpBye[4] = receiverReport[4]; 
            rtcpBye[5] = receiverReport[5];
            rtcpBye[6] = receiverReport[6]; 
            rtcpBye[7] = receiverReport[7]; 
        }
        if (isAudioEnabled)
        {
            // A copy, so the video BYE below still carries the video SSRC.
            byte[] rtcpByeAudio = rtcpBye.clone();
            if( (getLegacyAudioSourceClient() != null) && (getLegacyAudioSourceClient().getReceiverReportAudio() != null) )
            {
                // When audio is enabled, the audio SSRC goes into a copy of the packet. The video
                // RTCP reader below still sends the video SSRC.
                rtcpByeAudio[4] = getLegacyAudioSourceClient().getReceiverReportAudio()[7];
                // The audio SSRC bytes are copied from the audio receiver report in reversed
                // order.
                rtcpByeAudio[5] = getLegacyAudioSourceClient().getReceiverReportAudio()[6];
                rtcpByeAudio[6] = getLegacyAudioSourceClient().getReceiverReportAudio()[5];
                rtcpByeAudio[7] = getLegacyAudioSourceClient().getReceiverReportAudio()[4];
            }
            if(udpRTCPAudioReader != null)
            {
                // Each BYE is sent before its reader is shut down, since it goes out through that
                // reader's socket.
                udpRTCPAudioReader.send(rtcpByeAudio);
            }
        }
        if(udpRTCPReader != null)
        {
            // The BYE goes to the camera's video RTCP port before the socket closes.
            udpRTCPReader.send(rtcpBye);
            udpRTCPReader.shutdown();
        }
        udpRTCPReader=null;
        if(udpRTCPAudioReader != null)
        {
            udpRTCPAudioReader.shutdown();
        }
        udpRTCPAudioReader=null;
        if(udpRTCPAudioWriter != null)
        {
            udpRTCPAudioWriter.shutdown();
        }
        udpRTCPAudioWriter=null;
        if(udpReader != null)
        {
            udpReader.shutdown();
        }
        udpReader=null;
        if(udpReaderAudio != null)
        {
            udpReaderAudio.shutdown();
        }
        udpReaderAudio=null;
        // The super class is shut down only after all UDP readers and writers are closed.
        super.shutdown();
        completeFrame = null;
        audioCodec = null;
        parameterPrefix = null;
        codec = null;
        receiverReport = null;
        return 0;
    }

    @Override
    public void onNetworkError(int error)
    {
        // Stops a second error from reporting status and shutting down again.
        if(isShutdown())
        {
            return;
        }
        logger.warn("Shutting down : " + error + " for " + getVideoSrv());
        // The status is reported before shutdown, and motion detection is told afterwards if the
        // service has one.
        listener.sendStatusService(error);
        shutdown();
        if (getVideoSrv() != null && getVideoSrv().getHardwareMotionDetection() != null)
        {
            getVideoSrv().getHardwareMotionDetection().notifyForNetworkProblems();
        }
    }

    @Override
    public synchronized void onUdpData(byte[] data)
    {
        byte[] completeFrameAsByteArray = null;
        // Packets that still arrive after shutdown are dropped, since completeFrame and
        // receiverReport are null by then.
        if(isShutdown())
        {
            return;
        }
        if(data == null)
        {
            logger.error("Incoming data is null");
            return;
        }
        try
        {
            // RTCP sender report -> answer with a receiver report
            if (data.length >= 2 && (data[0] & ~63) == (byte) 0x80 && data[1] == (byte) 0xc8)
            {
                // Copies the sender's SSRC into the report block and the middle 32 bits of its NTP
                // timestamp into the last-sender-report field, then answers at once; sender
                // reports never reach frame assembly.
                System.arraycopy(data, 4, receiverReport, 8, 4);
                System.arraycopy(data, 10, receiverReport, 24, 4);
                udpRTCPReader.send(receiverReport);
                return;
            }
            // sequence number
            System.arraycopy(data, 2, receiverReport, 18, 2);
            // check for lost packets
            checkForPacketLoss(data);
            // cumulate data (payload behind the 12 byte RTP header)
            try
            {
                // Packets of 13 bytes or fewer add nothing to the frame, but their sequence number
                // and loss check above have already been applied.
                if (data.length <= 13)
                {
                    return;
                }
                // Skips the fixed 12-byte RTP header; a header with CSRCs or extensions is not
                // handled separately.
                completeFrame.write(data, 12, data.length - 12);
                completeFrame.flush();
            }
            catch (IOException e)
            {
                logger.error("Error cummulating data for a frame.", e);
            }
            // Follow-up packets only add to the buffer; the frame is finished by the first packet
            // that is not a follow-up.
            if (StreamingHelper.isFollowUp(data))
            {
                return;
            }
            // Resets the buffer so the next packet starts a new frame.
            completeFrameAsByteArray = completeFrame.toByteArray();
            completeFrame.reset();
            // check media type
            int mediaType;
            Codec mediaCodec;
            if (codec.equals("mpeg4"))
            {
                mediaType = StreamingHelperMpeg4.checkForMPEG4Part2MediaType(completeFrameAsByteArray);
                mediaCodec = Codec.MPEG4;
                // 33 marks a key frame; its MPEG-4 header gives the current width and height,
                // which then apply to all later frames.
                if (mediaType == 33)
                {
                    int[] currentResolution;
                    currentResolution = StreamingHelperMpeg4.extractMPEG4Part2Resolution(completeFrameAsByteArray);
                    if (currentResolution != null)
                    {
                        width = currentResolution[0];
                        height = currentResolution[1];
                    }
                }
            }
            else if (codec.equals("h264"))
            {
                mediaType = checkForSonyH264MediaType(completeFrameAsByteArray);
                mediaCodec = Codec.H264;
                if (mediaType == 33)
                {
                	int skip = 0;
                	// Searches the whole frame for the start sequence and reads the resolution
                	// from that position.
                	int startSeq = Basic.indexOfByteArray(completeFrameAsByteArray, StreamingHelper.START_SEQUENCE, skip, completeFrameAsByteArray.length - skip, true);
                	int[] currentResolution=StreamingHelperH264.extractH264Resolution(completeFrameAsByteArray, startSeq);
                	if (currentResolution!=null)
                	{
                		width = currentResolution[0];
            			height = currentResolution[1];                		
                	}
                }
            }
            else
            {
                logger.fatal("StreamingMode not MPEG4 and not H264. Data can't be handled in here!");
                return;
            }
            // Negative media types are dropped without delivery.
            if ( mediaType >= 0)
            {
                MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(mediaCodec, width, height, completeFrameAsByteArray);
                deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
            }
        }
        catch (Throwable t)
        {
            // Any error while handling a packet drops only that packet, so the receive thread
            // keeps going.
            logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
        }
    }
	/**
	 * First checks with a skip of 4; only a result of 8 leads to a second check with a skip of 1,
	 * and 7 from either check is returned as 33.
	 */
	protected int checkForSonyH264MediaType(byte[] completeFrameAsByteArray) {
		int skip = 4;
		int mediaType =  StreamingHelperH264.checkForH264MediaType (getVideoSrv().getDevice(), completeFrameAsByteArray, skip); 
		switch (mediaType)
		{
			case 8:
				// check again with a skip of 1
				skip = 1;
				mediaType = StreamingHelperH264.checkForH264MediaType (getVideoSrv().getDevice(), completeFrameAsByteArray, skip);
				break;
		}
		// 7 is reported as key frame (33)
		mediaType = (mediaType == 7 ? 33 : mediaType);
		return mediaType;
	}

	/**
	 * Final so the shutdown guard always uses this class's CLASS_NAME key.
	 */
	@Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }
}
