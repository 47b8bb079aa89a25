package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

/**
 * Reads the current width and height of one stream of one video source. Set the video source and
 * stream number before sending, because both go into the request payload.
 */
public class EncodeCurrentResolutionXML extends PacketXML {
  public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.EncodeCurrentResolutionXML";

  private byte videoSource;
  private byte streamNumber;
  private int width;
  private int height;

  /**
   * get method for the width of the current resolution of the given stream
   */
  public int getWidth() {
    return this.width;
  }

  /**
   * get method for the height of the current resolution of the given stream
   */
  public int getHeight() {
    return this.height;
  }

  /**
   * set method to specify the video source
   */
  public void setVideoSource(final byte videoSource) {
    this.videoSource = videoSource;
  }

  /**
   * set method to specify the stream
   */
  public void setStreamNumber(final byte streamNumber) {
    this.streamNumber = streamNumber;
  }

  public EncodeCurrentResolutionXML() {
    super();
    this.type = Type.TYPE_P_OCTET;
    this.command = Command.CMD_ENCODE_CURRENT_RESOLUTION;
  }

  /**
   * Sends the packet.
   */
  @Override
  public void send(BoschDevice device, Direction direction) throws Exception {

    // This command can only be read. A WRITE throws before anything is sent.
    if (direction == Direction.WRITE) {
      throw new Exception("Writing Capabilities is not allowed");
    }

    // Reads the current resolution from a certain stream
    // + set the source on byte 0
    final byte[] sourceAndstream = new byte[] { this.videoSource, this.streamNumber };
    // The request is two bytes: the video source in byte 0 and the stream number in byte 1.
    this.payload = "0x" + Basic.byteArrayToHexString(sourceAndstream);

    super.send(device, direction);

    final byte[] res = getResultAsByteArray();
    // The first two reply bytes are skipped. The width is taken from bytes 2 and 3, and the height
    // from bytes 4 and 5.
    this.width = (int) Basic.byteArrayToInt8(res, 2, 2);
    this.height = (int) Basic.byteArrayToInt8(res, 4, 2);
  }

  /**
   * returns the string representation of the encodeCurrentResolution
   */
  @Override
  public String toString() {
    final StringBuilder ret = new StringBuilder();

    ret.append(super.toString());
    ret.append("\r\nResolution: ");
    ret.append(this.width);
    ret.append("x");
    ret.append(this.height);
    return ret.toString();
  }

} // End of class
