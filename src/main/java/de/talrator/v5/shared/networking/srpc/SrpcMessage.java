/*
 * Builds, serializes and parses the framed binary messages of the Simple RPC protocol, optionally
 * zipping and AES-encrypting their body. Factory methods create requests and responses. serialize
 * writes a 4-byte magic, a 3-byte version, the encryption and compression bytes, then a
 * length-prefixed body: a 29-byte inner header, the payload and an optional token. deserialize
 * reads that layout back through readToBuffer, skipping an optional 60-byte SSL preface, then
 * decrypts and decompresses before rebuilding the message. All messages and threads share one
 * static EncryptionContext, whose IV and key come from Crypto's key data and are read under
 * ecLock.
 */
package de.talrator.v5.shared.networking.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.crypto.Crypto;
import de.talrator.v5.shared.interaction.KeyDataObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * Represents a message used by the Simple RPC Protocol.
 *
 */
public class SrpcMessage {
    /**
     * Bodies larger than this after decryption are flagged as huge to the decompressor and trigger
     * explicit garbage collections during deserialize.
     */
    private static final int HUGE_DATA_THRESHOLD_IN_BYTES =
        128 * 1024 * 1024; // 128 MB

    private static Logger logger = Logger.getLogger(SrpcMessage.class) ;

    // get Response returning always NULL. Used by Fire&Forget messages.
    private static GObject _nullResponse = GObject.create("Fire&Forget NULL Response.");
    
    /**
     * Builds a response with the request's id, method, compression and encryption, carrying the
     * one shared placeholder GObject as payload.
     */
    public static SrpcMessage nullResponse(SrpcMessage req){
        return SrpcMessage.createResponse(req, _nullResponse );
    }

    private static final byte[] MAGIC = { (byte) 0xA0, (byte) 0xB0, (byte) 0xC0, (byte) 0xD0 };
    private static final byte[] VERSION = { 2, 0, 0 };
    /**
     * The magic bytes read as one big-endian int, so deserialize can compare the first four stream
     * bytes with a single int test.
     */
    private static final int INT_MAGIC;
    static {
        INT_MAGIC = ByteBuffer.wrap(MAGIC).getInt();
    }

    /**
     * The first four bytes of the SSL TCP header as an int; a stream starting with it has a
     * 60-byte preface that deserialize skips.
     */
    private static final int INT_SSL_MAGIC;
    static {
        INT_SSL_MAGIC = ByteBuffer.wrap(SSLConstantsIntf.SSL_SRPC_TCP_HEADER).getInt();
    }

    /**
     * Defaults to AES, so new messages are encrypted unless encryption is turned off here or
     * disabled in the shared context when serializing.
     */
    private byte encryption = 0x01;
    private byte compression = 0x00;

    private int type = 0;
    /**
     * A fresh random id per message; responses overwrite it with the request's id so the caller
     * can match them.
     */
    private UUID messageId = UUID.randomUUID() ;
    private Methods myMethod ;
    private int error = 0;
    private GObject payload = null;
    private boolean fafFlag = false ;
    /**
     * Stays -1 until setTransmissionTime is called; nothing in this class sets it.
     */
    private long transmissionTime = -1L;
    /**
     * Written verbatim after the magic, so it must hold exactly three bytes for the header to keep
     * its 9-byte layout.
     */
    private byte[] version = VERSION;
    private String token = null;

    public static SrpcMessage createRequest( Methods method, GObject argList) {
	return new SrpcMessage( TYPE.REQUEST, method, argList );
    }

    /**
     * Creates a request that acts on behalf of the holder of the given access token.
     */
    public static SrpcMessage createRequest( Methods method, GObject argList, String token) {
        SrpcMessage request = createRequest( method, argList );
        request.token = token;
        return request;
    }

