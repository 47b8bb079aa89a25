/*
 * Opens a camera's multipart server-push stream over HTTP, finds the part boundary in the response
 * header, and then splits the stream into parts that go to the listener as JPEG content or as
 * MXPEG frames. init() first sends the image parameters as a control GET request and then starts a
 * thread on this object. run() builds the stream URL and calls handleServerPush(), which reads
 * until the header and boundary are known and then hands the socket's stream and leftover bytes to
 * readContentStream(). The fields mobotixBoundaryHack and serverPushSocket are shared between
 * these steps, and the first one decides which line delimiters getServerPushLineDelimitter()
 * returns.
 */
package de.talrator.v5.re.cm.device.video.mobotix;

import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class MobotixVideoSourceClient extends JPEGVideoSourceClient
{
  // BEGIN ATTRIBUTES

  private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.mobotix.MobotixVideoSourceClient";

  /**
   * Keyword searched for in the stream header. The boundary value is read from the bytes that
   * follow it.
   */
  private final byte[] Boundary = "boundary=".getBytes();
  /**
   * The last framerate, compression and size sent by setImageParameter(). Starting at -1 means the
   * first call sends every value that is given and valid.
   */
  private long actualMilliFramerate = -1;
  private int actualMilliCompression = -1;
  private int[] actualImageSize = { -1, -1 };
  /**
   * Set only in handleServerPush() when the marker bytes appear, and never reset in this class.
   * Once set, every delimiter used later is built from CR LF instead of LF.
   */
  private boolean mobotixBoundaryHack = false;

  // END ATTRIBUTES

  // BEGIN OPERATION METHODS

  @Override
  protected boolean isRunFinished()
  {
    // Delegates to the parent, using the class name as the key that run() also passes to
    // setRunFinished().
    return super.isRunFinished(CLASS_NAME);
  }

  /**
   * Initialize the client.
   * 
   * @return int error code
   */
  @Override
  public int init()
  {
    int errorCode;
    // A non-zero code from the parent ends init() before the camera is contacted or a thread is
    // started.
    if ((errorCode = super.init(false)) != 0)
    {
      logger.error("Error while initializing. Code: " + errorCode + " for " + this);
      return errorCode;
    }

    if (logger.isDebugEnabled())
    {
      logger.info("ImageSize=[" + width + "x" + height + "], Resolution=[" + resolutionTag + "]");
    }
    // Setting standard image parameters ...
    if ((errorCode = setImageParameter(Long.valueOf(highestFramerate), Integer.valueOf(quality), resolution)) != 0)
    {
      // When the parameter request fails, its error code is returned and the receiver thread is
      // not started.
      logger.warn("Setting stream parameter failed with error [" + errorCode + "] :-(");
      return errorCode;
    }
    if (logger.isDebugEnabled())
    {
      logger.info("StreamingMode for " + this + " is [" + videoCodec + "]");
    }
    // The thread runs run() on this object, so it may start only after the image parameters have
    // been sent.
    myThread = new Thread(this, toString());
    myThread.start();
    return errorCode;
  }

  /**
   * The main routine for running the receiver thread.
   */
  @Override
  public void run()
  {
    super.setRunFinished(CLASS_NAME, false);
    if (logger.isDebugEnabled())
    {
      logger.info("Grabbing images ...");
    }
    try
    {
      // Session id made from the low 32 bits of the current time in hex, so it has at most eight
      // hex digits.
      String sTalraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);
      // The MxPEG stream is requested only for the MXPEG codec. Every other codec gets the full
      // JPEG stream.
      String sStream = videoCodec == Codec.MXPEG ? "MxPEG" : "full";
      // highestFramerate is in milli-frames per second. For example, 12500 becomes (12500 + 999) /
      // 1000 = 13 fps, and 12000 stays 12.
      long nFPS = (highestFramerate + 999) / 1000; // round up to whole FPS
      long nSrvType = super.getVideoSrv().getEntityType();

      // The entity types 210200-210202 use the cgi-bin URL
      if (nSrvType >= 210200 && nSrvType <= 210202)
      {
        // Entity types 210200 to 210202 use the cgi-bin path, and every other type uses the
        // control path with jpheaderupdate=1.
        handleServerPush("/cgi-bin/faststream.jpg?stream=" + sStream + "&fps=" + nFPS + "&error=empty&sid=" + sTalraTorID);
      }
      else
      {
        handleServerPush("/control/faststream.jpg?stream=" + sStream + "&fps=" + nFPS + "&error=empty&jpheaderupdate=1&sid=" + sTalraTorID);
      }
    }
    catch (Throwable ex)
    {
      logger.error(ex, ex);
    }

    // The run is marked finished and the client shut down whether the stream ended normally or by
    // an exception.
    super.setRunFinished(CLASS_NAME, true);
    shutdown();
  }

  /**
   * Reads the server push source of the given URL. The boundary is taken from
   * the stream header, then the content stream is read.
   * 
   * @param sURL
   *          for the server push
   * @return error code
   */
  protected int handleServerPush(String sURL)
  {
    // Stays 0 unless the header phase fails. The value that readContentStream() returns does not
    // change it.
    int errorCode = 0;
    int len = -1;
    int nIndex = -1;

    byte inBuffer[] = new byte[1024];
    byte array[] = null;
    byte[] extBoundary = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 * 32);
    InputStream is = null;
    // Delimiters start in LF form and are rebuilt if the CR LF marker is found later in the header
    // bytes.
    byte[] singleLineDelimitter = getServerPushLineDelimitter(1);
    byte[] doubleLineDelimitter = getServerPushLineDelimitter(2);
    try
    {
      // Precondition: no stream may be open. The socket is closed and set to null at the end of
      // this method, so the next call passes this check.
      if (serverPushSocket != null)
      {
        logger.error("Internal Error: [serverPushSocket] is not null!");
        throw new RuntimeException("Internal Error :-(");
      }
      if ((serverPushSocket = super.establishStream(sURL)) == null)
      {
        logger.error("Cannot establish stream to [" + host + ":" + port + "] with url [" + sURL + "] :-(");
        return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
      }
      is = serverPushSocket.getInputStream();

      logger.info(this + " uses [" + sURL + "] to " + serverPushSocket);

      baos.reset();
      while (!isShutdown())
      {
        try
        {
          // Each chunk is appended to baos, and array always holds all bytes read so far.
          if ((len = is.read(inBuffer, 0, inBuffer.length)) < 0)
          {
            // If the stream ends before any byte arrives, array is still null, and the
            // NullPointerException from new String is handled by the catch below.
            String sMSG = new String(array);
            logger.error("Invalid server push for " + this + ":\n\r" + sMSG);
            if (sMSG.toLowerCase().contains("unauthorized"))
            {
              errorCode = -21657;
            }
            else
            {
              errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
            }
            break;
          }
        }
        catch (NullPointerException npe)
        {
          // For this situation we terminate the loop of reading ...
          errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
          break;
        }
        baos.write(inBuffer, 0, len);
        array = baos.toByteArray();

        // Fewer than 512 bytes are not parsed yet. The loop waits 5 ms and reads again, and the
        // marker, size and boundary checks are skipped until then.
        if (array.length < 512)
        {
          try
          {
            // Wait a short time until more bytes have arrived ...
            Thread.sleep(5);
          }
          catch (InterruptedException e)
          {
            // Do nothing!
          }
          continue;
        }

        // Marker that switches the delimiters to CR LF. It is searched from the start of the whole
        // buffer on every pass.
        byte[] newMobotixBoundary = { 13, 10, 13, 10, 45, 45, 77, 79, 66, 79, 84, 73 };
        // If <CR><LF><CR><LF>--MOBOTI is detected:
        if (Basic.indexOfByteArray(array, newMobotixBoundary, 0) > 0)
        {
          mobotixBoundaryHack = true;
          singleLineDelimitter = getServerPushLineDelimitter(1);
          doubleLineDelimitter = getServerPushLineDelimitter(2);
        }

        // Limits how much is buffered while waiting for the end of the header: past 1 MiB the
        // stream is rejected.
        if (array.length > 1024 * 1024)
        {
          logger.error("No boundary found within [" + Basic.longToFormattedString(array.length) + " B] :-(");
          errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
          break;
        }
        // The header ends at the first double delimiter. The loop always ends at the break below
        // once this is found, whether parsing succeeded or not.
        if ((nIndex = Basic.indexOfByteArray(array, doubleLineDelimitter, 0)) > 0)
        {
          try
          {
            // The searched boundary follows the keyword <B>boundary=</B>,
            // optionally between quotations.
            byte[] streamHeader = new byte[nIndex - 4];
            System.arraycopy(array, 0, streamHeader, 0, streamHeader.length);
            // The arithmetic below treats each index from Basic.indexOfByteArray as the position
            // just past the match. So nPos1 is taken as the first byte of the boundary value, and
            // nPos2 as the byte after its line delimiter.
            int nPos1 = Basic.indexOfByteArray(array, Boundary, 0);
            int nPos2 = Basic.indexOfByteArray(array, singleLineDelimitter, nPos1);
            byte[] prefix = null;
            byte[] simpleBoundary = null;
            byte[] postfix = null;

            // Different cameras have different Server push formats, we have to
            // distinguish these formats here ...
            if (array[nPos1] == 34 && array[nPos2 - 3] == 34)
            {
              // .. boundary="--9493535d57a504bf2159"<CR><LF>
              simpleBoundary = new byte[nPos2 - nPos1 - singleLineDelimitter.length - 2];
              // Worked case with CR LF: the opening quote is at 100, --ab is at 101 to 104, the
              // closing quote at 105, and CR LF at 106 and 107, so nPos2 is 108. The length is 108
              // - 100 - 2 - 2 = 4, copied from 101.
              System.arraycopy(array, nPos1 + 1, simpleBoundary, 0, simpleBoundary.length);
            }
            else if (array[nPos1] == 34 && array[nPos2 - 2] == 34)
            {
              // .. boundary="--9493535d57a504bf2159"<LF>
              simpleBoundary = new byte[nPos2 - nPos1 - singleLineDelimitter.length - 2];
              // Same quoted case with a one-byte LF: the closing quote sits at nPos2 - 2, so 107 -
              // 100 - 1 - 2 = 4 bytes are copied.
              System.arraycopy(array, nPos1 + 1, simpleBoundary, 0, simpleBoundary.length);
            }
            else
            {
              // .. boundary=--9493535d57a504bf2159<CR><LF>
              simpleBoundary = new byte[nPos2 - nPos1 - singleLineDelimitter.length];
              // Unquoted value: every byte from nPos1 up to the delimiter is part of the boundary.
              System.arraycopy(array, nPos1, simpleBoundary, 0, simpleBoundary.length);
            }
            // In the parts, the boundary line must start with two dashes. A value that already
            // starts with -- gets only the delimiter as prefix, and otherwise -- is added after
            // it. This check needs a value of at least two bytes.
            if (simpleBoundary[0] == '-' && simpleBoundary[1] == '-')
            {
              // Form boundary="--9493535d57a504bf2159"<CR><LF>
              prefix = new byte[singleLineDelimitter.length];
              System.arraycopy(singleLineDelimitter, 0, prefix, 0, singleLineDelimitter.length);
            }
            else
            {
              // Form boundary=9493535d57a504bf2159<CR><LF>
              prefix = new byte[singleLineDelimitter.length + 2];
              System.arraycopy(singleLineDelimitter, 0, prefix, 0, singleLineDelimitter.length);
              int length = singleLineDelimitter.length;
              prefix[length + 1] = prefix[length] = '-';
            }
            // extBoundary is delimiter + [--] + value + delimiter. For example, with LF delimiters
            // and value xyz it is "\n--xyz\n", which is 7 bytes.
            postfix = new byte[singleLineDelimitter.length];
            System.arraycopy(singleLineDelimitter, 0, postfix, 0, singleLineDelimitter.length);

            // extBoundary = prefix + simpleBoundary + postfix
            extBoundary = new byte[prefix.length + simpleBoundary.length + postfix.length];
            System.arraycopy(prefix, 0, extBoundary, 0, prefix.length);
            System.arraycopy(simpleBoundary, 0, extBoundary, prefix.length, simpleBoundary.length);
            System.arraycopy(postfix, 0, extBoundary, prefix.length + simpleBoundary.length, postfix.length);

            // When found, only the bytes after the first boundary are kept, so readContentStream()
            // starts at the first part's header.
            if ((nIndex = Basic.indexOfByteArray(array, extBoundary, 0)) >= 0)
            {
              // .. boundary="--9493535d57a504bf2159"<CR><LF> should be found
              baos.reset();
              baos.write(array, nIndex, array.length - nIndex);
            }
            else
            {
              logger.error("No boundary found for URL [" + host + ":" + port + sURL + "] :-(");
              if (extBoundary.length > 256)
              {
                String sHeader = new String(extBoundary, 0, 256);
                logger.error("   extBoundary=[" + sHeader + " ...] :-(");
                StringBuilder sbHeader = new StringBuilder("      ");
                for (int k = 0; k < 256; ++k)
                {
                  sbHeader.append(extBoundary[k]);
                }
                logger.error(sbHeader.toString());
              }
              else
              {
                logger.error("   extBoundary=[" + new String(extBoundary) + "] :-(");
                StringBuilder sbHeader = new StringBuilder("      ");
                for (int k = 0; k < extBoundary.length; ++k)
                  sbHeader.append(Integer.toHexString(extBoundary[k]) + "-");
                logger.error(sbHeader.toString());
              }
              logger.error("this.bMobotixBoundaryHack=" + mobotixBoundaryHack);
              logger.error("singleLineDelimitter.length=" + singleLineDelimitter.length);
              logger.error("prefix.length=" + prefix.length);
              logger.error("postfix.length=" + postfix.length);
              logger.error("simpleBoundary.length=" + simpleBoundary.length);
              logger.error("simpleBoundary=" + new String(simpleBoundary));
              logger.error("extBoundary.length=" + extBoundary.length);
              StringBuilder sb = new StringBuilder("      ");
              if (array.length > 256)
              {
                for (int i = 0; i < 256; i++)
                  sb.append(Integer.toHexString(array[i]) + "-");
              }
              else
              {
                for (int i = 0; i < array.length; i++)
                  sb.append(Integer.toHexString(array[i]) + "-");
              }
              logger.error(sb.toString());
              if (array.length > 256)
                logger.error("   array=[" + new String(array, 0, 256) + " ...] :-(");
              else
                logger.error("   array=[" + new String(array) + "] :-(");
              // A boundary that was parsed but is not found in the buffer is fatal. The dumps
              // above limit themselves to 256 bytes.
              errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
              // Now it's time to stop the server push ...
              break;
            }
          }
          catch (Exception ex)
          {
            // Reached when parsing fails, for example when no boundary keyword is present and an
            // index goes out of range. The start of the response is then checked to choose an
            // error code.
            String sWebServerRSP;
            if (array.length > 256)
              sWebServerRSP = new String(array, 0, 256);
            else
              sWebServerRSP = new String(array);
            if (sWebServerRSP.toLowerCase().contains("unauthorized"))
            {
              errorCode = -21657;
            }
            else
            {
              // A response with this content length is reported as no frame available, and the
              // camera's exception is not logged.
              if (sWebServerRSP.toLowerCase().indexOf("content-length: 9333") > 0)
              {
                logger.warn("Mobotix indicates [No frame available] :-(");
                errorCode = DMConstantsIntf.ERR_CM_MOBOTIX_NO_FRAME_AVAILABLE;
              }
              else
              {
                errorCode = DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM;
                logger.warn(ex, ex);
                logger.warn("Reading [" + serverPushSocket + sURL + "] failed!\n\r\n\r" + sWebServerRSP + "\n");
                break;
              }
            }
          }
          // Ends the header loop after the first double delimiter in every case that was not
          // already left by an earlier break.
          break;
        }
      }

      // Only a clean header phase goes on to read content. Any error code is sent to the listener
      // instead.
      if (errorCode == 0)
      {
        array = baos.toByteArray();
        len = array.length < 256 ? array.length : 256;
        if (logger.isDebugEnabled())
          logger.info("Reading content stream ...");
        readContentStream(is, baos, extBoundary);
      }
      else
      {
        listener.sendStatusService(errorCode);
      }
    }
    catch (Throwable ex)
    {
      logger.warn("Network problems for " + this + ":", ex);
      if (!super.isShutdown() && this.listener != null)
      {
        this.listener.sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
      }
    }
    try
    {

      // Closing the socket and setting it to null here keeps the precondition at the start of this
      // method true for the next call.
      if (serverPushSocket != null)
      {
        serverPushSocket.close();
        serverPushSocket = null;
      }
    }
    catch (IOException ioex)
    {
      logger.warn(ioex, ioex);
      // Not fatal ...
    }
    return errorCode;
  }

  /**
   * Reads the JPEG-Stream in a loop.
   * 
   * @param is
   *          InputStream
   * @param baos
   *          ByteArrayOutputStream
   * @param extBoundary
   *          byte[]
   * @return error code
   * @throws IOException
   *           if network error occured
   */
  protected int readContentStream(InputStream is, ByteArrayOutputStream baos, byte[] extBoundary) throws IOException
  {
    // nLastSearchPostition is where the next boundary search starts in the current buffer. It
    // keeps a split boundary findable across reads.
    int len = 0;
    int nLastSearchPostition = 0;
    boolean bTrim = false;
    byte[] inBuffer = new byte[1024 * 4];
    byte[] array = null;
    byte[] contentHeader = null;
    byte[] contentBody = null;
    // The double line delimitter is the standard array for Mobotix
    byte[] doubleLineDelimitter = getServerPushLineDelimitter(2);
    // Time of the last part that was delivered. It is used only for the 60 second gap warning.
    long tsLastContentRead = System.currentTimeMillis();
    while (!isShutdown() && !core.isShutdown())
    {
      // ... reading content stream!
      try
      {
        // The end of the stream ends reading with the closed-stream code. A NullPointerException
        // shuts the client down and returns 0.
        if ((len = is.read(inBuffer, 0, inBuffer.length)) < 0)
        {
          logger.error("Stream closed for " + this);
          return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }
      }
      catch (NullPointerException npe)
      {
        shutdown();
        // For this situation we terminate the loop of reading ...
        break;
      }
      // baos holds the bytes not yet consumed from earlier reads plus this chunk, so a part may
      // span several reads.
      baos.write(inBuffer, 0, len);
      array = baos.toByteArray();
      int nStartOfHeader = 0;
      int nEndOfHeader = -1;
      int nEndOfBody = -1;
      // Each pass handles one complete part, from nStartOfHeader up to and including the boundary
      // that follows its body.
      while ((nEndOfBody = Basic.indexOfByteArray(array, extBoundary, nLastSearchPostition)) > 0)
      {
        // The part header runs up to the double delimiter. Its bytes are copied without the
        // delimiter.
        if ((nEndOfHeader = Basic.indexOfByteArray(array, doubleLineDelimitter, nStartOfHeader)) > 0)
        {
          contentHeader = new byte[nEndOfHeader - nStartOfHeader - doubleLineDelimitter.length];
          System.arraycopy(array, nStartOfHeader, contentHeader, 0, contentHeader.length);
        }

        // Content Information, will be the content which
        // is the byte stream from position nEndOfHeader to nEndOfBody - 1
        contentBody = new byte[nEndOfBody - nEndOfHeader - extBoundary.length];
        // The body runs from just after the header delimiter to the start of the boundary. For
        // example, with the header ending at 60, the boundary end at 5060 and a 30-byte boundary,
        // the body is 4970 bytes.
        System.arraycopy(array, nEndOfHeader, contentBody, 0, contentBody.length);
        if (logger.isDebugEnabled())
          logger.info("... " + this + " delivers content of [" + Basic.longToFormattedString(contentBody.length) + " b] to listener ["
              + listener + "] ...");
        // ... send the body to the listener who wants it:
        if (videoCodec == Codec.MJPEG)
        {
          // MJPEG bodies are passed on unchanged. A codec other than MJPEG or MXPEG delivers
          // nothing.
          super.deliverContent(contentBody);
        }
        else if (videoCodec == Codec.MXPEG)
        {
          try
          {
            // A width of 0 means no resolution was found, and the last known size is used for the
            // frame header.
            int[] resolution = StreamingHelper.extractMXPEGResolution(contentBody);
            if (resolution[0] != 0)
            {
              this.width = resolution[0];
              this.height = resolution[1];
            }
            // It's a MXPEG so we have to set the frame header:
            MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MXPEG, this.width, this.height, contentBody);
            // Now send this to the listener
            super.deliverFrameCreateServerTimestamp(0, mediaFrame);
          }
          catch (TalraTorException ex)
          {
            logger.error("Exception while creating video frame header for " + this + " : " + ex.getMessage());
          }
        }
        // The next part's header starts right after the boundary just consumed.
        nStartOfHeader = nEndOfBody;
        nLastSearchPostition = nEndOfBody;
        bTrim = true;

        // Warns when more than 60 s passed between two delivered parts.
        if (tsLastContentRead + 60 * 1000 < System.currentTimeMillis())
        {
          logger.warn("Content read within ["
              + TimeHelper.getReadableTimerange(System.currentTimeMillis() - tsLastContentRead) + "] via " + this);
        }
        tsLastContentRead = System.currentTimeMillis();
      }
      // After at least one part, only the bytes after the last boundary are kept. Otherwise the
      // next search goes back one boundary length: with a 5000-byte buffer and a 30-byte boundary
      // it starts at 4970.
      if (bTrim)
      {
        baos.reset();
        baos.write(array, nLastSearchPostition, array.length - nLastSearchPostition);
        bTrim = false;
        nLastSearchPostition = 0;
      }
      else
      {
        // The boundary may be cut at the end of the buffer, so the next
        // search starts early enough to still find it.
        if ((nLastSearchPostition = array.length - extBoundary.length) < 0)
          nLastSearchPostition = 0;
      }
    }
    // Reached only through shutdown or a NullPointerException.
    return 0;
  }

  /**
   * Method for setting new Parameters. (For making a device to stream at new
   * quality, blocksize or framerate)
   * 
   * @param nWantedMilliFramerate
   *          Framerate in mf
   * @param nWantedMilliCompression
   *          Compression in mCompression
   * @param nWantedImageSize
   *          [width, height] in pixel
   * @return errorcode
   */
  public int setImageParameter(Long nWantedMilliFramerate, Integer nWantedMilliCompression, int[] nWantedImageSize)
  {
    boolean bChanged = false;
    int errorCode = 0;
    // The parameters that changed are added to one control request, and nothing is sent when none
    // changed.
    StringBuilder sbURL = new StringBuilder("/control/control?set&section=imagecontrol");
    if (nWantedMilliFramerate != null && nWantedMilliFramerate != actualMilliFramerate)
    {
      // Framerates the request can carry, in milli-fps. The wanted rate is rounded up to the first
      // value at or above it.
      long[] validValues = { 500, 1000, 2000, 3000, 4000, 6000, 8000, 10000, 12000, 14000, 16000, 20000, 25000 };
      for (int i = 0; i < validValues.length; ++i)
      {
        // Example: 7000 gives 8000, sent as framerate100=800. A rate above 25000, such as 30000,
        // takes the last value and sends framerate100=2500.
        if (nWantedMilliFramerate <= validValues[i] || (i + 1) >= validValues.length)
        {
          sbURL.append("&framerate100=").append(validValues[i] / 10);
          break;
        }
      }
      bChanged = true;
      // The wanted rate is stored, not the rounded one, so asking again for 7000 counts as no
      // change.
      actualMilliFramerate = nWantedMilliFramerate;
    }
    if (nWantedMilliCompression != null && nWantedMilliCompression != actualMilliCompression)
    {
      // Integer division: 75500 sends quality=75.
      sbURL.append("&quality=").append(nWantedMilliCompression / 1000);
      bChanged = true;
      actualMilliCompression = nWantedMilliCompression;
    }
    // A size is sent only when both dimensions are positive and at least one differs from the last
    // sent size.
    if (nWantedImageSize != null && nWantedImageSize[0] > 0 && nWantedImageSize[1] > 0
        && (nWantedImageSize[0] != actualImageSize[0] || nWantedImageSize[1] != actualImageSize[1]))
    {
      sbURL.append("&size=").append(nWantedImageSize[0]).append("x").append(nWantedImageSize[1]);
      bChanged = true;
      actualImageSize = nWantedImageSize;
    }
    // The cached values were already updated above, whether or not the request below succeeds.
    if (bChanged)
    {
      String sURL = sbURL.toString();
      try
      {
        NetworkHelper.readGetRequest(networkParameter, sURL);
        logger.info("New image parameter [" + sURL + "] set for " + this);
      }
      catch (TalraTorException ex)
      {
        logger.warn(ex, ex);
        logger.warn("Couldn't set new image parameter [" + sURL + "] for " + this + " :-(");
        // The request's error code is returned. In init() this stops the thread from being
        // started.
        errorCode = ex.getErrorCode();
      }
    }
    else
    {
      logger.info("No change of image parameter for " + this);
    }
    return errorCode;
  }

  /**
   * This method returs delimiter arrays depending on the <i>Mobotix Boundary
   * Hack</i>. With the hack active, the delimiters are built from
   * &lt;CR&gt;&lt;LF&gt;, otherwise from &lt;LF&gt; only.
   * 
   * @param nLineCount
   *          int
   * @return byte[]
   */
  protected byte[] getServerPushLineDelimitter(int nLineCount)
  {
    // With the CR LF marker seen, 1 and 2 give CR LF and CR LF CR LF. Any other count falls
    // through to the LF form.
    if (mobotixBoundaryHack)
    {
      if (nLineCount == 1)
      {
        return new byte[] { 13, 10 };
      }
      else if (nLineCount == 2)
      {
        return new byte[] { 13, 10, 13, 10 };
      }
    }
    // Standard case: line feeds only.
    byte[] array = new byte[nLineCount];
    // Gives nLineCount LF bytes, so 2 gives "\n\n" and 0 gives an empty array.
    for (int i = 0; i < nLineCount; i++)
    {
      array[i] = '\n';
    }
    return array;
  }

  // END OPERATION METHODS

} // End of class
