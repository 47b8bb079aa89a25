/*
 * Buffers content frames for one client session and turns them into framed transmissions, sent
 * either as UDP datagrams or over a TCP stream. Producers call putContentFrame, which filters and
 * trims a shared live queue, and putArchiveFrames, which appends archive requests to a separate
 * FIFO. Each sendContentFrame call drains due live entries first and serves one archive request
 * only when no live entry is ready. Every transmission gets a 26-byte header carrying the session,
 * transaction id, a per-transport frame counter, the total length and the fragment offset. init
 * must run before any put or send call, because it sets the proxy, target address and delivery
 * statistics those calls use.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.ConfigurationProvider;
import de.talrator.v5.re.cm.DeviceManagerStatistic;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ContentTransportQueue extends Basic {
    /**
     * Fully qualified name passed to the base class shutdown methods and, with the package
     * stripped, used as the label in toString.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.ContentTransportQueue";

    /**
     * Hard cap on queued live entries. Above 32768 entries, every non-privileged entry of media
     * types 0, 33 and 35 is purged. A quarter of it (8192) already triggers a full clear when a
     * media type 0 or 33 frame arrives.
     */
    private static final int MaxQueueSize = 32768;

    /**
     * Header layout: 4 bytes identifier, 8 session id, 2 transaction id, 4 frame counter, 4 total
     * length and 4 fragment offset, 26 bytes in all. The same size is added to each frame's size
     * when it is reported as sent.
     */
    private static final int HEADERSIZE = 4 + 8 + 2 + 4 + 4 + 4;

    private Logger logger = null;

    /**
     * Stays -1 until init, which rejects negative values.
     */
    private long sessionID = -1;

    /**
     * Live queue in insertion order. putContentFrame and createTransmissionFrame iterate over it
     * and remove from it inside synchronized (vCTQEntries), because the Vector's own locking
     * covers only single calls.
     */
    private List<ContentTransportQueueEntry> vCTQEntries = new Vector<ContentTransportQueueEntry>();
    /**
     * Archive requests, served one per send call in arrival order, and only when the live queue
     * yields nothing due.
     */
    private List<ContentTransportQueueArchiveFrames> listArchiveFrames = new Vector<ContentTransportQueueArchiveFrames>();

    private InetAddress iHost = null;
    private int port = -1;

    /**
     * Created in init around udpPacket. sendContentFrame swaps its data for each fragment and
     * locks on it, so fragments of two transmissions cannot interleave through the shared buffer.
     */
    private DatagramPacket datagramPacket = null;

    /**
     * Datagram buffer reused for every full-size fragment. Its length (64000 by default) is the
     * whole datagram, including the header.
     */
    private byte[] udpPacket;
    /**
     * Payload bytes per datagram, which is the buffer length minus HEADERSIZE, e.g. 64000 - 26 =
     * 63974.
     */
    private final int udpDataSize;

    /**
     * Starts true, so media type 35 frames are dropped until a media type 0 or 33 frame passes
     * every check in putContentFrame. It is set again whenever the queue overflows or a delivery
     * ratio check rejects a frame.
     */
    private boolean discardingPFrames = true;

    private NetworkClientProxy networkClientProxy = null;

    /**
     * Tracks sent and discarded volume. Its short and long range ratios, compared with the
     * configured datarate ratio, decide whether putContentFrame drops non-privileged video.
     */
    private ContentTransportQueueDeliveryStatistics deliveryStatistics = null;

    /**
     * Refreshed by every sendContentFrame call and checked by putContentFrame, which shuts
     * everything down once it is more than two minutes old. It is volatile so that a write made in
     * a send call is visible to a put call running on another thread.
     */
    private volatile long tsLastTryToSend = System.currentTimeMillis();

    /**
     * Incremented once per transmission frame, not once per datagram, with separate counters for
     * UDP and TCP. Starting at -1 makes the first frame number 0.
     */
    private int cfCounterUDP = -1, cfCounterTCP = -1;

    /**
     * Last counter value sent on each transport, compared after every send so that a gap in the
     * numbering is logged.
     */
    private int previousCFCounterUDP = -1, previousCFCounterTCP = -1;

    /**
     * Picks the datagram size: 64000 bytes unless the file configuration gives a positive size.
     * Any exception while reading the configuration leaves the default. udpDataSize is derived
     * last, so it always matches the chosen buffer.
     */
    public ContentTransportQueue(ConfigurationProvider configurationProvider) {
        this.logger = LogManager.getLogger(this.getClass().getName());

        udpPacket = new byte[64000];
        try {
            if (configurationProvider.getDMConfigurationFromFile().getUdpPacketSize() > 0) {
                udpPacket = new byte[configurationProvider.getDMConfigurationFromFile().getUdpPacketSize()];
                logger.info("Custom UDP packet size '" + udpPacket.length + "' set.");
            }
        } catch(Exception e) {
            logger.debug("No custom UDP packet size set.");
        }

        udpDataSize = udpPacket.length - HEADERSIZE;
    }

    /**
     * Binds the queue to its proxy, target and session, and must precede any put or send call.
     * Each argument is validated right after assignment, and a bad one throws. Ports from 1 to
     * 65534 and session ids of zero or more pass. Returns 0 whenever it returns normally.
     */
    public int init(NetworkClientProxy networkClientProxy, InetAddress iHost, int port, long sessionID, DeviceManagerStatistic deviceManagerStatistic) {
        this.networkClientProxy = networkClientProxy;
        if (this.networkClientProxy == null) {
            throw new RuntimeException("Implementation error: Paramter [NetworkClientProxy] is [null]!");
        }

        this.iHost = iHost;
        if (this.iHost == null) {
            throw new RuntimeException("Implementation error: Paramter [Host] is [null]!");
        }

        this.port = port;
        if ((this.port <= 0) || (this.port >= 65535)) {
            throw new RuntimeException("Implementation error: Paramter [Port]==[" + this.port + "] is invalid!");
        }

        this.sessionID = sessionID;
        if (this.sessionID < 0) {
            throw new RuntimeException("Implementation error: Paramter [SessionID]==[" + this.sessionID + "] is invalid!");
        }

        this.datagramPacket = new DatagramPacket(udpPacket, udpPacket.length, this.iHost, this.port);

        this.deliveryStatistics = new ContentTransportQueueDeliveryStatistics(256, deviceManagerStatistic);

        return 0;
    }

    @Override
    public final boolean isShutdown() {
        // Delegates to the base class, keyed by CLASS_NAME.
        return super.isShutdown(CLASS_NAME);
    }

    @Override
    public int shutdown() {
        // Returns 0 whether or not startShutdown reports that it began the shutdown.
        if (this.startShutdown(CLASS_NAME)) {
            return 0;
        }
        return 0;
    }

    public long getSessionID() {
        return this.sessionID;
    }

    /**
     * Queues one archive response without any filtering. A later send call packs all of its frames
     * into a single multi-content frame. Always returns 0.
     */
    public int putArchiveFrames(short transactionID, ContentFrame[] contentFrames, long reqFrom, long reqTo, boolean containsLastFrame) {
        listArchiveFrames.add(new ContentTransportQueueArchiveFrames(transactionID, contentFrames, reqFrom, reqTo, containsLastFrame));

        return 0;
    }

    public int putContentFrame(boolean privileged, long tsWishToSend, ContentFrame[] contentFrames, boolean isSingleFrameStreaming, short transactionID,
            boolean isAudioTransmission) {
        // Uses a maxVolume of 3 * 1024 * 1024 * 4 = 12582912 bytes, the cumulative frame size
        // after which one multi-frame send stops collecting.
        return putContentFrame(privileged, tsWishToSend, contentFrames, isSingleFrameStreaming, transactionID, isAudioTransmission, 3 * 1024 * 1024 * 4);
    }

    /**
     * Adds each frame as its own queue entry. Privileged frames are queued unchanged.
     * Non-privileged frames pass a chain of drop rules in order: media type 16 without audio
     * transmission is skipped, a media type 0 or 33 frame may clear the queue, an overflow purges
     * queued video, media type 35 is dropped while discarding is active, and video exceeding the
     * short or long range delivery ratio is dropped. Every dropped or cleared frame is reported to
     * the delivery statistics. Returns 0.
     */
    public int putContentFrame(boolean privileged, long tsWishToSend, ContentFrame[] contentFrames, boolean isSingleFrameStreaming, short transactionID,
            boolean isAudioTransmission, long maxVolume) {

        // Shut down when no send attempt was made for two minutes
        if (System.currentTimeMillis() - tsLastTryToSend > (60000 * 2)) {
            // The proxy is shut down before this queue, and the exception reaches the caller, so
            // nothing more is queued for a sender that has stopped polling.
            logger.error("Seems to be no attempt to send frames, so shutting down --> " + this);
            networkClientProxy.shutdown();
            shutdown();
            throw new RuntimeException("Seams to be no attempt to send frames, so shutting down --> " + this);
        }

        // Only checks that start timestamps never decrease across the batch, and logs the whole
        // batch on the first violation. The frames are still queued in the order given.
        long tsStart = -1;
        for (ContentFrame cf : contentFrames) {
            if (tsStart < 0) {
                tsStart = cf.getStartTimestamp();
            } else if (tsStart > cf.getStartTimestamp()) {
                logger.info("Disordering detected for " + this);
                for (ContentFrame tmp : contentFrames) {
                    logger.info("   " + tmp);
                }
                break;
            } else {
                tsStart = cf.getStartTimestamp();
            }
        }

        // The whole batch is processed under the queue lock, so createTransmissionFrame sees
        // either none or all of this call's surviving frames.
        synchronized (vCTQEntries) {
            for (ContentFrame contentFrame : contentFrames) {

                // Privileged frames skip every limit and drop rule below and are never removed by
                // the overflow purge, although a full clear removes them too.
                if (privileged) {
                    vCTQEntries
                            .add(new ContentTransportQueueEntry(privileged, tsWishToSend, contentFrame, isSingleFrameStreaming, transactionID, maxVolume));
                } else {
                    // Media type 16 is forwarded only for audio transmissions.
                    if ((contentFrame != null) && (contentFrame.getMediatype() == 16) && (!isAudioTransmission)) {
                        continue;
                    }

                    // Only an arriving media type 0 or 33 frame can trigger a full clear of the
                    // queue.
                    if ((contentFrame.getMediatype() == 33) || (contentFrame.getMediatype() == 0)) {
                        boolean discardQueue = false;
                        // Applies to a frame ending within one second of now, e.g. end 1000500 and
                        // now 1000000 gives 500 < 1000. For such a frame, the queue is cleared
                        // once it already holds more than 64 entries of media type 0 or 33, so the
                        // arriving frame starts a fresh queue.
                        if (Math.abs(contentFrame.getEndTimestamp() - System.currentTimeMillis()) < 1000) {
                            int countFullVideoFrames = 0;
                            for (int i = 0; i < vCTQEntries.size(); i++) {
                                final ContentFrame cf = vCTQEntries.get(i).getContentFrame();
                                if (cf.getMediatype() == 33 || cf.getMediatype() == 0) {
                                    countFullVideoFrames++;
                                    if (countFullVideoFrames > 64) {
                                        logger.info("Too many live full video frames queued, so only using recent one!");
                                        discardQueue = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // Regardless of timing, more than 8192 queued entries also clears the
                        // queue.
                        if (vCTQEntries.size() > (MaxQueueSize / 4)) {
                            discardQueue = true;
                            logger.warn("Suspicious size [" + vCTQEntries.size() + "] for output queue to " + networkClientProxy);
                        }

                        // Each cleared entry, privileged or not, is reported as discarded with its
                        // frame size before the clear.
                        if (discardQueue) {
                            for (int i = 0; i < vCTQEntries.size(); i++) {
                                ContentFrame cf = vCTQEntries.get(i).getContentFrame();
                                deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(), cf.getFrameSize(), cf.getMediatype());
                            }
                            vCTQEntries.clear();
                        }
                    }

                    // This can only be true when the arriving frame is not media type 0 or 33,
                    // since such a frame would already have cleared any queue above 8192 entries.
                    boolean bDiscardAllVideoFrames = vCTQEntries.size() > MaxQueueSize;

                    if (bDiscardAllVideoFrames) {
                        discardingPFrames = true;
                    }

                    // Walks from the end, so removing index i does not shift the entries still to
                    // be visited.
                    if (bDiscardAllVideoFrames) {
                        // remove the queued non-privileged video frames to limit the queue size

                        for (int i = vCTQEntries.size() - 1; i >= 0; i--) {
                            ContentTransportQueueEntry entry = vCTQEntries.get(i);
                            ContentFrame cf = entry.getContentFrame();

                            if (!(entry.isPrivileged()) && ((cf.getMediatype() == 0) || (cf.getMediatype() == 33)
                                    || (cf.getMediatype() == 35))) {

                                deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(), cf.getData().length, cf.getMediatype());

                                cf = null;
                                vCTQEntries.remove(i);
                            }
                        }
                    }

                    // Media type 35 frames are dropped while discardingPFrames is set, which the
                    // overflow branch has just forced on.
                    if ((bDiscardAllVideoFrames || discardingPFrames) && (contentFrame.getMediatype() == 35)) {
                        deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(), contentFrame.getData().length, contentFrame.getMediatype());

                        contentFrame = null;

                        continue;
                    }

                    // Non-privileged video is dropped when the short range delivery ratio for this
                    // frame exceeds the configured datarate ratio. The drop also starts discarding
                    // media type 35 frames.
                    if (!privileged
                            && ((contentFrame.getMediatype() == 0) || (contentFrame.getMediatype() == 33) || (contentFrame
                                    .getMediatype() == 35))) {
                        long deliveryRatio = -1;
                        if ((deliveryRatio = deliveryStatistics.getShortRangeRatio(contentFrame)) > deliveryStatistics.getDatarateRatio()) {

                            discardingPFrames = true;

                            deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(), contentFrame.getData().length, contentFrame.getMediatype());

                            contentFrame = null;

                            continue;
                        }
                    }

                    // Same rule against the long range ratio, reached only after the short range
                    // check passed.
                    if (!privileged
                            && ((contentFrame.getMediatype() == 0) || (contentFrame.getMediatype() == 33) || (contentFrame
                                    .getMediatype() == 35))) {
                        long deliveryRatio = -1;
                        if ((deliveryRatio = deliveryStatistics.getLongRangeRatio(contentFrame)) > deliveryStatistics.getDatarateRatio()) {

                            discardingPFrames = true;

                            deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(), contentFrame.getData().length, contentFrame.getMediatype());

                            contentFrame = null;

                            continue;
                        }
                    }

                    // A media type 0 or 33 frame that survives every check ends the discarding
                    // phase, so media type 35 frames are accepted again from the next one on.
                    if ((contentFrame.getMediatype() == 0) || (contentFrame.getMediatype() == 33)) {
                        discardingPFrames = false;
                    }

                    // Surviving frames of one call share its wish-to-send time, transaction id,
                    // single-frame flag and maxVolume.
                    vCTQEntries.add(new ContentTransportQueueEntry(privileged, tsWishToSend, contentFrame, isSingleFrameStreaming, transactionID, maxVolume));
                }
            }
        }
        return 0;
    }

    /**
     * Sends at most one transmission frame, split into datagrams carrying at most udpDataSize
     * payload bytes each. Returns the transmission frame length, or 0 when nothing was ready. Live
     * queue entries take precedence, and an archive request is served only when
     * createTransmissionFrame returns null.
     */
    public int sendContentFrame(DatagramSocket udpSocket) throws IOException {
        // Refreshed even when nothing is sent, which keeps the two-minute check in putContentFrame
        // from firing while the caller keeps polling.
        tsLastTryToSend = System.currentTimeMillis();

        // Holder filled by whichever frame builder produces data, so the header carries that
        // frame's transaction id.
        TransactionID transactionID = new TransactionID(0);

        byte[] transmissionFrame = createTransmissionFrame(transactionID);

        if (transmissionFrame == null) {
            transmissionFrame = createArchiveTransmissionFrame(transactionID);
        }

        if ((transmissionFrame != null) && (transmissionFrame.length > 0)) {
            synchronized (this.datagramPacket) {
                long tsTransmissionStart = System.currentTimeMillis();

                // One counter value per transmission frame, shared by all of its fragments. The
                // fragments differ only in the offset field and the payload.
                cfCounterUDP++;
                // Example with a 150000-byte frame and 63974 payload bytes per datagram: fragments
                // start at 0, 63974 and 127948, and the last one carries 150000 - 127948 = 22052
                // bytes in a 22078-byte array.
                for (int i = 0; i < transmissionFrame.length; i += udpDataSize) {

                    byte[] nextUdpPacket = null;
                    // Full-size fragments reuse udpPacket, and the last fragment gets an
                    // exact-size array. A frame of exactly 63974 bytes becomes one fragment in a
                    // new 64000-byte array, since 0 + 63974 is not less than 63974.
                    if (i + udpDataSize < transmissionFrame.length) {
                        nextUdpPacket = udpPacket;
                    } else {
                        nextUdpPacket = new byte[HEADERSIZE + transmissionFrame.length - i];
                    }

                    // content frame identifier
                    int4ToByteArray(1592257553, nextUdpPacket, 0, 4);
                    // Header fields go at offsets 0, 4, 12, 14, 18 and 22, with widths 4, 8, 2, 4,
                    // 4 and 4, filling the 26 header bytes. The offset field holds i, the
                    // fragment's position within the transmission frame.
                    int8ToByteArray(sessionID, nextUdpPacket, 4, 8);
                    int8ToByteArray(transactionID.getTransactionID(), nextUdpPacket, 12, 2);
                    int8ToByteArray(cfCounterUDP, nextUdpPacket, 14, 4);
                    int4ToByteArray(transmissionFrame.length, nextUdpPacket, 18, 4);
                    int4ToByteArray(i, nextUdpPacket, 22, 4);
                    // The copy length is the array length minus the header, so full fragments copy
                    // udpDataSize bytes and the last fragment copies the remainder.
                    System.arraycopy(transmissionFrame, i, nextUdpPacket, HEADERSIZE, nextUdpPacket.length - HEADERSIZE);

                    this.datagramPacket.setData(nextUdpPacket);

                    // Debug-only scan of the datagram for a marker pattern, warning when the
                    // pattern occurs more than once.
                    if (logger.isDebugEnabled()) {
                        int count = countOccurrenceOfByteArray(nextUdpPacket, int4ToByteArray(1592257601));
                        // Only the first one should be handled as full video frame
                        if (count > 1) {
                            logger.warn("This current transmissionFrame includes to many MediaFrames for Live Streaming: #" + count);
                        }
                    }

                    // Sent while holding the datagramPacket lock, so all fragments of one frame
                    // leave this queue back to back.
                    udpSocket.send(this.datagramPacket);
                }

                // Logs an error when the counter moved by anything other than 1 since the last UDP
                // send.
                if (cfCounterUDP - previousCFCounterUDP != 1) {
                    logger.error("Previous content frame number: " + previousCFCounterUDP + " , current content frame counter: " + cfCounterUDP);
                }
                previousCFCounterUDP = cfCounterUDP;

                long transmissionTime = System.currentTimeMillis() - tsTransmissionStart;
                // Transmissions that take one second or more are logged with their size and
                // duration.
                if (transmissionTime > 999) {
                    logger.info("TransmissionTime for [" + longToFormattedString(transmissionFrame.length) + " B]=[" + longToFormattedString(transmissionTime)
                            + " ms], this=" + this);
                }

            }

            return transmissionFrame.length;
        }

        return 0;
    }

    /**
     * Used only by the debug checks in the two send methods, with indexOfByteArray from the base
     * class doing the matching.
     */
    private int countOccurrenceOfByteArray(byte[] buffer, byte[] pattern) {

        int count = 0;
        int indexOfByteArray = indexOfByteArray(buffer, pattern, 0);
        while (indexOfByteArray > 0) {
            count++;
            indexOfByteArray = indexOfByteArray(buffer, pattern, indexOfByteArray);
        }

        return count;
    }

    /**
     * Uses the same selection as the UDP variant, but writes the whole transmission frame to the
     * stream as one header-prefixed block, so the offset field is always 0. Returns the
     * transmission frame length, or 0 when nothing was ready.
     */
    public int sendContentFrame(OutputStream os) throws IOException {
        tsLastTryToSend = System.currentTimeMillis();

        TransactionID transactionID = new TransactionID(0);

        byte[] transmissionFrame = createTransmissionFrame(transactionID);

        if (transmissionFrame == null) {
            transmissionFrame = createArchiveTransmissionFrame(transactionID);
        }

        if ((transmissionFrame != null) && (transmissionFrame.length > 0)) {
            long tsTransmissionStart = System.currentTimeMillis();

            // TCP has its own counter, so UDP and TCP numbering run independently.
            cfCounterTCP++;
            // A 1000-byte transmission frame, for example, yields a 1026-byte block.
            byte[] tcpPacket = new byte[HEADERSIZE + transmissionFrame.length];
            // content frame identifier
            int4ToByteArray(1592257553, tcpPacket, 0, 4);
            int8ToByteArray(sessionID, tcpPacket, 4, 8);
            int8ToByteArray(transactionID.getTransactionID(), tcpPacket, 12, 2);
            int8ToByteArray(cfCounterTCP, tcpPacket, 14, 4);
            int4ToByteArray(transmissionFrame.length, tcpPacket, 18, 4);
            int4ToByteArray(0, tcpPacket, 22, 4);
            System.arraycopy(transmissionFrame, 0, tcpPacket, HEADERSIZE, tcpPacket.length - HEADERSIZE);

            // Blocks of 10,000,000 bytes or more are logged with their sizes.
            if (tcpPacket.length >= 10 * 1000 * 1000) {
                logger.info("---------[ MulticontentFrame TCP ]-----------------------");
                logger.info("   transmissionFrame.length=[" + longToFormattedString(transmissionFrame.length) + " B]");
                logger.info("   tcpPacket.length=[" + longToFormattedString(tcpPacket.length) + " B]");
            }

            if (logger.isDebugEnabled()) {
                int count = countOccurrenceOfByteArray(tcpPacket, int4ToByteArray(1592257601));
                // Only the first one should be handled as full video frame
                if (count > 1) {
                    logger.warn("This current transmissionFrame includes to many MediaFrames for Live Streaming: #" + count);
                }
            }

            // Only write is called; the stream is not flushed here.
            os.write(tcpPacket);

            if (cfCounterTCP - previousCFCounterTCP != 1) {
                logger.error("Previous content frame number: " + previousCFCounterTCP + " , current content frame counter: " + cfCounterTCP);
            }
            previousCFCounterTCP = cfCounterTCP;

            long transmissionTime = System.currentTimeMillis() - tsTransmissionStart;
            if (transmissionTime > 999) {
                logger.info("TransmissionTime for [" + longToFormattedString(transmissionFrame.length) + " B]=[" + longToFormattedString(transmissionTime)
                        + " ms], this=" + this);
            }

            return transmissionFrame.length;
        }

        return 0;
    }

    /**
     * Returns the time span between now and the start timestamp of the oldest queued frame.
     */
    public long getTimeBasedLength() {

        // Reads the queue without its lock. Catching Throwable turns a race, such as a send
        // emptying the queue between the size check and get(0), into a result of 0.
        try {

            if (vCTQEntries.size() <= 0) {
                return 0L;
            }

            // Uses the head entry, which is the oldest by insertion order.
            long fts = vCTQEntries.get(0).getContentFrame().getStartTimestamp();

            // A non-positive start timestamp is treated like an empty queue.
            if (fts <= 0) {
                logger.info("Queue empty for " + this);
                return 0L;
            }

            return System.currentTimeMillis() - fts;
        } catch (Throwable t) {
            logger.warn("Trouble determing time based length for " + this);
            return 0;
        }
    }

    /**
     * Delegates to the delivery statistics, which exist only after init.
     */
    public long getDatarate() {
        return deliveryStatistics.getSendDatarate();
    }

    public long getFullDatarate(long timerange) {
        return deliveryStatistics.getFullDatarate(timerange);
    }

    /**
     * Rejects negative values. putContentFrame compares the short and long range ratios against
     * this value.
     */
    public void setDatarateRatio(long datarateRatio) {
        if (datarateRatio < 0) {
            throw new RuntimeException("Invalid argument [DatarateRatio]==[" + datarateRatio + "] for " + this);
        }

        deliveryStatistics.setDatarateRatio(datarateRatio);
    }

    public void setBandwidthLimitation(int bandwidthLimitation) {
        // Passed straight to the proxy.
        networkClientProxy.setBandwidthLimitation(bandwidthLimitation);
    }

    public void notifyForStoppedStreaming() {
        // Guarded because deliveryStatistics stays null until init.
        if (this.deliveryStatistics != null) {
            deliveryStatistics.notifyForStoppedStreaming();
        }
    }

    /**
     * Removes the oldest archive request and packs it as one multi-content frame: a header with
     * the first and last frame start timestamps and the request's last-frame flag, followed by
     * each frame's transmission form back to back. With no frames, it produces only a header
     * holding the requested range, with the last-frame flag set. Returns null when no request is
     * queued or on IOException.
     */
    protected byte[] createArchiveTransmissionFrame(TransactionID transactionID) {

        synchronized (listArchiveFrames) {
            if (listArchiveFrames.size() <= 0) {
                return null;
            }

            final ContentTransportQueueArchiveFrames archiveFrames = listArchiveFrames.remove(0);
            final ContentFrame[] contentFrames = archiveFrames.getContentFrames();
            // Fills the caller's holder so the outer header carries this request's transaction id.
            transactionID.setTransactionID(archiveFrames.getTransactionID());

            // create output stream, write MultiContentFrame header and fill with contentframes if available
            try {
                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                if (contentFrames != null && contentFrames.length > 0) {
                    long startTimeStampFirstContentFrame = contentFrames[0].getStartTimestamp();
                    long startTimeStampLastContentFrame = contentFrames[contentFrames.length - 1].getStartTimestamp();
                    writeMultiContentFrameHeader(buffer, startTimeStampFirstContentFrame, startTimeStampLastContentFrame, archiveFrames.getContainsLastFrame());
                    for (ContentFrame cf : contentFrames) {
                        // A frame whose transmission form fails to build is logged and left out,
                        // and the remaining frames are still packed.
                        try {
                            buffer.write(cf.createTransmissionFrame());
                        } catch (Exception exception) {
                            logger.error(exception.getClass().getName() + " while createTransmissionFrame: " + exception.getMessage() + " for " + cf.toString());
                        }
                    }

                    long timerange = startTimeStampLastContentFrame - startTimeStampFirstContentFrame;
                    logger.debug( //
                            "Delivering [" + contentFrames.length + "] archive frames with volume=[" + longToFormattedString(buffer.size()) + " B] and timerange=["
                                    + longToFormattedString(timerange) + " ms] for TransactionID=[" + transactionID.getTransactionID() + "]");

                    logger.debug("   FirstFrame : " + contentFrames[0]);
                    logger.debug("   LastFrame  : " + contentFrames[contentFrames.length - 1]);
                } else {
                    writeMultiContentFrameHeader(buffer, archiveFrames.getRequestedTimerangeFrom(), archiveFrames.getRequestedTimerangeTo(), true);
                    logger.info("No archive frames to deliver for TransactionID=[" + transactionID.getTransactionID() + "]");
                }
                return buffer.toByteArray();
            } catch (IOException ex) {
                logger.error("Exception while creating Multiple Frames for " + this);
                return null;
            }
        }
    }

    /**
     * Writes a 4-byte identifier, the start and end timestamps and one flag byte (1 for last, 0
     * otherwise). buffer.write(int) writes only the low byte.
     */
    private void writeMultiContentFrameHeader(ByteArrayOutputStream buffer, long startTimestamp, long endTimestamp, boolean isLastContentFrame)
            throws IOException {
        // multi content frame identifier
        buffer.write(int4ToByteArray(1592257569));
        buffer.write(int8ToByteArray(startTimestamp));
        buffer.write(int8ToByteArray(endTimestamp));
        buffer.write(isLastContentFrame ? 1 : 0);
    }

    /**
     * Picks the next live transmission under the queue lock, scanning entries in order. A
     * last-frame marker returns an empty multi-content frame flagged as last, and entries whose
     * wish-to-send time lies ahead are passed over. The first due entry decides the form: a
     * single-frame entry is sent alone, otherwise every due multi-frame entry with the same
     * transaction id is packed together. Returns null when nothing is due.
     */
    private byte[] createTransmissionFrame(TransactionID transactionID) {
        boolean multiframe = false;
        int contentFramesSize = 0;

        synchronized (vCTQEntries) {
            for (ContentTransportQueueEntry ctqEntry : vCTQEntries) {
                // A last-frame marker is handled even when earlier entries were not yet due and
                // even when its own wish-to-send time lies ahead, because this check comes before
                // the time check.
                if (ctqEntry.isLastFrame()) {
                    transactionID.setTransactionID(ctqEntry.getTransactionID());
                    // Each removal during the for-each is followed by an immediate return, so the
                    // iterator is not used again.
                    vCTQEntries.remove(ctqEntry);
                    return createEmptyMultiContentFrame();
                }
                // wait for the time is ready for me
                if (ctqEntry.getWishToSend() > System.currentTimeMillis()) {
                    continue;
                }
                transactionID.setTransactionID(ctqEntry.getTransactionID());
                if (ctqEntry.isIsSingleFrame()) {
                    ContentFrame cf = ctqEntry.getContentFrame();
                    vCTQEntries.remove(ctqEntry);
                    // Reported as sent with the header size added, e.g. a 5000-byte frame counts
                    // as 5026 bytes.
                    deliveryStatistics.notifyFrameSent(System.currentTimeMillis(), ctqEntry.getContentFrameSize() + HEADERSIZE, ctqEntry.getContentFrame()
                            .getMediatype());
                    return cf.createTransmissionFrame();
                } else {
                    // Leaves the loop with the transaction id of the first due multi-frame entry
                    // already set in the holder.
                    multiframe = true;
                    break;
                }
            }

            if (multiframe) {
                // Get the due frames belonging to the same transaction as the first entry, in queue order.
                ArrayList<ContentTransportQueueEntry> contentFrames = new ArrayList<ContentTransportQueueEntry>();

                for (ContentTransportQueueEntry ctqEntry : vCTQEntries) {
                    if ((ctqEntry.getWishToSend() <= System.currentTimeMillis()) && !ctqEntry.isIsSingleFrame()
                            && (ctqEntry.getTransactionID() == transactionID.getTransactionID())) {
                        contentFrames.add(ctqEntry);
                        contentFramesSize += ctqEntry.getContentFrameSize();
                        // Frames are reported as sent as soon as they are collected, before any
                        // bytes go out.
                        deliveryStatistics.notifyFrameSent(System.currentTimeMillis(), ctqEntry.getContentFrameSize() + HEADERSIZE, ctqEntry.getContentFrame()
                                .getMediatype());

                        // Exceeding maxVolume ends collection. The remaining entries stay queued
                        // for later calls.
                        if (contentFramesSize > ctqEntry.getMaxVolume()) {
                            // The entry that crosses the limit is still included. With a limit of
                            // 12582912 and 5,000,000-byte frames, the totals run 5M, 10M and then
                            // 15M, so three frames are collected.
                            logger.info("Sending packet. Limit of [" + longToFormattedString(ctqEntry.getMaxVolume() >> 10) + " KB] size reached for " + this);
                            break;
                        }
                    } else if (ctqEntry.isIsSingleFrame() && (ctqEntry.getTransactionID() == transactionID.getTransactionID())) {
                        // A single-frame entry of the same transaction is only logged and stays
                        // queued for a later call.
                        logger.info("Sending one more single frame. Transaction id: " + transactionID);
                    }
                    ctqEntry = null;
                }
                if (!contentFrames.isEmpty()) {
                    // Remove the frames from the queue
                    for (ContentTransportQueueEntry ctqEntry : contentFrames) {
                        // Removed after the collecting loop, so that loop never iterates over a
                        // modified list.
                        vCTQEntries.remove(ctqEntry);
                    }

                    // The capacity is only a starting size; the buffer grows as needed.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(contentFramesSize);
                    long startTimeStampFirstContentFrame = contentFrames.get(0).getContentFrame().getStartTimestamp();
                    long startTimeStampLastContentFrame = contentFrames.get(contentFrames.size() - 1).getContentFrame().getStartTimestamp();
                    try {
                        // The flag is false because live batches never mark the end; a separate
                        // last-frame marker entry does that.
                        writeMultiContentFrameHeader(buffer, startTimeStampFirstContentFrame, startTimeStampLastContentFrame, false);

                        long timerange = startTimeStampLastContentFrame - startTimeStampFirstContentFrame;
                        logger.debug( //
                                "Delivering [" + contentFrames.size() + "] frames with [" + longToFormattedString(timerange) + " ms] for transaction id ["
                                        + transactionID.getTransactionID() + "]");

                        logger.debug("   FirstFrame : " + contentFrames.get(0).getContentFrame());
                        logger.debug("   LastFrame  : " + contentFrames.get(contentFrames.size() - 1).getContentFrame());

                        for (int i = 0; i < contentFrames.size(); i++) {
                            buffer.write(contentFrames.get(i).getContentFrame().createTransmissionFrame());
                        }
                    } catch (IOException ex) {
                        logger.error("Exception while creating Multiple Frames for " + this);
                        return null;
                    }
                    return buffer.toByteArray();
                }
            }
        }
        return null;
    }

    /**
     * Produces a header with both timestamps taken from the clock at call time, the last flag set
     * and no frames. Returns null on IOException.
     */
    private byte[] createEmptyMultiContentFrame() {
        ByteArrayOutputStream transmissionFrame = new ByteArrayOutputStream();

        try {
            writeMultiContentFrameHeader(transmissionFrame, System.currentTimeMillis(), System.currentTimeMillis(), true);

        } catch (IOException ex) {
            return null;
        }
        return transmissionFrame.toByteArray();
    }

    @Override
    public String toString() {
        // Keeps only the simple class name after the last dot, followed by the hash code in hex.
        String sThis = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", [" + iHost + ":" + port + "], Session=[" + longToFormattedString(sessionID) + "], Entries=["
                + longToFormattedString(vCTQEntries.size()) + "], " + deliveryStatistics + "]";
    }

    public NetworkClientProxy getNetworkClientProxy() {
        return networkClientProxy;
    }

    /**
     * The full datagram size including the 26 header bytes, not the payload size.
     */
    public int getUdpPacketSize() {
        return udpPacket.length;
    }
}