    /**
     * Copies the request's compression and encryption bytes, so the reply is encoded the same way
     * as the request, and reuses its id.
     */
    public static SrpcMessage createResponse( SrpcMessage request, GObject argList ) {
        SrpcMessage response = new SrpcMessage( TYPE.RESPONSE, request.myMethod, argList, request.compression, request.encryption );
	response.setId(request.getId()) ;
	return response;
    }

    /**
     * Unlike the request-based variant, this keeps the field defaults: encryption AES (0x01) and
     * compression NONE.
     */
    public static SrpcMessage createResponse(UUID aMessageId, Methods method, GObject argList) {
        SrpcMessage response = new SrpcMessage( TYPE.RESPONSE, method, argList );
        response.setId(aMessageId) ;
        return response ;
    }

    /**
     * encrypt true gives ENCRYPTION.DEFAULT (AES), false gives NONE; compression stays NONE.
     */
    public static SrpcMessage createResponse(UUID aMessageId, Methods method, GObject argList, boolean encrypt) {
        SrpcMessage response = SrpcMessage.createResponse(aMessageId, method, argList);
        response.setEncryption(encrypt?ENCRYPTION.DEFAULT:ENCRYPTION.NONE) ;
        return response ;
    }

    private SrpcMessage( int type, Methods method, GObject argList ) {
        this.type = type;
        this.myMethod = method;
        this.payload = argList;
    }

    private SrpcMessage( int type, Methods method, GObject argList, byte compression, byte encryption ) {
        this( type, method, argList );
        this.encryption = encryption ;
        this.compression = compression ;
    }

    /**
     * Used only by deserialize; Methods.valueOf maps the hash read from the wire back to a method.
     */
    private SrpcMessage( int type, UUID uuid, int error, int hash, GObject argList, byte compression, byte encryption) {
        this( type, Methods.valueOf(hash), argList, compression, encryption );
        this.messageId = uuid;
        this.error = error;
    }

    public boolean isFireAndForget(){
        return fafFlag;
    }

    public void setFireAndForget(boolean isFireAndForget){
        fafFlag = isFireAndForget ;
    }
    public boolean isEncrypted(){
      return (encryption != ENCRYPTION.NONE) ;
    }

    public boolean isCompressed(){
      return (compression != COMPRESSION.NONE) ;
    }

    public void setEncryption ( byte encryptionMethod ) {
      this.encryption = encryptionMethod ;
    }
    public void setCompression( byte compression ){
        this.compression = compression ;
    }
    public byte getEncryption(){
      return encryption ;
    }
    public byte getCompression(){
        return compression ;
    }

    public Methods getMethod() {
        return myMethod;
    }

    /**
     * The access token given with createRequest, or null.
     */
    public String getToken() {
        return token;
    }

    /**
     * The protocol version of the transmission header: { major, minor, revision }.
     */
    public byte[] getVersion() {
        return version;
    }

    /**
     * Sets the protocol version written into the transmission header; null keeps this side's own.
     */
    public void setVersion(byte[] version) {
        this.version = version == null ? VERSION : version;
    }

    public String getMethodName() {
        return myMethod.methodName();
    }
    public int getHash(){
        return myMethod.methodHash() ;
    }

    public UUID getId() {
        return this.messageId;
    }

    /**
     * Setter for message ID.
     *
     * @param id
     */
    public void setId(UUID id) {
        this.messageId = id;
    }

    public int getType() {
        return this.type;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * On OutOfMemoryError while building the body, the whole buffer, header included, is reset, so
     * the caller gets an empty array instead of an exception.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writeMessageHeader(baos);
        try {
            writeMessageParams(baos);
        }
        catch(OutOfMemoryError oom){
            logger.fatal(String.format("Could not serialize %s bytes of parameters for [%s (%s)]: %s", 
                                        payload.size(), getMethodName(), messageId, oom.getMessage()));
            baos.reset();
        }
        return baos.toByteArray();
    }

