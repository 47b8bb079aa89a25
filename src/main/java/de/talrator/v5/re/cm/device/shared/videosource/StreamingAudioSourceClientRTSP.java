package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.SDPContent;
import de.talrator.v5.re.cm.device.shared.net.rtsp.SdpAudioData;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.AacAudioMode;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.Mpeg4GenericStreamTypes;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;

/**
 * Class handles streaming connection to one audio source.
 */
public class StreamingAudioSourceClientRTSP extends StreamingVideoSourceClient implements RTSPHandlerIntf {

    /**
     * Contains the RTSPHandler which is the instance awaiting response messages from the always active RTSP keep alive
     * connection.
     */
    private RTSPHandlerIntf rtspHandlerIntf = null;

    /**
     * RTSP handler super class which communication with the source.
     */
    private RTSPHandlerSuper rtspHandler;

    private final SrtpTools srtpToolsAudio;
    private final VideoSourceParameter videoSourceParameter;
    private final SrtpAuthenticationHandler srtpAuthenticationHandler;

    /**
     * Constructor.
     * 
     * @param rtspHandlerIntf
     *          The RTSPHandler
     * @param videoSourceParameter
     *          The parameter e.g. ip-address of the source
     * @param srtpAuthenticationHandler
     *          The authentication handler for SRTP.
     * @param transmissionID
     *          The transmission type
     */
    public StreamingAudioSourceClientRTSP(final RTSPHandlerIntf rtspHandlerIntf,
            final VideoSourceParameter videoSourceParameter, final SrtpAuthenticationHandler srtpAuthenticationHandler,
            final TransmissionType transmissionID, final SourceStatistics sourceStatistics) {
        this.logger = LogManager.getLogger(this.getClass().getName());

        this.rtspHandlerIntf = rtspHandlerIntf;
        this.videoSourceParameter = videoSourceParameter;
        this.srtpAuthenticationHandler = srtpAuthenticationHandler;
        this.transmissionID = transmissionID;

        this.srtpToolsAudio = new SrtpTools();

        this.sourceStatistics = sourceStatistics;

        try {
            // AAC starts disabled here and is enabled only by sendDescribeResponse once the SDP
            // names an MPEG4-GENERIC audio stream. Every other codec is enabled right away. If the
            // codec cannot be read, audio stays off and processData drops every packet.
            if (videoSourceParameter.getAudioCodec() != Codec.AAC) {
                // enable audio only when audio is G.711A/u
                isAudioEnabled = true;
            }
        } catch (final ConfigurationException e) {
            isAudioEnabled = false;
        }
    }

    @Override
    public int init() {
        return 0;
    }

    @Override
    public void onNetworkError(final int errorCode) {
        if (rtspHandlerIntf != null) {
            // pass error notification to rtspHandlerIntf instance
            rtspHandlerIntf.onNetworkError(errorCode);
        }
    }

    /**
     * Possible audio modes. <br>
     * see RFC 3640.
     */
    private AacAudioMode audioMode = null;

    /**
     * sample rate of the audio
     **/
    private int samplerate = 0;

