/*
 * Serves one exported sequence folder to a single network client. The constructor checks its
 * inputs, creates a one-thread executor and registers the handler with the core's SRPC dispatcher
 * under the sequence id. startExportDownload runs run on that thread, which waits up to ten
 * seconds for handleRequest to install a client proxy, then lists the files below the folder and
 * streams each one as a header followed by throttled data chunks. The proxy field and the shutdown
 * flag are volatile because the dispatcher thread writes the proxy while the worker reads it.
 * Afterwards the connection is kept open for up to a minute, and shutdown then deregisters, stops
 * the executor, deletes the folder and closes the proxy.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public final class NativeExportDownloadHandler implements Runnable, SRPCDispatcherListener {

    private static final String CLASS_NAME = "NativeExportDownloadHandler";
    private final Logger logger = LogManager.getLogger(CLASS_NAME);
    private final RECore core;
    /**
     * Key under which the handler registers with and deregisters from the SRPC dispatcher; it also
     * names the sequence in logs.
     */
    private final long idExportedSequence;
    /**
     * Folder whose files are streamed; shutdown deletes it recursively.
     */
    private final File pathExportedSequence;
    /**
     * Limit in bits per second; at or above 1024*1024*1024 no throttling is applied.
     */
    private final int bandwidthLimitation;
    /**
     * Written by handleRequest on the dispatcher thread and read by the worker; null until a
     * client connects.
     */
    private volatile ExportNetworkClientProxy networkClientProxy = null;
    private volatile ExecutorService scheduler = null;
    /**
     * Set once under the object lock in shutdown; the worker polls it to stop streaming and
     * lingering.
     */
    private volatile boolean isShutdown = false;

    /**
     * Requires RE App - At least for registering a SRPC handler for processing
     * the initial export streaming request.
     *
     * @param core
     * @param idExportedSequence
     * @param pathExportedSequence
     * @param bandwidthLimitation
     * @throws TalraTorException
     */
    public NativeExportDownloadHandler(RECore core, long idExportedSequence, File pathExportedSequence, int bandwidthLimitation) throws TalraTorException {
        this.core = core;
        if (this.core == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Core is null");
        }
        this.idExportedSequence = idExportedSequence;
        this.pathExportedSequence = pathExportedSequence;
        if (this.pathExportedSequence == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Path of exported Sequence is null");
        }
        // Only existence is checked here; whether the path is a directory is checked when the
        // files are listed.
        if (!this.pathExportedSequence.exists()) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Can't access path '" + this.pathExportedSequence + "'");
        }
        this.bandwidthLimitation = bandwidthLimitation;
        // The thread name comes from toString, so it carries the sequence id and path assigned
        // above.
        scheduler = Executors.newSingleThreadExecutor(new NamedThreadFactory(this.toString()));
        // Ensure that all initial fields all assigned before registering
        this.core.registerToSRPCDispatcher(this, this.idExportedSequence);
    }

    /**
     * Returns at once; the export runs on the single worker thread created in the constructor.
     */
    public void startExportDownload() {
        logger.info("Starting export download for sequence [" + this.idExportedSequence + "]/[" + this.pathExportedSequence + "]");
        scheduler.execute(this);
    }

    @Override
    public void run() {
        try {
            // False means shutdown was already set, or no client arrived within ten seconds, in
            // which case waitForClientConnection has already run shutdown.
            if (!waitForClientConnection()) {
                // Shutdown was already triggered
                return;
            }
            logger.info("Streaming export [" + idExportedSequence + "] to " + networkClientProxy);
            streamFilesToClient(networkClientProxy, pathExportedSequence, getDirectoryEntries());
        } catch (Throwable ex) {
            // Only the message is logged; control still reaches the linger loop and the final
            // shutdown below.
            logger.warn(ex.getMessage());
        }
        // Keep streaming connection processer open for 1 min
        long timeoutTimestamp = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
        // The loop ends after one minute, or earlier when there is no proxy or when the proxy,
        // this handler or the core shuts down. Interrupts are swallowed, so only these conditions
        // stop it.
        while ((timeoutTimestamp > System.currentTimeMillis()) && (networkClientProxy != null)
                && !networkClientProxy.isShutdown() && !isShutdown() && !core.isShutdown()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                // Ignore no additional handling required
            }
        }
        // Every path out of run ends here, releasing the registration, the folder and the
        // connection.
        shutdown();
    }

    private boolean waitForClientConnection() throws InterruptedException {
        long waitTimeMs = 10000;
        // The 10000 ms is turned into 10 seconds and back, which gives a deadline ten seconds from
        // now.
        long timeoutTimestamp = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(waitTimeMs / 1000);
        // Polls every 100 ms until handleRequest assigns the proxy or shutdown is set.
        while ((networkClientProxy == null) && !isShutdown()) {
            // A negative remainder means the deadline has passed.
            if (timeoutTimestamp - System.currentTimeMillis() < 0) {
                logger.error("No NetworkClientProxy connected, so discarding " + this);
                shutdown();
                return false;
            }
            // An interrupt here propagates out of run's try block and is logged there.
            Thread.sleep(100);
        }
        return true;
    }

    public boolean isShutdown() {
        return isShutdown;
    }

    /**
     * The flag is tested and set under the lock, so only the first caller performs cleanup and
     * later calls return at once. The return value is 0 in both cases.
     */
    public int shutdown() {
        synchronized (this) {
            if (isShutdown) {
                return 0;
            }
            isShutdown = true;
        }
        logger.info("Starting shutdown of " + this + " ...");
        try {
            // If deregistering fails, the failure is logged and cleanup continues.
            core.deregisterFromSRPCDispatcher(idExportedSequence);
        } catch (Exception ex) {
            logger.warn("Not possible to deregister as srpc listener for " + this);
        }
        // This interrupts the worker. Its sleeps swallow the interrupt, so the worker stops
        // through the isShutdown checks in the streaming and linger loops.
        scheduler.shutdownNow();
        try {
            // Waits at most one hour; after a timeout or an interrupt, the folder is still deleted
            // below.
            if (!scheduler.awaitTermination(1L, TimeUnit.HOURS)) {
                logger.warn("Canceling NativeExportDownloadHandler timed out. Removing left-overs in temp folder on a best-effort base.");
            }
        } catch (InterruptedException ex) {
            // Ignore no additional handling required
        }
        try {
            // Removes the folder and all its contents.
            FileUtils.deleteDirectory(pathExportedSequence);
        } catch (NullPointerException | IOException ex) {
            // If folder doesn't exist or can't be removed just log that
            logger.warn("Removing of " + pathExportedSequence + "' failed. Message: " + ex.getMessage());
        }
        // Closes the most recently installed client connection, if there is one.
        if (networkClientProxy != null) {
            networkClientProxy.shutdown();
        }
        return 0;
    }

    /**
     * Stream a set of files over a network socket (NetworkClientProxy)
     *
     * @param networkClientProxy client connection
     * @param directoryToUpload directory of files
     * @param exportDirectoryList directory list
     * @throws TalraTorException
     */
    private void streamFilesToClient(ExportNetworkClientProxy networkClientProxy, File directoryToUpload, List<ExportDirectoryEntry> exportDirectoryList) throws TalraTorException {
        for (int i = 0; i < exportDirectoryList.size(); i++) {
            ExportDirectoryEntry exportDirectoryEntry = exportDirectoryList.get(i);
            String relativeFilePath = exportDirectoryEntry.getRelativeFilePath();
            String fileHash = exportDirectoryEntry.getFileHash();
            Long fileLength = exportDirectoryEntry.getFileLength();
            // Joins the folder with the relative path recorded by getDirectoryEntries.
            String fullPath = directoryToUpload.getAbsolutePath() + RECore.FileSeparator + relativeFilePath;
            logger.info("Streaming Export (" + (i + 1) + "/" + exportDirectoryList.size() + "): "
                    + "FileLength=[" + Basic.longToFormattedString(fileLength) + "], "
                    + "RelativeFilePath=[" + relativeFilePath + "], "
                    + "FileHash=[" + fileHash + "]");
            try {
                // Calculate data length
                byte[] buffer = getBuffer(bandwidthLimitation);
                // Buffer size and pause come from the same limit. For example, 1,048,576 bit/s
                // gives an 8192-byte buffer and a 62 ms pause, which is about 16 buffers or
                // 131,072 bytes per second.
                long cycleTime = calculateCycleTime(bandwidthLimitation, buffer.length);
                try (FileInputStream fis = new FileInputStream(fullPath)) {
                    // Each file is framed by a header carrying its hash and length, sent before
                    // any of its data.
                    networkClientProxy.writeExportFrameHeader(fileHash, fileLength);
                    int length;
                    while (true) {
                        // Checked before every chunk. The exception thrown here is caught below
                        // and rethrown with ERR_SSL_UNKNOWN, keeping this message as the reason.
                        if (isShutdown()) {
                            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Shutdown initiated");
                        }
                        // read returns -1 at end of file; a result of zero is also treated as the
                        // end.
                        if ((length = fis.read(buffer, 0, buffer.length)) <= 0) {
                            break;
                        }
                        // Only the bytes actually read are sent, so a short last chunk is not
                        // padded.
                        networkClientProxy.streamExportFrameDate(buffer, 0, length);
                        // Sleep, if there is a limitation
                        if (cycleTime > 0) {
                            try {
                                // The pause after each chunk caps the rate. Time spent writing is
                                // not subtracted, so the real rate stays at or below the limit.
                                Thread.sleep(cycleTime);
                            } catch (InterruptedException e) {
                                // Ignore no additional handling required
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
                // Any failure ends the whole transfer, and the files after this one are not sent.
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Streaming file [" + fullPath + "] to [" + networkClientProxy + "] failed. Reason: " + ex.getMessage(), ex);
            }
        }

        logger.info("Completed: [" + exportDirectoryList.size() + "] files streamed!");
    }

    /**
     * Calculate the cycle time with an given transfer rate and data length
     *
     * @param bandwidthLimitation
     * @param bufferLength
     * @return the calculated cycle time
     */
    private long calculateCycleTime(Integer bandwidthLimitation, int bufferLength) {
        long cycleTime;
        // 1024*1024*1024 is 1,073,741,824 bit/s.
        if (bandwidthLimitation >= megabitsIntoBits(1024)) {
            cycleTime = 0; // No sleeps required
        } else {
            // Bytes per second divided by the buffer size gives buffers per second, and 1000 ms
            // divided by that gives the pause. For example, 65,536 bit/s with a 1024-byte buffer
            // is 8192 B/s, 8 buffers/s and a 125 ms pause. A limit of zero gives an infinite
            // quotient, which the cast turns into Long.MAX_VALUE; a negative limit gives a
            // negative time and no pause.
            cycleTime = (long)(1000.0 / ((bandwidthLimitation/8.0) / bufferLength));
        }
        return cycleTime;
    }

    /**
     * Convert from bit/s into buffer sizes
     *
     * @param bandwidthLimitation
     * @return created buffer
     */
    private byte[] getBuffer(Integer bandwidthLimitation) {
        byte[] buffer;
        if (bandwidthLimitation >= megabitsIntoBits(1024)) {
            buffer = new byte[kilobitsIntoBit(64)];
        } else if (bandwidthLimitation < kilobitsIntoBit(256)) {
            buffer = new byte[kilobitsIntoBit(1)];
        } else {
            // Shifting by 7 divides by 128, which is bytes per second over 16, so a buffer holds
            // about a sixteenth of a second of data, rounded down to a multiple of 1024. For
            // example, 300,000 bit/s gives 2343, which is cut to 2048 bytes with a 54 ms pause.
            // This branch never yields less than 2048.
            buffer = new byte[cutToFullKilobit(bandwidthLimitation>>7)];
        }
        return buffer;
    }

    private int cutToFullKilobit(int bit) {
        // Integer division drops the remainder, so 2343 becomes 2 * 1024 = 2048.
        return bit / kilobitsIntoBit(1) * kilobitsIntoBit(1);
    }

    /**
     * Multiplies by 1024; it is also used for byte counts.
     */
    private int kilobitsIntoBit(int kilobit) {
        return kilobit * 1024;
    }

    private int megabitsIntoBits(int megabit) {
        return megabit * 1024 * 1024;
    }

    /**
     * Calculates the hashes and lengths of the exported files
     *
     * @return List with Data of Exported Files
     * @throws TalraTorException
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    public List<ExportDirectoryEntry> getDirectoryEntries() throws TalraTorException, NoSuchAlgorithmException, UnsupportedEncodingException {
        // Parse all files in exportDirectory recursively
        List<ExportDirectoryEntry> exportDirectoryList = new ArrayList<>();
        Path entryPoint = pathExportedSequence.toPath();
        if (!entryPoint.toFile().isDirectory()) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "[" + pathExportedSequence + "] is not a folder.");
        }
        try {
            // Walks the tree recursively and keeps every entry that is not a directory, in
            // encounter order, which is also the order in which files are streamed.
            Files.walk(entryPoint)
                    .filter(path -> !Files.isDirectory(path))
                    .forEach((path) -> {
                        try {
                            // The relative path drops the folder's absolute path plus one
                            // separator character. The hash is an MD5 of the path text, not of the
                            // file content, and the length is read when the list is built.
                            exportDirectoryList.add(new ExportDirectoryEntry(
                                    path.toString().substring(pathExportedSequence.getAbsolutePath().length() + 1),
                                    stringToHash(path.toString()),
                                    path.toFile().length()));
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
                            // A file whose hash fails is logged and left out of the list, so it is
                            // never streamed.
                            Logger log = LogManager.getLogger(CLASS_NAME);
                            log.error("Exception while creating file hash: " + ex.getMessage());
                        }
                    });
        } catch (IOException ex) {
            // The original IOException is not attached to this exception.
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "[" + pathExportedSequence + "] not existing/usable.");
        }
        return exportDirectoryList;
    }

    /**
     * Calculates an md5 hash (hexstring) from an input string
     *
     * @todo At the moment this is a pure md5-hash without salting etc. This
     * might be interesting when more security matters.
     * @param sStringToHash, e.g. Path, FileName etc.
     * @return md5, the hashed string
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    private static String stringToHash(String sStringToHash) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Create hash for input string
        MessageDigest hash = MessageDigest.getInstance("MD5");
        hash.reset();
        // Hashes the UTF-8 bytes of the string, which gives a 16-byte digest.
        hash.update(sStringToHash.getBytes("UTF-8"));
        byte[] result = hash.digest();

        // to Hex-String
        StringBuffer hexString = new StringBuffer(32);
        for (int i = 0; i < result.length; i++) {
            // Each byte becomes two uppercase hex digits, and a negative Byte is formatted as
            // unsigned, so -1 becomes FF; the result is 32 characters.
            hexString.append(String.format("%02X", result[i]));
        }
        return hexString.toString();
    }

    @Override
    public String toString() {
        // The identity hash tells apart handlers for the same sequence.
        return new StringBuilder()
                .append("[")
                .append(CLASS_NAME)
                .append("@")
                .append(Integer.toHexString(hashCode()))
                .append(", ")
                .append("IDExportedSequence=[")
                .append(idExportedSequence)
                .append("]")
                .append(", ")
                .append("PathExporetedSequence=[")
                .append(pathExportedSequence)
                .append("]")
                .append("]")
                .toString();
    }

    public int handleRequest(Socket aSocket) {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int handleRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader) {
        // This SRPC listener handler is only capable of serving export protocol (2) connections
        if (networkDispatcherHeader.getProtocol() != 2) {
            logger.error("Protocol [" + networkDispatcherHeader.getProtocol() + "] not supported");
            // Any other protocol shuts the whole handler down, which deletes the export, before
            // the error code is returned.
            shutdown();
            return RuntimeEnvironmentConstantsIntf.ERR_RE_NOT_SUPPORTED;
        }
        logger.info("Handling ExportStream " + socket + " / " + networkDispatcherHeader);

        try {
            ExportNetworkClientProxy previousProxy = networkClientProxy;
            // A newer connection replaces the earlier proxy, which is closed only after the new
            // one exists.
            networkClientProxy = new ExportNetworkClientProxy(socket, networkDispatcherHeader.getServiceID());
            if (previousProxy != null) {
                previousProxy.shutdown();
            }
        } catch (TalraTorException talraTorException) {
            // If the constructor threw, the field still holds the earlier proxy, so that proxy is
            // logged and shut down here, and the error code goes back to the caller.
            logger.error("Creating " + networkClientProxy + " failed with error [" + talraTorException.getErrorCode() + "]");
            if (networkClientProxy != null) {
                // Close already opened connection
                networkClientProxy.shutdown();
            }
            return talraTorException.getErrorCode();
        }
        return 0;
    }
}