    /**
     * Deserialize incoming message from input stream.
     *
     * @param inputStream contains serialized message
     * @param consumedBytes number of bytes read from stream
     * @return message object of deserialized message
     */
    public static SrpcMessage deserialize(
        final InputStream inputStream,
        final AtomicLong consumedBytes
    ) throws IOException, InterruptedException {
        // Counts every byte taken from the stream, including a skipped SSL preface, so callers can
        // account for the raw traffic.
        consumedBytes.set(0);
        final int preMagicSize = 4;
        final byte[] magicBuffer = new byte[preMagicSize];
        int bytesRead;

        // A zero or negative count ends parsing with null; an end of stream is thrown as
        // IOException by readToBuffer instead.
        if ((bytesRead = readToBuffer(magicBuffer, inputStream)) <= 0) {
            return null;
        }

        consumedBytes.addAndGet(bytesRead);

        long startDeserialize = System.nanoTime() ;

        ByteBuffer bb = ByteBuffer.wrap(magicBuffer);
        int magic = bb.getInt();

        // 9 bytes: three version bytes, encryption byte, compression byte and a 4-byte big-endian
        // body length.
        byte[] transmissionHeader = new byte[9];

        // The SSL preface is 60 bytes long in total after its own magic; only the regular magic
        // that follows it is parsed.
        if (magic == INT_SSL_MAGIC) {
            // trash the header...
            byte[] buffer = new byte[60];
            if ((bytesRead = readToBuffer(buffer, inputStream)) <= 0) {
                return null;
            }
            consumedBytes.addAndGet(bytesRead);

            // now read the regular magic.
            if ((bytesRead = readToBuffer(magicBuffer, inputStream)) <= 0) {
                return null;
            }
            consumedBytes.addAndGet(bytesRead);

            bb = ByteBuffer.wrap(magicBuffer);
            magic = bb.getInt();
        }

        // Any other magic is logged and yields null without consuming further bytes.
        if (magic == INT_MAGIC) {

            if ((bytesRead = readToBuffer(transmissionHeader, inputStream)) <= 0) {
                return null;
            }
            consumedBytes.addAndGet(bytesRead);

            bb = ByteBuffer.wrap(transmissionHeader);
            byte majorVersion = bb.get();
            byte minorVersion = bb.get();
            byte revisVersion = bb.get();
            byte encrypted = bb.get();
            byte compression = bb.get();

            if(logger.isDebugEnabled()){
                logger.debug(String.format("%s -> Transmission Header: < %s | ver %s.%s.%s | enc: %s | compr: %s >",
                            inputStream.toString().substring(inputStream.toString().indexOf("@")),
                            Integer.toHexString(magic), majorVersion, minorVersion, revisVersion, encrypted, compression ));
            }

            // The length covers the body as sent, that is after compression and encryption; for
            // example 0x00000040 means 64 bytes follow.
            int rawSrpcMessageSize = bb.getInt();
            if (rawSrpcMessageSize < 0) {
                throw new IOException(String.format("Illegal message size: [%d]", rawSrpcMessageSize));
            }
            byte[] buffer = new byte[rawSrpcMessageSize];

            long rawSrpcMessageReadStart = System.nanoTime();
            // A declared length of 0 makes this read return 0, so such a frame ends in null rather
            // than a message.
            int rawSprcMessageBytesRead = readToBuffer(buffer, inputStream);
            if (rawSprcMessageBytesRead <= 0) {
                return null;
            }
            consumedBytes.addAndGet(rawSprcMessageBytesRead);

            if (logger.isDebugEnabled()) {
                if (rawSrpcMessageSize > (1024 * 1024)) {
                    logger.debug(String.format("Read [%,d bytes] in [%s ms]",
                                rawSrpcMessageSize,
                                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - rawSrpcMessageReadStart)));

                }
                logger.debug("*** Before DECRYPTING: " + Basic.getMemoryFootprint().getMemoryStat());               
            }

            // decrypt the message, if required.
            if( encrypted > 0 ) {
              // The encryption byte from the header is passed as the method; getCipher picks
              // AES/CBC/PKCS5 for any value.
              buffer = decrypt(buffer, encrypted);
              if (buffer == null) {
                throw new IOException("Could not decrypt message.");
              }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("*** AFTER DECRYPTING: " + Basic.getMemoryFootprint().getMemoryStat());              
            }

            SrpcDecompressor decompressor = new SrpcDecompressor();
            InputStream decompressStream = null;
            SrpcMessage srpcMessage = null;
            try {
                // The flag is decided from the decrypted but still compressed size.
                boolean isHugeData = (buffer.length > SrpcMessage.HUGE_DATA_THRESHOLD_IN_BYTES);
                decompressStream =
                    decompressor.getDecompressedStream(
                        buffer, compression > 0, isHugeData
                    );

                if (logger.isDebugEnabled()) {
                    if (compression > 0) {
                        logger.debug("*** AFTER DECOMPRESS: " + Basic.getMemoryFootprint().getMemoryStat());
                    }
                }

                if (isHugeData) {
                    System.gc();
                    if (logger.isDebugEnabled()) {
                        logger.debug("*** AFTER DOING EXPLICIT GC: " + Basic.getMemoryFootprint().getMemoryStat());
                    }
                }
                // Drops the local reference to the decrypted bytes so they can be collected while
                // the stream is read.
                buffer = null;

                // 29 bytes: type (1), message id high and low halves (8 + 8), error (4), method
                // hash (4) and payload size (4), as written by writeMessageParams.
                byte[] header = new byte[29];
                readToBuffer( header, decompressStream );

                bb = ByteBuffer.wrap(header);
                int type = bb.get();
                long msb = bb.getLong();
                long lsb = bb.getLong();
                UUID uuid = new UUID( msb, lsb );
                int error = bb.getInt();
                int hash = bb.getInt();
                int size = bb.getInt();

                GObject params = null;
                // The size is only tested for being positive; a sender with no payload writes 0
                // and then no payload bytes follow.
                if( size > 0 ) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("*** BEFORE COPYING PAYLOAD: " + Basic.getMemoryFootprint().getMemoryStat());
                    }
                    params = GObject.fromBytes(decompressStream);
                    if (logger.isDebugEnabled()) {
                        logger.debug("*** AFTER COPYING PAYLOAD: " + Basic.getMemoryFootprint().getMemoryStat());
                    }
                }
                // The token GObject is read right after the payload, mirroring writeMessageParams,
                // which serializes it only when set.
                GObject token = GObject.fromBytes(decompressStream);