    /**
     * Handles the incoming stream data.
     * 
     * @param data
     *          the received data.
     */
    @Override
    public void processData(byte[] data) {

        // Packets that arrive before audio is enabled, such as AAC before the DESCRIBE answer, are
        // dropped without parsing.
        if (!isAudioEnabled) {
            return;
        }

        // Any Throwable drops only this packet and is logged. That includes an index error from a
        // truncated packet and a frame-header exception.
        try {

            final PacketType pt = PacketTypeParser.parsePacketType(data);
            switch (pt) {
            case RTCP_SENDER_REPORT:
                // From the RTCP sender report, the SSRC (bytes 4-7) and the middle 32 bits of the
                // NTP timestamp (bytes 10-13) go to offsets 8 and 24 of receiverReport. These are
                // the source SSRC and last-SR fields of an RFC 3550 report block.
                System.arraycopy(data, 4, receiverReport, 8, 4);
                System.arraycopy(data, 10, receiverReport, 24, 4);
                if (rtspHandler != null) {
                    rtspHandler.sendReceiverReportAudio(receiverReport);
                }
                break;
            case RTP:

                // RTP header extension bit set
                int extensionHeaderLength = 0;
                // When the X bit (0x10 of byte 0) is set, the extension header is read at byte 12,
                // right after the fixed header. Its length word (bytes 14-15) counts 32-bit words
                // and excludes the extension's own 4-byte header, so a length of 2 means 2*4+4 =
                // 12 bytes to skip.
                if ((data[0] & 0x10) == 0x10) {
                    final byte[] extension = new byte[] { data[14], data[15] };
                    extensionHeaderLength = Basic.byteArrayToInt4(extension);
                    extensionHeaderLength = extensionHeaderLength * 4;
                    extensionHeaderLength += 4;
                }

                // The 16-bit RTP sequence number goes to offset 18, the low half of the extended
                // highest sequence number. It is stored for every RTP packet, before any SRTP
                // check, and is only sent with the next sender report.
                System.arraycopy(data, 2, receiverReport, 18, 2);

                if (rtspHandler != null) {
                    rtspHandler.storeReceiverReportAudio(receiverReport);
                }

                boolean doDelivery = true;

                // check for SRTP
                if ((transmissionID == TransmissionType.SRTP_OVER_UDP_UNICAST)
                        || (transmissionID == TransmissionType.SRTP_OVER_UDP_MULTICAST)) {
                    // decrypt data if SRTP Connection
                    final RtpPacket rtpPacket = new RtpPacket(data);
                    // The index is updated for every SRTP packet, including packets that then fail
                    // authentication. With no authentication handler, packets are decrypted
                    // without any authentication check.
                    srtpToolsAudio.updateIndex(rtpPacket);

                    if (srtpAuthenticationHandler != null) {
                        if (srtpToolsAudio.isAuthenticated(rtpPacket)) {
                            srtpAuthenticationHandler.authenticationSuccessful();

                        } else {
                            doDelivery = false;
                            srtpAuthenticationHandler.authenticationFailed();
                        }
                    }
                    if (doDelivery) {
                        data = srtpToolsAudio.decrypt(rtpPacket);
                    }
                }

                if (doDelivery) {
                    if (videoSourceParameter.getAudioCodec() == Codec.AAC) {

                        // AAC is delivered only in the high-bitrate mode parsed from the SDP.
                        // Other modes, or no mode yet, drop the packet.
                        if (audioMode != null && audioMode == AacAudioMode.HIGH_BITRATE_AAC) {
                            deliverAacContent(data, extensionHeaderLength);
                        }
                    } else {
                        deliverG711Content(data, extensionHeaderLength);
                    }
                }
                break;
            default:
                break;
            } // end switch(pt)
        } catch (final Throwable t) {
            // Catch everything Throwable (exceptions & errors).
            logger.error("Ignoring packet due to unexpected error: " + t.getMessage());
        }
    }

    /**
     * This code compiles an AAC stream content made of multiple data blocks into single frames, pass these frames into
     * the TalraTor format and transmits these frames to the servers.
     * 
     * @param data
     *          Content. May contain more than one AAC frame.
     * @param extensionHeaderLength
     *          Header size of the stream.
     * @throws ConfigurationException
     *           If the audio codec cannot be read from the configuration.
     * @throws TalraTorException
     *           If the frame header cannot be created.
     */
    private void deliverAacContent(final byte[] data, final int extensionHeaderLength) throws ConfigurationException,
    TalraTorException {

        // The RFC 3640 payload is a 16-bit AU-headers-length given in bits, then the AU headers,
        // then the access units in the same order.
        final byte[] wholeAudioPaylod = Arrays.copyOfRange(data, 12 + extensionHeaderLength, data.length);
        final int lengthOfAuHeadersInBits = Basic.byteArrayToInt4(wholeAudioPaylod, 0, 2);
        final int lengthOfAuHeadersInBytes = lengthOfAuHeadersInBits / 8;
        final byte[] allAuHeaders = Arrays.copyOfRange(wholeAudioPaylod, 2, 2 + lengthOfAuHeadersInBytes);
        int beginningOfCurrentPayload = 2 + lengthOfAuHeadersInBytes;

        // Each AU header is 2 bytes, a 13-bit size followed by a 3-bit index, so >>3 keeps the
        // size. For example, an AU-headers-length of 32 bits gives 4 header bytes and two frames,
        // and a header of 0x0100 gives 256>>3 = 32 payload bytes.
        for (int i = 0; i < allAuHeaders.length; i += 2) {
            int lengthOfCurrentAacPayload = Basic.byteArrayToInt4(allAuHeaders, i, 2);
            lengthOfCurrentAacPayload >>= 3;

            final byte[] audioPayload = Arrays.copyOfRange(wholeAudioPaylod, beginningOfCurrentPayload,
                    beginningOfCurrentPayload + lengthOfCurrentAacPayload);

            // The bitrate byte is audioBitrate/8000, so 64000 gives 8. A rate not divisible by
            // 8000 gives 0, which createTalraTorAudioFrameHeader rejects with an exception, so the
            // rest of the packet is dropped.
            MediaFrame f = StreamingHelper.createTalraTorAudioFrameHeader(videoSourceParameter.getAudioCodec(), audioBitrate % 8000 == 0
                    ? (byte)(audioBitrate/8000) : 0, samplerate, audioPayload);

            deliverFrameCreateServerTimestamp(16, f);
            beginningOfCurrentPayload += lengthOfCurrentAacPayload;

        } // for allAuHeaders

    }

