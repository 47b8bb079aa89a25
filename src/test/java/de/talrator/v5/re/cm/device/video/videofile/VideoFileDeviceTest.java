/*
 * Builds small MPEG transport streams with FFmpeg through the bytedeco bindings and plays them
 * back through the parser that VideoFileFrameProcessorImpl hands out, then checks frame count,
 * timestamps and the audio level. writeTransportStream encodes video, and audio when asked, into a
 * temporary file. encode and check carry each frame through the encoder's send/receive loop into
 * the muxer. readFrames pulls frames until the parser returns null and always shuts the parser
 * down. A third test uses no file at all: it gives the processor a proxy DatabaseWriter and
 * records the start timestamps that the processor delivers.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import static org.bytedeco.ffmpeg.global.avcodec.*;
import static org.bytedeco.ffmpeg.global.avformat.*;
import static org.bytedeco.ffmpeg.global.avutil.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.shared.communication.DatabaseWriter;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVIOContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The video-file device plays a transport stream file: its frame processor opens the file with
 * the device's parser, which hands out the H.264 frames with their timestamps and the audio as PCM.
 */
class VideoFileDeviceTest {

    /**
     * Video frames written per file, one second at FRAME_RATE; the first test expects exactly this
     * many frames back.
     */
    private static final int FRAMES = 25;
    private static final int FRAME_RATE = 25;

    /**
     * JUnit creates a new directory for each test, so the file tests can reuse the same file name.
     */
    @TempDir
    Path dir;

    @Test
    void playsVideoFileIntoFrames() throws Exception {
        Path file = dir.resolve("video.ts");
        // false means video only, so every frame read back is a video frame.
        writeTransportStream(file, false);

        List<ContentFrame> frames = readFrames(file);

        assertEquals(FRAMES, frames.size());
        // the first frame is a key frame (with SPS/PPS) and the timestamps start at the offset and
        // follow the frame rate
        assertEquals(33, frames.get(0).getMediatype());
        // Starts below any real timestamp, so the first comparison always passes.
        long previous = Long.MIN_VALUE;
        for (ContentFrame frame : frames) {
            // Every start must be at least the 10 000 offset given to readNextFrame and strictly
            // above the previous start.
            assertTrue(frame.getStartTimestamp() >= 10_000L && frame.getStartTimestamp() > previous);
            assertTrue(frame.getData().length > 0);
            previous = frame.getStartTimestamp();
        }
        // The first-to-last span must cover at least (25 - 2) * 1000 / 25 = 920 ms, one frame
        // interval less than the 24 intervals between 25 frames.
        assertTrue(previous - frames.get(0).getStartTimestamp() >= (FRAMES - 2) * 1000L / FRAME_RATE);
    }

