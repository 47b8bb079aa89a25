/*
 * Represents one control message and converts it to and from its wire form: a 44-byte header
 * holding the total length at bytes 4 to 7, a zero-padded method name, two parameter bytes and a
 * message type, followed by an optional body. The byte-array constructor parses frames cut out by
 * the reader and rejects any whose declared length differs from the array length. The other
 * constructor builds outgoing requests, which serialize turns into bytes. The creation timestamp
 * lets the handler expire unclaimed replies.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.dcp;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class DCPPacket extends Basic
{

  /**
   * Set only by serialize, so it stays 0 for parsed packets and for packets that were never
   * serialized.
   */
  private int packetSize;
  private String method; // 24
  private byte param1;
  private byte param2;
  private String msgType; // offset 34-41
  private byte[] body;
  protected Logger logger = null;
  /**
   * Creation time in milliseconds. The handler discards stored answers older than one minute by
   * this value.
   */
  private final long timestamp;

  public DCPPacket(String method, byte param1, byte param2, String msgType, byte endMarker, byte[] body)
  {

    logger = LogManager.getLogger(getClass().getName());

    this.method = method.trim();
    this.param1 = param1;
    this.param2 = param2;
    this.msgType = msgType;
    this.body = body;

    timestamp = System.currentTimeMillis();
  }

  /**
   * An array shorter than 8 bytes leaves the size at -1 and is always rejected. A frame of 8 to 43
   * bytes with a matching size passes the check but leaves method, parameters and type unset. The
   * body stays null unless the frame is longer than 44 bytes.
   */
  public DCPPacket(byte[] content) throws TalraTorException
  {

    logger = LogManager.getLogger(getClass().getName());
    timestamp = System.currentTimeMillis();

    int sizeOfPacket = -1;

    if (content.length >= 8)
    {
      byte[] lengthInformation = Arrays.copyOfRange(content, 4, 8);

      ArrayUtils.reverse(lengthInformation);
      sizeOfPacket = Basic.byteArrayToInt4(lengthInformation);
    }

    if (sizeOfPacket != content.length)
    {
      throw new TalraTorException(DMConstantsIntf.ERR_CM_READING_CONTENTFRAME, "Wrong content length of DCP packet. Length of packet: " + content.length + " , length given: " + sizeOfPacket);
    }

    if (content.length >= 44)
    {
      method = new String(Arrays.copyOfRange(content, 7, 31)).trim();
      param1 = content[32];
      param2 = content[33];
      msgType = new String(Arrays.copyOfRange(content, 34, 41));

      if (content.length > 44)
      {
        body = Arrays.copyOfRange(content, 44, content.length);
      }
    }

  }

  public int getPacketSize()
  {
    return packetSize;
  }

  public void setPacketSize(int packetSize)
  {
    this.packetSize = packetSize;
  }

  public String getMethod()
  {
    return method;
  }

  public void setMethod(String method)
  {
    this.method = method.trim();
  }

  public byte getParam1()
  {
    return param1;
  }

  public void setParam1(byte param1)
  {
    this.param1 = param1;
  }

  public byte getParam2()
  {
    return param2;
  }

  public void setParam2(byte param2)
  {
    this.param2 = param2;
  }

  public String getMsgType()
  {
    return msgType;
  }

  public void setMsgType(String msgType)
  {
    this.msgType = msgType;
  }

  public byte[] getBody()
  {
    return body;
  }

  /**
   * Lays out "SV", two zero bytes, the 4-byte size, a 24-byte method, two parameter bytes, a
   * 7-byte type and three zero bytes, which adds up to 44. A body is followed by CRLF and a zero
   * byte; for example, a 10-byte body gives 44 + 10 + 3 = 57.
   */
  public byte[] serialize()
  {
    ByteArrayOutputStream baos = null;

    try
    {

      // 44 byte header plus body length and the three trailer bytes after the body
      packetSize = 4 + 4 + 4 + 32 + (body == null ? 0 : body.length + 3);

      baos = new ByteArrayOutputStream(packetSize);

      baos.write('S');
      baos.write('V');

      baos.write(0);
      baos.write(0);

      // ByteArrayOutputStream.write keeps only the low 8 bits, so these writes store the size low
      // byte first; 57 becomes 57, 0, 0, 0.
      baos.write(packetSize);
      baos.write(packetSize >> 8);
      baos.write(packetSize >> 16);
      baos.write(packetSize >> 24);
      baos.write(createString(method, 24));
      baos.write(param1);
      baos.write(param2);
      baos.write(createString(msgType, 7));

      baos.write(0);
      baos.write(0);
      baos.write(0);

      if (body != null)
      {
        baos.write(body);
        baos.write(13);
        baos.write(10);
        baos.write(0); // null termination
      }
    }
    catch (IOException ex)
    {
      logger.error(ex, ex);
    }

    return baos.toByteArray();

  }

  /**
   * Returns a field of exactly length bytes, zero-padded after the text. Text longer than the
   * field is logged and replaced by all zeros.
   */
  private byte[] createString(String string, int length)
  {
    byte[] result = new byte[length];

    if (string.length() > length)
    {
      logger.error("Method command too long. Length: " + string.length());
      return result;
    }

    System.arraycopy(string.getBytes(), 0, result, 0, string.length());

    return result;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  @Override
  public int shutdown() {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