                if (isHugeData) {
                    System.gc();
                    if (logger.isDebugEnabled()) {
                        logger.debug("*** AFTER DOING EXPLICIT GC: " + Basic.getMemoryFootprint().getMemoryStat());
                    }
                }

                // The message keeps the encryption and compression bytes it arrived with, so
                // createResponse(request, ...) replies in the same encoding.
                srpcMessage = new SrpcMessage( type, uuid, error, hash, params, compression, encrypted );
                srpcMessage.version = new byte[] { majorVersion, minorVersion, revisVersion };
                srpcMessage.token = token == null ? null : token.getAsString();
            }
            finally {
                try {
                    if (decompressStream != null) {
                        decompressStream.close();
                    }
                }
                catch (IOException ex) {
                    logger.warn("Can't close inputStream for decompressing SRPC message: " + ex.getMessage());
                }
                // Runs whether parsing succeeded or threw, after the stream it handed out has been
                // closed.
                decompressor.close();
            }

            long deserializeTimeNeeded = System.nanoTime() - startDeserialize ;
            // Measured from just after the magic was read to here, so it includes decryption,
            // decompression and payload parsing.
            if(deserializeTimeNeeded > TimeUnit.SECONDS.toNanos(2)){
                logger.warn("Deserialization took " + TimeUnit.NANOSECONDS.toSeconds(deserializeTimeNeeded) + " secs: [" + srpcMessage + "]");
            }

            return srpcMessage ;
        }
        else {
            logger.warn(String.format("%s -> Wrong magic! (%s) -> NEXT",
                        inputStream.toString().substring(inputStream.toString().indexOf("@")),
                        Integer.toHexString(magic)));
            return null;
        }
    }

    /**
     * Deserialize incoming message from input stream; timeout and unit are ignored.
     */
    public static SrpcMessage deserialize(
        final InputStream input, final long timeout, final TimeUnit unit
    ) throws IOException, InterruptedException {
        // The byte count is collected into a throwaway counter since this variant's callers do not
        // need it.
        AtomicLong dontcare = new AtomicLong(0);
        return deserialize(input, dontcare);
    }

    private void writeMessageHeader( ByteArrayOutputStream baos ) throws IOException {
      OutputStream out = (OutputStream)baos;
      try {
        out.write(MAGIC);
        out.write(version);
        // The encryption byte is settled before it is written: with the context disabled and a
        // refresh failing, the message falls back to NONE; otherwise the key is refreshed if
        // Crypto's key data has changed.
        if (!EC.isEnabled() && isEncrypted()) {
          if (!EC.refresh()){
            setEncryption(ENCRYPTION.NONE);
          }
        } else {
          checkForRefresh(EC);
        }

        out.write(encryption);
        out.write(compression);
      } catch (Throwable x) {
        throw x;
      }
    }

    private void writeMessageParams(ByteArrayOutputStream baos)
        throws IOException {
        // The inner header and payload are built in a separate buffer because compression and
        // encryption apply to them as a whole and the outer length must describe the final bytes.
        ByteArrayOutputStream temp = new ByteArrayOutputStream();

        // Only the low byte of type is written; deserialize reads it back as a signed byte.
        temp.write( (byte) type );

        temp.write( ByteBuffer.allocate(8).putLong(messageId.getMostSignificantBits()).array() );
        temp.write( ByteBuffer.allocate(8).putLong(messageId.getLeastSignificantBits()).array() );

        temp.write( ByteBuffer.allocate(4).putInt(error).array() );
        temp.write( ByteBuffer.allocate(4).putInt( getHash() ).array() );

        // The size field only signals presence to the reader; the payload itself is serialized by
        // GObject.
        if (null != getPayload()) {
          temp.write( ByteBuffer.allocate(4).putInt( getPayload().size() ).array() );
        } else {
            temp.write( ByteBuffer.allocate(4).putInt( 0 ).array() );
        }

        if (null != getPayload()) {
            getPayload().serialize(temp);
        }

        // the access token of a request follows its parameters
        if (null != token) {
            // The token is wrapped in a GObject string so the reader can parse it with
            // GObject.fromBytes.
            GObject.create(token).serialize(temp);
        }

        byte[] buffer = temp.toByteArray();

        // compress
        if( isCompressed() ) {
            // Compression comes before encryption, and deserialize undoes them in reverse order:
            // decrypt first, then decompress.
            buffer = compress(buffer);
        }

        // encrypt
        if( isEncrypted() ) {
            buffer = encrypt(buffer);
        }

        // Big-endian length prefix of the final body, read back as rawSrpcMessageSize by
        // deserialize.
        baos.write( ByteBuffer.allocate(4).putInt( buffer.length ).array() );
        baos.write( buffer );

    }

    /**
     * Reads bytes from input stream into buffer until buffer's capacity is reached.
     *
     * @return number of transferred bytes
     * @throws IOException if input stream cannot be read (data corruption etc.)
     * @throws InterruptedException if task is interrupted while reading
     */
    private static int readToBuffer(byte[] buffer, InputStream inputStream)
        throws IOException, InterruptedException {

        if (null == buffer || null == inputStream) {
            throw new IllegalArgumentException(String.format("Argument was null: %s %s",
                                                             buffer == null ? "buffer" : "",
                                                             inputStream == null ? "stream" : ""));
        }

        int numberOfInputStreamReads = 0;
        long timeOfFirstRead = -1;
        long duration;

        int numberOfBytesToReadLeft = buffer.length;
        do {
            // Each read starts at the offset already filled; for a 9-byte buffer, a first read of
            // 5 bytes leaves 4, and the next read fills offsets 5 to 8.
            int len = inputStream.read(buffer, buffer.length - numberOfBytesToReadLeft, numberOfBytesToReadLeft);

            // read returning -1 means end of stream, which is reported as a closed peer rather
            // than a short count.
            if (len < 0) {
                throw new IOException("Stream has been closed by peer.");
            }
            else {
                numberOfBytesToReadLeft -= len;
                // Timing starts only once the first read returns, so the logged duration excludes
                // time spent blocking before data arrived.
                if (numberOfInputStreamReads <= 0) {
                    timeOfFirstRead = System.nanoTime();
                }

                numberOfInputStreamReads++;
            }
        }
        while (numberOfBytesToReadLeft > 0 && !Thread.currentThread().isInterrupted());

        // Converted from nanoseconds to milliseconds; reads lasting more than one second are
        // logged at info level.
        duration = (System.nanoTime() - timeOfFirstRead)/(1000*1000);
        if (duration > 1000){
            logger.info("~~~ #reads=[" + numberOfInputStreamReads + "] buffer.length=[" + buffer.length + "] / soll=[" + numberOfBytesToReadLeft + "] lasts for [" + duration + " ms]");
        }

        // The loop also stops on interruption, and that case is thrown so a partly filled buffer
        // is never returned as complete.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException("Interrupted while reading. (" + numberOfBytesToReadLeft + " bytes to go.)");
        }
        else {
            // Equals buffer.length when the loop completed; an empty buffer gives 0, which callers
            // treat as no data.
            return buffer.length - numberOfBytesToReadLeft;
        }
    }

    public GObject getPayload() {
        return payload;
    }

    protected void setPayload(GObject payload) {
        this.payload = payload;
    }

    /**
     * System time when this message was transferred.
     */
    public long getTransmissionTime() {
        return transmissionTime;
    }

    /**
     * System time when this message was transferred.
     * @param aTime
     */
    public void setTransmissionTime(long aTime) {
        transmissionTime = aTime;
    }

    /**
     * Wraps the bytes as the single zip entry "SrpcMessage"; closing the zip stream writes the
     * trailer before the bytes are taken.
     */
    private byte[] compress(byte[] uncompressed) throws IOException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ZipOutputStream zos = new ZipOutputStream( baos );
      zos.putNextEntry( new ZipEntry("SrpcMessage") );
      zos.write( uncompressed );
      zos.close();

      return baos.toByteArray();
    }


    /**
     * With the context disabled and no successful refresh, the message is marked unencrypted and
     * the clear text is returned, so the body matches the header byte set earlier.
     */
    private byte[] encrypt( byte[] clearText ){
      if (!EC.isEnabled()) {
          if (!EC.refresh()){
            setEncryption( ENCRYPTION.NONE );
            return clearText;
          }
      } else {
        checkForRefresh(EC);
      }

      // Stays null if cipher creation or doFinal throws; the error is only logged.
      byte[] encrypted = null;
      try {
        encrypted = getEnCipher(encryption).doFinal(clearText);
      } catch (Throwable ex) {
        logger.error(ex, ex);
      }

      return encrypted;
    }

    /**
     * Holds ecLock while calling refresh, which locks it again, so the lock must be reentrant.
     */
    private static void checkForRefresh(EncryptionContext EC){
        ecLock.lock();
        try {
          // The cached key is bytes 16 to 31 of Crypto's key data; a refresh happens only when
          // both exist and those bytes differ.
          if ((EC.getKey() != null) &&
              (Crypto.getKeyData() != null) &&
              (Crypto.getKeyData().getKey() != null) &&
              !java.util.Arrays.equals(EC.getKey(), java.util.Arrays.copyOfRange(Crypto.getKeyData().getKey(), 16, 32))) {
            EC.refresh();
          }
        } finally {
            ecLock.unlock();
        }

    }

    /**
     * Static because deserialize uses it before any message object exists; it uses the same shared
     * context as encrypt.
     */
    private static byte[] decrypt( byte[] ciphered, byte method ){
      // If encryption is disabled and cannot be re-enabled, the ciphered bytes are returned
      // unchanged and parsed as if they were clear text.
      if (!EC.isEnabled()) {
        if (!EC.refresh()) {
          return ciphered;
        }
      } else {
        checkForRefresh(EC);
      }

      // AES/CBC/PKCS5 output is a multiple of the 16-byte block size; for example 100 bytes leave
      // 4, which is logged before decryption is still attempted.
      int lengthModulo = (ciphered.length % 16) ;
      if( lengthModulo > 0 ) {
        logger.error(String.format("Illegal Cipherlength: [%s] - EncryptionMethod [%s]", ciphered.length, method));
      }

      byte[] original = null;
      try {
        original = getDeCipher(method).doFinal(ciphered);
      } catch (javax.crypto.IllegalBlockSizeException ex) {
        // After a block size or padding error the context is reloaded so a changed key is picked
        // up for later messages; this message still yields null.
        EC.refresh();
        if( logger.isDebugEnabled() ) {
          logger.error(String.format("Exception [%s]\nInput value [%s]",ex.getMessage(), ciphered), ex);
            }
            original = null;
        } catch (javax.crypto.BadPaddingException ex) {
            EC.refresh();
            logger.error(ex, ex);
      } catch (Throwable ex) {
        logger.error(ex, ex);
      }

      return original;
    }

    /**
     * Declared before EC because static fields initialize in order and the EncryptionContext
     * constructor calls refresh, which takes this lock.
     */
    private static final Lock ecLock = new ReentrantLock(false);
    /**
     * One context for the whole JVM: every message, sender and receiver shares its IV, key and
     * enabled flag.
     */
    private static EncryptionContext EC = new EncryptionContext();

    /**
     * The IV and key are read together under ecLock so a concurrent refresh cannot pair an old IV
     * with a new key.
     */
    private static Cipher getCipher(int mode, byte method)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
          InvalidAlgorithmParameterException
    {
        Cipher cipher = null;
        IvParameterSpec ivParameterSpec = null;
        SecretKeySpec secretKeySpec = null;
        ecLock.lock();
        try {
            ivParameterSpec = new IvParameterSpec(EC.getIV());
            secretKeySpec = new SecretKeySpec(EC.getKey(), "AES");
        } finally {
            ecLock.unlock();
        }

        String algorhythm;
        // Every method byte, AES or any other, maps to AES/CBC/PKCS5Padding.
        switch(method){
          case ENCRYPTION.AES  : algorhythm = ENCRYPTION.ALGO_AES_CBC_PKCS5;
            break;
          default              : algorhythm = ENCRYPTION.ALGO_AES_CBC_PKCS5;
            break;
        }

        // A new Cipher is built for every call, so Cipher instances are not shared between
        // threads.
        cipher = Cipher.getInstance(algorhythm);
        cipher.init(mode, secretKeySpec, ivParameterSpec);

        return cipher;
    }

    private static Cipher getDeCipher(byte method)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
          InvalidAlgorithmParameterException
    {
        return getCipher(Cipher.DECRYPT_MODE,method);

    }


    private static Cipher getEnCipher(byte method)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
          InvalidAlgorithmParameterException
    {
      return getCipher(Cipher.ENCRYPT_MODE,method);
    }


    //*************************
    // Constants.
    //*************************
    public static class TYPE {

        public static final int REQUEST = 0;
        public static final int RESPONSE = 1;
        public static final int ADMIN = 15;

        /**
         * Converts the numeric type to the short label used by SrpcMessage.toString; any unlisted
         * value prints UNKNOWN.
         */
        public static String toString( int type ) {
            switch(type) {
                case REQUEST : return "req";
                case RESPONSE: return "rsp";
                case ADMIN   : return "adm";
                default      : return "UNKNOWN";
            }
        }

    }

    /**
     * Only NONE versus non-NONE matters to this class: any non-zero byte makes a message zipped.
     */
    public static class COMPRESSION {
        public static final byte NONE    = 0x00;
        public static final byte ZIP     = 0x01;
        public static final byte DEFAULT = 0x01;
    }

    /**
     * Encryption method bytes carried in the transmission header; DEFAULT equals AES.
     */
    public static class ENCRYPTION {
        public static final byte NONE       = 0x00;
        public static final byte AES        = 0x01;
        public static final byte DEFAULT    = 0x01;
        @Deprecated
        private static final String ALGO_TRIPLE_DES_CBC_NOPAD  = "TripleDES/CBC/NoPadding";
        @Deprecated
        private static final String ALGO_AES_CBC_NOPAD         = "AES/CBC/NoPadding";
        private static final String ALGO_AES_CBC_PKCS5         = "AES/CBC/PKCS5Padding";
    }

    /**
     * Encryption and decryption context
     */
    private static class EncryptionContext {

        /**
         * First 16 bytes of the key data, used as the CBC initialization vector.
         */
        private byte[] iv;
        private byte[] key;
        /**
         * Initialized by running refresh during construction, so the context is loaded from Crypto
         * as soon as the class is set up.
         */
        private volatile boolean enabled = refresh();

        /**
         * Rebuilds the context from the current key data.
         */
        public final boolean refresh() {
            // Missing key data, or key data without key bytes, disables encryption; otherwise the
            // enabled flag is copied from the key data.
            KeyDataObject kdo = de.talrator.v5.shared.crypto.Crypto.getKeyData();
            if (null != kdo) {
                this.enabled = kdo.isEnabled();
                byte[] ivkey = kdo.getKey();
                if (null == ivkey) {
                    this.enabled = false;
                } else {
                    ecLock.lock();
                    try {
                        // Splits the key data: bytes 0 to 15 become the IV and bytes 16 to 31 the
                        // AES key; shorter data is zero-padded by Arrays.copyOf and copyOfRange.
                        this.iv = Arrays.copyOf(ivkey, 16);
                        this.key = Arrays.copyOfRange(ivkey, 16, 32);
                    } finally {
                        ecLock.unlock();
                    }
                }
            } else {
                this.enabled = false;
            }

            logger.debug(String.format("Encryption is %sabled.", this.enabled ? "en" : "dis" ));
            return enabled;
        }

        public final byte[] getIV() {
            return this.iv;
        }

        public final byte[] getKey() {
            return this.key;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

    }

    /**
     * Summary used in log lines such as the slow-deserialization warning; it prints the payload
     * via its own toString.
     */
    @Override
    public String toString(){
        StringBuilder myString = new StringBuilder("SrpcMessage [");
        myString.append( TYPE.toString(type) ).append( "] [" );
        myString.append( this.getMethodName() ).append( "] " );
        myString.append("enc[").append(this.encryption).append("] ");
        myString.append( "zip[" ).append( this.compression ).append( "] " );
        myString.append( "err[" ).append( this.error ).append( "] " );
        myString.append( "id[" ).append( this.messageId ).append( "] " );
        myString.append("payload[").append(String.format("%s", (payload == null ? "none" : this.payload))).append("] ");
        return myString.toString();
    }

}
