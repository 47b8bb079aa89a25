/*
 * Reads a media file with FFmpeg through JavaCPP one packet per call and turns packets into
 * ContentFrames. The constructor opens the file and picks the first video and the first audio
 * stream; video packets are passed on as H264 media frames, while audio packets are decoded and
 * resampled to mono 16-bit PCM at the source sample rate. Decoder, decoded frame and resampler are
 * created on the first audio packet. Timestamps are the packet's presentation time in milliseconds
 * plus the caller's offset. shutdown releases the native decoder, frame, format context and
 * resampler.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.videosource.MediaFrameBuilder;
import de.talrator.v5.re.cm.device.shared.videosource.MediaFrameWrapper;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVChannelLayout;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avformat;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.ffmpeg.global.swresample;
import org.bytedeco.ffmpeg.swresample.SwrContext;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.PointerPointer;

public class TransportStreamParserImpl implements VideoFileParser {

    private static final Logger LOGGER = LogManager.getLogger(TransportStreamParserImpl.class);
    private final AVFormatContext formatContext;
    private final MediaFrameBuilder mediaFrameBuilder;
    private AVStream videoStream = null;
    private AVStream audioStream = null;
    /**
     * Keeps an empty parameter set if the file has no audio stream; the audio branch of
     * readNextFrame runs only when an audio stream was found.
     */
    private AVCodecParameters audioCodecParameters = new AVCodecParameters();
    private AVCodecContext codecContext = null;
    private AVFrame decoderFrame = null;
    private SwrContext swr = null;

    public TransportStreamParserImpl(final VideoSrv videoSrv, final File filnename) {
        formatContext = avformat.avformat_alloc_context();
        // A negative result means the file could not be opened, and construction fails with
        // IllegalStateException.
        if (avformat.avformat_open_input(formatContext, filnename.getAbsolutePath(), null, null) < 0) {
            throw new IllegalStateException("Could not open input: " + filnename.getAbsolutePath());
        }
        // Probes the streams so codec parameters such as dimensions, sample format and sample rate
        // are filled before they are logged and used.
        avformat.avformat_find_stream_info(formatContext, (PointerPointer) null);
        int nr = formatContext.nb_streams();
        for (int i = 0; i < nr; ++i) {
            AVStream stream = formatContext.streams(i);
            AVCodecParameters parameters = stream.codecpar();
            // Only the first stream of each media type is kept; packets of any other stream make
            // readNextFrame return null.
            if (videoStream == null && parameters.codec_type() == avutil.AVMEDIA_TYPE_VIDEO) {
                videoStream = stream;
                LOGGER.info("Video Parameters for: " + videoSrv.getEntityName() + " CodecType:" + parameters.codec_type() + " CodecId: "
                        + parameters.codec_id() + " Height: " + parameters.height() + " Width: " + parameters.width());
            } else if (audioStream == null && parameters.codec_type() == avutil.AVMEDIA_TYPE_AUDIO) {
                audioStream = stream;
                audioCodecParameters = stream.codecpar();
                LOGGER.info("Audio Parameters for: " + videoSrv.getEntityName() + " CodecType:" + parameters.codec_type() + " CodecId: "
                        + parameters.codec_id() + " Format: " + parameters.format() + " FrameSize: " + parameters.frame_size() + " Layout: "
                        + parameters.ch_layout().u_mask() + " Channels: " + parameters.ch_layout().nb_channels() + " SampleRate: " + parameters.sample_rate());
            }
        }
        mediaFrameBuilder = new MediaFrameBuilder(videoSrv.getDevice(), videoSrv);
    }

    @Override
    public ContentFrame readNextFrame(final Long timeOffsetMillis) throws IOException, TalraTorException {
        // null is returned at end of input, for packets of unselected streams and for video
        // packets the builder turns into no frame, so null alone does not mean the file is
        // finished.
        ContentFrame contentFrame = null;

        final AVPacket avPacket = new AVPacket();
        try {
            // The return code is not checked; end of input or a read error shows up as a packet
            // without a buffer.
            avformat.av_read_frame(formatContext, avPacket);
            if (avPacket.buf() == null) {
                return null;
            }
            final int streamIndex = avPacket.stream_index();
            if (videoStream != null && streamIndex == videoStream.index()) {
                // The H264 video packets are passed on as they are
                final long timestamp = calculateTimestamp(timeOffsetMillis, videoStream.time_base(), avPacket);
                final MediaFrameWrapper mediaFrame = getMediaFrameFromAvPacket(avPacket);
                if (mediaFrame != null) {
                    contentFrame = new ContentFrame(mediaFrame.getMediaType(), 0, timestamp, timestamp, mediaFrame.getMediaFrame().getData());
                }
            } else if (audioStream != null && streamIndex == audioStream.index()) {
                // Audio is decoded and converted to PCM
                if (codecContext == null) {
                    initializeDecoder();
                    setupSwrContext();
                }
                byte[] outbytes = convertToPcm(avPacket);
                // Sixteen bits per sample times the sample rate over 8000 equals bytes of mono
                // 16-bit PCM per millisecond: 48000 Hz gives 96, and 44100 Hz gives 88 after
                // integer division.
                int bitrate = 16 * audioCodecParameters.sample_rate() / 8000;
                final MediaFrameWrapper mediaFrame =
                        mediaFrameBuilder.buildPcmMediaFrame(outbytes, bitrate, audioCodecParameters.sample_rate());
                long timestamp = calculateTimestamp(timeOffsetMillis, audioStream.time_base(), avPacket);
                contentFrame = new ContentFrame(mediaFrame.getMediaType(), 0, timestamp, timestamp, mediaFrame.getMediaFrame().getData());
            }
        } finally {
            // Unreferencing in finally releases the packet buffer whether a frame is returned,
            // null is returned or an exception is thrown.
            avcodec.av_packet_unref(avPacket);
        }
        return contentFrame;
    }

    private byte[] convertToPcm(final AVPacket avPacket) {
        // One packet is sent and one decoded frame taken; that frame's sample count sizes the
        // output.
        avcodec.avcodec_send_packet(codecContext, avPacket);
        avcodec.avcodec_receive_frame(codecContext, decoderFrame);
        final int samples = decoderFrame.nb_samples();
        // Resample with samplerate and format respectively and save to outbuffer
        byte[] outbytes = new byte[samples * 2];
        try (BytePointer outBuffer = new BytePointer(outbytes.length);
                PointerPointer outPointer = new PointerPointer(1).put(0, outBuffer)) {
            // swr_convert writes into the native buffer, which is then copied into the Java array;
            // try-with-resources frees the buffer and pointer array.
            swresample.swr_convert(swr, outPointer, samples, decoderFrame.extended_data(), samples);
            outBuffer.get(outbytes);
        }
        return outbytes;
    }

    private void initializeDecoder() {
        AVCodec pCodec = avcodec.avcodec_find_decoder(audioCodecParameters.codec_id());
        codecContext = avcodec.avcodec_alloc_context3(pCodec);
        codecContext.codec_type(avutil.AVMEDIA_TYPE_AUDIO);
        // Copying the stream parameters before avcodec_open2 makes the decoder use the stream's
        // sample format, rate and channel layout.
        avcodec.avcodec_parameters_to_context(codecContext, audioCodecParameters);
        avcodec.avcodec_open2(codecContext, pCodec, (PointerPointer) null);
        // This frame is reused for every audio packet and freed in shutdown.
        decoderFrame = avutil.av_frame_alloc();
    }

    private void setupSwrContext() {
        // Input and output rates are the same, so only channel layout and sample format are
        // converted; all options are set before swr_init.
        swr = swresample.swr_alloc();
        // FFmpeg 7 takes channel layouts as AVChannelLayout ("in_chlayout"/"out_chlayout"); the
        // output stays a single channel.
        avutil.av_opt_set_chlayout(swr, "in_chlayout", audioCodecParameters.ch_layout(), 0);
        AVChannelLayout monoLayout = new AVChannelLayout();
        avutil.av_channel_layout_default(monoLayout, 1);
        avutil.av_opt_set_chlayout(swr, "out_chlayout", monoLayout, 0);
        avutil.av_opt_set_int(swr, "in_sample_rate", audioCodecParameters.sample_rate(), 0);
        avutil.av_opt_set_int(swr, "out_sample_rate", audioCodecParameters.sample_rate(), 0);
        avutil.av_opt_set_sample_fmt(swr, "in_sample_fmt", audioCodecParameters.format(), 0);
        avutil.av_opt_set_sample_fmt(swr, "out_sample_fmt", avutil.AV_SAMPLE_FMT_S16, 0);
        swresample.swr_init(swr);
    }

    private long calculateTimestamp(final Long timeOffsetMilliseconds, final AVRational timeBase, final AVPacket avPacket) {
        final long presentationTimestamp = avPacket.pts();
        // Converts presentation time from time-base units to milliseconds, multiplying before
        // dividing to keep precision in integer math: pts 180000 with time base 1/90000 gives 2000
        // ms, plus the offset. A null offset fails on unboxing.
        return timeOffsetMilliseconds + (1000 * presentationTimestamp * timeBase.num() / timeBase.den());
    }

    private MediaFrameWrapper getMediaFrameFromAvPacket(final AVPacket avPacket) throws TalraTorException, IOException {
        // Copies the native packet payload into a Java array, and the builder receives a further
        // copy of it.
        final byte[] data = new byte[avPacket.size()];
        avPacket.data().get(data);
        return mediaFrameBuilder.buildH264MediaFrameWithSpsAndPps(Arrays.copyOf(data, data.length));
    }

    @Override
    public void shutdown() {
        // Decoder objects exist only after an audio packet was read, hence the null checks.
        if (decoderFrame != null) {
            avutil.av_frame_free(decoderFrame);
            decoderFrame = null;
        }
        if (codecContext != null) {
            avcodec.avcodec_free_context(codecContext);
            codecContext = null;
        }
        // The format context opened in the constructor is closed and freed here; the resampler is
        // freed last.
        avformat.avformat_close_input(formatContext);
        avformat.avformat_free_context(formatContext);
        if (swr != null) {
            swresample.swr_free(swr);
            swr = null;
        }
    }

}