    private void deliverG711Content(final byte[] data, final int extensionHeaderLength) throws TalraTorException,
    ConfigurationException {
        // Simple G.711 ...
        final byte[] audioPayload = Arrays.copyOfRange(data, 12 + extensionHeaderLength, data.length);

        // This uses the same bitrate byte as AAC but takes it from the configured default, and
        // G.711 frames carry sample rate 0. The payload is everything after the fixed 12-byte
        // header and any extension.
        MediaFrame f = StreamingHelper.createTalraTorAudioFrameHeader(videoSourceParameter.getAudioCodec(),
                videoSourceParameter.getAudioDefaultBitrate()%8000 == 0
                ? (byte) (videoSourceParameter.getAudioDefaultBitrate() / 8000) : 0, audioPayload);

        deliverFrameCreateServerTimestamp(16, f);
    }

    @Override
    public int shutdown() {
        // This only marks the client as shut down and drops the listener. The RTSP handler
        // reference is kept.
        isShutdown = true;
        listener = null;
        return 0;
    }

  private boolean isShutdown = false;
  
  @Override
  public boolean isShutdown() {
    return isShutdown;
  }
  
  @Override
  public void sendStatusService(final int messageId) {
  }

    public void setRtspHandler(final RTSPHandlerSuper rtspHandler) {
        this.rtspHandler = rtspHandler;
    }

    @Override
    public void sendDescribeResponse(final RTSPResponse response) {

        try {
            final SDPContent sdpContent = new SDPContent(response.getData(), false);

            final List<SdpAudioData> sdpAudioDataList = sdpContent.getSdpAudioData();

            if (sdpAudioDataList.isEmpty()) {
                return;
            }

            // Only the first audio media description in the SDP is used.
            final SdpAudioData sdpAudioData = sdpContent.getSdpAudioData().get(0);

            final String mpeg4GenericTag = "MPEG4-GENERIC".toLowerCase();
            // The rtpmap is matched case-insensitively. The sample rate is the text between
            // "mpeg4-generic/" and the next "/", so "mpeg4-generic/16000/2" gives 16000.
            if (sdpAudioData.getRtpmap().toLowerCase().contains(mpeg4GenericTag)) {
                final int streamType = Integer.parseInt(getValue(sdpAudioData.getFmtp(), "streamtype=", ";"));

                if (Mpeg4GenericStreamTypes.valueOf(streamType) == Mpeg4GenericStreamTypes.AUDIO_STREAM) {
                    audioMode = AacAudioMode.valueOfEnum(getValue(sdpAudioData.getFmtp(), "mode=", ";"));
                    audioBitrate = Integer.parseInt(getValue(sdpAudioData.getFmtp(), "bitrate=", ";"));
                    samplerate = Integer.parseInt(getValue(sdpAudioData.getRtpmap().toLowerCase(), mpeg4GenericTag
                            + "/", "/"));

                    // Audio is enabled only after mode, bitrate and sample rate have all been
                    // parsed. A missing tag throws before this line, is logged, and leaves
                    // isAudioEnabled unchanged.
                    isAudioEnabled = true;
                }
            }

        } catch (TalraTorException | NullPointerException e) {
            logger.error("Not understandable SDP response for configured audio for: " + this);
        }
    }

    @Override
    public void setSsrcfromRtsp(final String ssrc) {
    }

    @Override
    public void setMikey(final Mikey mikey) throws Exception {
        srtpToolsAudio.setMikey(mikey);
    }

    /**
     * Returns the value after the first occurrence of the tag up to the delimiter.
     * 
     * @param line
     * @param tag
     * @param delimiter
     * @return the string value of this RTP line e.g. "value" for "a=XXX:tag=value;"
     * @throws TalraTorException
     */
    private String getValue(final String line, final String tag, final String delimiter) throws TalraTorException {

        // Null inputs and a missing tag both throw TalraTorException -20002, which
        // sendDescribeResponse catches.
        if ((line == null) || (tag == null) || (delimiter == null)) {
            throw new TalraTorException(-20002, "Given tag is null.");
        }

        int index = 0;
        // With tag "mode=" and delimiter ";", the line "streamtype=5;mode=AAC-hbr;bitrate=64000"
        // gives "AAC-hbr". Without a following delimiter, the rest of the line is returned. Only
        // the first occurrence of the tag counts.
        if ((index = line.indexOf(tag)) != -1) {

            final String tagValue = line.substring(index + tag.length());
            if ((index = tagValue.indexOf(delimiter)) != -1) {
                return tagValue.substring(0, index);
            }

            return tagValue;
        }

    throw new TalraTorException(-20002, "Tag '" + tag + "' not found.");
  }

}
