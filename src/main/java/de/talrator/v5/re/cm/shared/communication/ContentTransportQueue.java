package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.ConfigurationProvider;
import de.talrator.v5.re.cm.DMConstantsIntf;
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
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Queues the content frames of a client session and sends them via UDP or TCP.
 */

public class ContentTransportQueue extends Basic
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.ContentTransportQueue";
    /** size of the header in front of every transmitted packet **/
    private static final int HEADERSIZE = 26;

    private Logger logger = null;
    private long sessionID = -1;
    private List<ContentTransportQueueEntry> vCTQEntries = new Vector<ContentTransportQueueEntry>();
    private List<ContentTransportQueueArchiveFrames> listArchiveFrames = new Vector<ContentTransportQueueArchiveFrames>();
    private InetAddress iHost = null;
    private int port = -1;
    private DatagramPacket datagramPacket = null;
    /**
     * Starts true, so type 35 frames are dropped until the first full video frame (type 0 or 33)
     * has been queued.
     */
    private boolean discardingPFrames = true;
    private NetworkClientProxy networkClientProxy = null;
    private ContentTransportQueueDeliveryStatistics deliveryStatistics = null;
    /**
     * Written by the sending thread and read by putContentFrame on the producing thread, hence
     * volatile.
     */
    private volatile long tsLastTryToSend = System.currentTimeMillis();

    private int cfCounterUDP = -1;
    private int cfCounterTCP = -1;
    /**
     * Start at -1 so that the first counter value, 0, differs from them by exactly 1.
     */
    private int previousCFCounterUDP = -1;
    private int previousCFCounterTCP = -1;

    public ContentTransportQueue(ConfigurationProvider configurationProvider)
    {
        super();
        logger = LogManager.getLogger(this.getClass().getName());

        // 64000 bytes is the default. A positive configured size replaces it, and a failing
        // configuration lookup keeps the default.
        udpPacket = new byte[64000];

        try
        {
            if (configurationProvider.getDMConfigurationFromFile().getUdpPacketSize() > 0)
            {
                udpPacket = new byte[configurationProvider.getDMConfigurationFromFile().getUdpPacketSize()];
                logger.info("Custom " + "UDP packet size '" + udpPacket.length + "' set.");
            }
        }
        catch (Exception e)
        {
            logger.debug("No custom " + "UDP packet size set.");
        }

        // The payload per datagram is the packet size minus the header. Example: 64000 - 26 =
        // 63974 bytes.
        udpDataSize = udpPacket.length - HEADERSIZE;

    }

    public int init(NetworkClientProxy networkClientProxy, InetAddress iHost, int port, long sessionID,
                    DeviceManagerStatistic deviceManagerStatistic)
    {
        this.networkClientProxy = networkClientProxy;
        if (networkClientProxy == null)
        {
            throw new RuntimeException(
                                       "Implementation error: Paramter [NetworkClientProxy] is [null]!");
        }

        this.iHost = iHost;
        if (iHost == null)
        {
            throw new RuntimeException("Implementation error: Paramter [Host] is [null]!");
        }

        this.port = port;
        // Only ports 1 to 65535 are accepted. Each field is stored before its check, so a rejected
        // call leaves earlier fields already set.
        if (port <= 0 || port > 65535)
        {
            throw new RuntimeException("Implementation error: Paramter [Port]==[" + port
                                       + "] is invalid!");
        }

        this.sessionID = sessionID;
        if (sessionID < 0)
        {
            throw new RuntimeException("Implementation error: Paramter [SessionID]==[" + sessionID
                                       + "] is invalid!");
        }

        // Binds the shared udpPacket buffer. putContentFrame and sendContentFrame depend on init()
        // having run.
        datagramPacket = new DatagramPacket(udpPacket, udpPacket.length, iHost, port);

        // Created only here, so statistics calls made before init() fail on null.
        deliveryStatistics = new ContentTransportQueueDeliveryStatistics(256,
                                                                         deviceManagerStatistic);
        return 0;
    }

    /**
     * @see de.talrator.v5.shared.Basic#isShutdown()
     */
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    /**
     * @see de.talrator.v5.shared.Basic#shutdown()
     */
    @Override
	public int shutdown()
    {
        // Returns 0 whether or not this call started the shutdown.
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }
        return 0;
    }

    /**
     * getSessionID
     *
     * @return long
     **/
    public long getSessionID()
    {
        return sessionID;
    }

    /**
     * putArchiveFrames
     *
     * putArchiveFrames puts the archive frames data into a queue from which they should be send to the requester.
     * @param transactionID the transaction id for this request.
     * @param contentFrames archive frames that were requested.
     * @param reqFrom time in milliseconds from which archive frames were requested.
     * @param reqTo time in milliseconds until which archive frames were requested.
     * @param containsLastFrame true if the set of archive frames contains the last available frame; otherwise false.
     * @return int {@code 0}
     **/
    public int putArchiveFrames(short transactionID, ContentFrame[] contentFrames, long reqFrom, long reqTo, boolean containsLastFrame)
    {
        // Requests are served first in, first out, one per send call, and only when the live queue
        // has nothing due.
        listArchiveFrames.add(new ContentTransportQueueArchiveFrames(transactionID, contentFrames, reqFrom, reqTo, containsLastFrame));
        return 0;
    }

    /**
     * putContentFrame
     *
     * @param privileged boolean
     * @param tsWishToSend long
     * @param contentFrames ContentFrame[]
     * @param isSingleFrameStreaming boolean
     * @param transactionID short
     * @param isAudioTransmission boolean
     * @return int
     **/
    public int putContentFrame(boolean privileged, long tsWishToSend, ContentFrame[] contentFrames,
                               boolean isSingleFrameStreaming, short transactionID, boolean isAudioTransmission)
    {
        // 12582912 = 12 × 1024 × 1024 bytes.
        return putContentFrame(privileged, tsWishToSend, contentFrames, isSingleFrameStreaming,
                               transactionID, isAudioTransmission, DMConstantsIntf.DM_DEFAULT_MAX_VOLUME);
    }

    /**
     * putContentFrame
     *
     * @param privileged boolean
     * @param tsWishToSend long
     * @param contentFrames ContentFrame[]
     * @param isSingleFrameStreaming boolean
     * @param transactionID short
     * @param isAudioTransmission boolean
     * @param maxVolume long
     * @return int
     **/
    public int putContentFrame(boolean privileged, long tsWishToSend, ContentFrame[] contentFrames,
                               boolean isSingleFrameStreaming, short transactionID, boolean isAudioTransmission,
                               long maxVolume)
    {
        // 120000 ms = 2 minutes since the last send attempt. tsLastTryToSend is set at
        // construction, so a new queue gets the same grace period before its first send.
        if (System.currentTimeMillis() - tsLastTryToSend > 120000)
        {
            logger.error("Seems to be no attempt to send frames, so shutting down --> " + this);
            networkClientProxy.shutdown();
            shutdown();
            throw new RuntimeException(
                                       "Seams to be no attempt to send frames, so shutting down --> "
                                           + this);
        }

        long tsStart = -1;
        // This check only logs the first out-of-order start timestamp. The frames are still queued
        // in the given order.
        for (ContentFrame cf : contentFrames)
        {
            if (tsStart < 0)
            {
                tsStart = cf.getStartTimestamp();
            }
            else
            {
                if (tsStart > cf.getStartTimestamp())
                {
                    logger.info("Disordering detected for " + this);
                    for (ContentFrame tmp : contentFrames)
                    {
                        logger.info("   " + tmp);
                    }
                    break;
                }
                else
                {
                    tsStart = cf.getStartTimestamp();
                }
            }
        }

        // Vector locks each call on its own. The counting, clearing and adding below must happen
        // as one step against createTransmissionFrame, which takes the same monitor.
        synchronized (vCTQEntries)
        {
            for (ContentFrame contentFrame : contentFrames)
            {
                // Privileged frames also skip the media type 16 filter and the rate checks.
                if (privileged) // privileged frames are queued without any checks
                {
                    vCTQEntries.add(new ContentTransportQueueEntry(privileged, tsWishToSend,
                                                                   contentFrame,
                                                                   isSingleFrameStreaming,
                                                                   transactionID, maxVolume));
                    continue;
                }

                // media type 16 is only queued for audio transmissions
                if (contentFrame != null
                    && contentFrame.getMediatype() == 16
                    && !isAudioTransmission)
                {
                    continue;

                }

                boolean discardQueue = false;

                // vollständiges Videobild (Typ 0 oder 33): der Puffer wird ggf. geleert
                if (contentFrame.getMediatype() == 33
                    || contentFrame.getMediatype() == 0)
                {
                    // nur löschen, wenn Frame die Möglichkeit hat Live zu sein, bis zu 1 Sekunde älter als jetzt.
                    if (Math.abs(contentFrame.getEndTimestamp() - System.currentTimeMillis()) < 1000)
                    {
                        int countFullVideoFrames = 0;

                        for (int i = 0; i < vCTQEntries.size(); i++)
                        {
                            ContentFrame cf = vCTQEntries.get(i).getContentFrame();
                            if (cf.getMediatype() == 33
                                || cf.getMediatype() == 0)
                            {
                                countFullVideoFrames++;
                                if (countFullVideoFrames > 64)
                                {
                                    logger.info("Too many live full video frames queued, so only using recent one!");
                                    discardQueue = true;
                                    break;
                                }
                            }
                        }
                    }

                    // 32768 / 4 = 8192 entries. A full frame arriving at a longer queue empties it
                    // whether or not the frame is live.
                    if (vCTQEntries.size() > ContentTransportQueue.MaxQueueSize / 4)
                    {
                        discardQueue = true;
                        logger.warn("Suspicious size [" + vCTQEntries.size()
                                    + "] for output queue to " + networkClientProxy);
                    }

                    // dann kommt es zum löschen des aktuellen Puffers, wenn discardQueue true ist.
                    // wird anschließend neu bestückt.
                    if (discardQueue)
                    {
                        for (int i = 0; i < vCTQEntries.size(); i++)
                        {
                            ContentFrame cf = vCTQEntries.get(i).getContentFrame();
                            deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(),
                                                                    cf.getFrameSize(),
                                                                    cf.getMediatype());
                        }
                        // This clears every entry, privileged ones included. The overflow purge
                        // below removes only non-privileged video entries.
                        vCTQEntries.clear();
                    }
                }

                // Liste zu lang --> lösche alle nicht privilegierten Videoframes
                boolean bDiscardAllVideoFrames = vCTQEntries.size() > ContentTransportQueue.MaxQueueSize;

                if (bDiscardAllVideoFrames)
                {
                    discardingPFrames = true;
                }
                if (bDiscardAllVideoFrames)
                {
                    // The loop runs backwards so that remove(i) only shifts entries that have
                    // already been visited.
                    for (int i = vCTQEntries.size() - 1; i >= 0; i--)
                    {
                        ContentTransportQueueEntry entry = vCTQEntries.get(i);

                        ContentFrame cf = entry.getContentFrame();

                        // nicht privilegierter Eintrag mit Videoframe (Typ 0, 33 oder 35)
                        if (!entry.isPrivileged()
                            && (cf.getMediatype() == 0
                                || cf.getMediatype() == 33 || cf.getMediatype() == 35))
                        {
                            deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(),
                                                                    cf.getData().length,
                                                                    cf.getMediatype());
                            cf = null;
                            vCTQEntries.remove(i);
                        }
                    }
                }

                // frames of type 35 are dropped while P-frames are being discarded
                if (!bDiscardAllVideoFrames && !discardingPFrames || contentFrame.getMediatype() != 35)
                {
                    // bei Videoframes wird geprüft, ob die Datenrate zu hoch ist
                    if (!privileged
                        && (contentFrame.getMediatype() == 0
                            || contentFrame.getMediatype() == 33 || contentFrame.getMediatype() == 35))
                    {
                        long deliveryRatio;

                        // The short range ratio is checked first. Either ratio above the
                        // configured limit drops the current frame and starts discarding type 35
                        // frames.
                        if ((deliveryRatio = deliveryStatistics.getShortRangeRatio(contentFrame)) > deliveryStatistics.getDatarateRatio())
                        {
                            discardingPFrames = true;

                            deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(),
                                                                    contentFrame.getData().length,
                                                                    contentFrame.getMediatype());
                            contentFrame = null;

                            continue;
                        }

                        if ((deliveryRatio = deliveryStatistics.getLongRangeRatio(contentFrame)) > deliveryStatistics.getDatarateRatio())
                        {
                            discardingPFrames = true;

                            deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(),
                                                                    contentFrame.getData().length,
                                                                    contentFrame.getMediatype());
                            contentFrame = null;

                            continue;
                        }
                    }

                    // Accepting a full frame of type 0 or 33 is the only place that clears
                    // discardingPFrames. After any drop, type 35 frames stay blocked until the
                    // next full frame gets through the rate checks.
                    if (contentFrame.getMediatype() == 0
                        || contentFrame.getMediatype() == 33)
                    {
                        discardingPFrames = false;
                    }
                    vCTQEntries.add(new ContentTransportQueueEntry(privileged, tsWishToSend,
                                                                   contentFrame,
                                                                   isSingleFrameStreaming,
                                                                   transactionID, maxVolume));
                }
                else
                {
                    deliveryStatistics.notifyFrameDiscarded(System.currentTimeMillis(),
                                                            contentFrame.getData().length,
                                                            contentFrame.getMediatype());
                    contentFrame = null;
                }
            }
        }

        return 0;
    }

    private final int udpDataSize;
    private byte[] udpPacket;

    /**
     * sendContentFrame
     *
     * @param udpSocket DatagramSocket
     * @return int
     * @throws IOException
     **/
    public int sendContentFrame(DatagramSocket udpSocket) throws IOException
    {
        // Set before anything is built, so even an attempt with nothing to send resets the
        // two-minute timeout in putContentFrame.
        tsLastTryToSend = System.currentTimeMillis();

        TransactionID transactionID = new TransactionID(0);

        // Live entries take precedence. An archive request is served only when no live packet is
        // ready, and only one per call.
        byte[] transmissionFrame = createTransmissionFrame(transactionID);

        if (transmissionFrame == null)
        {
            transmissionFrame = createArchiveTransmissionFrame(transactionID);
        }

        if (transmissionFrame != null && transmissionFrame.length > 0)
        {
            // udpPacket and datagramPacket are shared by all calls. The lock keeps one frame's
            // fragments from interleaving with another's. init() must have run, or datagramPacket
            // is null.
            synchronized (datagramPacket)
            {
                long tsTransmissionStart = System.currentTimeMillis();

                // Incremented once per transmission frame, so all fragments of a frame carry the
                // same counter and total size and differ only in offset.
                cfCounterUDP++;

                // create Datagram
                for (int i = 0; i < transmissionFrame.length; i += udpDataSize)
                {
                    // create available UDP data packet
                    byte[] nextUdpPacket = null;
                    // Every fragment except the last reuses the shared udpPacket buffer. The last
                    // one gets an exact-size array so that no stale bytes are sent.
                    if (i + udpDataSize < transmissionFrame.length)
                    {
                        nextUdpPacket = udpPacket;
                    }
                    else
                    {
                        nextUdpPacket = new byte[transmissionFrame.length - i + HEADERSIZE];
                    }

                    // packet id
                    Basic.int4ToByteArray(1592257553,
                                          nextUdpPacket, 0, 4);
                    // session id
                    Basic.int8ToByteArray(sessionID, nextUdpPacket, 4, 8);
                    // transaction id
                    Basic.int8ToByteArray(transactionID.getTransactionID(), nextUdpPacket, 12, 2);

                    // content frame counter
                    Basic.int8ToByteArray(cfCounterUDP, nextUdpPacket, 14, 4);

                    // size of the content frame
                    Basic.int4ToByteArray(transmissionFrame.length, nextUdpPacket, 18, 4);
                    // offset
                    Basic.int4ToByteArray(i, nextUdpPacket, 22, 4);

                    // copy the data part into the available UDP data packet
                    System.arraycopy(transmissionFrame, i, nextUdpPacket, HEADERSIZE,
                                     nextUdpPacket.length - HEADERSIZE);
                    // set the UDP data packet into the DatagramPacket
                    datagramPacket.setData(nextUdpPacket);

                    // The byte search scans the whole packet, so it runs only when debug logging
                    // is enabled.
                    if (logger.isDebugEnabled())
                    {
                        // count the media frame ids within the packet
                        int count = countOccurrenceOfByteArray(
                                                               nextUdpPacket,
                                                               Basic.int4ToByteArray(1592257601));
                        if (count > 1)
                        {
                            logger.warn("This current transmissionFrame includes "
                                        + "to many MediaFrames for Live Streaming: #" + count);
                        }
                    }

                    // send the UDP data packet
                    udpSocket.send(datagramPacket);

                }

                // Both counters start at -1, so the first frame (counter 0) passes this check. On
                // int overflow MIN_VALUE - MAX_VALUE wraps to 1, so the wrap is not logged either.
                if (cfCounterUDP - previousCFCounterUDP != 1)
                {
                    logger.error("Previous content frame number: " + previousCFCounterUDP
                                 + " , current content frame counter: " + cfCounterUDP);
                }

                previousCFCounterUDP = cfCounterUDP;

                long transmissionTime = System.currentTimeMillis() - tsTransmissionStart;
                // Logs only sends that took one second or longer.
                if (transmissionTime > 999)
                {
                    logger.info("TransmissionTime for ["
                        + Basic.longToFormattedString(transmissionFrame.length) + " B]=" + "["
                        + Basic.longToFormattedString(transmissionTime) + " ms]" + ", this="
                        + this);
                }
            } // synchronized(datagramPacket) {
            return transmissionFrame.length;
        }
        else
        {
            return 0;
        }
    }

    /**
     * sendContentFrame
     *
     * @param os OutputStream
     * @return int
     * @throws IOException
     **/
    public int sendContentFrame(OutputStream os) throws IOException
    {
        tsLastTryToSend = System.currentTimeMillis();

        TransactionID transactionID = new TransactionID(0);

        byte[] transmissionFrame = createTransmissionFrame(transactionID);

        if (transmissionFrame == null)
        {
            transmissionFrame = createArchiveTransmissionFrame(transactionID);
        }

        if (transmissionFrame != null && transmissionFrame.length > 0)
        {
            long tsTransmissionStart = System.currentTimeMillis();

            cfCounterTCP++;

            // TCP sends the whole frame behind one header with offset 0 and uses its own counter,
            // independent of the UDP path.
            byte[] tcpPacket = new byte[HEADERSIZE + transmissionFrame.length];

            // TCP packet id
            Basic.int4ToByteArray(1592257553,
                                  tcpPacket, 0, 4);
            // session id
            Basic.int8ToByteArray(sessionID, tcpPacket, 4, 8);
            // transaction id
            Basic.int8ToByteArray(transactionID.getTransactionID(), tcpPacket, 12, 2);

            // content frame counter
            Basic.int8ToByteArray(cfCounterTCP, tcpPacket, 14, 4);

            // size of the content frame
            Basic.int4ToByteArray(transmissionFrame.length, tcpPacket, 18, 4);
            // offset
            Basic.int4ToByteArray(0, tcpPacket, 22, 4);

            // copy the data part into the TCP packet
            System.arraycopy(transmissionFrame, 0, tcpPacket, HEADERSIZE, tcpPacket.length
                                                                          - HEADERSIZE);

            // 10000000 bytes, about 10 MB. Only packets this large are logged.
            if (tcpPacket.length >= 10000000)
            {
                logger.info("---------[ MulticontentFrame TCP ]-----------------------");
                logger.info("   transmissionFrame.length=[" + longToFormattedString(transmissionFrame.length) + " B]");
                logger.info("   tcpPacket.length=[" + longToFormattedString(tcpPacket.length) + " B]");
            }

            if (logger.isDebugEnabled())
            {
                // count the media frame ids within the packet
                int count = countOccurrenceOfByteArray(
                                                       tcpPacket,
                                                       Basic.int4ToByteArray(1592257601));
                if (count > 1)
                {
                    logger.warn("This current transmissionFrame includes "
                                + "to many MediaFrames for Live Streaming: #" + count);
                }
            }
            os.write(tcpPacket);

            if (cfCounterTCP - previousCFCounterTCP != 1)
            {
                logger.error("Previous content frame number: " + previousCFCounterTCP
                             + " , current content frame counter: " + cfCounterTCP);
            }

            previousCFCounterTCP = cfCounterTCP;

            long transmissionTime = System.currentTimeMillis() - tsTransmissionStart;
            if (transmissionTime > 999)
            {
                logger.info("TransmissionTime for ["
                            + longToFormattedString(transmissionFrame.length) + " B]="
                            + "[" + Basic.longToFormattedString(transmissionTime)
                            + " ms]" + ", this=" + this);
            }

            return transmissionFrame.length;
        }
        else
        {
            return 0;
        }
    }

    /**
     * getTimeBasedLength
     *
     * @return long
     **/
    public long getTimeBasedLength()
    {
        try
        {
            // No lock is held here, so the queue can change between size() and get(0). The catch
            // turns such a failure into 0.
            if (vCTQEntries.size() > 0)
            {
                long fts = -1;
                fts = vCTQEntries.get(0).getContentFrame().getStartTimestamp();
                // Returns the age of the head entry in milliseconds. A start timestamp of 0 or
                // less yields 0.
                if (fts > 0)
                {
                    return System.currentTimeMillis() - fts;
                }
                else
                {
                    logger.info("Queue empty for " + this);
                    return 0;
                }
            }
            else
            {
                return 0;
            }
        }
        catch (Throwable t)
        {
            logger.warn("Trouble determing time based length for " + this);
            return 0;
        }

    }

    /**
     * getDatarate
     *
     * @return long
     **/
    public long getDatarate()
    {
        return deliveryStatistics.getSendDatarate();
    }

    /**
     * getFullDatarate
     * @param timerange in milliseconds for which the data rate should be determined
     * @return long the full data rate for the timerange.
     **/
    public long getFullDatarate(long timerange)
    {
        return deliveryStatistics.getFullDatarate(timerange);
    }

    /**
     * Setzt das Verhältnis, ab dem Videoframes wegen zu hoher Datenrate verworfen werden.
     *
     * @param datarateRatio long
     **/
    public void setDatarateRatio(long datarateRatio)
    {
        // Zero is accepted, negatives are rejected.
        if (datarateRatio < 0)
        {
            throw new RuntimeException("Invalid argument [DatarateRatio]==[" + datarateRatio
                                       + "] for " + this);
        }
        deliveryStatistics.setDatarateRatio(datarateRatio);
    }

    /**
     * Setzt den Bandbreitenlimiter des der Queue zugeordneten NetworkClienProxy.
     *
     * @param bandwidthLimitation
     *            zu setzender Bandbreitenlimiter.
     */
    public void setBandwidthLimitation(int bandwidthLimitation)
    {
        networkClientProxy.setBandwidthLimitation(bandwidthLimitation);
    }

    /**
     * notifyForStoppedStreaming
     * sends a notification to the {@code deliveryStatistics} about a stopped streaming to be able to recognize that behaviour.
     * if the object is empty, no notification is send (e.g. because for the client session is no streaming running).
     **/
    public void notifyForStoppedStreaming()
    {
        // deliveryStatistics is null until init() has run.
        if (deliveryStatistics != null)
            deliveryStatistics.notifyForStoppedStreaming();
    }

    /**
     * createArchiveTransmissionFrame
     * creates a transportable byte array of ContentFrames stored in the first entry of {@code listArchiveFrames}, that was requested to send.
     * if this entry contains no ContentFrames an empty transmission frame for the requested timerange is created.
     * @return byte[] contains the ready to transport byte array for frame transmission.
     **/
	private byte[] createArchiveTransmissionFrame(TransactionID transactionID) {
		synchronized(listArchiveFrames) {
			if (listArchiveFrames.size() <= 0) {
				return null;
			}
			
			// The request is removed before it is built, so a failure below drops it and returns
			// null rather than retrying.
			ContentTransportQueueArchiveFrames archiveFrames = listArchiveFrames.remove(0);
			ContentFrame[] contentFrames = archiveFrames.getContentFrames();
			
			transactionID.setTransactionID(archiveFrames.getTransactionID());
			
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				if (contentFrames != null && contentFrames.length > 0) {
					long startTimeStampFirstContentFrame = contentFrames[0].getStartTimestamp();
					long startTimeStampLastContentFrame = contentFrames[contentFrames.length - 1].getStartTimestamp();
					
					// multiple content frame id
					buffer.write(Basic.int4ToByteArray(1592257569));
					buffer.write(Basic.int8ToByteArray(startTimeStampFirstContentFrame));
					buffer.write(Basic.int8ToByteArray(startTimeStampLastContentFrame));
					if (archiveFrames.getContainsLastFrame()) {
						buffer.write(1);
					} else {
						buffer.write(0);
					}
					
					// A frame that fails to serialize is logged and left out. The remaining frames
					// are still written.
					for (ContentFrame cf : contentFrames) {
						try {
							buffer.write(cf.createTransmissionFrame());
						} catch (Exception exception) {
							logger.error(exception.getClass().getName() + " while createTransmissionFrame: " + exception.getMessage() + " for " + cf.toString());
						}
					}
					
					long timerange = startTimeStampLastContentFrame - startTimeStampFirstContentFrame;
					logger.debug("Delivering [" + contentFrames.length
							+ "] archive frames with volume=[" + longToFormattedString(buffer.size())
							+ " B] and timerange=[" + longToFormattedString(timerange) + " ms]"
							+ " for TransactionID=[" + transactionID.getTransactionID() + "]");
					logger.debug("   FirstFrame : " + contentFrames[0]);
					logger.debug("   LastFrame  : " + contentFrames[contentFrames.length - 1]);
				} else {
					// no frames: an empty frame for the requested timerange is sent
					buffer.write(Basic.int4ToByteArray(1592257569));
					buffer.write(Basic.int8ToByteArray(archiveFrames.getRequestedTimerangeFrom()));
					buffer.write(Basic.int8ToByteArray(archiveFrames.getRequestedTimerangeTo()));
					buffer.write(1); // last frame switch
					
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
     * createTransmissionFrame
     *
     * @return byte[]
     **/
    private byte[] createTransmissionFrame(TransactionID transactionID)
    {
        boolean multiframe = false; // flag to remember if the method continue with multiframe handling
        int contentFramesSize = 0; //size of all content frames in the current ContentFrame[]

        synchronized (vCTQEntries)
        {
            // find the first content frame that should be sent and set transaction id
            Iterator<ContentTransportQueueEntry> it = vCTQEntries.iterator();

            // go through available frames to find one to start with
            while (it.hasNext())
            {
                ContentTransportQueueEntry ctqEntry = it.next();

                // A last-frame entry is answered at once with an empty multi frame, even when due
                // entries sit ahead of it. Returning right after remove() keeps the iterator from
                // being used again.
                if (ctqEntry.isLastFrame())
                {
                    transactionID.setTransactionID(ctqEntry.getTransactionID());
                    vCTQEntries.remove(ctqEntry);

                    return createEmptyMultiContentFrame();
                }

                // only frames with timestamp <= current time should be send
                if (ctqEntry.getWishToSend() > System.currentTimeMillis())
                {
                    continue;
                }

                // The first due entry decides the transaction id. Only entries with this id go
                // into the packet.
                transactionID.setTransactionID(ctqEntry.getTransactionID());

                // a single frame was found directly and should be send individually
                if (ctqEntry.isIsSingleFrame())
                {
                    ContentFrame cf = ctqEntry.getContentFrame();
                    vCTQEntries.remove(ctqEntry);


                    deliveryStatistics.notifyFrameSent(System.currentTimeMillis(),
                                                       ctqEntry.getContentFrameSize()
                                                           + HEADERSIZE,
                                                       ctqEntry.getContentFrame().getMediatype());
                    return cf.createTransmissionFrame();
                }
                // normal multi-frame content frame was found directly and the multi-frame switch should be set to true
                else
                {
                    multiframe = true;
                    break;
                }
            }

            if (multiframe)
            {
                ArrayList<ContentTransportQueueEntry> contentFrames = new ArrayList<ContentTransportQueueEntry>();
                it = vCTQEntries.iterator();

                ContentTransportQueueEntry ctqEntry = null;
                while (it.hasNext())
                {
                    ctqEntry = it.next();

                    // collect all due multi-frame content frames with the found transaction id
                    if (ctqEntry.getWishToSend() <= System.currentTimeMillis()
                        && ctqEntry.isIsSingleFrame() == false
                        && ctqEntry.getTransactionID() == transactionID.getTransactionID())
                    {
                        contentFrames.add(ctqEntry);
                        contentFramesSize += ctqEntry.getContentFrameSize();

                        // Each frame is counted as sent with its own size plus HEADERSIZE, before
                        // the packet bytes are built.
                        deliveryStatistics.notifyFrameSent(System.currentTimeMillis(),
                                                           ctqEntry.getContentFrameSize()
                                                               + HEADERSIZE,
                                                           ctqEntry.getContentFrame().getMediatype());

                        // Reaching the volume limit ends the collection; the remaining entries
                        // stay queued for the next packet. Example: the default 12582912 >> 10 =
                        // 12288 KB.
                        if (contentFramesSize > ctqEntry.getMaxVolume())
                        {
                            logger.info("Sending packet. Limit of ["
                                + longToFormattedString(ctqEntry.getMaxVolume() >> 10)
                                + " KB] size reached for " + this);
                            break;
                        }
                    }
                    // a single frame with the same transaction id is only logged here
                    else if (ctqEntry.isIsSingleFrame()
                             && ctqEntry.getTransactionID() == transactionID.getTransactionID())
                    {
                        logger.info("Sending one more single frame. Transaction id: " + transactionID);
                    }

                    ctqEntry = null;
                }

                if (contentFrames.isEmpty())
                    return null;

                // delete the collected content frames from the list to build a new multi-frame content packet
                for (ContentTransportQueueEntry ctqEntryRemove : contentFrames)
                    vCTQEntries.remove(ctqEntryRemove);

                ByteArrayOutputStream buffer = new ByteArrayOutputStream(contentFramesSize);
                long startTimeStampFirstContentFrame = contentFrames.get(0).getContentFrame().getStartTimestamp();
                long startTimeStampLastContentFrame = contentFrames.get(contentFrames.size() - 1).getContentFrame().getStartTimestamp();
                try
                {
                    // multiple content frame id
                    buffer.write(Basic.int4ToByteArray(1592257569));
                    buffer.write(Basic.int8ToByteArray(startTimeStampFirstContentFrame));
                    buffer.write(Basic.int8ToByteArray(startTimeStampLastContentFrame));
                    buffer.write(0); // last frame switch

                    long timerange = startTimeStampLastContentFrame - startTimeStampFirstContentFrame;
                    logger.debug("Delivering [" + contentFrames.size() + "] frames with ["
                                 + longToFormattedString(timerange) + " ms]"
                                 + " for transaction id [" + transactionID.getTransactionID() + "]");
                    logger.debug("   FirstFrame : " + contentFrames.get(0).getContentFrame());
                    logger.debug("   LastFrame  : " + contentFrames.get(contentFrames.size() - 1).getContentFrame());

                    for (int i = 0 ; i < contentFrames.size() ; i++)
                    {
                        ctqEntry = contentFrames.get(i);
                        buffer.write(ctqEntry.getContentFrame().createTransmissionFrame());
                    }
                }
                catch (IOException ex)
                {
                    logger.error("Exception while creating Multiple Frames for " + this);
                    return null;
                }
                return buffer.toByteArray();
            }
            else
                return null;
        }
    }

    /**
     * createEmptyMultiContentFrame
     *
     * @return byte[]
     **/
    private byte[] createEmptyMultiContentFrame()
    {
        ByteArrayOutputStream transmissionFrame = new ByteArrayOutputStream();

        try
        {
            transmissionFrame.write(Basic.int4ToByteArray(1592257569)); // message id
            // From and to come from two separate clock reads and can differ by a millisecond.
            transmissionFrame.write(Basic.int8ToByteArray(System.currentTimeMillis())); // from ts
            transmissionFrame.write(Basic.int8ToByteArray(System.currentTimeMillis())); // to ts
            transmissionFrame.write(1); // last frame switch
        }
        catch (IOException ex)
        {
            return null;
        }

        return transmissionFrame.toByteArray();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString()
    {
        String sThis = "de.talrator.v5.re.cm.shared.communication.ContentTransportQueue@"
                       + Integer.toHexString(this.hashCode());
        return "["
               + sThis.substring(sThis.lastIndexOf('.') + 1)
               + ", "
               + "[" + iHost + ":" + port + "]" + ", "
               + "Session=[" + longToFormattedString(sessionID) + "]" + ", "
               + "Entries=[" + longToFormattedString(vCTQEntries.size()) + "]" + ", "
               + deliveryStatistics
               + "]";
    }

    /**
     * getNetworkClientProxy
     *
     * @return NetworkClientProxy
     **/
    public NetworkClientProxy getNetworkClientProxy()
    {
        return this.networkClientProxy;
    }

    public int getUdpPacketSize()
    {
        // This is the whole datagram size, header included.
        return udpPacket.length;
    }

    /** Konstante für die maximale Größe der Queue **/
    private static final int MaxQueueSize = 32 * 1024;

}