    /** The usual AAC audio decodes to planar float stereo, which the parser mixes down to mono 16-bit PCM. */
    @Test
    void decodesStereoAudioIntoMonoPcm() throws Exception {
        Path file = dir.resolve("video.ts");
        writeTransportStream(file, true);

        long samples = 0;
        double sum = 0;
        for (ContentFrame frame : readFrames(file)) {
            // Only frames of media type 16 are read as PCM here; video frames are skipped.
            if (frame.getMediatype() == 16) {
                byte[] data = frame.getData();
                // Samples start after the MediaFrame header and are read as byte pairs; an odd
                // trailing byte is ignored.
                for (int i = MediaFrame.HEADER_SIZE; i + 1 < data.length; i += 2) {
                    // Little-endian: the low byte is masked and the high byte keeps its sign, so
                    // the short cast gives the signed sample, scaled to -1..1. For example, bytes
                    // 0x00 0x40 give 16384, which is 0.5.
                    double sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8)) / 32768.0;
                    sum += sample * sample;
                    samples++;
                }
            }
        }
        // one second of a tone at half scale on both channels
        assertTrue(samples >= 40_000, "PCM samples: " + samples);
        double rms = Math.sqrt(sum / samples);
        // A sine of amplitude 0.5 has an RMS of 0.5 / √2 ≈ 0.354; the range leaves slack for
        // coding loss and the mixdown.
        assertTrue(rms > 0.2 && rms < 0.5, "RMS: " + rms);
    }

    /** Frames that share a start timestamp are written with rising starts, one millisecond apart. */
    @Test
    void writesFramesOfOneTimestampWithRisingStarts() {
        List<Long> starts = new ArrayList<>();
        // Dynamic proxy for DatabaseWriter. It records the start of every frame passed to
        // deliverFrameToArchive and answers every call with 0, false or null according to the
        // return type.
        DatabaseWriter writer = (DatabaseWriter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DatabaseWriter.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("deliverFrameToArchive")) {
                        starts.add(((ContentFrame) args[0]).getStartTimestamp());
                    }
                    return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                });
        // Anonymous subclass so the processor writes to the proxy; both constructor arguments are
        // null because no file is parsed here.
        VideoFileFrameProcessorImpl processor = new VideoFileFrameProcessorImpl(null, null) {
            @Override
            protected DatabaseWriter getLocalStorageWriter() {
                return writer;
            }
        };
        // The frames are delivered between importStarted and importFinished.
        processor.importStarted();
        for (int i = 0; i < 3; i++) {
            // Three frames whose start and end are all 10 000.
            processor.deliverFrame(new ContentFrame(16, 0, 10_000L, 10_000L, new byte[1]));
        }
        processor.importFinished();

        // The processor must raise the repeated start by 1 ms each time: 10 000, 10 001, 10 002.
        assertEquals(List.of(10_000L, 10_001L, 10_002L), starts);
    }

    private static List<ContentFrame> readFrames(Path file) throws Exception {
        // The only override gives the service an entity name.
        VideoFileCameraSrv videoSrv = new VideoFileCameraSrv() {
            @Override
            public String getEntityName() {
                return "video file";
            }
        };
        // The processor gets null as its first argument and only the service; getParser opens the
        // file.
        VideoFileParser parser = new VideoFileFrameProcessorImpl(null, videoSrv).getParser(file);
        List<ContentFrame> frames = new ArrayList<>();
        try {
            ContentFrame frame;
            // The same 10 000 goes to every call; the first test checks that all starts are at
            // least this value. A null frame ends the file.
            while ((frame = parser.readNextFrame(10_000L)) != null) {
                frames.add(frame);
            }
        } finally {
            // The parser is shut down even if a read throws.
            parser.shutdown();
        }
        return frames;
    }

    /**
     * Encodes FRAMES frames of a moving grey ramp as H.264 and, with audio, one second of a 1 kHz
     * tone at half scale as stereo AAC into an MPEG transport stream.
     */
    private static void writeTransportStream(Path file, boolean withAudio) throws Exception {
        // Empty wrapper that avformat_alloc_output_context2 fills in.
        AVFormatContext output = new AVFormatContext(null);
        // The mpegts muxer is named explicitly instead of being derived from the file name.
        check(avformat_alloc_output_context2(output, null, "mpegts", file.toString()));
        // libopenh264 is requested by name; the assertion fails with a message when this FFmpeg
        // build does not have it.
        AVCodec codec = avcodec_find_encoder_by_name("libopenh264");
        assertNotNull(codec, "no H.264 encoder in FFmpeg");
        AVStream stream = avformat_new_stream(output, null);
        AVCodecContext encoder = avcodec_alloc_context3(codec);
        encoder.width(160);
        encoder.height(120);
        encoder.pix_fmt(AV_PIX_FMT_YUV420P);
        // Time base 1/25, so frame pts i stands for i / 25 s.
        encoder.time_base(av_make_q(1, FRAME_RATE));
        encoder.framerate(av_make_q(FRAME_RATE, 1));
        // A key frame at least every 25 frames and no B-frames, so packets leave the encoder in
        // input order and their timestamps rise.
        encoder.gop_size(FRAME_RATE);
        encoder.max_b_frames(0);
        encoder.bit_rate(200_000);
        // When the muxer wants global headers, the encoder is told to put them in extradata; this
        // must happen before it is opened.
        if ((output.oformat().flags() & AVFMT_GLOBALHEADER) != 0) {
            encoder.flags(encoder.flags() | AV_CODEC_FLAG_GLOBAL_HEADER);
        }
        // Opened before avcodec_parameters_from_context, so the stream parameters include what
        // opening sets, such as extradata.
        check(avcodec_open2(encoder, codec, (AVDictionary) null));
        check(avcodec_parameters_from_context(stream.codecpar(), encoder));
        // Only a request: avformat_write_header may change the stream time base, which is why
        // encode rescales every packet.
        stream.time_base(encoder.time_base());
        AVStream audioStream = null;
        AVCodecContext audioEncoder = null;
        if (withAudio) {
            AVCodec aac = avcodec_find_encoder(AV_CODEC_ID_AAC);
            audioStream = avformat_new_stream(output, null);
            audioEncoder = avcodec_alloc_context3(aac);
            // Planar float stereo at 48 kHz, the input that the audio test expects the parser to
            // mix down to mono.
            audioEncoder.sample_fmt(AV_SAMPLE_FMT_FLTP);
            audioEncoder.sample_rate(48_000);
            av_channel_layout_default(audioEncoder.ch_layout(), 2);
            audioEncoder.bit_rate(128_000);
            audioEncoder.time_base(av_make_q(1, 48_000));
            check(avcodec_open2(audioEncoder, aac, (AVDictionary) null));
            check(avcodec_parameters_from_context(audioStream.codecpar(), audioEncoder));
            audioStream.time_base(audioEncoder.time_base());
        }
        // The IO context is opened and attached to pb before the header is written, because the
        // muxer writes through it.
        AVIOContext io = new AVIOContext(null);
        check(avio_open(io, file.toString(), AVIO_FLAG_WRITE));
        output.pb(io);
        check(avformat_write_header(output, (AVDictionary) null));

        AVFrame frame = av_frame_alloc();
        frame.format(AV_PIX_FMT_YUV420P);
        frame.width(160);
        frame.height(120);
        // Alignment 0 lets FFmpeg choose; rows then lie linesize bytes apart, which can exceed
        // 160.
        check(av_frame_get_buffer(frame, 0));
        AVPacket packet = av_packet_alloc();
        for (int i = 0; i < FRAMES; i++) {
            // The encoder may still reference the previous buffer; av_frame_make_writable gives
            // the frame its own buffer before the planes are overwritten.
            check(av_frame_make_writable(frame));
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 160; x++) {
                    // Luma is x + y + 3i, wrapping as a byte: a ramp that shifts by 3 per frame.
                    // For example, pixel (10, 20) in frame 2 is 36.
                    frame.data(0).put((long) y * frame.linesize(0) + x, (byte) (x + y + 3 * i));
                }
            }
            // The two chroma planes are 80x60 in 4:2:0 and are held at 128, the neutral value, so
            // the picture stays grey.
            for (int plane = 1; plane < 3; plane++) {
                for (int y = 0; y < 60; y++) {
                    for (int x = 0; x < 80; x++) {
                        frame.data(plane).put((long) y * frame.linesize(plane) + x, (byte) 128);
                    }
                }
            }
            // pts counts frames in the 1/25 time base.
            frame.pts(i);
            encode(output, encoder, stream, frame, packet);
        }
        // A null frame flushes the encoder and drains the packets it still holds.
        encode(output, encoder, stream, null, packet);
        if (withAudio) {
            AVFrame tone = av_frame_alloc();
            // The AAC encoder takes a fixed number of samples per frame, so the tone is cut into
            // frames of this size.
            int size = audioEncoder.frame_size();
            tone.format(AV_SAMPLE_FMT_FLTP);
            tone.nb_samples(size);
            tone.sample_rate(48_000);
            check(av_channel_layout_copy(tone.ch_layout(), audioEncoder.ch_layout()));
            check(av_frame_get_buffer(tone, 0));
            // Frames go out while i * size is below 48 000, one second, and the last frame may run
            // past it. With a size of 1024 this is 47 frames.
            for (int i = 0; i * size < 48_000; i++) {
                check(av_frame_make_writable(tone));
                for (int n = 0; n < size; n++) {
                    // 1 kHz at amplitude 0.5, computed from the absolute sample index so the wave
                    // continues across frames; both channel planes get the same value.
                    float sample = (float) (0.5 * Math.sin(2 * Math.PI * 1000 * (i * size + n) / 48_000));
                    // Byte offset 4 * n, one float per sample in each channel's plane.
                    tone.data(0).putFloat(4L * n, sample);
                    tone.data(1).putFloat(4L * n, sample);
                }
                // pts counts samples, matching the 1/48 000 time base.
                tone.pts((long) i * size);
                encode(output, audioEncoder, audioStream, tone, packet);
            }
            encode(output, audioEncoder, audioStream, null, packet);
            av_frame_free(tone);
            avcodec_free_context(audioEncoder);
        }
        // The trailer is written only after both encoders are drained.
        check(av_write_trailer(output));
        av_packet_free(packet);
        av_frame_free(frame);
        avcodec_free_context(encoder);
        // avio_closep closes the file and clears pb before the context is freed.
        avio_closep(output.pb());
        avformat_free_context(output);
        assertTrue(Files.size(file) > 0);
    }

    /**
     * Sends one frame, or null to flush, then writes every packet the encoder returns. EAGAIN (it
     * wants more input) and EOF (it is drained) end the loop normally; any other negative result
     * throws through check.
     */
    private static void encode(AVFormatContext output, AVCodecContext encoder, AVStream stream, AVFrame frame, AVPacket packet) {
        check(avcodec_send_frame(encoder, frame));
        int result;
        while ((result = avcodec_receive_packet(encoder, packet)) >= 0) {
            AVRational from = encoder.time_base();
            // Packets come out in the encoder's time base and must be in the stream's time base
            // for the muxer.
            av_packet_rescale_ts(packet, from, stream.time_base());
            packet.stream_index(stream.index());
            // Interleaved writing puts the video and audio packets in time order in the file.
            check(av_interleaved_write_frame(output, packet));
        }
        if (result != AVERROR_EAGAIN() && result != AVERROR_EOF) {
            check(result);
        }
    }

    /**
     * Any negative FFmpeg result becomes an exception carrying the code; non-negative values pass
     * through.
     */
    private static int check(int result) {
        if (result < 0) {
            throw new IllegalStateException("FFmpeg error " + result);
        }
        return result;
    }
}
