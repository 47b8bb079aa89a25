/*
 * Reads the device's H.264 base operation mode capabilities into a list of OperationMode entries,
 * from which callers can then get the distinct resolutions of one stream. send first runs the read
 * through PacketXML, then reads the operation mode type with a separate
 * ConfEncBaseOperationModeType request, and that type decides how the result bytes are split into
 * entries. getResolutions and toString only see what send has put into operationModes, and each
 * further send appends to the same list without clearing it.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class H264EncBaseOperationModeCapsXML extends PacketXML {
  public List<OperationMode> operationModes = new ArrayList<OperationMode>();

  public List<OperationMode> getOperationModes() {
    return this.operationModes;
  }

  public H264EncBaseOperationModeCapsXML() {
    super();
    this.type = Type.TYPE_P_OCTET;
    this.command = Command.CMD_H264_ENC_BASE_OPERATION_MODE_CAPS;
  }

  /**
   * Matches on width and height by int value and on name with equals, so two distinct objects with
   * equal fields count as the same resolution.
   */
  private boolean containsResolution(List<BoschResolution> res, BoschResolution resolution) {

    for (BoschResolution r : res) {
      if (r.getWidth().intValue() == resolution.getWidth().intValue() &&
        r.getHeight().intValue() == resolution.getHeight().intValue() &&
        r.getName().equals(resolution.getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sends the packet.
   */
  @Override
  public void send(BoschDevice device, Direction direction) throws Exception {

    if (direction == Direction.WRITE) {
      throw new Exception("Writing Capabilities is not allowed");
    }

    super.send(device, direction);
    final ConfEncBaseOperationModeType confEncBaseOperationModeType = new ConfEncBaseOperationModeType();
    // A failed type read is only logged; processing continues with whatever getOperationModeType
    // returns from the request that did not complete.
    try {
      confEncBaseOperationModeType.send(device, Direction.READ);
    }
    catch (Exception ex) {
      logger.warn("Operation Mode Types not supported for " + this);
    }
    final int operationModeType = confEncBaseOperationModeType.getOperationModeType();

    byte[] data = getResultAsByteArray();

    // Types 1 and -1 hold 8-byte entries after a 4-byte header, so a 20-byte result gives entries
    // at offsets 4 and 12, and the loop stops at 20. Any other type hands the whole result to a
    // single OperationMode.
    if (operationModeType == 1 || operationModeType == -1) {
      if (data != null && data.length > 4) {
        // 8 bytes per operation mode after a 4 byte header
        for (int offset = 4; offset < data.length; offset += 8) {
          final byte[] resolutionData = new byte[8];
          System.arraycopy(data, offset, resolutionData, 0, 8);
          this.operationModes.add(new OperationMode(resolutionData, operationModeType));
        }
      }
    } else {
      if (data != null && data.length > 4) {
        this.operationModes.add(new OperationMode(data, operationModeType));
      }
    }
  }

  /**
   * Builds a new list on each call, skipping modes without a resolution for this stream and
   * resolutions already added, then sorts it with ResolutionComparator.
   */
  public List<BoschResolution> getResolutions(final int streamNumber) {
    final List<BoschResolution> res = new ArrayList<BoschResolution>();

    for (OperationMode om : this.operationModes) {
      final BoschResolution resolution = om.getResolution(streamNumber);

      if (resolution != null && !containsResolution(res, resolution)) {
        res.add(resolution);
      }
    }

    Collections.sort(res, new ResolutionComparator());

    return res;
  }

  @Override
  public String toString() {
    final StringBuilder ret = new StringBuilder();

    ret.append("Resolution Modes:\r\n");

    final List<OperationMode> opModes = getOperationModes();

    if (opModes != null) {
      for (OperationMode om : opModes) {
        // Stream 1 and stream 2 of one mode share a line, and a line break follows only the stream
        // 2 text.
        if (om.getResolution(1) != null) {
          ret.append("\t Stream1: ").append(om.getResolution(1).getWidth()).append("x")
              .append(om.getResolution(1).getHeight());
        }

        if (om.getResolution(2) != null) {
          ret.append("\tStream2: ").append(om.getResolution(2).getWidth()).append("x")
              .append(om.getResolution(2).getHeight()).append("\r\n");
        }
      }
    }

    return super.toString() + "\r\n" + ret.toString();
  }
} // End of class
