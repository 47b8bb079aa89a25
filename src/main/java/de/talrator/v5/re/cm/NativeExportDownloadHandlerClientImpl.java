/*
 * Downloads the files of one exported sequence from a multimedia database over a single socket
 * opened in the constructor. init stores the sequence id and the expected file list, then runs
 * call on its own single thread. call sends a 64-byte request and, for each file, reads a 64-byte
 * frame header, matches its file hash to a list entry and copies exactly the header's length in
 * bytes into a file below the destination. close stops that thread and closes the socket, so one
 * instance serves one download.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.ExportDirectoryEntry;
import de.talrator.v5.re.shared.NativeExportFrameHeader;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.SocketFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NativeExportDownloadHandlerClientImpl implements Callable<Integer>,
  NativeExportDownloadHandlerClient {
  private final Logger logger;
  private final SocketFactory socketFactory;
  /**
   * Connected at construction, so a host that cannot be reached fails here rather than in init.
   */
  private final Socket socket;
  private long exportedSequenceId;
  /**
   * Stays null until init; close checks for that, and call uses its shutdown state as a cancel
   * flag.
   */
  private ExecutorService scheduler = null;
  private List<ExportDirectoryEntry> fileList;
  private final File destination;

  /**
   * Create a Download client.
   *
   * @param socketFactory                  the socket factory
   * @param locationOfMultimediaDatabase   location of the database
   * @param destination destination
   * @throws TalraTorException if an error occurs
   */
  public NativeExportDownloadHandlerClientImpl(SocketFactory socketFactory,
                                               Location locationOfMultimediaDatabase,
                                               File destination) throws TalraTorException {

    logger = LogManager.getLogger(getClass().getName());
    this.socketFactory = socketFactory;
    if (socketFactory == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,"socketFactory not specified");
    }
    if (locationOfMultimediaDatabase == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
          "locationOfMultimediaDatabase not specified");
    }
    this.destination = destination;
    if (destination == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,"destination not specified");
    }
    if (!this.destination.exists()) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,"Destination not existing: "
          + this.destination);
    }
    try {
      this.socket = this.socketFactory.createSocket(locationOfMultimediaDatabase.getHost(),
          locationOfMultimediaDatabase.getPort());
    } catch (IOException ex) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE, "Can't create socket to "
          + locationOfMultimediaDatabase.getHost() + ":" + locationOfMultimediaDatabase.getPort());
    }
  }

  @Override
  public Future<Integer> init(final long exportedSequenceId,
                              final List<ExportDirectoryEntry> fileList) throws TalraTorException {
    this.exportedSequenceId = exportedSequenceId;
    this.fileList = fileList;

    if (fileList == null || this.fileList.isEmpty()) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,"File list is null");
    }

    if (this.fileList.isEmpty()) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,"FileList empty");
    }

    logger.info("Starting export download client for sequence [" + exportedSequenceId + "]");
    // toString names the thread and includes fileList, so both fields must be set before this
    // line.
    this.scheduler = Executors.newSingleThreadExecutor(new NamedThreadFactory(toString()));
    return this.scheduler.submit(this);
  }

  @Override
  public void close() {

    if (this.scheduler != null) {
      // shutdownNow interrupts the worker and makes the loop condition in call false; closing the
      // socket then makes a blocked read fail, so call returns FATAL_ERROR.
      this.scheduler.shutdownNow();
    }

    try {
      if (this.socket != null) {
        this.socket.close();
      }
    } catch (IOException ex) {
      logger.error(ex,ex);
    }
  }

  /**
   * Requests the export stream and writes every received file below the destination.
   */
  @Override
  public Integer call() {
    try {
      // The request is written before any read; the loop below then expects one 64-byte header
      // followed by its content for each file.
      socket.getOutputStream().write(createExportStreamHeader());

      final InputStream inputStream = socket.getInputStream();

      int numberOfFinishedFiles = 0;
      FileOutputStream fileOutputStream = null;
      // Stops after as many files as fileList holds, or once close has shut the executor down;
      // files are matched by hash, so their arrival order does not matter.
      while (!scheduler.isShutdown() && numberOfFinishedFiles != fileList.size()) {
        NativeExportFrameHeader currentFile = readHeader(inputStream);
        ExportDirectoryEntry exportDirectoryEntry = findFileInfo(currentFile.getFileHash());
        logger.info("Downloading file: " + exportDirectoryEntry + " to " + destination);
        File nextFile = getNextFileAndAssureFolderStructure(exportDirectoryEntry);
        fileOutputStream = new FileOutputStream(nextFile);

        try {
          readOneFile(inputStream, fileOutputStream, currentFile.getLength());
        } catch (Exception readException) {
          // Closes the half-written file before rethrowing so its handle is released; the partial
          // file stays on disk.
          fileOutputStream.close();
          throw readException;
        }

        numberOfFinishedFiles = closeFile(fileOutputStream, numberOfFinishedFiles);
      }

    } catch (Exception exception) {
      // Any failure, including an unknown hash or a path outside destination, yields FATAL_ERROR;
      // success returns 0.
      logger.error("Error while downloading: " + exception.getMessage(), exception);
      return SSLConstantsIntf.FATAL_ERROR;
    }
    return 0;
  }

  private NativeExportFrameHeader readHeader(InputStream inputStream)
      throws IOException, TalraTorException {
    final byte[] headerBuffer = new byte[64];

    int bytesRead = 0;
    do {
      int read;
      try {
          // Reads until all 64 header bytes are in; a socket read timeout is retried, since
          // continue jumps to the loop condition with bytesRead unchanged.
          read = inputStream.read(headerBuffer, bytesRead,
                  64 - bytesRead);
      } catch (SocketTimeoutException ste) {
        continue;
      }
      // End of stream before the header is complete ends the download.
      if (read <= 0) {
        throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR,
            "Expected more header data, but no more data to read from socket");
      }
      bytesRead += read;

    } while (bytesRead < 64);

    return NativeExportFrameHeader.parse(Arrays.copyOfRange(headerBuffer,
        0, 64));
  }

  private void readOneFile(final InputStream inputStream,
                           final OutputStream outputStream,
                           final long expectedDataLength)
    throws TalraTorException, IOException {

    byte[] contentBuffer = new byte[4096];
    long bytesRead = 0;
    while (bytesRead < expectedDataLength) {
      // Never asks for more than the bytes left in this file, so the next frame header stays in
      // the stream; for a length of 10000 the reads ask for 4096, 4096 and 1808 bytes.
      int bytesToRead = (int) Math.min(contentBuffer.length, (expectedDataLength - bytesRead));
      int read = inputStream.read(contentBuffer, 0, bytesToRead);
      if (read <= 0) {
        throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR,
            "Expected more content data, but no more data to read from socket");
      }
      outputStream.write(contentBuffer, 0, read);
      bytesRead += read;
    }

  }

  private File getNextFileAndAssureFolderStructure(ExportDirectoryEntry exportDirectoryEntry)
    throws IOException {
    String pathAndFile = exportDirectoryEntry.getRelativeFilePath();
    // The relative path uses backslash separators: for a\b\c.dat the folder part is a\b and the
    // file part c.dat.
    String pathOnly = pathAndFile.substring(0, pathAndFile.lastIndexOf("\\"));
    String fileOnly = pathAndFile.substring(pathAndFile.lastIndexOf("\\") + 1);

    Path base = destination.toPath().toAbsolutePath().normalize();
    Path path = base.resolve(pathOnly).normalize();
    Path file = path.resolve(fileOnly).normalize();
    // Rejects entries that would land outside destination or on destination itself; a folder part
    // of .. normalizes to the parent of base and is refused.
    if (!path.startsWith(base) || !file.startsWith(base) || file.equals(base)) {
      throw new IOException("File path outside of destination: " + pathAndFile);
    }
    Files.createDirectories(path);

    return file.toFile();
  }


  private ExportDirectoryEntry findFileInfo(String fileHash) {
    // Takes the first entry with an equal hash; with no match, get throws NoSuchElementException,
    // which call turns into FATAL_ERROR.
    return fileList.stream()
                   .filter(x -> x.getFileHash().equals(fileHash))
                   .findFirst()
                   .get();
  }

  private byte[] createExportStreamHeader() {
    // Fixed 64-byte request in ByteBuffer's big-endian order: the constant prefix, the sequence
    // id, the byte 2, then the sequence id again; unwritten bytes stay zero.
    ByteBuffer byteBuffer = ByteBuffer.allocate(64);
    byteBuffer.put(SSLConstantsIntf.SSL_SRPC_TCP_HEADER);
    byteBuffer.putLong(exportedSequenceId);
    byteBuffer.put((byte) 2);
    byteBuffer.putLong(exportedSequenceId);
    return byteBuffer.array();
  }

  private int closeFile(final FileOutputStream fileOutputStream,
                        final int numberOfFinishedFiles) throws IOException {
    if (fileOutputStream != null) {
      fileOutputStream.flush();
      fileOutputStream.close();

      return numberOfFinishedFiles + 1;
    }
    return numberOfFinishedFiles;
  }

  @Override
  public String toString() {
    return getClass().getName() + ". Downloading from " + socket
            + ". Files to download: " + fileList;
  }
}
